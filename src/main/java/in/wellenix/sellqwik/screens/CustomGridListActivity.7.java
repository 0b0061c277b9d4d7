/*
 * Turns a tap on a category tile into navigation to the right screen. The handler reads the
 * CategoryItem stored as the tapped view's tag and walks a fixed order of checks. First is a
 * global direct-products mode, then an http link, then the shipment, about and contact layouts.
 * Otherwise it looks up child categories by parent id and opens a listing or another instance of
 * this grid. When there are no children it loads the category's products and opens a slide show, a
 * single product page or a product list. The outer activity's catId and the adapter's isSlideShow
 * flag are the shared state that steers some of these choices.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.io.Serializable;
import java.util.ArrayList;

import velosmobile.utils.SectionableAdapter;

/**
 * Holds the click handling for the grid adapter, which opens products, slide shows,
 * web pages, category listings and detail screens depending on the tapped category item.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory, Animation.AnimationListener {
	/**
	 * Log tag used by every Log call in the click handler.
	 */
	static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";

	ProductItem item;

	ListView list;

	/**
	 * Read here only as a null test: while it is null, the drill-down routes store the tapped
	 * category's name in the preferences before opening the next screen.
	 */
	String catId;
	String layout;

	   /**
	    * The adapter is its own click listener, so each clickable view it binds must carry its
	    * CategoryItem as the view tag for onClick to find it.
	    */
	   class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener {
		   /**
		    * Boxed flag read in two places: in direct-products mode it chooses between the slide
		    * show and the category details, and in the product fallback it forces the slide show
		    * even when the layout is not "slideshow".
		    */
		   Boolean isSlideShow;
				private Object layout;
				ImageLoader loader;

				public void onClick(final View v) {
					Log.d(TAG, "onClick " );
					// The cast needs the tag to be a CategoryItem; a tag of any other type makes
					// the cast throw ClassCastException.
					final CategoryItem itm = (CategoryItem) v.getTag();
					Log.d(TAG, "onClick itm " + itm);
					if (itm!=null) {
						Log.d(TAG, "onClick itm " + itm.isSubCat+itm.layout);
					}

					Log.d(TAG, "onClick itm id " + itm.id);

					// When this global switch is on, every tap goes straight to the products of
					// the tapped category, and the link and layout checks below are never reached.
					if (Constant.PAG_DIRECT_PRODUCTS_DISPLAY) {

						// click item and directly display the products

						CursorLoader loader = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id}, Constant.getProductSortingOrder());

						// The loader above selects products whose category id equals the tapped
						// item's id, in the order given by Constant.getProductSortingOrder().
						ArrayList<ProductItem> items = new ArrayList<ProductItem>();
						ArrayList<String> slideShow = new ArrayList<String>();


						// loadInBackground runs the query on the calling thread and returns the
						// cursor directly, so the rest of the method works on the result right
						// away.
						Cursor cc = loader.loadInBackground();
						Log.d(TAG, "Rest  onPostExecute cc " + cc);
						if (cc != null)
							Log.d(TAG, "Rest  onPostExecute cc getCount " + cc.getCount());

						// A null cursor and an empty one are handled the same way: the user gets
						// the toast at the end of this branch and no screen opens.
						if (cc != null && cc.getCount() > 0) {
							Log.d(TAG, "Rest  onPostExecute ccListSample inside ");

							// This path reads fewer columns than the product fallback further
							// down; for example it skips created/updated times, discount price,
							// moq and mrp, so those fields keep their defaults.
							while (cc.moveToNext()) {
								ProductItem item = new ProductItem();
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item ");

								item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item description " + item.description);

								item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
								item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
								item.imageId2 = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE2));
								item.linkpdf = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINKPDF));
								item.stockavailability = cc.getString(cc.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));

								item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item name " + item.name);

								item.link = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINK));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item link " + item.link);

								item.qty = cc.getInt(cc.getColumnIndex(ProductItem.KEY_QTY));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item qty " + item.qty);

								Log.d(TAG, "onPostExecute item.qty " + item.qty);

								// A price column that cannot be read as a double leaves price at 0
								// and the row is still added.
								try {
									item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
								} catch (Exception ex) {
									item.price = 0;
									ex.printStackTrace();
								}

								item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item productId " + item.productId);

								item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));

								// On this path every product gets the fixed category name
								// "Sample". The slide-show fallback uses the tapped category's
								// name instead.
								item.catName = "Sample";


								item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item catId " + item.catId);

								items.add(item);
								// Only rows with a non-null image add to slideShow, so the two
								// lists can differ in length; three rows with one missing image
								// give three items but two images.
								if (item != null) {
									if (item.imageId != null) {
										slideShow.add(item.imageId);
									}
								}
							}


							if (isSlideShow) {
								Intent slideShowIntent = new Intent(CustomGridListActivity.this, SlideShowActivity.class);
								slideShowIntent.putExtra("slideShow", items);
								slideShowIntent.putExtra("slideShowImages", slideShow);

								// The slide show receives the category packed into a ProductItem,
								// with the category id held in productId.
								ProductItem category = new ProductItem();
								category.productId = itm.id;
								category.name = itm.name;
								slideShowIntent.putExtra("cat", category);

								startActivity(slideShowIntent);
							} else {
								Log.d(TAG, "onClick if-calling(else) details items " + items);

								Intent details = new Intent(CustomGridListActivity.this, CategoryDetailsActivity.class);
								details.putExtra("products", items);

								// The details screen instead receives a CategoryItem, with the id
								// in category_id.
								CategoryItem category = new CategoryItem();
								category.name = itm.name;
								category.category_id = itm.id;
								details.putExtra("cat", category);

								final String itemId = itm.id;
								// The same category id is also passed as a plain string under
								// "filterCategory".
								details.putExtra("filterCategory", itemId);

								startActivity(details);

							}
						} else {
							Toast.makeText(CustomGridListActivity.this, "No products are available in this Category. ", Toast.LENGTH_SHORT).show();
						}
					} else if(itm != null && itm.link != null && itm.link.startsWith("http")){

						final String link = itm.link;
						Intent details = new Intent(CustomGridListActivity.this, WebViewActivity.class);
						details.putExtra("url", link);
						startActivity(details);

					} else if (itm != null && itm.layout != null && itm.layout.equalsIgnoreCase("shipment_tracking")) {

						// Logged-in users go to shipment tracking, and everyone else goes to the
						// login screen. Nothing here opens the shipment screen again after a
						// login.
						if (Wellenix.getInstance().getPrefs().getIsLogin()) {
							Intent intentShip = new Intent(CustomGridListActivity.this, ShipmentActivity.class);
							startActivity(intentShip);
						} else{
							Intent intentLogin = new Intent(CustomGridListActivity.this, LoginActivity.class);
							startActivity(intentLogin);
						}

                    } else if (itm != null && itm.layout != null && (itm.layout.equalsIgnoreCase("about_us") || itm.layout.equalsIgnoreCase("contact_us"))) {

                        // Both layout names are compared ignoring case, so "About_Us" takes this
                        // branch too.
                        if(itm.layout.equalsIgnoreCase("about_us")) {

                             Intent intentShip = new Intent(CustomGridListActivity.this, AboutScreen.class);
                             startActivity(intentShip);

                        } else{

                            Intent intentCont = new Intent(CustomGridListActivity.this, AboutContactDetailsActivity.class);
                            startActivity(intentCont);
                        }

					} else{

						// Child categories are those whose parent id equals the tapped id, ordered
						// by their position ascending. This query goes through the ContentResolver
						// directly instead of a CursorLoader.
						Cursor c = CustomGridListActivity.this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID +"=?" , new String[]{itm.id},CategoryItem.KEY_POSTION+" ASC");

						Log.d(TAG, "onClick if-calling c " + c);
						if (c != null)
							Log.d(TAG, "onClick  if-calling c getCount " + c.getCount());
						ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
						ArrayList<CategoryItem> AllCats = new ArrayList<CategoryItem>();

						Log.d(TAG, "onClick if-calling items " + items);

						if (c != null && c.getCount() > 0) {
							CategoryItem categoryItem;
							while (c.moveToNext()) {
								categoryItem = new CategoryItem();
								// Every child built here carries isSubCat = true, whatever the
								// tapped item carried.
								categoryItem.isSubCat = true;
								categoryItem.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								categoryItem.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								categoryItem.parentId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								categoryItem.layout = c.getString(c.getColumnIndex(CategoryItem.KEY_LAYOUT));
								categoryItem.link = c.getString(c.getColumnIndex(CategoryItem.KEY_LINK));
								Log.d(TAG, "onClick if-calling categoryItem.link  " + categoryItem.link);
								categoryItem.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								categoryItem.description = c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
								Log.d(TAG, "onClick if-calling item.description  " + categoryItem.description);
								AllCats.add(categoryItem);
							}

						        // With the details page enabled, a "categoryListing" layout opens
						        // the listing screen and any other layout opens a nested grid.
						        // With it disabled, the listing screen is always used.
						        if(Constant.ENABLE_CATEGORY_DETAILS_PAGE){

									if (itm.layout != null && itm.layout.equalsIgnoreCase("categoryListing")) {
										Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
										// Every category route sends the same four extras: the
										// tapped item itself, its children, its id and its name.
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									} else{
										// Only a grid opened without a category id stores the
										// name, so the saved name is the one picked at that top
										// level.
										if(catId == null) {
											Wellenix.getInstance().getPrefs().setCategoryName(itm.name);
										}
										// A new instance of this same activity shows the children,
										// so drilling down one tree level stacks one more grid
										// screen.
										Intent details = new Intent(CustomGridListActivity.this, CustomGridListActivity.class);
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									}
								}else{

									Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
									details.putExtra("isCompositeFalseObject", itm);
									details.putExtra("subcats", AllCats);
									details.putExtra("id", itm.id);
									details.putExtra("name", itm.name);
									startActivity(details);
								}

						} else {
							// Reached when the child query returns no rows or no cursor.
							Log.d(TAG, "onClick loader1 itm.childrenCount "+itm.childrenCount);
							// A non-null childrenCount sends the tap down the same category routes
							// as above, even though no child rows were found, with an empty
							// subcats list.
							if(itm.childrenCount!=null){
								ArrayList<CategoryItem> AllSubCats = new ArrayList<CategoryItem>();

								if(Constant.ENABLE_CATEGORY_DETAILS_PAGE){

									if (itm.layout != null && itm.layout.equalsIgnoreCase("categoryListing")) {
										Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllSubCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									} else{
										if(catId == null) {
											Wellenix.getInstance().getPrefs().setCategoryName(itm.name);
										}
										Intent details = new Intent(CustomGridListActivity.this, CustomGridListActivity.class);
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllSubCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									}
								}else {
									Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
									details.putExtra("isCompositeFalseObject", itm);
									details.putExtra("subcats", AllSubCats);
									details.putExtra("id", itm.id);
									details.putExtra("name", itm.name);
									startActivity(details);
								}


							}else {

								// Same selection and sort order as the direct-products query:
								// products of the tapped category.
								CursorLoader loader = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id},Constant.getProductSortingOrder());

								Log.d(TAG, "onClick loader1 " + loader);
								ArrayList<ProductItem> items = new ArrayList<ProductItem>();
								Log.d(TAG, "onClick items if-calling(else)  " + items);

								Cursor cc = loader.loadInBackground();
								Log.d(TAG, "onClick if(else)-calling cc " + cc);
								if (cc != null && cc.getCount() > 0) {
									Log.d(TAG, "onClick if-calling(else) cc.getCount() " + cc.getCount());

									// This loop reads the fuller column set, including discount
									// price, times, favourite flag, user, email, moq and mrp.
									while (cc.moveToNext()) {
										ProductItem item = new ProductItem();

										item.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
										item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
										item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
										item.stockavailability = cc.getString(cc.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));

										item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
										item.imageId2 = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE2));
										item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
										item.link = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINK));
										item.videourl = cc.getString(cc.getColumnIndex(ProductItem.KEY_VIDEOURL));
										item.linkpdf = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINKPDF));

										Log.d(TAG, "onClick if parent item link " + itm.link);


										try {
											item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
										} catch (Exception ex) {
											item.price = 0;
											ex.printStackTrace();
										}

										try {
											item.discountprice = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
										} catch (Exception ex) {
											item.discountprice = 0;
											ex.printStackTrace();
										}
										item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
										item.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
										item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));

										item.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));

										item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
										item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
										item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));

										item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

										// moq is stored as text and parsed here. For example "12"
										// gives 12, while a null, empty or non-numeric value makes
										// parseInt throw and leaves moq at 0.
										try {
											item.moq = Integer.parseInt(cc.getString(cc.getColumnIndex(ProductItem.KEY_MOQ)));
										} catch (Exception ex) {
											item.moq = 0;
											ex.printStackTrace();
										}

										// An mrp column that cannot be read as a double falls back
										// to 0 like the other prices.
										try{
											item.mrp = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_MRP));
										}catch(Exception ex){
											item.mrp = 0;
											ex.printStackTrace();
										}


										items.add(item);

									}
								}

								Log.d(TAG, "onClick if parent item name " + itm.name + isSlideShow + itm.layout);


								// The slide show is chosen when the adapter flag is set or the
								// layout is "slideshow" in any case, and only when the tapped item
								// has a name.
								if (itm != null && itm.name != null && (isSlideShow || (itm.layout != null && itm.layout.equalsIgnoreCase("slideshow")))) {
									// The products are queried a second time into separate lists
									// instead of reusing items, and this pass also reads wprice.
									CursorLoader slider_Btn1 = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id},Constant.getProductSortingOrder());
									ArrayList<ProductItem> items_slider_Btn = new ArrayList<ProductItem>();
									ArrayList<String> slideShow = new ArrayList<String>();

									ProductItem itemSlide = null;

									Cursor ccc = slider_Btn1.loadInBackground();
									Log.d(TAG, "slider_Btn ccc " + ccc);
									if (ccc != null)
										Log.d(TAG, "slider_Btn ccc count " + ccc.getCount());

									if (ccc != null && ccc.getCount() > 0) {
										while (ccc.moveToNext()) {
											itemSlide = new ProductItem();

											itemSlide.createdAt = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_CREATED_AT));
											itemSlide.description = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
											itemSlide.shortDescription = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
											itemSlide.imageId = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_IMAGE));
											itemSlide.name = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_NAME));
											itemSlide.qty = ccc.getInt(ccc.getColumnIndex(ProductItem.KEY_QTY));
											Log.d(TAG, "onPostExecute itemSlide.qty " + itemSlide.qty);
											try {
												itemSlide.price = ccc.getDouble(ccc.getColumnIndex(ProductItem.KEY_PRICE));
											} catch (Exception ex) {
												itemSlide.price = 0;
												ex.printStackTrace();
											}

											try {
												itemSlide.wprice = ccc.getDouble(ccc.getColumnIndex(ProductItem.KEY_WPRICE));
											} catch (Exception ex) {
												itemSlide.wprice = 0;
												ex.printStackTrace();
											}


											try {
												itemSlide.discountprice = ccc.getDouble(ccc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
											} catch (Exception ex) {
												itemSlide.discountprice = 0;
												ex.printStackTrace();
											}

											itemSlide.productId = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
											itemSlide.updatedAt = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
											itemSlide.type = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_TYPE));

											itemSlide.isFav = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_ISFAV));
											itemSlide.ins_time = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_TIME));


											// Each slide is labelled with the tapped category's
											// name instead of a value from the cursor.
											itemSlide.catName = itm.name;

											itemSlide.catId = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_CATID));
											itemSlide.user = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_USER));
											itemSlide.email = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_EMAIL));
											itemSlide.videourl = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_VIDEOURL));
											Log.e("CAT NAME -- ", itemSlide.catName);
											// The product and its image are added together and
											// only when the image is non-null, so items_slider_Btn
											// and slideShow stay the same length and in the same
											// order.
											if (itemSlide != null) {
												if (itemSlide.imageId != null) {
													items_slider_Btn.add(itemSlide);
													slideShow.add(itemSlide.imageId);
												}

											}
										}


										// When products exist, the slide show opens without a
										// "cat" extra. finish() then closes this grid, so Back
										// skips it.
										Intent slideShowIntent = new Intent(CustomGridListActivity.this, SlideShowActivity.class);

										slideShowIntent.putExtra("slideShow", items_slider_Btn);
										slideShowIntent.putExtra("slideShowImages", slideShow);
										startActivity(slideShowIntent);
										finish();
									} else {

										// With no rows or no cursor, the slide show still opens
										// with two empty lists plus the category, and this grid is
										// closed as well.
										Intent slideShowIntent = new Intent(CustomGridListActivity.this, SlideShowActivity.class);
										slideShowIntent.putExtra("slideShow", items_slider_Btn);
										slideShowIntent.putExtra("slideShowImages", slideShow);

										ProductItem category = new ProductItem();
										category.productId = itm.id;
										category.name = itm.name;
										slideShowIntent.putExtra("cat", category);
										startActivity(slideShowIntent);
										finish();
									}


								} else if (items != null && items.size() == 1) {
									Intent details = new Intent(CustomGridListActivity.this, ProductDetailsActivityWithPager.class);
									details.putExtra("item", (Serializable) items.get(0));
									startActivity(details);
								} else {

									Log.d(TAG, "onClick if-calling(else) details items " + items);
									Log.d(TAG, "ck chai " + items.size());
									Intent details = new Intent(CustomGridListActivity.this, CategoryDetailsActivity.class);
									details.putExtra("products", items);

									// As in direct mode, the details screen gets a CategoryItem
									// with the tapped name and id.
									CategoryItem category = new CategoryItem();
									category.name = itm.name;
									category.category_id = itm.id;
									details.putExtra("cat", category);

									startActivity(details);

								}
							}

						}
					}
				}}


			}
