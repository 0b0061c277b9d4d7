package in.wellenix.sellqwik.DTO;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.Serializable;

/**
 * Customer group row plus the role check used to gate features by the saved group name.
 */
public class CustomerGroup implements Serializable {

    public static String KEY_ID = "_id";
    public static String KEY_GROUP_ID = "customer_group_id";
    public static String KEY_GROUP_CODE = "customer_group_code";
    /**
     * These group names are compared ignoring case against the saved group name.
     */
    public static String KEY_ADMIN = "Admin";
    public static String KEY_ASM = "asm";
    public static String KEY_CUSTOMER = "Customer";
    public static String KEY_DEALER = "Dealer";
    public static String KEY_DISTRIBUTOR = "Distributor";
    public static String KEY_FRANCHISE = "Franchise";
    public static String KEY_GENERAL = "General";
    public static String KEY_SALESMAN = "Salesman";
    public static String KEY_WHOLESALER = "Wholesaler";
    public static String KEY_PROMOTER = "Promoter";

    public String id;
    public String groupId;
    public String groupCode;



    /**
     * Returns false when no group name is saved, so a null never reaches equalsIgnoreCase.
     */
    public static Boolean validGroup() {
        if (Wellenix.getInstance().getPrefs().getGroupName() != null) {
            // For Stuffcool, Salesman, Franchise, asm and Admin groups pass.
            if (Constant.APP_NAME.equalsIgnoreCase("Stuffcool")) {
                if (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_SALESMAN) ||
                        Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_FRANCHISE) ||
                        Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_ASM) ||
                        Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_ADMIN)) {
                    return true;
                } else {
                    return false;
                }
            } else if (Constant.APP_NAME.equalsIgnoreCase("GP Cure")) {
                if (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_SALESMAN) ||
                        Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_ADMIN)) {
                    return true;
                } else {
                    return false;
                }
            } else if (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(KEY_SALESMAN)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
