/*
 * Application set up once per process: onCreate keeps itself for getInstance and initialises Hawk,
 * so both work only after the platform has created the application. It also holds at most one
 * non-cancellable progress dialog, which each show call replaces and dismiss clears.
 */
package com.telretix.app.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.orhanobut.hawk.Hawk;

public class PathshalaApplication extends Application {

    private static PathshalaApplication instance;
    private Dialog progressDialog;

    public static PathshalaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
    }

    /**
     * The signed-in user's id, as sign-in stored it in Hawk; 0 before anyone has signed in.
     */
    public long getPathshalaUserId() {
        return Hawk.get("pathshalaUserId", 0L);
    }

    public void showProgressDialog(Activity activity) {
        // Closes any dialog still showing first, so a second call never leaves an older one stuck
        // on screen.
        dismissProgressDialog();
        progressDialog = new Dialog(activity);
        progressDialog.setContentView(new ProgressBar(activity));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
