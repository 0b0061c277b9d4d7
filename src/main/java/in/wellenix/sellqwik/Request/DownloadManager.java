/*
 * Sends JSON requests over HTTP to a REST endpoint built from MAGENTO_REST_API_URL plus "/" and an
 * action name, using Scribe OAuth 1.0a types. The constructor picks an access token and builds an
 * OAuthService whose endpoints come from MagentoThreeLeggedOAuth. requestJSON issues GET calls
 * with query parameters, and postJSON issues POST calls with a raw payload. Both return the
 * response body only on status 200. requestJSON also returns the literal string "401" on that
 * status, while every other failure yields null.
 */
package in.wellenix.sellqwik.Request;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class DownloadManager {
    String TAG = DownloadManager.class.getName();

    public static final String KEY_PRODUCT_ID = "productid";
    public static final String KEY_CATEGORY_ID = "category_id";

    /**
     * Holds the parameter map of the latest requestJSON call and is replaced on each call.
     */
    Map<String, String> params;
    public static final String ACTION_CATEGORIES = "categories";
    public static final String ACTION_CUSTOMERS = "customers";
    public static final String ACTION_PRODUCTS = "products";

    public static final String ACTION_ORDER = "createorder";

    String magentoAction = null;
    /**
     * These are read once, when the class is first initialised, through Constant.getString on
     * string resources.
     */
    public static final String MAGENTO_API_KEY = Constant.getString(R.string.magento_api_key);
    public static final String MAGENTO_API_SECRET = Constant.getString(R.string.magento_api_secret);
    public static final String MAGENTO_REST_API_URL =Constant.getString(R.string.magento_rest_api_url);
    private Token MAGENTO_ACCESS_TOKEN;

    OAuthService service;

    public DownloadManager() {
        // When dynamic tokens are enabled, both token parts come from the app's stored
        // preferences; otherwise they come from string resources.
        if(Constant.ENABLE_DYNAMIC_ACCESS_TOKEN) {
            MAGENTO_ACCESS_TOKEN = new Token(Wellenix.getInstance().getPrefs().getAccessParam1(), Wellenix.getInstance().getPrefs().getAccessParam2());
        }else{
            MAGENTO_ACCESS_TOKEN = new Token(Constant.getString(R.string.magento_access_token_param1), Constant.getString(R.string.magento_access_token_param2));
        }
        // If building the service throws, the exception is only logged and service stays null.
        try {
            service = new ServiceBuilder().provider(MagentoThreeLeggedOAuth.class)
                    .apiKey(MAGENTO_API_KEY).apiSecret(MAGENTO_API_SECRET)
                      .debug()
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "requestJSON Service Exception : " + e);
        }
    }

    /**
     * Returns the body on status 200, the string "401" on status 401, and null for a null action,
     * any other status or any exception.
     */
    public String requestJSON(String action, Map<String, String> parameters) {
        magentoAction = action;
        params = parameters;
        String responseStr = null;
        if (magentoAction != null) {
            try {
                Log.d(TAG, "GetJSONResponse accessToken2 MAGENTO_ACCESS_TOKEN set : " + (MAGENTO_ACCESS_TOKEN != null));

                OAuthRequest request = new OAuthRequest(Verb.GET, MAGENTO_REST_API_URL + "/"
                        + magentoAction);

                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");

                // Each entry becomes a query-string parameter. An entry whose key or value fails
                // to convert, such as a null value, is skipped, and the remaining entries are
                // still added.
                if (params != null && params.size() > 0) {
                    Iterator it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pairs = (Map.Entry) it.next();
                        Log.d(TAG, "requestJSON params iterator " + pairs.getKey() + " = " + pairs.getValue());
                        try {
                            request.addQuerystringParameter(pairs.getKey().toString(), pairs.getValue().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.d(TAG, "GetJSONResponse request : " + request);

                Response response = request.send();
                Log.d(TAG, "GetJSONResponse Response Code : " + response.getCode());
                Log.d(TAG, "GetJSONResponse Response Body : " + response.getBody());

                // Status 401 returns at once, so callers can tell an authorisation failure from
                // other failures. For example, a 500 falls through to null.
                if (response.getCode() == 401) {
                    return "401";
                } else if (response.getCode() == 200) {
                    responseStr = response.getBody();
                } else {
                    responseStr = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseStr = null;
            }

        }

        return responseStr;
    }

    /**
     * Unlike requestJSON, this has no 401 case: any non-200 status, a null action or an exception
     * gives null.
     */
    public String postJSON(String action, String payload) {
        magentoAction = action;
        String responseStr = null;
        if (magentoAction != null) {
            try {
                Log.d(TAG, "GetJSONResponse accessToken2 MAGENTO_ACCESS_TOKEN set : " + (MAGENTO_ACCESS_TOKEN != null));


                OAuthRequest request = new OAuthRequest(Verb.POST, MAGENTO_REST_API_URL + "/"
                        + magentoAction);

                // The payload string is sent unchanged as the request body, under the JSON
                // content-type header added next.
                request.addPayload(payload);
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");

                Log.d(TAG, "GetJSONResponse request : " + request);

                Response response = request.send();
                Log.d(TAG, "GetJSONResponse Response Code : " + response.getCode());
                Log.d(TAG, "GetJSONResponse Response Body : " + response.getBody());

                if (response.getCode() == 200) {
                    responseStr = response.getBody();
                } else {
                    responseStr = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseStr = null;
            }

        }

        return responseStr;
    }

    /**
     * Three-legged oAuth for Magento
     *
     */
    public static final class MagentoThreeLeggedOAuth extends DefaultApi10a {

        /**
         * Endpoints are built by plain concatenation, so BASE_URL must end with "/". For example,
         * a base ending in "/" yields that base followed by "oauth/initiate".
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
        public String getAuthorizationUrl(Token token) {
            // The request token's value is appended to the query string as is, without encoding.
            return BASE_URL + "admin/oauth_authorize?oauth_token=" + token.getToken();
        }
    }

}
