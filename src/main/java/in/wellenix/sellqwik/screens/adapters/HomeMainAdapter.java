/*
 * Pages a list of ProductItem for a JazzyViewPager, one page per product. instantiateItem inflates
 * one of four layouts chosen by position and fills in the name (in a font loaded from assets), the
 * short description and the image. It then adds the page to the container and registers it with
 * the pager under its position, and destroyItem later removes the view the pager returns for that
 * position. The product is stored as the page's tag, so a tap opens its details screen unless
 * Constant.DISABLE_TOP_SLIDER_CLICK is set.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

public class HomeMainAdapter extends PagerAdapter {

	String TAG = HomeMainAdapter.class.getName();

	private JazzyViewPager mJazzy;

	private Context context;
	private LayoutInflater mInflater;
	ViewGroup topContainer;
	Typeface face;
	private ArrayList<ProductItem> topData;

	public ImageLoader imageLoader;
	public TiltImageLoader tiltImageLoader;

	public HomeMainAdapter(Context _context, PagerAdapter _topAdapter,
			ArrayList<ProductItem> _topdata, JazzyViewPager mJazzy) {
		Log.d(TAG,"Home MyAdapter top ");
		context = _context;
		mInflater = ((Activity)_context).getLayoutInflater();
		imageLoader = new ImageLoader(_context);
		tiltImageLoader = new TiltImageLoader(_context);
		face = Typeface.createFromAsset(context.getAssets(),
				"fonts/AllerDisplay.ttf");
		this.topData = _topdata;
		this.mJazzy = mJazzy;

		this.context = _context;

		Log.d(TAG,"Home MyAdapter top constructor done ");
	}

	@Override
	public int getCount() {
		// topData is held by reference and must not be null; the page count comes straight from
		// its current size.
		return this.topData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pager may wrap a page in an OutlineContainer; in that case the page object is the
		// container's first child, not the container.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ProductItem item = topData.get(position);
		View view = null;
		// Cycle through four layouts by position
		int layoutIndex = position % 4;

		// For example, position 6 gives 6 % 4 = 2 and so det_item_hori3; pager positions are never
		// negative, so the default case does not pick a layout.
		switch (layoutIndex) {
		case 0:
			view = mInflater.inflate(R.layout.det_item_hori1, null, false);
			break;
		case 1:
			view = mInflater.inflate(R.layout.det_item_hori2, null, false);
			break;
		case 2:
			view = mInflater.inflate(R.layout.det_item_hori3, null, false);
			break;
		case 3:
			view = mInflater.inflate(R.layout.det_item_hori4, null, false);
			break;

		default:

			break;
		}
		ViewHolder1 holder = new ViewHolder1();

		holder.textView = ((TextView) view.findViewById(com.google.android.gms.R.id.text1));
		holder.textView1 = ((TextView) view.findViewById(com.karumi.dexter.R.id.text2));
		holder.img = ((ImageView) view.findViewById(R.id.img));


		holder.textView.setText(item.name);
		holder.textView.setTypeface(face);
		holder.textView1.setText(item.shortDescription);

		if (item.imageId != null) {
			imageLoader.DisplayImage(item.imageId, holder.img);
		}



		float density = context.getResources().getDisplayMetrics().density;
		// Pages are inflated without a parent, so the root's XML layout params are not applied;
		// the full size is given here instead.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// This must run for every page, because destroyItem finds the view to remove through this
		// mapping rather than through its object argument.
		mJazzy.setObjectForPosition(view, position);

		// The click listener reads the product back from this tag rather than from the final local
		// variable.
		view.setTag(item);
		if (!Constant.DISABLE_TOP_SLIDER_CLICK) {
			Log.d(TAG,"Home !Constant.DISABLE_TOP_SLIDER_CLICK "+(!Constant.DISABLE_TOP_SLIDER_CLICK));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProductItem item = (ProductItem) v.getTag();
				// Open the product details screen
				Intent i = new Intent(context,
						ProductDetailsActivityWithPager.class);
				i.putExtra("item", item);
				context.startActivity(i);

			}
		});
		}
		topContainer = container;
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mJazzy.findViewFromObject(position));
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	protected class ViewHolder1 {
		public TextView textView;
		public TextView textView1;

		public ImageView img;

	}

}
