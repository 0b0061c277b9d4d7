/*
 * Handles Google Cloud Messaging callbacks. Registration ids are saved to preferences and reported
 * to the app server, and each pushed message is stored in the notification content provider and
 * turned into a system notification. generateNotification chooses a target screen from the
 * delimiter it finds in the message text and fills the intent extras from the parts around that
 * delimiter. The chosen intent, its PendingIntent, the notification manager, the icon and the
 * timestamp are kept in static fields, so the two inner AsyncTasks can finish a notification
 * later. Product messages with an image path hand off to RetrieveDownloadImage.
 * RetrieveProductInfo fetches a product over SOAP and caches it with its options and attributes.
 */
package in.wellenix.sellqwik.iskconworld;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.CursorLoader;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import dev.seltadex.libs.astickyheader.loader.FileCache;
import dev.seltadex.libs.astickyheader.loader.MemoryCache;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.InfoItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.gcm.CommonUtilities;
import in.wellenix.sellqwik.gcm.ServerUtilities;
import in.wellenix.sellqwik.screens.ChatsActivity;
import in.wellenix.sellqwik.screens.EnquiryChatsActivity;
import in.wellenix.sellqwik.screens.NotificationTextActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.SalesOrderInfoActivity;
import in.wellenix.sellqwik.screens.ShipmentActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GCMIntentService extends GCMBaseIntentService {

	 private static final String TAG = "GCMIntentService";
	    ArrayList<NotificationItem> notificationItems;
	    public static String sessionId;
	    /**
	     * The sender id comes from CommonUtilities and is handed to the base class, which
	     * registers against it.
	     */
	    public GCMIntentService() {
	        super(CommonUtilities.SENDER_ID);
	        
	    }

	    /**
	     * A non-null registration id is stored in preferences before it is reported, so the
	     * preference read back in the next log already shows the new id. A null id skips the store
	     * but is still passed to ServerUtilities.register.
	     */
	    @Override
	    protected void onRegistered(Context context, String registrationId) {
	        Log.e(TAG, "push Device registered: regId = " + registrationId);
	        if(registrationId != null)
	        Wellenix.getInstance().getPrefs().setRegistrationID(registrationId);
	        Log.e(TAG, "push Device registered: Pref-regId = " + Wellenix.getInstance().getPrefs().getRegistrationID());
	        CommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
	            Log.d("BaseActivity", "Notificationflow GCMIntentService onRegistered register called ");
	            ServerUtilities.register(context, registrationId);
	        
	    }

	    /**
	     * The server is told only when GCMRegistrar still records this device as registered there.
	     * Otherwise the callback is only logged.
	     */
	    @Override
	    protected void onUnregistered(Context context, String registrationId) {
	        Log.i(TAG, "Device unregistered");
	        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
	        if (GCMRegistrar.isRegisteredOnServer(context)) {
	            ServerUtilities.unregister(context, registrationId);
	        } else {
	            Log.i(TAG, "Ignoring unregister callback");
	        }
	    }
	    
	    static ProductItem item;
	    String imgurl = null;

	    /**
	     * Each message goes through three steps in this order: it is broadcast to any listening UI
	     * through displayMessage, saved as an unread row by storedMsg, and then shown as a
	     * notification.
	     */
	    @Override
	    protected void onMessage(Context context, Intent intent) {
	    	
	        // The push payload arrives as intent extras, and "message" is the only key read. A
	        // missing key gives null, which storedMsg still inserts and generateNotification
	        // routes to its plain-text branch.
	        String message = intent.getExtras().getString("message");
	        Log.i(TAG, "Received onMessage message "+message);
	        CommonUtilities.displayMessage(context, message);
	        storedMsg(message);
	        Log.i(TAG, "Received onMessage message insert"+message);	
	        // The row count is only logged. It already includes the row storedMsg has just
	        // inserted.
	        Cursor countCursor = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null, null, null, null);
	        int count = countCursor.getCount();
	        countCursor.close();
	        Log.d("GCMIntentService", "GCM Notification crows count "+count);
	        // isNotify true posts a notification instead of opening the screen directly.
	        generateNotification(context, message,true);
	       
	    }

	    /**
	     * The localized text built from total goes through the same routing as a pushed message.
	     * Unlike onMessage, it is not stored in the notification table.
	     */
	    @Override
	    protected void onDeletedMessages(Context context, int total) {
	        Log.i(TAG, "Received deleted messages notification");
	        String message = getString(R.string.gcm_deleted, total);
	        generateNotification(context, message,true);
	    }

	    /**
	     * Errors are only shown through displayMessage. Nothing is retried here.
	     */
	    @Override
	    public void onError(Context context, String errorId) {
	        Log.i(TAG, "Received error: " + errorId);
	        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	    }

	    /**
	     * The base class result decides whether the GCM library retries. This override only
	     * reports the error first.
	     */
	    @Override
	    protected boolean onRecoverableError(Context context, String errorId) {
	        Log.i(TAG, "Received recoverable error: " + errorId);
	        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
	        return super.onRecoverableError(context, errorId);
	    }

	    /**
	     * These static fields carry one notification's state from generateNotification to the
	     * AsyncTasks that finish it. Each call overwrites them, and only RetrieveDownloadImage
	     * keeps its own copy of the PendingIntent and timestamp.
	     */
	    static String message = null;
	    static String incrementId;
	    static String enquiryId;
	    /**
	     * message is still null when the class is initialised, so this starts null. Every branch
	     * of generateNotification then assigns it.
	     */
	    static String displayMessage = message;
	    
	    /**
	     * Assigned only when generateNotification runs with isNotify true. The onPostExecute
	     * methods of both tasks call notify on it, so that call must have happened first.
	     */
	    static NotificationManager notificationManager;
		static Intent notificationIntent;
		static int icon ;
		/**
		 * Milliseconds at generateNotification time. Its int cast is the notification id, so each
		 * message gets its own entry instead of replacing the previous one, unless two truncated
		 * values collide.
		 */
		static long when;
		static PendingIntent resultPendingIntent;
		static String httpImgUrl;

	    /**
	     * Routes the message by the first delimiter that matches, checked in this order: '#', '*',
	     * '!', '&', 'http', then anything else. The order matters: a chat message such as
	     * "doctor#name=Ann&msg=Hi" also contains '&' but is taken by the '#' branch. With isNotify
	     * true the result is posted as a notification, or deferred to the image download. With
	     * false the chosen activity starts at once.
	     */
	    public static void generateNotification(Context context, String message, boolean isNotify) {
	         icon = R.drawable.ic_launcher;
	         when = System.currentTimeMillis();
	         // When login is enabled and the user is not logged in, nothing is shown or started.
	         // Only icon and when have been updated.
	         if((Constant.ENABLE_LOGIN && Wellenix.getInstance().getPrefs().getIsLogin()  )|| (!Constant.ENABLE_LOGIN)){
	         Log.i(TAG, "Received generateNotification ");	
	         Log.d(TAG, "Received generateNotification NotifyTesting message "+message);
	         
	         // Stays null except in the '&' product branch. That value later selects the product
	         // notification path.
	         String productId = null;
	        if(message  != null && message.contains("#")){
	        	 Log.d(TAG, "Received generateNotification NotifyTesting message inside  "+message);
	        	 String type;
	        	 String name = null;
	        	 String msg = null;
	        	// Example: "doctor#name=Ann&msg=Hi&id=42" gives the type "doctor", which opens
	        	// EnquiryChatsActivity. The remainder is split on '&' below.
	        	type = message.substring(0, message.indexOf("#"));
	        	// Any type other than "doctor" or "patient" opens the plain text screen.
	        	if(type != null && type.equalsIgnoreCase("doctor"))
	        		notificationIntent = new Intent(context, EnquiryChatsActivity.class);
	        	else if(type != null && type.equalsIgnoreCase("patient"))
	        		notificationIntent = new Intent(context, ChatsActivity.class);
	        	else
	        		notificationIntent = new Intent(context, NotificationTextActivity.class);
	        	  Log.d(TAG, "Received token at type    "+type);
	        	  // Everything after the first '#'. For the example this is
	        	  // "name=Ann&msg=Hi&id=42".
	        	  String tokens = message.substring(message.indexOf("#")+1);
	        	  StringTokenizer st = new StringTokenizer(tokens,"&");
	        	  if(st != null){
	        	  // only the name, message and enquiry id tokens are read
	        	  for(int i= 0; i < 3 && st.hasMoreElements(); i++){
	        		  
	        		  String token;
	        		  // The token's position, not its key, decides which field it fills. Each
	        		  // value is the text after the token's first '='. A token with no '=' gives
	        		  // indexOf -1, so the whole token is kept.
	        		  if(i==0){
	        			   token =st.nextToken();
	        			 Log.d(TAG, "Received token at i ==0    "+token);
	        			  name = token.substring(token.indexOf("=")+1);
	        			 Log.d(TAG, "Received name    "+name);
	        		  }else if(i==1){
	        			  token =st.nextToken();
	        			 Log.d(TAG, "Received token at i ==0    "+token);
	        			 msg = token.substring(token.indexOf("=")+1);
	        			 Log.d(TAG, "Received msg    "+msg);
	        		  }else if(i==2){
	        			  token =st.nextToken();
	        			 Log.d(TAG, "Received token at i ==0    "+token);
	        			 // enquiryId is a static field and is assigned only when a third token
	        			 // exists.
	        			 enquiryId = token.substring(token.indexOf("=")+1);
	        			 Log.d(TAG, "Received enquiryId    "+enquiryId);
	        		  }
	        	  }
	        	  }
	        	  
	        	  // The example gives "Ann says : Hi". A missing name or message token appears as
	        	  // the text "null", because string concatenation prints null that way.
	        	  displayMessage = name+" says : "+ msg;
	        	// NEW_TASK is required when an activity is started from a non-activity context, as
	        	// the isNotify false path does with this service's context.
	        	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       	  notificationIntent.putExtra("enquiryId", enquiryId);
	       	  notificationIntent.putExtra("message", displayMessage);
	       	  notificationIntent.putExtra("isNotification", true);
	        }
	        else if(message  != null && message.contains("*")){
	        	 Log.d(TAG, "Received generateNotification NotifyTesting message inside  "+message);
	        	 notificationIntent = new Intent(context, SalesOrderInfoActivity.class);
	        	 // "Text*id" is split at the first '*'. For example, "Order placed*100000123"
	        	 // shows "Order placed" and passes "100000123" as the "id" extra to the sales
	        	 // order screen.
	        	 displayMessage = message.substring(0, message.indexOf("*"));
	        	 incrementId = message.substring(message.indexOf("*")+1);
	        	 Log.i(TAG, "Received generateNotification NotifyTesting else incrementId "+incrementId);
	        	 
	        	 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	  notificationIntent.putExtra("id", incrementId);
	        	  notificationIntent.putExtra("isNotification", true);
	        }else if(message  != null && message.contains("!")){
	        	 Log.d(TAG, "Received generateNotification NotifyTesting message inside  "+message);
	        	 notificationIntent = new Intent(context, ShipmentActivity.class);
	        	 // Same split as the '*' branch but at '!'. Only the target screen differs: this
	        	 // one opens the shipment screen.
	        	 displayMessage = message.substring(0, message.indexOf("!"));
	        	 incrementId = message.substring(message.indexOf("!")+1);
	        	 Log.i(TAG, "Received generateNotification NotifyTesting else incrementId "+incrementId);
	        	 
	        	 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	  notificationIntent.putExtra("id", incrementId);
	        	  notificationIntent.putExtra("isNotification", true);
	        }
	        else if(message  != null && message.contains("&")){
	        	   
	           // Product message example: "New arrival&img:abc.jpg=123". The display text is "New
	           // arrival" (before the first '&') and the product id is "123" (after the first
	           // '=').
	           notificationIntent = new Intent(context, ProductDetailsActivity.class);
	           httpImgUrl = null;
	           displayMessage = message.substring(0, message.indexOf("&"));
	           if(message  != null && message.contains(":")){
	        	   Log.i(TAG, "Received generateNotification displayMessage "+displayMessage);	
	        	   // The image path is the text between the first ':' and the first '='. For the
	        	   // example it is "abc.jpg", which is appended to NOTIFICATION_URL. Without any
	        	   // '=', no path is taken and no image is fetched.
	        	   String newurl = message.contains("=") ? message.substring(message.indexOf(":")+1,message.indexOf("=") ) : null;
	        	   Log.i(TAG, "Received generateNotification newurl "+newurl);	
	        	   if(newurl != null){
	        	  // httpImgUrl is static. It is cleared for each '&' message, so one without an
	        	  // image part leaves it null.
	        	  httpImgUrl = Constant.NOTIFICATION_URL +newurl;
	        	   
	        	   Log.i(TAG, "Received generateNotification httpImgUrl "+httpImgUrl);
	        	   }
	        	   // The NEW_TASK flag is set only when the message contains ':'.
	        	   notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	   Log.d(TAG, "Received generateNotification inside first if ");
	           }
	           
	           Log.i(TAG, "Received generateNotification message.indexOf img " +message.indexOf("&img"));
	           // Without any '=', indexOf gives -1 and the whole message becomes the product id.
	           productId = message.substring(message.indexOf("=")+1);
	           Log.i(TAG, "Received generateNotification else productId "+productId);	
	           Log.i(TAG, "Received generateNotification ProductItem item "+item);	
	           
	      	  notificationIntent.putExtra("productId", productId);
	      	  notificationIntent.putExtra("message", displayMessage);
	      	  notificationIntent.putExtra("isNotification", true);
	      	  notificationIntent.putExtra("item", item);
	      	  
	        }else if(message  != null && message.contains("http")){
	            // The text before the first "http" is shown, and the tail starting at "http" is
	            // parsed as a URI. That URI is opened by whichever app handles ACTION_VIEW for it.
	            displayMessage = message.substring(0, message.indexOf("http"));
	            Log.i(TAG, "Received generateNotification displayMessage "+displayMessage);	
	            String url = message.substring(message.indexOf("http"));
	            Log.i(TAG, "Received generateNotification url "+url);
	            notificationIntent = new Intent(Intent.ACTION_VIEW, 
	            		  Uri.parse(url));
	            Log.d(TAG, "Received generateNotification inside else if ");
	        	  
	        }else{
	        	// No delimiter matched, so the whole message, possibly null, is shown as it is.
	        	displayMessage = message;
	        	notificationIntent = new Intent(context, NotificationTextActivity.class);
	       	  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       	  notificationIntent.putExtra("isNotification", true);
	       	  notificationIntent.putExtra("message", message);
	       	  Log.d(TAG, "Received generateNotification inside else  ");
	        	  
	        }
	        
	        if(isNotify){
	        	notificationManager = (NotificationManager)
		                context.getSystemService(Context.NOTIFICATION_SERVICE);
		    	
		          // The request code is the current time cast to int, so this PendingIntent is
		          // never matched to an earlier one with the same target and stale extras. Flags 0
		          // would otherwise return such a match unchanged.
		          resultPendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), notificationIntent, 0);
		          
	         // Only the '&' branch sets productId, so this block handles product messages alone.
	         if(productId != null){
	        	 Log.d(TAG, "Received RetrieveProductInfo productId   "+productId);
	        	 Log.d(TAG, "RetrieveProductInfo onPostExecute String httpImgUrl "+httpImgUrl);
	        	
	        	 
	        	 // With an image URL, the notification is posted later by the download task, using
	        	 // the static resultPendingIntent and when as they stood when the task was created.
	        	 if(httpImgUrl != null){
	        		 // RetrieveDownloadImage is an inner class, so this static method creates a
	        		 // throwaway outer instance to construct it. The task copies
	        		 // resultPendingIntent and when as they stand at this moment.
	        		 new GCMIntentService().new RetrieveDownloadImage(context, httpImgUrl, displayMessage).execute();
	        	 }else{
	        		 Log.d(TAG, "RetrieveProductInfo onPostExecute else");
	        		 notificationIntent.putExtra("productId", productId);
	          	  notificationIntent.putExtra("message", displayMessage);
	          	  notificationIntent.putExtra("isNotification", true);
	          	  notificationIntent.putExtra("item", item);
	          	  NotificationCompat.Builder mBuilder =
	      		       new NotificationCompat.Builder(context);
	      		  String appName = context.getString(R.string.app_name);
	      	  // The second setWhen(when) replaces the 0 set before it. BigTextStyle lets a long
	      	  // message expand beyond one line.
	      	  Notification notification = mBuilder
	      	                   .setSmallIcon(R.drawable.ic_launcher).setTicker(appName)
	      	                    .setWhen(0).setAutoCancel(true).setWhen(when).setContentTitle(appName)
	      	                   .setStyle(new NotificationCompat.BigTextStyle()
	      	                           .bigText(displayMessage))
	      	                   .setContentIntent(resultPendingIntent)
	      	                   .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
	      					        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
	      					            R.drawable.ic_launcher))
	      	                   .setContentText(displayMessage).build(); 
	      	
	      	  // The truncated timestamp is the id, so this notification appears beside earlier
	      	  // ones instead of replacing them.
	      	  notificationManager.notify((int) when, notification);
	         }
	        }
	         else{
	  // Non-product messages get the same text notification, built with whichever intent the
	  // branches above chose.
	  NotificationCompat.Builder mBuilder =
			       new NotificationCompat.Builder(context);
			  String appName = context.getString(R.string.app_name);
		  Notification notification = mBuilder
		                   .setSmallIcon(R.drawable.ic_launcher).setTicker(appName)
		                    .setWhen(0).setAutoCancel(true).setWhen(when).setContentTitle(appName)
		                   .setStyle(new NotificationCompat.BigTextStyle()
		                           .bigText(displayMessage))
		                   .setContentIntent(resultPendingIntent)
		                   .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
						            R.drawable.ic_launcher))
		                   .setContentText(displayMessage).build(); 
		
		  notificationManager.notify((int) when, notification);
	         }
	       
	         }else{
		         // With isNotify false the chosen screen opens directly and no notification is
		         // posted.
		         context.startActivity(notificationIntent); 
		       }
	       
	         }
	        
	    }

	    /**
	     * Inserts one unread row (read flag 0) holding the raw message and the time it was
	     * received. The message is stored as it arrived; it is not split into parts.
	     */
	    public void storedMsg(String message){
	    	notificationItems = new ArrayList<NotificationItem>();
	    	long timeStamp = System.currentTimeMillis();
	    	Log.d("GCMIntentService", "Received storedMsg  timeStamp "+timeStamp );
			Date dateObj = new Date(timeStamp);
			
			Log.d("GCMIntentService", "Received storedMsg  dateObj "+dateObj );
			// A 12-hour clock with an AM/PM marker: 15:05:09 is stored as "03:05:09 PM" after the
			// dd-MM-yyyy date. Sorting these strings as text therefore does not give time order.
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
			String dateString = format.format(dateObj);
			
			Log.d("GCMIntentService", "Received storedMsg  dateString "+dateString );
			ContentValues values = new ContentValues();
			
			
		   Log.d("GCM", "GCM Notification ");
		   values.put(NotificationItem.KEY_TYPE_MSG, message);
	       values.put(NotificationItem.KEY_ISREAD_NOTIFY, 0); 
	       values.put(NotificationItem.KEY_TIME, dateString); 
	       // onMessage counts the notification rows right after this insert.
	       getContentResolver().insert(Constant.NOTIFICATION_CONTENT_URI, values);
	 }
	    
	    /**
	     * Looks up a cached product row by id and returns null when none matches.
	     * CursorLoader.loadInBackground runs the query synchronously, on whichever thread calls
	     * getItem.
	     */
	    public static ProductItem getItem(Context context, String productId) {
	    	Cursor cc = (new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null,
                    ProductItem.KEY_PRODUCT_ID + "=?", new String[] {productId}, null)).loadInBackground();
	    	Log.i(TAG, "getItem productId "+productId);	
	    	Log.i(TAG, "getItem cc "+cc);	
           
	    	ProductItem item = null;
           if (cc != null && cc.getCount() > 0) {
               Log.i(TAG, "getItem cc.getCount "+cc.getCount());	
        	   // Each row builds a fresh item that replaces the previous one, so with several
        	   // matching rows only the last one is returned.
        	   while (cc.moveToNext()) {
                   item = new ProductItem();
                   item.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
                   Log.i(TAG, "getItem createAt "+item.createdAt);	
                   item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                   Log.i(TAG, "getItem description "+item.description);	
                   item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                   Log.i(TAG, "getItem shortDescription "+item.shortDescription);	
                   item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                   Log.i(TAG, "getItem imageId "+item.imageId);	
                   item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                   Log.i(TAG, "getItem item.name "+item.name);	
                  
                 	 // A price that cannot be read as a double falls back to 0, and the rest of
                 	 // the row is still read.
                 	 try {
            		 	item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
            		 	Log.i(TAG, "getItem item.price "+ item.price);	
            		 	} catch (Exception e) {
            		 	item.price = 0;
            		 	e.printStackTrace();
            		 	}
                   
                   item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                   Log.i(TAG, "getItem item.productId "+item.productId);
                   item.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                   item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
                   item.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                   item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                   String catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
	 				Log.i(TAG, "getItem S "+catId);	
	 				item.catId = catId;
	 				// catName receives the category id as well. No name lookup is done here.
	 				item.catName=catId;
               	}
	 	} 
	    // The cursor is closed on both the empty and the filled path before the item is returned.
	    if (cc != null) cc.close();
	    return item;
	    }
	    
	    /**
	     * Fetches one product through the SOAP API on a worker thread and caches it in the
	     * product, option and attribute tables. It then posts a notification that opens the
	     * product pager screen. onPostExecute reads the outer class's static displayMessage, icon,
	     * when, notificationManager and resultPendingIntent, so generateNotification with isNotify
	     * true must have run first.
	     */
	    class RetrieveProductInfo extends AsyncTask<String, Void, ProductItem> {
	    	
	    	/**
	    	 * Filled by saveAssociatedSkus with one SKU per item, at the same index as in the item
	    	 * list.
	    	 */
	    	String[] listSimpleSkus;
	    	private Context context;
	    	private String sessionId;
	    	private String productId;
	    	
	    	/**
	    	 * The context is later used for content resolver writes and to build notifications.
	    	 */
	    	public RetrieveProductInfo(Context context, String sessionId, String productId) {
				this.context = context;
				this.sessionId = sessionId;
				this.productId = productId;
			}


	    	/**
	    	 * The product id comes from the constructor. The result is null only when
	    	 * getProductInfo fails with an exception outside its inner handlers.
	    	 */
	    	@Override
	        protected ProductItem doInBackground(String... params) {
	    		Log.d(TAG, "RetrieveProductInfo doInBackground ");
				Log.d(TAG, "RetrieveProductInfo doInBackground productId"+productId);
				ProductItem productItem = getProductInfo(sessionId, productId);
				Log.d(TAG, "RetrieveProductInfo final productItem "+productItem);
				if(productItem != null){
					Log.d(TAG, "RetrieveProductInfo final productItem type "+productItem.type);
					Log.d(TAG, "RetrieveProductInfo final productItem productId "+productItem.productId);
				}
				return productItem;

			}
	    	
	    	/**
	    	 * Logs in, requests catalogProductInfo for productId, then parses and stores every
	    	 * product in the reply. It returns the last parsed product. If login or the request
	    	 * fails, or nothing parses, it returns the empty ProductItem made at the start, whose
	    	 * productId is null, which sends onPostExecute to its fallback branch.
	    	 */
	    	private ProductItem getProductInfo(String sessionId, String productId) {

				ProductItem product = new ProductItem();
				try {

					Log.d(TAG, "starting asynctask doInBackground "); 
					Log.d(TAG, "starting asynctask doInBackground getProductInfo product" +  product);  

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					

					SoapObject result = null;

					try {
						Log.d(TAG, "starting asynctask doInBackground getProductInfo latLogin" +  Wellenix.getInstance().getLastLogin());
						Log.d(TAG, "starting asynctask doInBackground getProductInfo System.currentTimeMillis()" +  System.currentTimeMillis());
						Log.d(TAG, "starting asynctask doInBackground getProductInfo Constant.SESSION_EXPIRY()" +  Constant.SESSION_EXPIRY);

						// One envelope is reused for both calls below, so these settings apply to
						// the login and to the product request alike.
						envelope.dotNet = true;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

						// The SOAP action is empty. The server picks the operation from the method
						// name in the "urn:Magento" namespace.
						String SOAP_ACTION = "";
						String METHOD_NAME = "login";
						Log.d(TAG, "starting infoTask expired "); 
						System.currentTimeMillis();

						SoapObject request = new SoapObject("urn:Magento",
								METHOD_NAME);

						// The credentials come from Constant. Content-Type is added as an ordinary
						// SOAP parameter of the request.
						request.addProperty("username", Constant.username);
						request.addProperty("apiKey", Constant.apikey);
						request.addProperty("Content-Type", "application/xml");

						envelope.setOutputSoapObject(request);
						Log.d(TAG, "starting infoTask expired "+ "request"+request); 
						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								Constant.URL);

						androidHttpTransport.debug = true;

						// Blocks until the login reply arrives. Any failure jumps to the catch
						// below, which leaves result null.
						androidHttpTransport.call(SOAP_ACTION, envelope);

						// the login response is the new session id
						Object loginResponse = envelope
								.getResponse();
						Log.d(TAG, "starting infoTask expired  result " + loginResponse); 

						if (loginResponse != null) {
						
							Log.d(TAG, "starting infoTask generated sessionId if  "
									+ loginResponse.toString());
							// The login reply's text is the new session id. It is stored in the
							// Wellenix singleton with the login time and then sent with the
							// product request.
							String newSessionId = loginResponse.toString();
							Wellenix.getInstance().setSessionId(newSessionId);
							Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
							Log.d(TAG, "starting infoTask generated sessionId else out  "
									+ newSessionId);
							
								METHOD_NAME = "catalogProductInfo";
								SoapObject req = new SoapObject("urn:Magento",
										METHOD_NAME);

								req.addProperty("productId", productId);
								req.addProperty("sessionId", newSessionId);

								envelope.setOutputSoapObject(req);
								// A new transport is built for the second call while the same
								// envelope is reused, so getResponse now returns this call's
								// reply.
								androidHttpTransport = new HttpTransportSE(
										Constant.URL);
								
								
								androidHttpTransport.call("", envelope);
								
								Object response = envelope.getResponse();
								if (response != null) {
									// The cast expects a structured reply. Any other response type
									// throws ClassCastException, which the outer catch handles,
									// leaving result null.
									result = (SoapObject) response;
								}
								try{
								if (result != null) {

									Log.d(TAG, "starting Screen after parsing response "
											+ result.toString());

								}
								// The raw reply is written to "<productId>.txt" through Wellenix.
								// A failure here is only logged and does not stop parsing.
								Wellenix.getInstance().writeSoapToFile(result,productId+".txt");
								}catch(Exception e){
									Log.d(TAG, "starting Screen after parsing exception "+e);
									
								}
						}
					} catch (Exception e) {
						Log.d(TAG, "starting Screen after parsing exception "+e);
					}
					if (result != null) {
						try {
							new Parser();
	
							Log.d(TAG, "Parser calling from point ");
							// Every parsed product is stored in turn, and the loop's last element
							// becomes the return value.
							Enumeration<ProductItem> productEnum = Parser.parseProductsInfo(
									result, true).elements();
							Log.d(TAG, "Screen after parsing "); 
							while (productEnum.hasMoreElements()) {
								product = productEnum.nextElement();
								Log.d(TAG, "Screen after product " + product); 
								Log.d(TAG, "Screen after product product.productId " + product.productId); 
								Log.d(TAG, "Screen after product.assList " + product.associatedItemList);
								Log.d(TAG, "Screen after product.additionalAttributeList " + product.additionalAttributeList);

								ContentValues values = new ContentValues();
								if(product != null){
					                       values.put(ProductItem.KEY_NAME, product.name);
					                       values.put(ProductItem.KEY_TYPE, product.type);
					                       values.put(ProductItem.KEY_PRODUCT_ID, product.productId);
					                       values.put(ProductItem.KEY_CREATED_AT, product.createdAt);
					                       values.put(ProductItem.KEY_DESCRIPTION, product.description);
					                       values.put(ProductItem.KEY_SHORTDESCRIPTION, product.shortDescription);
					                   values.put(ProductItem.KEY_PRICE, product.price); 
					                       values.put(ProductItem.KEY_UPDATED_AT, product.updatedAt);
					                       values.put(ProductItem.KEY_IMAGE, product.imageId);
					                  
					                   values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
					                   values.put(ProductItem.KEY_QTY, product.qty);
					                   values.put(ProductItem.KEY_VIDEOURL, product.videourl);
					                   values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
									  }
			                   
				                   
				                  
				                   // A failure while writing one product is logged, and its
				                   // options and attributes are still saved below.
				                   try {
				                	   Log.d(TAG, "Screen after parsing values size "+ values.size()); 
				                   	    Log.d(TAG, "GCMIntentServiceOrder2Popup updating qty " + product.qty);
				                   	    // The insert is tried first. If the provider throws, the
				                   	    // same values update the row whose product id matches
				                   	    // instead.
				                   	    try{
				                   	    context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, values);
				                        Log.d(TAG, "GCMIntentServiceOrder2Popup" + " updating qty " + product.qty);
				                        Log.d(TAG, "GCMIntentService" + "DB data count on update " + countAndClose(context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{product.productId}, Constant.getProductSortingOrder())));
				                    
				                   	    }catch (Exception e) {
				                   	    	Log.d(TAG, "GCMIntentServiceOrder2Popup" + " updating exception " + e.getMessage());
				                   	    	context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI, values, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{product.productId});
				                   	    Log.d(TAG, "GCMIntentService" + "DB data count on update " + countAndClose(context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{product.productId}, Constant.getProductSortingOrder())));
				                   	    }
				                        Log.d(TAG, "GCMIntentServiceOrder2Popup" + " inserting current time " + System.currentTimeMillis());
				                    
				                } catch (Exception e) {
				                    Log.d("GCMIntentService", "GCMIntentServiceOrder2Popup updating exception -----" + e.getMessage());
				                } 
								
								 // Options and attributes are replaced for each product after its
								 // main row is written.
								 if(product != null && product.associatedItemList != null){
						       		 saveAssociatedProductOptions(product.productId, product.associatedItemList);
						       	 }
						       	
						       	 if(product != null && product.additionalAttributeList != null){
						       		saveAdditionalAttributes(product.productId, product.additionalAttributeList);
						       	 }
				                  
								}

						} catch (Exception e) {
							Log.d("onCreate Exception", "starting exception eee "
									+ e);			
						}
						
					}

				} catch (Exception ee) {
					Log.d("onCreate Exception", "starting exception main " + ee);
					return null;

				}
				return product;
	    	}
	    	
	    	private void showError(final int method) {
	    		return;
	    	}
	    	
	    	/**
	    	 * Returns the cursor's row count and closes it, so a count can be logged in one
	    	 * expression without leaving the cursor open.
	    	 */
	    	private int countAndClose(Cursor cursor) {
	    		int count = cursor.getCount();
	    		cursor.close();
	    		return count;
	    	}
	    	
	    	 /**
	    	  * Replaces a product's attribute rows. All existing rows for productId are deleted
	    	  * first, with errors ignored, and then one row is inserted per non-null item, so
	    	  * fetching again does not duplicate rows. Null code or value fields are left out of
	    	  * the row, and an insert failure is logged without stopping the loop.
	    	  */
	    	 private void saveAdditionalAttributes(String productId, ArrayList<AttrItem> attrItems) {
	             Log.d(TAG, "saveAdditionalAttributes inside   ");
	             try {
	                 context.getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, AttrItem.KEY_PRODUCT_ID + "=?",
	                         new String[]{productId});
	             } catch (Exception e) {
	             }
	             if (attrItems != null) {
	            	 AttrItem attrItem;
	                 for (int i = 0; i < attrItems.size(); i++) {
	                	 attrItem = attrItems.get(i);
	                     if (attrItem != null) {
	                         ContentValues values = new ContentValues();
	                         if (productId != null)
	                        	 values.put(AttrItem.KEY_PRODUCT_ID, productId);
							if (attrItem.getAttr_code() != null)
								values.put(AttrItem.KEY_ATTRIBUTE_CODE, attrItem.getAttr_code());
							if (attrItem.getAttr_value() != null)
								values.put(AttrItem.KEY_ATTRIBUTE_VALUE, attrItem.getAttr_value());
						
							Log.d("GCMIntentService", "saveAdditionalAttributes saving attrItem.getAttr_code   "+attrItem.getAttr_code());
							Log.d("GCMIntentService", "saveAdditionalAttributes saving attrItem.getAttr_value()  "+attrItem.getAttr_value());
	                         try {
	                             context.getContentResolver().insert(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, values);
	                         } catch (Exception e) {
	                             Log.d(TAG, "saveAdditionalAttributes infoTask exception " + e);
	                         }
	                     }

	                 }
	             }
	         }
	    	 /**
	    	  * Records each item's associated SKU both in listSimpleSkus and as a row in the
	    	  * associated-SKU table. Nothing is deleted first, so calling it twice for one product
	    	  * inserts each SKU twice. It does nothing when productId is null or the list is null
	    	  * or empty.
	    	  */
	    	 private void saveAssociatedSkus(String productId, ArrayList<InfoItem> items) {
	             if (productId != null && items != null && items.size() > 0) {
	                 listSimpleSkus = new String[items.size()];

	                 for (int i = 0; i < items.size(); i++) {
	                     String associatedsku = items.get(i).getAssociated_sku();
	                     listSimpleSkus[i] = associatedsku;
	                     Log.d(TAG, "saveAssociatedSkus infoTask associatedsku " + associatedsku);
	                     ContentValues values = new ContentValues();
	                     values.put(InfoItem.KEY_PRODUCT_ID, productId);
	                     values.put(InfoItem.KEY_ASSOCIATED_SKU, associatedsku);
	                     try {
	                         context.getContentResolver().insert(Constant.PRODUCT_ASSOCIATED_SKUS_CONTENT_URI, values);
	                         Log.d(TAG, "saveAssociatedSkus infoTask insert done ");
	                     } catch (Exception e) {
	                         Log.d(TAG, "saveAssociatedSkus infoTask exception " + e);
	                     }
	                 }
	             }
	         }
	    	 
	    	 /**
	    	  * Replaces the option rows of a configurable product. Old rows keyed by
	    	  * KEY_CONFIG_PROD_ID are deleted first, even when items is empty. Then each non-null
	    	  * item is inserted with only its non-null fields.
	    	  */
	    	 private void saveAssociatedProductOptions(String productId, ArrayList<AssociatedItem> items) {
	    		 Log.d(TAG,"saveAssociatedProductOptions  " + productId );
	    		 
	             try {
	            	// The number of deleted rows is only logged. A delete failure is ignored, and
	            	// the inserts still run.
	            	int count =  context.getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
	                         new String[]{productId});
	            Log.d(TAG,"saveAssociatedProductOptions count " + count );
	             } catch (Exception e) {
	            	 
	             }
	             if (productId != null && items != null && items.size() > 0) {
	            	  Log.d(TAG,"saveAssociatedProduct`Options list.size()  " + items.size());
	                 for (int i = 0; i < items.size(); i++) {
	                	 AssociatedItem associatedItem = items.get(i);
	                     if (associatedItem != null) {
	                         ContentValues values = new ContentValues();
	                         if(productId != null){
	                        	 values.put(AssociatedItem.KEY_CONFIG_PROD_ID, productId);
	                         }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert productId  " + productId );
	                         if(associatedItem.getAssociatedProductid() != null){
	                        	 values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, associatedItem.getAssociatedProductid());
	                         }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert assoId  " + associatedItem.getAssociatedProductid() );
	                         if(associatedItem.getAttr_id() != null){
	                        	 values.put(AssociatedItem.KEY_ATTRIBUTE_ID, associatedItem.getAttr_id());
	                         }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert item.getAttr_id()  " + associatedItem.getAttr_id() );
	                         if(associatedItem.getAttr_code() != null){
	                        	 values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, associatedItem.getAttr_code());
	                        }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert  attrcode " + associatedItem.getAttr_code() );
	                         if(associatedItem.getAttr_value() != null){
	                        	 values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, associatedItem.getAttr_value());	
	                         }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert attrvalue " + associatedItem.getAttr_value() );
	                        	
                            if(associatedItem.getAttr_code_label() != null){
	                        	  values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, associatedItem.getAttr_code_label());
	                          }
                            Log.d(TAG, "saveAssociatedProductOptions  infoTask insert attrcodelabel " + associatedItem.getAttr_code_label() );
	                         if(associatedItem.getAttr_value_label() != null){
	                        	  values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, associatedItem.getAttr_value_label());
	                          }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert getAttr_value_label " + associatedItem.getAttr_value_label() );
	                         
	                         if(associatedItem.getPrice() != null){
	                   			values.put(AssociatedItem.KEY_PRICE, associatedItem.getPrice());
	                   		}
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert getPrice " + associatedItem.getPrice() );
	                         if(associatedItem.getQty() != null){
	                        	 values.put(AssociatedItem.KEY_QTY, associatedItem.getQty()); 
		                     }
	                         Log.d(TAG, "saveAssociatedProductOptions  infoTask insert getQty " + associatedItem.getQty() );
	                         
	                        
	                         Log.d(TAG, "ScreenSlideFragment populateData option saving " + associatedItem.getAttr_value_label() );
	                        // KEY_INDEX stores the item's position in the list (0, 1, 2, ...), so
	                        // readers can restore the order the server sent. Null items that are
	                        // skipped leave gaps in this numbering.
	                        values.put(AssociatedItem.KEY_INDEX, i);

	                        Log.d(TAG, "ScreenSlideFragment populateData option index "+ i );
	                         try {
	                             context.getContentResolver().insert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, values);
	                         } catch (Exception e) {
	                             Log.d(TAG, "saveAssociatedProductOptions infoTask exception " + e);
	                         }
	                     }
	                 }
	             }
	         }

	    	 /**
	    	  * A product with an id opens ProductDetailsActivityWithPager and carries the fetched
	    	  * item. Its flag extra is named "isNotify", not "isNotification" as in
	    	  * generateNotification. Any other result uses the shared static intent and
	    	  * PendingIntent.
	    	  */
	    	 @Override
	         protected void onPostExecute(ProductItem productItem) {
				
				Log.d("GCMIntentService", "RetrieveProductInfo onPostExecute 1st inside "+productItem);

				if(productItem != null && productItem.productId != null){
				
				  Log.d(TAG, "RetrieveProductInfo onPostExecute productItem" +productItem);
				  Intent notificationIntent = new Intent(context, ProductDetailsActivityWithPager.class);
		           notificationIntent.putExtra("item", productItem);
		           // displayMessage here is the outer class's static field, so it holds the text
		           // of the latest generateNotification call.
		           notificationIntent.putExtra("message", displayMessage);
		           notificationIntent.putExtra("isNotify", true);
		           
		           Log.d(TAG, "RetrieveProductInfo onPostExecute notificationIntent" +notificationIntent);
		           // This replaces the static resultPendingIntent. RetrieveDownloadImage copies it
		           // when constructed just below, so the image notification also opens the pager
		           // screen.
		           resultPendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), notificationIntent, 0);
		           Log.d(TAG, "RetrieveProductInfo onPostExecute resultPendingIntent" +resultPendingIntent);
		           if(productItem.imageId != null){
		        	  Log.d(TAG, "RetrieveProductInfo onPostExecute imageId" +productItem.imageId);
		        	  // imageId is used directly as the download URL.
		        	  new GCMIntentService().new RetrieveDownloadImage(context, productItem.imageId, displayMessage).execute();
		        	   
		          }else if(productItem.productId != null){
		        	  Log.d(TAG, "RetrieveProductInfo onPostExecute inside else");
		        	  Log.d(TAG, "RetrieveProductInfo onPostExecute inside else displayMessage " +displayMessage);
		        	  Log.d(TAG, "RetrieveProductInfo onPostExecute inside else resultPendingIntent " +resultPendingIntent);
		        	  
		        	  NotificationCompat.Builder mBuilder =
			       new NotificationCompat.Builder(context);
			  String appName = context.getString(R.string.app_name);
		  Notification notification = mBuilder
		                   .setSmallIcon(icon).setTicker(appName)
		                    .setWhen(0).setAutoCancel(true).setWhen(when).setContentTitle(appName)
		                   .setStyle(new NotificationCompat.BigTextStyle()
		                           .bigText(displayMessage))
		                   .setContentIntent(resultPendingIntent)
		                   .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
						            R.drawable.ic_launcher))
		                   .setContentText(displayMessage).build(); 
		
		  // The id comes from the static when, the same truncated timestamp rule that
		  // generateNotification uses.
		  notificationManager.notify((int) when, notification);
		         }
				}
				else{
					Log.d(TAG, "RetrieveProductInfo onPostExecute else");
			         // Fallback for a missing or id-less product. This task's productId and the
			         // static item are added to the shared static intent, and the notification
			         // uses the PendingIntent built earlier in generateNotification.
			         notificationIntent.putExtra("productId", productId);
		          	  notificationIntent.putExtra("message", displayMessage);
		          	  notificationIntent.putExtra("isNotification", true);
		          	  notificationIntent.putExtra("item", item);
		          	  NotificationCompat.Builder mBuilder =
		      		       new NotificationCompat.Builder(context);
		      		  String appName = context.getString(R.string.app_name);
		      	  Notification notification = mBuilder
		      	                   .setSmallIcon(icon).setTicker(appName)
		      	                    .setWhen(0).setAutoCancel(true).setWhen(when).setContentTitle(appName)
		      	                   .setStyle(new NotificationCompat.BigTextStyle()
		      	                           .bigText(displayMessage))
		      	                   .setContentIntent(resultPendingIntent)
		      	                   .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		      					        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
		      					            R.drawable.ic_launcher))
		      	                   .setContentText(displayMessage).build(); 
		      	
		      	  notificationManager.notify((int) when, notification);
				}
				

			}

	    	 
	    }
	    
	    
	    
	    /**
	     * Downloads one image into the file cache, scales it down, and posts a big-picture
	     * notification with the message text.
	     */
	    class RetrieveDownloadImage extends AsyncTask<String, Void, Bitmap> {
	        FileCache fileCache;
	        Context context;
	        String displayMessage;
	        /**
	         * Field initialisers run when the task is constructed, so these are the PendingIntent
	         * and timestamp current at that moment. A later message that changes the static fields
	         * does not redirect this notification.
	         */
	        private final PendingIntent pendingIntent = resultPendingIntent;
	        private final long notifyWhen = when;
	        public RetrieveDownloadImage(Context context, String url,String displayMessage) {
	            this.context = context;
	            this.url = url;
	            this.displayMessage = displayMessage;
	        }
	        
	        /**
	         * Each task has its own MemoryCache, which is cleared only after an OutOfMemoryError.
	         */
	        MemoryCache memoryCache = new MemoryCache();
	        private String url;
	        @Override
	        protected Bitmap doInBackground(String... params) {
	            // FileCache maps the URL to a file. The download overwrites that file every time,
	            // so an earlier cached copy is not reused here.
	            fileCache = new FileCache(context);
	            File f = fileCache.getFile(url);
	            Log.d(TAG, "ImageLoader Draw url " + url);
	            try {
	                Bitmap bitmap = null;
	                Log.d(TAG, "RetrieveProductInfo doInBackground inside try " + url);
	                // This local URL shadows the String field, and this.url reads the field.
	                URL url = new URL(this.url);
	                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                // 30-second connect and read timeouts bound how long the worker thread can
	                // wait on a slow server.
	                conn.setConnectTimeout(30000);
	                conn.setReadTimeout(30000);
	                conn.setInstanceFollowRedirects(true);
	                InputStream is = null;
	                OutputStream os = null;
	                try {
	                is = conn.getInputStream();
	                Log.d("ImageLoader", "RetrieveProductInfo doInBackground inside try is " + is);
	                if(is != null)
	                	Log.d("ImageLoader", "RetrieveProductInfo doInBackground inside try is available " + is.available());
	                // The image goes to disk first, so decodeFile can read it twice: once for its
	                // size and once for the sampled decode.
	                os = new FileOutputStream(f);
	                Utils.CopyStream(is, os);
	                } finally {
	                    // The nested finally blocks close the output, then the input, then
	                    // disconnect, and each runs even if an earlier close throws.
	                    try {
	                        if (os != null) os.close();
	                    } finally {
	                        try {
	                            if (is != null) is.close();
	                        } finally {
	                            conn.disconnect();
	                        }
	                    }
	                }
	                bitmap = decodeFile(f);

	                Log.d(TAG, "ImageLoader download url " + url);
	                Log.d(TAG, "ImageLoader download bitmap " + bitmap);
	                return bitmap;
	            } catch (Throwable ex) {
	                ex.printStackTrace();
	                f.delete();
	                if (ex instanceof OutOfMemoryError )
	                    memoryCache.clear();
	                return null;
	            }
	        }

	        /**
	         * A null bitmap from a failed download is still passed to BigPictureStyle, so a
	         * notification is posted either way. It also uses the static icon and
	         * notificationManager, so generateNotification must have set them.
	         */
	        @Override
	        protected void onPostExecute(Bitmap result) {
	        	Log.d(TAG, "onPostExecute result " + result);
				Log.d(TAG, "onPostExecute context" + context);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				String title = context.getString(R.string.app_name);
				Log.d(TAG, "onPostExecute title " + title);
				Log.d(TAG, "onPostExecute resultPendingIntent " + resultPendingIntent);
				Log.d(TAG, "onPostExecute mBuilder " + mBuilder);
				Log.d(TAG, "onPostExecute icon " + icon);
				Log.d(TAG, "onPostExecute this.displayMessage " + displayMessage);
				Log.d(TAG, "onPostExecute when " + when);
				
				Notification notification = mBuilder
				        .setSmallIcon(icon).setTicker(title)
				        .setWhen(0).setAutoCancel(true).setWhen(notifyWhen).setContentTitle(title)

				        .setStyle(new NotificationCompat.BigPictureStyle()
				                        .bigPicture(result))
				        .setContentIntent(pendingIntent)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
						            R.drawable.ic_launcher))
				        .setContentText(displayMessage).build();
				
				
				// Uses the copied timestamp as the id, so the image notification gets the id this
				// message was assigned when the task was created.
				notificationManager.notify((int) notifyWhen, notification);
	        }
	        /**
	         * Runs the same download and decode steps as doInBackground, reading this.url. Any
	         * Throwable deletes the cache file and returns null.
	         */
	        private Bitmap getBitmap(String imageUrl) {
	            File f = fileCache.getFile(url);
	            Log.d(TAG, "ImageLoader Draw url " + url);

	            // from web
	            try {
	                Bitmap bitmap = null;
	                URL url = new URL(this.url);
	                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                conn.setConnectTimeout(30000);
	                conn.setReadTimeout(30000);
	                conn.setInstanceFollowRedirects(true);
	                InputStream is = conn.getInputStream();
	                OutputStream os = new FileOutputStream(f);
	                
	                Utils.CopyStream(is, os);
	                os.close();
	                conn.disconnect();
	                bitmap = decodeFile(f);

	                Log.d(TAG, "ImageLoader download url " + url);
	                Log.d(TAG, "ImageLoader download bitmap " + bitmap);
	                return bitmap;
	            } catch (Throwable ex) {
	                ex.printStackTrace();
	                f.delete();
	                if (ex instanceof OutOfMemoryError )
	                    memoryCache.clear();
	                return null;
	            }
	        }

	        // decodes image and scales it to reduce memory consumption
	        private Bitmap decodeFile(File f) {
	            // The first pass, with inJustDecodeBounds, reads only the image's width and height
	            // into o and allocates no pixels.
	            try {
	                // decode image size
	                BitmapFactory.Options o = new BitmapFactory.Options();
	                o.inJustDecodeBounds = true;
	                FileInputStream stream1 = new FileInputStream(f);
	                BitmapFactory.decodeStream(stream1, null, o);
	                stream1.close();

	                // Find the correct scale value. It should be the power of 2.
	                final int REQUIRED_SIZE = 512;
	               
	                
	                int width_tmp = o.outWidth, height_tmp = o.outHeight;
	                
	                Log.d(TAG, "scale width_tmp before" + width_tmp);
	                Log.d(TAG, "scale height_tmp before "+height_tmp);
	                int scale = 1;
	                Log.d(TAG, "scale value width_tmp/2 "+width_tmp/2);
	                Log.d(TAG, "scale value height_tmp/2 "+height_tmp/2);
	                // Each pass halves the dimensions and doubles scale, so width_tmp/scale falls
	                // fourfold per pass. Example: 2048x1024 fails the test (2048 > 512) and
	                // becomes width_tmp 1024 with scale 2. Then 1024/2 = 512 and 512/2 = 256 both
	                // pass, so scale is 2 and the result is about 1024x512.
	                while (width_tmp / scale > REQUIRED_SIZE || height_tmp / scale > REQUIRED_SIZE) {
	                    width_tmp /= 2;
	                    height_tmp /= 2;
	                    scale *= 2;
	                }
	                Log.d(TAG, "scale value "+scale);
	                // decode with inSampleSize
	                BitmapFactory.Options o2 = new BitmapFactory.Options();
	                // inSampleSize 2 keeps every second pixel in each direction. scale is always a
	                // power of two here.
	                o2.inSampleSize = scale;
	                o2.inJustDecodeBounds = false;
	                FileInputStream stream2 = new FileInputStream(f);
	                Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
	                stream2.close();
	                
	                // If the file cannot be decoded, decodeStream returns null and getWidth throws
	                // NullPointerException. Only the two IO exceptions are caught here, so that
	                // exception reaches doInBackground's Throwable catch, which returns null. A
	                // missing file returns null here without any log.
	                Log.d(TAG, "scale value bitmap width after "+bitmap.getWidth());
	                Log.d(TAG, "scale value bitmap height after "+bitmap.getHeight());
	                return bitmap;
	            } catch (FileNotFoundException e) {
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            return null;
	        }
		}
	    
	    
	  
		
	
		/**
		 * An ordinary method of the service, not an AsyncTask override. It returns null for any
		 * arguments.
		 */
		protected Bitmap doInBackground(String... arg0) {
			return null;
		}
	}
