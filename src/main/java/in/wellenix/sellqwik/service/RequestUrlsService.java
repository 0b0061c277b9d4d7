/*
 * Uploads queued requests: each intent whose "isNetworkConnected" extra is true runs posturls,
 * which walks the request table, posts each row's data id through RequestManager and deletes the
 * row once the response is "200". Rows with any other response stay queued for the next run.
 */
package in.wellenix.sellqwik.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import in.wellenix.sellqwik.DTO.DynamicResponseItem;
import in.wellenix.sellqwik.DTO.RequestDbItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

public class RequestUrlsService extends IntentService {
	private static final String TAG = RequestUrlsService.class.getCanonicalName();

	public RequestUrlsService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent.getBooleanExtra("isNetworkConnected", false)) {
			posturls(this);
		}

	}

	/**
	 * Returns false on every path; cursor1 is closed in finally even when a post or delete throws,
	 * and a throw ends the pass with the remaining rows still queued.
	 */
	public static boolean posturls(Context context) {
			RequestManager manager = new RequestManager();
			Cursor cursor1 = null;
			try {
				cursor1 = context.getContentResolver().query(
						Constant.REQUEST_DB_CONTENT_URI, null, null, null, null);
				if (cursor1 != null && cursor1.getCount() > 0) {
					while (cursor1.moveToNext()) {
						String data_id = cursor1.getString(cursor1.getColumnIndex(RequestDbItem.KEY_DATA_ID));
						Log.d(TAG, "REQUEST_DB_CONTENT_URI data_id  "+data_id);
						String responseCode = manager.postREST(data_id, null);
						Log.d(TAG, "REQUEST_DB_CONTENT_URI data_id  "+responseCode);
						if(responseCode.equals("200")){
							context.getContentResolver().delete(Constant.REQUEST_DB_CONTENT_URI,
									DynamicResponseItem.KEY_DATA_ID + " =? ",
									new String[]{data_id});
							// This second query only logs how many rows remain.
							Cursor cursor2 = context.getContentResolver().query(
									Constant.REQUEST_DB_CONTENT_URI, null, null, null, null);
							if(cursor2 != null){
								int count;
								count = cursor2.getCount();
								Log.d(TAG, "REQUEST_DB_CONTENT_URI count1  "+count);
								cursor2.close();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor1 != null) {
					cursor1.close();
				}
			}
		return false;
	}


}
