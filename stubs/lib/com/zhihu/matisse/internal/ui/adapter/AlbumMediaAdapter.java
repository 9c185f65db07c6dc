// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.ui.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

/** The grid of an album's media; taps go to the {@link OnMediaClickListener}. */
public class AlbumMediaAdapter extends RecyclerView.Adapter<AlbumMediaAdapter.MediaViewHolder> {

    /** Told that the selection changed. */
    public interface CheckStateListener {
        void onUpdate();
    }

    /** Told which medium was tapped. */
    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    /** Asked to take a photo (the capture cell). */
    public interface OnPhotoCapture {
        void capture();
    }

    private final SelectedItemCollection mSelection;
    private final Album mAlbum;
    private Cursor mCursor;
    private OnMediaClickListener mOnMediaClickListener;

    public AlbumMediaAdapter(SelectedItemCollection selection, Album album) {
        mSelection = selection;
        mAlbum = album;
    }

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        mCursor.moveToPosition(position);
        final Item item = Item.valueOf(mCursor);
        ImageView view = (ImageView) holder.itemView;
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.imageEngine != null) {
            spec.imageEngine.loadThumbnail(view.getContext(), view.getLayoutParams().width, null, view, item.getContentUri());
        }
        // A tap only reports the item to the listener, and a selected cell is just dimmed to 0.6
        // alpha. Matisse's grid cells have a check view that changes the selection itself and
        // calls CheckStateListener, which nothing calls here.
        view.setAlpha(mSelection != null && mSelection.isSelected(item) ? 0.6f : 1f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMediaClickListener != null) {
                    mOnMediaClickListener.onMediaClick(mAlbum, item, position);
                }
            }
        });
    }

    /** The view of one medium. */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        MediaViewHolder(View itemView) {
            super(itemView);
        }
    }
}
