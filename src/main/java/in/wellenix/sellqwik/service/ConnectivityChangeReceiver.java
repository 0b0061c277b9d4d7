/*
 * Decides, on each broadcast, whether to start the background cart order service or the
 * pending-request upload service. onReceive stores the context, reads connectivity and a saved
 * network-error flag from the app singleton, and counts cart rows through cartCounts. The static
 * orderTransactionOngoing flag is set just before the order service starts and is cleared here
 * only by a broadcast whose action is "orderTransactionOngoing".
 */
package in.wellenix.sellqwik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    boolean internetConnected = false;
    Boolean isError = false;
    Context context;
    public static boolean orderTransactionOngoing; //Prevent multiple parallel transactions.
    public static int count = -1;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // The flag is cleared before the test below, so that same broadcast can start a new order
        // run at once.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("orderTransactionOngoing")){
            orderTransactionOngoing = false;
        }

        internetConnected =  Wellenix.getInstance().isInternetAvailable();
        isError =  Wellenix.getInstance().getPrefs().getNetworkError();
        int cartCounts = cartCounts();
        if(internetConnected && isError && cartCounts > 0 && Constant.ENABLE_ORDER_IN_BACKGROUND
                && !orderTransactionOngoing){

            orderTransactionOngoing = true;
            Intent i = new Intent(context, CartOrderService.class);
            i.putExtra("isNetworkConnected", internetConnected);
            context.startService(i);
        }
        else{
            if(Constant.POST_URL_WHEN_CONNECTED_TO_INTERNET) {
                Intent ii = new Intent(context, RequestUrlsService.class);
                ii.putExtra("isNetworkConnected", internetConnected);
                context.startService(ii);
            }
        }

    }
    /**
     * Needs the context set by onReceive first; returns the row count, or -1 for no rows or a null
     * cursor, and also keeps it in the static count.
     */
    public int cartCounts() {
        Cursor cursor = null;
        if(Constant.ENABLE_ORDER_QUICK_CART) {
             cursor = context.getContentResolver().query(
                    Constant.ORDER_SELECTED_URI, null, null, null, null);
        }else{
             cursor = context.getContentResolver().query(
                    Constant.ORDER_CONTENT_URI, null, null, null, null);
        }
        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        } else {
            count = -1;
        }
        if (cursor != null) {
            cursor.close();
        }

        return count;
    }

}
