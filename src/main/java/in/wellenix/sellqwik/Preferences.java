/*
 * Keeps the app's session and settings state as key-value pairs in one SharedPreferences store,
 * which is the private "Cache" file when built from a Context. Each value has a setter that opens
 * an editor, puts one key and commits it synchronously, and a getter that reads the same key with
 * a fixed default for keys never written. setUserLoginDTO and getUserLoginDTO move a whole
 * UserLoginDTO through about thirty string keys, several of which single-field accessors such as
 * setname or getCity also read or write. deleteUserLoginDTO wipes the entire store. The two static
 * helpers read and write ints in the app's default preferences, which are kept apart from this
 * instance's store.
 */
package in.wellenix.sellqwik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.util.Log;

public class Preferences {
    /**
     * Backing store for every instance accessor; it is set once in a constructor and never
     * reassigned.
     */
    SharedPreferences sharedPreferences;
    /**
     * Shared editor slot that only some bulk and timestamp setters assign; they use it straight
     * away and commit, and no getter reads it, so it holds no state between calls.
     */
    SharedPreferences.Editor editor;


    /**
     * Opens the app-private file named "Cache", so every instance built from any Context shares
     * the same keys and values.
     */
    public Preferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
    }

    /**
     * Wraps a store the caller already holds, so the same key names and defaults work over any
     * SharedPreferences, including one other than "Cache".
     */
    public Preferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }


    /**
     * Writes each field of the DTO under its own string key in a single editor, so one commit
     * stores them all together. Null fields are passed to putString as they are, and Android
     * treats that as removing the key. A later getUserLoginDTO reads the same keys back.
     */
    public void setUserLoginDTO(UserLoginDTO userDTO) {
        editor = sharedPreferences.edit();
        // Keys here must match the ones getUserLoginDTO and the single-field accessors read.
        // Shipping address goes under "shipaddress" and the drug allergies field under "drugs".
        editor.putString("shopName", userDTO.getShopName());
        editor.putString("address", userDTO.getAddress());
        editor.putString("shipaddress", userDTO.getShippingaddress());
        editor.putString("city", userDTO.getCity());
        editor.putString("state", userDTO.getState());
        editor.putString("pin", userDTO.getPin());
        editor.putString("contactno", userDTO.getContactno());
        editor.putString("email", userDTO.getEmail());
        editor.putString("person", userDTO.getPerson());
        editor.putString("tinno", userDTO.getTinno());
        editor.putString("gstno", userDTO.getGSTNo());
        editor.putString("chequeno", userDTO.getChequeNo());
        editor.putString("transport", userDTO.getTransport());
        editor.putString("comment", userDTO.getcomment());
        editor.putString("storeView", userDTO.getStoreView());
        editor.putString("company", userDTO.getCompany());
        editor.putString("password", userDTO.getPassword());
        editor.putString("firstName", userDTO.getfirstName());
        editor.putString("lastName", userDTO.getlastName());
        editor.putString("landmark", userDTO.getLandmark());
        editor.putString("designation", userDTO.getDesignation());
        editor.putString("name", userDTO.getname());
        editor.putString("genderName", userDTO.getgenderName());
        editor.putString("weight", userDTO.getweight());
        editor.putString("age", userDTO.getage());
        editor.putString("Daddress", userDTO.getDaddress());
        editor.putString("bp", userDTO.getbp());
        editor.putString("mobileNo", userDTO.getMobileNo());
        editor.putString("drugs", userDTO.getDrugAllegeries());
        // commit writes to disk synchronously on the calling thread; its boolean result is ignored
        // here.
        editor.commit();
    }

    /**
     * Clears every key in the backing store, not only the login fields. Login flags, download
     * timestamps, customer, payment and check-in values are erased too, and each getter falls back
     * to its default afterward.
     */
    public void deleteUserLoginDTO() {
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * Builds a fresh DTO from the keys setUserLoginDTO writes. A key that was never stored, or was
     * cleared, comes back as null in its field, so after deleteUserLoginDTO every field is null.
     */
    public UserLoginDTO getUserLoginDTO() {
        // Debug log of the stored shop name only; it has no effect on the returned DTO.
        Log.d("sessionId", "UserLoginDTO shopping city " + sharedPreferences.getString("shopName", null));
        UserLoginDTO userDTO = new UserLoginDTO();
        // Each setter here reads the key its paired putString uses in setUserLoginDTO. Renaming a
        // key on one side alone would make that field come back null.
        userDTO.setAddress(sharedPreferences.getString("address", null));
        userDTO.setShippingaddress(sharedPreferences.getString("shipaddress", null));
        userDTO.setCity(sharedPreferences.getString("city", null));
        userDTO.setState(sharedPreferences.getString("state", null));
        userDTO.setPin(sharedPreferences.getString("pin", null));
        userDTO.setContactno(sharedPreferences.getString("contactno", null));
        userDTO.setEmail(sharedPreferences.getString("email", null));
        userDTO.setShopName(sharedPreferences.getString("shopName", null));
        userDTO.setPerson(sharedPreferences.getString("person", null));
        userDTO.setTinno(sharedPreferences.getString("tinno", null));
        userDTO.setGSTNo(sharedPreferences.getString("gstno", null));
        userDTO.setChequeNo(sharedPreferences.getString("chequeno", null));
        userDTO.setTransport(sharedPreferences.getString("transport", null));
        userDTO.setStoreView(sharedPreferences.getString("storeView", null));
        userDTO.setPassword(sharedPreferences.getString("password", null));
        userDTO.setcomment(sharedPreferences.getString("comment", null));
        userDTO.setCompany(sharedPreferences.getString("company", null));
        userDTO.setfirstName(sharedPreferences.getString("firstName", null));
        userDTO.setlastName(sharedPreferences.getString("lastName", null));
        userDTO.setLandmark(sharedPreferences.getString("landmark", null));
        userDTO.setDesignation(sharedPreferences.getString("designation", null));
        userDTO.setname(sharedPreferences.getString("name", null));
        userDTO.setgenderName(sharedPreferences.getString("genderName", null));
        userDTO.setweight(sharedPreferences.getString("weight", null));
        userDTO.setage(sharedPreferences.getString("age", null));
        userDTO.setDaddress(sharedPreferences.getString("Daddress", null));
        userDTO.setbp(sharedPreferences.getString("bp", null));
        userDTO.setMobileNo(sharedPreferences.getString("mobileNo", null));
        userDTO.setDrugAllegeries(sharedPreferences.getString("drugs", null));

        return userDTO;
    }


    /**
     * Returns 0 when no time has been stored. Pairs with setInstantOrderProductTime, whose long
     * value is kept under "InstantOrderProductTime".
     */
    public long getInstantOrderProductTime() {
        return sharedPreferences.getLong("InstantOrderProductTime", (long) 0);
    }

    public void setInstantOrderProductTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("InstantOrderProductTime", time);
        editor.commit();
    }

    /**
     * Null until setAccessParam1 has stored a value or after the store is cleared.
     */
    public String getAccessParam1() {
        return sharedPreferences.getString("accessParam1", null);
    }


    /**
     * Stores the flag under "skip"; getSkip returns false until this has run.
     */
    public void setSkip(boolean isChecked) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("skip", isChecked);
        editor.commit();
    }

    public boolean getSkip() {
        return sharedPreferences.getBoolean("skip", false);
    }


    /**
     * Stores the given string as is under "cachedOrderData", replacing any earlier value;
     * getCachedOrderData returns it unchanged.
     */
    public void setCachedOrderData(String cachedOrderData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cachedOrderData", cachedOrderData);
        editor.commit();
    }

    public String getCachedOrderData() {
        return sharedPreferences.getString("cachedOrderData", null);
    }

    /**
     * Uses the key "Ordersucced" with a capital O, the same key getOrdersucced reads.
     */
    public void setOrdersucced(String ordersucced) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Ordersucced", ordersucced);
        editor.commit();
    }

    public String getOrdersucced() {
        return sharedPreferences.getString("Ordersucced", null);
    }


    /**
     * Stores the name under "selectedProductName"; only the latest value is kept.
     */
    public void setSelectedProductName(String selectedProductName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selectedProductName", selectedProductName);
        editor.commit();
    }

    public String getSelectedProductName() {
        return sharedPreferences.getString("selectedProductName", null);
    }

    /**
     * Writes the "ischeckinout" key, which setiScheckInOut also writes, so the two setters
     * overwrite each other's value.
     */
    public void setIsCheckedIn(boolean isCheckedIn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ischeckinout", isCheckedIn);
        editor.commit();
    }

    /**
     * Reads the same "ischeckinout" key as getiScheckInOut and returns false when it is missing.
     * The result is a boxed Boolean, though the store never yields null here.
     */
    public Boolean isCheckedIn() {
        return sharedPreferences.getBoolean("ischeckinout", false);
    }


    /**
     * Counterpart of getAccessParam1; the value lives under "accessParam1".
     */
    public void setAccessParam1(String param1) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("accessParam1", param1);
        editor.commit();
    }

    /**
     * Returns null until setCategoryName has stored a value.
     */
    public String getCategoryName() {
        return sharedPreferences.getString("categoryName", null);
    }


    public void setCategoryName(String categoryName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("categoryName", categoryName);
        editor.commit();
    }

    /**
     * Counterpart of setAccessParam2 under "accessParam2"; null when unset.
     */
    public String getAccessParam2() {
        return sharedPreferences.getString("accessParam2", null);
    }


    public void setAccessParam2(String param2) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("accessParam2", param2);
        editor.commit();
    }

    /**
     * Enquiry name and phone sit under separate keys, "enquiryName" and "enquiryPhone", so each is
     * set and read on its own.
     */
    public String getEnquiryName() {
        return sharedPreferences.getString("enquiryName", null);
    }


    public void setEnquiryName(String enquiryName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("enquiryName", enquiryName);
        editor.commit();
    }

    public String getEnquiryPhone() {
        return sharedPreferences.getString("enquiryPhone", null);
    }


    public void setEnquiryPhone(String enquiryPhone) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("enquiryPhone", enquiryPhone);
        editor.commit();
    }

    /**
     * Defaults to false, so the slider counts as not cancelled until setIsSliderCancelled(true) is
     * stored.
     */
    public Boolean getIsSliderCancelled() {
        return sharedPreferences.getBoolean("IsSliderCancelled", false);
    }

    public void setIsSliderCancelled(Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsSliderCancelled", value);
        editor.commit();
    }

    /**
     * Reads "isNetworkError" and defaults to false when setNetworkError has never run.
     */
    public Boolean getNetworkError() {
        return sharedPreferences.getBoolean("isNetworkError", false);
    }

    /**
     * The boxed Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public void setNetworkError(Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isNetworkError", value);
        editor.commit();
    }


    /**
     * Returns -1 when no count has been stored, which keeps "never set" apart from a stored 0.
     */
    public int getNotifyCount() {
        return sharedPreferences.getInt("notificationCount", -1);
    }


    public void setNotifyCount(int notifyCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notificationCount", notifyCount);
        editor.commit();
    }


    /**
     * Unlike most string getters, this one returns "0" rather than null when the rate has not been
     * stored.
     */
    public String getGSTRate() {
        return sharedPreferences.getString("gstRate", "0");
    }


    public void setGSTRate(String gstRate) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("gstRate", gstRate);
        editor.commit();
    }


    /**
     * Login username and password live under "LoginUsername" and "LoginPassword". They are
     * separate from "username" and from the "password" key that setUserLoginDTO writes.
     */
    public String getLoginUsername() {
        return sharedPreferences.getString("LoginUsername", null);
    }


    public void setLoginUsername(String LoginUsername) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LoginUsername", LoginUsername);
        editor.commit();
    }


    /**
     * Returns the stored string or null; it is never read from the DTO's "password" key.
     */
    public String getLoginPassword() {
        return sharedPreferences.getString("LoginPassword", null);
    }


    public void setLoginPassword(String LoginPassword) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LoginPassword", LoginPassword);
        editor.commit();
    }

    /**
     * Null until setLoginCustomerName stores a value under "LoginCustomerName".
     */
    public String getLoginCustomerName() {
        return sharedPreferences.getString("LoginCustomerName", null);
    }
    public void setLoginCustomerName(String LoginCustomerName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LoginCustomerName", LoginCustomerName);
        editor.commit();
    }
    /**
     * Keyed "LoginCustomerID"; it is separate from the "custid", "selectedcustId" and "saleCustId"
     * keys used by the other customer-id accessors.
     */
    public String getLoginCustomerID() {
        return sharedPreferences.getString("LoginCustomerID", null);
    }
    public void setLoginCustomerID(String LoginCustomerID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LoginCustomerID", LoginCustomerID);
        editor.commit();
    }
    /**
     * Reads the "city" key that setUserLoginDTO writes. No setter in this class writes it on its
     * own.
     */
    public String getCity() {
        return sharedPreferences.getString("city", null);
    }
    /**
     * Shares the "name" key with setname and with the name field of setUserLoginDTO and
     * getUserLoginDTO.
     */
    public String getname(){ return sharedPreferences.getString("name", null);}
    /**
     * Reads the "shopName" key written only through setUserLoginDTO.
     */
    public String getShopName(){ return sharedPreferences.getString("shopName", null);}
    /**
     * Overwrites the same "name" key that setUserLoginDTO fills, so a later getUserLoginDTO
     * returns this value in its name field.
     */
    public void setname(String username) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", username);
        editor.commit();

    }
    /**
     * Same "genderName" key as the DTO round trip, so setgenderName and setUserLoginDTO overwrite
     * each other.
     */
    public String getgenderName(){ return sharedPreferences.getString("genderName", null);}
    public void setgenderName(String gender) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("genderName", gender);
        editor.commit();

    }
    /**
     * Shares "weight" with setUserLoginDTO; the value is kept as a string and never parsed here.
     */
    public String getweight(){ return sharedPreferences.getString("weight", null);}
    public void setweight(String weight) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("weight", weight);
        editor.commit();

    }
    /**
     * Shares "age" with setUserLoginDTO and stores it as a string, so no range or format is
     * checked.
     */
    public String getage(){ return sharedPreferences.getString("age", null);}
    public void setage(String age) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("age", age);
        editor.commit();
    }
    /**
     * Stored under "clientType", a key that no DTO method touches.
     */
    public String getclientType(){ return sharedPreferences.getString("clientType", null);}
    public void setclientType(String age) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("clientType", age);
        editor.commit();
    }

    /**
     * Summary text and its date are kept under separate keys, "summary" and "summaryDate", and are
     * not updated together.
     */
    public void setSummary(String sum)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("summary", sum);
        editor.commit();
    }
    public String getSummary()
    {
        return sharedPreferences.getString("summary", null);
    }


    /**
     * Uses the key "comments", which differs from the DTO's "comment" key, so these check-in/out
     * comments and the DTO comment field do not overwrite each other.
     */
    public void setCheckincheckoutComments(String comment)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("comments", comment);
        editor.commit();
    }
    public String getCheckincheckoutComments()
    {
        return sharedPreferences.getString("comments", null);
    }

    /**
     * Holds the summary date as a plain string with no format check.
     */
    public void setSummaryDate(String sum)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("summaryDate", sum);
        editor.commit();
    }
    public String getSummaryDate()
    {
        return sharedPreferences.getString("summaryDate", null);
    }

    /**
     * Key is "retailId"; null when unset.
     */
    public String getRetailerId()
    {
        return sharedPreferences.getString("retailId", null);
    }
    public void setRetailerId(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("retailId", ret);
        editor.commit();
    }

    /**
     * Distributor and depot ids use separate keys, "distributorId" and "depotId".
     */
    public String getDistributorId()
    {
        return sharedPreferences.getString("distributorId", null);
    }
    public void setDistributorId(String distributorId)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("distributorId", distributorId);
        editor.commit();
    }
    public String getDepotId()
    {
        return sharedPreferences.getString("depotId", null);
    }
    /**
     * The parameter name notwithstanding, the value goes only to "depotId" and leaves
     * "distributorId" unchanged.
     */
    public void setDepotId(String distributorId)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("depotId", distributorId);
        editor.commit();
    }
    /**
     * Shares "mobileNo" with setmobileNo and with the DTO's mobile number field.
     */
    public String getmobileNo(){ return sharedPreferences.getString("mobileNo", null);}
    /**
     * Writes the "drugs" key that the DTO's drug allergies field also uses, whatever its parameter
     * is called.
     */
    public void setDrugAllegeries(String age) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("drugs", age);
        editor.commit();
    }
    public String getDrugAllegeries(){ return sharedPreferences.getString("drugs", null);}
    public void setmobileNo(String mobileNo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mobileNo", mobileNo);
        editor.commit();
    }
    /**
     * Stored under the short key "type", separate from "clientType".
     */
    public String gettype(){ return sharedPreferences.getString("type", null);}
    public void settype(String type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", type);
        editor.commit();
    }
    /**
     * Shares "Daddress" with the DTO round trip.
     */
    public String getDaddress(){ return sharedPreferences.getString("Daddress", null);}
    public void setDaddress(String Daddress) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Daddress", Daddress);
        editor.commit();
    }

    /**
     * Shares "bp" with the DTO round trip; it is stored and returned as an opaque string.
     */
    public String getbp(){ return sharedPreferences.getString("bp", null);}
    public void setbp(String bp) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bp", bp);
        editor.commit();
    }
    /**
     * Null until setEnquiryId stores a value under "enquiryId".
     */
    public String getEnquiryId()
    {
        return sharedPreferences.getString("enquiryId", null);
    }
    public void setEnquiryId(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("enquiryId", ret);
        editor.commit();
    }

    /**
     * The four check-in values (Cid, Lac, Mcc, Mnc) and the four check-out values each have their
     * own key, so recording a check-out leaves the check-in values readable.
     */
    public void setcheckInCid(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkinCid", ret);
        editor.commit();
    }
    public String getcheckInCid()
    {
        return sharedPreferences.getString("checkinCid", null);
    }

    public void setcheckInLac(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkinLac", ret);
        editor.commit();
    }
    public String getcheckInLac()
    {
        return sharedPreferences.getString("checkinLac", null);
    }
    public void setcheckInMcc(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkinMcc", ret);
        editor.commit();
    }
    public String getcheckInMcc()
    {
        return sharedPreferences.getString("checkinMcc", null);
    }

    public void setcheckInMnc(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkinMnc", ret);
        editor.commit();
    }
    public String getcheckInMnc()
    {
        return sharedPreferences.getString("checkinMnc", null);
    }

    /**
     * The check-out counterparts use keys that start with "checkOut". Each returns null until set.
     */
    public void setcheckOutCid(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkOutCid", ret);
        editor.commit();
    }
    public String getcheckOutCid()
    {
        return sharedPreferences.getString("checkOutCid", null);
    }

    public void setcheckOutLac(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkOutLac", ret);
        editor.commit();
    }
    public String getcheckOutLac()
    {
        return sharedPreferences.getString("checkOutLac", null);
    }
    public void setcheckOutMcc(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkOutMcc", ret);
        editor.commit();
    }
    public String getcheckOutMcc()
    {
        return sharedPreferences.getString("checkOutMcc", null);
    }

    public void setcheckOutMnc(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkOutMnc", ret);
        editor.commit();
    }
    public String getcheckOutMnc()
    {
        return sharedPreferences.getString("checkOutMnc", null);
    }



    /**
     * Writes the same "ischeckinout" key as setIsCheckedIn.
     */
    public void setiScheckInOut(boolean iCheckInOut) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ischeckinout", iCheckInOut);
        editor.commit();
    }
    /**
     * Same key and false default as isCheckedIn, so both return the same value.
     */
    public Boolean getiScheckInOut() {
        return sharedPreferences.getBoolean("ischeckinout", false);
    }
    /**
     * Replacement and normal order are two independent flags, each defaulting to false. Setting
     * one does not clear the other.
     */
    public void setisReplacement(boolean isReplacement) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isReplacement", isReplacement);
        editor.commit();
    }
    public Boolean getisReplacement() {
        return sharedPreferences.getBoolean("isReplacement", false);
    }

    /**
     * Stored under "isNormalOrder"; getisNormalOrder returns false until it is written.
     */
    public void setisNormalOrder(boolean isnormalOrder) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isNormalOrder", isnormalOrder);
        editor.commit();
    }
    public Boolean getisNormalOrder() {
        return sharedPreferences.getBoolean("isNormalOrder", false);
    }

    /**
     * Key is "isstart"; defaults to false when read.
     */
    public void setiStartBoolean(boolean isstart) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isstart", isstart);
        editor.commit();
    }
    public Boolean getiStartBoolean() {
        return sharedPreferences.getBoolean("isstart", false);
    }
    /**
     * The four "D" contact values use keys "dname", "dnos", "dmail" and "dconP". None overlaps a
     * DTO key.
     */
    public void setDname(String dname)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dname", dname);
        editor.commit();
    }
    public String getDname()
    {
        return sharedPreferences.getString("dname", null);
    }

    public void setDnos(String dnos)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dnos", dnos);
        editor.commit();
    }
    public String getDnos()
    {
        return sharedPreferences.getString("dnos", null);
    }

    /**
     * Writes "dmail", not "demail"; getDemail reads the same key.
     */
    public void setDemail(String demail)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dmail", demail);
        editor.commit();
    }
    public String getDemail()
    {
        return sharedPreferences.getString("dmail", null);
    }

    /**
     * Writes "dconP"; getDcontactPeson reads it back.
     */
    public void setDcontactPeson(String dconP)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dconP", dconP);
        editor.commit();
    }
    public String getDcontactPeson()
    {
        return sharedPreferences.getString("dconP", null);
    }

    /**
     * Stores the first-launch flag under "firstLaunch".
     */
    public void setFirstLaunch(boolean firstLaunch) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstLaunch", firstLaunch);
        editor.commit();
    }

    /**
     * Returns true when "firstLaunch" has never been written, for example after a fresh install or
     * after deleteUserLoginDTO. It stays true until setFirstLaunch(false) is stored. The log line
     * only prints and does not change the result.
     */
    public boolean getFirstLaunch() {
        Log.d("", "duration live sharedPreferences getFirstLaunch  " + sharedPreferences.getBoolean("firstLaunch", false));
        return sharedPreferences.getBoolean("firstLaunch", true);
    }

    /**
     * Stores the login flag under "isLogin"; deleteUserLoginDTO removes it, so getIsLogin then
     * reads false.
     */
    public void setIsLogin(boolean isLogin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    /**
     * Defaults to false when absent; the debug log reads the same key with the same default.
     */
    public boolean getIsLogin() {
        Log.d("", "duration live sharedPreferences getIsLogin  " + sharedPreferences.getBoolean("isLogin", false));
        return sharedPreferences.getBoolean("isLogin", false);
    }

    /**
     * Stores the group id under "groupId"; getGroupID further down reads it back.
     */
    public void setGroupID(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("groupId", s);
        editor.commit();
    }

    /**
     * Reads "isChecked", a key distinct from "ischeckinout"; false when unset.
     */
    public boolean getCheckbox() {
        return sharedPreferences.getBoolean("isChecked", false);
    }


    /**
     * A null argument fails when putBoolean unboxes it.
     */
    public void setCheckbox(Boolean iscHecked) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isChecked", iscHecked);
        editor.commit();
    }

    /**
     * Null until setGroupID has stored a value.
     */
    public String getGroupID() {
        return sharedPreferences.getString("groupId", null);
    }


    /**
     * Key is the generic "number", distinct from "mobileNo" and the telephone keys.
     */
    public void setNumber(String number) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("number", number);
        editor.commit();

    }

    public String getNumber() {
        return sharedPreferences.getString("number", null);
    }

    /**
     * Device id and registration id are independent string keys, each null until set.
     */
    public void setDeviceID(String deviceId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceId", deviceId);
        editor.commit();
    }

    public String getDeviceID() {
        return sharedPreferences.getString("deviceId", null);
    }


    /**
     * Stored under "registrationId"; cleared along with everything else by deleteUserLoginDTO.
     */
    public void setRegistrationID(String registrationId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("registrationId", registrationId);
        editor.commit();
    }

    public String getRegistrationID() {
        return sharedPreferences.getString("registrationId", null);
    }

    /**
     * Saves only six DTO fields under keys prefixed with "f", so they sit beside the main login
     * keys rather than replacing them. getFavUserDTO reads them back and setFavUserDTONull removes
     * them.
     */
    public void setFUserLoginDTO(UserLoginDTO userDTO) {

        editor = sharedPreferences.edit();
        editor.putString("fshopName", userDTO.getShopName());
        editor.putString("faddress", userDTO.getAddress());
        editor.putString("fcity", userDTO.getCity());
        editor.putString("fcontactno", userDTO.getContactno());
        editor.putString("femail", userDTO.getEmail());
        editor.putString("fperson", userDTO.getPerson());
        editor.commit();
    }

    /**
     * Timestamp kept as a long under "customertime". The unit is whatever the caller passes.
     */
    public void setCustomerListDownloadTime(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("customertime", time);
        editor.commit();
    }
    /**
     * Returns 0 when nothing is stored, so a caller comparing it with a current time sees the
     * largest possible gap.
     */
    public long getCustomerListDownloadTime() {

        return sharedPreferences.getLong("customertime", (long) 0);
    }
    /**
     * Writes "loginin" through the shared editor field.
     */
    public void setLoginInTime(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("loginin", time);
        editor.commit();
    }

    /**
     * Unlike the other time getters, this one does not default to 0. It falls back to
     * 24*60*60*1000, which is 86,400,000, one day in milliseconds.
     */
    public long getLoginInTime() {


        // The cast applies to 24, so the product is computed in long arithmetic.
        return sharedPreferences.getLong("loginin", (long) 24 * 60 * 60 * 1000);
    }


    /**
     * Stored under "custid", separate from the selected, sales and login customer ids.
     */
    public void setCustomerID(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("custid", s);
        editor.commit();

    }

    public String getCustomerID() {
        return sharedPreferences.getString("custid", null);

    }
    /**
     * Selected customer id, name and city are stored as three separate keys. Setting one leaves
     * the others as they were.
     */
    public void setSelectedCustomerID(String so) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selectedcustId", so);
        editor.commit();
    }
    public String getSelectedCustomerID() {
        return sharedPreferences.getString("selectedcustId", null);
    }
    public void setSelectedCustomerName(String so) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selectedCustomerName", so);
        editor.commit();
    }
    public String getSelectedCustomerName() {
        return sharedPreferences.getString("selectedCustomerName", null);
    }
    public void setSelectedCustomerCity(String so) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selectedCustomerCity", so);
        editor.commit();
    }
    public String getSelectedCustomerCity() {
        return sharedPreferences.getString("selectedCustomerCity", null);
    }

    /**
     * Stored under "saleCustId"; null until set.
     */
    public void setSalesCustomerID(String so) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("saleCustId", so);
        editor.commit();

    }

    public String getSalesCustomerID() {
        return sharedPreferences.getString("saleCustId", null);
    }

    /**
     * The customer contact and address fields below each map to their own "customer..." key. They
     * are set one at a time with no combined commit.
     */
    public void setCustomerName(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customername", s);
        editor.commit();

    }

    public String getCustomerName() {
        return sharedPreferences.getString("customername", null);
    }

    public void setCustomerTelephone(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerTelephone", s);
        editor.commit();

    }

    public String getCustomerTelephone() {
        return sharedPreferences.getString("customerTelephone", null);
    }

    public void setCustomerCity(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerCity", s);
        editor.commit();

    }

    public String getCustomerCity() {
        return sharedPreferences.getString("customerCity", null);
    }

    public void setCustomerStreet(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerStreet", s);
        editor.commit();

    }

    public String getCustomerStreet() {
        return sharedPreferences.getString("customerStreet", null);
    }

    public void setCustomerState(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerState", s);
        editor.commit();

    }

    public String getCustomerState() {
        return sharedPreferences.getString("customerState", null);
    }

    public void setCustomerPostcode(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerPostcode", s);
        editor.commit();

    }

    public String getCustomerPostcode() {
        return sharedPreferences.getString("customerPostcode", null);
    }
    /**
     * Email, designation and GST number follow the same one-key-per-field pattern under
     * "customerEmail", "customerDesignation" and "customerGst".
     */
    public void setCustomerEmail(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerEmail", s);
        editor.commit();
    }
    public String getCustomerEmail() {
        return sharedPreferences.getString("customerEmail", null);
    }
    public void setCustomerDesignation(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerDesignation", s);
        editor.commit();
    }
    public String getCustomerDesignation() {
        return sharedPreferences.getString("customerDesignation", null);
    }
    public void setCustomerGst(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerGst", s);
        editor.commit();

    }

    public String getCustomerGst() {
        return sharedPreferences.getString("customerGst", null);
    }
    /**
     * Shares "storeView" with the DTO's store view field, so setUserLoginDTO and this setter
     * overwrite each other.
     */
    public void setStoreView(String storeView) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("storeView", storeView);
        editor.commit();
    }
    /**
     * Reads the same "storeView" key; null when neither setter has run.
     */
    public String getstoreView() {
        return sharedPreferences.getString("storeView", null);
    }

    /**
     * Key is "shipPhone"; it is separate from the DTO's "shipaddress".
     */
    public void setShipTelephone(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("shipPhone", s);
        editor.commit();

    }

    public String getShipTelephone() {
        return sharedPreferences.getString("shipPhone", null);
    }
    /**
     * The minimum amount is kept as a string under "minAmount" and is not parsed or validated
     * here.
     */
    public void setMinAmout(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("minAmount", s);
        editor.commit();

    }

    public String getMinAmout() {
        return sharedPreferences.getString("minAmount", null);
    }

    /**
     * Stores the flag under "loggedinmessage"; a null argument fails on unboxing.
     */
    public void setLoggedinmsg(Boolean msg) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("loggedinmessage", msg);
        editor.commit();

    }

    public boolean getLoggedinmsg() {
        return sharedPreferences.getBoolean("loggedinmessage", false);
    }


    /**
     * Admin flag under "admin"; getAdmin returns false when absent or after the store is cleared.
     */
    public void setAdmin(Boolean s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("admin", s);
        editor.commit();

    }

    public boolean getAdmin() {
        return sharedPreferences.getBoolean("admin", false);
    }


    /**
     * Group name and selected group name are separate keys, "groupname" and "selectedgroupname".
     */
    public void setGroupName(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("groupname", s);
        editor.commit();

    }

    public String getGroupName() {
        return sharedPreferences.getString("groupname", null);
    }


    /**
     * Stored under "username", distinct from "LoginUsername" and from the DTO's "name".
     */
    public void setUsername(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", s);
        editor.commit();

    }

    public String getUsername() {
        return sharedPreferences.getString("username", null);
    }

    /**
     * Null until set; independent of getGroupName.
     */
    public void setSelectedGroupName(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selectedgroupname", s);
        editor.commit();

    }

    public String getSelectedGroupName() {
        return sharedPreferences.getString("selectedgroupname", null);
    }


    /**
     * Stored under the key "setdbCopyOpenOnce", which has the same spelling as this method's name.
     */
    public void setdbCopyOpenOnce(boolean dbWorking) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("setdbCopyOpenOnce", dbWorking);
        editor.commit();
    }

    /**
     * Defaults to true when absent, so the first read on a new or cleared store returns true until
     * false is stored.
     */
    public boolean getdbCopyOpenOnce() {
        Log.d("", "duration live sharedPreferences setdbCopyOpenOnce  " + sharedPreferences.getBoolean("setdbCopyOpenOnce", true));
        return sharedPreferences.getBoolean("setdbCopyOpenOnce", true);
    }


    /**
     * Product list timestamp under "productlist"; the getter returns 0 when it is missing.
     */
    public void setProductlistdownloadTiime(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("productlist", time);
        editor.commit();
    }
    public long getProductlistdownloadTiime() {
        return sharedPreferences.getLong("productlist", 0);
    }


    /**
     * Order list timestamp under "orderlisttime", written through the shared editor field.
     */
    public void setOrderListDownloadTime(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("orderlisttime", time);
        editor.commit();
    }
    public long getOrderListDownloadTime() {
        return sharedPreferences.getLong("orderlisttime", 0);
    }

    /**
     * Fills only the six fields setFUserLoginDTO stores. Every other field of the returned DTO is
     * left at whatever UserLoginDTO's constructor gives it.
     */
    public UserLoginDTO getFavUserDTO() {

        UserLoginDTO userDTO = new UserLoginDTO();

        userDTO.setAddress(sharedPreferences.getString("faddress", null));
        userDTO.setCity(sharedPreferences.getString("fcity", null));
        userDTO.setContactno(sharedPreferences.getString("fcontactno", null));
        userDTO.setEmail(sharedPreferences.getString("femail", null));
        userDTO.setShopName(sharedPreferences.getString("fshopName", null));
        userDTO.setPerson(sharedPreferences.getString("fperson", null));
        return userDTO;
    }

    /**
     * Removes the six "f"-prefixed keys in one commit; putString with a null value acts as a
     * remove in Android. Afterward getFavUserDTO returns null for those fields.
     */
    public void setFavUserDTONull() {

        editor = sharedPreferences.edit();
        editor.putString("fshopName", null);
        editor.putString("faddress", null);
        editor.putString("fcity", null);
        editor.putString("fcontactno", null);
        editor.putString("femail", null);
        editor.putString("fperson", null);
        editor.commit();

    }

    /**
     * Reads an int from the app's default preferences, not from this instance's store. It returns
     * -1 when the context is null, when no default store is returned, or when the key is missing.
     */
    public static int getAppPrefInt(Context context, String key) {
        // -1 is the single sentinel for every failure path, so a stored -1 cannot be told apart
        // from an absent key.
        int intVal = -1;
        if (context != null) {
            // Default preferences are a different file from "Cache", so deleteUserLoginDTO on a
            // Context-built instance does not clear values written here.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null)
                intVal = prefs.getInt(key, -1);
        }
        return intVal;
    }

    /**
     * Does nothing when the context is null, so the write is skipped with no error reported.
     */
    public static void putAppPrefInt(Context context, String key, int val) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(key, val);
            // From Gingerbread on, apply writes to memory at once and to disk in the background.
            // Older releases use the blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Payment fields use short generic keys such as "response", "id", "status" and "time". Any
     * other accessor using the same key name would share the value.
     */
    public void setPaymentReponse(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("response", s);
        editor.commit();

    }

    public String getPaymentReponse() {
        return sharedPreferences.getString("response", null);
    }

    /**
     * Stored as a plain string under "cardNo".
     */
    public void setCardNo(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cardNo", s);
        editor.commit();

    }

    public String getCardNo() {
        return sharedPreferences.getString("cardNo", null);
    }

    public void setTaxnId(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("txnid", s);
        editor.commit();

    }

    public String getTaxnId() {
        return sharedPreferences.getString("txnid", null);
    }

    /**
     * Null until setPaymentSource stores a value.
     */
    public String getPaymentSource() {
        return sharedPreferences.getString("paymentSource", null);
    }

    public void setPaymentSource(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("paymentSource", s);
        editor.commit();
    }

    /**
     * Reads the string key "time"; it is separate from the long-valued timestamp keys above.
     */
    public String getTime() {
        return sharedPreferences.getString("time", null);
    }

    public void setTime(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("time", s);
        editor.commit();
    }

    /**
     * Key is just "id", so it stays null until this setter runs and is removed by
     * deleteUserLoginDTO.
     */
    public void setPayId(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id", s);
        editor.commit();
    }

    public String getPayId() {
        return sharedPreferences.getString("id", null);
    }

    /**
     * Stores under "status"; the last write wins.
     */
    public void setStatus(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("status", s);
        editor.commit();
    }

    public String getStatus() {
        return sharedPreferences.getString("status", null);
    }

    /**
     * Stored under "cardOwner"; null until set.
     */
    public void setCardOwner(String cardOwner) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cardOwner", cardOwner);
        editor.commit();
    }

    public String getCardOwner() {
        return sharedPreferences.getString("cardOwner", null);
    }

    /**
     * The rating date is kept as a plain string with no parsing.
     */
    public void setRatingDate(String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ratingDate", s);
        editor.commit();
    }


    public String getRatingDate() {
        return sharedPreferences.getString("ratingDate", null);
    }

    /**
     * Despite the method name, the long is stored under "bannerdownloadtime"; getHomeDownloadCat
     * reads that key with a default of 0.
     */
    public void setHomeDownloadCat(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("bannerdownloadtime", time);
        editor.commit();
    }

    public long getHomeDownloadCat() {
        return sharedPreferences.getLong("bannerdownloadtime", 0l);
    }


    /**
     * Stored under "wholcattime"; getHomeCat defaults to 0 when it is missing.
     */
    public void setHomeCat(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("wholcattime", time);
        editor.commit();
    }

    public long getHomeCat() {
        return sharedPreferences.getLong("wholcattime", 0l);
    }

    /**
     * Map id and country code are independent string keys, each null until set.
     */
    public void setMapId(String mapId) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mapId", mapId);
        editor.commit();
    }

    public String getMapId() {
        return sharedPreferences.getString("mapId", null);
    }

    /**
     * Whatever the parameter name, the value goes only to "countryCode".
     */
    public void setCountryCode(String mapId) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("countryCode", mapId);
        editor.commit();
    }

    public String getCountryCode() {
        return sharedPreferences.getString("countryCode", null);
    }


    /**
     * Stores the store-locator flag under "isStoreLocator".
     */
    public void setIsStoreLocator(boolean isStoreLocator) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isStoreLocator", isStoreLocator);
        editor.commit();
    }

    /**
     * Defaults to false; the log line only prints the value that is returned.
     */
    public boolean getIsStoreLocator() {
        Log.d("", "duration live sharedPreferences isStoreLocator  " + sharedPreferences.getBoolean("isStoreLocator", false));
        return sharedPreferences.getBoolean("isStoreLocator", false);
    }


    /**
     * Reads "loginPin", which is separate from the DTO's "pin" address field.
     */
    public String getUserLoginPin() {
       return sharedPreferences.getString("loginPin",null);
    }

    public void setUserLoginPin(String loginPin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("loginPin",loginPin);
        editor.commit();
    }

    /**
     * Check-in and check-out coordinates are strings under four keys: "checkinlat", "checkinlng",
     * "checkoutlat" and "checkoutlng".
     */
    public void setcheckInLng(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkinlng", ret);
        editor.commit();
    }
    public String getcheckInLng()
    {
        return sharedPreferences.getString("checkinlng", null);
    }

    public void setcheckOutLat(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkoutlat", ret);
        editor.commit();
    }
    public String getcheckOutLat()
    {
        return sharedPreferences.getString("checkoutlat", null);
    }

    public void setcheckOutLng(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkoutlng", ret);
        editor.commit();
    }

    public String getcheckOutLng()
    {
        return sharedPreferences.getString("checkoutlng", null);
    }

    /**
     * Latitude and longitude are stored as given and not parsed, so no range is checked.
     */
    public void setcheckInLat(String ret)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkinlat", ret);
        editor.commit();
    }
    public String getcheckInLat()
    {
        return sharedPreferences.getString("checkinlat", null);
    }

    /**
     * Writes the "date" key, the same one setCheckDate writes.
     */
    public void setDate(String sum)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("date", sum);
        editor.commit();
    }
    public String getDate()
    {
        return sharedPreferences.getString("date", null);
    }

    /**
     * Shares "date" with setDate, so getDate and getCheckDate both return whichever setter ran
     * last.
     */
    public void setCheckDate(String sum)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("date", sum);
        editor.commit();
    }
    public String getCheckDate()
    {
        return sharedPreferences.getString("date", null);
    }

    /**
     * Null until setStateCode stores a value; it is separate from the DTO's "state".
     */
    public String getStateCode() {
        return  sharedPreferences.getString("stateCode",null);
    }

    public void setStateCode(String stateCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("stateCode",stateCode);
        editor.commit();
    }
    /**
     * Stores the value under "current_action" despite the parameter name.
     */
    public void setCurrentaction(String loginPin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("current_action",loginPin);
        editor.commit();
    }

    /**
     * Returns the last value passed to setCurrentaction, or null when unset.
     */
    public String getCurrentaction() {
        return sharedPreferences.getString("current_action",null);
    }

}
