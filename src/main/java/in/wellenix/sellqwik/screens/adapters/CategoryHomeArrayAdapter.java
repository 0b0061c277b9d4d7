/*
 * Shows a list of categories, each with its name set in a font loaded from the app assets and its
 * image fetched through ImageLoader. The adapter holds the list by reference, and setItems or
 * addItems replace it. getView picks one of two row layouts based on Constant.HOME_ITEM_CONTAINER
 * and inflates a fresh row on each call.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

public class CategoryHomeArrayAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount and getItem read it directly.
	 */
	ArrayList<CategoryItem> data;
	ImageLoader loader;
	Context context;
	LayoutInflater inflater;

	public CategoryHomeArrayAdapter(ArrayList<CategoryItem> data, Context context,
			LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
		loader = new ImageLoader(context, this);
		this.data = data;

	}

	public void setItems(ArrayList<CategoryItem> data) {
		this.data = data;
	}

	/**
	 * Like setItems, this swaps in the given list rather than appending to it.
	 */
	public void addItems(ArrayList<CategoryItem> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CategoryItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryItem item = getItem(position);
		View newView = null;

		// A value of 0 selects big_list_item; any other value selects big_det_item_grid.
		if (Constant.HOME_ITEM_CONTAINER == 0) {
			Log.d("http", "getView adapterTest HOME_ITEM_CONTAINER 0");
			newView = inflater.inflate(R.layout.big_list_item, parent, false);
		} else {
			Log.d("http", "getView adapterTest HOME_ITEM_CONTAINER 1");
			newView = inflater.inflate(R.layout.big_det_item_grid, parent,
					false);
		}

		ImageView imageView = (ImageView) newView.findViewById(R.id.img);

		TextView textView = (TextView) newView.findViewById(R.id.text1);

		// The typeface is loaded from the asset file once for every row.
		Typeface CF = Typeface.createFromAsset(context.getAssets(),
				"fonts/GOTHIC.TTF");

		// A null entry in the list gives a row with no text or image set.
		if (item != null) {

			textView.setText(item.name);
			textView.setTypeface(CF);
			Log.d("http", "getView item.name" + item.imageId);

			Log.d("http", "getView imageView " + item.imageId);

			if (item.imageId != null) {

				Log.d("http", "getView imageView length" + item.imageId.length());
			}

			// A null or blank id switches the image view to CENTER scaling, and DisplayImage is
			// still called with that id.
			if (item.imageId == null || item.imageId.trim().length() == 0) {
				Log.d("http", "getView imageView null" + item.imageId);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			}

			loader.DisplayImage(item.imageId, imageView);
		}
		return newView;
	}
}
