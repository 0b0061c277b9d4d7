/*
 * Shows an order form for one product as a list of rows: one row per associated variant of a
 * configurable product, or, in quick-cart mode, one row per product already saved in the quick
 * cart. populateData fills productDetails before the adapter is attached. MyAdapter renders each
 * row and attaches a quantity watcher that recalculates the line total, keeps the quick-cart table
 * in sync, and adds or removes the row's PriceItem in selectedItems. onOrder then writes every
 * entry in selectedItems to the order provider and opens OrderScreen2. Rows, listeners and onOrder
 * all share productItem, productDetails, selectedItems, price and inputposition.
 */
package in.wellenix.sellqwik.screens;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.OrderItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.InputFilters;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class OrderScreen1 extends BaseActivity {

	private static final String TAG = "OrderScreen1";

	/**
	 * Read from the intent in onCreate. In quick-cart mode populateData replaces it once per
	 * product row it loads, so afterwards it holds the last product read. The adapter checks its
	 * type, price and discount for every row, whichever product that row belongs to.
	 */
	ProductItem productItem;
	/**
	 * Row model for the list, indexed by list position. The quantity watcher writes edited items
	 * back with set(position, item), so entered quantities and totals survive when a row is
	 * inflated again.
	 */
	ArrayList<OrderItem> productDetails;
	TextView txtTitleFirstColumn;
	TextView txtTitleSecondColumn;
	ListView listView;
	/**
	 * Rows that onOrder will persist, keyed by product name plus the two column labels, with "NA"
	 * for an empty label. A put with an existing key replaces the earlier entry, so two rows with
	 * the same name and labels end up as one.
	 */
	Hashtable<String, PriceItem> selectedItems;
	/**
	 * Activity-wide scratch value for the last line total a quantity watcher computed. Every row's
	 * watcher writes it and then passes it into the PriceItem it builds.
	 */
	String price = null;
	PriceItem priceitem;

	/**
	 * Position of the row whose quantity field last gained focus, starting at 0. getView requests
	 * focus for this position again whenever that row is rebuilt.
	 */
	int inputposition;
	boolean firstcolumn;
	boolean secondcolumn;
	TextView qtylabel;

	/**
	 * Order matters here: the product extra must be read before populateData, and populateData
	 * must finish before the adapter is set, because getCount reads productDetails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_order);
		// The caller must put a ProductItem under "item". Outside quick-cart mode populateData
		// reads productItem.type without a null check.
		productItem = (ProductItem) getIntent().getSerializableExtra("item");
		Log.d("orderScreen1", "onOrder oncreate productItem " + productItem);
		// In quick-cart mode this call overwrites productItem, so the name shown next comes from
		// the last product loaded rather than from the intent.
		populateData();
		((TextView) findViewById(R.id.txtProductName)).setText(productItem.name);
		txtTitleFirstColumn = (TextView) findViewById(R.id.titleCol1);
		txtTitleSecondColumn = (TextView) findViewById(R.id.titleCol2);
		if (Constant.ENABLE_STOCK_DISPLAY) {
			((TextView) findViewById(R.id.titleStk)).setVisibility(1);
		}
		listView = (ListView) findViewById(R.id.container);
		listView.setAdapter(new MyAdapter());
		Log.d(TAG, "productItem.type " + productItem.type);
		Log.d(TAG, "productItem.price  onCreate " + productItem.price);
		// A configurable product with price 0 hides the price column header; getView hides each
		// row's price cell under the same rule.
		if (productItem.type != null && productItem.type.equals("configurable")) {
			if (productItem.price == 0) {
				((TextView) findViewById(R.id.titlePrice)).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds productDetails and resets selectedItems. In quick-cart mode it reloads every product
	 * listed in the selected table. Otherwise it expands the single intent product into one row
	 * per associated variant. Each variant's option rows supply up to two attribute columns plus
	 * price, stock qty and image.
	 */
	public void populateData() {
		productDetails = new ArrayList<OrderItem>();
		selectedItems = new Hashtable<String, PriceItem>();
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			// Rebuild the list from every product already picked in the quick cart
			Cursor c = null;
			// Every row of the quick-cart selection table is read. Only its "pid" column is used,
			// to look up the full product.
			c = getContentResolver().query(Constant.ORDER_SELECTED_URI, null, null, null, null);
			if (c != null && c.getCount() > 0) {

				while (c.moveToNext()) {
					String id = c.getString(c.getColumnIndex("pid"));
					// loadInBackground is called directly, so the product query runs on the
					// calling thread and blocks until it returns.
					CursorLoader cl = new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?",
							new String[] { id }, Constant.getProductSortingOrder());
					Cursor crows = cl.loadInBackground();
					if (crows != null && crows.getCount() > 0) {
						while (crows.moveToNext()) {
							// A fresh ProductItem replaces the activity field for each product
							// row. Later rows, and the adapter afterwards, see only the most
							// recent product.
							productItem = new ProductItem();
							productItem.productId = crows
									.getString(crows.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							productItem.name = crows
									.getString(crows.getColumnIndex(ProductItem.KEY_NAME));
							productItem.type = crows
									.getString(crows.getColumnIndex(ProductItem.KEY_TYPE));
							productItem.imageId = crows
									.getString(crows.getColumnIndex(ProductItem.KEY_IMAGE));
							productItem.price = crows
									.getDouble(crows.getColumnIndex(ProductItem.KEY_PRICE));
							productItem.wprice = crows
									.getDouble(crows.getColumnIndex(ProductItem.KEY_WPRICE));
							productItem.discountprice = crows
									.getDouble(crows.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
							productItem.discount = crows
									.getDouble(crows.getColumnIndex(ProductItem.KEY_DISCOUNT));
							productItem.qty = crows.getInt(crows
									.getColumnIndex(ProductItem.KEY_QTY));

							Log.d(TAG,
									"order productItem.price if populatedata  " + productItem.price);
							Log.d(TAG,
									"order productItem.wprice if populatedata  "
											+ productItem.wprice);
							Log.d(TAG,
									"order productItem.price if populatedata imageId "
											+ productItem.imageId);
							Log.d(TAG,
									"order productItem.qty if populatedata  " + productItem.qty);
							Log.d(TAG, "order productItem.name if populatedata  "
									+ productItem.name);
							Log.d(TAG,
									"order productItem.name if populatedata discount "
											+ productItem.discount);
							Log.d(TAG,
									"order productItem.price if populatedata discountprice "
											+ productItem.discountprice + " =="
											+ "configurable".equals(productItem.type));
							OrderItem orderItem = new OrderItem();
							if (productItem.type != null
									&& productItem.type.equals("configurable")) {
								// Associated options are looked up by the configurable product's
								// id, sorted by associated id descending. A query exception is
								// swallowed and leaves cinfo null, so the product then adds no
								// rows.
								String productId = productItem.productId;
								Cursor cinfo = null;
								try {
									cinfo = getContentResolver().query(
											Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
											AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
											new String[] { productId },
											AssociatedItem.KEY_ASSOCIATED_PROD_ID + " DESC");
								} catch (Exception e) {
								}
								if (cinfo != null && cinfo.getCount() > 0) {
									Log.d(TAG, "populatedata if infoTask db count "
											+ cinfo.getCount());
									// cinfo can hold several rows for the same associated product.
									// The contains check keeps the first-seen order and drops
									// repeats, so each variant is queried only once.
									ArrayList<String> associatedProductList = new ArrayList<String>();
									while (cinfo.moveToNext()) {
										String associatedProductId = cinfo.getString(cinfo
												.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
										if (!associatedProductList.contains(associatedProductId)) {
											associatedProductList.add(associatedProductId);
										}
									}
									if (associatedProductList != null
											&& associatedProductList.size() > 0) {
										for (int j = 0; j < associatedProductList.size(); j++) {
											String associatedProductId = associatedProductList
													.get(j);
											if (associatedProductId != null) {
												// All option rows of one variant are fetched, sorted
												// by KEY_INDEX descending. That order decides which
												// attribute becomes column one and which becomes
												// column two.
												Cursor productInfo = getContentResolver().query(
														Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
														null,
														AssociatedItem.KEY_ASSOCIATED_PROD_ID
																+ "=?",
														new String[] { associatedProductId },
														AssociatedItem.KEY_INDEX + " DESC");
												if (productInfo != null
														&& productInfo.getCount() > 0) {
													Log.d(TAG,
															"orderItem if productInfo.getCount() "
																	+ productInfo.getCount());
													String attr1_id = null;
													String attr1_code_label = null;
													String attr1_code = null;
													String attr1_value = null;
													String attr1_value_label = null;
													String attr2_id = null;
													String attr2_code = null;
													String attr2_code_label = null;
													String attr2_value = null;
													String attr2_value_label = null;
													String price = null;
													String image = null;
													String qty = null;

													OrderItem orderItem1 = new OrderItem();

													// First row fills the first attribute column, second row the second
													int i = 0;
													// Attribute columns are stored only for the first
													// two rows. price, qty and image are reassigned on
													// every row, so after the loop they hold the values
													// from the last row.
													while (productInfo.moveToNext()) {
														attr1_id = productInfo.getString(productInfo
																.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
														attr1_code_label = productInfo
																.getString(productInfo
																		.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
														attr1_code = productInfo.getString(productInfo
																.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
														attr1_value = productInfo.getString(productInfo
																.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
														attr1_value_label = productInfo
																.getString(productInfo
																		.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
														price = productInfo.getString(productInfo
																.getColumnIndex(AssociatedItem.KEY_PRICE));
														Log.d(TAG, "orderItem price " + price);
														String dispPrice = productInfo
																.getString(productInfo
																		.getColumnIndex(AssociatedItem.KEY_DISCOUNTPRICE));
														Log.d(TAG, "orderItem discountprice "
																+ dispPrice);
														qty = productInfo.getString(productInfo
																.getColumnIndex(AssociatedItem.KEY_QTY));
														image = productInfo.getString(productInfo
																.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
														Log.d(TAG, "orderItem image " + image);
														if (i == 0) {
															Log.d(TAG, "orderItem if i == 0 "
																	+ attr1_value_label);
															orderItem1
																	.setAttr1_id(attr1_id);
															Log.d(TAG,
																	" order if orderItem.getAttr1_id() "
																			+ orderItem1
																					.getAttr1_id());
															orderItem1
																	.setAttr1_code_label(attr1_code_label);
															Log.d(TAG,
																	" order if orderItem.getAttr1_code_label() "
																			+ orderItem1
																					.getAttr1_code_label());
															orderItem1
																	.setAttr1_code(attr1_code);
															Log.d(TAG,
																	" order if orderItem.getAttr1_code() "
																			+ orderItem1
																					.getAttr1_code());
															orderItem1
																	.setAttr1_value(attr1_value);
															Log.d(TAG,
																	" order if orderItem.getAttr1_value() "
																			+ orderItem1
																					.getAttr1_value());
															orderItem1
																	.setAttr1_value_label(attr1_value_label);
															Log.d(TAG,
																	" order if orderItem.getAttr1_value_label() "
																			+ orderItem1
																					.getAttr1_value_label());
														}
														if (i == 1) {
															Log.d(TAG, "orderItem if i == 1 "
																	+ attr1_value_label);

															attr2_id = productInfo
																	.getString(productInfo
																			.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
															orderItem1.setAttr2_id(attr2_id);
															attr2_code_label = productInfo
																	.getString(productInfo
																			.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
															orderItem1
																	.setAttr2_code_label(attr2_code_label);
															attr2_code = productInfo.getString(productInfo
																	.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
															orderItem1
																	.setAttr2_code(attr2_code);
															attr2_value = productInfo
																	.getString(productInfo
																			.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
															orderItem1.setAttr2_value(attr2_value);
															attr2_value_label = productInfo
																	.getString(productInfo
																			.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
															orderItem1
																	.setAttr2_value_label(attr2_value_label);
														}
														i = i + 1;
													}
													// For a configurable parent priced 0 the variant
													// price is forced to "0", whatever the option row
													// says. Otherwise the option row's price text is
													// used as it stands.
													if (price != null) {
														if (productItem.type != null
																&& productItem.type
																		.equals("configurable")) {
															if (productItem.price == 0) {
																orderItem1.setPrice("0");
															} else {
																Log.d(TAG,
																		"orderItem else price "
																				+ price);
																orderItem1.setPrice(price);
															}

														} else {
															orderItem1.setPrice(price);
														}
													}
													if (qty != null) {
														// qty must be integer text. A non-numeric value
														// throws NumberFormatException, which nothing here
														// catches, so it ends populateData and onCreate.
														int qtytemp = Integer.parseInt(qty);

														if (qtytemp > 0) {
															orderItem1.setQty(qty);
															Log.d(TAG,
																	" order if orderItem.getQty() "
																			+ orderItem1.getQty());
														}

													}
													if (associatedProductId != null) {
														orderItem1
																.setAssociatedProductid(associatedProductId);
													}

													Log.d(TAG,
															" order if orderItem.getPrice() "
																	+ orderItem1.getPrice());
													// If no option row gave a price, the parent price is
													// used when it is positive. Double concatenation
													// turns 250 into the text "250.0".
													if (orderItem1.getPrice() == null) {
														Log.d(TAG,
																" order ifinside productItem.price "
																		+ productItem.price);
														if (productItem.price > 0) {
															orderItem1.setPrice(productItem.price
																	+ "");

														}
													}

													orderItem1.setProductid(productItem.productId);

													orderItem1.setProductName(productItem.name);
													orderItem1.setImageId(productItem.imageId);
													// This unconditional set replaces the guarded one
													// above. A null qty would become the text "null",
													// but such a variant is rejected by the check below.
													orderItem1.setQty(qty + "");
													Log.d(TAG,
															" order ifoutside productItem.price "
																	+ productItem.price);
													Log.d(TAG,
															" order ifoutside orderItem.getPrice() "
																	+ orderItem1.getPrice());
													// In quick-cart mode only variants whose stock qty
													// parses to a positive number are listed.
													if (orderItem1 != null
															&& qty != null && Integer.parseInt(qty) > 0) {

														productDetails.add(orderItem1);
													}
												}
												if (productInfo != null) {
													productInfo.close();
												}
											}

										}
									}
								}

								if (cinfo != null) {
									cinfo.close();
								}
							} else {
								if (orderItem.getPrice() == null) {
									if (productItem.price > 0) {
										orderItem.setPrice(productItem.price + "");

									}
								}
								orderItem.setProductid(productItem.productId);
								orderItem.setProductName(productItem.name);
								orderItem.setImageId(productItem.imageId);
								// For a simple product the price always ends up as the parent
								// price text, for example 0 becomes "0.0". Such a row is then
								// excluded by the price check below.
								orderItem.setPrice(productItem.price + "");
								orderItem.setQty(productItem.qty + "");
								Log.d(TAG, " order if productItem.price " + productItem.price);
								// Simple products are listed only with a positive price and a
								// non-null product id.
								if (orderItem != null && productItem.price > 0
										&& orderItem.getProductid() != null) {

									productDetails.add(orderItem);
								}
							}
						}

					}
					if (crows != null) {
						crows.close();
					}

				}

			} else {
				// An empty or missing quick-cart selection closes the screen. onCreate still runs
				// to the end after this call returns.
				finish();
			}
			if (c != null) {
				c.close();
			}
		} else {
			// Outside quick-cart mode only the intent product is expanded. Rows are produced here
			// only when that product's type is "configurable".
			OrderItem orderItem = new OrderItem();
			if (productItem.type != null && productItem.type.equals("configurable")) {
				Log.d("Orderscreen1", "  onOrder populatedata configurable configurable");
				String productId = productItem.productId;
				Log.d("Orderscreen1", "  onOrder populatedata productItem.type "
						+ productItem.type);
				Log.d("Orderscreen1", "  onOrder populatedata productItem.discount "
						+ productItem.discount);
				Cursor cinfo = null;
				try {
					// Sorted ascending here, while the quick-cart branch sorts descending. Row
					// order, and which option row fills column one, can therefore differ between
					// the two modes.
					cinfo = getContentResolver().query(
							Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
							AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
							new String[] { productId },
							AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");
				} catch (Exception e) {
					Log.d(TAG, "populatedata exception " + e.getMessage());
				}
				Log.d(TAG, "populatedata cinfo " + cinfo);
				Log.d(TAG, "populatedata cinfo.getCount() " + cinfo.getCount());
				Log.d(TAG, "populatedata productItem.productId " + productItem.productId);
				Log.d(TAG, "populatedata productItem.wprice " + productItem.wprice);
				Log.d(TAG, "populatedata productItem.discountprice " + productItem.discountprice);
				Log.d(TAG, "populatedata AssociatedItem.KEY_CONFIG_PROD_ID "
						+ AssociatedItem.KEY_CONFIG_PROD_ID);

				if (cinfo != null && cinfo.getCount() > 0) {
					Log.d(TAG, "populatedata infoTask db count " + cinfo.getCount());
					ArrayList<String> associatedProductList = new ArrayList<String>();
					while (cinfo.moveToNext()) {
						String associatedProductId = cinfo.getString(cinfo
								.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
						Log.d(TAG, "populatedata infoTask associatedProductId "
								+ associatedProductId);
						if (!associatedProductList.contains(associatedProductId)) {
							associatedProductList.add(associatedProductId);
						}
					}
					Log.d(TAG, "populatedata infoTask associatedProductList.size() "
							+ associatedProductList.size());
					if (associatedProductList != null && associatedProductList.size() > 0) {
						Log.d(TAG,
								"populatedata infoTask associatedProductList.size() inside "
										+ associatedProductList.size());

						for (int j = 0; j < associatedProductList.size(); j++) {
							Log.d(TAG, "populatedata infoTask associatedProductList.get(j) inside for "+associatedProductList.get(j));
							String associatedProductId = associatedProductList.get(j);
							Log.d(TAG, "populatedata infoTask associatedProductId get(j)" + associatedProductId);
							if(associatedProductId != null){
							// Option rows for one variant, in ascending KEY_INDEX order. Row 0
							// becomes column one and row 1 column two.
							Cursor productInfo = getContentResolver()
									.query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
											null, AssociatedItem.KEY_ASSOCIATED_PROD_ID + "=?",
											new String[] { associatedProductId },
											AssociatedItem.KEY_INDEX + " ASC");
							if (productInfo != null && productInfo.getCount() > 0) {
								Log.d(TAG, "populatedata infoTask orderItem productInfo.getCount() " + productInfo.getCount());
								String attr1_id = null;
								String attr1_code_label = null;
								String attr1_code = null;
								String attr1_value = null;
								String attr1_value_label = null;
								String attr2_id = null;
								String attr2_code = null;
								String attr2_code_label = null;
								String attr2_value = null;
								String attr2_value_label = null;
								String price = null;
								String qty = null;
								String disPrice = null;
								String image = null;
								OrderItem orderItem1 = new OrderItem();
								// First row fills the first attribute column, second row the second
								int i = 0;
								// As in the quick-cart branch, rows after the second change only
								// price, disPrice, qty and image. The last row's values are the
								// ones applied below.
								while (productInfo.moveToNext()) {

									attr1_id = productInfo
											.getString(productInfo
													.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
									Log.d(TAG, "orderItem i attrid " + attr1_id);
									attr1_code_label = productInfo
											.getString(productInfo
													.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
									Log.d(TAG, "orderItem i attrcodeLabel "
											+ attr1_code_label);
									attr1_code = productInfo
											.getString(productInfo
													.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
									Log.d(TAG, "orderItem i acode " + attr1_code);
									attr1_value = productInfo
											.getString(productInfo
													.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
									Log.d(TAG, "orderItem i value " + attr1_value);
									attr1_value_label = productInfo
											.getString(productInfo
													.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
									Log.d(TAG, "orderItem i valueLabel "
											+ attr1_value_label);
									price = productInfo.getString(productInfo
											.getColumnIndex(AssociatedItem.KEY_PRICE));
									Log.d(TAG, "orderItem i price " + price);
									disPrice = productInfo
											.getString(productInfo
													.getColumnIndex(AssociatedItem.KEY_DISCOUNTPRICE));
									Log.d(TAG, "orderItem i discountprice " + disPrice);
									qty = productInfo.getString(productInfo
											.getColumnIndex(AssociatedItem.KEY_QTY));
									Log.d(TAG, "orderItem i qty " + qty);
									image = productInfo.getString(productInfo
											.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
									Log.d(TAG, "orderItem i image " + image);
									if (i == 0) {
										Log.d(TAG, "orderItem i == 0 " + attr1_value_label);
										orderItem1.setAttr1_id(attr1_id);
										Log.d(TAG, "orderItem i == 0 orderItem.getAttr1_id() "
												+ orderItem1.getAttr1_id());
										orderItem1.setAttr1_code_label(attr1_code_label);
										Log.d(TAG,
												"orderItem i == 0 orderItem.getAttr1_code_label() "
														+ orderItem1.getAttr1_code_label());
										orderItem1.setAttr1_code(attr1_code);
										Log.d(TAG, "orderItem i == 0 orderItem.getAttr1_code() "
												+ orderItem1.getAttr1_code());
										orderItem1.setAttr1_value(attr1_value);
										Log.d(TAG, "orderItem i == 0 orderItem.getAttr1_value() "
												+ orderItem1.getAttr1_value());
										orderItem1.setAttr1_value_label(attr1_value_label);
										Log.d(TAG,
												"orderItem i == 0 orderItem.getAttr1_value_label() "
														+ orderItem1.getAttr1_value_label());
									}
									if (i == 1) {
										Log.d(TAG, "orderItem i == 1 " + attr1_value_label);

										attr2_id = productInfo.getString(productInfo
												.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
										orderItem1.setAttr2_id(attr2_id);
										Log.d(TAG, "orderItem i == 1 orderItem.getAttr2_id()"
												+ orderItem1.getAttr2_id());
										attr2_code_label = productInfo
												.getString(productInfo
														.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
										orderItem1.setAttr2_code_label(attr2_code_label);
										Log.d(TAG,
												"orderItem i == 1 orderItem.getAttr2_code_label() "
														+ orderItem1.getAttr2_code_label());
										attr2_code = productInfo.getString(productInfo
												.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
										orderItem1.setAttr2_code(attr2_code);
										Log.d(TAG, "orderItem i == 1 orderItem.getAttr2_code() "
												+ orderItem1.getAttr2_code());
										attr2_value = productInfo.getString(productInfo
												.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
										orderItem1.setAttr2_value(attr2_value);
										Log.d(TAG, "orderItem i == 1 orderItem.getAttr2_value() "
												+ orderItem1.getAttr2_value());
										attr2_value_label = productInfo
												.getString(productInfo
														.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
										orderItem1.setAttr2_value_label(attr2_value_label);
										Log.d(TAG,
												"orderItem i == 1 orderItem.getAttr2_value_label() "
														+ orderItem1.getAttr2_value_label());
									}
									i++;
								}
								if (price != null) {
									if (productItem.type != null
											&& productItem.type
													.equals("configurable")) {
										if (productItem.price == 0) {
											orderItem1.setPrice("0");
										} else {
											orderItem1.setPrice(price);
										}

									} else {
										orderItem1.setPrice(price);
									}
								}
								// The discount price follows the same rule as price: a
								// configurable parent whose discountprice is 0 yields "0". Here
								// the type test ignores case.
								if (disPrice != null) {
									if (productItem.type != null
											&& productItem.type
													.equalsIgnoreCase("configurable")) {
										if (productItem.discountprice == 0) {
											orderItem1.setDisPrice("0");
										} else {
											Log.d("OrderScreen1","Order item discountprice if "+disPrice);
							        		 orderItem1.setDisPrice(disPrice);
										}
									} else {
										Log.d("OrderScreen1","Order item discountprice else "+disPrice);
										orderItem1.setDisPrice(disPrice);
									}
								}
								// With the non-login discount flag, the parent's discountprice
								// replaces productItem.price and the row price. For example, a
								// discountprice of 0 sets productItem.price to 0, so later
								// variants are priced "0" and onCreate then hides the price
								// header.
								if (Constant.ENABLE_PRODUCT_DISCOUNT_PRICE_FOR_NON_LOGIN) {

									if (disPrice != null) {
										if (productItem.discountprice == 0) {
											productItem.price = productItem.discountprice;
											orderItem1.setPrice("0");
										} else {
											productItem.price = productItem.discountprice;
											orderItem1.setPrice(disPrice);
										}
									}

								}
								Log.d("OrderScreen1","Order item productItem.wprice  "+productItem.wprice);
								// Every variant copies the parent's wholesale price, or 0.0 when
								// that is not positive.
								if ((productItem != null) && productItem.wprice > 0) {
									orderItem1.setWPrice(productItem.wprice);
								} else {
									orderItem1.setWPrice(0.0);
								}
								if (qty != null) {
									orderItem1.setQty(qty);
								}
								// getView shows this per-variant image in preference to the parent
								// imageId.
								if (image != null) {
									orderItem1.setImage(image);
								}
								if (associatedProductId != null) {
									orderItem1
											.setAssociatedProductid(associatedProductId);
								}
								orderItem1.setImageId(productItem.imageId);
								Log.d("OrderScreen1","Order item getProductid on populatedata imageId  "+productItem.imageId);
								orderItem1.setProductName(productItem.name);

								orderItem1.setProductid(productItem.productId);
								Log.d("OrderScreen1","Order item getProductid on populatedata "+productItem.productId);
								// Unlike the quick-cart branch, a variant is added here whatever
								// its stock qty, as long as it had option rows.
								if (orderItem1 != null) {

									productDetails.add(orderItem1);
								}
							}
							if (productInfo != null) {
								productInfo.close();
							}
							}
						}
					}

				}
				if (cinfo != null) {
					cinfo.close();
				}
			}
		}

	}

	/**
	 * Adapter over productDetails. Each row it builds also registers itself in selectedItems and
	 * wires the quantity field to recalculate totals and the quick cart.
	 */
	class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;
		public ImageLoader imageLoader;

		public MyAdapter() {
			inflater = getLayoutInflater();
			// One loader is created per adapter and reused for every row image.
			imageLoader = new ImageLoader(OrderScreen1.this);
		}

		@Override
		public int getCount() {
			return productDetails.size();
		}

		@Override
		public OrderItem getItem(int position) {
			return productDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Per-row snapshot read by the row's listeners. price starts as the row's unit price and
		 * can be rewritten while getView runs.
		 */
		class Holder {
			public ImageView img;
			public TextView txtCol1;
			public TextView txtCol2;
			public EditText sprQTY;
			public TextView txtStk;
			public String Id;
			public TextView txtName;
			public String attrId1;
			public String valueId1;
			public String attrId2;
			public String valueId2;
			public String price;
			public TextView txtPrice;
			public String tempQty;
			public String qty;
			public double wprice;
			public String discountprice;
			int position;
		}

		/**
		 * A new row view is inflated on every call; convertView is not reused. Each call therefore
		 * creates a new EditText and attaches new focus and text listeners to it. The order is:
		 * fill the texts, prefill the quantity, register the row, then attach the watcher.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d("Order", "Order getView ");
			final Holder holder = new Holder();
			convertView = inflater.inflate(R.layout.cust_order_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txtCol1 = ((TextView) convertView.findViewById(R.id.txtCol1));
			holder.txtCol2 = ((TextView) convertView.findViewById(R.id.txtCol2));
			holder.sprQTY = (EditText) convertView.findViewById(R.id.sprQTY);
			holder.txtStk = ((TextView) convertView.findViewById(R.id.txtStk));
			holder.txtName = ((TextView) convertView.findViewById(R.id.txtName));
			if (Constant.ENABLE_STOCK_DISPLAY) {
				holder.txtStk.setVisibility(1);
			}
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			// Same zero-price rule as the header in onCreate. It is tested on productItem, not on
			// the row item.
			if (productItem.type != null && productItem.type.equals("configurable")) {
				if (productItem.price == 0) {
					holder.txtPrice.setVisibility(View.GONE);
				}
			}

			final OrderItem item = getItem(position);
			// A missing attribute label hides that column and leaves its text empty, which becomes
			// "NA" when the selection key is built below.
			if (item.getAttr1_value_label() != null) {
				holder.txtCol1.setText(item.getAttr1_value_label());
				Log.d("Order", "Order col 1 setting " + item.getAttr1_value_label());
			} else {
				holder.txtCol1.setVisibility(View.GONE);
			}
			Log.d("Order", "Order col 1 setting " + item.getAttr1_value_label());
			if (item.getAttr2_value_label() != null) {
				holder.txtCol2.setVisibility(View.VISIBLE);
				holder.txtCol2.setText(item.getAttr2_value_label());
				Log.d("Order", "Order col 2 setting " + item.getAttr2_value_label());
			} else {
				holder.txtCol2.setVisibility(View.GONE);
				Log.d("Order", "Order col 2 setting " + item.getAttr2_value_label());
			}
			Log.d("OrderScreen1", " order beta static productItem.discount " + productItem.discount
					+ "-");
			// Logged-in users with a product discount see the rounded discounted price, price
			// minus discount percent of price. For example, 250 at 10 gives 250 - 25 = 225, shown
			// as "225.0".
			if (Constant.ENABLE_DISCOUNT_PRICE
					&& Wellenix.getInstance().getPrefs().getIsLogin()
					&& productItem != null && productItem.discount > 0) {
				Double currentPriz = (Double.parseDouble(item.getPrice()) - (productItem.discount / 100)
						* Double.parseDouble(item.getPrice()));
				Double tempPriz = Double.valueOf(Math.round(currentPriz));
				Log.d("OrderScreen1", "productItem second currentPrize " + currentPriz);
				Log.d("OrderScreen1", "productItem second tempPrize " + tempPriz);
				holder.txtPrice.setText(String.valueOf(tempPriz));
				// With wholesale display on, the text becomes "wholesale/price", for example
				// "60.0/225.0".
				if (Constant.ENABLE_WSP_PRICE) {
					holder.txtPrice.setText(String.valueOf(item.getWPrice()) + "/"
							+ holder.txtPrice.getText());
				}
			} else {
				holder.txtPrice.setText(String.valueOf(item.getPrice()));
				if (Constant.ENABLE_WSP_PRICE) {
					holder.txtPrice.setText(String.valueOf(item.getWPrice()) + "/"
							+ holder.txtPrice.getText());
				}
			}
			Log.d("Order", "Order price setting " + item.getPrice());
			holder.txtStk.setText(item.getQty());
			Log.d("Order", "Order stock quantity " + item.getQty());

			holder.price = item.getPrice();
			holder.attrId1 = item.getAttr1_id();
			holder.valueId1 = item.getAttr1_value();
			holder.attrId2 = item.getAttr2_id();
			holder.valueId2 = item.getAttr2_value();
			holder.Id = item.getProductid();
			holder.position = position;
			holder.wprice = item.getWPrice();
			holder.discountprice = item.getDisPrice();
			Log.d("Order", "Order beta holder.attrId1 " + holder.position);
			Log.d("Order",
					"Order holder.wprice " + holder.wprice + item.getWPrice()
							+ holder.discountprice + item.getDisPrice());
			// The filter receives MINIMUM_QTY_ALLOWED and the row's stock qty as bounds. The stock
			// text must parse as an int.
			if (item.getQty() != null) {
				if (Constant.ENABLE_STOCK_QTY_CHECK) {
					holder.sprQTY.setFilters(new InputFilter[] { new InputFilters(
							OrderScreen1.this, Constant.MINIMUM_QTY_ALLOWED, Integer.parseInt(item.getQty())) });
				}
			}
			// The variant's own image wins. The product imageId is used only when no variant image
			// exists.
			if (item != null && item.getImage() != null && holder != null) {
				Log.d("OrderScreen1", "imageLoader.DisplayImage assoc image " + item.getImage());
				imageLoader.DisplayImage(item.getImage(), holder.img);
			} else if (item != null && item.getImageId() != null && holder != null) {
				Log.d("OrderScreen1", "imageLoader.DisplayImage assoc imageId " + item.getImageId());
				imageLoader.DisplayImage(item.getImageId(), holder.img);
			}
			Log.d("OrderScreen1",
					"imageLoader.DisplayImage(productItem.imageId, holder.img)"
							+ productItem.imageId);
			// The shared column headers are reset by every row rendered, so the labels of the row
			// drawn last are the ones shown.
			if (txtTitleFirstColumn != null && item.getAttr1_code_label() != null) {
				txtTitleFirstColumn.setText(item.getAttr1_code_label());
				txtTitleFirstColumn.setVisibility(View.VISIBLE);
				Log.d("OrderScreen1", "txtTitleFirstColumn" + item.getAttr1_code_label());
			} else {
				txtTitleFirstColumn.setVisibility(View.GONE);
				Log.d("OrderScreen1", "txtTitleFirstColumn" + item.getAttr1_code_label());
			}

			if (txtTitleSecondColumn != null && item.getAttr2_code_label() != null) {
				txtTitleSecondColumn.setText(item.getAttr2_code_label());
				txtTitleSecondColumn.setVisibility(View.VISIBLE);
				Log.d("OrderScreen1",
						"txtTitleSecondColumn " + txtTitleSecondColumn.getVisibility());
			} else {
				txtTitleSecondColumn.setVisibility(View.GONE);
				Log.d("OrderScreen1",
						"txtTitleSecondColumn gone" + txtTitleSecondColumn.getVisibility());
			}
			if (holder.txtName != null && item.getProductName() != null) {
				holder.txtName.setText(item.getProductName());
				Log.d("OrderScreen1", "txtName" + item.getProductName());
			}
			Log.d("OrderScreen1", " order qty item.getProductid() " + item.getProductid());
			Log.d("OrderScreen1", " order qty Producttype " + productItem.type);
			Log.d("OrderScreen1", " order qty item.getProductid() " + productItem.type);
			// When quick-cart rows cannot be typed into manually, the field is prefilled with the
			// stored quantity for this product id. Only positive values are applied, and with
			// several rows the last positive one wins.
			if (Constant.ENABLE_ORDER_QUICK_CART && !Constant.ENABLE_QUICK_CART_MANUAL_INPUT) {
				// Prefill the quantity already stored for this product in the quick cart
				Cursor c = getContentResolver()
						.query(Constant.ORDER_SELECTED_URI,
								new String[] { PriceItem.KEY_QTY }, "pid =? ",
								new String[] { item.getProductid() }, null);
				Log.d("OrderScreen1", "OrderScreen1order qty count c" + c.getCount());
				if (c != null && c.getCount() > 0) {

					while (c.moveToNext()) {

						String qtyorder = c
								.getString(c.getColumnIndex(PriceItem.KEY_QTY));
						Log.d("OrderScreen1", " order  qty updated " + qtyorder);
						if (qtyorder != null) {
							int i = Integer.parseInt(qtyorder.toString());
							Log.d("OrderScreen1", " order qty updated i" + i);
							if (i != 0) {
								if (i > 0) {
									holder.sprQTY.setText(String.valueOf(i));
								}

							}
						}
					}
				}
				if (c != null) {
					c.close();
				}
			}
			Log.d("OrderScreen1",
					" order qty beta holder.sprQTY.getText() " + holder.sprQTY.getText());
			if (holder.sprQTY.getText() != null) {

				Log.d("OrderScreen1",
						" order qty beta holder.sprQTY.getText() length "
								+ holder.sprQTY.getText().length());
			}
			// A quantity the user already typed takes precedence. Otherwise an empty field gets
			// CART_DEFAULT_QTY when that and the minimum are both positive. These setText calls
			// run before the watcher is attached, so they do not fire it.
			if (item != null && item.getEnteredQty() != null) {
				Log.d("OrderScreen1",
						" order qty beta item.getEnteredQty() inside else "
								+ item.getEnteredQty());
				holder.sprQTY.setText(String.valueOf(item.getEnteredQty()));
			} else {
				if ((holder.sprQTY.getText() == null || holder.sprQTY.getText().length() == 0)) {
					if (Constant.CART_DEFAULT_QTY > 0 && Constant.MINIMUM_QTY_ALLOWED > 0) {
						Log.d("OrderScreen1",
								" order qty beta holder.sprQTY.getText() inside ");
						holder.sprQTY.setText(String.valueOf(Constant.CART_DEFAULT_QTY));
					}
				}
			}

			// With a positive default quantity, every rendered row is registered in selectedItems
			// straight away, so onOrder includes rows the user never edited. For a product "Shirt"
			// with column texts "M" and "", the key is "ShirtMNA".
			if (Constant.CART_DEFAULT_QTY > 0) {

				String col1 = holder.txtCol1.getText().toString();
				Log.d("OrderScreen1", "Order item size  " + col1);
				if ((col1 == null) || (col1.equals(""))) {
					col1 = "NA";
				}

				String col2 = holder.txtCol2.getText().toString();
				if ((col2 == null) || (col2.equals(""))) {
					col2 = "NA";
				}

				String itemsku = item.getProductName() + col1 + col2;

				if (Constant.ENABLE_DISCOUNT_PRICE
						&& Wellenix.getInstance().getPrefs().getIsLogin()
						&& productItem != null && productItem.discount > 0) {
					// The row price is replaced by the rounded discounted unit. For example
					// "199.99" at 15 gives 169.9915, stored as "170.0". The try block below sets
					// holder.price back to the list price whenever the item has a total or a
					// price.
					Double currentPriz = (Double.parseDouble(holder.price) - (productItem.discount / 100)
							* Double.parseDouble(holder.price));
					Double tempPriz = Double.valueOf(Math.round(currentPriz));
					Log.d("OrderScreen1", "productItem second currentPrize " + currentPriz);
					Log.d("OrderScreen1", "productItem second tempPrize " + tempPriz);

					holder.price = String.valueOf(tempPriz);
					PriceItem priceitem = new PriceItem(String.valueOf(tempPriz),
							holder.sprQTY.getText().toString(), itemsku, holder.attrId1, holder.valueId1,
							holder.attrId2, holder.valueId2, item.getQty(), holder.wprice,
							holder.discountprice);
					Log.d("OrderScreen1", "Order item liveImage1 item.getTotal()  "
							+ item.getTotal());
					priceitem.setTotal(item.getTotal());
					if (item.getImage() != null) {
						Log.d("OrderScreen1", "Order item liveImage1 getImage  "
								+ item.getImage());
						priceitem.setImageId(item.getImage());
					} else if ((item.getImage() == null) && (item.getImageId() != null)) {
						Log.d("OrderScreen1", "Order item liveImage2 getImageid()  "
								+ item.getImageId());
						if (item.getImageId() != null) {
							priceitem.setImageId(item.getImageId());
						}
					}
					priceitem.setProductID(item.getProductid());
					Log.d("OrderScreen1", "Order item getProductid IN ADAPTER  "
							+ item.getProductid());
					priceitem.setProductName(item.getProductName());
					priceitem.setWPrice(item.getWPrice());
					Log.d("OrderScreen1", "Order item col2  " + col2);
					Log.d("OrderScreen1", "Order item key " + itemsku);

					if (holder.price != null) {
						priceitem.setUnitprice(holder.price);
					}

					// The row is stored under its key, replacing any earlier entry built for the
					// same key.
					selectedItems.put(itemsku, priceitem);
					Log.d("OrderScreen1", "Order item itemsku  " + item.getSku());
					Log.d("OrderScreen1", "Order item selected size  "
							+ selectedItems.size());
				} else {
					PriceItem priceitem = new PriceItem(holder.price,
							holder.sprQTY.getText().toString(), itemsku, holder.attrId1, holder.valueId1,
							holder.attrId2, holder.valueId2, item.getQty(), holder.wprice,
							holder.discountprice);
					Log.d("OrderScreen1", "Order item liveImage1 item.getTotal()  "
							+ item.getTotal());
					priceitem.setTotal(item.getTotal());
					if (item.getImage() != null) {
						Log.d("OrderScreen1", "Order item liveImage1 getImage  "
								+ item.getImage());
						priceitem.setImageId(item.getImage());
					} else if ((item.getImage() == null) && (item.getImageId() != null)) {
						Log.d("OrderScreen1", "Order item liveImage2 getImageid()  "
								+ item.getImageId());
						if (item.getImageId() != null) {
							priceitem.setImageId(item.getImageId());
						}
					}
					priceitem.setProductID(item.getProductid());
					Log.d("OrderScreen1", "Order item getProductid IN ADAPTER  "
							+ item.getProductid());
					priceitem.setProductName(item.getProductName());
					priceitem.setWPrice(item.getWPrice());
					Log.d("OrderScreen1", "Order item col2  " + col2);
					Log.d("OrderScreen1", "Order item key " + itemsku);

					if (holder.price != null) {
						priceitem.setUnitprice(holder.price);
					}

					selectedItems.put(itemsku, priceitem);
					Log.d("OrderScreen1", "Order item itemsku  " + item.getSku());
					Log.d("OrderScreen1", "Order item selected size  "
							+ selectedItems.size());
				}
			}
			// Focus records which row is being edited, so a rebuild can restore focus there. On
			// focus the cursor moves to the end of the text.
			holder.sprQTY.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					inputposition = holder.position;
					Log.d("OrderScreen1", "OrderCheck focuschanged beta holder.position "
							+ holder.position);
					if (hasFocus) {
						holder.sprQTY.setSelection(holder.sprQTY.getText().length());
					}
				}
			});

			try {
				holder.sprQTY.setInputType(InputType.TYPE_CLASS_NUMBER);
				if (position == inputposition) {
					holder.sprQTY.requestFocusFromTouch();
					Log.d("OrderScreen1", "OrderCheck focuschanged beta holder.position setInput "
							+ (inputposition));

				}
				// A total already computed by the watcher is shown instead of the unit price.
				// holder.price is set back to the list unit price so that later edits multiply
				// from it.
				if (item.getTotal() != null && item.getTotal().length() > 0) {
					Log.d("OrderScreen1", " order beta second productItem.discount "
							+ productItem.discount + "-");
					holder.txtPrice.setText(item.getTotal());
					holder.price = item.getPrice();
					if (Constant.ENABLE_WSP_PRICE) {
						if (item.getWPriceTotal() > 0) {
							holder.txtPrice.setText(item.getWPriceTotal() + "/"
									+ holder.txtPrice.getText());
						} else {
							holder.txtPrice.setText(item.getWPrice() + "/"
									+ holder.txtPrice.getText());
						}
					}

				}
				else if ((item.getPrice() != null) && (item.getPrice().length() > 0)) {
					Log.d("OrderScreen1", " order beta second productItem.discount "
							+ productItem.discount + "-");
					// Without a stored total, the discounted unit price is displayed. holder.price
					// keeps the undiscounted price, which the watcher discounts itself.
					if (Constant.ENABLE_DISCOUNT_PRICE
							&& Wellenix.getInstance().getPrefs().getIsLogin()
							&& productItem != null && productItem.discount > 0) {
						double currentPrice = (Double.parseDouble(item.getPrice()) - (productItem.discount / 100)
								* Double.parseDouble(item.getPrice()));
						Double tempPrice = Double.valueOf(Math.round(currentPrice));
						Log.d("OrderScreen1", "productItem third currentPrize " + currentPrice);
						Log.d("OrderScreen1", "productItem third tempPrize " + tempPrice);
						holder.txtPrice.setText(String.valueOf(tempPrice));
						if (Constant.ENABLE_WSP_PRICE) {
							holder.txtPrice.setText(String.valueOf(item.getWPrice()) + "/"
									+ holder.txtPrice.getText());
						}

						holder.price = item.getPrice();
					} else {
						holder.txtPrice.setText(item.getPrice());
						if (Constant.ENABLE_WSP_PRICE) {
							if(item.getWPriceTotal() > 0){
								holder.txtPrice.setText(item.getWPriceTotal() + "/"
										+ holder.txtPrice.getText());	
							}else{
								holder.txtPrice.setText(item.getWPrice() + "/"
										+ holder.txtPrice.getText());
							}
						}
					}
				} else {
					holder.txtPrice.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Valid input, meaning non-empty and at least MINIMUM_QTY_ALLOWED, recomputes the
			// total, records the entered quantity, syncs the quick cart and replaces the selection
			// entry. Anything else restores the unit price and drops the row from selectedItems.
			holder.sprQTY.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					String col1 = holder.txtCol1.getText().toString();
					if ((col1 == null) || (col1.equals(""))) {
						col1 = "NA";
					}
					Log.d("OrderScreen1", "Order item size OnText " + col1);

					String col2 = holder.txtCol2.getText().toString();
					if ((col2 == null) || (col2.equals(""))) {
						col2 = "NA";
					}
					Log.d("OrderScreen1", " Order key col2 OnText " + col2);

					// The key is rebuilt the same way as during registration, so the entry added
					// in getView is the one replaced here.
					String itemsku = item.getProductName() + col1 + col2;
					Log.d("OrderScreen1", " Order key  " + itemsku);
					// Integer.parseInt throws on text beyond the int range, such as "9999999999".
					// Nothing in the watcher catches it.
					if ((s.length() != 0)
							&& (Integer.parseInt(s.toString()) >= Constant.MINIMUM_QTY_ALLOWED)) {
						long quantity = Integer.parseInt(s.toString());
						if (holder.price != null) {

							Log.d("OrderScreen1", " order beta productItem.discount "
									+ productItem.discount + "-" + holder.price);
							if (Constant.ENABLE_DISCOUNT_PRICE
									&& Wellenix.getInstance().getPrefs().getIsLogin()
									&& productItem != null && productItem.discount > 0) {
								// Example: holder.price "250" at 10 percent gives 225.0, formatted
								// with Locale.US as "225.00", times quantity 3 gives 675.0. The
								// display uses the default locale format, "675.00".
								Double currentPriz = (Double.parseDouble(holder.price) - (productItem.discount / 100)
										* Double.parseDouble(holder.price));
								Double tempPriz = Double.valueOf(Math.round(currentPriz));
								Log.d("OrderScreen1", "productItem currentPrize " + currentPriz);
								Log.d("OrderScreen1", "productItem tempPrize " + tempPriz);
								price = (String.valueOf(quantity
										* Float.valueOf(String
												.format(Locale.US, "%.2f", tempPriz))));
								Log.d("OrderScreen1", "productItem price " + price);
								holder.txtPrice.setText(String.format("%.2f",
										Double.parseDouble(price)));
								if (Constant.ENABLE_WSP_PRICE) {
									holder.txtPrice.setText(String.valueOf(item.getWPrice())
											+ "/" + holder.txtPrice.getText());
								}
								item.setTotal(String.format("%.2f", Double.parseDouble(price)));
							} else {
								// Without a discount the total is quantity times the float unit
								// price, for example 3 times "120.5" gives "361.5". The wholesale
								// total is quantity times wprice as a double.
								price = (String.valueOf(quantity
										* Float.valueOf(holder.price)));
								holder.txtPrice.setText(price);
								String tempWPrice = String.valueOf(quantity
										* item.getWPrice());
								if (Constant.ENABLE_WSP_PRICE) {
									holder.txtPrice.setText(tempWPrice
											+ "/" + holder.txtPrice.getText());
								}
								item.setTotal(price);
								item.setWPriceTotal(Double.parseDouble(tempWPrice));

							}

						}

						Log.d("OrderScreen1", " order beta qty s.toString() " + s.toString());
						holder.qty = s.toString();
						Log.d("OrderScreen1", " order beta qty holder.qty " + holder.qty);
						String qtyEntered = holder.qty;
						Log.d("OrderScreen1", " order beta qty qtyEntered " + qtyEntered);
						item.setEnteredQty(qtyEntered);
						Log.d("OrderScreen1", " order beta qty getEnteredQty "
								+ item.getEnteredQty());
						// Writing the item back keeps enteredQty and total available when this row
						// is inflated again.
						productDetails.set(position, item);
						// Keep the quick cart quantity in sync with what was typed
						try {
							int qty = Integer.parseInt(s.toString());
							Log.d("OrderScreen1", " order beta qty newqty " + qty);
							ContentValues values = new ContentValues();
							Log.d("OrderScreen1", "OrderScreen1order qty beta entered " + qty);
							values.put(PriceItem.KEY_QTY, qty);
							Log.d("OrderScreen1", " order qty item.getProductid() holder.Id "
									+ holder.Id);

							Cursor c = null;
							c = getContentResolver().query(Constant.ORDER_SELECTED_URI,
									new String[] { "pid" }, "pid =? ",
									new String[] { holder.Id }, null);
							Log.d("OrderScreen1", "OrderScreen1order beta count" + c.getCount());
							if (c != null && c.getCount() > 0) {
								Log.d("OrderScreen1", " order qty holder.Id " + holder.Id);
								if (qty > 0) {
									getContentResolver()
											.update(Constant.ORDER_SELECTED_URI,
													values, "pid =? ",
													new String[] { holder.Id });
									// This re-query only reads back the updated row to log its
									// count.
									Cursor c1 = getContentResolver()
											.query(Constant.ORDER_SELECTED_URI,
													new String[] { PriceItem.KEY_QTY },
													"pid =? ",
													new String[] { holder.Id }, null);
									Log.d("OrderScreen1", "OrderScreen1order beta  count c"
											+ c1.getCount());
									c1.close();
								}

							}
							if (c != null) {
								c.close();
							}
						} catch (Exception e) {
						}
						Log.d("OrderScreen1", " Order key OnText" + itemsku);
						if (selectedItems.containsKey(itemsku)) {

							selectedItems.remove(itemsku);
						}

						Log.d("OrderScreen1", " Order holder.attrId1 beta OnText "
								+ holder.qty);
						Log.d("OrderScreen1", "OrderCheck holder.stock OnText  "
								+ item.getQty());
						// The new entry takes the activity-wide price field, which holds the total
						// computed above when holder.price is set.
						PriceItem priceitem = new PriceItem(price, String.valueOf(quantity),
								itemsku, holder.attrId1, holder.valueId1,
								holder.attrId2, holder.valueId2, item.getQty(), holder.wprice,
								holder.discountprice);
						if (item.getTotal() != null) {
							Log.d("OrderScreen1", "Order item liveImagetext1 getTotal  "
									+ item.getTotal());
						}
						priceitem.setTotal(item.getTotal());
						if (item.getImage() != null) {
							Log.d("OrderScreen1", "Order item liveImagetext1 getImage  "
									+ item.getImage());
							priceitem.setImageId(item.getImage());
						} else if ((item.getImage() == null) && (item.getImageId() != null)) {
							Log.d("OrderScreen1", "Order item liveImagetext2 getImageid()  "
									+ item.getImageId());
							if (item.getImageId() != null) {
								priceitem.setImageId(item.getImageId());
							}
						}
						priceitem.setProductID(item.getProductid());
						Log.d("OrderScreen1", "Order item getProductid OnText  "
								+ item.getProductid());
						priceitem.setProductName(item.getProductName());
						priceitem.setWPrice(item.getWPrice());
						Log.d("OrderScreen1", "Order item discount price  " + item.getDisPrice()+" =- "+holder.discountprice);
						if (holder.discountprice != null) {
							priceitem.setDiscPrice(holder.discountprice);
						}
						if (holder.price != null) {
							priceitem.setUnitprice(holder.price);
						}
						selectedItems.put(itemsku, priceitem);
						Log.d("OrderScreen1", "Order item itemsku OnText  "
								+ item.getSku());
						Log.d("OrderScreen1", "Order item selected size OnText  "
								+ (OrderScreen1.this.selectedItems).size());

					} else {
						// Empty or too-small input resets the displayed price to the unit price.
						// One mode shows a warning; the other also clears the item's stock qty and
						// entered quantity.
						if (Constant.ENABLE_PRODUCT_PRICE_TEXT) {
							if (holder.price != null) {

								price = String.valueOf(0
										* Float.valueOf(holder.price));

								holder.txtPrice.setText(item.getPrice());
								if (Constant.ENABLE_WSP_PRICE) {
									holder.txtPrice.setText(item.getWPrice() + "/"
											+ holder.txtPrice.getText());
								}
								item.setTotal(item.getPrice());
							}
							Toast.makeText(OrderScreen1.this,
									getString(R.string.prduct_error_meters), Toast.LENGTH_SHORT)
									.show();
						} else {
							if (holder.price != null) {

								// Multiplying by 0 resets the shared price field to "0.0".
								price = String.valueOf(0
										* Float.valueOf(holder.price));

								holder.txtPrice.setText(item.getPrice());
								if (Constant.ENABLE_WSP_PRICE) {
									holder.txtPrice.setText(item.getWPrice() + "/"
											+ holder.txtPrice.getText());
								}
								item.setWPriceTotal(item.getWPrice());
								item.setTotal(item.getPrice());
								// With qty cleared, a rebuilt row skips the stock input filter and
								// shows no stock text.
								item.setQty(null);
								item.setEnteredQty(null);
							}
						}

						// CART_DEFAULT_QTY is compared with >= 0 here, so a zero default also
						// drops the row from selectedItems and keeps onOrder from writing it.
						if (Constant.CART_DEFAULT_QTY >= 0) {
							if (selectedItems.containsKey(itemsku)) {
								selectedItems.remove(itemsku);
								Log.d("OrderScreen1", "Order item selectedItems remove key OnText  "
										+ itemsku);
								Log.d("OrderScreen1", "Order item selectedItems size  "
										+ (OrderScreen1.this.selectedItems).size());
							}

						}
						if (Constant.ENABLE_ORDER_QUICK_CART) {
							Log.d("OrderScreen1", "Order item else OnText ENABLE_ORDER_QUICK_CART  ");
							// Only a non-empty value below the minimum deletes the product's
							// quick-cart row. An empty field leaves that row in place.
							if ((s.length() != 0)
									&& (Integer.parseInt(s.toString()) < Constant.MINIMUM_QTY_ALLOWED)) {
								Log.d("OrderScreen1", "Order item else OnText MINIMUM_QTY_ALLOWED  ");
								Cursor c = null;
								c = getContentResolver().query(Constant.ORDER_SELECTED_URI,
										new String[] { "pid" }, "pid =? ",
										new String[] { holder.Id }, null);
								Log.d("OrderScreen1",
										"OrderScreen1order count c in else" + c.getCount());
								if (c != null && c.getCount() > 0) {
									Log.d("OrderScreen1", "Order item else OnText  crows");
									Log.d("OrderScreen1", " order qty holder.Id " + holder.Id);
									int deleted = getContentResolver().delete(
											Constant.ORDER_SELECTED_URI,
											"pid =? ",
											new String[] { holder.Id });
									Log.d("OrderScreen1", " order qty deleted " + deleted);
									c.close();
									c = getContentResolver().query(Constant.ORDER_SELECTED_URI,
											null, null, null, null);
									Log.d("OrderScreen1", "OrderScreen1order count c in else after delete"+ c.getCount());
								}
								if (c != null) {
									c.close();
								}
							}
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Reading the editable text only feeds the log line; nothing is changed here.
					holder.sprQTY.getEditableText();
					Log.d("OrderScreen1", "Order beta afterTextChanged "
							+ holder.sprQTY.getEditableText());
				}
			});
			convertView.setTag(holder);

			return convertView;
		}

	}

	/**
	 * Returns true without inflating any menu resource, so this method adds no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The favorites action opens favorites, then the default handling still runs.
		if (itemId == R.id.action_favorite) {
			Wellenix.openFavorites();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Persists every entry in selectedItems as an order row, updates the ordered quantity on
	 * product details, then moves to OrderScreen2. With nothing selected it only shows a message.
	 */
	public void onOrder(View v) {

		// One timestamp is shared by all rows written for this order and passed on to
		// OrderScreen2.
		long millis = System.currentTimeMillis();
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			// In quick-cart mode the whole order table is emptied first, so it ends up holding
			// only this submission.
			getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
		}
		Log.d("OrderScreen1", "onOrder selectedItems size  " + selectedItems.size());
		if (selectedItems != null && selectedItems.size() > 0) {
			PriceItem orderItem;
			// Hashtable enumeration order is unspecified, so rows are written in no particular
			// order.
			Enumeration<PriceItem> values = selectedItems.elements();
			Log.d("OrderScreen1", "onOrder selectedItems size inside " + selectedItems.size());
			while (values.hasMoreElements()) {
				orderItem = values.nextElement();
				ContentValues values1 = new ContentValues();
				values1.put("time", millis);
				Log.d("OrderScreen1", "onOrder orderTime " + millis);
				values1.put("pid", orderItem.getProductID());
				Log.d("OrderScreen1", "onOrder getProductID " + orderItem.getProductID());
				Log.d("OrderScreen1", "Order  getDiscPrice  " + orderItem.getDiscPrice());
				values1.put("pname", orderItem.getProductName());
				Log.d("OrderScreen1", "Order getProductName  " + orderItem.getProductName());
				values1.put(PriceItem.KEY_PRICE, orderItem.getPrice());
				Log.d("OrderScreen1", "Order getPrice  " + orderItem.getPrice());
				values1.put(PriceItem.KEY_UNITPRICE, orderItem.getUnitprice());
				Log.d("OrderScreen1", "Order getUnitprice  " + orderItem.getUnitprice());
				values1.put(PriceItem.KEY_QTY, orderItem.getQuantity());
				Log.d("OrderScreen1", "Order getQuantity  " + orderItem.getQuantity());
				if ((orderItem != null) && orderItem.getWPrice() > 0) {
					// Quantity must be numeric text. For example "3" with wprice 60 stores a
					// wholesale total of 180.0. Rows with no positive wholesale price omit both
					// wholesale columns.
					double tempWprice = Double.parseDouble(orderItem.getQuantity())
							* orderItem.getWPrice();
					Log.d("OrderScreen1", "Order tempWprice " + tempWprice);
					values1.put(PriceItem.KEY_WPRICE, orderItem.getWPrice());
					values1.put(PriceItem.KEY_WPRICE_TOTAL, tempWprice);
				}
				if (orderItem != null) {
					if (orderItem.getDiscPrice() != null) {
						values1.put(PriceItem.KEY_DISCOUNTPRICE, orderItem.getDiscPrice());
					}
				}
				Log.d("OrderScreen1", "Order priceItem.getStock() " + orderItem.getStock());
				Log.d("OrderScreen1", "Order priceItem.getWPrice() " + orderItem.getWPrice());
				Log.d("OrderScreen1", "Order getSize " + orderItem.getSize());
				Log.d("OrderScreen1", "Order getProductID " + orderItem.getProductID());
				Log.d("OrderScreen1", "Order getPrice()" + orderItem.getPrice());
				Log.d("OrderScreen1", "Order getUnitprice() " + orderItem.getUnitprice());
				values1.put(PriceItem.KEY_STOCK, orderItem.getStock());
				Log.d("OrderScreen1", "Order getStock() " + orderItem.getStock());
				values1.put("os", "0");
				Log.d("OrderScreen1", "Order getSize() " + orderItem.getSize());
				values1.put(PriceItem.KEY_SIZE, orderItem.getSize());
				Log.d("OrderScreen1", "Order getAttrId1() " + orderItem.getAttrId1());
				values1.put(PriceItem.KEY_ATTR_ID1, orderItem.getAttrId1());
				Log.d("OrderScreen1", "Order getValueId1() " + orderItem.getValueId1());
				values1.put(PriceItem.KEY_VALUE_ID1, orderItem.getValueId1());
				Log.d("OrderScreen1", "Order getAttrId2() " + orderItem.getAttrId2());
				values1.put(PriceItem.KEY_ATTR_ID2, orderItem.getAttrId2());
				Log.d("OrderScreen1", "Order getValueId2() " + orderItem.getValueId2());
				values1.put(PriceItem.KEY_VALUE_ID2, orderItem.getValueId2());
				Log.d("OrderScreen1", "Order getImageId() " + orderItem.getImageId());
				values1.put(PriceItem.KEY_IMG, orderItem.getImageId());
				// An order row is identified by product id plus size
				String orderkey = orderItem.getProductID() + orderItem.getSize();
				values1.put("keys", orderkey);
				Log.d("OrderScreen1", "onOrder click key " + orderkey);
				Cursor crows = getContentResolver().query(Constant.ORDER_CONTENT_URI,
						new String[] { "keys" }, "keys =?  ",
						new String[] { orderkey }, null);
				Log.d("OrderScreen1", "onOrder crows " + crows);
				if (crows != null && crows.getCount() > 0) {

					Log.d("OrderScreen1", "onOrder crows count " + crows.getCount());
					getContentResolver().update(Constant.ORDER_CONTENT_URI, values1,
							"keys =?", new String[] { orderkey });
				} else {
					getContentResolver().insert(Constant.ORDER_CONTENT_URI, values1);
				}
				if (crows != null) {
					crows.close();
				}

				ContentValues values2 = new ContentValues();
				// The ordered quantity is copied onto the product details row matching both
				// product id and size.
				values2.put("oq", orderItem.getQuantity());
				int updateCount = getContentResolver().update(
						Constant.PRODUCT_DETAILS_CONTENT_URI,
						values2,
						PriceItem.KEY_PRODUCT_ID + " = ? AND " + PriceItem.KEY_SIZE
								+ " = ?",
						new String[] { orderItem.getProductID(), orderItem.getSize() });
				Log.e("Count", "" + updateCount);
			}
			Intent intent = new Intent(OrderScreen1.this, OrderScreen2.class);
			intent.putExtra("item", productItem);
			intent.putExtra("time", String.valueOf(millis));
			// Each setFlags call replaces the flags set before it, so only
			// FLAG_ACTIVITY_CLEAR_TASK is in effect when the activity starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);
			finish();
		} else if (Constant.ENABLE_PRODUCT_PRICE_TEXT) {
			Toast.makeText(this, getString(R.string.prduct_error_meters), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, getString(R.string.prduct_error), Toast.LENGTH_SHORT).show();
		}
	}

}
