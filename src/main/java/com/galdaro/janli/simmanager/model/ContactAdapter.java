/*
 * Feeds a list view from a list of Contact objects, drawing each row's name, number and a check or
 * uncheck icon from the selected flag. It keeps the caller's list and reads its size and items on
 * every call, so in-place changes appear after notifyDataSetChanged.
 */
package com.galdaro.janli.simmanager.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.janli.simmanager.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    private Context context;
    private List contacts;

    public ContactAdapter(Context context, List contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public final int getCount() {
        return contacts.size();
    }

    public final Object getItem(int position) {
        return contacts.get(position);
    }

    /**
     * The id is just the position, so it changes whenever the list is re-sorted.
     */
    public final long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = (Contact) contacts.get(position);
        // A recycled row is reused as it is; all three views are set below, so no value from its
        // previous contact remains.
        if (null == convertView)
            convertView = LayoutInflater.from(context).inflate(R.layout.sim_list_item, null);
        TextView contact_name = (TextView) convertView.findViewById(R.id.contact_name);
        TextView contact_num = (TextView) convertView.findViewById(R.id.contact_num);
        ImageView contact_check = (ImageView) convertView.findViewById(R.id.contact_check);
        // String.valueOf turns a null name into the text "null" rather than passing null to the
        // view.
        contact_name.setText(String.valueOf(contact.getName()));
        contact_num.setText(contact.getNumber());
        contact_check.setImageResource(contact.isSelected() ? R.drawable.check : R.drawable.uncheck);
        return convertView;
    }
}
