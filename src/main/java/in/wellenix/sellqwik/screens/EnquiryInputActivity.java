/*
 * validateData checks that name and phone are filled and stores both in preferences, so later
 * forms open prefilled. It then builds the parameter map and starts SendEnquiryTask with the URL
 * that enquiryUrl picks. The three intent flags set the title and the target URL, and trackinfo
 * also sets the button text and what follows the reply. The task disables the send button while it
 * runs, so the same enquiry is not sent twice, and enables it again when the reply arrives.
 */
package in.wellenix.sellqwik.screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The enquiry form, also used for feedback ("isfeedback") and for a distributorship request
 * ("isdistributorship"); "item" is the product asked about. It posts to the URL its kind names in
 * Constant (ENQUIRY_URL, FEEDBACK_URL, BE_OUR_DEALER_URL) with RequestManager.postREST, as
 * EnquiryPopup does; the server answers "200" on success. With "trackinfo" (Wellenix.share asks
 * for the contact first) the product is shared once the enquiry is sent.
 */
public class EnquiryInputActivity extends BaseActivity {

    private static final String TAG = "EnquiryInputActivity";
    boolean isfeedback, isdistributorship, trackinfo;
    ProductItem productItem;
    EditText edtName, edtPhone, edtEmail, edtCity, edtComment;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry_input_activity);

        isfeedback = getIntent().getBooleanExtra("isfeedback", false);
        isdistributorship = getIntent().getBooleanExtra("isdistributorship", false);
        trackinfo = getIntent().getBooleanExtra("trackinfo", false);
        productItem = (ProductItem) getIntent().getSerializableExtra("item");
        Log.d(TAG, "onCreate isfeedback " + isfeedback + " isdistributorship " + isdistributorship
                + " trackinfo " + trackinfo + " item " + productItem);

        TextView title = (TextView) findViewById(R.id.enquiry_input_title);
        // The flags are checked in this order, so feedback wins over distributorship. An enquiry
        // without a named product keeps the layout's own title.
        if (isfeedback) {
            title.setText("Feedback");
        } else if (isdistributorship) {
            title.setText("Distributorship enquiry");
        } else if (productItem != null && productItem.name != null) {
            title.setText("Enquiry : " + productItem.name);
        }

        edtName = (EditText) findViewById(R.id.enquiry_input_name);
        edtPhone = (EditText) findViewById(R.id.enquiry_input_phone);
        edtEmail = (EditText) findViewById(R.id.enquiry_input_email);
        edtCity = (EditText) findViewById(R.id.enquiry_input_city);
        edtComment = (EditText) findViewById(R.id.enquiry_input_comment);
        if (Wellenix.getInstance().getPrefs().getEnquiryName() != null) {
            edtName.setText(Wellenix.getInstance().getPrefs().getEnquiryName());
        }
        if (Wellenix.getInstance().getPrefs().getEnquiryPhone() != null) {
            edtPhone.setText(Wellenix.getInstance().getPrefs().getEnquiryPhone());
        }

        btnSend = (Button) findViewById(R.id.enquiry_input_send);
        if (trackinfo) {
            btnSend.setText("Share");
        }
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });
    }

    public void validateData() {
        // Fields are trimmed before the check, so a field holding only spaces counts as empty.
        // Email, city and comment are optional and are sent even when empty.
        if (edtName.getText().toString().trim().equals("")) {
            edtName.setError("Enter Name");
        } else if (edtPhone.getText().toString().trim().equals("")) {
            edtPhone.setError("Enter Number");
        } else {
            Wellenix.getInstance().getPrefs().setEnquiryName(edtName.getText().toString().trim());
            Wellenix.getInstance().getPrefs().setEnquiryPhone(edtPhone.getText().toString().trim());
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", edtName.getText().toString().trim());
            params.put("telephone", edtPhone.getText().toString().trim());
            params.put("email", edtEmail.getText().toString().trim());
            params.put("city", edtCity.getText().toString().trim());
            params.put("comment", edtComment.getText().toString().trim());
            // productid is sent only when a product came with the intent. A form opened without
            // one posts just the contact fields.
            if (productItem != null) {
                params.put("productid", productItem.productId);
            }
            new SendEnquiryTask(enquiryUrl(), params).execute();
        }
    }

    public String enquiryUrl() {
        // This uses the same order as the title: feedback first, then distributorship, with the
        // product enquiry URL as the default.
        if (isfeedback) {
            return Constant.FEEDBACK_URL;
        } else if (isdistributorship) {
            return Constant.BE_OUR_DEALER_URL;
        }
        return Constant.ENQUIRY_URL;
    }

    class SendEnquiryTask extends AsyncTask<String, Void, String> {
        String url;
        Map<String, String> params;

        SendEnquiryTask(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnSend.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... args) {
            String response = null;
            try {
                response = new RequestManager().postREST(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "SendEnquiryTask result " + result);
            btnSend.setEnabled(true);
            // The reply is trimmed before it is compared, so a trailing newline from the server
            // still counts as "200".
            if (result != null && result.trim().equals("200")) {
                Toast.makeText(EnquiryInputActivity.this, isfeedback ? "Your feedback has been sent"
                        : "Your Enquiry has been sent", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EnquiryInputActivity.this, "Some Error occured while sending Enquiry",
                        Toast.LENGTH_SHORT).show();
                // On failure a plain enquiry returns here and keeps the screen and its fields open
                // for a retry. With trackinfo the code falls through, so the product is shared and
                // the screen closes even when sending failed.
                if (!trackinfo) {
                    return;
                }
            }
            // Sharing needs a product, so with trackinfo but no item the screen just finishes.
            if (trackinfo && productItem != null) {
                Wellenix.getInstance().share(EnquiryInputActivity.this, productItem, true);
            }
            finish();
        }
    }
}
