package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.CustomerArrayAdapter;
import in.wellenix.sellqwik.util.Log;

/**
 * The salesman picks a dealer from the customer list (Wellenix.getCustomerData: the local
 * customer table, downloaded with customerCustomerList when empty or stale). The chosen dealer's
 * name and last name (the city, in this app's customers) become the selected customer that
 * SalesOrderListActivity filters the orders by in its "isOrderHistory" mode, which it is opened in.
 */
public class DealerSelectionActivity extends BaseActivity {

    private static final String TAG = "DealerSelectionActivity";

    CustomerArrayAdapter adapter;
    boolean isOrderHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_selection);
        isOrderHistory = getIntent().getBooleanExtra("isOrderHistory", false);

        ListView listView = (ListView) findViewById(R.id.dealer_list);
        adapter = new CustomerArrayAdapter(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Customer dealer = adapter.getCustomerAt(position);
                Log.d(TAG, "selected dealer " + dealer.customerId);
                Wellenix.getInstance().getPrefs().setSelectedCustomerID(dealer.customerId);
                Wellenix.getInstance().getPrefs().setSelectedCustomerName(dealer.firstname);
                Wellenix.getInstance().getPrefs().setSelectedCustomerCity(dealer.lastname);
                Intent intent = new Intent(DealerSelectionActivity.this, SalesOrderListActivity.class);
                intent.putExtra("isOrderHistory", isOrderHistory);
                startActivity(intent);
            }
        });

        Wellenix.getInstance().getCustomerData(this, false, null, adapter, null);
    }
}
