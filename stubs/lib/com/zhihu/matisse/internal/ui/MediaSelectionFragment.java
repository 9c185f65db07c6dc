// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter;

/** The grid of one album's media; the host provides the selection and hears the taps. */
public class MediaSelectionFragment extends Fragment implements AlbumMediaCollection.AlbumMediaCallbacks {

    /** The host that keeps the selection. */
    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    private Album mAlbum;
    private final AlbumMediaCollection mCollection = new AlbumMediaCollection();
    private AlbumMediaAdapter mAdapter;

    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        // The album is kept in a field, not in the fragment's arguments as in Matisse. It is
        // therefore null after the system recreates the fragment. In this stub, load ignores the
        // album anyway and shows every picture.
        fragment.mAlbum = album;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        SelectedItemCollection selection = getActivity() instanceof SelectionProvider
                ? ((SelectionProvider) getActivity()).provideSelectedItemCollection() : null;
        mAdapter = new AlbumMediaAdapter(selection, mAlbum);
        if (getActivity() instanceof AlbumMediaAdapter.OnMediaClickListener) {
            mAdapter.registerOnMediaClickListener((AlbumMediaAdapter.OnMediaClickListener) getActivity());
        }
        recyclerView.setAdapter(mAdapter);
        mCollection.onCreate(context, this);
        mCollection.load(mAlbum);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCollection.onDestroy();
    }

    /** Redraws the grid (after the selection changed). */
    public void refreshMediaGrid() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }
}
