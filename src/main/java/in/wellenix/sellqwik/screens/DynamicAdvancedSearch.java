/*
 * Shows a two-pane filter picker built from the category content provider and turns the ticked
 * filters into a search query. On start it looks for rows named "Filter". If there are none and
 * the REST API is enabled, RetrieveFilters downloads them, parses the response and then re-reads
 * the provider through populateData. populateData takes a filter root's category id and init lists
 * that root's children in the parent pane. DymanicArrayListAdapter fills the rows, keeps the
 * shared hashtable of ticked names in step with each checkbox, and loads a group's children into
 * the right-hand pane when a row is tapped, or once for the first row when isFirst is set.
 * onItemsSubmitted joins the ticked names and hands them to SearchResultsActivity.
 */
package in.wellenix.sellqwik.screens;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.CategoryListArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;

public class DynamicAdvancedSearch extends BaseActivity {
    private static final String TAG = "DynamicAdvancedSearch";
    DownloadManager downloadManager;
    /**
     * Set from the launching intent's "isFirst" extra, which is false when absent. getView reads
     * it and clears it after auto-loading the first group's children, so that load happens at most
     * once per activity instance.
     */
    Boolean isFirst;
    LinearLayout progressbar;
    /**
     * Cleared and handed to the JSON parser in RetrieveFilters; the screen itself is drawn from
     * the content provider, not from this list.
     */
    ArrayList<CategoryItem> customList;
    String isHomeID;
    /**
     * Holds whichever list drawInAdapter touched last, the child list included.
     */
    ListView parentListView;
    /**
     * Ticked filter names, stored with the name as both key and value so that contains (which
     * checks values) and containsKey agree. This is the only selection state: getView reads it to
     * restore checkboxes and onItemsSubmitted reads it to build the query.
     */
    Hashtable<String, String> hashtable = new Hashtable<String, String>();
    /**
     * Rebuilt from the hashtable on each submit.
     */
    StringBuffer selectedCheckList = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_search_filter);
        progressbar = (LinearLayout) findViewById(R.id.filter_progessbar);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        customList = new ArrayList<>();
        // The cursor is only used to count matching rows and is closed straight away; populateData
        // runs the same query again to read them.
        Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?", new String[]{"Filter"}, CategoryItem.KEY_POSTION + " ASC");
        boolean hasFilters = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        // With no stored filters and the REST API switched off, the screen stays empty.
        if (hasFilters) {
            populateData();
        } else {
            if (Constant.ENABLE_REST_API) {
                refreshCalled();
            }
        }
    }

    /**
     * Restarts this screen with isFirst true and finishes the current instance. The hashtable
     * belongs to the finished instance, so the new screen opens with nothing ticked and with the
     * first group's children loaded.
     */
    public void onClearList(View view) {
        selectedCheckList = null;
        Intent i = new Intent(this, DynamicAdvancedSearch.class);
        i.putExtra("isFirst", true);
        startActivity(i);
        finish();
    }

    /**
     * Builds a comma-terminated list of every ticked name from the hashtable, e.g. ticking "Red"
     * and "Blue" gives "Red,Blue," or "Blue,Red,", since Hashtable enumeration order is not
     * defined. A non-empty string is sent as the SearchManager.QUERY extra to
     * SearchResultsActivity; with nothing ticked only a toast is shown.
     */
    public void onItemsSubmitted(View view) {
        Log.d(TAG, "onApply selectedCheckList " + selectedCheckList);
        Log.d(TAG, "onApply hashtable  " + hashtable.toString());
        // Starting from a fresh buffer means repeated submits do not accumulate names, and it also
        // replaces the null left by onClearList.
        selectedCheckList = new StringBuffer();
        if (hashtable != null && hashtable.size() > 0) {
            Enumeration e = hashtable.elements();
            while (e.hasMoreElements()) {
                String val = e.nextElement().toString();
                Log.d(TAG, "onApply val  " + val);
                selectedCheckList.append(val + ",");
            }
        }
        if (selectedCheckList != null) {
            Log.d(TAG, "onApply selectedCheckList " + selectedCheckList.toString());
            if (selectedCheckList.toString() != null) {
                Log.d(TAG, "onApply selectedCheckList " + selectedCheckList.toString().length());
            }
        }
        // Only the length decides here: zero means no filter was ticked.
        if (selectedCheckList != null && selectedCheckList.toString() != null && selectedCheckList.toString().length() > 0) {
            Log.d(TAG, "onApply selectedCheckList string " + selectedCheckList.toString());
            Intent i = new Intent(this, SearchResultsActivity.class);
            i.putExtra(SearchManager.QUERY, selectedCheckList.toString());
            startActivity(i);
        } else {
            Toast.makeText(this, "Please select atleast one type ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads every row named "Filter" in position order, but parentId is overwritten on each pass,
     * so with several such rows only the last one's category id reaches init; e.g. rows at
     * positions 1 and 2 with ids 10 and 20 give init("20"). Nothing is drawn when no such row
     * exists.
     */
    private void populateData() {
        Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?", new String[]{"Filter"}, CategoryItem.KEY_POSTION + " ASC");
        Log.d(TAG, "CustomGridListActivity currentCatId chome   " + c);
        String parentId = null;
        if (c != null && c.getCount() > 0) {
            CategoryItem item;
            while (c.moveToNext()) {
                item = new CategoryItem();
                item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                Log.d(TAG, "Init onPostExecute item.name " + item.name);
                item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                Log.d(TAG, "Init onPostExecute item.imageId " + item.imageId);
                item.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                Log.d(TAG, "Init onPostExecute item.category_id  " + item.category_id);
                parentId = item.category_id;
            }
            init(parentId);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Starts the download only when Wellenix reports connectivity; otherwise a toast is the only
     * result and the screen stays empty.
     */
    private void refreshCalled() {
        if (Wellenix.getInstance().isInternetAvailable()) {
            new RetrieveFilters().execute();
        } else {
            Toast.makeText(DynamicAdvancedSearch.this,
                    "No Internet", Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * Lists the rows whose parent id equals parentId, in position order, in the left-hand parent
     * pane, copying name, position, image, id and category id for each. An empty result leaves the
     * pane unchanged, and a null parentId does nothing.
     */
    private void init(String parentId) {

        if (parentId != null) {
            Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?", new String[]{parentId}, CategoryItem.KEY_POSTION + " ASC");
            Log.d(TAG, "CustomGridListActivity currentCatId childs   " + c);
            CategoryItem item = null;
            ArrayList<CategoryItem> list = new ArrayList<>();
            if (c != null && c.getCount() > 0) {
                Log.d(TAG, "CustomGridListActivity currentCatId childs getCount   " + c.getCount());
                while (c.moveToNext()) {
                    item = new CategoryItem();
                    item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                    Log.d(TAG, "Init onPostExecute item.name " + item.name);
                    item.position = c.getInt(c.getColumnIndex(CategoryItem.KEY_POSTION));
                    Log.d(TAG, "Init onPostExecute item.position " + item.position);
                    item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                    Log.d(TAG, "Init onPostExecute item.imageId " + item.imageId);
                    item.id = c.getString(c.getColumnIndex(CategoryItem.KEY_ID));
                    Log.d(TAG, "Init onPostExecute item.id " + item.id);
                    item.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    Log.d(TAG, "Init onPostExecute item.category_id  " + item.category_id);
                    list.add(item);
                }

                drawInAdapter(list, true);
            }
            if (c != null) {
                c.close();
            }

        }

    }

    /**
     * isParent picks the target: true draws into parentList with the filter_item_list row layout,
     * false draws into childrenList with filter_childs_list. Each call builds a new adapter over
     * the given list, so that pane's previous contents are replaced, not merged. Both panes use
     * DymanicArrayListAdapter, so child rows get the same checkbox handling and row-click
     * behaviour.
     */
    private void drawInAdapter(ArrayList<CategoryItem> customList, Boolean isParent) {
        DymanicArrayListAdapter adapter = null;
        ListView listview = null;
        if (isParent) {
            listview = (ListView) findViewById(R.id.parentList);
            adapter = new DymanicArrayListAdapter(DynamicAdvancedSearch.this, customList, R.layout.filter_item_list, "Marlow");
        } else {
            // The hint is hidden on any child draw, even when the list passed in is empty.
            TextView noneSelected = (TextView)findViewById(R.id.none_selected);
            noneSelected.setVisibility(View.GONE);
            listview = (ListView) findViewById(R.id.childrenList);
            adapter = new DymanicArrayListAdapter(DynamicAdvancedSearch.this, customList, R.layout.filter_childs_list, "Marlow");
        }
        parentListView = listview;
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Fetches the filter categories over REST off the main thread, then stores and redisplays them
     * on the main thread; the progress bar shows for the whole run.
     */
    class RetrieveFilters extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            Constant.START_TIME = System.currentTimeMillis();
            String str = null;
            HashMap<String, String> headers = new HashMap();
            try {
                // The path is "categories/" followed by the configured filter category id,
                // requested with no extra headers.
                String url = "categories/" + Constant.REST_FILTER_CATEGORY_ID;
                downloadManager = new in.wellenix.sellqwik.Request.DownloadManager();
                str = downloadManager.requestJSON(url, headers);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Constant.END_TIME = System.currentTimeMillis();
            long timetaken = Constant.END_TIME - Constant.START_TIME;
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timetaken);
            return str;

        }


        @Override
        protected void onPostExecute(String json) {
            JSONArray jsonarray;
            super.onPostExecute(json);
            progressbar.setVisibility(View.GONE);
            if (json != null) {
                Constant.START_TIME = System.currentTimeMillis();
                customList.clear();
                jsonarray = JSONParser.parseAndSaveCategories(DynamicAdvancedSearch.this, json, null, customList,null);
                Constant.END_TIME = System.currentTimeMillis();
                long timetaken = Constant.END_TIME - Constant.START_TIME;
                Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
                Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
                Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timetaken);

                if (jsonarray != null) {
                    populateData();
                } else {
                    Toast.makeText(DynamicAdvancedSearch.this, "No Filters are available." ,
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(DynamicAdvancedSearch.this, "No Filters are available." ,
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Row adapter shared by both panes. Each row shows a name, an optional image fetched by
     * ImageLoader and a checkbox tied to the activity's hashtable; tapping the row loads the
     * tapped category's children into the child pane.
     */
    public class DymanicArrayListAdapter extends ArrayAdapter<CategoryItem> {
        String TAG = CategoryListArrayAdapter.class.getName();
        private Context context;
        private String name;
        private ArrayList<CategoryItem> items;
        private ArrayList<CheckBoxModelActivity> checkList;
        private LayoutInflater mInflater;
        int layout;
        ImageLoader loader;

        public DymanicArrayListAdapter(Context context, ArrayList<CategoryItem> objects,
                                      int resource, String name) {
            super(context, resource, objects);
            layout = resource;
            this.context = context;
            this.name = name;
            this.items = objects;
            mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            loader = new ImageLoader(this.context, this);
        }


        @Override
        public View getView(int position, View v, ViewGroup parent) {

            final CategoryItem itm = getItem(position);
            Log.d(TAG, "Catlist Rest ProductItem " + itm);
            v = mInflater.inflate(layout, parent, false);
            Holder holder = new Holder();
            holder.txtName = (TextView) v.findViewById(com.google.android.gms.R.id.text1);
            holder.checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
            holder.txtDesc = (TextView) v.findViewById(com.karumi.dexter.R.id.text2);
            holder.img = (ImageView) v.findViewById(R.id.img);
            v.setTag(holder);
            holder.txtName.setText(itm.name);
            Log.d(TAG, "Catlist Rest item.name " + itm.name);
            Log.d(TAG, "Catlist Rest item.imageId " + itm.imageId);
            Log.d(TAG, "Catlist Rest item.productId " + itm.productId);
            Log.d(TAG, "Catlist Rest item.category_id " + itm.category_id);
            if (itm.imageId != null) {
                loader.DisplayImage(itm.imageId, holder.img);
            }
            // Restore and track the checked state of this filter
            if (holder != null && holder.checkbox != null && itm != null && itm.name != null) {
                Log.d(TAG, "holder.checkbox  " + itm.name + " is = " + holder.checkbox.isChecked());
                // Rows are matched by name, so two filters sharing a name tick and untick
                // together.
                if (hashtable.contains(itm.name)) {
                    holder.checkbox.setChecked(true);
                } else {
                    holder.checkbox.setChecked(false);
                }
                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "holder.checkbox check/unchecked " + holder.checkbox.isChecked());
                        final CheckBoxModelActivity cb1 = (CheckBoxModelActivity) ((CheckBox) v).getTag();
                        Toast.makeText(getApplicationContext(), itm.name + " is checked", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "holder.checkbox name " + itm.name);
                        // The name is added only when it was absent and the box is now checked,
                        // and removed only when it was present and the box is now unchecked. Any
                        // other combination leaves the hashtable unchanged, so the same name is
                        // never put twice.
                        if (!hashtable.containsKey(itm.name) && holder.checkbox.isChecked()) {
                            Log.d(TAG, "holder.checkbox selected add " + holder.checkbox.isChecked() + holder.checkbox.isSelected());
                            hashtable.put(itm.name, itm.name);

                        } else {
                            Log.d(TAG, "holder.checkbox selected remove " + holder.checkbox.isChecked());
                            if (hashtable.containsKey(itm.name) && !holder.checkbox.isChecked()) {
                                Log.d(TAG, "holder.checkbox enter selected " + holder.checkbox.isChecked());
                                hashtable.remove(itm.name);
                            }
                        }
                    }
                });
            }

            Cursor c = null;
            Log.d(TAG, "Rest cursor isFirst " + isFirst + " = " + position);
            // On first load, show the children of the first filter group
            if (isFirst && position == 0) {
                // Cleared before drawInAdapter runs, so when the child pane's own adapter reaches
                // this code at position 0 it does not trigger another load.
                isFirst = false;
                c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?", new String[]{itm.category_id}, CategoryItem.KEY_POSTION + " ASC");
                Log.d(TAG, "Rest product category_id  " + itm.category_id);
                Log.d(TAG, "Rest cursor c " + c);
                if (c != null) {
                    Log.d(TAG, "Rest cursor count " + c.getCount());
                }
                CategoryItem item1 = null;
                ArrayList<CategoryItem> list = new ArrayList<>();
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        item1 = new CategoryItem();
                        // In child rows the fields are shifted: productId holds the row's own
                        // category id and category_id holds its parent's id. For example, a child
                        // with category id 31 under parent 7 gets productId "31" and category_id
                        // "7".
                        item1.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        item1.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                        item1.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                        item1.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        Log.d(TAG, "Rest cursor item.productId " + item1.productId);
                        Log.d(TAG, "Rest cursor item.name " + item1.name);
                        Log.d(TAG, "Rest cursor item.imageId " + item1.imageId);
                        Log.d(TAG, "Rest cursor item.category_id " + item1.category_id);
                        list.add(item1);

                    }
                }

                if (c != null) {
                    c.close();
                }
                drawInAdapter(list, false);
            }
            // The row click reads the CategoryItem that the final setTag stores on the row and
            // lists rows whose parent id equals its category_id. For a parent-pane row that is its
            // own id, so its children appear. For a child-pane row, category_id is the parent's
            // id, so the query returns that row and its siblings again. An empty result still
            // redraws the child pane with an empty list.
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    CategoryItem item1 = (CategoryItem) v.getTag();
                    Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?", new String[]{item1.category_id}, CategoryItem.KEY_POSTION + " ASC");
                    Log.d(TAG, "Rest product category_id  " + item1.category_id);
                    Log.d(TAG, "Rest cursor c " + c);
                    if (c != null) {
                        Log.d(TAG, "Rest cursor count " + c.getCount());
                    }

                    ArrayList<CategoryItem> list = new ArrayList<>();
                    if (c != null && c.getCount() > 0) {
                        while (c.moveToNext()) {
                            item1 = new CategoryItem();
                            item1.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                            item1.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                            item1.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                            item1.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                            Log.d(TAG, "Rest cursor convertview item.productId " + item1.productId);
                            Log.d(TAG, "Rest cursor convertview item.name " + item1.name);
                            Log.d(TAG, "Rest cursor convertview item.imageId " + item1.imageId);
                            Log.d(TAG, "Rest cursor item.category_id " + item1.category_id);
                            list.add(item1);

                        }


                    }

                    if (c != null) {
                        c.close();
                    }
                    drawInAdapter(list, false);
                }
            });

            // Replaces the Holder set earlier, because the row click listener casts the tag to
            // CategoryItem.
            v.setTag(itm);
            return v;
        }

        /**
         * View references for one inflated row, used only while binding inside getView because the
         * row's tag is later replaced.
         */
        private class Holder {
            public TextView txtName;
            public Button btnshare;
            public CheckBox checkbox;
            public ImageView img;
            public TextView txtDesc;
        }
    }
}
