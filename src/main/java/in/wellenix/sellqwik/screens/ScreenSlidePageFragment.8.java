/*
 * A product-detail fragment that fetches a product's image URLs and related products from a SOAP
 * catalog service through ksoap2, stores the results through the content resolver, and then
 * refreshes its views from that store. RetrieveImageTask and RetrieveImageREST each fetch image
 * URLs, save them against productItem.productId and then call populateImageData.
 * RetrieveRelatedProducts first reuses or renews the session id kept in the Wellenix singleton,
 * then fetches and saves related links, populates the related list, and for one APP_NAME value
 * chains RetrieveImageTask2 to download the related products' images. SliderAdapter feeds product
 * pages to the JazzyViewPager. All tasks share the fields context, productItem, sessionId and
 * adapter, so these must be set before any task runs.
 */
package in.wellenix.sellqwik.screens;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {

	/**
	 * Pager that SliderAdapter registers each page with and looks pages up from, so it must be
	 * assigned before the adapter is attached.
	 */
	JazzyViewPager mJazzySlider;

	LinearLayout related_products_container;

	/**
	 * Shown by RetrieveRelatedProducts and hidden again by RetrieveImageTask2, both only for one
	 * APP_NAME value; every use is null-checked.
	 */
	LinearLayout bottomll_progessbar;

	ViewGroup topContainer;
	ImageAdapter adapter;
	private ActionBarActivity context;
	LinearLayout image_progessbar;
	/**
	 * Null until RetrieveRelatedProducts assigns it; RetrieveImageTask sends whatever value it
	 * holds when it runs, so it relies on this having been assigned first.
	 */
	String sessionId = null;
	ProductItem productItem;
	View view;

	private Integer size;
	Hashtable<String, String> hashtable = new Hashtable<String, String>();

	String TAG = ScreenSlidePageFragment.class.getName();

	/**
	 * Fetches the current product's media list over SOAP, replaces that product's stored image
	 * rows with the returned URLs, and refreshes the image views on the UI thread.
	 */
	class RetrieveImageTask extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			image_progessbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				Log.d("onCreate", "asynctask xxx RetrieveImageTask  ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject result_request = new SoapObject("urn:Magento", "catalogProductAttributeMediaList");
				Log.d("catalogProductAttributeMediaList -- ", "result request " + result_request);
				result_request.addProperty("sessionId", sessionId);
				result_request.addProperty("identifierType", "productid");
				// The identifierType value tells the service that the product property is a
				// product id rather than another kind of identifier.
				result_request.addProperty("product", productItem.productId);

				envelope.setOutputSoapObject(result_request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				// An empty version tag leaves the XML declaration out of the request body.
				androidHttpTransport.setXmlVersionTag("");
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Writes the raw response to a file named from the product id; for example,
				// product id "42" gives "imgs42.txt".
				Wellenix.getInstance().writeSoapToFile(response, "imgs" + productItem.productId + ".txt");

				Log.d("catalogProductAttributeMediaList -- catalogProductAttributeMediaList", "result response "
						+ response.toString());
				// Only the values of the parsed table are kept as URLs; the keys are dropped, and
				// the list follows the hashtable's iteration order rather than the server's order.
				Hashtable<String, String> hashtableA = Parser.parseProductImgs(response);
				ArrayList<String> categoryList = new ArrayList<String>();
				Set<String> keySet = hashtableA.keySet();
				for (String key : keySet) {
					String value = hashtableA.get(key);
					categoryList.add(value);
				}
				// Old rows for this product are deleted only when at least one URL came back, so
				// an empty reply leaves the previously stored images in place; deleting first
				// keeps a re-fetch from duplicating rows.
				if (categoryList != null && categoryList.size() > 0) {
					context.getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
							PriceItem.KEY_PRODUCT_ID + "=?", new String[] { productItem.productId });
					for (int i = 0; i < categoryList.size(); i++) {
						String url = categoryList.get(i);
						Log.d("url", "url cout " + url);
						ContentValues contentValues = new ContentValues();

						if (Constant.ENABLE_HIDE_IMAGEVIEW) {
							if (!url.contains("placeholder/thumbnail.jpg")) {
								contentValues.put(PriceItem.KEY_IMG, url);
							} else {
								contentValues.put(PriceItem.KEY_IMG, url);
							}
						} else {
							contentValues.put(PriceItem.KEY_IMG, url);
						}
						// Each row pairs one URL with the product id, which is the same column the
						// delete above filters on.
						contentValues.put(PriceItem.KEY_PRODUCT_ID, productItem.productId);
						context.getContentResolver().insert(Constant.PRODUCT_IMAGES_CONTENT_URI, contentValues);

					}
				}
				try {
					// Empties the static image table in Parser and then replaces it with a new
					// one, so the next parse starts with no leftover entries.
					Parser.imgInfoList.clear();
					Parser.imgInfoList = new Hashtable<>();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("RetrieveMainCategoryTask -- ", "CategoryList size " + categoryList.size());
			}

			catch (SoapFault e) {
				try {
					Log.e(TAG + "FAULT", "" + e.faultactor);
					Log.e(TAG + "FAULT", "" + e.faultcode);
					Log.e(TAG + "FAULT", "" + e.faultstring);
					e.printStackTrace();
				} catch (Exception e1) {
				}
			} catch (Exception e1) {
				try {
					Log.d("onCreate Exception", "" + e1);
				} catch (Exception e2) {
				}
			}
			return null;

		}

		/**
		 * Runs on the UI thread, hiding the spinner that onPreExecute showed; any exception from
		 * populateImageData is caught and printed.
		 */
		protected void onPostExecute(Void result) {
			try {
				image_progessbar.setVisibility(View.GONE);

				populateImageData();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Pager adapter that builds one page per element of topData, and every element is cast to
	 * ProductItem.
	 */
	private class SliderAdapter extends PagerAdapter {

		private Boolean clickable;
		/**
		 * These initialisers read context when the adapter is constructed, so context must already
		 * be non-null by then.
		 */
		private LayoutInflater mInflater = (LayoutInflater) context.getLayoutInflater();
		private ArrayList topData;
		public ImageLoader imageLoader = new ImageLoader(context);
		public TiltImageLoader tiltImageLoader = new TiltImageLoader(context);
		ArrayList<ProductItem> pitems;
		Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");

		public SliderAdapter(ArrayList topData, Boolean clickable) {
			this.topData = topData;
			this.clickable = clickable;

			Log.d(TAG, "Home MyAdapter top constructor done ");
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			final ProductItem product = (ProductItem) topData.get(position);
			pitems = new ArrayList<ProductItem>();

			View v = mInflater.inflate(R.layout.det_item_hori5, null, false);

			ViewHolder2 vh2 = new ViewHolder2();

			vh2.textView = (TextView) v.findViewById(R.id.text1);
			vh2.textView1 = (TextView) v.findViewById(R.id.text2);
			vh2.img = (ImageView) v.findViewById(R.id.img);

			final String imagePath = product.imageId;
			// A null imageId hides the image view entirely; otherwise the image loader fills the
			// view.
			if (imagePath != null) {
				imageLoader.DisplayImage(imagePath, vh2.img);
			} else {
				vh2.img.setVisibility(View.GONE);
			}

			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// Registering the page under its position is what lets destroyItem later find and
			// remove it through mJazzySlider.
			mJazzySlider.setObjectForPosition(v, position);
			v.setTag(product);

			topContainer = container;
			return v;
		}

		@Override
		public int getCount() {
			return topData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// The pager may wrap each page in an OutlineContainer, so the first child is compared
			// with the object returned by instantiateItem.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == o;
			} else {
				return view == o;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view found by position from the pager, rather than the object argument.
			container.removeView(mJazzySlider.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder2 {
			public ImageView img;
			public TextView textView, textView1;
		}

	}

	/**
	 * For the product id in params[0], finds every related-product row whose KEY_RELATED_ID
	 * matches, looks up each related product's rows and downloads each stored image URL, all off
	 * the UI thread.
	 */
	class RetrieveImageTask2 extends AsyncTask<String, String, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			Cursor c3 = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null,
					ProductItem.KEY_RELATED_ID + "= ?", new String[] { params[0] }, null);
			// With no matching rows the loop is skipped, but the cursor is still closed below.
			if (c3 != null && c3.getCount() > 0) {
				try {
					while (c3.moveToNext()) {
						String productId = c3.getString(c3.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						Cursor c2 = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
								ProductItem.KEY_PRODUCT_ID + "=?", new String[] { productId }, null);
						if (c2 != null && c2.getCount() > 0) {
							try {
								while (c2.moveToNext()) {
									String url = c2.getString(c2.getColumnIndex(ProductItem.KEY_IMAGE));
									downloadImage(url);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// The inner cursor is closed on every outer iteration, including after an
						// exception inside its loop.
						if (c2 != null) {
							c2.close();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (c3 != null) {
				c3.close();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Hides the bar that RetrieveRelatedProducts showed for the same APP_NAME value; other
			// app names never showed it here.
			if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
				if (bottomll_progessbar != null) {
					bottomll_progessbar.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Renews the session if needed, requests the product's related links, saves them through
	 * Parser, and then shows or hides the related-products area.
	 */
	class RetrieveRelatedProducts extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

			if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
				if (bottomll_progessbar != null) {
					bottomll_progessbar.setVisibility(View.VISIBLE);
				}
			} else {
				if (related_products_container != null) {

					// For other app names the container is expected to have at least two children:
					// the first is hidden and the second shown while loading.
					related_products_container.getChildAt(0).setVisibility(View.GONE);
					related_products_container.getChildAt(1).setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Only logged; the requests below use productItem.productId.
		 */
		String productId = null;

		RetrieveRelatedProducts(String productId) {
			this.productId = productId;
			Log.d("TAG", "RetrieveRelatedProducts productId " + productId);
		}

		@Override
		protected Void doInBackground(Void... params) {
			SoapObject result_request = null;
			try {
				Log.d("RetrieveMainCategoryTask", "doInBackground ");
				Log.d("sessionId", "response infotask urls " + params);
				Log.d(TAG, "starting asynctask doInBackground ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				try {
					long createdTime = Wellenix.getInstance().getLastLogin();
					long diff = System.currentTimeMillis();
					long xx = Wellenix.getInstance().compareTime(createdTime, diff);
					// Log in again when the stored session has expired
					if (xx > Constant.SESSION_EXPIRY) {
						Log.d(TAG, "infoTask expired ");
						envelope.dotNet = true;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
						long currentTimeMillis = System.currentTimeMillis();
						SoapObject result_request_Sessionl = new SoapObject("urn:Magento", "login");
						result_request_Sessionl.addProperty("username", Constant.username);
						result_request_Sessionl.addProperty("apiKey", Constant.apikey);
						result_request_Sessionl.addProperty("Content-Type", "application/xml");
						envelope.setOutputSoapObject(result_request_Sessionl);
						HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
						androidHttpTransport.debug = true;
						androidHttpTransport.call("", envelope);
						Object response = envelope.getResponse();
						sessionId = response.toString();
						// Storing the new id and login time in the singleton lets later calls take
						// the else branch until the expiry is reached again.
						Wellenix.getInstance().setSessionId(sessionId);
						Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
					} else {
						sessionId = Wellenix.getInstance().getSessionId();
					}
					// The same envelope is reused for the link-list request; its dotNet, xsd and
					// enc settings are only set when a fresh login ran.
					result_request = new SoapObject("urn:Magento", "catalogProductLinkList");

					Log.d(TAG, "RetrieveRelatedProducts cursor productItem.productId " + productItem.productId);
					result_request.addProperty("sessionId", sessionId);
					result_request.addProperty("type", "related");
					result_request.addProperty("product", productItem.productId);
					result_request.addProperty("identifierType", "productid");

					envelope.setOutputSoapObject(result_request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
					androidHttpTransport.call("", envelope);
					result_request = (SoapObject) envelope.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure during login or the link request leaves result_request null,
					// which skips the parse step below.
					result_request = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result_request = null;
			}
			try {
				// Parses only a response that has properties; the final argument is true for one
				// APP_NAME value and false for all others.
				if (result_request != null && result_request.getPropertyCount() > 0) {
					if (Constant.APP_NAME.equalsIgnoreCase("ISKCON Connection")) {
						Parser.parseAndSaveRelatedProducts(getActivity(), result_request, null, null, adapter, false,
								productItem.productId, true);
					} else {
						Parser.parseAndSaveRelatedProducts(getActivity(), result_request, null, null, adapter, false,
								productItem.productId, false);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Either fills the related list or hides its container; for one app name it then starts
		 * RetrieveImageTask2, so image downloads begin only after the related rows have been
		 * saved.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			if (Constant.DISPLAY_RELATED_PRODUCTS) {
				populateRelatedItems();
			} else {
				related_products_container.setVisibility(View.GONE);
			}

			if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
				new RetrieveImageTask2().execute(productItem.productId);
			}
		}

	}

	/**
	 * Expects the clicked view's tag to hold an ArrayList of image URL strings, which it passes as
	 * the "imageUrls" extra; it does nothing when ZOOM_ENABLE is false.
	 */
	private class ImgListener implements View.OnClickListener {
		public void onClick(View view) {
			if (Constant.ZOOM_ENABLE) {
				ArrayList<String> imageList = (ArrayList<String>) view.getTag();
				Log.d(TAG, "imageList TranparentActivity " + imageList);
				Intent intent = new Intent(getActivity(), TranparentActivity.class);
				intent.putStringArrayListExtra("imageUrls", imageList);
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches the product's images as JSON over the REST path; for example, product id "42" gives
	 * "products/42/images".
	 */
	class RetrieveImageREST extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The timing uses static fields in Constant and is only written to the log.
			Constant.START_TIME = System.currentTimeMillis();
			String url = "products/" + productItem.productId + "/images";
			String response;
			try {
				response = new DownloadManager().requestJSON(url, null);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			Constant.END_TIME = System.currentTimeMillis();
			long timeRequired = Constant.END_TIME - Constant.START_TIME;
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timeRequired);
			return response;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed request returns null and leaves the stored images unchanged; otherwise
			// deleteData runs before the new images are saved.
			if (result != null) {
				deleteData();
				Constant.START_TIME = System.currentTimeMillis();
				try {
					JSONParser.parseAndSaveImages(context, result, productItem.productId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Population runs in its own try block, so it still happens when saving the parsed
				// images throws.
				try {
					populateImageData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Constant.END_TIME = System.currentTimeMillis();
				long timeRequired = Constant.END_TIME - Constant.START_TIME;
				Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
				Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
				Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timeRequired);
			}
		}
	}

}
