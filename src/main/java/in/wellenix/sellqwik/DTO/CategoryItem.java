package in.wellenix.sellqwik.DTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Category row; public fields are written directly, and the KEY_ constants name the columns.
 */
public class CategoryItem implements Serializable {

    /**
     * Same id as NotificationItem; changing it breaks reading of objects serialized with this
     * value.
     */
    private static final long serialVersionUID = 5761244643064919480L;
    public String id;
    public String parentId;
    public String productId;
    public String name;
    public String layout;
    public String type;
    public String link;
    public String description;
    public int position;
    public int level;
    public String imageId;
    public String imageId2;
    public String category_id;
    public String childrenCount;
    public static String KEY_ID = "_id";
    public boolean visibility;
    public boolean isSubCat;
    /**
     * Declared boolean although KEY_TIME names an ins_time column.
     */
    public boolean ins_time;
    public static String KEY_PARENTID = "parent_id";
    public static String KEY_IMAGE = "image";
    public static String KEY_PRODUCT_ID = "product_Id";
    public static String KEY_IMAGE_2 = "image2";
    public static String KEY_DESCRIPTION = "description";
	public static String KEY_NAME = "name";
    public static String KEY_POSTION = "position";
    public static String KEY_LEVEL = "level";

    public static String KEY_FAV = "Favourites";
    public static String KEY_LAYOUT = "layout";
    public static String KEY_LINK = "link";
    public static String KEY_TYPE = "type";
    public static String KEY_TIME = "ins_time";
    public static String KEY_CATEGORY_ID = "category_id";
    public static String KEY_CHILDREN_COUNT = "children_count";

    /**
     * Starts empty and is never null unless reassigned, so callers can add child ids at once.
     */
    public ArrayList<String> childId = new ArrayList<String>();

}
