/*
 * Shows one product's details: its name and description from the product provider, up to five
 * price and size slots from cached price rows, and a gallery of cached image URLs whose clicked
 * item is loaded into the image switcher. When no price rows are cached on the first pass,
 * RetrieveFeedTask logs in over SOAP, fetches tier prices and inserts them. If no image rows are
 * cached, it then starts RetrieveImageTask with the session id, and that task inserts the image
 * URLs. Each task ends by calling populateData(false), which re-reads the cache. urlDetails is
 * shared by populateData, the gallery adapter and the click listener.
 */
package in.wellenix.sellqwik.screens;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProductDetailsActivity1 extends BaseActivity implements
		ViewSwitcher.ViewFactory {

	/**
	 * Main image view; its child ImageViews come from makeView, and both gallery clicks and
	 * populateData load URLs into its current child.
	 */
	private ImageSwitcher imageSwitcher;

	ProductItem productItem;

	/**
	 * Price rows read by populateData; each pass appends the rows it reads here.
	 */
	ArrayList<PriceItem> productDetails;
	/**
	 * Image URLs in cursor order; the adapter's count and positions index this list, so it must
	 * change only before notifyDataSetChanged.
	 */
	ArrayList<String> urlDetails;

	/**
	 * Child 0 is shown while RetrieveImageTask runs; child 1 is shown once images are cached or
	 * that task ends.
	 */
	ViewSwitcher view1;

	/**
	 * Loader for gallery thumbnails, used by ImageAdapter.getView.
	 */
	ImageLoader imageLoader;
	/**
	 * Loader for the large image in imageSwitcher.
	 */
	ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);

		// The "item" extra must be a ProductItem; its productId keys all three provider queries
		// and both SOAP requests, and a missing extra fails at the next line.
		productItem = (ProductItem) getIntent().getSerializableExtra("item");

		productDetails = new ArrayList<PriceItem>();
		urlDetails = new ArrayList<String>();

		Log.e("JJJJJJJJJJJJJJJJJ", productItem.productId);

		// Only the first matching product row is used; a missing row leaves the name and category
		// views as laid out.
		Cursor cursor = getContentResolver().query(
				Constant.PRODUCT_CONTENT_URI,
				null,
				ProductItem.KEY_PRODUCT_ID + "=?",
				new String[] { productItem.productId },
				null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			String name = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_NAME));
			// The description column is what fills the category text view.
			String category = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));

			((TextView) findViewById(R.id.txt_brand_name)).setText(name);
			((TextView) findViewById(R.id.txt_brand_category)).setText(category);
		}
		// A non-null but empty cursor skips the block above, so it is closed here instead.
		if (cursor != null) {
			cursor.close();
		}

		view1 = (ViewSwitcher) findViewById(R.id.switcher11);

		imageLoader = new ImageLoader(this);

		imageSwitcher = (ImageSwitcher) this.findViewById(R.id.switcher1);
		// The factory must be set before the switcher needs views; it calls makeView for its two
		// children.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		loader = new ImageLoader(this);

		Gallery gallery = (Gallery) findViewById(R.id.gallery1);
		// The adapter must exist before populateData runs, because populateData calls
		// notifyDataSetChanged on it.
		adapter = new ImageAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v,
					int position, long id) {
				// The position indexes urlDetails the same way the adapter does, so the clicked
				// thumbnail's URL loads into the switcher's visible child.
				loader.DisplayImage(urlDetails.get(position), (ImageView) imageSwitcher.getCurrentView());
			}
		});

		// Passing true allows a network fetch when no price rows are cached.
		populateData(true);
    }
	
	/**
	 * Called by the ImageSwitcher to build each of its children: a black, full-size ImageView that
	 * scales images to fit inside it.
	 */
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}
	
	/**
	 * Set in onCreate before populateData first uses it.
	 */
	ImageAdapter adapter;
	
	/**
	 * Fills at most five price and size slots from the first five cached rows, in cursor order;
	 * rows past the fifth still go into productDetails. If no price rows are cached and fromDb
	 * is true, RetrieveFeedTask is started to fetch them.
	 */
	public void populateData(boolean fromDb) {
		
		ArrayList<PriceItem> urDetail = new ArrayList<PriceItem>();
		
		Cursor cursor = getContentResolver().query(
				Constant.PRODUCT_DETAILS_CONTENT_URI,
				null,
				PriceItem.KEY_PRODUCT_ID + "=?",
				new String[] { productItem.productId },
				null);
		
		// moveToNext starts from before the first row, so the loop visits every row.
		if (cursor != null && cursor.getCount() > 0) {

			// Row counter that picks the UI slot: row 0 fills txt_price1/txt_size1, and so on up
			// to row 4.
			int i = 0;
			
			while (cursor.moveToNext()) {
				PriceItem item = new PriceItem();
				item.setPrice(cursor.getString(cursor
						.getColumnIndex(PriceItem.KEY_PRICE)));
				item.setQuantity(cursor.getString(cursor
						.getColumnIndex(PriceItem.KEY_QTY)));
				item.setSize(cursor.getString(cursor
						.getColumnIndex(PriceItem.KEY_SIZE)));
				
				// Example: with three cached rows, i takes 0, 1 and 2, so slots 1 to 3 are filled
				// and made visible while slots 4 and 5 stay as laid out.
				if (i == 0) {
					
					TextView price = ((TextView) findViewById(R.id.txt_price1));
					TextView size = (TextView) findViewById(R.id.txt_size1);
					
					price.setText(item.getPrice());
					size.setText(item.getSize());
					
					price.setVisibility(View.VISIBLE);
					size.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					
					TextView price = ((TextView) findViewById(R.id.txt_price2));
					TextView size = (TextView) findViewById(R.id.txt_size2);
					
					price.setText(item.getPrice());
					size.setText(item.getSize());
					
					price.setVisibility(View.VISIBLE);
					size.setVisibility(View.VISIBLE);
				}
				
				if (i == 2) {
					
					TextView price = ((TextView) findViewById(R.id.txt_price3));
					TextView size = (TextView) findViewById(R.id.txt_size3);
					
					price.setText(item.getPrice());
					size.setText(item.getSize());
					
					price.setVisibility(View.VISIBLE);
					size.setVisibility(View.VISIBLE);
				} else if (i == 3) {
					
					TextView price = ((TextView) findViewById(R.id.txt_price4));
					TextView size = (TextView) findViewById(R.id.txt_size4);
					
					price.setText(item.getPrice());
					size.setText(item.getSize());
					
					price.setVisibility(View.VISIBLE);
					size.setVisibility(View.VISIBLE);
				}
				
				if (i == 4) {
					
					TextView price = ((TextView) findViewById(R.id.txt_price5));
					TextView size = (TextView) findViewById(R.id.txt_size5);
					
					price.setText(item.getPrice());
					size.setText(item.getSize());
					
					price.setVisibility(View.VISIBLE);
					size.setVisibility(View.VISIBLE);
				}
				
				productDetails.add(item);
				
				i++;
			}
			
		} else if (fromDb) {
			// A cache miss on the first pass starts the network fetch, and that task calls
			// populateData again when it ends. Later passes do not start another fetch.
			new RetrieveFeedTask().execute();
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// Image rows are read on every pass, whether or not price rows were found.
		Cursor cursor1 = getContentResolver().query(
				Constant.PRODUCT_IMAGES_CONTENT_URI,
				null,
				PriceItem.KEY_PRODUCT_ID + "=?",
				new String[] { productItem.productId },
				null);
		
		if (cursor1 != null && cursor1.getCount() > 0) {

			// Cached images exist, so the image child of view1 is shown.
			view1.setDisplayedChild(1);
			
			urlDetails.clear();
			while (cursor1.moveToNext()) {
				PriceItem item = new PriceItem();
				item.setUrl(cursor1.getString(cursor1.getColumnIndex(PriceItem.KEY_IMG)));
				
				// The list is cleared above, so each call to populateData rebuilds it from the
				// cached URLs.
				urlDetails.add(item.getUrl());
			}
			
		}
		
		if (cursor1 != null) {
			cursor1.close();
		}
		
		// Refreshes the gallery from urlDetails even when no image rows were found.
		adapter.notifyDataSetChanged();
		
		// The first cached URL becomes the default large image.
		if (urlDetails.size() > 0) {
			loader.DisplayImage(urlDetails.get(0), (ImageView) imageSwitcher.getCurrentView());
		}
	}

	@SuppressWarnings("ucd")
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public ImageAdapter(Context localContext) {
            context = localContext;
            inflater = ProductDetailsActivity1.this.getLayoutInflater();
        }

        public int getCount() {
            return urlDetails.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	// Creates a new 150x120 ImageView on every call rather than reusing convertView.
        	ImageView picturesView = new ImageView(context);
            picturesView.setScaleType(ImageView.ScaleType.FIT_XY);
            picturesView.setLayoutParams(new Gallery.LayoutParams(150, 120));

            String url = urlDetails.get(position);
            // A null URL leaves the thumbnail blank.
            if (url != null) {
            	Log.e("----------------------------", url);
                imageLoader.DisplayImage(url, picturesView);
            }

            return picturesView;
        }

    }
    
    /**
     * Returns true without adding any items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	/**
	 * Fetches product image URLs with the session id passed as urls[0], stores each as a row in
	 * the images provider, then re-reads the cache.
	 */
	class RetrieveImageTask extends AsyncTask<String, Void, Void> {

		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the fetch and shows child 0 of view1.
			view1.setDisplayedChild(0);
		}

		protected Void doInBackground(String... urls) {
			try {
				Log.d("onCreate", "asynctask doInBackground " + " ");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject requestImage = null;

				requestImage = new SoapObject("urn:Magento",
						"catalogProductAttributeMediaList");
				Log.d("catalogProductAttributeMediaList -- ", "result request "
						+ requestImage);

				// urls[0] is the session id that RetrieveFeedTask obtained from login.
				requestImage.addProperty("sessionId", urls[0]);
				requestImage.addProperty("identifierType", "productid");
				requestImage.addProperty("product", productItem.productId);
				
				envelope.setOutputSoapObject(requestImage);

				HttpTransportSE aht = new HttpTransportSE(Constant.URL);
				aht.setXmlVersionTag("");
				aht.debug = true;
				aht.call("", envelope);

				SoapObject resp;
				resp = (SoapObject) envelope.getResponse();
				Log.d("catalogProductAttributeMediaList -- catalogProductAttributeMediaList",
						"result response " + resp.toString());

				// The values are copied out of a Hashtable, so the insert order follows the
				// table's key iteration, not the server's response order.
				Hashtable<String,String> hashtable = Parser.parseProductImgs(resp);

				ArrayList<String> parsedArray = new ArrayList<String>();
				for(String key : hashtable.keySet())
		        {
					parsedArray.add(hashtable.get(key));
		        }

				if (parsedArray != null && parsedArray.size() > 0) {

					for (int i = 0; i < parsedArray.size(); i++) {
						String item = parsedArray.get(i);
						
						Log.d("url", "url " + item);
						
						// One row per URL, keyed by product id, which is the key populateData
						// queries on.
						ContentValues values = new ContentValues();
						values.put(PriceItem.KEY_IMG, item);
						values.put(PriceItem.KEY_PRODUCT_ID, productItem.productId);
						
						getContentResolver().insert(
								Constant.PRODUCT_IMAGES_CONTENT_URI,
								values);
					}
					
				}

				try {
					// Parser.imgInfoList is static shared state; it is emptied and replaced once
					// the URLs are stored.
					Parser.imgInfoList.clear();
					Parser.imgInfoList = new Hashtable<String, String>();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.d("RetrieveMainCategoryTask -- ", "CategoryList size "
						+ parsedArray.size());
				return null;
			} catch (Exception e) {
				Log.d("onCreate Exception", "" + e);
				return null;
			} finally {
			}
		}

		protected void onPostExecute(Void result) {
			try {
				view1.setDisplayedChild(1);
				
				// false keeps an empty price table from starting another RetrieveFeedTask.
				populateData(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Result of RetrieveFeedTask: the login session id and a status of "true" once the price call
	 * has returned; a null res means the fetch failed.
	 */
	class res {
		String sessionId;
		String status;
	}

	/**
	 * Shows a progress dialog, logs in, fetches tier prices into the price-details provider, and
	 * then starts the image fetch if no images are cached.
	 */
	class RetrieveFeedTask extends AsyncTask<String, Void, res> {

		private Exception exception;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ProductDetailsActivity1.this);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		protected res doInBackground(String... urls) {
			res response = new res();

			try {
				Log.d("onCreate", "asynctask doInBackground " + " ");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				String sessionId = null;
				SoapObject request = null;

				long begintime = System.currentTimeMillis();
				request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", "YOUR_API_USER");
				request.addProperty("apiKey", "YOUR_API_KEY");

				envelope.setOutputSoapObject(request);
				// The same envelope and transport serve both calls; the output object is replaced
				// before the second call.
				HttpTransportSE aht = new HttpTransportSE(Constant.URL);
				aht.setXmlVersionTag("");
				aht.call("", envelope);

				Object sop = envelope.getResponse();
				Log.d("sessionId", "result id received");
				// The session id is the string form of the login response and is sent with the
				// tier price request.
				sessionId = sop.toString();
				response.sessionId = sessionId;

				long elapsedTime = System.currentTimeMillis() - begintime;

				Log.d("sessionId", "response login reqtime  " + elapsedTime);

				begintime = System.currentTimeMillis();

				request = new SoapObject("urn:Magento",
						"catalogProductAttributeTierPriceInfo");

				request.addProperty("product", productItem.productId);

				request.addProperty("identifierType", "productid");
				request.addProperty("sessionId", sessionId);

				envelope.setOutputSoapObject(request);

				aht.call("", envelope);
				SoapObject resp = null;
				resp = (SoapObject) envelope.getResponse();
				Log.d("onCreate", "response " + resp);

				elapsedTime = System.currentTimeMillis() - begintime;

				Log.d("sessionId", "response data reqtime  " + elapsedTime);

				// The status is set before parsing, so it is "true" even when the response holds
				// no prices.
				response.status = "true";

				if (resp != null) {
					Parser parser = new Parser();

					ArrayList<PriceItem> priceDetails = parser
							.parseTierPrice(resp);

					if (priceDetails != null && priceDetails.size() > 0) {

						Log.d("onCreate",
								"PriceItem change size "
										+ priceDetails.size());

						for (int i = 0; i < priceDetails.size(); i++) {
							PriceItem item = priceDetails.get(i);
							if (item != null) {
								Log.d("onCreate", "PriceItem change Price "
										+ item.getId());
								Log.d("onCreate", "PriceItem change index "
										+ i);

								ContentValues values = new ContentValues();
								values.put(PriceItem.KEY_PRODUCT_ID, productItem.productId);
								values.put(PriceItem.KEY_PRICE, item.getPrice());
								// The size column is filled from the parsed item's id, so the size
								// slots show that id.
								values.put(PriceItem.KEY_SIZE, item.getId());
								values.put(PriceItem.KEY_QTY, item.getQuantity());
								// The index is stored as the decimal string of i, so the first
								// price gets "0".
								values.put(PriceItem.KEY_INDEX, "" + i);

								getContentResolver()
										.insert(Constant.PRODUCT_DETAILS_CONTENT_URI,
												values);

							}
						}

					}

				}

				return response;
			} catch (Exception e) {
				Log.d("onCreate Exception", "" + e);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A null result makes onPostExecute skip the image fetch.
				return null;
			} finally {
			}
		}

		protected void onPostExecute(res result) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				if (result != null) {
					// Index 0 carries the session id and index 1 the status; RetrieveImageTask
					// reads only index 0.
					String url[] = new String[2];
					url[0] = result.sessionId;
					url[1] = result.status;
					
					Cursor cursor1 = getContentResolver().query(
							Constant.PRODUCT_IMAGES_CONTENT_URI,
							null,
							PriceItem.KEY_PRODUCT_ID + "=?",
							new String[] { productItem.productId },
							null);
					
					// If images are already cached, no image fetch is started.
					if (cursor1 != null && cursor1.getCount() > 0) {
						
					} else {
						RetrieveImageTask retrieveimage = new RetrieveImageTask();
						retrieveimage.execute(url);
					}
					if (cursor1 != null) {
						cursor1.close();
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs even after a failed fetch; passing false keeps an empty price table from
			// starting another RetrieveFeedTask.
			populateData(false);
		}
	}

}
