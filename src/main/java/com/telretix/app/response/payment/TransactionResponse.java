/*
 * BasePaymentActivity treats the reply as valid only when txn_id is present. It then shows amount
 * in the checkout dialog and passes it to the gateway.
 */
package com.telretix.app.response.payment;

/**
 * A transaction the server opened for a checkout, with the amount to pay.
 */
public class TransactionResponse {
    private Long txn_id;
    private Integer amount;

    public Long getTxn_id() {
        return txn_id;
    }

    public Integer getAmount() {
        return amount;
    }
}
