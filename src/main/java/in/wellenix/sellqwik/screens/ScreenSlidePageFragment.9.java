/*
 * Defines a product page fragment whose nested AsyncTasks do network and database work on worker
 * threads and then update the screen. RetrieveLoginTask sends a SOAP login with the configured
 * username and apiKey and stores the returned session id. When it was started with the single
 * argument "image", it then starts a RetrieveImageTask. RetrieveAssosciatedSku reads one product's
 * row from the content provider, parses its associated-SKU text into distFlowArray, bulk-inserts
 * the parsed rows, and calls populateData when the fragment is visible. RetrieveOptionsContainer
 * logs in on its own and then requests catalogProductInfo for productItem.
 */
package in.wellenix.sellqwik.screens;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;
import in.wellenix.sellqwik.DTO.ProductItem;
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

/**
 * Fragment for a product screen, with background tasks for login,
 * associated SKUs and product options.
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {
	/**
	 * Log tag prefix; the tasks append their own suffixes to it.
	 */
	String TAG =  ScreenSlidePageFragment.class.getName();
	ViewSwitcher view1;
	ProductItem productItem;
	private ActionBarActivity context;
	private DialogClickListener dialogListener;
	ArrayAdapter<String> adapterDist;
	ArrayList<String> distFlowArray;
	LinearLayout tableview = null;
	String sessionId = null;
	ViewGroup rootView = null;
	/**
	 * When false, the login task resets view1 to its first child and hides it before showing the
	 * progress dialog.
	 */
	boolean isImage;
	private Integer size;
	/**
	 * Holds the image task that the login task starts in onPostExecute.
	 */
	RetrieveImageTask task;
	/**
	 * On success, doInBackground returns a copy of its arguments so onPostExecute can decide what
	 * to chain. On any failure it returns null.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String[]> {
		ProgressDialog dialog;
		 
		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
			if(!isImage){
				view1.setDisplayedChild(0);
				view1.setVisibility(View.INVISIBLE);
			}
			
	        // The dialog is not cancelable, so the key listener below is the only way for the user
	        // to leave it.
	        dialog = new ProgressDialog(context);
         	dialog.setMessage("Loading...");
         	dialog.setCancelable(false);
         	dialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// back key
					if(keyCode == 4){
						// Returning true consumes the back key so the dialog's default handling
						// does not run; every other key returns false.
						dialogListener.okClicked();
						return true;
					}
					return false;
				}
			});
         	dialog.show();
	    }

	    @Override
	    protected String[] doInBackground(String ... params ) {
	    	try{
	    	    Log.d(TAG + "RetrieveLoginTask","RetrieveLoginTask doInBackground  "); 
		        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);	            
		            envelope.dotNet = true;
		            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
		            envelope.enc   = "http://schemas.xmlsoap.org/soap/encoding/";
		            
		            // Request to the urn:Magento namespace, method login, with properties added in
		            // order: username, apiKey, Content-Type.
		            SoapObject soapreq =  new SoapObject("urn:Magento", "login");
		            soapreq.addProperty("username",Constant.username);
		            soapreq.addProperty("apiKey",Constant.apikey);
		            soapreq.addProperty("Content-Type", "application/xml");
		            
		            Log.d("RetrieveLoginTask","request " + soapreq);
		            envelope.setOutputSoapObject(soapreq);
		             
		            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
		            androidHttpTransport.debug = true;
		            // Uses an empty SOAPAction and blocks this worker thread until the server
		            // replies.
		            androidHttpTransport.call("", envelope);
		            
		            Object response  = (Object) envelope.getResponse();
		            Log.d("RetrieveLoginTask","result " + response );
		            // If getResponse returned null, toString throws here, and the generic catch
		            // below shows unknown_error.
		            Log.d("RetrieveLoginTask -- sessionId","result id " + response.toString() );
		            
		            String responseString = response.toString();
		            // The session id is kept both in this fragment and in the Wellenix instance,
		            // together with the time of this login in milliseconds.
		            if(responseString != null){
		            	sessionId = responseString;
		            	
		            	Wellenix.getInstance().setSessionId(responseString);
		            	Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
		            }
		            
		            // For example, execute("image") returns ["image"], which onPostExecute turns
		            // into an image task.
		            String[] result = new String[params.length];
		            for(int i = 0; i < params.length;i++)
		            	result[i] = params[i];
		            
		            return result;
	            }
	    	catch(SoapFault sF){
	    		try{
	    		    Log.e(TAG + "FAULT",""+ sF.faultactor);
	                Log.e(TAG + "FAULT", ""+ sF.faultcode);
	                Log.e(TAG + "FAULT", ""+ sF.faultstring);
	        	
		           showDialog(R.string.error_in_server);
		           
		           sF.printStackTrace();
		           return null;
	    		}catch(Exception e){
					e.printStackTrace();
				}
	        	
	    	}catch(Exception e){
	    		try{
	                Log.e(TAG + "RetrieveLoginTask doInBackground",""+e);
	                try{
		                if (dialog != null){ 
		             		if (dialog.isShowing()){ 
		             			
		             			dialog.dismiss();               			
	
		                  } } } catch (Exception ex) { 
		                	  ex.printStackTrace();
		                  }
	                
		                showDialog(R.string.unknown_error);
		                return null;
	    		}catch(Exception e1){
					e1.printStackTrace();
				}
	        	
	    	}
			// Reached only when the handling inside a catch block itself threw; the dialog is
			// closed and null returned.
			try{
		    if (dialog != null){ 
		 		if (dialog.isShowing()){ 
		 			
		 			dialog.dismiss();               			
	
		      } } } catch (Exception e) { 
		    	  e.printStackTrace();
		      }	
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(String[] strings) {
	        
	    	// Dismissal runs for every outcome, including a null result.
	    	try{
			    if (dialog != null){ 
			 		if (dialog.isShowing()){ 
			 			
			 			dialog.dismiss();               			
	
              } } } catch (Exception e) { 
            	  e.printStackTrace();
              }	
			if(strings != null){
				int size = strings.length;
				if(strings != null && size > 0){
					// Only a one-element result equal to "image", ignoring case, starts the image
					// task. For example, ["IMAGE"] starts it, but ["image","x"] does not.
					if(size == 1 && strings[0].equalsIgnoreCase("image")){
						task = new RetrieveImageTask();				
						task.execute(strings);
					}
				}
			}
	    }
	}

	/**
	 * The product id comes from the constructor; the arguments passed to execute are not read.
	 */
	class RetrieveAssosciatedSku extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		private Exception exception;
		private String productId;
		public RetrieveAssosciatedSku(String productId) {
			this.productId = productId;
		}

		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
		    // Shows the table and its first child while loading; onPostExecute hides that child
		    // again.
		    tableview =  
		    		(LinearLayout)rootView.findViewById(R.id.table);
		    Log.d(TAG, "RetrieveAssosciatedSku tableview " + tableview);
		    if(tableview != null){
		    	Log.d(TAG, "RetrieveAssosciatedSku tableview " + tableview);
		    	tableview.setVisibility(View.VISIBLE);
		    	tableview.getChildAt(0).setVisibility(View.VISIBLE);
		    }
	    }

	    @Override
	    protected Void doInBackground(String ... params ) {
	        try{

	    	Log.d(TAG, "ListActivity populate before this.productId " + productId);
       	 // Selects the product rows whose product id matches, in the order from
       	 // Constant.getProductSortingOrder.
       	 Cursor  c1 = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?"
       			 , new String[]{productId}, Constant.getProductSortingOrder());
       	
	        Log.d(TAG, "ListActivity populate c1 " + c1);
	        Log.d(TAG, "ListActivity populate c1.getcount " + c1.getCount());
	        
	        ArrayList<ContentValues> associatedItemlist = null;
	       	if(c1.getCount() > 0){
		       while (c1.moveToNext()) { 
					ProductItem item = new ProductItem();	
					//interate thru set of assoc skus
					item.assoc_prod = c1.getString(c1.getColumnIndex(
							ProductItem.KEY_ASSOC_PROD));
					item.productId = c1.getString(c1.getColumnIndex(
							ProductItem.KEY_PRODUCT_ID));
					
					String assosciatedProducts = item.assoc_prod;
					
					Log.d(TAG, "AssosProductJson item.assoc_prod " + item.assoc_prod);
					Log.d(TAG, "AssosProductJson assosciatedProducts " + assosciatedProducts);
					Log.d(TAG, "AssosProductJson bulky item.productId " + item.productId);
					Log.d(TAG, "AssosProductJson bulky this.productId " + productId);
					
					// Resets the parser's static list and clears the shared distFlowArray before
					// each row. If several rows match, associatedItemlist keeps only the last
					// row's result.
					Parser.associatedList = null;
					distFlowArray.clear();
					Log.d(TAG, "AssosProductJson associatedItemlist before  = "+ distFlowArray); 
					
					associatedItemlist = Parser.parseAssociatedSkus(context, assosciatedProducts, productId, distFlowArray);
					Log.d(TAG, "AssosProductJson associatedItemlist else  = "+ distFlowArray); 
					// The adapter is refreshed only if one has been set.
					if(adapterDist != null)
						adapterDist.notifyDataSetChanged();
					
				}
	       	}
		    Log.d(TAG, "AssosProductJson associatedItemlist " + associatedItemlist);
		    if(associatedItemlist != null)
		    	Log.d(TAG, "AssosProductJson associatedItemlist.size " + associatedItemlist.size());
		    
		    	// A null or empty parse result skips the insert. toArray fills the correctly sized
		    	// array and returns that same array.
		    	if(associatedItemlist != null && (associatedItemlist.size() > 0)){
						ContentValues[] valueList = new ContentValues[associatedItemlist.size()];;
						Log.d(TAG, "AssosProductJson valueList " + valueList);
						valueList = (ContentValues[]) associatedItemlist.toArray(valueList);
						
						Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, valueList);
					
		    	}

	        }	    	
	        catch(Exception e){
	        	// Errors are stored in exception and swallowed, so onPostExecute still hides the
	        	// loading row and refreshes the screen.
	        	this.exception = e;
		        if (dialog != null){ 
	        		if (dialog.isShowing()){ 
	        			
	        			dialog.dismiss();               			
		         } }	    		
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	    	
	    	Log.d(TAG, "onPostExcute populate ");
			// The table stays visible; only its first child is hidden once loading ends.
			if(tableview != null){
					tableview.setVisibility(View.VISIBLE);
				tableview.getChildAt(0).setVisibility(View.GONE);
			}
			// populateData runs only while the fragment is visible, so a page the user has left is
			// not rebuilt.
			if(isVisible()){
				populateData(null);
			}
			
	    }
	}

	/**
	 * Holder pairing a session id with a status string.
	 */
	class res {
		String sessionId;
		String status;
	}
	
	/**
	 * Logs in separately from RetrieveLoginTask, then fetches catalogProductInfo, reusing one
	 * envelope and transport for both calls.
	 */
	class RetrieveOptionsContainer extends
			AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				if (params != null && params.length > 0) {
					String productId = params[0];
				}
				try {
					Log.d("onCreate", "asynctask infoTask  ");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

					// starttime times the login round trip. It is reset before the info call so
					// each duration is logged separately in milliseconds.
					long starttime = System.currentTimeMillis();
					SoapObject soapreq = new SoapObject("urn:Magento",
							"login");
					soapreq.addProperty("username", Constant.username);
					soapreq.addProperty("apiKey", Constant.apikey);

					envelope.setOutputSoapObject(soapreq);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							Constant.URL);
					// An empty version tag means no XML declaration is written before the
					// envelope.
					androidHttpTransport.setXmlVersionTag("");
					androidHttpTransport.call("", envelope);
					// get response
					Object result = (Object) envelope.getResponse();

					Log.d("sessionId", "result infoTask " + result.toString());
					// This session id is local to the task; it is not stored in the fragment or in
					// Wellenix.
					String sessionId = result.toString();
					Log.d("sessionId", "response infotask login reqtime  "
							+ (System.currentTimeMillis() - starttime));

					starttime = System.currentTimeMillis();

					Log.d("sessionId", "response infoTask productId  "
							+ productItem.productId);
					SoapObject soapreq1 = new SoapObject("urn:Magento",
							"catalogProductInfo");
					// Reads the id from productItem rather than from params. productItem must be
					// set before execute, or the resulting exception is caught and logged below.
					soapreq1.addProperty("productId", productItem.productId);
					soapreq1.addProperty("sessionId", sessionId);
					// Replaces the envelope's outgoing object with the info request; the login
					// response has already been read.
					envelope.setOutputSoapObject(soapreq1);
					Log.d("sessionId", "response infoTask calling request  ");
					androidHttpTransport.call("", envelope);
					Log.d("sessionId", "response infoTask call done  ");
					// A response that is not a SoapObject throws ClassCastException, which is
					// caught and logged below.
					SoapObject soapResult = (SoapObject) envelope.getResponse();
					Log.d("onCreate", "response infoTask asso  " + soapResult);
					Log.d("sessionId",
							"response data reqtime  "
									+ (System.currentTimeMillis() - starttime));

					if (soapResult != null) {
						Parser parser = new Parser();
					}

				} catch (Exception e) {
					Log.d("onCreate Exception", "" + e);
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}

			} catch (Exception e) {
				this.exception = e;
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

			return null;
		}

		protected void onPostExecute(res res1) {

		}
	}

}
