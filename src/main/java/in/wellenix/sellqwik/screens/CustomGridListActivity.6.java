/*
 * Defines an activity whose nested adapter shows a two-dimensional array of category items as a
 * sectioned grid. Each cell gets an image, a name and a click listener, and every section shows
 * one shared header string.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

import velosmobile.utils.SectionableAdapter;

@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory, Animation.AnimationListener {
	static String TAG = CustomGridListActivity.class.getName();
	Typeface MONTSERRAT_ULTRALIGHT;

	class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener{
		public CategoryItem BOOKS[][];
		ImageLoader loader;
		Boolean isSlideShow;
		String headerString;

		// Returns the index of the section that contains the given position, or -1 if none does.
		@Override
		protected int getTypeFor(int postion) {
			int count = 0;
			for(int i = 0;i < BOOKS.length;i++) {
				// Running total of row lengths: with rows of lengths 3 and 2, position 4 passes
				// count 3, then reaches 5 and returns section 1.
				count += BOOKS[i].length;
				if(postion < count) {
					return i;
				}
			}
			return -1;
		}

		public void setHeaderSection(String HeaderSection){
			headerString = HeaderSection;
		}
		@Override
		protected String getHeaderForSection(int section) {
			Log.d(TAG, "diplaysetMapItems this.headerString "+headerString);
			// Every section gets this same string whatever index is passed; it stays null until
			// setHeaderSection runs.
			return headerString;
		}

		@Override
		protected void bindView(View view, int position) {
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView prodName = (TextView) view.findViewById(R.id.text1);
			TextView prodCost = (TextView) view.findViewById(R.id.text2);
			CategoryItem bookModel = (CategoryItem) getItem(position);
			prodName.setText(bookModel.name);
			// isSlideShow must be set before binding, because unboxing a null Boolean throws; in
			// slide-show mode the name is set but hidden.
			if(isSlideShow)
			{
				prodName.setVisibility(View.GONE);
			}
		
			prodName.setTypeface(MONTSERRAT_ULTRALIGHT);
			// Items with a null imageId leave the image view untouched.
			if(bookModel.imageId!=null)
				loader.DisplayImage(bookModel.imageId, img);
			view.setOnClickListener(this);
			// Storing the item as the tag lets it be read back from the clicked view.
			view.setTag(bookModel);
		}
	}
}
