package com.android.apps.shreegames;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A "Please wait..." dialog that the user cannot cancel, shown while a request runs.
 */
public class AlertLoad {
    private final Context context;
    private AlertDialog dialog;

    public AlertLoad(Context context) {
        this.context = context;
    }

    public void startLoadingDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setView(R.layout.loading_dialog)
                    .setCancelable(false)
                    .create();
        }
        dialog.show();
    }

    public void dismisDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
