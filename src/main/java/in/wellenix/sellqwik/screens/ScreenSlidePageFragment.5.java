/*
 * Renders one product's detail page from data cached through the content provider. When that cache
 * is missing or stale, it starts background fetches to refresh it. populateData reads
 * associated-option rows for configurable products and extra attribute rows, then compares the
 * cached product timestamp with an expiry. If fresh cached rows exist, it builds option, stock,
 * distributor and price columns, a spec table and link buttons inside rootView. Many Constant
 * flags and the logged-in user's group decide the layout. Fields carry state between calls (the
 * open options cursor, the launched flag that gates refreshes and the chip selection table), and
 * context, rootView and productItem must be set before populateData runs.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flowlayout.FlowLayout;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Utils;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Each instance renders the product held in productItem into the view tree under rootView. The
 * activity in context supplies the content resolver, resources, window metrics and the context for
 * every view created here.
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {
    /**
     * Static, so every instance of this fragment shares it. Each populateData call overwrites it
     * with that instance's product, so it holds whichever page populated last.
     */
    static ProductItem selectedProductItem;
    /**
     * Filled only by the selectable-chip layout, with one code label per distinct attribute in
     * display order. That layout replaces it with a new list on each render, so labels do not
     * build up across calls.
     */
    ArrayList<String> attrcodelabel;
    /**
     * Every query, the screen-width lookup and every created view go through this activity.
     * populateData uses it at once, so it must be set before the first call.
     */
    private ActionBarActivity context;
    /**
     * When true, the age check on the cached product row is skipped. Cached data is then rendered
     * however old it is, and expiry alone never forces a remote fetch.
     */
    boolean justDownload;
    /**
     * Replaced by an empty table at the start of every populateData call.
     */
    Hashtable<String, PriceItem> selectedItems;
    View view;
    ViewSwitcher view1;
    String TAG = ScreenSlidePageFragment.class.getName();
    /**
     * Looked up again from rootView on each populate. The remote-fetch path reads its first two
     * children and makes them visible.
     */
    LinearLayout tableview = null;
    /**
     * Selection state of the option chips: the key is the tapped value label and the value is its
     * attribute code label. It is created with the fragment and populateData does not clear it, so
     * selections outlast a re-render while the redrawn chips start with the deselected background.
     */
    Hashtable<String, String> hashtable = new Hashtable<String, String>();
    /**
     * Set when the cached product row is older than the expiry. It blocks the cached render and,
     * while launched is true, lets the remote fetch run.
     */
    boolean isjustproductexpire = false;
    /**
     * Holds the last product-info fetch started by populateData. Each new fetch replaces the
     * reference.
     */
    RetrieveProductInfo infotask = null;
    /**
     * Options cursor that stays open between calls. The configurable path closes and requeries it;
     * on other paths the previous cursor, or null, is used as it is. Its rows drive both the
     * grouping pass and the later associated-product price pass.
     */
    Cursor cinfo = null;
    /**
     * Must already hold spec_container, table, tableitems, tableattritems and the three link
     * layouts, because populateData looks each of them up and uses it without a null check.
     */
    ViewGroup rootView = null;
    /**
     * Starts true. While it is true and the refresh-always constant is on, the cached queries are
     * skipped. The remote-fetch path sets it false before starting a fetch, so later calls read
     * the database instead of fetching again.
     */
    public boolean launched = true;
    /**
     * Product shown by this page. populateData reads its id, category id, type and name, and
     * writes its checklist after a cached render.
     */
    ProductItem productItem;
    private Integer size;
    private StringBuffer checklist;

    /**
     * Builds the detail view for productItem. distName chooses which distributor stock column
     * fills the distributor cells shown to admin users. The steps run in this order: requery or
     * queue associated options, load extra attributes, work out the cache age, render from cache
     * if it is fresh, then decide on a remote fetch. It touches views directly, so it must be
     * called on the thread that owns them.
     */
    @SuppressLint("ResourceAsColor")
    public void populateData(final String distName) {
        // Reset before any other work, so no entries from a previous render remain.
        selectedItems = new Hashtable<String, PriceItem>();
        Log.d(TAG, "populateData refresh this.launched " + launched);
        Log.d(TAG, "populateData infoTask productItem id  " + productItem.productId);
        Log.d(TAG, "populateData infoTask productItem id this  " + productItem.productId);
        // Only a product whose type equals configurable, ignoring case, loads associated options
        // here. A null type skips this block, and cinfo keeps whatever it held from an earlier
        // call.
        if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {
            // Cache gate. With the refresh-always constant off, the database is read on every
            // call. With it on, the database is read only once launched is false, that is after a
            // remote fetch has started. While launched is still true, neither cinfo nor attrInfo
            // is queried.
            if ((!Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS ) || (!launched) ) {
                try {
                    Log.d(TAG, "populateData cinfo-----");
                    // Closing the old cursor before requerying keeps at most one options cursor
                    // open for this fragment.
                    if (cinfo != null) {
                        cinfo.close();
                        cinfo = null;
                    }

                          // Every associated-option row for this configurable product, sorted by
                          // attribute id in descending order, so the grouping pass below meets the
                          // highest attribute id first.
                          cinfo = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_CONFIG_PROD_ID + "=?", new String[]{productItem.productId}, AssociatedItem.KEY_ATTRIBUTE_ID + " DESC");
                    Log.d(TAG, "populateData cinfo " + cinfo);
                    int bulkychechCount = cinfo.getCount();
                    Log.d(TAG, "populateData cinfo bulkychechCount getcount of " + productItem.productId + " " + bulkychechCount);

                    // With no cached options yet, a background fetch for this product's associated
                    // items starts. This pass goes on with the empty cursor and does not wait, so
                    // no option columns are drawn now.
                    if (bulkychechCount == 0) {
                        Log.d(TAG, "ListActivity bulkyAssosku  ");
                        new RetrieveAssosciatedSku(productItem.productId).execute();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "populateData Exception----" + e.getMessage());
                }
            }
        }
        // Stays null when the gate below is closed or the query throws. Later code treats null as
        // no cached attributes, which can trigger the remote fetch.
        Cursor attrInfo = null;
        try {
            Log.d(TAG, "populatedata infoTask db this.launched " + launched);
            if ((!Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS ) || (!launched) ) {
                // Every extra attribute row for this product, in provider order. That order
                // matters for link rows, whose label row is looked for right after them.
                attrInfo = context.getContentResolver().query(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, AttrItem.KEY_PRODUCT_ID + "=?", new String[]{productItem.productId}, null);
            }
        } catch (Exception e) {
            attrInfo = null;
        }
        Log.d(TAG, "populatedata infoTask db attrinfo " + attrInfo);
        if (attrInfo != null) {
            Log.d(TAG, "populatedata infoTask db attrinfo.getCount() " + attrInfo.getCount());
        }
        // Set through the static field before rendering starts, so it names this product even if
        // rendering later throws.
        selectedProductItem = productItem;

            Log.d(TAG, "selectedProductItem name " + selectedProductItem.name);


        // Usable width is the screen width minus 20 px, and every column width below is an integer
        // fraction of it. On a 1080 px screen width is 1060, width / 8 is 132, width / 5 is 212,
        // width / 4 is 265 and width / 3 is 353.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels - 20;
        Cursor cursorStatus = null;
        long restrictExpiry;
        // Made visible here. The final else branch may hide it again for one specific APP_NAME
        // when no remote fetch starts.
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.spec_container);
        ll.setVisibility(LinearLayout.VISIBLE);
        tableview = (LinearLayout) rootView.findViewById(R.id.table);
        LinearLayout tableDescription = (LinearLayout) rootView.findViewById(R.id.tableitems);
        // Clearing first stops repeated calls from stacking a second copy of every option column
        // under the first.
        tableDescription.removeAllViews();
        // Worked out again on every call from the product timestamp, so an earlier expiry does not
        // carry over.
        isjustproductexpire = false;

            // Timestamp lookup goes by category id when one is set and by product id otherwise.
            // Only the category query sits inside a try, so an exception from the product-id query
            // propagates out of populateData.
            Uri resturi = Constant.PRODUCT_CONTENT_URI;
            if (productItem.catId != null) {
            try {
                // With a category id, every product row in that category comes back, so the age
                // below comes from whichever of those rows is read last.
                cursorStatus = context.getContentResolver().query(resturi, new String[]{ProductItem.KEY_ID, ProductItem.KEY_TIME}, ProductItem.KEY_CATID + "=?", new String[]{productItem.catId}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (productItem.productId != null) {
            cursorStatus = context.getContentResolver().query(resturi, new String[]{ProductItem.KEY_ID, ProductItem.KEY_TIME}, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{productItem.productId}, null);
        }
        // Age in milliseconds of the last row read that has a non-null time. A stored time of
        // 1,000,000 and a current time of 4,600,000 give 3,600,000. A row without a time keeps the
        // age from earlier rows, and -1 means no age was found. Long.parseLong needs the stored
        // time to be plain decimal digits and throws NumberFormatException otherwise.
        if (cursorStatus != null && cursorStatus.getCount() > 0) {
            restrictExpiry = -1;
            while (cursorStatus.moveToNext()) {
                String checkTime = cursorStatus.getString(cursorStatus
                        .getColumnIndex(ProductItem.KEY_TIME));
                long timecur = System.currentTimeMillis();
                if (checkTime != null) {
                    restrictExpiry = timecur - Long.parseLong(cursorStatus.getString(cursorStatus
                            .getColumnIndex(ProductItem.KEY_TIME)));
                }
            }
        } else {
            restrictExpiry = -1;
        }
        Log.d(TAG, "populate duration" + restrictExpiry);
        if (cursorStatus != null) {
            cursorStatus.close();
        }



        // Only outside just-download mode can an old cache mark the product expired. The test is
        // strictly greater than PRO_INFO_EXPIRY, so an age equal to it still counts as fresh.
        if (!justDownload) {

                if (restrictExpiry > Constant.PRO_INFO_EXPIRY) {
                    Log.d(TAG, "populate duration inside");
                    isjustproductexpire = true;

                }

        }
        Log.d(TAG, "populateData infoTask isjustproductexpire  " + isjustproductexpire);
        // Cached render: it needs cached option rows or cached attribute rows, and a product that
        // is not expired. When this is skipped, tableitems stays empty after the clear above and
        // the product's checklist is left unchanged.
        if (((cinfo != null && cinfo.getCount() > 0) || (attrInfo != null && attrInfo.getCount() > 0)) && !isjustproductexpire) {
            Log.d(TAG, "populatedata inside cinfo bulkychechCount " + cinfo + " " + productItem.name);
          // Text summary of the offered options. Only the selectable-chip layout fills it, one
          // line per attribute: the code label, a colon, then its values separated by commas.
          StringBuffer selectedOptions = new StringBuffer();
          // Collects one label-and-value entry per attribute row read from attrInfo. It is
          // appended after the options summary in the checklist.
          StringBuffer selectedChecklist1 = new StringBuffer();
            // attrList maps each attribute id to the last row seen for it, while optionList keeps
            // the first row for each id in cursor order. Rows with attribute ids 92, 92 and 80
            // give optionList entries for 92 and 80, each built from the first row carrying that
            // id.
            Hashtable<String, AssociatedItem> attrList = new Hashtable<String, AssociatedItem>();
            ArrayList<AssociatedItem> optionList = new ArrayList<AssociatedItem>();
            if ((cinfo != null && cinfo.getCount() > 0)) {
                Log.d(TAG, "populatedata cinfo bulkychechCount bulkyc>0  count " + cinfo.getCount() + " " + productItem.name);
                // Reading starts from the cursor's current position. After a fresh query that is
                // before the first row, so each row is read once.
                while (cinfo.moveToNext()) {
                    AssociatedItem tempitem = new AssociatedItem();
                    String attrid = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                    Log.d(TAG, "populatedata inside attrid " + attrid);
                    tempitem.setAttr_id(attrid);
                    String attrcodeLabel = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                    Log.d(TAG, "populatedata inside attrcodeLabel " + attrcodeLabel);
                    tempitem.setAttr_code_label(attrcodeLabel);
                    String priceText = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_PRICE));
                    tempitem.setPrice(priceText);
                    Log.d(TAG, "populatedata inside price " + priceText);
                    String stockValue = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_STOCK1));
                    tempitem.setStock1(stockValue);
                    Log.d(TAG, "populatedata inside stock1 " + stockValue);
                    String stock1Value = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_STOCK2));
                    tempitem.setStock2(stock1Value);
                    Log.d(TAG, "populatedata inside stock2 " + stock1Value);
                    String dist1Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST1));
                    tempitem.setAttr_dist1(dist1Name);
                    Log.d(TAG, "populatedata inside dist1 " + dist1Name);
                    String dist2Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST2));
                    tempitem.setAttr_dist2(dist2Name);
                    Log.d(TAG, "populatedata inside dist2 " + dist2Name);
                    String dist3Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST3));
                    tempitem.setAttr_dist3(dist3Name);
                    Log.d(TAG, "populatedata inside dist3 " + dist3Name);
                    String dist4Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST4));
                    tempitem.setAttr_dist4(dist4Name);
                    Log.d(TAG, "populatedata inside dist4 " + dist4Name);
                    String imageLabel = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
                    Log.d(TAG, "populatedata inside assoscImage " + imageLabel);
                    tempitem.setImage(imageLabel);
                    String configProductID = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                    tempitem.setAssociatedProductid(configProductID);
                    Log.d(TAG, "populatedata inside configId  " + configProductID);
                    String stockvalueLabel = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_QTY));
                    tempitem.setStock2(stockvalueLabel);
                    Log.d(TAG, "populatedata inside stock3 " + stockvalueLabel);

                    // Rows with a null attribute id are read but dropped here, so they never get a
                    // column of their own.
                    if (attrid != null) {
                        if (!attrList.containsKey(attrid)) {
                            optionList.add(tempitem);
                        }
                        attrList.put(attrid, tempitem);
                    }

                }
                Log.d(TAG, "populatedata optionList.size() " + optionList.size());
                for (int i = 0; i < optionList.size(); i++) {
                    AssociatedItem option = optionList.get(i);
                    Log.d(TAG, "populatedata optionList attrid " + option.getAttr_id());
                }
                Log.d(TAG, "populatedata inside attrList size == " + attrList.size());
                Log.d(TAG, "populatedata inside optionList size == " + optionList.size());
                // Picks one of two renderers. The first adds distributor columns and uses plain
                // value cells. The second sorts values ascending, records the options summary and,
                // with direct ordering on, draws tappable chips.
                if (Constant.ENABLE_SWITCH_ASSOSC_ATTRS_COLOUMNS) {
                    if (optionList != null && optionList.size() > 0) {

                        // These containers live across all attributes. The stock1, stock2 and
                        // distributor containers are built again for each attribute that reaches
                        // the render, so only those from the last such attribute are added after
                        // the loop. Each price container is created at most once and shared.
                        LinearLayout stock1 = null;
                        FlowLayout stock1Flow = null;
                        LinearLayout stock2 = null;
                        FlowLayout stock2Flow = null;
                        LinearLayout priceRow = null;
                        FlowLayout pricerowFlow = null;
                        LinearLayout distRow = null;
                        FlowLayout distRowFlow = null;
                        Log.d(TAG, "Screen after parsing ");

                        // One block per distinct attribute, in the descending-id order of
                        // optionList.
                        for (int j = 0; j < optionList.size(); j++) {
                            AssociatedItem itemlist = optionList.get(j);
                            Log.d(TAG, "attrs attrid " + itemlist.getAttr_id());
                            // Re-queries the rows for one attribute. The resulting cursor is
                            // closed once the attribute's rows are drawn.
                            Cursor attrs = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                    AssociatedItem.KEY_CONFIG_PROD_ID + "=? and " + AssociatedItem.KEY_ATTRIBUTE_ID + "=?",
                                    new String[]{productItem.productId, itemlist.getAttr_id()},
                                    AssociatedItem.KEY_ATTRIBUTE_ID + " DESC");
                            // Value labels already drawn for this attribute. It is new for each
                            // attribute, so one label under two attributes is drawn under both.
                            Hashtable<String, String> deplicateChkhash = new Hashtable<String, String>();
                            Log.d(TAG, "attrs data " + attrs);
                            // An attribute whose requery returns no rows adds nothing here, and
                            // its cursor is still closed below.
                            if (attrs != null && attrs.getCount() > 0) {
                                Log.d(TAG, "attrs data count " + attrs.getCount());
                                LinearLayout row = null;
                                FlowLayout rowFlow = null;
                                LinearLayout rowStock = null;
                                FlowLayout rowStockFlow = null;
                                LinearLayout stock3 = null;
                                FlowLayout stock3Flow = null;

                                // Each column is a vertical LinearLayout or a wrapping FlowLayout,
                                // chosen by the vertical-table constant. At most one of each pair
                                // is set, none when the column's own flag is off, so every add
                                // below checks both.
                                if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                    row = new LinearLayout(context, null,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    row.setOrientation(LinearLayout.VERTICAL);
                                    row.setPadding(0, 0, 0, 0);
                                } else {
                                    rowFlow = new FlowLayout(context);
                                }
                                // The quantity column exists only when the stock-display flag is
                                // on.
                                if (Constant.ENABLE_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        rowStock = new LinearLayout(context);
                                        rowStock.setOrientation(LinearLayout.VERTICAL);
                                        rowStock.setPadding(10, 0, 10, 0);
                                    } else {
                                        rowStockFlow = new FlowLayout(context);
                                    }
                                }
                                // Distributor column. It assigns the loop-wide distRow or
                                // distRowFlow, replacing the container built for the previous
                                // attribute.
                                if (Constant.ENABLE_STOCK_DIST_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        distRow = new LinearLayout(context);
                                        distRow.setOrientation(LinearLayout.VERTICAL);
                                        distRow.setPadding(10, 0, 10, 0);
                                    } else {
                                        distRowFlow = new FlowLayout(context);
                                    }
                                }
                                // stock1 and stock2 share one flag, so they are both present or
                                // both absent.
                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock1 = new LinearLayout(context);
                                        stock1.setOrientation(LinearLayout.VERTICAL);
                                        stock1.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock1Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock2 = new LinearLayout(context);
                                        stock2.setOrientation(LinearLayout.VERTICAL);
                                        stock2.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock2Flow = new FlowLayout(context);
                                    }
                                }
                                // Yes-or-No availability column. Per attribute it is added to
                                // tableitems right after the quantity column.
                                if (Constant.ENABLE_DISC_STOCK_STATUS_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock3 = new LinearLayout(context);
                                        stock3.setOrientation(LinearLayout.VERTICAL);
                                        stock3.setPadding(10, 0, 10, 0);
                                    } else {
                                        stock3Flow = new FlowLayout(context);
                                    }
                                }


                                Log.d(TAG, "attrs row " + row);
                                Log.d(TAG, "attrs stock " + rowStock);
                                Log.d(TAG, "attrs stock1 " + stock1);
                                Log.d(TAG, "attrs stock2 " + stock2);
                                Log.d(TAG, "attrs stock3 " + stock3);
                                String attrcodeLabel = itemlist.getAttr_code_label();
                                Log.d(TAG, "attrs attrcodeLabel " + attrcodeLabel);
                                Log.d(TAG, "attrs attrID  " + itemlist.getAttr_id());
                                TextView txtLabel = new TextView(context);
                                // The heading is created and added either way; the constant only
                                // decides whether it takes up space.
                                if (Constant.HIDE_CODE_LABEL) {
                                    txtLabel.setVisibility(View.GONE);
                                } else {
                                    txtLabel.setVisibility(View.VISIBLE);
                                }
                                txtLabel.setText(attrcodeLabel);
                                txtLabel.setMinEms(Constant.MIN_EMS);
                                txtLabel.setGravity(Gravity.LEFT);
                                txtLabel.setPadding(0, 0, 0, 0);
                                txtLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                if (row != null) {
                                    row.addView(txtLabel);
                                } else if (rowFlow != null) {
                                    rowFlow.addView(txtLabel);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                String attrstockLabel = getResources().getString(R.string.stock_text);
                                Log.d(TAG, "attrs attrstockLabel  " + attrstockLabel);
                                // Headings go in before any data cell, so each column container
                                // starts with its heading, followed by one cell per row.
                                TextView stockLabel = new TextView(context);
                                {
                                    stockLabel.setVisibility(View.VISIBLE);
                                    stockLabel.setText(attrstockLabel);
                                    stockLabel.setMinEms(Constant.MIN_EMS);
                                    stockLabel.setGravity(Gravity.CENTER);
                                    stockLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (rowStock != null) {
                                    rowStock.addView(stockLabel);
                                } else if (rowStockFlow != null) {
                                    rowStockFlow.addView(stockLabel);
                                }

                                String attrdistLabel = getResources().getString(R.string.dist_text);
                                Log.d(TAG, "attrs attrdistLabel  " + attrdistLabel);
                                TextView distLabel = new TextView(context);
                                distLabel.setVisibility(View.VISIBLE);
                                {
                                    // Only a logged-in user whose group name equals Admin,
                                    // ignoring case, sees this heading. It shows distName when one
                                    // is given and the resource text otherwise. For other users
                                    // the heading is GONE but still added.
                                    if (Wellenix.getInstance().getPrefs().getIsLogin()
                                            && Wellenix.getInstance().getPrefs().getGroupName() != null
                                            && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) {
                                        if (distName != null) {
                                            distLabel.setText(distName);
                                        } else {
                                            distLabel.setText(attrdistLabel);
                                        }
                                    } else {
                                        distLabel.setVisibility(View.GONE);
                                    }
                                    distLabel.setMinEms(Constant.MIN_EMS);
                                    distLabel.setGravity(Gravity.CENTER);
                                    distLabel.setTextColor(context.getResources()
                                            .getColor(R.color.prod_det_sub_color));
                                }
                                if (distRow != null) {
                                    distRow.addView(distLabel);
                                } else if (distRowFlow != null) {
                                    distRowFlow.addView(distLabel);
                                }
                                String attrstock1Label = getResources().getString(R.string.stock1_text);
                                Log.d(TAG, "attrs attrstock1Label  " + attrstock1Label);
                                TextView stock1Label = new TextView(context);
                                {
                                    stock1Label.setVisibility(View.VISIBLE);
                                    stock1Label.setText(attrstock1Label);
                                    stock1Label.setMinEms(Constant.MIN_EMS);
                                    stock1Label.setGravity(Gravity.LEFT);
                                    stock1Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock1 != null) {
                                    stock1.addView(stock1Label);
                                } else if (stock1Flow != null) {
                                    stock1Flow.addView(stock1Label);
                                }
                                String attrstock2Label = getResources().getString(R.string.stock2_text);
                                Log.d(TAG, "attrs attrstock2Label  " + attrstock2Label);
                                TextView stock2Label = new TextView(context);
                                {
                                    stock2Label.setVisibility(View.VISIBLE);
                                    stock2Label.setText(attrstock2Label);
                                    stock2Label.setMinEms(Constant.MIN_EMS);
                                    stock2Label.setGravity(Gravity.LEFT);
                                    stock2Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock2 != null) {
                                    stock2.addView(stock2Label);
                                } else if (stock2Flow != null) {
                                    stock2Flow.addView(stock2Label);
                                }
                                String attrstock3Label = getResources().getString(R.string.stock3_text);
                                Log.d(TAG, "attrs attrstock3Label  " + attrstock3Label);
                                TextView stock3Label = new TextView(context);
                                {
                                    stock3Label.setVisibility(View.VISIBLE);
                                    stock3Label.setText(attrstock3Label);
                                    stock3Label.setMinEms(Constant.MIN_EMS);
                                    stock3Label.setGravity(Gravity.LEFT);
                                    stock3Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock3 != null) {
                                    stock3.addView(stock3Label);
                                } else if (stock3Flow != null) {
                                    stock3Flow.addView(stock3Label);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                // The price heading depends on the price of this attribute's first
                                // row, as stored in optionList. It is hidden when prices need a
                                // login and nobody is logged in, or when the explicit hide
                                // constant is on.
                                if (itemlist.getPrice() != null) {
                                    TextView priceLabel = new TextView(context);
                                    if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else {
                                        priceLabel.setVisibility(View.VISIBLE);
                                    }
                                    // The heading is MRP or Price followed directly by the
                                    // currency symbol, with no space between them.
                                    if (Constant.ENABLE_PRICE_TO_MRP) {
                                        priceLabel.setText("MRP" + Constant.CURRENCY_SYMBOL);
                                    } else {
                                        priceLabel.setText("Price" + Constant.CURRENCY_SYMBOL);
                                    }
                                    priceLabel.setGravity(Gravity.LEFT);
                                    priceLabel.setMinEms(Constant.MIN_EMS);
                                    if (pricerowFlow != null) {
                                        priceLabel.setTextColor(context.getResources()
                                                .getColor(R.color.prod_det_sub_color));
                                    }
                                    Log.d(TAG, "attrs data item.getPrice() pricerowFlow " + pricerowFlow);
                                    // The vertical price column is created at most once, on the
                                    // first attribute with a non-null sample price, and only that
                                    // attribute's heading goes into it.
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL && priceRow == null) {
                                        priceRow = new LinearLayout(context);
                                        priceRow.setOrientation(LinearLayout.VERTICAL);
                                        priceRow.addView(priceLabel);
                                    } else if (Constant.ENABLE_ASSOCIATED_TABLE_PRICEROW_HORIZONTAL && pricerowFlow == null) {
                                        pricerowFlow = new FlowLayout(context);
                                        pricerowFlow.addView(priceLabel);
                                    }
                                    // Wraps a Gallery.LayoutParams in LinearLayout.LayoutParams to
                                    // give the price column a 5 px left margin.
                                    if (priceRow != null) {
                                        Gallery.LayoutParams lp = new Gallery.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(lp);
                                        ll1.setMargins(5, 0, 0, 0);
                                        priceRow.setLayoutParams(ll1);
                                    }


                                }


                                // One pass per option row of this attribute. A row may add a value
                                // cell, and it adds its quantity, stock, availability and
                                // distributor cells to whichever containers exist.
                                while (attrs.moveToNext()) {
                                    String valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                    String stockvalueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_QTY));
                                    String priceText = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));
                                    String stock1valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK1));
                                    String stock2valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK2));
                                    String dist1valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST1));
                                    String dist2valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST2));
                                    String dist3valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST3));
                                    String dist4valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST4));
                                    Log.d(TAG, "attrs distName " + distName);
                                    String tempDistName = null;
                                    // Picks one of the four distributor stock columns by exact
                                    // name, ignoring case. A null or unmatched distName leaves
                                    // tempDistName null, so the cell shows NA.
                                    if (distName != null) {
                                        if (distName.equalsIgnoreCase("karnataka_distributor")) {
                                            tempDistName = dist1valueLabel;
                                            Log.d(TAG, "attrs tempDistName1 " + tempDistName);
                                        }
                                        if (distName.equalsIgnoreCase("mumbai_distributor")) {
                                            tempDistName = dist2valueLabel;
                                            Log.d(TAG, "attrs tempDistName2 " + tempDistName);
                                        }
                                        if (distName.equalsIgnoreCase("thane_distributor")) {
                                            tempDistName = dist3valueLabel;
                                            Log.d(TAG, "attrs tempDistName3 " + tempDistName);
                                        }
                                        if (distName.equalsIgnoreCase("borivali_distributor")) {
                                            tempDistName = dist4valueLabel;
                                            Log.d(TAG, "attrs tempDistName4 " + tempDistName);
                                        }
                                    }
                                    String imageLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
                                    String configProductID = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                                    Log.d(TAG, "attrs dist1valueLabel " + dist1valueLabel);
                                    Log.d(TAG, "attrs dist2valueLabel " + dist2valueLabel);
                                    Log.d(TAG, "attrs dist3valueLabel " + dist3valueLabel);
                                    Log.d(TAG, "attrs dist4valueLabel " + dist4valueLabel);
                                    Log.d(TAG, "attrs valueLabelTest " + valueLabel);
                                    Log.d(TAG, "attrs priceText " + priceText);
                                    Log.d(TAG, "attrs configProductID " + configProductID);
                                    Log.d(TAG, "attrs imageLabel " + imageLabel);
                                    Log.d(TAG, "attrs stockvalueLabel " + stockvalueLabel);
                                    Log.d(TAG, "attrs stock1valueLabel " + stock1valueLabel);
                                    Log.d(TAG, "attrs stock2valueLabel " + stock2valueLabel);
                                    TextView txtDim2 = new TextView(context);
                                    // A null value label is shown as NA.
                                    if (valueLabel != null) {
                                        txtDim2.setText(valueLabel);
                                    } else {
                                        txtDim2.setText("NA");
                                    }
                                    Log.d(TAG, "attrs txtDim2.getText() " + txtDim2.getText());
                                    txtDim2.setVisibility(TextView.VISIBLE);

                                    txtDim2.setGravity(Gravity.LEFT);
                                    txtDim2.setPadding(0, 0, 5, 0);
                                    // Minimum widths are set only for flow layouts, where cells
                                    // would otherwise shrink to their text.
                                    if (rowFlow != null) {
                                        txtDim2.setMinimumWidth(width / 8);
                                    }

                                    TextView stockDim = new TextView(context);
                                    TextView stock1Dim = new TextView(context);
                                    TextView stock2Dim = new TextView(context);
                                    TextView stock3Dim = new TextView(context);
                                    TextView distDim = new TextView(context);
                                    // Null quantity and stock values are shown as NA rather than
                                    // as an empty cell.
                                    if (stockvalueLabel != null) {
                                        stockDim.setText(stockvalueLabel);
                                    } else {
                                        stockDim.setText("NA");
                                    }
                                    stockDim.setVisibility(TextView.VISIBLE);
                                    stockDim.setGravity(Gravity.CENTER);
                                    stockDim.setPadding(0, 0, 0, 0);
                                    if (rowStockFlow != null) {
                                        stockDim.setMinimumWidth(width / 8);
                                    }
                                    if (stock1valueLabel != null) {
                                        stock1Dim.setText(stock1valueLabel);
                                    } else {
                                        stock1Dim.setText("NA");
                                    }
                                    stock1Dim.setVisibility(TextView.VISIBLE);
                                    stock1Dim.setGravity(Gravity.CENTER);
                                    stock1Dim.setPadding(0, 0, 0, 0);
                                    if (stock1Flow != null) {
                                        stock1Dim.setMinimumWidth(width / 8);
                                    }
                                    if (stock2valueLabel != null) {
                                        stock2Dim.setText(stock2valueLabel);
                                    } else {
                                        stock2Dim.setText("NA");
                                    }
                                    stock2Dim.setVisibility(TextView.VISIBLE);
                                    stock2Dim.setGravity(Gravity.CENTER);
                                    stock2Dim.setPadding(0, 0, 0, 0);
                                    if (stock2Flow != null) {
                                        stock2Dim.setMinimumWidth(width / 8);
                                    }
                                    // Availability is Yes only for a positive quantity. A
                                    // non-numeric quantity throws NumberFormatException and
                                    // stops the whole render.
                                    if (stockvalueLabel != null && (Double.parseDouble(stockvalueLabel)) > 0) {
                                        stock3Dim.setText("Yes");
                                    } else {
                                        stock3Dim.setText("No");
                                    }
                                    stock3Dim.setVisibility(TextView.VISIBLE);
                                    stock3Dim.setGravity(Gravity.CENTER);
                                    stock3Dim.setPadding(10, 0, 0, 0);
                                    if (stock3Flow != null) {
                                        stock3Dim.setMinimumWidth(width / 8);
                                    }
                                    Log.d(TAG, "attrs tempDistName " + tempDistName);

                                    if (tempDistName != null) {
                                        distDim.setText(tempDistName);
                                    } else {
                                        distDim.setText("NA");
                                    }
                                    // Same admin test as the heading. Other users get a GONE cell,
                                    // so the column keeps its cell count but shows nothing.
                                    if (Wellenix.getInstance().getPrefs().getIsLogin()
                                            && Wellenix.getInstance().getPrefs().getGroupName() != null
                                            && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) {
                                        distDim.setVisibility(TextView.VISIBLE);
                                    } else {
                                        distDim.setVisibility(View.GONE);
                                    }
                                    distDim.setGravity(Gravity.CENTER);
                                    distDim.setPadding(0, 0, 0, 0);
                                    if (distRowFlow != null) {
                                        distDim.setMinimumWidth(width / 8);
                                    }
                                    // With duplicate display on, every row adds a value cell. In
                                    // both cases the quantity, stock, availability and distributor
                                    // cells below are added for every row, so when duplicates are
                                    // suppressed those columns can hold more cells than the value
                                    // column.
                                    if (Constant.ENABLE_DUPLICATE_ASSOC_PRODUCT_DISPLAY) {
                                        if (row != null) {
                                            row.addView(txtDim2);
                                        } else if (rowFlow != null) {
                                            rowFlow.addView(txtDim2);
                                        }
                                        attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                    } else {
                                        // Without duplicate display, only the first row for each
                                        // value label is drawn. A null label is keyed as the text
                                        // "null".
                                        if (deplicateChkhash.size() == 0
                                                || !deplicateChkhash.containsKey(String.valueOf(valueLabel))) {
                                            if (row != null) {
                                                row.addView(txtDim2);
                                            } else if (rowFlow != null) {
                                                rowFlow.addView(txtDim2);
                                            }
                                            attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                            deplicateChkhash.put(String.valueOf(valueLabel), String.valueOf(valueLabel));
                                        }
                                    }

                                    // Each cell goes into whichever container of its pair exists.
                                    // If neither exists, the cell is created but never shown.
                                    if (rowStock != null) {
                                        rowStock.addView(stockDim);
                                    } else if (rowStockFlow != null) {
                                        rowStockFlow.addView(stockDim);
                                    }

                                    if (stock1 != null) {
                                        stock1.addView(stock1Dim);
                                    } else if (stock1Flow != null) {
                                        stock1Flow.addView(stock1Dim);
                                    }
                                    if (stock2 != null) {
                                        stock2.addView(stock2Dim);
                                    } else if (stock2Flow != null) {
                                        stock2Flow.addView(stock2Dim);
                                    }
                                    if (stock3 != null) {
                                        stock3.addView(stock3Dim);
                                    } else if (stock3Flow != null) {
                                        stock3Flow.addView(stock3Dim);
                                    }
                                    if (distRow != null) {
                                        distRow.addView(distDim);
                                    } else if (distRowFlow != null) {
                                        distRowFlow.addView(distDim);
                                    }

                                }


                                // For each attribute the order is value column, quantity column,
                                // then availability column. The stock1, stock2, distributor and
                                // price columns are added once, after all attributes.
                                if (row != null) {
                                    tableDescription.addView(row);
                                } else if (rowFlow != null) {
                                    tableDescription.addView(rowFlow);
                                }

                                if (rowStock != null) {
                                    tableDescription.addView(rowStock);
                                } else if (rowStockFlow != null) {
                                    tableDescription.addView(rowStockFlow);
                                }
                                if (stock3 != null) {
                                    tableDescription.addView(stock3);
                                } else if (stock3Flow != null) {
                                    tableDescription.addView(stock3Flow);
                                }
                            }
                            // Closed whether or not it had rows.
                            if (attrs != null) {
                                attrs.close();
                            }

                        }


                        // Added after every attribute block, so these columns appear below all the
                        // per-attribute columns.
                        if (stock1 != null) {
                            tableDescription.addView(stock1);
                        } else if (stock1Flow != null) {
                            tableDescription.addView(stock1Flow);
                        }

                        if (stock2 != null) {
                            tableDescription.addView(stock2);
                        } else if (stock2Flow != null) {
                            tableDescription.addView(stock2Flow);
                        }


                        if (distRow != null) {
                            tableDescription.addView(distRow);
                        } else if (distRowFlow != null) {
                            tableDescription.addView(distRowFlow);
                        }
                        if (priceRow != null) {
                            tableDescription.addView(priceRow);
                        } else if (pricerowFlow != null) {
                            tableDescription.addView(pricerowFlow);
                        }
                        // Rewinds the shared options cursor for a second pass. optionList is
                        // non-empty here, so cinfo has at least one row and the do-while starts on
                        // a valid row.
                        cinfo.moveToFirst();

                        // Distinct associated product ids in cursor order. Null ids are skipped,
                        // and an id that repeats across rows is kept once.
                        ArrayList<String> assProdList = new ArrayList<String>();
                        do {
                            String productCode = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                            if (productCode != null && !assProdList.contains(productCode)) {

                                assProdList.add(productCode);
                            }


                        } while (cinfo.moveToNext());
                        if (assProdList != null && assProdList.size() > 0) {
                            Log.d(TAG, "Screen assProdList.size() " + assProdList.size());
                            for (int k = 0; k < assProdList.size(); k++) {
                                String productCode = assProdList.get(k);
                                // Looks up rows for that associated product under any configurable
                                // product and uses the price of the first row returned.
                                Cursor assPriceCursor = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID + "=?", new String[]{productCode}, null);
                                if (assPriceCursor != null && assPriceCursor.getCount() > 0) {
                                    assPriceCursor.moveToNext();
                                    String price = assPriceCursor.getString(assPriceCursor.getColumnIndex(AssociatedItem.KEY_PRICE));
                                    Log.d(TAG, "Screen price " + price);
                                    // A null price, or exactly the text 0, adds no cell, while
                                    // 0.00 does not equal 0 and is shown. Visibility follows the
                                    // same login and hide rules as the heading.
                                    if (price != null && !price.equals("0")) {
                                        TextView priceDim = new TextView(context);
                                        priceDim.setText(price);
                                        if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else {
                                            priceDim.setVisibility(TextView.VISIBLE);
                                        }
                                        priceDim.setGravity(Gravity.CENTER);
                                        priceDim.setPadding(0, 0, 0, 0);
                                        if (pricerowFlow != null) {
                                            priceDim.setMinimumWidth(width / 8);
                                        }
                                        // If neither price container was created, the cell is
                                        // dropped.
                                        if (priceRow != null) {
                                            priceRow.addView(priceDim);
                                        } else if (pricerowFlow != null) {
                                            pricerowFlow.addView(priceDim);
                                        }

                                    }

                                }
                                // Closed for each product, so at most one price cursor is open at
                                // a time.
                                if (assPriceCursor != null) {
                                    assPriceCursor.close();
                                }
                            }
                        }
                    }
                } else {
                    // Chip layout: the same per-attribute columns without the distributor column,
                    // values sorted ascending, and an options summary written for the checklist.
                    if (optionList != null && optionList.size() > 0) {
                        attrList.elements();
                        // Reset for each render, then filled with one code label per attribute in
                        // optionList order, including attributes whose requery later returns no
                        // rows.
                        attrcodelabel = new ArrayList<String>();
                        LinearLayout stock1 = null;
                        FlowLayout stock1Flow = null;
                        LinearLayout stock2 = null;
                        FlowLayout stock2Flow = null;
                        LinearLayout priceRow = null;
                        FlowLayout pricerowFlow = null;
                        Log.d(TAG, "Screen after parsing ");
                        Log.d(TAG, "UR Optionlist size " + optionList.size());
                        for (int j = 0; j < optionList.size(); j++) {
                            AssociatedItem itemlist = optionList.get(j);
                            Log.d(TAG, "attrs attrid UR getAttr_id" + itemlist.getAttr_id());
                            Log.d(TAG, "attrs attrid UR getAttr_code_label" + itemlist.getAttr_code_label());
                            attrcodelabel.add(itemlist.getAttr_code_label());
                            Log.d(TAG, "attrs attrid UR attrcodelabel" + attrcodelabel);
                            // The sort key is the attribute id, which the where clause fixes to
                            // one value, so the values come in whatever order the provider returns
                            // for equal keys.
                            Cursor attrs = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                    AssociatedItem.KEY_CONFIG_PROD_ID + "=? and " + AssociatedItem.KEY_ATTRIBUTE_ID + "=?",
                                    new String[]{productItem.productId, itemlist.getAttr_id()},
                                    AssociatedItem.KEY_ATTRIBUTE_ID + " ASC");
                            Hashtable<String, String> deplicateChkhash = new Hashtable<String, String>();
                            Log.d(TAG, "attrs data " + attrs);
                            if (attrs != null && attrs.getCount() > 0) {
                                Log.d(TAG, "attrs data count " + attrs.getCount());
                                LinearLayout row = null;
                                FlowLayout rowFlow = null;
                                LinearLayout rowStock = null;
                                FlowLayout rowStockFlow = null;
                                LinearLayout stock3 = null;
                                FlowLayout stock3Flow = null;
                                // Holds the bold Modify heading above the chips. It is added only
                                // in flow mode and stays empty unless direct ordering is on.
                                LinearLayout rowreview = new LinearLayout(context);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                    row = new LinearLayout(context, null,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    row.setOrientation(LinearLayout.VERTICAL);
                                    row.setPadding(4, 0, 0, 0);
                                } else {
                                    rowFlow = new FlowLayout(context);
                                    // Direct ordering gives the chip row and its heading row 15 px
                                    // side margins and 5 px top and bottom margins through the
                                    // shared lp. The same lp is used when both are added to
                                    // tableitems.
                                    if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        lp.setMargins(15, 5, 15, 5);
                                        rowFlow.setLayoutParams(lp);
                                        rowreview.setLayoutParams(lp);

                                    }
                                    rowFlow.setPadding(0, 0, 0, 0);
                                }
                                if (Constant.ENABLE_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        rowStock = new LinearLayout(context);
                                        rowStock.setOrientation(LinearLayout.VERTICAL);
                                        rowStock.setPadding(10, 0, 10, 0);
                                    } else {
                                        rowStockFlow = new FlowLayout(context);
                                    }
                                }

                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock1 = new LinearLayout(context);
                                        stock1.setOrientation(LinearLayout.VERTICAL);
                                        stock1.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock1Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock2 = new LinearLayout(context);
                                        stock2.setOrientation(LinearLayout.VERTICAL);
                                        stock2.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock2Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_STATUS_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock3 = new LinearLayout(context);
                                        stock3.setOrientation(LinearLayout.VERTICAL);
                                        stock3.setPadding(10, 0, 10, 0);
                                    } else {
                                        // In flow mode with the stakeholder constant on, the
                                        // availability column exists only for users in the
                                        // Stakeholders or Back office group, matched ignoring
                                        // case. For anyone else stock3Flow stays null and
                                        // availability cells are dropped. Vertical mode skips this
                                        // test.
                                        if (Constant.ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE) {
                                            if (Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Stakeholders")
                                                    || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Back office"))) {
                                                stock3Flow = new FlowLayout(context);
                                            }
                                        } else {
                                            stock3Flow = new FlowLayout(context);
                                        }

                                    }
                                }


                                Log.d(TAG, "attrs row " + row);
                                Log.d(TAG, "attrs stock " + rowStock);
                                Log.d(TAG, "attrs stock1 " + stock1);
                                Log.d(TAG, "attrs stock2 " + stock2);
                                Log.d(TAG, "attrs stock3 " + stock3);
                                String attrcodeLabel = itemlist.getAttr_code_label();
                                Log.d(TAG, "attrs attrcodeLabel CK  " + attrcodeLabel);
                                // Starts this attribute's summary line, and the row loop appends
                                // its values. Sizes S and M give Size : S , M followed by two
                                // newlines and a space. Only attributes whose requery has rows get
                                // a line.
                                selectedOptions.append(attrcodeLabel + " : ");
                                Log.d(TAG, "attrs attrID  " + itemlist.getAttr_id());
                                TextView txtLabel = new TextView(context);
                                if (Constant.HIDE_CODE_LABEL) {
                                    txtLabel.setVisibility(View.GONE);
                                } else {
                                    txtLabel.setVisibility(View.VISIBLE);

                                }
                                txtLabel.setText(attrcodeLabel);
                                txtLabel.setGravity(Gravity.LEFT);
                                txtLabel.setPadding(0, 0, 0, 0);
                                // In this layout the heading gets a quarter of the width instead
                                // of MIN_EMS.
                                txtLabel.setMinimumWidth(width / 4);
                                txtLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                if (row != null) {
                                    row.addView(txtLabel);
                                } else if (rowFlow != null) {
                                    rowFlow.addView(txtLabel);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                String attrstockLabel = getResources().getString(R.string.stock_text);
                                Log.d(TAG, "attrs attrstockLabel  " + attrstockLabel);
                                TextView stockLabel = new TextView(context);
                                {
                                    stockLabel.setVisibility(View.VISIBLE);
                                    stockLabel.setText(attrstockLabel);
                                    stockLabel.setMinEms(Constant.MIN_EMS);
                                    stockLabel.setGravity(Gravity.CENTER);
                                    stockLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (rowStock != null) {
                                    rowStock.addView(stockLabel);
                                } else if (rowStockFlow != null) {
                                    rowStockFlow.addView(stockLabel);
                                }
                                String attrstock1Label = getResources().getString(R.string.stock1_text);
                                Log.d(TAG, "attrs attrstock1Label  " + attrstock1Label);
                                TextView stock1Label = new TextView(context);
                                {
                                    stock1Label.setVisibility(View.VISIBLE);
                                    stock1Label.setText(attrstock1Label);
                                    stock1Label.setMinEms(Constant.MIN_EMS);
                                    stock1Label.setGravity(Gravity.LEFT);
                                    stock1Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock1 != null) {
                                    stock1.addView(stock1Label);
                                } else if (stock1Flow != null) {
                                    stock1Flow.addView(stock1Label);
                                }
                                String attrstock2Label = getResources().getString(R.string.stock2_text);
                                Log.d(TAG, "attrs attrstock2Label  " + attrstock2Label);
                                TextView stock2Label = new TextView(context);
                                {
                                    stock2Label.setVisibility(View.VISIBLE);
                                    stock2Label.setText(attrstock2Label);
                                    stock2Label.setMinEms(Constant.MIN_EMS);
                                    stock2Label.setGravity(Gravity.LEFT);
                                    stock2Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock2 != null) {
                                    stock2.addView(stock2Label);
                                } else if (stock2Flow != null) {
                                    stock2Flow.addView(stock2Label);
                                }
                                String attrstock3Label = getResources().getString(R.string.stock3_text);
                                Log.d(TAG, "attrs attrstock3Label  " + attrstock3Label);
                                TextView stock3Label = new TextView(context);
                                {
                                    stock3Label.setVisibility(View.VISIBLE);
                                    stock3Label.setText(attrstock3Label);
                                    stock3Label.setMinEms(Constant.MIN_EMS);
                                    stock3Label.setGravity(Gravity.LEFT);
                                    stock3Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock3 != null) {
                                    stock3.addView(stock3Label);
                                } else if (stock3Flow != null) {
                                    stock3Flow.addView(stock3Label);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                if (itemlist.getPrice() != null) {
                                    TextView priceLabel = new TextView(context);
                                    if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else {
                                        priceLabel.setVisibility(View.VISIBLE);
                                    }
                                    // Unlike the other layout, this heading always reads Price, a
                                    // space, then the currency symbol.
                                    priceLabel.setText("Price " + Constant.CURRENCY_SYMBOL);
                                    priceLabel.setGravity(Gravity.LEFT);
                                    priceLabel.setMinEms(Constant.MIN_EMS);
                                    if (pricerowFlow != null) {
                                        priceLabel.setTextColor(context.getResources()
                                                .getColor(R.color.prod_det_sub_color));
                                    }
                                    Log.d(TAG, "attrs data item.getPrice() pricerowFlow " + pricerowFlow);
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL && priceRow == null) {
                                        priceRow = new LinearLayout(context);
                                        priceRow.setOrientation(LinearLayout.VERTICAL);
                                        priceRow.addView(priceLabel);
                                    } else if (Constant.ENABLE_ASSOCIATED_TABLE_PRICEROW_HORIZONTAL && pricerowFlow == null) {
                                        pricerowFlow = new FlowLayout(context);
                                        pricerowFlow.addView(priceLabel);
                                    }
                                    if (priceRow != null) {
                                        Gallery.LayoutParams lp1 = new Gallery.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(lp1);
                                        ll1.setMargins(5, 0, 0, 0);
                                        priceRow.setLayoutParams(ll1);
                                    }


                                }
                                // Marks the first row, whose code label builds the Modify heading.
                                // It is cleared only when that heading is actually added, which
                                // needs direct ordering.
                                boolean firstitem = true;

                                while (attrs.moveToNext()) {
                                    String valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                    String stockvalueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_QTY));
                                    String stock1valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK1));
                                    String stock2valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK2));
                                    String attrcodeTest = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                                    Log.d(TAG, "attrs valueLabelTest " + valueLabel);
                                    // isLast checks the cursor position, so the last row ends the
                                    // line with two newlines and each earlier row adds a comma.
                                    // Repeated value labels are appended each time; only the drawn
                                    // cells are deduplicated.
                                    if (attrs.isLast()) {
                                        selectedOptions.append(valueLabel + " \n\n ");
                                    } else {
                                        selectedOptions.append(valueLabel + " , ");
                                    }


                                    Log.d(TAG, "attrs stockvalueLabel " + stockvalueLabel);
                                    Log.d(TAG, "attrs stock1valueLabel " + stock1valueLabel);
                                    Log.d(TAG, "attrs stock2valueLabel " + stock2valueLabel);
                                    Log.d(TAG, "UR displayLabel txtLabel" + firstitem);
                                    TextView labelLabel = new TextView(context);
                                    final TextView txtDim2 = new TextView(context);
                                    if (valueLabel != null) {
                                        txtDim2.setText(valueLabel);
                                    } else {
                                        txtDim2.setText("NA");
                                    }
                                    Log.d(TAG, "attrs txtDim2.getText() " + txtDim2.getText());
                                    txtDim2.setVisibility(TextView.VISIBLE);

                                    txtDim2.setGravity(Gravity.CENTER);

                                    // The heading text comes from the row's own code-label column,
                                    // not from the label in optionList. Only the first row adds
                                    // it.
                                    if (firstitem && Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        labelLabel.setText("Modify " + attrcodeTest + ":");
                                        labelLabel.setVisibility(TextView.VISIBLE);
                                        labelLabel.setGravity(Gravity.CENTER);
                                        labelLabel.setTextColor(Color.BLACK);
                                        labelLabel.setTypeface(labelLabel.getTypeface(), Typeface.BOLD);
                                        LinearLayout.LayoutParams bp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        labelLabel.setTextSize(16);
                                        labelLabel.setLayoutParams(bp1);
                                        rowreview.addView(labelLabel, bp1);
                                        rowreview.setVisibility(View.VISIBLE);
                                        firstitem = false;
                                    } else {
                                        labelLabel.setVisibility(View.GONE);
                                    }
                                    // Shared by the chip and its spacer. With direct ordering on,
                                    // it gets 15 px side margins and 5 px vertical margins.
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // A blank 50 by 120 px text view, used only as a spacer after
                                    // each chip in direct-order flow mode.
                                    TextView imgView = new TextView(context);
                                    imgView.setText(" ");
                                    imgView.setWidth(50);
                                    imgView.setHeight(120);
                                    // Direct ordering turns each value into a 150 by 100 px chip
                                    // with the deselected background. A tap toggles its entry in
                                    // hashtable and swaps the background.
                                    if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        txtDim2.setBackgroundResource(R.drawable.deselect);
                                        txtDim2.setTextSize(15);
                                        txtDim2.setWidth(150);
                                        txtDim2.setHeight(100);
                                        lp3.setMargins(15, 5, 15, 5);
                                        txtDim2.setLayoutParams(lp3);
                                        imgView.setLayoutParams(lp3);
                                        // The tag is code label, product id and value label joined
                                        // by "-". The click handler reads the same three parts from
                                        // tagParts, so hyphens inside any part do not shift them.
                                        txtDim2.setTag(attrcodeLabel + "-" + productItem.productId + "-" + valueLabel);
                                        final String[] tagParts = new String[]{String.valueOf(attrcodeLabel), String.valueOf(productItem.productId), String.valueOf(valueLabel)};
                                        // Toggles the tapped value in the selection table, keyed by its value label.
                                        txtDim2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The last piece is used as the value label and the
                                                // piece two before it as the code label. For
                                                // "Size-42-XL" this stores XL mapped to Size. A
                                                // hyphenated value such as "A-B" is kept whole.
                                                String tempStr = v.getTag().toString();
                                                String[] parts = tagParts;
                                                Log.d(TAG, "Uattrs tempStr " + tempStr);
                                                for (int i1 = 0; i1 < parts.length; i1++) {
                                                    Log.d(TAG, "Uattrs parts " + parts[i1]);
                                                }
                                                for (int i1 = 0; i1 < parts.length; i1++) {
                                                    String tempAttr = parts[i1];
                                                    Log.d(TAG, "Uattrs tempAttr inside " + tempAttr + "- " + String.valueOf(parts.length - 1));
                                                    if (i1 == parts.length - 1) {
                                                        // Keys are value labels alone, so equal value labels
                                                        // under different attributes share one entry.
                                                        // Tapping the second one removes the entry the first
                                                        // one made.
                                                        if (hashtable != null && !hashtable.containsKey(parts[i1])) {
                                                            Log
                                                                    .d(TAG, "Uattrs tempAttr parts if " + parts[i1] + "-" + parts[i1 - 2]);
                                                            hashtable.put(parts[i1], parts[i1 - 2]);
                                                            Log.d(TAG, "Uattrs Hashtable " + hashtable);
                                                            txtDim2.setBackgroundResource(R.drawable.select);
                                                        } else {
                                                            if (hashtable != null && hashtable.containsKey(parts[i1])) {
                                                                Log.d(TAG, "Uattrs tempAttr parts else " + parts[i1]);
                                                                hashtable.remove(parts[i1]);
                                                                txtDim2.setBackgroundResource(R.drawable.deselect);
                                                            }
                                                        }
                                                        Log.d(TAG, "Uattrs tempAttr parts else else " + parts[i1]);
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        // Without direct ordering, values are plain text with 5 px
                                        // right padding.
                                        txtDim2.setTextSize(15);
                                        txtDim2.setPadding(0, 0, 5, 0);
                                    }
                                    if (rowFlow != null) {
                                        txtDim2.setMinimumWidth(width / 8);
                                    }
                                    // Set after the width / 8 minimum, so with direct ordering the
                                    // chip's minimum width is width / 5 whatever its container.
                                    if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        txtDim2.setMinimumWidth(width / 5);
                                    }

                                    TextView stockDim = new TextView(context);
                                    TextView stock1Dim = new TextView(context);
                                    TextView stock2Dim = new TextView(context);
                                    TextView stock3Dim = new TextView(context);
                                    if (stockvalueLabel != null) {
                                        stockDim.setText(stockvalueLabel);
                                    } else {
                                        stockDim.setText("NA");
                                    }
                                    stockDim.setVisibility(TextView.VISIBLE);
                                    stockDim.setGravity(Gravity.CENTER);
                                    stockDim.setPadding(0, 0, 0, 0);
                                    if (rowStockFlow != null) {
                                        stockDim.setMinimumWidth(width / 8);
                                    }
                                    if (stock1valueLabel != null) {
                                        stock1Dim.setText(stock1valueLabel);
                                    } else {
                                        stock1Dim.setText("NA");
                                    }
                                    stock1Dim.setVisibility(TextView.VISIBLE);
                                    stock1Dim.setGravity(Gravity.CENTER);
                                    stock1Dim.setPadding(0, 0, 0, 0);
                                    if (stock1Flow != null) {
                                        stock1Dim.setMinimumWidth(width / 8);
                                    }
                                    if (stock2valueLabel != null) {
                                        stock2Dim.setText(stock2valueLabel);
                                    } else {
                                        stock2Dim.setText("NA");
                                    }
                                    stock2Dim.setVisibility(TextView.VISIBLE);
                                    stock2Dim.setGravity(Gravity.CENTER);
                                    stock2Dim.setPadding(0, 0, 0, 0);
                                    if (stock2Flow != null) {
                                        stock2Dim.setMinimumWidth(width / 8);
                                    }
                                    // A positive quantity counts as in stock. A non-numeric
                                    // quantity throws NumberFormatException here as in the other
                                    // layout.
                                    if (stockvalueLabel != null && (Double.parseDouble(stockvalueLabel)) > 0) {
                                        Log.d(TAG, "attrs valueLabel & stockvalueLabel " + valueLabel + " " + stockvalueLabel);
                                        if (Constant.ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE) {
                                            if (Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Stakeholders")
                                                    || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Back office"))) {
                                                stock3Dim.setText(stockvalueLabel);
                                            } else {
                                                stock3Dim.setVisibility(View.GONE);
                                            }
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON) {
                                            stock3Dim.setText(stockvalueLabel);
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON_HIDE) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else {
                                            stock3Dim.setText("Yes");
                                        }


                                    } else {
                                        // For a zero, negative or missing quantity, any of the
                                        // three constants hides the cell; with none of them set it
                                        // reads No.
                                        if (Constant.ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON_HIDE) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else {
                                            stock3Dim.setText("No");
                                        }
                                    }
                                    // Cells hidden just above stay hidden, and all others are
                                    // shown.
                                    if (stock3Dim.getVisibility() != View.GONE) {
                                        stock3Dim.setVisibility(TextView.VISIBLE);
                                    }
                                    stock3Dim.setGravity(Gravity.CENTER);
                                    stock3Dim.setPadding(10, 0, 0, 0);
                                    if (stock3Flow != null) {
                                        stock3Dim.setMinimumWidth(width / 8);
                                    }

                                    if (Constant.ENABLE_DUPLICATE_ASSOC_PRODUCT_DISPLAY) {
                                        if (row != null) {
                                            row.addView(txtDim2);
                                        } else if (rowFlow != null) {
                                            rowFlow.addView(txtDim2);
                                        }
                                        attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                    } else {
                                        // Only the first row for each value label is drawn. A null
                                        // label is keyed as the text "null".
                                        if (deplicateChkhash.size() == 0
                                                || !deplicateChkhash.containsKey(String.valueOf(valueLabel))) {
                                            if (row != null) {
                                                row.addView(txtDim2);
                                            } else if (rowFlow != null) {
                                                if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                                    rowFlow.addView(txtDim2, lp3);
                                                    rowFlow.addView(imgView, lp3);
                                                } else {
                                                    rowFlow.addView(txtDim2);
                                                }

                                            }
                                            attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                            deplicateChkhash.put(String.valueOf(valueLabel), String.valueOf(valueLabel));
                                        }
                                    }

                                    if (rowStock != null) {
                                        rowStock.addView(stockDim);
                                    } else if (rowStockFlow != null) {
                                        rowStockFlow.addView(stockDim);
                                    }
                                    if (stock1 != null) {
                                        stock1.addView(stock1Dim);
                                    } else if (stock1Flow != null) {
                                        stock1Flow.addView(stock1Dim);
                                    }
                                    if (stock2 != null) {
                                        stock2.addView(stock2Dim);
                                    } else if (stock2Flow != null) {
                                        stock2Flow.addView(stock2Dim);
                                    }
                                    if (stock3 != null) {
                                        stock3.addView(stock3Dim);
                                    } else if (stock3Flow != null) {
                                        stock3Flow.addView(stock3Dim);
                                    }

                                }
                                Log.d(TAG, "starting this.selectedCheckListO " + selectedOptions.toString());

                                // In flow mode the Modify heading row goes in just above the
                                // chips, both with lp. Vertical mode has no heading row.
                                if (row != null) {
                                    tableDescription.addView(row);
                                } else if (rowFlow != null) {
                                    tableDescription.addView(rowreview, lp);
                                    tableDescription.addView(rowFlow, lp);
                                }

                                if (rowStock != null) {
                                    tableDescription.addView(rowStock);
                                } else if (rowStockFlow != null) {
                                    tableDescription.addView(rowStockFlow);
                                }
                                if (stock3 != null) {
                                    tableDescription.addView(stock3);
                                } else if (stock3Flow != null) {
                                    tableDescription.addView(stock3Flow);
                                }
                            }
                            if (attrs != null) {
                                attrs.close();
                            }

                        }

                        if (stock1 != null) {
                            tableDescription.addView(stock1);
                        } else if (stock1Flow != null) {
                            tableDescription.addView(stock1Flow);
                        }
                        if (stock2 != null) {
                            tableDescription.addView(stock2);
                        } else if (stock2Flow != null) {
                            tableDescription.addView(stock2Flow);
                        }

                        if (priceRow != null) {
                            tableDescription.addView(priceRow);
                        } else if (pricerowFlow != null) {
                            tableDescription.addView(pricerowFlow);
                        }
                        // Same associated-product price pass as in the other layout.
                        cinfo.moveToFirst();

                        ArrayList<String> assProdList = new ArrayList<String>();
                        do {
                            String productCode = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                            if (productCode != null && !assProdList.contains(productCode)) {

                                assProdList.add(productCode);
                            }


                        } while (cinfo.moveToNext());
                        if (assProdList != null && assProdList.size() > 0) {
                            Log.d(TAG, "Screen assProdList.size() " + assProdList.size());
                            for (int k = 0; k < assProdList.size(); k++) {
                                String productCode = assProdList.get(k);
                                Cursor assPriceCursor = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID + "=?", new String[]{productCode}, null);
                                if (assPriceCursor != null && assPriceCursor.getCount() > 0) {
                                    assPriceCursor.moveToNext();
                                    String price = assPriceCursor.getString(assPriceCursor.getColumnIndex(AssociatedItem.KEY_PRICE));
                                    Log.d(TAG, "Screen price " + price);
                                    if (price != null && !price.equals("0")) {
                                        TextView priceDim = new TextView(context);
                                        priceDim.setText(price);
                                        if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else {
                                            priceDim.setVisibility(TextView.VISIBLE);
                                        }
                                        priceDim.setGravity(Gravity.CENTER);
                                        priceDim.setPadding(0, 0, 0, 0);
                                        if (pricerowFlow != null) {
                                            priceDim.setMinimumWidth(width / 8);
                                        }
                                        if (priceRow != null) {
                                            priceRow.addView(priceDim);
                                        } else if (pricerowFlow != null) {
                                            pricerowFlow.addView(priceDim);
                                        }

                                    }

                                }
                                if (assPriceCursor != null) {
                                    assPriceCursor.close();
                                }
                            }
                        }

                    }
                }
                Log.d(TAG, "populateData  ll is shown " + tableDescription.isShown());

            }

            // The spec table and the two link layouts are cleared and rebuilt from attrInfo, so
            // repeated calls do not duplicate rows or buttons.
            if (attrInfo != null && attrInfo.getCount() > 0) {
                // With shrinking off, columns keep their natural width, and the value cells'
                // maximum width is what makes long values wrap.
                TableLayout tableattr = (TableLayout) rootView.findViewById(R.id.tableattritems);
                tableattr.setShrinkAllColumns(false);
                Log.d(TAG, "populateData  removing all views from table  ");
                tableattr.removeAllViews();

                LinearLayout link_layout = (LinearLayout) rootView.findViewById(R.id.flipkart_layout);
                LinearLayout link_layout1 = (LinearLayout) rootView.findViewById(R.id.link_layout1);
                LinearLayout link_layout2 = (LinearLayout) rootView.findViewById(R.id.link_layout2);

                link_layout1.removeAllViews();
                link_layout2.removeAllViews();
                link_layout.setOrientation(LinearLayout.VERTICAL);
                new FlowLayout(context);


                // Reads rows in provider order. The link branch may move this same cursor forward
                // once to consume a label row.
                while (attrInfo.moveToNext()) {
                    AssociatedItem tempitem = new AssociatedItem();
                    String pid = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_PRODUCT_ID));
                    Log.d(TAG, "populateData  db pid " + pid);
                    String attr = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_CODE));
                    Log.d(TAG, "populateData  db attrcode " + attr);
                    tempitem.setAttr_code(attr);
                    String attrvalue = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_VALUE));
                    Log.d(TAG, "populateData  db attrvalue &  code " + attrvalue + "-" + attr);
                    // Each row this loop reads adds a checklist entry made of the
                    // Utils.getAttrLabel text, a colon and the raw value, ending in two newlines.
                    // Link and Discount rows are included.
                    selectedChecklist1.append(Utils.getAttrLabel(attr) + " : " + attrvalue + "\n\n");
                    Log.d(TAG, "populateData  db selectedchecklist2  " + selectedChecklist1);
                    String attrLabel = Utils.getAttrLabel(attr);
                    // Codes starting with link (case-sensitive) and the code Discount (any case)
                    // stay out of the spec table. Every other code becomes a two-cell row of label
                    // and value.
                    if (attr != null && !attr.startsWith("link") && !attr.equalsIgnoreCase("Discount")) {
                        TableRow row = new TableRow(context);
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT);
                        row.setLayoutParams(lp);
                        TextView attrLabelTxt = new TextView(context);
                        attrLabelTxt.setVisibility(TextView.VISIBLE);
                        attrLabelTxt.setText(attrLabel);
                        Log.d(TAG, "populateData attrLabel--" + attrLabel);
                        attrLabelTxt.setGravity(Gravity.LEFT);
                        // Without the multi-column fit constant, the label keeps MIN_EMS and the
                        // value is capped at half the width, 530 of 1060 px. With the constant on,
                        // the label is capped at a third of the width and the value gets MIN_EMS.
                        if (!Constant.ENABLE_SPEC_TABLE_MULTI_COLUMNS_FIT_OK) {
                            attrLabelTxt.setMinEms(Constant.MIN_EMS);
                        } else {
                            attrLabelTxt.setMaxWidth(width / 3);
                        }
                        // Labels stay on one line, while values may wrap within their maximum
                        // width.
                        attrLabelTxt.setSingleLine(true);
                        attrLabelTxt.setTextColor(context.getResources().getColor(R.color.list_header_color));
                        row.addView(attrLabelTxt);
                        TextView attrValueTxt = new TextView(context);
                        attrValueTxt.setText(attrvalue);
                        // The colour resource is resolved to a colour value.
                        attrValueTxt.setTextColor(context.getResources().getColor(R.color.spec_value_color));
                        attrValueTxt.setVisibility(TextView.VISIBLE);
                        attrValueTxt.setGravity(Gravity.LEFT);
                        attrValueTxt.setPadding(10, 0, 0, 0);
                        attrValueTxt.setSingleLine(false);
                        if (!Constant.ENABLE_SPEC_TABLE_MULTI_COLUMNS_FIT_OK) {
                            attrValueTxt.setMaxWidth(width * 2 / 4);
                        } else {
                            attrValueTxt.setMinEms(Constant.MIN_EMS);

                        }
                        attrValueTxt.setLayoutParams(lp);
                        row.addView(attrValueTxt);
                        row.setBottom(10);
                        Log.d(TAG, "populateData  adding view to table ");
                        tableattr.addView(row);
                        Log.d(TAG, "populateData  tableattrs " + tableattr.isShown());
                    } else {
                        // Discount rows draw nothing here, and link rows become buttons.
                        if (!attr.equalsIgnoreCase("Discount")) {
                            LinearLayout rowreview = new LinearLayout(context);
                            // Each link button gets params 300 px wide with wrap-content height,
                            // 10 px side margins and 5 px vertical margins. setMinimumWidth below
                            // also asks for nearly the full screen width.
                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp3.setMargins(10, 5, 10, 5);
                            rowreview.setLayoutParams(lp3);
                            Button btnlink = new Button(context);

                            if (attr != null && attr.length() > 0) {
                                if (attr.startsWith("link")) {
                                    // The label code is the link code followed by _label, so link1
                                    // looks for link1_label.
                                    String tempCodeT = attr + "_label";
                                    String tempCodeLink = null;
                                    Log.d(TAG, "populateData linkname -> " + attr + " linkvalue ->" + attrvalue + "linktemp -> " + tempCodeT);
                                    // This query only checks that a row with the label code exists
                                    // for any product. The label text actually used comes from the
                                    // next row of attrInfo.
                                    Cursor labelCursor = context.getContentResolver().query(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, AttrItem.KEY_ATTRIBUTE_CODE + "=?", new String[]{tempCodeT}, null);
                                    Log.d(TAG, "populateData btnlabel " + labelCursor);
                                    if (labelCursor != null && labelCursor.getCount() > 0) {
                                        Log.d(TAG, "populateData btnlabel getCount " + labelCursor.getCount());
                                        // When a label row exists, the next row of attrInfo is
                                        // consumed as that link's label only if its code is the
                                        // label code. That row is then skipped by the outer loop
                                        // and never becomes a spec row or a checklist entry.
                                        // Otherwise the cursor steps back to read it normally.
                                        if (attrInfo.moveToNext()) {
                                            if (tempCodeT.equals(attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_CODE)))) {
                                                tempCodeLink = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_VALUE));
                                                Log.d(TAG, "populateData tempCodeLink " + tempCodeLink);
                                            } else {
                                                attrInfo.moveToPrevious();
                                            }
                                        }
                                    }
                                    // Closed whether or not the look-ahead ran.
                                    if (labelCursor != null) {
                                        labelCursor.close();
                                    }

                                    btnlink.setVisibility(Button.VISIBLE);
                                    btnlink.setGravity(Gravity.CENTER);
                                    btnlink.setTextColor(context.getResources().getColor(R.color.header));
                                    // The background is picked by the label text containing one of
                                    // four names, ignoring case, checked in this order. With no
                                    // label text or no match, the button keeps its default
                                    // background. The button is given no text.
                                    if ((tempCodeLink != null && tempCodeLink.matches("(?i).*flipkart.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.flipkart);
                                    } else if ((tempCodeLink != null && tempCodeLink.matches("(?i).*amazon.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.amazon);
                                    } else if ((tempCodeLink != null && tempCodeLink.matches("(?i).*snapdeal.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.snapdeal);
                                    } else if ((tempCodeLink != null && tempCodeLink.matches("(?i).*paytm.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.paytm);
                                    }
                                    btnlink.setMinimumWidth(width);
                                    btnlink.setLayoutParams(lp3);
                                    btnlink.setPadding(10, 10, 10, 10);
                                    // With a null value the button has no click action. Otherwise
                                    // a tap parses the value as a URI and hands it to an
                                    // ACTION_VIEW intent started from this fragment.
                                    if (attrvalue != null) {
                                        final String linkLabel = attrvalue;
                                        btnlink.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String url = linkLabel;
                                                Log.d(TAG, "linkLabel  url = " + url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(url)); // Set the URL.
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    rowreview.setBottom(10);

                                    rowreview.setTop(10);
                                    // The first two buttons go into link_layout1 and the rest into
                                    // link_layout2, so three links split two and one.
                                    if (link_layout1.getChildCount() < 2) {
                                        link_layout1.addView(btnlink);
                                    } else {
                                        link_layout2.addView(btnlink);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Written only after a cached render. In the distributor layout selectedOptions stays
            // empty, so the checklist then starts with a bare newline before the attribute lines.
            productItem.checklist = selectedOptions.toString() + "\n" + selectedChecklist1.toString();
            Log.d(TAG, "starting this.productItem.checklist 3 " + productItem.checklist);
        }
        Log.d(TAG, "populateData  inside else part " + attrInfo);
        if (attrInfo != null) {
            Log.d(TAG, "populateData  inside else part " + attrInfo.getCount());
        }
        // The remote fetch runs when the attribute query was skipped, failed, returned no rows or
        // the cached data is stale, and this page is still marked launched.
        if (Constant.ENABLE_PRODUCTINFO && (((attrInfo == null || attrInfo.getCount() <= 0 || isjustproductexpire)

                && (launched))
                )) {
            Log.d(TAG, "populateData  inside else part " + productItem.name);
            // Offline, no fetch starts and launched stays true, so the next call makes the same
            // decision. The else branch below does not run either, so spec_container stays
            // visible.
            if(Wellenix.getInstance().isConnectingToInternet()) {
                LinearLayout specContainer = (LinearLayout) rootView
                        .findViewById(R.id.spec_container);
                // Zero is the value of View.VISIBLE.
                specContainer.setVisibility(0);
                tableview = (LinearLayout) rootView.findViewById(R.id.table);
                tableview.setVisibility(View.VISIBLE);
                // tableview must have at least two children here. Both are made visible so the
                // fetched data has somewhere to appear.
                View tblspec = this.tableview.getChildAt(0);
                View tbldesc = this.tableview.getChildAt(1);
                tblspec.setVisibility(View.VISIBLE);
                tbldesc.setVisibility(View.VISIBLE);
                // Cleared before the fetch starts, so later calls read the database instead of
                // fetching again, even with the refresh-always constant on.
                launched = false;
                Log.d(TAG, "starting asynctask productId " + productItem.productId);
                // Every product's task gets the type configurable. The product id is passed both
                // to the constructor and to execute.
                infotask = new RetrieveProductInfo("configurable",
                        productItem.productId);
                infotask.execute(productItem.productId);
            }
        } else {

            // With no fetch needed or possible, the spec container is hidden for one specific
            // APP_NAME and shown for every other.
            if (ll != null) {
                if (Constant.APP_NAME
                        .equalsIgnoreCase("ISKCON Connection")) {
                    ll.setVisibility(LinearLayout.GONE);

                } else {
                    ll.setVisibility(LinearLayout.VISIBLE);

                }
            }

        }
        // attrInfo is closed on each path that gets here. cinfo stays open in its field until the
        // next configurable requery closes it.
        if (attrInfo != null) {
            attrInfo.close();
        }
    }

}
