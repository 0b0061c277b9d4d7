/*
 * Shows an order form for the variants of one product and saves the user's choices as order rows.
 * populateData fills productDetails with OrderItem rows, and MyAdapter draws each row with a
 * quantity field and a custom-value field. The text watchers on those fields rebuild PriceItem
 * entries in the shared selectedItems table, keyed by product name plus the two column texts.
 * onOrder writes each remaining selectedItems entry to the order table and opens the next order
 * screen. When the popup flow is on, onOrder first calls showPopup, whose OK button calls onOrder
 * again. A configurable product with no stored options starts RetrieveAssosciatedSku, which stores
 * the options and then reruns populateData.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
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
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.OrderItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.InputFilters;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * populateData, the adapter's watchers and onOrder share the activity state held in the fields
 * below. The adapter reads productDetails and productItem directly, so populateData must run
 * before the list is attached.
 */
public class DiscountPriceActivity extends BaseActivity {
    MyAdapter adapter;
    ListView listView;
    /**
     * Holds one OrderItem per list row. getCount and getItem index into this list, and the
     * quantity watcher writes its edited item back at the row's position.
     */
    ArrayList<OrderItem> productDetails;
    /**
     * Holds the pending order lines, keyed by product name + first column text + second column
     * text, where an empty column adds "NA". For example, product "Shirt" with columns "M" and
     * empty gives "ShirtMNA". Each writer removes the key before putting it again, so one
     * PriceItem per row key remains, and onOrder saves whatever is left.
     */
    Hashtable<String, PriceItem> selectedItems;
    PriceItem priceitem;
    ArrayList<PriceItem> priceitemarray = null;
    /**
     * This is the product from the "item" extra. In quick-cart mode populateData replaces it with
     * the last product it reads from the database, and getView, getStandardItem and onOrder then
     * use that object.
     */
    ProductItem productItem;

    TextView txtTitleFirstColumn, txtTitleSecondColumn;

    final Context context = this;
    /**
     * Holds the quantity text from the popup, set on each non-empty edit and again on OK. While
     * the popup flow is active, onOrder copies it into every PriceItem. It stays null until the
     * popup has been used.
     */
    String popupQty;
    String price = null;
    /**
     * getStandardItem leaves this set to the product name plus both value labels of the item it
     * built.
     */
    String standardkey = null;
    PriceItem standardpriceitem;

    boolean isDisplayPopup; // This flag is used to identify it is already dialog is showing or not

    boolean firstcolumn, secondcolumn;

    int inputposition;
    String newCustomValue;
    /**
     * Set before the first RetrieveAssosciatedSku run. When onPostExecute calls populateData again
     * and storage still has no associated rows, this flag stops a second task from starting.
     */
    private boolean associatedSkuRequested;


    private static final String TAG = "DiscountPriceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_price_activity);

        Log.d (TAG,"onOrder oncreate productItem  " );

        // Read before populateData, because the non-quick-cart path needs productItem.type and
        // productId, and the title below needs productItem.name.
        productItem = (ProductItem) getIntent().getSerializableExtra("item");

        Log.d (TAG,"onOrder oncreate productItem " +  productItem);

        // populateData runs before the adapter exists. In quick-cart mode it may call finish() on
        // an empty selected-order table, but the rest of onCreate still runs to the end.
        populateData();

        TextView productName = (TextView) findViewById(R.id.txtProductName);
        productName.setText(productItem.name);

        txtTitleFirstColumn = (TextView) findViewById(R.id.titleCol1);
        txtTitleSecondColumn = (TextView) findViewById(R.id.titleCol2);


        // Shows the stock column header only under the same flag that makes each row's txtStk
        // visible in getView.
        if (Constant.ENABLE_STOCK_DISPLAY) {
            TextView txtTitleStk = (TextView) findViewById(R.id.titleStk);
            txtTitleStk.setVisibility(View.VISIBLE);
        }

        // The adapter is attached after productDetails is filled. Later refills come only from
        // RetrieveAssosciatedSku.onPostExecute, which calls notifyDataSetChanged.
        adapter = new MyAdapter();
        listView = (ListView) findViewById(R.id.container);
        listView.setAdapter(adapter);

        Log.d (TAG,"productItem.type "+productItem.type);

        // Hides the price header for a configurable product whose base price is 0. populateData
        // gives the variants of such a product the price "0", so a price column would show nothing
        // useful.
        if(productItem.type!=null && productItem.type.equals("configurable") && productItem.price==0) {
            TextView labelPrice = (TextView) findViewById(R.id.titlePrice);
            labelPrice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared on every start, so after the activity returns to the foreground onOrder asks for
        // the popup quantity again instead of using the previous one.
        isDisplayPopup = false;

        Log.d (TAG,"onOrder oncreate productItem  onStart==== " );

    }


    /**
     * Rebuilds productDetails and empties selectedItems, taking one of two routes. With quick cart
     * on, it walks every pid in the selected-order table and adds one OrderItem per product found;
     * a missing or empty table finishes the activity. Otherwise a configurable productItem gets
     * one OrderItem per distinct associated product id, with attribute slots 1 and 2 filled from
     * that product's first two option rows. A product that is not configurable gets no rows on
     * that route.
     */
    public void populateData() {

        productDetails = new ArrayList<OrderItem>();
        selectedItems = new Hashtable<String, PriceItem>();
        if (Constant.ENABLE_ORDER_QUICK_CART){
            Cursor c = context.getContentResolver().query(Constant.ORDER_SELECTED_URI, null, null, null, null);



            if(c!=null && c.getCount()>0){
                while(c.moveToNext()){


                    String productId = c.getString(c.getColumnIndex("pid"));

                    // loadInBackground is called directly instead of through a LoaderManager, so
                    // the query runs synchronously on the calling thread.
                    Cursor QueryCursor = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productId}, Constant.getProductSortingOrder()).loadInBackground();

                    if (QueryCursor!=null && QueryCursor.getCount() > 0){
                        // If several product rows share the pid, each one overwrites productItem,
                        // and only the last feeds the OrderItem built below.
                        while (QueryCursor.moveToNext()) {
                            productItem = new ProductItem();
                            productItem.productId = QueryCursor.getString(QueryCursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            productItem.name = QueryCursor.getString(QueryCursor.getColumnIndex(ProductItem.KEY_NAME));
                            productItem.type = QueryCursor.getString(QueryCursor.getColumnIndex(ProductItem.KEY_TYPE));
                            productItem.imageId = QueryCursor.getString(QueryCursor.getColumnIndex(ProductItem.KEY_IMAGE));
                            productItem.price = QueryCursor.getDouble(QueryCursor.getColumnIndex(ProductItem.KEY_PRICE));
                            productItem.qty = QueryCursor.getInt(QueryCursor.getColumnIndex(ProductItem.KEY_QTY));
                            productItem.sku = QueryCursor.getString(QueryCursor.getColumnIndex(ProductItem.KEY_SKU));

                            Log.d (TAG,"order productItem.sku  populatedata  " + productItem.sku);
                            Log.d (TAG,"order productItem.price populatedata  " + productItem.price);
                            Log.d (TAG,"order productItem.qty populatedata  " + productItem.qty);
                            Log.d (TAG,"order productItem.name populatedata  " + productItem.name);

                        }


                        // Only one OrderItem is made per product here. For a configurable product
                        // every associated product writes into this same object, so later
                        // associated products overwrite the attribute slots, price, qty and
                        // associated id set by earlier ones.
                        OrderItem orderItem = new OrderItem();

                        if(productItem.type!=null && productItem.type.equals("configurable")) {

                            Cursor cinfo = null;

                            try {
                                cinfo = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_CONFIG_PROD_ID+"=?", new String[]{productItem.productId}, AssociatedItem.KEY_ASSOCIATED_PROD_ID+" ASC");

                            } catch(Exception e) {
                            }

                            if(cinfo!=null && cinfo.getCount()>0) {
                                Log.d (TAG, "populatedata infoTask db count " + cinfo.getCount());
                                ArrayList<AssociatedItem> infoItem = new ArrayList<AssociatedItem>();
                                // Builds the distinct associated ids in first-seen order, which is
                                // ascending because of the query's sort. The contains check drops
                                // duplicates, since the options table holds one row per option of
                                // each associated product.
                                ArrayList<String> associatedProductList = new ArrayList<String>();
                                while(cinfo.moveToNext()) {
                                    String associatedProductId = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                                    if(!associatedProductList.contains(associatedProductId)) {
                                        associatedProductList.add(associatedProductId);
                                    }
                                }

                                if(associatedProductList!=null && associatedProductList.size() > 0) {

                                    for(int j=0; j<associatedProductList.size(); j++) {
                                        String associatedProductId = associatedProductList.get(j);

                                        if(associatedProductId!=null) {
                                            // The second query, by associated id and sorted by
                                            // index, returns option rows in slot order. Row 0
                                            // fills attribute slot 1, row 1 fills slot 2, and
                                            // later rows only update price and qty.
                                            Cursor productInfo = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID+"=?", new String[]{associatedProductId  }, AssociatedItem.KEY_INDEX+" ASC");

                                            if(productInfo!=null && productInfo.getCount()>0) {
                                                Log.d (TAG, "orderItem productInfo.getCount() " + productInfo.getCount());
                                                int i = 0;
                                                String price = null;
                                                String qty = null;
                                                while(productInfo.moveToNext()) {
                                                    String attrid  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                                                    String attrcodeLabel  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                                                    String attrcode  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
                                                    String value  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
                                                    String valueLabel  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                                    price  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_PRICE));
                                                    qty  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_QTY));

                                                    if(i==0) {
                                                        Log.d (TAG, "orderItem i == 0 " + valueLabel);
                                                        orderItem.setAttr1_id(attrid);
                                                        orderItem.setAttr1_code_label(attrcodeLabel);
                                                        orderItem.setAttr1_code(attrcode);
                                                        orderItem.setAttr1_value(value);
                                                        orderItem.setAttr1_value_label(valueLabel);

                                                    } else if(i==1){
                                                        Log.d (TAG, "orderItem i == 1 " + valueLabel);
                                                        orderItem.setAttr2_id(attrid);
                                                        orderItem.setAttr2_code_label(attrcodeLabel);
                                                        orderItem.setAttr2_code(attrcode);
                                                        orderItem.setAttr2_value(value);
                                                        orderItem.setAttr2_value_label(valueLabel);

                                                    }

                                                    i++;

                                                }
                                                // price and qty keep the values of the last option
                                                // row read. A configurable product whose own price
                                                // is 0 gets "0" whatever the option says. For
                                                // example, base 0 and option "250" give "0", and
                                                // base 199 gives "250".
                                                if(price!=null) {
                                                    if(productItem.type!=null && productItem.type.equals("configurable")) {
                                                        if(productItem.price==0) {
                                                            orderItem.setPrice("0");
                                                        } else {
                                                            orderItem.setPrice(price);
                                                        }
                                                    } else {
                                                        orderItem.setPrice(price);
                                                    }

                                                }
                                                if(qty!=null) {
                                                    orderItem.setQty(qty);
                                                }
                                            }
                                            if (productInfo != null) {
                                                productInfo.close();
                                            }



                                            if(associatedProductId!=null) {
                                                orderItem.setAssociatedProductid(associatedProductId);
                                            }

                                        }
                                    }
                                }

                            }
                            if (cinfo != null) {
                                cinfo.close();
                            }


                        }

                        if (orderItem.getPrice()==null){
                            if (productItem.price>0){
                                orderItem.setPrice(productItem.price+"");
                            }

                        }

                        // Product-level fields are copied after the option loop. Price and qty
                        // here come from productItem's own columns through string concatenation,
                        // so 199.0 becomes "199.0" and qty 5 becomes "5".
                        orderItem.setSku(productItem.sku);
                        orderItem.setProductid(productItem.productId);
                        orderItem.setProductName(productItem.name);
                        orderItem.setImageId(productItem.imageId);
                        orderItem.setPrice(productItem.price+"");
                        orderItem.setQty(productItem.qty+"");

                        Log.d (TAG," order productItem.price "+ productItem.price);
                        Log.d (TAG," order productItem.sku "+ orderItem.getSku());
                        Log.d (TAG," order productItem.getQty "+ orderItem.getQty());

                        if(orderItem!=null) {
                            productDetails.add(orderItem);
                        }
                    }
                    if (QueryCursor != null) {
                        QueryCursor.close();
                    }



                }

            }else{
                // With no selected-order rows there is nothing to list, so the screen closes and
                // productDetails stays empty.
                finish();
            }
            if (c != null) {
                c.close();
            }
        }else{
            OrderItem orderItem = new OrderItem();
            if(productItem.type!=null && productItem.type.equals("configurable")) {

                Log.d (TAG," "+ " onOrder populatedata configurable configurable");
                Log.d (TAG," "+ " onOrder populatedata productItem.type " + productItem.type);

                Cursor cinfo = null;

                try {
                    // Fetches the associated options that belong to this configurable product,
                    // ordered by associated product id.
                    cinfo = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_CONFIG_PROD_ID+"=?", new String[]{productItem.productId}, AssociatedItem.KEY_ASSOCIATED_PROD_ID+" ASC");

                } catch(Exception e) {
                    Log.d (TAG, "populatedata exception " + e.getMessage());
                    // A failed query leaves cinfo null. That falls through to the fetch branch
                    // below, the same as an empty result.
                    cinfo = null;
                }

                Log.d (TAG,"populatedata cinfo "+ cinfo);
                Log.d (TAG, "populatedata cinfo.getCount() " + (cinfo != null ? cinfo.getCount() : 0));
                Log.d (TAG, "populatedata productItem.productId " + productItem.productId);
                Log.d (TAG, "populatedata AssociatedItem.KEY_CONFIG_PROD_ID " + AssociatedItem.KEY_CONFIG_PROD_ID);

                if(cinfo!=null && cinfo.getCount()>0) {
                    Log.d (TAG, "populatedata infoTask db count " + cinfo.getCount());
                    ArrayList<AssociatedItem> infoItem = new ArrayList<AssociatedItem>();
                    // Works the same way as the quick-cart route: distinct associated ids in
                    // first-seen order.
                    ArrayList<String> associatedProductList = new ArrayList<String>();
                    while(cinfo.moveToNext()) {
                        String associatedProductId = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                        Log.d (TAG, "populatedata infoTask associatedProductId " + associatedProductId);
                        if(!associatedProductList.contains(associatedProductId)) {
                            associatedProductList.add(associatedProductId);
                        }
                    }
                    Log.d (TAG, "populatedata infoTask associatedProductList.size() " + associatedProductList.size());

                    if(associatedProductList!=null && associatedProductList.size() > 0) {
                        Log.d (TAG, "populatedata infoTask associatedProductList.size() inside " + associatedProductList.size());

                        for(int j=0; j<associatedProductList.size(); j++) {
                            Log.d (TAG, "populatedata infoTask associatedProductList.get(j) inside for " + associatedProductList.get(j));
                            String associatedProductId = associatedProductList.get(j);
                            Log.d (TAG, "populatedata infoTask associatedProductId get(j)" + associatedProductId);
                            if(associatedProductId!=null) {
                                Cursor productInfo = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID+"=?", new String[]{associatedProductId  }, AssociatedItem.KEY_INDEX+" ASC");

                                if(productInfo!=null && productInfo.getCount()>0) {
                                    Log.d (TAG, "populatedata infoTask orderItem productInfo.getCount() " + productInfo.getCount());
                                    // Unlike the quick-cart route, each associated product gets
                                    // its own OrderItem, which gives one list row per variant.
                                    OrderItem orderItem1 = new OrderItem();
                                    int i = 0;
                                    String price = null;
                                    String qty = null;
                                    while(productInfo.moveToNext()) {
                                        String attrid  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                                        Log.d (TAG, "orderItem i attrid " + attrid);
                                        String attrcodeLabel  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                                        Log.d (TAG, "orderItem i attrcodeLabel " + attrcodeLabel);
                                        String attrcode  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
                                        Log.d (TAG, "orderItem i acode " + attrcode);

                                        String value  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
                                        Log.d (TAG, "orderItem i value " + value);

                                        String valueLabel  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                        Log.d (TAG, "orderItem i valueLabel " + valueLabel);

                                        price  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_PRICE));
                                        Log.d (TAG, "orderItem i price " + price);

                                        qty  = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_QTY));
                                        Log.d (TAG, "orderItem i qty " + qty);

                                        // The first option row of the variant fills the slot 1
                                        // fields shown in txtCol1, and the second fills the slot 2
                                        // fields shown in txtCol2.
                                        if(i==0) {
                                            Log.d (TAG, "orderItem i == 0 " + valueLabel);
                                            orderItem1.setAttr1_id(attrid);
                                            Log.d (TAG, "orderItem i == 0 orderItem.getAttr1_id() " + orderItem1.getAttr1_id());
                                            orderItem1.setAttr1_code_label(attrcodeLabel);
                                            Log.d (TAG, "orderItem i == 0 orderItem.getAttr1_code_label() " + orderItem1.getAttr1_code_label());
                                            orderItem1.setAttr1_code(attrcode);
                                            Log.d (TAG, "orderItem i == 0 orderItem.getAttr1_code() " + orderItem1.getAttr1_code());
                                            orderItem1.setAttr1_value(value);
                                            Log.d (TAG, "orderItem i == 0 orderItem.getAttr1_value() " + orderItem1.getAttr1_value());
                                            orderItem1.setAttr1_value_label(valueLabel);
                                            Log.d (TAG, "orderItem i == 0 orderItem.getAttr1_value_label() " + orderItem1.getAttr1_value_label());

                                        } else if(i==1){
                                            Log.d (TAG, "orderItem i == 1 " + valueLabel);
                                            orderItem1.setAttr2_id(attrid);
                                            Log.d (TAG, "orderItem i == 1 orderItem.getAttr2_id()" + orderItem1.getAttr2_id());
                                            orderItem1.setAttr2_code_label(attrcodeLabel);
                                            Log.d (TAG, "orderItem i == 1 orderItem.getAttr2_code_label() " + orderItem1.getAttr2_code_label());
                                            orderItem1.setAttr2_code(attrcode);
                                            Log.d (TAG, "orderItem i == 1 orderItem.getAttr2_code() " + orderItem1.getAttr2_code());
                                            orderItem1.setAttr2_value(value);
                                            Log.d (TAG, "orderItem i == 1 orderItem.getAttr2_value() " + orderItem1.getAttr2_value());
                                            orderItem1.setAttr2_value_label(valueLabel);
                                            Log.d (TAG, "orderItem i == 1 orderItem.getAttr2_value_label() " + orderItem1.getAttr2_value_label());

                                        }

                                        i++;

                                    }
                                    // Uses the same price rule as the quick-cart route: a
                                    // configurable parent priced 0 forces "0", and otherwise the
                                    // last option row's price is used. qty also comes from the
                                    // last option row.
                                    if(price!=null) {
                                        if(productItem.type!=null && productItem.type.equals("configurable")) {
                                            if(productItem.price==0) {
                                                orderItem1.setPrice("0");
                                            } else {
                                                orderItem1.setPrice(price);
                                            }
                                        } else {
                                            orderItem1.setPrice(price);
                                        }

                                    }
                                    if(qty!=null) {
                                        orderItem1.setQty(qty);
                                    }


                                    if(associatedProductId!=null) {
                                        orderItem1.setAssociatedProductid(associatedProductId);
                                    }

                                    // Image, name and product id come from the parent product, so
                                    // every variant row shares them. getView and its watchers use
                                    // this product id as the pid for the selected-order table.
                                    orderItem1.setImageId(productItem.imageId);
                                    Log.d (TAG,"Order item getProductid on populatedata imageId  " + productItem.imageId);
                                    orderItem1.setProductName(productItem.name);
                                    orderItem1.setProductid(productItem.productId);
                                    Log.d (TAG,"Order item getProductid on populatedata " + productItem.productId);

                                    Log.d (TAG,"Order item getProductsku on populatedata " + productItem.sku);

                                    Log.d (TAG,"Order item getProductid on populatedata getAttr1_value_label "+orderItem1.getAttr1_value_label());



                                    if(orderItem1!=null) {
                                        productDetails.add(orderItem1);
                                    }
                                    Log.d (TAG,"Order test  productDetails.size "+productDetails.size());
                                }
                                if (productInfo != null) {
                                    productInfo.close();
                                }
                            }
                        }
                    }

                } else if (!associatedSkuRequested) {
                    // No associated options stored yet: load them once, then populate again
                    associatedSkuRequested = true;
                    // execute returns at once, so the list stays empty until onPostExecute refills
                    // productDetails and notifies the adapter.
                    new RetrieveAssosciatedSku(productItem.productId).execute();
                }
                if (cinfo != null) {
                    cinfo.close();
                }

            }



        }


    }



    /**
     * Draws the productDetails rows and connects each row's two EditTexts to the selectedItems
     * entries. It also sets the activity's column headers from whichever row was bound last.
     */
    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater = DiscountPriceActivity.this.getLayoutInflater();
        public ImageLoader imageLoader;

        public MyAdapter() {
            super();
            // One ImageLoader is created per adapter and shared by every row's DisplayImage call.
            imageLoader = new ImageLoader(DiscountPriceActivity.this);
        }

        /**
         * Holds a per-row copy of the bound item's price, attribute ids and product id, which the
         * row's watchers read. A new Holder is made on every getView call.
         */
        class Holder {
            public String Id; //variable to store product Id needed
            public ImageView img;
            public TextView txtCol1;
            public TextView txtCol2;
            public TextView txtStk;
            public TextView txtPrice;

            public EditText edtcustomValue;

            public TextView txtName;
            public EditText sprQTY;
            /**
             * Holds the last accepted quantity text. It stays null until the quantity field gets a
             * number at or above the minimum.
             */
            public String qty;
            /**
             * Holds the item's price at bind time. The watchers treat it as the unit price even
             * after they change item's price.
             */
            public String price;
            public String attrId1;
            public String valueLabel1;
            public String valueId1;
            public String attrId2;
            public String valueId2;
            public String customEditvalue;

            int position;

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
            // Rows have no stable ids, so every position reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();

            // A fresh row is inflated on every call and the passed convertView is ignored. Each
            // bind therefore attaches its watchers to new fields, and no watcher is left over from
            // an earlier binding.
            convertView = inflater.inflate(R.layout.discount_price_activity_items, null);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.txtCol1 = (TextView) convertView.findViewById(R.id.txtCol1);
            holder.txtCol2 = (TextView) convertView.findViewById(R.id.txtCol2);
            holder.sprQTY = (EditText) convertView.findViewById(R.id.sprQTY);
            holder.txtStk = (TextView) convertView.findViewById(R.id.txtStk);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.edtcustomValue = (EditText) convertView.findViewById(R.id.edtcustomValue);



            if (Constant.ENABLE_STOCK_DISPLAY) {
                holder.txtStk.setVisibility(View.VISIBLE);
            }
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);

            if(productItem.type!=null && productItem.type.equals("configurable")) {
                double genericPrice = productItem.price;
            }

            final OrderItem item = getItem(position);

            // A first value label of "Standard", or none at all, hides the image, both columns,
            // the quantity field, the name and the custom-value field. The price stays visible,
            // and so does the stock when stock display is on. The next check shows txtCol2 again
            // when a second label exists.
            if(item.getAttr1_value_label()!=null && !item.getAttr1_value_label().equals("Standard")) {
                holder.txtCol1.setText(item.getAttr1_value_label());
                Log.d ("Order","Order col 1 setting " + item.getAttr1_value_label());

            } else {
                holder.txtCol1.setText(item.getAttr1_value_label());
                Log.d ("Order","Order test  col 1 setting text " + holder.txtCol1.getText().toString() + "  getAttr1_value_label " + item.getAttr1_value_label());
                holder.txtCol1.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                holder.txtCol2.setVisibility(View.GONE);
                holder.sprQTY.setVisibility(View.GONE);
                holder.txtName.setVisibility(View.GONE);
                holder.edtcustomValue.setVisibility(View.GONE);
            }

            if(item.getAttr2_value_label()!=null) {
                holder.txtCol2.setVisibility(View.VISIBLE);
                holder.txtCol2.setText(item.getAttr2_value_label());
            } else {
                holder.txtCol2.setVisibility(View.GONE);
            }


            // Cuts the price text to five characters, so "1234.56" shows "1234.". getPrice must be
            // non-null for this length check.
            if(item.getPrice().length()>5){
                holder.txtPrice.setText(String.valueOf(item.getPrice()).substring(0,5));
            }else{
                holder.txtPrice.setText(String.valueOf(item.getPrice()));
            }

            holder.txtStk.setText(item.getQty());
            Log.d ("Order","Order stock quantity " + item.getQty());

            // Copies the bound item's values into the holder so the watchers below can read them
            // without going back to productDetails.
            holder.price = item.getPrice();
            holder.attrId1 = item.getAttr1_id();
            holder.valueId1 = item.getAttr1_value();
            holder.attrId2 = item.getAttr2_id();
            holder.valueId2 = item.getAttr2_value();
            holder.Id = item.getProductid();
            holder.position = position;


            // With stock checking on, this passes the minimum quantity and the row's stock, parsed
            // as an int, to an InputFilters filter on the quantity field. The stock text must be a
            // whole number for parseInt.
            if(item.getQty()!=null && Constant.ENABLE_STOCK_QTY_CHECK) {
                holder.sprQTY.setFilters(new InputFilter[]{ new InputFilters(DiscountPriceActivity.this, Constant.MINIMUM_QTY_ALLOWED, Integer.parseInt(item.getQty())) });
            }


            imageLoader.DisplayImage(item.getImageId(), holder.img);
            Log.d (TAG,"imageLoader.DisplayImage(productItem.imageId, holder.img)" + productItem.imageId);

            // The column headers belong to the activity, not the row, so every bind sets them from
            // its own item. The last row bound decides what the headers show.
            if((txtTitleFirstColumn)!=null && item.getAttr1_code_label()!=null) {
                txtTitleFirstColumn.setText(item.getAttr1_code_label());
                txtTitleFirstColumn.setVisibility(View.VISIBLE);
                Log.d (TAG,"txtTitleFirstColumn"+ item.getAttr1_code_label());
            } else{
                txtTitleFirstColumn.setVisibility(View.GONE);
                Log.d (TAG,"txtTitleFirstColumn"+ item.getAttr1_code_label());
            }
            if((txtTitleSecondColumn)!=null && item.getAttr2_code_label()!=null) {
                txtTitleSecondColumn.setText(item.getAttr2_code_label());
                txtTitleSecondColumn.setVisibility(View.VISIBLE);
                Log.d (TAG,"txtTitleSecondColumn " + txtTitleSecondColumn.getVisibility());
            }else{
                txtTitleSecondColumn.setVisibility(View.GONE);
                Log.d (TAG,"txtTitleSecondColumn gone" + txtTitleSecondColumn.getVisibility());
            }

            if((holder.txtName)!=null && item.getProductName()!=null) {
                holder.txtName.setText(item.getProductName());
                Log.d (TAG,"txtName"+ item.getProductName());
            }

            Log.d (TAG," order qty item.getProductid() " + item.getProductid());


            // In quick-cart mode, a positive quantity already stored for this pid goes into the
            // field, while zero or negative values leave it empty. This runs before the text
            // watchers are attached, so filling the field here does not fire them.
            if(Constant.ENABLE_ORDER_QUICK_CART) {
                Cursor c  = getContentResolver().query(Constant.ORDER_SELECTED_URI, new String[]{PriceItem.KEY_QTY},"pid =? ", new String[]{item.getProductid()}, null);

                Log.d(TAG, "DiscountPriceActivityorder qty count c" + c.getCount());

                if (c!= null  && c.getCount() > 0){
                    while (c.moveToNext()) {
                        String s = c.getString(c.getColumnIndex(PriceItem.KEY_QTY));

                        Log.d (TAG," order qty updated "+s);

                        if (s!=null) {
                            int i = Integer.parseInt(s.toString());
                            Log.d (TAG," order qty updated i" + i);

                           if (i!=0) {
                               if (i>0){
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
            if (holder.sprQTY.getText()!=null) {
                Log.d (TAG," order qty beta holder.sprQTY.getText() length "+  holder.sprQTY.getText().length());

            }

            // Sets the quantity text in this order of preference: first a quantity typed earlier
            // for this item, kept on the OrderItem across rebinds; then the stored quick-cart
            // quantity; then CART_DEFAULT_QTY when it and the minimum are both positive.
            if (item!=null && item.getEnteredQty() !=null){
                Log.d(TAG, " order qty beta item.getEnteredQty() inside else " + item.getEnteredQty());
               holder.sprQTY.setText(String.valueOf(item.getEnteredQty()));
            }
            else if(holder.sprQTY.getText() == null || holder.sprQTY.getText().length() == 0) {
                if (Constant.CART_DEFAULT_QTY > 0 && Constant.MINIMUM_QTY_ALLOWED > 0) {
                    holder.sprQTY.setText(String.valueOf(Constant.CART_DEFAULT_QTY));
                    Log.d(TAG, " order qty holder.sprQTY.getText() inside " + holder.sprQTY.getText().toString());
                }
           }

            if (item.getCustomPriceValue()!=null){

                Log.d (TAG," order cpl item.getCustomPriceValue top " + item.getCustomPriceValue());
                holder.edtcustomValue.setText(item.getCustomPriceValue());
            }else{
                Log.d (TAG," order cpl item.getCustomPriceValue top null ===");
            }

            // With a positive default quantity, every bound row is entered in selectedItems at
            // once, so onOrder submits rows the user never touched.
            if (Constant.CART_DEFAULT_QTY > 0 ) {

                String col1 = holder.txtCol1.getText().toString();

                Log.d(TAG,"Order item size  "+ col1);
                if (col1 == null || col1.equals("")) {
                    col1 = "NA";
                }
                String col2 = holder.txtCol2.getText().toString();
                if (col2 == null || col2.equals("")) {
                    col2 = "NA";
                }


                // Built the same way as in both watchers, so the bind, the quantity edits and the
                // custom-value edits all replace the same selectedItems entry. For example,
                // "Shirt" + "M" + "NA" gives "ShirtMNA".
                String key = item.getProductName() + col1 + col2;
                Log.d(TAG, "order test key " + key);
                Log.d(TAG, "order test item.getCustomValue() " + item.getCustomPriceValue() );

                // A custom price value takes precedence over a plain custom value when refilling
                // the custom field.
                if(item.getCustomPriceValue()!=null && item.getCustomPriceValue().toString().length()>0) {
                    holder.edtcustomValue.setText(item.getCustomPriceValue());
                } else if(item.getCustomValue()!=null && item.getCustomValue().toString().length()>0) {
                    holder.edtcustomValue.setText(item.getCustomValue());
                }

                if (selectedItems.containsKey(key)) {
                    selectedItems.remove(key);

                }

                // Built from the current field texts, so the quantity recorded is the default,
                // stored or restored one set above.
                PriceItem priceItem = new PriceItem(holder.price, holder.sprQTY.getText().toString(), key, holder.attrId1, holder.valueId1, holder.attrId2, holder.valueId2, item.getQty(), null);

                priceItem.setTotal(item.getTotal());
                priceItem.setImageId(item.getImageId());
                priceItem.setProductID(item.getProductid());
                priceItem.setCustomPriceValue(item.getCustomPriceValue());
                // Takes the custom value from the field, which at this point holds whatever the
                // lines above put there.
                priceItem.setCustomValue(holder.edtcustomValue.getText().toString());
                Log.d (TAG,"Order item  IN ADAPTER  edtcustomValue.getText().toString() " + holder.edtcustomValue.getText().toString());

                priceItem.setProductName(item.getProductName());
                Log.d(TAG, "Order item col2  " + col2);
                Log.d(TAG, "Order item key " + key);

                if (holder.price != null) {
                    priceItem.setUnitprice(holder.price);
                }


                Log.d (TAG,"Order item  IN ADAPTER  (selectedItems.containsKey(key)) " + (selectedItems.containsKey(key)));
                if (selectedItems.containsKey(key)) {
                    selectedItems.remove(key);
                    Log.d (TAG,"Order test selected selectedItems size "+selectedItems.size());

                }

                selectedItems.put(key, priceItem);
                Log.d (TAG,"Order test selected size  "+ selectedItems.size());

            }

            // A stored total, cut to five characters, takes precedence over the price in the price
            // view. With no total, the item's price is shown again in full, without the
            // five-character cut used earlier.
            try {

                if (item.getTotal()!= null && item.getTotal().length() >0) {
                    if (item.getTotal().length() > 5) {
                        holder.txtPrice.setText(item.getTotal().substring(0, 5));

                    } else {
                        holder.txtPrice.setText(item.getTotal());
                    }
                }else{
                    holder.txtPrice.setText(item.getPrice());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

              holder.sprQTY.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each edit of the quantity recomputes the row's price and its selectedItems entry. A
            // number at or above MINIMUM_QTY_ALLOWED is accepted. Any other value, including an
            // empty field, shows an error and drops the row from selectedItems when a default
            // quantity is in use. In quick-cart mode a number below the minimum also deletes the
            // stored row.
            holder.sprQTY.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String col1 = holder.txtCol1.getText().toString();
                    if (col1 == null || col1.equals("")) {
                        col1 = "NA";
                    }
                    String col2 = holder.txtCol2.getText().toString();
                    if (col2 == null || col2.equals("")) {
                        col2 = "NA";
                    }
                    // Recomputed from the current column texts, which match the ones used for the
                    // key at bind time.
                    String key = item.getProductName()+ col1 + col2;
                    if (s.length() != 0 && Integer.parseInt(s.toString())>=Constant.MINIMUM_QTY_ALLOWED){

                        long enteredQty = Integer.parseInt(s.toString());

                        String cPrice = null;
                        if(holder.price!=null) {

                            // The line total is the quantity times the positive custom value, so
                            // quantity 3 and custom value "12.5" give "37.5". Without a positive
                            // custom value the price and total become "0.0". When the row has no
                            // unit price neither is touched and cPrice stays null.
                            if(item.getCustomValue()!=null && item.getCustomValue().length()>0 && Double.parseDouble(item.getCustomValue())>0) {
                                cPrice = String.valueOf(enteredQty*Double.parseDouble(item.getCustomValue()));
                                item.setPrice(cPrice);
                                holder.txtPrice.setText(cPrice);

                            } else {
                                cPrice = "0.0";
                                item.setPrice("0.0");
                                holder.txtPrice.setText("0.0");

                            }

                            item.setTotal(cPrice);

                        }


                        holder.qty = s.toString();
                        // Stores the accepted text on the OrderItem so the next bind restores it
                        // instead of the default.
                        item.setEnteredQty(holder.qty);

                        productDetails.set(position, item);

                        try {
                            int newqty = Integer.parseInt(s.toString());
                            Log.d (TAG," order qty newqty "+ newqty);
                            ContentValues values = new ContentValues();
                            Log.d(TAG, "DiscountPriceActivityorder qty entered " + newqty);
                            values.put(PriceItem.KEY_QTY,newqty);
                            Log.d (TAG," order qty item.getProductid() holder.Id " + holder.Id);
                            // Runs whatever the quick-cart flag is set to. It updates an existing
                            // selected-order row for this pid to a positive quantity and never
                            // inserts one. Any exception, including one from a null cursor, is
                            // caught so typing carries on.
                            Cursor c  = getContentResolver().query(Constant.ORDER_SELECTED_URI, new String[]{"pid"},"pid =? ", new String[]{holder.Id}, null);
                            Log.d(TAG, "DiscountPriceActivityorder  count" + c.getCount());
                            if (c != null  && c.getCount() > 0){
                                Log.d (TAG," order qty holder.Id " + holder.Id);

                                if (newqty > 0){
                                    getContentResolver().update(Constant.ORDER_SELECTED_URI, values, "pid =? ", new String[]{holder.Id});

                                    Cursor c1 = getContentResolver().query(Constant.ORDER_SELECTED_URI, new String[]{PriceItem.KEY_QTY}, "pid =? ", new String[]{holder.Id}, null);
                                    Log.d(TAG, "DiscountPriceActivityorder  count c" + c1.getCount());
                                    c1.close();
                                }


                            }
                            if (c != null) {
                                c.close();
                            }


                        }catch (Exception e){
                        }

                        Log.d(TAG, " Order key OnText" + key);
                        if (selectedItems.containsKey(key)) {
                            selectedItems.remove(key);
                        }
                        Log.d (TAG," Order holder.attrId1 OnText "+ holder.qty);
                        Log.d(TAG,"OrderCheck holder.stock OnText  " +item.getQty());
                        // The new entry carries cPrice, which is null when the row has no unit
                        // price, together with the accepted quantity.
                        PriceItem priceItem = new PriceItem(cPrice, String.valueOf(enteredQty), key, holder.attrId1, holder.valueId1, holder.attrId2, holder.valueId2, item.getQty(),null);

                        priceItem.setTotal(item.getTotal());
                        priceItem.setImageId(item.getImageId());
                        priceItem.setProductID(item.getProductid());

                        priceItem.setProductName(item.getProductName());
                        priceItem.setUnitprice(holder.price);
                        // When a positive custom value exists, the entry also gets that value and
                        // its quantity-times-value total. For example, 3 × "12.5" gives "37.5".
                        if(item.getCustomValue()!=null && item.getCustomValue().length()>0 && Double.parseDouble(item.getCustomValue())>0) {
                            String cPrice2 = String.valueOf(enteredQty*Double.parseDouble(item.getCustomValue()));
                            priceItem.setCustomValue(item.getCustomValue());
                            priceItem.setCustomPriceValue(cPrice2);
                        }

                        selectedItems.put(key, priceItem);
                        Log.d(TAG,"Order item itemsku OnText  " + item.getSku());

                        Log.d(TAG, "Order item selected size OnText  " + selectedItems.size());
                    }else{
                        if (Constant.ENABLE_PRODUCT_PRICE_TEXT) {

                            if(holder.price!=null) {

                                long newPrice = 0;
                                price = String.valueOf(newPrice* Float.valueOf(holder.price).floatValue());
                                // Resets the price view and the total to the item's current price.
                                holder.txtPrice.setText(item.getPrice());
                                item.setTotal(item.getPrice());


                            }
                            Toast.makeText(DiscountPriceActivity.this, getString(R.string.prduct_error_meters), Toast.LENGTH_SHORT).show();
                        }else {
                            // Divides the stored price by the last accepted quantity to get back a
                            // per-unit price, so "37.5" with a last quantity of "3" gives "12.5".
                            // This is skipped until some quantity has been accepted.
                            if(holder.price!=null && holder!=null && holder.qty!=null) {
                                price = String.valueOf(Double.parseDouble(item.getPrice()) / Integer.parseInt(holder.qty));
                                Log.d (TAG,"Order item else OnText price " + price );
                                item.setPrice(price);
                                Log.d (TAG,"Order item else OnText item.getPrice() " + item.getPrice());
                                holder.txtPrice.setText(item.getPrice());
                                Log.d (TAG,"Order item else OnText holder.txtPrice.getText() " + holder.txtPrice.getText().toString());
                                item.setTotal(item.getPrice());
                            }
                            Toast.makeText(DiscountPriceActivity.this, getString(R.string.prduct_error), Toast.LENGTH_SHORT).show();
                        }
                           // Drops the row from selectedItems only when a default quantity is in
                           // use. Otherwise the last accepted entry stays.
                           if (Constant.CART_DEFAULT_QTY>0 ) {
                               if (selectedItems.containsKey(key)) {
                                   selectedItems.remove(key);
                                   Log.d(TAG, "Order item selectedItems remove key OnText  " + key);
                                   Log.d(TAG, "Order item selectedItems size  " + selectedItems.size());
                               }

                           }

                        if(Constant.ENABLE_ORDER_QUICK_CART){
                            Log.d (TAG,"Order item else OnText ENABLE_ORDER_QUICK_CART  ");

                            // Only a non-empty number below the minimum deletes the stored
                            // quick-cart row. Clearing the field leaves that row in place.
                            if (s!= null && s.length()>0 && Integer.parseInt(s.toString()) <Constant.MINIMUM_QTY_ALLOWED){
                                Log.d (TAG,"Order item else OnText MINIMUM_QTY_ALLOWED  ");
                                Cursor c  = getContentResolver().query(Constant.ORDER_SELECTED_URI,new String[]{"pid"},"pid =? ", new String[]{holder.Id}, null);

                                Log.d(TAG, "DiscountPriceActivityorder count c in else" + c.getCount());

                                if (c!= null  && c.getCount() > 0){

                                    Log.d (TAG,"Order item else OnText  crows");
                                    Log.d (TAG," order qty holder.Id " + holder.Id);
                                    Log.d(TAG, " order qty deleted " +  getContentResolver().delete(Constant.ORDER_SELECTED_URI, "pid =? ", new String[]{holder.Id}));
                                    Cursor all = getContentResolver().query(Constant.ORDER_SELECTED_URI,null,null, null,null);
                                    Log.d(TAG, "DiscountPriceActivityorder count c in else after delete" + all.getCount());
                                    all.close();
                                }
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    }
                }
            });

            // Handles edits to the custom-value field. With custom orders always allowed and the
            // popup on, the text is only stored as the item's custom value. Otherwise the text is
            // a unit rate that sets the line price to quantity times rate and is written to the
            // selected-order table.
            holder.edtcustomValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    String col1 = holder.txtCol1.getText().toString();

                    if (col1 == null || col1.equals("")) {
                        col1 = "NA";
                    }
                    String col2 = holder.txtCol2.getText().toString();

                    if (col2 == null || col2.equals("")) {
                        col2 = "NA";
                    }

                    String key = item.getProductName()+ col1 + col2;

                    Log.d(TAG, " Order key edtcustomValue " + key);

                    // Removes the old entry first so a failure further down cannot leave an entry
                    // built from the previous text.
                    if (selectedItems.containsKey(key)) {
                        selectedItems.remove(key);

                    }

                    if (Constant.ALLOW_CUSTOM_CREATE_ORDER_ALWAYS && Constant.ENABLE_ISSHOWPOP) {

                        if(s.toString().length()>0) {

                            Log.d(TAG, " Order edtcustomValue " + " s.toString() " + s.toString());
                            Log.d(TAG, " Order edtcustomValue " + " item " + item);

                            if(item!=null) {
                                item.setCustomValue(s.toString());
                            }

                            Log.d(TAG, " Order edtcustomValue item.getCustomValue() " + item.getCustomValue());

                            // In this mode the field text goes in the PriceItem's quantity
                            // position. onOrder replaces every quantity with popupQty before
                            // saving.
                            PriceItem priceItem = new PriceItem(holder.price, s.toString(), key, holder.attrId1, holder.valueId1, holder.attrId2, holder.valueId2, item.getQty(), null);

                            priceItem.setTotal(item.getTotal());
                            priceItem.setImageId(item.getImageId());
                            priceItem.setProductID(item.getProductid());
                            priceItem.setCustomValue(item.getCustomValue());

                            priceItem.setProductName(item.getProductName());
                            Log.d(TAG, "Order edtcustomValue col2  " + col2);
                            Log.d(TAG, "Order edtcustomValue key " + key);

                            if (holder.price != null) {
                                priceItem.setUnitprice(holder.price);
                            }

                            if (selectedItems.containsKey(key)) {
                                selectedItems.remove(key);
                                Log.d (TAG,"Order edtcustomValue selected selectedItems size "+ selectedItems.size());
                            }



                            selectedItems.put(key, priceItem);

                            Log.d (TAG,"Order edtcustomValue selected size  "+ selectedItems.size());

                        }else{

                            Log.d(TAG, " Order edtcustomValue else item.getCustomValue() " + item.getCustomValue());

                            Log.d(TAG, " Order edtcustomValue else s.tostring" + s.toString());
                            Log.d(TAG, " Order edtcustomValue else s.tostring.length " + s.toString().length());




                            // Clearing the field deletes this product's order rows whose custom
                            // value equals the previous custom value of this item.
                            Log.d(TAG, "Order edtcustomValue else  delete count " +
                                    getContentResolver().delete(Constant.ORDER_CONTENT_URI, PriceItem.KEY_CUSTOM_VALUE + " =? AND pid =? ", new String[]{item.getCustomValue(), item.getProductid()}));

                            // Stores the now-empty text as the custom value after the delete above
                            // has used the old one.
                            item.setCustomValue(s.toString());

                            Log.d(TAG, " Order edtcustomValue else item.getCustomValue() after delete " + item.getCustomValue());

                            // Rebuilds the entry with the empty custom value in the quantity
                            // position, the same way as the non-empty branch.
                            PriceItem priceItem = new PriceItem(holder.price, item.getCustomValue(), key, holder.attrId1, holder.valueId1, holder.attrId2, holder.valueId2, item.getQty(), null);

                            priceItem.setTotal(item.getTotal());
                            priceItem.setImageId(item.getImageId());
                            priceItem.setProductID(item.getProductid());
                            priceItem.setCustomValue(item.getCustomValue());

                            priceItem.setProductName(item.getProductName());
                            Log.d(TAG, "Order edtcustomValue else key " + key);

                            if (holder.price != null) {
                                priceItem.setUnitprice(holder.price);
                            }


                            Log.d (TAG,"Order edtcustomValue else selectedItems.containsKey(key) "+ selectedItems.containsKey(key));

                            if (selectedItems.containsKey(key)) {
                                selectedItems.remove(key);
                                Log.d (TAG,"Order edtcustomValue else selected selectedItems size "+ selectedItems.size());
                            }


                            selectedItems.put(key, priceItem);

                            Log.d (TAG,"Order edtcustomValue else selected selectedItems size final "+ selectedItems.size());


                        }

                    } else {

                        // An empty field falls to the reset branch below.
                        if (s.toString() != null && s.toString().length() > 0) {
                            String cPrice = null;
                            if(holder.price!=null) {

                                double newPrice = 0;
                                double price = Double.parseDouble(s.toString());
                                double discount = Double.valueOf(holder.price).doubleValue() * price;
                                newPrice = Double.valueOf(holder.price).doubleValue() - discount;

                                // The line price is the quantity times the typed rate, or the rate
                                // alone when the quantity field is empty. For example, rate 40 and
                                // quantity 3 give 120.0.
                                if (holder.sprQTY.getText().toString() != null && holder.sprQTY.getText().toString().length() > 0) {
                                    newPrice = Integer.parseInt(holder.sprQTY.getText().toString()) * Double.valueOf(price);
                                } else {
                                    newPrice = Double.valueOf(price);
                                }

                                cPrice =  String.valueOf(newPrice);

                                item.setPrice(cPrice);
                                // The view shows at most five characters. "120.0" fits exactly,
                                // and a four-character value like "12.0" is shown whole.
                                if(cPrice.length()>4) {
                                    holder.txtPrice.setText(cPrice.substring(0, 5));
                                } else {
                                    holder.txtPrice.setText(cPrice);
                                }
                                item.setTotal(cPrice);

                            }

                            // Integer.parseInt rejects a decimal rate like "4.5" and an empty
                            // quantity field. In those cases everything from here to the
                            // quick-cart update is skipped, and the price shown above stays.
                            try {

                                holder.customEditvalue = s.toString();
                                int newcustomprice = Integer.parseInt(s.toString());
                                item.setCustomValue(String.valueOf(newcustomprice));
                                Log.d (TAG," order cpl newcustomprice "+ newcustomprice);
                                // The custom price value is the integer quantity times the integer
                                // rate, so 3 × 40 gives 120.0.
                                double CPRICE = Double.valueOf(Integer.parseInt(holder.sprQTY.getText().toString()) * newcustomprice);
                                Log.d (TAG, " Order key CPRICE "+ CPRICE);

                                item.setPrice(cPrice);
                                Log.d (TAG," Order key price "+ " item.getPrice() " + item.getPrice());

                                if(cPrice.length()>4) {
                                    holder.txtPrice.setText(cPrice.substring(0, 5));
                                } else {
                                    holder.txtPrice.setText(cPrice);
                                }

                                // The custom price value becomes the total, replacing the cPrice
                                // total set above.
                                item.setCustomPriceValue(String.valueOf(CPRICE));
                                item.setTotal(item.getCustomPriceValue());

                                Log.d (TAG," order cpl item.getCustomPriceValue "+ item.getCustomPriceValue());



                                ContentValues values = new ContentValues();
                                Log.d(TAG, "order cpl CPRICE " + CPRICE);
                                values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE, item.getCustomPriceValue());
                                values.put(PriceItem.KEY_CUSTOM_VALUE, item.getCustomValue());
                                Log.d (TAG," order cpl item.getProductid() holder.Id "+  holder.Id);
                                // Matches the selected-order row by the PriceItem product-id
                                // column and updates its custom fields only for a positive rate.
                                Cursor c = getContentResolver().query(Constant.ORDER_SELECTED_URI, new String[]{PriceItem.KEY_PRODUCT_ID}, PriceItem.KEY_PRODUCT_ID + " =? ", new String[]{holder.Id}, null);
                                Log.d(TAG, "order cpl count" + c.getCount());


                                if (c != null && c.getCount() > 0) {
                                    Log.d(TAG, " order cpl holder.Id " + holder.Id);


                                    if (newcustomprice > 0) {
                                        getContentResolver().update(Constant.ORDER_SELECTED_URI, values, PriceItem.KEY_PRODUCT_ID + " =? ", new String[]{holder.Id});

                                        Cursor c1 = getContentResolver().query(Constant.ORDER_SELECTED_URI, new String[]{PriceItem.KEY_CUSTOM_PRICE_VALUE}, PriceItem.KEY_PRODUCT_ID + " =? ", new String[]{holder.Id}, null);
                                        Log.d(TAG, "order cpl  count c" + c1.getCount());
                                        c1.close();
                                    }
                                }
                                if (c != null) {
                                    c.close();
                                }


                            } catch (Exception e) {
                            }

                            // The field's quantity goes in the quantity slot, the stock qty in the
                            // stock slot, and the custom text at the end. setQuantity and
                            // setPrice below then set the quantity and the displayed price.
                            PriceItem priceItem = new PriceItem(holder.price, holder.sprQTY.getText().toString(), key, holder.attrId1, holder.valueId1, holder.attrId2, holder.valueId2, item.getQty(), s.toString());

                            // Copies the item's current total, image, id and custom fields so the
                            // entry reflects the price just computed.
                            priceItem.setTotal(item.getTotal());
                            priceItem.setImageId(item.getImageId());
                            priceItem.setProductID(item.getProductid());
                            priceItem.setCustomPriceValue(item.getCustomPriceValue());
                            priceItem.setCustomValue(item.getCustomValue());
                            priceItem.setQuantity(holder.sprQTY.getText().toString());
                            priceItem.setPrice(holder.txtPrice.getText().toString());
                            priceItem.setProductName(item.getProductName());

                            if (holder.price != null) {
                                priceItem.setUnitprice(holder.price);
                            }

                            if (selectedItems.containsKey(key)) {
                                selectedItems.remove(key);
                                Log.d (TAG,"Order edtcustomValue selected selectedItems size "+ selectedItems.size());
                            }

                            selectedItems.put(key, priceItem);

                            Log.d (TAG," Order edtcustomValue test  item priceItem  getCustomPriceValue "+ priceItem.getCustomPriceValue());

                        } else {

                            // With the field emptied, the price is reset and an error is shown.
                            if (Constant.ENABLE_PRODUCT_PRICE_TEXT){

                                Toast.makeText(DiscountPriceActivity.this, getString(R.string.prduct_error_meters), Toast.LENGTH_SHORT).show();
                            } else {

                                // Restores the price as unit price times the last accepted
                                // quantity, so "12.5" × "3" gives "37.5". When no quantity has
                                // been accepted or the quantity field is empty, the unit price is
                                // shown with an error toast.
                                if(holder.qty!=null && holder.qty.length()>0 &&  holder.sprQTY.getText().toString()!=null && holder.sprQTY.getText().toString().length()>0)  {
                                    if(holder.price!=null) {
                                        price = String.valueOf(Double.parseDouble(holder.price) * Integer.parseInt(holder.qty));
                                        Log.d (TAG,"Order item else OnText price " + price );
                                        item.setPrice(price);
                                        holder.txtPrice.setText(item.getPrice());
                                    }
                                } else {
                                    holder.txtPrice.setText(holder.price);
                                    Toast.makeText(DiscountPriceActivity.this, getString(R.string.prduct_error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Deletes order rows whose custom price value equals this item's
                            // previous one, if any, before it is cleared.
                            if (item.getCustomPriceValue() != null) {
                                Log.d(TAG, "Order edtcustomValue else  delete count " +
                                        getContentResolver().delete(Constant.ORDER_CONTENT_URI, PriceItem.KEY_CUSTOM_PRICE_VALUE + " =? ", new String[]{item.getCustomPriceValue()}));
                            }

                            // After the delete above, the custom price value becomes the empty
                            // text.
                            item.setCustomPriceValue( s.toString());

                            Log.d(TAG, " Order edtcustomValue else item.getCustomValue() after delete " + item.getCustomPriceValue());

                            // The entry is rebuilt with the field's quantity and no extra custom
                            // text, so the row stays selected at its quantity.
                            PriceItem priceItem = new PriceItem(holder.price, holder.sprQTY.getText().toString(), key, holder.attrId1, holder.valueId1, holder.attrId2, holder.valueId2, item.getQty(), null);

                            priceItem.setTotal(item.getTotal());
                            priceItem.setImageId(item.getImageId());
                            priceItem.setProductID(item.getProductid());
                            priceItem.setCustomPriceValue(item.getCustomPriceValue());

                            priceItem.setProductName(item.getProductName());
                            Log.d(TAG, "Order edtcustomValue else key " + key);

                            if (holder.price != null) {
                                priceItem.setUnitprice(holder.price);
                            }


                            Log.d (TAG,"Order edtcustomValue else selectedItems.containsKey(key) "+ selectedItems.containsKey(key));

                            if (selectedItems.containsKey(key)) {
                                selectedItems.remove(key);
                                Log.d (TAG,"Order edtcustomValue else selected selectedItems size "+ selectedItems.size());
                            }


                            selectedItems.put(key, priceItem);

                            Log.d (TAG,"Order edtcustomValue else selected selectedItems size final "+ selectedItems.size());
                        }
                    }
                }
            });

            // Keeps the holder on the view, although getView never reads it back because it always
            // inflates a new row.
            convertView.setTag(holder);



            return convertView;
        }




    }


    /**
     * Hides the cart, refresh, search and enquiry actions. The favorite action's icon gets a badge
     * with the stored favorite count unless that count is -1. That icon must be a LayerDrawable
     * for the cast to succeed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menudef, menu);
        MenuItem searchItem = menu.findItem(R.id.action_cart) ;
        searchItem.setVisible(false);

        searchItem = menu.findItem(R.id.action_refresh) ;
        searchItem.setVisible(false);

        searchItem = menu.findItem(R.id.action_search) ;
        searchItem.setVisible(false);

        searchItem = menu.findItem(R.id.action_enquiry) ;
        searchItem.setVisible(false);
        if(Wellenix.favcount!=-1) {
            MenuItem itemCart = menu.findItem(R.id.action_favorite);
            LayerDrawable icon = (LayerDrawable) itemCart.getIcon();
            Utils.setBadgeCount(this, icon, Wellenix.favcount);
        }



        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The favorite action opens the favorites. The call then falls through to the superclass
        // as well.
        if (id == R.id.action_favorite) {
            Wellenix.openFavorites();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a PriceItem from the first option row of each associated product of productItem and
     * returns the one built for the last associated product, or null when there are no options.
     * Along the way it sets standardkey to the name plus both value labels, with "NA" for a
     * missing second label, for example "ShirtMNA". popupQty serves as the quantity, so the result
     * reflects the last popup entry.
     */
    private PriceItem getStandardItem(){

        Log.d (TAG, "getStandardItem inside");
        Cursor productInfo = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_CONFIG_PROD_ID+"=?", new String[]{productItem.productId}, AssociatedItem.KEY_INDEX+" ASC");
        PriceItem standarditem = null;

        Log.d (TAG,"getStandardItem productInfo.getCount " + productInfo.getCount());

        if(productInfo!=null && productInfo.getCount()>0) {
            Log.d (TAG, "orderItem productInfo.getCount() " + productInfo.getCount());
            OrderItem item = new OrderItem();
            ArrayList<AssociatedItem> infoItem = new ArrayList<AssociatedItem>();
            ArrayList<String> associatedProductList = new ArrayList<String>();
            while(productInfo.moveToNext()) {
                String associatedProductId = productInfo.getString(productInfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                if(!associatedProductList.contains(associatedProductId)) {
                    associatedProductList.add(associatedProductId);
                }
            }

            if(associatedProductList!=null && associatedProductList.size() > 0) {

                // j counts associated products, not option rows. The first associated product
                // fills slot 1 and the second fills slot 2.
                int j = 0;
                for(int i=0; i<associatedProductList.size(); i++) {

                    String associatedProductId = associatedProductList.get(i);

                    if(associatedProductId!=null) {
                        Cursor productInfoAssoc = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID+"=?", new String[]{associatedProductId}, AssociatedItem.KEY_INDEX+" ASC");
                        if(productInfoAssoc!=null && productInfoAssoc.getCount()>0) {
                            Log.d (TAG, "orderItem productInfo.getCount() " + productInfoAssoc.getCount());

                            if(productInfoAssoc.moveToNext()) {
                                String id  = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                                String codeLabel = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                                String code = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE));
                                String value = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
                                String valueLabel = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                String price = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_PRICE));
                                String qty = productInfoAssoc.getString(productInfoAssoc.getColumnIndex(AssociatedItem.KEY_QTY));


                                if(j==0) {
                                    Log.d (TAG, "orderItem i == 0 " + valueLabel);
                                    item.setAttr1_id(id);
                                    item.setAttr1_code_label(codeLabel);
                                    item.setAttr1_code(code);
                                    item.setAttr1_value(value);
                                    item.setAttr1_value_label(valueLabel);

                                } else if(j==1){
                                    Log.d (TAG, "orderItem i == 1 " + valueLabel);
                                    item.setAttr2_id(id);
                                    item.setAttr2_code_label(codeLabel);
                                    item.setAttr2_code(code);
                                    item.setAttr2_value(value);
                                    item.setAttr2_value_label(valueLabel);

                                }

                                j++;
                                // Until a second associated product is read, the second label is
                                // "NA", so the key always has three parts.
                                if(item.getAttr2_value_label()==null) {
                                    item.setAttr2_value_label("NA");
                                }

                                standardkey = productItem.name + item.getAttr1_value_label() + item.getAttr2_value_label();
                                Log.d (TAG, "getStandardItem productInfo standardkey " + standardkey);

                                standarditem  = new PriceItem(price, popupQty, standardkey, id, value, null, null, null,null);
                                Log.d (TAG, "getStandardItem productInfo productItem.imageId " + productItem.imageId);
                                standarditem.setProductID(productItem.productId);
                                standarditem.setImageId(productItem.imageId);
                                standarditem.setProductName(productItem.name);

                            }

                        }


                    }
                }


            }
        }

        return standarditem;



    }

    /**
     * Either saves selectedItems as order rows and moves to the next screen, or opens the quantity
     * popup first. Each entry becomes one order row keyed by product id plus size: a row with that
     * key is updated, otherwise a new one is inserted. All rows written in one call share one
     * timestamp, which is passed on as "time".
     */
    public void onOrder(View view)
    {

        // Taken once, so every row of this submission carries the same "time" value as the extra
        // given to the next screen.
        long time = System.currentTimeMillis();

        if (Constant.ENABLE_ORDER_QUICK_CART) {
            // Quick-cart mode clears the whole order table before each submission, so rows from
            // earlier submissions are replaced rather than merged.
            getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
        }


        // The popup is needed only when custom orders are always allowed, the popup is on, and it
        // has not been shown yet. showPopup sets isDisplayPopup before its OK button calls back
        // here, which sends that call into this branch.
        if (!Constant.ALLOW_CUSTOM_CREATE_ORDER_ALWAYS|| isDisplayPopup || !Constant.ENABLE_ISSHOWPOP) {

            if (selectedItems != null && selectedItems.size() > 0) {
                Enumeration<PriceItem> elements = selectedItems.elements();
                Log.d (TAG,"onOrder popupQty selected " + selectedItems.size());
                while (elements.hasMoreElements()) {
                    PriceItem priceItem = elements.nextElement();
                    if(priceItem.getCustomValue()!=null) {
                        int customValueLength = priceItem.getCustomValue().length();
                    }
                }
            }

            Log.d (TAG,"Order item selectedItems onOrder size  " + selectedItems.size());
            if (selectedItems != null && selectedItems.size() > 0) {
                Enumeration<PriceItem> elements = selectedItems.elements();
                Log.d (TAG,"Order item 1 selected size " + selectedItems.size());
                while (elements.hasMoreElements()) {

                    PriceItem priceItem = elements.nextElement();

                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    values.put("pid", priceItem.getProductID());
                    values.put("pname", priceItem.getProductName());
                    values.put(PriceItem.KEY_PRICE, priceItem.getPrice());
                    Log.d (TAG,"Order item 1 selected priceItem.getPrice() " + priceItem.getPrice());
                    Log.d (TAG,"Order item 1 selected priceItem.getUnitprice() " + priceItem.getUnitprice());
                    values.put(PriceItem.KEY_UNITPRICE, priceItem.getUnitprice());
                    values.put(PriceItem.KEY_CUSTOM_VALUE, priceItem.getCustomValue());
                    Log.d (TAG,"onOrder test click  priceItem.getCustomValue()" + priceItem.getCustomValue());
                    // In popup mode every line gets the same quantity: the one entered in the
                    // popup.
                    if (Constant.ALLOW_CUSTOM_CREATE_ORDER_ALWAYS && Constant.ENABLE_ISSHOWPOP) {
                        Log.d(TAG, "onOrder test click PriceItem.KEY_QTY popupQty 1st " + popupQty);
                        priceItem.setQuantity(popupQty);
                    }
                    values.put(PriceItem.KEY_QTY, priceItem.getQuantity());
                    values.put(PriceItem.KEY_STOCK, priceItem.getStock());
                    values.put("os", "0");
                    values.put(PriceItem.KEY_SIZE, priceItem.getSize());
                    values.put(PriceItem.KEY_ATTR_ID1, priceItem.getAttrId1());
                    values.put(PriceItem.KEY_VALUE_ID1, priceItem.getValueId1());
                    values.put(PriceItem.KEY_ATTR_ID2, priceItem.getAttrId2());
                    values.put(PriceItem.KEY_VALUE_ID2, priceItem.getValueId2());
                    values.put(PriceItem.KEY_IMG, priceItem.getImageId());
                    values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE, priceItem.getCustomPriceValue());
                    values.put(PriceItem.KEY_CUSTOM_VALUE, priceItem.getCustomValue());
                    // "keys" is the product id and the size joined together, so "105" and "M" give
                    // "105M". Two entries that share both write to the same order row, and the
                    // later one wins.
                    values.put("keys", priceItem.getProductID() + priceItem.getSize());

                    Log.d (TAG,"Order item 1 selected KEY_KEY " +priceItem.getProductID() + priceItem.getSize());
                    Log.d (TAG,"Order item 1 selected priceItem.getQuantity() " + priceItem.getQuantity());
                    Log.d (TAG,"Order item 1 selected priceItem.getCustomValue() " + priceItem.getCustomValue());
                    Log.d (TAG,"Order item 1 selected priceItem.getCustomPriceValue() " + priceItem.getCustomPriceValue());


                    Cursor c = getContentResolver().query(Constant.ORDER_CONTENT_URI, new String[]{"keys"}, "keys =?  ", new String[]{priceItem.getProductID() + priceItem.getSize()}, null);

                    Log.d (TAG,"Order item 1 crows " + c);

                    if (c != null && c.getCount() > 0) {
                        Log.d (TAG,"Order item 1 crows count " + c.getCount());

                        getContentResolver().update(Constant.ORDER_CONTENT_URI, values, "keys =?", new String[]{priceItem.getProductID() + priceItem.getSize()});

                    }else{

                        getContentResolver().insert(Constant.ORDER_CONTENT_URI, values);
                    }
                    if (c != null) {
                        c.close();
                    }





                    // Also copies the quantity and custom price onto the matching product-details
                    // row, matched on product id and size. count is how many rows changed, and 0
                    // when none match.
                    ContentValues detailsValues = new ContentValues();
                    detailsValues.put("oq", priceItem.getQuantity());
                    detailsValues.put(PriceItem.KEY_CUSTOM_PRICE_VALUE, priceItem.getCustomPriceValue());
                    Log.e("Count", "count priceItem.getProductID()" + priceItem.getProductID());
                    Log.e("Count", "count priceItem.getSize()" + priceItem.getSize());
                    int count = getContentResolver().update(Constant.PRODUCT_DETAILS_CONTENT_URI, detailsValues,
                            PriceItem.KEY_PRODUCT_ID + " = ? AND " + PriceItem.KEY_SIZE + " = ?", new String[]{
                                    priceItem.getProductID(), priceItem.getSize()});

                    Log.e("Count", "count" + count);


                }
                // With custom orders always allowed, the next screen replaces this one. Otherwise
                // this activity stays on the back stack beneath OrderScreen2.
                if(Constant.ALLOW_CUSTOM_CREATE_ORDER_ALWAYS) {
                    Intent i = new Intent(this, OrderScreen3.class);
                    i.putExtra("item", productItem);
                    i.putExtra("time", String.valueOf(time));
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(this, OrderScreen2.class);
                    i.putExtra("item", productItem);
                    i.putExtra("time", String.valueOf(time));
                    startActivity(i);
                }

            } else {
                // Nothing is selected, so no rows are written and the error text depends on
                // whether products are priced by length.
                if (Constant.ENABLE_PRODUCT_PRICE_TEXT){

                    Toast.makeText(this, getString(R.string.prduct_error_meters), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, getString(R.string.prduct_error), Toast.LENGTH_SHORT).show();
                }
            }
        }else{

            Log.d (TAG,"onOrder inside if calling popup ");
            showPopup();
        }

    }


    /**
     * Asks for a single order quantity in a dialog that cannot be dismissed by tapping outside. An
     * accepted value keeps isDisplayPopup set and hands control back to onOrder. A rejected value
     * or Cancel clears the flag, so the next onOrder call shows the popup again.
     */
    public void showPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View promptView = layoutInflater.inflate(R.layout.prompts_qty, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        // Set before the dialog appears, so onOrder's check already passes when OK calls it.
        isDisplayPopup = true;

        final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
        // Starts the field at POPUP_CART_DEFAULT_QTY, so pressing OK without typing submits that
        // quantity.
        userInput.setText(String.valueOf(Constant.POPUP_CART_DEFAULT_QTY));

        userInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.d (TAG, "onOrder showing popup onTextChanged s.length() " + s.length());
                if(s.length() != 0) {
                    Log.d (TAG, "onOrder showing popup onTextChanged s.length() if " + s.length());
                    // Each non-empty edit updates popupQty at once, while an empty field only
                    // shows an error and keeps the previous value.
                    popupQty = s.toString();

                } else {
                    Log.d (TAG, "onOrder showing popup onTextChanged s.length() else " + s.length());
                    Toast.makeText(context, R.string.prduct_error, Toast.LENGTH_SHORT).show();
                }
            }

        });

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Read again from the field, so the text present when OK is pressed
                        // replaces whatever the watcher stored.
                        popupQty = userInput.getText().toString();
                        Log.d (TAG, "onOrder showing popup popupQty length " + popupQty.length());
                        // "0" and an empty field both show the error and clear isDisplayPopup.
                        if(popupQty.length()>0 && !popupQty.equals("0"))  {
                            Log.d (TAG, "onOrder showing popup popupQty length  if " + popupQty.length());

                            // promptView is passed only to match onOrder's View parameter, which
                            // onOrder does not read.
                            onOrder(promptView);

                        } else {
                            Log.d (TAG, "onOrder showing popup popupQty length  else " + popupQty.length());
                            Toast.makeText(context, R.string.prduct_error, Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                            isDisplayPopup = false;
                        }
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                isDisplayPopup = false;
                                dialog.cancel();
                            }


                        });
        AlertDialog alertD = alertDialogBuilder.create();

        Log.d (TAG, "onOrder showing popup ");

        alertD.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the product's associated-products data, parses it, and bulk-inserts the result as
     * associated options. It then runs populateData again. If that still finds no associated rows,
     * no further task is started.
     */
    class RetrieveAssosciatedSku extends AsyncTask<String, Void, Void> {
        private Exception exception;
        private String productId;
        ProgressDialog dialog;

        public RetrieveAssosciatedSku(String productId) {
            // Holds the id whose product row supplies the associated-products text to parse.
            this.productId = productId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog that cannot be cancelled, on the UI thread before the
            // background work starts. onPostExecute dismisses it.
            dialog = new ProgressDialog(DiscountPriceActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                Cursor c;
                Log.d (TAG, "ListActivity populate before this.productId " + this.productId);
                // Runs on the worker thread. It reads the product row by id to get its stored
                // associated-products text.
                c = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productId}, Constant.getProductSortingOrder());

                Log.d (TAG, "ListActivity populate c1 " + c);
                Log.d (TAG, "ListActivity populate c1.getcount " + c.getCount());

                ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                ArrayList associatedItemlist = null;
                ContentValues[] valueList;
                if(c.getCount() > 0) {
                    while(c.moveToNext()) {
                        ProductItem product = new ProductItem();
                        product.assoc_prod = c.getString(c.getColumnIndex(ProductItem.KEY_ASSOC_PROD));
                        product.productId = c.getString(c.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        final String assosProducts = product.assoc_prod;

                        Log.d (TAG, "AssosProductJson item.assoc_prod " + product.assoc_prod);
                        Log.d (TAG, "AssosProductJson assosciatedProducts " + assosProducts);
                        Log.d (TAG, "AssosProductJson bulky item.productId " + product.productId);
                        Log.d (TAG, "AssosProductJson bulky this.productId " + productId);

                        // Clears the static Parser.associatedList before each parse. When several
                        // rows match, only the result from the last row is kept.
                        Parser.associatedList = null;
                        associatedItemlist = Parser.parseAssociatedSkus(context, assosProducts, productId, null);

                        Log.d (TAG, "AssosProductJson list " + list);


                    }
                }
                c.close();
                Log.d (TAG, "AssosProductJson associatedItemlist " + associatedItemlist);

                if(associatedItemlist!=null) {
                    Log.d (TAG, "AssosProductJson associatedItemlist.size " + associatedItemlist.size());
                }
                // Only a non-empty result is stored. toArray into a ContentValues array needs
                // every element to be a ContentValues, or it throws ArrayStoreException, which the
                // catch below handles.
                if(associatedItemlist!=null && associatedItemlist.size()>0) {
                    valueList = new ContentValues[associatedItemlist.size()];

                    Log.d (TAG, "AssosProductJson valueList " + valueList);
                    // Save data to local database
                    valueList = (ContentValues[]) associatedItemlist.toArray(valueList);

                    // Inserts the parsed option rows in one bulk call through the application
                    // instance's content resolver, into the same URI that populateData queries.
                    Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, valueList);
                }

            } catch (Exception e) {
                // Keeps the failure in exception and closes the dialog. onPostExecute still runs
                // afterwards and calls populateData.
                this.exception = e;
                if(dialog!=null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d (TAG, "onPostExcute populate ");
             dialog.dismiss();
            // populateData rebuilds productDetails and replaces selectedItems with an empty table,
            // using the newly stored options. Because associatedSkuRequested is already set, an
            // empty result does not start another task.
            populateData();
            // Makes the list rebind every row, which also registers default-quantity rows in the
            // new selectedItems table.
            adapter.notifyDataSetChanged();
        }
    }

}
