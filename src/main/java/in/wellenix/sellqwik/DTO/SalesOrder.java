/*
 * Serializable holder for one sales order. The KEY_ constants give a snake_case key string for
 * each attribute, and the public fields carry the values. Amounts, quantities and flags are all
 * kept as raw strings, so whoever reads them must parse them. Nothing here pairs keys with fields,
 * so any code that fills or reads an order must match each constant to its field by hand.
 * Serializing an order also serializes both nested lists, which works only if SalesComment and
 * SalesOrderInfo are serializable; SalesOrderInfo is.
 */
package in.wellenix.sellqwik.DTO;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesOrder implements Serializable{
    /**
     * The order's own row id uses the key "_id". order_id is a separate key with its own field.
     */
    public static String KEY_ID ="_id";
    public static String KEY_ORDER_ID = "order_id";
    public static String KEY_STORE_ID = "store_id";
    public static String KEY_CUSTOMER_ID = "customer_id";
    public static String KEY_CUSTOMER_GROUP_ID = "customer_group_id";
    public static String KEY_IS_ACTIVE = "is_active";
    public static String KEY_PARENT_ID = "parent_id";
    public static String KEY_STATUS = "status";
    public static String KEY_PAYMENT = "payment";
    public static String KEY_TOTAL_REFUNDED = "total_refunded";
    public static String KEY_TOTAL_PAID = "total_paid";
    public static String KEY_TOTAL_QTY_ORDERED = "total_qty_ordered";
    public static String KEY_TOTAL_INVOICED = "total_invoiced";
    public static String KEY_GRAND_TOTAL = "grand_total";
    public static String KEY_STATUS_HISTORY = "status_history";
    public static String KEY_ITEMS = "items";
    public static String KEY_EMAIL_SENT = "email_sent";
    public static String KEY_CREATED_AT = "created_at";
    public static String KEY_UPDATED_AT = "updated_at";
    public static String KEY_INCREMENT_ID = "increment_id";
    public static String KEY_SHIPPING_METHOD = "shipping_method";
    public static String KEY_CUSTOMER_NOTE_NOTIFY = "customer_note_notify";
    public static String KEY_CUSTOMER_EMAIL = "customer_email";
    public static String KEY_CUSTOMER_FIRSTNAME = "customer_firstname";
    public static String KEY_CUSTOMER_LASTNAME = "customer_lastname";
    public static String KEY_BILLING_ADDRESS_ID = "billing_address_id";
    public static String KEY_BILLING_FIRSTNAME = "billing_firstname";
    public static String KEY_BILLING_LASTNAME = "billing_lastname";
    public static String KEY_BILLING_ADDRESS = "billing_address";
    public static String KEY_SHIPPING_ADDRESS_ID = "shipping_address_id";
    public static String KEY_SHIPPING_FIRSTNAME = "shipping_firstname";
    public static String KEY_SHIPPING_LASTNAME = "shipping_lastname";
    public static String KEY_SHIPPING_ADDRESS = "shipping_address";
    public static String KEY_SHIPPING_AMOUNT = "shipping_amount";
    public static String KEY_BILLING_NAME = "billing_name";
    public static String KEY_BILLING_COMPANY = "billing_company";
    public static String KEY_SHIPPING_NAME = "shipping_name";
    public static String KEY_CITY = "city";
    public static String KEY_COUNTRY_ID = "country_id";
    public static String KEY_POSTCODE = "postcode";


    /**
     * Field names mix styles. id, incrementId, createdAt, customerId, storeId and parentId are
     * camelCase, while the rest copy their key spelling, so match a field to its KEY_ constant by
     * meaning rather than by spelling.
     */
    public String id;
    public String incrementId;
    public String createdAt;
    public String updated_at;
    public String customerId;
    public String payment;
    public String customer_firstname;
    public String customer_lastname;
    public String status;
    public String billing_address_id;
    public String billing_firstname;
    public String billing_lastname;
    public String billing_address;
    public String shipping_address_id;
    public String shipping_firstname;
    public String shipping_lastname;
    public String shipping_address;
    public String shipping_amount;
    /**
     * Totals and amounts are text. They stay null until assigned and may be empty or non-numeric,
     * so parse them defensively.
     */
    public String grand_total;
    public String total_qty_ordered;
    public String total_refunded;
    public String total_paid;
    public String total_invoiced;
    /**
     * status_history and items hold the raw values, separate from the typed lists at the end of
     * the class. Nothing here keeps the two forms in step.
     */
    public String status_history;
    public String items;
    public String customer_email;
    public String shipping_method;
    public String billing_name;
    public String shipping_name;
    public String storeId;




    public String country_id;
    public String postcode;
    public String order_id;
    public String customer_group_id;
    public String is_active;
    public String parentId;
    public String customer_note_notify;


    public String billing_company;
    public String city;


    /**
     * Typed status-history entries. The list is null until a caller assigns one, so check for null
     * before iterating.
     */
    public ArrayList<SalesComment> salesorderinfoStatusHistory;
    /**
     * One SalesOrderInfo per line item. Like the list above, it defaults to null rather than to an
     * empty list.
     */
    public ArrayList<SalesOrderInfo> salesorderinfoItems;






}
