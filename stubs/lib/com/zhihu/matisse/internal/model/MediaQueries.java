// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.Album;

/** Reads the device's pictures from the media store. */
final class MediaQueries {
    static final String[] ALBUM_COLUMNS = {MediaStore.Files.FileColumns._ID, "bucket_id", "bucket_display_name", MediaStore.MediaColumns.DATA, Album.COLUMN_COUNT};

    private MediaQueries() {
    }

    /** All pictures, newest first (null when the store cannot be read). */
    static Cursor images(Context context) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One row: the "all" album with the newest picture as cover and the count of pictures. */
    static Cursor albums(Context context) {
        MatrixCursor albums = new MatrixCursor(ALBUM_COLUMNS);
        Cursor images = images(context);
        String cover = null;
        int count = 0;
        if (images != null) {
            count = images.getCount();
            if (images.moveToFirst()) {
                cover = images.getString(images.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
            images.close();
        }
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_ID_ALL, "All", cover, count});
        return albums;
    }
}
