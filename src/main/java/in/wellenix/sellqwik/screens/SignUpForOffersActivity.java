/*
 * Shows a sign-up screen whose three image buttons lead to sign-up, sign-in or the home screen,
 * and fetches a discount percentage from a server to show in a text view. onCreate starts the
 * fetch only when a connection is available; otherwise it shows a message dialog. An AsyncTask
 * shows a progress dialog, reads the whole response body on a background thread and writes it into
 * the text in onPostExecute. The progress dialog field is shared between the task and
 * hideProgress, and the dialog helper posts to the UI thread so it can be called from the worker.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SignUpForOffersActivity extends BaseActivity {

	static String TAG = "in.wellenix.sellqwik.screens.SignUpForOffersActivity";
	TextView discountText;
	/**
	 * Created in onPreExecute and reset to null by hideProgress, so null means no progress dialog
	 * is showing.
	 */
	ProgressDialog progressDialogServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_for_offers);
		discountText = (TextView) findViewById(R.id.txtOr);
		// The request starts before the listeners are attached, so the result may arrive at any
		// time after this point.
		getAvailableDiscount();

		getSupportActionBar().hide();
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locking the drawer closed stops it from being swiped open on this screen.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.parentLayout);
		
		ImageView signUp = (ImageView) layout.findViewById(R.id.signup);
		
		ImageView signIn = (ImageView) layout.findViewById(R.id.sigin);
		ImageView skip = (ImageView) layout.findViewById(R.id.skipBtn);

		signUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(SignUpForOffersActivity.this,
						DataInputActivity.class);
				i.putExtra("generatepin", true);
				i.putExtra("session", Wellenix.getInstance().getSessionId());
				// CLEAR_TOP removes any activities above an existing instance of the target in the
				// task rather than stacking another one.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(i);
				
			}

		});

		signIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(SignUpForOffersActivity.this,
						LoginActivity.class);
				
				i.putExtra("generatepin", true);
				i.putExtra("session", Wellenix.getInstance().getSessionId());
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}

		});
		
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Wellenix.getInstance().startHomeActivity(SignUpForOffersActivity.this,
						Wellenix.getInstance().getSessionId(), false);
			}

		});

	}

	
	/**
	 * With no connection, no request is made and the discount text keeps its layout default.
	 */
	private void getAvailableDiscount() {
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Rest getAvailableDiscount  ");
			new RetrieveAvailableDiscount().execute();
		} else {
			showMyDialog(R.string.no_internet);
		}
	}

	/**
	 * This is called from the worker, from finally and from onPostExecute, so it checks before
	 * dismissing and nulls the field; later calls do nothing.
	 */
	public void hideProgress() {
		if (progressDialogServer != null && progressDialogServer.isShowing()) {
			progressDialogServer.dismiss();
			progressDialogServer = null;
		}
	}
	
	/**
	 * The String params are not read; the result is the response body, or null on any failure.
	 */
	class RetrieveAvailableDiscount extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogServer = new ProgressDialog(SignUpForOffersActivity.this);
			progressDialogServer.setMessage("Loading...");
			progressDialogServer.show();

			Log.d(TAG, "Rest RetrieveAvailableDiscount PROGRESS ");
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				Log.d(TAG, "Rest RetrieveAvailableDiscount inside ");
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				String serverUrl = Constant.AVAILABLE_DISCOUNT_URL;
				Log.d(TAG, "Rest RetrieveAvailableDiscount serverUrl "
						+ serverUrl);
				// Any exception here, including the IllegalArgumentException for a bad URL, is
				// logged and turned into a null result.
				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest RetrieveAvailableDiscount exception " + e);

			}
			return null;
		}

		/**
		 * Returns the full response body as a string, or null when no body was read or an
		 * IOException occurred.
		 */
		private String postServerTime(String aUrl) {

			Log.d(TAG, "Rest RetrieveAvailableDiscount post");

			URL url;
			try {
				url = new URL(aUrl);

				Log.d(TAG, "Rest RetrieveAvailableDiscount post url" + url);

			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: " + aUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();
			// The builder is empty, so the body is zero bytes; this length must match the
			// fixed-length streaming mode set below.
			String postParamString = bodyBuilder.toString();

			Log.e(TAG, "Rest RetrieveAvailableDiscount Posting '"
					+ postParamString + "' to " + url);

			byte[] bytes = postParamString.getBytes();

			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// In fixed-length mode exactly bytes.length bytes (here 0) must be written before
				// the response is read.
				conn.setFixedLengthStreamingMode(bytes.length);

				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				// send the (empty) request body
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				String message = null;
				// handle the response
				int status = conn.getResponseCode();
				// The status is only logged; for error codes getInputStream throws an IOException,
				// which leads to the unknown-error dialog.
				Log.e(TAG, "Rest RetrieveAvailableDiscount status : "
						+ status);

				InputStream is = conn.getInputStream();
				if (is != null) {
					ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
					int i;
					// Reads one byte at a time until end of stream (-1), buffering everything in
					// memory.
					while ((i = is.read()) != -1) {
						msgBytes.write(i);
					}
					byte[] responseBytes = msgBytes.toByteArray();
					Log.e(TAG,
							"Rest RetrieveAvailableDiscount msgBytes : "
									+ responseBytes);
					Log.e(TAG,
							"Rest RetrieveAvailableDiscount msgBytes responseBytes.toByteArray() : "
									+ msgBytes.toByteArray());
					
				 // Decoded with the platform default charset, not the UTF-8 named in the request
				 // header.
				 message = new String(responseBytes);
					Log.e(TAG,
							"Rest RetrieveAvailableDiscount message : "
									+ message);
					hideProgress();

				}

				if (message != null) {
					return message;
				}

			} catch (IOException e) {
				e.printStackTrace();
				hideProgress();
				showMyDialog(R.string.unknown_error);
			} finally {
				// Runs on every path, so the connection is released and the progress dialog
				// cleared even after an exception.
				if (conn != null) {
					conn.disconnect();
					hideProgress();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String discount) {
			hideProgress();
			Log.d(TAG,
					"Rest RetrieveAvailableDiscount onPostExecute : "
							+ discount);
			// Null or empty leaves the layout text. For example, a body of "10" gives "Logged in
			// user will get 10% discount on every order".
			if (discount != null && discount.length() > 0) {
				discountText.setText("Logged in user will get " + discount + "% discount on every order");
			}
			
		}

		
	}
	
	
	/**
	 * Posted to the UI thread so it can be called from any thread; isDialogDisplayed stays true
	 * until OK is pressed or the dialog is cancelled.
	 */
	private void showMyDialog(final int message) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					// The flag is set on the UI thread before the dialog is built, so it is
					// already true while the dialog is showing.
					isDialogDisplayed = true;
					 AlertDialog.Builder builder = new AlertDialog.Builder(
								new ContextThemeWrapper(SignUpForOffersActivity.this, android.R.style.Theme_Dialog));
						LinearLayout layout = new LinearLayout(SignUpForOffersActivity.this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setMinimumHeight(30);
						layout.setMinimumWidth(100);
						TextView msg = new TextView(SignUpForOffersActivity.this);
						msg.setText(getResources().getString(message));
						msg.setTextSize(20);
						msg.setTextColor(getResources().getColor(
								R.color.actionbar_text));
						msg.setPadding(5, 5, 5, 5);
						layout.addView(msg);

						builder.setView(layout);

						builder.setPositiveButton(
								R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// okClicked runs before the flag is cleared.
										okClicked();
										isDialogDisplayed = false;
									}
								});
						builder.setOnCancelListener(CLEAR_DIALOG_FLAG);

						builder.show().show();
				}
			});
		} catch (Exception ex) {
			// Only failures while posting the runnable are caught here; errors inside run() happen
			// later on the UI thread.
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

}
