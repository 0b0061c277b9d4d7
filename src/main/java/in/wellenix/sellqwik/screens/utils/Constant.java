/*
 * Builds the app's configuration once, when the class is first used: the JVM runs the static
 * initializers from top to bottom, and most fields call getString (at the end of the class) to
 * read a string resource and parse it into a boolean, int, long or double. Endpoint strings,
 * feature flags, grid sizes and expiry values come from resources. Table names, content URIs, file
 * names and a few codes are fixed in code. getProductSortingOrder turns the PRODUCT_SORT_ORDER
 * setting into an SQL ordering clause. A few fields hold mutable process-wide state (productItems,
 * BACKGROUND_PROCESS, the timings, radioButtons) that any class can read and reassign.
 */
package in.wellenix.sellqwik.screens.utils;

import android.net.Uri;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.scribe.model.Token;

/**
 * Static-only holder. Its initializers run once per process, in textual order, the first time any
 * non-constant member is touched. So the object behind Wellenix.getInstance() must already exist
 * by then, or every resource read gets null. Final resource-backed fields keep the value read at
 * that moment for the life of the process. Changing a resource at runtime has no effect until the
 * process restarts.
 */
public class Constant {
    /**
     * A compile-time constant, so javac copies this literal into each class that reads it;
     * changing it means recompiling those classes, not just this one.
     */
    public final static String WELLENIX_TEST = "WellenixTest";
    /**
     * First resource-backed field, so initialising the class reaches getString here.
     * Boolean.parseBoolean returns true only for the text "true" in any letter case. "yes", "1",
     * an empty string or a null from getString all give false, so a missing resource quietly turns
     * a flag off.
     */
    public static final boolean CATALOG_ACTIVITY_FOR_NONLOGIN_USERS=Boolean.parseBoolean(getString(R.string.catalog_activity_for_nonlogin_users));
    /**
     * Endpoint strings like this one are not final, so other code may reassign them after startup,
     * and every reader then sees the new value. If the application instance was absent during
     * initialisation, each of these holds null, and string concatenation with it produces the text
     * "null".
     */
    public static String URL=getString(R.string.url);
    public static String LOGIN_URL=getString(R.string.loginurl);
    public static String JSON_LIST_URL=getString(R.string.json_list_url);
    public static String SHIPMENTJSON_LIST_URL=getString(R.string.shipmentJson_list_url);
    public static String CHECKSTOCKJSON_URL=getString(R.string.checkstockjson_url);
    public static String JSON_DETAILS_URL=getString(R.string.json_details_url);
    public static String GET_HISTORY_URL=getString(R.string.get_history_url);
    public static String STATE_CODE_URL=getString(R.string.stateCodeUrl);
    /**
     * Unlike its neighbours, this base and the path on the next line are fixed in code rather than
     * read from resources. A per-build resource change therefore does not affect them; only an
     * edit here or a runtime reassignment does.
     */
    public static String CAT_IMG_URL="http://store.example/magento/media";
    public static String CAT_IMG_PATH="/catalog/category/";
    /**
     * Kept as the raw resource text, so whatever symbol or spacing the resource holds is used
     * exactly as written.
     */
    public static String CURRENCY_SYMBOL=getString(R.string.currency_symbol);
    public static String CUST_DEPO_ID=getString(R.string.cust_depo_id);
    /**
     * First numeric parse. Integer.parseInt accepts an optional sign and decimal digits only: "3"
     * gives 3, while " 3", "3.0" or a null from getString throws NumberFormatException. An
     * exception in a static initializer aborts class initialisation with
     * ExceptionInInitializerError, and every later access to the class then fails with
     * NoClassDefFoundError.
     */
    public static final int MIN_EMS=Integer.parseInt(getString(R.string.min_ems));
    /**
     * These final flags are decided once per process from the build's resources; an unparseable
     * value cannot fail here, it just becomes false (parseBoolean never throws).
     */
    public static final boolean USE_LOGIN_ORDER=Boolean.parseBoolean(getString(R.string.use_login_order));
    public static final boolean HIDE_CATEGORY_NAME_N_COUNT=Boolean.parseBoolean(getString(R.string.hide_category_name_n_count));
    public static final boolean ENABLE_UPLOAD_IMAGE_IN_EXPENSE_REPORTING=Boolean.parseBoolean(getString(R.string.enable_upload_image_in_expense_reporting));
    public static final boolean ENABLE_DISTRIBUTOR_SELECTION=Boolean.parseBoolean(getString(R.string.enable_distributor_selection));
    public static final boolean DISABLE_TOP_SLIDER_CLICK=Boolean.parseBoolean(getString(R.string.disable_slider_click));
    public static final boolean ENABLE_ANIMATED_LOADER=Boolean.parseBoolean(getString(R.string.enable_animated_loader));
    public static final boolean ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE=Boolean.parseBoolean(getString(R.string.enable_each_product_discount_dashLine));
    /**
     * Form and upload endpoints read once at class load; being non-final, a caller can point one
     * of them elsewhere for the rest of the process.
     */
    public static String ENQUIRY_URL=getString(R.string.enquiryurl);
    public static String PAG_STUDIO_URL=getString(R.string.pag_studio_url);
    public static String BE_OUR_DEALER_URL=getString(R.string.be_our_dealer_url);
    public static String REPORT_COMPLAINT_URL=getString(R.string.report_complaint_URL);
    public static String EXPENSE_REPORT_URL=getString(R.string.expense_report_URL);
    public static String UPLOAD_URL=getString(R.string.upload_url);
    public static String UPLOAD_EXPENSE_URL=getString(R.string.upload_expense_url);
    public static String UPLOAD_FEEDBACK_URL=getString(R.string.upload_feedback_url);
    public static String FEEDBACK_URL=getString(R.string.feedbackurl);
    public static String DOCTOR_STATUS_URL=getString(R.string.doctor_status_url);
    public static String EDIT_DOCTOR_STATUS_URL=getString(R.string.edit_doctor_status_url);
    public static String DOCTOR_REG_URL=getString(R.string.doctorRegUrl);
    public static String SUBSCRIBE_OFFERS_URL=getString(R.string.subscribe_offer_url);
    public static String AVAILABLE_DISCOUNT_URL=getString(R.string.available_discount_url);
    public static String REPORT_COLLECTION_URL=getString(R.string.report_collection_url);
    public static String DAILY_REPORT_COLLECTION=getString(R.string.daily_report_collection);
    public static String LOCATION_URL=getString(R.string.locationurl);
    public static String MAP_URL=getString(R.string.mapurl);
    public static String GETPRICE_URL=getString(R.string.getprice_url);
    public static String CUSTOMERDATA_URL=getString(R.string.customerData);
    public static String SUMMARY_URL=getString(R.string.summary_url);
    public static String UPLOADIMAGE=getString(R.string.uploadImage);
    public static String EXPENDITURE_URL=getString(R.string.expenditure_url);
    public static String RATING_URL=getString(R.string.rating_url);
    public static String PAYMENTURL=getString(R.string.paymenturl);
    /**
     * Final, unlike the URL strings above it, so these history endpoints cannot be reassigned
     * after class initialisation.
     */
    public static final String SUMMARYHISTORY=getString(R.string.summaryhistory);;
    public static final String EXPENDITUREHISTORY=getString(R.string.expenditurehistory);
    public static final String PAYMENTHISTORY=getString(R.string.paymenthistory);
    /**
     * Credentials are taken from string resources at class load and are final, so a changed value
     * needs a new build or resource set, not a runtime assignment.
     */
    public static final String apikey=getString(R.string.apikey);
    public static final String username=getString(R.string.login_username);
    public static final String CHECK_UPDATE_URL=getString(R.string.updateurl);
    public static final String MAP_NAVIIGATION_URL=getString(R.string.map_navigation_url);
    /**
     * Startup-download and tracking switches; like every parseBoolean flag here, anything other
     * than "true" (case-insensitive) reads as off.
     */
    public static final boolean ENABLE_PRODUCTS_DOWNLOAD_ON_STARTUP=Boolean.parseBoolean(getString(R.string.enable_products_download_on_startup));
    public static final boolean ENABLE_RETAILOR_ROYALHOUSE=Boolean.parseBoolean(getString(R.string.enable_retailor_royalhouse));
    public static final boolean ENABLE_DEPOT_SELECTION=Boolean.parseBoolean(getString(R.string.enable_depot_selection));
    public static final boolean ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY=Boolean.parseBoolean(getString(R.string.enable_customer_care_and_register_company));
    public static final boolean TRACK_SHARE_CONTACT_INFO=Boolean.parseBoolean(getString(R.string.trackinfo));
    public static final boolean TRACK_LOCATION_INFO=Boolean.parseBoolean(getString(R.string.alarmlocation));
    public static final boolean ONLY_DISTRIBUTORS_DEPOT=Boolean.parseBoolean(getString(R.string.only_distributors_depot));
    public static final boolean ONLY_DEPOT=Boolean.parseBoolean(getString(R.string.only_depot));
    public static final boolean EXPLICIT_GRID_DOWONLOAD=Boolean.parseBoolean(getString(R.string.explicit_grid_dowonload));
    public static final boolean ONLY_DISTRIBUTORS=Boolean.parseBoolean(getString(R.string.only_distributors));
    public static final boolean ENABLE_NOFICATION_TEXT_POPUP=Boolean.parseBoolean(getString(R.string.enable_nofication_text_popup));
    /**
     * Double.parseDouble, unlike parseInt, trims surrounding whitespace and accepts forms like
     * "0.5", "2" or "1e3". A null from getString throws NullPointerException rather than
     * NumberFormatException, and it still aborts class initialisation.
     */
    public static final double DISTRIBUTOR_LIST_EXPIRY=Double.parseDouble(getString(R.string.distributor_list_expiry));
    public static final String MAIN_CATEGORY_ID=getString(R.string.main_category_id);
    public static final String MAIN_CATEGORY_NAME=getString(R.string.main_category_name);
    /**
     * Both coordinates go through parseDouble with no range check, so a value like 200 loads
     * without error; any validation has to happen where they are used.
     */
    public static final double MAP_LAT_IP=Double.parseDouble(getString(R.string.map_lat_ip));
    public static final double MAP_LONG_IP=Double.parseDouble(getString(R.string.map_long_ip));
    /**
     * This block drops final, so these values can be reassigned while the app runs, and every
     * later reader sees the change. Unlike a final field, a value read earlier in the process may
     * therefore differ from a value read later.
     */
    public static  String FLURRY_ACCOUNT=getString(R.string.flurry_account);;
    public static  boolean ZOOM_ENABLE=Boolean.parseBoolean(getString(R.string.zoom_enable));
    /**
     * Quantity defaults must be whole decimal numbers in the resource: "1" gives 1, but "1.0" or
     * an empty string throws during class initialisation.
     */
    public static  int POPUP_CART_DEFAULT_QTY=Integer.parseInt(getString(R.string.popup_cart_default_qty));
    public static  int PRODUCT_SORT_ORDER=Integer.parseInt(getString(R.string.product_sort_order));
    public static  boolean DISPLAY_CUSTOMER_DATA_ALWAYS=Boolean.parseBoolean(getString(R.string.display_customer_data_always));
    public static  int CART_DEFAULT_QTY=Integer.parseInt(getString(R.string.cart_default_qty));
    /**
     * Layout container selectors parsed as plain ints. The parse does not check which values the
     * screens using them can handle.
     */
    public static  int CONTAINER=Integer.parseInt(getString(R.string.container));
    public static  int CONTAINER_FAV=Integer.parseInt(getString(R.string.container_fav));
    public static  int HOME_ITEM_CONTAINER=Integer.parseInt(getString(R.string.home_item_container));
    public static  int CATEGORY_ITEM_CONTAINER=Integer.parseInt(getString(R.string.category_item_container));
    public static  int SUBCAT_CONTAINER=Integer.parseInt(getString(R.string.subcat_container));
    /**
     * Non-final double, so a minimum order threshold set from code at runtime replaces the
     * resource value for the rest of the process.
     */
    public static  double ORDER_MIN_PRICE=Double.parseDouble(getString(R.string.order_min_price));
    /**
     * Expiry values use Long.parseLong, so they can exceed the int range: "3000000000" parses here
     * but would throw in an int field. The unit is whatever the code comparing against them
     * assumes; nothing here converts it.
     */
    public static final long CAT_EXPIRY=Long.parseLong(getString(R.string.cat_expiry));
    public static final long BANNER_EXPIRY=Long.parseLong(getString(R.string.banner_expiry));
    public static final long LOGIN_EXPIRY=Long.parseLong(getString(R.string.login_expiry));
    public static final long PRO_INFO_EXPIRY=Long.parseLong(getString(R.string.pro_info_expiry));
    public static final long PRO_EXPIRY=Long.parseLong(getString(R.string.pro_expiry));
    public static final long PRODUCTLIST_EXPIRY=Long.parseLong(getString(R.string.productlist_expiry));
    /**
     * Parsed as int, unlike the long expiries above, so a resource value above 2147483647 throws
     * during class initialisation instead of loading.
     */
    public static final int SESSION_EXPIRY=Integer.parseInt(getString(R.string.session_expiry));
    /**
     * Two distinct compile-time codes, 0 and 1. Like other literal constants, they are inlined
     * into the classes that read them.
     */
    public static final int SAVE_CATEGORY = 0;
    public static final int SAVE_PRODUCTS = 1;
    /**
     * Debug and log switches are fixed per build through resources; flipping them needs a resource
     * change and a restart because they are final.
     */
    public static final boolean DEBUG=Boolean.parseBoolean(getString(R.string.debug));
    public static final boolean ENABLE_WRITE_LOG=Boolean.parseBoolean(getString(R.string.enable_write_log));
    public static final boolean HIDE_EXPLICIT_LABEL=Boolean.parseBoolean(getString(R.string.hide_explicit_label));
    public static final boolean ENABLE_DIRECT_ORDER_FEATURE=Boolean.parseBoolean(getString(R.string.enable_direct_order_feature));
    public static final boolean ENABLE_COLLECT_CUSTOMER_DATA=Boolean.parseBoolean(getString(R.string.enable_collect_customer_data));
    public static final boolean ENABLE_COLLECT_CUSTOMER_DATA_INNER=Boolean.parseBoolean(getString(R.string.enable_collect_customer_data_inner));
    public static final boolean ENABLE_SALES_PURCHASE_ACTIVITY=Boolean.parseBoolean(getString(R.string.enable_sales_purchase_activity));
    public static final boolean ENABLE_CHECKING_CORRECT_STATE_AT_LAUNCH=Boolean.parseBoolean(getString(R.string.enable_checking_correct_state_at_launch));
    public static final boolean ENABLE_DOWNLOAD_PDF=Boolean.parseBoolean(getString(R.string.enable_download_pdf));

    /**
     * Another resource-driven switch; a missing or misspelt value reads as false, so the feature
     * stays off rather than failing.
     */
    public static final boolean SEND_CUSTOMER_DATA=Boolean.parseBoolean(getString(R.string.send_customer_data));

    /**
     * Check-in and location-sharing endpoints are non-final and may be replaced at runtime.
     */
    public static String CHECKINCHECKOUT_URL=getString(R.string.checkincheckouturl);
    public static String SHARELOCATION_URL=getString(R.string.sharelocation);
    /**
     * Visibility and layout switches. Each is evaluated once, so screens that read them
     * mid-session always see the value from process start.
     */
    public static final boolean ENABLE_EXPLICIT_HIDE_ORDERBUTTON=Boolean.parseBoolean(getString(R.string.enable_explicit_hide_orderButton));
    public static final boolean ENABLE_PRODUCT_LIST_SHORT_DESC=Boolean.parseBoolean(getString(R.string.enable_product_list_short_desc));
    public static final boolean ENABLE_SLIDER_NAVIGATION=Boolean.parseBoolean(getString(R.string.enable_slider_navigation));
    public static final boolean ENABLE_CUSTOM_FONT=Boolean.parseBoolean(getString(R.string.enable_custom_font));
    public static final boolean ENABLE_CALL_COMAPNY=Boolean.parseBoolean(getString(R.string.enable_call_comapny));
    public static final boolean ENABLE_INSTANT_ORDER_BY_SKU=Boolean.parseBoolean(getString(R.string.enable_instant_order_by_sku));
    public static final boolean EANBLE_CUSTOM_VIEW=Boolean.parseBoolean(getString(R.string.eanble_custom_view));
    public static final boolean ENABLE_HIDE_IMAGEVIEW=Boolean.parseBoolean(getString(R.string.enable_hide_imageView));
    public static final boolean ENABLE_USER_N_PASSWORD_LOGIN=Boolean.parseBoolean(getString(R.string.enable_user_n_password_login));
    public static final boolean ENABLE_NOTIFICATION_OFFER=Boolean.parseBoolean(getString(R.string.enable_notification_offer));
    public static final boolean ENABLE_DYNAMIC_SEARCH=Boolean.parseBoolean(getString(R.string.enable_dynamic_search));
    public static final boolean ENABLE_INSTANT_ORDER_VISIBLILITY_HANDLING=Boolean.parseBoolean(getString(R.string.enable_instant_order_visiblility_handling));
    public static final boolean ENABLE_REGISTER_COMPANY_VISIBLILITY_HANDLING=Boolean.parseBoolean(getString(R.string.enable_register_company_visiblility_handling));
    public static final boolean ENABLE_ORDER_VISIBLILITY_HANDLING=Boolean.parseBoolean(getString(R.string.enable_order_visiblility_handling));
    public static final boolean ENABLE_ORDER_VISIBLILITY_FOR_LOGIN=Boolean.parseBoolean(getString(R.string.enable_order_visiblility_for_login));
    public static final boolean ENABLE_ORDER_VISIBLILITY_FOR_NON_LOGIN=Boolean.parseBoolean(getString(R.string.enable_order_visiblility_for_non_login));
    public static final boolean SHOW_INSTANT_ORDER_EXPLICITLY=Boolean.parseBoolean(getString(R.string.show_instant_order_explicitly));
    public static final boolean ENABLE_REPLACEMENT_ORDERS=Boolean.parseBoolean(getString(R.string.enable_replacement_orders));
    public static final boolean ENABLE_INSTANTORDER_FOR_DISTRIBUTOR=Boolean.parseBoolean(getString(R.string.enable_instantorder_for_distributor));
    public static final boolean PAG_DIRECT_PRODUCTS_DISPLAY=Boolean.parseBoolean(getString(R.string.pag_direct_products_display));
    public static final boolean SWITCH_CLIENT_ASK=Boolean.parseBoolean(getString(R.string.switch_client_ask));
    public static final boolean ENABLE_REPORT_COLLECTION=Boolean.parseBoolean(getString(R.string.enable_report_collection));
    public static final boolean ENABLE_EXPENSE_REPORT_COLLECTION=Boolean.parseBoolean(getString(R.string.enable_expense_report_collection));
    public static final boolean ENABLE_DAILY_REPORT=Boolean.parseBoolean(getString(R.string.enable_daily_report));
    public static final boolean ENABLE_BADGE_COLOR_YELLOW=Boolean.parseBoolean(getString(R.string.enable_badge_color_yellow));
    public static final boolean DISABLE_NORMAL_DB=Boolean.parseBoolean(getString(R.string.disable_normal_db));
    public static final boolean EXPLICIT_HIDE_EDTNAME=Boolean.parseBoolean(getString(R.string.explicit_hide_edtname));
    public static final boolean ENABLE_STOREVIEW=Boolean.parseBoolean(getString(R.string.enable_storeView));
    public static final boolean ENABLE_WHOLE_SALE_PRICE=Boolean.parseBoolean(getString(R.string.enable_whole_sale_price));
    public static final boolean ENABLE_DISCOUNT_FOR_LOGIN=Boolean.parseBoolean(getString(R.string.enable_discount_for_login));
    public static final boolean ENABLE_HIDE_ORDER_BUTTON_FOR_MAXLIGHT=Boolean.parseBoolean(getString(R.string.enable_hide_order_button_for_maxlight));
    public static final boolean ENABLE_STATE_CODE_FINDER=Boolean.parseBoolean(getString(R.string.enable_state_code_finder));
    public static final boolean EXPLICIT_HIDE_PROGRESSBAR=Boolean.parseBoolean(getString(R.string.explicit_hide_progressbar));
    public static final boolean ENABLE_STAIC_LAYOUT_ACTIVITY=Boolean.parseBoolean(getString(R.string.enable_staic_layout_activity));
    public static final boolean ENABLE_DISCOUNT_PRICE=Boolean.parseBoolean(getString(R.string.enable_discount_price));
    public static final boolean ENABLE_OFFER_SCREEN=Boolean.parseBoolean(getString(R.string.enable_offer_screen));
    public static final boolean ENABLE_DOCTOR_APP=Boolean.parseBoolean(getString(R.string.enable_doctor_app));
    public static final boolean ENABLE_MAP_SHARE_NAVIGATION=Boolean.parseBoolean(getString(R.string.enable_map_share_navigation));
    public static final boolean ENABLE_MARKER_NAVIGATION_TO_MAP=Boolean.parseBoolean(getString(R.string.enable_marker_navigation_to_map));
    /**
     * Login-related flags combine in calling code; any that are unset in resources read as false.
     */
    public static final boolean ENABLE_LOGIN=Boolean.parseBoolean(getString(R.string.enable_login));
    public static final boolean ENABLE_CHECKIN_DRAWER=Boolean.parseBoolean(getString(R.string.enable_checkin_drawer));
    public static final boolean ONLY_STORES_SEARCH=Boolean.parseBoolean(getString(R.string.only_stores_search));
    public static final boolean ENABLE_PAYMENT_LOGIN_AUTHENTICATE =Boolean.parseBoolean(getString(R.string.enable_payment_authenticate));
    public static final boolean ENABLE_PAYMENT_METHOD =Boolean.parseBoolean(getString(R.string.enable_payment_method));
    public static final boolean ENABLE_COPYRIGHT =Boolean.parseBoolean(getString(R.string.enable_copyright));
    public static final boolean ENABLE_ORDER_REF =Boolean.parseBoolean(getString(R.string.enable_order_ref));
    public static final boolean ENABLE_SPLASH_COUNTRY_FINDER =Boolean.parseBoolean(getString(R.string.enable_splash_country_finder));
    public static final boolean ENABLE_STATIC_OPTIONS_HOME_MENU =Boolean.parseBoolean(getString(R.string.enable_static_options_home_menu));
    public static final boolean ENABLE_QUOTATION =Boolean.parseBoolean(getString(R.string.enable_quotation));
    public static final boolean ENABLE_INVOICE =Boolean.parseBoolean(getString(R.string.enable_invoice));
    public static final boolean ENABLE_PAG_CUSTOMER_TYPE =Boolean.parseBoolean(getString(R.string.enable_pag_customer_type));
    public static final boolean EXPLICIT_PURCHASEORDER_HIDE=Boolean.parseBoolean(getString(R.string.explicit_purchaseorder_hide));
    /**
     * Non-final, unlike the flags around it, so this one can be toggled from code during a
     * session.
     */
    public static boolean ALLOW_CUSTOM_CREATE_ORDER_ALWAYS = Boolean.parseBoolean(getString(R.string.allow_custom_create_order_always));
    public static final boolean ENABLE_CUSTOMISE_QUANTITY=Boolean.parseBoolean(getString(R.string.enable_customise_quantity));
    public static final boolean ENABLE_CUSTOMISE_STOCK_CONTAINTER_VISIBILITY =Boolean.parseBoolean(getString(R.string.enable_customise_stock_container_visibility));
    public static final boolean ENABLE_STOCK_DISPLAY_FOR_LOGIN_USERS=Boolean.parseBoolean(getString(R.string.enable_stock_display_for_login_users));
    public static final boolean ENABLE_IMPLICT_LOGIN=Boolean.parseBoolean(getString(R.string.enable_implict_login));
    public static final boolean ENABLE_DOCTORNAME=Boolean.parseBoolean(getString(R.string.enable_doctorname));
    public static final boolean HIDE_CODE_LABEL=Boolean.parseBoolean(getString(R.string.hide_code_label));
    public static final boolean ENABLE_LOGIN_TO_PRODUCT_SHOW =Boolean.parseBoolean(getString(R.string.enable_login_to_product_show));
    /**
     * This flag and the endpoint after it are both non-final and can be changed together at
     * runtime.
     */
    public static  boolean ENABLE_GET_NO_OF_VISIT =Boolean.parseBoolean(getString(R.string.enable_getnoofvisiturl));
    public static  String GET_NO_OF_VISIT_URL=getString(R.string.getnoofvisiturl);
    public static final boolean ENABLE_CUSTOMISE_SHARE =Boolean.parseBoolean(getString(R.string.enable_customise_share));
    public static final boolean DRAWER_CAT_DISPLAY=Boolean.parseBoolean(getString(R.string.drawer_cat_display));
    public static final boolean EXPLICIT_TRACKER_DISABLE=Boolean.parseBoolean(getString(R.string.explicit_tracker_disable));
    public static final boolean ENABLE_QUICK_CART_MANUAL_INPUT=Boolean.parseBoolean(getString(R.string.quick_cart_manual_input));
    public static final boolean ENABLE_SHARE_BRANDING=Boolean.parseBoolean(getString(R.string.enable_share_branding));
    public static final boolean ENABLE_SHARE_BRANDING_FOR_PRIMEGROUP=Boolean.parseBoolean(getString(R.string.enable_share_branding_for_primegroup));
    public static final boolean ENABLE_SHARE_BRANDING_FOR_LIBRA=Boolean.parseBoolean(getString(R.string.enable_share_branding_for_libra));
    public static final boolean ENABLE_SHARE_BRANDING_FOR_MAXLIGHT=Boolean.parseBoolean(getString(R.string.enable_share_branding_for_maxlight));
    public static final boolean ENABLE_SHARE_BRANDING_FOR_ROYALHOUSE=Boolean.parseBoolean(getString(R.string.enable_share_branding_for_royalHouse));
    public static final boolean POTRAIT_BANNER_DISPLAY=Boolean.parseBoolean(getString(R.string.potrait_banner_display));
    public static final boolean ENABLE_LOGIN_FOR_ORDER=Boolean.parseBoolean(getString(R.string.enable_login_for_order));
    public static final boolean ENABLE_ORDER_QUICK_CART=Boolean.parseBoolean(getString(R.string.enable_order_quick_cart));
    /**
     * Product type text from resources; compare with the fixed PRODUCT_TYPE_CONFIGURABLE further
     * down, which does not depend on resources.
     */
    public static final String PRODUCT_TYPE_ASSOCIATED_SIMPLE=getString(R.string.product_type_associated_simple);
    public static final boolean ENABLE_SHARE_APP_WITH_PRODUCT=Boolean.parseBoolean(getString(R.string.enable_share_app_with_product));
    /**
     * Product id and SKU stay as strings, not numbers, so leading zeros or non-digit characters
     * survive, and comparisons with them must be string comparisons.
     */
    public static final String ENQUIRY_PRODUCT_ID =getString(R.string.enquiry_product_id);
    public static final String ENQUIRY_PRODUCT_SKU =getString(R.string.enquiry_product_sku);
    /**
     * Group identifiers are kept as text even though the second one is read from an id resource,
     * so matching against them needs equals on strings, not ==.
     */
    public static final String CUSTOMER_GROUP_TYPE=getString(R.string.customer_group_type);
    public static final String DISTRIBUTOR_GROUP_TYPE=getString(R.string.distributor_group_id);
    public static final String CURRENCY_SYMBOL_DOLLER=getString(R.string.currency_symbol_doller);
    public static final String NOTIFICATION_URL=getString(R.string.notification_url);
    public static final String appNameForLazylist =getString(R.string.appNameForLazylist);
    public static final String MAP_MARKER_HEADING=getString(R.string.map_marker_heading);
    /**
     * Price and stock visibility flags. Each is fixed at class load, so a user who logs in later
     * still sees decisions made from these same values.
     */
    public static final boolean ENABLE_PRICE_DISPLAY_ONLY_FOR_LOGIN=Boolean.parseBoolean(getString(R.string.enable_price_displsy_only_for_login));
    public static final boolean ENABLE_LANDSCAPE_IMAGES=Boolean.parseBoolean(getString(R.string.enable_landscape_images));
    public static final boolean ENABLE_STOCK_QTY_CHECK_FOR_LOGIN=Boolean.parseBoolean(getString(R.string.enable_stock_qty_check_for_login));
    public static final boolean ENABLE_CATEGORY_DETAILS_PAGE=Boolean.parseBoolean(getString(R.string.enable_category_details_page));
    public static final boolean ENABLE_PRICE_TO_MRP=Boolean.parseBoolean(getString(R.string.enable_price_to_MRP));
    public static final boolean ENABLE_BOTH_ATTRIBUTE_COLUMNS_ORDER=Boolean.parseBoolean(getString(R.string.enable_both_attribute_columns_order));
    public static final boolean ENABLE_STOCK_DISPLAY_TEXT=Boolean.parseBoolean(getString(R.string.enable_stock_display_text_availability));
    public static final boolean ENABLE_STOCK_CHECK_AND_CONATINER_DISPLAY_FOR_ADMIN_ONLY=Boolean.parseBoolean(getString(R.string.enable_stock_check_AND_conatiner_display_for_admin_only));
    public static final boolean MAP_CUSTOMER_SELECTION=Boolean.parseBoolean(getString(R.string.map_customer_selection));
    public static final boolean ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE=Boolean.parseBoolean(getString(R.string.enable_max_light_stock_visible_to_Stakeholders_back_office));
    public static final boolean ENABLE_STOCK_DISPLAY_JSON=Boolean.parseBoolean(getString(R.string.enable_stock_display_json));
    public static final boolean ENABLE_STOCK_DISPLAY_JSON_HIDE=Boolean.parseBoolean(getString(R.string.enable_stock_display_json_hide));
    public static final boolean ALIGN_TITLE_LEFT=Boolean.parseBoolean(getString(R.string.align_title_left));
    public static final boolean ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER=Boolean.parseBoolean(getString(R.string.enable_products_block_for_nonlogin_user));
    /**
     * Parsed with parseInt, so the resource must hold a signed decimal integer such as -16777216.
     * Text like "#000000" or "0xFF000000" throws NumberFormatException during class
     * initialisation.
     */
    public static final int SEARCHVIEW_COLOR=Integer.parseInt(getString(R.string.searchtext_color));
    public static final boolean ENABLE_BRAND_NAMING_ONHOMESCREEN=Boolean.parseBoolean(getString(R.string.enable_brand_naming_onHomeScreen));
    public static final boolean ENABLE_BRAND_IMAGING_ONHOMESCREEN=Boolean.parseBoolean(getString(R.string.enable_brand_imaging_onhomescreen));
    public static final boolean ENABLE_PRODUCTINFO=Boolean.parseBoolean(getString(R.string.enable_productinfo));
    public static final boolean ENABLE_STOCK_QTY_CHECK=Boolean.parseBoolean(getString(R.string.enable_stock_qty_check));
    public static final boolean ENABLE_STOCK_DISPLAY_QTY=Boolean.parseBoolean(getString(R.string.enable_stock_display_qty));
    public static final boolean ENABLE_STOCK_DISPLAY=Boolean.parseBoolean(getString(R.string.enable_stock_display));
    public static final boolean ENABLE_STOCK_DISPLAY_FLOW=Boolean.parseBoolean(getString(R.string.enable_stock_display_flow));
    public static final boolean ENABLE_STOCK_DIST_FLOW=Boolean.parseBoolean(getString(R.string.enable_stock_dist_flow));
    public static final boolean ENABLE_DISC_STOCK_DISPLAY_FLOW=Boolean.parseBoolean(getString(R.string.enable_dist_stock_display_flow));
    public static final boolean ENABLE_DISC_STOCK_STATUS_DISPLAY_FLOW=Boolean.parseBoolean(getString(R.string.enable_dist_stock_status_display_flow));
    public static final boolean ENABLE_LOGIN_EXPIRY=Boolean.parseBoolean(getString(R.string.enable_login_expiry));
    /**
     * An int expiry, unlike the long expiries earlier, so it follows parseInt's range and format
     * rules.
     */
    public static final int ORDER_LIST_EXPIRY=Integer.parseInt(getString(R.string.order_list_expiry));
    public static final boolean ENABLE_DEALOR_LOCATOR_VISIBLILITY_HANDLING=Boolean.parseBoolean(getString(R.string.enable_dealor_locator_visiblility_handling));
    public static final boolean ENABLE_DOWNLOAD_AS_FILTER_VISIBILITY_HANDLING=Boolean.parseBoolean(getString(R.string.enable_download_as_filter_visibility_handling));
    public static final boolean ENABLE_ASSOC_PRODS_DIRECT_ADDING_TO_CART=Boolean.parseBoolean(getString(R.string.enable_direct_product_adding_to_cart));
    public static final boolean ENABLE_SWITCH_ASSOSC_ATTRS_COLOUMNS=Boolean.parseBoolean(getString(R.string.enable_switch_assoc_attr_columns));
    public static final boolean ENABLE_PRODUCTINFO_REFRESH_ALWAYS=Boolean.parseBoolean(getString(R.string.enable_productinfo_refresh_always));
    public static final boolean EANBLE_LOGIN_CHECK_ALWAYS=Boolean.parseBoolean(getString(R.string.login_check_always));
    public static final boolean ENABLE_FEEDBACK=Boolean.parseBoolean(getString(R.string.enable_feedback));
    public static final boolean ENABLE_STOCKCHECK=Boolean.parseBoolean(getString(R.string.enable_stockcheck));
    public static final boolean ENABLE_ORDERHISTORY=Boolean.parseBoolean(getString(R.string.enable_orderhistory));
    public static final boolean ENABLE_ORDERHISTORY_FOR_NON_LOGIN=Boolean.parseBoolean(getString(R.string.enable_orderhistory_for_non_login));
    public static final boolean ENABLE_LIVE_STOCK_FOR_LOGIN_USERS =Boolean.parseBoolean(getString(R.string.enable_live_stock_for_login_users));
    public static final boolean ENABLE_PRODUCT_PRICE_TEXT =Boolean.parseBoolean(getString(R.string.product_price_text));
    public static final boolean ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE =Boolean.parseBoolean(getString(R.string.product_price_text_hide));
    public static final boolean ENABLE_EXPLICIT_PRODUCT_MAIN_PRICE_TEXT_HIDE =Boolean.parseBoolean(getString(R.string.product_main_price_text_hide));
    public static final boolean ENABLE_DUPLICATE_ASSOC_PRODUCT_DISPLAY =Boolean.parseBoolean(getString(R.string.enable_duplicate_assoc_product_display));
    /**
     * Integer selector taken directly from resources, with no range check here.
     */
    public static final int FAV_TYPE=Integer.parseInt(getString(R.string.fav_type));
    public static final boolean ENABLE_IMAGE_TITLE=Boolean.parseBoolean(getString(R.string.enable_image_title));
    public static final boolean ENABLE_PRODUCT_IMAGE_DISPLAY_FIX=Boolean.parseBoolean(getString(R.string.enable_product_image_display_fix));
    public static final boolean ENABLE_ISSHOWPOP=Boolean.parseBoolean(getString(R.string.enable_isShowPopUp));
    public static final boolean ENABLE_SPEC_TABLE_MULTI_COLUMNS_FIT_OK=Boolean.parseBoolean(getString(R.string.enable_spec_table_multi_columns_fit_ok));
    public static final boolean ENABLE_ASSOCIATED_TABLE_VERTICAL=Boolean.parseBoolean(getString(R.string.enable_associated_table_vertical));
    public static final boolean ENABLE_ASSOCIATED_TABLE_PRICEROW_HORIZONTAL=Boolean.parseBoolean(getString(R.string.enable_associated_table_pricerow_horizontal));
    /**
     * Whole-number minimum parsed with parseInt. The next field, despite its name, is parsed as a
     * boolean, so it only holds true or false, never an amount.
     */
    public static final int MINIMUM_QTY_ALLOWED=Integer.parseInt(getString(R.string.minimum_qty_allowed));
    public static final boolean MINIMUM_PRIZE_ALLOWED=Boolean.parseBoolean(getString(R.string.minimum_prize_allowed));

    /**
     * Grid dimensions. The column count on the next line is non-final and can be changed at
     * runtime, while the row and column counts around it cannot.
     */
    public static final int NUM_OF_ROWS=Integer.parseInt(getString(R.string.num_of_rows));
    public static  int NUM_OF_GRID_COULMNS=Integer.parseInt(getString(R.string.num_of_grid_coulmns));
    public static final int NUM_OF_COLUMNS=Integer.parseInt(getString(R.string.num_of_columns));
    public static final boolean ENABLE_SPLASH_GIF =Boolean.parseBoolean(getString(R.string.enable_splash_gif));
    /**
     * Reads the same resource as EANBLE_CUSTOM_VIEW, so the two fields always hold the same value;
     * changing that one resource changes both.
     */
    public static final boolean EANBLE_CUSTOM_VIEWSWITCHER_HEIGHT =Boolean.parseBoolean(getString(R.string.eanble_custom_view));
    public static final boolean ISDYNAMICCATLOGACTIVITY=Boolean.parseBoolean(getString(R.string.isDynamicCatlogActivity));
    /**
     * Form and report endpoints are final here, while the monthly-report and update-form strings
     * below are not and can be reassigned.
     */
    public static final String GENERALFORMURL=getString(R.string.generalFormUrl);
    public static final String GENERALREPORTURL=getString(R.string.generalReportUrl);
    public static final boolean EANBLE_DATE_ALARAM_INVOKE=Boolean.parseBoolean(getString(R.string.eanble_date_alaram_invoke));
    public static String MONTHLYREPORT=getString(R.string.monthly_report);
    public static String UPDATEFORMURL=getString(R.string.updateformurl);
    public static final boolean ENABLE_EXPLICIT_HIDE_STATE_FOR_CONA =Boolean.parseBoolean(getString(R.string.enable_explicit_hide_state_for_cona));
    public static final boolean ENABLE_REFRESH=Boolean.parseBoolean(getString(R.string.enable_refresh));
    public static final boolean ENABLE_DEALER_SELECTION=Boolean.parseBoolean(getString(R.string.enable_dealer_selection));
    /**
     * Non-final alarm switches, so code can turn these checks on or off during the process
     * lifetime.
     */
    public static boolean ALARAM_CHECK_SUMMARY=Boolean.parseBoolean(getString(R.string.alaram_check_summary));
    public static boolean ALARAM_CHECK_NOTIFICATION=Boolean.parseBoolean(getString(R.string.alaram_check_notification));
    public static final boolean ENABLE_RELATED_PRODUCTS=Boolean.parseBoolean(getString(R.string.enable_related_products));
    public static final boolean DISPLAY_RELATED_PRODUCTS=Boolean.parseBoolean(getString(R.string.display_related_products));
    /**
     * Version and agent type are resource strings, not values read from the installed package, so
     * they only change when the resource does.
     */
    public static final String APPVERSION=getString(R.string.appversion);
    public static final String AGENT_TYPE=getString(R.string.agent_type);
    public static final boolean ENABLE_PAG_STUDIO=Boolean.parseBoolean(getString(R.string.enable_pag_studio));
    public static final boolean ENABLE_BE_OUR_DEALER=Boolean.parseBoolean(getString(R.string.enable_be_our_dealer));
    public static final boolean ENABLE_ORDER_IN_BACKGROUND=Boolean.parseBoolean(getString(R.string.enable_order_in_background));
    public static final boolean ENABLE_GST=Boolean.parseBoolean(getString(R.string.enable_gst));
    public static final boolean ENABLE_PRODUCT_WISE_ENQUIRY_FOR_LOGIN =Boolean.parseBoolean(getString(R.string.enable_product_wise_enquiry_for_login));
    public static final boolean ENABLE_PRODUCT_WISE_ENQUIRY_FOR_NON_LOGIN =Boolean.parseBoolean(getString(R.string.enable_product_wise_enquiry_for_non_login));
    public static final boolean ENABLE_DIRECT_PAYMENT=Boolean.parseBoolean(getString(R.string.enable_direct_payment));
    public static final boolean ENABLE_LAYOUT_FILTER=Boolean.parseBoolean(getString(R.string.enable_layout_filter));
    /**
     * Non-final endpoint, replaceable at runtime like the other non-final URL strings.
     */
    public static  String GST_URL=getString(R.string.gst_url);
    public static final boolean ENABLE_VERTICAL_GALLERY=Boolean.parseBoolean(getString(R.string.enable_vertical_gallery));
    public static final boolean ENABLE_WSP_PRICE=Boolean.parseBoolean(getString(R.string.enable_wsp_price));
    /**
     * Taken from the app_name resource, so it follows whatever name the build's resources define.
     */
    public static final String APP_NAME=getString(R.string.app_name);
    public static final boolean ENABLE_USER_VALIDITY=Boolean.parseBoolean(getString(R.string.enable_user_validity));
    public static final boolean ENABLE_VIEW_MORE_PRODUCTS=Boolean.parseBoolean(getString(R.string.enable_view_more_products));
    public static final boolean ENABLE_FIRSTNAME_LASTNAME=Boolean.parseBoolean(getString(R.string.enable_firstname_lastname));
    /**
     * Validity endpoint is non-final; the related enable flag above it is final.
     */
    public static  String USER_VALIDITY_URL=getString(R.string.user_validity_url);
    public static final boolean ENABLE_PRODUCT_INFO_REST=Boolean.parseBoolean(getString(R.string.enable_product_info_rest));
    public static final boolean ENABLE_PRODUCT_EXPIRY=Boolean.parseBoolean(getString(R.string.enable_product_expiry));
    public static final boolean ENABLE_CGST_IGST_SGST=Boolean.parseBoolean(getString(R.string.enable_cgst_igst_sgst));
    public static final boolean DELETE_PRODUCTS_AFTER_LOGIN=Boolean.parseBoolean(getString(R.string.delete_products_after_login));
    public static final boolean ENABLE_PRODUCT_DISCOUNT_PRICE_FOR_NON_LOGIN=Boolean.parseBoolean(getString(R.string.enable_product_discount_dashline_for_non_login));
    /**
     * Key text read once from resources; final, so it cannot be swapped at runtime.
     */
    public static final String GLOBAL_API_KEY=getString(R.string.global_api_key);
    public static final boolean ENABLE_ONLY_PORTRAIT_MODE=Boolean.parseBoolean(getString(R.string.enable_only_portrait_mode));
    public static final boolean ENABLE_CCAVENUE_PAYMENT_METHOD=Boolean.parseBoolean(getString(R.string.enable_ccavenue_payment_method));
    public static final boolean ENABLE_PAYU_PAYMENT_METHOD=Boolean.parseBoolean(getString(R.string.enable_payu_payment_method));
    public static final boolean ENABLE_PAGE_SLIDE=Boolean.parseBoolean(getString(R.string.enable_page_slide));
    public static final boolean ENABLE_LOGIN_NAME=Boolean.parseBoolean(getString(R.string.enable_login_name));
    public static final boolean ENABLE_PAYU_PAYMENT_TEST=Boolean.parseBoolean(getString(R.string.enable_payu_payment_test));
    public static final boolean TEMPORARILY_SAVE_GENERAL_FORM_CONTACTS=Boolean.parseBoolean(getString(R.string.temporarily_save_general_form_contacts));
    /**
     * Live and test credential pairs are both loaded at class init regardless of which one is
     * later used; a missing resource leaves the field null.
     */
    public static final String mSalt=(getString(R.string.mSalt));
    public static final String mMerchantKey=(getString(R.string.mMerchantKey));
    public static final String mSalt_Test=(getString(R.string.mSalt_test));
    public static final String mMerchantKey_Test=(getString(R.string.mMerchantKey_test));
    public static final boolean ENABLE_PRODUCT_SORTING=Boolean.parseBoolean(getString(R.string.enable_product_sorting));
    public static final boolean ENABLE_VIEW_SWITCHER_GALLERY=Boolean.parseBoolean(getString(R.string.enable_view_switcher_gallery));
    public static final boolean ENABLE_REST_GIF_LOADER=Boolean.parseBoolean(getString(R.string.enable_rest_gif_loader));
    public static final boolean ENABLE_PAYMENT_POPUP=Boolean.parseBoolean(getString(R.string.enable_payment_popup));
    /**
     * Posting and price-display switches, each false unless its resource holds "true"
     * (case-insensitive).
     */
    public static final boolean POST_URL_WHEN_CONNECTED_TO_INTERNET=Boolean.parseBoolean(getString(R.string.post_url_when_connected_to_internet));
    public static final boolean ENABLE_PRODUCTS_PRICE_DISPLAY_FOR_NON_LOGIN=Boolean.parseBoolean(getString(R.string.enable_products_price_display_for_non_login));
    public static final boolean ENABLE_PRODUCTS_PRICE_DISPLAY_FOR_LOGIN=Boolean.parseBoolean(getString(R.string.enable_products_price_display_for_login));
    public static final boolean ENABLE_PRODUCTS_ITEM_LINK=Boolean.parseBoolean(getString(R.string.enable_products_item_link));
    public static final boolean ENABLE_PRODUCTS_DISCOUNT_DASHLINE_FOR_NON_LOGIN=Boolean.parseBoolean(getString(R.string.enable_products_discount_dashline_for_non_login));
    public static final boolean ENABLE_PRODUCTS_DISCOUNT_DASHLINE_FOR_LOGIN=Boolean.parseBoolean(getString(R.string.enable_products_discount_dashline_for_login));
    public static final boolean ENABLE_INSTANT_ORDER_PRODUCT_DESCRIPTION=Boolean.parseBoolean(getString(R.string.enable_instant_order_product_description));
    public static final boolean DISPLAY_PRODUCT_WISE_ENQUIRY_FORM_ALWAYS=Boolean.parseBoolean(getString(R.string.display_product_wise_enquiry_form_always));
    public static final boolean ENABLE_CATEGORIES_IN_DRAWER_LAYOUT=Boolean.parseBoolean(getString(R.string.enable_categories_in_drawer_layout));
    public static final boolean ENABLE_MINIMUM_ORDER_OF_QUANTITY=Boolean.parseBoolean(getString(R.string.enable_minimum_order_of_quantity));
    public static final boolean ENABLE_PRODUCT_DETAILS_ITEM_LINK=Boolean.parseBoolean(getString(R.string.enable_product_details_item_link));
    public static final boolean ENABLE_MESSAGE_RECIEVER=Boolean.parseBoolean(getString(R.string.enable_message_reciever));
    public static final boolean ENABLE_ORDER_DEFAULT_PRODUCT=Boolean.parseBoolean(getString(R.string.enable_order_default_product));
    /**
     * Kept as a string so a leading plus sign or zeros are not lost, as they would be if parsed as
     * a number.
     */
    public static final String MESSAGE_SENDER_NUMBER=getString(R.string.message_sender_number);
    public static final String EXCLUSSIF_EXTENDED_BASEPRICE_CHROME=getString(R.string.exclussif_extended_baseprice_chrome);
    public static final String EXCLUSSIF_BASETYPE_SELECTED=getString(R.string.exclussif_basetype_selected);
    public static final String NEWS_URL=getString(R.string.news_url);
    /**
     * Payment gateway settings, each read as raw text; none is parsed or checked for format here.
     */
    public static final String CCAVENUE_ACCESS_CODE=getString(R.string.ccavenue_access_code);
    public static final String CCAVENUE_MERCHANT_ID=getString(R.string.ccavenue_merchant_id);
    public static final String CCAVENUE_CURRENCY=getString(R.string.ccavenue_currency);
    public static final String CCAVENUE_REDIRECT_URL=getString(R.string.ccavenue_redirect_url);
    public static final String CCAVENUE_CANCEL_URL=getString(R.string.ccavenue_cancel_url);
    public static final String CCAVENUE_RSA_URL=getString(R.string.ccavenue_rsa_url);
   //Magento Rest_api
    public static final String BASE_URL=getString(R.string.base_url);
    /**
     * REST switches and their category ids below; the ids stay strings, so they can go directly
     * into request paths or queries without conversion.
     */
    public static final boolean ENABLE_REST_API=Boolean.parseBoolean(getString(R.string.enable_rest_api));
    public static final boolean ENABLE_REST_API_ORDER=Boolean.parseBoolean(getString(R.string.enable_rest_api_order));
    public static final boolean ENABLE_REST_API_RELATED_PRODUCTS=Boolean.parseBoolean(getString(R.string.enable_rest_api_related_products));
    public static final boolean ENABLE_VOLLEY=Boolean.parseBoolean(getString(R.string.enable_volley));
    public static final String REST_FILTER_CATEGORY_ID=getString(R.string.rest_filter_category_id);
    public static final String REST_HOME_CATEGORY_ID=getString(R.string.rest_home_category_id);
    public static final String REST_DOWNLOAD_CATEGORY_ID=getString(R.string.rest_download_category_id);
    public static final boolean ENABLE_REST_API_CUSTOMER=Boolean.parseBoolean(getString(R.string.enable_rest_api_customer));
    public static final boolean ENABLE_DYNAMIC_ACCESS_TOKEN=Boolean.parseBoolean(getString(R.string.enable_dynamic_access_token));
    public static final  boolean ENABLE_MAGENTO_RESEARCH=Boolean.parseBoolean(getString(R.string.enable_magento_research));
    /**
     * Built from two string resources, token then secret, in the order of the scribe Token(token,
     * secret) constructor; the object is created once and shared by every reader.
     */
    public static final Token MAGENTO_ACCESS_TOKEN = new Token(getString(R.string.magento_access_token_param1),getString(R.string.magento_access_token_param2));

    /**
     * Fixed at 0 in code and inlined into readers as a compile-time constant, unlike the
     * resource-driven container values above.
     */
    public static final int JAZZY_CONTAINER=0;

    /**
     * Maps PRODUCT_SORT_ORDER to an ordering clause for product queries: 0 gives the position
     * column ascending, 1 the name column, 2 the updated-at column, and 3 a random order. Any
     * other value, for example 7 or -1, falls back to position. The result is a clause fragment
     * with no ORDER BY keyword, so callers supply that.
     */
    public static String getProductSortingOrder(){
        String order="";
        // Reads the non-final field on every call, so assigning a new sort order at runtime
        // changes the clause returned by the next call.
        switch(PRODUCT_SORT_ORDER){
            case 0:order =ProductItem.KEY_POSITION+" ASC";
                break;
            case 1:order =ProductItem.KEY_NAME+" ASC";
                break;
            case 2:order =ProductItem.KEY_UPDATED_AT+" ASC";
                break;
            // RANDOM() is an SQLite function evaluated per query, so two queries over the same
            // rows can return them in different orders.
            case 3:order ="RANDOM()";

                break;
            // Same clause as case 0, so unknown settings degrade to position order instead of
            // producing an empty string.
            default:order =ProductItem.KEY_POSITION+" ASC";
                break;

        }
        return order;
    }
    /**
     * Declared after the method but still initialised in textual order, and getString is a static
     * method, so calling it here during class initialisation works.
     */
    public static int HOME_SCREEN=Integer.parseInt(getString(R.string.home_screen));
    /**
     * Content URIs share one authority. The last path segment of each URI equals the matching
     * TABLE_ name below, for example category here and TABLE_CATEGORY. The vnd.android.cursor.dir
     * type strings mark results as multi-row cursors.
     */
    public static final  Uri CATEGORY_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/category");
    public static final  String CATEGORY_CONTENT_TYPE = "vnd.android.cursor.dir/category";
    public static final  Uri RELATED_PRODUCTS_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/relatedProducts");
    public static final  String RELATED_PRODUCTS_CONTENT_TYPE = "vnd.android.cursor.dir/relatedProducts";
    public static final Uri PRODUCT_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/product");
    public static final  String PRODUCT_CONTENT_TYPE = "vnd.android.cursor.dir/product";
    public static final  Uri SERVER_DYNAMIC_RESPONSE_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/serverDynamicResponse");
    public static final  String SERVER_DYNAMIC_RESPONSE_CONTENT_TYPE = "vnd.android.cursor.dir/serverDynamicResponse";
    public static final  Uri REQUEST_DB_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/requestDb");
    public static final  String REQUEST_DB_CONTENT_TYPE = "vnd.android.cursor.dir/requestDb";
    public static final  Uri FAVPRODUCT_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/favProduct");
    public static final  String FAVPRODUCT_CONTENT_TYPE = "vnd.android.cursor.dir/favProduct";
    public static final  Uri PRODUCT_DETAILS_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/productDetails");
    public static final  String PRODUCT_DETAILS_CONTENT_TYPE = "vnd.android.cursor.dir/productDetails";
    public static final  Uri PRODUCT_IMAGES_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/productImages");
    public static final  String PRODUCT_IMAGES_CONTENT_TYPE = "vnd.android.cursor.dir/productImages";
    /**
     * The path segment ordert matches TABLE_ORDER; renaming the table means changing both strings
     * together.
     */
    public static final  Uri ORDER_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/ordert");
    public static final  String ORDER_CONTENT_TYPE = "vnd.android.cursor.dir/ordert";
    public static final  Uri ORDER_SELECTED_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/orderselected");
    public static final  String ORDER_SELECTED_TYPE = "vnd.android.cursor.dir/orderselected";
    public static final  Uri CUSTOMER_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/customer");
    public static final  String CUSTOMER_CONTENT_TYPE = "vnd.android.cursor.dir/customert";
    public static final  Uri CUSTOMER_GROUP_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/customergroup");
    public static final  String CUSTOMER_GROUP_CONTENT_TYPE = "vnd.android.cursor.dir/customergroup";
    public static final  Uri ORDER_LIST_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/orderlist");
    public static final  String ORDER_LIST_CONTENT_TYPE = "vnd.android.cursor.dir/orderlist";
    public static final  Uri ORDER_INFO_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/orderinfo");
    public static final  String ORDER_INFO_CONTENT_TYPE = "vnd.android.cursor.dir/orderinfo";
    public static final  Uri ORDER_COMMENT_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/ordercomment");
    public static final  String ORDER_COMMENT_CONTENT_TYPE = "vnd.android.cursor.dir/ordercomment";
    public static final  Uri USER_LOGIN_DEATILS_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/userlogindeatils");
    public static final  String USER_LOGIN_DEATILS_CONTENT_TYPE = "vnd.android.cursor.dir/userlogindeatils";
    public static final  Uri PRODUCT_ASSOCIATED_SKUS_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/productAssSkus");
    public static final  String PRODUCT_ASSOCIATED_SKUS_CONTENT_TYPE = "vnd.android.cursor.dir/productAssSkus";
    public static final  Uri PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/productAssOptions");
    public static final  String PRODUCT_ASSOCIATED_OPTIONS_CONTENT_TYPE = "vnd.android.cursor.dir/productAssOptions";
    public static final  Uri PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/productaddattrs");
    public static final  String PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_TYPE = "vnd.android.cursor.dir/productaddattrs";
    public static final  Uri NOTIFICATION_CONTENT_URI = Uri.parse("content://in.wellenix.sellqwik.iskconworld.DTO.DB.DB/notifications");
    public static final  String NOTIFICATION_CONTENT_TYPE = "vnd.android.cursor.dir/notifications";
    /**
     * The banner name is final, but the home category name is not, so code may rename the home
     * category for the rest of the process.
     */
    public static final String BANNER_CAT_NAME = "Banner Categories";
    public static String HOME_CATEGORY_NAME = "Home";
    public static final String NAMESPACE = "urn:Magento";
    /**
     * Literal booleans are constant variables, so javac inlines them into reading classes;
     * changing one requires recompiling every class that reads it.
     */
    public static final boolean LITEAPP = false;
    public static final boolean STORE_DATA_FOR_LITEAPP = true;
    /**
     * Plain file names with no directory, so the code that opens them decides where they live.
     */
    public static final String PRODUCT_LIST_TEXT_FILE_NAME = "productList.txt";
    public static final String TREE_TEXT_FILE_NAME="tree.txt";
    public static final String CUSTOMER_LIST_TEXT_FILE_NAME = "customerList.txt";
    /**
     * Table names must stay in step with the content URI path segments above, since each pair is
     * defined independently.
     */
    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_SERVER_DYNAMIC_RESPONSE = "serverDynamicResponse";
    public static final String TABLE_PRODUCT = "product";
    public static final String TABLE_REQUEST_DB = "requestDb";
    public static final String TABLE_FAVPRODUCT = "favProduct";
    public static final String TABLE_RELATED_PRODUCTS = "relatedProducts";
    public static final String TABLE_PRODUCT_DETAILS = "productDetails";
    public static final String TABLE_PRODUCT_IMAGES = "productImages";
    public static final String TABLE_ORDER = "ordert";
    public static final String TABLE_ORDER_SELECTED = "orderselected";
    public static final String TABLE_CUSTOMER = "customer";
    public static final String TABLE_CUSTOMER_GROUP = "customergroup";
    public static final String TABLE_ORDER_LIST = "orderlist";
    public static final String TABLE_ORDER_INFO = "orderinfo";
    public static final String TABLE_ORDER_COMMENT = "ordercomment";
    public static final String TABLE_USER_LOGIN_DEATILS = "userlogindeatils";
    public static final String TABLE_PRODUCT_ASSOCIATED_SKUS = "productAssSkus";
    public static final String TABLE_PRODUCT_ASSOCIATED_OPTIONS = "productAssOptions";
    public static final String TABLE_PRODUCT_ADDITIONAL_ATTRIBUTES = "productaddattrs";
    public static final String TABLE_NOTIFICATION = "notifications";
    /**
     * Null until some class assigns it. Every screen shares the same list reference, and nothing
     * here guards concurrent access.
     */
    public  static ArrayList<ProductItem> productItems;
    public static final String DB_NAME = "QwikCell";
    /**
     * A boxed Boolean that starts false. If it is ever set to null, unboxing it in a condition
     * throws NullPointerException.
     */
    public static Boolean BACKGROUND_PROCESS=false;
    /**
     * Both timings start at 0 and hold whatever the last writer stored; elapsed time is only
     * meaningful after both have been set.
     */
    public static long START_TIME, END_TIME;
    /**
     * Starts null, so readers must check for null or wait for another class to assign a map.
     */
    public static HashMap<String, String> radioButtons = null;
    public static final String PRODUCT_TYPE_CONFIGURABLE = "configurable";

    /**
     * Resource lookup used by almost every initializer above. It returns the string for resId, or
     * null when no Wellenix instance exists or the lookup throws.
     */
    public static String getString(int resId){
        // Without this check, calling getString on a missing instance would throw
        // NullPointerException inside the static initializer and abort class loading.
        if(Wellenix.getInstance()!=null){
            String value=null;
            try{
                // Any exception from the lookup, such as an unknown id, is printed and swallowed,
                // so value stays null and class initialisation continues.
                value=Wellenix.getInstance().getString(resId);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Null here means the lookup failed. Callers that parse it as a boolean get false,
            // while int, long and double parses throw.
            return value;
        }
        // Reached when no instance is available yet, so any field initialised at this point gets
        // null or its parsed fallback.
        return null;
    }
}
