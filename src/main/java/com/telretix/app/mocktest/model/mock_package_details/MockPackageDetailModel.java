/*
 * The two ids are boxed and may be null; String.valueOf, which the list adapter uses on them,
 * turns a null id into the text null.
 */
package com.telretix.app.mocktest.model.mock_package_details;

/**
 * One mock test of a package's free or paid list.
 */
public class MockPackageDetailModel {
    private Long package_id;
    private Long mocktestId;
    private MocktestDetailModel mocktest;

    public Long getPackage_id() {
        return package_id;
    }

    public Long getMocktestId() {
        return mocktestId;
    }

    public MocktestDetailModel getMocktest() {
        return mocktest;
    }
}
