/*
 * Serializable holder for one line item of a sales order. KEY_ constants name the snake_case keys,
 * and the public string fields carry the values; prices, quantities, discounts and flags all stay
 * unparsed text. The fields are camelCase (qtyOrdered for "qty_ordered"), so code that fills or
 * reads an item must map each constant to its field explicitly. One key, "productImageId", is
 * itself camelCase, and two keys, "notified" and "comments", match their fields' spelling rather
 * than their constants' names.
 */
package in.wellenix.sellqwik.DTO;

import java.io.Serializable;

public class SalesOrderInfo implements Serializable {

    /**
     * The key for the item's row id is "_id". The class has no field called id; the item's own
     * identifier is held in itemId.
     */
    public static final String KEY_ID = "_id";
    public static String KEY_ORDER_ID= "order_id";
    public static String KEY_ITEM_ID = "item_id";
    public static String KEY_PRODUCT_ID = "product_id";
    public static String KEY_NAME = "name ";
    public static String KEY_SKU = "sku";
    public static String KEY_COST = "cost";
    public static String KEY_PRICE =  "price";
    public static String KEY_BASE_PRICE =  "base_price";
    public static String KEY_ORIGINAL_PRICE =  "original_price";
    public static String KEY_BASE_ORIGINAL_PRICE =  "base_original_price";
    public static String KEY_QTY_ORDERED =  "qty_ordered";
    public static String KEY_STATUS =  "status";
    public static String KEY_CREATED_AT =  "created_at";
    public static String KEY_UPDATED_AT =  "updated_at";
    public static String KEY_WEIGHT  = "weight";
    public static String KEY_PRODUCT_TYPE  = "product_type";
    public static String KEY_IS_QTY_DECIMAL  = "is_qty_decimal";
    public static String KEY_NO_DISCOUNT  = "no_discount";
    public static String KEY_QTY_CANCELED  = "qty_canceled";
    public static String KEY_QTY_INVOICED  = "qty_invoiced";
    public static String KEY_QTY_REFUNDED   = "qty_refunded";
    public static String KEY_QTY_SHIPPED = "qty_shipped";
    public static String KEY_BASE_DISCOUNT_AMOUNT = "base_discount_amount";
    public static String KEY_BASE_ROW_TOTAL = "base_row_total";
    public static String KEY_DISCOUNT_PERCENT = "discount_percent";
    public static String KEY_DISCOUNT_AMOUNT = "discount_amount";
    public static String KEY_ROW_TOTAL = "row_total";
    public static String KEY_PRODUCT_OPTIONS = "product_options";
    public static String KEY_BASE_AMOUNT_REFUNDED = "base_amount_refunded";
    public static String KEY_AMOUNT_REFUNDED = "amount_refunded";
    public static String KEY_FREE_SHIPPING = "free_shipping";
    public static String KEY_APPLIED_RULE_IDS = "applied_rule_ids";
    public static String KEY_IMAGEID = "imageid";
    public static String KEY_PRODUCT_IMAGEID = "productImageId";
    public static String KEY_INCREMENT_ID = "increment_id";
    public static String KEY_IS_CUSTOMER_NOTIFIED = "notified";
    public static String KEY_COMMENT = "comments";









    /**
     * orderId holds the value stored under the same "order_id" key string that SalesOrder uses for
     * its order_id field.
     */
    public String itemId;
    public String orderId;
    public String productId;
    public String createdAt;
    public String updatedAt;
    public String name;
    public String sku;
    public String cost;
    public String price;
    public String basePrice;
    public String originalPrice;
    public String baseOriginalPrice;
    /**
     * All quantity fields are strings and stay null until set, so a caller must check for null
     * before parsing.
     */
    public String qtyOrdered;
    public String weight;
    public String productType;
    public String isQtyDecimal;
    public String noDiscount;
    public String qtyCanceled;
    public String qtyInvoiced;
    public String qtyRefunded;
    public String qtyShipped;
    public String baseDiscountAmount;
    public String baseRowTotal;
    public String discountPercent;
    public String discountAmount;
    /**
     * rowTotal and baseRowTotal are stored values, not computed from price and quantity here, so
     * nothing in this class keeps them consistent with those fields.
     */
    public String rowTotal;
    public String productOptions;
    public String baseAmountRefunded;
    public String amountRefunded;
    public String freeShipping;
    public String appliedRuleIds;
    public String imageid;
    public String status;
    public String productImageId;
    public String incrementId;
    /**
     * notified and comments correspond to KEY_IS_CUSTOMER_NOTIFIED and KEY_COMMENT.
     */
    public String notified;
    public String comments;


}
