/*
 * Column names and a plain row holder for the stored login email and password.
 */
package in.wellenix.sellqwik.DTO;

public class UserLoginDeatils {
    public static String KEY_CUST_PASSWORD = "cust_password";
    public static String KEY_CUST_EMAIL = "cust_email";
    public String custPass;
    public String custEmail;

}
