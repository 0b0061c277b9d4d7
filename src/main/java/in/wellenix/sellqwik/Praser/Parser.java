package in.wellenix.sellqwik.Praser;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import in.wellenix.sellqwik.DTO.CatIdsItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.SalesComment;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.CatalogActivity;
import in.wellenix.sellqwik.screens.CustomGridListActivity;
import in.wellenix.sellqwik.screens.MainHomeActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import org.ksoap2.serialization.SoapObject;

/**
 * Parsing state lives in static fields shared by every call, so calls are not independent and must
 * not overlap.
 */
public class Parser {
	
	private static final String TAG = null;
	static UserLoginDTO dto;
	/**
	 * Starts false and is switched to true once a category named "Home" is parsed; it then stays
	 * true for all later records, including later parses in the same process.
	 */
	static boolean isCategoryItems = false;
	static Hashtable <String,ProductItem> productInfoList; 
	public static Hashtable <String,String> imgInfoList;
	static Hashtable<String,CategoryItem> categoryInfoList;
	public static Hashtable orderList = null;
	public static Hashtable salesInfoorderList = null;
	
	public static Hashtable <String,ProductItem> productList; 
	public static Hashtable <String,ProductItem> productList1; 
	static Hashtable  customerGroupList = null; 
	public static ArrayList<ProductItem> productarrayList;
	public static ArrayList<CatIdsItem> catIdsitemEntity;
	
	public static Hashtable  customerList = null; 
	/* Pricearray List*/
	public static ArrayList<PriceItem> pricearrayList;
	public static ArrayList<SalesOrderInfo> salesorderitemEntity;
	public static ArrayList<SalesComment> salesorderstatushistoryEntity;
	
	static int insidecustCount = 0;
	static int insideConditionCount = 0;
	public static int insideCount = 0;
	public static ArrayList<ContentValues> categoryList;
	public static ArrayList<ContentValues> associatedList;
	
	static CategoryItem category;
	static int position;
	/**
	 * Id of the last parsed category whose name equals "Home"; handed to the activity together
	 * with parentCategories.
	 */
	static String homeCatID;
	static String bookhomeCatID;
	/**
	 * Maps a parent id to the categories that name it as parent. Only records parsed after "Home"
	 * are added, and it is cleared at the start of each parseAndSaveCategories.
	 */
	static HashMap parentCategories = new HashMap<String, ArrayList<CategoryItem>>();
	static int hash ;
	static int count = 0;
	static ArrayList catitems;
	static int countCategory;
	static int countgroup;
	static ContentValues[] productValueList;
	/**
	 * Parses a category tree into categoryList and parentCategories, then bulk inserts the rows
	 * into the category provider. Nothing is inserted when no record with an id is found.
	 */
	public static void parseAndSaveCategories(Context context,SoapObject response,ArrayList<CategoryItem> topData, CustomGridListActivity.CustomLayoutArrayAdapter catAdapter){
		// categoryList must be a fresh non-null list before parsing, because parseCategories
		// appends to it without creating it.
		categoryList = null;
		associatedList = null;
		if(categoryList== null ){
			  categoryList=new ArrayList<ContentValues>();
			}
		Log.d("Parser", "DB parseAndSaveCategories context " + context);
		Log.d("Parser", "DB parseAndSaveCategories response UR" + response);
		Log.d("Parser", "DB parseAndSaveCategories topData " + topData);
		Log.d("Parser", "DB parseAndSaveCategories catAdapter " + catAdapter);
		// Cleared so groups from an earlier response do not mix with this one.
		parentCategories.clear();
		parseCategories(context, response, topData, catAdapter);
		Log.d("Parser", "DB parseAndSaveCategories parentCategories " + parentCategories);
		Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList);
		
		if (categoryList != null && categoryList.size()>0) {
            Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList.size());
            try {
                // A correctly sized array lets toArray fill it in place rather than allocate
                // another.
                ContentValues[] emptyvalueList=new ContentValues[categoryList.size()];
                ContentValues[] valueList = categoryList.toArray(emptyvalueList);
            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list ");
            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list valueList " + valueList);
            	 Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list valueList length " + valueList.length);
            	context.getContentResolver().bulkInsert(Constant.CATEGORY_CONTENT_URI,valueList);
            	// This query is used only to log the stored row count afterwards.
            	Cursor c = Wellenix.getInstance().getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null, null, null);
            	Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving category list count " + c.getCount());
            	// Cleared only after a successful insert. If the insert throws, the rows stay in
            	// the list until the next call resets it.
            	categoryList = null;
            } catch (Exception ex) {
               Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  "+ ex);
            }
        }
	}
	  /**
	   * Same flow as the overload above, but which selects the target screen. True means
	   * MainHomeActivity and false means CatalogActivity. When which is null, nothing is parsed or
	   * displayed and nothing is inserted.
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
				   // Boolean.TRUE unboxes to true. Both branches check for null first so that
				   // unboxing cannot throw.
				   if(which !=null && which){
				     parseCategories(context, response, topData, catAdapter, null,false);
				   } else if(which !=null && !which){
				     parseCategories(context, response, topData, null, catAdapterC,true);
				   }
                   Log.d("Parser", "DB parseAndSaveCategories parentCategories " + parentCategories);
				   Log.d("Parser", "DB parseAndSaveCategories adapters which " + catAdapter +"="+ catAdapterC);
				   
                    // context must be an instance of the activity picked by which, or this cast
                    // throws ClassCastException. The display step runs before the database insert,
                    // so the screen is populated even if saving fails.
                    if(which !=null && which){
                    	((MainHomeActivity) context).displaysetMapItems(parentCategories,homeCatID);
				    }else if (which !=null && !which){
				    	((CatalogActivity) context).displaysetMapItems(parentCategories,homeCatID);
				    }
				   
				   Log.d("Parser", "DB parseAndSaveCategories categoryList " + categoryList);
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
				            	categoryList = null;
				            } catch (Exception ex) {
				               Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  "+ ex);
				            }
				        }
				}
	    /**
	     * Walks a SOAP response recursively. Each nested SoapObject is parsed in its own call. A
	     * non-SoapObject property means the current object is itself a category record, which is
	     * then read by key. Returns the shared static categoryList.
	     */
	    public static ArrayList<ContentValues> parseCategories(Context context,SoapObject response,ArrayList<CategoryItem> topData, CustomGridListActivity.CustomLayoutArrayAdapter catAdapter) {
				   Log.d("RetrieveMainCategoryTask ", "DB parseTree response " + response);
	 			   Log.d("RetrieveMainCategoryTask ", "DB parseTree response property count " + response.getPropertyCount());
			   // catIds is local to one call, so it only removes duplicates within one record.
			   // Every scalar property of the record enters the else branch, and without this list
			   // the same record would be stored once per property.
			   ArrayList catIds = new ArrayList();
			   ArrayList<ProductItem> categoryProducts = new ArrayList();
			   ProductItem parentCategoryProducts = null;
	 			   for (int i = 0; i < response.getPropertyCount(); i++) {
					    Object property = response.getProperty(i);
					    Log.d("onCreate", "response property " + response.getProperty(i));
			            if (property instanceof SoapObject) {
			            	Log.d("RetrieveMainCategoryTask ", "DB parseTree inner parse ");
			            	// The return value is ignored because rows are collected in the static
			            	// categoryList.
			            	parseCategories(context, (SoapObject) property, topData,catAdapter);
			            } else {
			            	Log.d("onCreate", "response property NOT Instance ");
			            	// The static category is replaced on every scalar property. What was
			            	// stored earlier stays intact, since topData, parentCategories and
			            	// catIds hold the previous object references.
			            	category = new CategoryItem();
			            	parentCategoryProducts = new ProductItem();
		        				try {
		        					// Each field read sits in its own try block, so a missing or
		        					// bad key only leaves that field at its default while the
		        					// other fields still load.
		        					if (response.getProperty(CategoryItem.KEY_CATEGORY_ID) != null) {
			        				   category.id = response.getProperty(CategoryItem.KEY_CATEGORY_ID).toString();
			        				   parentCategoryProducts.id = category.id;
		        					}
			        				} catch (Exception ex) {
		        						ex.printStackTrace();
			        			}
		        				// Once the record's id has been stored, the later scalar
		        				// properties of the same record skip the whole block.
		        				if (catIds!=null && !catIds.contains(category.id)) {
		        				Log.d("RetrieveMainCategoryTask ", "DB parseTree check store " + catIds + " "+ category.id );
		        				try {
		        					if (response.getProperty(CategoryItem.KEY_NAME) != null) {
			        				   category.name = response.getProperty(CategoryItem.KEY_NAME).toString();
			        				   parentCategoryProducts.name = category.name;
			        				   // The name is matched exactly, case included, so only
			        				   // "Home" sets homeCatID and bookhomeCatID.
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
		        					// Only NumberFormatException is caught here. A non-numeric
		        					// value such as "abc" leaves position at its default, while
		        					// any other exception from this read propagates.
		        					if (response.getProperty(CategoryItem.KEY_POSTION) != null) {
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
			        				   // Same rule as position: only a number format failure is
			        				   // caught, and level then keeps its default.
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
			                        // Every row built here is tagged "category" in the type
			                        // column.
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
		        				// A record without a category id produces no row. It is also not
		        				// grouped or added to topData.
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
											// Each row is stamped with the wall-clock time of
											// parsing.
											values.put(CategoryItem.KEY_TIME, System.currentTimeMillis());
											
									  }
						        	
				        				// The same id test as the outer guard. It still holds
				        				// here, because catIds is only updated at the end of this
				        				// block.
				        				if(catIds!=null && !catIds.contains(category.id)){
				        					Log.d("RetrieveMainCategoryTask ", "DB parseTree check store display category.parentId " + category.parentId);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree check store display homeCatID " + homeCatID);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts " + parentCategoryProducts );
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts UR "+ parentCategoryProducts.name);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts parentCategoryProducts UR "+ parentCategoryProducts.id);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree categoryProducts bookhomeCatID "+ bookhomeCatID);
											Log.d("RetrieveMainCategoryTask ", "DB parseTree inside if loop " );
											Log.d("RetrieveMainCategoryTask ", " isCategoryItems " + isCategoryItems +" - "+ category.parentId );
											// A record without a parent id is stored and added to
											// topData, but it is never grouped in
											// parentCategories.
											if (category!=null && category.parentId!=null) {
					        				   Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside outer if " + parentCategories );
					        				   
					        				   // Only categories that come after "Home" are grouped by parent
					        				   if (isCategoryItems) {
					        					    Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside inner if " + category.parentId );
					        					    // Raw HashMap, so this is an unchecked cast. Only
					        					    // ArrayList<CategoryItem> values are ever put in.
					        					    ArrayList<CategoryItem>   items = (ArrayList<CategoryItem>)parentCategories.get(category.parentId);
					        					    
												
												if (items != null && items.size() > 0) {
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep if " +items);
													Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside deep if size " +items.size() +" "+category.parentId);
													items.add(category);
													// The list is changed in place, so this put only
													// replaces the mapping with the same list.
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
											// This check comes after grouping, so the "Home"
											// record itself is never grouped. Only records parsed
											// after it are grouped.
											if (category.name != null && category.name.equals("Home")) {
												isCategoryItems = true;
											}
										}
					        			
						        		Log.d("RetrieveMainCategoryTask ", " isCategoryItems category.id CK  " + topData );
				        				// topData receives every stored category in parse order,
				        				// including those before "Home"; a null topData is
				        				// allowed.
				        				if(topData!=null){
				        					topData.add(category);
				        				}
				        				  Log.d("RetrieveMainCategoryTask ", "DB parseTree check topData " + topData);
				        				  if(topData!=null)
				        				     Log.d("RetrieveMainCategoryTask ", "DB parseTree check topData size " + topData.size());
				        				  
				        				  if(topData != null && topData.size()>0 ){
				        					  	// Updated after each added category, so it ends up
				        					  	// holding the time of the last category added.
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
				        				  // This needs categoryList to be non-null, which both
				        				  // parseAndSaveCategories overloads ensure.
				        				  categoryList.add(values);
				        				  Log.d("Parser", "DB parser property categoryList " + categoryList);
				        				  // Recording the id marks this record as done for the
				        				  // rest of this call.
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
	    	// This is the same static list the caller inserts from, not a copy.
	    	return categoryList;
	   
	    }
}
