/*
 * Shows the products passed in the launching intent, or, when the stored category data counts as
 * stale, shares every product image by email instead of listing them. onCreate reads the
 * "products", "cat", "name" and "emailId" extras, works out how long ago the category was stored,
 * and picks one of those two paths. The share path goes through refreshCalled, whose ImageCreator
 * task gets one image URI per item from the ImageLoader that CustomArrayAdapter creates, then
 * hands the URIs to email. Tapping a row opens product details, and the order button goes through
 * placeOrder to an order or login screen. The static isDialogDisplayed flag links the error alerts
 * to onStop, which finishes the activity while an alert is open.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings({"NullArgumentToVariableArgMethod", "deprecation"})
public class FCategoryDetailsActivity extends BaseActivity implements DialogClickListener {
    // Category from the "cat" extra; it stays null when that extra is absent or not a ProductItem,
    // and then both the cursor query and the ins_time check are skipped.
    ProductItem category;
    TextView txtBrandName, txtCount;
    // Products from the "products" extra; the adapter, ImageCreator and email all read this same
    // list, and onDestroy clears it.
    ArrayList<ProductItem> items;
    CustomArrayAdapter adapter;
    // Assigned by the CustomArrayAdapter constructor rather than here; getView and ImageCreator
    // both use it, so an adapter must be created before either runs.
    ImageLoader loader;
    // customer is used in the email greeting and passed on to product details; customerEmailId,
    // when present, becomes the share recipient.
    String customer,customerEmailId;
    // Static, so every instance of this activity and MyAlertDialogFragment share it; it is true
    // while an error alert is showing, and onStop reads it to decide whether to finish.
    public static boolean isDialogDisplayed;
    ListView listView;
    GridView gridView;
    RelativeLayout layoutFilter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // CONTAINER_FAV 0 gives a list and sets listView, and any other value gives a grid and
        // sets gridView; the other view field stays null, and getView branches on the same
        // constant.
        if (Constant.CONTAINER_FAV == 0) {
            setContentView(R.layout.activity_details_list);
            listView = (ListView) findViewById(R.id.product_details);

        } else {
            setContentView(R.layout.activity_details);
            gridView = (GridView) findViewById(R.id.product_details);
        }

        layoutFilter=(RelativeLayout)findViewById(R.id.layoutFilter);
        if (Constant.ENABLE_LAYOUT_FILTER)
        {
            layoutFilter.setVisibility(View.VISIBLE);

        }else {
            layoutFilter.setVisibility(View.GONE);
        }
        // Unchecked cast of the extra to a list of ProductItem; the result is null when the extra
        // is missing.
        items = (ArrayList<ProductItem>) getIntent().getSerializableExtra("products");
        Log.d("FCategoryDetails", "Fcatdetails items " + items);
        if (getIntent().getSerializableExtra("cat") instanceof ProductItem) {
            category = (ProductItem) getIntent().getSerializableExtra("cat");
        }
        Log.d("FCategoryDetails", "fcatdetails category " + category);
        customer = getIntent().getStringExtra("name");
        customerEmailId =getIntent().getStringExtra("emailId");
        long time = System.currentTimeMillis();
        // -1 stands for an unknown age; if neither the cursor nor ins_time supplies a timestamp it
        // stays -1, so the list path runs whenever CAT_EXPIRY is above -1.
        long minutes = -1;

        // The query runs only when the "cat" extra is a ProductItem; otherwise c stays null.
        Cursor c = category == null ? null : getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_CATEGORY_ID + "=?", new String[]{category.productId}, null);
        Log.d("CatDetails", "expiry category.productId " + (category != null ? category.productId : null));
        Log.d("CatDetails", "expiry cursor " + c);
        if (items != null) {
            Log.d("CatDetails", "expiry items size " + items.size());

        }

        // Each matching row overwrites minutes, so the last row wins; for example, time 10000 and
        // a stored time of 4000 give 6000.
        if ((c != null) && (c.getCount() > 0)) {
            while (c.moveToNext()) {
                Log.d("CatDetails", "expiry time " + Long.parseLong(c.getString(c.getColumnIndex(CategoryItem.KEY_TIME))));
                minutes = time - Long.parseLong(c.getString(c.getColumnIndex(CategoryItem.KEY_TIME)));

                Log.d("CatDetails", "expiry duration " + minutes);

            }
        }
        if (c != null) {
            c.close();
        }
        // A set ins_time takes precedence over the database value; a non-numeric ins_time throws
        // NumberFormatException, which is caught here and leaves the cursor result in place.
        try {
            if (category != null && category.ins_time != null) {
                minutes = time - Long.parseLong(category.ins_time);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }


        // Cached data older than the expiry is shared right away instead of being listed
        if (minutes >= Constant.CAT_EXPIRY) {
            // The adapter is built here only so that loader exists for ImageCreator; on this path
            // it is never attached to the list or the grid.
            adapter = new CustomArrayAdapter(this, items);
            refreshCalled();
        } else {

            txtBrandName = (TextView) findViewById(R.id.txt_brand_name);
            // size stays -1 when items is null; the count text is written for any size other than
            // 0.
            int size = -1;
            if (items != null) {
                size = items.size();

            }
            txtCount = (TextView) findViewById(R.id.txt_brand_count);
            if (category != null) {
                txtBrandName.setText(category.name);
            }
            if (size != 0) {
                txtCount.setText(size + "");
            }



            adapter = new CustomArrayAdapter(this, items);

            if (Constant.CONTAINER_FAV == 0) {
                listView.setAdapter(adapter);

            } else {
                gridView.setAdapter(adapter);
            }

            Log.d("FCatDetails", "expiry size " + size);
            Log.d("FCatDetails", "expiry items " + items.size());
            // An empty list with no connection shows an alert whose OK button finishes the
            // activity through okClicked.
            if (items != null && size == 0) {
                Log.d("FCatDetails", "expiry items " + items.size());

                if (!Wellenix.getInstance().isConnectingToInternet()) {
                    showError(R.string.no_internet);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try also catches a null items list, on which clear() would throw.
        try {
            items.clear();
            category = null;
            adapter = null;
            categories = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only FAV_TYPE 1 inflates the menu that holds the refresh action; true is returned either
        // way, so an empty menu is still allowed to show.
        if (Constant.FAV_TYPE == 1) {
            getMenuInflater().inflate(R.menu.fmenu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh runs the same image-share flow as the stale-data path in onCreate.
        if (item.getItemId() == R.id.action_refresh) {
            refreshCalled();
        }
        return super.onOptionsItemSelected(item);
    }

    // Serves both the list and the grid from the products list; getView chooses the row layout on
    // each call.
    class CustomArrayAdapter extends ArrayAdapter<ProductItem> {
        private LayoutInflater mInflater;
        public CustomArrayAdapter(Context context, ArrayList<ProductItem> objects) {
            super(context, R.layout.det_item, objects);
            mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Assigns the activity-wide loader, and ImageCreator later reads it. The adapter must
            // therefore be constructed before ImageCreator runs, which both paths of onCreate do.
            loader = new ImageLoader(FCategoryDetailsActivity.this, this);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ProductItem itm = getItem(position);

            // A new row is inflated on every call and convertView is never reused, so each row
            // gets a fresh Holder; with CONTAINER_FAV 0 the branding flag chooses between
            // list_item_forlist_custom and list_fav_item, and otherwise det_item is used.
            View view = null;
            if (Constant.CONTAINER_FAV == 0) {

                if (Constant.ENABLE_SHARE_BRANDING_FOR_ROYALHOUSE) {
                    view =  mInflater.inflate(R.layout.list_item_forlist_custom,parent, false);

                }else {
                    view =  mInflater.inflate(R.layout.list_fav_item,parent, false);

                }

            } else {
                view = mInflater.inflate(R.layout.det_item, parent, false);
            }
            final Holder mHolder = new Holder();

            mHolder.txtName = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            mHolder.txtDesc = (TextView) view.findViewById(com.karumi.dexter.R.id.text2);
            mHolder.txtStock = (TextView) view.findViewById(R.id.stock);
            mHolder.txtPrice = (TextView) view.findViewById(R.id.price);
            mHolder.img = (ImageView) view.findViewById(R.id.img);
            // The view tag holds the Holder only until the end of getView, where it is replaced by
            // the item itself for the row click handler.
            view.setTag(mHolder);
            if (Constant.CONTAINER_FAV == 0) {

                mHolder.orderButton = (Button) view.findViewById(R.id.btnOrder);
                // The button keeps the Holder in its own tag, so its click handler can still find
                // the position after the view tag is replaced.
                mHolder.orderButton.setTag(mHolder);
                // The order button is hidden, but its click handler is still attached below.
                mHolder.orderButton.setVisibility(View.GONE);
            }
            Holder holder = (Holder) view.getTag();
            holder.pos = position;
            holder.txtName.setText(itm.name);

            // The price is shown only when it is above zero and the layout has a price view, with
            // two decimals after the currency symbol; for example, 12.5 becomes the symbol
            // followed by "12.50".
            if (itm.price > 0 && holder.txtPrice != null) {
                holder.txtPrice.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", itm.price));
            }
            Log.d("FCatDetails"," FCatDetails itm.name "+itm.name);
            Log.d("FCatDetails"," FCatDetails itm.qty "+itm.qty);
            Log.d("FCatDetails"," FCatDetails itm.price "+itm.price);

            holder.txtDesc.setText(itm.shortDescription);

            // A row with no imageId keeps whatever its image view shows from the layout.
            if (itm.imageId != null) {
                loader.DisplayImage(itm.imageId, holder.img);
            }

            if (holder.orderButton != null) {
                Log.d("CatDeatails", "order holder.orderButton " + holder.orderButton);
                Log.d("CatDeatails", "order holder.orderButton.isShown " + holder.orderButton.isShown());
                Log.d("CatDeatails", "order button isShown ");

                holder.orderButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log.d("CatDeatails", "order button onClick called ");
                        // Reads the position from the Holder at click time and looks the item up
                        // through the adapter.
                        Holder holder = (Holder) v.getTag();
                        ProductItem item = getItem(holder.pos);

                        Log.d("CatDeatails", "order button onClick item " + item);

                        if (item != null) {
                            Log.d("CatDeatails", "order button onClick item name " + item.name);
                            placeOrder(item);
                        }
                    }
                });
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag set at the end of getView is the ProductItem, so this cast depends
                    // on that last setTag.
                    ProductItem it = (ProductItem) v.getTag();

                    Intent intent = new Intent(FCategoryDetailsActivity.this, ProductDetailsActivityWithPager.class);
                    intent.putExtra("item", it);
                    intent.putExtra("name",customer);
                    startActivity(intent);
                }
            });

            view.setTag(itm);
            return view;
        }

        private class Holder {
            public TextView txtPrice, txtName, txtDesc,txtStock;
            public ImageView img;
            public Button orderButton;
            int pos;
        }
    }


    // Opens the order popup directly when login is not required for ordering or the user is
    // already logged in; otherwise it opens login with the same item, and the request codes 101
    // and 100 tell the two results apart.
    public void placeOrder(ProductItem item) {
        Log.d("CatDetails", "placeOrder " + item);
        Log.d("CatDetails", "placeOrder isLogin " + Wellenix.getInstance().getPrefs().getIsLogin());
        if (!Constant.ENABLE_LOGIN_FOR_ORDER || Wellenix.getInstance().getPrefs().getIsLogin()) {
            Log.d("FCatDetails", "placeOrder calling OrderPopup ");
            Intent intent = new Intent(this, Order2Popup.class);
            intent.putExtra("item", item);
            startActivityForResult(intent, 101);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("item", item);
            startActivityForResult(intent, 100);
        }
    }


    // Gathers one URI per product image off the main thread behind a blocking progress dialog,
    // then opens the email share with them.
    class ImageCreator extends AsyncTask<Void, Void, ArrayList<Uri>> {
        ProgressDialog dialog;
        ArrayList<ProductItem> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is copied on the main thread before the work starts, so the background loop
            // reads a snapshot rather than items itself.
            list = new ArrayList<>(items);
            dialog = new ProgressDialog(FCategoryDetailsActivity.this);
            dialog.setMessage("Loading...");
            // Ordinary cancel is turned off, but the key listener below makes BACK finish the
            // whole activity.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        finish();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }

        @Override
        protected ArrayList<Uri> doInBackground(Void... params) {
            ArrayList<Uri> fileList = new ArrayList<>();
            // URIs are added in list order, one for each item, including whatever getUri returns
            // for an item without an image.
            for (int i = 0; i < list.size(); i++) {
                Uri uri = loader.getUri(list.get(i).imageId);
                fileList.add(uri);
            }
            return fileList;
        }

        @Override
        protected void onPostExecute(ArrayList<Uri> result) {
            try {
                // Dismissal is wrapped in a try so that an exception there is only logged and the
                // email share still opens.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // customerEmailId may be null, and then email falls back to the first item's address.
            email(customerEmailId,result);
        }
    }

    // Builds a single-send text intent, puts a file URI for each path in results under the
    // EXTRA_STREAM key, and then offers a chooser.
    public void Email(String[] results) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Email with attachmetn");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n");

        for (int i = 0; i < results.length; i++) {
            Uri Path = Uri.fromFile(new File(results[i]));
            emailIntent.putExtra(Intent.EXTRA_STREAM, Path);
        }
        startActivity(Intent.createChooser(emailIntent, "Please select sharing medium"));
    }

    // Builds a send intent for several attachments; the recipient, subject and greeting are added
    // only when an address is found, while the image URIs and the chooser are always added.
    public void email(String contact, ArrayList<Uri> imageUris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        String subject = null;
        String address = null;
        // The passed contact takes precedence. Otherwise the first item's email is used when the
        // items list is not empty.
        if (contact != null) {
            address = contact;
        } else if (!items.isEmpty()) {
            address = items.get(0).email;
        }

        // A null or empty address leaves the intent without recipient, subject or body; with a
        // customer value of "Shop", the body begins "Dear Shop, ", then a newline and the body
        // string.
        if (address != null && address.length() > 0) {
            subject = getString(R.string.subject);
            StringBuffer body = new StringBuffer();

            body.append("Dear ").append(customer + ", \n").append(getString(R.string.body));

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());

        }
        intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    // Calls the catalogProductInfo SOAP operation for one product and writes the returned fields
    // back into the content provider's product rows. The network call blocks, and Android rejects
    // network access on the main thread, so callers must run this on a background thread. Any
    // exception, whether from the network or from parsing, is logged and swallowed, so the caller
    // cannot tell whether rows changed.
    public void getProductInfo(String sessionId, String productId, String forceReload) {
        try {
            Log.e("JORDAN -- getProductInfo -- ", sessionId + " -- " + productId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The request is built in SOAP 1.1 form with the dotNet flag and explicit XSD and
            // SOAP-encoding namespaces.
            envelope.dotNet = true;
            String METHOD_NAME = "catalogProductInfo";
            String NAMESPACE = "urn:Magento";

            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            Log.d("getProductInfo", "result request " + request);
            //Add Parameters for session
            request.addProperty("sessionId", sessionId);
            request.addProperty("productId", productId);

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
            Log.d("getProductInfo", "androidHttpTransport " + androidHttpTransport);
            androidHttpTransport.debug = true;
            // An empty SOAPAction is sent, and the endpoint comes from Constant.URL.
            androidHttpTransport.call("", envelope);
            SoapObject response = (SoapObject) envelope.getResponse();

            Log.d("getProductInfo", "result response " + response.toString());
            //write to local database from this activity
            Hashtable products = Parser.parseProductsInfo(response, true);
            Log.d("onCreate", "ProductInfo List size " + products.size());
            for (Enumeration e = products.elements(); e.hasMoreElements(); ) {
                ProductItem product = (ProductItem)
                        e.nextElement();
                ContentValues values = new ContentValues();
                if (product != null) {
                    values.put(ProductItem.KEY_NAME, product.name);

                    values.put(ProductItem.KEY_CREATED_AT, product.createdAt);
                    values.put(ProductItem.KEY_DESCRIPTION, product.description);
                    values.put(ProductItem.KEY_SHORTDESCRIPTION, product.shortDescription);
                    values.put(ProductItem.KEY_PRICE, product.price);
                    values.put(ProductItem.KEY_UPDATED_AT, product.updatedAt);
                    values.put(ProductItem.KEY_IMAGE, product.imageId);
                    values.put(ProductItem.KEY_QTY, product.qty);

                    // Each updated row is stamped with the current time in milliseconds.
                    values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
                }

                // Updating row
                getContentResolver().update(Constant.PRODUCT_CONTENT_URI, values, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{product.productId});
            }

        } catch (Exception ex) {
            try {
                Log.d("44XXXXXXXXXXXXXXXXXXXXXX", ex + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Finishing is the only response to the error dialogs, whether it comes from an OK tap or from
    // onStop.
    @Override
    public void okClicked() {

        finish();
    }

    public void showError(final int errorString) {
        try {
            // The alert is built on the UI thread, so showError can be called from any thread.
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Set before the alert shows so that onStop can finish the activity if the
                    // user leaves while it is open.
                    isDialogDisplayed = true;
                    AlertDialog.Builder appAlert = new AlertDialog.Builder(FCategoryDetailsActivity.this);
                    appAlert.setTitle(getResources().getString(errorString));
                    appAlert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    // Cancelling the alert, for example with BACK, only clears the flag and leaves
                    // the activity open.
                    appAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        public void onCancel(DialogInterface dialog) {
                            isDialogDisplayed = false;
                        }
                    });
                    appAlert.show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen while an error alert is open clears the flag and finishes the
        // activity.
        if (isDialogDisplayed) {
            isDialogDisplayed = false;
            okClicked();
        }
    }

    // Shows an alert with only a title and an OK button, reports OK to the listener given to
    // newInstance, and uses the same static flag as showError.
    public static class MyAlertDialogFragment extends DialogFragment {

        DialogClickListener listener;

        /**
         * The title resource id goes into the arguments bundle, while the listener is kept only in
         * a field, so instances are meant to be built here.
         */
        public static MyAlertDialogFragment newInstance(int title, DialogClickListener parent) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener = parent;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.okClicked();
                    isDialogDisplayed = false;
                }

            }).create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            isDialogDisplayed = false;
        }

    }

    // Shows a toast and starts a new ImageCreator; each call needs a fresh task because an
    // AsyncTask instance can run only once.
    public void refreshCalled() {
        Toast.makeText(this, "Sending Email", Toast.LENGTH_LONG).show();
        new ImageCreator().execute();
    }
}
