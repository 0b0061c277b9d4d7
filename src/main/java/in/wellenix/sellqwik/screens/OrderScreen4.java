/*
 * Shows the outcome of an order, quotation or purchase and reports the order's payment status to a
 * SOAP service. onCreate copies the order number, payment status, transaction id and the
 * quotation, invoice and purchase flags from the launching intent into fields that every later
 * step reads. When either payment gateway constant is on, it maps the payment status to a server
 * status and starts ChangedPaymentStatus, whose onPostExecute fills in the views after the call.
 * Otherwise init fills them in directly, except that a "success" status also goes through the
 * task. The task logs in again only when the stored session has expired, then sends
 * salesOrderAddComment.
 */
package in.wellenix.sellqwik.screens;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that shows the result of a placed order, quotation or purchase
 * and reports the payment status to the server.
 */
public class OrderScreen4 extends BaseActivity {
    /**
     * Both come from the intent in onCreate and may be null when the extra is absent, so every
     * comparison below checks for null before calling equals.
     */
    String orderNumber, paymentStatus;
    /**
     * Only transactionID is filled from the intent; cardNo and payId start as null, and their
     * layouts are shown only when they are non-null.
     */
    String transactionID = null, cardNo, payId;
    /**
     * getBooleanExtra returns false for a missing extra, so once onCreate has run these boxed
     * flags are never null and can be unboxed in the branch tests.
     */
    Boolean quotation, invoice, purchase;

    ArrayList<PriceItem> priceItems;

    private static final String TAG = "OrderScreen4";

    /**
     * The intent extras must be read before either branch runs, because hitApI, init and the task
     * all read the fields instead of taking arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdone_main);
        orderNumber = getIntent().getStringExtra("OrderNumber");

        paymentStatus = getIntent().getStringExtra("paymentStatus");
        transactionID = getIntent().getStringExtra("transactionID");
        quotation = getIntent().getBooleanExtra("quotation", false);
        Log.d(TAG, "live string quotation " + quotation);
        invoice = getIntent().getBooleanExtra("invoice", false);
        Log.d(TAG, "live string invoice " + invoice);
        purchase = getIntent().getBooleanExtra("purchase", false);
        Log.d(TAG, "live string purchase " + purchase);
        Log.d(TAG, "live string orderNumber " + orderNumber);
        Log.d(TAG, "live paymentStatus " + paymentStatus);
        Log.d(TAG, "live transactionID " + transactionID);

        // With a gateway on, every status value leads to a server call. For example, "success"
        // sends "payment_received", "COD" sends "COD", and null or any other text, such as
        // "failure", sends "payment_not_received".
        if ( Constant.ENABLE_CCAVENUE_PAYMENT_METHOD ||  Constant.ENABLE_PAYU_PAYMENT_METHOD )
        {
            if (paymentStatus!=null && paymentStatus.equals("success")) {
                hitApI(orderNumber, "payment_received");
            } else if (paymentStatus!=null && paymentStatus.equals("COD")){
                hitApI(orderNumber, "COD");
            }
            else {
                hitApI(orderNumber, "payment_not_received");
            }
        }
        else
        {
            // With no gateway on, the views are filled in here. The one exception is a "success"
            // status, which still goes to the server.
            init();
        }
    }


    /**
     * On "success" this only starts the server call and returns, leaving the views to
     * onPostExecute. Any other status, including null, is rendered at once with no server call.
     */
    public void init() {
        if (paymentStatus!=null && paymentStatus.equals("success")) {
            Log.d(TAG, "live inside hitapi ");
            hitApI(orderNumber, "payment_received");
        } else {
            if (paymentStatus != null && paymentStatus.equals("failure")) {
                // Only the three combinations with at most one flag set are handled. If both
                // quotation and purchase are true, none of these branches matches and these views
                // keep their layout defaults.
                if (!quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtFailureQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber)).setVisibility(View.VISIBLE);
                } else if (quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber3)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtFailureQuote)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberQuotation)).setVisibility(View.VISIBLE);
                } else if (!quotation && purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber3)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtFailureQuote)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberpurchase)).setVisibility(View.VISIBLE);
                }
            } else {
                if (!quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumber)).setVisibility(View.VISIBLE);
                } else if (quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberQuotation)).setVisibility(View.VISIBLE);
                } else if (!quotation && purchase) {
                    ((TextView) findViewById(R.id.txtSuccessPurchase)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberpurchase)).setVisibility(View.VISIBLE);
                }
            }
            ((TextView) findViewById(R.id.txtOrderNumberQ)).setText(orderNumber);

            // The status text is set only when paymentStatus is non-null. In this path, only
            // "failure" also makes the view visible; the green-coloured default case only changes
            // its text and colour.
            TextView status = (TextView) findViewById(R.id.payment_status);

            if (paymentStatus != null && paymentStatus.equals("failure")) {
                status.setTextColor(Color.parseColor("#ff4c4c"));
                status.setText(paymentStatus);
                status.setVisibility(View.VISIBLE);
            } else if (paymentStatus != null && paymentStatus.equals("Not Paid")) {
                status.setTextColor(Color.parseColor("#6666ff"));
                status.setText(paymentStatus);
            } else if (paymentStatus != null) {
                status.setTextColor(Color.parseColor("#4ca64c"));
                status.setText(paymentStatus);
            }

            if (transactionID != null) {
                ((LinearLayout) findViewById(R.id.trans_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.trans_id)).setText(transactionID);
            }
            if (cardNo != null) {
                ((LinearLayout) findViewById(R.id.card_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.card_no)).setText(cardNo);

            }
            if (payId != null) {
                ((LinearLayout) findViewById(R.id.id_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.id)).setText(payId);
            }
        }
    }

    /**
     * The arguments are passed straight to the task's constructor, which keeps them in its own
     * fields. The task itself still reads paymentStatus and the other activity fields directly.
     */
    protected void hitApI(String orderNumber, String status) {
        Log.d(TAG, " hitApI inside");
        // The task is started only when a connection is reported. Without one, no request is sent
        // and onPostExecute never runs to fill in the views.
        if (Wellenix.getInstance().isInternetAvailable()) {
            Log.d(TAG, " hitApI inside if");

            new ChangedPaymentStatus(orderNumber, status).execute();
        } else {
            showError(R.string.no_internet);

        }


    }
    /**
     * Sends one status update for an order on a background thread while a progress dialog is
     * shown. The result is never parsed: the response is only logged, and onPostExecute renders
     * the screen the same way whether or not the call succeeded.
     */
    class ChangedPaymentStatus extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null, because nothing in this class assigns it, so the size log in doInBackground
         * is skipped.
         */
        Hashtable RetrieveAddComment = null;
        String _id;
        String status;
        ProgressDialog dialog =null;



        public ChangedPaymentStatus(String orderNumber, String status) {
            _id = orderNumber;
            this.status = status;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(OrderScreen4.this);
            dialog.setMessage("Loading...");
            // If the dialog is cancelled by a touch outside it, this does not stop the task, and
            // onPostExecute still dismisses the dialog and renders.
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // The back key closes both the dialog and the activity. Other keys return
                    // false, so the dialog handles them as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<Object> tempaddItemList = new ArrayList<Object>();
            try {
                Log.d("Doinbackground", "RetrieveAddComment Doinbackground" + RetrieveAddComment);
                 if(RetrieveAddComment !=null) {
                    Log.d("Doinbackground", "RetrieveAddComment Doinbackground size " + RetrieveAddComment.size());
                 }

                Log.d(TAG, "Rest RetrieveAddComment doinBackground---------");

                // One envelope is used for both the optional login and the status call. Each
                // setOutputSoapObject replaces the body before its call, and getResponse reads the
                // reply to the most recent call.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                String resultData = null;
                long last = Wellenix.getInstance().getLastLogin();
                long now = System.currentTimeMillis();
                // compareTime turns the stored last login time and now into a difference that is
                // checked against SESSION_EXPIRY. The session id is kept on the shared Wellenix
                // instance, so other screens can reuse it.
                long diff = Wellenix.getInstance().compareTime(last, now);
                // log in again only when the stored session has expired
                if (diff > Constant.SESSION_EXPIRY) {
                    String NAMESPACE = "urn:Magento";

                    SoapObject request = new SoapObject(NAMESPACE,
                            "login");
                    request.addProperty(
                            "username", Constant.username);
                    request.addProperty(
                            "apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");

                    Log.d(TAG,
                            "Rest RetrieveOrderInfo login request");

                    envelope.setOutputSoapObject(request);
                    /* environment and service url */
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;

                    // The SOAP action is empty, so the endpoint chooses the operation from the
                    // body's method name, here login.
                    androidHttpTransport.call("", envelope);

                    Object result = envelope.getResponse();
                    Log.d(TAG, "Rest RetrieveAddComment loin result");
                    Log.d(TAG, "Rest RetrieveAddComment sessionId result id");

                    // The login reply is used as the session id. It is stored together with a
                    // fresh timestamp, so calls made within the expiry window skip the login.
                    resultData = result.toString();
                    Wellenix.getInstance().setSessionId(resultData);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

                } else {
                    resultData = Wellenix.getInstance().getSessionId();
                }

                String NAMESPACE = "urn:Magento";

                // The update is identified by the order's increment id. The status is whichever
                // string onCreate or init chose, such as "COD".
                SoapObject request = new SoapObject(NAMESPACE, "salesOrderAddComment");
                request.addProperty("sessionId", resultData);
                request.addProperty("orderIncrementId", _id);
                request.addProperty("status", status);
                // The transaction id is sent only for a "success" payment status, and it comes
                // from the stored preferences rather than from the transactionID intent extra.
                if (paymentStatus!=null && paymentStatus.equals("success")) {
                    request.addProperty("transactionid", Wellenix.getInstance().getPrefs().getTaxnId());
                }

                Log.d(TAG, "Rest RetrieveAddComment orderAddressList request");

                Log.d(TAG, "Rest RetrieveAddComment increamentId -- " + _id);
                Log.d(TAG, "Rest RetrieveAddComment increamentId -- " + status);

                envelope.setOutputSoapObject(request);
                Log.d(TAG, "Rest RetrieveAddComment after request ");

                /* environment and service url */
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                Log.d(TAG, "Rest RetrieveAddComment after androidHttpTransport " + androidHttpTransport);
                androidHttpTransport.debug = true;
                Log.d(TAG, "Rest RetrieveAddComment after androidHttpTransport debug " + androidHttpTransport.debug);

                androidHttpTransport.call("", envelope);
                Log.d(TAG, "Rest RetrieveAddComment before response ");

                Object response = envelope.getResponse();
                Object booleanResponse = envelope.getResponse();

                Log.d(TAG, "Rest RetrieveAddComment response " + response);
                Log.d(TAG, "Rest RetrieveAddComment booleanResponse " + booleanResponse);

            } catch (Exception exception) {

                exception.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // This is wrapped in a try because the dismiss can throw, for example when the
                // activity is already gone after the back key, and rendering should still go on.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Deletes through the order list content URI with no selection or arguments, once the
            // status call has been attempted and whatever its result. The number of deleted rows
            // is only logged.
            int delcount = getContentResolver().delete(Constant.ORDER_LIST_CONTENT_URI, null, null);
            Log.d(TAG, "Rest RetrieveAddComment onPostExecute delete " + delcount);

            // These branches match those in init. The differences come in the status block below:
            // here, "failure" text is set without changing the view's visibility, while any status
            // other than "failure" or "Not Paid" also shows pay_layout and the status view.
            if (paymentStatus != null && paymentStatus.equals("failure")) {
                if (!quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtFailureQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber)).setVisibility(View.VISIBLE);
                } else if (quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber3)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtFailureQuote)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberQuotation)).setVisibility(View.VISIBLE);
                } else if (!quotation && purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtOrderNumber3)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txtFailureQuote)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberpurchase)).setVisibility(View.VISIBLE);
                }
            } else {

                if (!quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtOrderNumber2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumber)).setVisibility(View.VISIBLE);
                } else if (quotation && !purchase) {
                    ((TextView) findViewById(R.id.txtSuccessQuote)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberQuotation)).setVisibility(View.VISIBLE);
                } else if (!quotation && purchase) {
                    ((TextView) findViewById(R.id.txtSuccessPurchase)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txtOrderNumberpurchase)).setVisibility(View.VISIBLE);
                }
            }
            ((TextView) findViewById(R.id.txtOrderNumberQ)).setText(orderNumber);

            TextView status = (TextView) findViewById(R.id.payment_status);
            LinearLayout paymentLayout = (LinearLayout) findViewById(R.id.pay_layout);
            if (paymentStatus != null && paymentStatus.equals("failure")) {
                status.setTextColor(Color.parseColor("#ff4c4c"));
                status.setText(paymentStatus);
            } else if (paymentStatus != null && paymentStatus.equals("Not Paid")) {
                status.setTextColor(Color.parseColor("#6666ff"));
                status.setText(paymentStatus);
            } else if (paymentStatus != null) {
                status.setTextColor(Color.parseColor("#4ca64c"));
                paymentLayout.setVisibility(View.VISIBLE);
                status.setText(paymentStatus);
                status.setVisibility(View.VISIBLE);
            }
            if (transactionID != null) {
                ((LinearLayout) findViewById(R.id.trans_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.trans_id)).setText(transactionID);
            }
            if (cardNo != null) {
                ((LinearLayout) findViewById(R.id.card_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.card_no)).setText(cardNo);

            }
            if (payId != null) {
                ((LinearLayout) findViewById(R.id.id_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.id)).setText(payId);


            }


        }
    }

    /**
     * Hooked up from the layout, presumably as an onClick attribute, since nothing in this class
     * calls it. It hands navigation back to the home activity through the shared Wellenix
     * instance.
     */
    public void onSubmit(View view) {

        Wellenix.getInstance().startHomeActivity(this);
    }

    private void showError(int id) {

    }

    /**
     * Returning true with no items added makes the options menu enabled but empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
