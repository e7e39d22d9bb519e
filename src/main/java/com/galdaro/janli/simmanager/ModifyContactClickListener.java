/*
 * Applies the edit dialog's name and number to one selected contact. It writes the change to the
 * SIM through ContactProvider, then mirrors it in the in-memory Contact and refreshes the
 * activity's list.
 */
package com.galdaro.janli.simmanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.galdaro.janli.simmanager.data.ContactProvider;
import com.galdaro.janli.simmanager.model.Contact;

import java.util.Collections;

class ModifyContactClickListener implements DialogInterface.OnClickListener {

    final SimManagerActivity activity;
    final EditText nameEdit;
    final EditText numberEdit;
    final Contact contact;

    ModifyContactClickListener(SimManagerActivity activity, EditText nameEdit, EditText numberEdit, Contact contact) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.numberEdit = numberEdit;
        this.contact = contact;
    }

    public void onClick(DialogInterface dialog, int which) {
        // If either field is empty, a toast is shown and both the SIM and the list stay untouched.
        if (nameEdit.getText().length() <= 0 || numberEdit.getText().length() <= 0) {
            Toast.makeText(activity, activity.getString(R.string.toast_invalid_name_num), Toast.LENGTH_SHORT).show();
        } else {
            // The SIM row is found by the old name and number, so this must run before the setters
            // below overwrite them.
            ContactProvider.updateContact(activity, contact.getName(), contact.getNumber(), nameEdit.getText().toString(), numberEdit.getText().toString());
            contact.setName(nameEdit.getText().toString());
            contact.setNumber(numberEdit.getText().toString());
            contact.setSelected(false);
            // A renamed contact may belong elsewhere in name order, so the shared list is
            // re-sorted in place before the adapter redraws.
            Collections.sort(activity.contacts);
            activity.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }

}
