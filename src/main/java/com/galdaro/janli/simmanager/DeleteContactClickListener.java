package com.galdaro.janli.simmanager;

import android.content.DialogInterface;

import com.galdaro.janli.simmanager.data.ContactProvider;
import com.galdaro.janli.simmanager.model.Contact;

import java.util.Iterator;

/**
 * Positive button of the delete dialog. Every selected contact goes from the SIM and the list.
 */
class DeleteContactClickListener implements DialogInterface.OnClickListener {

    final SimManagerActivity activity;

    DeleteContactClickListener(SimManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Contact c;
        // Iterator.remove lets items be removed while looping without a
        // ConcurrentModificationException.
        for (Iterator iterator = activity.contacts.iterator(); iterator.hasNext();) {
            c = (Contact) iterator.next();
            if (c.isSelected()) {
                // The SIM entry is found by its name and number.
                ContactProvider.deleteContact(activity, c.getName(), c.getNumber());
                iterator.remove();
            }
        }
        // The list is redrawn once, after every removal.
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
