/*
 * Holds just two static key strings, "_id" and "data_id", and no state.
 */
package in.wellenix.sellqwik.DTO;

public class RequestDbItem  {
    public static String KEY_ID = "_id";
    public static String KEY_DATA_ID = "data_id";
}
