package in.wellenix.sellqwik.DTO;

import java.io.Serializable;

/**
 * Holds one item id under the column named by KEY_ITEM_ID.
 */
public class CatIdsItem implements Serializable {

    public String item_id;

    public static String KEY_ITEM_ID = "item";

}
