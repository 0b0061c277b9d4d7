/*
 * Fetches a category's products from a Magento SOAP service and lays out category items held in a
 * map of lists. retrieveBottomProducts logs in again only when the cached session is older than
 * the expiry limit, otherwise reuses it, then asks for the category's assigned products, writes
 * the reply to a file and hands it to Parser. displaysetMapItems looks up a list by name, decides
 * whether any item carries a layout, and passes each item with its children or direct products to
 * drawingViewforItems. Error dialogs are posted to the UI thread and keep the static
 * isDialogDisplayed flag true while open.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi") public class CustomGridListActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory, Animation.AnimationListener {

	/**
	 * Resized to the map's key count at the end of displaysetMapItems; its elements are left null
	 * in this class.
	 */
	static String[] AUTHORS;

    static String TAG = CustomGridListActivity.class.getName();
    /**
     * Parent item used to draw a whole list when none of its items has a layout; while it is null
     * that case draws nothing.
     */
    CategoryItem CompositeFalseObject;
    /**
     * Static, so it is shared by every instance: set when a dialog is built and cleared only by a
     * dialog button.
     */
    public static boolean isDialogDisplayed;
    ProductItem item;
    ListView list;
	
	
	/**
	 * Makes blocking network calls, so it has to run off the main thread; all failures end in
	 * showError, which posts its dialog to the UI thread.
	 */
	public void retrieveBottomProducts(String categoryid) {
		Log.d(TAG, "retrieveBottomProducts called " + categoryid);
		ArrayList<CategoryItem> categoryItemsList = new ArrayList<CategoryItem>();
		try {
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Marks the envelope for a .NET-style SOAP service and sets the XML schema and
			// encoding namespaces for the serialized request.
			envelope1.dotNet = true;
			envelope1.xsd = SoapEnvelope.XSD;
			envelope1.enc = SoapEnvelope.ENC;
			String sessionID = "";
			long last = Wellenix.getInstance().getLastLogin();
			long diff = Wellenix.getInstance().compareTime(last, System.currentTimeMillis());
			// A fresh login happens only when the elapsed time exceeds SESSION_EXPIRY; a
			// difference equal to the limit still reuses the cached session.
			if (diff > Constant.SESSION_EXPIRY) {
				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + request.getName());
				envelope1.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport1 = new HttpTransportSE(Constant.URL);
				// this is the actual part that calls the webservice
				androidHttpTransport1.debug = true;
				// An empty SOAPAction is sent; the operation is named by the SoapObject instead.
				androidHttpTransport1.call("", envelope1);
				// Get the SoapResult from the envelope body.
				Object result = envelope1.getResponse();
				Log.d("RetrieveMainCategoryTask", "result received");
				Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
				// The session id is the string form of the login reply; saving it with the login
				// time lets later calls skip logging in.
				sessionID = result.toString();
				Wellenix.getInstance().setSessionId(sessionID);
				long currentdate = System.currentTimeMillis();
				Wellenix.getInstance().setLastLogin(currentdate);
			} else {
				sessionID = Wellenix.getInstance().getSessionId();
			}

			// START_TIME and END_TIME are static fields shared on Constant, so they only time this
			// call correctly while no other code times with them at the same moment.
			Constant.START_TIME = System.currentTimeMillis();
			SoapObject requestforCatgoDetails = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
			Log.d("RetrieveProductTask", "result request catdetails " + requestforCatgoDetails);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + categoryid);
			requestforCatgoDetails.addProperty("sessionId", sessionID);
			requestforCatgoDetails.addProperty("categoryId", categoryid);
			requestforCatgoDetails.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
			// The login envelope is reused; replacing its output object is what turns it into the
			// product request.
			envelope1.setOutputSoapObject(requestforCatgoDetails);
			HttpTransportSE androidHttpTransport2 = new HttpTransportSE(Constant.URL);
			androidHttpTransport2.debug = true;
			androidHttpTransport2.call("", envelope1);
			// If the reply is not a SoapObject, the cast throws and the generic catch below shows
			// the error dialog.
			final SoapObject resultforcatgodetails = (SoapObject) envelope1.getResponse();
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- " + (Constant.END_TIME - Constant.START_TIME));
			// The raw reply is saved under the category id, for example category "12" gives
			// "12.txt".
			Wellenix.getInstance().writeSoapToFile(resultforcatgodetails, "" + categoryid + ".txt");

			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + resultforcatgodetails.toString());
			Log.e("DEVUSER -- ProductTask -- ", resultforcatgodetails.toString());
			Constant.START_TIME = System.currentTimeMillis();
			// Parsing and saving run on this thread after the network reply; the nulls and false
			// flags are passed as they stand.
			Parser.parseAndSaveProducts(CustomGridListActivity.this, resultforcatgodetails, categoryid, null, null, false, false);
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts display time  -- " + (Constant.END_TIME - Constant.START_TIME));

		} catch (SoapFault e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}

	}

	/**
	 * Sends the user to LoginActivity, passing the current session, only when
	 * login-before-products is enabled and the user is not logged in; every other case opens the
	 * home screen.
	 */
	public void okClicked() {
		if (Constant.ENABLE_LOGIN_TO_PRODUCT_SHOW) {
			if (!Wellenix.getInstance().getPrefs().getIsLogin()) {
				Intent intent = new Intent(CustomGridListActivity.this, LoginActivity.class);
				intent.putExtra("session", Wellenix.getInstance().getSessionId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				// setFlags replaces the flags set on the line before, so the intent starts with
				// NEW_TASK and CLEAR_TOP only.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Wellenix.getInstance().startHomeActivity(CustomGridListActivity.this, Wellenix.getInstance().getSessionId(), false);
			}
		} else {
			Wellenix.getInstance().startHomeActivity(CustomGridListActivity.this, Wellenix.getInstance().getSessionId(), false);
		}
	}

	/**
	 * Shows a title-only dialog whose OK button only clears isDialogDisplayed; the isFinishing
	 * check keeps it from being shown on an activity that is closing.
	 */
	public void showError(final int dat) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomGridListActivity.this);
					builder.setTitle(getResources().getString(dat));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							isDialogDisplayed = false;
						}
					});
					if (!isFinishing()) {

						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as showError, but OK also runs okClicked, and the second button starts a phone call and
	 * finishes this activity.
	 */
	public void showError2(final int dat) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomGridListActivity.this);
					builder.setTitle(getResources().getString(dat));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							okClicked();
							isDialogDisplayed = false;
						}
					});

					builder.setNegativeButton(R.string.call, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000 5550 0100"));
							startActivity(intent);
							finish();
							isDialogDisplayed = false;
						}
					});

					if (!isFinishing()) {

						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Behaves the same as showError: the title is taken from the string resource id and OK only
	 * clears the flag.
	 */
	public void showBlanckError(final int dat) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomGridListActivity.this);
					builder.setTitle(getResources().getString(dat));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							isDialogDisplayed = false;
						}
					});
					if (!isFinishing()) {

						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true at the first non-null item with a non-empty layout; for example [null, layout
	 * "", layout "slider1"] returns true at index 2, and a null or empty list returns false.
	 */
	@SuppressWarnings("unchecked")
	private boolean isLayoutComosite(ArrayList<CategoryItem> homechildItems) {

		if (homechildItems != null && homechildItems.size() > 0) {

			for (int n = 0; n < homechildItems.size(); n++) {

				CategoryItem maunctemId = homechildItems.get(n);
				if (maunctemId != null && maunctemId.layout != null && maunctemId.layout.length() > 0) {

					return true;
				}
			}
		}

		return false;
	}

	// ***************** NEW COMMON FOR COMPOSITE TRUE AND FALSE
	// CONDITIONS*********************************

	public void displaysetMapItems(HashMap maps, String name) {

		// maps holds lists of CategoryItem keyed both by the name passed in and by item ids, so a
		// child's own list is found by its id.
		int j;
		ArrayList<CategoryItem> homechildItems;
		if (maps != null && maps.size() > 0) {

			homechildItems = (ArrayList<CategoryItem>) maps.get(name);
			if (homechildItems != null && homechildItems.size() > 0) {

				Log.d(TAG, "diplaysetMapItems homechildItems.size() " + homechildItems.size());
				boolean isComposite = isLayoutComosite(homechildItems);
				Log.d(TAG, "diplaysetMapItems isComposite " + isComposite);

				// Composite case: each item with a non-null id is drawn on its own, with its child
				// list taken from the map, or with direct products for sliders.
				if (isComposite) {
					for (j = 0; j < homechildItems.size(); j++) {

						CategoryItem mainCategoryItem = homechildItems.get(j);
						Log.d(TAG, "diplaysetMapItems mainCategoryItem " + mainCategoryItem);
						if (mainCategoryItem != null && mainCategoryItem.id != null) {

							Log.d(TAG, "diplaysetMapItems mainCategoryItem.id " + mainCategoryItem.id);
							Log.d(TAG, "diplaysetMapItems mainCategoryItem.name " + mainCategoryItem.name);
							ArrayList<CategoryItem> itms = null;

							// isComposite is always true inside this loop, so this branch depends
							// only on whether the item's id is a key in the map.
							if (maps.containsKey(mainCategoryItem.id) && isComposite) {

								Log.d(TAG, "diplaysetMapItems mainCategoryItem present in parent map " + mainCategoryItem.name);
								ArrayList<CategoryItem> childrenchildItems = (ArrayList<CategoryItem>) maps.get(mainCategoryItem.id);
								if (childrenchildItems != null && childrenchildItems.size() > 0) {

									Log.d(TAG, "diplaysetMapItems mainCategoryItem children size  " + childrenchildItems.size());
									itms = childrenchildItems;
									Log.d(TAG, "diplaysetMapItems itms " + itms);
									if (itms != null) {

										Log.d(TAG, "diplaysetMapItems itms size " + itms.size());
									}
								}

							}
							// slider items without children in the map load their products directly
							else if (!maps.containsKey(mainCategoryItem.id) && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider")) {
								Log.d(TAG, "diplaysetMapItems mainCategoryItem.id & layout & name " + mainCategoryItem.id + "-" + mainCategoryItem.name + "-"
										+ mainCategoryItem.layout);
								// A layout such as "slider_banner" starts with "slider", so such
								// an item is filled from getDirectProducts; a null result leaves
								// itms null.
								ArrayList<CategoryItem> proucts = getDirectProducts(mainCategoryItem.id, mainCategoryItem.name);
								Log.d(TAG, "diplaysetMapItems directProducts before storing to items " + proucts);
								if (proucts != null) {

									Log.d(TAG, "diplaysetMapItems storeProducts " + proucts);
									itms = proucts;
								}

							} else {
								// Items with neither map children nor a slider layout keep itms
								// null here.
								Log.d(TAG, "diplaysetMapItems homechildItems while setting " + homechildItems.size() + itms + mainCategoryItem.id);

							}
							Log.d(TAG, "diplaysetMapItems homechildItems while if-setting " + homechildItems.size() + " - " + mainCategoryItem.id);
							// Called for every item with a non-null id, so drawingViewforItems
							// must accept a null list.
							drawingViewforItems(itms, mainCategoryItem);
							if (!isComposite) {
								break;
							}
						}
					}

				}

				else if (CompositeFalseObject != null) {

					// Non-composite case: the whole list is drawn once under CompositeFalseObject.
					drawingViewforItems(homechildItems, CompositeFalseObject);
				}
			}

		}
		// **************** Sorting Map in
		// ASCENDING****************************************************
		Map<Object, Object> tree = new TreeMap<Object, Object>(maps);

		// The TreeMap copy orders the keys by natural order, so maps must be non-null and its keys
		// mutually comparable, such as all Strings, or the copy throws.
		Log.d(TAG, "diplaysetMapItems tree " + tree);
		if (tree != null) {

			Log.d(TAG, "diplaysetMapItems tree size" + tree.size());
		}

		// The array length equals the number of distinct keys; for example, a map with keys "12",
		// "15" and "Home" gives three null slots.
		AUTHORS = new String[tree.size()];

		Log.d(TAG, "diplaysetMapItems AUTHORS " + AUTHORS);
		Log.d(TAG, "diplaysetMapItems calling done method ");

	}


}
