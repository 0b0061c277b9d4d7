/*
 * Collects a name and phone number for a product enquiry and posts it to the enquiry URL. onCreate
 * shows the form, prefilled from stored preferences, unless both values are stored and
 * Constant.DISPLAY_PRODUCT_WISE_ENQUIRY_FORM_ALWAYS is false, in which case it sends at once.
 * validateData saves the entered values to preferences before calling sendEnquiry, because
 * SendEnquiryTask reads name and phone from preferences, not from the fields. The task hides the
 * form behind the progress bar, posts, then toasts the outcome and closes the activity.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.HashMap;
import java.util.Map;

public class EnquiryPopup extends Activity{

    private EditText edtName,edtPhone,edtComment;
    private static final String TAG = EnquiryPopup.class.getSimpleName();
    /**
     * Read from the "item" extra. It must not be null, because onCreate logs its fields and the
     * task sends its productId.
     */
    public ProductItem productItem;
    private Button okButton;
    LinearLayout enquiry_form;
    LinearLayout progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(   TAG,"EnquiryPopup onCreate ");
        setContentView(R.layout.enquiry_popup);
        productItem=(ProductItem)getIntent().getSerializableExtra("item");
        Log.d("Msg", "EnquiryPopup onCreate productItem.id "+productItem.id);
        Log.d("Msg", "EnquiryPopup onCreate productItem.productId "+productItem.productId);
        Log.d("Msg", "EnquiryPopup onCreate productItem.name "+productItem.name);
        edtName=(EditText)findViewById(R.id.edtName);
        edtPhone=(EditText)findViewById(R.id.edtPhone);
        edtComment=(EditText)findViewById(R.id.edtComment);
        progressbar=(LinearLayout) findViewById(R.id.linear_proressbar);
        enquiry_form=(LinearLayout) findViewById(R.id.enquiry_form);

        // The form is shown if either stored value is missing or the constant forces it, with known
        // values filled in. Otherwise both values are stored and the enquiry is sent directly.
        if (Wellenix.getInstance().getPrefs().getEnquiryName()==null || Wellenix.getInstance().getPrefs().getEnquiryPhone()==null || Constant.DISPLAY_PRODUCT_WISE_ENQUIRY_FORM_ALWAYS){
            progressbar.setVisibility(View.GONE);
            enquiry_form.setVisibility(View.VISIBLE);
            if(Wellenix.getInstance().getPrefs().getEnquiryName()!=null){
                edtName.setText(Wellenix.getInstance().getPrefs().getEnquiryName().toString());
            }
            if(Wellenix.getInstance().getPrefs().getEnquiryPhone()!=null){
                edtPhone.setText(Wellenix.getInstance().getPrefs().getEnquiryPhone().toString());
            }
        }else{
            // Reaching this branch means both stored values are present, so the enquiry goes out
            // with the comment field still empty.
            if (Wellenix.getInstance().getPrefs().getEnquiryName()!=null && Wellenix.getInstance().getPrefs().getEnquiryPhone()!=null) {
                sendEnquiry();
            }else{
                progressbar.setVisibility(View.GONE);
                enquiry_form.setVisibility(View.VISIBLE);
            }
        }


       // The OK button is wired in every case, including the direct-send path, where the form
       // stays hidden.
       okButton=(Button)findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });
    }

    public void validateData(){
        // The name is checked before the phone, so only one error shows at a time. Whitespace-only
        // input counts as filled.
        if(edtName.getText().toString().equals("")){
            edtName.setError("Enter Name");
        }else if (edtPhone.getText().toString().equals("")){
            edtPhone.setError("Enter Number");
        }else{
            Wellenix.getInstance().getPrefs().setEnquiryName(edtName.getText().toString());
            Wellenix.getInstance().getPrefs().setEnquiryPhone(edtPhone.getText().toString());
            sendEnquiry();
        }
    }

    public void sendEnquiry(){
        new SendEnquiryTask().execute();
    }

    class SendEnquiryTask extends AsyncTask<String, Void, String> {

        public SendEnquiryTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            enquiry_form.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Stays null if anything throws, for example a missing stored value or a failed
            // request, which leads to the error toast.
            String response=null;
            try {
                String name=Wellenix.getInstance().getPrefs().getEnquiryName().toString();
                String phone=Wellenix.getInstance().getPrefs().getEnquiryPhone().toString();
                String comment=edtComment.getText().toString();
                // These keys are the form fields the enquiry endpoint receives; productid comes
                // from the product passed in the intent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name",name);
                params.put("telephone", phone);
                params.put("productid",productItem.productId);
                params.put("comment", comment);

                response = new RequestManager().postREST(Constant.ENQUIRY_URL,params);
            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressbar.setVisibility(View.GONE);
            // A null result (any exception) shows the error message, and the popup closes in every
            // case.
            if (result != null && result.equals("200")) {
                Toast.makeText(EnquiryPopup.this, "Your Enquiry has been sent", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EnquiryPopup.this, "Some Error occured while sending Enquiry", Toast.LENGTH_SHORT).show();
            }
            finish();

        }

        protected void onCancelled() {


            super.onCancelled();

        }
    }
}
