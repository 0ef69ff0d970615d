/*
 * The checkout id is boxed and reads as null when the reply has none.
 */
package com.telretix.app.mocktest.model.mock_package_details;

/**
 * This student's enrolment in a package; the checkout id is set once it is paid for.
 */
public class StudentMocktestPackage {
    private Long checkoutId;

    public Long getCheckoutId() {
        return checkoutId;
    }
}
