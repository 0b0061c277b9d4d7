/*
 * Shows a dialog-sized screen where the user picks a new status for one report from a radio group
 * and sends it to the server. The launching intent supplies the script name (reportUrl), the
 * report's server id and its current status. Pressing submit reads the checked radio label and
 * starts SendStatusUpdate, which shows a progress dialog and builds a URL from
 * Constant.GENERALFORMURL, the script name, the id and the new status. The task sends the name and
 * the device IMEI as a form body and reads the reply as text. Unless the reply is one of a few
 * numeric codes, a success dialog offers a way back to GeneralReportActivity, and the activity and
 * task share the progressDialog field for showing and hiding progress.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Beat Plan Status Update Dialog
 */
public class BeatPopupStatusActivity extends Activity {
  private static final String TAG = "BeatPopupStatusActivity";
  public static boolean isDialogDisplayed = false;

  // Dialog String
  String status = null;
  /**
   * Label of the checked radio button; submit sets it before starting the task, which reads it
   * when building the URL.
   */
  private String changedStatus;
  // Increment Id
  private String IncrementId;
  /**
   * Script name handed to the task; a missing or empty value leaves the request URL null.
   */
  String reportUrl;
  /**
   * Sent to the server as the serverid query parameter.
   */
  String reportId;
  Boolean isUpdate;

  // Button Variables
  private RadioGroup radioStatusButton;
  private Button submit;

  private RadioButton statusChangedButton;

  /**
   * Created in onPreExecute and cleared by hideProgress or onCancelled; nulling it after dismiss
   * makes a second hide call do nothing.
   */
  ProgressDialog progressDialog;
  String sessionId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.beat_status_layout);
    reportUrl = getIntent().getStringExtra("reportUrl");
    Log.d(TAG, "URRest onCreate NotifyNo " + reportUrl);
    isUpdate = getIntent().getBooleanExtra("isUpdate", false);
    Log.d(TAG, "Rest onCreate isUpdate " + isUpdate);
    reportId = getIntent().getStringExtra("reportId");
    Log.d(TAG, "Rest onCreate reportId " + reportId);
    // Stretches the window to full width while sizing its height to the content, which gives the
    // screen its dialog look.
    getWindow().setLayout(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    ((LinearLayout) findViewById(R.id.list_popup))
        .setBackgroundColor(getResources().getColor(android.R.color.white));
    status = getIntent().getStringExtra("status");
    Log.d(TAG, "PopupStatusActivity status " + status);
    IncrementId = getIntent().getStringExtra("incrementId");
    Log.d(TAG, "PopupStatusActivity IncrementId " + IncrementId);
    radioStatusButton = (RadioGroup) findViewById(R.id.radioGroup);
    submit = (Button) findViewById(R.id.submit);

    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d(TAG, "Submit on click inside  ");

        // get selected radio button from radioGroup
        int selectedId = radioStatusButton.getCheckedRadioButtonId();
        Log.d(TAG,
            "Submit on click inside selectedId " + selectedId);
        statusChangedButton = (RadioButton) findViewById(selectedId);
        if (statusChangedButton != null) {
          changedStatus = statusChangedButton.getText().toString();
          Log.d(TAG, "Submit on click inside changedStatus "
              + changedStatus);
          // A new task is made on every tap, since one AsyncTask instance can be executed only
          // once.
          new SendStatusUpdate(reportUrl).execute();

        }
      }
    });
  }

  /**
   * The script name reaches the task through the constructor, not through execute's arguments.
   */
  class SendStatusUpdate extends AsyncTask<String, Void, String> {
    private String response;
    private String urlTitle;

    public SendStatusUpdate(String urltitle) {
      urlTitle = urltitle;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Built in this UI-thread callback before the background work starts.
      progressDialog = new ProgressDialog(BeatPopupStatusActivity.this);
      progressDialog.setMessage("Loading...");
      progressDialog.show();
      Log.d(TAG, "Rest RetrieveJsonReportUrl PROGRESS ");
    }

    @Override
    protected String doInBackground(String... uri) {
      try {
        Log.d(TAG,
            "Rest RetrieveJsonReportUrl doInBackground inside ");
        TelephonyManager telephonyManager = (TelephonyManager) BeatPopupStatusActivity.this
            .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; if it throws, the catch below hides the
        // progress and returns null.
        String imei = telephonyManager.getDeviceId();
        String url = null;
        // Given urlTitle "x", reportId "7" and changedStatus "Done", the URL is GENERALFORMURL
        // followed by "x.php?serverid=7&status=Done".
        if (urlTitle != null && urlTitle.length() > 0) {
          url = Constant.GENERALFORMURL + urlTitle
              + ".php?serverid=" + reportId + "&status="
              + changedStatus;
          Log.d(TAG,
              "Rest  RetrieveJsonReportUrl doInBackground serverUrl "
                  + url);
        }
        // HashMap gives no iteration order, so the body may read name=...&imei=... or the same
        // pairs in reverse order.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", urlTitle);
        params.put("imei", imei);
        post(url, params, urlTitle, urlTitle);
      } catch (Exception e) {
        Log.d(TAG, "Rest RetrieveJsonReportUrl exception " + e);
        hideProgress();
        return null;
      }
      return response;
    }

    protected void onPostExecute(JSONObject jsonObject) {
      Log.d(TAG,
          "Rest RetrieveJsonReportUrl onPostExecute : " + jsonObject);
    }

    /**
     * Opens the connection, writes the params as the body and reads the whole reply into a string.
     * It reacts to that reply itself, showing the dialog or not, and returns the string, or null
     * if nothing was read.
     */
    private String post(String endpoint, Map<String, String> params,
        String response, String urlTitle) {
      Log.d(TAG, "Rest inside post");
      URL url;
      try {
        url = new URL(endpoint);
        Log.d(TAG, "Rest inside post url" + url);
      } catch (MalformedURLException e) {
        throw new IllegalArgumentException("invalid url: " + endpoint);
      }
      StringBuilder bodyBuilder = new StringBuilder();
      Iterator<Map.Entry<String, String>> iterator = params.entrySet()
          .iterator();
      // constructs the request body using the parameters
      while (iterator.hasNext()) {
        Map.Entry<String, String> param = iterator.next();
        bodyBuilder.append(param.getKey()).append('=')
            .append(param.getValue());
        if ((param.getKey().equals("name"))) {
          String name = param.getValue();
        }
        // The separator goes only between pairs, so two params give a=1&b=2 with no trailing
        // ampersand.
        if (iterator.hasNext()) {
          bodyBuilder.append('&');
        }
      }
      String body = bodyBuilder.toString();
      Log.e(TAG, "Rest Posting '" + body + "' to " + url);
      byte[] bytes = body.getBytes();
      HttpURLConnection conn = null;
      String message = null;
      try {
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // Fixing the length to the body's byte count lets the body stream without buffering;
        // writing a different number of bytes makes the request fail.
        conn.setFixedLengthStreamingMode(bytes.length);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type",
            "application/x-www-form-urlencoded;charset=UTF-8");
        // write the request body
        OutputStream out = conn.getOutputStream();
        out.write(bytes);
        out.close();
        // getResponseCode completes the exchange if it has not happened yet; a failure here lands
        // in the IOException catch.
        Log.e(TAG, "Rest status : " + conn.getResponseCode());

        InputStream inputStream = conn.getInputStream();

        if (inputStream != null) {
          ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();

          int character;
          // Reads one byte at a time until end of stream; new String below decodes the bytes with
          // the platform default charset.
          while ((character = inputStream.read()) != -1) {
            responseBytes.write(character);
          }

          byte[] msgBytes = responseBytes.toByteArray();
          Log.e(TAG, "Rest msgBytes : " + msgBytes);
          Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : "
              + responseBytes.toByteArray());
          message = new String(msgBytes);
          Log.e(TAG, "Rest message : " + message);
          hideProgress();

          // A reply of exactly 203, 403, 404 or 204 is ignored, and the inner test also ignores
          // 202. Any other text, such as "200" or an empty reply, shows the success dialog.
          if (message.equals("203") || message.equals("403")
              || message.equals("404") || message.equals("204")) {

          } else {
            Log.d(TAG, "setting login response  " + message);
            if (!message.equals("202")) {
              showMyDialog(R.string.status_success);
            }
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        hideProgress();

      } finally {
        if (conn != null) {
          conn.disconnect();
          hideProgress();
        }
      }
      return message;
    }

    /* Show Alert Dialog Method */
    private void showMyDialog(int msgid) {
      try {
        // post runs on the background thread, so the dialog is built and shown on the UI thread.
        runOnUiThread(new Runnable() {

          public void run() {

            final AlertDialog.Builder messageBox = new AlertDialog.Builder(
                new ContextThemeWrapper(
                    BeatPopupStatusActivity.this,
                    AlertDialog.THEME_HOLO_LIGHT));

            LinearLayout layout = new LinearLayout(
                BeatPopupStatusActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setMinimumHeight(30);
            layout.setMinimumWidth(100);
            TextView myMsg = new TextView(
                BeatPopupStatusActivity.this);
            myMsg.setText(getResources().getString(msgid));
            myMsg.setTextSize(20);
            myMsg.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            myMsg.setTextColor(getResources().getColor(
                R.color.success_actionbar_text));
            myMsg.setPadding(5, 5, 5, 5);
            layout.addView(myMsg);
            messageBox.setView(layout);
            messageBox.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                  // OK opens GeneralReportActivity with reportUrl set to "getbeatplan"; this popup
                  // is not finished here.
                  public void onClick(DialogInterface dialog,
                      int which) {
                    // Back to the beat plan report
                    Intent i = new Intent(
                        BeatPopupStatusActivity.this,
                        GeneralReportActivity.class);
                    i.putExtra("reportUrl", "getbeatplan");
                    startActivity(i);
                  }

                });
            AlertDialog alert = messageBox.show();
            alert.show();
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Any exception from dismiss is only logged, so a failure here never aborts the task.
     */
    public void hideProgress() {
      try {
        if (progressDialog != null) {
          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
          }
        }
      } catch (Exception e) {
        Log.d(TAG, "Crash Handling " + e);
      }
      Log.d(TAG, "Rest hideProgress : ");
    }

    @Override
    protected void onCancelled() {
      // Same cleanup as hideProgress, for when the task is cancelled.
      super.onCancelled();
      try {
        if (progressDialog != null) {
          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
          }
        }
      } catch (Exception e) {
        Log.d(TAG, "Crash Handling " + e);
      }
    }
  }



}
