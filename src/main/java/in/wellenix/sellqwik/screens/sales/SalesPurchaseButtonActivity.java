/*
 * Home dashboard screen. Its image buttons open the sales, purchase, payment, report, rating and
 * history screens. A check-in/check-out button pair shows or hides according to a stored
 * preference flag. onResume counts cart, favourite and unread notification rows through the
 * content resolver into count fields, then rebuilds the options menu so onCreateOptionsMenu can
 * draw badges from them; -1 means no badge. The refresh menu action clears cached tables and runs
 * RetrievenewProducts, which gets a SOAP session, fetches the product list and has Parser save it.
 * populateProductList reads saved products and starts RetrieveProducts when none exist; errors are
 * shown through showError.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.DB.DB;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.BaseActivity;
import in.wellenix.sellqwik.screens.CatalogActivity;
import in.wellenix.sellqwik.screens.EnquiryInputActivity;
import in.wellenix.sellqwik.screens.Monthlyreport;
import in.wellenix.sellqwik.screens.OrderScreen1;
import in.wellenix.sellqwik.screens.OrderScreen3;
import in.wellenix.sellqwik.screens.Payment;
import in.wellenix.sellqwik.screens.RatingScreen;
import in.wellenix.sellqwik.screens.SalesOrderListActivity;
import in.wellenix.sellqwik.screens.SaveCustomerList;
import in.wellenix.sellqwik.screens.SearchResultsActivity;
import in.wellenix.sellqwik.screens.SummaryHistory;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Extends BaseActivity. Its static isDialogDisplayed flag and its okClicked() are shared with
 * showError and onStop here.
 */
public class SalesPurchaseButtonActivity extends BaseActivity {
    DB.OpenHelper dbHelper = null;
    String TAG = SalesPurchaseButtonActivity.class.getName();
    /**
     * Number of cart rows as of the last onResume. It is -1 when the query returned null or no
     * rows, which tells onCreateOptionsMenu to leave the cart badge alone and tells the cart
     * action to show "Cart is empty".
     */
    int count = -1;
    /**
     * Favourite product rows counted in onResume, with the same -1 rule as count.
     */
    int favcount = -1;
    /**
     * Unread notification rows counted in onResume, with the same -1 rule as count.
     */
    int notifycount = -1;
    int searchcount = -1;
    /**
     * Assigned in onCreateOptionsMenu from the search item's action view, so it is null until the
     * menu is first built.
     */
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salespurchasebutton_activity);
        ImageView btnPurchase = (ImageView) findViewById(R.id.btnPurchase);
        ImageView btnSales = (ImageView) findViewById(R.id.btnSales);
        ImageView btnPayment = (ImageView) findViewById(R.id.btnPayment);
        ImageView btnMonthlyReport = (ImageView) findViewById(R.id.btnMonthlyreport);
        ImageView btnSavedorder = (ImageView) findViewById(R.id.btnsaved_order);
        ImageView btnRatings = (ImageView) findViewById(R.id.btnRating);
        ImageView btnHistory = (ImageView) findViewById(R.id.btnorderhistory);
        ImageView btnDailysummaryhistory = (ImageView) findViewById(R.id.btndailysummary);
        ImageView btnSummaryHistory = (ImageView) findViewById(R.id.btnsummaryhistory);
        ImageView btnpaymenthistory = (ImageView) findViewById(R.id.btnpaymenthistory);
        ImageView btnexpenditurehistory = (ImageView) findViewById(R.id.btnexpenditurehistory);

        // The three history buttons open the same SummaryHistory screen and differ only in the
        // "summary" string extra: btnSummaryHistory sends "0", btnpaymenthistory "1" and
        // btnexpenditurehistory "2".
        btnSummaryHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(SalesPurchaseButtonActivity.this, SummaryHistory.class);
                historyIntent.putExtra("summary", "0");
                startActivity(historyIntent);
            }
        });
        btnpaymenthistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(SalesPurchaseButtonActivity.this, SummaryHistory.class);
                historyIntent.putExtra("summary", "1");
                startActivity(historyIntent);
            }
        });

        btnexpenditurehistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(SalesPurchaseButtonActivity.this, SummaryHistory.class);
                historyIntent.putExtra("summary", "2");
                startActivity(historyIntent);
            }
        });

        // The daily summary button opens SummaryScreen with no extras.
        btnDailysummaryhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent summaryIntent = new Intent(SalesPurchaseButtonActivity.this, SummaryScreen.class);
                startActivity(summaryIntent);
            }
        });

        // textcheck labels whichever of the two check buttons is visible, so every visibility swap
        // below also rewrites this text.
        final TextView textcheck = (TextView) findViewById(R.id.textcheck);

        final ImageView btncheckincheckout = (ImageView) findViewById(R.id.btncheckincheckout1);

        final ImageView btncheckout = (ImageView) findViewById(R.id.btncheckout1);
        ImageView btnExpenditure = (ImageView) findViewById(R.id.btnexpenditure);

        // Runs before any listener is attached, so an empty product table starts a download as
        // soon as the dashboard opens. When rows exist, it only reads them.
        populateProductList();
        btnSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent salesIntent = new Intent(SalesPurchaseButtonActivity.this, SalesCustomerActivity.class);
                // Starts the customer screen with FLAG_ACTIVITY_NEW_TASK and a boolean
                // salesflag=true extra.
                salesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                salesIntent.putExtra("salesflag", true);
                startActivity(salesIntent);
            }

        });
        btnRatings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ratingIntent = new Intent(SalesPurchaseButtonActivity.this, RatingScreen.class);
                // RatingScreen receives isActivity=true.
                ratingIntent.putExtra("isActivity", true);
                startActivity(ratingIntent);
            }

        });

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent paymentIntent = new Intent(SalesPurchaseButtonActivity.this, Payment.class);
                startActivity(paymentIntent);
            }

        });

        btnMonthlyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(SalesPurchaseButtonActivity.this, Monthlyreport.class);
                startActivity(reportIntent);
            }

        });

        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent purchaseIntent = new Intent(SalesPurchaseButtonActivity.this, CatalogActivity.class);
                startActivity(purchaseIntent);
            }
        });
        btnSavedorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent OrdersListIntent = new Intent(SalesPurchaseButtonActivity.this, SaveCustomerList.class);
                startActivity(OrdersListIntent);
            }


        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent OrdersListIntent = new Intent(SalesPurchaseButtonActivity.this, SalesOrderListActivity.class);
                startActivity(OrdersListIntent);
            }
        });

        // The stored flag picks which button shows. When false, the check-in button shows with the
        // label "Checkin"; when true, the check-out button shows with "Checkout". Exactly one of
        // the two is visible afterwards.
        if (!Wellenix.getInstance().getPrefs().getiScheckInOut()) {
            btncheckincheckout.setVisibility(View.VISIBLE);
            btncheckout.setVisibility(View.GONE);
            textcheck.setText("Checkin");
        } else {
            btncheckout.setVisibility(View.VISIBLE);
            btncheckincheckout.setVisibility(View.GONE);
            textcheck.setText("Checkout");
        }

        // Check-in starts the check-in service, stores the flag as true, then swaps the buttons in
        // place so the screen matches what onCreate would show on the next launch.
        btncheckincheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wellenix.getInstance().startServiceCheckin(SalesPurchaseButtonActivity.this, true);
                Wellenix.getInstance().getPrefs().setiScheckInOut(true);
                btncheckincheckout.setVisibility(View.GONE);
                btncheckout.setVisibility(View.VISIBLE);
                textcheck.setText("Checkout");
            }
        });
        // Check-out does not change the stored flag here. It passes checkoutdrawer and generatepin
        // extras to CustomerCallActivity and finishes this dashboard, so it is not on the back
        // stack afterwards.
        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(SalesPurchaseButtonActivity.this, CustomerCallActivity.class);
                callIntent.putExtra("checkoutdrawer", true);
                callIntent.putExtra("generatepin", true);
                startActivity(callIntent);
                finish();
            }
        });

        // Expenditure sends the same two extras as check-out and also finishes this activity.
        btnExpenditure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent expenditureIntent = new Intent(SalesPurchaseButtonActivity.this, ExpenditureScreen.class);
                expenditureIntent.putExtra("checkoutdrawer", true);
                expenditureIntent.putExtra("generatepin", true);
                startActivity(expenditureIntent);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "Activity state onStart ");

        // Opens an analytics session that onStop closes with onEndSession, so every start is
        // paired with a stop.
        FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);
        FlurryAgent.logEvent("Home screen launched ");

    }


    /**
     * Only logs, but the super call is required by the framework.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "Home onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Count cart, favourite and unread notification rows for the menu badges
        Cursor c;
        // ENABLE_ORDER_QUICK_CART decides which table stands for the cart: the selected-order rows
        // or the order table. onOptionsItemSelected uses the same switch to pick the cart screen,
        // so the two must stay in step.
        if (Constant.ENABLE_ORDER_QUICK_CART) {
            c = getContentResolver().query(Constant.ORDER_SELECTED_URI, null, null, null, null);
            Log.d(TAG, "Cart ORDER_SELECTED_URI");
        } else {
            c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null, null);
        }

        // Both branches close the cursor. A null cursor and an empty one both reset the count to
        // -1, so 0 rows gives -1 and 3 rows gives 3.
        if (c != null && c.getCount() > 0) {
            count = c.getCount();

            Log.d(TAG, "Cart ORDER_CONTENT_URI c.getCount() " + c.getCount());

            c.close();
        } else {
            count = -1;

            if (c != null)
                c.close();
        }

        // Favourites are product rows whose category column equals CategoryItem.KEY_FAV. Only
        // KEY_USER is projected because only the row count is read.
        c = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, new String[]{ProductItem.KEY_USER},
                ProductItem.KEY_CATID + "=?", new String[]{CategoryItem.KEY_FAV}, null);

        if (c != null && c.getCount() > 0) {
            favcount = c.getCount();

            c.close();
        } else {
            favcount = -1;

            if (c != null)
                c.close();
        }
        // Unread notifications are rows whose read flag is stored as "0".
        c = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null,
                NotificationItem.KEY_ISREAD_NOTIFY + "=?", new String[]{String.valueOf(0)}, null);

        if (c != null)
            Log.d(TAG, " onResume Notification crows count " + c.getCount());

        if (c != null && c.getCount() > 0) {
            notifycount = c.getCount();

            c.close();
        } else {
            notifycount = -1;

            if (c != null)
                c.close();
        }
        // Rebuilds the options menu so onCreateOptionsMenu repaints the badges from the counts
        // just set. It has to come after all three queries.
        supportInvalidateOptionsMenu();

        Wellenix.getInstance().updateCounts();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "Activity state onPause ");

    }

    @Override
    protected void onStop() {

        super.onStop();
        // If a showError dialog is still marked open when the activity stops,
        // BaseActivity.okClicked() is called before the analytics session ends.
        if (isDialogDisplayed) {
            isDialogDisplayed = false;
            okClicked();
        }
        FlurryAgent.onEndSession(this);
        Log.d(TAG, "Activity state onStop ");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the favourite user object held in the shared preferences helper when this screen
        // is destroyed.
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
        Log.d(TAG, "Activity state onDestroy ");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menudef, menu);


        // A badge is drawn only for a found count. The menu icon must be a LayerDrawable, because
        // both the cast and Utils.setBadgeCount depend on it.
        if (count != -1) {
            LayerDrawable icon = (LayerDrawable) menu.findItem(
                    R.id.action_cart).getIcon();

            Utils.setBadgeCount(this, icon, count);
        }

        menu.findItem(R.id.action_refresh);

        if (favcount != -1) {
            LayerDrawable icon = (LayerDrawable) menu.findItem(
                    R.id.action_favorite).getIcon();

            Utils.setBadgeCount(this, icon, favcount);
        }
        if (notifycount != -1) {
            LayerDrawable icon = (LayerDrawable) menu.findItem(
                    R.id.action_notifications).getIcon();
            Utils.setBadgeCount(this, icon, notifycount);
        }



        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The search item is hidden, but its SearchView is still configured below so that the
        // query listener is in place.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);


        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        // When SEARCHVIEW_COLOR is 0 the query text is black; any other value makes it white.
        if (Constant.SEARCHVIEW_COLOR == 0) {
            searchTextView.setTextColor(Color.BLACK);


        } else {
            searchTextView.setTextColor(Color.WHITE);

        }

        // Replaces the image of the collapsed search button with the app's own search icon.
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_action_search);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Submitting a query opens SearchResultsActivity with the text as the "query" extra.
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance. Returning false
        // leaves the SearchView's default submit handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Intent searchIntent = new Intent(SalesPurchaseButtonActivity.this, SearchResultsActivity.class);
                searchIntent.putExtra("query", query);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing triggers nothing; false leaves the default behaviour.
                return false;
            }



        });


        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item breaks out, so super.onOptionsItemSelected always runs and its result
        // is returned.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                Log.d(TAG, "Rest refreshCalled  b4 ");
                refreshCalled();

                break;
            case R.id.action_cart:
                // count is -1 when the cart is empty, so only a positive count opens a cart
                // screen. The quick cart opens OrderScreen1; otherwise OrderScreen3 opens with
                // isCart=true.
                if (count > 0) {
                    Intent OrderscreenIntent;
                    if (Constant.ENABLE_ORDER_QUICK_CART) {
                        OrderscreenIntent = new Intent(SalesPurchaseButtonActivity.this, OrderScreen1.class);
                    } else {
                        OrderscreenIntent = new Intent(SalesPurchaseButtonActivity.this, OrderScreen3.class);
                        OrderscreenIntent.putExtra("isCart", true);
                    }

                    startActivity(OrderscreenIntent);

                } else {
                    Toast.makeText(SalesPurchaseButtonActivity.this, "Cart is empty", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_enquiry:

                Intent enquiryIntent = new Intent(SalesPurchaseButtonActivity.this, EnquiryInputActivity.class);
                startActivity(enquiryIntent);
                break;
            case R.id.action_favorite:

                // Favourites and notifications are opened through static helpers rather than an
                // intent built here.
                Wellenix.openFavorites();

                break;
            case R.id.action_notifications:

                Wellenix.openNotifications();

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the product details, order, category and favourite tables before checking
     * connectivity. With no internet the user gets the no_internet dialog and those tables stay
     * empty until another refresh, or until populateProductList finds no products and downloads
     * them.
     */
    private void refreshCalled() {

        // Clear the cached product, order, category and favourite data before reloading
        getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);

        Wellenix.getInstance().getLastLogin();

        //If no internet show an error.
        if (!Wellenix.getInstance().isConnectingToInternet()) {
            Log.d(TAG, "Rest refreshCalled else no RetrievenewProducts prod ");
            showError(R.string.no_internet);

        }
        else {
            Log.d(TAG, "Rest refreshCalled LITEAPP true ");

            Log.d(TAG, "Rest refreshCalled LITEAPP true  inside ");
            // Runs the same download as RetrieveProducts, but with a progress dialog the user can
            // cancel.
            new RetrievenewProducts().execute();
        }
    }

    /**
     * Background download started by the refresh action. Session handling, request and parsing are
     * identical to RetrieveProducts.
     */
    class RetrievenewProducts extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "Rest refreshCalled pre ");

            dialog = new ProgressDialog(SalesPurchaseButtonActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // response stays null if the list call fails, and the parse step below checks for
            // that.
            SoapObject response = null;
            try {
                Log.d(TAG, "Rest refreshCalled doin ");

                SoapObject request;
                SoapSerializationEnvelope envelope =
                        new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Sets up a SOAP 1.1 envelope with dotNet encoding and explicit schema and
                // encoding namespaces. The same envelope carries both the login and the list call;
                // each setOutputSoapObject replaces the outgoing request.
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                String sessionId;
                // Holds the time stored at the last successful login, which compareTime measures
                // against the current time.
                long diffMillis = Wellenix.getInstance().getLastLogin();

                // Reuse the stored session while it has not expired, otherwise log in again
                if (Wellenix.getInstance().getSessionId() != null && Wellenix.getInstance().compareTime(diffMillis, System.currentTimeMillis()) <= Constant.SESSION_EXPIRY) {
                    sessionId = Wellenix.getInstance().getSessionId();

                } else {
                    // Login sends the username and API key from Constant. The string form of the
                    // response becomes the session id, which is stored with the current time so
                    // later downloads within SESSION_EXPIRY skip this call.
                    request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");

                    envelope.setOutputSoapObject(request);
                    Log.d(TAG, "Test doInBackground request " + request.getName());
                    androidHttpTransport.debug = true;

                    // The call is made with an empty SOAPAction string; the method name travels in
                    // the request object.
                    androidHttpTransport.call("", envelope);
                    Object result = envelope.getResponse();
                    Log.d(TAG, "Test doInBackground result received");
                    sessionId = result.toString();

                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                }
                Log.d(TAG, "Test doInBackground sessionId obtained");
                // The product list request needs only the session id. Its response is cast to
                // SoapObject and also written to productList.txt.
                request = new SoapObject("urn:Magento", "catalogProductList");
                request.addProperty("sessionId", sessionId);

                envelope.setOutputSoapObject(request);
                Log.d(TAG, "Test doInBackground catalogProductList request");

                androidHttpTransport.debug = true;

                androidHttpTransport.call("", envelope);
                response = (SoapObject) envelope.getResponse();
                Log.d(TAG, "Test doInBackground catalogProductList response " + response);
                Wellenix.getInstance().writeSoapToFile(response, "productList.txt");

                Log.d(TAG, "Test doInBackground catalogProductList response " + response.toString());

            } catch (SoapFault e) {
                Log.d(TAG, "Test doInBackground Exception faultactor fff " + e.faultactor);
                Log.d(TAG, "Test doInBackground Exception faultcode fff " + e.faultcode);
                Log.d(TAG, "Test doInBackground Exception faultstring fff " + e.faultstring);

                e.printStackTrace();
                // showError can be called from this background thread because it builds the dialog
                // inside runOnUiThread.
                showError(R.string.unknown_error);
                return null;
            } catch (Exception ex) {
                Log.d(TAG, "Test doInBackground Exception " + ex);

                showError(R.string.unknown_error);

            }

            // Parse failures are only logged. onPostExecute still runs and reports no_data if
            // nothing was saved.
            try {
                if (response != null)
                    Parser.parseAndSaveProducts(SalesPurchaseButtonActivity.this, response, null, null, null);
            } catch (Exception ex) {
                Log.e(TAG, "Test doInBackground Exception-------------------------" + ex);

                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {

            // The dialog is checked first because this one is cancellable and may already be gone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e(TAG, "Rest onPostExecute data   uuu" + data);

            // Success is judged by whether the product table has rows now, not by the network
            // result. If rows exist the list is repopulated; if none exist no_data is shown.
            Cursor cc = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);


            Log.d(TAG, "Rest  onPostExecute cc.getCount() b4 " + cc.getCount());

            if (cc.getCount() > 0 && cc != null) {
                // With rows present, populateProductList only reads them and does not start
                // another download.
                populateProductList();
                cc.close();
            } else {
                showError(R.string.no_data);
                cc.close();
            }
        }
    }


    /**
     * Reads every product row into ProductItem objects holding id, name, both prices, short
     * description, type and sku, kept in a local list. A null or empty result starts
     * RetrieveProducts, whose onPostExecute calls back here.
     */
    public void populateProductList() {

        Cursor itemsCursor = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);
        if (itemsCursor != null) {
            Log.d(TAG, "Rest  populateProductList cc.getCount() b4 " + itemsCursor.getCount());
        }
        ArrayList<ProductItem> newitems = new ArrayList<ProductItem>();
        if (itemsCursor != null && itemsCursor.getCount() > 0) {
            // A fresh cursor sits before the first row, so moveToNext visits every row, starting
            // with the first.
            while (itemsCursor.moveToNext()) {
                ProductItem productItem = new ProductItem();
                productItem.productId = itemsCursor.getString(itemsCursor
                        .getColumnIndex(ProductItem.KEY_PRODUCT_ID));

                productItem.name = itemsCursor.getString(itemsCursor
                        .getColumnIndex(ProductItem.KEY_NAME));

                productItem.price = itemsCursor.getDouble(itemsCursor
                        .getColumnIndex(ProductItem.KEY_PRICE));
                productItem.wprice = itemsCursor.getDouble(itemsCursor
                        .getColumnIndex(ProductItem.KEY_WPRICE));
                productItem.shortDescription = itemsCursor.getString(itemsCursor
                        .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));

                productItem.type = itemsCursor.getString(itemsCursor
                        .getColumnIndex(ProductItem.KEY_TYPE));

                productItem.sku = itemsCursor.getString(itemsCursor
                        .getColumnIndex(ProductItem.KEY_SKU));


                Log.d(TAG, "onTextChanged  try block newitems price productItem.price " + productItem.price);


                newitems.add(productItem);
            }
            itemsCursor.close();

        } else {
            // No download loop can form: if the download saves nothing, onPostExecute shows
            // no_data instead of calling this method again.
            if (itemsCursor != null)
                itemsCursor.close();
            new RetrieveProducts().execute();
        }

    }


    /**
     * For the product id given to the constructor, reads that product's row, parses its stored
     * associated-product text with Parser.parseAssociatedSkus and bulk-inserts the result into the
     * associated-options table. It then repopulates the product list.
     */
    class RetrieveAssosciatedSku extends AsyncTask<String, Void, Void> {
        private Exception exception;
        ProgressDialog dialog;
        private String productId;

        public RetrieveAssosciatedSku(String productId) {
            this.productId = productId;

            Log.d(TAG, "Rest  populate before this.productId " + this.productId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(SalesPurchaseButtonActivity.this);
            dialog.setMessage("Loading...");
            // Unlike the refresh task, this dialog cannot be cancelled; onPostExecute dismisses
            // it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                Log.d(TAG, "Rest  populate before this.productId " + productId);

                // Selects rows whose product id matches, ordered by
                // Constant.getProductSortingOrder().
                Cursor c1 = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
                        ProductItem.KEY_PRODUCT_ID + "=?",
                        new String[]{productId}, Constant.getProductSortingOrder());
                Log.d(TAG, "ListActivity populate c1 " + c1);
                Log.d(TAG, "ListActivity populate c1.getcount " + c1.getCount());

                ArrayList<ProductItem> newitems = new ArrayList<ProductItem>();
                ArrayList associatedItemlist = null;
                if (c1.getCount() > 0) {
                    while (c1.moveToNext()) {
                        ProductItem product = new ProductItem();

                        product.assoc_prod = c1.getString(c1.getColumnIndex(ProductItem.KEY_ASSOC_PROD));
                        product.productId = c1.getString(c1.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        String assosciatedProducts = product.assoc_prod;

                        Log.d(TAG, "AssosProductJson item.assoc_prod " + product.assoc_prod);

                        Log.d(TAG, "AssosProductJson assosciatedProducts " + assosciatedProducts);

                        Log.d(TAG, "AssosProductJson bulky item.productId " + product.productId);
                        Log.d(TAG, "AssosProductJson bulky this.productId " + productId);

                        // Parser.associatedList is static state and is reset before each parse.
                        // associatedItemlist keeps only the latest result, so if several rows
                        // share this id, only the last row's list is inserted.
                        Parser.associatedList = null;
                        associatedItemlist = Parser.parseAssociatedSkus(SalesPurchaseButtonActivity.this, assosciatedProducts, productId);

                        Log.d(TAG, "AssosProductJson associatedItemlist else " + associatedItemlist);


                    }
                    c1.close();
                }

                Log.d(TAG, "AssosProductJson associatedItemlist " + associatedItemlist);

                if (associatedItemlist != null)
                    Log.d(TAG, "AssosProductJson associatedItemlist.size " + associatedItemlist.size());

                if (associatedItemlist != null && associatedItemlist.size() > 0) {
                    // toArray with an array of the exact size fills and returns that array, so 3
                    // parsed items give an array of 3. Every element must be a ContentValues, or
                    // toArray throws ArrayStoreException.
                    ContentValues[] valueList = new ContentValues[associatedItemlist.size()];
                    Log.d(TAG, "AssosProductJson valueList " + valueList);

                    ContentValues[] values = (ContentValues[]) associatedItemlist.toArray(valueList);
                    // The bulk insert goes through the singleton's content resolver rather than
                    // this activity's.
                    Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, values);
                }
            } catch (Exception e) {
                this.exception = e;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            Log.d(TAG, "onPostExcute populate ");

            // Refreshes the product list before closing the dialog.
            populateProductList();
            dialog.dismiss();


        }

    }

    /**
     * dat is a string resource id used as the dialog title. The dialog is built inside
     * runOnUiThread, so background tasks can call this. It sets the shared isDialogDisplayed flag,
     * which the OK button clears and onStop checks.
     */
    public void showError(final int dat) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    BaseActivity.isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(SalesPurchaseButtonActivity.this);


                    builder.setTitle(getResources().getString(dat));


                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // User clicked OK button
                                    isDialogDisplayed = false;
                                }
                            }
                    );


                    builder.show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Download started by populateProductList when no products are stored. It has a
     * non-cancellable dialog and follows the same session, list and parse steps as
     * RetrievenewProducts.
     */
    class RetrieveProducts extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(SalesPurchaseButtonActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            SoapObject response = null;
            try {
                SoapObject request;
                SoapSerializationEnvelope envelope =
                        new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Same envelope setup as the refresh task; login and list share this envelope and
                // transport.
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                String sessionId;
                // The stored login time and session id decide, in the test below, whether a new
                // login is needed.
                long diffMillis = Wellenix.getInstance().getLastLogin();

                // Reuse the stored session while it has not expired, otherwise log in again
                if (Wellenix.getInstance().getSessionId() != null && Wellenix.getInstance().compareTime(diffMillis, System.currentTimeMillis()) <= Constant.SESSION_EXPIRY) {
                    sessionId = Wellenix.getInstance().getSessionId();

                } else {
                    // Login sends the username and API key from Constant, then stores the new
                    // session id and the current time for later tasks to reuse.
                    request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");

                    envelope.setOutputSoapObject(request);
                    Log.d(TAG, "Test doInBackground request " + request.getName());
                    androidHttpTransport.debug = true;

                    androidHttpTransport.call("", envelope);
                    Object result = envelope.getResponse();
                    Log.d(TAG, "Test doInBackground result received");
                    sessionId = result.toString();

                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                }
                Log.d(TAG, "Test doInBackground sessionId obtained");
                request = new SoapObject("urn:Magento", "catalogProductList");
                request.addProperty("sessionId", sessionId);

                envelope.setOutputSoapObject(request);
                Log.d(TAG, "Test doInBackground catalogProductList request");

                androidHttpTransport.debug = true;

                androidHttpTransport.call("", envelope);
                // If the response is null, the getPropertyCount log throws, and the generic catch
                // below then shows unknown_error.
                response = (SoapObject) envelope.getResponse();
                Log.d(TAG, "Test doInBackground catalogProductList response.getPropertyCount() " + response.getPropertyCount());
                Wellenix.getInstance().writeSoapToFile(response, "productList.txt");

                Log.d(TAG, "Test doInBackground catalogProductList response " + response.toString());

            } catch (SoapFault e) {
                Log.d(TAG, "Test doInBackground Exception faultactor fff " + e.faultactor);
                Log.d(TAG, "Test doInBackground Exception faultcode fff " + e.faultcode);
                Log.d(TAG, "Test doInBackground Exception faultstring fff " + e.faultstring);

                e.printStackTrace();
                showError(R.string.unknown_error);
                return null;
            } catch (Exception ex) {
                Log.d(TAG, "Test doInBackground Exception " + ex);

                showError(R.string.unknown_error);

            }

            // Parses and saves only a non-null response. Parse errors are logged and left for
            // onPostExecute to reveal as no_data.
            try {
                if (response != null)
                    Parser.parseAndSaveProducts(SalesPurchaseButtonActivity.this, response, null, null, null);
            } catch (Exception ex) {
                Log.e(TAG, "Test doInBackground Exception-------------------------" + ex);

                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {

            // Dismisses the progress dialog before checking the stored products.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e(TAG, "Rest onPostExecute data   uuu" + data);

            // Counts stored products again to decide between repopulating the list and showing
            // no_data.
            Cursor cc = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);


            Log.d(TAG, "Rest  onPostExecute cc.getCount() b4 " + cc.getCount());

            if (cc.getCount() > 0 && cc != null) {
                // The table now has rows, so this call only reads them and does not start another
                // download.
                populateProductList();
                cc.close();
            } else {
                showError(R.string.no_data);
                cc.close();
            }
        }
    }
}
