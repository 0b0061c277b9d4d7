package in.wellenix.sellqwik.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

	// server registration url

	public static final String SERVER_URL = getString(R.string.server_url);

	// Google project id

	public static String SENDER_ID = getString(R.string.sender_id);

	/**

	 * Tag used on log messages.

	 */

	public static final String TAG = getString(R.string.tag);

	/**
	 * The action and extra key are read from string resources, so any receiver filtering on them
	 * must use the same resource values.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = getString(R.string.display_message_action);

	public static final String EXTRA_MESSAGE = getString(R.string.extra_messae);

	/**

	 * Notifies UI to display a message.

	 * 

	 * @param context
	 *            application's context.

	 * @param message
	 *            message to be displayed.

	 */

	public static void displayMessage(Context context, String message) {

		// The broadcast carries only the message text under EXTRA_MESSAGE; a null message is sent
		// as is.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);

		intent.putExtra(EXTRA_MESSAGE, message);

		context.sendBroadcast(intent);

		Log.d(TAG, "Received message " + message);

	}
	
	/**
	 * Runs during static initialization, so the Wellenix instance must exist before this class is
	 * first touched or every constant fails to load.
	 */
	private static String getString(int resourceId){
		
		return Wellenix.getInstance().getString(resourceId);
	}
}
