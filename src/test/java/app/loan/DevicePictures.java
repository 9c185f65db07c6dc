/*
 * Answers media queries with one row for each file in the public Pictures folder, numbering the
 * files from 1 in the order the folder lists them. If the URI's last segment is all digits, the
 * result narrows to the row with that number; any other URI gets every file. Insert, update and
 * delete change nothing.
 */
package app.loan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's media store as the tests stand it up: one picture row for each file in the
 * device's Pictures folder, its id the file's place in the folder (a URI ending in an id reads
 * that row alone).
 */
public class DevicePictures extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // listFiles gives null when the folder is missing or unreadable; the loop's null check
        // then leaves the cursor empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        String last = uri.getLastPathSegment();
        // The cursor's columns are exactly the projection, in its order, so a null projection
        // cannot be served.
        MatrixCursor rows = new MatrixCursor(projection);
        for (int i = 0; files != null && i < files.length; i++) {
            long id = i + 1;
            // For example, a URI ending in "/2" keeps only the second listed file, while a last
            // segment like "media" keeps them all.
            if (last != null && last.matches("\\d+") && Long.parseLong(last) != id) continue;
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // A column outside the six below stays null. Any name not ending in ".png" is
                // reported as JPEG, and the added date is in seconds.
                String column = projection[c];
                if (MediaStore.MediaColumns._ID.equals(column)) row[c] = id;
                else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(column)) row[c] = files[i].getName();
                else if (MediaStore.MediaColumns.MIME_TYPE.equals(column)) row[c] = files[i].getName().endsWith(".png") ? "image/png" : "image/jpeg";
                else if (MediaStore.MediaColumns.SIZE.equals(column)) row[c] = files[i].length();
                else if (MediaStore.MediaColumns.DATA.equals(column)) row[c] = files[i].getAbsolutePath();
                else if (MediaStore.MediaColumns.DATE_ADDED.equals(column)) row[c] = files[i].lastModified() / 1000;
            }
            rows.addRow(row);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
