package com.valtezo.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.valtezo.R;

/**
 * A non-cancelable "please wait" dialog. Each instance holds at most one dialog: starting again
 * while one is showing dismisses the old one first, so a single stopProgress closes it.
 */
public class CustomProgressDialog {

    private ProgressDialog progressDialog;

    public CustomProgressDialog() {
    }

    public void startProgress(Context context) {
        stopProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.progress_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void stopProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
