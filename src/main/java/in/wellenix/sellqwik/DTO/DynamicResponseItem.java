package in.wellenix.sellqwik.DTO;

/**
 * Column names for stored response data; it has no fields of its own.
 */
public class DynamicResponseItem{

    public static String KEY_ID = "_id";
    public static String KEY_DATA ="data";
    public static String KEY_DATA_ID = "data_id";

}
