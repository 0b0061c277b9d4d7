/*
 * Shows the customers who have saved orders and opens the order screen for the one picked.
 * onCreate reads every order row, looks up each order's customer id in the customer table, and
 * groups the Customer objects in hashcustomerItems. The keys of that table become arraymonth, the
 * string array that CustomArrayAdapter shows one row per entry, by the customer's first name.
 * Clicking a row or its send button queries the customer table again by that customer id and
 * starts OrderScreen3 with it. onResume recomputes Wellenix.count and favcount and invalidates the
 * menu, which then draws the cart and favourite badges. With no orders an error dialog appears, and its OK finishes the
 * activity; the static isDialogDisplayed flag makes onStop finish it too while that dialog is
 * showing.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that is also the DialogClickListener for its own error dialogs, and okClicked finishes
 * it. So confirming an error always closes this screen.
 */
public class SaveCustomerList extends BaseActivity implements DialogClickListener{
    String TAG = SaveCustomerList.class.getName();
	ListView listView;
	GridView gridView;

	/**
	 * Public and false by default. When true, onCreateOptionsMenu hides the refresh item.
	 */
	public boolean isSearch;
	SearchView searchView;
	GifMovieView gifview;
	CustomArrayAdapter adapter;
	LinearLayout animatedloader,progressbar;
	TextView txtBrandName,txtCount;
	/**
	 * arraymonth holds the keys of hashcustomerItems, one per list row. Click positions index
	 * straight into it, so it must stay the same array the adapter was built from.
	 */
	String[] arraymonth;ArrayList<ProductItem> items;
	ArrayList<ProductItem> productItems;
	ArrayList<PriceItem> priceItems;
	/**
	 * Filled by initialize and keyed by the order row's "keys" column. A repeated key replaces the
	 * earlier PriceItem here, while priceItems keeps both.
	 */
	Hashtable<String, PriceItem> selectedItems;
	ProductItem productItem, category;

	/**
	 * Raw Hashtable from a customer id to an ArrayList of Customer. Hashtable rejects null keys
	 * and values, so onCreate skips an order row whose customer id is null.
	 */
	Hashtable hashcustomerItems;

	/**
	 * Builds the list synchronously on the main thread while the activity is created. The
	 * content-provider queries run before the list has an adapter, so a slow provider delays the
	 * first frame.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_list);
		listView = (ListView) findViewById(R.id.product_details);

        hashcustomerItems = new Hashtable();
		try {
            // Every order row is read, and a customer with several orders repeats the same id. The
            // customer table is queried again for each of those rows.
            Cursor ordercursor = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null,null, null);
            // A null or empty order cursor goes to the else branch further down, which shows the
            // no-saved-order dialog instead of the list.
            if (ordercursor != null && ordercursor.getCount() > 0) {
            while (ordercursor.moveToNext()) {
                final String custid = ordercursor.getString(ordercursor.getColumnIndex(PriceItem.KEY_CUSTOMERID));
               Log.d(TAG, "ORDER_CONTENT_URI custid " + custid);

                // Order rows whose customer id column is null are skipped and add nothing to the
                // table.
                if (hashcustomerItems != null && custid != null) {
                        // Selection by customer id. Each matching customer row becomes a new
                        // Customer holding only the id, first name and last name.
                        final Cursor cur = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
                                Customer.KEY_CUSTOMER_ID + "=? ", new String[]{custid},
                                null);
                        Log.d(TAG, "ORDER_CONTENT_URI cur.getCount() " + cur.getCount());

                        if (cur != null && cur.getCount() > 0) {
                            while (cur.moveToNext()) {

                                final Customer cust = new Customer();

                                cust.customerId = cur.getString(cur.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                                cust.firstname = cur.getString(cur.getColumnIndex(Customer.KEY_FIRSTNAME));
                                cust.lastname = cur.getString(cur.getColumnIndex(Customer.KEY_LASTNAME));
                                if (cust.firstname == null) {
                                    continue;
                                }

                                // Entries are keyed by customer id; the rows show the first name, and the click handlers look the customer up by the id.
                                if (!hashcustomerItems.containsKey(custid)) {
                                    ArrayList<Customer> mcustomeritems = new ArrayList<Customer>();
                                    mcustomeritems.add(cust);
                                    hashcustomerItems.put(custid, mcustomeritems);
                                } else {
                                    if (hashcustomerItems != null) {
                                        ArrayList<Customer> mcustitems = (ArrayList<Customer>) hashcustomerItems.get(custid);
                                        mcustitems.add(cust);
                                        hashcustomerItems.put(custid, mcustitems);

                                    }
                                }
                            }
                        }
                        if (cur != null) {
                            cur.close();
                        }
                }
            }
                ordercursor.close();
                Log.d(TAG, "ORDER_CONTENT_URI hashcustomerItems.size() " + hashcustomerItems.size());
			if (hashcustomerItems != null && hashcustomerItems.size() > 0) {

				Log.d(TAG, "Rest populateData enum hashmonthItems.size() " + hashcustomerItems.size());
				// The array is sized to the number of distinct keys. Hashtable enumeration order
				// is unspecified, so rows appear neither alphabetically nor in order of insertion.
				arraymonth = new String[hashcustomerItems.size()];
				int i = 0;
				Enumeration em = hashcustomerItems.keys();
				while(em.hasMoreElements()){
					String str = (String)em.nextElement();
					Log.d(TAG, "Rest populateData enum key " + str);
					ArrayList<Customer> customeritems= (ArrayList<Customer>)hashcustomerItems.get(str);
					arraymonth[i] = str;

					i++;
				}
				Log.d(TAG, "Rest populateData enum arraymonth.length======== " + arraymonth.length);

				Log.d(TAG, "Rest populateData enum arraymonth.length " + arraymonth.length);
				if (arraymonth.length > 0) {
					// onCreate already runs on the UI thread, so runOnUiThread calls showUI at
					// once rather than posting it.
					runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showUI(arraymonth);
                        }
                    });
                }

            }
        }else{
                if (ordercursor != null) {
                    ordercursor.close();
                }
                showError(R.string.no_saved_order);
            }
        }catch(Exception ex){
            Log.d(TAG, "ORDER_CONTENT_URI Exception " + ex);
        }
	}

	/**
	 * Binds arraymonth to the list view and installs the row click handler. The adapter gets the
	 * application context, while its image loader and the click handlers start activities from
	 * this activity.
	 */
	private void showUI(final String[] arraymonth) {

		Log.d(TAG, "Rest populateData enum arraymonth.length========inside " + arraymonth.length);
		adapter = new  CustomArrayAdapter(getApplicationContext(), arraymonth);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {

				// The click position indexes arraymonth, the same array the adapter was built
				// from, so row 2 maps to arraymonth[2].
				String customerId = arraymonth[position];
				Log.d(TAG, "Rest listview position tex" + customerId);
                // Customers are matched here by id, so two customers who share a first name each
                // open their own order. gotoSalesForm runs once per matching row.
                final Cursor cur = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
                        Customer.KEY_CUSTOMER_ID + "=? ", new String[]{customerId},
                        null);
                Log.d(TAG, "Rest listview position cur.getCount() "+cur.getCount());
                Customer customer = new Customer();
                if (cur != null && cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        customer.customerId = cur.getString(cur.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                        Log.d(TAG, "Rest listview position customer.customerId " + customer.customerId);
                        gotoSalesForm(position,customer.customerId);
                    }

                }
                if (cur != null) {
                    cur.close();
                }

			}
		});
	}


    /**
     * Opens OrderScreen3 for customerID, passed as the "customerId" extra. positionn must be a
     * valid index into arraymonth, or the array access throws before any intent is built.
     */
    public void gotoSalesForm(int positionn,String customerID) {

        String firstName = arraymonth[positionn];

        String text = firstName.trim();

        Log.d(TAG, "Rest gotoSalesForm customerID " + customerID);

        Log.d(TAG, "Rest gotoSalesForm monthText " + text);

        Log.d(TAG, "Rest gotoSalesForm text " + firstName);

        final ArrayList<Customer> customeritems = (ArrayList<Customer>) hashcustomerItems.get(text);

        Intent intent = new Intent(this, OrderScreen3.class);
        intent.putExtra("customerId", customerID);
        startActivity(intent);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Drops references when the activity is torn down. Everything runs inside a try block, so an
	 * exception from the clearing is printed rather than thrown out of onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			items.clear();
			category=null;
			adapter=null;
			categories=null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs again each time onResume calls supportInvalidateOptionsMenu, so the badges show the
	 * counts from the most recent resume. A count of -1 means none, and that badge is left as
	 * inflated.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menudef, menu);

		if(isSearch){
			MenuItem searchItem = menu.findItem(R.id.action_refresh);
			searchItem.setVisible(false);
		}
		if(Wellenix.count!=-1){
			Log.d("Productdetail", "Productdetail order onOrder onCreateOptionsMenu count "+Wellenix.count);
			MenuItem item = menu.findItem(R.id.action_cart);
			Log.d("", "Productdetail order onOrder onCreateOptionsMenu item "+item);
			// The cart icon must be a LayerDrawable for the badge helper. Any other drawable type
			// on this item in the menu resource would throw ClassCastException here.
			LayerDrawable icon = (LayerDrawable)item.getIcon();
			Log.d("", "Productdetail order onOrder onCreateOptionsMenu icon "+icon);
			Utils.setBadgeCount(this, icon, Wellenix.count);
		}
		if(Wellenix.favcount!=-1){
			MenuItem item = menu.findItem(R.id.action_favorite);
			LayerDrawable icon = (LayerDrawable)item.getIcon();
			Utils.setBadgeCount(this, icon, Wellenix.favcount);
		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem item = menu.findItem(R.id.action_search);
		searchView =(SearchView) MenuItemCompat.getActionView(item);
		// The real view you want to change is an autocomplete inside.
		SearchView.SearchAutoComplete autoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(com.karumi.dexter.R.id.search_src_text);
		// Set the color of the text.
		if(Constant.SEARCHVIEW_COLOR==0){
			autoCompleteTextView.setTextColor(Color.BLACK);
		}else{
			autoCompleteTextView.setTextColor(Color.WHITE);
		}

		ImageView searchIconView = (ImageView)searchView.findViewById(com.karumi.dexter.R.id.search_button);
		searchIconView.setImageResource(R.drawable.ic_action_search);
		// Ties the SearchView to the searchable configuration declared for this activity's
		// component.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// A submitted query opens SearchResultsActivity with the text under "query". NEW_TASK with
		// CLEAR_TOP brings an existing SearchResultsActivity forward and clears the activities
		// above it.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				Intent intent = new Intent(SaveCustomerList.this,
						SearchResultsActivity.class);
				intent.putExtra("query", arg0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Returning false tells the SearchView the submit was not consumed, so it may also
				// run its default submit action.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				// Returning false with no other work means typing does no live filtering; only
				// submit acts.
				return false;
			}
		});
		return true;
	}
	/**
	 * Whatever branch is taken, the result of the superclass handler is returned, so these cases
	 * never report the item as consumed themselves.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {

			case R.id.action_refresh:
				// While online, refresh does nothing here beyond breaking out of the switch.
				if (Wellenix.getInstance().isConnectingToInternet()) {
					break;
				}
				// Offline: continues into the cart handling below.
			case R.id.action_cart:
				// onResume sets count to -1 when there are no rows, so 0 and -1 both give the
				// empty-cart toast. ENABLE_ORDER_QUICK_CART picks both the URI onResume counts and
				// the screen opened here, so the badge and the target screen agree.
				if(Wellenix.count>0){
					Log.d("", "Productdetail order onOrder onOptionsItemSelected count "+Wellenix.count);
					if(Constant.ENABLE_ORDER_QUICK_CART){
						intent = new Intent(SaveCustomerList.this, OrderScreen1.class);
					}else{
						intent = new Intent(SaveCustomerList.this, OrderScreen3.class);
						intent.putExtra("isCart", true);
					}
					startActivity(intent);

				}else{
					Toast.makeText(SaveCustomerList.this, "Cart is empty", Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.action_favorite:
				Wellenix.openFavorites();
				break;

			case R.id.action_clearcust:

				clearCustomer();

				break;

			case R.id.action_adSearch:
				intent = new Intent(this, AdvancedSearchFilter.class);
				startActivity(intent);
				break;


			case R.id.action_enquiry:

				intent = new Intent(this, EnquiryInputActivity.class);
				startActivity(intent);
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the customer data stored in preferences through setFavUserDTONull and confirms with a
	 * toast. The list on this screen is not reloaded.
	 */
	public void clearCustomer() {

		Wellenix.getInstance().getPrefs().setFavUserDTONull();
		Toast.makeText(SaveCustomerList.this, "Customer info reset", Toast.LENGTH_LONG).show();

	}

	/**
	 * Starts the system search UI with a bundle holding "query", and returns true to report the
	 * request as handled.
	 */
	@Override
	public boolean onSearchRequested() {
		Bundle searchBundle = new Bundle();
		searchBundle.putString("query", "query");
		startSearch(null, false, searchBundle, false);
		return true;
	}
	/**
	 * Wellenix.updateCounts runs first, and then these queries assign Wellenix.count and
	 * favcount directly. The flag-controlled URI matches the one onOptionsItemSelected uses to
	 * choose the cart screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Wellenix.getInstance().updateCounts();
		supportInvalidateOptionsMenu();
		Cursor cursor = null;
		if(Constant.ENABLE_ORDER_QUICK_CART){
			cursor = getContentResolver().query(Constant.ORDER_SELECTED_URI, null, null,
					null, null);
		}else{
			cursor = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null,
					null, null);
		}
		if (cursor != null && cursor.getCount() > 0) {
			Wellenix.count = cursor.getCount();

		}else{
			Wellenix.count = -1;
		}
		if (cursor != null) {
			cursor.close();
		}
		// Favourite products are the rows of the favourite table whose category id equals
		// CategoryItem.KEY_FAV. An empty result stores -1, which hides the badge update in the
		// menu.
		Cursor cur = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
				new String[] {ProductItem.KEY_USER}, ProductItem.KEY_CATID + "=?",
				new String[] {CategoryItem.KEY_FAV}, null);
		if (cur != null && cur.getCount() > 0) {
			Wellenix.favcount = cur.getCount();

		}else{
			Wellenix.favcount = -1;
		}
		if (cur != null) {
			cur.close();
		}
	}
	/**
	 * Adapter over the customer ids in arraymonth, one row per customer, shown by first name. Both
	 * the row and its send button look the id up in the customer table before opening the order
	 * screen.
	 */
	class CustomArrayAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;
		ImageLoader loader;
		Context context;

		public CustomArrayAdapter(Context context,String[] values) {
			super(context, R.layout.det_item_grid, values);
			this.context = context;
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			loader = new ImageLoader(SaveCustomerList.this, this);
		}
		/**
		 * View holder cached in each row view's tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		public class Holder {
			public String name;
			int pos;
			public TextView txtName,txtDesc,txtPrice,txtStock;
			public ImageView img;
			public Button orderButton,shareButton,btnsend; 
			public LinearLayout lineartext;
		}
		/**
		 * Reuses convertView when given and rebinds holder.name and holder.pos on every call.
		 * Listeners that read the holder therefore always see the item currently shown in the row.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final Holder holder;
			final String item = getItem(pos);
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.list_item_for_savecustomerlist,
						parent, false);
				holder.txtName = (TextView) convertView
						.findViewById(com.google.android.gms.R.id.text1);
				holder.txtDesc = (TextView) convertView
						.findViewById(com.karumi.dexter.R.id.text2);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.price);
				holder.txtStock = (TextView) convertView
						.findViewById(R.id.stock);
				holder.btnsend = (Button) convertView
						.findViewById(R.id.btnsend);
				holder.img=(ImageView)convertView.findViewById(R.id.img);


				// The image view is hidden on creation, so rows show text and the send button
				// only.
				holder.img.setVisibility(View.GONE);
				if (convertView != null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.name=item;
			holder.pos=pos;
			holder.txtName.setVisibility(View.VISIBLE);
			holder.btnsend.setVisibility(View.VISIBLE);
			holder.txtName.setText(((ArrayList<Customer>) hashcustomerItems.get(holder.name)).get(0).firstname);
			// A new listener is attached on every bind. It captures the holder, so a click reads
			// the name currently bound to that row, even after recycling.
			holder.btnsend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row's customer id matches one customer row, and one OrderScreen3 starts
					// for it. No match starts nothing.
					final Cursor cur = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
							Customer.KEY_CUSTOMER_ID + "=? ", new String[]{holder.name},
							null);
					Log.d(TAG, "Rest btnsend position cur.getCount() "+cur.getCount());
					Customer customer = new Customer();
					if (cur != null && cur.getCount() > 0) {
						while (cur.moveToNext()) {
							customer.customerId = cur.getString(cur.getColumnIndex(Customer.KEY_CUSTOMER_ID));
							Log.d(TAG, "Rest btnsend position customer.customerId " + customer.customerId);

						}

						Intent intent = new Intent(SaveCustomerList.this, OrderScreen3.class);
						intent.putExtra("customerId", customer.customerId);
						startActivity(intent);

					}
					if (cur != null) {
						cur.close();
					}
				}
			});
			// Row click reads the holder from the clicked view's tag, which is the same holder set
			// on creation. It runs the same lookup as the send button.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final Holder h = (Holder) arg0.getTag();
					Log.d(TAG, "Rest btnsend  convertview position holder.name " + holder.name);
					final Cursor cur = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
					Customer.KEY_CUSTOMER_ID + "=? ", new String[]{h.name},
					null);
					Log.d(TAG, "Rest btnsend position cur.getCount() "+cur.getCount());
					Customer customer = new Customer();
					if (cur != null && cur.getCount() > 0) {
						while (cur.moveToNext()) {
							customer.customerId = cur.getString(cur.getColumnIndex(Customer.KEY_CUSTOMER_ID));
							Log.d(TAG, "Rest btnsend position customer.customerId " + customer.customerId);

						}

						Intent intent = new Intent(SaveCustomerList.this, OrderScreen3.class);
						intent.putExtra("customerId", customer.customerId);
						startActivity(intent);

					}
					if (cur != null) {
						cur.close();
					}

				}
			});

			return convertView;
		}

        /**
         * Rebuilds priceItems and selectedItems from one customer's saved order rows. Each order
         * row is joined to its product row through the "pid" column, and a row whose product is
         * not found is skipped entirely.
         */
        protected void initialize(String customerid) {
            priceItems = new ArrayList<PriceItem>();
            selectedItems = new Hashtable<String, PriceItem>();

            // A null or empty customerid leaves both collections freshly emptied and returns.
            if (customerid != null && customerid.length() > 0) {

              final Cursor    c1 = getContentResolver().query(Constant.ORDER_CONTENT_URI,
                        null, PriceItem.KEY_CUSTOMERID + "=?", new String[]{customerid},
                        null);
                Log.d(TAG, "initialize if c.getCount() "+c1.getCount());
               if (c1 != null && c1.getCount() > 0) {
                    // Running sums of the order rows' price and wprice, parsed as doubles and only
                    // logged. For example, rows priced "100" and "50" give a total of 150.0 after
                    // the second row.
                    double total = 0;
                    double wtotal = 0;
                    while (c1.moveToNext()) {
                        String price = c1.getString(c1.getColumnIndex(PriceItem.KEY_PRICE));
                        String wprice = c1.getString(c1.getColumnIndex(PriceItem.KEY_WPRICE));
                        String size = c1.getString(c1.getColumnIndex(PriceItem.KEY_SIZE));
                        String qty = c1.getString(c1.getColumnIndex(PriceItem.KEY_QTY));
                        String id = c1.getString(c1.getColumnIndex("pid"));
                        String remarks = c1.getString(c1.getColumnIndex(PriceItem.KEY_REMARKS));
                        String custID = c1.getString(c1.getColumnIndex(PriceItem.KEY_CUSTOMERID));
                        String selectedgroupname = c1.getString(c1.getColumnIndex(PriceItem.KEY_SELECTEDGROUPNAME));
                        String typeofproductname = c1.getString(c1.getColumnIndex(PriceItem.KEY_TYPEOFPRODUCT_NAME));
                        String customval = c1.getString(c1.getColumnIndex(PriceItem.KEY_CUSTOM_VALUE));
                        String status = c1.getString(c1.getColumnIndex("os"));
                        String name = c1.getString(c1.getColumnIndex("pname"));
                        String imgPath = c1.getString(c1.getColumnIndex(PriceItem.KEY_IMG));
                        String atttrid1 = c1.getString(c1.getColumnIndex(PriceItem.KEY_VALUE_ID1));
                        String atttrid_1 = c1.getString(c1.getColumnIndex(PriceItem.KEY_ATTR_ID1));
                        String atttrid_2 = c1.getString(c1.getColumnIndex(PriceItem.KEY_ATTR_ID2));
                        String atttrid2 = c1.getString(c1.getColumnIndex(PriceItem.KEY_VALUE_ID2));
                        String unitprice = c1.getString(c1.getColumnIndex(PriceItem.KEY_UNITPRICE));
                        String wunitprice = c1.getString(c1.getColumnIndex(PriceItem.KEY_WUNITPRICE));
                        final String key = c1.getString(c1.getColumnIndex("keys"));

                        Log.d(TAG, "initialize price " + price);
                        Log.d(TAG, "initialize wprice " + wprice);
                        Log.d(TAG, "initialize size " + size);
                        Log.d(TAG, "initialize qty " + qty);
                        Log.d(TAG, "initialize id " + id);
                        Log.d(TAG, "initialize remarks " + remarks);
                        Log.d(TAG, "initialize custid " + custID);
                        Log.d(TAG, "initialize typeofproduct " + typeofproductname);
                        Log.d(TAG, "initialize status " + status);
                        Log.d(TAG, "initialize customvalue " + customval);
                        Log.d(TAG, "initialize status " + status);
                        Log.d(TAG, "initialize name " + name);
                        Log.d(TAG, "initialize img " + imgPath);
                        Log.d(TAG, "initialize valueId1 " + atttrid1);
                        Log.d(TAG, "initialize atttrId1 " + atttrid_1);
                        Log.d(TAG, "initialize atttrId2 " + atttrid_2);
                        Log.d(TAG, "initialize valueId2 " + atttrid2);
                        Log.d(TAG, "initialize unitPrice " + unitprice);
                        Log.d(TAG, "initialize wunitPrice " + wunitprice);
                        Log.d(TAG, "initialize key " + key);

                        // loadInBackground is called directly, so the product query runs on the
                        // caller's thread and not through a loader manager.
                        final CursorLoader loader = new CursorLoader(SaveCustomerList.this,
                                Constant.PRODUCT_CONTENT_URI, null,
                                ProductItem.KEY_PRODUCT_ID + "=?", new String[]{id},
                                Constant.getProductSortingOrder());
                        Log.d(TAG, "initialize loader1 " + loader);
                        Cursor cc = loader.loadInBackground();

                        if (cc != null && cc.getCount() > 0) {

                            Log.d(TAG, "initialize cc " + cc.getCount());

                            // productItem is a field, so after this loop it holds the last
                            // matching product row, and the steps below read from it.
                            while (cc.moveToNext()) {
                                productItem = new ProductItem();
                                productItem.productId = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                productItem.name = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_NAME));
                                productItem.type = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_TYPE));
                                productItem.imageId = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_IMAGE));
                                productItem.sku = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_SKU));
                                productItem.price = cc.getDouble(cc
                                        .getColumnIndex(ProductItem.KEY_PRICE));
                                productItem.wprice = cc.getDouble(cc
                                        .getColumnIndex(ProductItem.KEY_WPRICE));

                                Log.d(TAG, "initialize loader1 productItem.productId = " + productItem.productId
                                        + " productItem.name = " + productItem.name + " productItem.type = " + productItem.type
                                        + " productItem.imageId = " + productItem.imageId + " productItem.sku = " + productItem.sku
                                        + " productItem.price = " + productItem.price + " productItem.wprice = " + productItem.wprice);

                            }


                            if (price != null) {
                                total += Double.parseDouble(price);
                            }
                            if (wprice != null) {
                                wtotal += Double.parseDouble(wprice);
                            }
                            if (qty != null) {
                                Integer.parseInt(qty);
                            }
                            Log.d(TAG, "initialize order total " + total);
                            Log.d(TAG, "initialize order wtotal " + wtotal);
                            PriceItem item = null;

                            // A non-empty custom value selects the constructor that takes the
                            // custom value and remarks. Otherwise the one taking id, name, status
                            // and image path is used.
                            if (customval != null && customval.toString().length() > 0) {

                                item = new PriceItem(price, wprice, key, qty, size,
                                        atttrid_1, atttrid1, atttrid_2, atttrid2, null, customval, remarks);

                            } else {
                                item = new PriceItem(id, key, name, price, qty, size, status, imgPath,
                                        atttrid_1, atttrid1, atttrid_2, atttrid2, null, null);
                            }
                            if (unitprice != null) {
                                item.setUnitprice(unitprice);
                            }
                            // The wholesale unit price comes from the product row, not the order
                            // row, and is set only when it is above 0.0.
                            if (productItem.wprice > 0.0) {
                                item.setWunitprice(String.valueOf(productItem.wprice));
                            }

                            // An attribute value id resolves its labels from the first
                            // associated-options row for that value, ordered by associated product
                            // id ascending. No match leaves the labels unset.
                            if (atttrid1 != null) {

                                Cursor ass_cur = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                        AssociatedItem.KEY_ATTRIBUTE_VALUE + "=?", new String[]{atttrid1},
                                        AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");

                                if (ass_cur != null && ass_cur.getCount() > 0) {
                                    ass_cur.moveToNext();

                                    item.setColTxt1(ass_cur.getString(ass_cur.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL)));
                                    item.setCol1Title(ass_cur.getString(ass_cur.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL)));
                                }

                            }
                            if (atttrid2 != null) {
                                Cursor ass_cur2 = getContentResolver().query(
                                        Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                                        null, AssociatedItem.KEY_ATTRIBUTE_VALUE + "=?",
                                        new String[]{atttrid2},
                                        AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");

                                if (ass_cur2 != null && ass_cur2.getCount() > 0) {

                                    ass_cur2.moveToNext();
                                    item.setColTxt2(ass_cur2.getString(ass_cur2
                                            .getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL)));
                                    item.setCol2Title(ass_cur2.getString(ass_cur2
                                            .getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL)));
                                }
                            }

                            if (custID != null) {
                                item.setCustomerid(custID);
                            }
                            if (selectedgroupname != null) {
                                item.setSelectedgroupname(selectedgroupname);
                            }
                            if (typeofproductname != null) {
                                item.setProductTypename(typeofproductname);
                            }

                            item.setProductID(productItem.productId);
                            item.setProductName(productItem.name);
                            // The product's id wins, and the order row's pid is used only when the
                            // product row had no id.
                            if (productItem.productId != null) {
                                item.setId(productItem.productId);
                            } else {
                                item.setId(id);
                            }

                            item.setRemarks(remarks);
                            item.setImageId(productItem.imageId);
                            // wprice is parsed here without a null check, so a null or non-numeric
                            // wholesale price throws out of initialize.
                            item.setWprice(Double.parseDouble(wprice));
                            item.setPrice(price);
                            item.setName(name);
                            item.setCustomValue(customval);
                            if (item != null) {
                                priceItems.add(item);
                            }

                            // Keyed by the order row's "keys" value, so two rows with the same key
                            // keep only the later PriceItem in this table.
                            selectedItems.put(key, item);
                            Log.d(TAG, "initialize item " + item.getCustomerid());
                            Log.d(TAG, "initialize item.getProductTypename() " + item.getProductTypename());
                            Log.d(TAG, "initialize item.getProductID() " + item.getProductID());
                            Log.d(TAG, "initialize item.getProductName() " + item.getProductName());
                            Log.d(TAG, "initialize item.getRemarks() " + item.getRemarks());
                            Log.d(TAG, "initialize item.getImageId() " + item.getImageId());
                            Log.d(TAG, "initialize item.getWPrice() " + item.getWPrice());
                            Log.d(TAG, "initialize item.getPrice() " + item.getPrice());
                            Log.d(TAG, "initialize item.getName() " + item.getName());
                            Log.d(TAG, "initialize item.getCustomValue() " + item.getCustomValue());
                            Log.d(TAG, "initialize priceItems.size() " + priceItems.size());
                            Log.d(TAG, "initialize selectedItems.size() " + selectedItems.size());
                        }
                    }
                }

        }

    }
    }

	/**
	 * Dialog fragment that shows a title and an OK button. OK calls the listener's okClicked and
	 * clears isDialogDisplayed, and cancelling also clears the flag.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {

		DialogClickListener listener;
		/**
		 * The title resource id travels in the fragment arguments, while the listener is stored in
		 * a plain field.
		 */
		public static MyAlertDialogFragment newInstance(int title,DialogClickListener l) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			frag.listener = l;
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			isDialogDisplayed = true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)

					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									listener.okClicked();
									isDialogDisplayed = false;
								}
							}
					)

					.create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			isDialogDisplayed = false;
		}
	}
	/**
	 * Static, so it is shared by every instance and by the fragment. It is true while an error
	 * dialog from showError or the fragment is showing, and onStop reads it.
	 */
	public static boolean isDialogDisplayed=false;
	/**
	 * Builds the error dialog on the UI thread: a vertical layout holding the message text, and an
	 * OK button that finishes the activity. The flag is set before the finishing check, so it is
	 * already true even when no dialog is shown.
	 */
	public void showError(final int message) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(SaveCustomerList.this,
									android.R.style.Theme_Dialog));
					LinearLayout ll = new LinearLayout(SaveCustomerList.this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setMinimumHeight(30);
					ll.setMinimumWidth(100);
					final TextView tv = new TextView(SaveCustomerList.this);
					tv.setText(getResources().getString(message));
					tv.setTextSize(20);
					tv.setTextColor(getResources().getColor(R.color.actionbar_text));
					tv.setPadding(5, 5, 5, 5);
					ll.addView(tv);
					builder.setView(ll);

					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							okClicked();
							isDialogDisplayed = false;
						}
					});

					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							isDialogDisplayed = false;
						}
					});

					if (!isFinishing()) {
						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void okClicked() {
		finish();
	}
	/**
	 * Stopping while an error dialog is showing finishes the activity, the same result as pressing
	 * OK.
	 */
	protected void onStop() {
		super.onStop();

		if (isDialogDisplayed) {
			isDialogDisplayed = false;
			okClicked();
		}
	}
	/**
	 * Blocking SOAP call that fetches product details and writes them into the local product
	 * table. It performs network I/O on the calling thread, which Android does not allow on the
	 * main thread.
	 */
	public void getProductInfo(String clientId, String productId2,String Storecode) {
		try {
			Log.e("ALEX -- getProductInfo -- ", productId2);
			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.xsd = "http://www.w3.org/2001/XMLSchema";
			envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

			// The request names the catalogProductInfo operation and carries the session id and
			// product id as properties.
			SoapObject request = new SoapObject("urn:Magento", "catalogProductInfo");
			Log.d("getProductInfo", "result request " + request);
			request.addProperty("sessionId", clientId);
			request.addProperty("productId", productId2);

			envelope.setOutputSoapObject(request);
			final HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
			Log.d("getProductInfo", "androidHttpTransport " + androidHttpTransport);
			androidHttpTransport.debug = true;
			// The empty SOAP action string is sent as given, and the envelope receives the
			// response.
			androidHttpTransport.call("", envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			Log.d("getProductInfo", "result response " + response.toString());

			// The parser returns a Hashtable whose values are ProductItem objects; the keys are
			// not used here.
			Hashtable items = Parser.parseProductsInfo(response, true);
			Log.d("onCreate", "ProductInfo List size " + items.size());
			Enumeration e = items.elements();
			while (e.hasMoreElements()) {
				ProductItem item = (ProductItem) e.nextElement();
				ContentValues values = new ContentValues();
				if (item != null) {
					values.put(ProductItem.KEY_NAME, item.name);
					values.put(ProductItem.KEY_CREATED_AT, item.createdAt);
					values.put(ProductItem.KEY_DESCRIPTION, item.description);
					values.put(ProductItem.KEY_SHORTDESCRIPTION,
							item.shortDescription);
					values.put(ProductItem.KEY_PRICE, item.price);
					values.put(ProductItem.KEY_UPDATED_AT, item.updatedAt);
					values.put(ProductItem.KEY_IMAGE, item.imageId);
					// KEY_TIME is stamped with the current time in milliseconds for every row
					// written.
					values.put(ProductItem.KEY_TIME,
							System.currentTimeMillis());
					values.put(ProductItem.KEY_QTY, item.qty);
				}

				// This is an update only, so a product id with no existing row changes nothing and
				// nothing is inserted.
				getContentResolver().update(Constant.PRODUCT_CONTENT_URI,
						values,
						ProductItem.KEY_PRODUCT_ID + "=?",
						new String[] { item.productId });
			}
		}catch (Exception e) {
			try {
				Log.d("44XXXXXXXXXXXXXXXXXXXXXX", e+"");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
