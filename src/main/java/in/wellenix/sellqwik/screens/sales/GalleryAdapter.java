package in.wellenix.sellqwik.screens.sales;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The strip of picked files under an image field of a form: one square thumbnail per
 * CustomGallery entry, drawn from its sdcardPath by the universal image loader the screen set
 * up. A file that is not an image (a PDF) leaves its square empty.
 */
public class GalleryAdapter extends BaseAdapter {

	// side of a thumbnail, in dp
	private static final int THUMB_SIZE_DP = 100;

	private Context mContext;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	ImageLoader imageLoader;

	private boolean isActionMultiplePick;

	public GalleryAdapter(Context c, ImageLoader imageLoader) {
		mContext = c;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * In a multiple pick the thumbnails of selected entries are shown activated; a single pick
	 * shows every entry alike.
	 */
	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	/**
	 * Appends the entries after those already shown and redraws the strip.
	 */
	public void addAll(ArrayList<CustomGallery> files) {
		if (files != null) {
			data.addAll(files);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgQueue;
		if (convertView instanceof ImageView) {
			imgQueue = (ImageView) convertView;
		} else {
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMB_SIZE_DP,
					mContext.getResources().getDisplayMetrics());
			imgQueue = new ImageView(mContext);
			imgQueue.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			imgQueue.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		CustomGallery item = data.get(position);
		imgQueue.setActivated(isActionMultiplePick && item.isSeleted);
		imgQueue.setImageDrawable(null);
		if (item.sdcardPath != null && imageLoader != null) {
			// Picked files are plain paths; a path that already has a scheme is used as it is.
			String uri = item.sdcardPath.contains("://") ? item.sdcardPath : "file://" + item.sdcardPath;
			imageLoader.displayImage(uri, imgQueue);
		}
		return imgQueue;
	}

}
