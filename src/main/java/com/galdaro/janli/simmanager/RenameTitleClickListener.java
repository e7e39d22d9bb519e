/*
 * Sets the activity title to whatever the dialog's text field holds when confirm is pressed; an
 * empty field gives an empty title.
 */
package com.galdaro.janli.simmanager;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameTitleClickListener implements DialogInterface.OnClickListener {

    final SimManagerActivity activity;
    final EditText titleEdit;

    RenameTitleClickListener(SimManagerActivity activity, EditText titleEdit) {
        this.activity = activity;
        this.titleEdit = titleEdit;
    }

    public void onClick(DialogInterface dialog, int which) {
        String title = titleEdit.getText().toString();
        activity.setTitle(title);
    }

}
