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
    public static List query2(Context context) {
        Uri uri = Uri.parse("content://icc/adn");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null)
            return null;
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

    public static void deleteContact(Context context, String s, String s1) {
        // Only rows whose tag and number both equal the given values are deleted.
        String uri = (new StringBuilder("tag='")).append(s).append("' AND number='").append(s1).append("'").toString();
        Uri uri2 = Uri.parse("content://icc/adn");
        context.getContentResolver().delete(uri2, uri, null);
    }

    /**
     * Old values go in tag and number, new ones in newTag and newNumber, with no selection string.
     */
    public static void updateContact(Context context, String s, String s1, String s2, String s3) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("tag", s);
        contentvalues.put("number", s1);
        contentvalues.put("newTag", s2);
        contentvalues.put("newNumber", s3);
        Uri uri = Uri.parse("content://icc/adn");
        context.getContentResolver().update(uri, contentvalues, null, null);
    }

    /**
     * The name is stored as the entry's tag.
     */
    public static void insertContact(Context context, String s, String s1) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("tag", s);
        contentvalues.put("number", s1);
        Uri uri = Uri.parse("content://icc/adn");
        context.getContentResolver().insert(uri, contentvalues);
    }
}
