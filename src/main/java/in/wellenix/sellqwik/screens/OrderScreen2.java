/*
 * Shows the saved order rows as a confirmation list with a price total, lets the user remove rows,
 * and moves on to the next order step. onCreate reads the intent extras and sets the header
 * labels, then calls initialize to query the order provider into priceItems, the two column flags
 * and the total before it attaches MyAdapter. MyAdapter reads that shared list, the flags and the
 * header views on every bind. A row delete removes provider records and then either returns home
 * or reruns initialize and refreshes the adapter. onOrder forwards to DataInputActivity or
 * OrderScreen3, depending on a Constant flag.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

public class OrderScreen2 extends BaseActivity {

    private static final String TAG ="OrderScreen2";
    ListView listView;
    MyAdapter adapter;
    /**
     * Rebuilt from scratch by initialize; the adapter reads this field directly, so a refresh
     * means reassigning it and then calling notifyDataSetChanged.
     */
    ArrayList<PriceItem> priceItems;
    /**
     * Set true when any order row has a first or second option value id; they decide column
     * visibility for every row and for the shared headers, not per row.
     */
    boolean firstcolumn, secondcolumn;
    /**
     * Header views in the activity layout, shown, hidden and retitled from MyAdapter.getView.
     */
    TextView txtTitleFirstColumn;
    TextView txtTitleSecondColumn;

    ProductItem productItem;
    String time;
    boolean isInstantOrder;
    /**
     * Switches the price and quantity header labels and is passed on to OrderScreen3.
     */
    Boolean isReplacementOrders;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_main);

        // The boolean extras default to false when absent; "item" and "time" may be null.
        Intent intent1 = getIntent();
        productItem =   (ProductItem) intent1.getSerializableExtra("item");
        time = intent1.getStringExtra("time");
        isInstantOrder = intent1.getBooleanExtra("isInstantOrder", false);
        isReplacementOrders = getIntent().getBooleanExtra("isReplacementOrders", false);
        Log.d("", "isReplacementOrders orderscreen2 " + isReplacementOrders);


        txtTitleFirstColumn     = (TextView) findViewById(R.id.titleCol1);
        txtTitleSecondColumn    = (TextView) findViewById(R.id.titleCol2);
         TextView txtTitlePriceName = (TextView) findViewById(R.id.titlePrice);
        // Only replacement orders relabel these headers; otherwise the layout's own text stays.
        if(isReplacementOrders){
            txtTitlePriceName.setText("Price");
        }
        TextView txtQtyLabel = (TextView) findViewById(R.id.qtylabel);
        if(isReplacementOrders){
            txtQtyLabel.setText("Qty");
        }

        // Must run after setContentView, because it looks up the totals views, and before the
        // adapter exists, so that priceItems is non-null when getCount is first called.
        initialize();

        listView = (ListView) findViewById(R.id.container);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        // A configurable product with a zero price hides the price header; getView applies the
        // same test to hide each row's price.
        if (productItem != null && productItem.type != null &&
                productItem.type.equals("configurable") && productItem.price == 0.0) {
            productItem = (ProductItem) intent1.getSerializableExtra("item");
            time = intent1.getStringExtra("time");
            txtTitlePriceName.setVisibility(View.GONE);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The favorites action still falls through to the superclass handler after opening
        // favorites.
        if (itemId == R.id.action_favorite) {
           Wellenix.openFavorites();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the list and both column flags, so a rerun after a delete recomputes them from the
     * rows that remain. It walks every row of the order provider and builds one PriceItem per row,
     * looking up option labels by value id. It sums the string prices into total. Example: rows
     * priced "120.0" and "80.5" give 200.5, and a row with a null price adds nothing.
     */
    public void initialize(){
        priceItems = new ArrayList<PriceItem>();
        firstcolumn = false;
        secondcolumn = false;
        Double total   =   0.0;
        Double wTotal  =   0.0;
        Double discTotal  =   0.0;
        Cursor c =     getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null, null);
        Log.d(TAG,"Order 2 c "+c);
        if(c != null)
            Log.d(TAG,"Order 2 c "+c.getCount());
        // A null or empty cursor leaves priceItems empty and total at 0, so the totals container
        // gets hidden below.
        if(c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                String _price_1 = c.getString(c.getColumnIndex(PriceItem.KEY_PRICE));
                String size     =  c.getString(c.getColumnIndex(PriceItem.KEY_SIZE));
                Log.d(TAG,"Order 2 size "+size);
                String qty      =  c.getString(c.getColumnIndex(PriceItem.KEY_QTY));
                c.getString(c.getColumnIndex(PriceItem.KEY_STOCK));
                c.getString(c.getColumnIndex("keys"));
                String atttrId1    =  c.getString(c.getColumnIndex(PriceItem.KEY_ATTR_ID1));
                String atttrId2    =  c.getString(c.getColumnIndex(PriceItem.KEY_ATTR_ID2));
                Log.d(TAG,"Order 2 atttrId1 "+atttrId1);
                Log.d(TAG,"Order 2 atttrId2 "+atttrId2);
                String pid      =  c.getString(c.getColumnIndex("pid"));
                String os      =  c.getString(c.getColumnIndex("os"));
                String PName    =  c.getString(c.getColumnIndex("pname"));
                Log.d(TAG,"Order 2 name "+PName);
                String Url      =  c.getString(c.getColumnIndex(PriceItem.KEY_IMG));
                String valueId1 =  c.getString(c.getColumnIndex(PriceItem.KEY_VALUE_ID1));
                String valueId2 =  c.getString(c.getColumnIndex(PriceItem.KEY_VALUE_ID2));
                String remarks =  c.getString(c.getColumnIndex(PriceItem.KEY_REMARKS));
                Log.d(TAG,"screen2 2 remarks "+remarks);
                String _discount_price =  c.getString(c.getColumnIndex(PriceItem.KEY_DISCOUNTPRICE));
                double _wPrice =  c.getDouble(c.getColumnIndex(PriceItem.KEY_WPRICE));
                double _wPriceTotal =  c.getDouble(c.getColumnIndex(PriceItem.KEY_WPRICE_TOTAL));
                Log.d(TAG+" ","screen2 order wPrice "+_wPrice+_discount_price);

                Log.d(TAG+" ","screen2 order id "+pid);
                Log.d(TAG+" ","screen2 order name "+PName);
                Log.d(TAG+" ","screen2 order price "+_price_1);

                if (_price_1 != null)
                    total   +=  Double.parseDouble(_price_1);
                Log.d(TAG+" ","screen2 order total "+total);
                // wsp price
                if (_wPrice > 0)
                    wTotal +=  _wPrice;
                Log.d(TAG+" ","screen2 order Wtotal "+wTotal);

                // discount price
                if (_discount_price != null)
                    discTotal   +=  Double.parseDouble(_discount_price);
                Log.d(TAG+" ","screen2 order Disctotal "+discTotal);

                // Built from the row; the setters further down write the same id, price and name
                // again.
                final PriceItem priceItem = new PriceItem(pid, PName, _price_1, qty, size, os, Url);


                // Only the first matching associated option is used (ordered by associated product
                // id ascending, then break). firstcolumn turns true even when nothing matches, so
                // the column shows with no label set from here.
                if (valueId1 != null) {
                    Cursor c_1 =     getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ATTRIBUTE_VALUE + "=?",new String[]{valueId1}, AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");
                    if (c_1 != null && c_1.getCount() > 0) {
                        while (c_1.moveToNext()) {
                            String data = c_1.getString(c_1.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                            priceItem.setColTxt1(data);
                            String title = c_1.getString(c_1.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                            priceItem.setCol1Title(title);
                            break;
                        }
                    }
                    if (c_1 != null)
                        c_1.close();
                    firstcolumn = true;
                }

                // The stored wholesale total is kept only when the unit wholesale price is
                // positive, otherwise 0.0. getView shows it before the price when ENABLE_WSP_PRICE
                // is on.
                if(_wPrice > 0)
                priceItem.setWPriceTotal(_wPriceTotal);
                else
                priceItem.setWPriceTotal(0.0);

                // Same lookup as the first option, filling column two and setting secondcolumn.
                if (valueId2 != null) {
                    Cursor c_2 =     getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ATTRIBUTE_VALUE + "=?",new String[]{valueId2},AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");
                    if (c_2 != null && c_2.getCount() > 0) {
                        while (c_2.moveToNext()) {
                            String data = c_2.getString(c_2.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                            priceItem.setColTxt2(data);
                            String title = c_2.getString(c_2.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                            priceItem.setCol2Title(title);
                            break;
                        }
                    }
                    if (c_2 != null)
                        c_2.close();
                    secondcolumn = true;
                }
                Log.d(TAG+" ","screen2 order priceItem.getColTxt1() "+priceItem.getColTxt1());
                Log.d(TAG+" ","screen2 order priceItem.getColTxt2() "+priceItem.getColTxt2());
                priceItem.setId(pid);
                priceItem.setRemarks(remarks);
                Log.d(TAG+" ","screen2 order priceItems getRemarks() "+priceItem.getRemarks());
                priceItem.setPrice(_price_1);
                priceItem.setName(PName);

                priceItems.add(priceItem);
                Log.d(TAG+" ","screen2 order priceItems "+priceItems);
                if(priceItems != null)
                    Log.d(TAG+" ","screen2 order priceItems size "+priceItems.size());


            }// while ends
        }
        // Closed only after the loop, since every field read above comes from the live cursor.
        if (c != null)
            c.close();


        Log.d(TAG+" ","screen2 order total "+total);

        // Double concatenation prints one decimal at least, so a total of 100 shows "Rs 100.0" and
        // 200.5 shows "Rs 200.5". A zero total hides the whole totals container.
        if(total > 0)
        {
            TextView txtTotals = (TextView)findViewById(R.id.txtTotals);
            txtTotals.setText("Rs "+total);
            Log.d(TAG+" ","screen2 order text "+txtTotals.getText());

        }
        else
        {
            LinearLayout totalContainer = (LinearLayout) findViewById(R.id.totalContainer);
            totalContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the list is empty. When the GST flag is on, it opens DataInputActivity
     * with no extras; otherwise it passes the product, time and replacement flag to OrderScreen3.
     * Both paths finish this screen.
     */
    public void onOrder(View v) {
        if (priceItems != null) {
            if (priceItems.size() > 0) {
                if(Constant.ENABLE_CGST_IGST_SGST){
                    Intent intent =  new Intent(this, DataInputActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(this, OrderScreen3.class);
                    intent.putExtra("item", productItem);
                    // String.valueOf turns a missing time into the text "null" rather than a null
                    // extra.
                    intent.putExtra("time", String.valueOf(time));
                    if (isReplacementOrders)
                        intent.putExtra("isReplacementOrders", true);
                    else
                        intent.putExtra("isReplacementOrders", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu or calling super, so no items are added here.
        return true;
    }

    /**
     * Binds priceItems rows to confirm_item views and handles per-row deletion against the order
     * provider.
     */
    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater = getLayoutInflater();
        public ImageLoader imageLoader;

        public MyAdapter() {
            imageLoader = new ImageLoader(OrderScreen2.this);
        }

        @Override
        public int getCount() {
            // Reads the outer list live, which is what lets notifyDataSetChanged pick up the list
            // rebuilt by initialize.
            return priceItems.size();
        }

        @Override
        public PriceItem getItem(int position) {
            return priceItems.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the Holder is only stored as the row's tag.
            View row = inflater.inflate(R.layout.confirm_item, null);
            final PriceItem item = getItem(i);
            final Holder h = new Holder();
            h.img = (ImageView) row.findViewById(R.id.img);
            h.txtCol1 = (TextView) row.findViewById(R.id.txtCol1);
            h.txtCol2 = (TextView) row.findViewById(R.id.txtCol2);
            h.sprQTY = (TextView) row
                    .findViewById(R.id.txtQTY);
            h.txtPrice = (TextView) row.findViewById(R.id.txtPrice);
            h.btnDelete = (Button) row.findViewById(R.id.remove);
            h.txtName = (TextView)row.findViewById(R.id.txtName);
            h.txtRemark = (TextView)row.findViewById(R.id.txtremarks);
            h.parent2 = (LinearLayout)row.findViewById(R.id.parent2);
            // The image view is tagged with its URL before loading; a row with no URL hides its
            // image.
            if (item != null && item.getUrl() != null) {
                h.img.setTag(item.getUrl());
                imageLoader.DisplayImage(item.getUrl(), h.img);
            }else
                h.img.setVisibility(View.GONE);

            // Every bind sets the shared headers the same way, because the flags are global to the
            // list. When the column is off, its text becomes "NA" so the delete key below still
            // gets a value.
            if (firstcolumn) {
                h.txtCol1.setVisibility(View.VISIBLE);
                txtTitleFirstColumn.setVisibility(View.VISIBLE);
            }
            else {
                txtTitleFirstColumn.setVisibility(View.GONE);
                h.txtCol1.setVisibility(View.GONE);
                h.txtCol1.setText("NA");
            }

            if (secondcolumn) {
                txtTitleSecondColumn.setVisibility(View.VISIBLE);
                h.txtCol2.setVisibility(View.VISIBLE);
            }
            else {
                txtTitleSecondColumn.setVisibility(View.GONE);
                h.txtCol2.setVisibility(View.GONE);
            }

            // The header title comes from whichever row was bound last, falling back to "Color"
            // when that row has no first-option title.
            if (txtTitleFirstColumn != null && item.getCol1Title() != null)
                txtTitleFirstColumn.setText(item.getCol1Title());
            else
                txtTitleFirstColumn.setText("Color");
            if (txtTitleSecondColumn != null)
                if (item.getCol2Title() != null)
                   txtTitleSecondColumn.setText(item.getCol2Title());

            if (item.getColTxt1() != null)
                h.txtCol1.setText(item.getColTxt1());

            if (item.getColTxt2() != null)
                h.txtCol2.setText(item.getColTxt2());


            // The price shows only when positive; otherwise "NA". With ENABLE_WSP_PRICE on, the
            // wholesale total is prefixed, e.g. wPriceTotal 90.0 and price "120" show "90.0/120".
            if(item.getPrice() != null && Double.parseDouble(item.getPrice())  > 0) {
                h.txtPrice.setText(String.valueOf(item.getPrice()));
                if(Constant.ENABLE_WSP_PRICE)
                    h.txtPrice.setText(String.valueOf(item.getWPriceTotal())+"/"+h.txtPrice.getText());

                Log.d(TAG,"getView String.valueOf(item.getPrice()) "+item.getPrice());

            }else {
                Log.d(TAG,"getView String.valueOf(NA) ");
                h.txtPrice.setText(String.valueOf("NA"));
            }

            // Remarks show in their own container, and that container is hidden when the row has
            // none.
            if (item.getRemarks() != null) {
                Log.d(TAG,"getView item.getRemarks() "+item.getRemarks());
                h.txtRemark.setText("Remarks : " + item.getRemarks());
                h.parent2.setVisibility(View.VISIBLE);
            }
            else {
                h.txtRemark.setText(String.valueOf("NA"));
                h.parent2.setVisibility(View.GONE);
            }

            // Matches the header hiding in onCreate, so configurable zero-price rows show no price
            // cell.
            if (productItem != null && productItem.type != null &&
                    productItem.type.equals("configurable") && productItem.price == 0.0) {
                h.txtPrice.setVisibility(View.GONE);
            }

            // Quantity is shown as given, with no check on its value.
            h.sprQTY.setText(String.valueOf(item.getQuantity()));

            if (h.txtName != null && item.getName() != null)
            h.txtName.setText(item.getName());

            // Deletes the order records for this row, then reloads the list or leaves the screen
            // once nothing remains.
            h.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG,"Order btn delete inside ");

                    // Reads the labels as displayed, so the key uses the same text the user sees;
                    // empty labels become "NA".
                    String txtCOL1 = h.txtCol1.getText().toString();
                    if (txtCOL1 == null || txtCOL1.equals(""))
                        txtCOL1 = "NA";

                    String txtCOL2 = h.txtCol2.getText().toString();
                    if (txtCOL2 == null || txtCOL2.equals(""))
                        txtCOL2 = "NA";

                    // order rows are keyed by product id + name + both option labels
                    String keys = item.getId()+item.getName()+txtCOL1+txtCOL2;
                    try {
                        getContentResolver().delete(Constant.ORDER_CONTENT_URI, "keys = ?", new String[]{keys});
                        // A second delete by id and name alone covers rows stored without option
                        // labels; any failure of it is only printed.
                        String keys_id = item.getId()+item.getName();
                        try {
                            getContentResolver().delete(Constant.ORDER_CONTENT_URI, "keys = ?", new String[]{keys_id});
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With the quick cart on, this product's rows in the selected table are
                        // also removed by pid.
                        if(Constant.ENABLE_ORDER_QUICK_CART) {
                            int deletedRows = getContentResolver().delete(Constant.ORDER_SELECTED_URI, "pid = ?", new String[]{item.getId()});
                            Log.d(TAG, "Order item deleted from selected table " + deletedRows);
                        }
                        // An empty order table sends the user home; otherwise initialize rebuilds
                        // the list and totals and the adapter redraws.
                        Cursor cursor = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null, null);
                        if(cursor != null && cursor.getCount() == 0) {
                            Wellenix.getInstance().startHomeActivity(OrderScreen2.this);
                        }else {
                            initialize();
                            adapter.notifyDataSetChanged();
                        }
                        if (cursor != null)
                            cursor.close();
                    } catch (Exception e) {
                        Log.e("OrderScreen2","i is exception "+e.getMessage());
                    }


                }
            });
            row.setTag(h);
            return row;
        }

        /**
         * Per-row view references; a new instance is made on every bind, not reused.
         */
        class Holder {
            public ImageView img;
            public TextView txtCol1, txtCol2, sprQTY, txtPrice, txtName,txtRemark;
            public TextView btnDelete;
            public LinearLayout parent2;
        }
    }

}
