package com.galdaro.janli.simmanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.galdaro.janli.simmanager.data.ContactProvider;
import com.galdaro.janli.simmanager.model.Contact;

import java.util.Collections;

/**
 * Positive button of the add dialog.
 */
class AddContactClickListener implements DialogInterface.OnClickListener {

    final SimManagerActivity activity;
    final EditText nameEdit;
    final EditText numberEdit;

    AddContactClickListener(SimManagerActivity activity, EditText nameEdit, EditText numberEdit) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.numberEdit = numberEdit;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Both fields must be non-empty. Otherwise a toast is shown and nothing is written.
        if (nameEdit.getText().length() <= 0 || numberEdit.getText().length() <= 0) {
            // The dialog stays open, so the user can correct the fields.
            Toast.makeText(activity, activity.getString(R.string.toast_invalid_name_num), Toast.LENGTH_SHORT).show();
        } else {
            // The text is copied out first because the fields are cleared below.
            String name = nameEdit.getText().toString();
            String number = numberEdit.getText().toString();
            ContactProvider.insertContact(activity, name, number);
            // The in-memory list is updated by hand rather than read back from the SIM. Sorting
            // keeps it in Contact's natural order.
            activity.contacts.add(new Contact(null, name, number));
            Collections.sort(activity.contacts);
            activity.adapter.notifyDataSetChanged();
            // Clearing the fields means that if these EditTexts are shown again, they start empty.
            nameEdit.setText("");
            numberEdit.setText("");
            dialog.dismiss();
        }
    }
}
