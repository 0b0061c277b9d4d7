/*
 * Lists categories from a local content provider and opens the next screen when one is tapped. A
 * background task shows a modal progress dialog, calls retrieveTopProducts with its first argument
 * off the UI thread, and always dismisses the dialog afterwards. The adapter inflates a grid cell
 * or a list row for each position and stores that position in a holder kept as the view's tag. On
 * click, the position selects a category from the adapter's list. If the category has child
 * categories, the children are passed to CategoryListingActivity; otherwise its products are
 * loaded and passed to CategoryDetailsActivity.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener,ViewSwitcher.ViewFactory, Animation.AnimationListener {

	ViewSwitcher view1;
	/**
	 * Log tag used by the background task's callbacks.
	 */
	static String TAG=CustomGridListActivity.class.getName();
	String catId,layout;
	ListView list;
	ProductItem item;
	/**
	 * Created anew in each task's onPreExecute and dismissed in its onPostExecute. It is held on
	 * the activity so both UI-thread callbacks reach the same dialog.
	 */
	ProgressDialog progressDialog;

	/**
	 * Expects at least one string argument, which is taken as the category id to retrieve for.
	 */
	class RetrieveTopTask extends AsyncTask<String, Void, Void>
	{

		/**
		 * Set from the first argument in doInBackground, before the retrieval call.
		 */
		String catID=null;

		@Override

		protected void onPreExecute() {
			super.onPreExecute();			 
			progressDialog = new ProgressDialog(CustomGridListActivity.this);
			progressDialog.setMessage("Loading...");
			// Not cancelable, so the user cannot close the dialog with back while retrieval runs;
			// only onPostExecute closes it.
			progressDialog.setCancelable(false);
			if (progressDialog!=null){
				progressDialog.show();
			}
		}
		@Override
		protected Void doInBackground(String... urls) {
			// Any exception is logged and swallowed, including an index error when execute gets no
			// arguments. doInBackground therefore always returns normally and onPostExecute still
			// runs.
			try {

				Log.e("", "Test result response CustomGridListActivity slider urls[0] "+urls[0]);
				catID=urls[0];

				retrieveTopProducts(urls[0]);

			} catch (Exception e) {

				// Even the logging of the failure is guarded, so nothing escapes to the worker
				// thread.
				try {
					Log.d(" ","Test result response Exception doin ======"+e);

				} catch (Exception e2) {
					e2.printStackTrace();
					Log.d(" ","Test result response Exception doin  main======"+e2);
				}

			}
			return null;		

		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Log.d(TAG, "Test result response CustomGridListActivity launch  onPostExecute =  "+false);

			// Reached after both success and failure, so the dialog never stays on screen once the
			// task finishes.
			progressDialog.dismiss();
		}
	}

	/**
	 * Row views come from either det_item or list_item, depending on the layout string. Clicks are
	 * resolved against the list passed in, not against ArrayAdapter's own storage.
	 */
	public class CustomLayoutArrayAdapter extends ArrayAdapter<CategoryItem>{

		ImageLoader loader;
		String layout;
		boolean isData;

		String TAG=HomeActivity.class.getName();


		LayoutInflater mInflater;
		Context context;
		private ArrayList<CategoryItem> data;

		/**
		 * lst is kept by reference and indexed by row position on click, so later changes to it
		 * affect what a tap opens.
		 */
		public CustomLayoutArrayAdapter(Context context,ArrayList<CategoryItem> lst,String layout)
		{
			super(context, R.layout.det_item);
			this.context=context;
			this.data=lst;
			// One image loader per adapter, reused by every getView call.
			loader=new ImageLoader(this.context,this);
			this.layout=layout;
		}

		/**
		 * A new view is inflated on every call and the recycled convertView is never reused. The
		 * holder set as the tag therefore always belongs to the returned view.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) 
		{
			Log.d(TAG, "inside adapterTest-catAdapter getView");
			CategoryItem itm=new CategoryItem();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Log.d(TAG, "Top banner getview layout.equalsIgnoreCase(grid)"+layout.equalsIgnoreCase("grid"));
			ViewHolder holder;
			// Matches "grid" in any letter case; every other value selects list_item. layout must
			// be non-null because equalsIgnoreCase is called on it.
			if(layout.equalsIgnoreCase("grid"))
			{
				convertView = mInflater.inflate(R.layout.det_item, null,false); 

			}

			else
			{
				convertView = mInflater.inflate(R.layout.list_item, null,false);
			}

			holder=new ViewHolder(convertView);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.txt1=(TextView) convertView.findViewById(R.id.text1);
			holder.txt2=(TextView) convertView.findViewById(R.id.text2);

			convertView.setTag(holder);
			if(itm.name!=null)
				holder.txt1.setText(itm.name);

			Log.d(TAG, "Top banner getview itm.name "+itm.name);
			// The click listener reads this position back through the tag to find the tapped entry
			// in data.
			holder.pos=pos;

			if(itm.imageId!=null)
				loader.DisplayImage(itm.imageId, holder.img);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The tag is the holder set above for this same view, so the cast holds.
					ViewHolder holder=(ViewHolder) v.getTag();
					Log.d("CatDeatails","convertView  286 holder "+holder);
					Log.d("CatDeatails","convertView  286 holder.pos "+holder.pos);
					// data must hold more than holder.pos entries, or get throws.
					CategoryItem itm=data.get(holder.pos);

					Log.d(TAG,"convertView 286 itm.isSubCat "+itm.isSubCat);
					Log.d(TAG,"convertView 286 itm.id "+itm.id);
					Log.d(TAG, "convertView 286 itm.productId "+itm.productId);
					// Top-level entries are keyed by id; sub-category entries carry their category
					// id in productId, so each branch queries with a different field.
					if(!itm.isSubCat)
					{
						// Fetches categories whose parent is the tapped id, ordered by position
						// ascending. The query runs synchronously on the UI thread inside the
						// click.
						Cursor c=context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID+"=?", new String[]{itm.id},CategoryItem.KEY_POSTION+" ASC");

						ArrayList<ProductItem> lst1=new ArrayList<ProductItem>();
						Log.d(TAG,"convertView 286 c.getCount() "+c.getCount());
						// Example: tapping category "5" with two child rows builds two items and
						// opens the listing screen with both as "subcats". With zero rows, the
						// products branch runs instead.
						if(c!=null && c.getCount()>0)
						{

							// Subcategories found: open the category listing
							while (c.moveToNext()) {

								ProductItem item=new ProductItem();

								// Marks the entry as a sub-category. Its productId holds the
								// child's category id, which is the key the isSubCat branch below
								// queries by.
								item.isSubCat=true;
								item.productId=c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								Log.d(TAG,"convertView 286 item.productId() "+item.productId);

								item.name=c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								Log.d(TAG,"convertView 286 item.name() "+item.name);
								item.catId=c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								Log.d(TAG,"convertView 286 item.catId() "+item.catId);
								item.imageId=c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								item.description=c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));


								lst1.add(item);

							}

							Log.d(TAG,"convertView 286 item.size() "+lst1.size());
							Intent intent=new Intent(context,CategoryListingActivity.class);
							intent.putExtra("subcats", lst1);
							intent.putExtra("id", itm.id);
							intent.putExtra("name", itm.name);		
							context.startActivity(intent);
						}else{

							// No subcategories: open the products of this category
							Log.d(TAG,"convertView 286  itm.id  else "+itm.id);
							// loadInBackground is called directly, so the product query also runs
							// synchronously on the calling UI thread.
							CursorLoader cursorLoader = new CursorLoader(
									context, 
									Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID+"=?", 
									new String[]{itm.id}, Constant.getProductSortingOrder()); 
							ArrayList<ProductItem> lst=new ArrayList<ProductItem>();
							Cursor cc = cursorLoader.loadInBackground(); 
							

							Log.d(TAG,"convertView 286  else  cc.getCount() "+cc.getCount());
							// A null or empty cursor leaves lst empty, and CategoryDetailsActivity
							// is still opened with an empty "products" list.
							if(cc!=null && cc.getCount()>0)
							{
								while (cc.moveToNext()) {

									ProductItem item=new ProductItem();

									item.createdAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
									item.description=cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									item.shortDescription=cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									item.imageId=cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
									item.name=cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
									Log.d(TAG,"convertView 286  else  item.name "+item.name);
									
									// Each price column is read separately; a failure on one sets
									// only that price to 0.0 and the row is still added.
									try {
										item.price=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));

									} catch (Exception e) {
										item.price=0.0;
										e.printStackTrace();
									}
									try {
										item.wprice=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_WPRICE));

									} catch (Exception e) {
										item.wprice=0.0;
										e.printStackTrace();
									}
									try {
										item.discountprice=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));

									} catch (Exception e) {
										item.discountprice=0.0;
										e.printStackTrace();
									}
									item.productId=cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									Log.d(TAG,"convertView 286  else  item.productId "+item.productId);
									item.updatedAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									item.type=cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
									item.isFav=cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
									item.ins_time=cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
									item.user=cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
									item.email=cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
									item.catId=cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

									lst.add(item);

								}

							}

							Log.d(TAG,"convertView 286  else  item.size "+lst.size());

							Intent intent=new Intent(CustomGridListActivity.this,CategoryDetailsActivity.class);
							intent.putExtra("products", lst);
							// The details screen receives a fresh category holding just the name
							// and id of the tapped entry.
							CategoryItem cat=new CategoryItem();
							cat.name=itm.name;
							cat.category_id=itm.id;
							intent.putExtra("cat", cat);

							context.startActivity(intent);

						}


					}else if(itm.isSubCat)
					{
						// Children are looked up with productId as the parent key, because that
						// field carries the category id for sub-category entries.
						Cursor c=context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID+"=?", new String[]{itm.productId},CategoryItem.KEY_POSTION+" ASC");
						ArrayList<ProductItem> lst1=new ArrayList<ProductItem>();
						Log.d(TAG,"convertView 286 else-if c.getCount() "+c.getCount());
						if(c!=null && c.getCount()>0)
						{

							while (c.moveToNext()) {

								ProductItem item=new ProductItem();
								item.isSubCat=true;
								item.productId=c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								Log.d(TAG,"convertView 286 else-if item.productId() "+item.productId);
								item.name=c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								Log.d(TAG,"convertView 286 else-if item.name() "+item.name);
								item.catId=c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								Log.d(TAG,"convertView 286 else-if item.catId() "+item.catId);
								// Unlike the top-level branch, description is not copied into
								// these child entries.
								item.imageId=c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								lst1.add(item);


							}

							Log.d(TAG,"convertView 286 else-if item.size() "+lst1.size());
							Intent intent=new Intent(context,CategoryListingActivity.class);
							intent.putExtra("subcats", lst1);
							intent.putExtra("id", itm.id);
							intent.putExtra("name", itm.name);	
							context.startActivity(intent);

						}else{

							Log.d(TAG,"convertView 286  itm.productId  else-if "+itm.productId);
							// Products are filtered by the category id held in productId.
							CursorLoader cursorLoader = new CursorLoader(
									context, 
									Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID+"=?", 
									new String[]{itm.productId}, Constant.getProductSortingOrder()); 
							ArrayList<ProductItem> lst=new ArrayList<ProductItem>();
							Cursor cc = cursorLoader.loadInBackground(); 

							Log.d(TAG,"convertView 286  else-if  cc.getCount() "+cc.getCount());
							if(cc!=null && cc.getCount()>0)
							{
								while (cc.moveToNext()) {

									ProductItem item=new ProductItem();

									item.createdAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
									item.description=cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									item.shortDescription=cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									item.imageId=cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
									item.name=cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
									Log.d(TAG,"convertView 286  else-if  item.name "+item.name);
									// Only price is read in this branch; wprice and discountprice
									// are not set from the cursor here.
									try {
										item.price=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));

									} catch (Exception e) {
										item.price=0.0;
										e.printStackTrace();
									}
									item.productId=cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									Log.d(TAG,"convertView 286  else-if item.productId "+item.productId);
									item.updatedAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									item.type=cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
									item.isFav=cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
									item.ins_time=cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
									item.user=cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
									item.email=cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
									item.catId=cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

									lst.add(item);

								}

							}

							Log.d(TAG,"convertView 286  else-if  item.size "+lst.size());

							Intent intent=new Intent(CustomGridListActivity.this,CategoryDetailsActivity.class);
							intent.putExtra("products", lst);
							CategoryItem cat=new CategoryItem();
							cat.name=itm.name;
							cat.category_id=itm.id;
							intent.putExtra("cat", cat);

							context.startActivity(intent);

						}

					}



				}
			});

			return convertView;
		}

		/**
		 * Built for each inflated view and attached as its tag, so the click handler can recover
		 * the row position.
		 */
		private class ViewHolder{
			ImageView img;
			TextView txt1,txt2;
			int pos;

			private ImageView image;

			public ViewHolder(View view) {
				// Filled from R.id.image in the constructor, separately from img, which getView
				// assigns from R.id.img.
				image = (ImageView) view.findViewById(R.id.image);
			}
		}

		public void addItem(CategoryItem info){
			Log.d(TAG, "addItem in customArrayAdapter item.parentId  "+info.parentId);
		}

		public void setMapItems(Map returnMap){
		}
	}

}
