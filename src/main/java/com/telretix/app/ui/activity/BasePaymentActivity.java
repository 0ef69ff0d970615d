/*
 * Runs a checkout in steps that must happen in order. call_get_transaction_id asks the server for
 * a transaction and stores its id and amount, and ProceedToCheckoutDialog asks the user.
 * onCheckOutClicked then hands txnId and amount to PaymentGateway, and a paid result is confirmed
 * to the server with the payment id. setActivityType must come first, since it supplies the
 * package id, the dialog title and the activity that receives the dialog's buttons and the final
 * refresh.
 */
package com.telretix.app.ui.activity;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.activity.MockPackageDetailActivity;
import com.telretix.app.mocktest.util.ProceedToCheckoutDialog;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.payment.TransactionResponse;
import com.telretix.app.utils.NetworkUtil;

import gateway.PaymentGateway;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout of a package: a transaction from the server, the user's confirmation, the payment
 * gateway, then the server's confirmation of the paid transaction.
 */
public class BasePaymentActivity extends AppCompatActivity {

    /**
     * The host screen. It must implement ProceedToCheckoutDialog.DialogInterfaceListener, or the
     * cast in call_get_transaction_id throws ClassCastException.
     */
    private Activity activity;
    private Long packageId;
    private String title;
    /**
     * Set by a successful transaction reply and cleared on cancel; onCheckOutClicked and
     * confirmTransaction both read it.
     */
    private Long txnId;
    private Integer amount;

    public void setActivityType(Activity activity, Long packageId, String title) {
        this.activity = activity;
        this.packageId = packageId;
        this.title = title;
    }

    public void call_get_transaction_id(String type) {
        // Without a network the method returns before any progress dialog is shown.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            return;
        }
        PathshalaApplication.getInstance().showProgressDialog(this);
        CommunicationManager.getInstance().getTransactionId(type, packageId).enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                PathshalaApplication.getInstance().dismissProgressDialog();
                // A reply without txn_id, or an HTTP error with no body, shows the generic error
                // and leaves txnId and amount as they were.
                if (response.body() != null && response.body().getTxn_id() != null) {
                    txnId = response.body().getTxn_id();
                    amount = response.body().getAmount();
                    new ProceedToCheckoutDialog(BasePaymentActivity.this, title, amount,
                            (ProceedToCheckoutDialog.DialogInterfaceListener) activity).show();
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                PathshalaApplication.getInstance().dismissProgressDialog();
                showError();
            }
        });
    }

    /**
     * Expects a transaction stored by call_get_transaction_id. The gateway's callback decides
     * whether the server is told of the payment.
     */
    public void onCheckOutClicked() {
        PaymentGateway.checkout(this, txnId, amount, (paid, paymentId) -> {
            if (paid) {
                confirmTransaction(paymentId);
            } else {
                Toast.makeText(this, "Payment not completed, the package stays locked", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onCancelClicked() {
        // The transaction is dropped; an unlock asks for a new one.
        txnId = null;
    }

    /**
     * Confirms the txnId stored by the last successful transaction reply, together with the
     * gateway's payment id.
     */
    private void confirmTransaction(String paymentId) {
        CommunicationManager.getInstance().confirmTransaction(txnId, paymentId).enqueue(new Callback<CommonBaseResponse>() {
            @Override
            public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                // Only the HTTP status counts here; the body is not read. On success a
                // MockPackageDetailActivity host reloads its state, and other hosts get no
                // callback.
                if (!response.isSuccessful()) {
                    showError();
                } else if (activity instanceof MockPackageDetailActivity) {
                    ((MockPackageDetailActivity) activity).Refresh_onPaymentDone();
                }
            }

            @Override
            public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
                showError();
            }
        });
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
