// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;

import com.zhihu.matisse.internal.entity.Album;

/** Loads the media of an album. */
public class AlbumMediaCollection {

    /** Told when an album's media are loaded or reset. */
    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    private Context mContext;
    private AlbumMediaCallbacks mCallbacks;

    public void onCreate(Context context, AlbumMediaCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public void onDestroy() {
        if (mCallbacks != null) {
            mCallbacks.onAlbumMediaReset();
        }
        mCallbacks = null;
    }

    /** Loads the album's pictures (every album holds all pictures here). */
    public void load(Album album) {
        if (mCallbacks != null && mContext != null) {
            mCallbacks.onAlbumMediaLoad(MediaQueries.images(mContext));
        }
    }
}
