package in.wellenix.sellqwik.DTO;

/**
 * Customer address row; unlike the other DTOs it does not implement Serializable.
 */
public class Customer {

    /**
     * KEY_ constants are column names; field names differ, for example customerId is stored under
     * customer_id.
     */
    public static String KEY_ID = "_id";
    public static String KEY_CUSTOMER_ID = "customer_id";
    public static String KEY_FIRSTNAME = "firstname";
    /**
     * Field and key orders differ, so match fields to keys by name, not by position.
     */
    public static String KEY_MIDDLENAME = "middlename";
    public static String KEY_LASTNAME = "lastname";
    public static String KEY_SUFFIX = "suffix";
    public static String KEY_STREET = "street";
    public static String KEY_DESIGNATION = "designation";
    public static String KEY_CITY = "city";
    public static String KEY_COMPANY = "company";
    public static String KEY_REGION = "region";
    public static String KEY_POSTCODE = "postcode";
    public static String KEY_TELEPHONE = "telephone";
    public static String KEY_EMAIL = "email";
    public static String KEY_GROUP_NAME = "group_name";
    public static String KEY_GROUP_ID = "group_id";
    public static String KEY_LANDMARK = "landmark";
    public static String KEY_CONTACT_PERSON = "contactperson";
    /**
     * The address id key pairs with the customeraddressId field.
     */
    public static String KEY_CUSTOMER_ADDRESS_ID = "customer_address_id";
    /**
     * The gstno key pairs with the gstno field.
     */
    public static String KEY_GSTNO = "gstno";

    public String id;
    public String customerId;
    public String firstname;
    public String lastname;
    public String middlename;
    public String street;
    public String region;
    public String city;
    public String postcode;
    public String telephone;
    public String email;
    public String group_name;
    public String group_id;
    public String landmark;
    public String contactperson;
    public String customeraddressId;
    public String suffix;
    public String designation;
    public String company;
    public String gstno;
}
