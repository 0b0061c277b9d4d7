/*
 * An IntentService whose every intent runs the static deleteContact on its worker thread;
 * deleteContact, also callable directly with any Context, queries contact data rows by their
 * company column, logs each match and deletes the aggregated contact addressed by the row's
 * contact id.
 */
package in.wellenix.sellqwik.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import in.wellenix.sellqwik.util.Log;

/**
 * Removes the device contacts whose organization company is "WellenixTest".
 */
public class DeleteContactService extends IntentService {
	private static final String TAG = DeleteContactService.class.getCanonicalName();

	public DeleteContactService() {
		super(TAG);

	}




	/**
	 * 1000 * 60 * 360 ms is 21,600,000 ms, six hours.
	 */
	public static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 360;

	@Override
	protected void onHandleIntent(Intent intent) {

		deleteContact(this);

	}

	/**
	 * Returns false on every path, so callers learn nothing of success from it. A failed single
	 * delete is caught so the loop moves on; a failed query, including a null cursor, ends in the
	 * outer catch.
	 */
	public static boolean deleteContact(Context context) {


		ContentResolver cr = context.getContentResolver();
		try {

			String[] WHERE_PARAMS = new String[]{"WellenixTest"};
			Cursor cur_org = cr.query(ContactsContract.Data.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Organization.COMPANY + " = ?", WHERE_PARAMS, null);
			while (cur_org.moveToNext()) {
				String orgName = cur_org.getString(cur_org.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
				String title = cur_org.getString(cur_org.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
				String id = cur_org.getString(cur_org.getColumnIndex(ContactsContract.CommonDataKinds.Organization._ID));
				String contactId = cur_org.getString(cur_org.getColumnIndex(ContactsContract.CommonDataKinds.Organization.CONTACT_ID));
				String name = cur_org.getString(cur_org.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DISPLAY_NAME));
				String name2 = cur_org.getString(cur_org.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				Log.d(TAG, "deleteContact cur orgCur name "+name);
				Log.d(TAG, "deleteContact cur orgCur name2 "+name2);
				Log.d(TAG, "deleteContact cur orgCur orgName "+orgName);
				Log.d(TAG, "deleteContact cur orgCur title "+title);
				Log.d(TAG, "deleteContact cur orgCur id "+id);
				Log.d(TAG, "deleteContact cur orgCur rawid "+contactId);

				// Deleting through Contacts.CONTENT_URI removes the whole aggregated contact with
				// its raw contacts, not just the organization row.
				if(orgName != null && orgName.equalsIgnoreCase("WellenixTest")){
					Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,contactId);
					try
					{
						context.getContentResolver().delete(uri,null,null);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			}
			cur_org.close();
		} catch (Exception e) {
			e.printStackTrace();
		}



		return false;
	}


}
