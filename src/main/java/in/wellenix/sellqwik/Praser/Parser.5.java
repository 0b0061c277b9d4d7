package in.wellenix.sellqwik.Praser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.widget.BaseAdapter;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * Parses a SOAP product response into ContentValues rows and ProductItem objects. Each row is
 * written into the shared static productValueList at the static cursor position, which is then
 * advanced. The same array is returned on every call.
 */
public class Parser {

	private static final String TAG = null;
	/**
	 * This array is never allocated in this class. It must be sized by the caller before parsing
	 * begins. Otherwise the store at the cursor throws, and the surrounding catch swallows that
	 * throw after the product has already been added to productItems.
	 */
	static ContentValues[] productValueList;
	/**
	 * This is the write cursor into productValueList, and it persists across calls. Each product
	 * row advances it by one. It is also copied into product.position, which overwrites any
	 * position value parsed from the response.
	 */
	static int position;
	
	/**
	 * The parse walks the SOAP tree depth first. A SoapObject child is parsed recursively with the
	 * same arguments. The first non-SoapObject child is treated as a leaf, and the current node is
	 * read as one product. Setting wishList triggers parseAssociatedSkus for configurable products
	 * instead of storing the associated data in the row. Setting favList takes the category id
	 * from the response instead of from catId.
	 */
	public static ContentValues[] parseProductList(final Context context,
			SoapObject response, String catId,
			ArrayList<ProductItem> productItems,
			final BaseAdapter adapter, boolean wishList, String wishListsku,
			boolean favList) {

		Log.d("Parser", "parser property response  " + response);
		Log.d("Parser", "parser property count  " + response.getPropertyCount());
		
		for (int i = 0; i < response.getPropertyCount(); i++) {

			try {
				Object obj = response.getProperty(i);
				Log.d("Parser", "parser property obj  " + obj);
				if (obj instanceof Array) {
					Log.d("Parser", "parser property instance of array  ");

				}
				if (obj instanceof SoapObject) {
					Log.d("Parser", "parser property instanceOf soap  ");
					// The recursion result is ignored. Every level writes into the same static
					// array, so the rows are still collected.
					parseProductList(context, (SoapObject) obj, catId,
							productItems, adapter, wishList, wishListsku, favList);

				} else {
					
					// Each field below sits in its own try block. A missing or unparsable field is
					// skipped without discarding the rest of the product.
					ContentValues values = new ContentValues();

					if (wishListsku != null) {
						// for related products
						values.put(ProductItem.KEY_RELATED_ID, wishListsku);
					}

					ProductItem product = new ProductItem();

					try {
						if (response
								.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
							product.productId = response.getProperty(
									ProductItem.KEY_PRODUCT_ID).toString();
							if (product.productId != null) {
								values.put(
										ProductItem.KEY_PRODUCT_ID,
										response.getProperty(
												ProductItem.KEY_PRODUCT_ID)
												.toString());
							}

						}
						Log.d("Parser",
								"parser property productId  "
										+ response
												.getProperty(ProductItem.KEY_PRODUCT_ID));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (response.getProperty(ProductItem.KEY_TYPE) != null) {
							product.type = response.getProperty(
									ProductItem.KEY_TYPE).toString();
							if (product.type != null) {
								values.put(
										ProductItem.KEY_TYPE,
										response.getProperty(
												ProductItem.KEY_TYPE)
												.toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (response.getProperty(ProductItem.KEY_SKU) != null) {
							product.sku = response.getProperty(
									ProductItem.KEY_SKU).toString();
							if (product.sku != null) {
								values.put(
										ProductItem.KEY_SKU,
										response.getProperty(
												ProductItem.KEY_SKU).toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (response.getProperty(ProductItem.KEY_LAT) != null) {
							product.lat = response.getProperty(
									ProductItem.KEY_LAT).toString();
							if (product.lat != null) {
								values.put(
										ProductItem.KEY_LAT,
										response.getProperty(
												ProductItem.KEY_LAT).toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (response.getProperty(ProductItem.KEY_LNG) != null) {
							product.lng = response.getProperty(
									ProductItem.KEY_LNG).toString();
							if (product.lng != null) {
								values.put(
										ProductItem.KEY_LNG,
										response.getProperty(
												ProductItem.KEY_LNG).toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						// The rating is always stored as "5". Any rating in the response is not
						// read.
						product.rating = "5";
						if (product.rating != null) {
							values.put(ProductItem.KEY_RATING, "5");

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						Log.d("Parser",
								"parser property KEY_STOCKAVAILABILITY  "
										+ response
												.getProperty(ProductItem.KEY_STOCKAVAILABILITY));
						if (response
								.getProperty(ProductItem.KEY_STOCKAVAILABILITY) != null) {
							product.stockavailability = response.getProperty(
									ProductItem.KEY_STOCKAVAILABILITY)
									.toString();
							if (product.stockavailability != null) {
								values.put(
										ProductItem.KEY_STOCKAVAILABILITY,
										response.getProperty(
												ProductItem.KEY_STOCKAVAILABILITY)
												.toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						Log.d("Parser",
								"parser property discount  "
										+ response
												.getProperty(ProductItem.KEY_DISCOUNT));
						if (response.getProperty(ProductItem.KEY_DISCOUNT) != null) {
							// If the discount text is not a number, parseDouble throws. The
							// discount is then left unset, and the failure is logged.
							Double discount = Double.parseDouble(response
									.getProperty(ProductItem.KEY_DISCOUNT)
									.toString());
							product.discount = discount;
							if (discount != null) {
								values.put(ProductItem.KEY_DISCOUNT,
										discount);

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.d("Parser",
								"parser property catch discount  "
										+ ex.getMessage());
					}
					try {
						if (response.getProperty(ProductItem.KEY_NAME) != null) {
							product.name = response.getProperty(
									ProductItem.KEY_NAME).toString();
							if (product.name != null) {
								values.put(ProductItem.KEY_NAME, response
										.getProperty(ProductItem.KEY_NAME)
										.toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// This block repeats the name lookup above. Reading the same property twice
					// leaves the stored value unchanged.
					try {
						if (response.getProperty(ProductItem.KEY_NAME) != null) {
							product.name = response.getProperty(
									ProductItem.KEY_NAME).toString();
							if (product.name != null) {
								values.put(ProductItem.KEY_NAME, response
										.getProperty(ProductItem.KEY_NAME)
										.toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						Log.d("Parser", "parser property desc  "
								+ response
										.getProperty(ProductItem.KEY_DESCRIPTION));
						if (response
								.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
							product.description = response.getProperty(
									ProductItem.KEY_DESCRIPTION).toString();
							if (product.description != null) {
								values.put(ProductItem.KEY_DESCRIPTION,
										response.getProperty(
												ProductItem.KEY_DESCRIPTION)
												.toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						Log.d("Parser", "parser property short_desc  "
								+ response
										.getProperty(ProductItem.KEY_SHORTDESCRIPTION));
						if (response
								.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
							product.shortDescription = response.getProperty(
									ProductItem.KEY_SHORTDESCRIPTION)
									.toString();
							if (product.shortDescription != null) {
								values.put(
										ProductItem.KEY_SHORTDESCRIPTION,
										response.getProperty(
												ProductItem.KEY_SHORTDESCRIPTION)
												.toString());

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						Log.d("Parser",
								"parser link_label "
										+ response
												.getProperty(ProductItem.KEY_LINK_LABEL));
						if (response.getProperty(ProductItem.KEY_LINK_LABEL) != null) {
							product.link_label = response.getProperty(
									ProductItem.KEY_LINK_LABEL).toString();
							if (product.link_label != null) {
								values.put(
										ProductItem.KEY_LINK_LABEL,
										response.getProperty(
												ProductItem.KEY_LINK_LABEL)
												.toString());

							}
							Log.d("Parser", "parser product.link_label "
									+ product.link_label);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						Log.d("Parser",
								"parser link "
										+ response
												.getProperty(ProductItem.KEY_LINK));
						if (response.getProperty(ProductItem.KEY_LINK) != null) {
							product.link = response.getProperty(
									ProductItem.KEY_LINK).toString();
							if (product.link != null) {
								values.put(ProductItem.KEY_LINK, response
										.getProperty(ProductItem.KEY_LINK)
										.toString());

							}
							Log.d("Parser", "parser product.link "
									+ product.link);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						if (response.getProperty(ProductItem.KEY_QTY) != null) {
							Log.d("Parser",
									"parser int qty "
											+ response
													.getProperty(ProductItem.KEY_QTY));
							if (response.getProperty(ProductItem.KEY_QTY)
									.toString() != null) {
								values.put(ProductItem.KEY_QTY, response
										.getProperty(ProductItem.KEY_QTY)
										.toString());
							}

						} else {
							// A missing quantity is stored as "0". An exception while reading the
							// quantity also stores "0", so the row always has a KEY_QTY value.
							values.put(ProductItem.KEY_QTY, "0");
						}
					} catch (Exception ex) {
						values.put(ProductItem.KEY_QTY, "0");
						ex.printStackTrace();
					}
					try {
						// The video URL goes only into the ContentValues row. product.videourl is
						// never set here, so the log shows the field's unset value.
						if (response.getProperty(ProductItem.KEY_VIDEOURL) != null) {
							values.put(ProductItem.KEY_VIDEOURL, response
									.getProperty(ProductItem.KEY_VIDEOURL)
									.toString());
							Log.d("Parser",
									"parser int qty product.videourl "
											+ product.videourl);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						Log.d("Parser",
								"parser position "
										+ response
												.getProperty(ProductItem.KEY_POSITION));
						if (response.getProperty(ProductItem.KEY_POSITION) != null) {
							// A non-integer position throws here, and no KEY_POSITION is written.
							// Any parsed value is overwritten later by the static cursor.
							product.position = Integer.parseInt(response
									.getProperty(ProductItem.KEY_POSITION)
									.toString());
							values.put(ProductItem.KEY_POSITION,
									product.position);
							Log.d("Parser",
									"parser int qty product.position "
											+ product.position);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (response.getProperty(ProductItem.KEY_PRICE) != null) {
							Double d = Double.parseDouble(response
									.getProperty(ProductItem.KEY_PRICE)
									.toString());
							product.price = d;
							Log.d("Parser", "double price d " + d);
							if (d != null) {
								values.put(ProductItem.KEY_PRICE, d);

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();

					}

					try {
						if (response.getProperty(ProductItem.KEY_WPRICE) != null) {
							Double wd = Double.parseDouble(response
									.getProperty(ProductItem.KEY_WPRICE)
									.toString());
							product.wprice = wd;
							Log.d("Parser", "double price wd " + wd);
							if (wd != null) {
								values.put(ProductItem.KEY_WPRICE, wd);

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();

					}

					try {
						Log.d("Parser",
								"double response.getProperty(ProductItem.KEY_DISCOUNTPRICE) "
										+ response
												.getProperty(ProductItem.KEY_DISCOUNTPRICE));
						if (response
								.getProperty(ProductItem.KEY_DISCOUNTPRICE) != null) {
							Double disPrice = Double
									.parseDouble(response.getProperty(
											ProductItem.KEY_DISCOUNTPRICE)
											.toString());
							product.discountprice = disPrice;
							Log.d("Parser", "double price disPrice " + disPrice);
							if (disPrice != null) {
								values.put(ProductItem.KEY_DISCOUNTPRICE,
										disPrice);

							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						if (response.getProperty(ProductItem.KEY_STATUS) != null) {
							// Status is kept only on the ProductItem and never written to the row.
							// It decides below whether the row is stored.
							product.status = response.getProperty(
									ProductItem.KEY_STATUS).toString();
							

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {

						// The image is read under CategoryItem's key but stored under
						// ProductItem's key.
						if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
							String imageId = response.getProperty(
									CategoryItem.KEY_IMAGE).toString();
							product.imageId = imageId;
							Log.d("Parser", " parser ProductArrayAdapterImage img "+imageId);
							if (imageId != null) {
								values.put(ProductItem.KEY_IMAGE,
										imageId);

							}

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						if (response
								.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
							Log.d("Parser", " parser associated product ");
							String assoc_prod = response
									.getProperty(
											ProductItem.KEY_ASSOCIATED_PRODS)
									.toString();
							Log.d("Parser",
									" parser associated product data"
											+ assoc_prod);
							product.assoc_prod = assoc_prod;

							if (wishList == true) {
								// A null type throws here, and the catch below drops the
								// associated-product handling for this item.
								if (product.type
										.equalsIgnoreCase("configurable")) {
									parseAssociatedSkus(context, assoc_prod,
											product.productId, null);
								}

							} else {
								if (product.assoc_prod != null) {
									values.put(ProductItem.KEY_ASSOC_PROD,
											product.assoc_prod);

								}
							}

							Log.d("Parser", " parser associated data "
									+ assoc_prod);
							Log.d("Parser",
									" parser associated product.assoc_prod "
											+ product.assoc_prod);

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						// This is the slot this product's row will take in productValueList, if it
						// is stored.
						product.position = position;

						// A null productId throws here. The outer catch then skips the category,
						// target group and storing steps, so the product is lost.
						if (product.productId.equals("5808")
								|| product.productId.equals("5806")
								|| product.productId.equals("5810")) {
							Log.d(TAG,
									"ProductDetailsActivityWithPager relatedItem.productId "
											+ product.productId);
						}

						if (favList == true) {
							try {
								// If the category id is missing, toString throws inside this inner
								// try. The row then simply has no KEY_CATID.
								String category_id = response.getProperty(
										ProductItem.KEY_CATID).toString();
								values.put(ProductItem.KEY_CATID,
										category_id);
								product.catId = category_id;

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else {

							if (catId != null) {
								values.put(ProductItem.KEY_CATID, catId);
								Log.d("RetrieveProductTask",
										"ProductItem category.catId" + catId);
								product.catId = catId;
							}
						}

						try {
							if (response
									.getProperty(ProductItem.KEY_TARGETGROUP) != null) {
								product.target_group = response.getProperty(
										ProductItem.KEY_TARGETGROUP)
										.toString();
								values.put(ProductItem.KEY_TARGETGROUP,
										product.target_group);

							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// Every row is stamped with the parse time in milliseconds since the
						// epoch.
						values.put(ProductItem.KEY_TIME,
								System.currentTimeMillis());

						Log.d("Parser", " parser property product.status  "+product.status);
						Log.d("Parser", " parser property product.name  "+product.name);

						// The leaf properties all describe this one product, so it is
						// parsed once and the loop stops.
					 	if (product.status != null) {
							if (product.status.equals("1")) {
								
								Log.d("arser", "DB parser property putting in list values at "+i+" "+values);
								if (productItems != null) {
									productItems.add(product);
								}
								Log.d("Parser", "DB parser property productItems "+productItems);
								if(productItems !=null && productItems.size()>0)
								{
							// END_TIME is recorded each time a product is added, so after parsing
							// it holds the time of the last addition.
							Constant.END_TIME = System.currentTimeMillis(); 
							Log.d("Parser", "DB parser property productItems 10Size Constant.END_TIME "+Constant.END_TIME);
									
									Log.d("Parser", "DB adapterTest adapterGHO adapter "+adapter);
									 if (adapter != null) {
									 Log.d("Parser", "DB adapterTest adapter notify call "+adapter);
									 Log.d("Parser", "DB adapterTest adapter count "+adapter.getCount());
									 ((Activity) context).runOnUiThread(new Runnable() {
									 public void run() {
									 if (adapter instanceof ProductArrayAdapter) {
						 ((ProductArrayAdapter) adapter).setItems(productItems);
									 ((ProductArrayAdapter)
									 adapter).notifyDataSetChanged();
									 }
									 }
									 });
									 }
								}

								// The row is stored before the cursor moves. For example, with the
								// cursor at 3, the row lands in slot 3 and the cursor becomes 4.
								productValueList[position] = values;
								position++;

							}
							// The leaf properties all describe one product. Breaking here keeps a
							// node from being parsed once per scalar property.
							break;
						} else {
							
							if (productItems != null) {
								productItems.add(product);
							}
							Log.d("Parser", "DB parser property else items "+productItems);
							if(productItems !=null && productItems.size()>0)
							{
							 Constant.END_TIME = System.currentTimeMillis(); 
							 Log.d("Parser", "DB parser property productItems 10Size else Constant.END_TIME "+Constant.END_TIME);
							 
							 Log.d("Parser", "DB adapterTest productItems else size "+productItems.size());
							if (adapter != null) {
							Log.d("Parser", "DB adapterTest adapterGElse else notify call "+adapter);
							Log.d("Parser", "DB adapterTest adapter else count "+adapter.getCount());
							 ((Activity) context).runOnUiThread(new Runnable() {
							 public void run() {
							 if (adapter instanceof ProductArrayAdapter) {
	((ProductArrayAdapter) adapter).setItems(productItems);
							 ((ProductArrayAdapter)adapter).notifyDataSetChanged();
							 }
							 }
							 });
							 }
							}
							Log.d("Parser", "DB parser property putting in list values else  "+values);
							productValueList[position] = values;
							position++;

						}

						Log.d("Parser", " parser property putting in list  ");
						// The loop ends after one product per node, whether or not it was stored.
						break;

					} catch (Exception ex) {
						// Any failure from here on is only logged. A product already added to
						// productItems may then have no matching row in productValueList.
						Log.d("Parser", " parser property exception big try block "+ex.getMessage());
					}

				}

			} catch (Exception ex) {
				// An exception thrown while visiting a property is logged, and the loop moves on
				// to the next property.
				Log.d("Parser", " parser property exception big try block "+ex.getMessage());
			}

		}
		Log.d("Parser", "DB parser property productValueLists "+productValueList);
		// The returned array may hold null slots past the cursor. It also holds rows left from
		// earlier calls, unless the caller resets it.
		return productValueList;
	}
 
 
}
