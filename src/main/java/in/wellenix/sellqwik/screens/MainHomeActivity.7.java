/*
 * Loads the store's category tree and keeps the session token fresh, using ksoap2 SOAP calls to
 * Constant.URL. RetrieveMainCategoryTask1 logs in, stores the returned session id and login time
 * in the Wellenix singleton, and then requests catalogCategoryTree with that id. It then hands
 * the result to Parser, which fills customList and adapternewprod. RetrieveLoginTask only logs in,
 * and when its argument is "refresh" it opens CatalogActivity. MyAlertDialogFragment shows error
 * titles and reports OK back to a DialogClickListener. RetrieveBottomTask runs
 * retrieveBottomProducts for each argument and then switches view2 to its second child.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ViewSwitcher;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainHomeActivity extends BaseActivity  implements DialogClickListener, ViewSwitcher.ViewFactory {
    static String TAG = MainHomeActivity.class.getCanonicalName();
    /**
     * Cleared and refilled by Parser each time the category task succeeds, so it must be created
     * before that task finishes.
     */
    ArrayList<CategoryItem> customList;
    CustomLayoutArrayAdapter adapternewprod;
    ProgressDialog progressDialog;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Written only by RetrieveLoginTask; the category task keeps its session id in a local
     * variable of the same name.
     */
    String sessionId;
    ViewSwitcher view2;

    /**
     * Static, so it is shared by every instance: it becomes true when a MyAlertDialogFragment
     * builds its dialog, and false after OK or cancel.
     */
    public static boolean isDialogDisplayed = false;

    class ResponseData {
        public String sessionId;
    }
    /**
     * Yields the category tree as a SoapObject, or null after any caught failure; onPostExecute
     * picks its branch on that null.
     */
    class RetrieveMainCategoryTask1 extends AsyncTask <String,Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and set non-cancelable here but not shown in this method; onPostExecute
            // dismisses it when it exists.
            progressDialog = new ProgressDialog(MainHomeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);

            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.VISIBLE);
            }
            shimmerLayout.startShimmerAnimation();
        }
        @Override
        protected SoapObject doInBackground(String... urls) {
            try {
                Log.d(TAG, "RetrieveMainCategoryTask1 doInBackground  ");
                // One SOAP 1.1 envelope serves both calls; each setOutputSoapObject replaces the
                // request body, and each getResponse reads the latest reply.
                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                env.dotNet = true;
                env.xsd = SoapSerializationEnvelope.XSD;
                env.enc = SoapSerializationEnvelope.ENC;
                SoapObject request = new SoapObject("urn:Magento","login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey",  Constant.apikey);
                // addProperty adds this as a child element of the login request, not as an HTTP
                // header.
                request.addProperty("Content-Type", "application/xml");


                Log.d(TAG, "RetrieveMainCategoryTask1 request "+request.getName());

                env.setOutputSoapObject(request);
                Log.d(TAG, "RetrieveMainCategoryTask1 request env ");
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Constant.URL);
                Log.d(TAG, "RetrieveMainCategoryTask1 request androidHttpTransport ");
                androidHttpTransport.debug = true;
                Log.d(TAG, "RetrieveMainCategoryTask1 request androidHttpTransport debug");
                // A failed login call is only logged here, so the failure shows up later, when the
                // response is read, and is then handled by the outer catch blocks.
                try {
                    androidHttpTransport.call("", env);
                } catch (Exception ee) {
                    Log.e(TAG +" RetrieveMainCategoryTask1 : ", ee.toString());
                    Log.e(TAG +" RetrieveMainCategoryTask1 : call catch ", ee.getMessage());
                    ee.printStackTrace();
                }
                Log.d(TAG, "RetrieveMainCategoryTask1 result object ");
                Object  resultObj = env.getResponse();
                Log.d(TAG, "RetrieveMainCategoryTask1 result "+resultObj);
                Log.d(TAG, "RetrieveMainCategoryTask1 result id "+resultObj.toString());
                // This local name hides the field, so the field keeps its old value while the
                // singleton receives the new id.
                String sessionId = resultObj.toString();
                // Get session id from resultObj here
                Wellenix.getInstance().setSessionId(sessionId);

                // Login time in epoch milliseconds, stored next to the session id.
                Wellenix.getInstance().setLastLogin((System.currentTimeMillis()));

                Log.d(TAG, "RetrieveMainCategoryTask1 calling tree ");
                // add session id here
                SoapObject request1 = new SoapObject("urn:Magento","catalogCategoryTree");
                request1.addProperty("sessionId", sessionId);

                // With store views enabled, the saved preference is sent; when no preference is
                // stored, the fixed value "4" is sent.
                if (Constant.ENABLE_STOREVIEW) {
                    Log.d(TAG, "RetrieveMainCategoryTask1 getstoreView()" + Wellenix.getInstance().getPrefs().getstoreView());

                    if (Wellenix.getInstance().getPrefs().getstoreView() != null) {
                        request1.addProperty("storeView",Wellenix.getInstance().getPrefs().getstoreView());
                    } else {
                        request1.addProperty("storeView" , "4");
                    }

                }

                Log.d(TAG, "RetrieveMainCategoryTask1 result request "+request1);

                env.setOutputSoapObject(request1);
                androidHttpTransport.debug = true;
                // Unlike the login call, this call has no inner try, so a failure goes straight to
                // the catches below and the method returns null.
                androidHttpTransport.call("", env);
                SoapObject result1 = (SoapObject) env.getResponse();
                Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree result response " + result1);
                // Keeps a copy of the raw tree response in "tree.txt" through Wellenix.
                Wellenix.getInstance().writeSoapToFile(result1,"tree.txt");
                ResponseData res = new ResponseData();
                res.sessionId = sessionId;
                return result1;
            } catch (SoapFault f) {
                try {
                    Log.e(TAG, "soap fault tactor " + f.faultactor);
                    Log.e(TAG, "soap faultcode" + f.faultcode);
                    Log.e(TAG, "soap faultsdtring" + f.faultstring);
                    f.printStackTrace();
                    hideProgress();
                    MyAlertDialogFragment.newInstance(R.string.error_in_server,MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
                } catch (Exception e) {
                    Log.e(TAG, "exception e main " + e);
                }
            } catch (Exception e) {
                try {
                    Log.e(TAG, "exception e " + e.getMessage());
                    hideProgress();
                    MyAlertDialogFragment.newInstance(R.string.unknown_error,MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
                } catch (Exception ee) {
                    Log.e(TAG, "exception e main " + ee);
                }
            }



            // After a caught failure, onPostExecute receives null and shows the no_data dialog as
            // well.
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            Log.d(TAG, "onPostExecute response " + result);
            if (progressDialog != null)
                progressDialog.dismiss();
            // The shimmer is stopped and hidden only on success, so after a failure it keeps
            // animating.
            if (result != null) {
                if (shimmerLayout != null) {
                    shimmerLayout.stopShimmerAnimation();
                }
                shimmerLayout.setVisibility(View.GONE);
                Log.d(TAG, "onPostExecute response toString " + result);
                // Clearing first keeps a second run from adding every category twice; Parser fills
                // both the list and the adapter from the tree.
                customList.clear();
                Parser.parseAndSaveCategories(MainHomeActivity.this, result, customList,adapternewprod,null,true);

                if (adapternewprod != null) {
                    Log.d(TAG, "onPostExecute response adapternewprod " + adapternewprod + "  getCount = " + adapternewprod.getCount());
                }
                if (customList != null) {
                    Log.d(TAG, "onPostExecute response customList " + customList + "  size = " + customList.size());
                }
            } else {
                MyAlertDialogFragment.newInstance(R.string.no_data,MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
            }


        }
    }

    /**
     * Renews the session; on success it returns its first argument, and onPostExecute uses that
     * value to choose what happens next.
     */
    class RetrieveLoginTask  extends AsyncTask <String,Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                Log.d(TAG, "RetrieveLoginTask doInBackground  ");
                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                env.dotNet = true;
                env.xsd = SoapSerializationEnvelope.XSD;
                env.enc = SoapSerializationEnvelope.ENC;
                SoapObject request = new SoapObject("urn:Magento","login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey",  Constant.apikey);
                request.addProperty("Content-Type", "application/xml");
                env.setOutputSoapObject(request);

                Log.d(TAG, "RetrieveLoginTask doInBackground request "+request.getName());

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", env);

                Object  resultObj = env.getResponse();
                Log.d(TAG, "RetrieveLoginTask result "+resultObj);
                Log.d(TAG, "RetrieveLoginTask result id "+resultObj.toString());
                String id = resultObj.toString();

                // On success the new id goes to both the field and the singleton, with a fresh
                // login time.
                if ( id!=null) {
                    sessionId = id;
                    Wellenix.getInstance().setSessionId(id);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                }

                Log.d(TAG, "RetrieveLoginTask doInBackground urls[0] " + urls[0]);
                // At least one argument is required: execute() with none throws inside the try, is
                // caught, and returns null. For example, execute("refresh") returns "refresh".
                return urls[0];
            }  catch (SoapFault f) {
                try {
                    f.printStackTrace();
                    Log.d(TAG, "RetrieveLoginTask doInBackground f " + f);
                    // Reports a server fault through showError; the inner try keeps any exception
                    // from that call inside the task.
                    showError(R.string.error_in_server);
                } catch (Exception ee) {
                    Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + ee);
                    ee.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    Log.d(TAG, "RetrieveLoginTask doInBackground e " + e);
                    showError(R.string.unknown_error);
                } catch (Exception ee) {
                    Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + ee);
                    ee.printStackTrace();
                }
            }


            return null;

        }
        protected void onPostExecute(String data ) {
            Log.d(TAG, "RetrieveLoginTask doInBackground data " + data);

            if(data !=null) {
                sessionId = data;
                // For "refresh", opens CatalogActivity with the id now stored in Wellenix, then
                // closes this activity, so Back does not return here.
                if (data.equals("refresh")) {
                    // Refresh requested: go to catalog

                    Log.e(TAG, "onPostExecute bannerTest data refresh called"+data);
                    String id  = Wellenix.getInstance().getSessionId();

                    Intent intent = new Intent(MainHomeActivity.this, CatalogActivity.class);
                    intent.putExtra("sessionId", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();


                } else {
                    Log.e(TAG, "onPostExecute bannerTest data loadData1");


                }
            } else {
                // A null result means the login failed, so the progress is hidden and no_data is
                // shown.
                hideProgress();
                showError(R.string.no_data);
            }


        }
    }
    /**
     * Builds an alert dialog from a title resource with a single OK button; the listener is held
     * in a plain field set by newInstance.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;
        public static MyAlertDialogFragment newInstance(int title,DialogClickListener listener) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener= listener;
            return frag;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title resource id comes from the arguments bundle that newInstance filled.
            int title = getArguments().getInt("title");
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Tells the listener first, then clears the shared flag.
                                    listener.okClicked();
                                    isDialogDisplayed = false;

                                }
                            }
                    )
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog){
            super.onCancel(dialog);
            isDialogDisplayed = false;
        }

    }

    /**
     * Calls retrieveBottomProducts for each argument in order; one exception ends the loop, so
     * execute("a","b") failing on "a" never fetches "b".
     */
    class RetrieveBottomTask extends AsyncTask <String,Void, Void> {
        @Override
        protected Void doInBackground(String... urls) {

            try {
                for (String s : urls) {
                    Log.d(TAG, "retB loop calling retrieveBottomProducts ");

                    retrieveBottomProducts(s);
                }
            }
            catch (Exception e) {
                try {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return null;

        }
        protected void onPostExecute(Void result) {
            // Always shows child index 1, even after an exception, so view2 must be set before
            // this task finishes.
            view2.setDisplayedChild(1);
        }
    }
}
