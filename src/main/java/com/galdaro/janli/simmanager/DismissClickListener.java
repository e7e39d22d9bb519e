/*
 * Closes the dialog it belongs to on any button click, whichever button fired; the exit dialog
 * uses it for cancel.
 */
package com.galdaro.janli.simmanager;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final SimManagerActivity activity;

    DismissClickListener(SimManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
