package in.wellenix.sellqwik.DTO;

/**
 * The serving cell of the phone: cell id and location area code from the GSM cell location, mobile
 * country and network codes from the network operator, all kept as strings.
 */
public class TelephoneItem {

    private String cellid;
    private String lac;
    private String mcc;
    private String mnc;

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }
}
