/*
 * Wraps MTSData under the single key data, so Jackson writes {"data":{...}}. setData must be
 * called first, or data is written as null.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * The submission of an attempt, serialised by Jackson into the form field "json".
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MockTestSubmitRequest {
    private MTSData data;

    public void setData(MTSData data) {
        this.data = data;
    }
}
