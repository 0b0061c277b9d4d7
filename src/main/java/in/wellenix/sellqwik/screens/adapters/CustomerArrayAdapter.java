/*
 * Keeps a String list for display alongside a separate Customer list set through setItems.
 * getCustomerAt reads only the Customer list, so both lists must share positions for a shown
 * string to match its customer.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import in.wellenix.sellqwik.DTO.Customer;

import java.util.ArrayList;

public class CustomerArrayAdapter extends ArrayAdapter<String> {

    ArrayList<Customer> items;
    /**
     * Constructor with String Array
     * @param context
     * @param textViewResourceId
     * @param objects
     */
    public CustomerArrayAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }
 
    /**
     * Constructor without initial items
     * @param context
     * @param textViewResourceId
     */
    public CustomerArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }


public void setItems(ArrayList<Customer> items) {
    // The caller's list is kept by reference, not copied.
    this.items = items;
}

    public ArrayList<Customer> getItems() {
        return items;
    }

    /**
     * Throws if setItems was never called, since items is then null, or if i is outside the
     * Customer list.
     */
    public Customer getCustomerAt(int i){
        return items.get(i);
    }
}
