/*
 * Both ids are strings and nothing here reads them back, so only whatever serializes this object
 * sees them.
 */
package com.telretix.app.mocktest.model.mock_attempt;

/**
 * Asks the server to start an attempt of one mock test of a package.
 */
public class MockTestAttemptRequest {
    private String mocktest_id;
    private String package_id;

    public void setMocktest_id(String mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
