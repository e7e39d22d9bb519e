// Stand-in for the device's SIM card provider (content://icc/adn): a small working replacement
// that keeps the SIM's rows in memory. The start and the tests register it with Robolectric.
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimCardProvider extends ContentProvider {

    private final List<String[]> rows = new ArrayList<String[]>();
    private int nextId = 1;

    public boolean onCreate() {
        return true;
    }

    /**
     * Gives null, where Android's SIM provider names a type for its URIs.
     */
    public String getType(Uri uri) {
        return null;
    }

    public synchronized void add(String name, String number) {
        rows.add(new String[] { String.valueOf(nextId++), name, number });
    }

    public synchronized List<String[]> rows() {
        return new ArrayList<String[]>(rows);
    }

    /**
     * Ignores the URI and selection, so every query returns all rows.
     */
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "number" });
        for (String[] row : rows)
            cursor.addRow(row);
        return cursor;
    }

    public synchronized Uri insert(Uri uri, ContentValues values) {
        add(values.getAsString("tag"), values.getAsString("number"));
        return Uri.withAppendedPath(uri, String.valueOf(nextId - 1));
    }

    /** Changes the row whose name and number are tag and number to newTag and newNumber. */
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] row = find(values.getAsString("tag"), values.getAsString("number"));
        if (row == null)
            return 0;
        row[1] = values.getAsString("newTag");
        row[2] = values.getAsString("newNumber");
        return 1;
    }

    /** The selection has the form tag='name' AND number='number'. */
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String tag = null;
        String number = null;
        for (String part : selection.split(" AND ")) {
            int eq = part.indexOf('=');
            String value = part.substring(eq + 1).trim().replaceAll("^'|'$", "");
            if (part.substring(0, eq).trim().equals("tag"))
                tag = value;
            else
                number = value;
        }
        String[] row = find(tag, number);
        return row != null && rows.remove(row) ? 1 : 0;
    }

    private String[] find(String name, String number) {
        for (Iterator<String[]> it = rows.iterator(); it.hasNext();) {
            String[] row = it.next();
            if (String.valueOf(name).equals(row[1]) && String.valueOf(number).equals(row[2]))
                return row;
        }
        return null;
    }
}
