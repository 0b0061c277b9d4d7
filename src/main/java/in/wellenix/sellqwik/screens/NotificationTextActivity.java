/*
 * Shows one message and closes on OK. When the message was opened from a push, the stored
 * notifications whose message column equals this text are marked read, and the counters are
 * refreshed.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

/**
 * One notification message, the "message" extra. Opened from a push ("isNotification"), the stored
 * copy of the message is marked read.
 */
public class NotificationTextActivity extends Activity {

    private static final String TAG = "NotificationTextActivity";
    String message;
    boolean isNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_text_activity);

        message = getIntent().getStringExtra("message");
        isNotification = getIntent().getBooleanExtra("isNotification", false);
        Log.d(TAG, "onCreate message " + message + " isNotification " + isNotification);

        ((TextView) findViewById(R.id.notification_text)).setText(message);

        // Without isNotification, nothing in the table changes. The null check avoids an update
        // with a null selection argument. Every stored row with exactly this text is marked, so
        // duplicate messages are all marked read together.
        if (isNotification && message != null) {
            ContentValues values = new ContentValues();
            values.put(NotificationItem.KEY_ISREAD_NOTIFY, 1);
            getContentResolver().update(Constant.NOTIFICATION_CONTENT_URI, values,
                    NotificationItem.KEY_TYPE_MSG + "=?", new String[]{message});
            // This runs after the update so the badge counts reflect it.
            Wellenix.getInstance().updateCounts();
        }

        ((Button) findViewById(R.id.notification_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
