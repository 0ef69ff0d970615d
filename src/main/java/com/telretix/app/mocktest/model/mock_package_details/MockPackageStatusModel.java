/*
 * Envelope of the reply: a success flag and the package, which is null unless the reply filled it.
 */
package com.telretix.app.mocktest.model.mock_package_details;

/**
 * Reply to a package details request.
 */
public class MockPackageStatusModel {
    private boolean success;
    private MockPackageResponseModel data;

    public boolean getSuccess() {
        return success;
    }

    public MockPackageResponseModel getData() {
        return data;
    }
}
