/*
 * Shows the notification list it is handed. On opening, it marks every stored notification read
 * and refreshes the counters, so the unread count drops as soon as the screen appears. The adapter
 * draws each item's text and time. A tap passes that item's text to
 * GCMIntentService.generateNotification, which decides what to open.
 */
package in.wellenix.sellqwik.screens;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.GCMIntentService;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

/**
 * The stored push notifications, newest first as Wellenix.openNotifications reads them into the
 * "products" extra (NotificationItems; "cat" and "name" carry nothing used here). Opening the list
 * marks every stored notification read; a row opens what its notification opens
 * (GCMIntentService.generateNotification without notifying: a product, a chat, an order, a text).
 */
public class NotificationDetailActivity extends BaseActivity {

    private static final String TAG = "NotificationDetail";
    ArrayList<NotificationItem> items;
    ListView listView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail_activity);

        // A missing extra becomes an empty list, so the adapter and the size check never see null.
        items = (ArrayList<NotificationItem>) getIntent().getSerializableExtra("products");
        if (items == null) {
            items = new ArrayList<NotificationItem>();
        }
        Log.d(TAG, "onCreate notifications " + items.size());
        // The empty view is shown but never hidden again, since the list doesn't change while the
        // screen is open.
        if (items.size() == 0) {
            findViewById(R.id.notification_empty).setVisibility(View.VISIBLE);
        }

        // The update has no selection, so every row in the notification table is set read,
        // including rows not in items.
        ContentValues values = new ContentValues();
        values.put(NotificationItem.KEY_ISREAD_NOTIFY, 1);
        getContentResolver().update(Constant.NOTIFICATION_CONTENT_URI, values, null, null);
        // This runs after the update so the counts reflect the new read state.
        Wellenix.getInstance().updateCounts();

        listView = (ListView) findViewById(R.id.notification_list);
        listView.setAdapter(new NotificationAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps this same items list, so position indexes items directly.
                GCMIntentService.generateNotification(NotificationDetailActivity.this, items.get(position).notification_text, false);
            }
        });
    }

    class NotificationAdapter extends ArrayAdapter<NotificationItem> {

        NotificationAdapter() {
            // Passing items keeps the adapter's positions equal to the list's indices.
            super(NotificationDetailActivity.this, R.layout.notification_detail_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused. A new one is inflated only when the list has none to
            // hand over.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.notification_detail_item, parent, false);
            }
            NotificationItem item = getItem(position);
            ((TextView) view.findViewById(R.id.notification_item_text)).setText(item.notification_text);
            ((TextView) view.findViewById(R.id.notification_item_time)).setText(item.time);
            return view;
        }
    }
}
