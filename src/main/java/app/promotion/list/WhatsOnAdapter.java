package app.promotion.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.R;

import com.obnomex.slide.userapp.model.whatson.WhatsOn;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * List adapter that shows one image per WhatsOn item, with the row position used directly as the
 * list index.
 */
public class WhatsOnAdapter extends BaseAdapter {

	private Activity activity;
	private List<WhatsOn> items;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            - the activity that the Adapter works for
	 * @param items
	 *            - our data set
	 */
	public WhatsOnAdapter(Activity activity, List<WhatsOn> items) {
		this.activity = activity;
		this.items = items;
	}

	// Implement the necessary methods
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Integer getItem(int position) {
		return items.size();
	}

	// Return the view for each cell in the grid
	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		// Cells are reused. Picasso loading into the held ImageView replaces any earlier request
		// for that view, so a late image does not land in the wrong row.
		ImageHolder holder = null;

		// Check if we need to create a new cell view or we can reuse
		// an existing one
		if (cell == null) {
			// Create a holder for faster access to the view fields
			holder = new ImageHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(R.layout.cell_image, parent, false);
			holder.image = (ImageView) cell.findViewById(R.id.imageView);
			cell.setTag(holder);
		} else {
			// Get the holder for this cell
			holder = (ImageHolder) cell.getTag();
		}

		// Bind the data to the cell views
		Picasso.with(activity)
				.load(items.get(position).getImage_url().getUrl().getO())
				.into(holder.image);

		return cell;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ViewHolder for faster access to the cell views
	 */
	public static class ImageHolder {
		ImageView image;
	}

}
