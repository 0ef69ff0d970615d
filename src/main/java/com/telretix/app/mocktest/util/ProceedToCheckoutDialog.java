/*
 * Builds a non-cancelable AlertDialog once, in the constructor, and shows it on each show call.
 * Its two buttons report back through DialogInterfaceListener, which BasePaymentActivity takes
 * from its host activity.
 */
package com.telretix.app.mocktest.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telretix.app.R;

/**
 * Asks to confirm a checkout of a package at its price.
 */
public class ProceedToCheckoutDialog {

    /**
     * Each button press calls exactly one of these, after which AlertDialog dismisses itself.
     */
    public interface DialogInterfaceListener {
        void onCheckOutClicked();

        void onCancelClicked();
    }

    private final AlertDialog dialog;

    public ProceedToCheckoutDialog(Context context, String title, Integer amount, DialogInterfaceListener listener) {
        // The message is the rupee symbol, a space and the amount, so an amount of 499 shows as
        // the symbol followed by 499.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(String.format("%s %s", context.getString(R.string.rupee_symbol), amount))
                .setPositiveButton("Checkout", (d, which) -> listener.onCheckOutClicked())
                .setNegativeButton(R.string.cb_cancel, (d, which) -> listener.onCancelClicked())
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
