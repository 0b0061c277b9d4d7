package in.wellenix.sellqwik.DTO;

import java.io.Serializable;

/**
 * Notification row; isread is an int, not a boolean.
 */
public class NotificationItem implements Serializable {

    /**
     * Shares its id value with CategoryItem; keep it unchanged for stored objects.
     */
    private static final long serialVersionUID = 5761244643064919480L;
    public String notification_id;
    public String notification_text;
    public int isread;
    public String time;

    public static String KEY_TIME = "ins_time";
    /**
     * The id column is Id, not _id as in the other DTOs.
     */
    public static String KEY_ID = "Id";
    public static String KEY_TYPE_MSG = "notificationtext";
    public static String KEY_ISREAD_NOTIFY = "isRead";

}
