/*
 * Shows the associated options of one product as checkable rows with editable stock and price
 * fields. onCreate reads the "productitem" extra and calls populateAttribute, which queries the
 * associated-options provider for that product id. When rows exist, it keeps the first row per
 * attribute id and binds them to MyAdapter. When no rows exist, it starts RetrieveAssosciatedSku,
 * which parses the product's stored associated data, bulk-inserts it and calls populateAttribute
 * again on success. Ticking a row appends a "Size … Stock … Price …" line to the shared
 * stringValue list, which showResult shows as one toast per line.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;
import java.util.Hashtable;

public class AttributeActivity extends Activity {

	ListView listView;
	ProductItem productItem;
	MyAdapter adapter;
	ArrayList<String> stringSize;
	TextView txtStock,txtPrice,txtCol1,txtCol2;
	Button btnok;
	/**
	 * Row index whose stock or price field last gained or lost focus; starts at 0, and getView
	 * asks that row's fields for focus each time it is rebuilt.
	 */
	int inputposition;
	String TAG = AttributeActivity.class.getName();
	/**
	 * Lines built for ticked rows, in tick order; stays null until the first getView call creates
	 * it.
	 */
	ArrayList<String> stringValue;
	ArrayList<String> attrListItems;
	/**
	 * Last line built by a checkbox listener; it is overwritten on each tick and is not cleared on
	 * untick.
	 */
	String value = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attribute_activity);
		productItem=(ProductItem) getIntent().getSerializableExtra("productitem");
		txtStock = (TextView)findViewById(R.id.txtStock);
		txtCol1 = (TextView)findViewById(R.id.txtCol1);
		txtCol2 = (TextView)findViewById(R.id.txtCol2);
		txtPrice = (TextView)findViewById(R.id.txtPrice);
		stringSize= new  ArrayList<String>();
		stringSize.add("S");
		stringSize.add("L");
		stringSize.add("M");
		stringSize.add("XL");
		stringSize.add("XXL");

		
		listView = (ListView) findViewById(R.id.container);
		btnok = (Button) findViewById(R.id.btnok);
		
		// The null check covers only the log line that follows; populateAttribute runs either way.
		if(productItem != null)
		Log.d(TAG, "populateData cinfo productItem.productId " + productItem.productId);
		populateAttribute();
	}
	
	
	/**
	 * Reads the stored options for productItem.productId and either builds the list, when rows
	 * exist, or fetches and inserts them in the background, which calls back here. Any exception
	 * is printed and the cursor is closed in finally.
	 */
	public void populateAttribute(){
		Cursor cconfigOption = null;
		try {
			cconfigOption = getContentResolver().query(
					Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
					AssociatedItem.KEY_CONFIG_PROD_ID + "=? ",
					new String[] { productItem.productId }, null);
			Log.d(TAG, "populateData cinfo " + cconfigOption); 
			Log.d(TAG, "populateData cinfo bulkychechCount getcount of  " 
					+ cconfigOption.getCount());
			// Maps each attribute id to the last row read with that id; it serves only the
			// duplicate check below and the size log.
			Hashtable<String, AssociatedItem> attrList = 
					new Hashtable<String, AssociatedItem>();
			ArrayList<AssociatedItem> optionList = new ArrayList<AssociatedItem>();
			// holds the item of the row being read; a new one is made for every row
			AssociatedItem configOptionItem = new AssociatedItem();
			if (cconfigOption != null && cconfigOption.getCount() > 0)
				{
				Log.d(TAG, "populatedata cinfo bulkychechCount bulkyc>0  count " 
						+ cconfigOption.getCount());
				while (cconfigOption.moveToNext()) {
						configOptionItem = new AssociatedItem();
						String attrid = cconfigOption
								.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
								Log.d(TAG, "populatedata cinfo inside attrid " + attrid);
								configOptionItem.setAttr_id(attrid);
						String attrcodeLabel = cconfigOption
								.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
							configOptionItem.setAttr_code_label(attrcodeLabel);
							Log.d(TAG, "populatedata cinfo inside attrcodeLabel "+ attrcodeLabel);
						String valueLabel = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
							configOptionItem.setAttr_value_label(valueLabel);
							Log.d(TAG, "populatedata cinfo inside  valueLabel "+ valueLabel);
						String value = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
							configOptionItem.setAttr_value(value);
							Log.d(TAG, "populatedata cinfo inside attrcodeLabel "
								+ attrcodeLabel + " valueLabel " + valueLabel
								+ " value " + value);
						String price = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_PRICE));
							configOptionItem.setPrice(price);
							Log.d(TAG, "populatedata cinfo inside price " + price);
						String stock1 = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_STOCK1));
							configOptionItem.setStock1(stock1);
							Log.d(TAG, "populatedata inside stock1 " + stock1);
						String stock2 = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_STOCK2));
							configOptionItem.setStock2(stock2);
							Log.d(TAG, "populatedata inside stock2 " + stock2);
						String assoscImage = cconfigOption
								.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
							configOptionItem.setImage(assoscImage);
							Log.d(TAG, "populatedata inside assoscImage " + assoscImage);
						String configId = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
							configOptionItem.setAssociatedProductid(configId);
							Log.d(TAG, "populatedata inside configId  " + configId);
						String stock3 = cconfigOption.getString(cconfigOption
								.getColumnIndex(AssociatedItem.KEY_QTY));		
								configOptionItem.setStock2(stock3);
								Log.d(TAG, "populatedata inside stock3 " + stock3);
								// Rows with a null attribute id are skipped. For ids read in the
								// order 5, 5, 7, optionList gets the first row for 5 and the row
								// for 7 (size 2). attrList ends with the second 5 row and the 7
								// row.
								if (attrid != null) {
								if (!attrList.containsKey(attrid)) {
								 optionList.add(configOptionItem);
									
								}
							attrList.put(attrid, configOptionItem);
						
							}
						
					}
			    Log.d(TAG, "populatedata inside optionList.size() "+ optionList.size());
			    Log.d(TAG, "populatedata inside attrList.size() "+ attrList.size());
			    for(int i =0; i < optionList.size(); i++){
				AssociatedItem option = optionList.get(i);
				Log.d(TAG, "populatedata optionList attrid "+ option.getAttr_id());
			    }
			
			   if(optionList !=null && optionList.size()>0)
			   {					
				  // For each kept attribute, queries again on product id plus attribute id, sorted
				  // by attribute id, and logs each row's value label, price and associated product
				  // id. The item filled here does not reach the adapter.
				  for (AssociatedItem attr : optionList) {
					Log.d(TAG, "attrs attrid "+ attr.getAttr_id());
					Cursor cursor = getContentResolver().query(
							Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
							null,
							AssociatedItem.KEY_CONFIG_PROD_ID + "=? and "
									+ AssociatedItem.KEY_ATTRIBUTE_ID + "=?",
							new String[] { productItem.productId, attr.getAttr_id() },
							AssociatedItem.KEY_ATTRIBUTE_ID + " ASC");
					Hashtable<String, AssociatedItem> attL = new Hashtable<String, AssociatedItem>();
					Log.d(TAG, "populatedata inside attrs data getCount = "+ cursor.getCount());
					if(cursor != null && cursor.getCount() > 0){
						AssociatedItem configOpItem = new AssociatedItem();
						while(cursor.moveToNext()){
							String valueLabel = cursor.getString(cursor
									.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
							configOpItem.setAttr_value_label(valueLabel);
							String priceText = cursor.getString(cursor
									.getColumnIndex(AssociatedItem.KEY_PRICE));
							String assocImage = cursor.getString(cursor
									.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
							String configProductID = 
								cursor.getString(cursor
							     .getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
							configOpItem.setAttr_id(configProductID);
							Log.d(TAG, "attrs valueLabelTest "+ valueLabel);
							Log.d(TAG, "attrs priceText "+ priceText);
							Log.d(TAG, "attrs configProductID "+ configProductID);
						}
					}
					// Closed inside the loop so each per-attribute cursor is released before the
					// next query.
					cursor.close();
				}	
			 }
			Log.d(TAG,"populatedata inside item.getAttr_code_label() "+configOptionItem.getAttr_code_label());
			txtCol1.setVisibility(View.VISIBLE);
			// Uses the code label of the last row read.
			txtCol1.setText("Select "+ configOptionItem.getAttr_code_label());
			txtPrice.setVisibility(View.GONE);
			txtStock.setVisibility(View.GONE);
			// The list shows only optionList, so there is one row per distinct attribute id,
			// holding that id's first row.
			adapter = new MyAdapter(this, optionList);
			listView.setAdapter(adapter);
			
	   }
		else
			{
				// Runs when no associated options are stored for this product; the task parses and
				// inserts them and then refreshes this screen.
				RetrieveAssosciatedSku 
				     retriveAssociatedSku = new RetrieveAssosciatedSku(productItem.productId);
				retriveAssociatedSku.execute();
			}
		} catch (Exception e) 
			{
					e.printStackTrace();
			}
		finally {
			if (cconfigOption != null)
				cconfigOption.close();
		}
	}
	
	/**
	 * Runs the default back handling, then opens ManualBarcodeActivity with "showpopup" set to
	 * false under request code 600 and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 Intent intent = new Intent(this, ManualBarcodeActivity.class); 		  	  
		    intent.putExtra("showpopup", false);					
		    startActivityForResult(intent, 600); 
		    finish();
		Log.d("", " Events onBackPressed");
	}
	
	
	/**
	 * Shows one short toast per collected line, in the order the rows were ticked. It returns at
	 * once when no row has been built yet, because stringValue is still null.
	 */
	public void showResult(View v){
		Log.d(TAG, "Test showResult listView.getCheckedItemPositions()  " );
		if (stringValue == null)
			return;
		for(int i=0;i<stringValue.size();i++)
		{
			String p = stringValue.get(i);
			Log.d(TAG, "Test showResult p.selected   "+ p);
			Toast.makeText(getApplicationContext(), stringValue.get(i), Toast.LENGTH_SHORT).show();
		}
		
		Log.d(TAG, "Test showResult listView.getCheckedItemPositions()  " );

	}

	private void populateData() {}

	/**
	 * Backs the list with the attributes kept by populateAttribute. Every getView call inflates a
	 * new row and ignores convertView, so the check state is restored from mCheckStates and not
	 * from a reused view. Rows write the activity's inputposition, stringValue and value fields.
	 */
	class MyAdapter extends BaseAdapter{

		Context mcontext;
		/**
		 * Check state per position, restored when a row is rebuilt.
		 */
		private SparseBooleanArray mCheckStates = new SparseBooleanArray();
		
		public MyAdapter(Context context, ArrayList<AssociatedItem> objects){
			mcontext=context;
			this.objects = objects;
			inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		}
		LayoutInflater inflater;
		ArrayList<AssociatedItem> objects;
		
		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public AssociatedItem getItem(int position) {
			 Log.d(TAG, "Test getItem objects.get(position)   "+ objects.get(position).toString());
		   return objects.get(position);
			
		}
		/**
		 * getAttribute
		 * @param pos mean position
		 * @return AssociatedItem is return
		 */
	
		AssociatedItem getAttribute(int pos)
		{
		  Log.d(TAG, "Test getAttribute (AttributeOptionItem) getItem(position)   "+ getItem(pos));
		  return getItem(pos);
		}
		
		/**
		 * Returns a new list with the same items in the same order; changes to the returned list
		 * do not affect the adapter.
		 */
		ArrayList<AssociatedItem> getAttributeData()
		{
			Log.d(TAG, "Test getAttributeData    ");
			ArrayList<AssociatedItem> attrData = new ArrayList<AssociatedItem>();
			Log.d(TAG, "Test getAttributeData  objects size "+ objects.size());
			for(AssociatedItem p:objects)
			{
				Log.d(TAG, "Test getAttributeData   p.selected "+ p);
			attrData.add(p);
			Log.d(TAG, "Test getAttributeData   attrdata size"+ attrData.size());
			}
			return attrData;
			
		}
		
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new Holder per call keeps each row's listeners bound to that row's own views and
			// position.
			final Holder holder= new Holder();		                   
			
			View rowView = inflater.inflate(R.layout.attribute_item, parent,false);
			Log.d(TAG, "Test getView getAttribute positiion   "+ getAttribute(position));
			holder.txtattribute_label = (TextView) rowView.findViewById(R.id.txtattribute_label);
			holder.txtattribute_label1 = (TextView) rowView.findViewById(R.id.txtattribute_label1);				
			holder.edtPrice = (EditText)rowView.findViewById(R.id.edtPrice);
			holder.sprQTY = (EditText)rowView.findViewById(R.id.edtstock);
			
			holder.position = position;
			AssociatedItem attr = getAttribute(position);
			Log.d(TAG, "Test getView attr   "+ attr);
			if(attr!=null)
			{
			holder.txtattribute_label1.setVisibility(View.VISIBLE);
			
			holder.txtattribute_label1.setText(attr.getAttr_value_label());
			Log.d(TAG, "Test getView holder.txtattribute_label1.getText().toString()   "+ holder.txtattribute_label1.getText().toString());
			}

			    // Both field listeners record this row as inputposition on focus gain and on focus
			    // loss. On gain they also put the cursor at the end of the text.
			    holder.sprQTY.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					inputposition = holder.position;
					Log.d(TAG, "Test getView qty onFocusChange holder.position " + holder.position);
			
					if (hasFocus) {
					holder.sprQTY.setSelection(holder.sprQTY.getText().length());
				} 
			} 
					});
			       
			holder.edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					inputposition = holder.position;
					Log.d(TAG, "Test getView edtPrice  onFocusChange holder.position " + holder.position);
					if (hasFocus) {
					holder.edtPrice.setSelection(holder.edtPrice.getText().length());
				} 
				}
			});
			    
			 try {
				    holder.sprQTY.setInputType(Integer.parseInt("2"));
					holder.edtPrice.setInputType(Integer.parseInt("2"));
					// Only the row matching inputposition requests focus. Since inputposition
					// starts at 0, row 0 takes focus on the first build. The price field asks
					// last, so it is the one left focused.
					if (position == inputposition) {
					holder.sprQTY.requestFocusFromTouch();
					holder.edtPrice.requestFocusFromTouch();
			        }
		          } 
			catch (Exception e) 
			   {
				e.printStackTrace();
			   }       
			 
					holder.edtPrice.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) 
					{
								
					}
					public void beforeTextChanged(CharSequence s, int start,int count, int after) 
					{               }
					public void onTextChanged(CharSequence s, int start,int before, int count) 
					{
						// Parses each non-empty edit and discards the result. Non-numeric or
						// overflowing text, such as "99999999999", is ignored.
						if (s.length() != 0 )
						 {
							try {
								Integer.parseInt(s.toString());
							} catch (NumberFormatException e) {
								Log.d(TAG, "Test onTextChanged not a number " + s);
							}
						 }

					}
			});
					// Stock edits are not watched. The checkbox listener reads the stock text only
					// at the moment the box is toggled.
					holder.sprQTY.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) 
					{					
					}
					public void beforeTextChanged(CharSequence s, int start,
						int count, int after) 
					{
					}
					public void onTextChanged(CharSequence s, int start,
						int before, int count) 
					{
					}
			});
			holder.cbBuy = (CheckBox) rowView.findViewById(R.id.chkbox);
			// The check listener reads the position back from this tag to key mCheckStates.
			holder.cbBuy.setTag(position);

			// The shared list is created once and kept across getView calls.
			if (stringValue == null)
				stringValue = new ArrayList<String>();
			
			if (mCheckStates != null){
				// State is restored before the listener is attached, so restoring a ticked row
				// does not fire onCheckedChanged and does not add another line to stringValue.
				holder.cbBuy.setChecked(mCheckStates.get(position, false));
			}

			holder.cbBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) 
					{
					 if (mCheckStates != null)
					 	mCheckStates.put((Integer) checkboxView.getTag(), isChecked);
					 
					 Log.d(TAG, "Test getAttributeData  b4  isChecked "+ isChecked);
							// Runs on every toggle: drops any line held for this row and, on check,
							// appends a "Size … Stock … Price …" line for its current field text.
							String prefix = "Size "+holder.txtattribute_label1.getText().toString()+" Stock ";
							// Walks backwards so removals do not shift indexes still to be
							// checked. The trailing " Stock " in the prefix keeps label "M" from
							// matching a "Size ML Stock …" line. Rows whose labels are the same do
							// share the prefix, however.
							for (int i = stringValue.size() - 1; i >= 0; i--) {
								if (stringValue.get(i).startsWith(prefix))
									stringValue.remove(i);
							}
							if (isChecked) {
								// Field text is copied at tick time. For label "M", stock "3" and
								// price "50", the line is "Size M Stock 3 Price 50". Later edits
								// show up only after the row is unticked and ticked again.
								value = "Size "+holder.txtattribute_label1.getText().toString()+" Stock "+holder.sprQTY.getText().toString()+" Price "+holder.edtPrice.getText().toString();
								stringValue.add(value);
							}
							Log.d(TAG, "Test onCheckedChanged value " + value);
							Log.d(TAG, "Test onCheckedChanged stringValue.size " + stringValue.size());

							Log.d(TAG, "Test getAttributeData b4    holder.edtPrice.getText().toString() "+ holder.edtPrice.getText().toString());
							Log.d(TAG, "Test getAttributeData b4   holder.sprQTY.getText().toString() "+ holder.sprQTY.getText().toString());
					}
			});
			Log.d(TAG, "Test getView cbBuy getTag  " +holder.cbBuy.getTag());
	
			rowView.setTag(holder);
		   return rowView;
		}
	
	 public boolean isChecked(int position) {
	        return mCheckStates.get(position, false);
	    }

	    /**
	     * Stores the state and then asks the list to rebuild, so getView restores it onto a new
	     * checkbox. This path does not add a line to stringValue, because the listener is attached
	     * only after the state is set.
	     */
	    public void setChecked(int position, boolean isChecked) {
	        mCheckStates.put(position, isChecked);
	        System.out.println("hello...........");
	        notifyDataSetChanged();
	    }

	    /**
	     * Flips the stored state. A position never set counts as unchecked, so its first toggle
	     * checks it.
	     */
	    public void toggle(int position) {
	        setChecked(position, !isChecked(position));
	    }
	    
	    
		/**
		 * Per-row view references. Its position is read by the focus listeners to update
		 * inputposition.
		 */
		class Holder{
			public TextView txtattribute_label;		                   
			public TextView txtCol2;
			public TextView txtattribute_label1;
			public CheckBox cbBuy;
			public EditText sprQTY;
			public TextView txtCol1;	
			public EditText edtPrice;
			public String price;
			public String qty;
			int position;
			
		}



	}
	
	
	/**
	 * Loads the product row matching productId and passes its assoc_prod value to
	 * Parser.parseAssociatedSkus. It then bulk-inserts the returned values into the
	 * associated-options provider. inserted is true only when that insert reports at least one
	 * row, and onPostExecute uses it to re-run populateAttribute or show a toast.
	 */
	class RetrieveAssosciatedSku extends AsyncTask<String, Void, Void> {

		private String productId;
		ProgressDialog dialog;
		boolean inserted;

		public RetrieveAssosciatedSku(String prodId) {
			this.productId = prodId;
			
			Log.d(TAG, "Rest  populate before this.productId "
					+ this.productId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(AttributeActivity.this);
			dialog.setMessage("Loading...");
			// The dialog can be cancelled by the user, but the task keeps running and
			// onPostExecute still dismisses it.
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest  populate before this.productId "
						+ this.productId);
				Cursor c1 = 
						getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
					     null,ProductItem.KEY_PRODUCT_ID+"=?", 
					     new String[]{productId}, Constant.getProductSortingOrder());
				
				
				Log.d(TAG, "ListActivity populate c1 " + c1);
				Log.d(TAG, "ListActivity populate c1.getcount " + c1.getCount());
				ProductItem p;
				ArrayList<ContentValues> associatedValues =  new ArrayList<ContentValues>();
				
				String assosciatedProducts = null;

				// If several product rows match, each parse replaces associatedValues, so only the
				// last row's result is inserted.
				if (c1.getCount() > 0) {
					while (c1.moveToNext()) {
						p = new ProductItem();
						p.assoc_prod = c1.getString(c1.getColumnIndex(ProductItem.KEY_ASSOC_PROD));
						p.productId = c1.getString(c1.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						assosciatedProducts = p.assoc_prod;
						Log.d(TAG, "AssosProductJson item.assoc_prod " + p.assoc_prod);
						Log.d(TAG, "AssosProductJson assosciatedProducts " + assosciatedProducts);
						Log.d(TAG, "AssosProductJson bulky item.productId " + p.productId);
						Log.d(TAG, "AssosProductJson bulky this.productId " + productId);
						// Resets Parser's static associatedList before each parse, so no entries
						// from an earlier call carry over into this one.
						Parser.associatedList = null;
						associatedValues = Parser.parseAssociatedSkus(AttributeActivity.this, assosciatedProducts, productId);
						Log.d(TAG, "AssosProductJson associatedItemlist else " + associatedValues);
					}
				} else {
					// With no matching product, nothing is inserted, inserted stays false and
					// onPostExecute shows the failure toast.
					associatedValues = null;
					
				}
				c1.close();
				Log.d(TAG, "AssosProductJson associatedItemlist " + associatedValues);
				if (associatedValues != null) {
					Log.d(TAG, "AssosProductJson associatedItemlist.size "+ associatedValues.size());
				}
				
				if (associatedValues != null && associatedValues.size() > 0) {
					ContentValues[] contentValues = new ContentValues[associatedValues.size()];
					Log.d(TAG, "AssosProductJson valueList " + contentValues);
					contentValues = associatedValues
							.toArray(contentValues);
					// store the parsed associated SKUs in the content provider
					inserted = Wellenix.getInstance()
							.getContentResolver()
							.bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
									contentValues) > 0;
			} 
				
		} catch (Exception e) {
			// On any failure, inserted keeps its last value. For a first run that is false, so the
			// failure toast follows.
			Log.e(TAG, "AssosProductJson fetch failed", e);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "onPostExcute populate ");
			dialog.dismiss();
			if (inserted) {
				populateAttribute();
			} else {
				Toast.makeText(AttributeActivity.this, "Unable to load options", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}
	
}
