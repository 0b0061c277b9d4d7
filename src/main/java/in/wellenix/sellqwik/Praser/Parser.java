/*
 * Turns ksoap2 SoapObject trees from a SOAP service into categories, products, customers, orders
 * and product options, and writes several of these to Android content providers. Most parsers walk
 * the tree the same way: a child that is itself a SoapObject goes back into the same method, and a
 * plain property marks the current object as one record whose named fields are then read. Results
 * build up in static fields such as categoryList, productValueList with its position index, and
 * associatedList. The save methods therefore reset those fields, run a parser, then flush the
 * rows, while callers of the item and history parsers null the shared list before each new set.
 */
package in.wellenix.sellqwik.Praser;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;
import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.CatIdsItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.ImgDetails;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.SalesComment;
import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.CatalogActivity;
import in.wellenix.sellqwik.screens.CustomGridListActivity;
import in.wellenix.sellqwik.screens.MainHomeActivity;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Parser {
	
	private static final String TAG = null;
	/**
	 * Login details fetched again at the start of each parseOrders call; its shop name and city
	 * are compared with the order's customer names, and a match only produces log lines.
	 */
	static UserLoginDTO dto;
	/**
	 * Turns true when a category named Home is stored, and from then on every stored category with
	 * a parentId is also filed in parentCategories. Nothing in this file sets it back to false, so
	 * it stays true for all later parses in the process.
	 */
	static boolean isCategoryItems = false;
	/**
	 * Result of parseProductsInfo, replaced by a new table on every call and keyed by product id.
	 */
	static Hashtable <String,ProductItem> productInfoList; 
	/**
	 * File name to image URL, filled by parseProductImgs. It is created only when null, so entries
	 * from earlier calls remain until a caller clears it.
	 */
	public static Hashtable <String,String> imgInfoList;
	/**
	 * Category id to CategoryItem with a full image URL, filled by parseCategoryInfo. It is
	 * created once and kept across calls, so a later record with the same id replaces the earlier
	 * one.
	 */
	static Hashtable<String,CategoryItem> categoryInfoList;
	/**
	 * Orders keyed by increment id, created by parseOrders when null. It keeps growing across
	 * calls; a caller that wants only the orders of a new response sets it back to null first.
	 */
	public static Hashtable orderList = null;
	/**
	 * Orders built by parseOrderInfo, keyed by customer id, first name or shipping address id;
	 * like orderList it is created only when null and kept between calls.
	 */
	public static Hashtable salesInfoorderList = null;
	
	/**
	 * Products collected by parseProducts, keyed by productId_catId for each category a product
	 * lists, or by productId alone. Creating it is also what resets position to zero, so a caller
	 * that nulls it restarts both.
	 */
	public static Hashtable <String,ProductItem> productList; 
	public static Hashtable <String,ProductItem> productList1; 
	/**
	 * Customer groups keyed by group id, filled by parseCustomerGroups and kept between calls.
	 */
	static Hashtable  customerGroupList = null; 
	public static ArrayList<ProductItem> productarrayList;
	/**
	 * Shared list that parseCatIds appends to; parseProducts sets it to null before each product
	 * so the list holds only that product's category ids.
	 */
	public static ArrayList<CatIdsItem> catIdsitemEntity;
	
	/**
	 * Customers keyed by address id when one is present, else by customer id; created once and
	 * kept between parseCustomers calls.
	 */
	public static Hashtable  customerList = null; 
	/* Pricearray List*/
	public static ArrayList<PriceItem> pricearrayList;
	/**
	 * Shared list that parseOrderItem appends to through all levels of its recursion. The order
	 * parsers set it to null before each order's items, which keeps one order's items out of
	 * another's list.
	 */
	public static ArrayList<SalesOrderInfo> salesorderitemEntity;
	/**
	 * Shared list for parseOrderStatusHistory, reset to null by the order parsers before each
	 * order in the same way as salesorderitemEntity.
	 */
	public static ArrayList<SalesComment> salesorderstatushistoryEntity;
	
	/**
	 * Counters bumped by parseOrders and only written to the log.
	 */
	static int insidecustCount = 0;
	static int insideConditionCount = 0;
	public static int insideCount = 0;
	/**
	 * Category rows collected by parseCategories from every level of the tree. The save methods
	 * create it empty before parsing, bulk-insert it afterwards and then set it to null. The
	 * parsers add to it without a null check, so a direct parseCategories call needs it created
	 * first.
	 */
	public static ArrayList<ContentValues> categoryList;
	/**
	 * Option rows gathered by the Context-taking parseAssociatedSkus methods. It is created on
	 * first use, set to null by the save methods before each parse and bulk-inserted by
	 * parseAndSaveProducts.
	 */
	public static ArrayList<ContentValues> associatedList;
	
	/**
	 * The category record being built. parseCategories assigns a new CategoryItem to it for each
	 * plain property, so one object is shared by every level of the recursion.
	 */
	static CategoryItem category;
	/**
	 * Index of the next free slot in productValueList and the value copied into each product's
	 * position field. The save methods reset it to zero before parsing, and parseProducts resets
	 * it when it creates productList.
	 */
	static int position;
	/**
	 * Id of the category named Home, or Catalog in catalog mode. The six-argument
	 * parseAndSaveCategories hands it to the activity's displaysetMapItems.
	 */
	static String homeCatID;
	/**
	 * Set to the same id as homeCatID in the same cases; it is only logged.
	 */
	static String bookhomeCatID;
	/**
	 * Parent id to the list of child categories stored under it. It is cleared at the start of
	 * each parseAndSaveCategories call and filled only while isCategoryItems is true.
	 */
	static HashMap parentCategories = new HashMap<String, ArrayList<CategoryItem>>();
	/**
	 * Bumped each time parseOrders creates a new orderList; it is only logged.
	 */
	static int hash ;
	/**
	 * Count of nested order objects parseOrders has recursed into; it is only logged.
	 */
	static int count = 0;
	/**
	 * List handed in through setitems; the reference is kept as given.
	 */
	static ArrayList catitems;
	static int countCategory;
	/**
	 * Bumped once per property visited by parseCustomerGroups, at every level of the recursion; it
	 * is only logged.
	 */
	static int countgroup;
	/**
	 * Rows for the product table, one slot per top-level property of the response.
	 * parseProductList writes each kept product at position and moves position on, so slots it
	 * never reaches stay null.
	 */
	static ContentValues[] productValueList;
	/**
	 * Parses the category tree for the grid screen and stores it. It starts categoryList empty and
	 * clears parentCategories, lets parseCategories fill both, then bulk-inserts the rows into the
	 * category provider, logs the stored count and sets categoryList to null. An empty parse
	 * writes nothing. If the insert throws, the error is only logged and categoryList keeps the
	 * rows until the next call replaces it.
	 */
	public static void parseAndSaveCategories(Context context,SoapObject response,ArrayList<CategoryItem> topData, CustomGridListActivity.CustomLayoutArrayAdapter catAdapter){
		// Setting categoryList to null and then testing it means it is always rebuilt empty here,
		// so rows from a previous call are never inserted a second time.
		categoryList = null;
		associatedList = null;
		if(categoryList== null ){
			  categoryList=new ArrayList<ContentValues>();
			}
		Log.d("Parser", "DB parseAndSaveCategories context " + context);
		Log.d("Parser", "DB parseAndSaveCategories response UR" + response);
		Log.d("Parser", "DB parseAndSaveCategories topData " + topData);
		Log.d("Parser", "DB parseAndSaveCategories catAdapter " + catAdapter);
		// Clearing first keeps children from an earlier tree out of this tree's groups.
		parentCategories.clear();
		// The return value is not needed: the rows land in the static categoryList that is saved
		// below.
		parseCategories(context, response, topData, catAdapter);
		Log.d("Parser", "DB parseAndSaveCategories parentCategories " + parentCategories);
		Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList);
		
		if (categoryList != null && categoryList.size()>0) {
            Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList.size());
            try {
                // toArray fills the presized array and returns it, giving bulkInsert one
                // ContentValues per category row.
                ContentValues[] emptyvalueList=new ContentValues[categoryList.size()];
                ContentValues[] valueList = categoryList.toArray(emptyvalueList);
            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list ");
            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list valueList " + valueList);
            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list valueList length " + valueList.length);
            	context.getContentResolver().bulkInsert(Constant.CATEGORY_CONTENT_URI,valueList);
            	// This query only reads back the row count for the log; the cursor is closed right
            	// after.
            	Cursor c = Wellenix.getInstance().getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null, null, null);
            	Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list count " + c.getCount());
            	c.close();
            	// Dropping the list after a successful insert means a later call that parses
            	// nothing has nothing left over to save.
            	categoryList = null;
            } catch (Exception ex) {
               Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  "+ ex);
            }
        }
	}
	  /**
	   * Variant for the home and catalog screens. which true parses with the home adapter and
	   * treats Home as the root; false uses the catalog adapter and Catalog as the root; null
	   * skips both the parse and the display, so only an empty list remains and nothing is saved.
	   * After parsing it casts context to MainHomeActivity or CatalogActivity to show the
	   * grouping, so context must be that activity. The rows are then bulk-inserted as in the
	   * other overload.
	   */
	  public static void parseAndSaveCategories(Context context,SoapObject response,ArrayList<CategoryItem> topData, MainHomeActivity.CustomLayoutArrayAdapter catAdapter,CatalogActivity.CustomLayoutArrayAdapterC catAdapterC,Boolean which) {
				   categoryList = null;
				   associatedList = null;
				   if(categoryList== null ){
					   categoryList=new ArrayList<ContentValues>();
					}
	               Log.d("Parser", "DB parseAndSaveCategories context " + context);
				   Log.d("Parser", "DB parseAndSaveCategories response " + response);
				   Log.d("Parser", "DB parseAndSaveCategories topData " + topData);
				   Log.d("Parser", "DB parseAndSaveCategories catAdapter " + catAdapter);
				   Log.d("Parser", "DB parseAndSaveCategories catAdapterC " + catAdapterC);
				   Log.d("Parser", "DB parseAndSaveCategories whichLay " + which);
				   parentCategories.clear();
				   // The last argument is isCatalog, so the home branch passes false and the
				   // catalog branch passes true.
				   if(which !=null && which){
				     parseCategories(context, response, topData, catAdapter, null,false);
				   } else if(which !=null && !which){
				     parseCategories(context, response, topData, null, catAdapterC,true);
				   }
                   Log.d("Parser", "DB parseAndSaveCategories parentCategories " + parentCategories);
				   Log.d("Parser", "DB parseAndSaveCategories adapters which " + catAdapter +"="+ catAdapterC);
				   
                    // The grouped categories and the root id go to the screen before the database
                    // write, so the display neither waits on the insert nor depends on it
                    // succeeding.
                    if(which !=null && which){
                    	((MainHomeActivity) context).displaysetMapItems(parentCategories,homeCatID);
				    }else if (which !=null && !which){
				    	((CatalogActivity) context).displaysetMapItems(parentCategories,homeCatID);
				    }
				   
				   Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList);
				   // Same save as the grid overload: one bulk insert, a logged count, then
				   // categoryList is released.
				   if (categoryList != null && categoryList.size()>0) {
				            Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList.size());
				            try {
				                ContentValues[] emptyvalueList=new ContentValues[categoryList.size()];
				                ContentValues[] valueList = categoryList.toArray(emptyvalueList);
				            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list ");
				            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list valueList " + valueList);
				            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list valueList length " + valueList.length);
				            	context.getContentResolver().bulkInsert(Constant.CATEGORY_CONTENT_URI,valueList);
				            	Cursor c = Wellenix.getInstance().getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null, null, null);
				            	Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list count " + c.getCount());
				            	c.close();
				            	categoryList = null;
				            } catch (Exception ex) {
				               Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  "+ ex);
				            }
				        }
				}
	    /**
	     * Walks one SoapObject: nested SoapObjects are parsed by a recursive call, and any plain
	     * property means this object is a category record. There is no break after a record, so
	     * the record is met once per plain property, and catIds, local to this call, lets only the
	     * first pass build a row. For example a record with ten plain fields builds its row on the
	     * first pass; the next nine passes read the id, find it in catIds and skip. Because catIds
	     * is per call, the same id under two different objects is stored twice.
	     */
	    public static ArrayList<ContentValues> parseCategories(Context context,SoapObject response,ArrayList<CategoryItem> topData, CustomGridListActivity.CustomLayoutArrayAdapter catAdapter) {
				   Log.d("RetrieveMainCategoryTask ", "DB parseTree response " + response);
	 			   Log.d("RetrieveMainCategoryTask ", "DB parseTree response property count " + response.getPropertyCount());
			   // Ids already stored from this object. It is a new list per call, so it does not
			   // see ids stored from sibling or parent objects.
			   ArrayList catIds = new ArrayList();
			   ArrayList<ProductItem> categoryProducts = new ArrayList();
			   ProductItem parentCategoryProducts = null;
	 			   for (int i = 0; i < response.getPropertyCount(); i++) {
					    Object property = response.getProperty(i);
					    Log.d("onCreate", "response property " + response.getProperty(i));
			            if (property instanceof SoapObject) {
			            	Log.d("RetrieveMainCategoryTask ", "DB parseTree inner parse ");
			            	// topData, the adapter and the static categoryList and
			            	// parentCategories are shared with the recursive call, so rows from
			            	// every depth end up in the same places.
			            	parseCategories(context, (SoapObject) property, topData,catAdapter);
			            } else {
			            	Log.d("onCreate", "response property NOT Instance ");
			            	category = new CategoryItem();
			            	parentCategoryProducts = new ProductItem();
		        				try {
		        					// Each field has its own try, so a field that cannot be read
		        					// leaves that value at its default and the other fields are
		        					// still filled.
		        					if (response.getProperty(CategoryItem.KEY_CATEGORY_ID) != null) {
			        				   category.id = response.getProperty(CategoryItem.KEY_CATEGORY_ID).toString();
			        				   parentCategoryProducts.id = category.id;
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				// Only the first pass over this record gets past here; the id is
		        				// added to catIds once its row is stored.
		        				if (catIds!=null && !catIds.contains(category.id)) {
		        				Log.d("RetrieveMainCategoryTask ", "DB parseTree check store " + catIds + " "+ category.id );
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_NAME) != null) {
			        				   category.name = response.getProperty(CategoryItem.KEY_NAME).toString();
			        				   parentCategoryProducts.name = category.name;
			        				   // A category named exactly Home becomes the root, and its
			        				   // id is kept in homeCatID for the display.
			        				   if(category.name.equals("Home")){
			        				      homeCatID = category.id;
			        				      Log.d("RetrieveMainCategoryTask ", "DB parseTree check store homeCatID " + homeCatID + " "+ category.name );
			        				   }
			        				   if(parentCategoryProducts.name.equals("Home")){
					        				  bookhomeCatID = category.id;
					        				  Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts store BookhomeCatID " + bookhomeCatID + " "+ parentCategoryProducts.name );
					        				}
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree check store category name " + category.name  );
		        					}
		        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_PARENTID) != null) {
			        				   category.parentId = response.getProperty(CategoryItem.KEY_PARENTID).toString();
			        				   parentCategoryProducts.parentId = category.parentId;
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree category parent ID "+ category.parentId);
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts.parentId "+ parentCategoryProducts.parentId);
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_LAYOUT) != null) {
			        				   category.layout = response.getProperty(CategoryItem.KEY_LAYOUT).toString();
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree category layout "+ category.layout);
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_POSTION) != null) {
			        				   // A non-numeric position throws NumberFormatException,
			        				   // which is caught, leaving the default position; level
			        				   // below is handled the same way.
			        				   category.position = Integer.parseInt(response.getProperty(CategoryItem.KEY_POSTION).toString());
			        				   parentCategoryProducts.position = category.position;
		        					}
			        				} catch (NumberFormatException e) {
			        				   e.printStackTrace();
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_DESCRIPTION) != null) {
			        				   category.description = response.getProperty(CategoryItem.KEY_DESCRIPTION).toString();
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree category.description  "+ category.description);
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
		        						Log.d("RetrieveMainCategoryTask ", "DB parseTree e.getMessage() "+ ex.getMessage());
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_LEVEL) != null) {
			        				   category.level = Integer.parseInt(response.getProperty(CategoryItem.KEY_LEVEL).toString());
			        				   parentCategoryProducts.level = category.level;
		        					}
			        				} catch (NumberFormatException e) {
			        				   e.printStackTrace();
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_LINK) != null) {
			        				   category.link = response.getProperty(CategoryItem.KEY_LINK).toString();
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree category link "+ category.link);
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				try {
			                        // Every row built here is marked with the type category.
			                        category.type = "category";
			                        Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts category.type "+ category.type);
		        				}catch (Exception ex) {
		        				ex.printStackTrace();
		        				}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
			        				   category.imageId = response.getProperty(CategoryItem.KEY_IMAGE).toString();
			        				   Log.d("RetrieveMainCategoryTask ", " category.imageId &&  "+ category.imageId + "==" + category.id);
			        				   parentCategoryProducts.imageId = category.imageId;
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts.imageId "+ parentCategoryProducts.imageId);
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_IMAGE_2) != null) {
			        				   category.imageId2 = response.getProperty(CategoryItem.KEY_IMAGE_2).toString();
			        				   parentCategoryProducts.imageId2 = category.imageId2;
			        				   Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts.imageId2 "+ parentCategoryProducts.imageId2);
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				// A record without an id never becomes a row. Since its id never
		        				// reaches catIds, each later pass over it repeats the reads and is
		        				// dropped again.
		        				if (category.id!=null) {
			        				  ContentValues values = new ContentValues();
					                  
					                    if(category != null){   
											values.put(CategoryItem.KEY_CATEGORY_ID, category.id);
											values.put(CategoryItem.KEY_IMAGE, category.imageId);
											values.put(CategoryItem.KEY_IMAGE_2, category.imageId2);
											values.put(CategoryItem.KEY_LEVEL, category.level);
											values.put(CategoryItem.KEY_NAME, category.name);
											values.put(CategoryItem.KEY_LAYOUT, category.layout);
											values.put(CategoryItem.KEY_LINK, category.link);
											values.put(CategoryItem.KEY_DESCRIPTION, category.description);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree category.name "+ category.name);
											values.put(CategoryItem.KEY_PARENTID, category.parentId);
											values.put(CategoryItem.KEY_POSTION, category.position);
											values.put(CategoryItem.KEY_TYPE, category.type);
											// The write time of the row, stored with it.
											values.put(CategoryItem.KEY_TIME, System.currentTimeMillis());
											
									  }
						        	
				        				// Nothing has touched catIds since the check at the top of
				        				// this pass, so this repeats that result.
				        				if(catIds!=null && !catIds.contains(category.id)){
				        					Log.d("RetrieveMainCategoryTask ", "DB parseTree check store display category.parentId " + category.parentId);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree check store display homeCatID " + homeCatID);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts " + parentCategoryProducts );
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts UR "+ parentCategoryProducts.name);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts UR "+ parentCategoryProducts.id);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts bookhomeCatID "+ bookhomeCatID);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree inside if loop " );
											Log.d("RetrieveMainCategoryTask ", " isCategoryItems " + isCategoryItems +" - "+ category.parentId );
											// Only categories that carry a parent id can be
											// grouped; one without a parent id is still added to
											// topData and categoryList below.
											if (category!=null && category.parentId!=null) {
					        				   Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside outer if " + parentCategories );
					        				   
					        				   // Only categories that come after "Home" are grouped by parent
					        				   if (isCategoryItems) {
					        					    Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside inner if " + category.parentId );
					        					    // The parent's current child list, or null when this
					        					    // is its first child. A missing or empty list is
					        					    // replaced by a new one holding this category.
					        					    ArrayList<CategoryItem>   items = (ArrayList<CategoryItem>)parentCategories.get(category.parentId);
					        					    
												
												if (items != null && items.size() > 0) {
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep if " +items);
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep if size " +items.size() +" "+category.parentId);
													items.add(category);
													// The list was changed in place, so this put stores
													// the same object again.
													parentCategories.put(category.parentId, items);
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside if after adding " + category.id );
												
												}else{
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep else " + category.parentId );
													items = new ArrayList<CategoryItem>();
													items.add(category);
													parentCategories.put(category.parentId, items);
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside else after adding " + category.id );
												
												}
											}
					        				Log.d("RetrieveMainCategoryTask ", " isCategoryItems category.id UR  " + category.id );
											// Because this runs after the grouping step, the Home
											// record itself is not filed under its own parent.
											if (category.name != null && category.name.equals("Home")) {
												isCategoryItems = true;
											}
										}
					        			
						        		Log.d("RetrieveMainCategoryTask ", " isCategoryItems category.id CK  " + topData );
				        				// topData receives every stored category, at any depth and
				        				// whether grouped or not.
				        				if(topData!=null){
				        					topData.add(category);
				        				}
				        				  Log.d("RetrieveMainCategoryTask ", "DB parseTree check topData " + topData);
				        				  if(topData!=null)
				        				     Log.d("RetrieveMainCategoryTask ", "DB parseTree check topData size " + topData.size());
				        				  
				        				  // Stamps Constant.END_TIME whenever topData has entries.
				        				  // With an adapter present only log lines follow; this
				        				  // method does not notify the adapter.
				        				  if(topData != null && topData.size()>0 ){
				        					  	Constant.END_TIME =  System.currentTimeMillis();
				        						Log.d("Parser", "DB parser property topData 10Size Constant.END_TIME " + 
				        								Constant.END_TIME);
				        						Log.d("Parser", "DB adapterTest topData size " + topData.size());
				        						if(catAdapter!=null){
				        							Log.d("Parser", "DB adapterTest-catAdapter CustomLayoutArrayAdapter calling notify ");
				        							Log.d("Parser", "DB adapterTest-catAdapter CategoryHomeArrayAdapter calling notify ");
					    							Log.d("Parser", "DB adapterTest catAdapter notify call " + catAdapter);
					    							Log.d("Parser", "DB adapterTest-catAdapter CategoryHomeArrayAdapter calling notify done ");
					    						}
				        					}
				        				  // The row is added and the id recorded together, which
				        				  // is what makes the remaining passes over this record
				        				  // skip.
				        				  categoryList.add(values);
				        				  Log.d("Parser", "DB parser property categoryList " + categoryList);
				        				  catIds.add(category.id);
				        				  Log.d("Parser", "DB parser property catIds " + catIds);
			        				}
		        				}
			            	
			            }
		              
			        }
	 			   }
	 			  Log.d("Parser", "DB parser property categoryList return " + categoryList);
	 			 if(categoryList != null){
	 			  Log.d("Parser", "DB parser property categoryList return size " + categoryList.size());
	 			 }
	    	// Returns the static categoryList itself, the same list the save methods insert.
	    	return categoryList;
	   
	    }

    /**
     * Same walk as the four-argument version with two changes: the root is the category named
     * Catalog when isCatalog is true and Home otherwise, and a missing layout becomes list. The
     * recursive call forwards whichever adapter is non-null and passes isCatalog unchanged. The
     * grouping flag isCategoryItems still turns on only for a category named Home, in both modes.
     * topData must be non-null, since add is called on it before its null checks.
     */
    public static ArrayList<ContentValues> parseCategories(Context context, SoapObject response,
                                                           ArrayList<CategoryItem> topData, MainHomeActivity.CustomLayoutArrayAdapter catAdapter,
                                                           CatalogActivity.CustomLayoutArrayAdapterC LaterArray, Boolean isCatalog) {

        Log.d("RetrieveMainCategoryTask ", "DB parseTree response " + response);
        Log.d("RetrieveMainCategoryTask ", "DB parseTree response property count "
                + response.getPropertyCount());
        // Per-call list of stored ids; it stops the repeated passes over one record from storing
        // it more than once, as in the other overload.
        ArrayList<String> catIds = new ArrayList<>();
        ArrayList<String> storeIds = new ArrayList<>();

        for (int i = 0; i < response.getPropertyCount(); i++) {
            Object property = response.getProperty(i);
            Log.d("onCreate", "response property " + response.getProperty(i));
            if (property instanceof SoapObject) {

                Log.d("RetrieveMainCategoryTask ", "DB parseTree inner parse ");
                // This local only names the nested object; outside this block, category is the
                // static field.
                SoapObject category = (SoapObject) property;
                // Only one adapter is forwarded; when both are null the second branch runs and
                // both stay null.
                if (catAdapter != null) {
                    parseCategories(context, category, topData, catAdapter, null, isCatalog);
                } else {
                    parseCategories(context, category, topData, null, LaterArray, isCatalog);
                }
            } else {

                Log.d("onCreate", "response property NOT Instance ");
                // Assigns the static field, so the object is shared with every level of the
                // recursion.
                category = new CategoryItem();
                ProductItem parentCategoryProducts = new ProductItem();
                try {
                    if (response.getProperty(CategoryItem.KEY_CATEGORY_ID) != null) {
                        category.id = response.getProperty(CategoryItem.KEY_CATEGORY_ID)
                                .toString();
                        parentCategoryProducts.id = category.id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first pass over this record continues; catIds gets its id once the row
                // is stored.
                if (catIds != null && !catIds.contains(category.id)) {
                    Log.d("RetrieveMainCategoryTask ", "DB parseTree check store "
                            + catIds + " " + category.id);


                    try {
                        if (response.getProperty(CategoryItem.KEY_NAME) != null) {
                            category.name = response.getProperty(CategoryItem.KEY_NAME)
                                    .toString();
                            parentCategoryProducts.name = category.name;

                            Log.d("RetrieveMainCategoryTask ", "DB parseTree isCatalog "
                                    + isCatalog);
                            // The root category is "Catalog" in catalog mode and "Home" otherwise
                            if (isCatalog) {
                                if(category.name.equals("Catalog")){
                                    homeCatID=category.id;
                                    Log.d("RetrieveMainCategoryTask ",
                                            "DB parseTree check store homeCatID "
                                                    + homeCatID +" "+category.name);

                                }

                                if(parentCategoryProducts.name.equals("Catalog")){
                                    bookhomeCatID=category.id;
                                    Log.d("RetrieveMainCategoryTask ",
                                            "DB parseTree categoryProducts store BookhomeCatID "
                                                    + bookhomeCatID +" "+parentCategoryProducts.name);

                                }
                                Log.d("RetrieveMainCategoryTask ",
                                        "DB parseTree check store category name "
                                                + category.name);
                            } else {


                                // Home mode: a category named Home is the root and its id goes to
                                // homeCatID.
                                if(category.name.equals("Home")){
                                    homeCatID=category.id;
                                    Log.d("RetrieveMainCategoryTask ",
                                            "DB parseTree check store homeCatID "
                                                    + homeCatID +" "+category.name);

                                }

                                if(parentCategoryProducts.name.equals("Home")){
                                    bookhomeCatID=category.id;
                                    Log.d("RetrieveMainCategoryTask ",
                                            "DB parseTree categoryProducts store BookhomeCatID "
                                                    + bookhomeCatID +" "+parentCategoryProducts.name);

                                }
                                Log.d("RetrieveMainCategoryTask ",
                                        "DB parseTree check store category name "
                                                + category.name);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The parent id is kept as text; it is the key used in parentCategories.
                        if (response.getProperty(CategoryItem.KEY_PARENTID) != null) {
                            category.parentId = response
                                    .getProperty(CategoryItem.KEY_PARENTID).toString();
                            parentCategoryProducts.parentId = category.parentId;
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree category parent ID "
                                            + category.parentId);
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree categoryProducts parentCategoryProducts.parentId "
                                            + parentCategoryProducts.parentId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (response.getProperty(CategoryItem.KEY_LAYOUT) != null) {
                            category.layout = response.getProperty(CategoryItem.KEY_LAYOUT)
                                    .toString();
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree category layout "
                                            + category.layout);
                        } else {
                            // A record with no layout defaults to list. When reading the layout
                            // throws, the catch below leaves it unset and only logs.
                            category.layout = "list";
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree category layout "
                                            + category.layout);
                        }
                    } catch (Exception e) {
                        Log.d("RetrieveMainCategoryTask ",
                                "DB parseTree category layout "
                                        + category.layout);
                        Log.d("RetrieveMainCategoryTask ",
                                "DB parseTree category layout Exception " + e);
                    }
                    try {
                        // Non-numeric position or level values are caught and keep their defaults.
                        if (response.getProperty(CategoryItem.KEY_POSTION) != null) {
                            category.position = Integer.parseInt(response
                                    .getProperty(CategoryItem.KEY_POSTION).toString());
                            parentCategoryProducts.position = category.position;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(CategoryItem.KEY_LEVEL) != null) {
                            category.level = Integer.parseInt(response
                                    .getProperty(CategoryItem.KEY_LEVEL).toString());
                            parentCategoryProducts.level = category.level;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        category.type = "category";
                        Log.d("RetrieveMainCategoryTask ",
                                "DB parseTree categoryProducts category.type "
                                        + category.type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
                            category.imageId = response.getProperty(CategoryItem.KEY_IMAGE)
                                    .toString();
                            parentCategoryProducts.imageId = category.imageId;
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree categoryProducts parentCategoryProducts.imageId "
                                            + parentCategoryProducts.imageId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (response.getProperty(CategoryItem.KEY_IMAGE_2) != null) {
                            category.imageId2 = response.getProperty(CategoryItem.KEY_IMAGE_2)
                                    .toString();
                            parentCategoryProducts.imageId2 = category.imageId2;
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree categoryProducts parentCategoryProducts.imageId2 "
                                            + parentCategoryProducts.imageId2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Rows are built only for records with an id; the column set is the grid
                    // overload's without link and description.
                    if (category.id != null) {
                        ContentValues contentvalues = new ContentValues();
                        if (category != null) {
                            contentvalues.put(CategoryItem.KEY_CATEGORY_ID, category.id);
                            contentvalues.put(CategoryItem.KEY_IMAGE, category.imageId);
                            contentvalues.put(CategoryItem.KEY_IMAGE_2, category.imageId2);
                            contentvalues.put(CategoryItem.KEY_LEVEL, category.level);
                            contentvalues.put(CategoryItem.KEY_NAME, category.name);
                            contentvalues.put(CategoryItem.KEY_LAYOUT, category.layout);
                            Log.d("RetrieveMainCategoryTask ", "DB parseTree category.name "+category.name);
                            contentvalues.put(CategoryItem.KEY_PARENTID,
                                    category.parentId);
                            contentvalues.put(CategoryItem.KEY_POSTION, category.position);
                            contentvalues.put(CategoryItem.KEY_TYPE, category.type);
                            contentvalues.put(CategoryItem.KEY_TIME,
                                    System.currentTimeMillis());
                        }
                        if (catIds != null && !catIds.contains(category.id)) {
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree check store display category.parentId "
                                            + category.parentId);
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree check store display homeCatID "
                                            + homeCatID);

                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree categoryProducts parentCategoryProducts "
                                            + parentCategoryProducts);
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree categoryProducts bookhomeCatID "
                                            + bookhomeCatID);

                            Log.d("RetrieveMainCategoryTask ", "DB parseTree inside if loop ");


                            Log.d("RetrieveMainCategoryTask ", " isCategoryItems " +
                                    isCategoryItems + " - " + category.parentId);

                            if (category != null && category.parentId != null) {
                                Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside outer if "
                                        + parentCategories);
                                // Grouping by parent: reuse the parent's list if it holds entries,
                                // otherwise start a new one with this category.
                                if (isCategoryItems) {
                                    Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside inner if "
                                            + category.parentId);
                                    ArrayList categoryProducts;
                                    categoryProducts = (ArrayList) parentCategories.get(category.parentId);
                                    if (categoryProducts != null && categoryProducts.size() > 0) {
                                        Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep if "
                                                + categoryProducts);
                                        Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep if size "
                                                + categoryProducts.size() + " " + category.parentId);
                                        categoryProducts.add(category);
                                        parentCategories.put(category.parentId, categoryProducts);
                                        Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside if after adding "
                                                + category.id);
                                    } else {
                                        Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep else "
                                                + category.parentId);
                                        ArrayList categories = new ArrayList();
                                        categories.add(category);
                                        parentCategories.put(category.parentId, categories);
                                        Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside else after adding "
                                                + category.id);
                                    }
                                }


                                Log.d("RetrieveMainCategoryTask ", " isCategoryItems category.id  "
                                        + category.id);

                                // As in the other overload, the flag flips only after this
                                // record's grouping step, and it tests for Home even in catalog
                                // mode.
                                if (category.name != null && category.name.equals("Home")) {
                                    isCategoryItems = true;
                                }
                            }


                            // topData collects every stored category at every depth; this call
                            // needs a non-null topData.
                            topData.add(category);
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree check topData " + topData);
                            if (topData != null) {
                                Log.d("RetrieveMainCategoryTask ",
                                        "DB parseTree check topData size "
                                                + topData.size());

                            }


                            // Stamps the end time; the adapter branch only logs.
                            if (topData != null && topData.size() > 0) {
                                Constant.END_TIME = System.currentTimeMillis();
                                Log.d("Parser", "DB parser property topData 10Size Constant.END_TIME " + Constant.END_TIME);
                                Log.d("Parser", "DB adapterTest topData size " + topData.size());
                                if (catAdapter != null) {
                                    Log.d("Parser", "DB adapterTest-catAdapter CustomLayoutArrayAdapter calling notify ");
                                    Log.d("Parser", "DB adapterTest-catAdapter CategoryHomeArrayAdapter calling notify ");
                                    Log.d("Parser", "DB adapterTest catAdapter notify call " + catAdapter);
                                    Log.d("Parser", "DB adapterTest-catAdapter CategoryHomeArrayAdapter calling notify done ");
                                }

                            }
                            // Adding the row and its id together makes later passes over this
                            // record skip.
                            categoryList.add(contentvalues);
                            Log.d("Parser", "DB parser property categoryList " + categoryList);
                            catIds.add(category.id);
                            Log.d("Parser", "DB parser property catIds " + catIds);


                        }
                    }


                }
            }

        }
        Log.d("Parser", "DB parser property categoryList return " + categoryList);
        if (categoryList != null) {
            Log.d("Parser", "DB parser property categoryList return size " + categoryList.size());
        }
        // Returns the shared static list, rows from all levels included.
        return categoryList;
    }

    /**
     * Keeps the caller's list reference in catitems; no copy is made.
     */
    public static void setitems(ArrayList catitems) {
        Parser.catitems = catitems;

    }

    /**
     * Builds a table of category id to CategoryItem carrying a full image URL. Nested objects are
     * parsed recursively into the same table. A record is rebuilt on each of its plain properties
     * and each rebuild puts under the same id, so the last pass wins with identical data. The
     * table is created only when null and kept across calls.
     */
    public static Hashtable<String, CategoryItem> parseCategoryInfo(SoapObject response) {
        if (categoryInfoList == null)
            categoryInfoList = new Hashtable<String, CategoryItem>();

        for (int i = 0; i < response.getPropertyCount(); i++) {
            Object property = response.getProperty(i);
            if (property instanceof SoapObject) {
                SoapObject category = (SoapObject) property;
                parseCategoryInfo(category);
            } else {
                CategoryItem category = new CategoryItem();

                try {
                    if (response.getProperty(CategoryItem.KEY_CATEGORY_ID) != null) {
                        category.id = response.getProperty(CategoryItem.KEY_CATEGORY_ID)
                                .toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
                        // The image value is appended to the configured base URL and path, so an
                        // image value a.jpg becomes CAT_IMG_URL + CAT_IMG_PATH + a.jpg.
                        category.imageId = Constant.CAT_IMG_URL
                                + Constant.CAT_IMG_PATH
                                + response.getProperty(CategoryItem.KEY_IMAGE).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Records without an id are not kept; a later record with the same id replaces the
                // earlier one.
                if (category.id != null) {
                    categoryInfoList.put(category.id, category);
                }

            }

        }

        return categoryInfoList;
    }

    /**
     * Collects customers into the shared customerList. Nested SoapObjects recurse into the same
     * table; on a plain property the object is read as one customer. There is no break, so a
     * customer is rebuilt once per plain property and put under the same key each time, leaving
     * one entry. The table is created only when null, so customers from earlier calls stay.
     */
    public static Hashtable parseCustomers(SoapObject response) {

        Log.d("Parser", "parseCustomers ");
        Log.d("Parser", "parseCustomers customerList before if" + customerList);
        if (customerList == null) {
            Log.d("Parser", "parseCustomers customerList------" + customerList);
            customerList = new Hashtable<String, Customer>();
        }
        Log.d("Parser", "parseCustomers count " + response.getPropertyCount());

        for (int i = 0; i < response.getPropertyCount(); i++) {
            Object property = response.getProperty(i);
            Log.d("Parser", "parseCustomers property " + property);
            if (property instanceof SoapObject) {
                Log.d("Parser", "parseCustomers Instance of soap  ");

                SoapObject soapObject = (SoapObject) property;
                parseCustomers(soapObject);
            } else {
                Customer customer = new Customer();

                try {
                    if (response.getProperty(Customer.KEY_CUSTOMER_ID) != null) {
                        customer.customerId = response.getProperty(Customer.KEY_CUSTOMER_ID)
                                .toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // firstname
                try {
                    Log.d("Parser", "parseCustomers firtsname  "
                            + response.getProperty(Customer.KEY_FIRSTNAME));
                    if (response.getProperty(Customer.KEY_FIRSTNAME) != null) {
                        customer.firstname = response.getProperty(Customer.KEY_FIRSTNAME)
                                .toString();
                        // First and last names are trimmed; the other fields are stored exactly as
                        // read.
                        customer.firstname = customer.firstname.trim();
                        Log.d("Parser", "parseCustomers xx firstname  "
                                + customer.firstname + " " + customer.firstname.length());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // suffix
                try {
                    Log.d("Parser",
                            "parseCustomers suffix  " + response.getProperty(Customer.KEY_SUFFIX));
                    if (response.getProperty(Customer.KEY_SUFFIX) != null) {
                        customer.suffix = response.getProperty(Customer.KEY_SUFFIX).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // middlename
                try {
                    Log.d("Parser", "parseCustomers middlename  "
                            + response.getProperty(Customer.KEY_MIDDLENAME));
                    if (response.getProperty(Customer.KEY_MIDDLENAME) != null) {
                        customer.middlename = response.getProperty(Customer.KEY_MIDDLENAME)
                                .toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // lastname
                try {
                    Log.d("Parser",
                            "parseCustomers lastname  " + response.getProperty(Customer.KEY_LASTNAME));
                    if (response.getProperty(Customer.KEY_LASTNAME) != null) {
                        customer.lastname = response.getProperty(Customer.KEY_LASTNAME)
                                .toString();
                        customer.lastname = customer.lastname.trim();
                        Log.d("Parser", "parseCustomers xx lastname  "
                                + customer.lastname + " " + customer.lastname.length());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // email
                try {
                    Log.d("Parser",
                            "parseCustomers email  " + response.getProperty(Customer.KEY_EMAIL));
                    if (response.getProperty(Customer.KEY_EMAIL) != null) {
                        customer.email = response.getProperty(Customer.KEY_EMAIL).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // group_id
                try {
                    if (response.getProperty(Customer.KEY_GROUP_ID) != null) {
                        customer.group_id = response.getProperty(Customer.KEY_GROUP_ID)
                                .toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // city
                try {
                    Log.d("Parser",
                            "parseCustomers city  " + response.getProperty(Customer.KEY_CITY));
                    if (response.getProperty(Customer.KEY_CITY) != null) {
                        customer.city = response.getProperty(Customer.KEY_CITY).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // region
                try {
                    if (response.getProperty(Customer.KEY_REGION) != null) {
                        customer.region = response.getProperty(Customer.KEY_REGION).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // company
                try {
                    if (response.getProperty(Customer.KEY_COMPANY) != null) {
                        customer.company = response.getProperty(Customer.KEY_COMPANY).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // postcode
                try {
                    if (response.getProperty(Customer.KEY_POSTCODE) != null) {
                        customer.postcode = response.getProperty(Customer.KEY_POSTCODE).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // telephone
                try {
                    if (response.getProperty(Customer.KEY_TELEPHONE) != null) {
                        customer.telephone = response.getProperty(Customer.KEY_TELEPHONE)
                                .toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("Parser", "parseCustomers addressID  "
                            + response.getProperty(Customer.KEY_CUSTOMER_ADDRESS_ID));
                    if (response.getProperty(Customer.KEY_CUSTOMER_ADDRESS_ID) != null) {
                        customer.customeraddressId = response
                                .getProperty(Customer.KEY_CUSTOMER_ADDRESS_ID).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("Parser",
                            "parseCustomers STREET  " + response.getProperty(Customer.KEY_STREET));
                    if (response.getProperty(Customer.KEY_STREET) != null) {
                        customer.street = response.getProperty(Customer.KEY_STREET).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A customer with an address id is keyed by it, so one customer with two addresses
                // gives two entries; otherwise the customer id is the key. Hashtable does not
                // accept null keys, so a record needs at least one of the two ids.
                if (customer.customeraddressId != null) {
                    customerList.put(customer.customeraddressId, customer);
                } else {
                    customerList.put(customer.customerId, customer);
                }

            }

            Log.d("Parser", "parseCustomers customerList " + customerList);
            Log.d("Parser", "parseCustomers customerList.size() " + customerList.size());
        }

        return customerList;
    }


    /**
     * Collects products into the static productList, creating it and resetting position only when
     * it is null. Nested SoapObjects recurse; a plain property means this object is a product
     * record. Each product is stored once per category id it lists, as a separate ProductItem
     * keyed productId_catId, and a product without a category-ids property is stored under its
     * bare id. The method is synchronized because productList, position and catIdsitemEntity are
     * shared.
     */
    public static synchronized Hashtable<String, ProductItem> parseProducts(SoapObject object){
        ProductItem productItem = null;
        Log.d("Parser","parser property response  "+object);
        if (productList == null) {
            productList = new Hashtable<String, ProductItem>();
            position = 0;
        }
        Log.d("Parser","parser property count  "+object.getPropertyCount());
                for (int j = 0; j < object.getPropertyCount(); j++) {
                    try {
                        Object propertyObj = object.getProperty(j);
                        Log.d("Parser","parser property obj  "+propertyObj);
                        if(propertyObj instanceof Array){
                            Log.d("Parser","parser property instance of array  ");
                        }
                        if (propertyObj instanceof SoapObject) {
                            SoapObject soapObject = (SoapObject) propertyObj;
                            Log.d("Parser","parser property instanceOf soap  ");
                            parseProducts(soapObject);
                        } else {
                            productItem = new ProductItem();
                            try {
                                // Fields are read from object, the record itself, not from the
                                // property in hand; each read has its own try so one bad field
                                // does not stop the rest.
                                if (object.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
                                    productItem.productId = object.getProperty(ProductItem.KEY_PRODUCT_ID).toString();
                                }
                                Log.d("Parser","parser property productId  "+object.getProperty(ProductItem.KEY_PRODUCT_ID));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (object.getProperty(ProductItem.KEY_TYPE) != null) {
                                    productItem.type = object.getProperty(ProductItem.KEY_TYPE).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_SKU) != null) {
                                    productItem.sku = object.getProperty(ProductItem.KEY_SKU).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_LINK) != null) {
                                    productItem.link = object.getProperty(ProductItem.KEY_LINK).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_NAME) != null) {
                                    productItem.name = object.getProperty(ProductItem.KEY_NAME).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
                                    productItem.description = object.getProperty(ProductItem.KEY_DESCRIPTION).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
                                    productItem.shortDescription = object.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_QTY) != null) {
                                    // qty must arrive as an Integer object; any other type fails
                                    // the cast, the exception is caught and qty keeps its default.
                                    productItem.qty = (Integer)object.getProperty(ProductItem.KEY_QTY);
                                    Log.d("Parser","parser int qty "+productItem.qty);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_PRICE) != null) {
                                    // The price is rounded to the nearest whole number: 12.5
                                    // becomes 13 and 12.49 becomes 12.
                                    productItem.price = Math.round(Double.parseDouble(object.getProperty(ProductItem.KEY_PRICE).toString()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (object.getProperty(ProductItem.KEY_STATUS) != null) {
                                    productItem.status = object.getProperty(ProductItem.KEY_STATUS).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(CategoryItem.KEY_IMAGE) != null) {
                                    productItem.imageId = object.getProperty(CategoryItem.KEY_IMAGE).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
                                    String associatedStr = object.getProperty(ProductItem.KEY_ASSOCIATED_PRODS).toString();
                                    Log.d("Parser"," parser product data"+associatedStr);

                                    // The associated-products text is parsed as JSON into
                                    // AssociatedItems. If that parse fails it returns null, the
                                    // size log then throws, and the catch leaves
                                    // associatedItemList unset.
                                    ArrayList associatedItemlist = parseAssociatedSkus(associatedStr);
                                    Log.d("Parser"," parser product associatedItemList"+associatedItemlist);
                                    Log.d("Parser"," parser product associatedItemList  size"+associatedItemlist.size());
                                    if(associatedItemlist != null){
                                        productItem.associatedItemList = associatedItemlist;
                                        Log.d("Parser"," parser product product.associatedItemList"+productItem.associatedItemList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This check only picks a log line; products of every status go on to
                            // be stored below.
                            if(productItem.status != null) {
                                if (productItem.status.equals("1")) {
                                    Log.d("Parser", " parser property putting in list  ");
                                }
                            }else{
                                Log.d("Parser", " parser property putting in list  ");
                            }
                            // productItem.position takes the running count; the per-category
                            // copies made below do not carry it.
                            productItem.position = position;
                            try {
                                if (object.getProperty(ProductItem.KEY_CATEGORY_IDS) != null) {
                                    Log.d("Parser", "parseOrders ProductItem property inside items  ");
                                    Log.d("Parser", "parseOrders ProductItem property items  " + object.getProperty(ProductItem.KEY_CATEGORY_IDS).toString());
                                    // KEY_CATEGORY_IDS must hold a SoapObject; anything else fails
                                    // the cast, the catch logs it and the product is not stored.
                                    SoapObject subObj = (SoapObject) object.getProperty(ProductItem.KEY_CATEGORY_IDS);

                                    Log.d("Parser"," parser ProductItem data "+subObj);
                                    // Nulling the shared list makes parseCatIds start a fresh one,
                                    // so catIdsItems holds only this product's categories.
                                    catIdsitemEntity = null;
                                    ArrayList<CatIdsItem> catIdsItems = parseCatIds(subObj, productItem.productId);
                                    Log.d("Parser"," parser salesOrder catIdsItems"+catIdsItems);
                                    if(catIdsItems != null) {
                                        Log.d("Parser", " parser salesOrder catIdsItems  size" + catIdsItems.size());
                                    }
                                    if(catIdsItems != null){
                                        productItem.catItems = catIdsItems;
                                        Log.d("Parser"," parser catIdsItems product.catItems"+productItem.catItems);

                                    }
                                    if(productList != null){
                                        Log.d("Parser"," parser before catIdsItems product productList "+productList.size());
                                    }
                                    // If the category-ids property exists but yields no ids,
                                    // nothing is stored for this product.
                                    if(catIdsItems != null && catIdsItems.size() > 0) {
                                        Log.d("Parser", " parser before catIdsItems product catIdsItems " + catIdsItems.size());
                                        // One copy of the product per category it belongs to
                                        for (int i = 0; i < catIdsItems.size(); i++) {
                                            CatIdsItem catIdsItem = catIdsItems.get(i);
                                            Log.d("Parser"," parser catIdsItems tempId"+catIdsItem.item_id+productItem.imageId);
                                            // The copy carries the listed fields plus this
                                            // category id; status and the parsed lists stay on
                                            // productItem only. Example: product 12 listed under
                                            // categories 3 and 7 gives keys 12_3 and 12_7.
                                            ProductItem productNew = new ProductItem();
                                            productNew.catId = catIdsItem.item_id;
                                            productNew.shortDescription = productItem.shortDescription;
                                            productNew.description = productItem.description;
                                            productNew.productId = productItem.productId;
                                            productNew.sku = productItem.sku;
                                            productNew.link = productItem.link;
                                            productNew.name = productItem.name;
                                            productNew.qty = productItem.qty;
                                            productNew.price = productItem.price;
                                            productNew.imageId = productItem.imageId;
                                            Log.d("Parser"," parser catIdsItems imageUrls "+productNew.catId+"-"+productNew.productId+"-->" + productItem.imageId);
                                            productNew.assoc_prod  = productItem.assoc_prod;
                                            productNew.type = productItem.type;

                                            Log.d("Parser", " parser catIdsItems productNew.catId" + productNew.catId +" Ids ="+productNew.id);
                                            if(productList != null){
                                                Log.d("Parser"," parser before catIdsItems just-in-Time before productList "+productList.size());
                                            }
                                            Log.d("Parser","catIdsItems just-in-Time before rotation = " + i+" = "+productNew);
                                            // A later pass or response with the same key replaces
                                            // this entry, while position still advances on every
                                            // put.
                                            productList.put(productItem.productId+"_"+productNew.catId,productNew);
                                            position = position + 1;
                                            if(productList != null){
                                                Log.d("Parser"," parser before catIdsItems just-in-Time after productList "+productList.size());
                                            }
                                        }
                                        if(productList != null){
                                            Log.d("Parser"," parser after catIdsItems product productList "+productList.size());
                                        }

                                    }
                                }else{
                                    // Products with no category-ids property are keyed by their
                                    // bare id.
                                    position = position + 1;
                                    productList.put(productItem.productId,productItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        // A failure on one property is logged and the loop goes on to the next.
                        Log.d("Parser"," parser property exception  "+e);
                    }


                }
        Log.d("Parser"," parser property list  "+productList);
        if(productList != null) {
            Log.d("Parser", " parser property list return size  " + productList.size());
        }
        // Returns the shared table, including entries from earlier calls.
        return productList;


    }

    /**
     * Parses products related to productId and saves them. It resets productValueList to one slot
     * per top-level property and position to zero, then calls the eight-argument parseProductList
     * with productId as the related id, so every row carries KEY_RELATED_ID; lastPage is passed as
     * its wishList flag and isSearch as its favList flag. Each row then gets a link row in the
     * related-products provider if that link is not already stored, and the product row itself is
     * inserted or updated by product id.
     */
    public static synchronized void parseAndSaveRelatedProducts(Context context, SoapObject object, String categoryId,
                                                     ArrayList<ProductItem> productList, BaseAdapter catalogListAdpater,
                                                     boolean lastPage,String productId,boolean isSearch) {
        // Both shared outputs are reset; the null test that follows is then always true, so the
        // array is always new.
        productValueList = null;
        associatedList = null;
        if (productValueList == null) {
            // One slot per top-level property; each product record fills at most one.
            productValueList = new ContentValues[object.getPropertyCount()];
            position = 0;
        }
            parseProductList(context, object, categoryId, productList, catalogListAdpater, lastPage, productId, isSearch);

            if (productValueList != null && productValueList.length > 0) {
                try {
                    Log.d(TAG, "RetrieveRelatedProducts + productID" + productId);
                    Log.d(TAG, "RetrieveRelatedProducts productvalueList " + productValueList);
                    Log.d(TAG, "RetrieveRelatedProducts productvalueList length " + productValueList.length);

                    for (int i = 0; i < productValueList.length; i++) {
                        ContentValues cvfirst = productValueList[i];
                        // The link row holds only the product id and the related id copied from
                        // the parsed row.
                        ContentValues contenvalueRelated = new ContentValues();
                        contenvalueRelated.put(ProductItem.KEY_PRODUCT_ID, cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID));
                        contenvalueRelated.put(ProductItem.KEY_RELATED_ID, cvfirst.getAsString(ProductItem.KEY_RELATED_ID));

                        Log.d(TAG, "RetrieveRelatedProducts contenvalueRelated " + contenvalueRelated);
                        Log.d(TAG, "RetrieveRelatedProducts contenvalueRelated trial " + contenvalueRelated.getAsString("product_id"));

                        Cursor crsrRelatedproducts = null;
                        try {
                            // Looks for an existing link between this product and productId.
                            crsrRelatedproducts = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?" + " AND " + ProductItem.KEY_RELATED_ID + "= ?", new String[]{contenvalueRelated.getAsString(ProductItem.KEY_PRODUCT_ID), productId}, null);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one " + crsrRelatedproducts);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one count " + crsrRelatedproducts.getCount());
                            // The link is inserted only when none exists, so repeating the call
                            // does not add duplicate links.
                            if (crsrRelatedproducts == null || crsrRelatedproducts.getCount() == 0) {
                                try {
                                    context.getContentResolver().insert(Constant.RELATED_PRODUCTS_CONTENT_URI, contenvalueRelated);
                                } catch (Exception e) {
                                    Log.d(TAG, "RetrieveRelatedProducts c1 inserting " + e.getMessage());
                                }
                            }
                        } catch (Exception c1) {
                            Log.d(TAG, "RetrieveRelatedProducts c1 exception while adding records " + c1.getMessage());
                        }
                        if (crsrRelatedproducts != null) {
                            crsrRelatedproducts.close();
                        }
                        try {
                            // The cursor variable is reused for the product lookup. The earlier
                            // cursor is closed before this assignment.
                            crsrRelatedproducts = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)}, null);
                        } catch (Exception c2) {
                            Log.d(TAG, "RetrieveRelatedProducts c2 exception while adding records " + c2.getMessage());
                            crsrRelatedproducts = null;
                        }
                        Log.d(TAG, "RetrieveRelatedProducts cursor c2 " + crsrRelatedproducts);
                        Log.d(TAG, "RetrieveRelatedProducts cursor c2 count " + crsrRelatedproducts.getCount());

                        // Upsert by product id: insert the parsed row when no stored product has
                        // this id, update the stored one otherwise.
                        if (crsrRelatedproducts == null || crsrRelatedproducts.getCount() <= 0) {
                            Log.d(TAG, "RetrieveRelatedProducts c2 inserting ");
                            try {
                                // The whole parsed row, KEY_RELATED_ID included, is inserted as a
                                // product.
                                context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, productValueList[i]);
                            } catch (Exception e2) {
                                Log.d(TAG, "RetrieveRelatedProducts c2 exception while inserting " + e2.getMessage());
                            }

                        } else {
                            Log.d(TAG, "RetrieveRelatedProducts c2 updating ");
                            try {
                                context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI, productValueList[i], ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)});
                            } catch (Exception c2) {
                                Log.d(TAG, "RetrieveRelatedProducts c2 exception while updating " + c2.getMessage());

                            }
                        }
                        if (crsrRelatedproducts != null) {
                            crsrRelatedproducts.close();
                        }
                    }
                    // Released only after the loop ends; if the outer try fails first, the array
                    // stays until the next call replaces it.
                    productValueList = null;
                } catch (Exception e) {
                    Log.d(TAG, "RetrieveRelatedProducts " + "product list  " + e.getMessage());
                }
            }
        }

    /**
     * Parses a page of products and saves them. When categoryId equals KEY_ISSEARCH, ignoring
     * case, and isSearch is true, each row is upserted by product id; otherwise all rows go in
     * with one bulk insert and the category's time is stamped. Either way the option rows the
     * parse gathered in associatedList are then bulk-inserted. categoryId must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static synchronized void parseAndSaveProducts(Context context, SoapObject object, String categoryId,
                                            ArrayList<ProductItem> productList, BaseAdapter catalogListAdpater,
                                            boolean lastPage, boolean isSearch) {
        productValueList = null;
        associatedList = null;
        if (productValueList == null) {
            productValueList = new ContentValues[object.getPropertyCount()];
            position = 0;
        }
            // No related id is passed, and lastPage is the flag that makes configurable products'
            // option JSON parse into associatedList rather than being stored on the row.
            parseProductList(context, object, categoryId, productList, catalogListAdpater, lastPage, null, isSearch);

            if (productValueList != null && productValueList.length > 0) {
                // Both conditions are needed: isSearch true with an ordinary category id still
                // takes the bulk-insert path.
                if (categoryId.equalsIgnoreCase(ProductItem.KEY_ISSEARCH) && isSearch) {
                    for (int i = 0; i < productValueList.length; i++) {
                        ContentValues cvfirst = productValueList[i];
                        try {
                            // Look up the product by id to choose between update and insert.
                            Cursor crsrRelatedproducts = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)}, null);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one " + crsrRelatedproducts);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one count " + crsrRelatedproducts.getCount());
                            // A stored row with this id is updated in place; otherwise the row is
                            // inserted.
                            if (crsrRelatedproducts != null && crsrRelatedproducts.getCount() > 0) {
                                try {
                                    context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI, cvfirst, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, cvfirst);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (crsrRelatedproducts != null) {
                                crsrRelatedproducts.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    try {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list ");
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list valueList " + productValueList);
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list valueList length " + productValueList.length);
                        // All rows go in as one bulk insert, with no lookup first.
                        context.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving bulk inset after");
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving bulk inset + catId" + categoryId);
                        if (categoryId != null) {
                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values");
                            ContentValues vals = new ContentValues();
                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values vals " + vals);
                            // Update the cache time
                            vals.put(CategoryItem.KEY_TIME, System.currentTimeMillis());
                            // KEY_TIME on the category row records when its products were last
                            // saved; the search path does not stamp it.
                            context.getContentResolver().update(Constant.CATEGORY_CONTENT_URI, vals, CategoryItem.KEY_CATEGORY_ID + " =?", new String[]{categoryId});
                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values update ");
                        }
                        productValueList = null;
                    } catch (Exception e) {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  " + e.getMessage());
                    }
                }
            }
            // Flushed whether or not products were saved, as long as the parse gathered option
            // rows.
            if (associatedList != null && associatedList.size() > 0) {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList size " + associatedList.size());
                ContentValues[] associatedValuesArray;
                try {
                    associatedValuesArray = new ContentValues[associatedList.size()];
                    ContentValues[] associatedValues = associatedList.toArray(associatedValuesArray);
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList " + associatedValues);
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList.length " + associatedValues.length);
                    // Goes through the Wellenix instance's resolver rather than the context
                    // argument. It is one bulk insert, and any failure is only logged.
                    Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, associatedValues);
                } catch (Exception e) {
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem saving productasscosiates list  " + e);
                }
            }

    }

    /**
     * Parses a product list and writes it to the product provider, then stamps the category's time
     * and bulk-inserts any associated options. State lives in static fields, so the calls that
     * fill them run one at a time (synchronized) and each keeps its own list and position.
     */
    public static synchronized void parseAndSaveProducts(Context context, SoapObject productListObject,
                                            String catId, ArrayList<ProductItem> productItems, BaseAdapter mAdapter) {
        // Fresh outputs for this parse: the array gets one slot per top-level property and
        // position starts at zero.
        productValueList = null;
        associatedList = null;

        if (productValueList == null) {
            productValueList = new ContentValues[productListObject.getPropertyCount()];
            position = 0;
        }

        // This overload always parses configurable products' option JSON into associatedList.
        parseProductList(context, productListObject, catId, productItems, mAdapter);

        if (productValueList != null && productValueList.length > 0) {
            try {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list  mmmmm  categoryID " + catId);
                // Counts every stored product: an empty table takes one bulk insert, a non-empty
                // one a per-row update-or-insert.
                Cursor cur = context.getContentResolver().query(Constant
                        .PRODUCT_CONTENT_URI, null, null, null, null);
                if (cur != null) {
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list  cur.getCount()  " + cur.getCount());
                }

                // The counting cursor is closed before the per-row work opens others.
                if (cur != null && cur.getCount() > 0) {
                    cur.close();


                    for (ContentValues c : productValueList) {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c size== " + c.size());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c.valueSet === " + c.valueSet());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c.keySet === " + c.keySet());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c == " + c);
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue   c.getAsString(ProductItem.KEY_PRODUCT_ID) == " + c.getAsString(ProductItem.KEY_PRODUCT_ID));
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue   c.getAsString(ProductItem.KEY_CATID) == " + c.getAsString(ProductItem.KEY_CATID));


                        // The row's entries are scanned to find the product id key; the update
                        // below runs when that key is met.
                        Set set = c.valueSet();
                        Iterator itr = set.iterator();

                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  s.iterator() == " + set.iterator());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue itr == " + itr);


                        while (itr.hasNext()) {
                            Map.Entry me = (Map.Entry) itr.next();
                            String key = me.getKey().toString();
                            Object value = me.getValue();

                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue key == " + key);

                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue value == " + value);

                            Log.d("DatabaseSync", "DB 7.0 saving product list contentvalue comparing ===" + (key.equalsIgnoreCase(ProductItem.KEY_PRODUCT_ID) && value.equals(value.toString())));


                            // value.equals(value.toString()) holds when the value is a String, as
                            // the id put by parseProductList is; for example an id stored as the
                            // string 42 passes.
                            if (key.equalsIgnoreCase(ProductItem.KEY_PRODUCT_ID) && value.equals(value.toString())) {


                                // Update by product id with the whole parsed row; the returned
                                // count says whether a stored row existed.
                                int updatecount = context.getContentResolver().update(Constant
                                        .PRODUCT_CONTENT_URI, c, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{c.getAsString(ProductItem.KEY_PRODUCT_ID)});

                                Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue   updatecount " + updatecount);

                                Cursor curp = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);

                                if (curp != null && curp.getCount() > 0) {
                                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue updatecount after " + curp.getCount());

                                    // Rebuilds ProductItem objects from every stored row for
                                    // logging only; they are not added to productItems. The
                                    // cursor is closed once read.
                                    while (curp.moveToNext()) {
                                        ProductItem productItem = new ProductItem();
                                        productItem.productId = curp.getString(curp.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                        productItem.name = curp.getString(curp.getColumnIndex(ProductItem.KEY_NAME));
                                        productItem.type = curp.getString(curp.getColumnIndex(ProductItem.KEY_TYPE));
                                        productItem.imageId = curp.getString(curp.getColumnIndex(ProductItem.KEY_IMAGE));
                                        productItem.price = curp.getDouble(curp.getColumnIndex(ProductItem.KEY_PRICE));
                                        productItem.qty = curp.getInt(curp.getColumnIndex(ProductItem.KEY_QTY));
                                        productItem.sku = curp.getString(curp.getColumnIndex(ProductItem.KEY_SKU));
                                        productItem.catId = curp.getString(curp.getColumnIndex(ProductItem.KEY_CATID));

                                        productItem.qty = curp.getInt(curp.getColumnIndex(ProductItem.KEY_QTY));

                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.qty ====" + productItem.qty);

                                        if (productItem.catId == null) {
                                            productItem.catId = catId;
                                        }
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.catId  populatedata  after " + productItem.catId);
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.price populatedata  " + productItem.price);
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.qty populatedata  " + productItem.qty);
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.name populatedata  " + productItem.name);


                                    }

                                }

                                if (curp != null) {
                                    curp.close();
                                }

                                // Inserts only the unmatched item, so each new product is added
                                // once.
                                if (updatecount == 0) {
                                    // nothing was updated, so insert this product
                                    context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, c);
                                }
                            }
                        }
                    }
                } else {
                    if (cur != null) {
                        cur.close();
                    }
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list mmmmm  insert  ");
                    // Empty table: all rows are inserted in one call.
                    context.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);


                    Cursor curn = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);

                    if (curn != null) {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list  mmmmm insert  cur.getCount()  " + curn.getCount());
                        curn.close();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("RetrieveMainCategoryTask ", "ContentValue list valueset Exception " + ex);
            }
            // This try runs even when the save above failed, so the category time is stamped in
            // either case.
            try {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list valueList length " + productValueList.length);


                if (catId != null) {
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values");
                    ContentValues vals = new ContentValues();
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values vals " + vals);
                    // Records the save time on the category row for catId.
                    vals.put(CategoryItem.KEY_TIME, System.currentTimeMillis());
                    context.getContentResolver().update(Constant.CATEGORY_CONTENT_URI, vals, CategoryItem.KEY_CATEGORY_ID + " =?",
                            new String[]{catId});
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values update ");
                }
                productValueList = null;
            } catch (Exception ex) {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  " + ex.getMessage());
            }
        }

        // Option rows from this parse are bulk-inserted through the resolver of
        // Wellenix.getInstance() rather than through context.
        if (associatedList!= null && associatedList.size() >0 ){
            Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList size " + associatedList.size());
            try {
                ContentValues[] valueDummy = new ContentValues[associatedList.size()];
                ContentValues[] valueList = associatedList.toArray(valueDummy);

                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList " + valueList);

                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList.length " + valueList.length);


                Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, valueList);


            } catch (Exception e) {

                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem saving productasscosiates list  " + e);
            }

        }

    }

	/**
	 * Variant used by the related-product and search saves. wishList decides whether a
	 * configurable product's option JSON is parsed into associatedList or stored raw on the row; a
	 * non-null wishListsku is written to each row as KEY_RELATED_ID; favList takes each row's
	 * category id from the record instead of catId. Nested SoapObjects recurse; the first plain
	 * property means this object is one product, which is read before the loop stops. Kept
	 * products go into productItems, the adapter is refreshed on the UI thread, and the row is
	 * written to productValueList at position.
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
					parseProductList(context, (SoapObject) obj, catId,
							productItems, adapter, wishList, wishListsku, favList);

				} else {
					
					// Row for the product table, filled as each field is read.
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
						// Every row from this parser gets the fixed rating 5.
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
							// The discount is stored as a Double; a non-numeric value throws, is
							// caught and leaves the field out of the row.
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
						// qty is stored as text; an absent value or a failed read stores 0
						// instead.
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
							values.put(ProductItem.KEY_QTY, "0");
						}
					} catch (Exception ex) {
						values.put(ProductItem.KEY_QTY, "0");
						ex.printStackTrace();
					}
					try {
						// The video URL goes only into the row; product.videourl is not set here.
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
							// The record's own position is written to the row, and
							// product.position is overwritten below with the running index, so the
							// object and the row can differ.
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
							product.status = response.getProperty(
									ProductItem.KEY_STATUS).toString();
							

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {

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

							// With wishList true a configurable product's option JSON is parsed
							// into associatedList after its old option rows are deleted; otherwise
							// the raw text is stored on the row. With wishList true and a null
							// type the comparison throws and the catch skips the option parse.
							if (wishList == true) {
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
						// The object gets the running index, matching the slot its row will take.
						product.position = position;

						// These ids only trigger a log line. A null productId throws here; the
						// catch below logs it and, with no break reached, the loop tries the next
						// property and fails the same way, so a record without an id is never
						// stored.
						if (product.productId.equals("5808")
								|| product.productId.equals("5806")
								|| product.productId.equals("5810")) {
							Log.d(TAG,
									"ProductDetailsActivityWithPager relatedItem.productId "
											+ product.productId);
						}

						// favList rows keep the category id from the record; otherwise the catId
						// argument is used when given.
						if (favList == true) {
							try {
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

						// Write time stamped on every row.
						values.put(ProductItem.KEY_TIME,
								System.currentTimeMillis());

						Log.d("Parser", " parser property product.status  "+product.status);
						Log.d("Parser", " parser property product.name  "+product.name);

						// The leaf properties all describe this one product, so it is
						// parsed once and the loop stops.
					 	if (product.status != null) {
							// Status 1 keeps the product; any other non-null status reaches the
							// break below without storing anything.
							if (product.status.equals("1")) {
								
								Log.d("arser", "DB parser property putting in list values at "+i+" "+values);
								// The list is updated on this thread and then handed to the
								// adapter on the UI thread. context must be an Activity whenever
								// an adapter is given, and only a ProductArrayAdapter is
								// refreshed.
								if (productItems != null) {
									productItems.add(product);
								}
								Log.d("Parser", "DB parser property productItems "+productItems);
								if(productItems !=null && productItems.size()>0)
								{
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

								// The row takes the next slot and position moves on, so kept
								// products fill the array from index zero in order.
								productValueList[position] = values;
								position++;

							}
							break;
						} else {
							
							// With no status the product is kept, listed and stored just as with
							// status 1.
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
						break;

					} catch (Exception ex) {
						Log.d("Parser", " parser property exception big try block "+ex.getMessage());
					}

				}

			} catch (Exception ex) {
				Log.d("Parser", " parser property exception big try block "+ex.getMessage());
			}

		}
		Log.d("Parser", "DB parser property productValueLists "+productValueList);
		return productValueList;
	}
 
 

    /** @param context instance
     * @param response object
     * @param catId category id
     * @param productItems list shown on the adapter
     * @param adapter object
     * @return ContentValues[]
     * @description This method parsed the Product response and stores it in ProductItem instance and also stors it in
     * List to be displayed on adapter
     */
    public static ContentValues[] parseProductList(final Context context, SoapObject response, String catId,
                                                   final ArrayList<ProductItem> productItems,
                                                   final BaseAdapter adapter) {


        Log.d("Parser", "parser property response  " + response);
        Log.d("Parser", "parser property count  " + response.getPropertyCount());

        for (int i = 0; i < response.getPropertyCount(); ++i) {
            try {
                Object obj = response.getProperty(i);
                Log.d("Parser", "parser property obj  " + obj);
                if (obj instanceof Array) {

                    Log.d("Parser", "parser property instance of array  ");
                }
                if (obj instanceof SoapObject) {
                    Log.d("Parser", "parser property instanceOf soap  ");
                    parseProductList(context, (SoapObject) obj, catId, productItems, adapter);
                } else {
                    // Fields are read from response, the record, not from obj; each has its own
                    // try so one bad field does not stop the rest.
                    ContentValues values = new ContentValues();
                    final ProductItem product = new ProductItem();
                    try {
                        if (response.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
                            product.productId = (response.getProperty(ProductItem.KEY_PRODUCT_ID).toString());
                            Log.d("Parser", "parser property productId try " + product.productId);
                            Log.d("Parser", "parser property productId try key " + response.getProperty(ProductItem.KEY_PRODUCT_ID));
                            if (product.productId != null) {
                                values.put(ProductItem.KEY_PRODUCT_ID, response.getProperty(ProductItem.KEY_PRODUCT_ID).toString());
                            }
                        }
                    } catch (Exception e) {
                        Log.d("Parser", "parser property productId Exception " + e);
                    }

                    try {
                        if (response.getProperty(ProductItem.KEY_TYPE) != null) {
                            product.type = (response.getProperty(ProductItem.KEY_TYPE).toString());
                            if (product.type != null) {
                                values.put(ProductItem.KEY_TYPE, response.getProperty(ProductItem.KEY_TYPE).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // remarks is read under its literal key and stored on both the object and
                        // the row.
                        Log.d("Parser", "parser remarks " + response.getProperty("remarks"));
                        if (response.getProperty("remarks") != null) {
                            product.remarks = (response.getProperty("remarks").toString());
                            if (product.remarks != null) {
                                values.put("remarks", response.getProperty("remarks").toString());
                            }
                            Log.d("Parser", "parser product.remarks " + product.remarks);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Every row from this parser gets the fixed rating 3.
                        product.rating = ("3");
                        if (product.rating != null) {
                            values.put(ProductItem.KEY_RATING, "3");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(ProductItem.KEY_SKU) != null) {
                            product.sku = (response.getProperty(ProductItem.KEY_SKU).toString());
                            if (product.sku != null) {
                                values.put(ProductItem.KEY_SKU, response.getProperty(ProductItem.KEY_SKU).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(ProductItem.KEY_NAME) != null) {
                            product.name = (response.getProperty(ProductItem.KEY_NAME).toString());
                            if (product.name != null) {
                                values.put(ProductItem.KEY_NAME, response.getProperty(ProductItem.KEY_NAME).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser property desc  " + response.getProperty(ProductItem.KEY_DESCRIPTION));
                        if (response.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
                            product.description = (response.getProperty(ProductItem.KEY_DESCRIPTION).toString());
                            if (product.description != null) {
                                values.put(ProductItem.KEY_DESCRIPTION, response.getProperty(ProductItem.KEY_DESCRIPTION).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser property short_desc  " + response.getProperty(ProductItem.KEY_SHORTDESCRIPTION));
                        if (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
                            product.shortDescription = (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString());

                            if (product.shortDescription != null) {
                                values.put(ProductItem.KEY_SHORTDESCRIPTION, response.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser link_label " + response.getProperty(ProductItem.KEY_LINK_LABEL));
                        if (response.getProperty(ProductItem.KEY_LINK_LABEL) != null) {
                            product.link_label = (response.getProperty(ProductItem.KEY_LINK_LABEL).toString());
                            if (product.link_label != null) {
                                values.put(ProductItem.KEY_LINK_LABEL, response.getProperty(ProductItem.KEY_LINK_LABEL).toString());
                            }
                            Log.d("Parser", "parser product.link_label " + product.link_label);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser link " + response.getProperty(ProductItem.KEY_LINK));
                        if (response.getProperty(ProductItem.KEY_LINK) != null) {
                            product.link = (response.getProperty(ProductItem.KEY_LINK).toString());
                            if (product.link != null) {
                                values.put(ProductItem.KEY_LINK, response.getProperty(ProductItem.KEY_LINK).toString());
                            }
                            Log.d("Parser", "parser product.link " + product.link);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // qty is stored as text, with 0 when it is missing or unreadable.
                        if (response.getProperty(ProductItem.KEY_QTY) != null) {
                            Log.d("Parser", "parser int qty " + response.getProperty(ProductItem.KEY_QTY));
                            if (response.getProperty(ProductItem.KEY_QTY).toString() != null) {
                                values.put(ProductItem.KEY_QTY,
                                        response.getProperty(ProductItem.KEY_QTY).toString());
                            }
                        } else {
                            values.put(ProductItem.KEY_QTY, "0");
                        }
                    } catch (Exception e) {
                        values.put(ProductItem.KEY_QTY, "0");
                        Log.d("Parser", "parser int qty Exception " + e);
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(ProductItem.KEY_VIDEOURL) != null) {
                            values.put(ProductItem.KEY_VIDEOURL, response.getProperty(ProductItem.KEY_VIDEOURL).toString());
                            Log.d("Parser", "parser int qty product.videourl " + product.videourl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (response.getProperty(ProductItem.KEY_PRICE) != null) {
                            // A non-numeric price is caught and left out of the row.
                            Double d = Double.parseDouble(response.getProperty(ProductItem.KEY_PRICE).toString());
                            product.price = d;
                            Log.d("Parser", "double price d " + d);
                            if (d != null) {
                                values.put(ProductItem.KEY_PRICE,
                                        d);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Parser", "double price d Exception " + e);
                    }
                    try {

                        if (response.getProperty(ProductItem.KEY_WPRICE) != null) {
                            Double d =
                                    Double.parseDouble(response.getProperty(ProductItem.KEY_WPRICE).toString());
                            product.wprice = d;
                            Log.d("Parser", "double wprice d " + d);
                            Log.d("Parser", "double wprice d " + product.wprice);
                            if (d != null) {
                                values.put(ProductItem.KEY_WPRICE,
                                        product.wprice);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (response.getProperty(ProductItem.KEY_STATUS) != null) {
                            // Status decides below whether the product is kept; it is not written
                            // to the row.
                            product.status = (response.getProperty(ProductItem.KEY_STATUS).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String img = null;

                        if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
                            img = response.getProperty(CategoryItem.KEY_IMAGE).toString();
                            product.imageId = img;
                            Log.d("Parser",  " parser ProductArrayAdapterImage img " + img);
                            if (img != null) {
                                values.put(ProductItem.KEY_IMAGE, img);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
                            Log.d("Parser", " parser associated product ");
                            String data = response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS).toString();
                            Log.d("Parser", " parser associated product data" + data);
                            product.assoc_prod = (data);
                            Log.d("Parser", " parser associated data " + data);
                            Log.d("Parser", " parser associated product.type " + product.type);
                            Log.d("Parser", " parser associated product.assoc_prod " + product.assoc_prod);
                            // Configurable products always have their option JSON parsed here: the
                            // stored option rows for this product are deleted and new ones added
                            // to associatedList. A null type throws and the catch skips this step.
                            if (product.type.equalsIgnoreCase("configurable")) {
                                parseAssociatedSkus(context, data, product.productId);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // position is the slot this product's row will take if it is kept.
                    product.position = position;
                    // catId, when given, goes onto both the object and the row.
                    if (catId != null) {
                        product.catId = catId;
                        values.put(ProductItem.KEY_CATID, product.catId);
                        Log.d("RetrieveProductTask", "ProductItem category.productId" + catId + "" + product.catId);

                    }
                    values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
                    Log.d("Parser", " parser property product.status  " + product.status);
                    Log.d("Parser", " parser property product.name  " + product.name);
                    // Status 1 or no status keeps the product; any other status leaves the row
                    // unwritten and position unchanged.
                    if (product.status != null) {
                        if (product.status.equals("1")) {
                            Log.d("arser", "DB parser property putting in list values at " + i + " " + values);
                            if (productItems != null) {
                                productItems.add(product);

                            }
                            Log.d("Parser", "DB parser property productItems " + productItems);
                            // The adapter, if any, gets the whole list on the UI thread; context
                            // must then be an Activity.
                            if (productItems != null && productItems.size() > 0) {
                                Constant.END_TIME = System.currentTimeMillis();
                                Log.d("Parser", "DB parser property productItems 10Size Constant.END_TIME " + Constant.END_TIME);
                                Log.d("Parser", "DB adapterTest productItems size " + productItems.size());
                                Log.d("Parser", "DB adapterTest adapter " + adapter);
                                if (adapter != null) {
                                    Log.d("Parser", "DB adapterTest adapter notify call " + adapter);
                                    Log.d("Parser", "DB adapterTest adapter count " + adapter.getCount());
                                    ((Activity) context).runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (adapter instanceof ProductArrayAdapter) {
                                                ((ProductArrayAdapter) adapter).setItems(productItems);
                                                ((ProductArrayAdapter) adapter).notifyDataSetChanged();


                                            }

                                        }
                                    });


                                }
                            }
                            productValueList[position] = (values);
                        }
                    } else {
                        if (productItems != null) {
                            productItems.add(product);

                        }
                        Log.d("Parser", "DB parser property else items " + productItems);
                        if (productItems != null && productItems.size() > 0) {
                            Constant.END_TIME = System.currentTimeMillis();
                            Log.d("Parser", "DB parser property productItems 10Size else Constant.END_TIME " + Constant.END_TIME);
                            Log.d("Parser", "DB adapterTest productItems else size " + productItems.size());
                            if (adapter != null) {
                                Log.d("Parser", "DB adapterTest adapter else notify call " + adapter);
                                Log.d("Parser", "DB adapterTest adapter else count " + adapter.getCount());
                                ((Activity) context).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (adapter instanceof ProductArrayAdapter) {
                                            ((ProductArrayAdapter) adapter).setItems(productItems);
                                            ((ProductArrayAdapter) adapter).notifyDataSetChanged();


                                        }

                                    }
                                });


                            }
                        }
                        Log.d("Parser", "DB parser property putting in list values else  " + values);
                        productValueList[position] = (values);
                        Log.d("Parser", " parser property putting in list  ");
                    }


                    // Example: statuses 1, 2 and none, in that order, fill slots 0 and 1 and leave
                    // position at 2.
                    if (product.status == null || product.status.equals("1")) {
                        position++;
                    }
                    // one product per SOAP object: stop after the first plain property
                    break;

                }
            } catch (Exception e) {
                Log.d("Parser", " parser property exception big try block other " + e);
            }
        }
        Log.d("Parser", "DB parser property productValueLists " + productValueList);
        return productValueList;
    }

    /**
     * Builds one ProductItem from a single product response and returns it in a shared, static
     * table keyed by product id, which each call starts anew.
     */
    public static Hashtable<String, ProductItem> parseProductsInfo(
            SoapObject response, Boolean isAssociatedItemList) {

        Log.d("Parser", "parser parseProductsInfo reponse " + response);
        Log.d("Parser", "parser parseProductsInfo isAssociatedItemlist " + isAssociatedItemList);
        // A new table each call: its callers read it as the products of this response (one
        // product for catalogProductInfo), taking the last as the product asked for.
        productInfoList = new Hashtable<>();
        // No recursion here: response must already be the product object itself.
        try {
            Log.d("onCreate",
                    "response property NOT Instance " + response.getProperty(ProductItem.KEY_PRODUCT_ID));
            final ProductItem product = new ProductItem();
            // Each field is read in its own try, so a missing or bad field leaves its default and
            // the rest still load.
            try {
                if (response.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
                    product.productId = (response.getProperty(ProductItem.KEY_PRODUCT_ID).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response.getProperty(ProductItem.KEY_NAME) != null) {
                    product.name = (response.getProperty(ProductItem.KEY_NAME).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response.getProperty(ProductItem.KEY_CREATED_AT) != null) {
                    product.createdAt = (response.getProperty(ProductItem.KEY_CREATED_AT).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.d("onCreate", "response property KEY_TYPE " + response.getProperty(ProductItem.KEY_TYPE));
                if (response.getProperty(ProductItem.KEY_TYPE) != null) {
                    product.type = (response.getProperty(ProductItem.KEY_TYPE).toString());
                }
                Log.d("onCreate",
                        "Parser----- product.type " + product.type);

            } catch (Exception e) {
                Log.d("onCreate",
                        "Parser----- product.type exception" + e.getMessage());
            }

            try {
                if (response.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
                    product.description = (response.getProperty(ProductItem.KEY_DESCRIPTION).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
                    product.shortDescription =
                            (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_PRICE) != null) {
                    // The price is kept as parsed, not rounded as in parseProducts.
                    product.price = Double.parseDouble(response.getProperty(ProductItem.KEY_PRICE).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_UPDATED_AT) != null) {
                    product.updatedAt = (response.getProperty(ProductItem.KEY_UPDATED_AT).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response.getProperty(ProductItem.KEY_SKU) != null) {
                    product.sku = (response.getProperty(ProductItem.KEY_SKU).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
                    product.imageId = (response.getProperty(CategoryItem.KEY_IMAGE).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_VIDEOURL) != null) {
                    product.videourl = (response.getProperty(ProductItem.KEY_VIDEOURL).toString());
                    Log.d("Parser", "parser int qty product.videourl " + product.videourl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                if (response.getProperty(ProductItem.KEY_QTY) != null) {
                    Log.d("onCreate",
                            "Parser Qty setting ");
                    String qtyVal = response.getProperty(ProductItem.KEY_QTY).toString();
                    Log.d("onCreate",
                            "Parser Qty qtyVal " + qtyVal);
                    // qty must be an integer in text: 5 works, while 5.0 throws
                    // NumberFormatException, which is caught and leaves qty at its default.
                    product.qty = (Integer.parseInt(qtyVal));
                    Log.d("onCreate",
                            "Parser Qty product.qty " + product.qty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
                    String data = response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS).toString();
                    Log.d("Parser", "product adding data " + data);
                    // The option JSON is parsed into AssociatedItems only when the caller asks;
                    // otherwise it is read and dropped.
                    if (isAssociatedItemList) {
                        ArrayList<AssociatedItem> associatedItemList = parseAssociatedSkus(data);
                        if (associatedItemList != null) {
                            product.associatedItemList = associatedItemList;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every field not in the core list becomes an extra attribute; an empty result leaves
            // the product's list unset.
            ArrayList<AttrItem> attributeList = getAdditionalAttributeList(response);
            if (!attributeList.isEmpty()) {
                product.additionalAttributeList = attributeList;
            }
            // Without an id the product is not added, and the new table is returned empty.
            if (product.productId != null) {
                Log.d("Parser", "product adding ");
                Log.d("Parser", "product adding product.productId " + product.productId);
                productInfoList.put(product.productId,product);
            }
        } catch (Exception e) {
            Log.d("Parser", "Exception " + e);
        }
        Log.d("Parser", "returning productInfoList " + productInfoList);
        return productInfoList;
    }

    /**
     * Turns each named property of object into an AttrItem of name and value, skipping the core
     * product keys listed below. Integer values become their decimal text, String values are used
     * as they are, and any other value fails the String cast, so the catch skips that property. A
     * new list is returned each call, empty if nothing qualifies.
     */
    public static ArrayList<AttrItem> getAdditionalAttributeList(SoapObject object) {
        ArrayList<AttrItem> listOfAttributes = null;
        Log.d("Parser", "parser getAdditionalAttributeList  ");
        listOfAttributes = new ArrayList<AttrItem>();
        String attrName = null, attrValue = null;
        for (int i = 0; i < object.getPropertyCount(); i++) {
            try {
                PropertyInfo propertyInfo = new PropertyInfo();
                // getPropertyInfo fills the given PropertyInfo with the name of property i.
                object.getPropertyInfo(i, propertyInfo);
                if (propertyInfo != null && propertyInfo.getName() != null) {

                    String prop = propertyInfo.getName();

                    Log.d("Parser", "parser prop Name  " + prop);
                    // An Integer value is turned into text so every attribute value is a String.
                    if (object.getProperty(i) instanceof Integer) {
                        int val = (Integer) object.getProperty(i);
                        attrValue = "" + val;
                        Log.d("Parser", "parser prop value---  " + attrValue);
                    } else
                        attrValue = (String) object.getProperty(i);
                    attrName = prop;

                    Log.d("Parser", "parser prop Value  " + attrValue);

                    // Example: a property color with value red becomes an AttrItem with code color
                    // and value red; an Integer 5 becomes the value 5.
                    if (attrName != null && attrValue != null
                            && !attrName.equals(ProductItem.KEY_ID)
                            && !attrName.equals(ProductItem.KEY_NAME)
                            && !attrName.equals(ProductItem.KEY_SKU)
                            && !attrName.equals(ProductItem.KEY_PRODUCT_ID)
                            && !attrName.equals(ProductItem.KEY_IMAGE)
                            && !attrName.equals(ProductItem.KEY_PRICE)
                            && !attrName.equals(ProductItem.KEY_SHORTDESCRIPTION)
                            && !attrName.equals(ProductItem.KEY_DESCRIPTION)
                            && !attrName.equals(ProductItem.KEY_TYPE)
                            && !attrName.equals(ProductItem.KEY_STATUS)
                            && !attrName.equals(ProductItem.KEY_SET)
                            && !attrName.equals(ProductItem.KEY_ASSOCIATED_PRODS)
                            && !attrName.equals(ProductItem.KEY_VIDEOURL)) {
                        Log.d("Parser", "parser attrName  " + attrName);
                        Log.d("Parser", "parser attrValue  " + attrValue);
                        AttrItem item = new AttrItem();
                        item.setAttr_code(attrName);
                        item.setAttr_value(attrValue);
                        listOfAttributes.add(item);
                    }
                }
            } catch (Exception e) {
                Log.d("Parser", "parser exception " + e);
                e.printStackTrace();
            }
        }
        return listOfAttributes;
    }

    /**
     * Reads one PriceItem from each child of response into the static pricearrayList, which is
     * created only when null and keeps items from earlier calls. Every child must be a SoapObject:
     * the cast sits inside the one try around the loop, so the first child that fails ends the
     * loop with the items read so far. Items without a product id are dropped.
     */
    public ArrayList<PriceItem> parseTierPrice(SoapObject response) {
        PriceItem priceItem;
        if (pricearrayList == null) {
            pricearrayList = new ArrayList<>();
        }
        Log.d("onCreate", "response inside parseTierPrice " + response);
        try {
            for (int i = 0; i < response.getPropertyCount(); ++i) {
                SoapObject differentPriceDetail = (SoapObject) response.getProperty(i);

                Log.d("onCreate", "response property tier " + response.getProperty(i));

                priceItem = new PriceItem();

                if (differentPriceDetail.getProperty(PriceItem.KEY_PRODUCT_ID) != null) {
                    Log.d("onCreate", "response price ID present ");
                    priceItem.setId(differentPriceDetail.getProperty(PriceItem.KEY_PRODUCT_ID).toString());
                    Log.d("onCreate", "response price ID " + priceItem.getId());
                }
                if (differentPriceDetail.getProperty(PriceItem.KEY_PRICE) != null) {
                    Log.d("onCreate", "response price PRICE present ");
                    priceItem.setPrice(differentPriceDetail.getProperty(PriceItem.KEY_PRICE).toString());
                    Log.d("onCreate", "response price rupees " + priceItem.getPrice());
                }
                if (differentPriceDetail.getProperty(PriceItem.KEY_QTY) != null) {
                    Log.d("onCreate", "response price QTY present ");
                    priceItem.setQuantity(differentPriceDetail.getProperty(PriceItem.KEY_QTY).toString());
                    Log.d("onCreate", "response price qty " + priceItem.getQuantity());
                }

                if (priceItem.getId() != null) {
                    Log.d("onCreate", "PriceItem change response size @  " + i + priceItem.getId());
                    pricearrayList.add(priceItem);
                }
            }
        } catch (Exception e) {
            Log.d("", "" + e);
        }

        return pricearrayList;
    }






    /**
     * Builds a file to URL table of product images, created only when null and shared across
     * calls. The loop ends when the count is reached or when any property throws. Nested
     * SoapObjects recurse; a plain property means this object is one image, and with no break each
     * plain property puts the same file and URL again.
     */
    public static Hashtable<String, String> parseProductImgs(SoapObject soapobj) {
        if (imgInfoList == null)
            imgInfoList = new Hashtable<String, String>();
        Log.d("onCreate", "response inside parseTierPrice ");

        for (int i = 0; ; i++) {
            try {
                if (i >= soapobj.getPropertyCount())
                    break;
                Object obj = soapobj.getProperty(i);
                if (obj instanceof SoapObject) {
                    final SoapObject chldSoap = (SoapObject) obj;
                    Log.d("onCreate", "response parseProductImgs present soapObject " + chldSoap);
                    parseProductImgs(chldSoap);

                } else {

                    Log.d("onCreate", "response property parseProductImgs " + soapobj.getProperty(i));
                    ImgDetails imgInfo = new ImgDetails();
                    try {
                        if (soapobj.getProperty(PriceItem.KEY_IMG) != null)
                            imgInfo.url = soapobj.getProperty(PriceItem.KEY_IMG).toString();
                    } catch (Exception e) {
                        Log.e("parseProductImgs", "" + e.toString());
                        e.printStackTrace();
                    }
                    try {
                        if (soapobj.getProperty("file") != null)
                            imgInfo.file = soapobj.getProperty("file").toString();
                    } catch (Exception e) {
                        Log.e("parseProductImgs", "" + e.toString());
                        e.printStackTrace();
                    }

                    // Hashtable rejects null keys and values, so an image missing its file or URL
                    // makes put throw; the catch below then ends the loop for this object.
                    imgInfoList.put(imgInfo.file, imgInfo.url);

                }
            } catch (Exception e) {
                Log.d("", "" + e);
                break;
            }
        }
        return imgInfoList;
    }


    /**
     * Reads the option JSON of a configurable product into ContentValues rows in associatedList,
     * for the caller to bulk-insert. Given a context, it first deletes the stored option rows for
     * configProdId so the new set replaces them. The JSON is read as dropdata, then simple product
     * id, then two more levels of keys; every object at the deepest level is one option row, and
     * each scalar there sets the attribute value. Distributor-named keys seen in the last option
     * object are copied into distributorList when one is given.
     */
    public static ArrayList<ContentValues> parseAssociatedSkus(Context context, String response, String configProdId, ArrayList<String> distributorList) {
        if (context != null) {
            try {
                // Delete errors are swallowed, so a failed delete never stops the parse.
                context.getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{configProdId});
            } catch (Exception e) {
            }
        }
        try {
            // Shared with the save methods, which set it to null before a parse, so rows from
            // several products of one parse accumulate here.
            if (associatedList == null)
                associatedList = new ArrayList<ContentValues>();

            Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus " + response);
            AssociatedItem assItem = null;
            Hashtable<String, String> distributor = null;
            String parentProdid = null;


            if (response != null) {

                String str = response.toString();
                JSONObject jsonObject = new JSONObject(str);

                // getJSONObject throws when dropdata is missing or not an object; the final catch
                // then returns null.
                JSONObject dropdata = jsonObject.getJSONObject("dropdata");
                Log.d("Parser", "parseAssociatedSkus infoTask dropdata " + dropdata);
                if (dropdata != null && dropdata.length() > 0) {

                    Iterator<String> keys = dropdata.keys();
                    String key = "-";
                    while (keys.hasNext()) {
                        key = keys.next();
                        Log.d("Parser", "parseAssociatedSkus  data simple productid " + key);
                        if (key != null) {
                            // Each top-level key of dropdata is the simple product id stored on
                            // that product's rows.
                            parentProdid = key;
                        }
                        if (dropdata.get(key) instanceof JSONObject) {

                            Log.d("Parser", "parseAssociatedSkus  dropdata child " + dropdata.get(key));
                            JSONObject firstChild = (JSONObject) dropdata.get(key);
                            Log.d("Parser", "parseAssociatedSkus  firstchild " + firstChild);

                            Iterator<String> firstKeys = firstChild.keys();
                            // row index restarts for every product
                            int index = 0;
                            while (firstKeys.hasNext()) {
                                String firstChildKey = firstKeys.next();

                                // Every value under a simple product must be an object; anything
                                // else fails the cast and ends the parse through the final catch.
                                JSONObject secondChild = (JSONObject) firstChild.get(firstChildKey);
                                Log.d("Parser", "parseAssociatedSkus  secondchild " + secondChild);
                                Iterator<String> secondKeys = secondChild.keys();

                                // One AssociatedItem per second-level key. Scalars met before an
                                // option object are written into its row, while those met after go
                                // only into the item.
                                assItem = new AssociatedItem();
                                while (secondKeys.hasNext()) {
                                    String secondChildKey = secondKeys.next();
                                    Object obj3 = secondChild.get(secondChildKey);
                                    Log.d("Parser", "parseAssociatedSkus  secondchildkey " + secondChildKey);
                                    Log.d("Parser", "parseAssociatedSkus  obj3child " + obj3);
                                    if (obj3 != null && obj3 instanceof JSONObject) {

                                        JSONObject thrdObj = (JSONObject) obj3;
                                        Log.d("Parser", "parseAssociatedSkus  thirdJson " + thrdObj);
                                        if (thrdObj != null) {


                                            Iterator<String> thirdjsonKeys = thrdObj.keys();
                                            // A new distributor table per option object, so after
                                            // the loop it holds only the last object's keys.
                                            distributor = new Hashtable<>();
                                            while (thirdjsonKeys.hasNext()) {
                                                String keyG = thirdjsonKeys.next();
                                                Log.d("Parser", "parseAssociatedSkus  keyG " + keyG);
                                                if (keyG != null) {
                                                    try {
                                                        // Any key containing distributor is recorded once,
                                                        // by its name.
                                                        if (keyG.contains("distributor")) {
                                                            Log.d("Parser", "parseAssociatedSkus  keyG-value " + thrdObj.get(keyG));
                                                            Log.d("Parser", "parseAssociatedSkus  keyG saved " + keyG);
                                                            if (!distributor.containsKey(keyG)) {
                                                                distributor.put(keyG, keyG);
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                }


                                            }
                                            assItem.setAssociatedProductid(parentProdid);
                                            // id, code, label and optionslabel are read with
                                            // getString, which throws when a key is missing; the
                                            // final catch then returns null and the rows already
                                            // added stay in associatedList.
                                            String attr_id = thrdObj.getString("id");

                                            Log.d("Parser", "parseAssociatedSkus  data id " + attr_id);
                                            assItem.setAttr_id(attr_id);
                                            // Four named distributor keys fill dist1 to dist4 when
                                            // present and not null.
                                            if (!thrdObj.isNull("karnataka_distributor")) {
                                                String keyvalue = thrdObj.getString("karnataka_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data karnataka_distributor " + keyvalue);

                                                assItem.setAttr_dist1(keyvalue);
                                            }
                                            if (!thrdObj.isNull("mumbai_distributor")) {
                                                String keyvalue = thrdObj.getString("mumbai_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data mumbai_distributor " + keyvalue);

                                                assItem.setAttr_dist2(keyvalue);
                                            }
                                            if (!thrdObj.isNull("thane_distributor")) {
                                                String keyvalue = thrdObj.getString("thane_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data thane_distributor " + keyvalue);

                                                assItem.setAttr_dist3(keyvalue);
                                            }
                                            if (!thrdObj.isNull("borivali_distributor")) {
                                                String keyvalue = thrdObj.getString("borivali_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data borivali_distributor " + keyvalue);
                                                assItem.setAttr_dist4(keyvalue);
                                            }
                                            String attr_code = thrdObj.getString("code");
                                            Log.d("Parser", "parseAssociatedSkus  data attrcode  " + attr_code);
                                            assItem.setAttr_code(attr_code);
                                            String attr_code_label = thrdObj.getString("label");
                                            Log.d("Parser", "parseAssociatedSkus  data label " + attr_code_label);
                                            assItem.setAttr_code_label(attr_code_label);
                                            String attr_value_label = thrdObj.getString("optionslabel");
                                            Log.d("Parser", "parseAssociatedSkus  data optionslabel  " + attr_value_label);
                                            assItem.setAttr_value_label(attr_value_label);

                                            // Prices are rounded to whole numbers and stored as
                                            // text: 99.5 becomes 100 and 99.49 becomes 99.
                                            long roundOfPrice = 0;
                                            if (!thrdObj.isNull("price")) {
                                                String priceText = thrdObj.getString("price");
                                                if (priceText != null) {
                                                    double price = Double.parseDouble(priceText);
                                                    Double tempPrice = Double.valueOf(price);
                                                    roundOfPrice = Math.round(tempPrice.doubleValue());
                                                    Log.d("Parser", "parseAssociatedSkus  data price  " + priceText);
                                                    assItem.setPrice("" + roundOfPrice);
                                                }
                                            }

                                            //Round off discount price
                                            if (!thrdObj.isNull("discountprice")) {
                                                String discountPriceText = thrdObj.getString("discountprice");
                                                if (discountPriceText != null) {
                                                    double discprice = Double.parseDouble(discountPriceText);
                                                    Double temp = Double.valueOf(discprice);
                                                    long disc = Math.round(temp.doubleValue());
                                                    Log.d("Parser", "parseAssociatedSkus  data rounddiscprice  " + disc);
                                                    assItem.setdiscPrice("" + disc);
                                                }
                                            }


                                            // The WSP price defaults to 0.0; a value that does not
                                            // parse is caught and the default stays.
                                            assItem.setWSPPrice(0.0);
                                            if (!thrdObj.isNull(AssociatedItem.KEY_WSP_PRICE)) {
                                                try {
                                                    String wspprice = thrdObj.getString(AssociatedItem.KEY_WSP_PRICE);
                                                    if (wspprice != null) {
                                                        Double tempPrice = Double.parseDouble(wspprice);
                                                        assItem.setWSPPrice(tempPrice);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            if (!thrdObj.isNull("qty")) {
                                                Log.d("RetrieveMainCategoryTask ", "qty section ");
                                                String qty = thrdObj.getString("qty");
                                                Log.d("RetrieveMainCategoryTask ", "qty section set " + qty);
                                                assItem.setQty(qty);
                                            }
                                            if (!thrdObj.isNull("image")) {
                                                String img = thrdObj.getString("image");
                                                Log.d("RetrieveMainCategoryTask ", "image url this  " + img);

                                                assItem.setImage(img);
                                            }
                                            if (!thrdObj.isNull("stock1")) {
                                                String stock = thrdObj.getString("stock1");
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this  " + stock);

                                                assItem.setStock1(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this get " + assItem.getStock1());
                                            }
                                            if (!thrdObj.isNull("stock2")) {
                                                String stock = thrdObj.getString("stock2");
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this  " + stock);
                                                assItem.setStock2(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this get " + assItem.getStock2());
                                            }


                                            Log.d("Parser", "parseAssociatedSkus  data price adding  ");
                                            ContentValues values = new ContentValues();
                                            values.put(AssociatedItem.KEY_CONFIG_PROD_ID, configProdId);
                                            values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, assItem.getAssociatedProductid());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_ID, assItem.getAttr_id());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, assItem.getAttr_code());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, assItem.getAttr_value());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, assItem.getAttr_code_label());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, assItem.getAttr_value_label());
                                            values.put(AssociatedItem.KEY_PRICE, assItem.getPrice());
                                            values.put(AssociatedItem.KEY_WSP_PRICE, assItem.getWSPPrice());
                                            values.put(AssociatedItem.KEY_DISCOUNTPRICE, assItem.getdiscPrice());
                                            values.put(AssociatedItem.KEY_QTY, assItem.getQty());
                                            values.put(AssociatedItem.KEY_ASSOC_IMAGE, assItem.getImage());
                                            values.put(AssociatedItem.KEY_STOCK1, assItem.getStock1());
                                            values.put(AssociatedItem.KEY_STOCK2, assItem.getStock2());
                                            values.put(AssociatedItem.KEY_DIST1, assItem.getAttr_dist1());
                                            values.put(AssociatedItem.KEY_DIST2, assItem.getAttr_dist2());
                                            values.put(AssociatedItem.KEY_DIST3, assItem.getAttr_dist3());
                                            values.put(AssociatedItem.KEY_DIST4, assItem.getAttr_dist4());

                                            // index counts this simple product's rows from zero,
                                            // recording their order.
                                            values.put(AssociatedItem.KEY_INDEX, index);
                                            index++;
                                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 adding productasscosiates values  " + values);
                                            // The row is a separate ContentValues, so later
                                            // changes to assItem do not alter rows already added.
                                            associatedList.add(values);
                                        }
                                    } else {
                                        Log.d("Parser", "parseAssociatedSkus  data value id " + obj3.toString());

                                        assItem.setAttr_value(obj3.toString());
                                    }
                                }


                            }


                        }
                    }


                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList  " + associatedList);
                }
            }

            Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem distributor  " + distributor + distributorList);
            if (distributor != null)
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem distributor size  " + distributor.size());
            // The recorded keys are moved into distributorList and removed from the table as they
            // go; without a list they are only logged.
            if (distributorList != null) {
                if (distributor != null && distributor.size() > 0) {
                    Iterator it = distributor.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        Log.d("Parser", "parseAssociatedSkus pair.getKey() & pair.getValue()  " + pair.getKey() + " = " + pair.getValue());
                        System.out.println(pair.getKey() + " = " + pair.getValue());
                        distributorList.add(pair.getKey().toString());
                        it.remove();
                    }
                }
            }
            // Returns the shared associatedList, which also holds rows from earlier products of
            // the same parse.
            return associatedList;
        } catch (Exception e) {
            Log.d("Parser", "parseAssociatedSkus infoTask final exception  " + e);
            // On any failure null is returned, but rows added before it remain in associatedList.
            return null;
        }
    }

    /**
     * Same walk as the four-argument version with fewer columns: no distributor, discount or WSP
     * fields, and no distributor list. It also deletes the stored rows for configProdId first when
     * given a context, and appends its rows to the shared associatedList.
     */
    public static ArrayList<ContentValues> parseAssociatedSkus(Context context, String response, String configProdId) {
        if (context != null) {
            try {
                // As in the four-argument version, delete errors are ignored.
                context.getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{configProdId});
            } catch (Exception e) {
            }
        }
        try {
            if (associatedList == null)
                associatedList = new ArrayList<ContentValues>();

            Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus " + response + configProdId);
            AssociatedItem assItem = null;
            String parentProdid = null;
            if (response != null) {

                String str = response.toString();
                Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus responseData " + str);
                JSONObject jsonObject = new JSONObject(str);
                Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus obj " + jsonObject);

                JSONObject dropdata = jsonObject.getJSONObject("dropdata");
                Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus dropdata " + dropdata);
                if (dropdata != null && dropdata.length() > 0) {

                    Iterator<String> keys = dropdata.keys();
                    String key = "-";
                    while (keys.hasNext()) {
                        key = keys.next();
                        Log.d("Parser", "parseAssociatedSkus  data simple productid " + key);
                        if (key != null) {
                            parentProdid = key;
                        }
                        if (dropdata.get(key) instanceof JSONObject) {

                            Log.d("Parser", "parseAssociatedSkus  dropdata child " + dropdata.get(key));
                            JSONObject firstChild = (JSONObject) dropdata.get(key);
                            Log.d("Parser", "parseAssociatedSkus  firstchild " + firstChild);

                            Iterator<String> firstKeys = firstChild.keys();
                            // row index restarts for every product
                            int index = 0;
                            while (firstKeys.hasNext()) {
                                String firstChildKey = firstKeys.next();

                                JSONObject secondChild = (JSONObject) firstChild.get(firstChildKey);
                                Log.d("Parser", "parseAssociatedSkus  secondchild " + secondChild);
                                Iterator<String> secondKeys = secondChild.keys();

                                assItem = new AssociatedItem();
                                while (secondKeys.hasNext()) {
                                    String secondChildKey = secondKeys.next();
                                    Object obj3 = secondChild.get(secondChildKey);
                                    if (obj3 != null && obj3 instanceof JSONObject) {

                                        JSONObject thrdObj = (JSONObject) obj3;
                                        Log.d("Parser", "parseAssociatedSkus  thirdJson " + thrdObj);
                                        if (thrdObj != null) {


                                            // getString on id, code, label or optionslabel throws
                                            // when the key is missing, ending the parse with null
                                            // while earlier rows stay in associatedList.
                                            assItem.setAssociatedProductid(parentProdid);
                                            String attr_id = thrdObj.getString("id");

                                            Log.d("Parser", "parseAssociatedSkus  data id " + attr_id);
                                            assItem.setAttr_id(attr_id);
                                            String attr_code = thrdObj.getString("code");
                                            Log.d("Parser", "parseAssociatedSkus  data attrcode  " + attr_code);
                                            assItem.setAttr_code(attr_code);
                                            String attr_code_label = thrdObj.getString("label");
                                            Log.d("Parser", "parseAssociatedSkus  data label " + attr_code_label);
                                            assItem.setAttr_code_label(attr_code_label);
                                            String attr_value_label = thrdObj.getString("optionslabel");
                                            Log.d("Parser", "parseAssociatedSkus  data optionslabel  " + attr_value_label);
                                            assItem.setAttr_value_label(attr_value_label);

                                            long roundOfPrice = 0;
                                            if (!thrdObj.isNull("price")) {
                                                String priceText = thrdObj.getString("price");
                                                if (priceText != null) {
                                                    double price = Double.parseDouble(priceText);
                                                    Double tempPrice = Double.valueOf(price);
                                                    // Rounded to a whole number as text: 10.6 becomes
                                                    // 11.
                                                    roundOfPrice = Math.round(tempPrice.doubleValue());
                                                    Log.d("Parser", "parseAssociatedSkus  data price  " + priceText);
                                                    assItem.setPrice("" + roundOfPrice);
                                                }
                                            }


                                            if (!thrdObj.isNull("qty")) {
                                                String qty = thrdObj.getString("qty");

                                                assItem.setQty(qty);
                                            }
                                            if (!thrdObj.isNull("image")) {
                                                String img = thrdObj.getString("image");
                                                Log.d("RetrieveMainCategoryTask ", "image url this  " + img);

                                                assItem.setImage(img);
                                            }
                                            if (!thrdObj.isNull("stock1")) {
                                                String stock = thrdObj.getString("stock1");
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this  " + stock);

                                                assItem.setStock1(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this get " + assItem.getStock1());
                                            }
                                            if (!thrdObj.isNull("stock2")) {
                                                String stock = thrdObj.getString("stock2");
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this  " + stock);
                                                assItem.setStock2(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this get " + assItem.getStock2());
                                            }

                                            Log.d("Parser", "parseAssociatedSkus  data price adding  ");
                                            ContentValues values = new ContentValues();
                                            values.put(AssociatedItem.KEY_CONFIG_PROD_ID, configProdId);
                                            values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, assItem.getAssociatedProductid());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_ID, assItem.getAttr_id());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, assItem.getAttr_code());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, assItem.getAttr_value());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, assItem.getAttr_code_label());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, assItem.getAttr_value_label());
                                            values.put(AssociatedItem.KEY_PRICE, assItem.getPrice());
                                            values.put(AssociatedItem.KEY_QTY, assItem.getQty());
                                            values.put(AssociatedItem.KEY_ASSOC_IMAGE, assItem.getImage());
                                            values.put(AssociatedItem.KEY_STOCK1, assItem.getStock1());
                                            values.put(AssociatedItem.KEY_STOCK2, assItem.getStock2());

                                            // Row order within the simple product, counting from
                                            // zero.
                                            values.put(AssociatedItem.KEY_INDEX, index);
                                            index++;
                                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 adding productasscosiates values  " + values);
                                            associatedList.add(values);
                                        }
                                    } else {
                                        Log.d("Parser", "parseAssociatedSkus  data value id " + obj3.toString());

                                        assItem.setAttr_value(obj3.toString());
                                    }
                                }


                            }


                        }
                    }
                }


                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList  " + associatedList);
            }


            // Returns the shared associatedList.
            return associatedList;
        } catch (Exception e) {
            Log.d("Parser", "parseAssociatedSkus infoTask final exception  " + e);
            return null;
        }
    }






	/**
	 * Reads the same option JSON into AssociatedItem objects without touching the database; a new
	 * list is built each call. One item is made per second-level key and added once for each
	 * option object beneath it, so with two objects the same item is added twice and holds the
	 * later object's fields. Scalars under that key set its attribute value. Any failure, such as
	 * a missing dropdata or id, returns null.
	 */
	public static ArrayList<AssociatedItem> parseAssociatedSkus(
			String soapassociatedskus1) {
		try {
			ArrayList<AssociatedItem> associatedProductsList = new ArrayList<AssociatedItem>();
			Log.d("Parser",
					"parseAssociatedSkus infoTask soapassociatedskus "
							+ soapassociatedskus1);
			if (soapassociatedskus1 != null) {
				String response1 = soapassociatedskus1.toString();
				JSONObject responeJSON1 = new JSONObject(response1);
				JSONObject dropdata = null;
				JSONObject datachildJson = null;
				dropdata = responeJSON1.getJSONObject("dropdata");
				Log.d("Parser", "parseAssociatedSkus infoTask dropdata "
						+ dropdata);
				if (dropdata != null && dropdata.length() > 0) {
					Iterator<String> iterator = dropdata.keys();
					String simple_product_id = null;
					while (iterator.hasNext()) {
						String key = iterator.next();
						Log.d("Parser",
								"parseAssociatedSkus  data simple productid "
										+ key);
						if (key != null) {
							simple_product_id = key;
						}
						if ((dropdata.get(key) instanceof JSONObject)) {
							AssociatedItem dataItem = null;
							Log.d("Parser",
									"parseAssociatedSkus  dropdata child "
											+ dropdata.get(key));
							datachildJson = (JSONObject) dropdata.get(key);
							Log.d("Parser",
									"parseAssociatedSkus  firstchild "
											+ datachildJson);
							JSONObject secondChildJson = null;
							Iterator iterator1 = datachildJson.keys();
							while (iterator1.hasNext()) {
								String key1 = (String) iterator1.next();
								secondChildJson = (JSONObject) datachildJson
										.get(key1);
								Log.d("Parser",
										"parseAssociatedSkus  secondchild "
												+ secondChildJson);
								Iterator<String> iterator2 = secondChildJson
										.keys();
								dataItem = new AssociatedItem();
								while (iterator2.hasNext()) {
									Object dataobject = secondChildJson.get(iterator2.next());
									if (dataobject != null
											&& dataobject instanceof JSONObject) {
										JSONObject thirdJson = (JSONObject) dataobject;
										Log.d("Parser",
												"parseAssociatedSkus  thirdJson "
														+ thirdJson);
										if (thirdJson != null) {
											dataItem.setAssociatedProductid(simple_product_id);
											String attr_id = thirdJson
													.getString("id");
											Log.d("Parser",
													"parseAssociatedSkus  data id "
															+ attr_id);
											dataItem.setAttr_id(attr_id);

											String attr_code = thirdJson
													.getString("code");
											Log.d("Parser",
													"parseAssociatedSkus  data attrcode  "
															+ attr_code);
											dataItem.setAttr_code(attr_code);

											String attr_code_label = thirdJson
													.getString("label");
											Log.d("Parser",
													"parseAssociatedSkus  data label "
															+ attr_code_label);
											dataItem.setAttr_code_label(attr_code_label);

											String attr_value_label = thirdJson
													.getString("optionslabel");
											Log.d("Parser",
													"parseAssociatedSkus  data optionslabel  "
															+ attr_value_label);
											dataItem.setAttr_value_label(attr_value_label);

											if (!thirdJson.isNull("price")) {
												String price = thirdJson
														.getString("price");
												if (price != null) {
													double priceDou = Double
															.valueOf(
																	Double.parseDouble(price))
															.doubleValue();
													long roundprice = Math
															.round(priceDou);
													Log.d("Parser",
															"parseAssociatedSkus  data price  "
																	+ price);
													// Rounded price as text: 49.5 gives 50.
													dataItem.setPrice(roundprice
															+ "");
												}
											}
											if (!thirdJson.isNull("qty")) {
												String qty = thirdJson.getString("qty");
												dataItem.setQty(qty);
											}
											if (!thirdJson.isNull("stock1")) {
												String stock1 = thirdJson.getString("stock1");
												Log.d("Parser",
														"parseAssociatedSkus  data stock1  "
																+ stock1);
												dataItem.setStock1(stock1);
											}
											if (!thirdJson.isNull("stock2")) {
												String stock2 = thirdJson.getString("stock2");
												Log.d("Parser",
														"parseAssociatedSkus  data stock2  "
																+ stock2);
												dataItem.setStock2(stock2);
											}
											Log.d("Parser",
													"parseAssociatedSkus  data price adding  ");
											associatedProductsList
													.add(dataItem);
										}
									} else {
										Log.d("Parser",
												"parseAssociatedSkus  data value id "
														+ dataobject
																.toString());
										dataItem.setAttr_value(dataobject
												.toString());
									}
								}
							}
						}
					}
				}
			}
			return associatedProductsList;
		} catch (Exception e) {
			Log.d("Parser",
					"parseAssociatedSkus infoTask final exception  " + e);
			return null;
		}
	}

	/**
	 * Makes at most one option, from a vcolor property, labelled Color with the value as both
	 * value and value label. A missing or non-text vcolor is caught and gives an empty list.
	 */
	public ArrayList<AssociatedItem> parseAssociatedProductsOptions(SoapObject soapassociatedskus) {
		ArrayList<AssociatedItem> associatedProductsList = null;
		try {
			associatedProductsList = new ArrayList<AssociatedItem>();
			try {
				if (soapassociatedskus.getProperty("vcolor") != null) {
					Log.d("Parser",
							"parseAssociatedOptions infoTask vcolor!=null ");
					AssociatedItem dataItem = null;
					String vcolor = (String) soapassociatedskus
							.getProperty("vcolor");
					Log.d("Parser",
							"parseAssociatedOptions infoTask vcolor value "
									+ vcolor);
					dataItem = new AssociatedItem();
					dataItem.setAttr_code("vcolor");
					dataItem.setAttr_value(vcolor);
					dataItem.setAttr_code_label("Color");
					dataItem.setAttr_value_label(vcolor);
					associatedProductsList.add(dataItem);
					Log.d("Parser",
							"parseAssociatedOptions infoTask adding color ");
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			associatedProductsList = null;
			Log.d("Parser", "parseAssociatedOptions infoTask final exception  "
					+ e);
		}

		return associatedProductsList;
	}

	/**
	 * Collects group id to CustomerGroup into the shared customerGroupList, recursing into nested
	 * SoapObjects. A group object is rebuilt on each of its plain properties and put under the
	 * same id each time. Groups without an id are dropped, and the table keeps entries from
	 * earlier calls.
	 */
	public Hashtable parseCustomerGroups(SoapObject response) {
		Log.d("Parser", "parseCustomerGroups response " + response);
		if (customerGroupList == null) {
			customerGroupList = new Hashtable();
		}
		Log.d("Parser", "parseCustomerGroups count " + response.getPropertyCount());
		try {
			for (int p = 0; p < response.getPropertyCount(); p++) {
				countgroup++;
				Log.d("Parser", "parseCustomerGroups countgroup " + countgroup);
				Object property = response.getProperty(p);
				Log.d("Parser", "parseCustomerGroups property " + property);
				if (property instanceof SoapObject) {
					Log.d("Parser", "parseCustomerGroups Instance of soap  ");
					SoapObject soapObject = (SoapObject) property;
					parseCustomerGroups(soapObject);
				} else {
					CustomerGroup groupModel = new CustomerGroup();
					try {
						Log.d("Parser", "parseCustomerGroups prop grpid  "
								+ response
										.getProperty(CustomerGroup.KEY_GROUP_ID));
						if (response.getProperty(CustomerGroup.KEY_GROUP_ID) != null) {
							groupModel.groupId = response.getProperty(
									CustomerGroup.KEY_GROUP_ID).toString();
							Log.d("Parser",
									"parseCustomerGroups prop group.groupId  "
											+ groupModel.groupId);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("Parser",
								"parseCustomers getMessage try 1 "
										+ e.getMessage());
					}
					try {
						Log.d("Parser", "parseCustomers group.groupCode  "
								+ response
										.getProperty(CustomerGroup.KEY_GROUP_CODE));
						if (response.getProperty(CustomerGroup.KEY_GROUP_CODE) != null) {
							groupModel.groupCode = response.getProperty(
									CustomerGroup.KEY_GROUP_CODE).toString();
							Log.d("Parser",
									"parseCustomers group.groupCode  "
											+ groupModel.groupCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("Parser",
								"parseCustomers getMessage try 2 "
										+ e.getMessage());
					}
					if (groupModel.groupId != null) {
						customerGroupList.put(groupModel.groupId, groupModel);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Parser", "parseCustomers getMessage try 3 " + e.getMessage());
		}

		return customerGroupList;
	}

	/**
	 * Collects orders into orderList keyed by increment id. Nested SoapObjects recurse; a plain
	 * property means this object is one order, whose fields, items and status history are read.
	 * orderList is created only when null, so a caller wanting just this response must null it
	 * first.
	 */
	public static Hashtable parseOrders(SoapObject response) {
		Log.d("Parser", "parseOrders NChange response " + response);
		// The raw response text is written to orderLog.txt through writeToExternalDir before any
		// parsing.
		Wellenix.getInstance().writeToExternalDir("orderLog.txt",response.toString());
		Log.d("Parser", "parseOrders orderlist before if" + orderList);
		if(orderList!=null){
			Log.d("Parser", "parseOrders orderlist before if order count "+ orderList.size());
		}
		if (orderList == null) {
			Log.d("Parser", "parseOrders orderlist------" + orderList);
			orderList = new Hashtable();
			// hash counts how many times a new order table was started.
			hash = hash + 1;
		}
		Log.d("Parser", "parseOrders hash  " + hash);
		Log.d("Parser", "parseOrders count " + response.getPropertyCount());

		// Fetched once per call, including each recursive one; the name checks below use it and
		// only log.
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

		for (int p = 0; p < response.getPropertyCount(); p++) {
			Object property = response.getProperty(p);
			Log.d("Parser", "parseOrders property " + property);

			if (property instanceof SoapObject) {
				Log.d("Parser", "parseOrders Instance of soap  ");
				SoapObject soapObject = (SoapObject) property;
				// A nested order object adds itself to the same orderList.
				parseOrders(soapObject);
				count = count + 1;
			} else {
				insideCount = insideCount + 1;
				SalesOrder salesorderinfo = new SalesOrder();
				try {
					insidecustCount = insidecustCount + 1;
					Log.d("Parser", "parseOrders salesorder inside getProperty ");

					try {
						// Read without a null test: a missing customer id is caught and logged,
						// and the field stays null.
						salesorderinfo.customerId = response.getProperty(
								SalesOrder.KEY_CUSTOMER_ID).toString();
						Log.d("Parser", "parseOrders salesorder order.customerId   " + salesorderinfo.customerId);
					} catch (Exception e1) {
						Log.d("Parser", "parseOrders salesorder customerId e1 "
								+ e1);
					}
					try {
						salesorderinfo.customer_firstname = response.getProperty(
								SalesOrder.KEY_CUSTOMER_FIRSTNAME).toString();
						Log.d("Parser", "parseOrders salesorder order.customer_firstname   " + salesorderinfo.customer_firstname);
					} catch (Exception e1) {
						Log.d("Parser",
								"parseOrders salesorder customer_firstname e1 "
										+ e1);
					}
					try {
						salesorderinfo.customer_lastname = response.getProperty(
								SalesOrder.KEY_CUSTOMER_LASTNAME).toString();
						Log.d("Parser", "parseOrders salesorder order.customer_lastname   " + salesorderinfo.customer_lastname);
					} catch (Exception e1) {
						Log.d("Parser",
								"parseOrders salesorder customer_lastname e1 "
										+ e1);
					}
					// These name checks compare against the login's city and shop name and lead
					// only to log lines.
					if(salesorderinfo.customer_lastname!=null && salesorderinfo.customer_lastname.equals(dto.getCity())){
						Log.d("Parser", "debug parseOrders salesorder dto.getCity() " + dto.getCity());
						Log.d("Parser", "debug parseOrders salesorderorder.customer_lastname " + salesorderinfo.customer_lastname);
					}

					if(salesorderinfo.customer_firstname!=null && salesorderinfo.customer_firstname.equals(dto.getShopName())){
						Log.d("Parser", "debug parseOrders salesorder dto.getShopName() " + dto.getShopName());
						Log.d("Parser", "debug parseOrders salesorderorder.customer_firstname " + salesorderinfo.customer_firstname);
					}
					Log.d("Parser", "parseOrders salesorder Wellenix.getInstance().getPrefs().getCustomerID()  " + Wellenix.getInstance().getPrefs().getCustomerID());

						insideConditionCount = insideConditionCount + 1;

						try {
							Log.d("Parser", "parseOrders salesorder incrementId  "
									+ insideCount
									+ " "
									+ response.getProperty(
									SalesOrder.KEY_INCREMENT_ID));
							if (response.getProperty(SalesOrder.KEY_INCREMENT_ID) != null) {
								salesorderinfo.incrementId = response.getProperty(
										SalesOrder.KEY_INCREMENT_ID).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_INCREMENT_ID  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder storeId  "
									+ response
									.getProperty(SalesOrder.KEY_STORE_ID));
							if (response.getProperty(SalesOrder.KEY_STORE_ID) != null) {
								salesorderinfo.storeId = response.getProperty(
										SalesOrder.KEY_STORE_ID).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_STORE_ID  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder createdAt  "
									+ response
									.getProperty(SalesOrder.KEY_CREATED_AT));
							if (response.getProperty(SalesOrder.KEY_CREATED_AT) != null) {
								salesorderinfo.createdAt = response.getProperty(
										SalesOrder.KEY_CREATED_AT).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_CREATED_AT  " + e.getMessage());
						}
						try {
							Log.d("Parser",
									"parseOrders salesorder grand_total  "
											+ response
											.getProperty(SalesOrder.KEY_GRAND_TOTAL));
							if (response.getProperty(SalesOrder.KEY_GRAND_TOTAL) != null) {
								salesorderinfo.grand_total = response.getProperty(
										SalesOrder.KEY_GRAND_TOTAL).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_GRAND_TOTAL  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder total_qty_ordered  "
											+ response
											.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED));
							if (response.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED) != null) {
								salesorderinfo.total_qty_ordered = response
										.getProperty(
												SalesOrder.KEY_TOTAL_QTY_ORDERED)
										.toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_TOTAL_QTY_ORDERED  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder customer_firstname  "
											+ response
											.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME));
							// First and last names are read again here, this time behind null
							// tests.
							if (response
									.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME) != null) {
								salesorderinfo.customer_firstname = response
										.getProperty(
												SalesOrder.KEY_CUSTOMER_FIRSTNAME)
										.toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception customer_firstname  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder customer_lastname  "
											+ response
											.getProperty(SalesOrder.KEY_CUSTOMER_LASTNAME));
							if (response
									.getProperty(SalesOrder.KEY_CUSTOMER_LASTNAME) != null) {
								salesorderinfo.customer_lastname = response
										.getProperty(SalesOrder.KEY_CUSTOMER_LASTNAME)
										.toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception customer_lastname  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder billing_lastname  "
											+ response
											.getProperty(SalesOrder.KEY_BILLING_LASTNAME));
							if (response
									.getProperty(SalesOrder.KEY_BILLING_LASTNAME) != null) {
								salesorderinfo.billing_lastname = response
										.getProperty(SalesOrder.KEY_BILLING_LASTNAME)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {

							if (response
									.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME) != null) {
								salesorderinfo.shipping_firstname = response
										.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.d("Parser", "parseOrders salesorder KEY_BILLING_FIRSTNAME  " + response.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME));
							if (response
									.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME) != null) {
								salesorderinfo.billing_firstname = response
										.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.d("Parser", "parseOrders salesorder KEY_BILLING_COMPANY  " + response.getProperty(SalesOrder.KEY_BILLING_COMPANY));
							if (response
									.getProperty(SalesOrder.KEY_BILLING_COMPANY) != null) {
								salesorderinfo.billing_company = response
										.getProperty(SalesOrder.KEY_BILLING_COMPANY)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.d("Parser", "parseOrders salesorder status  "
									+ response
									.getProperty(SalesOrder.KEY_STATUS));
							if (response.getProperty(SalesOrder.KEY_STATUS) != null) {
								salesorderinfo.status = response.getProperty(
										SalesOrder.KEY_STATUS).toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (response.getProperty(SalesOrder.KEY_ITEMS) != null) {
								Log.d("Parser", "parseOrders salesorder property inside items  ");
								Log.d("Parser", "parseOrders salesorder property items  " + response.getProperty(SalesOrder.KEY_ITEMS).toString());
								SoapObject orderitemData = (SoapObject) response
										.getProperty(SalesOrder.KEY_ITEMS);
								Log.d("Parser", " parser salesOrder data " + orderitemData);
								// Nulling the shared item list makes parseOrderItem start fresh,
								// so only this order's items are attached to it.
								salesorderitemEntity = null;
								ArrayList<SalesOrderInfo> salesorderItem = Parser.parseOrderItem(orderitemData, salesorderinfo.incrementId);
								Log.d("Parser", " parser salesOrder salesorderItem" + salesorderItem);
								Log.d("Parser", " parser salesOrder salesorderItem  size" + salesorderItem.size());
								if (salesorderItem != null) {
									salesorderinfo.salesorderinfoItems = salesorderItem;
									Log.d("Parser", " parser salesorder product product.salesorderinfoItems" + salesorderinfo.salesorderinfoItems);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (response.getProperty(SalesOrder.KEY_STATUS_HISTORY) != null) {
								Log.d("Parser", "parseOrders salesorder property inside salesorderStatusHistory  ");
								Log.d("Parser", "parseOrders salesorder property salesorderStatusHistory  " + response.getProperty(SalesOrder.KEY_STATUS_HISTORY).toString());
								SoapObject salesorderStatusHistoryData = (SoapObject) response.getProperty(SalesOrder.KEY_STATUS_HISTORY);
								Log.d("Parser", " parser salesOrder data1 " + salesorderStatusHistoryData);
								// Same reset for the status history list.
								salesorderstatushistoryEntity = null;
								ArrayList salesOrderStatusHistory = parseOrderStatusHistory(salesorderStatusHistoryData, salesorderinfo.incrementId);
								Log.d("Parser", " parser salesOrder salesorderStatusHistory1 " + salesOrderStatusHistory);
								Log.d("Parser", " parser salesOrder salesorderStatusHistory delta1  size" + salesOrderStatusHistory.size());
								if (salesOrderStatusHistory != null) {
									salesorderinfo.salesorderinfoStatusHistory = salesOrderStatusHistory;
									Log.d("Parser", " parser salesorder product product.salesorderinfoStatusHistory1 " + salesorderinfo.salesorderinfoStatusHistory);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.d("Parser", "parseOrders salesorder incrementId not added  " + insideCount + " " + salesorderinfo.incrementId);
						Log.d("Parser", "parseOrders salesorder incrementId not added orderList " + insideCount + " " + orderList);
						// Orders without an increment id are not kept; a repeated id replaces the
						// earlier order.
						if (orderList != null && salesorderinfo.incrementId != null) {
							Log.d("Parser", "parseOrders salesorder incrementId delta added  " + insideCount + " " + salesorderinfo.incrementId);
							orderList.put(salesorderinfo.incrementId, salesorderinfo);
						}

						Log.d("Parser", "parseOrders salesorder orderList " + orderList);
						Log.d("Parser", "parseOrders salesorder orderList.size() "+ orderList.size());

				} catch (Exception e) {
					Log.d("Parser", "parseOrders salesorder incrementId not added exception   " + e);
				}
				// A plain property means this object is a single order; it is parsed only once.
				break;
			}
		}
		Log.d("Parser", "parseOrders salesorder count orderList size " + orderList.size());
		Log.d("Parser", "parseOrders salesorder count " + count);
		Log.d("Parser", "parseOrders salesorder count insideCount" + insideCount);
		Log.d("Parser", "parseOrders salesorder count insidecustCount" + insidecustCount);
		Log.d("Parser", "parseOrders salesorder count insideConditionCount" + insideConditionCount);

		// Returns the shared table, including orders from earlier calls.
		return orderList;
	}


	/**
	 * Reads one order object, with no recursion, into salesInfoorderList. Fields are read one by
	 * one in their own try blocks, then items and status history go through the shared list
	 * parsers after their lists are reset. The table is created only when null and kept between
	 * calls.
	 */
	public static Hashtable parseOrderInfo(SoapObject object) {

		Log.d("Parser","parseOrdersInfo response2 " + object);
		Log.d("Parser","parseOrdersInfo salesInfoorderList before if" + salesInfoorderList);
		if (salesInfoorderList == null) {
			Log.d("Parser","parseOrdersInfo salesInfoorderList------" + salesInfoorderList);
			salesInfoorderList = new Hashtable();
		}

		Log.d("Parser","parseOrdersInfo count " +object.getPropertyCount());
		SalesOrder order = new SalesOrder();

		try {
			Log.d("Parser","parseOrdersInfo customer KEY_CUSTOMER_ID  " +object.getProperty(Customer.KEY_CUSTOMER_ID) );

			Log.d("Parser","parseOrdersInfo customer salesorder KEY_CUSTOMER_ID  " +object.getProperty(SalesOrder.KEY_CUSTOMER_ID) );
			// Each field is guarded by its own try, so one missing field does not stop the others.
			if (object.getProperty(SalesOrder.KEY_CUSTOMER_ID) != null) {
				Log.d("Parser","parseOrdersInfo customer inside getProperty ");
				order.customerId = object.getProperty(SalesOrder.KEY_CUSTOMER_ID).toString();
				Log.d("Parser","parseOrdersInfo customer order.customerId   " +order.customerId );
			}
		}catch (Exception e) {
			Log.d("Parser","parseOrdersInfo customer order.customerId exception   " +e.getMessage() );
		}

		try {
			Log.d("Parser","parseOrdersInfo incrementId  " +object.getProperty(SalesOrder.KEY_INCREMENT_ID) );
			if (object.getProperty(SalesOrder.KEY_INCREMENT_ID) != null) {
				order.incrementId = object.getProperty(SalesOrder.KEY_INCREMENT_ID).toString();
				Log.d("Parser","parseOrdersInfo incrementId if  incrementId " +order.incrementId);
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrdersInfo storeId  " +object.getProperty(SalesOrder.KEY_STORE_ID) );
			if (object.getProperty(SalesOrder.KEY_STORE_ID) != null) {
				order.storeId = object.getProperty(SalesOrder.KEY_STORE_ID).toString();
				Log.d("Parser","parseOrdersInfo incrementId if storeId " +order.storeId);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo createdAt  " +object.getProperty(SalesOrder.KEY_CREATED_AT) );
			if (object.getProperty(SalesOrder.KEY_CREATED_AT) != null) {
				order.createdAt = object.getProperty(SalesOrder.KEY_CREATED_AT).toString();
				Log.d("Parser","parseOrdersInfo incrementId if createdAt " +order.createdAt);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo grand_total  " +object.getProperty(SalesOrder.KEY_GRAND_TOTAL) );
			if (object.getProperty(SalesOrder.KEY_GRAND_TOTAL) != null) {
				order.grand_total = object.getProperty(SalesOrder.KEY_GRAND_TOTAL).toString();
				Log.d("Parser","parseOrdersInfo incrementId if grand_total " +order.grand_total);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			if (object.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED) != null) {
				order.total_qty_ordered = object.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED).toString();
				Log.d("Parser","parseOrdersInfo incrementId if total_qty_ordered " +order.total_qty_ordered);
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrdersInfo salesorder customer_firstname  " +object.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME));
			if (object.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME) != null) {
				order.customer_firstname = object.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME).toString();
				Log.d("Parser","parseOrdersInfo incrementId if customer_firstname " +order.customer_firstname);
			}
		}catch (Exception e1) {
			Log.d("Parser","parseOrdersInfo salesorder Exception customer_firstname  " +e1.getMessage());
		}

		try {
			Log.d("Parser","parseOrdersInfo salesorder status  " +object.getProperty(SalesOrder.KEY_STATUS));
			if (object.getProperty(SalesOrder.KEY_STATUS) != null) {
				order.status = object.getProperty(SalesOrder.KEY_STATUS).toString();
				Log.d("Parser","parseOrdersInfo incrementId if status " +order.status);
			}
		}catch (Exception e1) {e1.printStackTrace();}


		try {
			Log.d("Parser","parseOrdersInfo salesorder shipping_firstname  " +object.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME ));
			if (object.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME) != null) {
				order.shipping_firstname = object.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME).toString();
				Log.d("Parser","parseOrdersInfo incrementId if shipping_firstname " +order.shipping_firstname);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo salesorder shipping_address id  " +object.getProperty(SalesOrder.KEY_SHIPPING_ADDRESS_ID));
			if (object.getProperty(SalesOrder.KEY_SHIPPING_ADDRESS_ID) != null) {
				order.shipping_address_id = object.getProperty(SalesOrder.KEY_SHIPPING_ADDRESS_ID).toString();
			}
		}catch (Exception e1) {Log.d("Parser","parseOrdersInfo salesorder catch shipping_address id  " +e1.getMessage()); e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo billing_name  " +object.getProperty(SalesOrder.KEY_BILLING_NAME));
			if (object.getProperty(SalesOrder.KEY_BILLING_NAME) != null) {
				order.billing_name = object.getProperty(SalesOrder.KEY_BILLING_NAME).toString();
			}
		}catch (Exception e1) {Log.d("Parser","parseOrdersInfo salesorder catch billing name " +e1.getMessage()); e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrders billing_address_id  " +object.getProperty(SalesOrder.KEY_BILLING_ADDRESS_ID) );
			if (object.getProperty(SalesOrder.KEY_BILLING_ADDRESS_ID) != null) {
				order.billing_address_id = object.getProperty(SalesOrder.KEY_BILLING_ADDRESS_ID).toString();
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrders KEY_BILLING_FIRSTNAME  " +object.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME) );
			if (object.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME) != null) {
				order.billing_firstname = object.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME).toString();
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrders KEY_BILLING_LASTNAME  " +object.getProperty(SalesOrder.KEY_BILLING_LASTNAME) );
			if (object.getProperty(SalesOrder.KEY_BILLING_LASTNAME) != null) {
				order.billing_lastname = object.getProperty(SalesOrder.KEY_BILLING_LASTNAME).toString();
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo property inside key_items " +object.getProperty(SalesOrder.KEY_ITEMS) );
			if (object.getProperty(SalesOrder.KEY_ITEMS) != null) {
				Log.d("Parser","parseOrdersInfo property inside items  ");
				Log.d("Parser","parseOrdersInfo property items  " +object.getProperty(SalesOrder.KEY_ITEMS).toString() );

				// KEY_ITEMS must hold a SoapObject; another type fails the cast, is caught and
				// leaves the items unset.
				SoapObject orderitemData = (SoapObject) object.getProperty(SalesOrder.KEY_ITEMS);
				Log.d("Parser"," parser parseOrdersInfo serverSku1 data " +order.incrementId + " " + orderitemData);
				// reset the shared item cache so only this order's items are collected
				salesorderitemEntity = null;
				ArrayList<SalesOrderInfo> salesorderItem = parseOrderItem(orderitemData, order.incrementId);
				Log.d("Parser"," parser parseOrdersInfo salesorderItem" + salesorderItem);
				Log.d("Parser"," parser parseOrdersInfo salesorderItem  size" + salesorderItem.size());
				// Items are attached only when at least one was kept.
				if ((salesorderItem != null) && (salesorderItem.size()>0)) {
					order.salesorderinfoItems = salesorderItem;
					Log.d("Parser"," parser product product.salesorderinfoItems " +order.incrementId + " " + order.salesorderinfoItems);
				}
			}
		}catch (Exception e1) {
			Log.d("Parser","parseOrdersInfo property catch key_items " +e1.getMessage() );
			e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo property inside key_history " +object.getProperty(SalesOrder.KEY_STATUS_HISTORY) );
			if (object.getProperty(SalesOrder.KEY_STATUS_HISTORY) != null) {
				Log.d("Parser","parseOrdersInfo salesorder property inside status_history  ");
				Log.d("Parser","parseOrdersInfo salesorder property status_history  " +object.getProperty(SalesOrder.KEY_STATUS_HISTORY).toString() );

				SoapObject salesorderStatusHistoryData = (SoapObject) object.getProperty(SalesOrder.KEY_STATUS_HISTORY);
				Log.d("Parser"," parseOrdersInfo salesOrder data1 " +salesorderStatusHistoryData);
				salesorderstatushistoryEntity = null;
				ArrayList<SalesComment> salesorderStatusHistory = parseOrderStatusHistory(salesorderStatusHistoryData, order.incrementId);
				Log.d("Parser"," parseOrdersInfo salesOrder salesorderStatusHistory" + salesorderStatusHistory);
				Log.d("Parser"," parseOrdersInfo salesOrder delta salesorderStatusHistory  size" + salesorderStatusHistory.size());
				if (salesorderStatusHistory != null) {
					order.salesorderinfoStatusHistory = salesorderStatusHistory;
					Log.d("Parser"," parser salesorder product product.salesorderinfoStatusHistory " + order.incrementId +" " + order.salesorderinfoStatusHistory);
				}
			}
		}catch (Exception e2) {
			Log.d("Parser","parseOrders property catch key_history " +e2.getMessage() );
			e2.printStackTrace();
		}
		Log.d("Parser","parseOrdersInfo firtsname storeId " +order.storeId);
		Log.d("Parser","parseOrdersInfo firtsname incrementId " +order.incrementId);
		Log.d("Parser","parseOrdersInfo firtsname shipping_name " +order.shipping_name);
		Log.d("Parser","parseOrdersInfo firtsname custid " +order.customerId);
		Log.d("Parser","parseOrdersInfo firtsname billing_name " +order.billing_name);
		Log.d("Parser","parseOrdersInfo firtsname shipping_address_id " +order.shipping_address_id);
		Log.d("Parser","parseOrdersInfo firtsname billing_firstname " +order.billing_firstname);

		Log.d("Parser","parseOrdersInfo firtsname grand_total " +order.grand_total);
		Log.d("Parser","parseOrdersInfo firtsname total_qty_ordered " +order.total_qty_ordered);


		// key the order by the first identifying value that is present
		if (salesInfoorderList != null )
			if (order.customerId != null) {
				// Example: two orders for the same customer id share a key, so the second replaces
				// the first.
				salesInfoorderList.put(order.customerId, order);
			} else if (order.customer_firstname != null) {
				salesInfoorderList.put(order.customer_firstname, order);
			} else if (order.shipping_address_id != null) {
				salesInfoorderList.put(order.shipping_address_id, order);
			}

		Log.d("Parser","parseOrders salesInfoorderList "  + salesInfoorderList);


		Log.d("Parser","parseOrders salesInfoorderList.size() "  + salesInfoorderList.size());
		return salesInfoorderList;

	}


	/**
	 * Appends one CatIdsItem per non-null property of reponse, using its text as item_id, to the
	 * shared catIdsitemEntity. The caller resets the list first; otherwise ids from earlier
	 * products stay. Example: properties 3 and 7 give items 3 and 7. A null reponse throws inside
	 * the try and the list is returned as it was.
	 */
	public static  ArrayList<CatIdsItem> parseCatIds(SoapObject reponse, String productID) {
		Log.d("Parser","parseCatIds productId " + productID);
		if (catIdsitemEntity == null) {
			catIdsitemEntity = new ArrayList<CatIdsItem>();
		}

		CatIdsItem catEntity;
		Log.d("onCreate", "parseCatIds  inside parseCatIds " + reponse);
		if (reponse != null) {
			Log.d("onCreate", "parseCatIds catIdsItems inside reponse.getPropertyCount() " + reponse.getPropertyCount());
		}
		try {
			for (int i = 0; i < reponse.getPropertyCount(); i++) {
				Log.d("Parser","parseCatIds catIdsItems property " + reponse.getProperty(i));
				Log.d("onCreate", "response catIdsItems reponse.getProperty(i) " + reponse.getProperty(i) );
				if (reponse.getProperty(i) != null) {
					catEntity = new CatIdsItem();

					try {
						Log.d("onCreate", "response catIdsItems reponse.getProperty(i) string " + reponse.getProperty(i).toString() );
						if (reponse.getProperty(i) != null) {
							catEntity.item_id = reponse.getProperty(i).toString();
							Log.d("onCreate", "response catIdsItems catEntity.item_id = " + catEntity.item_id + "productID  = " + productID);
						}
					}catch (Exception e){

					}
					Log.d("Parser","parseCatIds catEntity " + catEntity + "going to loop = " + catEntity.item_id);
					catIdsitemEntity.add(catEntity);
				}
			}
		} catch(Exception e){
			Log.d("","" + e);
		}

		Log.d("Parser","parseOrderItem catIdsitemEntity " + catIdsitemEntity);
		if (catIdsitemEntity != null) {
			Log.d("Parser", "parseOrderItem catIdsitemEntity size " + catIdsitemEntity.size());
		}
		return catIdsitemEntity;
	}


	/**
	 * Appends the items of one order to the shared salesorderitemEntity, recursing into nested
	 * SoapObjects. A plain property means the object is one item; it is kept only when its price
	 * parses to more than zero, so an item priced 0.0000 is skipped. A price that is not numeric
	 * throws; the outer catch ends this object's loop and the item is not added.
	 */
	public static ArrayList<SalesOrderInfo> parseOrderItem(SoapObject soap, String orderid){
		Log.d("Parser","parseOrderItem incrementId " + orderid);

		if (salesorderitemEntity == null) {
			salesorderitemEntity = new ArrayList<SalesOrderInfo>();
		}

		SalesOrderInfo orderEntity;
		Log.d("onCreate", "parseOrderItem inside parseOrderItem " + soap);
		Log.d("onCreate", "parseOrderItem inside reponse.getPropertyCount() " + soap.getPropertyCount());
		try {
			for (int i = 0; i < soap.getPropertyCount(); i++) {
				Object property = soap.getProperty(i);
				Log.d("Parser","parseOrderItem property " + property);
				if (property instanceof SoapObject) {
					Log.d("Parser","parseOrderItem Instance of soap  ");
					SoapObject soapObject = (SoapObject) property;
					// nested items add themselves to the shared list
					parseOrderItem(soapObject, orderid);
				} else {
					Log.d("onCreate", "parseOrderItem else ");
					// The price test reads soap, the item itself, not the property just fetched.
					if (soap.getProperty(SalesOrderInfo.KEY_PRICE) != null && Double.parseDouble(soap.getProperty(SalesOrderInfo.KEY_PRICE).toString()) > 0 ) {
						Log.d("onCreate", "parseOrderItem else if inside ");
						orderEntity = new SalesOrderInfo();
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_ITEM_ID) != null) {
								Log.d("onCreate", "response orderEntity.itemId ");
								orderEntity.itemId = soap.getProperty(SalesOrderInfo.KEY_ITEM_ID).toString();
								Log.d("onCreate", "response orderEntity.itemId " + orderEntity.itemId);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_ORDER_ID) != null) {
								Log.d("onCreate", "response orderEntity.orderId ");
								orderEntity.orderId = soap.getProperty(SalesOrderInfo.KEY_ORDER_ID).toString();
								Log.d("onCreate", "response orderEntity.orderId " + orderEntity.orderId);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_IMAGEID) != null) {
								Log.d("onCreate", "response orderEntity.imageid ");
								orderEntity.imageid = soap.getProperty(SalesOrderInfo.KEY_IMAGEID).toString();
								Log.d("onCreate", "response orderEntity.imageid " + orderEntity.imageid);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_PRICE) != null) {
								Log.d("onCreate", "response orderEntity.price ");
								orderEntity.price = soap.getProperty(SalesOrderInfo.KEY_PRICE).toString();
								Log.d("onCreate", "response orderEntity.price serverSku1 " + orderEntity.price);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_QTY_ORDERED) != null) {
								Log.d("onCreate", "response orderEntity.qtyOrdered ");
								orderEntity.qtyOrdered = soap.getProperty(SalesOrderInfo.KEY_QTY_ORDERED).toString();
								Log.d("onCreate", "response orderEntity.qtyOrdered " + orderEntity.qtyOrdered);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_SKU) != null) {
								Log.d("onCreate", "response orderEntity.sku ");
								orderEntity.sku = soap.getProperty(SalesOrderInfo.KEY_SKU).toString();
								Log.d("onCreate", "response orderEntity.sku serverSku1 " + orderid + " " + orderEntity.sku);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_PRODUCT_ID) != null) {
								Log.d("onCreate", "response orderEntity.productId ");
								orderEntity.productId = soap.getProperty(SalesOrderInfo.KEY_PRODUCT_ID).toString();
								Log.d("onCreate", "response orderEntity.productId " + orderEntity.productId);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_INCREMENT_ID) != null) {
								Log.d("onCreate", "response orderEntity.incrementId ");
								orderEntity.incrementId = soap.getProperty(SalesOrderInfo.KEY_INCREMENT_ID).toString();
								Log.d("onCreate", "response orderEntity.incrementId " + orderEntity.incrementId);
							}
						}catch (Exception e){
							Log.d("onCreate", "response orderEntity.e.getMessage() " + e.getMessage());
						}
						Log.d("Parser","parseOrderItem orderEntity " + orderEntity);
						salesorderitemEntity.add(orderEntity);
					}
					// a plain property means this object is a single item; it is read once
					break;
				}
			}
		} catch(Exception e){
			Log.d("","" + e);
		}


		Log.d("Parser","parseOrderItem salesorderitemEntity " + salesorderitemEntity);
		if (salesorderitemEntity != null) {
			Log.d("Parser", "parseOrderItem salesorderitemEntity size " + salesorderitemEntity.size());
		}

		return salesorderitemEntity;
	}


    // Nested SoapObjects are parsed recursively; a flat object yields one comment, read from its named properties.
    public static  ArrayList<SalesComment> parseOrderStatusHistory(SoapObject response,String incrementId) {
        Log.d("onCreate","parseOrderStatusHistory inside parseOrderStatusHistory incrementId "+incrementId);
        // Created only when null; the order parsers null it before each order so the history holds
        // only that order's comments.
        if( salesorderstatushistoryEntity ==null){
            salesorderstatushistoryEntity = new ArrayList<>();
        }
        Log.d("onCreate","parseOrderStatusHistory inside parseOrderStatusHistory "+response);
        Log.d("onCreate","parseOrderStatusHistory inside reponse.getPropertyCount() "+response.getPropertyCount());
        try {
            for (int i=0;i<response.getPropertyCount();i++){
                Object property = response.getProperty(i);
                Log.d("Parser","parseOrderStatusHistory property "+property);
                if(property instanceof SoapObject){
                    Log.d("Parser","parseOrderStatusHistory Instance of soap  ");
                    // The recursion returns this same shared list, so assigning it back changes
                    // nothing.
                    salesorderstatushistoryEntity =  parseOrderStatusHistory((SoapObject) property,incrementId);
                }else{
                    Log.d("onCreate","parseOrderStatusHistory else ");
                    SalesComment orderhistoryEntity = new SalesComment();

                    try {
                        Log.d("onCreate","response orderhistoryEntity.comment "+response.getProperty(SalesComment.KEY_COMMENT));
                        if(response.getProperty(SalesComment.KEY_COMMENT)!=null){
                            Log.d("onCreate","response orderhistoryEntity.comments ");
                            orderhistoryEntity.comment =response.getProperty(SalesComment.KEY_COMMENT).toString();
                            Log.d("onCreate","response orderhistoryEntity.comments "+orderhistoryEntity.comment);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Log.d("onCreate","response orderhistoryEntity.createdAt "+response.getProperty(SalesComment.KEY_CREATED_AT));
                        if(response.getProperty(SalesComment.KEY_CREATED_AT)!=null){
                            Log.d("onCreate","response orderhistoryEntity.createdAt ");
                            orderhistoryEntity.createdAt =response.getProperty(SalesComment.KEY_CREATED_AT).toString();
                            Log.d("onCreate","response orderhistoryEntity.createdAt "+orderhistoryEntity.createdAt);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        Log.d("onCreate","response orderhistoryEntity.notified "+response.getProperty(SalesComment.KEY_IS_CUSTOMER_NOTIFIED));
                        if(response.getProperty(SalesComment.KEY_IS_CUSTOMER_NOTIFIED)!=null){
                            Log.d("onCreate","response orderhistoryEntity.is_customer_notified ");
                            orderhistoryEntity.is_customer_notified =response.getProperty(SalesComment.KEY_IS_CUSTOMER_NOTIFIED).toString();
                            Log.d("onCreate","response orderhistoryEntity.notified "+orderhistoryEntity.is_customer_notified);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Log.d("onCreate","response orderhistoryEntity.status "+response.getProperty(SalesComment.KEY_STATUS));
                        if(response.getProperty(SalesComment.KEY_STATUS)!=null){
                            Log.d("onCreate","response orderhistoryEntity.status ");
                            orderhistoryEntity.status =response.getProperty(SalesComment.KEY_STATUS).toString();
                            Log.d("onCreate","response orderhistoryEntity.status "+orderhistoryEntity.status);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Log.d("onCreate","response orderhistoryEntity.incrementId "+response.getProperty(SalesComment.KEY_INCREMENT_ID));
                        // When the comment carries no increment id, or reading it fails, the
                        // caller's incrementId is used.
                        if(response.getProperty(SalesComment.KEY_INCREMENT_ID)!=null){
                            Log.d("onCreate","response orderhistoryEntity.incrementId ");
                            orderhistoryEntity.increment_id =response.getProperty(SalesComment.KEY_INCREMENT_ID).toString();
                            Log.d("onCreate","response orderhistoryEntity.incrementId "+orderhistoryEntity.increment_id);
                        }else{
                            Log.d("onCreate","response orderhistoryEntity.incrementId else");
                            orderhistoryEntity.increment_id =incrementId;
                            Log.d("onCreate","response orderhistoryEntity.incrementId else "+orderhistoryEntity.increment_id);
                        }
                    } catch (Exception e) {
                        orderhistoryEntity.increment_id =incrementId;
                        Log.d("onCreate","response orderhistoryEntity.incrementId catch exception "+e.getMessage());
                        Log.d("onCreate","response orderhistoryEntity.incrementId catch orderhistoryEntity.increment_id "+orderhistoryEntity.increment_id);
                    }
                    Log.d("onCreate","response orderhistoryEntity delta "+incrementId+" inc_id "+orderhistoryEntity);

                    // The comment is added even if every one of its fields failed to read.
                    salesorderstatushistoryEntity.add(orderhistoryEntity);

                    break;
                }
            }
        } catch (Exception e) {
            Log.d("","" + e);
        }
        Log.d("onCreate","response orderhistoryEntity delta salesorderstatushistoryEntity "+incrementId+" inc_id "+salesorderstatushistoryEntity);
        return salesorderstatushistoryEntity;
    }
}
