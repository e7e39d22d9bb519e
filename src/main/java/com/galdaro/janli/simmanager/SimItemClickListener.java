/*
 * Toggles the tapped contact's selected flag and redraws the list so its check icon flips.
 */
package com.galdaro.janli.simmanager;

import android.view.View;
import android.widget.AdapterView;

import com.galdaro.janli.simmanager.model.Contact;

class SimItemClickListener implements AdapterView.OnItemClickListener {

    final SimManagerActivity activity;

    SimItemClickListener(SimManagerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the activity's list directly; this matches the adapter's rows
        // because both hold the same list instance.
        Contact contact = (Contact) activity.contacts.get(position);
        contact.setSelected(!contact.isSelected());
        activity.adapter.notifyDataSetChanged();
    }
}
