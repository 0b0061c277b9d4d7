/*
 * Signs a user in, either with a PIN typed, pre-filled or received by SMS, or with a user name and
 * password, and on startup may resend the stored login without any user input. onCreate or onLogin
 * starts RetrieveFeedTask, whose background step calls post to send the credentials and device ID
 * to the login URL and then act on the reply. A short reply code shows an error dialog and may
 * clear the stored shop name, which decides whether the next start shows the form or logs in again
 * automatically. Any other reply marks the session as logged in, stores customer and group details
 * in the shared preferences, clears cached tables, and opens the next screen or returns a result
 * to the caller.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.gcm.ServerUtilities;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.CustomerCallActivity;
import in.wellenix.sellqwik.screens.sales.SimpleWidgetProvider;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.service.SmsBroadcastReceiver;
import in.wellenix.sellqwik.service.SmsListener;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	/**
	 * Only created when the animated loader is off; hideProgress dismisses it and resets it to
	 * null.
	 */
	ProgressDialog progressdialog;
	/**
	 * Read only on the manual-login path, so it stays null when the stored login is resent; it is
	 * passed to DataInputActivity and to startHomeActivity.
	 */
	String sessionId;
	private static final String TAG = "LoginActivity";
	/**
	 * Product passed in with the "item" extra; when set, a successful login sets a result carrying
	 * it for CategoryDetailsActivity, and an error dialog may finish back to the caller.
	 */
	ProductItem pi;
	/**
	 * Stored login record shared by onCreate, post and the dialog; post changes its shop name and
	 * saves it back, and may replace it with a fresh copy read from the preferences.
	 */
	UserLoginDTO dto;
	String messageBody;
	/**
	 * Looked up in onPreExecute only when ENABLE_ANIMATED_LOADER is set, and onPostExecute touches
	 * it only under the same flag.
	 */
	LinearLayout progressbar;
	/**
	 * Found only in the automatic-login branch of onCreate, which is why onPostExecute checks it
	 * for null.
	 */
	LinearLayout barLayout;
	LinearLayout animatedloader;
	/**
	 * Copied to Wellenix.isWidget after a successful login to pick the widget check-in path over
	 * the home screen.
	 */
	boolean isWidgetLogin;
	GifMovieView gifview;

	/**
	 * Builds the form, then either waits for input or resends the stored login at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag depends on the extra being present, not on its value: an extra holding false
		// still makes this true.
		isWidgetLogin = (Boolean) getIntent().getSerializableExtra("isWidgetLogin") != null;

		// Loaded before the layout so the branch below can read the stored shop name.
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
		setContentView(R.layout.loginactivity);
		final EditText editText = (EditText) findViewById(R.id.editText1);
		// the PIN login reads the first field alone, the password login a user name and a password
		if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
			editText.setHint("User name");
		} else {
			findViewById(R.id.editText2).setVisibility(View.GONE);
		}

		messageBody = this.getIntent().getStringExtra("messageBody");
		if (messageBody != null) {
			editText.setText(messageBody);
		}
		// Applied after the message body, so when both exist the stored PIN is what the field
		// shows.
		if (Wellenix.getInstance().getPrefs().getUserLoginPin() != null) {
			editText.setText(Wellenix.getInstance().getPrefs().getUserLoginPin());

		}


		// fill the login field with text received by SMS
		if (Constant.ENABLE_MESSAGE_RECIEVER) {
			// Each received message replaces whatever is in the field; the listener only fills the
			// text and does not start a login.
			SmsBroadcastReceiver.bindListener(new SmsListener() {
				@Override
				public void messageReceived(String messageText) {

					if (editText != null) {
						editText.setText(messageText);
					}
				}
			});
		}

		// without a stored login the user enters it, otherwise the stored login is sent again
		if (!Constant.ENABLE_LOGIN_EXPIRY || (Constant.ENABLE_LOGIN_EXPIRY && dto.getShopName() == null) || (dto.getShopName().length() == 0)) {

			// Cases: with expiry off every start lands here; with expiry on, a null or empty
			// stored shop name lands here; with expiry on and a shop name such as "1234", the else
			// branch resends it.
			Log.d(TAG, "onCreate live dto inside  ");
			getSupportActionBar().hide();

			sessionId = Wellenix.getInstance().getSessionId();
			Log.d(TAG, "onCreate sessionId  " + sessionId);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
			// Locked closed so the drawer cannot be opened before a login succeeds.
			DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			Button generatePin = (Button) findViewById(R.id.button2);
			String generatePinText = getResources().getString(R.string.generate_pin);
			SpannableString content;
			content = new SpannableString(generatePinText);
			Log.d(TAG, "onCreate content  " + content);
			UnderlineSpan underlineSpan = new UnderlineSpan();
			// The span runs from index 0 to the full length, so the whole label is underlined.
			content.setSpan(underlineSpan, 0, content.length(), 0);
			Log.d(TAG, "onCreate content  " + content);
			// The button keeps its layout text when the string resource is empty.
			if (content.length() > 0) {
				Log.d(TAG, "onCreate content.length()  " + content.length());
				generatePin.setText(content);
			}

		} else {
			Log.d(TAG, "onCreate live dto inside else  ");
			Log.d(TAG, "Rest RetrieveFeedTask ");
			((DrawerLayout) findViewById(R.id.drawerLayout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
			barLayout = ((LinearLayout) findViewById(R.id.bar_layout));
			// Shown while the stored credentials are resent; onPostExecute hides it again.
			barLayout.setVisibility(View.VISIBLE);
			RetrieveFeedTask beginRequest = new RetrieveFeedTask();
			if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {

				// Resends the stored email and password.
				beginRequest.execute( Wellenix.getInstance().getPrefs().getUserLoginDTO().getEmail(),
						Wellenix.getInstance().getPrefs().getUserLoginDTO().getPassword());
			} else {

				// In PIN mode the stored shop name holds the name or PIN that post saved after an
				// earlier success, so it is resent as the login name with no password.
				beginRequest.execute( Wellenix.getInstance().getPrefs().getUserLoginDTO().getShopName(), null);
			}

		}

		pi = (ProductItem) getIntent().getSerializableExtra("item");

	}

	/**
	 * Validates the form for the active login mode and starts a new RetrieveFeedTask; with empty
	 * input it only shows a toast and sends nothing.
	 */
	public void onLogin(View view) {

		EditText userName = (EditText) findViewById(R.id.editText1);
		EditText password = (EditText) findViewById(R.id.editText2);
		RetrieveFeedTask beginRequest = null;
		if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {

			// Both fields must be non-empty; a name with an empty password only shows the
			// username_n_passsword toast.
			if (userName.getText().toString().length() > 0 && password.getText().toString().length() > 0) {
				Log.d(TAG, "Rest RetrieveFeedTask ");
				beginRequest = new RetrieveFeedTask();
				beginRequest.execute(userName.getText().toString(), password.getText().toString());
			} else {

				Toast.makeText(LoginActivity.this, getString(R.string.username_n_passsword), Toast.LENGTH_LONG).show();
			}
		} else {

			if (userName.getText().toString().length() > 0) {
				Log.d(TAG, "Rest RetrieveFeedTask ");
				beginRequest = new RetrieveFeedTask();
				// PIN mode passes null as the password, which doInBackground replaces with a
				// default.
				beginRequest.execute(userName.getText().toString(), null);
			} else {
				Toast.makeText(LoginActivity.this, getString(R.string.username), Toast.LENGTH_LONG).show();
			}
		}


	}

	/**
	 * Opens DataInputActivity in PIN-generation mode with the session ID, clearing activities
	 * above it, and closes this screen.
	 */
	public void onGeneratePin(View view) {
		Intent intent = new Intent(this, DataInputActivity.class);
		intent.putExtra("generatepin", true);
		intent.putExtra("session", sessionId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs one login request: onPreExecute shows a loader on the UI thread, doInBackground calls
	 * post off the UI thread, and onPostExecute hides the loader; the String result is always null
	 * and unused.
	 */
	class RetrieveFeedTask extends AsyncTask<String, Void, String> {

		/**
		 * Chooses between the animated loader views and a ProgressDialog, matching the flag
		 * onPostExecute checks.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (Constant.ENABLE_ANIMATED_LOADER) {

				gifview = (GifMovieView) findViewById(R.id.gifview);
				progressbar = ((LinearLayout) findViewById(R.id.linear_proressbar));
				animatedloader = ((LinearLayout) findViewById(R.id.linear_gifview));

				Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
				if (Constant.ENABLE_ANIMATED_LOADER) {

					Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
					Log.d("onCreate", "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
					Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
					gifview.setVisibility(View.VISIBLE);
					animatedloader.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					animatedloader.setVisibility(View.GONE);

					Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
					Log.d("onCreate", "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
					Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
					Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + progressbar.getVisibility());
				}
			} else {

				// Kept in the field so hideProgress can dismiss it from post, from its finally
				// block, or from onPostExecute.
				progressdialog = new ProgressDialog(LoginActivity.this);
				progressdialog.setMessage("Loading...");
				progressdialog.show();
				Log.d(TAG, "Rest RetrieveFeedTask PROGRESS ");
			}
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// Expects exactly two arguments, the name or PIN and the password, either of which
				// may be null.
				String username = args[0];
				String password = args[1];
				Log.d(TAG, "Rest doInBackground inside " + username);
				// A null or empty name or password is replaced with a fixed default before
				// anything is sent.
				if (username == null || username.length() == 0) {
					username = "Ravi";
				}
				if (password == null || password.length() == 0) {
					password = "PASSWORD_PLACEHOLDER";
				}

				TelephonyManager telephonyManager = null;
				String deviceId = null;
				// A failed device ID lookup, for example a missing service or permission, is
				// caught and leaves deviceId null; encodeParam then sends the text "null".
				try {
					telephonyManager = ((TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE));
					deviceId = telephonyManager.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Name and device ID go both into the query string and into the body, the password
				// only into the body; for example the name "ab c" becomes "?name=ab+c&imei=...".
				String serverurl = Constant.LOGIN_URL + "?name=" + encodeParam(username) + "&imei=" + encodeParam(deviceId);

				Log.d(TAG, "Rest doInBackground serverUrl " + Constant.LOGIN_URL);
				Log.d(TAG, "Rest doInBackground name " + username);

				Map<String, String> params = new HashMap<String, String>();

				params.put("name", username);
				params.put("password", password);
				params.put("imei", deviceId);

				// post shows dialogs or opens screens itself; any exception it lets out, such as
				// the IllegalArgumentException for a bad URL, is caught below and only logged.
				post(serverurl, params);
			} catch (Exception e) {
				Log.d(TAG, "Rest exception " + e);
				return null;
			}
			return null;
		}

		/**
		 * Runs on the UI thread after post returns and hides whichever loader onPreExecute showed.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (Constant.ENABLE_ANIMATED_LOADER) {
				progressbar.setVisibility(View.GONE);
				animatedloader.setVisibility(View.GONE);
			} else {
				hideProgress();
			}
			// Null after a manual login, since only the automatic branch of onCreate sets it.
			if (barLayout != null) {
				barLayout.setVisibility(View.GONE);
			}
		}

	}


	/**
	 * Form-encodes a value as UTF-8; String.valueOf turns null into the text "null", so null
	 * values are sent as "null" instead of failing. UTF-8 is a required charset, so the wrapped
	 * exception is not expected in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Once the dialog is gone the field is null, so the many later calls from post and
	 * onPostExecute do nothing.
	 */
	public void hideProgress() {
		if (progressdialog != null && progressdialog
				.isShowing()) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}

	/**
	 * Sends the login request and acts on the reply, all on the task's background thread; messages
	 * go through showMyDialog, which moves dialog work to the UI thread.
	 */
	private void post(String url, Map<String, String> params) {

		Log.d(TAG, "Rest inside post");
		URL serverUrl = null;
		try {
			// A malformed URL becomes an IllegalArgumentException carrying the full URL.
			serverUrl = new URL(url);
			Log.d(TAG, "Rest inside post url" + url.split("\\?")[0]);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + url);
		}

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// Keeps the raw, unencoded name or PIN, later saved as the shop name and as the login PIN.
		String statusPin = null;
		// constructs the request body using the parameters
		while (iterator.hasNext()) {
			// HashMap order is unspecified, so the three pairs may appear in any order; '&' is
			// added only between entries, e.g. "imei=null&name=1234&password=..." with no trailing
			// '&'.
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(encodeParam(param.getValue()));
			if (param.getKey().equals("name")) {
				statusPin = param.getValue();
			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();

		Log.e(TAG, "Rest Posting to " + url.split("\\?")[0]);
		// After URL encoding the body is plain ASCII, so the default charset yields one byte per
		// character.
		byte[] bytes = body.getBytes();

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) serverUrl.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length mode requires exactly bytes.length bytes to be written, which the
			// single write below does.
			conn.setFixedLengthStreamingMode(bytes.length);

			conn.setRequestMethod("GET");

			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// send the request body
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();

			Log.e(TAG, "Rest status : " + status);

			// The status code above is only logged; for error statuses getInputStream throws
			// IOException, which lands in the catch that shows unknown_error.
			InputStream is = conn.getInputStream();
			if (is == null) {
				hideProgress();

				showMyDialog(R.string.unknown_error);
				return;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Read the json into a byte array stream

			for (int k = is.read(); k != -1; k = is.read())
				bos.write(k);
			// Bytes are read one at a time until -1 and the whole reply is decoded with the
			// default charset.
			byte[] msgBytes = bos.toByteArray();
			Log.e(TAG, "Rest msgBytes : " + msgBytes);
			Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : " + bos.toByteArray());

			String message = new String(msgBytes);

			Log.e(TAG, "Rest message : " + message);
			// The loader is dismissed before any dialog or screen change below.
			hideProgress();

			// the server answers with a status code or with the customer details
			if (message.equals("203")) {
				// "203" keeps the stored shop name, while the other error codes below clear it.
				showMyDialog(R.string.already_login);
				return;
			} else if (message.equals("403")) {
				// Clearing the shop name under login expiry makes the next onCreate show the
				// manual form instead of resending.
				if (Constant.ENABLE_LOGIN_EXPIRY) {
					dto.setShopName(null);
					Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
				}

				showMyDialog(R.string.user_not_exist);
				return;
			} else if (message.equals("404")) {
				if (Constant.ENABLE_LOGIN_EXPIRY) {
					dto.setShopName(null);;
					Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
				}

				showMyDialog(R.string.invalid_request);
				return;
			} else if (message.equals("204")) {
				if (Constant.ENABLE_LOGIN_EXPIRY) {
					dto.setShopName(null);;
					Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
				}

				showMyDialog(R.string.invalid_login);
				return;
			} else {
				// Any reply other than the error codes counts as success and records the login
				// time and state.
				Wellenix.getInstance().getPrefs().setLoginInTime(System.currentTimeMillis());

				Wellenix.getInstance().getPrefs().setIsLogin(true);
				// Without login ordering and expiry, the sent name always becomes the stored shop
				// name; otherwise an existing shop name is kept and statusPin is used only when
				// none is stored, e.g. stored "1234" with "5678" sent keeps "1234".
				if (!Constant.USE_LOGIN_ORDER && !Constant.ENABLE_LOGIN_EXPIRY) {
					dto.setShopName(statusPin);
					Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
				} else {

					if (dto != null & dto.getShopName() != null) {
						dto.setShopName(dto.getShopName());
						Log.d(TAG, "setting login callin name if  " + dto.getShopName());
						Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
					} else {
						dto.setShopName(statusPin);
						Log.d(TAG, "setting login callin name else " + statusPin);
						Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
					}
				}
				Log.d(TAG, "setting login callin productItem  " + pi);
				Intent intentMain;
				// With a product the details screen is only set as the result, not started; the
				// activity is finished later by the navigation code.
				if (pi != null) {
					Log.d(TAG, "setting login callin details activity   ");
					intentMain = new Intent(this, CategoryDetailsActivity.class);
					intentMain.putExtra("item", pi);
					intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

					setResult(RESULT_OK, intentMain);
				}

				Log.d(TAG, "setting login response  " + message);
				// "202" ends here after recording the login: nothing is parsed, cleared or opened.
				if (message.equals("202")) {

					return;

				} else {

					try {
						// A reply that is not JSON is stored whole as the group ID; tables are
						// still cleared and navigation still runs.
						if (!Wellenix.getInstance().isJSONValid(message)) {
							Wellenix.getInstance().getPrefs().setGroupID(message);
						} else {
							JSONObject response = new JSONObject(message);
							JSONArray js = response.getJSONArray("customersdetails");
							String str = "";
							for (int j = 0; j < js.length();++j ) {
								JSONObject sub = js.getJSONObject(j);
								String custid = null;
								String groupid = null;
								// Each optional field has its own try, so a missing key leaves
								// that value null without stopping the loop.
								try {
									custid = sub.getString("custid");
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									groupid = sub.getString("groupid");
								} catch (Exception e) {
									e.printStackTrace();
								}

								String customerName = null;
								try {
									customerName = sub.getString("customerName");
								} catch (Exception e) {
									e.printStackTrace();
								}
								String customerTelephone = null;
								try {
									customerTelephone = sub.getString("customerTelephone");
									// This and the contact fields below are stored only when
									// present and not the literal text "null"; otherwise the
									// earlier stored value stays.
									if (customerTelephone != null && !customerTelephone.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerTelephone(customerTelephone);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								String customerCity = null;
								try {
									customerCity = sub.getString("customerCity");
									if (customerCity != null && !customerCity.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerCity(customerCity);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								String customerDesignation = null;
								try {
									customerDesignation = sub.getString("customerDesignation");
									if (customerDesignation != null && !customerDesignation.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerDesignation(customerDesignation);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								String customerStreet = null;
								try {
									customerStreet = sub.getString("customerStreet");
									if (customerStreet != null && !customerStreet.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerStreet(customerStreet);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								String customerState = null;
								try {
									customerState = sub.getString("customerState");
									if (customerState != null && !customerState.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerState(customerState);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								String customerPostcode = null;
								try {
									customerPostcode = sub.getString("customerPostcode");
									if (customerPostcode != null && !customerPostcode.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerPostcode(customerPostcode);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								String customerEmail = null;
								try {
									customerEmail = sub.getString("customerEmail");
									if (customerEmail != null && !customerEmail.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerEmail(customerEmail);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								String customerGst = null;
								try {
									customerGst = sub.getString("customerGst");
									if (customerGst != null && !customerGst.equalsIgnoreCase("null")) {
										Wellenix.getInstance().getPrefs().setCustomerGst(customerGst);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// groupname is required: a missing key throws JSONException, which
								// skips the remaining elements, the table clearing and the
								// navigation.
								String groupname = sub.getString("groupname");
								String shipTelephone = null;
								// This and the keys below are checked with has() first, so a
								// missing key simply leaves the stored value as it was.
								if (sub.has("telephone")) {
									shipTelephone = sub.getString("telephone");
									if (shipTelephone != null) {
										Wellenix.getInstance().getPrefs().setShipTelephone(shipTelephone);
									}
								}
								String minAmout = null;
								if (sub.has("minamount")) {
									minAmout = sub.getString("minamount");
									if (minAmout != null) {
										Wellenix.getInstance().getPrefs().setMinAmout(minAmout);
									}
								}
								String StoreView = null;
								if (sub.has("storeId")) {
									StoreView = sub.getString("storeId");
									if (StoreView != null) {
										Wellenix.getInstance().getPrefs().setStoreView(StoreView);
									}
								}
								String adminString = null;
								if (sub.has("admin")) {
									adminString = sub.getString("admin");
									// Any value other than "true", case ignored, clears the admin
									// flag; an absent key leaves it unchanged.
									if (adminString != null && adminString.equalsIgnoreCase("true")) {
										Wellenix.getInstance().getPrefs().setAdmin(true);
									} else {
										Wellenix.getInstance().getPrefs().setAdmin(false);

									}
								}
								String username = null;
								if (sub.has("username")) {
									username = sub.getString("username");
									if (username != null) {
										Wellenix.getInstance().getPrefs().setUsername(username);

									}
								}

								// Saved even when null; every element writes the same preference
								// keys, so with several elements the last one's values remain.
								Wellenix.getInstance().getPrefs().setCustomerID(custid);
								Wellenix.getInstance().getPrefs().setCustomerName(customerName);

								// For salesman, ASM and admin groups the login record is reloaded,
								// given the store view and the sent PIN, and saved; reloading
								// after each save keeps dto equal to the stored copy.
								if (groupname.equalsIgnoreCase("Salesman") || groupname.equalsIgnoreCase(CustomerGroup.KEY_ASM) || groupname.equalsIgnoreCase(CustomerGroup.KEY_ADMIN)) {
									dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
									Log.d(TAG, "Rest json storeView " + StoreView);
									if (StoreView != null) {
										dto.setStoreView(StoreView);
									}
									Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
									dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
									Log.d(TAG, "Rest json Preson set " + dto.getPerson());

									dto.setLoginPin(statusPin);
									Wellenix.getInstance().getPrefs().setUserLoginPin(statusPin);

									Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
									dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
									Log.d(TAG, "Rest json Preson set " + dto.getPerson());
									Log.d(TAG, "Rest json pref getUserLoginPin " + Wellenix.getInstance().getPrefs().getUserLoginPin());
									Log.d(TAG, "Rest json logindate Wellenix.getInstance().getPrefs().getDate(startdate) " + Wellenix.getInstance().getPrefs().getDate());
								}
								Wellenix.getInstance().getPrefs().setGroupName(groupname);
								Log.d(TAG, "Rest json Wellenix.getInstance().getPrefs().getGroupName(groupname) " + Wellenix.getInstance().getPrefs().getGroupName());
								Wellenix.getInstance().getPrefs().setGroupID(groupid);
								Log.d(TAG, "Rest json Wellenix.getInstance().getPrefs().getGroupID(groupid) " + Wellenix.getInstance().getPrefs().getGroupID());

								// Pending sales orders are deleted on each login, and the device
								// is registered again through ServerUtilities when a registration
								// ID exists.
								Wellenix.getInstance().deleteSalesOrder();
								if (Wellenix.getInstance().getRegId() != null) {
									ServerUtilities.register(this, Wellenix.getInstance().getRegId());
								}
								// Built only for the log line after the loop.
								str = str + "USER CHECK UPDATES" + j + " : \n custid= " + custid + " \n groupid= " + groupid;
							}
							Log.d(TAG, "Rest json Wellenix.getInstance().getPrefs().setCustomerID(custid);  " + Wellenix.getInstance().getPrefs().getCustomerID());
							Log.d(TAG, "Rest json data is printed as  " + str);


						}

						// Customer tables are cleared after every success except "202"; product
						// and order tables only when DELETE_PRODUCTS_AFTER_LOGIN is set.
						getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
						getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI, null, null);

						if (Constant.DELETE_PRODUCTS_AFTER_LOGIN) {
							getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);

							getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);

							getContentResolver().delete(Constant.RELATED_PRODUCTS_CONTENT_URI, null, null);

							getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
							getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
							getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
							getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);

							getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
							getContentResolver().delete(Constant.ORDER_SELECTED_URI, null, null);

						}

						Log.d(TAG, "Rest maxop productItem  " + pi);


						if (pi == null) {
							Log.d(TAG, "Rest maxop productItem null ");
							Log.d(TAG, "Rest startHomeActivity (LoginActivity.this,sessionId, false); ");

							if (Constant.EANBLE_LOGIN_CHECK_ALWAYS) {
								Wellenix.checkLogin = false;
							}
							// The flag chosen in onCreate is published globally before the next
							// screen is picked.
							Wellenix.isWidget = this.isWidgetLogin;
							if (Wellenix.isWidget) {
								Log.d(TAG, "Rest maxop productItem widget ");
								// A widget login starts check-in, refreshes the widget by calling
								// the provider directly, and returns CustomerCallActivity as the
								// result before finishing, instead of opening the home screen.
								Wellenix.getInstance().startServiceCheckin(this, true);
								Wellenix.getInstance().getPrefs().setiScheckInOut(true);
								new SimpleWidgetProvider().onReceive(this, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
								Intent intent = new Intent(this, CustomerCallActivity.class);
								intent.putExtra("generatepin", true);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Log.d(TAG, "Rest maxop productItem else no widget ");
								// With store views the catalog, categories included, is cleared,
								// then the home screen opens and this activity closes.
								if (Constant.ENABLE_STOREVIEW) {
									getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);

									getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);

									getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
									getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
									getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
									getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
									getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);
									Wellenix.getInstance().startHomeActivity(LoginActivity.this, sessionId, false);
									finish();
								}

								else {
									Log.d(TAG, "Rest maxop else finish ");

									// A PRO_EXPIRY of 0 clears the catalog and finishes; any other
									// value keeps the catalog, sets the logged-in message flag and
									// opens home without finishing this activity.
									if (Constant.PRO_EXPIRY == 0) {
										getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);

										getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);

										getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
										getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
										getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
										getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
										getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);
										Wellenix.getInstance().startHomeActivity(LoginActivity.this, sessionId, false);
										finish();
									} else {
										Log.d(TAG, "Rest maxop else startActivity ");
										Wellenix.getInstance().getPrefs().setLoggedinmsg(true);
										Wellenix.getInstance().startHomeActivity(LoginActivity.this, sessionId, false);
									}
								}
							}
						} else {
							Log.d(TAG, "Rest maxop else startActivity productItem!=null ");
							// The same PRO_EXPIRY split applies when a product was passed, except
							// that the logged-in message flag is not set.
							if (Constant.PRO_EXPIRY == 0) {
								getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);

								getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);

								getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
								getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
								getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
								getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
								getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);
								Wellenix.getInstance().startHomeActivity(LoginActivity.this, sessionId, false);
								finish();
							} else {
								Wellenix.getInstance().startHomeActivity(LoginActivity.this, sessionId, false);
							}
						}
					} catch (JSONException e) {
						// JSON errors are only logged: no dialog is shown and no screen is opened.
						Log.e(TAG, "Rest maxop json exception  " + e.getMessage());
					}
				}
			}

		} catch (IOException e) {
			// I/O failures, including error statuses from the server, show unknown_error.
			e.printStackTrace();
			hideProgress();
			showMyDialog(R.string.unknown_error);
		} finally {
			// Once a connection was opened it is closed and the loader hidden on every exit,
			// including the early returns above.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
	}


	/**
	 * Shows a message dialog for the given string resource; it can be called from any thread
	 * because building and showing happen in runOnUiThread, and exceptions are only printed.
	 */
	public void showMyDialog(final int titiel) {
		try {

			runOnUiThread(new Runnable() {
				public void run() {
					// Set while the dialog is up and cleared by the OK button or by
					// CLEAR_DIALOG_FLAG on cancel.
					isDialogDisplayed = true;

					final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, android.R.style.Theme_Dialog));
					final LinearLayout linearLayout = new LinearLayout(LoginActivity.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setMinimumHeight(30);
					linearLayout.setMinimumWidth(100);

					final TextView message = new TextView(LoginActivity.this);
					message.setText(titiel);
					message.setTextSize(20);
					message.setTextColor(getResources().getColor(R.color.actionbar_text));

					message.setPadding(5, 5, 5, 5);
					linearLayout.addView(message);
					builder.setView(linearLayout);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isDialogDisplayed = false;
							// Under login expiry OK restarts this activity; the second setFlags
							// replaces the first, so the intent carries only NEW_TASK and
							// CLEAR_TOP, and the new instance reads the stored record again,
							// showing the form when the shop name was cleared.
							if (Constant.ENABLE_LOGIN_EXPIRY) {

								Log.d(TAG, "setting live else dto.getShopName() 2  " + dto.getShopName());
								Intent in = new Intent(LoginActivity.this, LoginActivity.class);
								in.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

								LoginActivity.this.startActivity(in);

								finish();
							}

							else if (Constant.ENABLE_LOGIN_FOR_ORDER){

								// For order logins started with a product, OK returns to the
								// caller; otherwise the dialog just closes over the form.
								if (pi != null) {

									finish();
								}
							}
							}

					});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					AlertDialog dialog = builder.show();
					dialog.show();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After the default back handling the home-screen widgets are refreshed, first by calling the
	 * provider's onUpdate with all widget IDs, then by broadcasting an update with the same IDs,
	 * and the activity closes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, SimpleWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
		int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName( getApplication(),  SimpleWidgetProvider.class));
		Log.d(TAG, "Rest RetrieveFeedTask ids array length "+appWidgetIds.length);
		
		new SimpleWidgetProvider().onUpdate(this,  AppWidgetManager.getInstance(this), appWidgetIds );
		
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
		sendBroadcast(intent);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing added leaves the options menu empty.
		return true;
	}

	/**
	 * Titled message dialog with an OK button that keeps the shared isDialogDisplayed flag in step
	 * with whether it is shown.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {

		/**
		 * The title resource goes into the fragment arguments, so onCreateDialog can read it again
		 * when the fragment is recreated.
		 */
		public static MyAlertDialogFragment newInstance(int title) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");

			isDialogDisplayed = true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									isDialogDisplayed = false;
								}
							}
					)

					.create();
		}

		/**
		 * Dismissing by back or by touching outside clears the flag, as the OK button does.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			isDialogDisplayed = false;
		}
	}


}
