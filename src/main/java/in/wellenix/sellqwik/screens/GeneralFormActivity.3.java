package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Tag;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralFormActivity extends BaseActivity {
    ArrayList<String> selectedItems;
    Tag selectedTag;
    ArrayList<String> selectedVideoItems;
    String TAG = GeneralFormActivity.class.getName();
	Boolean landscapeview=false;
	int Videotiming;
	public void checkdata(String accesspoint, JSONObject data, boolean savedata) {

		// Server data is cached only when asked to and under a non-empty access point.
		if (savedata && accesspoint != null && accesspoint.length()>0) {
			Wellenix.getInstance().saveServerData(accesspoint, data);
		}

		// an entry marked "displayReport" opens its report instead of the form
		String reporturl = null;
		boolean reportincoming=false;
		// Every entry is scanned, so if several carry "displayReport" the last one's action wins.
		Iterator<?> keys = data.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			JSONObject jobject = null;
			try {
				jobject = data.getJSONObject(key);
				if(jobject.has("displayReport")){
					try {
						reporturl = (String) jobject.get("action");
						reportincoming=true;

					}catch(JSONException e){
						e.printStackTrace();
						reportincoming=true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}


		if(reportincoming) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The report URL must be non-empty and contain "report"; otherwise nothing is started
			// and the activity stays open with no form shown.
			if (reporturl != null && reporturl.toString()!=null && !reporturl.toString().isEmpty() && reporturl.contains("report")) {
				if(reporturl.contains("_biglayout")){landscapeview=true;}
					// Everything after the first "=" is the report address; with no "=" indexOf
					// gives -1, so the whole string is kept.
					String urlfinalToContact = reporturl.substring(reporturl.indexOf("=") + 1);
				urlfinalToContact=urlfinalToContact.trim();
				Intent intent = new Intent(this, GeneralReportActivity.class);
				intent.putExtra("reportUrl", urlfinalToContact);
				intent.putExtra("isButtonSel", true);
				if (params != null)
					intent.putExtra("parameters", params);

				if(reporturl.contains("_biglayout")){intent.putExtra("landscapeview", true);}
				startActivity(intent);
				finish();
			}
		}else{

		displayForm(data);}

	}

	public void displayCheckBoxPopup(final EditText tag_tv_items){
		try{

			final AlertDialog.Builder builder=new AlertDialog.Builder(GeneralFormActivity.this);
			final AlertDialog alert=builder.create();
			final View alertview = getLayoutInflater().inflate(R.layout.alert_dialog_actvity_with_two_buttons, null);
			LinearLayout alertlayout = (LinearLayout)alertview.findViewById(R.id.alertMessage);
			final TextView alertheader=(TextView)alertview.findViewById(R.id.alertHeader);
			Button alertbuttonok=(Button)alertview.findViewById(R.id.btnYes);
			alertheader.setText("Select Items");
			alertbuttonok.setText("OK");
			alertbuttonok.setVisibility(View.VISIBLE);
			// Selection is rebuilt on each opening from the field's current text, not kept between
			// popups.
			selectedItems =new ArrayList<String>();
			ArrayList<String> items =((Tag)tag_tv_items.getTag()).getDataitems();

			if(tag_tv_items!=null && tag_tv_items.getText().toString().length()>0) {

				// Existing text is split on commas with optional following spaces, so "a, b" and
				// "a,b" give the same pre-selection.
				String[] selecteditems = tag_tv_items.getText().toString().split(",\\s*");
				Collections.addAll(selectedItems, selecteditems);

			}
			if(items!=null && items.size()>0) {
				for(int i=0;i<items.size();i++) {
					CheckBox checkbox = (CheckBox)getLayoutInflater().inflate(R.layout.check_box, null);
					checkbox.setText(items.get(i));
					checkbox.setTag(items.get(i));
					if(selectedItems!=null && selectedItems.size()>0 && selectedItems.contains(checkbox.getTag())) {
						checkbox.setChecked(true);
					}
					checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							if(isChecked){
								// The contains checks keep the selection free of duplicates as
								// boxes are toggled.
								if(selectedItems!=null && !selectedItems.contains(buttonView.getTag().toString())) {

									selectedItems.add(buttonView.getTag().toString());
								}
							}else{
								if(selectedItems!=null && selectedItems.contains(buttonView.getTag().toString())) {

									selectedItems.remove( buttonView.getTag().toString());
								}
							}

						}
					});
					alertlayout.addView(checkbox);
				}
			}

			alertbuttonok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With nothing selected the field is set to null text, clearing it.
					String selectedDataitems=null;
					if(selectedItems!=null && selectedItems.size()>0){

						for (int k=0;k<selectedItems.size();k++) {


							// Joins with "," and no space; the split above accepts this form when
							// the popup is reopened.
							if (k==0)
								selectedDataitems = selectedItems.get(k);
							else
								selectedDataitems = selectedDataitems + "," + selectedItems.get(k);

						}
					}
					tag_tv_items.setText(selectedDataitems);

					alert.hide();
				}
			});
			alert.setView(alertview);
			alert.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void captureVideoIntent(Tag videoTag) {

		Log.d(TAG, "Inside captureVideoIntent  ");
		if(videoTag!=null) {
			Log.d(TAG, "Inside if videoTag is not null  "+videoTag);
			selectedTag = videoTag;
			selectedVideoItems = selectedTag.getvidMediaItems();
		}
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// With no camera app to take the intent, nothing is started and no result arrives.
		if (intent.resolveActivity(getPackageManager()) != null) {
			// Quality 0 asks for low quality; the size limit is 5,000,000 bytes and the duration
			// limit is Videotiming seconds.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5000000L);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,Videotiming);
			// Request code 700 marks this result as a video capture in the result handler.
			startActivityForResult(intent, 700);
		}
	}
	public void displayPopup(JSONObject data){
		String header = null;
		if(data!=null) {
			Iterator<?> keys = data.keys();


			try {
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// Only object-valued entries are read; the title of the last such entry
					// becomes the header.
					if (data.get(key) instanceof JSONObject) {
						header = (String) ((JSONObject)data.get(key)).getString("title");
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try{
			final AlertDialog.Builder builder;
			builder=new AlertDialog.Builder(this);
			final AlertDialog alert = builder.create();
			View alertview = getLayoutInflater().inflate(R.layout.alert_dialog_for_error, null);
			LinearLayout alertbuttonsection = (LinearLayout)alertview.findViewById(R.id.alertMessage);
			TextView alertheader = (TextView)alertview.findViewById(R.id.alertHeader);
			if(header!=null)
				alertheader.setText(header);
			Button alertbuttonok=(Button)alertview.findViewById(R.id.btnYes);
			alertbuttonok.setText("OK");
			alertbuttonok.setVisibility(View.VISIBLE);
			alertbuttonok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.hide();
					// Dismissing the popup always leaves the form for the home screen with the
					// current session.
					Wellenix.getInstance().startHomeActivity(GeneralFormActivity.this, Wellenix.getInstance().getSessionId(),false);
				}
			});

			alert.setView(alertview);
			alert.show();
		}catch(Exception e){
			e.printStackTrace();

		}
	}
	public String getCurrentDateTime(){
		Date currentTime = new Date();
		// "kk" is the 1–24 hour, so midnight shows as 24, e.g. "05-03-2024 24:15:00".
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
		return formatter.format(currentTime);
	}


}
