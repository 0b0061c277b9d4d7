package in.wellenix.sellqwik.DTO;

/**
 * Plain holder of a file name and its url; both stay null until set.
 */
public class ImgDetails {

    public String file;
    public String url;
}
