/*
 * Shows an upgrade prompt whose text and buttons depend on the launching intent's extras
 * "_upgrade", "Forceupgrade" and "url". onCreate picks the message, and onClick reads the same
 * extras again from getIntent() rather than keeping them in fields. Yes opens the "url" extra in a
 * viewer. No either moves on to the home screen chosen by Constant.HOME_SCREEN, or, when the
 * upgrade is forced, returns result code 102 to the caller.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

public class PopupActivity extends Activity implements OnClickListener {

    private static final String TAG = "Check UPDATE ACTIVITY";
    TextView txtview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);
        String json_string = getIntent().getStringExtra("message");

        // Missing extras default to 0, so an intent that carries neither flag leaves the message
        // view's text untouched.
        int int_forceupgrade = getIntent().getIntExtra("Forceupgrade", 0);
        int int_upgrade = getIntent().getIntExtra("_upgrade", 0);
        double new_version = getIntent().getDoubleExtra("new_version", 0);
        Log.d(TAG, "json Popup activity json_strin : " + json_string);
        Log.d(TAG, "json Popup activity forceupgrade : " + int_forceupgrade);
        Log.d(TAG, "json Popup activity New Version : " + new_version);

        txtview = (TextView) findViewById(R.id.txt_message);
        Log.d(TAG, "json Popup activity printed the text..... ");
        Button yesbtn = (Button) findViewById(R.id.yes_button);
        yesbtn.setOnClickListener(this);

        Button nobtn = (Button) findViewById(R.id.no_button);
        nobtn.setOnClickListener(this);


        // Only _upgrade == 1 changes the text, and then any non-zero Forceupgrade picks the forced
        // message; for example _upgrade=1 with Forceupgrade=2 shows force_upgrade_message.
        if (int_upgrade == 1) {
            if (int_forceupgrade == 0) {
                txtview.setText(R.string.optional_upgrade_message);
            } else {
                txtview.setText(R.string.force_upgrade_message);
            }
        }


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int int_forceupgrade = getIntent().getIntExtra("Forceupgrade", 0);

        double new_version = getIntent().getDoubleExtra("new_version", 0);
        int int_upgrade = getIntent().getIntExtra("_upgrade", 0);
        Log.d(TAG, "json Popup activity onClick event sarted............... ");
        int id = v.getId();
        switch (id) {
            case R.id.yes_button:
                // A missing or unparsable url, or no app able to handle ACTION_VIEW, ends in the
                // catch below, which only logs, so the popup stays open.
                try {
                    Log.d(TAG, "json upgrade is 1 goto force_upgrade");
                    Toast.makeText(getApplicationContext(), "Yes is clicked+", Toast.LENGTH_SHORT).show();
                    String url = getIntent().getStringExtra("url");
                    Uri uri = Uri.parse(url);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(in);
                    Log.d(TAG, "json Popup activity clicked on yes btn............... ");
                    // A forced upgrade keeps the popup alive, so coming back from the viewer
                    // brings the user back to it.
                    if (int_forceupgrade == 0) {
                        finish();
                    }

                } catch (Exception ex) {
                    Log.d(TAG, "Check UPDATE ACTIVITY" + "Rest OK button clicked,but Exception" + ex.getMessage());

                }
                break;
            case R.id.no_button:
                // When _upgrade is anything other than 1, this block is skipped and the No button
                // only closes the popup below.
                if (int_upgrade == 1) {
                    try {
                        Log.d(TAG, "Rest json upgrade is 1 goto force_upgrade");
                        if (int_forceupgrade == 0) {
                            Toast.makeText(getApplicationContext(), "No is clicked+", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "Rest json Popup activity clicked on no btn. int_upgrade == 1......int_forceupgrade == 0........ ");
                            // HOME_SCREEN values 0 to 3 each pick one home activity, and any other
                            // value falls through to HomeActivityCircle.
                            if (Constant.HOME_SCREEN == 0) {
                                intent = new Intent(getApplicationContext(), HomeActivityList.class);
                            } else if (Constant.HOME_SCREEN == 1) {
                                intent = new Intent(getApplicationContext(), HomeActivity.class);
                            } else if (Constant.HOME_SCREEN == 2) {
                                intent = new Intent(getApplicationContext(), HomeActivityCustomOptions.class);
                            } else if (Constant.HOME_SCREEN == 3) {
                                intent = new Intent(getApplicationContext(), CustomGridListActivity.class);
                            } else {
                                intent = new Intent(getApplicationContext(), HomeActivityCircle.class);
                            }
                            // NEW_TASK together with CLEAR_TASK starts the home screen in a fresh
                            // task and clears the activities beneath this popup; the launch is
                            // marked with fromupgrade=true.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromupgrade", true);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "No is clicked+", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "Rest json Popup activity clicked on no btn. int_upgrade == 1......int_forceupgrade == 1........ ");
                            // Result code 102 reaches the caller only if it started this popup for
                            // a result, and it signals that a forced upgrade was declined.
                            setResult(102);
                            finish();
                        }

                    } catch (Exception ex) {
                        Log.d(TAG, "Check UPDATE ACTIVITY" + "OK button clicked,but Exception" + ex.getMessage());

                    }
                }

                Log.d(TAG, "json Popup activity clicked on no btn............... ");
                // Every No path reaches this line, including both branches above and their catch,
                // so No always closes the popup.
                finish();
                break;

        }

    }


}
