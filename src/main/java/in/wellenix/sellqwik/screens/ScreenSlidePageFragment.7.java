/*
 * Backs one product detail page: it toggles the shown product's favourite state, copies selected
 * price variants into the order table before opening the order screen, fills a grid of related
 * products, and wires a pager to a page indicator. These steps share fields rather than passing
 * arguments: productItem is read by addItem, insertData, onOrder and populateRelatedItems, context
 * supplies the content resolver for all queries, and selectedItems holds the variants onOrder
 * writes. addItem may defer insertData until FaDataInputActivity returns request code 100 through
 * onActivityResult. downloadImage streams a URL into its FileCache file. populateRelatedItems
 * needs rootView set before it runs.
 */
package in.wellenix.sellqwik.screens;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.flurry.android.FlurryAgent;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import dev.seltadex.libs.astickyheader.loader.FileCache;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory{
	
	String TAG = ScreenSlidePageFragment.class.getName();
	/**
	 * Product shown on this page; it must be assigned before addItem, insertData, onOrder or
	 * populateRelatedItems runs, since each of them reads it.
	 */
	ProductItem productItem;
	ImageAdapter adapter;
	ViewGroup rootView = null;
	private JazzyViewPager mJazzy = null;
	/**
	 * Host activity used for the content resolver, toasts and starting activities; it must be set
	 * before any database method here runs.
	 */
	private ActionBarActivity context;
	 PageIndicator mIndicator = null; 
	 View view;
	 JazzyViewPager mJazzySlider;
	 /**
	  * Variants chosen for ordering, one order row each; Hashtable enumeration order is
	  * unspecified, so rows are written in no fixed order.
	  */
	 Hashtable<String, PriceItem> selectedItems;
	 /**
	  * populateRelatedItems toggles this container's child 0 and child 1, or hides it whole; when
	  * it is null those steps are skipped.
	  */
	 LinearLayout related_products_container;
	 /**
	  * Density cached on the first dpToPixel call and reused for later calls, whatever Context
	  * they pass.
	  */
	 private static Float scale; 
	 /**
	  * Multiplies by density and truncates toward zero: with density 1.5, 10 dp gives 15 px and 3
	  * dp gives 4.5, cast to 4.
	  */
	 public static int dpToPixel(int dp, Context context) {   
		 if (scale == null)      
			 scale = context.getResources().getDisplayMetrics().density;   
		 return (int) (dp * scale);  
		 } 
	
	 
    /**
     * Blocking I/O with 30 second connect and read timeouts and redirects followed, so calling it
     * from the UI thread stalls it. Any Throwable is caught and printed, so callers get no failure
     * signal.
     */
    public void downloadImage(String thumImageUrl)
    {
    	 // The cache file is resolved before the request so the catch block can delete it if
    	 // writing fails.
    	 File mFile = new FileCache(getActivity()).getFile(thumImageUrl);
		 HttpURLConnection conn = null;
		 InputStream is = null;
		 OutputStream os = null;
		 try {
			URL imageUrl = new URL(thumImageUrl);
			Log.d("ImageLoader","ImageLoader Bitmap imageUrl "+ imageUrl );
			  conn = (HttpURLConnection) imageUrl.openConnection();
			  conn.setConnectTimeout(30000);
			  conn.setReadTimeout(30000);
			  conn.setInstanceFollowRedirects(true);
			  
			  is = conn.getInputStream();
			  Log.d("ImageLoader","ImageLoader Bitmap is "+is );
			  os = new FileOutputStream(mFile);
			  Log.d("ImageLoader","ImageLoader Bitmap os "+os );
			  Utils.CopyStream(is, os);
			  // Closing here flushes the file on success; the finally block closes it again, which
			  // a FileOutputStream tolerates.
			  os.close();
		     conn.disconnect();
		     Log.d("ImageLoader","ImageLoader download url "+ thumImageUrl);
		     
		     Log.d("ImageLoader","ImageLoader download bitmap "+ (Object) null);
		     
		 } catch (Throwable ex){
			ex.printStackTrace();
			// The stream is closed before the delete, and a partial file can exist only once os
			// was opened, so only then is it removed.
			closeQuietly(os);
			if (os != null) mFile.delete();
		 } finally {
			// Runs on success and failure alike; closeQuietly skips null and swallows IOException,
			// so each cleanup step runs even if an earlier one fails.
			closeQuietly(is);
			closeQuietly(os);
			if (conn != null) conn.disconnect();
		 }
		 

    }
	/**
	 * Only an isFav of "true" in any letter case counts as favourite; null or any other value
	 * takes the add path. fav must be an ImageView, because its drawable is swapped here or later
	 * in insertData through the stored view.
	 */
	public void addItem(View fav)
	  {
		  view=fav;
		  Log.d(TAG,"addItem productItem.isFav "+productItem.isFav);
		  if(productItem.isFav!=null && productItem.isFav.equalsIgnoreCase("true"))
		  {


				// Removal deletes the favourites row for this product id and then sets isFav
				// "false" in the products row, so both tables and the in-memory item agree.
				context.getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productItem.productId});

              ContentValues updatevalues = new ContentValues();
              updatevalues.put(ProductItem.KEY_ISFAV, "false");

              context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI,updatevalues,ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productItem.productId});

              productItem.isFav="false";
              Toast.makeText(context,"Removed from Favourite" , Toast.LENGTH_LONG).show();
              ((ImageView)view).setImageResource(R.drawable.star);

		  }
		  else{

			  // FAV_TYPE 0 inserts at once; any other value first needs a saved favourite user
			  // that has a person.
			  if(Constant.FAV_TYPE == 0)
			  {
				  Log.d(TAG,"addItem productItem.isFav adding  ");
				  insertData();
			  }
			  else
			  {
				  // With no saved user or no person, the input screen opens with request code 100,
				  // and insertData runs later from onActivityResult; view must still hold the star
				  // image then.
				  if(Wellenix.getInstance().getPrefs().getFavUserDTO()==null || Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson()==null) {
					  Intent intent = new Intent(context, FaDataInputActivity.class);
					  startActivityForResult(intent, 100);
				  }
				  else
				  {
					  insertData();

				  }

			  }


		  }
			
		}
	/**
	 * Copies the product's fields into a new favourites row, then sets isFav "true" on the
	 * products row with the same id; with FAV_TYPE 1 both rows also get the saved person and
	 * email.
	 */
	public void insertData()
	{
		String email="";
		String person="";
		email= Wellenix.getInstance().getPrefs().getFavUserDTO().getEmail();
		person=Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson();
		ContentValues values = new ContentValues();	
		values.put(ProductItem.KEY_PRODUCT_ID, productItem.productId);
		values.put(ProductItem.KEY_TYPE, productItem.type);
		values.put(ProductItem.KEY_SKU, productItem.sku);
		values.put(ProductItem.KEY_CATID, productItem.catId);
		values.put(ProductItem.KEY_NAME, productItem.name);
		values.put(ProductItem.KEY_DESCRIPTION, productItem.description);
		values.put(ProductItem.KEY_SHORTDESCRIPTION, productItem.shortDescription);
		values.put(ProductItem.KEY_PRICE, productItem.price);
		values.put(ProductItem.KEY_TELEPHONE, productItem.telephone);
		values.put(ProductItem.KEY_LAT, productItem.lat);
		values.put(ProductItem.KEY_LNG, productItem.lng);
		values.put(ProductItem.KEY_IMAGE, productItem.imageId);
		values.put(ProductItem.KEY_QTY, productItem.qty);
		Log.d(TAG,"ProductItem  productItem.qty "+productItem.qty);
		Log.d(TAG,"addItem productItem.isFav insertdata  ");
		values.put(ProductItem.KEY_ISFAV, "true");
		if(Constant.FAV_TYPE==1)
		{
			values.put(ProductItem.KEY_USER, person);
			values.put(ProductItem.KEY_EMAIL, email);

		}
		context.getContentResolver().insert(Constant.FAVPRODUCT_CONTENT_URI,values);
          ContentValues updatevalues = new ContentValues();
          updatevalues.put(ProductItem.KEY_ISFAV, "true");
          if(Constant.FAV_TYPE==1)
          {
              updatevalues.put(ProductItem.KEY_USER, person);
              updatevalues.put(ProductItem.KEY_EMAIL, email);

          }
          context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI,updatevalues, ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productItem.productId});
          productItem.isFav="true";
          Toast.makeText(context,"Added in Favourite" , Toast.LENGTH_LONG).show();

          ((ImageView)view).setImageResource(R.drawable.star_activ);

		// The analytics event always carries product_name; with FAV_TYPE 1 it also carries the
		// user's name, email and contact number, which are copied onto productItem as well.
		Map<String,String> eventData = new HashMap<String,String>();
		if(Constant.FAV_TYPE==1)
		{
				productItem.user = person;
				productItem.email = email;
			eventData.put("customer_name",person);
				eventData.put("customer_email",email);
				eventData.put("customer_mobile_no",Wellenix.getInstance().getPrefs().getFavUserDTO().getContactno());
			
		
		}
		eventData.put("product_name",productItem.name);
		FlurryAgent.logEvent("fav_inserted",eventData);
		
	}
		/**
		 * Only request code 100 with RESULT_OK completes the deferred favourite insert; any other
		 * result leaves the product unchanged.
		 */
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);
			// Favourite user details were entered in FaDataInputActivity
			if(requestCode ==100 && resultCode==Activity.RESULT_OK)
			{
				insertData();
			}

	}
	public String getThumnailUrl() {
		return thumnailUrl;
	}



	public void setThumnailUrl(String thumnailUrl) {
		this.thumnailUrl = thumnailUrl;
	}

	String thumnailUrl;
	/**
	 * Writes each selected variant into the order table under one timestamp, stores its quantity
	 * on the matching product details row, then opens OrderScreen3. With selectedItems null or
	 * empty, nothing is written or opened, though the quick cart clear still runs.
	 */
	public void onOrder()
	{
		// This millisecond time tags every row written in this call and is passed to the order
		// screen as the string "time" extra.
		long id = System.currentTimeMillis();
		
		// With quick cart on, all earlier order rows are deleted, so the order then holds only
		// this call's items.
		if(Constant.ENABLE_ORDER_QUICK_CART)
		{
			context.getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
		}
		// A null selectedItems is logged as size 0.
		Log.d(TAG,"Order item selectedItems onOrder size  " + (selectedItems == null ? 0 : selectedItems.size()));
		if(selectedItems!=null && selectedItems.size()>0)
		{
			Enumeration<PriceItem> enumeration = selectedItems.elements();
			Log.d(TAG,"Order 1 selected "+selectedItems.size());
			while(enumeration.hasMoreElements())
			{
				PriceItem priceItem=enumeration.nextElement();
				ContentValues values = new ContentValues();	
				values.put("time", id);
				values.put("pid", priceItem.getProductID());
				Log.d(TAG,"Order item getProductid  " + priceItem.getProductID());
				values.put("pname", priceItem.getProductName());
				values.put(PriceItem.KEY_PRICE, priceItem.getPrice());	
				values.put(PriceItem.KEY_UNITPRICE, priceItem.getUnitprice());	
				values.put(PriceItem.KEY_QTY, priceItem.getQuantity());	
				Log.d(TAG,"OrderCheck priceItem.getStock() "+priceItem.getStock());
				Log.d(TAG,"Order 1 size "+priceItem.getSize());	
				Log.d(TAG,"Order 1 pid "+priceItem.getProductID());	
				Log.d(TAG,"OrderCheck priceItem.getPrice() "+priceItem.getPrice());	
				Log.d(TAG,"OrderCheck priceItem.getUnitprice() "+priceItem.getUnitprice());	
				values.put(PriceItem.KEY_STOCK, priceItem.getStock());	
				values.put("os", "0");
				
				values.put(PriceItem.KEY_SIZE, priceItem.getSize());	
				values.put(PriceItem.KEY_ATTR_ID1, priceItem.getAttrId1());	
				values.put(PriceItem.KEY_VALUE_ID1, priceItem.getValueId1());	
				values.put(PriceItem.KEY_ATTR_ID2, priceItem.getAttrId2());	
				values.put(PriceItem.KEY_VALUE_ID2, priceItem.getValueId2());	
				values.put(PriceItem.KEY_IMG, priceItem.getImageId());	
				Log.d(TAG,"onOrder click priceItem.getImageId() "+priceItem.getImageId());	

                // The row key is product id followed by size, for example id "12" and size "L"
                // give "12L"; it decides below whether to update or insert.
                values.put("keys", priceItem.getProductID()+priceItem.getSize());
                Log.d(TAG,"onOrder click key "+ priceItem.getProductID()+priceItem.getSize());

				Log.d(TAG, "onOrder click getSize "+ priceItem.getProductID()+priceItem.getSize());
				Log.d(TAG,"onOrder attrid "+ priceItem.getAttrId1());
				Log.d(TAG,"onOrder valueid "+ priceItem.getValueId1());
				// If a row with this key already exists it is overwritten, so choosing the same
				// variant again replaces its quantity and price instead of adding a second row.
				Cursor crows = context.getContentResolver().query(Constant.ORDER_CONTENT_URI, new String[] { "keys" }, "keys =?  ", new String[] {priceItem.getProductID()+priceItem.getSize()}, null);
				Log.d(TAG,"onOrder crows "+crows);
				if(crows!=null && crows.getCount()>0)
				{
					Log.d(TAG,"onOrder crows count "+crows.getCount());
					context.getContentResolver().update(Constant.ORDER_CONTENT_URI, values, "keys =?", new String[]{priceItem.getProductID()+priceItem.getSize()});
				}
				else
				{
					context.getContentResolver().insert(Constant.ORDER_CONTENT_URI, values);
				}
				// The cursor is closed on both branches before the next variant is read.
				if(crows!=null) crows.close();
				
				ContentValues cv = new ContentValues();
				cv.put("oq", priceItem.getQuantity());
				
				// The chosen quantity goes into oq on the product details row matched by both
				// product id and size; the returned count is only logged.
				int count = context.getContentResolver()
						.update(Constant.PRODUCT_DETAILS_CONTENT_URI,
								cv,PriceItem.KEY_PRODUCT_ID + " = ? AND "
										+ PriceItem.KEY_SIZE + " = ?",
								new String[] { priceItem.getProductID(),							
										priceItem.getSize() });
				Log.e("Count", "" + count);
				
				
				
				
			}
			// The order screen starts only when at least one variant was written, carrying the
			// product and the same timestamp used for the rows.
			Intent xorder = new Intent(context.getApplicationContext(), OrderScreen3.class);
			xorder.putExtra("item", productItem);
			xorder.putExtra("time", String.valueOf(id));
			context.startActivity(xorder);
		}
	
	}
	
	/**
	 * Queries related ids for productItem, then for each id queries the products table and builds
	 * a ProductItem from every matching row, and shows the list in the related grid through
	 * ProductArrayAdapter.
	 */
	public void populateRelatedItems()
	{
		
		ArrayList<ProductItem> list=new ArrayList<ProductItem>();
		Cursor cursor = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null,        
                ProductItem.KEY_RELATED_ID+"= ?",
                       new String[]{ productItem.productId },
                                null);
		Cursor itemCursor=null;
		ProductItem item;
		String productId;
		
			 // When there are no related rows, the whole container is hidden. That path checks
			 // related_products_container for null first.
			 if (cursor!=null && cursor.getCount()>0) {
		try {
                     while (cursor.moveToNext())
                     {
                    	 productId=cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    
                    	  // The cursor from the previous related id is closed before the next
                    	  // query; the last one is closed after the loop.
                    	  if(itemCursor!=null) itemCursor.close();
                    	  itemCursor = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,        
                          		ProductItem.KEY_PRODUCT_ID+"= ?", new String[]{productId},
                                   	null);
                    	  if(itemCursor!=null && itemCursor.getCount()>0)
                    	  {
                    		  while(itemCursor.moveToNext())
				                {
				                	item=new ProductItem();
				                	item.createdAt=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_CREATED_AT));
				                	item.description=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));
				                	item.shortDescription=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
				                	item.link=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_LINK));
						         	item.stockavailability=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));
								   item.link_label=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_LINK_LABEL));
                                    // Each numeric column is read in its own try, so a bad value
                                    // falls back to 0.0 without dropping the item or stopping the
                                    // loop.
                                    try {
                                        item.discount = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_DISCOUNT));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.discount " + item.discount);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.discount=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.discount exception" + ex.getMessage());
                                    }
				                	item.imageId=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_IMAGE));
				                	item.name=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_NAME));
                                    try {
                                        item.price = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_PRICE));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.price " + item.price);
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.imageId " + item.imageId);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.price=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.price exception" + ex.getMessage());
                                    }
                                    try {
                                        item.wprice = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_WPRICE));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.wprice " + item.wprice);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.wprice=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.wprice exception" + ex.getMessage());
                                    }
                                    try {
                                        item.discountprice = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.discountprice " + item.discountprice);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.discountprice=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.discountprice exception" + ex.getMessage());
                                    }
									  item.productId=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				                	item.updatedAt=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_UPDATED_AT));
				       		        item.type=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_TYPE));
					       		    item.isFav=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_ISFAV));
				       		        item.ins_time=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_TIME));
				       		        item.catId=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_CATID));
									 item.user=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_USER));
									 item.email=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_EMAIL));
									 // A null or non-numeric qty is logged, qty keeps its default
									 // and the item is still added.
									 try {
										 item.qty=Integer.parseInt(itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_QTY)));
									 }
									 catch(NumberFormatException ex)
									 {
										 Log.d(TAG,"ProductDetailsActivityWithPager item.qty exception" + ex.getMessage());
									 }
									Log.d(TAG,"ProductDetailsActivityWithPager item.qty "+item.qty);
                                     list.add(item);
					                }
                    	  }
                     }
			
		} catch (Exception e) {
			// Any other failure ends the loop early; items built so far are still shown below.
			Log.d(TAG, "ScreenSlideFragment adding items "+e.getMessage());
		}
		
		if(related_products_container!=null)
		{
			// Child 0 is shown and child 1 hidden whenever related rows exist, even if no product
			// row matched and the grid stays empty.
			related_products_container.getChildAt(0).setVisibility(View.VISIBLE);
			related_products_container.getChildAt(1).setVisibility(View.GONE);
		}
		 try
         {
				  // The adapter is set only when at least one product was loaded, so an empty
				  // result leaves the grid as it was.
				  if (list != null && list.size() > 0)
				  {
						    ProductArrayAdapter catalogPageAdapter = new ProductArrayAdapter(
									context, list, false);
						    
						    // rootView must already be inflated; a null rootView or missing grid
						    // throws here and the catch only prints it.
						    GridView   mListView = (GridView)rootView.findViewById(R.id.related_products_grid);
						    
						    mListView.setAdapter(catalogPageAdapter);
				  }
        }
        catch(Exception ex)
        {
	             ex.printStackTrace();
        }
			 }
			 else
			 {
				 if(related_products_container!=null)
					 related_products_container.setVisibility(View.GONE);
			 }
			 // Both cursors are closed on either branch, including when there are no related rows.
			 if(itemCursor!=null) itemCursor.close();
			 if(cursor!=null) cursor.close();
	}
	
	
	/**
	 * Binds the pager inside view to adapter with the given effect and a 5 pixel page margin,
	 * keeps it in mJazzySlider too, and links the circle indicator to it; both ids must exist in
	 * view or these calls throw.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter adapter, View view) {
       mJazzy = (JazzyViewPager) view.findViewById(R.id.jazzy_pager);
       mJazzy.setTransitionEffect(effect);
       Log.d(TAG, "Home setupJazziness " + effect);
       
       mJazzy.setAdapter(adapter);
       mJazzy.setPageMargin(5);
       
       
       mJazzySlider = mJazzy;
       mIndicator = null;
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mJazzy);
		
		
   }

	 public ProductItem getCurrentProductItem() {
        return null;
    }

		/**
		 * Requests CALL_PHONE through Dexter; a rationale prompt continues the request at once, so
		 * the request repeats until it is granted or permanently denied.
		 */
		private void checkMermissionCall() {
			Dexter.withActivity(context)
					.withPermissions(
							Manifest.permission.CALL_PHONE
					).withListener(new MultiplePermissionsListener() {
				@Override
				public void onPermissionsChecked(MultiplePermissionsReport report) {
					if (report.isAnyPermissionPermanentlyDenied()) {
					} else if (report.areAllPermissionsGranted()) {

					}
					else
					{
						// Denied but not permanently: ask again
						checkMermissionCall();
					}
				}
				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
					token.continuePermissionRequest();
				}
			}).check();
		}

	/**
	 * Closes c when it is not null and swallows only IOException; any other exception still
	 * propagates.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	private void displayHorizontalGallery() {
    }
}
