package in.wellenix.sellqwik.Praser;
import android.content.ContentValues;
import android.content.Context;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.screens.CatalogActivity;
import in.wellenix.sellqwik.screens.MainHomeActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import org.ksoap2.serialization.SoapObject;

/**
 * Parses SOAP responses into categories, category details and customers,
 * and keeps the results in shared static collections.
 */
public class Parser {

    public static Hashtable customerList;

    static CategoryItem category;
    static ArrayList catitems;
    public static ArrayList<ContentValues> categoryList;

    static Hashtable<String, CategoryItem> categoryInfoList;

    static boolean isCategoryItems = false;

    static HashMap parentCategories = new HashMap();

    static String homeCatID ;
    static String bookhomeCatID ;

    /**
     * Walks a SOAP category tree and returns the shared categoryList. Nested SoapObject properties
     * are parsed by recursion. A primitive property means this node is itself a category record,
     * and its fields are read by key. Rows are appended to the static categoryList and never
     * cleared here, so results build up across calls.
     */
    public static ArrayList<ContentValues> parseCategories(Context context, SoapObject response,
                                                           ArrayList<CategoryItem> topData, MainHomeActivity.CustomLayoutArrayAdapter catAdapter,
                                                           CatalogActivity.CustomLayoutArrayAdapterC LaterArray, Boolean isCatalog) {

        Log.d("RetrieveMainCategoryTask ", "DB parseTree response " + response);
        Log.d("RetrieveMainCategoryTask ", "DB parseTree response property count "
                + response.getPropertyCount());
        // catIds is local to one call, so it only removes duplicates within one node. A node with
        // several primitive properties reaches the else branch once per property, and this list
        // keeps that node to a single row.
        ArrayList<String> catIds = new ArrayList<>();
        ArrayList<String> storeIds = new ArrayList<>();

        for (int i = 0; i < response.getPropertyCount(); i++) {
            Object property = response.getProperty(i);
            Log.d("onCreate", "response property " + response.getProperty(i));
            if (property instanceof SoapObject) {

                Log.d("RetrieveMainCategoryTask ", "DB parseTree inner parse ");
                SoapObject category = (SoapObject) property;
                // Only one of the two adapters goes down the recursion. A non-null catAdapter
                // takes precedence and LaterArray is dropped for the subtree.
                if (catAdapter != null) {
                    parseCategories(context, category, topData, catAdapter, null, isCatalog);
                } else {
                    parseCategories(context, category, topData, null, LaterArray, isCatalog);
                }
            } else {

                Log.d("onCreate", "response property NOT Instance ");
                // The static field is reused for every leaf record, so after the call it holds the
                // last category parsed.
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
                // The id read above is the key for de-duplication. A record without an id has a
                // null id here, and it is skipped further down because no row is built for it.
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

                                // parentCategoryProducts.name is copied from category.name just
                                // above, so this always matches the test before it.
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
                        // When the server sends no layout, the category falls back to "list".
                        if (response.getProperty(CategoryItem.KEY_LAYOUT) != null) {
                            category.layout = response.getProperty(CategoryItem.KEY_LAYOUT)
                                    .toString();
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree category layout "
                                            + category.layout);
                        } else {
                            category.layout = "list";
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree category layout "
                                            + category.layout);
                        }
                    } catch (Exception e) {
                        // On an exception here, layout keeps whatever value it had before and is
                        // only logged.
                        Log.d("RetrieveMainCategoryTask ",
                                "DB parseTree category layout "
                                        + category.layout);
                        Log.d("RetrieveMainCategoryTask ",
                                "DB parseTree category layout Exception " + e);
                    }
                    try {
                        // A non-numeric position leaves the default value in place, and parsing
                        // goes on with the other fields.
                        if (response.getProperty(CategoryItem.KEY_POSTION) != null) {
                            category.position = Integer.parseInt(response
                                    .getProperty(CategoryItem.KEY_POSTION).toString());
                            parentCategoryProducts.position = category.position;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A non-numeric level is handled like position: the default stays and
                        // parsing goes on.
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


                    // Only categories with an id become rows. The timestamp records when this
                    // parse produced the row.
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
                        // This repeats the earlier check. It still holds here because catIds only
                        // grows further down in this block.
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

                            // Grouping by parent applies only to categories with a parentId, and
                            // only once isCategoryItems is set.
                            if (category != null && category.parentId != null) {
                                Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside outer if "
                                        + parentCategories);
                                // isCategoryItems is static and stays true for later calls.
                                // Categories are grouped under their parentId only after a
                                // category named "Home" has been reached.
                                if (isCategoryItems) {
                                    Log.d("RetrieveMainCategoryTask ", " isCategoryItems inside inner if "
                                            + category.parentId);
                                    ArrayList categoryProducts;
                                    categoryProducts = (ArrayList) parentCategories.get(category.parentId);
                                    // This appends to the existing list for the parent, or starts
                                    // a new one-element list. For example, two children with
                                    // parentId "5" end up as a two-element list under key "5".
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

                                // The flag is set after the grouping step, so the "Home" category
                                // itself is never added to parentCategories. Only the categories
                                // parsed after it are grouped.
                                if (category.name != null && category.name.equals("Home")) {
                                    isCategoryItems = true;
                                }
                            }


                            // Every new category is also added to the caller's topData, whether or
                            // not it has a parent.
                            topData.add(category);
                            Log.d("RetrieveMainCategoryTask ",
                                    "DB parseTree check topData " + topData);
                            if (topData != null) {
                                Log.d("RetrieveMainCategoryTask ",
                                        "DB parseTree check topData size "
                                                + topData.size());

                            }


                            // END_TIME is overwritten on each added category, so it ends up
                            // holding the time of the last one.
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
                            // The row and the id are recorded together. Later records with this id
                            // in the same call are skipped by the checks above.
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
        return categoryList;
    }

    /**
     * Replaces the shared catitems list with the caller's list.
     */
    public static void setitems(ArrayList catitems) {
        Parser.catitems = catitems;

    }

    /**
     * Builds a map from category id to image URL, walking nested nodes by recursion. The map is
     * static and created once, so entries build up across calls.
     */
    public static Hashtable<String, CategoryItem> parseCategoryInfo(SoapObject response) {
        if (categoryInfoList == null)
            categoryInfoList = new Hashtable<String, CategoryItem>();

        for (int i = 0; i < response.getPropertyCount(); i++) {
            Object property = response.getProperty(i);
            if (property instanceof SoapObject) {
                SoapObject category = (SoapObject) property;
                // The nested result is discarded because the recursion fills the same shared map.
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
                        // The image value is stored as a full URL. For example, an image value
                        // "a.jpg" becomes CAT_IMG_URL + CAT_IMG_PATH + "a.jpg".
                        category.imageId = Constant.CAT_IMG_URL
                                + Constant.CAT_IMG_PATH
                                + response.getProperty(CategoryItem.KEY_IMAGE).toString();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Records without an id are dropped. A repeated id replaces the earlier entry.
                if (category.id != null) {
                    categoryInfoList.put(category.id, category);
                }

            }

        }

        return categoryInfoList;
    }

    /**
     * Parses customer records, and nested nodes by recursion, into the static customerList. The
     * list is created once and keeps entries across calls.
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

                SoapObject category = (SoapObject) property;
                // The return value is ignored because the recursion fills the same shared
                // customerList.
                parseCustomers(category);
            } else {
                // As with categories, a node with several primitive properties is rebuilt once per
                // property. The key below makes the repeats overwrite each other.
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
                        // First and last names are trimmed. The other fields are stored exactly as
                        // received.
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

                // The address id takes precedence as the key, so one customer with several
                // addresses can have several entries. If both the address id and the customer id
                // are absent, Hashtable.put throws NullPointerException, and this method does not
                // catch it.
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

}
