/*
 * Shows one product as a fragment page: it fills an image switcher from cached image rows and
 * turns a chosen quantity, size and thickness into a cart row through the app's content providers.
 * onOrderScreen2 looks up associated option rows to pick the image, attribute ids and price. It
 * then inserts or updates the order row keyed by product and options, and records the quantity on
 * the product details row. refreshCalled clears this product's cached image, option and attribute
 * rows, reseeds urlDetails with the thumbnail and calls populateData(null). populateImageData
 * appends further image URLs to that list and shows the first one. State shared across instances
 * is the static base_selected, which adds a price surcharge, and the static dialog reference
 * newFragment.
 */
package in.wellenix.sellqwik.screens;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;

/**
 * Product View Page
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {

    String TAG = ScreenSlidePageFragment.class.getName();
    /**
     * Activity used for every content resolver call, for the UI thread, for the support fragment
     * manager and for menu invalidation, so methods here need the fragment to have one.
     */
    private ActionBarActivity context;

    /**
     * Static, so once a dialog holding a tag is stored here, showDialog returns early in every
     * instance of this fragment.
     */
    public static DialogFragment newFragment;
    /**
     * Product whose id, name, prices, unit, image and stock feed all queries and the cart row; the
     * methods dereference it without a null check, except refreshCalled's type test.
     */
    ProductItem productItem;
    /**
     * Child 0 is shown while refreshCalled reloads, and child 1 once populateImageData finds image
     * rows.
     */
    ViewSwitcher view1;
    /**
     * Index 0 holds the thumbnail URL set by refreshCalled; populateImageData appends other image
     * URLs that are not already present, and the list is attached as the tag of the shown image.
     */
    ArrayList<String> urlDetails;
    private ImageSwitcher imageSwitcher;


    ArrayList<PriceItem> productDetails;

    /**
     * Click listener attached to the current switcher image in populateImageData, which also gets
     * urlDetails as that image's tag.
     */
    ImgListener imageListener;


    /**
     * Builds one ContentValues row for the cart and upserts it under a key made from product id,
     * name, size and thickness. Option rows can overwrite the price and image fields set first,
     * and the both-"NA" case overwrites the price fields again with the base product price before
     * the row is written.
     */
    public void onOrderScreen2(int qty, String attrisize, String attrithickness, Long date11, boolean checkOS)
    {
        // A quantity of zero or less writes nothing and only shows an error toast.
        if(qty>0){

            // After these two defaults neither option is null, so the size and key strings below
            // contain "NA" instead of "null".
            if(attrisize==null)
                attrisize ="NA";

            if(attrithickness==null)
                attrithickness ="NA";

            ContentValues values = new ContentValues();
            values.put("time",date11);
            values.put("pid", productItem.productId);
            values.put("pname", productItem.name);

            // Aquasport uses the wholesale price only when it is positive; every other case stores
            // the retail price.
            if (Constant.APP_NAME.equalsIgnoreCase("Aquasport") && productItem.wprice >0)
                values.put(PriceItem.KEY_UNITPRICE, productItem.wprice);
            else
                values.put(PriceItem.KEY_UNITPRICE , productItem.price);

            values.put(PriceItem.KEY_QTY, String.valueOf(qty));
            values.put(PriceItem.KEY_IMG, productItem.imageId);
            values.put(PriceItem.KEY_UNIT, productItem.unit);
            // If the retail price is zero or less and the Aquasport branch does not apply,
            // KEY_PRICE stays unset here; option rows or the both-"NA" block may set it later.
            if (Constant.APP_NAME.equalsIgnoreCase("Aquasport") && productItem.wprice >0)
            {
                double sum= productItem.wprice*qty;
                values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
            }
            else if(productItem.price>0)
            {
                double sum= productItem.price*qty;
                values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
            }
            // Discount total is qty times the per-unit discount price, e.g. 10.0 * 3 gives "30.0";
            // Edental rows leave the discount column out.
            double sum2= productItem.discountprice*qty;

            String distotal= String.valueOf(sum2);
            if(!Constant.APP_NAME.equalsIgnoreCase("Edental")) {

                values.put(PriceItem.KEY_DISCOUNTPRICE, distotal);
            }
            values.put(PriceItem.KEY_STOCK, productItem.qty);
            values.put("os", "0");

            // Size key joins name, size and thickness without separators, e.g. "Tee", "M", "NA"
            // gives "TeeMNA"; the same string selects the product details row updated below.
            values.put(PriceItem.KEY_SIZE, productItem.name+attrisize+attrithickness);
            Cursor cur=null;;
            // Both options are non-null at this point, so the branches depend only on whether both
            // are "NA".
            if (attrithickness!= null && attrisize!=null && attrithickness.equalsIgnoreCase("NA") && attrisize.equalsIgnoreCase("NA")) {

                 cur = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                        AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize+" and "+attrithickness},
                        AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
            }


            else if (attrithickness!= null) {
               cur = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                       AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                               + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrithickness},
                       AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
           }
           else if (attrisize!= null) {
               cur = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                       AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                               + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize},
                       AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");}
            if (cur != null)
                cur.close();


                // Option rows for this product whose value label equals the chosen size; each row
                // is one associated product to try against the thickness.
                Cursor newCur = context.getContentResolver()
                        .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                        + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize},
                                AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
                // Cleared as soon as a price is settled, which ends the outer loop before its next
                // row.
                boolean checkPrdAdded = true;
                if (newCur != null && newCur.getCount() > 0) {

                    while (newCur.moveToNext() && checkPrdAdded) {

                        String attrId = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                        String attrMVal = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
                        String price = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_PRICE));
                        String img = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
                        double wprice = newCur.getDouble(newCur.getColumnIndex(AssociatedItem.KEY_WSP_PRICE));
                        String attrProdId = newCur.getString(newCur
                                .getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));

                        // Image and first attribute pair come from the current size row, so
                        // without an earlier stop the last row read supplies them.
                        values.put(PriceItem.KEY_IMG, img);
                        values.put(PriceItem.KEY_ATTR_ID1, attrId);
                        values.put(PriceItem.KEY_VALUE_ID1, attrMVal);
                        if (Constant.APP_NAME
                                .equalsIgnoreCase("Aquasport") && wprice>0){
                              // Wholesale price is read as a decimal, so the total here is
                              // price times quantity, e.g. 45.5 * 3 = 136.5.
                              double sum=wprice*qty;
                            try {
                                values.put(PriceItem.KEY_PRICE, String.valueOf(sum));

                                values.put(PriceItem.KEY_UNITPRICE, wprice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkPrdAdded = false;
                            continue;
                        }
                       else if (price != null) {
                            try {
                                double sum= Double.parseDouble(price)*qty;

                                if(sum>0)
                                {
                                    values.put(PriceItem.KEY_PRICE, String.valueOf(sum));

                                    values.put(PriceItem.KEY_UNITPRICE, price);

                                }
                                // While the static base_selected is positive, the surcharge
                                // constant is added per unit and the total and remarks are
                                // replaced.
                                if(base_selected>0){
                                    double newprice;
                                    // The price is parsed as a decimal, so a price such as
                                    // "120.50" keeps its fraction. With "120" and a surcharge of
                                    // "30", quantity 2 stores 300.0 and custom price 150.0.
                                    newprice=Double.parseDouble(price)+Integer.parseInt(Constant.EXCLUSSIF_EXTENDED_BASEPRICE_CHROME);
                                    Log.d("ScreenslidePageFragment", String.valueOf(newprice));
                                    values.put(PriceItem.KEY_PRICE, String.valueOf(newprice*qty));
                                    values.put(PriceItem.KEY_REMARKS, Constant.EXCLUSSIF_BASETYPE_SELECTED);
                                    values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE,newprice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Thickness rows for the same product; a size row counts as a match only
                        // if one of these shares its associated product id.
                        Cursor cr=null;
                        if (attrithickness != null) {
                             try {
                                 cr = context.getContentResolver()
                                        .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                                AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                                        + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrithickness},
                                        AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
                                 } catch (Exception e){
                                 e.printStackTrace();
                            }
                        }
                        // Each thickness row is tested against the current size row; rows that do
                        // not match are skipped with continue, and the first match sets the price
                        // and leaves both loops.
                        if (cr != null && cr.getCount() > 0) {

                            while (cr.moveToNext()) {
                                String nprice = cr.getString(cr.getColumnIndex(AssociatedItem.KEY_PRICE));
                                double nwsp = cr.getDouble(cr.getColumnIndex(AssociatedItem.KEY_WSP_PRICE));
                                String nassid = cr.getString(cr.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                                if (Constant.APP_NAME
                                        .equalsIgnoreCase("Aquasport") && wprice>0&&wprice==nwsp&&nassid.equalsIgnoreCase(attrProdId)){

                                    double sum=wprice*qty;
                                    try {
                                        values.put(PriceItem.KEY_PRICE, String.valueOf(sum));

                                        values.put(PriceItem.KEY_UNITPRICE, wprice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (price!=null&& price.equalsIgnoreCase(nprice)&&nassid.equalsIgnoreCase(attrProdId)) {
                                    try {
                                        double sum= Double.parseDouble(price)*qty;
                                        if(sum>0)
                                        {
                                            values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
                                            values.put(PriceItem.KEY_UNITPRICE, price);
                                        }
                                        if(base_selected>0){
                                            double newprice;
                                            newprice=Double.parseDouble(price)+Integer.parseInt(Constant.EXCLUSSIF_EXTENDED_BASEPRICE_CHROME);
                                            Log.d("ScreenslidePageFragment", String.valueOf(newprice));
                                            values.put(PriceItem.KEY_PRICE, String.valueOf(newprice*qty));
                                            values.put(PriceItem.KEY_REMARKS, Constant.EXCLUSSIF_BASETYPE_SELECTED);
                                            values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE,newprice);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // no matching associated option in this row, try the next one
                                    continue;
                                }

                                // A match ends this loop; the cleared flag also ends the outer
                                // loop.
                                checkPrdAdded = false;
                                break;
                            }

                        }
                        // Closed once per size row, since a fresh thickness cursor is opened for
                        // each.
                        if (cr != null)
                            cr.close();
                    }


                }
                if (newCur != null)
                    newCur.close();
                // With neither option chosen, the base product price replaces any option price,
                // e.g. price 80.0 and qty 3 store "240.0" and unit price 80.0.
                if(attrithickness!= null && attrisize!=null && attrithickness.equalsIgnoreCase("NA") && attrisize.equalsIgnoreCase("NA"))
                {
                    double price1=productItem.price;
                    double sum= price1*qty;
                    try {
                        if(sum>0)
                        {
                            values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
                            values.put(PriceItem.KEY_UNITPRICE, price1);
                        }
                        if(base_selected>0){
                            double newprice;
                            // The surcharge constant is parsed as an int; a parse failure is
                            // caught below, after the plain total has already been stored.
                            double newprices= (double) Integer.parseInt(Constant.EXCLUSSIF_EXTENDED_BASEPRICE_CHROME);

                            newprice= price1 +newprices;

                            double newsum=newprice*qty;
                            values.put(PriceItem.KEY_PRICE, String.valueOf(newsum));
                            values.put(PriceItem.KEY_REMARKS, Constant.EXCLUSSIF_BASETYPE_SELECTED);
                            values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE,newprice);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Cursor cur1 = null;

                    // Both options are always non-null after the defaults, so this combined-label
                    // query always runs.
                    if (attrithickness != null && attrisize != null) {
                        try {
                            cur1 = context.getContentResolver()
                                    .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                            AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                                    + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize+" and "+attrithickness},
                                            AssociatedItem.KEY_CONFIG_PROD_ID + " ASC");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                // This condition also always holds, so the combined-label cursor is closed and the
                // thickness query is the one read below.
                if (attrithickness != null) {
                    if (cur1 != null)
                        cur1.close();
                    try {
                        cur1 = context.getContentResolver()
                                .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                        AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                                + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrithickness },
                                        AssociatedItem.KEY_CONFIG_PROD_ID + " ASC");

                    } catch (Exception e) {
                        e.printStackTrace();
                        cur1 = null;
                    }
                }

                // The first thickness row supplies the second attribute pair; with no rows both
                // columns are put as null, so an update also clears any older pair.
                if (cur1 != null && cur1.getCount() > 0) {

                    if (cur1.moveToNext()) {
                        String attrId = cur1.getString(cur1
                                .getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                        String attrMVal = cur1.getString(cur1
                                .getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));

                        values.put(PriceItem.KEY_ATTR_ID2, attrId);
                        values.put(PriceItem.KEY_VALUE_ID2, attrMVal);
                    }
                } else {
                    values.put(PriceItem.KEY_ATTR_ID2, (String) null);
                    values.put(PriceItem.KEY_VALUE_ID2, (String) null);
                }

                if (cur1 != null)
                    cur1.close();
                // Same key as the lookup below, e.g. "P1" + "Tee" + "M" + "NA" gives "P1TeeMNA";
                // an existing order row with it is updated, otherwise a new one is inserted.
                values.put("keys", productItem.productId+productItem.name+attrisize+attrithickness);
                Cursor c = context
                        .getContentResolver()
                        .query(Constant.ORDER_CONTENT_URI,
                                new String[]{"keys"}, "keys =?  ",
                                new String[]{productItem.productId+productItem.name+attrisize+attrithickness}, null);
                // An update overwrites KEY_QTY with the new qty rather than adding to it, so
                // adding 2 then 3 of the same options leaves "3".
                if (c != null && c.getCount() > 0) {
                    context.getContentResolver().update(Constant.ORDER_CONTENT_URI, values, "keys =?",
                            new String[]{productItem.productId+productItem.name+attrisize+attrithickness});
                } else {
                    context.getContentResolver().insert(Constant.ORDER_CONTENT_URI, values);
                }
                if (c != null)
                    c.close();



                // order quantity updated in product details
                ContentValues upValues = new ContentValues();
                // Copies the ordered quantity onto the matching product details row, matched by
                // product id and the size key built above.
                upValues.put("oq", qty);
                context.getContentResolver().update(
                        Constant.PRODUCT_DETAILS_CONTENT_URI,
                        upValues,
                        PriceItem.KEY_PRODUCT_ID + " = ? AND " + PriceItem.KEY_SIZE
                                + " = ?",
                        new String[]{productItem.productId, productItem.name+attrisize+attrithickness});

                // Counts are refreshed before both menu invalidation calls, so cart badges rebuilt
                // from the menu read the new totals.
                Wellenix.getInstance().updateCounts();
                context.invalidateOptionsMenu();
                context.supportInvalidateOptionsMenu();
                Toast toast = Toast.makeText(context, "Product(s) added to cart ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d(TAG, "onOrder updated count");

        } else {
            // Message choice follows the same ENABLE_PRODUCT_PRICE_TEXT flag that selects the
            // meters wording.
            if (Constant.ENABLE_PRODUCT_PRICE_TEXT)
                Toast.makeText(context,
                        getString(R.string.prduct_error_meters),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, getString(R.string.prduct_error),
                        Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Groups items by attribute id, with groups ordered by each id's first appearance and items in
     * their original order inside a group, e.g. ids A, B, A, C, B give A, A, B, B, C. Each new id
     * rescans the whole list.
     */
    private ArrayList<AssociatedItem> sortByAttrId(
            ArrayList<AssociatedItem> item_list) {
        ArrayList<AssociatedItem> product_detail = new ArrayList<AssociatedItem>();
        ArrayList<String> attr_list_ids = new ArrayList<String>();
        for(int startIndex=0;startIndex<item_list.size();startIndex++)
        {
            AssociatedItem it =item_list.get(startIndex);
            Log.d(TAG, "sortByAttrId item 1 id "+ it.getAttr_id());
            // These branches only log whether the id was already grouped; the skip decision is
            // made below.
            if(attr_list_ids.contains(it.getAttr_id()))
            {
                Log.d(TAG, "sortByAttrId contains item 1 id "+ it.getAttr_id());
            }
            else
            {
                Log.d(TAG, "sortByAttrId doesnt contains item 1 id "+ it.getAttr_id());
            }
            // Items that are null, have no id, or whose id was already grouped are skipped, so
            // each id produces one group.
            if (it == null || it.getAttr_id() == null
                    || attr_list_ids.contains(it.getAttr_id())) {
                continue;
            }
            attr_list_ids.add(it.getAttr_id());
            // Collects every item with the current id, including the item itself.
            for(int listIds=0;listIds < item_list.size();listIds++)
            {
                AssociatedItem item=item_list.get(listIds);
                if (item == null || item.getAttr_id() == null) {
                    continue;
                }
                String ID = item.getAttr_id();
                if (ID.equals(it.getAttr_id())) {
                    product_detail.add(item);
                    Log.d(TAG, "sortByAttrId added to result  "+ item.getAttr_id());
                }
            }
        }

        return product_detail;

    }



    /**
     * Returns the text with everything after its last space drawn at half size, e.g. "12 items"
     * keeps "12 " normal and shrinks "items". With no space the start is -1 + 1 = 0, so the whole
     * text is shrunk.
     */
    public SpannableString getSpamString(String count2) {
        SpannableString spamtxt = new SpannableString(count2);

        spamtxt.setSpan(new RelativeSizeSpan(0.5f), count2.lastIndexOf(" ") + 1,
                count2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spamtxt;
    }


    /**
     * Resets image state and deletes this product's cached images, associated options
     * (configurable products only) and additional attributes, then calls populateData(null). Any
     * exception is logged and ends the method, so later deletions may not run.
     */
    public void refreshCalled() {
        try {
            Log.e(TAG, "Delete Count refresh started");

            // Fresh lists replace the old ones, so the image list restarts with only the thumbnail
            // URL.
            productDetails = new ArrayList<PriceItem>();
            urlDetails = new ArrayList<String>();
            urlDetails.add(getThumnailUrl());
            // Shows child 0 until populateImageData finds images and switches to child 1.
            view1.setDisplayedChild(0);


            int deleteCount = context.getContentResolver().delete(
                    Constant.PRODUCT_IMAGES_CONTENT_URI,
                    PriceItem.KEY_PRODUCT_ID + "=?",
                    new String[]{productItem.productId});
            Log.e(TAG, "Delete Count images" + deleteCount);

            // Associated option rows are deleted only for products of type "configurable"; for
            // other products deleteCount still holds the image count when logged.
            if (productItem != null
                    && productItem.type.equals("configurable")) {
                deleteCount = context.getContentResolver().delete(
                        Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{productItem.productId});
            }

            Log.e(TAG,
                    "Delete Count PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI"
                            + deleteCount);

            deleteCount = context.getContentResolver().delete(
                    Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                    AttrItem.KEY_PRODUCT_ID + "=?",
                    new String[]{productItem.productId});
            Log
                    .e(TAG,
                            "Delete Count PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI"
                                    + deleteCount);

            Log.e(TAG, "Delete Count PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URIpopulate data");

            // Runs after all deletions so it does not read this product's old rows.
            populateData(null);
        } catch (Exception e) {
            Log.d(TAG, "refreshCalled exception " + e);
        }
    }


    /**
     * Called by the image switcher to create each of its child views: a white, centered image that
     * fills its parent.
     */
    @Override
    public View makeView() {
        ImageView i = new ImageView(context);
        i.setBackgroundColor(0xFFFFFFFF);
        i.setScaleType(ImageView.ScaleType.CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;

    }

    /**
     * Static, so a positive value set anywhere applies the base price surcharge in every
     * instance's onOrderScreen2.
     */
    static int base_selected;


    /**
     * Deletes only this product's cached image rows; option and attribute rows are left in place.
     */
    public void deleteData() {
        context.getContentResolver().delete(
                Constant.PRODUCT_IMAGES_CONTENT_URI,
                PriceItem.KEY_PRODUCT_ID + "=?",
                new String[]{productItem.productId});

    }

    /**
     * Shows the dialog for the given id unless the static dialog already holds a tag; any
     * exception is swallowed.
     */
    private void showDialog(final int id){

        try {
            if(newFragment!=null&&newFragment.getTag()!=null){
                return;
            }
            // Creation and showing are posted to the UI thread, and the new dialog is stored in
            // the static field that the guard above checks.
            context.runOnUiThread (new Runnable() {
                @Override
                public void run() {
                     newFragment = MyAlertDialogFragment.newInstance(id, dialogListener);
                    newFragment.show(context.getSupportFragmentManager(), "dialog");
                }
            });
        } catch (Exception e){

        }

    }

    private DialogClickListener dialogListener;

    ImageAdapter adapter;

    ImageLoader loader;


    /**
     * Reads this product's image rows and merges their URLs into urlDetails, which must already
     * exist, as refreshCalled ensures. It then shows the first URL in the switcher, or the stub
     * image when there are no rows.
     */
    public void populateImageData() {

        Cursor cursorImages = context.getContentResolver()
                .query(Constant.PRODUCT_IMAGES_CONTENT_URI, null,
                        PriceItem.KEY_PRODUCT_ID + "=?",
                        new String[]{productItem.productId},
                        null);
        Log.d(TAG,"populateImageData xxx cout "+cursorImages);
        if (cursorImages!= null) {
            Log.d(TAG, "populateImageData xxx cout count " + cursorImages.getCount());
        }

        if (cursorImages != null && cursorImages.getCount() > 0) {
            view1.setVisibility(View.VISIBLE);
            view1.setDisplayedChild(1);
            // File name of the thumbnail, keeping the leading slash, e.g. "a/b/img1.jpg" gives
            // "/img1.jpg"; image rows with the same file name are not added again.
            String thumgimgname = null;
            // This log reads the first entry only when the list has one.
            Log.d(TAG,"populateImageData xxx  urlDetails(0) size "+(urlDetails.size()>0 ? urlDetails.get(0) : null));
            if(urlDetails.size()>0&&urlDetails.get(0)!=null) {
                thumgimgname = urlDetails.get(0).substring(urlDetails.get(0).lastIndexOf("/"));
            }
            Log.d(TAG,"populateImageData xxx  thumgimgname "+thumgimgname);
            String imgarr;
            while (cursorImages.moveToNext()) {


                PriceItem itm = new PriceItem();
                itm.setUrl(cursorImages
                        .getString(cursorImages
                                .getColumnIndex(PriceItem.KEY_IMG)));
                Log.d(TAG,"populateImageData xxx  itm.getUrl() "+ itm.getUrl());
                // When the thumbnail or the row URL is null, the name check is skipped and only
                // the exact-duplicate check applies.
                if (thumgimgname!= null&& itm.getUrl()!= null) {


                    imgarr = itm.getUrl().substring(itm.getUrl().lastIndexOf("/"));
                    if (!thumgimgname
                            .equals(imgarr)) {
                        if(!urlDetails
                                .contains(itm.getUrl()))
                                urlDetails.add(itm.getUrl());
                    }
                } else {
                    if(!urlDetails
                            .contains(itm.getUrl()))
                            urlDetails.add(itm.getUrl());
                }

            }
              // Adapter is notified after the merge so it reflects the appended URLs.
              adapter.notifyDataSetChanged();
            Log.d(TAG,"populateImageData xxx  urlDetails.size() "+urlDetails.size());
            if (urlDetails.size() > 0) {

                // The switcher's current view is the one shown; it gets the whole URL list as its
                // tag for the click listener, and the first URL is loaded into it.
                ImageView image= (ImageView) imageSwitcher.getCurrentView();
                image.setBackgroundColor(0);
                String url=urlDetails.get(0);
                image.setTag(urlDetails);
                image.setOnClickListener(imageListener);
                if(urlDetails.get(0)!=null)
                   loader.DisplayImage(urlDetails.get(0), image);
            }
        } else {

            // No image rows: the stub image is shown on white, and the whole switcher view is
            // hidden only when ENABLE_HIDE_IMAGEVIEW is set.
            imageSwitcher.setImageResource(R.drawable.stub);
            imageSwitcher.setBackgroundColor( 0xFFFFFFFF);
            if (Constant.ENABLE_HIDE_IMAGEVIEW) {
                view1.setVisibility(View.GONE);
            }


        }
        if (cursorImages != null)
            cursorImages.close();
        Log.d(TAG, "populateImageData xxx  urlDetails size " + urlDetails.size());
    }

}
