/*
 * Builds an input form at runtime from a server description, shows it in a full-width pop-up
 * window, and sends the entered values back to the server. onCreate reads the intent extras and
 * calls getJsonReportUrl, which starts RetrieveJsonReportUrl. That task's background step calls
 * post to fetch JSON, and its onPostExecute turns each top-level field object into an
 * autocomplete, text, radio, date, time or button row inside statusUpdatelayout. A button click
 * either opens another activity or collects the tagged widget values into a map and starts
 * UpdateStatus or UpdateGeneralFormUrl, which both send through postM. The fetch uses the outer
 * progressDialog, which hideProgress closes, while the two update tasks share progressDialogUrl
 * and close it in their own onPostExecute.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPopUpStatusACtivity extends Activity {

	String TAG = DynamicPopUpStatusACtivity.class.getName();
	/**
	 * Created by RetrieveJsonReportUrl.onPreExecute and closed by hideProgress, which post and
	 * postM call from their background threads.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by post to the object under the reply's last key and returned from there. Because it is
	 * a field, a reply that is not parsed makes post return whatever it held before, which is null
	 * on the first fetch.
	 */
	JSONObject jsonObject;
	ListView listView;
	ArrayList<ProductItem> listCustomer;
	public Object AutoCompleteTextView;
	public TextView tv;
	Typeface face;
	/**
	 * Holds the "reportUrl" extra. It serves as the form name in the fetch query and as the script
	 * name in UpdateGeneralFormUrl's URL (UPDATEFORMURL + NotifyNo + ".php?").
	 */
	String NotifyNo;
	String reportId;
	/**
	 * Refilled with today's date on each date button press and then used as the picker's starting
	 * date.
	 */
	private int mYear, mMonth, mDay;
	private int mHour, mMinute, mseconds;
	/**
	 * Read from the "isUpdate" extra, defaulting to false. A button without an action only submits
	 * when this is false.
	 */
	Boolean isUpdate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_status_change_layout);
		// Loaded once here and applied to the list row texts in CustomArrayAdapter2.getView.
		face = Typeface.createFromAsset(getAssets(), "fonts/Lato_Regular.ttf");
		// Makes the pop-up window span the screen width and only as tall as the form needs.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		NotifyNo = getIntent().getStringExtra("reportUrl");
		Log.d(TAG,"Rest onCreate NotifyNo "+NotifyNo);
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		Log.d(TAG,"Rest onCreate isUpdate "+isUpdate);
		reportId = getIntent().getStringExtra("reportId");
		Log.d(TAG,"Rest onCreate reportId "+reportId);
		// A missing or empty extra still starts the fetch. doInBackground then has no URL to build
		// and returns null, so the no_summary dialog appears.
		getJsonReportUrl(NotifyNo);
	}

	private void getJsonReportUrl(String urlTitle)
	{
		// When offline, no task starts. The dialog's OK button leads to the home activity.
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG,"Rest getJsonReportUrl ");
			RetrieveJsonReportUrl retrieveJsonReportUrl = new RetrieveJsonReportUrl(urlTitle);
			retrieveJsonReportUrl.execute();
		}else{
			showMyDialog(R.string.no_internet);
		}
	}


	/**
	 * The null check makes repeated calls harmless. post and postM both call this after reading a
	 * reply and again in finally, and the second call finds the field already null.
	 */
	public void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.d(TAG,"Rest hideProgress : " );
	}

	/**
	 * Fetches the form description off the UI thread and builds the widgets on it. It also holds
	 * postM, the list adapter and the two update tasks, which reach postM through
	 * RetrieveJsonReportUrl.this and share progressDialogUrl.
	 */
	class RetrieveJsonReportUrl extends AsyncTask<String, Void, JSONObject> {


		private String urlTitle;

		public RetrieveJsonReportUrl(String urlTitle) {
			super();
			this.urlTitle = urlTitle;
		}

		/**
		 * Shared by UpdateGeneralFormUrl and UpdateStatus. Each onPreExecute replaces it, so only
		 * the most recently started update's dialog is closed by a later onPostExecute.
		 */
		ProgressDialog progressDialogUrl;       

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the outer field rather than a local so that hideProgress, called from
			// post, can close it.
			progressDialog = new ProgressDialog(DynamicPopUpStatusACtivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.d(TAG,"Rest RetrieveJsonReportUrl PROGRESS " );
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			try {
				Log.d(TAG,"Rest RetrieveJsonReportUrl doInBackground inside ");
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The device identifier is sent as the "imei" request parameter next to the form
				// name.
				String imeiNumber = tManager.getDeviceId();
				String serverUrl = null;

				// serverUrl stays null when there is no title. post's URL constructor then throws,
				// and the catch below turns that into a null result.
				if (urlTitle != null && urlTitle.length()>0) {
					// The query already contains "?" because post appends "&" plus the body. For
					// title "leave" the final URL is this URL followed by "&name=leave&imei=…", in
					// HashMap order, so name is sent twice.
					serverUrl = Constant.GENERALFORMURL+"formconfig.php?" +
							"loginid="+Wellenix.getInstance().getPrefs().getCustomerID()+"&name="+urlTitle;
					Log.d(TAG,"Rest  RetrieveJsonReportUrl doInBackground serverUrl " + serverUrl);
				}

				Map<String, String> urlParameters = new HashMap<String, String>();
				urlParameters.put("name", urlTitle);
				urlParameters.put("imei", imeiNumber);


				// Any exception from post, including the IllegalArgumentException for a bad URL,
				// is caught below and yields null.
				JSONObject formConfig = post(serverUrl, urlParameters,
						urlTitle, urlTitle);
				Log.d(TAG,"Rest  RetrieveJsonReportUrl doInBackground customerList " + formConfig);
				return formConfig;
			} catch (Exception ex) {
				Log.d(TAG,"Rest RetrieveJsonReportUrl exception " + ex);				
			}
			return null;
		}

		@SuppressLint("CutPasteId")
		@Override
		protected void onPostExecute(JSONObject formConfig) {
			Log.d(TAG,"Rest RetrieveJsonReportUrl onPostExecute : " + formConfig);
			// A null result shows the no_summary dialog instead of a form.
			hideProgress();
			if (formConfig != null) {
				// Declared final so the radio and button listeners can walk the built rows later.
				final LinearLayout ll=(LinearLayout)findViewById(R.id.statusUpdatelayout);

				// Each top-level key describes one field, and rows are appended in the order
				// keys() yields them.
				Iterator<?> jsonkeys = formConfig.keys();
				ArrayList<Integer> viewsIDs = new ArrayList<Integer>();
				// Index of the current field, used as the view id of its widget. The third key
				// gets id 2.
				int count = 0;

				while (jsonkeys.hasNext()) {


					String jsonKey = (String) jsonkeys.next();
					Log.d(TAG,"Rest jsonObject key name  " + jsonKey);
					try {
						Object object = formConfig.get(jsonKey);
						Log.d(TAG,"Rest onPostExecute outer value  " + object);
						// If a top-level value is not an object, this throws JSONException, and
						// the catch skips that field entirely.
						JSONObject fieldConfig = formConfig.getJSONObject(jsonKey);
						Log.d(TAG,"Rest onPostExecute jCastArr  " + fieldConfig);
						int innerCount = 0;

						// Only the "type" attribute creates a widget, so each field gives at most
						// one row. "parameter" and "title" are read directly. If either is
						// missing, get throws before addView, and the row is not added.
						Iterator<?> jkeys = fieldConfig.keys();
						while (jkeys.hasNext()) {

							// loop to get the dynamic key
							String key = (String) jkeys.next();
							Log.d(TAG,"Rest jsonObject keyInner  " + key);

							// get the value of the dynamic key
							Object value = fieldConfig.get(key);
							Log.d(TAG,"Rest onPostExecute outer value2 " + count + "th" + innerCount + "th" + value);							

							// The six blocks below repeat this same check and each compares the
							// type value with a different name. Comparisons ignore case, so
							// "button" and "Button" both match.
							if(key != null && key.equalsIgnoreCase("type") && value != null && value.toString() !=null){

								Log.d(TAG,"Rest jsonObject inside one  ");

								// Only this comparison trims, so " autocomplete " matches but "
								// textfield " would match nothing below.
								if(value.toString().trim().equalsIgnoreCase("autocomplete")){
									View root = getLayoutInflater().inflate(R.layout.autocomplete_form_layout, null, false);

									final AutoCompleteTextView autotext = (AutoCompleteTextView) root.findViewById(R.id.edit_autoView);
									
									// These suggestions are fixed here and do not come from the
									// server description.
									final String[] suggestions = {"C","C++", "Java", ".NET", "iPhone", "Android", "ASP.NET", "PHP"};
									Log.d(TAG,"Rest jsonObject inside one case ");
									
									ArrayAdapter<String> adapter = 
											new ArrayAdapter<String>(DynamicPopUpStatusACtivity.this,
													android.R.layout.select_dialog_item,suggestions);
									
									// A threshold of 1 filters after one typed character. The
									// focus and touch listeners also force the list open before
									// anything is typed.
									autotext.setThreshold(1);
									autotext.setAdapter(adapter);
									autotext.setOnFocusChangeListener(new OnFocusChangeListener() {
										
										@Override
										public void onFocusChange(View v, boolean hasFocus) {
											if(hasFocus){
												Log.d("DataInputActivity","inside focus autotext "+autotext);
												autotext.showDropDown();
											}
										}
									});
									autotext.setOnTouchListener(new OnTouchListener() {

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											Log.d("DataInputActivity","inside onTouch autotext "+autotext);
											autotext.showDropDown();
											// Returning false lets normal touch handling, such as
											// focus and cursor placement, go on after the
											// drop-down opens.
											return false;
										}
									});
									autotext.setId(count);
									viewsIDs.add(count);
									// The "parameter" value becomes the tag, which the submit
									// handler uses as the request key for this widget's text.
									autotext.setTag(fieldConfig.get("parameter").toString());
									autotext.setHint(fieldConfig.get("title").toString());
									ll.addView(root);
								}
							}
							if(key != null && key.equalsIgnoreCase("type") && value != null && value.toString() !=null){

								Log.d(TAG,"Rest jsonObject inside two  ");

								if(value.toString().equalsIgnoreCase("textfield")){
									LayoutInflater inflater = getLayoutInflater();
									View root = inflater.inflate(R.layout.edittext_form_layout, null, false);

									EditText editView = (EditText) root.findViewById(R.id.edit_textfield);
									editView.setId(count);
									viewsIDs.add(count);
									editView.setTag(fieldConfig.get("parameter").toString());
									editView.setHint(fieldConfig.get("title").toString());
									Log.d(TAG,"Rest jsonObject inside two times ");
									ll.addView(root);
								}
							}
							if(key != null && key.equalsIgnoreCase("type") && value != null && value.toString() !=null){

								Log.d(TAG,"Rest jsonObject inside two  ");

								if(value.toString().equalsIgnoreCase("radiobutton")){
									LayoutInflater inflater = getLayoutInflater();
									View root = inflater.inflate(R.layout.radio_button_layout, null, false);

									// Each radio is its own inflated row and is not in a
									// RadioGroup, so the click listener below provides the
									// one-checked-at-a-time behaviour.
									final RadioButton radioButton = (RadioButton) root.findViewById(R.id.radioButton);
									radioButton.setId(count);
									viewsIDs.add(count);
									radioButton.setTag(fieldConfig.get("parameter").toString());
									radioButton.setText(fieldConfig.get("title").toString());

									radioButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											// Scans every row and unchecks each radio whose text
											// differs from the clicked one. With "Open" and
											// "Closed" rows, clicking Closed unchecks Open, but
											// two radios sharing a title can both stay checked.
											if (ll != null && ll.getChildCount() > 0) {

												for(int i=0;i<ll.getChildCount();i++){
													View groupChild = ll.getChildAt(i);
													// A radio takes part only when its row root is a
													// LinearLayout and the radio is that row's first
													// child.
													if(groupChild != null && groupChild instanceof LinearLayout){
														LinearLayout vGoup = (LinearLayout) groupChild;
														if(vGoup != null){

															View child = vGoup.getChildAt(0);

															if(child instanceof RadioButton)
															{
																RadioButton radioObject = (RadioButton) child;

																if(radioObject !=null)
																{
																	String text = radioObject.getText().toString();
																	RadioButton radioO = (RadioButton) v;

																	if(text !=null && text.equals(radioO.getText().toString())){
																		Log.d(TAG,"Same button  ");
																	}else{
																		Log.d(TAG,"Other button  ");
																		radioObject.setChecked(false);
																	}

																}
															}

														}
													}
												}
											}
										}
									});

									Log.d(TAG,"Rest jsonObject inside two times ");
									ll.addView(root);
								}
							}
							if(key != null && key.equalsIgnoreCase("type") && value != null && value.toString() !=null){

								Log.d(TAG,"Rest jsonObject inside 3  ");

								if(value.toString().equalsIgnoreCase("date")){
									LayoutInflater dateinflater = getLayoutInflater();
									View dateroot = dateinflater.inflate(R.layout.date_form_layout, null, false);							
									final EditText editdate = (EditText) dateroot.findViewById(R.id.edit_date);							
									// The button only opens the picker. The EditText carries the
									// id, tag and hint, so submit collects the date as ordinary
									// EditText text.
									Button btn_date = (Button) dateroot.findViewById(R.id.btn_date);

									btn_date.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// The picker always opens at the current date, not at
											// the date already in the field.
											final Calendar c = Calendar.getInstance();
											mYear = c.get(Calendar.YEAR);
											mMonth = c.get(Calendar.MONTH);
											mDay = c.get(Calendar.DAY_OF_MONTH);

											DatePickerDialog datePickerDialog = new DatePickerDialog(DynamicPopUpStatusACtivity.this, new DatePickerDialog.OnDateSetListener() {

												@Override
												public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
													// Calendar months start at 0, hence +1. No zero
													// padding is added, so dayOfMonth 5 and monthOfYear
													// 2 give text starting "5-3-".
													int mm = monthOfYear + 1;
													Log.d("", "Wellenix onDateSet dayOfMonth :"+dayOfMonth +" monthOfYear:"+mm + " year :"+year);
													editdate.setText(dayOfMonth + "-" + mm + "-" + year);
												}
											}, mYear, mMonth, mDay);

											datePickerDialog.show();
										}
									});

									editdate.setId(count);
									viewsIDs.add(count);
									editdate.setTag(fieldConfig.get("parameter").toString());
									editdate.setHint(fieldConfig.get("title").toString());

									ll.addView(dateroot);
								}
							}                   
							if(key != null && key.equalsIgnoreCase("type") && value != null && value.toString() !=null){

								Log.d(TAG,"Rest jsonObject inside 4  ");

								if(value.toString().equalsIgnoreCase("time")){
									LayoutInflater timeinflater = getLayoutInflater();
									View timeroot = timeinflater.inflate(R.layout.time_form_layout, null, false);

									final EditText edittime = (EditText) timeroot.findViewById(R.id.edit_time);
									Button btn_time = (Button) timeroot.findViewById(R.id.btn_time);									

									btn_time.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											final Calendar c = Calendar.getInstance();

											// The true argument below selects 24-hour mode. The
											// text is not padded, so 9:05 is written as "9:5".
											int currentHour = c.get(Calendar.HOUR_OF_DAY);
											int currentMinute = c.get(Calendar.MINUTE);

											// Launch Time Picker Dialog
											TimePickerDialog timePickerDialog = new TimePickerDialog(DynamicPopUpStatusACtivity.this,new TimePickerDialog.OnTimeSetListener() {

												@Override
												public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
													edittime.setText(hourOfDay + ":" + minute);
												}
											}, currentHour, currentMinute, true);
											timePickerDialog.setTitle("Select Time");
											timePickerDialog.show();
										}
									});

									edittime.setId(count);
									viewsIDs.add(count);
									edittime.setTag(fieldConfig.get("parameter").toString());
									edittime.setHint(fieldConfig.get("title").toString());

									ll.addView(timeroot);
								}
							}       
							if(key != null && key.equalsIgnoreCase("type") && value != null && value.toString() !=null){

								Log.d(TAG,"Rest jsonObject inside 5  ");

								if(value.toString().equalsIgnoreCase("Button")){

									View root = getLayoutInflater().inflate(R.layout.button_form_layout, null, false);

									Button btn = (Button) root.findViewById(R.id.btn);
									Log.d(TAG,"Rest jsonObject button action inside button");
									if(fieldConfig != null){
										// The tag is set only when "action" exists and the field's
										// title is non-empty. An untagged button takes the submit
										// path in the click handler.
										if(fieldConfig.has("action"))
										{
											if(fieldConfig.get("action") !=null && fieldConfig.get("action").toString() !=null && !fieldConfig.get("title").toString().isEmpty())
											{
												Log.d(TAG,"Rest inside tag set ");
												btn.setTag(fieldConfig.get("action").toString());
											}
										}
									}
									Log.d(TAG,"Rest inside tag outside ");
									btn.setText(fieldConfig.get("title").toString());

									ll.addView(root);

									btn.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											// Holds the action string, or null when no tag was set
											// above.
											String urlTitleCommand = (String) v.getTag();
											Log.d(TAG,"Rest inside button click "+urlTitleCommand);

											if(urlTitleCommand !=null && urlTitleCommand.toString() !=null && !urlTitleCommand.toString().isEmpty())
											{
												// Checked before "form", so an action containing
												// both words opens a report. The name is the text
												// after the first "=": "report=sales" gives "sales",
												// and with no "=", indexOf returns -1 and the whole
												// string is kept.
												if(urlTitleCommand.contains("report")){
													urlTitleCommand = urlTitleCommand.substring(urlTitleCommand.indexOf("=")+1);
													urlTitleCommand = urlTitleCommand.trim();
													Log.d(TAG,"onClick urlTitleCommand report "+urlTitleCommand);

													Intent iReport = new Intent(DynamicPopUpStatusACtivity.this,GeneralReportActivity.class);
													iReport.putExtra("reportUrl",urlTitleCommand);
													iReport.putExtra("isButtonSel",true);
													startActivity(iReport);

												}else if(urlTitleCommand.contains("form")){
													urlTitleCommand = urlTitleCommand.substring(urlTitleCommand.indexOf("=")+1);
													urlTitleCommand = urlTitleCommand.trim();
													Log.d(TAG,"onClick urlTitleCommand form "+urlTitleCommand);
													Intent iForm = new Intent(DynamicPopUpStatusACtivity.this,GeneralFormActivity.class);
													iForm.putExtra("reportUrl",urlTitleCommand);
													iForm.putExtra("isButtonSel",true);
													startActivity(iForm);

												}
												else{
													// Any other action is treated as a script path for
													// UpdateStatus, which receives the collected field
													// values.
													final HashMap<String, String> urlparameters = new HashMap<String, String>();

													// Assumes every row root is a ViewGroup, as all
													// inflated rows above are. Each child of each row is
													// examined.
													for(int i=0;i<ll.getChildCount();i++){
														ViewGroup vGoup = (ViewGroup) ll.getChildAt(i);
														Log.d(TAG,"Rest onPostExecute vGoupChilds  "+vGoup);

														for(int k=0;k<vGoup.getChildCount();k++){

															View vchild = vGoup.getChildAt(k);
															Log.d(TAG,"Rest onPostExecute vchilds  "+vchild + " = "+k + " = "+vchild.getClass().getName());

															// Class names are compared exactly, so subclasses of
															// these widgets are not collected. Button children,
															// including date and time picker buttons, are
															// skipped.
															if(vchild.getClass().getName() != null && !vchild.getClass().getName().equalsIgnoreCase("android.widget.Button"))
															{
																Log.d(TAG,"Rest onPostExecute inside button  ");

																if(vchild.getClass().getName().equalsIgnoreCase("android.widget.EditText")){
																	EditText editObject = (EditText) vchild;
																	Log.d(TAG,"Rest onPostExecute inside vchilds data "+vchild.getTag().toString() +"= "+ editObject.getText().toString());
																	// Keys are the "parameter" tags. If two rows share a
																	// parameter, the row lower in the layout overwrites
																	// the earlier value.
																	urlparameters.put(vchild.getTag().toString(), editObject.getText().toString());																																			
																}
																if(vchild.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView")){

																	AutoCompleteTextView autoEdtText = (AutoCompleteTextView) vchild;

																	Log.d(TAG,"Rest onPostExecute inside vchilds data auto "+vchild.getTag().toString() +"= "+ autoEdtText.getText().toString());
																	urlparameters.put(vchild.getTag().toString(), autoEdtText.getText().toString());
																}																	
																if(vchild.getClass().getName().equalsIgnoreCase("android.widget.RadioButton")){
																	RadioButton radioStatus = (RadioButton) vchild;
																	Log.d(TAG,"Rest onPostExecute inside radioStatusButton outside ");
																	// Only checked radios contribute, with the radio's
																	// visible text as the value for its parameter.
																	if(radioStatus.isChecked()){
																		Log.d(TAG,"Rest onPostExecute inside isChecked radioStatusButton tag "+radioStatus.getTag());
																		if(radioStatus.getTag() != null){
																			urlparameters.put(radioStatus.getTag().toString(),radioStatus.getText().toString());
																		}
																	}
																}
															}
														}
													}

													UpdateStatus urlUpdatestatus = new UpdateStatus(urlTitleCommand,urlparameters);											
													urlUpdatestatus.execute();

												}
											}else
											{
												// Without an action, the values are gathered in the
												// same way and sent to the form-specific update
												// script.
												final HashMap<String, String> urlparameters = new HashMap<String, String>();

												for(int i=0;i<ll.getChildCount();i++){
													ViewGroup vGoup = (ViewGroup) ll.getChildAt(i);
													Log.d(TAG,"Rest onPostExecute vGoupChilds  "+vGoup);

													for(int k=0;k<vGoup.getChildCount();k++){

														View vchild = vGoup.getChildAt(k);
														Log.d(TAG,"Rest onPostExecute vchilds  "+vchild + " = "+k + " = "+vchild.getClass().getName());

														if(vchild.getClass().getName() != null && !vchild.getClass().getName().equalsIgnoreCase("android.widget.Button"))
														{
															Log.d(TAG,"Rest onPostExecute inside button  ");

															if(vchild.getClass().getName().equalsIgnoreCase("android.widget.EditText")){
																EditText editObject = (EditText) vchild;
																Log.d(TAG,"Rest onPostExecute inside vchilds data "+vchild.getTag().toString() +"= "+ editObject.getText().toString());
																urlparameters.put(vchild.getTag().toString(), editObject.getText().toString());																																			
															}
															if(vchild.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView")){

																AutoCompleteTextView autoEdtText = (AutoCompleteTextView) vchild;

																Log.d(TAG,"Rest onPostExecute inside vchilds data auto "+vchild.getTag().toString() +"= "+ autoEdtText.getText().toString());
																urlparameters.put(vchild.getTag().toString(), autoEdtText.getText().toString());
															}																	
															if(vchild.getClass().getName().equalsIgnoreCase("android.widget.RadioButton")){
																RadioButton radioStatus = (RadioButton) vchild;
																Log.d(TAG,"Rest onPostExecute inside radioStatusButton outside ");
																if(radioStatus.isChecked()){
																	if(radioStatus.getTag() != null){
																		urlparameters.put(radioStatus.getTag().toString(),radioStatus.getText().toString());
																	}
																	Log.d(TAG,"Rest onPostExecute inside radioStatusButton"+radioStatus.getText().toString());																			
																}
															}
														}
													}
												}
												
												// When the activity was opened with isUpdate true,
												// the values are collected but no request is
												// started.
												if(!isUpdate)
												{
												UpdateGeneralFormUrl urlUpdatestatus = new UpdateGeneralFormUrl(urlparameters,isUpdate);											
												urlUpdatestatus.execute();
												}

											}
										}
									});
								}
							}
							innerCount++;
						}

					} catch (JSONException e) {

						Log.d(TAG,"Rest onPostExecute JSONException  " + e);
						e.printStackTrace();
					}

					// Incremented outside the try block, so a field that failed to parse still
					// uses up an id.
					count ++;
				}
			} else {
				// Also reached when the fetch failed. The dialog's OK button leads to the home
				// activity.
				showMyDialog(R.string.no_summary);
			}
		}

		/**
		 * Sends the given URL with the parameters appended again and reads the reply as text. The
		 * activity finishes when the body is exactly "200"; otherwise an invalid_request dialog is
		 * queued. It runs on the update tasks' background threads, and showMyDialog moves its
		 * dialogs onto the UI thread.
		 */
		private void postM(String endpoint, Map<String, String> params) {

			Log.d(TAG,"Rest inside post");
			String name = "";
			URL url = null;
			try {
				// This first parse only validates the endpoint, and a malformed one becomes an
				// IllegalArgumentException that the calling task's catch logs.
				url = new URL(endpoint);
				Log.d(TAG,"Rest inside post url"+url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: " + endpoint);
			}

			StringBuilder bodyBuilder = new StringBuilder();
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

			// '&' is placed only between entries. An empty map gives an empty body, and the
			// endpoint then ends in a bare "&".
			while (iterator.hasNext()) {
				Entry<String, String> param = iterator.next();
				bodyBuilder.append(param.getKey()).append('=').append(param.getValue());

				if (param.getKey().equals("name")) {
					name = param.getValue();										
				}
				if (iterator.hasNext()) {
					bodyBuilder.append('&');
				}
			}
			String body = bodyBuilder.toString();
			Log.d(TAG, "Rest Posting '" + body + "' to " + url);
			// The query is appended with "&", so endpoint must already contain "?"; values are used
			// as given, so both callers pass them already URL-encoded.
			endpoint = endpoint +"&"+ body;

			URL urlF = null;
			try {
				urlF = new URL(endpoint);
				Log.d(TAG,"Rest inside post url"+urlF);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: " + endpoint);
			}

			Log.e(TAG, "Rest Posting final url '" + urlF);
			// The same body is also written as request content, encoded with the platform default
			// charset.
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			String replies = null;
			try {
				conn = (HttpURLConnection) urlF.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// Fixed-length streaming needs the exact byte count, which is why the body is
				// encoded to bytes first.
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				// post the request
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				// handle the response
				int status = conn.getResponseCode();
				Log.d(TAG, "Rest status : " + status);

				// For error statuses getInputStream throws, so the catch below hides progress and
				// shows unknown_error.
				InputStream inputStream = conn.getInputStream();
				if (inputStream != null) {
					ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
					int ch1;
					while ((ch1 = inputStream.read()) != -1) {
						bOutputStream.write(ch1);
					}
					byte msgBytes[] = bOutputStream.toByteArray();
					Log.d(TAG, "Rest msgBytes : " + msgBytes);
					Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : "+ bOutputStream.toByteArray());
					replies = new String(msgBytes);
					Log.d(TAG, "Rest message : " + replies);

					hideProgress();

					// The body must equal "200" exactly. A trailing newline, as in "200\n", leads
					// to invalid_request.
					if (replies.equals("200")) {
						DynamicPopUpStatusACtivity.this.finish();
					} else {
						showMyDialog(R.string.invalid_request);
					}
				}
				// The HTTP status is mapped to dialogs separately from the body check above, so a
				// 203 status with body "200" both finishes the activity and queues already_login.
				switch (status) {
				case 200:
					break;
				case 203:
					showMyDialog(R.string.already_login);
					break;
				case 403:
					showMyDialog(R.string.user_not_exist);
					break;
				case 404:
					showMyDialog(R.string.invalid_request);
					break;
				default:
				}
				Log.d(TAG, "Rest post final  : ");

			} catch (IOException e) {
				e.printStackTrace();
				hideProgress();
				showMyDialog(R.string.unknown_error);
			}
			finally {
				Log.d(TAG, "Rest message finally  : ");
				// hideProgress acts on the outer progressDialog, which is usually already cleared.
				// The update task's own dialog is closed by its onPostExecute.
				if (conn != null) {
					conn.disconnect();
					hideProgress();
				}
			}
		}

		/**
		 * Adapter over a JSONObject whose first key maps to an array of row objects. It overrides
		 * getCount and getItem instead of using ArrayAdapter's own item list.
		 */
		public class CustomArrayAdapter2 extends ArrayAdapter<JSONObject> {
			private Context context;
			private int layout;
			private JSONObject jsonString;

			public CustomArrayAdapter2(Context context, int textViewResourceId,
					JSONObject jsonString) {
				// No item list is passed to super, so everything shown comes from jsonString
				// through the overrides below.
				super(context, textViewResourceId);
				this.context = context;
				this.layout = textViewResourceId;
				this.jsonString = jsonString;
			}

			public void setItems(JSONObject jobject) {
				this.jsonString = jobject;
			}

			@Override
			public JSONObject getItem(int position) {

				Log.d("", "Rest inside class getItem " + jsonString);
				Log.d("", "Rest inside class getItem position " + position);
				Log.d("", "Rest inside class getItem " + jsonString.length());

				// Only the first key is ever used. It returns that array's element at position. A
				// non-array first value or an out-of-range position throws, which is caught, and
				// null is returned.
				Iterator<?> keys = jsonString.keys();

				try {
					while (keys.hasNext()) {
						// loop to get the dynamic key
						String key = (String) keys.next();
						Log.d(TAG,"Rest jsonObject key name  " + key);

						// get the value of the dynamic key
						JSONArray object = jsonString.getJSONArray(key);
						Log.d(TAG,"Rest getCount object " + object);

						Log.d(TAG,"Rest getCount class name " + object.getClass().getName());

						JSONArray jcastArr = jsonString.getJSONArray(key);
						if (jcastArr != null) {
							Log.d(TAG,"Rest getCount getItem return " + jcastArr.getJSONObject(position));
							return jcastArr.getJSONObject(position);
						}
					}
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			public int getCount() {

				Log.d(TAG,"Rest getCount this.jsonString.length() " + jsonString.length());

				// Returns the length of the first key's array, or 0 when the object is empty or
				// the first value is not an array.
				Iterator<?> keys = jsonString.keys();

				try {
					while (keys.hasNext()) {
						// loop to get the dynamic key
						String key = (String) keys.next();
						Log.d(TAG,"Rest jsonObject key name  " + key);

						// get the value of the dynamic key
						JSONArray object = jsonString.getJSONArray(key);
						Log.d(TAG,"Rest getCount object " + object);

						Log.d(TAG,"Rest getCount class name " + object.getClass().getName());

						JSONArray jcastArr = jsonString.getJSONArray(key);
						if (jcastArr != null) {
							Log.d(TAG,"Rest getCount return " + jcastArr.length());
							return jcastArr.length();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return 0;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Log.d(TAG,"Rest getItem position " + position);
				Holder holder;
				View row = convertView;

				// A new row is inflated only when none is recycled, and fields are bound every time.
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.jsonlist_layout, parent, false);
				}
				if (row != null) {

					// The first four keys of the item fill name, nos, date and status in that
					// order, and later keys are ignored. For {"a":"X","b":"Y"} the row shows X as
					// name and Y as nos, and date and status keep their earlier text.
					JSONObject rowObject = getItem(position);
					Log.d(TAG,"Rest getItem jsonArray " + rowObject);
					JSONObject jpersonObj = null;

					Log.d(TAG,"Rest getItem jpersonObj " + jpersonObj);
					Iterator<?> iterator = rowObject.keys();
					Log.d(TAG,"Rest getItem after jpersonObj " + jpersonObj);
					Log.d(TAG,"Rest getItem after iter " + iterator);
					holder = new Holder();
					int count = 0;
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						Log.d(TAG,"Rest getItem array key  " + key);
						Object jsonObj = null;
						try {
							jsonObj = rowObject.get(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.d(TAG,"Rest getItem array value  " + jsonObj);

						// These lookups repeat for every key and always find the same views in the
						// row.
						holder.name = (TextView) row.findViewById(R.id.name);
						holder.nos = (TextView) row.findViewById(R.id.nos);
						holder.status = (TextView) row.findViewById(R.id.status);
						holder.date = (TextView) row.findViewById(R.id.date);

						if (holder != null && holder.name != null && count == 0) {
							holder.name.setText(jsonObj.toString());
							holder.name.setTypeface(face);
						}
						if (holder != null && holder.nos != null && count == 1) {
							holder.nos.setText(jsonObj.toString());
							holder.nos.setTypeface(face);
							holder.nos.setVisibility(View.VISIBLE);
						}
						if (holder != null && holder.date != null&& count == 2) {
							holder.date.setText(jsonObj.toString());
							holder.date.setTypeface(face);
							holder.date.setVisibility(View.VISIBLE);
						}
						if (holder != null && holder.status != null && count == 3) {
							holder.status.setText(jsonObj.toString());
							holder.status.setTypeface(face);
						}
						count++;
					}
					if (row != null) {
						// The item object is stored as the tag so the click handler can read it
						// back; holder is never stored as the tag.
						row.setTag(rowObject);
					}
					holder.pos = position;

					row.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Reads back the row object stored as the tag and builds one
							// single-entry map per key. The resulting list is Serializable and is
							// passed as the "wholeData" extra.
							JSONObject rowObject = (JSONObject) v.getTag();
							Iterator<?> iterator = rowObject.keys();
							ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>();
							while (iterator.hasNext()) {
								// loop to get the dynamic key

								try {
									HashMap<String,String> temp = new HashMap<String,String>();
									String keytemp = (String) iterator.next();

									Log.d(TAG,"Rest getItem array keytemp  " + keytemp);
									Object valuetemp = rowObject.get(keytemp);
									Log.d(TAG,"Rest getItem array valuetemp  " + valuetemp);
									temp.put(keytemp, valuetemp.toString());
									data.add(temp);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							Log.d(TAG, "Rest RetrievegetJsonList item : " + rowObject);

							Intent iListData = new Intent(DynamicPopUpStatusACtivity.this, HistoryDetailsActivity.class);
							iListData.putExtra("wholeData",data);
							startActivity(iListData);
						}
					});
				} else if (row.getTag() instanceof Holder) {
					holder = (Holder) row.getTag();
				}

				return row;
			}
		}

		/**
		 * Sends the collected values to the script named after NotifyNo, using the form name,
		 * ".php?" and URL-encoded pairs. The pairs end up in the URL three times: built here,
		 * appended again below, and appended a third time by postM.
		 */
		class UpdateGeneralFormUrl extends AsyncTask<String, Void, String> {

			private HashMap<String, String> urlparameters;
			private Boolean isUpdate;

			public UpdateGeneralFormUrl(HashMap<String, String> urlparameters,Boolean isUpdate) {
				super();
				this.urlparameters = urlparameters;
				this.isUpdate = isUpdate;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Sets the shared dialog field of the enclosing task, which UpdateStatus also
				// uses.
				progressDialogUrl = new ProgressDialog(DynamicPopUpStatusACtivity.this);
				progressDialogUrl.setMessage("Loading...");
				progressDialogUrl.show();
				Log.d(TAG,"Rest UpdateGeneralFormUrl PROGRESS " );
			}

			@Override
			protected String doInBackground(String... arg0) {

				try {
					Log.d(TAG,"Rest UpdateGeneralFormUrl doInBackground inside ");

					StringBuffer makingUrl = new StringBuffer();
					makingUrl.append(Constant.UPDATEFORMURL + NotifyNo + ".php?");

					Log.d(TAG,"Rest UpdateGeneralFormUrl doInBackground makingUrl "+ makingUrl);

					Map<String, String> postParams = new HashMap<String, String>();
					int count = 0;

					for (Iterator<Entry<String, String>> it = urlparameters
							.entrySet().iterator(); it.hasNext();) {
						Entry<String, String> pair = it.next();
						Log.d(TAG,"Rest UpdateGeneralFormUrl doInBackground pair "+ pair.getKey() + " = "+ pair.getValue());
						// Encodes in place with UTF-8, so "a b" becomes "a+b". A null value makes
						// encode throw, which the catch below logs, and nothing is sent.
						pair.setValue(URLEncoder.encode(pair.getValue(), "UTF-8"));
						// The first pair gets no "&" because the URL ends with "?". Every later
						// pair is prefixed with "&".
						if(count ==0){
							makingUrl.append(pair.getKey()+"="+pair.getValue());
						}
						else{
							makingUrl.append("&"+pair.getKey() +"="+pair.getValue());
						}

						Log.d(TAG,"Rest UpdateGeneralFormUrl doInBackground inside count " + count);
						// The encoded pair is copied to postParams before removal. The removal
						// empties the caller's map, so only postParams holds the values
						// afterwards.
						postParams.put(pair.getKey().toString(),pair.getValue().toString());
						count++;
						it.remove(); // avoids a
						// ConcurrentModificationException
					}

					String serverUrl = makingUrl.toString();
					Log.d(TAG,"Rest doInBackground serverUrl " + serverUrl);

					String params = "";
					StringBuffer sb = new StringBuffer();
					if (postParams != null) {
						for (Iterator<Entry<String, String>> it = postParams.entrySet().iterator(); it.hasNext();) {
							Entry<String, String> pair = it.next();
							sb.append("&" + pair.getKey() + "=" + pair.getValue());

						}
					}

					if (sb != null) {
						params = sb.toString();
					}

					// For {status=ok} the URL becomes "…NotifyNo.php?status=ok&status=ok", and
					// postM then adds "&status=ok".
					serverUrl = serverUrl.toString() + params;
					RetrieveJsonReportUrl.this.postM(serverUrl, postParams);
					Log.d(TAG,"Rest message post done ");
					
				} catch (Exception ex) {
					Log.d(TAG,"Rest exception " + ex);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result){
				Log.d(TAG,"Rest onPostExecute : " );				
				// Closes only this task's dialog. postM's hideProgress calls act on the separate
				// outer field.
				if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
					progressDialogUrl.dismiss();
					progressDialogUrl = null;
				}
				Log.d(TAG,"Rest hideProgress : " );

			}
		}


		/**
		 * Sends the collected values to UPDATEFORMURL followed by the action text. No "?" is
		 * added, so the parameters form a proper query only when the action already contains one.
		 */
		class UpdateStatus extends AsyncTask<String, Void, String> {

			private String action;
			/**
			 * Raw type: the loop below treats entries as String pairs. A non-String value would
			 * throw ClassCastException, which the catch logs.
			 */
			private HashMap urlParameters;

			public UpdateStatus(String action, HashMap urlParameters) {
				super();
				this.action = action;
				this.urlParameters = urlParameters;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialogUrl = new ProgressDialog(DynamicPopUpStatusACtivity.this);
				progressDialogUrl.setMessage("Loading...");
				progressDialogUrl.show();
				Log.d(TAG,"Rest UpdateStatus PROGRESS " );
			}

			@Override
			protected String doInBackground(String... arg0) {

				try {
					Log.d(TAG,"Rest UpdateStatus doInBackground inside ");

					String serverUrl = "";
					serverUrl = Constant.UPDATEFORMURL + action;
					
					String params = "";
					StringBuffer sb = new StringBuffer();
					if (urlParameters != null) {
						for (Iterator<Entry<String, String>> it = urlParameters.entrySet().iterator(); it.hasNext();) {
							Entry<String, String> pair = it.next();
							// Values are encoded in place, so postM receives the encoded map and
							// appends the pairs a second time. Action "save.php?id=1" with note "a
							// b" gives "…save.php?id=1&note=a+b&note=a+b".
							pair.setValue(URLEncoder.encode(pair.getValue(), "UTF-8"));
							sb.append("&" + pair.getKey() + "=" + pair.getValue());

						}
					}

					if (sb != null) {
						params = sb.toString();
					}

					serverUrl = serverUrl.toString() + params;
					RetrieveJsonReportUrl.this.postM(serverUrl, urlParameters);
					Log.d(TAG,"Rest UpdateStatus serverUrl "+ serverUrl);
					Log.d(TAG,"Rest message post done ");
										
					
				} catch (Exception ex) {
					Log.d(TAG,"Rest exception " + ex);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result){
				Log.d(TAG,"Rest onPostExecute : " );				
				if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
					progressDialogUrl.dismiss();
					progressDialogUrl = null;
				}
				Log.d(TAG,"Rest hideProgress : " );

			}
		}
	}

	/**
	 * Fetches the form description in the same way postM builds and sends its request. The JSON
	 * reply is parsed into the jsonObject field, and the field is returned.
	 */
	private JSONObject post(String endpoint, Map<String, String> params,String title,String name) {
		Log.d(TAG,"Rest inside post");

		URL url;
		try {
			url = new URL(endpoint);
			Log.d(TAG,"Rest inside post url"+url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());

			if (param.getKey().equals("name")) {
				name = param.getValue();
			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.e(TAG, "Rest Posting '" + body + "' to " + url);
		// The parameters are appended to an endpoint that already holds "?", and they are also
		// written as the request body below.
		endpoint = endpoint +"&"+ body;

		URL urlF = null;
		try {
			urlF = new URL(endpoint);
			Log.d(TAG,"Rest inside post url"+urlF);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		Log.e(TAG, "Rest Posting final url '" + urlF);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		String replies = null;

		try {
			conn = (HttpURLConnection) urlF.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			Log.e(TAG, "Rest status : " + status);

			// As in postM, an error status makes getInputStream throw. The IOException catch then
			// returns the field's current value.
			InputStream inputStream = conn.getInputStream();
			if (inputStream != null) {
				ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
				int ch1;
				while ((ch1 = inputStream.read()) != -1) {
					bOutputStream.write(ch1);
				}
				byte msgBytes[] = bOutputStream.toByteArray();
				Log.e(TAG, "Rest msgBytes : " + msgBytes);
				Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : "+ bOutputStream.toByteArray());
				replies = new String(msgBytes);
				Log.e(TAG, "Rest message : " + replies);

				hideProgress();

				// These reply bodies, and "202" below, are status codes rather than JSON and leave
				// jsonObject unchanged.
				if (replies.equals("203") || replies.equals("403") || replies.equals("404") || replies.equals("204")){
				}else{
					Log.d(TAG,"setting login response  " + replies);
					if (replies.equals("202")) {
					} else {
						Log.e(TAG, "Rest setting group id " + replies);
						
						Log.e(TAG,"Rest json Wellenix.getInstance().isJSONValid(message) "+Wellenix.getInstance().isJSONValid(replies));
						try{
						// Only a reply that Wellenix.isJSONValid accepts is parsed. Anything else
						// leaves the field as it was.
						if (Wellenix.getInstance().isJSONValid(replies)) {	
							Log.e(TAG,"Rest json is Started ............. ");
							
							listCustomer = new ArrayList<ProductItem>();
							JSONObject replyJson = new JSONObject(replies);
							Log.d(TAG,"Rest json  reader  " + replyJson);
							
							int keyCount = 0;

							// The field is reassigned on each key, so the last key's object is
							// returned: {"a":{…},"b":{…}} yields b's object. A non-object value
							// throws JSONException, and whatever earlier keys set is kept.
							Iterator<?> keys = replyJson.keys();

							while (keys.hasNext()) {
								// loop to get the dynamic key
								String key = (String) keys.next();
								Log.d(TAG,"Rest json  key  " + keyCount + " = " + key);

								// get the value of the dynamic key
								jsonObject = replyJson.getJSONObject(key);

								keyCount++;
							}
							// For an empty reply object with the field still null, this throws
							// NullPointerException. It escapes post and makes the caller's
							// doInBackground return null.
							Log.d(TAG, "Rest json  object  " + jsonObject.toString());
						}
						} catch (JSONException e) {
							Log.e(TAG,"Rest json exception  " + e.getMessage());
						}
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			hideProgress();
		} finally {
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
		return jsonObject;
	}

	/**
	 * Per-row view references. getView creates a new one on each call and never stores it as the
	 * row tag.
	 */
	class Holder {

		int pos;
		public TextView name;
		public TextView nos;
		public TextView status;
		public TextView date;
	}



	/**
	 * Throws any Throwable as the inferred type T. Because the cast is unchecked under erasure, a
	 * checked exception leaves without being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T)ex;
	}

	/**
	 * Wraps the dialog in runOnUiThread so background code such as postM and post can call it.
	 * Whatever the message, the OK button always starts the home activity through Wellenix.
	 */
	private void showMyDialog(final int resId)
	{
		try{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The dialog theme wrapper styles the builder's window. The message is placed
					// in a custom vertical layout instead of setMessage.
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DynamicPopUpStatusACtivity.this,android.R.style.Theme_Dialog));
					LinearLayout ll = new LinearLayout(DynamicPopUpStatusACtivity.this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setMinimumHeight(30);
					ll.setMinimumWidth(100);
					TextView titleText = new TextView(DynamicPopUpStatusACtivity.this);
					titleText.setText(getResources().getString(resId));
					titleText.setTextSize(20.0f);
					titleText.setTextColor(getResources().getColor(R.color.actionbar_text));
					titleText.setPadding(5,5,5,5);
					ll.addView(titleText);
					builder.setView(ll);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Wellenix.getInstance().startHomeActivity(DynamicPopUpStatusACtivity.this);
						}
					})

					.show().show();

				}
			});

		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
