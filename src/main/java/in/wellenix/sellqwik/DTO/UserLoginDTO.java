/*
 * Holds a user's profile and registration details in memory, except for email and password. Their
 * accessors read and write a login-details store through the ContentResolver at
 * Constant.USER_LOGIN_DEATILS_CONTENT_URI, using the Wellenix singleton's application context, so
 * that singleton must exist before they are called. The two setters insert a row when the store is
 * empty and otherwise update every row. The two getters return the value from the last row the
 * query yields, and fall back to the in-memory field only when there are no rows. Every other
 * accessor touches only fields. The constructors fill different groups of fields: shop or customer
 * details, or a person's name, address, weight, age, gender, bp, mobile number and drugs.
 */
package in.wellenix.sellqwik.DTO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;

public class UserLoginDTO {
    /**
     * Set only by the Context constructor. The email and password accessors do not use it; they
     * reach the store through Wellenix instead, so they work on instances built by any
     * constructor.
     */
    private Context context;
    private String firstName;
    private String lastName;
    String shopName;
    String address;
    private String password;
    String email;
    String city;
    String pin;
    String landmark;
    String state;
    String shippingaddress;
    String contactno;
    String person;
    String transport;
    String tinno;
    String GSTNo;
    String ChequeNo;
    String comment;
    String company;
    String designation;

    String clinicsize;
    String patientsno;
    String samplename;
    String whatsappno;
    String doclevel;
    String dtoStoreView;
    String loginPin;

    String managername;

    /**
     * Keeps only the context; every other field starts null.
     */
    public UserLoginDTO(Context context){
        this.context = context;
    }
    /**
     * Arguments are positional and not in field order (for example, password comes before
     * transport), so check call sites before reordering. The password goes straight into the
     * field, not through setPassword, so it is not stored, and getPassword still returns a stored
     * password whenever one exists.
     */
    public UserLoginDTO(String shopName, String address, String city, String contactno, String email, String person, String pin, String company, String comment,String dtoStoreView, String password, String transport){
        this.shopName = shopName;
        this.address = address;
        this.city = city;
        this.contactno = contactno;
        this.email= email;
        this.person = person;
        this.pin = pin;
        this.company = company;
        this.transport = transport;
        this.comment =  comment;
        this.dtoStoreView = dtoStoreView;
        this.password = password;

    }
    /**
     * Second group of fields, filled only by the eight-argument constructor or their own setters.
     * They are unrelated to the login-details store.
     */
    private String name;
    private String weight;
    private String age;
    private String daddress;
    private String genderName;
    private String bp;
    private String mobileNo;
    private String drugs;

    /**
     * Parameter order is name, daddress, weight, age, which differs from the declaration order
     * above.
     */
    public UserLoginDTO(String name, String daddress, String weight, String age, String genderName, String bp, String mobileNo, String drugs){
        this.name = name;
        this.daddress = daddress;
        this.weight = weight;
        this.age = age;
        this.genderName = genderName;
        this.bp = bp;
        this.mobileNo = mobileNo;
        this.drugs = drugs;
    }

    public String getname()
    {
        return name;
    }

    public void setname(String name)
    {
        this.name = name;
    }
    public String getgenderName()
    {
        return genderName;
    }

    public void setgenderName(String genderName)
    {
        this.genderName = genderName;
    }
    public String getMobileNo()
    {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo= mobileNo;
    }
    /**
     * Reads the drugs field; the setter below writes the same field.
     */
    public String getDrugAllegeries()
    {
        return drugs;
    }

    public void setDrugAllegeries(String drugs)
    {
        this.drugs = drugs;
    }

    public String getweight()
    {
        return weight;
    }

    public void setweight(String weight)
    {
        this.weight = weight;
    }
    public String getage()
    {
        return age;
    }

    public void setage(String age)
    {
        this.age = age;
    }
    public String getDaddress()
    {
        return daddress;
    }

    public void setDaddress(String daddress)
    {
        this.daddress = daddress;
    }

    public String getbp()
    {
        return bp;
    }

    public void setbp(String bp)
    {
        this.bp= bp;
    }

    public String getfirstName()
    {
        return firstName;
    }

    public void setfirstName(String firstName)
    {
        this.firstName = firstName;
    }
    public String getlastName()
    {
        return lastName;
    }

    public void setlastName(String lastName)
    {
        this.lastName = lastName;
    }
    /**
     * Leaves every field null. Email and password can still be read from the store if rows exist
     * there.
     */
    public UserLoginDTO(){

    }
    public String getShopName(){return shopName;}
    public void setShopName(String shopName){
        this.shopName = shopName;
    }
    public String getAddress(){return address;}
    public void setAddress(String address){
        this.address = address;
    }
    /**
     * Makes a synchronous provider query on the calling thread for the cust_password column with
     * no selection, so it sees every row. When rows exist, the loop overwrites passTemp on each
     * one and returns the last row's value; for stored rows "a" then "b" it returns "b", and it
     * returns null if that row's column is null. The in-memory password field is returned only
     * when the cursor is null or empty.
     */
    public String getPassword() {
        String passTemp = null;
        Cursor c1 =  Wellenix.getInstance().getApplicationContext().getContentResolver().query(Constant.USER_LOGIN_DEATILS_CONTENT_URI,new String[]{UserLoginDeatils.KEY_CUST_PASSWORD},null, null, null);
        Log.d("DB Saved", "getPassword email-password cc1 "+c1);
        if (c1 != null){Log.d("DB Saved", "getPassword email-password cc1 count "+c1.getCount());}
        if ((c1 != null) && (c1.getCount() > 0)) {
            while (c1.moveToNext()) {
                UserLoginDeatils item = new UserLoginDeatils();
                item.custPass = c1.getString(c1.getColumnIndex(UserLoginDeatils.KEY_CUST_PASSWORD));
                Log.d("DB Saved", "getPassword email-password custPass read");
                passTemp = item.custPass;
            }
            Log.d("DB Saved", "getPassword  email-password return passTemp");
            // The cursor is closed on both branches before returning.
            c1.close();
            return passTemp;

        }else {
            Log.d("DB Saved", "getPassword email-password default password");
            if (c1 != null) c1.close();
            return password;
        }

    }
    /**
     * Writes to the store first and then updates the field. On an empty store with a non-null
     * password, it inserts a row holding only the password. When rows exist, it updates with no
     * selection, so the password, even a null one, is written to every row. If the query returns a
     * null cursor, nothing is stored and only the field changes. For example, setEmail("e")
     * followed by setPassword("p") on an empty store leaves one row holding both values, because
     * the second call finds that row and updates it.
     */
    public void setPassword(String password){
        Cursor c = Wellenix.getInstance().getApplicationContext().getContentResolver().query(Constant.USER_LOGIN_DEATILS_CONTENT_URI, new String[]{UserLoginDeatils.KEY_CUST_PASSWORD}, null, null, null);
        Log.d("DB Saved", "setPassword email-password cc1 "+c);
        if (c != null){Log.d("DB Saved", "setPassword email-password cc1 count "+c.getCount());}
        if ((c != null) && (c.getCount() == 0) && (password != null)){
            ContentValues values = new ContentValues();
            values.put(UserLoginDeatils.KEY_CUST_PASSWORD,password);
            Wellenix.getInstance().getApplicationContext().getContentResolver().insert(Constant.USER_LOGIN_DEATILS_CONTENT_URI, values);
        }else if ((c != null) && (c.getCount() > 0)) {
            ContentValues values = new ContentValues();
            values.put(UserLoginDeatils.KEY_CUST_PASSWORD, password);
            c.moveToFirst();
            Wellenix.getInstance().getApplicationContext().getContentResolver().update(Constant.USER_LOGIN_DEATILS_CONTENT_URI, values, null, null);
        }
        if (c != null) c.close();
        // Reads the stored rows back after the write, only to log them. Nothing read here affects
        // the field set below.
        Cursor c3 =  Wellenix.getInstance().getApplicationContext().getContentResolver().query(Constant.USER_LOGIN_DEATILS_CONTENT_URI,new String[]{UserLoginDeatils.KEY_CUST_PASSWORD},null, null, null);
        Log.d("DB Saved", "setPassword  email-password cc3 "+c3);
        if (c3 != null){Log.d("DB Saved", "setPassword email-password cc3 count "+c3.getCount());}
        if ((c3 != null) && (c3.getCount() > 0)) {
            while (c3.moveToNext()) {
                UserLoginDeatils item = new UserLoginDeatils();
                item.custPass = c3.getString(c3.getColumnIndex(UserLoginDeatils.KEY_CUST_PASSWORD));
                Log.d("DB Saved", "setPassword email-password item.custPass read");
            }

        }
        if (c3 != null) c3.close();
        this.password = password;
    }
    public String getShippingaddress(){return shippingaddress;}
    public void setShippingaddress(String shippingaddress){
        this.shippingaddress = shippingaddress;
    }
    public String getCity(){return city;}
    public void setCity(String city){
        this.city = city;
    }
    public void setLandmark(String landmark){
        this.landmark = landmark;
    }
    public String getLandmark(){return landmark;}
    public void setDesignation(String designation){
        this.designation = designation;
    }
    public String getDesignation(){return designation;}
    public String getState(){return state;}
    public void setState(String state){
        this.state = state;
    }
    public String getPin(){return pin;}
    public void setPin(String pin){
        this.pin = pin;
    }
    public String getGSTNo(){return GSTNo;}
    public void setGSTNo(String GSTNo){
        this.GSTNo = GSTNo;
    }
    public String getChequeNo(){return ChequeNo;}
    public void setChequeNo(String ChequeNo){
        this.ChequeNo = ChequeNo;
    }

    public String getContactno(){return contactno;}
    public void setContactno(String contactno){
        this.contactno = contactno;
    }
    /**
     * Same pattern as getPassword, for the cust_email column: it returns the last row's email when
     * the store has rows, and the in-memory email field otherwise.
     */
    public String getEmail(){
        String passTemp = null;
        Cursor c1 =  Wellenix.getInstance().getApplicationContext().getContentResolver().query(Constant.USER_LOGIN_DEATILS_CONTENT_URI,new String[]{UserLoginDeatils.KEY_CUST_EMAIL},null, null, null);
        if ((c1 != null) && (c1.getCount() > 0)){
            while (c1.moveToNext()) {
                UserLoginDeatils item = new UserLoginDeatils();
                item.custEmail = c1.getString(c1.getColumnIndex(UserLoginDeatils.KEY_CUST_EMAIL));
                passTemp = item.custEmail;
            }
            c1.close();
            return passTemp;
        }else {
            if (c1 != null) c1.close();
            return email;
        }

    }
    /**
     * Mirrors setPassword for cust_email. It inserts a row when the store is empty and email is
     * non-null, and otherwise overwrites the email in every existing row. It then sets the field
     * regardless.
     */
    public void setEmail(String email){
        Log.d("UserLoginDto", "setEmail email-password context"+Wellenix.getInstance().getApplicationContext());
        Cursor c = Wellenix.getInstance().getApplicationContext().getContentResolver().query(Constant.USER_LOGIN_DEATILS_CONTENT_URI, new String[]{UserLoginDeatils.KEY_CUST_EMAIL}, null, null, null);
        if ((c != null) && (c.getCount() == 0) && (email != null)){
            ContentValues values = new ContentValues();
            values.put(UserLoginDeatils.KEY_CUST_EMAIL,email);
            Wellenix.getInstance().getApplicationContext().getContentResolver().insert(Constant.USER_LOGIN_DEATILS_CONTENT_URI, values);
        }else if ((c != null) && (c.getCount() > 0)) {
            ContentValues values = new ContentValues();
            values.put(UserLoginDeatils.KEY_CUST_EMAIL, email);
            c.moveToFirst();
            Wellenix.getInstance().getApplicationContext().getContentResolver().update(Constant.USER_LOGIN_DEATILS_CONTENT_URI, values, null, null);
        }

        if (c != null) c.close();
        this.email = email;
    }
    public String getPerson(){return person;}
    public void setPerson(String person){
        this.person = person;
    }
    public String getcomment(){return comment;}
    public void setcomment(String comment){
        this.comment = comment;
    }
    public String getTinno(){return tinno;}
    public void setTinno(String tinno){
        this.tinno= tinno;
    }
    public String getCompany(){return company;}
    public void setCompany(String company){
        Log.d("UserLoginDto", "UserLoginDto company"+company);
        this.company= company;
    }
    public String getTransport(){return transport;}
    public void setTransport(String transport){
        this.transport= transport;
    }
    /**
     * Backed by dtoStoreView, which the twelve-argument constructor also sets.
     */
    public String getStoreView(){return this.dtoStoreView;}
    public void setStoreView(String storeView){
        this.dtoStoreView= storeView;
    }
    /**
     * loginPin is a separate field from pin; no constructor sets loginPin, so it is null until
     * this setter runs.
     */
    public String getLoginPin(){return this.loginPin;}
    public void setLoginPin(String loginPin){
        this.loginPin = loginPin;
    }
    public void setWhatsappno(String whatsappno){
        this.whatsappno = whatsappno;
    }
    public String getWhatsappno(){return whatsappno;}
    public void setSamplename(String samplename){
        this.samplename = samplename;
    }
    public String getPatientsno(){return patientsno;}
    public void setPatientsno(String patientsno){
        this.patientsno = patientsno;
    }
    public String getClinicsize(){return clinicsize;}
    public void setClinicsize(String clinicsize){
        this.clinicsize = clinicsize;
    }
    public String getDoclevel(){return doclevel;}
    public void setDoclevel(String doclevel){
        this.doclevel = doclevel;
    }
    public String getManagerName(){return managername;}
    public void setManagerName(String managername){
        this.managername = managername;
    }

}
