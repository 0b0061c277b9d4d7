package in.wellenix.sellqwik.screens;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.AutoArrayAdapter;
import in.wellenix.sellqwik.screens.adapters.CustomerArrayAdapter;
import in.wellenix.sellqwik.screens.sales.CustomGallery;
import in.wellenix.sellqwik.screens.sales.GalleryAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Tag;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralFormActivity extends BaseActivity {

	String TAG = GeneralFormActivity.class.getName();
	ArrayList<String> dataItems;
	ViewSwitcher viewSwitcher;
	HorizontalListView gallery;
	ImageLoader imageLoader;
	ImageView img;
	GalleryAdapter galleryadapter;
	LinearLayout ll,linearimage;
	ArrayAdapter<String> adapter = null;
	CustomerArrayAdapter customeradapter = null;
	Tag tag;
	public Object AutoCompleteTextView;
	String request_type = null;
	Boolean isCheckIn;
	Boolean isCheckOut;
	HashMap<String,String> extraparameters;
	String param_productId;
	RequestManager requestManager;
	DatePickerDialog datePickerDialog;
	TimePickerDialog timePickerDialog;
	EditText selected_edt_date_time;
	private int mYear;	private int mMonth;	private int mDay;
	int mMinute1;	int mHour1;
	String date4;
	String time4;
	String callOption;
	String image_param = null;
	String[] customerArray = {""};
	Boolean landscapeview = false;

	int Videotiming;
	VideoView mVideoView;

	ArrayList<Tag> imageTags;
	ArrayList<Tag> videoTags;

	Bundle restoreLayoutState;

	Boolean currentoperation = true;

	/**
	 * Builds the whole form inside ll from a JSON object whose values are element descriptions.
	 * Elements are laid out in ascending order of their "position" value, and any fields kept in
	 * restoreLayoutState are filled back in. The image and video lists are rebuilt on each call,
	 * so only the elements of the current form are checked on submit.
	 */
	public void displayForm(JSONObject mobform){

		imageTags = new ArrayList<Tag>();
		videoTags = new ArrayList<Tag>();

		ArrayList<AutoCompleteTextView> autocompleteViews = new ArrayList<AutoCompleteTextView>();
		ll.removeAllViews();
		Iterator<String> objIterator = mobform.keys();

		// form elements sorted by their "position" value
		TreeMap<Integer,Object> sortedform = new TreeMap<Integer,Object>();
		TreeMap<Integer,JSONObject> sortedform_obj = new TreeMap<Integer,JSONObject>();
		while (objIterator.hasNext()) {
			String objIteratorKey = objIterator.next();
			try {
				JSONObject obj = mobform.getJSONObject(objIteratorKey);
				Object myobj = mobform.get(objIteratorKey);
				sortedform.put(obj.getInt("position"), myobj);
				sortedform_obj.put(obj.getInt("position"), obj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		Iterator<Map.Entry<Integer, Object>> entries = sortedform.entrySet().iterator();
		ArrayList<Integer> positionids = new ArrayList<Integer>();
		// view ids follow the display order of the elements
		int viewIndex = 0;
		// Each element's keys are scanned, and only the "type" key builds a view. So each element
		// adds at most one row to ll.
		while (entries.hasNext()) {
			Map.Entry<Integer,Object> entry = entries.next();

			int position = entry.getKey();
			try {

				Object myobj = sortedform.get(position);
				JSONObject obj = sortedform_obj.get(position);
				Iterator<String> jobjIterator = obj.keys();
				while(jobjIterator.hasNext()){
					String objIteratorKey = jobjIterator.next();
					Object jobj = obj.get(objIteratorKey);

					if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().trim().startsWith("autocomplete")){
						String childclassname = jobj.toString().trim();
						this.customerArray = null;
						this.adapter  =null;
						// The part after the first "=" picks the data source.
						// "autocomplete=customer:A" gives the action "customer:A". With no "=",
						// indexOf returns -1 and the whole type string is kept.
						final String action = childclassname.substring(childclassname.indexOf("=") + 1);
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.autocomplete_form_layout, null, false);
						final AutoCompleteTextView findright = (AutoCompleteTextView) findcont.findViewById(R.id.edit_autoView);
						final TextView hintview = (TextView)findcont.findViewById(R.id.txt_hintview);

						String hinttext = null;
						if(obj.has("hinttext") && (obj.get("hinttext")!=null && obj.get("hinttext").toString().length()>0)){
							hinttext = obj.get("hinttext").toString();
						}
						// If hinttext is given, it goes on the label above the field and the title
						// becomes the field's own hint. Otherwise the title goes on the label.
						if(hinttext!=null && hinttext.length()>0){
							hintview.setVisibility(View.VISIBLE);
							hintview.setHint(hinttext);
							findright.setHint(obj.get("title").toString());
						}
						else{
							hintview.setHint(obj.get("title").toString());
						}
						// An input type of 0 means no keyboard opens, so the value can only come
						// from the dropdown.
						if(obj.has("inputType") && (obj.get("inputType")!=null && obj.get("inputType").toString().equalsIgnoreCase("none"))){
							findright.setInputType(0);
						}

						String saved_txt = null;
						try{
							// Saved text is looked up by the element's position as a string. If
							// there is no saved state, the exception is caught and the field
							// starts empty.
							saved_txt = (String) restoreLayoutState.get(obj.getString("position"));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}
						if(findright!=null && saved_txt !=null){
							findright.setText(saved_txt);
						}

						autocompleteViews.add(findright);
						// With a threshold of 1, suggestions start after the first typed
						// character.
						findright.setThreshold(1);

						if(obj.has("editable") && (obj.get("editable")!=null && obj.get("editable").toString().equalsIgnoreCase("false"))){
							findright.setEnabled(false);
						}
						if(action!=null && action.startsWith("customer")){
							String start_wth = null ;
							// Text after ":" is passed on as a start filter. "customer:A" passes
							// "A", and "customer" alone passes null.
							if(action.indexOf(":")!=-1){
								start_wth = action.substring(action.indexOf(":")+1);
							}
							customeradapter = new CustomerArrayAdapter(this, android.R.layout.select_dialog_item);
							this.customerArray = Wellenix.getInstance().getCustomerData(GeneralFormActivity.this, false, start_wth , customeradapter,null);
							findright.setAdapter(customeradapter);
						}

						// The literal text "null" counts as having no data. Otherwise the comma
						// list becomes the suggestions and replaces any customer adapter set just
						// above.
						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null && !obj.get("data").toString().equalsIgnoreCase("null"))){
							dataItems = new ArrayList<String>();
							Object datadescp = obj.getString("data");
							if(datadescp instanceof String){
								String data = (String)datadescp;
								Collections.addAll(dataItems,data.split(","));// make an array for values
								findright.setAdapter(new AutoArrayAdapter(this, android.R.layout.select_dialog_item, dataItems));
								tag = new Tag();
								tag.setDataitems(dataItems);
							}
						}

						final AutoCompleteTextView autotext = findright;
						// The list opens as soon as the field gains focus, so the choices show
						// before any typing.
						findright.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus){
									autotext.showDropDown();
								}
							}
						});

						final AutoCompleteTextView autotext1 = findright;
						findright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
								// This runs only for customer fields that already hold a Tag,
								// which setTag further down always gives them.
								if(autotext1.getTag()!=null && action.startsWith("customer") && (customeradapter!=null)){
									String selectedItem = autotext1.getText().toString();
									Customer selected_customer = new Customer();
									// The match is on the exact first name. If several rows match,
									// the last one read fills selected_customer.
									Cursor cursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_FIRSTNAME + "=?", new String[]{selectedItem}, null);
									if(cursor!=null && cursor.getCount()>0){
										while(cursor.moveToNext()){
											selected_customer.customerId = cursor.getString(cursor.getColumnIndex(Customer.KEY_CUSTOMER_ID));
											selected_customer.firstname = cursor.getString(cursor.getColumnIndex(Customer.KEY_FIRSTNAME));
										}
									}
									if(selected_customer!=null){
										String id_cus = selected_customer.customerId;
										String selected_customername = selected_customer.firstname;
										Tag tag1 = (Tag)autotext1.getTag();
										// Only parameter names containing "id" take the chosen
										// name. "custid=Old" becomes "custid=New", and "custid"
										// becomes "custid=New".
										if(tag1!=null && tag1.getParamtername()!=null && tag1.getParamtername().toString()!=null && tag1.getParamtername().toString().indexOf("id")!=(-1)){
											if(tag1.getParamtername().toString().indexOf("=")!=-1){
												tag1.setParamtername(tag1.getParamtername().toString().replace(tag1.getParamtername().toString().substring(tag1.getParamtername().toString().indexOf("=")+1), selected_customer.firstname));
											}
											else{
												tag1.setParamtername(tag1.getParamtername().toString()+"="+selected_customer.firstname);
											}
											autotext1.setTag(tag1);
											String paramvalue  = tag1.getParamtername().toString();
										}
									}
								}
							}
						});

						final AutoCompleteTextView autotext2 = findright;
						findright.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Returning false lets the touch still move the cursor and focus
								// as usual.
								autotext2.showDropDown();
								return false;
							}
						});

						// The id is set on the input view itself, not on its container. The tag
						// set here carries the parameter name and mandatory flag that the submit
						// button reads back.
						findright.setId(viewIndex);
						positionids.add(viewIndex);
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						findright.setTag(fieldTag);
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().trim().startsWith("radiobutton")){
						String childclassname = jobj.toString().trim();
						this.customerArray = null;
						this.adapter  =null;
						// The action text is worked out but not stored, so every radio group
						// behaves the same way.
						childclassname.substring(childclassname.indexOf("=") + 1);

						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.radiogroup_form_layout, null, false);
						final RadioGroup radioGroup   = (RadioGroup)findcont.findViewById(R.id.radioGroup);

						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null )) {
							dataItems = new ArrayList<String>();
							// An element with a "data" key but a non-string value fails this cast.
							// The ClassCastException is not a JSONException and is not caught
							// here.
							String data = (String)obj.get("data");
							Collections.addAll(dataItems,data.split(","));
							if(dataItems!=null && dataItems.size()>0){
								for (int r = 0; r<dataItems.size();r++){
									RadioButton radioButton  = (RadioButton) this.getLayoutInflater().inflate(R.layout.radiobutton_form_layout, null, false);
									radioButton.setText(dataItems.get(r));
									// The buttons are added in the order of the comma list. Only
									// one of them can be checked at a time within the group.
									radioGroup.addView(radioButton,r);
								}
							}
							tag = new Tag();
							tag.setDataitems(dataItems);
						}
						// Unlike the other types, the id goes on the container and the Tag goes on
						// the RadioGroup inside it.
						findcont.setId(viewIndex);
						positionids.add(viewIndex);
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						radioGroup.setTag(fieldTag);
						ll.addView(findcont);
					}

					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("selectItems")){
						tag = new Tag();
						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null && !obj.get("data").toString().equalsIgnoreCase("null"))){
							dataItems = new ArrayList<String>();
							String data = (String)obj.get("data");
							Collections.addAll(dataItems,data.split(","));// make an array for values
							tag.setDataitems(dataItems);
						}

						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.checkbox_items_form_layout, null, false);
						final EditText findright = (EditText) findcont.findViewById(R.id.edit_items);
						final Button findleft   = (Button)findcont.findViewById(R.id.btn_items);
						// The button holds its EditText in its tag, so the popup writes into the
						// right field when there are several of these on the form.
						findleft.setTag(findright);
						findleft.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								displayCheckBoxPopup((EditText)v.getTag());
							}
						});

						tag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							tag.setMandatory(true);
						}
						else{
							tag.setMandatory(false);
						}
						findright.setTag(tag);
						findright.setHint(obj.get("title").toString());
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("textfield")){
						// Get words Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.edittext_form_layout, null, false);
						final EditText findright = (EditText) findcont.findViewById(R.id.edit_textfield);
						final TextView hintview = (TextView)findcont.findViewById(R.id.txt_hintview);

						String hinttext = null;
						if(obj.has("hinttext") && (obj.get("hinttext")!=null && obj.get("hinttext").toString().length()>0)){
							hinttext = obj.get("hinttext").toString();
						}
						if(hinttext!=null && hinttext.length()>0){
							hintview.setVisibility(View.VISIBLE);
							hintview.setHint(hinttext);
							findright.setHint(obj.get("title").toString());
						}
						else{
							hintview.setHint(obj.get("title").toString());
						}
						String saved_txt = null;
						try{
							saved_txt = (String) restoreLayoutState.get(obj.getString("position"));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}

						if(findright!=null && saved_txt !=null){
							findright.setText(saved_txt);
						}

						findright.setId(viewIndex);
						positionids.add(viewIndex);
						final String param_name = obj.get("parameter").toString();
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(param_name);

						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						findright.setTag(fieldTag);

						if(obj.has("editable") && (obj.get("editable")!=null && obj.get("editable").toString().equalsIgnoreCase("false"))){
							findright.setEnabled(false);
						}

						if(obj.has("inputType") && (obj.get("inputType")!=null && obj.get("inputType").toString().equalsIgnoreCase("number"))){
							findright.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						}
						if((obj.has("value")) && (obj.get("value")!=null)){
							// The literal text "null" clears the field. Any other given value is
							// shown, and the field is locked only when the app name matches.
							if( obj.get("value").toString().equalsIgnoreCase("null")){
								findright.setText("");
							}else {
								if(Constant.APP_NAME.equalsIgnoreCase("J Blues")){
									findright.setEnabled(false);
								}
								findright.setText(obj.get("value").toString());
							}
						}
						if((obj.has("setsaveddata")) && (obj.get("setsaveddata")!=null)) {
							boolean setSaveddata = obj.get("setsaveddata").toString().equalsIgnoreCase("yes");
						}
						if((obj.has("savedata")) && (obj.get("savedata")!=null)){
							boolean saveData = obj.get("savedata").toString().equalsIgnoreCase("yes");
						}
						// The field is hidden but stays in the layout, so its value is still
						// collected and sent on submit.
						if(obj.has("visibility") && (obj.get("visibility")!=null && obj.get("visibility").toString().equalsIgnoreCase("none"))) {
							findright.setVisibility(View.GONE);
							hintview.setVisibility(View.GONE);
						}
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("titleview")){
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.title_text_form_layout, null, false);
						final TextView findright = (TextView) findcont.findViewById(R.id.title_textfield);

						String saved_txt = null;
						try{
							saved_txt = (String) restoreLayoutState.get(obj.getString("position"));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}

						// A title view takes its text from "data". It has no Tag, so submit skips
						// it.
						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null)){
							findright.setText(obj.get("data").toString());
						}

						findright.setId(viewIndex);
						positionids.add(viewIndex);

						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("date")){
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.date_form_layout, null, false);
						final EditText editdate = (EditText) findcont.findViewById(R.id.edit_date);
						final Button btn_date   = (Button)findcont.findViewById(R.id.btn_date);

						btn_date.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final Calendar c = Calendar.getInstance();
								mYear = c.get(Calendar.YEAR);
								mMonth = c.get(Calendar.MONTH);
								mDay = c.get(Calendar.DAY_OF_MONTH);
								DatePickerDialog datePickerDialog = new DatePickerDialog(GeneralFormActivity.this, new DatePickerDialog.OnDateSetListener() {

									@Override
									public void onDateSet(DatePicker view, int year,
											int monthOfYear, int dayOfMonth) {
										// Calendar months count from zero, hence the +1. The day,
										// month and year are not padded, so day 5 of month index 2
										// gives "5-3-" followed by the year.
										editdate.setText(dayOfMonth + "-"
												+ (monthOfYear + 1) + "-" + year);

									}
								}, mYear, mMonth, mDay);
								datePickerDialog.show();

							}
						});

						editdate.setId(viewIndex);
						positionids.add(viewIndex);
						final String param_name = obj.get("parameter").toString();
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(param_name);
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						editdate.setTag(fieldTag);
						if((obj.has("value")) && (obj.get("value")!=null)){
							if(obj.get("value").toString().equalsIgnoreCase("null")){
								editdate.setText("");
							}else {
								// A preset value locks the text field. The date button still opens
								// the picker and can overwrite it.
								editdate.setEnabled(false);
								editdate.setText(obj.get("value").toString());
							}
						}
						btn_date.setText(obj.get("title").toString());
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("datetime")){
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.date_time_form_layout, null, false);
						final EditText datetime = (EditText) findcont.findViewById(R.id.edit_datetime);
						final Button btn_datetime   = (Button)findcont.findViewById(R.id.btn_datetime);

						final Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						int day = c.get(Calendar.DAY_OF_MONTH);
						// The button carries its own EditText in its tag. The shared time dialog
						// writes into whichever field was last picked, through
						// selected_edt_date_time.
						btn_datetime.setTag(datetime);
						DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){

							@Override
							public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
								// Picking a date only stores it and then opens the time dialog.
								// The field changes only once a time is chosen.
								date4 = dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
								timePickerDialog.show();
							}
						};
						// datePickerDialog and timePickerDialog are single fields, so each
						// datetime element replaces the dialogs of the one before. Every datetime
						// button then shows the dialogs built last.
						datePickerDialog = new DatePickerDialog(this,mDateSetListener,year,month,day);

						datetime.setId(viewIndex);
						positionids.add(viewIndex);
						// Process to get Current Time
						final Calendar c1 = Calendar.getInstance();
						mHour1 = c1.get(Calendar.HOUR_OF_DAY);
						mMinute1 = c1.get(Calendar.MINUTE);
						//Setup TimePicker
						TimePickerDialog.OnTimeSetListener mTimeSetListener =
								new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {
								mHour1 = hourOfDay;
								mMinute1 = minute;
								// Hour and minute are not padded, so 9 hours and 5 minutes gives
								// "9:5" after the date.
								time4 = date4+" "+mHour1 + ":" + mMinute1 ;
								selected_edt_date_time.setText(time4);
							}
						};
						// The false flag shows a 12-hour dial, but hourOfDay is still in the 0 to
						// 23 range.
						timePickerDialog = new TimePickerDialog(this,
								mTimeSetListener, mHour1, mMinute1, false);
						btn_datetime.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selected_edt_date_time =(EditText)v.getTag();
								datePickerDialog.show();
							}
						});

						Tag fieldTag = new Tag();
						fieldTag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						datetime.setTag(fieldTag);
						btn_datetime.setText(obj.get("title").toString());
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("time")){
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.time_form_layout, null, false);
						final EditText edittime = (EditText) findcont.findViewById(R.id.edit_time);
						final Button btn_time   = (Button)findcont.findViewById(R.id.btn_time);
						btn_time.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final Calendar mcurrentTime = Calendar.getInstance();
								int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
								int minute = mcurrentTime.get(Calendar.MINUTE);
								TimePickerDialog mTimePicker;
								mTimePicker = new TimePickerDialog(GeneralFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
										edittime.setText(selectedHour + ":" + selectedMinute);
									}
								}, hour, minute, true);
								mTimePicker.setTitle("Select Time");
								mTimePicker.show();

							}
						});
						edittime.setId(viewIndex);
						positionids.add(viewIndex);
						final String param_name = obj.get("parameter").toString();
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(param_name);
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						edittime.setTag(fieldTag);
						edittime.setHint(obj.get("title").toString());
						ll.addView(findcont);
					}
					//image
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && (jobj.toString()!=null) && (jobj.toString().equalsIgnoreCase("captureimage"))){
						galleryadapter = new GalleryAdapter(GeneralFormActivity.this,imageLoader);
						LayoutInflater layoutinflater  = getLayoutInflater();
						linearimage = (LinearLayout) layoutinflater.inflate(R.layout.image_form_layout, null,false);
						img         = (ImageView) linearimage.findViewById(R.id.imageToupload);
						TextView img_title =  (TextView) linearimage.findViewById(R.id.image_title);
						ImageView imagebttn = (ImageView) linearimage.findViewById(R.id.attachFile);

						gallery     = (HorizontalListView) linearimage.findViewById(R.id.gallery);
						viewSwitcher = (ViewSwitcher)linearimage.findViewById(R.id.viewSwitcher);
						final Tag tag = new Tag();
						if((obj.has("title")) && (obj.get("title")!=null && obj.get("title").toString()!=null )) {
							String titletxt = obj.get("title").toString();
							img_title.setText(titletxt);
							tag.setTitle(titletxt);
						}

						galleryadapter.setMultiplePick(false);
						gallery.setAdapter(galleryadapter);
						ArrayList<String> mediaItems = new ArrayList<String>();
						ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
						if(obj!=null){
							if(obj.has("parameter") && obj.get("parameter")!=null){
								tag.setParamtername(obj.get("parameter").toString());
							}
						}

						try{
							// Saved images are kept under the parameter name as one comma-joined
							// string of paths. If there is none, the caught exception leaves the
							// list empty.
							String list_string = (String) restoreLayoutState.get(tag.getParamtername());
							Collections.addAll(mediaItems,list_string.split(","));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}

						if(mediaItems!=null){
							if(mediaItems.size()>0){
								// The preview area is shown only when there are saved items to
								// list.
								viewSwitcher.setVisibility(View.VISIBLE);
								for(int m=0;m<mediaItems.size();m++){
									CustomGallery customimageUri = new CustomGallery();
									customimageUri.sdcardPath = mediaItems.get(m);
									dataT.add(customimageUri);
								}
							}
						}

						galleryadapter.addAll(dataT);
						galleryadapter.notifyDataSetChanged();
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							tag.setMandatory(true);
						}
						else{
							tag.setMandatory(false);
						}
						if(obj!=null && ((obj.has("galleryoptions")) && (obj.get("galleryoptions")!=null) && obj.get("galleryoptions").toString().equalsIgnoreCase("yes"))){
							tag.setGalleryoption(true);
						}
						else{
							tag.setGalleryoption(false);
						}
						if(obj!=null && ((obj.has("pdfoption")) && (obj.get("pdfoption")!=null) && obj.get("pdfoption").toString().equalsIgnoreCase("yes"))){
							tag.setPdfoption(true);
						}
						else{
							tag.setPdfoption(false);
						}
						// The Tag holds this element's adapter and views. Submit checks each image
						// element's adapter count through imageTags, so a mandatory element with
						// no image stops the submit.
						tag.setGalleryAdapter(galleryadapter);
						tag.setGallery(gallery);
						tag.setViewSwitcher(viewSwitcher);
						tag.setDisplayImage(img);
						tag.setMediaItems(mediaItems);
						imageTags.add(tag);
						imagebttn.setTag(tag);
						imagebttn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// true marks that an attachment is under way. The submit button
								// sets it back to false.
								currentoperation = true;
								onFileAttach(v,tag.isGalleryoption(),tag.isPdfoption());
							}
						});
						viewSwitcher.setTag(tag);
						linearimage.setId(viewIndex);
						positionids.add(viewIndex);
						ll.addView(linearimage);
						if(obj.get("parameter")!=null && obj.get("parameter").toString()!=null){
							// If there are several image elements, image_param holds the parameter
							// of the last one.
							image_param = obj.get("parameter").toString();
						}
					}

					//video
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && (jobj.toString()!=null) && (jobj.toString().equalsIgnoreCase("video"))){

						Log.d(TAG, "Inside drawing video view  ");

						ArrayList<String> videoMediaItems = new ArrayList<String>();
						LinearLayout linearvideo = (LinearLayout) this.getLayoutInflater().inflate(R.layout.video_form_layout, null,false);
						LinearLayout videocontainer = (LinearLayout) linearvideo.findViewById(R.id.video_container);
						mVideoView  = (VideoView) linearvideo.findViewById(R.id.mVideoView);
						ImageView img_upload_video   = (ImageView) linearvideo.findViewById(R.id.img_upload_video);
						HorizontalListView videogrid = (HorizontalListView) linearvideo.findViewById(R.id.video_grid);
						TextView video_title = (TextView) linearvideo.findViewById(R.id.video_title);

						if((obj.has("title")) && (obj.get("title")!=null && obj.get("title").toString()!=null )){
							video_title.setText(obj.get("title").toString());
						}

						if((obj.has("duration")) && (obj.get("duration")!=null && obj.get("duration").toString()!=null )){
							// A duration that is not a whole number throws NumberFormatException,
							// which is not caught by this loop.
							Videotiming = Integer.parseInt(obj.get("duration").toString());
						}
						Tag videotag = new Tag();
						videotag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							videotag.setMandatory(true);
						}
						else{
							videotag.setMandatory(false);
						}

						videotag.setvidMediaItems(videoMediaItems);
						img_upload_video.setTag(videotag);
						videoTags.add(videotag);

						img_upload_video.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.d(TAG, "Inside on click video button  ");
								captureVideoIntent((Tag)v.getTag());
							}
						});

						linearvideo.setId(viewIndex);
						positionids.add(viewIndex);
						ll.addView(linearvideo);
					}

					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && (jobj.toString()!=null) && (jobj.toString().equalsIgnoreCase("Button"))){
						// Get Views
						ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.button_form_layout, null, false);
						Button button = (Button) findcont.findViewById(R.id.btn);
						HashMap<String,String> btnMap = new HashMap<String,String>();
						// The action is stored only when the title is not empty. Without it, the
						// click sends formValues through UpdateGeneralFormUrl.
						if(obj!=null && obj.has("action") && obj.get("action")!=null && obj.get("action").toString()!=null && !obj.get("title").toString().isEmpty()){
							btnMap.put("action", obj.get("action").toString());
							try{
								btnMap.put("activity_state", obj.get("activity_state").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						button.setTag(btnMap);
						// These flags are only ever set to true here. Once one button sets them,
						// they stay set for later forms in this activity.
						if(obj.has("checkin") && (obj.get("checkin")!=null && obj.get("checkin").toString().equalsIgnoreCase("yes"))){
							isCheckIn = true;
						}
						if(obj.has("checkout") && (obj.get("checkout")!=null && obj.get("checkout").toString().equalsIgnoreCase("yes"))){
							isCheckOut = true;
						}
						button.setText(obj.get("title").toString());
						ll.addView(findcont);
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// obj is the JSON element of this button, captured when the form
								// was built. The click handler reads it for the request parameter.
								HashMap<String,String> btnMap = (HashMap<String, String>) v.getTag();
								String action = btnMap.get("action");
								String activity_state = null;
								try{
									activity_state = btnMap.get("activity_state");
								}
								catch (Exception ex){
									ex.printStackTrace();
								}
								currentoperation = false;
								HashMap<String,String> formValues = new HashMap<String,String>();

								final int childCount = ll.getChildCount();
								try {
									if(obj!=null && obj.get("parameter")!=null && obj.get("parameter").toString()!=null){
										String request_param = obj.get("parameter").toString();
										// A parametervalue starting with "id" sends the logged-in
										// customer id under this button's parameter name. A
										// missing parametervalue throws JSONException, which is
										// caught, and only that step is skipped.
										if(obj.get("parametervalue").toString().startsWith("id")){
											if(Wellenix.getInstance().getPrefs().getIsLogin()){
												if(Wellenix.getInstance().getPrefs().getCustomerID()!=null){
													String value = Wellenix.getInstance().getPrefs().getCustomerID();
													formValues.put(obj.get("parameter").toString(),value);
												}
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Each row's direct children are checked by exact class name, so a
								// subclass not listed here is not collected. The first field that
								// fails a check stops the submit and shows its error.
								for (int i = 0; i < childCount; i++) {
									ViewGroup lt = (ViewGroup) ll.getChildAt(i);
									for (int j = 0; j < lt.getChildCount(); j++) {
										View vchilds = lt.getChildAt(j);
										Log.i(TAG, "Rest onPostExecute inside vchilds getclass " + String.valueOf(vchilds.getClass()));
										if (vchilds.getClass().getName() != null && !vchilds.getClass().getName().equalsIgnoreCase("android.widget.Button")) {
											// The checks run in order: mandatory, then phone
											// length, then email. A failed check returns before
											// the action runs, so nothing is sent.
											if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.EditText") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.EditText") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatEditText")) {
												EditText view = (EditText) vchilds;
												if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
													Tag tag = (Tag) view.getTag();
													if (tag != null) {
														if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
															view.setError("Please fill in the information !!");
															return;
														}
														if (tag.getParamtername() != null) {
															formValues.put(tag.getParamtername().toString(), view.getText().toString());
														}
														try {
															String param_id = tag.getParamtername();
															Log.d("fg", param_id);
															if (param_id.equalsIgnoreCase("telephone")) {
																int  mobileLength = view.getText().toString().trim().length();
																// The trimmed length must be from 10 to 15
																// characters. 9 or 16 characters is refused.
																if(mobileLength < 10) {
																	view.setError("Please Enter Valid Mobile ");
																	view.requestFocus();
																	return;
																}
																if(mobileLength > 15) {
																	view.setError("Please Enter Valid Mobile ");
																	view.requestFocus();
																	return;
																}
															}

															// An empty email passes, so only a non-empty value
															// is checked against the pattern.
															if (param_id.contains("email")) {
																String EmailRegex = view.getText().toString().trim();
																if (!Patterns.EMAIL_ADDRESS.matcher(EmailRegex)
																		.matches()
																		&& (view.getText().length() > 0)) {
																	view.setError("Please Enter Valid Email Id");
																	view.requestFocus();
																	return;
																}
															}
														} catch (Exception e1) { e1.printStackTrace(); }
													}
												}
											}
											if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.RadioGroup")) {
												RadioGroup vradioChilds = (RadioGroup) vchilds;
												RadioButton selected_b = null;
												try {
													int selectedId = vradioChilds.getCheckedRadioButtonId();
													// With nothing checked, the id is -1 and no view is
													// found, so selected_b stays null.
													selected_b = (RadioButton) findViewById(selectedId);
												} catch (Exception e) {
													e.printStackTrace();
												}
												Tag tag = (Tag) vradioChilds.getTag();
												if (tag != null && (tag.isMandatory())) {
													if (selected_b==null) {
														Toast.makeText(GeneralFormActivity.this, "Mention Reason to Skip", Toast.LENGTH_LONG).show();
														return;
													}
												}
												if(tag.getParamtername()!=null){
													String param_id = tag.getParamtername().toString();
													// A parameter already holding "=" is stored whole
													// under the empty key. Each such field replaces the
													// one stored before it.
													if(param_id!=null && param_id.indexOf("=")!=-1){
														formValues.put("",tag.getParamtername());
													}
													else {
														try {
															formValues.put(tag.getParamtername(), selected_b.getText().toString());
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}
												if(selected_b!=null && selected_b.getText()!=null){
													String value = selected_b.getText().toString();
													// The checked text is kept in callOption, which is
													// returned with the "creatorder" result.
													callOption = value;
												}
											}
											if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatAutoCompleteTextView")) {
												AutoCompleteTextView view = (AutoCompleteTextView) vchilds;
												if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
													Tag tag = (Tag) view.getTag();
													if (tag != null) {
														if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
															view.setError("Please fill in the information !!");
															return;
														}
														// The chosen item name is saved in prefs for use
														// after this screen closes.
														if(tag.getParamtername().equalsIgnoreCase("itemname")){
															Wellenix.getInstance().getPrefs().setSelectedProductName(view.getText().toString());
														}

														if(tag.getParamtername().equalsIgnoreCase("doctorid") && view.getText()!=null && view.getText().length()>0){
															String doctor_name = view.getText().toString();
															// This is a partial match on first name, so every
															// matching row overwrites the saved customer id. The
															// last row read wins.
															Cursor cursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI , null, Customer.KEY_FIRSTNAME+" like ? ", new String[]{"%"+doctor_name+"%"}, null);
															if(cursor!=null && cursor.getCount() >0){
																while(cursor.moveToNext()){
																	Customer cObj = new Customer();
																	cObj.customerId = cursor.getString(cursor.getColumnIndex(Customer.KEY_CUSTOMER_ID));
																	Wellenix.getInstance().getPrefs().setSelectedCustomerID(cObj.customerId);
																}
															}
														}

														if(tag.getParamtername()!=null){
															String param_id = tag.getParamtername().toString();
															if(param_id!=null && param_id.indexOf("=")!=-1){
																formValues.put("",tag.getParamtername().toString());
															}
															else {
																formValues.put(tag.getParamtername().toString(), view.getText().toString());
															}
														}
													}
												}
											}
										}
									}
								}

								// Images are checked after the text fields, so field errors show
								// first.
								for(int k=0; k<imageTags.size();k++){
									Tag tag1 = imageTags.get(k);
									if(tag1!=null && (tag1.isMandatory()) && (tag1.getGalleryAdapter()!=null)){
										GalleryAdapter galleryadapter = tag1.getGalleryAdapter();
										if(galleryadapter!=null && galleryadapter.getCount()<1){
											String title = "Upload Image";
											if(tag1!=null && tag1.getTitle()!=null){
												title = tag1.getTitle();
											}
											Toast.makeText(GeneralFormActivity.this,title, Toast.LENGTH_LONG).show();
											return;
										}
									}
								}

								for(int k=0; k<videoTags.size();k++){
									Tag tag1 = videoTags.get(k);
								}
								// The tests use contains and run in this order, so an action
								// naming two kinds takes the first that matches. The target URL is
								// the text after the first "=".
								if(action!=null && action.toString()!=null && !action.toString().isEmpty()){
									if(action.contains("report")){
										// "_biglayout" in the action opens the report in
										// landscape.
										if(action.contains("_biglayout")){
											landscapeview = true;
										}
										String actionURL = action.substring(action.indexOf("=") + 1).trim();

										Intent intent = new Intent(GeneralFormActivity.this, GeneralReportActivity.class);
										// CLEAR_TASK is set without NEW_TASK here.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent.putExtra("reportUrl",actionURL);
										intent.putExtra("isButtonSel",true);

										if(formValues!=null){
											intent.putExtra("parameters", formValues);
										}

										if(action.contains("_biglayout")){
											intent.putExtra("landscapeview", true);
										}

										startActivity(intent);
									}
									else if(action.contains("popup")){
										String actionURL = action.substring(action.indexOf("=") + 1).trim();

										Intent intent = new Intent(GeneralFormActivity.this, DynamicPopUpStatusACtivity.class);
										intent.putExtra("reportUrl",actionURL);
										intent.putExtra("isButtonSel",true);

										startActivity(intent);
									}
									else if(action.contains("form")){
										String actionURL = action.substring(action.indexOf("=") + 1).trim();
										Intent intent = new Intent(GeneralFormActivity.this,GeneralFormActivity.class);
										intent.putExtra("reportUrl",actionURL);
										if(formValues!=null){
											intent.putExtra("parameters", formValues);
										}
										intent.putExtra("isButtonSel",true);
										startActivity(intent);
									}

									else if(action.contains("link")){
										String actionURL = action.substring(action.indexOf("=") + 1).trim();
										final Intent intent = new Intent(GeneralFormActivity.this, CustomerDetails.class);
										intent.putExtra("url", actionURL);
										if(formValues!=null){
											intent.putExtra("parameters", formValues);
										}

										intent.putExtra("isButtonSel",true);
										startActivity(intent);
									}

									else if(action.contains("instantorder")){
										Intent intent = new Intent(GeneralFormActivity.this, InstantOrderActivity.class);
										intent.putExtra("order_mode", "Beat");
										// The values are passed through a static field rather than
										// the intent.
										Constant.radioButtons = formValues;
										GeneralFormActivity.this.startActivity(intent);
									}
									else if(action.contains("creatorder")){
										Intent intent = new Intent();
										intent.putExtra("callOption", callOption);
										setResult(RESULT_OK, intent);
										finish();
									}
									else {
										// The default action collects the fields again into
										// params, repeating the mandatory checks for text,
										// autocomplete and radio fields.
										HashMap<String,String> params = new HashMap<String,String>();
										final int childCount1 = ll.getChildCount();
										for (int i = 0; i < childCount1; i++) {
											ViewGroup lt = (ViewGroup) ll.getChildAt(i);
											for (int j = 0; j < lt.getChildCount(); j++) {
												View vchilds = lt.getChildAt(j);
												if (vchilds.getClass().getName() != null && !vchilds.getClass().getName().equalsIgnoreCase("android.widget.Button")) {
													if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.EditText") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatEditText")) {
														EditText view = (EditText) vchilds;
														if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
															Tag tag = (Tag) view.getTag();
															if (tag != null) {
																if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
																	view.setError("Please fill in the information !!");
																	return;
																}
																if (tag.getParamtername() != null) {
																	params.put(tag.getParamtername().toString(), view.getText().toString());
																}

																if(tag.getParamtername()!=null && tag.getParamtername().toString().equalsIgnoreCase("location")){
																	// saveLocation gets 0 when this form has a check-in
																	// button, and 1 otherwise. The stored check-in and
																	// check-out cells and coordinates are then all sent
																	// together.
																	if(isCheckIn){
																		Wellenix.getInstance().saveLocation(0);
																	}
																	else {
																		Wellenix.getInstance().saveLocation(1);
																	}
																	String lat = Wellenix.getInstance().getPrefs().getcheckInLat();
																	String lon = Wellenix.getInstance().getPrefs().getcheckInLng();

																	params.put("checkinlat", Wellenix.getInstance().getPrefs().getcheckInLat());
																	params.put("checkinlng", Wellenix.getInstance().getPrefs().getcheckInLng());
																	params.put("checkoutlat", Wellenix.getInstance().getPrefs().getcheckOutLat());
																	params.put("checkoutlng", Wellenix.getInstance().getPrefs().getcheckOutLng());
																	params.put("checkincid", Wellenix.getInstance().getPrefs().getcheckInCid());
																	params.put("checkinlac", Wellenix.getInstance().getPrefs().getcheckInLac());
																	params.put("checkinmcc", Wellenix.getInstance().getPrefs().getcheckInMcc());
																	params.put("checkinmnc", Wellenix.getInstance().getPrefs().getcheckInMnc());
																	params.put("checkoutcid", Wellenix.getInstance().getPrefs().getcheckOutCid());
																	params.put("checkoutlac", Wellenix.getInstance().getPrefs().getcheckOutLac());
																	params.put("checkoutmcc", Wellenix.getInstance().getPrefs().getcheckOutMcc());
																	params.put("checkoutmnc", Wellenix.getInstance().getPrefs().getcheckOutMnc());

																	params.put("request", request_type);
																}
															}
														}
													}
													if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatAutoCompleteTextView")) {
														AutoCompleteTextView view = (AutoCompleteTextView) vchilds;
														if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
															Tag tag = (Tag) view.getTag();
															if (tag != null) {
																if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
																	view.setError("Please fill in the information !!");
																	return;
																}
																if (tag.getParamtername() != null) {
																	params.put(tag.getParamtername().toString(), view.getText().toString());
																}
															}
														}
													}

													if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.RadioGroup")) {
														RadioGroup vradioChilds = (RadioGroup) vchilds;
														Tag tag = (Tag) vradioChilds.getTag();
														for (int r = 0; r < vradioChilds.getChildCount(); r++) {
															RadioButton view1 = (RadioButton) vradioChilds.getChildAt(r);
															if(view1.isChecked()) {
																params.put(tag.getParamtername().toString(),view1.getText().toString());
															}
														}
													}

													// These are written once for each child view, with
													// the same values each time.
													params.put("loginid", Wellenix.getInstance().getPrefs().getCustomerID());
													params.put("productid", param_productId);
												}
											}
										}

										// Extra parameters go in last, so they replace any form
										// value with the same key.
										if(extraparameters!=null && extraparameters.size()>0){
											params.putAll(extraparameters);
										}

										// The full URL is kept in prefs, and it is also what gets
										// cached when the device is offline.
										String url = action + requestManager.buildParams(action, params);
										Wellenix.getInstance().getPrefs().setCurrentaction(url);
										if (Wellenix.getInstance().isInternetAvailable()) {
											// When background processing is off, PostUrls sends
											// the form. Otherwise video forms use VideoUploadTask
											// and the rest use sendToServer.
											if(!Constant.BACKGROUND_PROCESS){
												PostUrls post_action = (PostUrls) new PostUrls(action, params,activity_state).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
											else if(videoTags!=null && videoTags.size()>0){
												VideoUploadTask upload = (VideoUploadTask) new VideoUploadTask(action, params,activity_state).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
											else{
												sendToServer(action,params,activity_state);
											}
										}
										else{
											// Offline, only the action with an offline flag is
											// cached. The params are not added to it.
											cachePostUrls(action+ "&offline=true");
										}
									}
								}
								else{
									UpdateGeneralFormUrl reportpopup = (UpdateGeneralFormUrl) new UpdateGeneralFormUrl(formValues).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						});
					}
				}

			}catch (JSONException e) {
				e.printStackTrace();
			}
			// The index goes up even when the element failed to parse, so later ids keep to their
			// place in the sort.
			viewIndex++;
		}
	}

}
