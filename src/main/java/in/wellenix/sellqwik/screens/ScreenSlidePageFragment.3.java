/*
 * Shows one product's page: an image area, a slider, an optional YouTube player, quantity ordering
 * and, for admins, a distributor picker. Ordering starts in addMoreItems or checkOrderLogin.
 * Simple products go straight to onOrderScreen2. Configurable ones go through
 * createOrderAttributes, which turns the options collected in hashtable into one order line per
 * option combination. populateImage merges cached image URLs into urlDetails, shows the first one,
 * and starts a REST, login or image-fetch task when any image still has to be downloaded. Every
 * method reads the context, rootView and productItem fields, so those must be set before any of
 * these methods runs.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {

	/**
	 * Image URLs for the product. Index 0 is the main image, which populateImage displays and uses
	 * to skip duplicates of it from the cursor.
	 */
	ArrayList<String> urlDetails;
	String TAG = ScreenSlidePageFragment.class.getName();

	AutoCompleteTextView selectDist;
	ArrayList<String> attrcodelabel;

	private ImageSwitcher imageSwitcher;
	ProductItem productItem;

	TextView tmpText6;

	/**
	 * Static, so one value is shared by every instance of this fragment; createOrderAttributes
	 * resets it to 0 after placing an order.
	 */
	static int base_selected;

	/**
	 * Maps each selected option code (key) to its attribute label (value). createOrderAttributes
	 * groups these entries by value and compares the groups with attrcodelabel.
	 */
	Hashtable<String, String> hashtable = new Hashtable<String, String>();

	String[] distList;
	ArrayAdapter<String> adapterDist;
	ArrayList<String> distFlowArray;
	LinearLayout distLayout;


	private ActionBarActivity context;
	LinearLayout slider_gallery_container;

	String sessionId = null;
	ViewGroup rootView = null;
	View view;
	ViewSwitcher view1;

	ImageAdapter adapter;
	ImgListener imageListener;
	
	boolean isImage;
	boolean isPrice;
	
	String[] language;
	
	ImageLoader loader;
	
	/**
	 * Public field rather than a local because the player's initialization callback reads it
	 * later.
	 */
	public String VIDEO_ID;

	RetrieveLoginTask loginTask;

	ImageLoader imageLoader;
	
	/**
	 * Wraps a freshly inflated ViewSwitcher in a vertical LinearLayout, passes that container and
	 * a SliderAdapter over result to setupJazziness with the Accordion effect, then appends it to
	 * slider_gallery_container.
	 */
	private void displaySlider(ArrayList<ProductItem> result) {
		SliderAdapter adapter = new SliderAdapter(result, false);
		ViewSwitcher viewSwitcher = (ViewSwitcher) context.getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 20, 0, 20);
		LinearLayout viewPagerContainer = new LinearLayout(context);
		viewPagerContainer.setOrientation(LinearLayout.VERTICAL);
		viewPagerContainer.addView(viewSwitcher);
		setupJazziness(JazzyViewPager.TransitionEffect.Accordion, adapter, viewPagerContainer);

		slider_gallery_container.addView(viewPagerContainer);
	}
	
	/**
	 * Returns the inflated player layout, which is null if inflation threw, and starts the player
	 * fragment already registered under youtubeplayerfragment.
	 */
	private ViewGroup displayYouTubeVideo( String videoUrl) {
        // Initializing video player with developer key
        ViewGroup frameLayout = null;
        
        try {
        	 frameLayout = (ViewGroup) context.getLayoutInflater().inflate(R.layout.youtube_player_layout, null, false);
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
		YouTubePlayerSupportFragment playerFragment = null;
		try {
			playerFragment = (YouTubePlayerSupportFragment) context.getSupportFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
		}catch(Exception e) {
			e.printStackTrace();
		}
			
		try {
			   // Keeps the text after the first '=', so "watch?v=abc" gives "abc". With no '=',
			   // indexOf returns -1 and the whole string is kept.
			   VIDEO_ID = videoUrl.substring(videoUrl.indexOf("=")+1);
			   VIDEO_ID = VIDEO_ID.trim();
		}catch(Exception e) {
			e.printStackTrace();
		} 
	
        // Initialization is asynchronous, so the listener reads whatever VIDEO_ID holds when the
        // callback fires.
        playerFragment.initialize(Constant.GLOBAL_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                if (null == player) return;
                
                // Start buffering 
                if (!wasRestored) {
                    player.cueVideo(VIDEO_ID);
                }
            }
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            	Toast failuretoast = Toast.makeText(context, "Failed to initialize.", Toast.LENGTH_LONG);
            	failuretoast.show();
            }
        });
        
        
		return frameLayout;
		
	}

	RetrieveImageTask task;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "populateData onActivityCreated  ");
	}

	/**
	 * Keeps the tapped view in tmpText6 so the OK listener can pass it on after the dialog closes.
	 */
	private void addMoreItems(TextView textView) {
		this.tmpText6 = textView; 
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("Quantity");
		alert.setMessage("Enter Quantity");
		final EditText inputNetRate = new EditText(context);
		inputNetRate.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputNetRate.setFocusableInTouchMode(true);
		inputNetRate.requestFocus();

		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open so the number can be typed at once.
		mgr.showSoftInput(inputNetRate, InputMethodManager.SHOW_FORCED);
		alert.setView(inputNetRate);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String quantity = inputNetRate.getText().toString().trim();
				// An empty entry places no order, for either product type.
				if (quantity.length() == 0)
					return;
				// A timestamp serves as the temporary order id, so order lines created in the same
				// call share it.
				long tempOrderId = System.currentTimeMillis();
				if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {	

					createOrderAttributes(quantity, tmpText6);
				} else {
					// Integer.parseInt throws on a non-numeric entry. The number-only input type
					// limits what can be typed.
					onOrderScreen2(Integer.parseInt(quantity),null,null,tempOrderId,true);
				}
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Same routing as the dialog in addMoreItems, but only when ENABLE_LOGIN_FOR_ORDER is off or
	 * the user is already logged in. Otherwise it opens LoginActivity with request code 100 and
	 * places no order here.
	 */
	private void checkOrderLogin(String quantity,TextView textView) {
		long tempOrderId = System.currentTimeMillis();

		if(Constant.ENABLE_LOGIN_FOR_ORDER) {
        	if(Wellenix.getInstance().getPrefs().getIsLogin()) {
				if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {

					createOrderAttributes(quantity,textView);
				} else {
					// Integer.parseInt throws NumberFormatException if quantity is not a whole
					// number.
					onOrderScreen2(Integer.parseInt(quantity),null,null,tempOrderId,true);
				}
			}else {
	        	Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
	        	intentLogin.putExtra("fromHome", false);
	        	startActivityForResult(intentLogin, 100);	
        	}
		} else {
			if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {

				createOrderAttributes(quantity,textView);
			} else {
				onOrderScreen2(Integer.parseInt(quantity),null,null,tempOrderId,true);
			}
		}
	}

	/**
	 * Toggles an order for configurable products: the first branch removes the entry and greys out
	 * textView; the second builds and places order lines, then clears the selection and refreshes
	 * the list.
	 */
	private void createOrderAttributes(String quantity,TextView textView) {
		String qtyy = quantity;
		if (hashtable == null || hashtable.contains(quantity)) {
			hashtable.remove(quantity);
			textView.setBackgroundResource(R.drawable.deselect);
			Toast toast = Toast.makeText(context, "Remove from  Cart", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if(Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY) {
				// With the minimum-order flag on, the entered quantity is multiplied by
				// productItem.moq: "3" with moq 5 gives "15". A product of 0 or less keeps the
				// quantity as entered.
				int quant = Integer.parseInt(quantity) * productItem.moq;
				if(quant > 0)
					qtyy = String.valueOf(quant);
			}
			
			Boolean base = false;
			Boolean allselect = false;
			textView.setBackgroundResource(R.drawable.select);
			HashMap<String, ArrayList<String>> singleEntry = new HashMap<String, ArrayList<String>>();
			ArrayList<String> descriptionStringTemp = new ArrayList<String>();
			long tempOrderId = System.currentTimeMillis();
			Log.d(TAG, "createOrderAttributes hashtable " + hashtable);
			Log.d(TAG, "createOrderAttributes attrcodelabel " + attrcodelabel);
			// group the selected option codes by their attribute label
			if (hashtable != null && hashtable.size() > 0) {
				// Example: {red→Color, blue→Color, L→Size} becomes {Color:[red, blue], Size:[L]}.
				for (Map.Entry<String, String> entry : hashtable.entrySet()) {
					if (singleEntry.containsKey(entry.getValue())) {
						ArrayList<String> propAry = singleEntry.get(entry.getValue());
						propAry.add(entry.getKey().toString());
					} else {
						ArrayList<String> propAry = new ArrayList<String>();
						propAry.add(entry.getKey().toString());
						singleEntry.put(entry.getValue().toString(), propAry);
					}
				}
			}

			Log.d(TAG, "createOrderAttributes newSingle " + singleEntry);
			// Builds the labels still unselected, joined with " & ". With labels [Color, Size,
			// Fit] and only Color chosen, the toast reads "Select Size & Fit".
			if (singleEntry.size() < attrcodelabel.size()) {
				int count = 1;
				String labels = "";
				for (int i = 0; i < attrcodelabel.size(); i++) {
					if (!singleEntry.containsKey(attrcodelabel.get(i))) {
						if (count == 1) {
							labels = attrcodelabel.get(i);
						} else {
							labels = labels + " & " + attrcodelabel.get(i);
						}
						count++;
					}
				}
				if(!Constant.ENABLE_ORDER_DEFAULT_PRODUCT) {
					Toast toast = Toast.makeText(getActivity(), "Select " + labels, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} if(Constant.ENABLE_ORDER_DEFAULT_PRODUCT || singleEntry != null && singleEntry.size() > 0 && singleEntry.size() == attrcodelabel.size()) {
				ArrayList<String> propAry = singleEntry.get(attrcodelabel.get(0));
				if (propAry != null && propAry.size() > 0) {
					// One order per pair of codes from the first and second labels: [red, blue] ×
					// [L] gives (red, L) and (blue, L), all with the same tempOrderId. Codes for
					// labels past the second are not read.
					for (int i = 0; i < propAry.size(); i++) {
						if(attrcodelabel.size() > 1) {
							try {
								ArrayList<String> propAry1 = singleEntry.get(attrcodelabel.get(1));
								for(int j=0;j<propAry1.size();j++) {
									onOrderScreen2(Integer.parseInt(qtyy), propAry.get(i), propAry1.get(j), tempOrderId, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
								textView.setBackgroundResource(R.drawable.deselect);
								return;
							}
						} else {
							onOrderScreen2(Integer.parseInt(qtyy), propAry.get(i), null, tempOrderId, true);
			
						}
					}
					
					// Resets the shared base selection and removes the highlight from the
					// textchrome view.
					base_selected = 0;
					if (base_selected == 0) {
						TextView baseTextview = (TextView) rootView.findViewById(R.id.textchrome);
						baseTextview.setBackgroundResource(R.drawable.deselect);
					}
				} else {
					onOrderScreen2(Integer.parseInt(qtyy),null,null,tempOrderId,true);
					base_selected = 0;
					if (base_selected == 0) {
						TextView baseTextview = (TextView) rootView.findViewById(R.id.textchrome);
						baseTextview.setBackgroundResource(R.drawable.deselect);
					}
				}
			}

			// A new, empty table replaces the old one so the next order starts with no options
			// selected.
			hashtable = new Hashtable<String, String>();
			textView.setBackgroundResource(R.drawable.deselect);
			populateData(null);
		}
	}
	
	/**
	 * The distributor row is visible only when ENABLE_STOCK_DIST_FLOW is on and a logged-in user's
	 * group name equals "Admin", ignoring case.
	 */
	private void getDistributorInit(ViewGroup rootView,LayoutInflater inflater) {
		distLayout = (LinearLayout) rootView.findViewById(R.id.dist_layout);
		
		if(Constant.ENABLE_STOCK_DIST_FLOW && (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null &&
				Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin"))) {
			distLayout.setVisibility(View.VISIBLE);
		} else {
			distLayout.setVisibility(View.GONE);
		}
		
		distFlowArray = new ArrayList<String>();

		selectDist = (AutoCompleteTextView)rootView.findViewById(R.id.select_dist);
		Log.d("Generate", "onItemClick Auto adapter set " + language+"-"+adapterDist+"-"+selectDist+"-"+distFlowArray);
		// The adapter is backed by distFlowArray, which is empty here, so suggestions appear only
		// after entries are added to that list.
		adapterDist = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, distFlowArray);	
		Log.d("DataInputActivity", "inside focus adapterDist& distList " + adapterDist+distList);
		// Suggestions start after one typed character.
		selectDist.setThreshold(1);
		selectDist.setAdapter(adapterDist);
		selectDist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
				String getString = selectDist.getText().toString().trim();
				Log.d("Generate", "onItemClick Auto getString dist "+getString+"-"+parent+"-"+view+"-"+position+"-"+id);
				// Reloads the page data filtered by the picked distributor; createOrderAttributes
				// passes null to reload without a filter.
				populateData(getString);
			} 
		});
		selectDist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocused) {
				if (isFocused) {
					Log.d("DataInputActivity", "inside focus selectDist " + selectDist);
					if (selectDist != null) {
						selectDist.showDropDown();
					}
				}
			}
		});
		selectDist.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				Log.d("DataInputActivity", "inside onTouch selectDist " + selectDist);
				if (selectDist != null) {
					selectDist.showDropDown();
				}
				// Returning false lets the view still handle the touch itself, such as cursor
				// placement and the keyboard.
				return false;
			}
		});
	}

	public void productWiseEnquiry(View view) {
		Toast.makeText(getActivity(), "Your Enquiry has been sent", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Merges the product's cached image URLs into urlDetails, shows the first image, and requests
	 * a download when none is stored or any URL has no cached URI.
	 */
	public void populateImage(){
		boolean cursorImages = false;
		String productImage = null;
		Cursor cursor = context.getContentResolver().query(Constant.PRODUCT_IMAGES_CONTENT_URI, null,
				PriceItem.KEY_PRODUCT_ID+"=?", new String[]{productItem.productId},
				null);
		// A null cursor or one with no rows counts as having no stored images.
		if(cursor != null && cursor.getCount() > 0)
			cursorImages = true;
		Log.d("onCreate", "asynctask RetrieveImageTask cout cursorImages  " + cursorImages
		+ urlDetails);
		String taskCall[] = null;
		boolean imageAvailable;
		if (!cursorImages && urlDetails.size() <= 0){
			imageAvailable = false;
		} else {
			// Switches view1 to child 1, the image view, since at least one image is known.
			view1.setDisplayedChild(1);
			
			Log.d(TAG,"xxx cursorImages cursorImages "+cursorImages);
			imageAvailable = cursorImages;
			if(urlDetails.size() > 0 && urlDetails.get(0) != null) {
				// Keeps the last path segment with its leading slash, for example "/a.jpg", to
				// spot the main image among the cursor rows.
				productImage = urlDetails.get(0).substring(urlDetails.get(0).lastIndexOf("/")); 
			}
			while (cursor.moveToNext()) {
				// Exits the loop when the query returned no rows.
				if(!cursorImages) 
					break;
				PriceItem item = new PriceItem();
				item.setUrl(cursor.getString(cursor.getColumnIndex(PriceItem.KEY_IMG)));
				// skip the image already shown first and any duplicates
				if(productImage != null && item.getUrl() != null) {
					if(!productImage.equals(item.getUrl().substring(item.getUrl().lastIndexOf("/"))) && urlDetails.contains(item.getUrl()) == false)
						urlDetails.add(item.getUrl());
				}
				else {
					if(urlDetails.contains(item.getUrl()) == false) urlDetails.add(item.getUrl());
				}
				
				Log.d("onCreate", "asynctask RetrieveImageTask uri " + imageLoader.getUri(item.getUrl()));
				// No URI from the image loader means this image is not cached, so a fetch is
				// requested below.
				if(imageLoader.getUri(item.getUrl()) == null)
				{
					Log.d(TAG,"xxx setting inner false ");
					imageAvailable = false;
				}
			}
			adapter.notifyDataSetChanged();

			if (urlDetails.size() > 0) {
				ImageView imgView = (ImageView) imageSwitcher.getCurrentView();
				imgView.setBackgroundColor(Color.TRANSPARENT);

				String imageUri = urlDetails.get(0);
				// The whole URL list is stored as the tag so the click listener can reach every
				// image, not only the one shown.
				imgView.setTag(urlDetails);
				imgView.setOnClickListener(imageListener);
				if (urlDetails.get(0) != null) {
					loader.DisplayImage(imageUri, imgView);
				}
			}
		}
		if (cursor != null) cursor.close();
		Log.d(TAG,"xxx imageAvailable "+imageAvailable);
		// A missing image switches the flags to image mode and queues a single "image" request.
		if (!imageAvailable){
			taskCall = new String[1];
			taskCall[0] = "image";
			isImage = false;
			isPrice = true;
		}
		
		long startDate = Wellenix.getInstance().getLastLogin();
		if (taskCall != null && taskCall.length > 0) {
			if (!Wellenix.getInstance().isInternetAvailable()) {
				Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			} else {
				// REST mode ignores taskCall and the session. Otherwise a time since the last
				// login, as measured by compareTime, above SESSION_EXPIRY sends the request
				// through the login task first; a shorter one reuses the stored session id.
				if ((Constant.ENABLE_REST_API)) {
					RetrieveImageREST imageREST = new RetrieveImageREST();
					imageREST.execute(new String[0]);
				} else {
					long diffDate = Wellenix.getInstance().compareTime(startDate, System.currentTimeMillis());
					if (diffDate > Constant.SESSION_EXPIRY) {
						loginTask = new RetrieveLoginTask();
						loginTask.execute(taskCall);
					} else {
						sessionId = Wellenix.getInstance().getSessionId();
						if (taskCall.length == 1 && taskCall[0].equalsIgnoreCase("image")) {
							task = new RetrieveImageTask();
							task.execute(taskCall);
						}
					}
				}
			}
		}
	}

}
