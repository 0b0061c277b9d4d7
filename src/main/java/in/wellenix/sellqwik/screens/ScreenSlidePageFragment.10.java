/*
 * Loads full details for one product from a SOAP catalog service on a background thread and stores
 * them on the device through the app's content provider. The RetrieveProductInfo task reuses the
 * session id cached in the Wellenix singleton, or logs in again once it has expired, then requests
 * the product and, for configurable products only, parses the reply. It writes the quantity, video
 * url and timestamp onto the product row, and replaces the stored option and attribute rows for
 * that product. When the task finishes it swaps the two children of tableview and may call
 * populateData on the fragment. A dialog fragment that tracks its visibility in a static flag, and
 * an adapter that shows the images listed in urlDetails, round out the fragment.
 */
package in.wellenix.sellqwik.screens;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.InfoItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Enumeration;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The inner classes below are non-static, so the download task and the adapter read and write this
 * fragment's fields (context, tableview, sessionId, urlDetails, justDownload) directly.
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {
    String TAG = ScreenSlidePageFragment.class.getName();
    private Integer size;
    private ActionBarActivity context;
    ImageLoader imageLoader;
    /**
     * Set to true at the end of every download that is not cancelled, whether or not any data was
     * stored.
     */
    boolean justDownload;
    /**
     * Backs ImageAdapter, whose getCount calls size() on it, so it must be non-null before that
     * adapter is attached to a view.
     */
    ArrayList<String> urlDetails;
    ViewSwitcher view1;

    /**
     * onPostExecute hides child 0 and shows child 1 of this layout, so once it is set it needs at
     * least two children.
     */
    LinearLayout tableview = null;
    /**
     * Written by the background task with either a fresh login result or the cached id, then sent
     * with the product request.
     */
    String sessionId = null;
    /**
     * Static, so one value is shared by every instance: it becomes true when a
     * MyAlertDialogFragment builds its dialog and false on OK or on cancel.
     */
    public static boolean isDialogDisplayed;

    /**
     * Dialog with a single OK button whose title is a string resource id; a click is passed to a
     * DialogClickListener.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;

        /**
         * The title goes into the argument bundle, but the listener is only held in a field, so a
         * fragment recreated by the system has none and the click handler falls back to the host
         * activity.
         */
        public static MyAlertDialogFragment newInstance(int title, DialogClickListener listener) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener = listener;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // getArguments is non-null only when the fragment was built through newInstance.
            int title = getArguments().getInt("title");
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Falls back to the activity when no listener was given or it was lost
                            // on recreation; if the activity is not a DialogClickListener the
                            // click only clears the flag.
                            if (listener == null && getActivity() instanceof DialogClickListener) {
                                listener = (DialogClickListener) getActivity();
                            }
                            if (listener != null) {
                                listener.okClicked();
                            }
                            // Cleared after the listener runs, and also when no listener was
                            // found.
                            isDialogDisplayed = false;
                        }
                    }).create();

        }

        @Override
        public void onCancel(DialogInterface dialog) {

            super.onCancel(dialog);
            // A cancel, such as the back key, also clears the shared flag, since the OK handler
            // does not run in that case.
            isDialogDisplayed = false;

        }

    }

    /**
     * The first execute argument is the product id; it replaces the pid given to the constructor.
     * productType decides whether the reply is parsed at all.
     */
    class RetrieveProductInfo extends AsyncTask<String, Void, Void> {
        /**
         * Holds any failure that escapes both inner try blocks of doInBackground.
         */
        private Exception exception;
        String productType = null;
        String productId = null;

        String identifierType = null;
        ProgressDialog dialog;
        /**
         * Becomes true only when a parsed product has a non-null option list or attribute list;
         * onPostExecute repopulates the screen only then.
         */
        boolean isData = false;

        RetrieveProductInfo(String productType, String pid) {

            Log.d("sessionId",
                    "response infoTask RetrieveProductInfo constructor " + productType);
            this.productType = productType;
            this.productId = pid;

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                Log.d("sessionId",
                        "response infotask urls " + urls);
                Log.d(TAG, "starting asynctask doInBackground ");

                // One envelope serves both the login and the product request, so the dotNet, xsd
                // and enc settings made on the login path also apply to the product request only
                // in a run that logged in.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                SoapObject response2 = null;
                // With no execute arguments this throws, which the outer catch records in
                // exception, and the task ends with isData false.
                productId = urls[0];

                try {

                    long lastLogin = Wellenix.getInstance().getLastLogin();
                    // The session is renewed only when the time since the last login is greater
                    // than Constant.SESSION_EXPIRY. Otherwise the session id cached in Wellenix
                    // is reused as is.
                    if (Wellenix.getInstance().compareTime(lastLogin,
                            System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                        // Session expired: log in again to get a fresh session id
                        Log.d(TAG, "infoTask expired ");
                        envelope.dotNet = true;
                        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                        System.currentTimeMillis();
                        SoapObject request = new SoapObject("urn:Magento",
                                "login");
                        // Login sends the account name and API key from Constant; the reply body
                        // is the new session id.
                        request.addProperty("username", Constant.username);
                        request.addProperty("apiKey", Constant.apikey);
                        request.addProperty("Content-Type", "application/xml");

                        envelope.setOutputSoapObject(request);
                        HttpTransportSE ht = new HttpTransportSE(Constant.URL);
                        ht.debug = true;
                        // The empty string is the SOAP action; the endpoint is selected by
                        // Constant.URL alone.
                        ht.call("", envelope);

                        final Object result = envelope.getResponse();
                        Log.d(TAG, "result " + result);
                        Log.d(TAG,
                                "infoTask generated sessionId  "
                                        + result.toString());
                        // If the login reply is null, toString throws, the inner catch swallows
                        // it, response2 stays null, and nothing is stored.
                        sessionId = result.toString();
                        // Caching the id together with the login time lets later tasks within the
                        // expiry window skip the login call.
                        Wellenix.getInstance().setSessionId(sessionId);
                        Wellenix.getInstance().setLastLogin(
                                System.currentTimeMillis());
                    } else {
                        sessionId = Wellenix.getInstance().getSessionId();
                    }

                    SoapObject request2 = null;
                    request2 = new SoapObject("urn:Magento", "catalogProductInfo");
                    request2.addProperty("productId", productId);
                    // The group name is added only when the preferences hold one.
                    if (Wellenix.getInstance().getPrefs().getGroupName() != null) {
                        request2.addProperty("groupname", Wellenix.getInstance().getPrefs().getGroupName());
                    }
                    request2.addProperty("sessionId", sessionId);

                    Log.d(TAG, "Screen after parsing getGroupId to send " + Wellenix.getInstance().getPrefs().getGroupID());
                    // A customer group id is sent only for a signed-in user with a stored group;
                    // otherwise the property is still added, with a null value.
                    if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupID() != null) {

                        request2.addProperty("customergroupId", Wellenix.getInstance().getPrefs()
                                .getGroupID());

                    } else {
                        request2.addProperty("customergroupId", null);
                    }
                    envelope.setOutputSoapObject(request2);
                    HttpTransportSE androidHttpTransport1 = new HttpTransportSE(
                            Constant.URL);
                    androidHttpTransport1.call("", envelope);
                    // The cast throws if the reply is not a SoapObject; the catch below then
                    // leaves response2 null.
                    response2 = (SoapObject) envelope.getResponse();

                    Log.d(TAG,
                            "Screen after parsing response " + response2.toString());
                    // A copy of the reply is saved under the product id, for example product 42
                    // goes to "42.txt". If this write fails after response2 was set, response2
                    // stays set and parsing still runs.
                    Wellenix.getInstance().writeSoapToFile(response2,
                            productId + ".txt");
                } catch (Exception exception) {
                }
                try {
                    Log.d(TAG,
                            "Parser calling response " + response2);
                    if (response2 != null) {
                        Log.d(TAG,
                                "Parser calling productType " + productType);
                        new Parser();

                        // Only "configurable" products are parsed; any other type, or a null type,
                        // stores nothing and leaves isData false.
                        if (productType != null
                                && productType.equals("configurable")) {

                            Log.d(TAG,
                                    "Parser calling from point ");
                            Enumeration<ProductItem> e = Parser
                                    .parseProductsInfo(response2, false).elements();
                            Log.d(TAG,
                                    "Screen after parsing ");
                            // Each parsed product is handled on its own, so several products in
                            // one reply each get their rows replaced.
                            while (e.hasMoreElements()) {
                                ProductItem product = e.nextElement();

                                Log.d(TAG,
                                        "Screen after product " + product);
                                Log.d(TAG,
                                        "Screen after product.assList " + product.associatedItemList);
                                Log.d(TAG,
                                        "Screen after product.additionalAttributeList " + product.additionalAttributeList);
                                ContentValues mNewValues = new ContentValues();

                                if (product != null) {
                                    mNewValues.put(ProductItem.KEY_NAME,
                                            product.name);

                                    mNewValues.put(ProductItem.KEY_CREATED_AT,
                                            product.createdAt);
                                    mNewValues.put(ProductItem.KEY_DESCRIPTION,
                                            product.description);
                                    mNewValues.put(
                                            ProductItem.KEY_SHORTDESCRIPTION,
                                            product.shortDescription);
                                    mNewValues.put(ProductItem.KEY_PRICE,
                                            product.price);
                                    mNewValues.put(ProductItem.KEY_UPDATED_AT,
                                            product.updatedAt);
                                    mNewValues.put(ProductItem.KEY_IMAGE,
                                            product.imageId);

                                    mNewValues.put(ProductItem.KEY_TIME,
                                            System.currentTimeMillis());
                                    Log.d(TAG,
                                            "Screen after parsing ProductItem.qty" + product.qty);
                                    // A zero quantity is left out of these values.
                                    if (product.qty != 0) {
                                        Log.d(TAG,
                                                "Screen after parsing qty");
                                        mNewValues.put(ProductItem.KEY_QTY,
                                                product.qty);
                                    }
                                }

                                // A null product makes product.qty throw here; the catch below
                                // logs it, and the null checks after the catch skip the option and
                                // attribute saves.
                                try {
                                    ContentValues mNewValues1 = new ContentValues();
                                    Log.d(TAG,
                                            "Screen after parsing qty");
                                    // Leaving out a zero quantity means the update keeps the
                                    // quantity already stored on the row, rather than writing 0.
                                    if (product.qty != 0) {
                                        Log.d(TAG,
                                                "Screen after parsing qty");
                                        mNewValues1.put(ProductItem.KEY_QTY,
                                                product.qty);
                                    }

                                    // Put even when null, so a product with no video url clears
                                    // any url stored earlier.
                                    mNewValues1.put(ProductItem.KEY_VIDEOURL, product.videourl);
                                    Log.d(TAG,
                                            "Screen after parsing ProductItem.KEY_VIDEOURL" + product.videourl);
                                    // The timestamp records when this row was last refreshed from
                                    // the server.
                                    mNewValues1.put(ProductItem.KEY_TIME,
                                            System.currentTimeMillis());
                                    Log.d(TAG, "" + TAG + "Order2Popup updating qty "
                                            + product.qty);

                                    try {

                                        // Only the quantity, the video url and the timestamp are
                                        // written to the product row, keyed by product id. An
                                        // update that matches no rows does not throw, so the insert
                                        // in the catch only runs when the update itself fails.
                                        context.getContentResolver().update(
                                                Constant.PRODUCT_CONTENT_URI,
                                                mNewValues1,
                                                ProductItem.KEY_PRODUCT_ID + "=?",
                                                new String[]{product.productId});


                                    } catch (Exception exception) {
                                        Log.d(TAG, "" + TAG + "Order2Popup updating exception " + exception.getMessage());

                                        // Reached only when the update call throws, not when it
                                        // matches no row.
                                        context.getContentResolver().insert(
                                                Constant.PRODUCT_CONTENT_URI,
                                                mNewValues1);

                                    }

                                    Log.d(TAG, "" + TAG + "Order2Popup inserting current time " + System.currentTimeMillis());
                                } catch (Exception exception) {
                                    Log.d(TAG, "" + TAG + "Order2Popup updating exception -----" + exception.getMessage());
                                }
                                // Options are replaced as a whole for this product id; see
                                // saveAssociatedProductOptions.
                                if (product != null && product.associatedItemList != null) {

                                    saveAssociatedProductOptions(product.productId,
                                            product.associatedItemList);
                                    isData = true;
                                }
                                // Attributes are replaced the same way, by delete and then insert.
                                if (product != null && product.additionalAttributeList != null) {

                                    saveAdditionalAttributes(product.productId,
                                            product.additionalAttributeList);
                                    isData = true;
                                }

                            }
                        }
                    }
                } catch (Exception exception) {

                    Log.d("onCreate Exception", "" + exception);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            } catch (Exception e) {

                // Kept in the field rather than rethrown; onPostExecute still runs after this.
                exception = e;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            return null;
        }

        /**
         * Filled by saveAssociatedSkus with one sku per associated item, in list order.
         */
        String[] listSimpleSkus;

        /**
         * Replaces the stored attributes of one product: it deletes every row with that product
         * id, then inserts one row per non-null item. A failed delete is ignored and the inserts
         * still run; each insert has its own try, so one failing row does not stop the rest. Null
         * fields are left out of the row instead of being stored as null.
         */
        private void saveAdditionalAttributes(
                String productId2, ArrayList<AttrItem> additionalAttributeList) {
            Log.d(TAG, "saveAdditionalAttributes inside   ");

            try {
                context.getContentResolver().delete(
                        Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                        AttrItem.KEY_PRODUCT_ID + "=?", new String[]{productId2});


            } catch (Exception exception) {

            }

            if (additionalAttributeList != null) {

                for (int i = 0; i < additionalAttributeList.size(); i++) {
                    AttrItem attrItem = additionalAttributeList.get(i);
                    if (attrItem != null) {
                        ContentValues mNewValues1 = new ContentValues();
                        // A null product id would delete nothing above and insert rows with no
                        // product id column.
                        if (productId2 != null) {
                            mNewValues1.put(AttrItem.KEY_PRODUCT_ID, productId2);
                        }

                        if (attrItem.getAttr_code() != null) {
                            mNewValues1.put(AttrItem.KEY_ATTRIBUTE_CODE, attrItem.getAttr_code());
                        }

                        if (attrItem.getAttr_value() != null) {
                            mNewValues1.put(AttrItem.KEY_ATTRIBUTE_VALUE, attrItem.getAttr_value());
                        }

                        Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_code   " + attrItem.getAttr_code());
                        Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_value()  " + attrItem.getAttr_value());

                        try {

                            context.getContentResolver().insert(
                                    Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                                    mNewValues1);


                        } catch (Exception exception) {
                            Log.d(TAG,
                                    "saveAdditionalAttributes infoTask exception "
                                            + exception);

                        }
                    }
                }
            }
        }

        /**
         * Records the simple skus of a product: listSimpleSkus is rebuilt to match the list and
         * one row per sku is inserted. With a null id, a null list or an empty list it does
         * nothing and listSimpleSkus keeps its earlier value.
         */
        private void saveAssociatedSkus(String productId2,
                                        ArrayList<InfoItem> associatedSkus) {

            if (productId2 != null && associatedSkus != null
                    && associatedSkus.size() > 0) {

                listSimpleSkus = new String[associatedSkus.size()];
                for (int i = 0; i < associatedSkus.size(); i++) {

                    // A null element throws here, before the per-row try, so the exception leaves
                    // this method.
                    String associatednum = associatedSkus.get(i)
                            .getAssociated_sku();

                    // A null sku is stored in the array and put into the row as null.
                    listSimpleSkus[i] = associatednum;
                    Log.d(TAG,
                            "saveAssociatedSkus infoTask associatedsku "
                                    + associatednum);

                    ContentValues mNewValues1 = new ContentValues();
                    mNewValues1.put(InfoItem.KEY_PRODUCT_ID, productId2);
                    mNewValues1.put(InfoItem.KEY_ASSOCIATED_SKU, associatednum);

                    // Each insert has its own try, so a failing row is logged and the loop goes
                    // on.
                    try {

                        context.getContentResolver().insert(
                                Constant.PRODUCT_ASSOCIATED_SKUS_CONTENT_URI,
                                mNewValues1);
                        Log.d(TAG,
                                "saveAssociatedSkus infoTask insert done ");

                    } catch (Exception exception) {
                        Log.d(TAG,
                                "saveAssociatedSkus infoTask exception "
                                        + exception);

                    }
                }
            }


        }

        /**
         * Replaces the option rows of one configurable product. The delete runs before the list
         * check, so an empty list still removes the old options and inserts nothing. Each non-null
         * item becomes one row; null fields are left out, and a failing insert is logged without
         * stopping the loop.
         */
        private void saveAssociatedProductOptions(
                String configurable_product_id,
                ArrayList<AssociatedItem> associatedProdList) {

            int count = 0;
            Log.d(TAG, "saveAssociatedProductOptions  "
                    + configurable_product_id);
            try {

                // count is the number of old rows removed, kept only for the log.
                count = context.getContentResolver().delete(
                        Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{configurable_product_id});

                Log.d(TAG,
                        "saveAssociatedProductOptions count "
                                + count);

            } catch (Exception exception) {

            }
            // A null configurable id skips every insert, and the delete above used a null argument
            // for it.
            if (configurable_product_id != null && associatedProdList != null
                    && associatedProdList.size() > 0) {

                Log.d(TAG,
                        "saveAssociatedProduct`Options list.size()  "
                                + associatedProdList.size());

                for (int i = 0; i < associatedProdList.size(); i++) {

                    AssociatedItem associatedItem = associatedProdList.get(i);
                    // A null item is skipped, but it still uses up its index value below.
                    if (associatedItem != null) {
                        ContentValues mNewValues1 = new ContentValues();
                        if (configurable_product_id != null) {
                            mNewValues1.put(AssociatedItem.KEY_CONFIG_PROD_ID,
                                    configurable_product_id);
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert productId  "
                                        + configurable_product_id);

                        if (associatedItem.getAssociatedProductid() != null) {
                            mNewValues1.put(
                                    AssociatedItem.KEY_ASSOCIATED_PROD_ID,
                                    associatedItem.getAssociatedProductid());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert assoId  "
                                        + associatedItem.getAssociatedProductid());

                        if (associatedItem.getAttr_id() != null) {
                            mNewValues1.put(AssociatedItem.KEY_ATTRIBUTE_ID,
                                    associatedItem.getAttr_id());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert item.getAttr_id()  "
                                        + associatedItem.getAttr_id());

                        if (associatedItem.getAttr_code() != null) {
                            mNewValues1.put(AssociatedItem.KEY_ATTRIBUTE_CODE,
                                    associatedItem.getAttr_code());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert  attrcode "
                                        + associatedItem.getAttr_code());

                        if (associatedItem.getAttr_value() != null) {
                            mNewValues1.put(AssociatedItem.KEY_ATTRIBUTE_VALUE,
                                    associatedItem.getAttr_value());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert attrvalue "
                                        + associatedItem.getAttr_value());

                        if (associatedItem.getAttr_code_label() != null) {
                            mNewValues1.put(
                                    AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL,
                                    associatedItem.getAttr_code_label());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert attrcodelabel "
                                        + associatedItem.getAttr_code_label());

                        if (associatedItem.getAttr_value_label() != null) {
                            mNewValues1.put(
                                    AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL,
                                    associatedItem.getAttr_value_label());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getAttr_value_label "
                                        + associatedItem.getAttr_value_label());

                        if (associatedItem.getPrice() != null) {
                            mNewValues1.put(AssociatedItem.KEY_PRICE,
                                    associatedItem.getPrice());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getPrice "
                                        + associatedItem.getPrice());

                        if (associatedItem.getQty() != null) {
                            mNewValues1.put(AssociatedItem.KEY_QTY,
                                    associatedItem.getQty());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getQty "
                                        + associatedItem.getQty());

                        if (associatedItem.getStock1() != null) {
                            mNewValues1.put(AssociatedItem.KEY_STOCK1,
                                    associatedItem.getStock1());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getStock1 "
                                        + associatedItem.getStock1());

                        if (associatedItem.getStock2() != null) {
                            mNewValues1.put(AssociatedItem.KEY_STOCK2,
                                    associatedItem.getStock2());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getStock2 "
                                        + associatedItem.getStock2());

                        Log.d(TAG,
                                "ScreenSlideFragment populateData option saving "
                                        + associatedItem.getAttr_value_label());
                        // Stores the item's position in the server list so readers can restore the
                        // order; for example, the third item gets 2. A skipped null item leaves a
                        // gap in the sequence.
                        mNewValues1.put(AssociatedItem.KEY_INDEX, i);
                        Log.d(TAG,
                                "ScreenSlideFragment populateData option index "
                                        + i);

                        // Each insert has its own try, so one failing row does not stop the
                        // remaining options.
                        try {

                            context.getContentResolver()
                                    .insert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                                            mNewValues1);

                        } catch (Exception exception) {
                            Log.d(TAG,
                                    "saveAssociatedProductOptions infoTask exception "
                                            + exception);

                        }
                    }
                }
            }
        }

        /**
         * Runs on the UI thread after doInBackground, including after a failed download, so the
         * view swap and the justDownload flag happen either way.
         */
        protected void onPostExecute(Void c) {
            // Child 0 is hidden and child 1 shown, so the layout needs two children; getChildAt
            // returns null for a missing one and the call would throw.
            if (tableview != null) {
                tableview.getChildAt(0).setVisibility(View.GONE);
                tableview.getChildAt(1).setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "populateData refresh from onPostExecute ");

            Log.d(TAG, "starting asynctask onPostExecute productId "
                    + productId);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Set before the isData check, so a download that stored nothing is still marked as
            // done.
            justDownload = true;
            // populateData(null) runs only when new option or attribute rows were written and the
            // fragment is visible; otherwise the stored data waits for a later call.
            if(isData) {
                if(isVisible()) {

                    populateData(null);
                }
            }

        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so tableview is not
         * swapped and justDownload is not set.
         */
        protected void onCancelled() {
            super.onCancelled();

            Log.d(TAG, "starting asynctask onCancelled productId "
                    + productId);

        }


    }


    /**
     * Shows one image row per entry in urlDetails, loaded through the fragment's imageLoader.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ImageAdapter(LayoutInflater localInflater) {
            inflater = localInflater;
        }

        public int getCount() {

            // Reads the fragment's list each time, so changes to urlDetails show after the adapter
            // is notified; a null list throws here.
            return urlDetails.size();
        }

        /**
         * Returns the position itself, not the url; callers must read urlDetails for the url.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used.
            View vi = inflater.inflate(R.layout.img_item, null);

            ImageView image = (ImageView) vi.findViewById(R.id.img);
            String url = urlDetails.get(position);
            Log.d(TAG, "populateData url cout " + url);
            // For a null url the row is returned with no image and its layout's background
            // unchanged.
            if (url != null) {

                Log.e("----------------------------", url);
                image.setBackgroundColor(Color.TRANSPARENT);

                if (url != null) {
                    try {
                        // The loader gets both the url and the target view; any exception it
                        // throws is printed and the row is still returned without an image.
                        imageLoader.DisplayImage(url, image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return vi;
        }

    }
}
