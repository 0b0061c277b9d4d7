/*
 * Filters a snapshot of the initial items by prefix for an autocomplete field and shows the
 * matches in place of the adapter's contents. Both constructors hand the list to ArrayAdapter and
 * copy it into tempItems, which every filter pass reads. suggestions is reused as scratch space
 * for one pass, and publishResults clears and refills the adapter from the copied result.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class AutoArrayAdapter extends ArrayAdapter {
    /**
     * items is the list given to the superclass, which clear() and add() change; tempItems keeps
     * the full starting set; suggestions is emptied at the start of each pass.
     */
    List items, tempItems, suggestions;
    String TAG = AutoArrayAdapter.class.getName();

    public AutoArrayAdapter(Context context,
                            int resource, int textViewResourceId, List items) {
        super(context, resource, textViewResourceId, items);
        this.items = items;
        tempItems = new ArrayList(items);
        suggestions = new ArrayList();
    }

    public AutoArrayAdapter(Context sketchList,
                            int autoComplete,  List arrayList) {
        super(sketchList, autoComplete, arrayList);
        this.items = arrayList;
        tempItems = new ArrayList<String>(items);
        suggestions = new ArrayList<String>();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The chosen item's toString is what gets written into the text field.
            return resultValue.toString();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                suggestions.clear();
                // prefix match, ignoring case and spaces
                for (int i=0;i<tempItems.size();i++) {
                    // Example: constraint "Ab C" becomes "abc" and item "A Bcd" becomes "abcd",
                    // which starts with it, so the unchanged "A Bcd" is added.
                    String data = tempItems.get(i).toString();
                    String str = data.toLowerCase();
                    if(null != str) {
                        str = str.replace(" ", "");
                    }
                    String tmp = constraint.toString().toLowerCase();
                    if(null != tmp) {
                        tmp = tmp.replace(" ", "");
                    }

                    if (str.startsWith(tmp)) {
                        suggestions.add(data);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // The results hold a copy of the suggestions list, so the next filtering pass
                // does not clear the list the UI thread reads from.
                filterResults.values = new ArrayList<String>(suggestions);
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives a count of zero, so publishResults leaves the current
                // list as it is.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // With no matches, the previous contents stay in the adapter instead of being cleared.
            if (results != null && results.count > 0) {
                clear();
                for (String item : filterList) {
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
