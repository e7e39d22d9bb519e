package com.galdaro.janli.simmanager;

import android.content.DialogInterface;

/**
 * Positive button of the exit dialog. It closes the activity.
 */
class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    final SimManagerActivity activity;

    ExitConfirmClickListener(SimManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish() so its window does not outlive the activity.
        dialog.dismiss();
        activity.finish();
    }
}
