/*
 * Shows one product, passed in the launching intent, as a full-width popup anchored to the bottom
 * of the screen, with its image, name and category image, plus a horizontal strip of category
 * tiles that group the product's related products. Related products are read from a content
 * provider and grouped by category id into productCount. If none are stored and the network is up,
 * a background task (SOAP or REST, chosen by a constant) fetches and saves them, then calls
 * populateData again to rebuild the strip. productCount is the state the adapters and click
 * listeners read, so it must be filled before populateClickItems builds the strip.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MarkerPopupActivity extends Activity implements ViewSwitcher.ViewFactory {
	/**
	 * productList is only a scratch reference to the list most recently created for a new category
	 * inside productCount; bmaplist holds the list last sent to MapActivity2.
	 */
	ArrayList<ProductItem> productList, blist, bmaplist;
	ProductItem item;
	TextView marker_title;
	ImageView marker_img, cat_img;
	LinearLayout rating_layout, list_popup;
	ImageLoader imageLoader;
	String title;
	String productId;
	/**
	 * Maps category id to the related products in that category. As a TreeMap it iterates keys in
	 * string order, so ids "12" and "3" produce tiles in the order "12", "3".
	 */
	Map<String, ArrayList<ProductItem>> productCount;
	/**
	 * Passed through unchanged to ProductDetailsActivityWithPager when the popup is tapped.
	 */
	boolean isRelatedProduct;
	LinearLayout related_progessbar;
	/**
	 * Filled by the SOAP task, either from a fresh login or from the session stored in Wellenix.
	 */
	String sessionId = null;
	private static final String TAG = MarkerPopupActivity.class.getName();

	/**
	 * Lays out the popup, loads the product and category images, then fills the related-products
	 * strip; the intent must carry a ProductItem under "item", otherwise item.catId below throws a
	 * NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.marker_popup_layout);

		related_progessbar = (LinearLayout) findViewById(R.id.related_progessbar);
		productCount = new TreeMap<String, ArrayList<ProductItem>>();
		item = (ProductItem) getIntent().getSerializableExtra("item");
		isRelatedProduct = getIntent().getBooleanExtra("isRelatedProduct",
				false);
		String img_url = null;

		// Moving the window to the bottom and making it match the parent's width with wrapped
		// height turns this activity into a strip across the bottom of the screen instead of a
		// full page.
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		list_popup = (LinearLayout) findViewById(R.id.marker_popup);
		rating_layout = (LinearLayout) findViewById(R.id.rating_layout);
		marker_img = (ImageView) findViewById(R.id.marker_img);
		cat_img = (ImageView) findViewById(R.id.cat_img);
		marker_title = (TextView) findViewById(R.id.marker_title);

		// Looks up the item's category so its image can stand in for the product image; when
		// several rows match, the loop keeps the last row's image.
		Cursor cursor = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI,
				null,
				CategoryItem.KEY_CATEGORY_ID + "= ?",
				new String[] { item.catId }, null);

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String imageId = cursor.getString(cursor
						.getColumnIndex(CategoryItem.KEY_IMAGE));
				String name = cursor.getString(cursor
						.getColumnIndex(CategoryItem.KEY_NAME));

				img_url = imageId;
			}
		}
		if (cursor != null)
			cursor.close();

		imageLoader = new ImageLoader(MarkerPopupActivity.this);
		// The product's own image wins; only when item.imageId is null is the category image used.
		// NO_CACHE makes Picasso skip its disk cache for these loads.
		if (item.imageId != null)
			Picasso.with(getApplicationContext()).load(item.imageId)
					.networkPolicy(NetworkPolicy.NO_CACHE).into(marker_img);
		else
			Picasso.with(getApplicationContext()).load(img_url)
					.networkPolicy(NetworkPolicy.NO_CACHE).into(marker_img);

		list_popup.setBackgroundColor(getResources().getColor(android.R.color.white));
		marker_title.setText(item.name);

		// Tapping anywhere on the popup opens the full product view with the same item.
		list_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarkerPopupActivity.this,
						ProductDetailsActivityWithPager.class);
				intent.putExtra("isRelatedProduct", isRelatedProduct);
				intent.putExtra("item", item);
				startActivity(intent);
				// Finishing here keeps the popup from reappearing when the user backs out of the
				// details screen.
				finish();
			}
		});
		// Same category lookup, this time for the small category icon; if no row matches, or the
		// last row's image is null, the stub drawable is shown instead.
		String cat_img_url = null;
		Cursor cursor1 = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI,
				null,
				CategoryItem.KEY_CATEGORY_ID + "= ?",
				new String[] { item.catId }, null);

		if (cursor1 != null && cursor1.getCount() > 0) {
			while (cursor1.moveToNext()) {
				String imageId = cursor1.getString(cursor1
						.getColumnIndex(CategoryItem.KEY_IMAGE));
				String name = cursor1.getString(cursor1
						.getColumnIndex(CategoryItem.KEY_NAME));

				cat_img_url = imageId;
			}
		}
		if (cursor1 != null)
			cursor1.close();
		if (cat_img_url != null)
			Picasso.with(getApplicationContext()).load(cat_img_url)
					.networkPolicy(NetworkPolicy.NO_CACHE).into(cat_img);
		else
			cat_img.setBackgroundResource(R.drawable.stub);
		// Any failure while building the related strip is only logged, so the product part of the
		// popup still appears.
		try {
			populateData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the related-product rows stored for item.productId, turns each into a ProductItem and
	 * groups it by catId in productCount, then looks up each category and builds the strip. When
	 * no rows are stored, it starts a fetch whose completion calls this method again.
	 */
	public void populateData() {
		ProductItem pitem;
		Cursor cursor = getContentResolver().query(
				Constant.RELATED_PRODUCTS_CONTENT_URI,
				null,
				ProductItem.KEY_RELATED_ID + "= ?",
				new String[] { item.productId }, null);

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				try {
					pitem = new ProductItem();
					pitem.lat = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_LAT)));
					pitem.lng = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_LNG)));
					pitem.createdAt = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_CREATED_AT)));
					pitem.description = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_DESCRIPTION)));
					pitem.shortDescription = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION)));
					pitem.link = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_LINK)));
					pitem.stockavailability = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY)));
					pitem.link_label = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_LINK_LABEL)));
					// Each numeric column has its own try so that a bad value sets that field to 0
					// instead of dropping the whole product.
					try {
						pitem.discount = (cursor.getDouble(cursor
								.getColumnIndex(ProductItem.KEY_DISCOUNT)));
					} catch (Exception e) {
						pitem.discount = (0);
						e.printStackTrace();
					}

					pitem.imageId = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_IMAGE)));
					pitem.name = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_NAME)));

					try {
						pitem.price = (cursor.getDouble(cursor
								.getColumnIndex(ProductItem.KEY_PRICE)));
					} catch (Exception e) {
						pitem.price = (0);
						e.printStackTrace();
					}

					try {
						pitem.wprice = (cursor.getDouble(cursor
								.getColumnIndex(ProductItem.KEY_WPRICE)));
					} catch (Exception e) {
						pitem.wprice = (0);
						e.printStackTrace();
					}

					try {
						pitem.discountprice = (cursor
								.getDouble(cursor
										.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE)));
					} catch (Exception e) {
						pitem.discountprice = (0);
						e.printStackTrace();
					}
					pitem.productId = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_PRODUCT_ID)));
					pitem.updatedAt = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_UPDATED_AT)));
					pitem.type = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_TYPE)));
					pitem.isFav = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_ISFAV)));
					pitem.ins_time = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_TIME)));
					pitem.catId = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_CATID)));
					pitem.user = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_USER)));
					pitem.email = (cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_EMAIL)));
					// Integer.parseInt throws on a null or non-integer quantity such as "2.0"; the
					// outer catch then skips the entire row, so that product never reaches
					// productCount.
					pitem.qty = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(ProductItem.KEY_QTY)));

					// Rows arriving with catIds A, B, A produce {A: [p1, p3], B: [p2]}; the first
					// product of a category creates its list and later ones append to it.
					if (productCount.containsKey(pitem.catId))
						productCount.get(pitem.catId).add(pitem);
					else {
						productList = new ArrayList<ProductItem>();
						productList.add(pitem);
						productCount.put(pitem.catId, productList);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// The cursor is closed here on the success path and in the else branch below on the
			// empty path.
			cursor.close();

			ArrayList<CategoryItem> catlist = new ArrayList<CategoryItem>();
			// Each grouped category id is resolved to its category row; every matching row becomes
			// one tile, and a category with no stored row gets no tile even though its products
			// are grouped.
			for (Map.Entry<String, ArrayList<ProductItem>> entry : productCount
					.entrySet()) {
				String key = entry.getKey().toString();

				CategoryItem catitem;
				Cursor cursor1 = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_CATEGORY_ID + "= ?",
						new String[] { key }, null);

				if (cursor1 != null && cursor1.getCount() > 0) {
					while (cursor1.moveToNext()) {
						catitem = new CategoryItem();
						catitem.imageId = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_IMAGE)));
						catitem.category_id = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
						// id and category_id both come from the category-id column; the adapters
						// use id as the key back into productCount.
						catitem.id = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
						catitem.name = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_NAME)));

						catlist.add(catitem);
					}
				}
				cursor1.close();
			}
			// The strip is only built when at least one category resolved, so an empty result
			// leaves the gallery untouched.
			if (catlist != null && catlist.size() > 0) {
				try {
					populateClickItems(catlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (cursor != null)
				cursor.close();
			// Offline, nothing is fetched and the strip stays empty. Otherwise the constant picks
			// the SOAP task or the REST task, and both call populateData when they get a usable
			// result.
			if (Wellenix.getInstance().isInternetAvailable())
				if (!Constant.ENABLE_REST_API_RELATED_PRODUCTS)
					new RetrieveRelatedProducts().execute();
				else
					new RetrieveRelatedProductsREST().execute();
		}

	}

	/**
	 * Groups related products like populateData, but takes only the product id from each related
	 * row and reads the full product from the product table, so a related id with no product row
	 * contributes nothing.
	 */
	public void init() {
		ProductItem pitem;
		Cursor cursor = getContentResolver().query(
				Constant.RELATED_PRODUCTS_CONTENT_URI,
				null,
				ProductItem.KEY_RELATED_ID + "= ?",
				new String[] { item.productId }, null);

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String product_Id = cursor.getString(cursor
						.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				Cursor cursor1 = getContentResolver().query(
						Constant.PRODUCT_CONTENT_URI,
						null,
						ProductItem.KEY_PRODUCT_ID + "= ?",
						new String[] { product_Id }, null);

				try {
					if (cursor1 != null && cursor1.getCount() > 0) {
						while (cursor1.moveToNext()) {
							pitem = new ProductItem();
							pitem.lat = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_LAT)));
							pitem.lng = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_LNG)));
							pitem.createdAt = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_CREATED_AT)));
							pitem.description = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_DESCRIPTION)));
							pitem.shortDescription = (cursor1
									.getString(cursor1
											.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION)));
							pitem.link = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_LINK)));
							pitem.stockavailability = (cursor1
									.getString(cursor1
											.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY)));
							pitem.link_label = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_LINK_LABEL)));
							try {
								pitem.discount = (cursor1.getDouble(cursor1
										.getColumnIndex(ProductItem.KEY_DISCOUNT)));
							} catch (Exception e) {
								pitem.discount = (0);
								e.printStackTrace();
							}

							pitem.imageId = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_IMAGE)));
							pitem.name = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_NAME)));

							try {
								pitem.price = (cursor1.getDouble(cursor1
										.getColumnIndex(ProductItem.KEY_PRICE)));
							} catch (Exception e) {
								pitem.price = (0);
								e.printStackTrace();
							}

							try {
								pitem.wprice = (cursor1.getDouble(cursor1
										.getColumnIndex(ProductItem.KEY_WPRICE)));
							} catch (Exception e) {
								pitem.wprice = (0);
								e.printStackTrace();
							}

							try {
								pitem.discountprice = (cursor1
										.getDouble(cursor1
												.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE)));
							} catch (Exception e) {
								pitem.discountprice = (0);
								e.printStackTrace();
							}
							pitem.productId = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_PRODUCT_ID)));
							pitem.updatedAt = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_UPDATED_AT)));
							pitem.type = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_TYPE)));
							pitem.isFav = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_ISFAV)));
							pitem.ins_time = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_TIME)));
							pitem.catId = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_CATID)));
							pitem.user = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_USER)));
							pitem.email = (cursor1.getString(cursor1
									.getColumnIndex(ProductItem.KEY_EMAIL)));
							pitem.qty = Integer.parseInt(cursor1
									.getString(cursor1
											.getColumnIndex(ProductItem.KEY_QTY)));

							if (productCount.containsKey(pitem.catId))
								productCount.get(pitem.catId).add(pitem);
							else {
								productList = new ArrayList<ProductItem>();
								productList.add(pitem);
								productCount.put(pitem.catId, productList);
							}

						}

					}
					// The inner cursor is closed inside the try, after all its rows have been
					// read.
					cursor1.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			cursor.close();

			ArrayList<CategoryItem> catlist = new ArrayList<CategoryItem>();
			for (Map.Entry<String, ArrayList<ProductItem>> entry : productCount
					.entrySet()) {
				String key = entry.getKey().toString();

				CategoryItem catitem;
				Cursor cursor1 = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_CATEGORY_ID + "= ?",
						new String[] { key }, null);

				if (cursor1 != null && cursor1.getCount() > 0) {
					while (cursor1.moveToNext()) {
						catitem = new CategoryItem();
						catitem.imageId = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_IMAGE)));
						catitem.category_id = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
						catitem.id = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
						catitem.name = (cursor1.getString(cursor1
								.getColumnIndex(CategoryItem.KEY_NAME)));

						catlist.add(catitem);
					}
				}
				cursor1.close();
			}
			if (catlist != null && catlist.size() > 0) {
				try {
					populateClickItems(catlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (Wellenix.getInstance().isInternetAvailable())
				if (!Constant.ENABLE_REST_API_RELATED_PRODUCTS)
					new RetrieveRelatedProducts().execute();
				else
					new RetrieveRelatedProductsREST().execute();
		}

	}

	/**
	 * Lights up the first min(6, child count) children of rating_layout: four children light four
	 * stars, ten children light six. Every child is cast to ImageView, so any other view type
	 * throws a ClassCastException; null children are skipped.
	 */
	public void drawItemRatings() {

		int MAX_RATING = 6, ite_rating = 0;

		int childCount = rating_layout.getChildCount();
		if (MAX_RATING <= childCount) {
			ite_rating = MAX_RATING;
		} else if (MAX_RATING > childCount) {
			ite_rating = childCount;
		}

		for (int i = 0; i < ite_rating; i++) {
			ImageView star = (ImageView) rating_layout.getChildAt(i);

			if (star == null)
				continue;

			star.setImageResource(R.drawable.rateon);
		}
	}

	/**
	 * Fetches related products over the REST endpoint, saves them through JSONParser on the
	 * background thread, and rebuilds the strip on the UI thread when anything was parsed.
	 */
	class RetrieveRelatedProductsREST extends AsyncTask<String, Void, String> {

		ArrayList<ProductItem> productItems;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the inline loading row under the popup while the request runs.
			if (related_progessbar != null)
				related_progessbar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			// START_TIME and END_TIME are static fields on Constant, so overlapping tasks
			// overwrite each other's timings.
			Constant.START_TIME = System.currentTimeMillis();
			Map<String, String> requestParams = new HashMap<String, String>();
			// The query asks the "products" endpoint for products related to this product, marking
			// the caller as an Android client.
			requestParams.put("productid", item.productId);
			requestParams.put("related", "true");
			requestParams.put("agenttype", "android");

			String response = null;
			try {
				// A network failure is only logged and leaves response null, which onPostExecute
				// then treats as no result.
				response = (new DownloadManager())
						.requestJSON("products", requestParams);
			} catch (Exception e) {
				// Error while reading from network
				e.printStackTrace();
			}

			productItems = new ArrayList<ProductItem>();
			try {
				// The parser fills productItems and persists rows flagged as related to
				// item.productId; the size of productItems decides whether the strip is rebuilt.
				JSONParser.parseAndSaveProducts(MarkerPopupActivity.this,
						response, item.productId, productItems, null, true);
			} catch (Exception error) {
				error.printStackTrace();
			}
			Constant.END_TIME = System.currentTimeMillis();
			long timerequired = Constant.END_TIME - Constant.START_TIME;

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			related_progessbar.setVisibility(View.GONE);
			// The strip is only re-read when a response arrived and at least one product was
			// parsed; otherwise the loading row just disappears.
			if (result != null) {
				long timerequired;
				Constant.START_TIME = System.currentTimeMillis();

				if (productItems != null && productItems.size() > 0)
					populateData();
				Constant.END_TIME = System.currentTimeMillis();

				timerequired = Constant.END_TIME
						- Constant.START_TIME;
				Log.d(TAG,
						"Timer RetrieveProductsREST parser Constant.START_TIME  -- "
								+ Constant.START_TIME);
				Log.d(TAG,
						"Timer RetrieveProductsREST parser Constant.END_TIME  -- "
								+ Constant.END_TIME);
				Log.d(TAG,
						"Timer RetrieveProductsREST parser timerequired  -- "
								+ timerequired);
			}

		}
	}

	/**
	 * Fetches related products through the SOAP API, logging in first when the stored session is
	 * older than Constant.SESSION_EXPIRY, then saves the returned links through Parser.
	 */
	class RetrieveRelatedProducts extends AsyncTask<Void, Void, SoapObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (related_progessbar != null)
				related_progessbar.setVisibility(View.VISIBLE);

		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			SoapObject response = null;
			try {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				try {

					// compareTime measures how long ago the last login was; only a value above
					// SESSION_EXPIRY triggers a new login, and otherwise the stored session id is
					// reused.
					long lastlogintime = Wellenix.getInstance()
							.getLastLogin();
					long currenttime = System.currentTimeMillis();
					long diff_time = Wellenix.getInstance().compareTime(
							lastlogintime, currenttime);

					// log in again only when the stored session has expired
					if (diff_time > Constant.SESSION_EXPIRY) {
						// These envelope settings are applied only on the login path, but the same
						// envelope object carries the link-list request that follows.
						envelope.dotNet = true;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
						currenttime = System.currentTimeMillis();
						SoapObject request = new SoapObject("urn:Magento",
								"login");
						request.addProperty("username", Constant.username);
						request.addProperty("apiKey", Constant.apikey);
						request.addProperty("Content-Type", "application/xml");

						envelope.setOutputSoapObject(request);

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								Constant.URL);
						androidHttpTransport.debug = true;

						androidHttpTransport.call("", envelope);
						Object result1 = envelope.getResponse();
						// The login response's string form becomes the session id. It is saved
						// with the current time, so later tasks can reuse it until it expires.
						sessionId = result1.toString();
						Wellenix.getInstance().setSessionId(sessionId);
						Wellenix.getInstance().setLastLogin(
								System.currentTimeMillis());

					} else
						sessionId = Wellenix.getInstance().getSessionId();
					// Asks for links of type "related" for this product, identified by product id
					// rather than by SKU.
					SoapObject request = new SoapObject("urn:Magento",
							"catalogProductLinkList");
					request.addProperty("sessionId", sessionId);
					request.addProperty("type", "related");
					request.addProperty("product", item.productId);
					request.addProperty("identifierType", "productid");

					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							Constant.URL);
					androidHttpTransport.call("", envelope);
					response = (SoapObject) envelope.getResponse();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Only a response with at least one property is handed to the parser, which stores
				// it as related to item.productId.
				if (response != null && response.getPropertyCount() > 0) {
					Parser.parseAndSaveRelatedProducts(MarkerPopupActivity.this,
							response, null, null, null, false,
							item.productId, true);
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);

			related_progessbar.setVisibility(View.GONE);
			// Mirrors the check in doInBackground, so populateData runs only when some links were
			// actually received and saved.
			if (result != null && result.getPropertyCount() > 0)
				populateData();
		}
	}

	/**
	 * Binds the category list to the horizontal gallery and opens MapActivity2 with a category's
	 * products when its tile is tapped.
	 */
	public void populateClickItems(ArrayList<CategoryItem> catlist) {

		ImageAdapter adapt = new ImageAdapter(MarkerPopupActivity.this,
				getLayoutInflater(), catlist);

		// The gallery is backed by RelatedProductsAdapter with the hori_img_marker_map tile
		// layout, one tile per category.
		HorizontalListView listView = (HorizontalListView)findViewById(R.id.gallery1);
		RelatedProductsAdapter relatedProductsAdapter =new RelatedProductsAdapter(MarkerPopupActivity.this, R.layout.hori_img_marker_map, catlist);
		listView.setAdapter(relatedProductsAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tag set in RelatedProductsAdapter.getView is the category id, which selects
				// that category's list from productCount; the list travels as a serializable extra
				// under "myList".
				bmaplist = productCount.get(view
						.getTag());
				Intent intent = new Intent(MarkerPopupActivity.this,
						MapActivity2.class);
				intent.putExtra("myList", bmaplist);
				startActivity(intent);
			}

		});

	}

	/**
	 * Builds category tiles showing the name, the number of related products and the category
	 * image. Here the click is attached to the image itself, and it opens MapActivity2 with that
	 * category's products.
	 */
	public class ImageAdapter  extends BaseAdapter {
		LayoutInflater inflater;
		private ArrayList<CategoryItem> itms;
		private Context context;

		ArrayList<ProductItem> imgItems;

		public ImageAdapter(Context context, LayoutInflater inflater,
				ArrayList<CategoryItem> catlist) {
			this.inflater = inflater;
			this.itms = catlist;
			this.context = context;

		}

		public int getCount() {
			return itms.size();
		}

		/**
		 * Returns the position itself rather than the CategoryItem at that position.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = inflater.inflate(R.layout.hori_img_marker_map,
						null);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.img);
			TextView txt_img = (TextView) convertView.findViewById(R.id.txt_img);
			TextView txt_count = (TextView) convertView
					.findViewById(R.id.txt_count);
			final CategoryItem category = itms.get(position);

			txt_img.setText(category.name);
			// Each category in the list came from a productCount key, and its id was read from the
			// row selected by that key, so this lookup finds its group: three grouped products
			// show "3".
			txt_count.setText(String
					.valueOf(productCount.get(category.id).size()));

				imgItems = new ArrayList<ProductItem>();
				if (category != null && category.imageId != null)
					new ImageLoader(context).DisplayImage(category.imageId, imageView);
			

				// The image carries the category id so the click handler can find the right
				// product list.
				if (imageView != null)
					imageView.setTag(category.id);

				imageView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						bmaplist = productCount
								.get(imageView.getTag());
						Intent intent = new Intent(MarkerPopupActivity.this,
								MapActivity2.class);
						intent.putExtra("myList", bmaplist);
						startActivity(intent);
					}

				});

			
			return convertView;
		}
	}
	
	/**
	 * ArrayAdapter over the category tiles that backs the gallery. getItem and getCount read the
	 * data field, so setItems swaps the list this adapter shows without changing the list held by
	 * ArrayAdapter.
	 */
	public class RelatedProductsAdapter extends ArrayAdapter<CategoryItem> {


		Context context;
		ArrayList<CategoryItem> data;
		private LayoutInflater inflater;

		ArrayList<ProductItem> imgItems;

		public RelatedProductsAdapter(Context context, int viewResourceId, ArrayList<CategoryItem> data) {
			super(context, viewResourceId, data);
			this.context = context;
			this.data = data;
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setItems(ArrayList<CategoryItem> newData) {
			data = newData;
		}

		@Override
		public CategoryItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			this.setNotifyOnChange(true);
		}

		@Override
		public View getView(int position, View cnvtView, ViewGroup prnt) {
			if (cnvtView == null)
				cnvtView = inflater.inflate(R.layout.hori_img_marker_map, null);

			ImageView imgView = (ImageView)cnvtView.findViewById(R.id.img);
			TextView txtView = (TextView)cnvtView.findViewById(R.id.txt_img);
			TextView txt_count = (TextView)cnvtView.findViewById(R.id.txt_count);
			CategoryItem category = this.getItem(position);

			txtView.setText(category.name);
			// The count comes from the product group for this category id, so a category with five
			// related products shows "5".
			txt_count.setText(String
					.valueOf(productCount.get(category.id).size()));

				imgItems = new ArrayList<ProductItem>();
				// Images load through the library ImageLoader only when the category has an image
				// URL; otherwise the tile keeps whatever image its layout or a recycled view
				// already shows.
				if (category != null && category.imageId != null)
					new ImageLoader(MarkerPopupActivity.this).DisplayImage(category.imageId, imgView);
			

				// the category id is read back by the list's item click listener
				if (cnvtView != null)
					cnvtView.setTag(category.id);

			
			return cnvtView;
		}
	}

	@Override
	public View makeView() {
		return null;
	}

}
