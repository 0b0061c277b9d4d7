package in.wellenix.sellqwik.screens;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory{
	String TAG = ScreenSlidePageFragment.class.getName();
	private ActionBarActivity context;

	ViewSwitcher view1;

	Typeface MONTSERRAT_LIGHT;
	Typeface MONTSERRAT_REGULAR;
	
	ViewGroup rootView = null;
	ProductItem productItem;

	/**
	 * Rebuilds the product detail panel for productItem from the stored info JSON. It expects
	 * rootView and context to be set already. Each top-level key becomes a link row, the address
	 * text, or a label/value row.
	 */
	public void populateProductInfo(){
		LinearLayout product_info_container = (LinearLayout) rootView.findViewById(R.id.product_info_container);
		product_info_container.setVisibility(View.VISIBLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout address_container = (RelativeLayout) rootView.findViewById(R.id.address_container);
		LinearLayout address_info = (LinearLayout) rootView.findViewById(R.id.address_info);
		TextView txtAddress = (TextView) rootView.findViewById(R.id.txtAddress);
		LinearLayout table_link_attrs = (LinearLayout) rootView.findViewById(R.id.table_link_attrs);
		// Clearing both tables first lets a repeat call replace the earlier rows instead of adding
		// to them.
		table_link_attrs.removeAllViews();
		LinearLayout table_normal_attrs = (LinearLayout) rootView.findViewById(R.id.table_normal_attrs);
		table_normal_attrs.removeAllViews();

		Cursor cursor = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID+"=?", new String[]{productItem.productId}, null);
		String jsonResponse = null;
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				// If several rows match the id, the last row's info wins.
				jsonResponse = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_INFO));
			}
		}else{
			// Not among the products; look it up among the related products
			Cursor cursor1 = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID+"=?", new String[]{productItem.productId}, null);
			if(cursor1!=null && cursor1.getCount()>0){
				while(cursor1.moveToNext()){
					jsonResponse = cursor1.getString(cursor1.getColumnIndex(ProductItem.KEY_PRODUCT_INFO));
				}
			}
		}

		if(jsonResponse!=null){
			JSONObject jsonObject = null;
			try {
				// A parse failure leaves jsonObject null, and the panel is then hidden below.
				jsonObject = new JSONObject(jsonResponse);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(TAG, "GetJSONResponse onPostExecute e1 : "+e);
			}
	        if(jsonObject!=null){
	        	Iterator<?> keys = jsonObject.keys();
				while( keys.hasNext() ){
					String key = (String)keys.next();
					String value = null;
					try {
						// JSON null comes through here as the string "null". The checks further
						// down treat that string, in any case, as "no value".
						value = jsonObject.get(key).toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String labelName = null;
					// Only the text after the first underscore is kept, so "link_facebook" is
					// shown as "Facebook". A key ending in "_" leaves an empty label, and the next
					// line then throws StringIndexOutOfBoundsException.
					if(key.contains("_")){
						labelName = key.substring(key.indexOf("_")+1, key.length());
					}else{
						labelName = key;
					}
					labelName = labelName.substring(0,1).toUpperCase() + labelName.substring(1);
					
					// Matching is by prefix, so any key starting with these words, such as
					// "linkedin_x", is drawn as a link row.
					if(key.startsWith("link")||key.startsWith("telephone")||key.startsWith("website")||key.startsWith("email")){
						final View view2 = inflater.inflate(R.layout.link_attrs_layout, null);
						ImageView img = (ImageView) view2.findViewById(R.id.img);
						TextView txtLink = (TextView) view2.findViewById(R.id.txtLink);

						// The icon is picked by the first matching substring in this order. A key
						// containing both "link" and "linkedin" gets the LinkedIn icon. A key that
						// matches none keeps the layout's default image.
						if(key.contains("facebook")){
							img.setImageResource(R.drawable.facebook);
						}else if(key.contains("linkedin")){
							img.setImageResource(R.drawable.linkedin);
						}else if(key.contains("twitter")){
							img.setImageResource(R.drawable.twitter);
						}else if(key.contains("google")){
							img.setImageResource(R.drawable.googleplus);
						}else if(key.contains("instagram")){
							img.setImageResource(R.drawable.instagram);
						}else if(key.contains("youtube")){
							img.setImageResource(R.drawable.youtube);
						}else if(key.contains("telephone")){
							img.setImageResource(R.drawable.call);
						}else if(key.contains("website")){
							img.setImageResource(R.drawable.website);
						}else if(key.contains("email")){
							img.setImageResource(R.drawable.emailicon);
						}

						final String link = value;
						txtLink.setText(link);
						// Each click handler reads the value back from the tag rather than from
						// the loop variable.
						view2.setTag(link);
						if(key.startsWith("link")){
							view2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String url = null;
									try{
										url = v.getTag().toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									Intent i = new Intent(context, WebViewActivity.class);
									i.putExtra("url", url);
									startActivity(i);
								}
							});
						}else if(key.startsWith("email")){
							view2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String email = null;
									try{
										email = v.getTag().toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									try {
		                                Intent Email = new Intent(Intent.ACTION_SEND);
		                                Email.setType("text/html");
		                                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		                                startActivity(Intent.createChooser(Email, "Send Email"));
		                            } catch (Exception e){
		                            }
								}
							});
						}else if(key.startsWith("telephone")){
							view2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String number = null;
									try{
										number = v.getTag().toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									if(number!=null && !number.equalsIgnoreCase("null")){
										callAlert(number);
									}
								}
							});
						}
						// A row whose value is null or "null" is inflated but never added, so it
						// does not appear.
						if(value!=null && !value.equalsIgnoreCase("null")){
							table_link_attrs.addView(view2);
						}
					}else if(key.startsWith("address")){
						if(value!=null && !value.equalsIgnoreCase("null")){
							txtAddress.setText(value);
						}else{
							// Only the last address key decides the container's visibility. A
							// later null can hide an address that an earlier key already set.
							address_container.setVisibility(View.GONE);
						}
					}else{
						final View view2 = inflater.inflate(R.layout.normal_attrs_layout, null);
						TextView txtKey = (TextView) view2.findViewById(R.id.txtKey);
						TextView txtValue = (TextView) view2.findViewById(R.id.txtValue);

						if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
							txtKey.setTypeface(this.MONTSERRAT_REGULAR);
							txtValue.setTypeface(this.MONTSERRAT_LIGHT);
						}

						// Any remaining underscores become spaces, so "a_b_c" is shown as "B c".
						if(labelName.contains("_")){
							labelName = labelName.replaceAll("_", " ");
						}
						txtKey.setText(labelName);
						txtValue.setText(value);
						if(value!=null && !value.equalsIgnoreCase("null")){
							table_normal_attrs.addView(view2);
						}
					}
				}
	        }else{
	        	product_info_container.setVisibility(View.GONE);
	        }
		}else{
			product_info_container.setVisibility(View.GONE);
		}
		// Empty tables are hidden so that they take no space. This also covers a panel where every
		// value was null.
		if(table_link_attrs.getChildCount()==0){
			table_link_attrs.setVisibility(View.GONE);
		}
		if(table_normal_attrs.getChildCount()==0){
			table_normal_attrs.setVisibility(View.GONE);
		}
	}
}
