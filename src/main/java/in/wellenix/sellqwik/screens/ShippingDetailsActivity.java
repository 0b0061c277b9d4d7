/*
 * Shows the key-value pairs passed in the "wholeData" extra as a list, one pair per row, with the
 * first row styled as a heading. onCreate reads the list and attaches CustomArrayAdapter2 when it
 * has entries; otherwise a toast says nothing was found. The adapter's getView writes each row's
 * key and value into one inflated layout. For row 0 it hides the key and restyles the value, and
 * for every other row it restores the layout's own value colors and gravity.
 */
package in.wellenix.sellqwik.screens;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShippingDetailsActivity extends BaseActivity {
		String TAG = ShippingDetailsActivity.class.getName();
		ArrayList<HashMap<String, String>> wholeData;
		
		 Typeface face;

		ListView listView;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ship_details_main);
			 face = Typeface.createFromAsset(getAssets(),"fonts/Lato_Regular.ttf");
			 // ShipmentActivity puts a list of single-entry maps under this key; a missing extra
			 // gives null, which the check below handles.
			 wholeData = (ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra("wholeData");
			 Log.d(TAG, "Rest ShippingDetailsActivity wholeData "+wholeData);
			 if(wholeData !=null && wholeData.size() >0) {
				    listView = (ListView)findViewById(R.id.enquiry_list);
				    CustomArrayAdapter2 dataAdapter =  new CustomArrayAdapter2(this,R.layout.jsonlist_layout,wholeData);
					listView.setAdapter(dataAdapter);
			 }
			   else{
					  Toast.makeText(this, "No details are found. PLease try again later", Toast.LENGTH_SHORT).show();
					 
				   }
		}
		
		/**
		 * Copies ProductItem fields into the detail views by the pairing shown, e.g. productId
		 * into shipId and createdAt into status. Each view id must exist in the current layout, or
		 * findViewById returns null and setText throws.
		 */
		private void populateDate(ProductItem Data) {
			TextView name = (TextView)findViewById(R.id.name);
			  name.setText(Data.name);
			  name.setTypeface(face);
			  TextView shipId = (TextView)findViewById(R.id.shipId);
			  shipId.setText(Data.productId);
			  shipId.setTypeface(face);
			  TextView telephone = (TextView)findViewById(R.id.telephone);
			  telephone.setText(Data.id);
			  telephone.setTypeface(face);
			  TextView date = (TextView)findViewById(R.id.date);
			  date.setText(Data.imageId);
			  date.setTypeface(face);
			  TextView trans = (TextView)findViewById(R.id.trans);
			  trans.setText(Data.email);
			  trans.setTypeface(face);
			  TextView desc = (TextView)findViewById(R.id.desc);
			  desc.setText(Data.description);
			  desc.setTypeface(face);
			  TextView comment = (TextView)findViewById(R.id.comment);
			  comment.setText(Data.custid);
			  comment.setTypeface(face);
			  TextView status = (TextView)findViewById(R.id.status);
			  status.setText(Data.createdAt);
			  status.setTypeface(face);
		}
		
		 public class CustomArrayAdapter2 extends ArrayAdapter<HashMap<String,String>> {

				/**
				 * The list the adapter reads directly; the base ArrayAdapter holds no items.
				 */
				private ArrayList<HashMap<String,String>> rows;

				private Context context;
				private int layout;
				/**
				 * Captured from a freshly inflated layout before any row styling, so rows after 0
				 * can undo the heading color and gravity on a recycled view.
				 */
				private ColorStateList valueColors;
				private int valueGravity;

				public CustomArrayAdapter2(final Context context, final int layout, ArrayList<HashMap<String,String>> jsonObject) {
					super(context, layout);
					this.context = context;
					this.layout = layout;
					rows = jsonObject;
				}

				/**
				 * Replaces the list without notifying the ListView, so callers must trigger a
				 * refresh themselves.
				 */
				public void setItems(ArrayList<HashMap<String,String>> jobject) {
					rows = jobject;
				}

				@Override
				public HashMap<String,String> getItem(int index) {
					Log.d("", "Rest inside class getItem "+rows);
					HashMap<String,String> tmpData = null;
					Log.d("", "Rest inside class getItem position "+index);
					Log.d("", "Rest inside class getItem "+rows.size());
					int temp = 0;
					// The counter always equals o, so this returns rows.get(index), or null
					// when that entry is null.
					for(int o=0;o<rows.size();o++) {
					   
						    if(temp == index) {
						    	tmpData = rows.get(o);
							    Log.d("", "Rest inside class getItem tmpData "+tmpData+"== "+temp);
						    	if(tmpData !=null) {
							    	return tmpData; 
							    }
						    }
						    temp ++;
					}
					return null;
				}

				@Override
				public int getCount() {
					return rows.size();
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int index, View v, ViewGroup arg2) {
					// A view is inflated only when none is recycled; content and styling are
					// set for every row. No tag is ever set, so the else branch would get null.
					if (v == null) {
						LayoutInflater inflater = LayoutInflater.from(getContext());
						v = inflater.inflate(R.layout.shipping_details_layout, arg2, false);
						// The null check makes the capture happen once per adapter, from a view no
						// row has styled yet.
						if (valueColors == null) {
							TextView fresh = (TextView)v.findViewById (R.id.value);
							valueColors = fresh.getTextColors();
							valueGravity = fresh.getGravity();
						}
					}
					if (v != null) {
						// Maps from ShipmentActivity hold one entry, so the loop below runs once
						// for them; with more entries each pass overwrites the same two views and
						// the last pair iterated stays visible.
						HashMap<String,String> hashArr  = getItem(index);
						Log.d(TAG, "Rest getItem hashArr "+hashArr);
						 Iterator<String> iterator2 = new HashMap<String,String>(hashArr).keySet().iterator();
						 Holder holder = new Holder();
						 
						          while (iterator2.hasNext()) {
						              String key = iterator2.next();
						              String data = hashArr.get(key);
						              Log.d(TAG, "Rest getItem object Key: "+key+" & Data: "+data);
					           
					            	  Log.d(TAG, "Rest getItem object holder "+holder);
					            	  Log.d(TAG, "Rest getItem object position "+index);
					            	  
						              if (holder != null)
								  {
									  holder.key = (TextView)v.findViewById (R.id.key);
									  holder.key.setText (key);
									  holder.key.setTypeface(face);
									  holder.key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
									  // Row 0 is the heading: its key is hidden and only the value
									  // shows.
									  if(index ==0){
										  holder.key.setVisibility(View.GONE);
									  }else {
										  holder.key.setVisibility(View.VISIBLE);
									  }

									  holder.value = (TextView)v.findViewById (R.id.value);
									  holder.value.setText (data);
									  if(index ==0){
										  holder.value.setTextColor(Color.parseColor("#03487d"));
										  holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
										  holder.value.setGravity(Gravity.LEFT);
										  // This local font shadows the field and is loaded from
										  // the same asset.
										  Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Lato_Regular.ttf" );
										  holder.value.setTypeface(face);
									  }else {
										  // Non-heading rows reset size, color, gravity and font
										  // every time, since a recycled view may have been styled
										  // as row 0.
										  holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
										  holder.value.setTextColor(valueColors);
										  holder.value.setGravity(valueGravity);
										  holder.value.setTypeface(face);
									  }

								  }
						              // Removes each pair from a copy of the row's map as it is
						              // shown; the adapter's own map is left intact.
						              iterator2.remove();
						          }
						 
					}else{
						  Holder holder = (Holder) v.getTag();
					  }
					  return v;
				}

				}
		 
		 /**
		  * getView sets only key and value; the other fields are not assigned in this file.
		  */
		 class Holder {
				public TextView key;
				public TextView value;
				public TextView date;
				public TextView status;
				int pos;

		}

}
