package gateway;

import android.app.Activity;

/**
 * Stand-in for the payment gateway that takes the money at checkout; billing is not rebuilt here.
 * Every checkout answers unpaid; only a test's own call to setPaidForTest may make it answer paid.
 */
public class PaymentGateway {

    public interface PaymentListener {
        void onPaymentResult(boolean paid, String paymentId);
    }

    private static boolean paid = false;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void checkout(Activity activity, Long txnId, Integer amount, PaymentListener listener) {
        listener.onPaymentResult(paid, paid ? "pay_" + txnId : null);
    }
}
