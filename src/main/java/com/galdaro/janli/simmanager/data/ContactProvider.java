package com.galdaro.janli.simmanager.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galdaro.janli.simmanager.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactProvider {

    /**
     * Each row becomes a Contact from its _id, name and number columns. The cursor is closed after
     * the last row. Without a cursor (no SIM or no provider) null is returned.
     */
    public static List queryContacts(Context context) {
        Uri uri = Uri.parse("content://icc/adn");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null)
            return null;
        // Rows are added in cursor order; sorting is left to the caller.
        List list = new ArrayList();
        String id = null;
        String name = null;
        String number = null;
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("_id"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            number = cursor.getString(cursor.getColumnIndex("number"));
            list.add(new Contact(id, name, number));
        }

        cursor.close();
        return list;
    }

    public static void deleteContact(Context context, String name, String number) {
        // For example, name Ann and number 123 give the clause tag='Ann' AND number='123'.
        String where = "tag='" + name + "' AND number='" + number + "'";
        Uri uri = Uri.parse("content://icc/adn");
        context.getContentResolver().delete(uri, where, null);
    }

    public static void updateContact(Context context, String name, String number, String newName, String newNumber) {
        ContentValues values = new ContentValues();
        values.put("tag", name);
        values.put("number", number);
        values.put("newTag", newName);
        values.put("newNumber", newNumber);
        Uri uri = Uri.parse("content://icc/adn");
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Inserts one row carrying only tag and number; the provider's result is not passed back.
     */
    public static void insertContact(Context context, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("tag", name);
        values.put("number", number);
        Uri uri = Uri.parse("content://icc/adn");
        context.getContentResolver().insert(uri, values);
    }
}
