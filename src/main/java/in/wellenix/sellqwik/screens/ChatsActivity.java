/*
 * Shows one enquiry's chat as plain text lines in a list, backed by the messages list that every
 * task changes only in onPostExecute, on the UI thread. onCreate seeds the list with the pushed
 * message and, given an enquiry id and a connection, starts RetrieveChatsTask, which replaces the
 * whole list on success. SendChatTask posts a reply and, on a "200" answer, appends it locally
 * without reading the history again. The customerlist flag picks both the sender role and the name
 * a reply is signed with.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat of one enquiry, "enquiryId". Its messages are read from Constant.JSON_DETAILS_URL and a
 * reply is posted to Constant.ENQUIRY_URL, both with RequestManager.postREST. A push opens it with
 * the received "message" ("name says : text"), shown until the history is read. From the
 * doctor's enquiry list ("customerlist") it also gets the list's JSON in "jsonObject", from which
 * ProfileValidatedActivity shows the enquirer's profile.
 */
public class ChatsActivity extends BaseActivity {

    private static final String TAG = "ChatsActivity";
    String enquiryId, message, jsonObject;
    boolean customerlist;
    /**
     * The adapter's backing list; callers change it and then call notifyDataSetChanged.
     */
    ArrayList<String> messages;
    ArrayAdapter<String> adapter;
    ListView listView;
    EditText edtMessage;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats_activity);

        enquiryId = getIntent().getStringExtra("enquiryId");
        message = getIntent().getStringExtra("message");
        jsonObject = getIntent().getStringExtra("jsonObject");
        customerlist = getIntent().getBooleanExtra("customerlist", false);
        Log.d(TAG, "onCreate enquiryId " + enquiryId + " message " + message + " customerlist " + customerlist);

        TextView title = (TextView) findViewById(R.id.chats_title);
        if (enquiryId != null) {
            title.setText("Enquiry " + enquiryId);
        }

        messages = new ArrayList<String>();
        // The pushed line is the only row until the history arrives; RetrieveChatsTask clears it
        // on success, so it stays if the history cannot be read.
        if (message != null) {
            messages.add(message);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
        listView = (ListView) findViewById(R.id.chats_list);
        listView.setAdapter(adapter);

        edtMessage = (EditText) findViewById(R.id.chats_message);
        btnSend = (Button) findViewById(R.id.chats_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        Button btnProfile = (Button) findViewById(R.id.chats_profile);
        // The button is made visible and wired only when both the list JSON and the enquiry id
        // came in the intent.
        if (jsonObject != null && enquiryId != null) {
            btnProfile.setVisibility(View.VISIBLE);
            btnProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatsActivity.this, ProfileValidatedActivity.class);
                    intent.putExtra("profile", jsonObject);
                    intent.putExtra("enquiryId", enquiryId);
                    startActivity(intent);
                }
            });
        }

        // Without an id or a connection no history is requested, and the list shows only the
        // pushed message, if there is one.
        if (enquiryId != null && Wellenix.getInstance().isConnectingToInternet()) {
            new RetrieveChatsTask().execute();
        }
    }

    public void sendMessage() {
        String text = edtMessage.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces is refused like an empty one.
        if (text.length() == 0) {
            edtMessage.setError("Enter a message");
            return;
        }
        if (!Wellenix.getInstance().isConnectingToInternet()) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        new SendChatTask(text).execute();
    }

    /**
     * The enquiry-list user signs with the customer name if one is stored; otherwise the stored
     * name is used, and then the enquiry name, which may itself be null.
     */
    public String senderName() {
        // the doctor answers from the enquiry list under the name he logged in with
        if (customerlist && Wellenix.getInstance().getPrefs().getCustomerName() != null) {
            return Wellenix.getInstance().getPrefs().getCustomerName();
        }
        if (Wellenix.getInstance().getPrefs().getname() != null) {
            return Wellenix.getInstance().getPrefs().getname();
        }
        return Wellenix.getInstance().getPrefs().getEnquiryName();
    }

    /**
     * Reads the enquiry's messages: a JSON array of {"name", "message", "time"}.
     */
    class RetrieveChatsTask extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... args) {
            ArrayList<String> result = null;
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("enquiryid", enquiryId);
                String response = new RequestManager().postREST(Constant.JSON_DETAILS_URL, params);
                Log.d(TAG, "RetrieveChatsTask response " + response);
                // Any reply not starting with "[" leaves result null, so onPostExecute keeps the
                // current rows. For example, [{"name":"A","message":"Hi","time":"10:00"}] gives
                // the row "A says : Hi\n10:00".
                if (response != null && response.trim().startsWith("[")) {
                    JSONArray array = new JSONArray(response.trim());
                    result = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject chat = array.getJSONObject(i);
                        String line = chat.optString("name") + " says : " + chat.optString("message");
                        // optString gives "" for a missing key, so a chat without "time" has no
                        // second line.
                        if (chat.optString("time").length() > 0) {
                            line = line + "\n" + chat.optString("time");
                        }
                        result.add(line);
                    }
                }
            } catch (Exception e) {
                // result is created before the loop, so an element that fails partway through
                // returns the rows built so far rather than null.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            if (result != null) {
                messages.clear();
                messages.addAll(result);
                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size() - 1);
            }
        }
    }

    /**
     * Posts one reply; the server answers "200".
     */
    class SendChatTask extends AsyncTask<String, Void, String> {
        String text;

        SendChatTask(String text) {
            this.text = text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While the post runs, the button cannot start a second post; onPostExecute enables it
            // again whatever the answer.
            btnSend.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... args) {
            String response = null;
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("enquiryid", enquiryId);
                params.put("name", senderName());
                params.put("comment", text);
                // The role follows the same flag that chose the sender name.
                params.put("sender", customerlist ? "doctor" : "patient");
                params.put("token", Wellenix.getInstance().getPrefs().getRegistrationID());
                response = new RequestManager().postREST(Constant.ENQUIRY_URL, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            btnSend.setEnabled(true);
            Log.d(TAG, "SendChatTask result " + result);
            // Only an exact "200", after trimming, counts as sent. The text field is cleared only
            // then, so a failed message stays in the field and can be sent again.
            if (result != null && result.trim().equals("200")) {
                messages.add(senderName() + " says : " + text);
                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size() - 1);
                edtMessage.setText("");
            } else {
                Toast.makeText(ChatsActivity.this, "The message could not be sent", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
