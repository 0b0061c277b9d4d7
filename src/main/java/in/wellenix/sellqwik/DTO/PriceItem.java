/*
 * Carries the price, quantity, size, stock and attribute ids of one item, together with text and
 * titles for two columns, tax rates and customer details, as mutable fields behind pass-through
 * getters and setters. Overloaded constructors fill different subsets of fields, chosen by
 * argument count and type, and leave the rest at null or 0. No method computes or checks a value,
 * so totals, unit prices and taxes stay as last set. Some state is reachable under two accessor
 * names, while some similar names are separate fields.
 */
package in.wellenix.sellqwik.DTO;

public class PriceItem {
    /**
     * Keys are plain static strings that no method here reads; KEY_IMG is "url", matching the url
     * field, and KEY_QTY spells qty, which is a different field from quantity.
     */
    public static String KEY_ID = "_id";
    public static String KEY_PRODUCT_ID = "customer_group_id";
    public static String KEY_PRICE = "price";
    public static String KEY_DISCOUNTPRICE = "discountprice";
    public static String KEY_WPRICE = "wprice";
    public static String KEY_WPRICE_TOTAL = "wpriceTotal";
    public static String KEY_QTY = "qty";
    public static String KEY_STOCK = "stock";
    public static String KEY_TYPEOFPRODUCT_NAME = "product_name";
    public static String KEY_UNIT = "unit";
    public static String KEY_WUNITPRICE = "wunitprice";
    public static String KEY_UNITPRICE = "unitprice";
    public static String KEY_IMG = "url";
    public static String KEY_SIZE = "size";
    public static String KEY_INDEX = "ind";
    /**
     * Fields are spread between the methods; Java resolves them regardless of declaration order,
     * so a getter placed above its field, as getWunitprice is, still compiles and works.
     */
    private double wpriceTotal;
    private String oq;
    /**
     * moq is an int and the three tax rates are doubles, so they read 0 and 0.0 until their
     * setters run, since no constructor assigns them.
     */
    private int moq;
    private double sgsttax;
    private String shortDescription;
    private double igsttax;
    private double cgsttax;
    private String selectedgroupname;
    private String customerid;
    private String customValue;
    private String customPriceValue;
    private String unit;

    public String getWunitprice() {
        return wunitprice;
    }

    public void setWunitprice(String wunitprice) {
        this.wunitprice = wunitprice;
    }

    private String wunitprice;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String unitprice;

    public int getMoq() {
        return moq;
    }

    public void setMoq(int moq) {
        this.moq = moq;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public double getIGSTTax() {
        return igsttax;
    }

    public void setIGSTTax(double igsttax) {
        this.igsttax = igsttax;
    }

    public double getCGSTTax() {
        return cgsttax;
    }

    public void setCGSTTax(double cgsttax) {
        this.cgsttax = cgsttax;
    }

    public double getSGSTTax() {
        return sgsttax;
    }

    public void setSGSTTax(double sgsttax) {
        this.sgsttax = sgsttax;
    }

    /**
     * getWprice/setWprice and getWPrice/setWPrice further down all use the same wprice field, so a
     * value set through either pair is visible through the other.
     */
    public double getWprice() {
        return wprice;
    }

    public void setWprice(double wprice) {
        this.wprice = wprice;
    }

    public double getWPriceTotal() {
        return wpriceTotal;
    }

    public void setWPriceTotal(double wpriceTotal) {
        this.wpriceTotal = wpriceTotal;
    }

    private double wprice;
    private String stock;
    String[] Maping = new String[]{"45", "50", "55", "60", "65", "70", "75", "80", "85", "90", "95", "100", "105", "110", "S", "M", "L", "XL", "XXL", "XXXL"};

    /**
     * Unlike most keys in this class, KEY_ITEM through KEY_ORDERTIME are final compile-time
     * constants, so the compiler may inline them into classes that use them and a change here
     * needs those classes rebuilt.
     */
    public static final String KEY_ITEM = "item";
    public static final String KEY_O_Q = "oq";
    public static final String KEY_KEY = "keys";
    public static final String KEY_O_S = "os";
    public static final String KEY_PID = "pid";
    public static final String KEY_PNAME = "pname";
    public static final String KEY_ORDERTIME = "time";
    public static String KEY_ATTR_ID1 = "attrid1";
    public static String KEY_VALUE_ID1 = "valueid1";
    public static String KEY_ATTR_ID2 = "attrid2";
    public static String KEY_VALUE_ID2 = "valueid2";
    public static String KEY_CUSTOM_PRICE_VALUE = "custompricevalue";
    public static String KEY_CUSTOM_VALUE = "customvalue";
    public static String KEY_REMARKS = "remarks";
    public static String KEY_CUSTOMERID = "customerid";
    public static String KEY_SELECTEDGROUPNAME = "selectedgroupname";

    public String getSelectedgroupname() {
        return selectedgroupname;
    }

    public void setSelectedgroupname(String selectedgroupname) {
        this.selectedgroupname = selectedgroupname;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public String getCustomPriceValue() {
        return customPriceValue;
    }

    public void setCustomPriceValue(String customPriceValue) {
        this.customPriceValue = customPriceValue;
    }

    private String productName;
    private String productTypename;

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    /**
     * These are the only setters for attrId1 and attrId2; their getters sit further down beside
     * the fields.
     */
    public void setAttrId1(String attrId1) {
        this.attrId1 = attrId1;
    }

    public void setAttrId2(String attrId2) {
        this.attrId2 = attrId2;
    }

    private String price;
    private String remarks;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public double getWPrice() {
        return wprice;
    }

    /**
     * Same field as setWprice; the parameter is named price but the String price field is not
     * touched.
     */
    public void setWPrice(double price) {
        this.wprice = price;
    }

    /**
     * getDiscPrice and setDiscPrice read and write discountprice.
     */
    public String getDiscPrice() {
        return discountprice;
    }

    public void setDiscPrice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getProductTypename() {
        return productTypename;
    }

    public void setProductTypename(String productTypename) {
        this.productTypename = productTypename;
    }

    private String discountprice;
    /**
     * quantity is a separate field from qty declared lower down; constructors set only quantity,
     * so getQty stays null unless setQty is called.
     */
    private String quantity;
    private String size;
    private String id;
    private String status;

    /**
     * Fills identity and display fields; attribute ids, stock and discountprice stay null and
     * wprice stays 0.0.
     */
    public PriceItem(String id, String name, String price, String quantity, String size, String status, String url) {
        this.price = price;
        this.quantity = quantity;
        this.size = size;
        this.status = status;
        this.id = id;
        this.name = name;
        this.url = url;
    }

    /**
     * Leaves the Strings null, moq 0 and the double fields 0.0 until setters are called.
     */
    public PriceItem() {

    }

    public PriceItem(String price, String quantity, String size) {
        this.price = price;
        this.quantity = quantity;
        this.size = size;
    }

    /**
     * The stocks argument goes to stock and the last one to customPriceValue; this overload and
     * the ten-argument one differ only in their tail, so a call ending in a String after stocks
     * picks this one while a double followed by a String picks the next.
     */
    public PriceItem(String price, String quantity, String size, String attrid1, String valueid1, String attrid2, String valueid2, String stocks, String cp) {
        this.price = price;
        this.quantity = quantity;
        this.size = size;
        this.attrId1 = attrid1;
        this.valueId1 = valueid1;
        this.attrId2 = attrid2;
        this.valueId2 = valueid2;
        this.stock = stocks;
        this.customPriceValue = cp;

    }

    /**
     * Also takes wprice as a double and discountprice; customPriceValue stays null here, unlike
     * the nine-argument form.
     */
    public PriceItem(String price, String quantity, String size, String attrid1, String valueid1, String attrid2, String valueid2, String stocks, double wprice, String discountprice) {
        this.price = price;
        this.quantity = quantity;
        this.size = size;
        this.attrId1 = attrid1;
        this.valueId1 = valueid1;
        this.attrId2 = attrid2;
        this.valueId2 = valueid2;
        this.stock = stocks;
        this.wprice = wprice;
        this.discountprice = discountprice;

    }

    /**
     * Combines the seven-argument identity fields with the attribute ids, value ids and stock;
     * wprice and discountprice stay unset.
     */
    public PriceItem(String id, String name, String price, String quantity, String size, String status, String url, String attrid1, String valueid1, String attrid2, String valueid2, String stocks) {
        this.price = price;
        this.quantity = quantity;
        this.size = size;
        this.status = status;
        this.id = id;
        this.name = name;
        this.url = url;
        this.attrId1 = attrid1;
        this.attrId2 = attrid2;
        this.valueId1 = valueid1;
        this.valueId2 = valueid2;
        this.stock = stocks;

    }

    /**
     * Makes the same assignments as the twelve-argument form, plus remarks.
     */
    public PriceItem(String id, String sku, String name, String price, String quantity, String size, String status, String url, String attrid1, String valueid1, String attrid2, String valueid2, String stocks, String remarks) {
        this.price = price;
        this.quantity = quantity;
        this.size = size;
        this.status = status;
        this.id = id;
        this.name = name;
        this.url = url;
        this.attrId1 = attrid1;
        this.attrId2 = attrid2;
        this.valueId1 = valueid1;
        this.valueId2 = valueid2;
        this.stock = stocks;
        this.remarks = remarks;


    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOq() {
        return oq;
    }

    public void setOq(String oq) {
        this.oq = oq;
    }


    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    private String qty;

    /**
     * total is stored as given and never derived: with price "100" and quantity "2", getTotal
     * still returns null until setTotal is called.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private String total;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    private String attrId1;
    private String valueId1;
    private String attrId2;
    private String valueId2;

    public String getAttrId1() {
        return attrId1;
    }

    public String getValueId1() {
        return valueId1;
    }

    public String getAttrId2() {
        return attrId2;
    }

    public String getValueId2() {
        return valueId2;
    }

    /**
     * These accessors map to col1Txt and col2Txt; the number sits at the end of the method names
     * but in the middle of the field names.
     */
    public void setColTxt1(String txt1) {
        this.col1Txt = txt1;
    }

    public void setValueId2(String valueId2) {
        this.valueId2 = valueId2;
    }

    public void setValueId1(String valueId1) {
        this.valueId1 = valueId1;
    }

    public void setColTxt2(String txt2) {
        this.col2Txt = txt2;
    }

    public String getColTxt1() {
        return col1Txt;
    }

    public String getColTxt2() {
        return col2Txt;
    }

    private String col1Txt;
    private String col2Txt;
    /**
     * Titles pair with col1Txt and col2Txt only by naming; no method links a title to its text.
     */
    private String col1Title;
    private String col2Title;

    public void setCol1Title(String col1Title) {
        this.col1Title = col1Title;
    }

    public String getCol1Title() {
        return this.col1Title;
    }

    public void setCol2Title(String col2Title) {
        this.col2Title = col2Title;
    }

    public String getCol2Title() {
        return this.col2Title;
    }


    /**
     * setProductID and getProductID use productid, declared at the bottom; no constructor sets it.
     */
    public void setProductID(String pID) {
        this.productid = pID;
    }

    public String getProductID() {
        return this.productid;
    }

    public void setProductName(String pName) {
        this.productName = pName;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return this.imageId;
    }

    private String productid;
    private String imageId;


}
