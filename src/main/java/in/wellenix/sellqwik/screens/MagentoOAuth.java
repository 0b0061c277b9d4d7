/*
 * Runs a three-legged OAuth 1.0a flow with the Scribe library against the store server, then makes
 * one signed product-list call. The New button fetches a request token on a background task and
 * opens the authorization page in a browser. Once the user enters the verifier code, the Exist
 * button or onSubmit exchanges the request token and verifier for an access token, signs a GET to
 * the products endpoint and shows the HTTP status code, or "Error" on failure. Both tasks share
 * the service, requestToken and authorizationUrl fields, so the access step depends on an earlier
 * request-token step.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class MagentoOAuth extends Activity {

    OAuthService service;
    Token requestToken;
    EditText edtVerifierCode;
    Button btnExist, btnNew;
    TextView txtResponseCode;
    String authorizationUrl;
    final String TAG = MagentoOAuth.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);

        // MagentoThreeLeggedOAuth supplies the endpoints, the API key and secret sign every
        // request, and debug() turns on Scribe's debug output.
        service = new ServiceBuilder()
                .provider(MagentoThreeLeggedOAuth.class)
                .apiKey(DownloadManager.MAGENTO_API_KEY)
                .apiSecret(DownloadManager.MAGENTO_API_SECRET)
                .debug()
                .build();

        edtVerifierCode = (EditText) findViewById(R.id.edtVerifier);
        btnExist =(Button) findViewById(R.id.btnExist);
        btnNew =(Button) findViewById(R.id.btnNew);
        txtResponseCode = (TextView) findViewById(R.id.txtResponseCode);

        btnExist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Get response clicked  ");
                // An empty verifier is not sent; the toast asks for input instead.
                if(edtVerifierCode.getText().toString().length() > 0)
                {
                    new GetAccessToken().execute();
                }
                else
                {
                    Toast.makeText(MagentoOAuth.this, "Enter Valid Information", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Get New Ticket clicked  ");
                new GetRequestToken().execute();
            }
        });
    }


    /**
     * Unlike the Exist button, this does not check for an empty verifier.
     */
    public void onSubmit(View v)
    {
        Log.d(TAG, "onSubmit called  ");
        new GetAccessToken().execute();
    }

    private class GetRequestToken extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Both calls go over the network, so they run off the UI thread; if one throws,
                // the task returns the previous authorizationUrl, which is null on the first
                // attempt.
                requestToken = service.getRequestToken();
                Log.d(TAG, "GetRequestToken Request Token received");
                authorizationUrl = service.getAuthorizationUrl(requestToken);
                Log.d(TAG, "GetRequestToken authorizationUrl : " + authorizationUrl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return authorizationUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null)
            {
                // Enable Exist Ticket Button
                btnExist.setEnabled(true);

                // Runs only when a request token and authorization URL have been obtained.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(result));
                startActivity(i);
            }
        }
    }

    private class GetAccessToken extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String responseCode = null ;
            try {
                String verifierCode = edtVerifierCode.getText().toString();
                Log.d(TAG, "GetAccessToken authorizationUrl : " + authorizationUrl);
                Log.d(TAG, "GetAccessToken requestToken present : " + (requestToken != null));
                Log.d(TAG, "GetAccessToken verifierCode : " + verifierCode);
                Verifier verifier = new Verifier(verifierCode);
                // Any exception in this exchange or in the product call is caught below, leaving
                // responseCode null, which the UI shows as "Error".
                Token accessToken = service.getAccessToken(requestToken, verifier);
                Log.d(TAG, "GetAccessToken accessToken received");

                OAuthRequest request = new OAuthRequest(Verb.GET, DownloadManager.MAGENTO_REST_API_URL + "/products");
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");

                // Signing adds the OAuth parameters computed from the access token and the
                // consumer key and secret.
                service.signRequest(accessToken, request);
                Response response = request.send();
                Log.d(TAG, "Response Code : "+response.getCode());
                Log.d(TAG, "Response Body : "+response.getBody());
                // Only the status code reaches the UI; the body is only logged.
                responseCode = String.valueOf(response.getCode());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return responseCode;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result != null)
            {
                txtResponseCode.setText(result);
            }
            else
            {
                txtResponseCode.setText("Error");
            }
        }
    }

    /**
     * Scribe instantiates this provider from the class passed to provider(). All three URLs are
     * the base_url string resource with a path appended directly, so a base "X/" yields
     * "X/oauth/initiate".
     */
    public static final class MagentoThreeLeggedOAuth extends DefaultApi10a {

        /**
         * Resolved once, when the class is initialised, through Constant.getString.
         */
        private static final String BASE_URL = Constant.getString(R.string.base_url);

        @Override
        public String getRequestTokenEndpoint() {
            return BASE_URL + "oauth/initiate";
        }

        @Override
        public String getAccessTokenEndpoint() {
            return BASE_URL + "oauth/token";
        }

        @Override
        public String getAuthorizationUrl(Token requestToken) {
            // The request token goes to the admin authorization page as its oauth_token query
            // parameter.
            return BASE_URL + "admin/oauth_authorize?oauth_token=" + requestToken.getToken();
        }
    }
}
