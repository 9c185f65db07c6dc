// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

/** Loads the albums and remembers which one is selected. */
public class AlbumCollection {
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    /** Told when the albums are loaded or reset. */
    public interface AlbumCallbacks {
        void onAlbumLoad(android.database.Cursor cursor);

        void onAlbumReset();
    }

    private Context mContext;
    private AlbumCallbacks mCallbacks;
    private int mCurrentSelection;

    public void onCreate(Context context, AlbumCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    public void onDestroy() {
        if (mCallbacks != null) {
            mCallbacks.onAlbumReset();
        }
        mCallbacks = null;
    }

    public void loadAlbums() {
        if (mCallbacks != null && mContext != null) {
            mCallbacks.onAlbumLoad(MediaQueries.albums(mContext));
        }
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }
}
