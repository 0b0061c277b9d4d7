/*
 * Serves the app's local SQLite tables through Android's content provider interface: each URI path
 * names one table, and delete, getType, insert, query and update switch on the matcher code to
 * reach it. Two OpenHelper instances back it, and Constant.DISABLE_NORMAL_DB picks one on each
 * call: openHelper owns a database whose schema OpenHelper.onCreate builds and onUpgrade wipes,
 * while openHelper1 keeps a cached connection to a file copied from the asset sqlite/QwikCell. The
 * provider's onCreate must run first, since it builds both helpers and prepares that file. Queries
 * pass through per-table projection maps, and writes notify content observers so cursors from
 * query reload.
 */
package in.wellenix.sellqwik.DTO.DB;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.DynamicResponseItem;
import in.wellenix.sellqwik.DTO.InfoItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.RequestDbItem;
import in.wellenix.sellqwik.DTO.SalesComment;
import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.DTO.UserLoginDeatils;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each method turns the URI into a matcher code and then names its table by a string literal. So
 * the URI path, the literal in every switch and the CREATE TABLE in OpenHelper.onCreate must all
 * agree. The two helper fields are set once in onCreate and read by every later call. The matcher
 * and projection maps are static and built once when the class loads, before any instance exists.
 */
public class DB extends ContentProvider {
    /**
     * Helper for the QwikCell database that SQLiteOpenHelper keeps in the app's standard database
     * directory. It is used only while Constant.DISABLE_NORMAL_DB is false: through
     * getWritableDatabase for delete, insert and update, and getReadableDatabase for query.
     * SQLiteOpenHelper opens, creates or upgrades that file lazily on the first such call and then
     * keeps the connection for later calls.
     */
    OpenHelper openHelper;
    /**
     * Helper built with the app's files directory. It is used for every call while
     * Constant.DISABLE_NORMAL_DB is true, always through openSavedDataBase, which returns one
     * cached connection to the copied file. Because the flag is read on each call rather than
     * once, both helpers stay constructed and either may be asked for a connection.
     */
    OpenHelper openHelper1;
    /**
     * UriMatcher compares this authority exactly, so a URI carrying any other authority gets
     * NO_MATCH and is treated as unknown by every method. The content resolver also routes a URI
     * to this provider only when its authority is the one the provider is registered under.
     */
    public static final String AUTHORITY="in.wellenix.sellqwik.iskconworld.DTO.DB.DB";
    /**
     * Passed to both helpers. Raising it makes SQLiteOpenHelper call onUpgrade for the standard
     * database, which drops and recreates every table. It also makes prepareDatabase replace any
     * saved file whose user_version is lower: a file stamped 26 is deleted and recopied once this
     * reads 27. Either path discards every row stored locally, including carts and login rows.
     */
    private static final int DATABASE_VERSION = 27;
//...................................................Product Category............................................................//
    private static final UriMatcher sUriMatcher;
    /**
     * Matcher codes: each table gets one distinct int. The same constant must appear in the
     * switches of delete, insert (both its guard and its switch), query, update and getType, or
     * that method will not reach the table for the URI.
     */
    private static final int CATEGORY = 1;
//...................................................Product  ............................................................//
    private static final int PRODUCT =2;
    /**
     * Codes need only be distinct, not ordered. The values 18, 19 and 20 sit among the lower
     * numbers here, and the highest in use is 20, so a new table can take 21.
     */
    private static final int RELATED_PRODUCTS =18;
    private static final int PRODUCT_DETAILS =3;
    private static final int PRODUCT_IMAGES =4;

    private static final int SERVER_DYNAMIC_RESPONSE =19;

    private static final int REQUEST_DB =20;

    private static final int FAVPRODUCT =5;
    /**
     * Its URI path and its table name are both ordert. A bare table named order would need quoting
     * in every SQL statement, since ORDER is an SQL keyword.
     */
    private static final int ORDER =6;
    private static final int ORDER_SELECTED =12;
    private static final int PRODUCT_ASSOCIATED_SKUS=7;
    private static final int PRODUCT_ASSOCIATED_OPTIONS=8;
    private static final int PRODUCT_ADDITIONAL_ATTRIBUTES=9;
//...................................................Customer.............................................................//
    private static final int CUSTOMER=10;
    private static final int CUSTOMER_GROUP=11;
    //...................................................Notification.............................................................//
    private static final int NOTIFICATION=13;
//...................................................Order.............................................................//
    private static final int ORDER_LIST=14;
    private static final int ORDER_INFO=15;
    private static final int ORDER_COMMENT=16;
    private static final int USER_LOGIN_DEATILS=17;

    static{
        // NO_MATCH is -1. It is the code that match returns for the root URI and for every path
        // not added below, so an unknown URI reaches each switch's default branch.
        sUriMatcher =new UriMatcher(UriMatcher.NO_MATCH);
//.......................................Category..................................................//
        sUriMatcher.addURI(AUTHORITY, "category", CATEGORY);
//.......................................Product..................................................//
        sUriMatcher.addURI(AUTHORITY, "product", PRODUCT);
        // Each pattern is a single literal segment with no # or * wildcard, so only the bare table
        // URI matches. A row URI such as the one insert returns, with /7 appended, gets NO_MATCH:
        // delete and getType throw on it, and query finds no table.
        sUriMatcher.addURI(AUTHORITY, "relatedProducts", RELATED_PRODUCTS);
        sUriMatcher.addURI(AUTHORITY, "productDetails", PRODUCT_DETAILS);
        sUriMatcher.addURI(AUTHORITY, "productImages", PRODUCT_IMAGES);
        sUriMatcher.addURI(AUTHORITY, "serverDynamicResponse", SERVER_DYNAMIC_RESPONSE);
        sUriMatcher.addURI(AUTHORITY, "requestDb", REQUEST_DB);
        sUriMatcher.addURI(AUTHORITY, "favProduct", FAVPRODUCT);
        // The path is ordert, matching the table name. A URI ending in /order is unknown and makes
        // delete, insert and getType throw.
        sUriMatcher.addURI(AUTHORITY, "ordert", ORDER);
        sUriMatcher.addURI(AUTHORITY, "orderselected", ORDER_SELECTED);
        // Paths are compared with exact, case-sensitive string equality. Callers must spell them
        // exactly as here, for example productAssSkus and productaddattrs with their differing
        // capitalisation.
        sUriMatcher.addURI(AUTHORITY, "productAssSkus", PRODUCT_ASSOCIATED_SKUS);
        sUriMatcher.addURI(AUTHORITY, "productAssOptions", PRODUCT_ASSOCIATED_OPTIONS);
        sUriMatcher.addURI(AUTHORITY, "productaddattrs", PRODUCT_ADDITIONAL_ATTRIBUTES);
//................................Customer...................................................//
        sUriMatcher.addURI(AUTHORITY, "customer", CUSTOMER);
        sUriMatcher.addURI(AUTHORITY, "customergroup", CUSTOMER_GROUP);
//.......................................Notification..................................................//
        sUriMatcher.addURI(AUTHORITY, "notifications", NOTIFICATION);
//................................Oder...................................................//
        sUriMatcher.addURI(AUTHORITY, "orderlist", ORDER_LIST);
        sUriMatcher.addURI(AUTHORITY, "orderinfo", ORDER_INFO);
        sUriMatcher.addURI(AUTHORITY, "ordercomment", ORDER_COMMENT);
        // The path and the table name are spelled identically, as userlogindeatils, and callers'
        // URIs must use that same spelling to match.
        sUriMatcher.addURI(AUTHORITY, "userlogindeatils", USER_LOGIN_DEATILS);
    }
    //........................................................Product Category...............................................//
    private static HashMap<String, String> categoryProjectionMap;
    /**
     * Projection maps. In query, SQLiteQueryBuilder looks up each requested column in the current
     * map and puts the mapped value into the SQL. A requested column that is missing from the map
     * raises IllegalArgumentException before the query runs. A null projection selects every value
     * the map holds, so a column left out of a map can never be read through query.
     */
    private static HashMap<String, String> serverDynamicResponseProjectionMap;
    private static HashMap<String, String> requestDbProjectionMap;
    //........................................................Product .....................................//
    private static HashMap<String, String> productProjectionMap;
    private static HashMap<String, String> relatedProductProjectionMap;
    private static HashMap<String, String> favProductProjectionMap;
    private static HashMap<String, String> productDetailsProjectionMap;
    private static HashMap<String, String> productImagesProjectionMap;
    /**
     * orderProjectionMap serves ORDER and orderSelectionMap serves ORDER_SELECTED. The two tables
     * share the id, pid, qty, remarks and time column names, but they are separate tables with
     * separate maps.
     */
    private static HashMap<String, String> orderProjectionMap;
    private static HashMap<String, String> orderSelectionMap;
    private static HashMap<String, String> productassociatedskusProjectionMap;
    private static HashMap<String, String> productoptionsProjectionMap;
    private static HashMap<String, String> productadditionattrsProjectionMap;
    //........................................................Customer .....................................//
    private static HashMap<String, String> customerProjectionMap;
    //........................................................Customer Group .....................................//
    private static HashMap<String, String> customerGroupProjectionMap;
    //........................................................Order .....................................//
    private static HashMap<String, String> orderlistProjectionMap;
    private static HashMap<String, String> orderinfoProjectionMap;
    private static HashMap<String, String> ordercommentProjectionMap;
    /**
     * Lists the only two columns the userlogindeatils table has. That table declares no key
     * column, so no row key can be named in a projection on it.
     */
    private static HashMap<String, String> userlogindeatilsProjectionMap;
//..............................................Notification................................................//
    private static HashMap<String, String> notificationProjectionMap;
    public Context context;
    public String pathToSaveDBFile;

    static {
//.......................................Category..................................................//
        categoryProjectionMap = new HashMap<>();
        // Every entry maps a name to itself, so the map only whitelists columns and renames
        // nothing. The key must equal the column name used in the category CREATE TABLE in
        // OpenHelper.onCreate; otherwise a query that names it passes this map but fails when
        // SQLite runs it.
        categoryProjectionMap.put(CategoryItem.KEY_ID, CategoryItem.KEY_ID);
        categoryProjectionMap.put(CategoryItem.KEY_CATEGORY_ID, CategoryItem.KEY_CATEGORY_ID);
        categoryProjectionMap.put(CategoryItem.KEY_CHILDREN_COUNT, CategoryItem.KEY_CHILDREN_COUNT);
        categoryProjectionMap.put(CategoryItem.KEY_IMAGE, CategoryItem.KEY_IMAGE);
        categoryProjectionMap.put(CategoryItem.KEY_IMAGE_2, CategoryItem.KEY_IMAGE_2);
        categoryProjectionMap.put(CategoryItem.KEY_LEVEL, CategoryItem.KEY_LEVEL);
        categoryProjectionMap.put(CategoryItem.KEY_NAME, CategoryItem.KEY_NAME);
        categoryProjectionMap.put(CategoryItem.KEY_PRODUCT_ID, CategoryItem.KEY_PRODUCT_ID);
        categoryProjectionMap.put(CategoryItem.KEY_TIME, CategoryItem.KEY_TIME);
        categoryProjectionMap.put(CategoryItem.KEY_PARENTID, CategoryItem.KEY_PARENTID);
        categoryProjectionMap.put(CategoryItem.KEY_DESCRIPTION, CategoryItem.KEY_DESCRIPTION);
        categoryProjectionMap.put(CategoryItem.KEY_LAYOUT, CategoryItem.KEY_LAYOUT);
        categoryProjectionMap.put(CategoryItem.KEY_TYPE, CategoryItem.KEY_TYPE);
        categoryProjectionMap.put(CategoryItem.KEY_LINK, CategoryItem.KEY_LINK);
        categoryProjectionMap.put(CategoryItem.KEY_POSTION, CategoryItem.KEY_POSTION);
//.......................................Server Dynamic Response..................................................//
        serverDynamicResponseProjectionMap = new HashMap<>();
        // Covers all three serverDynamicResponse columns: id, data and data id.
        serverDynamicResponseProjectionMap.put(DynamicResponseItem.KEY_ID, DynamicResponseItem.KEY_ID);
        serverDynamicResponseProjectionMap.put(DynamicResponseItem.KEY_DATA, DynamicResponseItem.KEY_DATA);
        serverDynamicResponseProjectionMap.put(DynamicResponseItem.KEY_DATA_ID, DynamicResponseItem.KEY_DATA_ID);
//.......................................Request Db..................................................//
        requestDbProjectionMap = new HashMap<>();
        // Covers both requestDb columns, the id and the data id.
        requestDbProjectionMap.put(RequestDbItem.KEY_ID, RequestDbItem.KEY_ID);
        requestDbProjectionMap.put(RequestDbItem.KEY_DATA_ID, RequestDbItem.KEY_DATA_ID);
//.......................................Product..................................................//
        productProjectionMap = new HashMap<>();
        // Matches the product CREATE TABLE column for column, 48 in all. A column added to that
        // table must also be put here before a query can name it, and before a null projection
        // will return it.
        productProjectionMap.put(ProductItem.KEY_ID, ProductItem.KEY_ID);
        productProjectionMap.put(ProductItem.KEY_CREATED_AT, ProductItem.KEY_CREATED_AT);
        productProjectionMap.put(ProductItem.KEY_DESCRIPTION, ProductItem.KEY_DESCRIPTION);
        productProjectionMap.put(ProductItem.KEY_STOCKAVAILABILITY, ProductItem.KEY_STOCKAVAILABILITY);
        productProjectionMap.put(ProductItem.KEY_SHORTDESCRIPTION, ProductItem.KEY_SHORTDESCRIPTION);
        productProjectionMap.put(ProductItem.KEY_ISFAV, ProductItem.KEY_ISFAV);
        productProjectionMap.put(ProductItem.KEY_CATID, ProductItem.KEY_CATID);
        productProjectionMap.put(ProductItem.KEY_ISSEARCH, ProductItem.KEY_ISSEARCH);
        productProjectionMap.put(ProductItem.KEY_RATING, ProductItem.KEY_RATING);
        // remarks is a bare literal here and in the CREATE TABLE for product, relatedProducts and
        // favProduct. Renaming it in one place alone makes queries on that column fail.
        productProjectionMap.put("remarks", "remarks");
        productProjectionMap.put(ProductItem.KEY_TIME, ProductItem.KEY_TIME);
        productProjectionMap.put(ProductItem.KEY_ASSOC_PROD, ProductItem.KEY_ASSOC_PROD);
        productProjectionMap.put(ProductItem.KEY_PRODUCT_INFO, ProductItem.KEY_PRODUCT_INFO);
        productProjectionMap.put(ProductItem.KEY_CATEGORY_IDS, ProductItem.KEY_CATEGORY_IDS);
        productProjectionMap.put(ProductItem.KEY_IMAGE, ProductItem.KEY_IMAGE);
        productProjectionMap.put(ProductItem.KEY_IMAGE2, ProductItem.KEY_IMAGE2);
        productProjectionMap.put(ProductItem.KEY_LAT, ProductItem.KEY_LAT);
        productProjectionMap.put(ProductItem.KEY_LNG, ProductItem.KEY_LNG);
        productProjectionMap.put(ProductItem.KEY_LINKIMAGE, ProductItem.KEY_LINKIMAGE);
        productProjectionMap.put(ProductItem.KEY_LINKPDF, ProductItem.KEY_LINKPDF);
        productProjectionMap.put(ProductItem.KEY_CGST_TAX, ProductItem.KEY_CGST_TAX);
        productProjectionMap.put(ProductItem.KEY_IGST_TAX, ProductItem.KEY_IGST_TAX);
        productProjectionMap.put(ProductItem.KEY_SGST_TAX, ProductItem.KEY_SGST_TAX);
        productProjectionMap.put(ProductItem.KEY_BRAND, ProductItem.KEY_BRAND);
        productProjectionMap.put(ProductItem.KEY_TELEPHONE, ProductItem.KEY_TELEPHONE);
        productProjectionMap.put(ProductItem.KEY_NAME, ProductItem.KEY_NAME);
        productProjectionMap.put(ProductItem.KEY_PRICE, ProductItem.KEY_PRICE);
        productProjectionMap.put(ProductItem.KEY_MRP, ProductItem.KEY_MRP);
        productProjectionMap.put(ProductItem.KEY_WPRICE, ProductItem.KEY_WPRICE);
        productProjectionMap.put(ProductItem.KEY_WPRICE_TOTAL, ProductItem.KEY_WPRICE_TOTAL);
        productProjectionMap.put(ProductItem.KEY_DISCOUNTPRICE, ProductItem.KEY_DISCOUNTPRICE);
        productProjectionMap.put(ProductItem.KEY_PRODUCT_ID, ProductItem.KEY_PRODUCT_ID);
        productProjectionMap.put(ProductItem.KEY_TYPE, ProductItem.KEY_TYPE);
        productProjectionMap.put(ProductItem.KEY_SKU, ProductItem.KEY_SKU);
        productProjectionMap.put(ProductItem.KEY_UNIT, ProductItem.KEY_UNIT);
        productProjectionMap.put(ProductItem.KEY_UPDATED_AT, ProductItem.KEY_UPDATED_AT);
        productProjectionMap.put(ProductItem.KEY_USER, ProductItem.KEY_USER);
        productProjectionMap.put(ProductItem.KEY_EMAIL, ProductItem.KEY_EMAIL);
        productProjectionMap.put(ProductItem.KEY_QTY, ProductItem.KEY_QTY);
        productProjectionMap.put(ProductItem.KEY_MOQ, ProductItem.KEY_MOQ);
        productProjectionMap.put(ProductItem.KEY_VIDEOURL, ProductItem.KEY_VIDEOURL);
        productProjectionMap.put(ProductItem.KEY_TARGETGROUP, ProductItem.KEY_TARGETGROUP);
        productProjectionMap.put(ProductItem.KEY_RELATED_ID, ProductItem.KEY_RELATED_ID);
        productProjectionMap.put(ProductItem.KEY_LINK, ProductItem.KEY_LINK);
        productProjectionMap.put(ProductItem.KEY_LINK_LABEL, ProductItem.KEY_LINK_LABEL);
        productProjectionMap.put(ProductItem.KEY_LAYOUT, ProductItem.KEY_LAYOUT);
        productProjectionMap.put(ProductItem.KEY_DISCOUNT, ProductItem.KEY_DISCOUNT);
        productProjectionMap.put(ProductItem.KEY_POSITION, ProductItem.KEY_POSITION);
//.......................................Related Product..................................................//
        relatedProductProjectionMap = new HashMap<>();
        // Same 48 columns as productProjectionMap. The entry order differs, but that has no
        // effect: a HashMap keeps no order, and the column order of a null projection follows the
        // map's iteration, not the order of these lines.
        relatedProductProjectionMap.put(ProductItem.KEY_ID, ProductItem.KEY_ID);
        relatedProductProjectionMap.put(ProductItem.KEY_CREATED_AT, ProductItem.KEY_CREATED_AT);
        relatedProductProjectionMap.put(ProductItem.KEY_DESCRIPTION, ProductItem.KEY_DESCRIPTION);
        relatedProductProjectionMap.put(ProductItem.KEY_STOCKAVAILABILITY, ProductItem.KEY_STOCKAVAILABILITY);
        relatedProductProjectionMap.put(ProductItem.KEY_SHORTDESCRIPTION, ProductItem.KEY_SHORTDESCRIPTION);
        relatedProductProjectionMap.put(ProductItem.KEY_ISFAV, ProductItem.KEY_ISFAV);
        relatedProductProjectionMap.put(ProductItem.KEY_CATID, ProductItem.KEY_CATID);
        relatedProductProjectionMap.put(ProductItem.KEY_ISSEARCH, ProductItem.KEY_ISSEARCH);
        relatedProductProjectionMap.put(ProductItem.KEY_RATING, ProductItem.KEY_RATING);
        relatedProductProjectionMap.put("remarks", "remarks");
        relatedProductProjectionMap.put(ProductItem.KEY_TIME, ProductItem.KEY_TIME);
        relatedProductProjectionMap.put(ProductItem.KEY_ASSOC_PROD, ProductItem.KEY_ASSOC_PROD);
        relatedProductProjectionMap.put(ProductItem.KEY_PRODUCT_INFO, ProductItem.KEY_PRODUCT_INFO);
        relatedProductProjectionMap.put(ProductItem.KEY_CATEGORY_IDS, ProductItem.KEY_CATEGORY_IDS);
        relatedProductProjectionMap.put(ProductItem.KEY_IMAGE, ProductItem.KEY_IMAGE);
        relatedProductProjectionMap.put(ProductItem.KEY_IMAGE2, ProductItem.KEY_IMAGE2);
        relatedProductProjectionMap.put(ProductItem.KEY_LAT, ProductItem.KEY_LAT);
        relatedProductProjectionMap.put(ProductItem.KEY_LNG, ProductItem.KEY_LNG);
        relatedProductProjectionMap.put(ProductItem.KEY_LINKIMAGE, ProductItem.KEY_LINKIMAGE);
        relatedProductProjectionMap.put(ProductItem.KEY_LINKPDF, ProductItem.KEY_LINKPDF);
        relatedProductProjectionMap.put(ProductItem.KEY_CGST_TAX, ProductItem.KEY_CGST_TAX);
        relatedProductProjectionMap.put(ProductItem.KEY_IGST_TAX, ProductItem.KEY_IGST_TAX);
        relatedProductProjectionMap.put(ProductItem.KEY_SGST_TAX, ProductItem.KEY_SGST_TAX);
        relatedProductProjectionMap.put(ProductItem.KEY_BRAND, ProductItem.KEY_BRAND);
        relatedProductProjectionMap.put(ProductItem.KEY_TELEPHONE, ProductItem.KEY_TELEPHONE);
        relatedProductProjectionMap.put(ProductItem.KEY_NAME, ProductItem.KEY_NAME);
        relatedProductProjectionMap.put(ProductItem.KEY_PRICE, ProductItem.KEY_PRICE);
        relatedProductProjectionMap.put(ProductItem.KEY_MRP, ProductItem.KEY_MRP);
        relatedProductProjectionMap.put(ProductItem.KEY_WPRICE, ProductItem.KEY_WPRICE);
        relatedProductProjectionMap.put(ProductItem.KEY_WPRICE_TOTAL, ProductItem.KEY_WPRICE_TOTAL);
        relatedProductProjectionMap.put(ProductItem.KEY_DISCOUNTPRICE, ProductItem.KEY_DISCOUNTPRICE);
        relatedProductProjectionMap.put(ProductItem.KEY_PRODUCT_ID, ProductItem.KEY_PRODUCT_ID);
        relatedProductProjectionMap.put(ProductItem.KEY_TYPE, ProductItem.KEY_TYPE);
        relatedProductProjectionMap.put(ProductItem.KEY_SKU, ProductItem.KEY_SKU);
        relatedProductProjectionMap.put(ProductItem.KEY_UNIT, ProductItem.KEY_UNIT);
        relatedProductProjectionMap.put(ProductItem.KEY_UPDATED_AT, ProductItem.KEY_UPDATED_AT);
        relatedProductProjectionMap.put(ProductItem.KEY_USER, ProductItem.KEY_USER);
        relatedProductProjectionMap.put(ProductItem.KEY_EMAIL, ProductItem.KEY_EMAIL);
        relatedProductProjectionMap.put(ProductItem.KEY_QTY, ProductItem.KEY_QTY);
        relatedProductProjectionMap.put(ProductItem.KEY_MOQ, ProductItem.KEY_MOQ);
        relatedProductProjectionMap.put(ProductItem.KEY_VIDEOURL, ProductItem.KEY_VIDEOURL);
        relatedProductProjectionMap.put(ProductItem.KEY_TARGETGROUP, ProductItem.KEY_TARGETGROUP);
        relatedProductProjectionMap.put(ProductItem.KEY_LINK, ProductItem.KEY_LINK);
        relatedProductProjectionMap.put(ProductItem.KEY_LINK_LABEL, ProductItem.KEY_LINK_LABEL);
        relatedProductProjectionMap.put(ProductItem.KEY_LAYOUT, ProductItem.KEY_LAYOUT);
        relatedProductProjectionMap.put(ProductItem.KEY_DISCOUNT, ProductItem.KEY_DISCOUNT);
        relatedProductProjectionMap.put(ProductItem.KEY_POSITION, ProductItem.KEY_POSITION);
        relatedProductProjectionMap.put(ProductItem.KEY_RELATED_ID, ProductItem.KEY_RELATED_ID);
//.......................................Fav Product..................................................//
        favProductProjectionMap = new HashMap<>();
        // Lists 48 product columns but not the two custom value columns that the favProduct CREATE
        // TABLE adds from PriceItem. Those two can be written through insert and update but cannot
        // be named in a query on this URI.
        favProductProjectionMap.put(ProductItem.KEY_ID, ProductItem.KEY_ID);
        favProductProjectionMap.put(ProductItem.KEY_CREATED_AT, ProductItem.KEY_CREATED_AT);
        favProductProjectionMap.put(ProductItem.KEY_DESCRIPTION, ProductItem.KEY_DESCRIPTION);
        favProductProjectionMap.put(ProductItem.KEY_STOCKAVAILABILITY, ProductItem.KEY_STOCKAVAILABILITY);
        favProductProjectionMap.put(ProductItem.KEY_SHORTDESCRIPTION, ProductItem.KEY_SHORTDESCRIPTION);
        favProductProjectionMap.put(ProductItem.KEY_ISFAV, ProductItem.KEY_ISFAV);
        favProductProjectionMap.put(ProductItem.KEY_CATID, ProductItem.KEY_CATID);
        favProductProjectionMap.put(ProductItem.KEY_ISSEARCH, ProductItem.KEY_ISSEARCH);
        favProductProjectionMap.put(ProductItem.KEY_RATING, ProductItem.KEY_RATING);
        favProductProjectionMap.put(ProductItem.KEY_TIME, ProductItem.KEY_TIME);
        favProductProjectionMap.put(ProductItem.KEY_LAT, ProductItem.KEY_LAT);
        favProductProjectionMap.put(ProductItem.KEY_LNG, ProductItem.KEY_LNG);
        favProductProjectionMap.put(ProductItem.KEY_RELATED_ID, ProductItem.KEY_RELATED_ID);
        favProductProjectionMap.put(ProductItem.KEY_LINKIMAGE, ProductItem.KEY_LINKIMAGE);
        favProductProjectionMap.put(ProductItem.KEY_LINKPDF, ProductItem.KEY_LINKPDF);
        favProductProjectionMap.put(ProductItem.KEY_SGST_TAX, ProductItem.KEY_SGST_TAX);
        favProductProjectionMap.put(ProductItem.KEY_IGST_TAX, ProductItem.KEY_IGST_TAX);
        favProductProjectionMap.put(ProductItem.KEY_CGST_TAX, ProductItem.KEY_CGST_TAX);
        favProductProjectionMap.put(ProductItem.KEY_BRAND, ProductItem.KEY_BRAND);
        favProductProjectionMap.put(ProductItem.KEY_TARGETGROUP, ProductItem.KEY_TARGETGROUP);
        favProductProjectionMap.put(ProductItem.KEY_TELEPHONE, ProductItem.KEY_TELEPHONE);
        favProductProjectionMap.put("remarks", "remarks");
        favProductProjectionMap.put(ProductItem.KEY_ASSOC_PROD, ProductItem.KEY_ASSOC_PROD);
        favProductProjectionMap.put(ProductItem.KEY_PRODUCT_INFO, ProductItem.KEY_PRODUCT_INFO);
        favProductProjectionMap.put(ProductItem.KEY_CATEGORY_IDS, ProductItem.KEY_CATEGORY_IDS);
        favProductProjectionMap.put(ProductItem.KEY_IMAGE, ProductItem.KEY_IMAGE);
        favProductProjectionMap.put(ProductItem.KEY_IMAGE2, ProductItem.KEY_IMAGE2);
        favProductProjectionMap.put(ProductItem.KEY_NAME, ProductItem.KEY_NAME);
        favProductProjectionMap.put(ProductItem.KEY_PRICE, ProductItem.KEY_PRICE);
        favProductProjectionMap.put(ProductItem.KEY_MRP, ProductItem.KEY_MRP);
        favProductProjectionMap.put(ProductItem.KEY_WPRICE, ProductItem.KEY_WPRICE);
        favProductProjectionMap.put(ProductItem.KEY_WPRICE_TOTAL, ProductItem.KEY_WPRICE_TOTAL);
        favProductProjectionMap.put(ProductItem.KEY_DISCOUNTPRICE, ProductItem.KEY_DISCOUNTPRICE);
        favProductProjectionMap.put(ProductItem.KEY_PRODUCT_ID, ProductItem.KEY_PRODUCT_ID);
        favProductProjectionMap.put(ProductItem.KEY_TYPE, ProductItem.KEY_TYPE);
        favProductProjectionMap.put(ProductItem.KEY_SKU, ProductItem.KEY_SKU);
        favProductProjectionMap.put(ProductItem.KEY_UNIT, ProductItem.KEY_UNIT);
        favProductProjectionMap.put(ProductItem.KEY_UPDATED_AT, ProductItem.KEY_UPDATED_AT);
        favProductProjectionMap.put(ProductItem.KEY_USER, ProductItem.KEY_USER);
        favProductProjectionMap.put(ProductItem.KEY_EMAIL, ProductItem.KEY_EMAIL);
        favProductProjectionMap.put(ProductItem.KEY_QTY, ProductItem.KEY_QTY);
        favProductProjectionMap.put(ProductItem.KEY_MOQ, ProductItem.KEY_MOQ);
        favProductProjectionMap.put(ProductItem.KEY_VIDEOURL, ProductItem.KEY_VIDEOURL);
        favProductProjectionMap.put(ProductItem.KEY_LINK, ProductItem.KEY_LINK);
        favProductProjectionMap.put(ProductItem.KEY_LINK_LABEL, ProductItem.KEY_LINK_LABEL);
        favProductProjectionMap.put(ProductItem.KEY_LAYOUT, ProductItem.KEY_LAYOUT);
        favProductProjectionMap.put(ProductItem.KEY_DISCOUNT, ProductItem.KEY_DISCOUNT);
        favProductProjectionMap.put(ProductItem.KEY_POSITION, ProductItem.KEY_POSITION);
//.......................................Product Details..................................................//
        productDetailsProjectionMap = new HashMap<>();
        // Matches all fourteen productDetails columns, including the oq literal and the index
        // column.
        productDetailsProjectionMap.put(PriceItem.KEY_ID, PriceItem.KEY_ID);
        productDetailsProjectionMap.put(PriceItem.KEY_PRODUCT_ID, PriceItem.KEY_PRODUCT_ID);
        productDetailsProjectionMap.put(PriceItem.KEY_PRICE, PriceItem.KEY_PRICE);
        productDetailsProjectionMap.put(PriceItem.KEY_WPRICE, PriceItem.KEY_WPRICE);
        productDetailsProjectionMap.put(PriceItem.KEY_WPRICE_TOTAL, PriceItem.KEY_WPRICE_TOTAL);
        productDetailsProjectionMap.put(PriceItem.KEY_DISCOUNTPRICE, PriceItem.KEY_DISCOUNTPRICE);
        productDetailsProjectionMap.put(PriceItem.KEY_SIZE, PriceItem.KEY_SIZE);
        productDetailsProjectionMap.put(PriceItem.KEY_QTY, PriceItem.KEY_QTY);
        productDetailsProjectionMap.put(PriceItem.KEY_STOCK, PriceItem.KEY_STOCK);
        productDetailsProjectionMap.put(PriceItem.KEY_REMARKS, PriceItem.KEY_REMARKS);
        // oq is a literal, not a PriceItem constant, both here and in the productDetails CREATE
        // TABLE. The two spellings must stay identical.
        productDetailsProjectionMap.put("oq", "oq");
        productDetailsProjectionMap.put(PriceItem.KEY_CUSTOM_VALUE, PriceItem.KEY_CUSTOM_VALUE);
        productDetailsProjectionMap.put(PriceItem.KEY_CUSTOM_PRICE_VALUE, PriceItem.KEY_CUSTOM_PRICE_VALUE);
        productDetailsProjectionMap.put(PriceItem.KEY_INDEX, PriceItem.KEY_INDEX);
//.......................................Product Images..................................................//
        productImagesProjectionMap = new HashMap<>();
        // Covers all three productImages columns. The id and product id keys are the same
        // PriceItem constants productDetails uses, so the two tables share those column names.
        productImagesProjectionMap.put(PriceItem.KEY_ID, PriceItem.KEY_ID);
        productImagesProjectionMap.put(PriceItem.KEY_PRODUCT_ID, PriceItem.KEY_PRODUCT_ID);
        productImagesProjectionMap.put(PriceItem.KEY_IMG, PriceItem.KEY_IMG);
//.......................................Order..................................................//
        orderProjectionMap = new HashMap<>();
        // Mirrors the ordert columns, including the customer id that the first ALTER TABLE adds.
        // PriceItem.KEY_TYPEOFPRODUCT_NAME, added by the second ALTER TABLE, has no entry of its
        // own here. Unless its value equals another key, a null projection leaves that column out
        // and naming it throws.
        orderProjectionMap.put(PriceItem.KEY_ID, PriceItem.KEY_ID);
        orderProjectionMap.put("time", "time");
        orderProjectionMap.put(PriceItem.KEY_PRICE, PriceItem.KEY_PRICE);
        orderProjectionMap.put(PriceItem.KEY_WPRICE, PriceItem.KEY_WPRICE);
        orderProjectionMap.put(PriceItem.KEY_WPRICE_TOTAL, PriceItem.KEY_WPRICE_TOTAL);
        orderProjectionMap.put(PriceItem.KEY_DISCOUNTPRICE, PriceItem.KEY_DISCOUNTPRICE);
        orderProjectionMap.put(PriceItem.KEY_QTY, PriceItem.KEY_QTY);
        orderProjectionMap.put(PriceItem.KEY_STOCK, PriceItem.KEY_STOCK);
        orderProjectionMap.put("pid", "pid");
        // keys is the column declared UNIQUE in ordert. That uniqueness decides which existing
        // cart row an insert with CONFLICT_REPLACE removes.
        orderProjectionMap.put("keys", "keys");
        orderProjectionMap.put(PriceItem.KEY_IMG, PriceItem.KEY_IMG);
        orderProjectionMap.put("pname", "pname");
        orderProjectionMap.put("os", "os");
        orderProjectionMap.put(PriceItem.KEY_SIZE, PriceItem.KEY_SIZE);
        orderProjectionMap.put(PriceItem.KEY_ATTR_ID1, PriceItem.KEY_ATTR_ID1);
        orderProjectionMap.put(PriceItem.KEY_ATTR_ID2, PriceItem.KEY_ATTR_ID2);
        orderProjectionMap.put(PriceItem.KEY_VALUE_ID1, PriceItem.KEY_VALUE_ID1);
        orderProjectionMap.put(PriceItem.KEY_VALUE_ID2, PriceItem.KEY_VALUE_ID2);
        orderProjectionMap.put(PriceItem.KEY_UNITPRICE, PriceItem.KEY_UNITPRICE);
        orderProjectionMap.put(PriceItem.KEY_UNIT, PriceItem.KEY_UNIT);
        orderProjectionMap.put(PriceItem.KEY_CUSTOM_PRICE_VALUE, PriceItem.KEY_CUSTOM_PRICE_VALUE);
        orderProjectionMap.put(PriceItem.KEY_CUSTOM_VALUE, PriceItem.KEY_CUSTOM_VALUE);
        orderProjectionMap.put(PriceItem.KEY_REMARKS, PriceItem.KEY_REMARKS);
        orderProjectionMap.put(PriceItem.KEY_CUSTOMERID, PriceItem.KEY_CUSTOMERID);
//.......................................Order Selected..................................................//
        orderSelectionMap = new HashMap<>();
        // Covers all five orderselected columns.
        orderSelectionMap.put(PriceItem.KEY_ID, PriceItem.KEY_ID);
        orderSelectionMap.put("pid", "pid");
        orderSelectionMap.put(PriceItem.KEY_QTY, PriceItem.KEY_QTY);
        orderSelectionMap.put(PriceItem.KEY_REMARKS, PriceItem.KEY_REMARKS);
        orderSelectionMap.put("time", "time");
//.......................................Product Associated Skus..................................................//
        productassociatedskusProjectionMap = new HashMap<>();
        // Each map from here through the customer map matches its CREATE TABLE column for column:
        // three for productAssSkus, twenty for productAssOptions, four for productaddattrs and
        // twenty for customer.
        productassociatedskusProjectionMap.put(InfoItem.KEY_ID, InfoItem.KEY_ID);
        productassociatedskusProjectionMap.put(InfoItem.KEY_PRODUCT_ID, InfoItem.KEY_PRODUCT_ID);
        productassociatedskusProjectionMap.put(InfoItem.KEY_ASSOCIATED_SKU, InfoItem.KEY_ASSOCIATED_SKU);
//.......................................Product Associated Options..................................................//
        productoptionsProjectionMap = new HashMap<>();
        productoptionsProjectionMap.put(AssociatedItem.KEY_ID, AssociatedItem.KEY_ID);
        productoptionsProjectionMap.put(AssociatedItem.KEY_CONFIG_PROD_ID, AssociatedItem.KEY_CONFIG_PROD_ID);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, AssociatedItem.KEY_ASSOCIATED_PROD_ID);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ATTRIBUTE_ID, AssociatedItem.KEY_ATTRIBUTE_ID);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ATTRIBUTE_CODE, AssociatedItem.KEY_ATTRIBUTE_CODE);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, AssociatedItem.KEY_ATTRIBUTE_VALUE);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL);
        productoptionsProjectionMap.put(AssociatedItem.KEY_PRICE, AssociatedItem.KEY_PRICE);
        productoptionsProjectionMap.put(AssociatedItem.KEY_WSP_PRICE, AssociatedItem.KEY_WSP_PRICE);
        productoptionsProjectionMap.put(AssociatedItem.KEY_DISCOUNTPRICE, AssociatedItem.KEY_DISCOUNTPRICE);
        productoptionsProjectionMap.put(AssociatedItem.KEY_QTY, AssociatedItem.KEY_QTY);
        productoptionsProjectionMap.put(AssociatedItem.KEY_ASSOC_IMAGE, AssociatedItem.KEY_ASSOC_IMAGE);
        productoptionsProjectionMap.put(AssociatedItem.KEY_STOCK1, AssociatedItem.KEY_STOCK1);
        productoptionsProjectionMap.put(AssociatedItem.KEY_STOCK2, AssociatedItem.KEY_STOCK2);
        productoptionsProjectionMap.put(AssociatedItem.KEY_DIST1, AssociatedItem.KEY_DIST1);
        productoptionsProjectionMap.put(AssociatedItem.KEY_DIST2, AssociatedItem.KEY_DIST2);
        productoptionsProjectionMap.put(AssociatedItem.KEY_DIST3, AssociatedItem.KEY_DIST3);
        productoptionsProjectionMap.put(AssociatedItem.KEY_DIST4, AssociatedItem.KEY_DIST4);
        productoptionsProjectionMap.put(AssociatedItem.KEY_INDEX, AssociatedItem.KEY_INDEX);
//.......................................Product Additional Attributes..................................................//
        productadditionattrsProjectionMap = new HashMap<>();
        productadditionattrsProjectionMap.put(AttrItem.KEY_ID, AttrItem.KEY_ID);
        productadditionattrsProjectionMap.put(AttrItem.KEY_PRODUCT_ID, AttrItem.KEY_PRODUCT_ID);
        productadditionattrsProjectionMap.put(AttrItem.KEY_ATTRIBUTE_CODE, AttrItem.KEY_ATTRIBUTE_CODE);
        productadditionattrsProjectionMap.put(AttrItem.KEY_ATTRIBUTE_VALUE, AttrItem.KEY_ATTRIBUTE_VALUE);
//................................Customer...................................................//
        customerProjectionMap = new HashMap<>();
        customerProjectionMap.put(Customer.KEY_ID, Customer.KEY_ID);
        customerProjectionMap.put(Customer.KEY_CUSTOMER_ID, Customer.KEY_CUSTOMER_ID);
        customerProjectionMap.put(Customer.KEY_GROUP_ID, Customer.KEY_GROUP_ID);
        customerProjectionMap.put(Customer.KEY_GROUP_NAME, Customer.KEY_GROUP_NAME);
        customerProjectionMap.put(Customer.KEY_FIRSTNAME, Customer.KEY_FIRSTNAME);
        customerProjectionMap.put(Customer.KEY_LASTNAME, Customer.KEY_LASTNAME);
        customerProjectionMap.put(Customer.KEY_MIDDLENAME, Customer.KEY_MIDDLENAME);
        customerProjectionMap.put(Customer.KEY_EMAIL, Customer.KEY_EMAIL);
        customerProjectionMap.put(Customer.KEY_CITY, Customer.KEY_CITY);
        customerProjectionMap.put(Customer.KEY_REGION, Customer.KEY_REGION);
        customerProjectionMap.put(Customer.KEY_POSTCODE, Customer.KEY_POSTCODE);
        customerProjectionMap.put(Customer.KEY_COMPANY, Customer.KEY_COMPANY);
        customerProjectionMap.put(Customer.KEY_CUSTOMER_ADDRESS_ID, Customer.KEY_CUSTOMER_ADDRESS_ID);
        customerProjectionMap.put(Customer.KEY_TELEPHONE, Customer.KEY_TELEPHONE);
        customerProjectionMap.put(Customer.KEY_STREET, Customer.KEY_STREET);
        customerProjectionMap.put(Customer.KEY_SUFFIX, Customer.KEY_SUFFIX);
        customerProjectionMap.put(Customer.KEY_LANDMARK, Customer.KEY_LANDMARK);
        customerProjectionMap.put(Customer.KEY_GSTNO, Customer.KEY_GSTNO);
        customerProjectionMap.put(Customer.KEY_DESIGNATION, Customer.KEY_DESIGNATION);
        customerProjectionMap.put(Customer.KEY_CONTACT_PERSON, Customer.KEY_CONTACT_PERSON);
//................................Order List...................................................//
        orderlistProjectionMap = new HashMap<>();
        // Several keys are put twice below: billing first name, billing name, city and postcode. A
        // second put with the same key just overwrites the identical entry, so the map ends with
        // exactly the forty columns of the orderlist table.
        orderlistProjectionMap.put(SalesOrder.KEY_ID, SalesOrder.KEY_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_CUSTOMER_ID, SalesOrder.KEY_CUSTOMER_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_INCREMENT_ID, SalesOrder.KEY_INCREMENT_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_PARENT_ID, SalesOrder.KEY_PARENT_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_STORE_ID, SalesOrder.KEY_STORE_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_CREATED_AT, SalesOrder.KEY_CREATED_AT);
        orderlistProjectionMap.put(SalesOrder.KEY_UPDATED_AT, SalesOrder.KEY_UPDATED_AT);
        orderlistProjectionMap.put(SalesOrder.KEY_IS_ACTIVE, SalesOrder.KEY_IS_ACTIVE);
        orderlistProjectionMap.put(SalesOrder.KEY_CITY, SalesOrder.KEY_CITY);
        orderlistProjectionMap.put(SalesOrder.KEY_POSTCODE, SalesOrder.KEY_POSTCODE);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_AMOUNT, SalesOrder.KEY_SHIPPING_AMOUNT);
        orderlistProjectionMap.put(SalesOrder.KEY_GRAND_TOTAL, SalesOrder.KEY_GRAND_TOTAL);
        orderlistProjectionMap.put(SalesOrder.KEY_TOTAL_PAID, SalesOrder.KEY_TOTAL_PAID);
        orderlistProjectionMap.put(SalesOrder.KEY_TOTAL_REFUNDED, SalesOrder.KEY_TOTAL_REFUNDED);
        orderlistProjectionMap.put(SalesOrder.KEY_TOTAL_QTY_ORDERED, SalesOrder.KEY_TOTAL_QTY_ORDERED);
        orderlistProjectionMap.put(SalesOrder.KEY_TOTAL_INVOICED, SalesOrder.KEY_TOTAL_INVOICED);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_ADDRESS_ID, SalesOrder.KEY_BILLING_ADDRESS_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_FIRSTNAME, SalesOrder.KEY_BILLING_FIRSTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_COMPANY, SalesOrder.KEY_BILLING_COMPANY);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_FIRSTNAME, SalesOrder.KEY_BILLING_FIRSTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_LASTNAME, SalesOrder.KEY_BILLING_LASTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_ADDRESS_ID, SalesOrder.KEY_SHIPPING_ADDRESS_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_FIRSTNAME, SalesOrder.KEY_SHIPPING_FIRSTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_LASTNAME, SalesOrder.KEY_SHIPPING_LASTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_NAME, SalesOrder.KEY_BILLING_NAME);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_NAME, SalesOrder.KEY_SHIPPING_NAME);
        orderlistProjectionMap.put(SalesOrder.KEY_STATUS, SalesOrder.KEY_STATUS);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_METHOD, SalesOrder.KEY_SHIPPING_METHOD);
        orderlistProjectionMap.put(SalesOrder.KEY_CUSTOMER_GROUP_ID, SalesOrder.KEY_CUSTOMER_GROUP_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_CUSTOMER_EMAIL, SalesOrder.KEY_CUSTOMER_EMAIL);
        orderlistProjectionMap.put(SalesOrder.KEY_CUSTOMER_FIRSTNAME, SalesOrder.KEY_CUSTOMER_FIRSTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_CUSTOMER_LASTNAME, SalesOrder.KEY_CUSTOMER_LASTNAME);
        orderlistProjectionMap.put(SalesOrder.KEY_CUSTOMER_NOTE_NOTIFY, SalesOrder.KEY_CUSTOMER_NOTE_NOTIFY);
        orderlistProjectionMap.put(SalesOrder.KEY_EMAIL_SENT, SalesOrder.KEY_EMAIL_SENT);
        orderlistProjectionMap.put(SalesOrder.KEY_ORDER_ID, SalesOrder.KEY_ORDER_ID);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_NAME, SalesOrder.KEY_BILLING_NAME);
        orderlistProjectionMap.put(SalesOrder.KEY_SHIPPING_ADDRESS, SalesOrder.KEY_SHIPPING_ADDRESS);
        orderlistProjectionMap.put(SalesOrder.KEY_BILLING_ADDRESS, SalesOrder.KEY_BILLING_ADDRESS);
        orderlistProjectionMap.put(SalesOrder.KEY_ITEMS, SalesOrder.KEY_ITEMS);
        orderlistProjectionMap.put(SalesOrder.KEY_PAYMENT, SalesOrder.KEY_PAYMENT);
        orderlistProjectionMap.put(SalesOrder.KEY_STATUS_HISTORY, SalesOrder.KEY_STATUS_HISTORY);
        orderlistProjectionMap.put(SalesOrder.KEY_CITY, SalesOrder.KEY_CITY);
        orderlistProjectionMap.put(SalesOrder.KEY_POSTCODE, SalesOrder.KEY_POSTCODE);
        orderlistProjectionMap.put(SalesOrder.KEY_COUNTRY_ID, SalesOrder.KEY_COUNTRY_ID);
//................................Order Info...................................................//
        orderinfoProjectionMap = new HashMap<>();
        // The orderinfo table also has an _id column, written as a literal in its CREATE TABLE. No
        // constant here can equal _id, since the table would then declare that column twice, so
        // query cannot return _id.
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_INCREMENT_ID, SalesOrderInfo.KEY_INCREMENT_ID);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_ITEM_ID, SalesOrderInfo.KEY_ITEM_ID);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_ORDER_ID, SalesOrderInfo.KEY_ORDER_ID);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_CREATED_AT, SalesOrderInfo.KEY_CREATED_AT);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_UPDATED_AT, SalesOrderInfo.KEY_UPDATED_AT);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_PRODUCT_ID, SalesOrderInfo.KEY_PRODUCT_ID);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_PRODUCT_TYPE, SalesOrderInfo.KEY_PRODUCT_TYPE);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_SKU, SalesOrderInfo.KEY_SKU);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_NAME, SalesOrderInfo.KEY_NAME);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_QTY_ORDERED, SalesOrderInfo.KEY_QTY_ORDERED);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_COST, SalesOrderInfo.KEY_COST);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_PRICE, SalesOrderInfo.KEY_PRICE);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_BASE_PRICE, SalesOrderInfo.KEY_BASE_PRICE);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_ORIGINAL_PRICE, SalesOrderInfo.KEY_ORIGINAL_PRICE);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_BASE_ORIGINAL_PRICE, SalesOrderInfo.KEY_BASE_ORIGINAL_PRICE);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_DISCOUNT_PERCENT, SalesOrderInfo.KEY_DISCOUNT_PERCENT);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_PRODUCT_IMAGEID, SalesOrderInfo.KEY_PRODUCT_IMAGEID);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_IMAGEID, SalesOrderInfo.KEY_IMAGEID);
        orderinfoProjectionMap.put(SalesOrderInfo.KEY_DISCOUNT_AMOUNT, SalesOrderInfo.KEY_DISCOUNT_AMOUNT);
//................................Order Comment...................................................//
        ordercommentProjectionMap = new HashMap<>();
        // Covers all seven ordercomment columns. That table declares no id column of its own.
        ordercommentProjectionMap.put(SalesComment.KEY_INCREMENT_ID, SalesComment.KEY_INCREMENT_ID);
        ordercommentProjectionMap.put(SalesComment.KEY_COMMENT, SalesComment.KEY_COMMENT);
        ordercommentProjectionMap.put(SalesComment.KEY_CREATED_AT, SalesComment.KEY_CREATED_AT);
        ordercommentProjectionMap.put(SalesComment.KEY_IS_CUSTOMER_NOTIFIED, SalesComment.KEY_IS_CUSTOMER_NOTIFIED);
        ordercommentProjectionMap.put(SalesComment.KEY_PARENT_ID, SalesComment.KEY_PARENT_ID);
        ordercommentProjectionMap.put(SalesComment.KEY_STATUS, SalesComment.KEY_STATUS);
        ordercommentProjectionMap.put(SalesComment.KEY_UPDATED_AT, SalesComment.KEY_UPDATED_AT);
//................................Customer Group...................................................//
        customerGroupProjectionMap = new HashMap<>();
        // Covers all three customergroup columns.
        customerGroupProjectionMap.put(CustomerGroup.KEY_ID, CustomerGroup.KEY_ID);
        customerGroupProjectionMap.put(CustomerGroup.KEY_GROUP_ID, CustomerGroup.KEY_GROUP_ID);
        customerGroupProjectionMap.put(CustomerGroup.KEY_GROUP_CODE, CustomerGroup.KEY_GROUP_CODE);
//................................User Login Details...................................................//
        userlogindeatilsProjectionMap = new HashMap<>();
        userlogindeatilsProjectionMap.put(UserLoginDeatils.KEY_CUST_EMAIL, UserLoginDeatils.KEY_CUST_EMAIL);
        userlogindeatilsProjectionMap.put(UserLoginDeatils.KEY_CUST_PASSWORD, UserLoginDeatils.KEY_CUST_PASSWORD);
//.......................................Notification..................................................//
        notificationProjectionMap = new HashMap<>();
        // Covers all four notifications columns.
        notificationProjectionMap.put(NotificationItem.KEY_ID, NotificationItem.KEY_ID);
        notificationProjectionMap.put(NotificationItem.KEY_TYPE_MSG, NotificationItem.KEY_TYPE_MSG);
        notificationProjectionMap.put(NotificationItem.KEY_ISREAD_NOTIFY, NotificationItem.KEY_ISREAD_NOTIFY);
        notificationProjectionMap.put(NotificationItem.KEY_TIME, NotificationItem.KEY_TIME);
    }

    /**
     * Removes rows from the table named by the URI and returns how many were removed. The where
     * string and its ? arguments pass straight to SQLiteDatabase.delete, so a null where empties
     * the whole table. Notification goes to the URI exactly as given, and only after the delete
     * succeeds. An unmatched URI throws before anything is removed or notified.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
            SQLiteDatabase db;
        // The flag is read on every call, so consecutive calls can reach different databases if it
        // changes. The saved connection comes from the helper's cache and is not closed here. The
        // standard one is owned and kept open by SQLiteOpenHelper.
        if (Constant.DISABLE_NORMAL_DB) {
            db = openHelper1.openSavedDataBase();
        } else {
            db = openHelper.getWritableDatabase();
        }
            int count;
            // Maps the code to its table literal. Each name must exist in whichever database the
            // flag selected: a table made by OpenHelper.onCreate for openHelper, or one shipped in
            // the asset copy for openHelper1. Otherwise SQLite throws for a missing table at run
            // time.
            switch (sUriMatcher.match(uri)) {
                case CATEGORY:
                    count = db.delete(
                            "category",
                            where,
                            whereArgs);
                    break;
                case PRODUCT:
                    count = db.delete(
                            "product",
                            where,
                            whereArgs);
                    break;
                case RELATED_PRODUCTS:
                        count = db.delete(
                                "relatedProducts",
                                where,
                                whereArgs);
                        break;
                case PRODUCT_DETAILS:
                    count = db.delete(
                            "productDetails",
                            where,
                            whereArgs);
                    break;
                case PRODUCT_IMAGES:
                    count = db.delete(
                            "productImages",
                            where,
                            whereArgs);
                    break;
                case SERVER_DYNAMIC_RESPONSE:
                    count = db.delete(
                            "serverDynamicResponse",
                            where,
                            whereArgs);
                    break;
                case REQUEST_DB:
                    count = db.delete(
                            "requestDb",
                            where,
                            whereArgs);
                    break;
                case FAVPRODUCT:
                    count = db.delete(
                            "favProduct",
                            where,
                            whereArgs);
                    break;
                case ORDER:
                    count = db.delete(
                            "ordert",
                            where,
                            whereArgs);
                    break;
                case ORDER_SELECTED:
                    count = db.delete(
                            "orderselected",
                            where,
                            whereArgs);
                    break;
                case PRODUCT_ASSOCIATED_SKUS:
                    count = db.delete(
                            "productAssSkus",
                            where,
                            whereArgs);
                    break;
                case PRODUCT_ASSOCIATED_OPTIONS:
                    count = db.delete(
                            "productAssOptions",
                            where,
                            whereArgs);
                    break;
                case PRODUCT_ADDITIONAL_ATTRIBUTES:
                    count = db.delete(
                            "productaddattrs",
                            where,
                            whereArgs);
                    break;
                case CUSTOMER:
                    count = db.delete(
                            "customer",
                            where,
                            whereArgs);
                    break;
                case NOTIFICATION:
                    count = db.delete(
                            "notifications",
                            where,
                            whereArgs);
                    break;
                case CUSTOMER_GROUP:
                    count = db.delete(
                            "customergroup",
                            where,
                            whereArgs);
                    break;
                case ORDER_LIST:
                    count = db.delete("orderlist",
                            where,
                            whereArgs);
                    break;
                case ORDER_INFO:
                    count = db.delete("orderinfo",
                            where,
                            whereArgs);
                    break;
                case ORDER_COMMENT:
                    count = db.delete("ordercomment",
                            where,
                            whereArgs);
                    break;
                case USER_LOGIN_DEATILS:
                    count = db.delete("userlogindeatils",
                            where,
                            whereArgs);
                    break;
                // Any code without a case, including NO_MATCH, throws here before notifyChange, so
                // observers hear nothing for a rejected URI.
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        // Observers of this URI, including cursors that query tied to it, are told to reload.
        // notifyChange does not look at count, so a delete that matched zero rows still notifies.
        getContext().getContentResolver().notifyChange(uri, null);
            return count;
    }

    /**
     * Returns a dir MIME type for every known table, since each URI names a whole table and none
     * names a single row. The subtype after the slash is the table name in every case but
     * customer, whose type reads customert. An unknown URI throws IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case CATEGORY:
                return "vnd.android.cursor.dir/category";
            case PRODUCT:
                return "vnd.android.cursor.dir/product";
            case PRODUCT_DETAILS:
                return "vnd.android.cursor.dir/productDetails";
            case PRODUCT_IMAGES:
                return "vnd.android.cursor.dir/productImages";
            case FAVPRODUCT:
                return "vnd.android.cursor.dir/favProduct";
            case ORDER:
                return "vnd.android.cursor.dir/ordert";
            case PRODUCT_ASSOCIATED_SKUS:
                return "vnd.android.cursor.dir/productAssSkus";
            case PRODUCT_ASSOCIATED_OPTIONS:
                return "vnd.android.cursor.dir/productAssOptions";
            case PRODUCT_ADDITIONAL_ATTRIBUTES:
                return "vnd.android.cursor.dir/productaddattrs";
            case CUSTOMER:
                return "vnd.android.cursor.dir/customert";
            case CUSTOMER_GROUP:
                return "vnd.android.cursor.dir/customergroup";
            case ORDER_SELECTED:
                return "vnd.android.cursor.dir/orderselected";
            case NOTIFICATION:
                return "vnd.android.cursor.dir/notifications";
            case ORDER_LIST:
                return "vnd.android.cursor.dir/orderlist";
            case ORDER_INFO:
                return "vnd.android.cursor.dir/orderinfo";
            case RELATED_PRODUCTS:
                return "vnd.android.cursor.dir/relatedProducts";
            case ORDER_COMMENT:
                return "vnd.android.cursor.dir/ordercomment";
            case USER_LOGIN_DEATILS:
                return "vnd.android.cursor.dir/userlogindeatils";
            case SERVER_DYNAMIC_RESPONSE:
                return "vnd.android.cursor.dir/serverDynamicResponse";
            case REQUEST_DB:
                return "vnd.android.cursor.dir/requestDb";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
    /**
     * Adds one row and returns its URI, built by appending the new rowid to the matching Constant
     * base URI. Every table is written with CONFLICT_REPLACE: when the values collide on a UNIQUE
     * or primary key column, SQLite deletes the old row and inserts the new one under a fresh
     * rowid. A failed insert returns -1, skips the return and ends at the final throw, so callers
     * see IllegalArgumentException for unknown URIs and failed writes alike.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        // Rejects unknown codes before either database is touched, so an unknown URI never opens
        // the saved file or makes SQLiteOpenHelper create the standard one. This list must name
        // the same codes as the switch below.
        if (sUriMatcher.match(uri) != CATEGORY && sUriMatcher.match(uri)!=PRODUCT
                &&sUriMatcher.match(uri)!=RELATED_PRODUCTS
                &&sUriMatcher.match(uri)!=PRODUCT_DETAILS
                &&sUriMatcher.match(uri)!=PRODUCT_IMAGES
                && sUriMatcher.match(uri) != FAVPRODUCT
                && sUriMatcher.match(uri) != ORDER
                && sUriMatcher.match(uri) != PRODUCT_ASSOCIATED_SKUS
                && sUriMatcher.match(uri) != PRODUCT_ASSOCIATED_OPTIONS
                && sUriMatcher.match(uri) != PRODUCT_ADDITIONAL_ATTRIBUTES &&
                sUriMatcher.match(uri) != CUSTOMER &&
                sUriMatcher.match(uri) != CUSTOMER_GROUP &&
                sUriMatcher.match(uri)!=ORDER_SELECTED &&
                sUriMatcher.match(uri)!=NOTIFICATION &&
                sUriMatcher.match(uri)!=ORDER_LIST &&
                sUriMatcher.match(uri)!=ORDER_INFO &&
                sUriMatcher.match(uri)!=ORDER_COMMENT &&
                sUriMatcher.match(uri)!=SERVER_DYNAMIC_RESPONSE &&
                sUriMatcher.match(uri)!=REQUEST_DB &&
                sUriMatcher.match(uri)!=USER_LOGIN_DEATILS
                ) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Same per-call choice as in delete. With the flag set, the write goes through the cached
        // saved connection, which stays open afterwards.
        SQLiteDatabase db;
        if (Constant.DISABLE_NORMAL_DB) {
            db = openHelper1.openSavedDataBase();
        } else {
            db = openHelper.getWritableDatabase();
        }

            // Starts at 0, which fails every > 0 test. If no case below assigned it, the method
            // would still reach the final throw rather than return a URI.
            long rowId = 0;
            switch (sUriMatcher.match(uri)) {
                case CATEGORY :
                    // In category, only the autoincrement id is unique, so a replace happens only
                    // when the caller supplies an existing id. The same category id inserted twice
                    // without an id yields two rows.
                    rowId = db.insertWithOnConflict(
                            "category",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    // rowId above 0 means the insert succeeded. SQLite rowids start at 1, and
                    // insertWithOnConflict reports a failure as -1.
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.CATEGORY_CONTENT_URI,
                                rowId);
                        // Notifies the row URI, not the URI passed in. Cursors from query watch
                        // their URI and everything beneath it, so a cursor on the category table
                        // URI hears this only if Constant.CATEGORY_CONTENT_URI is that same URI.
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    // Reached only when rowId is not positive; break leads to the throw at the end
                    // of the method.
                    break;
                // product has no unique column besides its id. Inserting the same product id twice
                // keeps both rows unless the caller passes the existing id, in which case the old
                // row is replaced and the returned URI carries a new, larger rowid.
                case PRODUCT :
                    rowId = db.insertWithOnConflict(
                            "product",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.PRODUCT_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // relatedProducts has the same columns and keys as product, so the same rule
                // holds: duplicate product ids accumulate unless the id itself is supplied.
                case RELATED_PRODUCTS :
                    rowId = db.insertWithOnConflict(
                            "relatedProducts",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.RELATED_PRODUCTS_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // Neither data nor data id is unique in serverDynamicResponse. Storing a response
                // for the same data id twice keeps both rows, and replacing one needs a prior
                // delete or an explicit id.
                case SERVER_DYNAMIC_RESPONSE :
                    rowId = db.insertWithOnConflict(
                            "serverDynamicResponse",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.SERVER_DYNAMIC_RESPONSE_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // requestDb has only the autoincrement id as a key, so each insert without an id
                // adds a new row.
                case REQUEST_DB :
                    rowId = db.insertWithOnConflict(
                            "requestDb",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.REQUEST_DB_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // productDetails has no unique column besides its id, so each price row for a
                // product is a separate row.
                case PRODUCT_DETAILS :
                    rowId = db.insertWithOnConflict(
                            "productDetails",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.PRODUCT_DETAILS_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // productImages rows are keyed only by id, so one product id can hold any number
                // of image rows.
                case PRODUCT_IMAGES :
                    rowId = db.insertWithOnConflict(
                            "productImages",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.PRODUCT_IMAGES_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // favProduct has no unique product column, so marking the same product twice gives
                // two rows unless the caller passes the existing id.
                case FAVPRODUCT :
                    rowId = db.insertWithOnConflict(
                            "favProduct",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.FAVPRODUCT_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;

                // ordert declares keys UNIQUE. An insert whose keys value equals that of an
                // existing row deletes the existing row first, so the same cart line is replaced
                // rather than duplicated, and the returned URI carries the new rowid. Rows whose
                // keys value is null never collide, because a UNIQUE column in SQLite allows many
                // nulls.
                case ORDER :
                    rowId = db.insertWithOnConflict(
                            "ordert",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.ORDER_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
//............select order...........//

                case ORDER_SELECTED :
                    // orderselected is keyed only by its id, so repeated inserts for one pid add
                    // rows.
                    rowId = db.insertWithOnConflict(
                            "orderselected",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.ORDER_SELECTED_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // productAssSkus is keyed only by its id; the same product and SKU pair can be
                // stored more than once.
                case PRODUCT_ASSOCIATED_SKUS :
                    rowId = db.insertWithOnConflict(
                            "productAssSkus",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.PRODUCT_ASSOCIATED_SKUS_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // productAssOptions is keyed only by its id, so every option inserted without an
                // id becomes a new row.
                case PRODUCT_ASSOCIATED_OPTIONS :
                    rowId = db.insertWithOnConflict(
                            "productAssOptions",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                    Uri rowUri = ContentUris.withAppendedId(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                            rowId);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                    return rowUri;
                } // If everything is ok then return the new row uri!
                    break;
                // productaddattrs is keyed only by its id, so one product can hold the same
                // attribute code more than once.
                case PRODUCT_ADDITIONAL_ATTRIBUTES :
                    rowId = db.insertWithOnConflict(
                            "productaddattrs",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // customer has no unique customer id column; the same customer inserted twice
                // without the row id gives two rows.
                case CUSTOMER :
                    rowId = db.insertWithOnConflict(
                            "customer",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.CUSTOMER_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // customergroup is keyed only by its id, so repeating a group id adds another row.
                case CUSTOMER_GROUP :
                    rowId = db.insertWithOnConflict(
                            "customergroup",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.CUSTOMER_GROUP_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                // Notifications are keyed only by their id; each new message inserted without an
                // id becomes a new row.
                case NOTIFICATION :
                    rowId = db.insertWithOnConflict(
                            "notifications",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.NOTIFICATION_CONTENT_URI,
                                rowId);
                        // If everything is ok then throw the change notification across the app
                        // and return the new row uri!
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    }

                    break;
//..................................................Order..................................................//
                case ORDER_LIST :
                    // orderlist declares both its created and updated timestamps UNIQUE. A new row
                    // that shares either value with an existing row replaces it. If it shares
                    // created with one row and updated with another, both of those rows are
                    // deleted.
                    rowId = db.insertWithOnConflict(
                            "orderlist",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.ORDER_LIST_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                case ORDER_INFO :
                    // orderinfo declares its item id UNIQUE, so re-inserting an item with a known
                    // item id replaces that line instead of duplicating it.
                    rowId = db.insertWithOnConflict(
                            "orderinfo",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.ORDER_INFO_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
                case ORDER_COMMENT :
                    // ordercomment declares no key at all. The returned id is SQLite's hidden
                    // rowid, and nothing stops the same comment from being stored twice.
                    rowId = db.insertWithOnConflict(
                            "ordercomment",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.ORDER_COMMENT_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;

                case USER_LOGIN_DEATILS :
                    // userlogindeatils declares no key either, so CONFLICT_REPLACE never fires
                    // there. Each insert adds another row until a delete clears the table.
                    rowId = db.insertWithOnConflict(
                            "userlogindeatils",
                            null,
                            initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(Constant.USER_LOGIN_DEATILS_CONTENT_URI,
                                rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    } // If everything is ok then return the new row uri!
                    break;
            }
        // Reached after any case's insert returned a non-positive rowId, and reported with the
        // same message as an unknown URI.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Runs once when the provider is loaded, before any other call on it. It builds both helpers
     * and prepares the saved file so that openSavedDataBase can find it later. openHelper's
     * database is not opened here. Failures are caught and true is returned regardless, so the
     * provider is published even when preparation failed, and that failure surfaces only when a
     * later call opens the file.
     */
    @Override
    public boolean onCreate() {
        try{
            try {

                // The one-argument constructor only records the context. No file is touched until
                // the first getReadableDatabase or getWritableDatabase call.
                openHelper= new OpenHelper(getContext());
                // Points the second helper at the app's private files directory; the saved file
                // will live at that directory plus /QwikCell.
                openHelper1 = new OpenHelper(getContext(),getContext().getFilesDir().getAbsolutePath());
                // Copies the asset here if needed, inside onCreate, so the time to copy it adds to
                // the time before the provider is ready.
                openHelper1.prepareDatabase();

            } catch (IOException e) {
                e.getMessage();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Builds a SELECT for the table named by the URI, filtered through that table's projection
     * map, and runs it with the caller's selection, arguments and sort order. The returned cursor
     * is tied to the URI, so a later notifyChange on that URI or on a row URI beneath it tells the
     * cursor's observers to reload.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // A fresh builder per call, because setTables and setProjectionMap change its state and
        // the switch fills it for just one table.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (sUriMatcher.match(uri)) {
            case CATEGORY:
                qb.setTables("category");
                qb.setProjectionMap(categoryProjectionMap);
                break;
            case PRODUCT:
                qb.setTables("product");
                qb.setProjectionMap(productProjectionMap);
                break;
            case RELATED_PRODUCTS:
                qb.setTables("relatedProducts");
                qb.setProjectionMap(relatedProductProjectionMap);
                break;
            case PRODUCT_DETAILS:
                qb.setTables("productDetails");
                qb.setProjectionMap(productDetailsProjectionMap);
                break;
            case PRODUCT_IMAGES:
                qb.setTables("productImages");
                qb.setProjectionMap(productImagesProjectionMap);
                break;
            case SERVER_DYNAMIC_RESPONSE:
                qb.setTables("serverDynamicResponse");
                qb.setProjectionMap(serverDynamicResponseProjectionMap);
                break;
            case REQUEST_DB:
                qb.setTables("requestDb");
                qb.setProjectionMap(requestDbProjectionMap);
                break;
            case FAVPRODUCT:
                qb.setTables("favProduct");
                qb.setProjectionMap(favProductProjectionMap);
                break;
            case ORDER:
                qb.setTables("ordert");
                qb.setProjectionMap(orderProjectionMap);
                break;
            case ORDER_SELECTED:
                qb.setTables("orderselected");
                qb.setProjectionMap(orderSelectionMap);
                break;
            case PRODUCT_ASSOCIATED_SKUS:
                qb.setTables("productAssSkus");
                qb.setProjectionMap(productassociatedskusProjectionMap);
                break;
            case PRODUCT_ASSOCIATED_OPTIONS:
                qb.setTables("productAssOptions");
                qb.setProjectionMap(productoptionsProjectionMap);
                break;
            case PRODUCT_ADDITIONAL_ATTRIBUTES:
                qb.setTables("productaddattrs");
                qb.setProjectionMap(productadditionattrsProjectionMap);
                break;
            case CUSTOMER:
                qb.setTables("customer");
                qb.setProjectionMap(customerProjectionMap);
                break;
            case CUSTOMER_GROUP:
                qb.setTables("customergroup");
                qb.setProjectionMap(customerGroupProjectionMap);
                break;
            case NOTIFICATION:
                qb.setTables("notifications");
                qb.setProjectionMap(notificationProjectionMap);
                break;
            case ORDER_LIST:
                qb.setTables("orderlist");
                qb.setProjectionMap(orderlistProjectionMap);
                break;
            case ORDER_INFO:
                qb.setTables("orderinfo");
                qb.setProjectionMap(orderinfoProjectionMap);
                break;
            case ORDER_COMMENT:
                qb.setTables("ordercomment");
                qb.setProjectionMap(ordercommentProjectionMap);
                break;
            case USER_LOGIN_DEATILS:
                qb.setTables("userlogindeatils");
                qb.setProjectionMap(userlogindeatilsProjectionMap);
                break;
            // An unmatched URI sets neither a table nor a map and, unlike delete, does not throw
            // here. Execution then continues to qb.query with no table set.
            default:
        }
        SQLiteDatabase db;
        // getReadableDatabase normally hands back the same writable connection, falling back to a
        // read-only one only when the database cannot be opened for writing. With the flag set,
        // reads share the cached saved connection that writes use.
        if (Constant.DISABLE_NORMAL_DB) {
            db = openHelper1.openSavedDataBase();
        } else {
            db = openHelper.getReadableDatabase();
        }
            // The selection's ? placeholders are bound from selectionArgs, no GROUP BY or HAVING
            // is applied, and sortOrder becomes ORDER BY. A null sortOrder leaves row order to
            // SQLite.
            Cursor c = qb.query(
                    db,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            );
        // Calling getCount forces the query to run and fill the cursor's first window now, on the
        // calling thread, rather than at the first read.
        Log.v("DB ","Rest dbtest contentresolver query cursor count  "+c.getCount());
            // Ties the cursor to the URI it was asked for, so notifyChange on that URI or on any
            // URI beneath it reaches the cursor's observers.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
    }

    /**
     * Changes rows in the table named by the URI, passing values, where and the ? arguments
     * straight to SQLiteDatabase.update; a null where updates every row. Returns the number of
     * rows changed. An unmatched URI does not throw as it does in delete: count keeps its starting
     * value and notifyChange still runs.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        Log.v("DB ", "dbtest update db ");
        SQLiteDatabase db;
        // Same per-call backend choice as delete and insert. The saved connection is shared and
        // stays open after the update.
        if (Constant.DISABLE_NORMAL_DB) {
            db = openHelper1.openSavedDataBase();
        } else {
            db = openHelper.getWritableDatabase();
        }
        // -1 survives only when no case matched. A known URI whose where matches nothing returns
        // 0, so callers can tell the two apart: for example, an unknown path gives -1, while
        // product with a where that matches no row gives 0.
        int count = -1;
            // No default branch: an unknown code skips every case without opening a statement.
            switch (sUriMatcher.match(uri)) {
                case CATEGORY:
                    count = db.update(
                            "category",
                            values,
                            where,
                            whereArgs);
                    break;
                case PRODUCT:
                    count = db.update("product",
                            values,
                            where,
                            whereArgs);
                    break;
                case PRODUCT_DETAILS:
                    count = db.update("productDetails",
                            values,
                            where,
                            whereArgs);
                    break;
                case PRODUCT_IMAGES:
                    count = db.update("productImages",
                            values,
                            where,
                            whereArgs);
                    break;
                case FAVPRODUCT:
                    count = db.update("favProduct",
                            values,
                            where,
                            whereArgs);
                    break;
                case ORDER:
                    count = db.update("ordert",
                            values,
                            where,
                            whereArgs);
                    break;
                case PRODUCT_ASSOCIATED_SKUS:
                    count = db.update("productAssSkus",
                            values,
                            where,
                            whereArgs);
                    break;
                case PRODUCT_ASSOCIATED_OPTIONS:
                    count = db.update("productAssOptions",
                            values,
                            where,
                            whereArgs);
                    break;
                case PRODUCT_ADDITIONAL_ATTRIBUTES:
                    count = db.update("productaddattrs",
                            values,
                            where,
                            whereArgs);
                    break;
                case CUSTOMER:
                    count = db.update("customer",
                            values,
                            where,
                            whereArgs);
                    break;
                case CUSTOMER_GROUP:
                    count = db.update("customergroup",
                            values,
                            where,
                            whereArgs);
                    break;
                case ORDER_SELECTED:
                    count = db.update("orderselected",
                            values,
                            where,
                            whereArgs);
                    break;
                case NOTIFICATION:
                    count = db.update("notifications",
                            values,
                            where,
                            whereArgs);
                    break;
                case ORDER_LIST:
                    count = db.update("orderlist",
                            values,
                            where,
                            whereArgs);
                    break;
                case ORDER_INFO:
                    count = db.update("orderinfo",
                            values,
                            where,
                            whereArgs);
                    break;
                case ORDER_COMMENT:
                    count = db.update("ordercomment",
                            values,
                            where,
                            whereArgs);
                    break;
                case USER_LOGIN_DEATILS:
                    count = db.update("userlogindeatils",
                            values,
                            where,
                            whereArgs);
                    break;
                case RELATED_PRODUCTS:
                    count = db.update("relatedProducts",
                            values,
                            where,
                            whereArgs);
                    break;
                case SERVER_DYNAMIC_RESPONSE:
                    count = db.update("serverDynamicResponse",
                            values,
                            where,
                            whereArgs);
                    break;
                case REQUEST_DB:
                    count = db.update("requestDb",
                            values,
                            where,
                            whereArgs);
                    break;
            }
            // Runs for every call that reaches this point, including unmatched URIs and updates
            // that changed zero rows.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
    }


    /**
     * Plays two roles at once. As a SQLiteOpenHelper it owns the standard QwikCell database and
     * its schema through onCreate and onUpgrade. Through its own db field, pathToSaveDBFile and
     * the prepare and open methods, it manages a separate file copied from the assets. The second
     * role needs the two-argument constructor, the only one that sets filepath and
     * pathToSaveDBFile.
     */
    public static class OpenHelper extends SQLiteOpenHelper{

        /**
         * Kept for asset access in copyDataBase.
         */
        public Context context;
        /**
         * Cached connection to the saved file. It is set by prepareDatabase, openDataBase and
         * openSavedDataBase and closed by close. It is separate from the connection
         * SQLiteOpenHelper keeps internally for getReadableDatabase and getWritableDatabase.
         */
        private SQLiteDatabase db;
        /**
         * Full path of the saved file. Only the two-argument constructor and openSavedDataBase set
         * it; with the one-argument constructor it stays null, and deleteDb, copyDataBase and
         * checkDataBase all depend on it.
         */
        public String pathToSaveDBFile;

        /**
         * Names the database QwikCell at DATABASE_VERSION. Only the standard-location file is
         * managed through this form; filepath and pathToSaveDBFile stay null.
         */
        OpenHelper(Context context) {
            super(context, "QwikCell", null, DATABASE_VERSION);
            this.context=context;
        }
        private int getVersionId() {
            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor =checkDB.rawQuery("SELECT version_id FROM dbVersion",null);
            cursor.moveToFirst();
            int versionId = cursor.getInt(0);
            checkDB.close();
            return versionId;
        }
        /**
         * Directory holding the saved file. openSavedDataBase rebuilds pathToSaveDBFile from it
         * whenever it opens a new connection.
         */
        String filepath;
        /**
         * The super call still uses the name QwikCell, so this helper's own getReadableDatabase
         * and getWritableDatabase reach the standard-location database, not the file at
         * pathToSaveDBFile.
         */
        public OpenHelper(Context context,String path) {
            super(context, "QwikCell", null, DATABASE_VERSION);
            this.context=context;
            this.filepath=path;
            // Joins the directory and the file name with one slash; a directory D gives
            // D/QwikCell.
            StringBuffer myPath = new StringBuffer(filepath).append("/").append("QwikCell");
            pathToSaveDBFile=myPath.toString();
            Log.v("DB ","dbtest openDataBase db list this.filepath const "+filepath);
        }
        /**
         * Removes only the file at this exact path. The result of delete is ignored, so a file
         * that cannot be removed stays, and copyDataBase later overwrites it in place.
         */
        public void deleteDb() {
            File file = new File(pathToSaveDBFile);
            if (file.exists()) {
                file.delete();
            }
        }
        /**
         * Makes sure the saved file exists and is current, leaving db open on it. An existing file
         * is kept when its user_version is at least DATABASE_VERSION and replaced with a fresh
         * asset copy otherwise; a missing file is simply copied. Replacing discards everything
         * stored in the old file. A copied asset whose user_version is below 27 fails the same
         * test on the next start and is copied afresh.
         */
        public void prepareDatabase() throws IOException {
            // Only checks that a file is present; a damaged or empty file still counts as existing
            // and is opened below.
            boolean dbExist = checkDataBase();
            Log.v("DB ","dbtest prepareDatabase db dbExist "+dbExist);
            if (dbExist) {
                // Opens and caches the connection. When no replacement follows, this handle stays
                // in db and later openSavedDataBase calls reuse it.
                db = openSavedDataBase();
                // getVersion reads SQLite's user_version header field. A file copied from the
                // asset carries whatever value the asset was saved with.
                int currentDBVersion = db.getVersion();
                Log.v("DB ","dbtest prepareDatabase db dbExist "+dbExist);
                Log.v("DB ","dbtest prepareDatabase db currentDBVersion "+currentDBVersion);
                // Example: a stored file at version 26 with DATABASE_VERSION at 27 takes this
                // branch; a file at 27 or higher is left as it is.
                if (DATABASE_VERSION > currentDBVersion) {
                    Log.v("DB", " dbtest prepareDatabase db Database version is higher than old.");

                    // Closes the cached handle before the file is deleted, so db no longer refers
                    // to an open connection on a removed file, and a later openSavedDataBase sees
                    // it is closed and reopens.
                    db.close();
                    deleteDb();
                    try {
                        Log.v("DB", " dbtest prepareDatabase db Database copy&open");
                        // Opens, creating or upgrading if needed, the standard-location database
                        // of the same name, which openHelper also uses. It does not read or write
                        // pathToSaveDBFile, and the connection it returns is not stored in db.
                        getReadableDatabase();
                        // Writes the asset over the path just cleared.
                        copyDataBase();//Copy the db (Override the old one)
                        // Leaves db holding an open read-write connection to the new copy.
                        openDataBase();//Open the db
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // No file yet, as on first launch: copy and open it without touching the standard
                // database.
                try {
                    Log.v("DB", " dbtest prepareDatabase db Database copy&open else ");
                    copyDataBase();
                    openDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Opens the copied file read-write and leaves the handle in db. OPEN_READWRITE lacks the
         * create flag, so the first open throws when the file is missing instead of creating an
         * empty one. That handle is then closed and the file reopened with openOrCreateDatabase,
         * and that second handle is the one kept.
         */
        public void openDataBase() throws SQLException {

            db =  SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE );
            if (db != null) {
                Log.v("DB ","dbtest openDataBase db list before creation "+db.getAttachedDbs());
                Log.v("DB ","dbtest openDataBase db list before creation size "+db.getAttachedDbs().size());
                // Closing before reopening means only one connection to the file is held in db at
                // a time.
                db.close();
                db = SQLiteDatabase.openOrCreateDatabase(pathToSaveDBFile, null);
                if (db!=null){
                    Log.v("DB ","dbtest openDataBase db list after creattion "+db.getAttachedDbs());
                    Log.v("DB ","dbtest openDataBase db list after creation size  "+db.getAttachedDbs().size());
                }
            }
        }
        /**
         * Returns the cached connection while it is open, so every provider call with the flag set
         * shares one connection; closing it only makes the next call open a new one. Otherwise it
         * rebuilds the path from filepath, which only the two-argument constructor sets, and opens
         * the file with the same two-step sequence as openDataBase. A missing file makes the first
         * open throw, and the exception reaches whichever provider method asked.
         */
        public SQLiteDatabase openSavedDataBase() throws SQLException {
            // Fast path for every call after the first: no logging and no file access.
            if (db != null && db.isOpen()) {
                return db;
            }
            Log.v("DB ","dbtest openDataBase db list this.filepath "+filepath);
            Log.v("DB ","dbtest openDataBase db list this.filepath length "+filepath.length());
            // Rebuilt from filepath each time, giving the same D/QwikCell path the constructor
            // produced.
            StringBuffer myPath = new StringBuffer(filepath).append("/").append("QwikCell");
            pathToSaveDBFile=myPath.toString();
            Log.v("DB ","dbtest openDataBase db list pathToSaveDBFile "+pathToSaveDBFile);
            String db_path = pathToSaveDBFile;
            Log.v("DB ","dbtest openDataBase db list myPath "+db_path);
            // Throws if the file is missing, since the read-write flag here does not create it.
            db =  SQLiteDatabase.openDatabase(db_path , null, SQLiteDatabase.OPEN_READWRITE );
            Log.v("DB ","dbtest openDataBase db list db "+db);
            if (db != null) {
                Log.v("DB ","dbtest openDataBase db list before creation "+db.getAttachedDbs());
                Log.v("DB ","dbtest openDataBase db list before creation size "+db.getAttachedDbs().size());
                db.close();
                db = SQLiteDatabase.openOrCreateDatabase(pathToSaveDBFile, null);
                if (db!=null){
                    Log.v("DB ","dbtest openDataBase db list after creattion "+db.getAttachedDbs());
                    Log.v("DB ","dbtest openDataBase db list after creation size  "+db.getAttachedDbs().size());
                }
            }
            return db;
        }
        /**
         * Copies the asset sqlite/QwikCell byte for byte into pathToSaveDBFile, truncating any
         * existing file there. The output is opened before the asset, so a missing asset still
         * leaves an empty file at that path, which checkDataBase will then report as existing.
         */
        private void copyDataBase() throws IOException {
            OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
            InputStream myInput = context.getAssets().open("sqlite/QwikCell");
            byte[] buffer = new byte[1024];
            int length;
            // read may return fewer bytes than the buffer holds, so each write uses the count it
            // returned. Example: a 3000-byte asset is read as 1024, 1024 and 952 bytes, after
            // which read returns -1 and the loop ends.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.flush();
            myOutput.close();
        }
        /**
         * Reports only whether a file exists at pathToSaveDBFile; it does not open the file or
         * check that it is a valid database.
         */
        private boolean checkDataBase() {

            File dbFile=null;
            boolean isExist=false;
            try {
                dbFile = new File(pathToSaveDBFile);
                isExist=dbFile.exists();
            } catch (SQLiteException e) {
                e.printStackTrace();


            }

            return isExist;
        }
        /**
         * Reads every row of the product table in the saved file over a separate read-only
         * connection and keeps only the product id and name of each. It closes that connection
         * before returning and leaves the cached db alone. With no rows, the list is empty. Values
         * are read as strings, so a NUMBER-affinity product id such as 42 comes back as "42".
         */
        public List<ProductItem> getProductItem(){
            // A second, read-only connection alongside any cached one, so this method neither
            // relies on nor disturbs db.
            final SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY );
            Log.v("in.wellenix.sellqwik.iskconworld.DTO.DB.DB","db "+db);
            String countQuery = "SELECT * FROM product";
            Cursor cursor = db.rawQuery(countQuery, null);
            Log.v("in.wellenix.sellqwik.iskconworld.DTO.DB.DB"," Rest  oncreate Splash dbHelper db cursor count "+cursor.getCount());
            List<ProductItem> list=new ArrayList<>();
            while (cursor.moveToNext()){
                ProductItem item=new ProductItem();
                // getColumnIndex returns -1 for a column the table lacks, and getString(-1) then
                // throws, so both columns must exist in the saved file.
                item.productId=cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                item.name=cursor.getString(cursor.getColumnIndex(ProductItem.KEY_NAME));
                list.add(item);
            }
            Log.v("in.wellenix.sellqwik.iskconworld.DTO.DB.DB"," Rest  oncreate Splash dbHelper db list.size() "+list.size());
            cursor.close();
            db.close();
            return list;
        }
        /**
         * Closes the cached saved connection and then SQLiteOpenHelper's own. Afterwards
         * openSavedDataBase finds db closed and reopens the file on demand.
         */
        @Override
        public synchronized void close() {
            if (db != null)
                db.close();

            super.close();
        }
        /**
         * SQLiteOpenHelper runs this once, when the standard database file does not yet exist,
         * inside a transaction; onUpgrade also calls it after dropping every table. Each CREATE
         * TABLE is assembled from column-name constants and type fragments, and none of it shapes
         * the saved file, whose tables come from the asset. The twenty tables made here must match
         * the twenty dropped in onUpgrade and the literals in the provider switches.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
//Category
            String categoryCreationQuery1= CategoryItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            // Every fragment but a table's last ends with a comma, so adding a column means adding
            // a comma after whichever fragment precedes it. NUMBER matches none of SQLite's
            // affinity keywords and so gives NUMERIC affinity: text such as "12.50" is stored as
            // the real 12.5, and "007" as the integer 7.
            String categoryCreationQuery2= CategoryItem.KEY_CATEGORY_ID + " NUMBER , ";
            String categoryCreationQuery3= CategoryItem.KEY_PARENTID + " NUMBER , ";
            String categoryCreationQuery4= CategoryItem.KEY_NAME + " TEXT , ";
            String categoryCreationQuery5= CategoryItem.KEY_PRODUCT_ID + " TEXT , ";
            String categoryCreationQuery6= CategoryItem.KEY_TIME + " TEXT , ";
            String categoryCreationQuery7= CategoryItem.KEY_POSTION + " NUMBER , ";
            String categoryCreationQuery8= CategoryItem.KEY_LEVEL + " NUMBER , ";
            String categoryCreationQuery9= CategoryItem.KEY_IMAGE + " TEXT , ";
            String categoryCreationQuery10= CategoryItem.KEY_IMAGE_2 + " TEXT , ";
            String categoryCreationQuery11= CategoryItem.KEY_DESCRIPTION + " TEXT , ";
            String categoryCreationQuery12= CategoryItem.KEY_LAYOUT + " TEXT , ";
            String categoryCreationQuery13= CategoryItem.KEY_LINK + " TEXT , ";
            String categoryCreationQuery14= CategoryItem.KEY_TYPE + " TEXT , ";
            String categoryCreationQuery15= CategoryItem.KEY_CHILDREN_COUNT + " TEXT";
            // Concatenates to CREATE TABLE category( followed by the fifteen column definitions
            // and a closing parenthesis. The children count, as the last fragment, has no trailing
            // comma.
            String categoryCreationQuery=  "CREATE TABLE category("+
                    categoryCreationQuery1+categoryCreationQuery2+categoryCreationQuery3+categoryCreationQuery4+categoryCreationQuery5
                    +categoryCreationQuery6+categoryCreationQuery7+categoryCreationQuery8+categoryCreationQuery9+categoryCreationQuery10
                    +categoryCreationQuery11+categoryCreationQuery12+categoryCreationQuery13+categoryCreationQuery14
                    +categoryCreationQuery15
                    +")" ;
            database.execSQL(categoryCreationQuery);
//Related Product
            String relatedProductCreationQuery1= ProductItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            // relatedProducts takes the same 48 columns as product, in the same order and with the
            // same types, so rows can move between the two tables with identical ContentValues.
            String relatedProductCreationQuery2= ProductItem.KEY_PRODUCT_ID + " NUMBER , ";
            String relatedProductCreationQuery3= ProductItem.KEY_RELATED_ID + " NUMBER , ";
            String relatedProductCreationQuery4= ProductItem.KEY_TYPE + " TEXT , ";
            String relatedProductCreationQuery5= ProductItem.KEY_SKU + " TEXT , ";
            String relatedProductCreationQuery6= ProductItem.KEY_UNIT + " TEXT , ";
            String relatedProductCreationQuery7= ProductItem.KEY_CGST_TAX + " TEXT , ";
            String relatedProductCreationQuery8= ProductItem.KEY_SGST_TAX + " TEXT , ";
            String relatedProductCreationQuery9= ProductItem.KEY_IGST_TAX + " TEXT , ";
            String relatedProductCreationQuery10= ProductItem.KEY_BRAND + " TEXT , ";
            String relatedProductCreationQuery11= ProductItem.KEY_STOCKAVAILABILITY + " TEXT , ";
            String relatedProductCreationQuery12= ProductItem.KEY_NAME + " TEXT , ";
            String relatedProductCreationQuery13= ProductItem.KEY_DESCRIPTION + " TEXT , ";
            String relatedProductCreationQuery14= ProductItem.KEY_SHORTDESCRIPTION + " TEXT , ";
            String relatedProductCreationQuery15= ProductItem.KEY_ISFAV + " TEXT , ";
            String relatedProductCreationQuery16= ProductItem.KEY_CATID + " TEXT , ";
            String relatedProductCreationQuery17= ProductItem.KEY_ISSEARCH + " TEXT , ";
            String relatedProductCreationQuery18= ProductItem.KEY_TIME + " TEXT , ";
            String relatedProductCreationQuery19= ProductItem.KEY_ASSOC_PROD + " TEXT , ";
            String relatedProductCreationQuery20= ProductItem.KEY_PRODUCT_INFO + " TEXT , ";
            String relatedProductCreationQuery21= ProductItem.KEY_LAT + " TEXT , ";
            String relatedProductCreationQuery22= ProductItem.KEY_LNG + " TEXT , ";
            String relatedProductCreationQuery23= ProductItem.KEY_LINKIMAGE + " TEXT , ";
            String relatedProductCreationQuery24= ProductItem.KEY_LINKPDF + " TEXT , ";
            String relatedProductCreationQuery25= ProductItem.KEY_TELEPHONE + " TEXT , ";
            String relatedProductCreationQuery26= ProductItem.KEY_CATEGORY_IDS + " TEXT , ";
            String relatedProductCreationQuery27= ProductItem.KEY_PRICE + " NUMBER , ";
            String relatedProductCreationQuery28= ProductItem.KEY_MRP + " TEXT , ";
            String relatedProductCreationQuery29= ProductItem.KEY_WPRICE + " NUMBER , ";
            String relatedProductCreationQuery30= ProductItem.KEY_WPRICE_TOTAL + " NUMBER , ";
            String relatedProductCreationQuery31= ProductItem.KEY_DISCOUNTPRICE + " NUMBER , ";
            String relatedProductCreationQuery32= ProductItem.KEY_IMAGE + " TEXT , ";
            String relatedProductCreationQuery33= ProductItem.KEY_IMAGE2 + " TEXT , ";
            String relatedProductCreationQuery34= ProductItem.KEY_CREATED_AT + " TEXT , ";
            String relatedProductCreationQuery35= ProductItem.KEY_UPDATED_AT + " TEXT , ";
            String relatedProductCreationQuery36= ProductItem.KEY_USER + " TEXT, ";
            String relatedProductCreationQuery37= ProductItem.KEY_EMAIL + " TEXT , ";
            String relatedProductCreationQuery38= ProductItem.KEY_QTY + " TEXT , ";
            String relatedProductCreationQuery39= ProductItem.KEY_MOQ + " TEXT , ";
            String relatedProductCreationQuery40= ProductItem.KEY_VIDEOURL + " TEXT , ";
            String relatedProductCreationQuery41= ProductItem.KEY_TARGETGROUP + " TEXT , ";
            String relatedProductCreationQuery42= ProductItem.KEY_LINK + " TEXT , ";
            String relatedProductCreationQuery43= ProductItem.KEY_LINK_LABEL + " TEXT , ";
            String relatedProductCreationQuery44= ProductItem.KEY_LAYOUT + " TEXT , ";
            String relatedProductCreationQuery45= ProductItem.KEY_DISCOUNT + " TEXT , ";
            String relatedProductCreationQuery46= ProductItem.KEY_RATING + " TEXT , ";
            // The literal remarks column must match the remarks entry in the projection maps for
            // this table, product and favProduct.
            String relatedProductCreationQuery47= "remarks TEXT , ";
            // The last fragment has no comma; a column added after it needs a comma here.
            String relatedProductCreationQuery48= ProductItem.KEY_POSITION + " NUMBER  ";
            String relatedProductCreationQuery=  "CREATE TABLE relatedProducts("+
                    relatedProductCreationQuery1+relatedProductCreationQuery2+relatedProductCreationQuery3+relatedProductCreationQuery4+
                    relatedProductCreationQuery5
                    +relatedProductCreationQuery6+relatedProductCreationQuery7+relatedProductCreationQuery8+relatedProductCreationQuery9+
                    relatedProductCreationQuery10
                    +relatedProductCreationQuery11+relatedProductCreationQuery12+relatedProductCreationQuery13+relatedProductCreationQuery14+
                    relatedProductCreationQuery15
                    +relatedProductCreationQuery16+relatedProductCreationQuery17+relatedProductCreationQuery18+relatedProductCreationQuery19+
                    relatedProductCreationQuery20
                    +relatedProductCreationQuery21+relatedProductCreationQuery22+relatedProductCreationQuery23+relatedProductCreationQuery24+
                    relatedProductCreationQuery25
                    +relatedProductCreationQuery26+relatedProductCreationQuery27+relatedProductCreationQuery28+relatedProductCreationQuery29+
                    relatedProductCreationQuery30
                    +relatedProductCreationQuery31+relatedProductCreationQuery32+relatedProductCreationQuery33+relatedProductCreationQuery34+
                    relatedProductCreationQuery35
                    +relatedProductCreationQuery36+relatedProductCreationQuery37+relatedProductCreationQuery38+relatedProductCreationQuery39+
                    relatedProductCreationQuery40
                    +relatedProductCreationQuery41+relatedProductCreationQuery42+relatedProductCreationQuery43+relatedProductCreationQuery44+
                    relatedProductCreationQuery45
                    +relatedProductCreationQuery46+relatedProductCreationQuery47+
                    relatedProductCreationQuery48
                    +")" ;
            database.execSQL(relatedProductCreationQuery);
//  Product
            String productCreationQuery1= ProductItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            // The product id has NUMERIC affinity and no UNIQUE constraint, so several rows can
            // share a product id.
            String productCreationQuery2= ProductItem.KEY_PRODUCT_ID + " NUMBER , ";
            String productCreationQuery3= ProductItem.KEY_RELATED_ID + " NUMBER , ";
            String productCreationQuery4= ProductItem.KEY_TYPE + " TEXT , ";
            String productCreationQuery5= ProductItem.KEY_SKU + " TEXT , ";
            String productCreationQuery6= ProductItem.KEY_UNIT + " TEXT , ";
            String productCreationQuery7= ProductItem.KEY_CGST_TAX + " TEXT , ";
            String productCreationQuery8= ProductItem.KEY_SGST_TAX + " TEXT , ";
            String productCreationQuery9= ProductItem.KEY_IGST_TAX + " TEXT , ";
            String productCreationQuery10= ProductItem.KEY_BRAND + " TEXT , ";
            String productCreationQuery11= ProductItem.KEY_STOCKAVAILABILITY + " TEXT , ";
            String productCreationQuery12= ProductItem.KEY_NAME + " TEXT , ";
            String productCreationQuery13= ProductItem.KEY_DESCRIPTION + " TEXT , ";
            String productCreationQuery14= ProductItem.KEY_SHORTDESCRIPTION + " TEXT , ";
            String productCreationQuery15= ProductItem.KEY_ISFAV + " TEXT , ";
            String productCreationQuery16= ProductItem.KEY_CATID + " TEXT , ";
            String productCreationQuery17= ProductItem.KEY_ISSEARCH + " TEXT , ";
            String productCreationQuery18= ProductItem.KEY_TIME + " TEXT , ";
            String productCreationQuery19= ProductItem.KEY_ASSOC_PROD + " TEXT , ";
            String productCreationQuery20= ProductItem.KEY_PRODUCT_INFO + " TEXT , ";
            String productCreationQuery21= ProductItem.KEY_LAT + " TEXT , ";
            String productCreationQuery22= ProductItem.KEY_LNG + " TEXT , ";
            String productCreationQuery23= ProductItem.KEY_LINKIMAGE + " TEXT , ";
            String productCreationQuery24= ProductItem.KEY_LINKPDF + " TEXT , ";
            String productCreationQuery25= ProductItem.KEY_TELEPHONE + " TEXT , ";
            String productCreationQuery26= ProductItem.KEY_CATEGORY_IDS + " TEXT , ";
            // Price has NUMERIC affinity while MRP is TEXT. Sorting by price compares numbers,
            // putting 9 before 10; sorting by MRP compares strings, putting "10" before "9".
            String productCreationQuery27= ProductItem.KEY_PRICE + " NUMBER , ";
            String productCreationQuery28= ProductItem.KEY_MRP + " TEXT , ";
            String productCreationQuery29= ProductItem.KEY_WPRICE + " NUMBER , ";
            String productCreationQuery30= ProductItem.KEY_WPRICE_TOTAL + " NUMBER , ";
            String productCreationQuery31= ProductItem.KEY_DISCOUNTPRICE + " NUMBER , ";
            String productCreationQuery32= ProductItem.KEY_IMAGE + " TEXT , ";
            String productCreationQuery33= ProductItem.KEY_IMAGE2 + " TEXT , ";
            String productCreationQuery34= ProductItem.KEY_CREATED_AT + " TEXT , ";
            String productCreationQuery35= ProductItem.KEY_UPDATED_AT + " TEXT , ";
            String productCreationQuery36= ProductItem.KEY_USER + " TEXT, ";
            String productCreationQuery37= ProductItem.KEY_EMAIL + " TEXT , ";
            String productCreationQuery38= ProductItem.KEY_QTY + " TEXT , ";
            String productCreationQuery39= ProductItem.KEY_MOQ + " TEXT , ";
            String productCreationQuery40= ProductItem.KEY_VIDEOURL + " TEXT , ";
            String productCreationQuery41= ProductItem.KEY_TARGETGROUP + " TEXT , ";
            String productCreationQuery42= ProductItem.KEY_LINK + " TEXT , ";
            String productCreationQuery43= ProductItem.KEY_LINK_LABEL + " TEXT , ";
            String productCreationQuery44= ProductItem.KEY_LAYOUT + " TEXT , ";
            String productCreationQuery45= ProductItem.KEY_DISCOUNT + " TEXT , ";
            String productCreationQuery46= ProductItem.KEY_RATING + " TEXT , ";
            String productCreationQuery47= "remarks TEXT , ";
            String productCreationQuery48= ProductItem.KEY_POSITION + " NUMBER  ";
            String productCreationQuery=  "CREATE TABLE product("+
                    productCreationQuery1+productCreationQuery2+productCreationQuery3+productCreationQuery4+productCreationQuery5
                    +productCreationQuery6+productCreationQuery7+productCreationQuery8+productCreationQuery9+productCreationQuery10
                    +productCreationQuery11+productCreationQuery12+productCreationQuery13+productCreationQuery14+productCreationQuery15
                    +productCreationQuery16+productCreationQuery17+productCreationQuery18+productCreationQuery19+productCreationQuery20
                    +productCreationQuery21+productCreationQuery22+productCreationQuery23+productCreationQuery24+productCreationQuery25
                    +productCreationQuery26+productCreationQuery27+productCreationQuery28+productCreationQuery29+productCreationQuery30
                    +productCreationQuery31+productCreationQuery32+productCreationQuery33+productCreationQuery34+productCreationQuery35
                    +productCreationQuery36+productCreationQuery37+productCreationQuery38+productCreationQuery39+productCreationQuery40
                    +productCreationQuery41+productCreationQuery42+productCreationQuery43+productCreationQuery44+productCreationQuery45
                    +productCreationQuery46+productCreationQuery47+
                    productCreationQuery48
                    +")" ;
            database.execSQL(productCreationQuery);

//...........................Fav Product................................//
            String favProductCreationQuery1= ProductItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String favProductCreationQuery2= ProductItem.KEY_PRODUCT_ID + " NUMBER , ";
            String favProductCreationQuery3= ProductItem.KEY_TYPE + " TEXT , ";
            String favProductCreationQuery4= ProductItem.KEY_SKU + " TEXT , ";
            String favProductCreationQuery5= ProductItem.KEY_RELATED_ID + " NUMBER , ";
            String favProductCreationQuery6= ProductItem.KEY_UNIT + " TEXT , ";
            String favProductCreationQuery7= ProductItem.KEY_CGST_TAX + " TEXT , ";
            String favProductCreationQuery8= ProductItem.KEY_SGST_TAX + " TEXT , ";
            String favProductCreationQuery9= ProductItem.KEY_IGST_TAX + " TEXT , ";
            String favProductCreationQuery10= ProductItem.KEY_BRAND + " TEXT , ";
            String favProductCreationQuery11= ProductItem.KEY_STOCKAVAILABILITY + " TEXT , ";
            String favProductCreationQuery12= ProductItem.KEY_NAME + " TEXT , ";
            String favProductCreationQuery13= ProductItem.KEY_DESCRIPTION + " TEXT , ";
            String favProductCreationQuery14= ProductItem.KEY_LAT + " TEXT , ";
            String favProductCreationQuery15= ProductItem.KEY_LNG + " TEXT , ";
            String favProductCreationQuery16= ProductItem.KEY_LINKIMAGE + " TEXT , ";
            String favProductCreationQuery17= ProductItem.KEY_LINKPDF + " TEXT , ";
            String favProductCreationQuery18= ProductItem.KEY_TELEPHONE + " TEXT , ";
            String favProductCreationQuery19= ProductItem.KEY_SHORTDESCRIPTION + " TEXT , ";
            String favProductCreationQuery20= ProductItem.KEY_ISFAV + " TEXT , ";
            String favProductCreationQuery21= ProductItem.KEY_CATID + " TEXT , ";
            String favProductCreationQuery22= ProductItem.KEY_ISSEARCH + " TEXT , ";
            String favProductCreationQuery23= ProductItem.KEY_TIME + " TEXT , ";
            String favProductCreationQuery24= ProductItem.KEY_ASSOC_PROD + " TEXT , ";
            String favProductCreationQuery25= ProductItem.KEY_PRODUCT_INFO + " TEXT , ";
            String favProductCreationQuery26= ProductItem.KEY_CATEGORY_IDS + " TEXT , ";
            String favProductCreationQuery27= ProductItem.KEY_PRICE + " NUMBER , ";
            String favProductCreationQuery28= ProductItem.KEY_MRP + " TEXT , ";
            String favProductCreationQuery29= ProductItem.KEY_WPRICE + " NUMBER , ";
            String favProductCreationQuery30= ProductItem.KEY_WPRICE_TOTAL + " NUMBER , ";
            String favProductCreationQuery31= ProductItem.KEY_DISCOUNTPRICE + " NUMBER , ";
            String favProductCreationQuery32= ProductItem.KEY_IMAGE + " TEXT , ";
            String favProductCreationQuery33= ProductItem.KEY_IMAGE2 + " TEXT , ";
            String favProductCreationQuery34= ProductItem.KEY_CREATED_AT + " TEXT , ";
            String favProductCreationQuery35= ProductItem.KEY_UPDATED_AT + " TEXT , ";
            String favProductCreationQuery36= ProductItem.KEY_USER + " TEXT, ";
            String favProductCreationQuery37= ProductItem.KEY_EMAIL + " TEXT,";
            String favProductCreationQuery38= ProductItem.KEY_QTY + " TEXT,";
            String favProductCreationQuery39= ProductItem.KEY_MOQ + " TEXT , ";
            String favProductCreationQuery40= ProductItem.KEY_VIDEOURL + " TEXT , ";
            String favProductCreationQuery41= ProductItem.KEY_TARGETGROUP + " TEXT , ";
            String favProductCreationQuery42= ProductItem.KEY_LINK + " TEXT , ";
            String favProductCreationQuery43= ProductItem.KEY_LINK_LABEL + " TEXT , ";
            String favProductCreationQuery44= ProductItem.KEY_LAYOUT + " TEXT , ";
            // These two columns come from PriceItem, not ProductItem, and appear in favProduct but
            // not in product or relatedProducts.
            String favProductCreationQuery45= PriceItem.KEY_CUSTOM_PRICE_VALUE + " NUMBER , ";
            String favProductCreationQuery46= PriceItem.KEY_CUSTOM_VALUE + " TEXT , ";
            String favProductCreationQuery47= ProductItem.KEY_DISCOUNT + " TEXT , ";
            String favProductCreationQuery48= ProductItem.KEY_RATING + " TEXT , ";
            String favProductCreationQuery49= "remarks TEXT , ";
            String favProductCreationQuery50= ProductItem.KEY_POSITION + " NUMBER  ";
            String favProductCreationQuery=  "CREATE TABLE favProduct("+
                    favProductCreationQuery1+favProductCreationQuery2+favProductCreationQuery3+favProductCreationQuery4+favProductCreationQuery5
                    +favProductCreationQuery6+favProductCreationQuery7+favProductCreationQuery8+favProductCreationQuery9+favProductCreationQuery10
                    +favProductCreationQuery11+favProductCreationQuery12+favProductCreationQuery13+favProductCreationQuery14+favProductCreationQuery15
                    +favProductCreationQuery16+favProductCreationQuery17+favProductCreationQuery18+favProductCreationQuery19+favProductCreationQuery20
                    +favProductCreationQuery21+favProductCreationQuery22+favProductCreationQuery23+favProductCreationQuery24+favProductCreationQuery25
                    +favProductCreationQuery26+favProductCreationQuery27+favProductCreationQuery28+favProductCreationQuery29+favProductCreationQuery30
                    +favProductCreationQuery31+favProductCreationQuery32+favProductCreationQuery33+favProductCreationQuery34+favProductCreationQuery35
                    +favProductCreationQuery36+favProductCreationQuery37+favProductCreationQuery38+favProductCreationQuery39+favProductCreationQuery40
                    +favProductCreationQuery41+favProductCreationQuery42+favProductCreationQuery43+favProductCreationQuery44+favProductCreationQuery45
                    +favProductCreationQuery46+favProductCreationQuery47+favProductCreationQuery48+favProductCreationQuery49+
                    favProductCreationQuery50
                    +")" ;
            database.execSQL(favProductCreationQuery);
//...........................Product Details................................//
            String productDetailsCreationQuery1= PriceItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String productDetailsCreationQuery2= PriceItem.KEY_PRODUCT_ID + " NUMBER , ";
            String productDetailsCreationQuery3= PriceItem.KEY_PRICE + " NUMBER , ";
            String productDetailsCreationQuery4= PriceItem.KEY_WPRICE + " NUMBER , ";
            String productDetailsCreationQuery5= PriceItem.KEY_WPRICE_TOTAL + " NUMBER , ";
            // The discount price is TEXT here, while product stores its discount price as NUMBER,
            // so the same value can sort differently in the two tables.
            String productDetailsCreationQuery6= PriceItem.KEY_DISCOUNTPRICE + " TEXT , ";
            String productDetailsCreationQuery7= PriceItem.KEY_REMARKS + " TEXT , ";
            String productDetailsCreationQuery8= PriceItem.KEY_SIZE + " NUMBER , ";
            String productDetailsCreationQuery9= PriceItem.KEY_INDEX + " NUMBER , ";
            // oq is a bare literal; its spelling must match the oq entry in
            // productDetailsProjectionMap.
            String productDetailsCreationQuery10= "oq TEXT , ";
            String productDetailsCreationQuery11= PriceItem.KEY_QTY + " NUMBER ,";
            String productDetailsCreationQuery12= PriceItem.KEY_CUSTOM_PRICE_VALUE + " NUMBER , ";
            String productDetailsCreationQuery13= PriceItem.KEY_CUSTOM_VALUE + " TEXT , ";
            String productDetailsCreationQuery14= PriceItem.KEY_STOCK + " NUMBER";
            String productDetailsCreationQuery=  "CREATE TABLE productDetails("+
                    productDetailsCreationQuery1+productDetailsCreationQuery2+productDetailsCreationQuery3+productDetailsCreationQuery4+productDetailsCreationQuery5
                    +productDetailsCreationQuery6+productDetailsCreationQuery7+productDetailsCreationQuery8
                    +productDetailsCreationQuery9+productDetailsCreationQuery10+productDetailsCreationQuery11+productDetailsCreationQuery12+
                    productDetailsCreationQuery13+productDetailsCreationQuery14
                    +")" ;
            database.execSQL(productDetailsCreationQuery);
            //...........................Server Dynamic Response................................//
            String serverDynamicResponseCreationQuery1= DynamicResponseItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String serverDynamicResponseCreationQuery2= DynamicResponseItem.KEY_DATA + " TEXT,";
            String serverDynamicResponseCreationQuery3= DynamicResponseItem.KEY_DATA_ID + " TEXT";
            String serverDynamicResponseCreationQuery=  "CREATE TABLE serverDynamicResponse("+
                    serverDynamicResponseCreationQuery1+serverDynamicResponseCreationQuery2+ serverDynamicResponseCreationQuery3
                    +")" ;
            database.execSQL(serverDynamicResponseCreationQuery);
    //...........................Request Db................................//
            String requestDbCreationQuery1= RequestDbItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String requestDbCreationQuery2= RequestDbItem.KEY_DATA_ID + " TEXT";
            String requestDbCreationQuery=  "CREATE TABLE requestDb("+
                    requestDbCreationQuery1+requestDbCreationQuery2
                    +")" ;
            database.execSQL(requestDbCreationQuery);

            //...........................Product Images................................//
            String productImagesCreationQuery1= PriceItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String productImagesCreationQuery2= PriceItem.KEY_PRODUCT_ID + " NUMBER , ";
            String productImagesCreationQuery3= PriceItem.KEY_IMG + " TEXT";
            String productImagesCreationQuery=  "CREATE TABLE productImages("+
                    productImagesCreationQuery1+productImagesCreationQuery2+productImagesCreationQuery3
                    +")" ;
            database.execSQL(productImagesCreationQuery);
            //Order

            String orderCreationQuery1= PriceItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ";
            String orderCreationQuery2= "time NUMBER , ";
            String orderCreationQuery3= PriceItem.KEY_PRICE + " NUMBER , ";
            String orderCreationQuery4= PriceItem.KEY_WPRICE + " NUMBER , ";
            String orderCreationQuery5= PriceItem.KEY_WPRICE_TOTAL + " NUMBER , ";
            String orderCreationQuery6= PriceItem.KEY_DISCOUNTPRICE + " TEXT , ";
            String orderCreationQuery7= PriceItem.KEY_QTY + " TEXT , ";
            String orderCreationQuery8= "pid TEXT , ";
            // UNIQUE on keys is the only constraint besides the id, and it is what
            // CONFLICT_REPLACE in insert acts on. Nulls never collide, so rows without keys always
            // add.
            String orderCreationQuery9= "keys TEXT UNIQUE, ";
            String orderCreationQuery10= "pname TEXT , ";
            String orderCreationQuery11= PriceItem.KEY_REMARKS + " TEXT , ";
            String orderCreationQuery12= PriceItem.KEY_UNIT + " TEXT , ";
            String orderCreationQuery13= PriceItem.KEY_IMG + " TEXT , ";
            String orderCreationQuery14= "os TEXT , ";
            String orderCreationQuery15= PriceItem.KEY_SIZE + " NUMBER ,";
            String orderCreationQuery16= PriceItem.KEY_ATTR_ID1 + " NUMBER ,";
            String orderCreationQuery17= PriceItem.KEY_VALUE_ID1 + " NUMBER, ";
            String orderCreationQuery18= PriceItem.KEY_ATTR_ID2 + " NUMBER ,";
            String orderCreationQuery19= PriceItem.KEY_VALUE_ID2 + " NUMBER, ";
            String orderCreationQuery20= PriceItem.KEY_UNITPRICE + " NUMBER , ";
            String orderCreationQuery21= PriceItem.KEY_CUSTOM_VALUE + " TEXT , ";
            String orderCreationQuery22= PriceItem.KEY_CUSTOM_PRICE_VALUE + " NUMBER , ";
            String orderCreationQuery23= PriceItem.KEY_STOCK + " TEXT  ";
            String orderCreationQuery=  "CREATE TABLE ordert("+
                    orderCreationQuery1+orderCreationQuery2+orderCreationQuery3+orderCreationQuery4+orderCreationQuery5
                    +orderCreationQuery6+orderCreationQuery7+orderCreationQuery8+orderCreationQuery9+orderCreationQuery10
                    +orderCreationQuery11+orderCreationQuery12+orderCreationQuery13+orderCreationQuery14+orderCreationQuery15
                    +orderCreationQuery16+orderCreationQuery17+orderCreationQuery18+orderCreationQuery19+orderCreationQuery20
                    +orderCreationQuery21+orderCreationQuery22+orderCreationQuery23
                    +")" ;
            database.execSQL(orderCreationQuery);
            // The cart rows that GeneralFormActivity saves for a customer carry its id and the product's name.
            database.execSQL("ALTER TABLE ordert ADD COLUMN " + PriceItem.KEY_CUSTOMERID + " TEXT");
            // ALTER TABLE appends each column after stock, so these two are last in column order.
            // Running them inside onCreate gives a freshly created database, and one rebuilt by
            // onUpgrade, both columns at once.
            database.execSQL("ALTER TABLE ordert ADD COLUMN " + PriceItem.KEY_TYPEOFPRODUCT_NAME + " TEXT");
            //Order Selected
            String orderSelectedCreationQuery1= PriceItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ";
            String orderSelectedCreationQuery2= "time NUMBER , ";
            String orderSelectedCreationQuery3= "pid TEXT  ,";
            String orderSelectedCreationQuery4= PriceItem.KEY_REMARKS + " TEXT , ";
            String orderSelectedCreationQuery5= PriceItem.KEY_QTY + " TEXT  ";
            String orderSelectedCreationQuery=  "CREATE TABLE orderselected("+
                    orderSelectedCreationQuery1+orderSelectedCreationQuery2+orderSelectedCreationQuery3+orderSelectedCreationQuery4+
                    orderSelectedCreationQuery5
                    +")" ;
            database.execSQL(orderSelectedCreationQuery);

//Order List

            String orderlistCreationQuery1= SalesOrder.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ";
            String orderlistCreationQuery2= SalesOrder.KEY_CUSTOMER_ID + " NUMBER , ";
            String orderlistCreationQuery3= SalesOrder.KEY_INCREMENT_ID + " TEXT , ";
            String orderlistCreationQuery4= SalesOrder.KEY_PARENT_ID + " TEXT , ";
            String orderlistCreationQuery5= SalesOrder.KEY_STORE_ID + " NUMBER , ";
            // Two UNIQUE columns mean a single CONFLICT_REPLACE insert can remove two existing
            // rows, one matching each timestamp. Rows with null timestamps never collide.
            String orderlistCreationQuery6= SalesOrder.KEY_CREATED_AT + " TEXT UNIQUE, ";
            String orderlistCreationQuery7= SalesOrder.KEY_UPDATED_AT + " TEXT UNIQUE , ";
            String orderlistCreationQuery8= SalesOrder.KEY_IS_ACTIVE + " TEXT , ";
            String orderlistCreationQuery9= SalesOrder.KEY_SHIPPING_AMOUNT + " NUMBER , ";
            String orderlistCreationQuery10= SalesOrder.KEY_GRAND_TOTAL + " NUMBER ,";
            String orderlistCreationQuery11= SalesOrder.KEY_TOTAL_PAID + " NUMBER ,";
            String orderlistCreationQuery12= SalesOrder.KEY_TOTAL_REFUNDED + " NUMBER, ";
            String orderlistCreationQuery13= SalesOrder.KEY_TOTAL_QTY_ORDERED + " NUMBER ,";
            String orderlistCreationQuery14= SalesOrder.KEY_TOTAL_INVOICED + " NUMBER, ";
            String orderlistCreationQuery15= SalesOrder.KEY_BILLING_ADDRESS_ID + " TEXT , ";
            String orderlistCreationQuery16= SalesOrder.KEY_BILLING_FIRSTNAME + " TEXT , ";
            String orderlistCreationQuery17= SalesOrder.KEY_BILLING_COMPANY + " TEXT , ";
            String orderlistCreationQuery18= SalesOrder.KEY_BILLING_LASTNAME + " TEXT , ";
            String orderlistCreationQuery19= SalesOrder.KEY_SHIPPING_ADDRESS_ID + " TEXT , ";
            String orderlistCreationQuery20= SalesOrder.KEY_SHIPPING_FIRSTNAME + " TEXT ,";
            String orderlistCreationQuery21= SalesOrder.KEY_SHIPPING_LASTNAME + " TEXT ,";
            String orderlistCreationQuery22= SalesOrder.KEY_BILLING_NAME + " TEXT, ";
            String orderlistCreationQuery23= SalesOrder.KEY_SHIPPING_NAME + " TEXT ,";
            String orderlistCreationQuery24= SalesOrder.KEY_STATUS + " TEXT, ";
            String orderlistCreationQuery25= SalesOrder.KEY_SHIPPING_METHOD + " TEXT , ";
            String orderlistCreationQuery26= SalesOrder.KEY_CUSTOMER_GROUP_ID + " TEXT , ";
            String orderlistCreationQuery27= SalesOrder.KEY_CUSTOMER_EMAIL + " TEXT , ";
            String orderlistCreationQuery28= SalesOrder.KEY_CUSTOMER_FIRSTNAME + " TEXT , ";
            String orderlistCreationQuery29= SalesOrder.KEY_CUSTOMER_LASTNAME + " TEXT ,";
            String orderlistCreationQuery30= SalesOrder.KEY_CUSTOMER_NOTE_NOTIFY + " TEXT ,";
            String orderlistCreationQuery31= SalesOrder.KEY_EMAIL_SENT + " TEXT, ";
            String orderlistCreationQuery32= SalesOrder.KEY_ORDER_ID + " TEXT ,";
            String orderlistCreationQuery33= SalesOrder.KEY_SHIPPING_ADDRESS + " TEXT, ";
            String orderlistCreationQuery34= SalesOrder.KEY_BILLING_ADDRESS + " TEXT , ";
            String orderlistCreationQuery35= SalesOrder.KEY_ITEMS + " TEXT , ";
            String orderlistCreationQuery36= SalesOrder.KEY_PAYMENT + " NUMBER , ";
            String orderlistCreationQuery37= SalesOrder.KEY_STATUS_HISTORY + " TEXT ,";
            String orderlistCreationQuery38= SalesOrder.KEY_CITY + " TEXT, ";
            String orderlistCreationQuery39= SalesOrder.KEY_POSTCODE + " NUMBER , ";
            String orderlistCreationQuery40= SalesOrder.KEY_COUNTRY_ID + " NUMBER  ";
            String orderlistCreationQuery=  "CREATE TABLE orderlist("+
                    orderlistCreationQuery1+orderlistCreationQuery2+orderlistCreationQuery3+orderlistCreationQuery4+orderlistCreationQuery5
                    +orderlistCreationQuery6+orderlistCreationQuery7+orderlistCreationQuery8+orderlistCreationQuery9+orderlistCreationQuery10
                    +orderlistCreationQuery11+orderlistCreationQuery12+orderlistCreationQuery13+orderlistCreationQuery14+orderlistCreationQuery15
                    +orderlistCreationQuery16+orderlistCreationQuery17+orderlistCreationQuery18+orderlistCreationQuery19+orderlistCreationQuery20

                    +orderlistCreationQuery21+orderlistCreationQuery22+orderlistCreationQuery23+orderlistCreationQuery24+orderlistCreationQuery25
                    +orderlistCreationQuery26+orderlistCreationQuery27+orderlistCreationQuery28+orderlistCreationQuery29
                    +orderlistCreationQuery30+orderlistCreationQuery31+orderlistCreationQuery32+orderlistCreationQuery33+orderlistCreationQuery34
                    +orderlistCreationQuery35+orderlistCreationQuery36+orderlistCreationQuery37
                    +orderlistCreationQuery38
                    +orderlistCreationQuery39
                    +orderlistCreationQuery40
                    +")" ;
            database.execSQL(orderlistCreationQuery);
//Order Info
            String orderinfoCreationQuery1 = SalesOrderInfo.KEY_INCREMENT_ID + " TEXT, ";
            // UNIQUE item id: an insert with an existing item id replaces that row.
            String orderinfoCreationQuery2 = SalesOrderInfo.KEY_ITEM_ID + " TEXT UNIQUE, ";
            String orderinfoCreationQuery3 = SalesOrderInfo.KEY_ORDER_ID + " TEXT , ";
            String orderinfoCreationQuery4 = SalesOrderInfo.KEY_CREATED_AT + " TEXT , ";
            String orderinfoCreationQuery5 = SalesOrderInfo.KEY_UPDATED_AT + " TEXT , ";
            String orderinfoCreationQuery6 = SalesOrderInfo.KEY_PRODUCT_ID + " TEXT , ";
            String orderinfoCreationQuery7 = SalesOrderInfo.KEY_PRODUCT_TYPE + " TEXT , ";
            String orderinfoCreationQuery8 = SalesOrderInfo.KEY_SKU + " TEXT  , ";
            String orderinfoCreationQuery9 = SalesOrderInfo.KEY_NAME + " TEXT , ";
            String orderinfoCreationQuery10 = SalesOrderInfo.KEY_QTY_ORDERED + " NUMBER , ";
            String orderinfoCreationQuery11 = SalesOrderInfo.KEY_COST + " NUMBER ,";
            String orderinfoCreationQuery12 = SalesOrderInfo.KEY_PRICE + " NUMBER , ";
            String orderinfoCreationQuery13 = SalesOrderInfo.KEY_BASE_PRICE + " TEXT , ";
            String orderinfoCreationQuery14 = SalesOrderInfo.KEY_ORIGINAL_PRICE + " TEXT , ";
            String orderinfoCreationQuery15 = SalesOrderInfo.KEY_BASE_ORIGINAL_PRICE + " NUMBER , ";
            String orderinfoCreationQuery16 = SalesOrderInfo.KEY_DISCOUNT_PERCENT + " NUMBER ,";
            String orderinfoCreationQuery17 = SalesOrderInfo.KEY_PRODUCT_IMAGEID + " TEXT ,";
            String orderinfoCreationQuery18 = SalesOrderInfo.KEY_IMAGEID + " TEXT ,";
            String orderinfoCreationQuery19 = SalesOrderInfo.KEY_DISCOUNT_AMOUNT + " NUMBER  ";
            // The literal _id is the only key; the nineteen constant fragments follow it in order.
            String orderinfoCreationQuery = "CREATE TABLE orderinfo(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    orderinfoCreationQuery1 + orderinfoCreationQuery2 + orderinfoCreationQuery3 + orderinfoCreationQuery4 + orderinfoCreationQuery5
                    + orderinfoCreationQuery6 + orderinfoCreationQuery7 + orderinfoCreationQuery8 + orderinfoCreationQuery9 + orderinfoCreationQuery10
                    + orderinfoCreationQuery11 + orderinfoCreationQuery12 + orderinfoCreationQuery13 + orderinfoCreationQuery14 + orderinfoCreationQuery15
                    + orderinfoCreationQuery16 + orderinfoCreationQuery17 + orderinfoCreationQuery18 + orderinfoCreationQuery19
                    + ")";

            database.execSQL(orderinfoCreationQuery);

//Order Comments
            String ordercommentCreationQuery1 =
                    SalesComment.KEY_COMMENT + " TEXT, ";
            String ordercommentCreationQuery2 =
                    SalesComment.KEY_CREATED_AT + " TEXT , ";
            String ordercommentCreationQuery3 =
                    SalesComment.KEY_INCREMENT_ID + " TEXT  ,";
            String ordercommentCreationQuery4 =
                    SalesComment.KEY_IS_CUSTOMER_NOTIFIED + " TEXT  ,";
            String ordercommentCreationQuery5 =
                    SalesComment.KEY_PARENT_ID + " TEXT  ,";
            String ordercommentCreationQuery6 = SalesComment.KEY_STATUS + " TEXT  ,";
            String ordercommentCreationQuery7 =
                    SalesComment.KEY_UPDATED_AT + " TEXT  ";

            // No fragment declares a key, so rows are told apart only by SQLite's hidden rowid.
            String ordercommentCreationQuery =
                    "CREATE TABLE ordercomment(" + ordercommentCreationQuery1 + ordercommentCreationQuery2
                            + ordercommentCreationQuery3 + ordercommentCreationQuery4 + ordercommentCreationQuery5
                            + ordercommentCreationQuery6 + ordercommentCreationQuery7 + ")";
            database.execSQL(ordercommentCreationQuery);

//Product Associated Skus

            String productAssociatedSkusCreationQuery1= InfoItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String productAssociatedSkusCreationQuery2= InfoItem.KEY_PRODUCT_ID + " NUMBER , ";
            String productAssociatedSkusCreationQuery3= InfoItem.KEY_ASSOCIATED_SKU + " NUMBER  ";
            String productAssociatedSkusCreationQuery=  "CREATE TABLE productAssSkus("+
                    productAssociatedSkusCreationQuery1+productAssociatedSkusCreationQuery2+productAssociatedSkusCreationQuery3
                    +")" ;
            database.execSQL(productAssociatedSkusCreationQuery);
//Product Associated Options

            String productAssociatedOptionsCreationQuery1= AssociatedItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String productAssociatedOptionsCreationQuery2= AssociatedItem.KEY_CONFIG_PROD_ID + " TEXT , ";
            String productAssociatedOptionsCreationQuery3= AssociatedItem.KEY_ASSOCIATED_PROD_ID + " TEXT , ";
            String productAssociatedOptionsCreationQuery4= AssociatedItem.KEY_ATTRIBUTE_ID + " TEXT , ";
            String productAssociatedOptionsCreationQuery5= AssociatedItem.KEY_ATTRIBUTE_CODE + " TEXT , ";
            // NUMERIC affinity: an attribute value such as "12" is stored as the integer 12, and a
            // non-numeric value stays text.
            String productAssociatedOptionsCreationQuery6= AssociatedItem.KEY_ATTRIBUTE_VALUE + " NUMBER , ";
            String productAssociatedOptionsCreationQuery7= AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + " TEXT , ";
            String productAssociatedOptionsCreationQuery8= AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL + " TEXT , ";
            String productAssociatedOptionsCreationQuery9= AssociatedItem.KEY_PRICE + " TEXT , ";
            String productAssociatedOptionsCreationQuery10= AssociatedItem.KEY_WSP_PRICE + " TEXT , ";
            String productAssociatedOptionsCreationQuery11= AssociatedItem.KEY_DISCOUNTPRICE + " TEXT , ";
            String productAssociatedOptionsCreationQuery12= AssociatedItem.KEY_QTY + " NUMBER , ";
            String productAssociatedOptionsCreationQuery13= AssociatedItem.KEY_ASSOC_IMAGE + " TEXT , ";
            String productAssociatedOptionsCreationQuery14= AssociatedItem.KEY_STOCK1 + " TEXT , ";
            String productAssociatedOptionsCreationQuery15= AssociatedItem.KEY_STOCK2 + " TEXT , ";
            String productAssociatedOptionsCreationQuery16= AssociatedItem.KEY_DIST1 + " TEXT , ";
            String productAssociatedOptionsCreationQuery17= AssociatedItem.KEY_DIST2 + " TEXT , ";
            String productAssociatedOptionsCreationQuery18= AssociatedItem.KEY_DIST3 + " TEXT , ";
            String productAssociatedOptionsCreationQuery19= AssociatedItem.KEY_DIST4 + " TEXT , ";
            String productAssociatedOptionsCreationQuery20= AssociatedItem.KEY_INDEX + " NUMBER  ";
            String productAssociatedOptionsCreationQuery=  "CREATE TABLE productAssOptions("+
                    productAssociatedOptionsCreationQuery1+productAssociatedOptionsCreationQuery2+productAssociatedOptionsCreationQuery3
                    +productAssociatedOptionsCreationQuery4+productAssociatedOptionsCreationQuery5+productAssociatedOptionsCreationQuery6
                    +productAssociatedOptionsCreationQuery7+productAssociatedOptionsCreationQuery8+productAssociatedOptionsCreationQuery9
                    +productAssociatedOptionsCreationQuery10+productAssociatedOptionsCreationQuery11+productAssociatedOptionsCreationQuery12
                    +productAssociatedOptionsCreationQuery13+productAssociatedOptionsCreationQuery14+productAssociatedOptionsCreationQuery15
                    +productAssociatedOptionsCreationQuery16+productAssociatedOptionsCreationQuery17+productAssociatedOptionsCreationQuery18
                    +productAssociatedOptionsCreationQuery19+productAssociatedOptionsCreationQuery20
                    +")" ;
            database.execSQL(productAssociatedOptionsCreationQuery);

//Product Additional Attributes

            String productAdditionalAttrCreationQuery1= AttrItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String productAdditionalAttrCreationQuery2= AttrItem.KEY_PRODUCT_ID + " NUMBER , ";
            String productAdditionalAttrCreationQuery3= AttrItem.KEY_ATTRIBUTE_CODE + " TEXT ,  ";
            String productAdditionalAttrCreationQuery4= AttrItem.KEY_ATTRIBUTE_VALUE + " TEXT   ";
            String productAdditionalAttrCreationQuery=  "CREATE TABLE productaddattrs("+
                    productAdditionalAttrCreationQuery1+productAdditionalAttrCreationQuery2+productAdditionalAttrCreationQuery3
                    +productAdditionalAttrCreationQuery4
                    +")" ;
            database.execSQL(productAdditionalAttrCreationQuery);

//Customer
            String customerCreationQuery1 = Customer.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String customerCreationQuery2 = Customer.KEY_CUSTOMER_ID + " TEXT , ";
            String customerCreationQuery3 = Customer.KEY_GROUP_ID + " TEXT , ";
            String customerCreationQuery4 = Customer.KEY_GROUP_NAME + " TEXT , ";
            String customerCreationQuery5 = Customer.KEY_FIRSTNAME + " TEXT , ";
            String customerCreationQuery6 = Customer.KEY_MIDDLENAME + " TEXT , ";
            String customerCreationQuery7 = Customer.KEY_LASTNAME + " TEXT , ";
            String customerCreationQuery8 = Customer.KEY_EMAIL + " TEXT , ";
            String customerCreationQuery9 = Customer.KEY_CITY + " TEXT , ";
            String customerCreationQuery10 = Customer.KEY_REGION + " TEXT , ";
            String customerCreationQuery11 = Customer.KEY_POSTCODE + " TEXT , ";
            String customerCreationQuery12 = Customer.KEY_COMPANY + " TEXT , ";
            // Declared INTEGER but not a primary key, so it is an ordinary INTEGER-affinity column
            // and can repeat or be null.
            String customerCreationQuery13 = Customer.KEY_CUSTOMER_ADDRESS_ID + " INTEGER , ";
            String customerCreationQuery14 = Customer.KEY_STREET + " TEXT , ";
            String customerCreationQuery15 = Customer.KEY_TELEPHONE + " TEXT , ";
            String customerCreationQuery16 = Customer.KEY_LANDMARK + " TEXT , ";
            String customerCreationQuery17 = Customer.KEY_GSTNO + " TEXT , ";
            String customerCreationQuery18 = Customer.KEY_DESIGNATION + " TEXT , ";
            String customerCreationQuery19 = Customer.KEY_CONTACT_PERSON + " TEXT , ";
            String customerCreationQuery20 = Customer.KEY_SUFFIX + " TEXT  ";
            String customerCreationQuery = "CREATE TABLE customer(" +
                    customerCreationQuery1 + customerCreationQuery2 + customerCreationQuery3 + customerCreationQuery4 + customerCreationQuery5
                    + customerCreationQuery6 + customerCreationQuery7 + customerCreationQuery8 + customerCreationQuery9 + customerCreationQuery10
                    + customerCreationQuery11 + customerCreationQuery12 + customerCreationQuery13 + customerCreationQuery14
                    + customerCreationQuery15 + customerCreationQuery16 + customerCreationQuery17 + customerCreationQuery18 + customerCreationQuery19
                    + customerCreationQuery20
                    + ")";
            database.execSQL(customerCreationQuery);

//Customer Group
            String customerGroupCreationQuery1= CustomerGroup.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String customerGroupCreationQuery2= CustomerGroup.KEY_GROUP_ID + " TEXT , ";
            String customerGroupCreationQuery3= CustomerGroup.KEY_GROUP_CODE + " TEXT  ";
            String customerGroupCreationQuery=  "CREATE TABLE customergroup("+
                    customerGroupCreationQuery1
                    +customerGroupCreationQuery2+ customerGroupCreationQuery3
                    +")" ;
            database.execSQL(customerGroupCreationQuery);
//...........................User Deatils................................//
            String userDeatilsCreationQuery1= UserLoginDeatils.KEY_CUST_EMAIL + " TEXT,";
            String userDeatilsCreationQuery2= UserLoginDeatils.KEY_CUST_PASSWORD + " TEXT ";
            String userDeatilsquery=  "CREATE TABLE userlogindeatils("+userDeatilsCreationQuery1+
                    userDeatilsCreationQuery2
                    +")" ;
            database.execSQL(userDeatilsquery);
//Notifications
            String notificationCreationQuery1= NotificationItem.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
            String notificationCreationQuery2= NotificationItem.KEY_TYPE_MSG + " TEXT , ";
            String notificationCreationQuery3= NotificationItem.KEY_ISREAD_NOTIFY + " NUMBER , ";
            String notificationCreationQuery4= NotificationItem.KEY_TIME + " TEXT  ";
            String notificationCreationQuery=  "CREATE TABLE notifications("+
                    notificationCreationQuery1
                    +notificationCreationQuery2+ notificationCreationQuery3+ notificationCreationQuery4
                    +")" ;
            database.execSQL(notificationCreationQuery);

        }



        /**
         * SQLiteOpenHelper calls this when the stored version is lower than DATABASE_VERSION, for
         * example 26 rising to 27. Nothing is migrated: every table is dropped and the empty
         * schema rebuilt, so all rows in the standard database are lost. A stored version higher
         * than DATABASE_VERSION goes to onDowngrade instead, which is not overridden here and by
         * default throws.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (oldVersion != newVersion) {
                // IF EXISTS lets each drop succeed even when a table is missing, so a partially
                // built database can still be rebuilt.
                database.execSQL("DROP TABLE IF EXISTS category");
                database.execSQL("DROP TABLE IF EXISTS product");
                database.execSQL("DROP TABLE IF EXISTS relatedProducts");
                database.execSQL("DROP TABLE IF EXISTS favProduct");
                database.execSQL("DROP TABLE IF EXISTS productDetails");
                database.execSQL("DROP TABLE IF EXISTS productImages");
                database.execSQL("DROP TABLE IF EXISTS serverDynamicResponse");
                database.execSQL("DROP TABLE IF EXISTS requestDb");
                database.execSQL("DROP TABLE IF EXISTS ordert");
                database.execSQL("DROP TABLE IF EXISTS productAssSkus");
                database.execSQL("DROP TABLE IF EXISTS productAssOptions");
                database.execSQL("DROP TABLE IF EXISTS productaddattrs");
                database.execSQL("DROP TABLE IF EXISTS customer");
                database.execSQL("DROP TABLE IF EXISTS customergroup");
                database.execSQL("DROP TABLE IF EXISTS orderselected");
                database.execSQL("DROP TABLE IF EXISTS notifications");
                database.execSQL("DROP TABLE IF EXISTS orderlist");
                database.execSQL("DROP TABLE IF EXISTS orderinfo");
                database.execSQL("DROP TABLE IF EXISTS ordercomment");
                database.execSQL("DROP TABLE IF EXISTS userlogindeatils");
                // Runs inside the same transaction SQLiteOpenHelper opened for the upgrade, so a
                // failure while creating rolls back the drops as well and the old version number
                // stays.
                onCreate(database);

            }
        }
    }
}
