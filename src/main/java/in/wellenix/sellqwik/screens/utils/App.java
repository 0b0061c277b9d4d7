/*
 * Keeps a fixed set of public static final display-name strings, each named with a KEY_ prefix; as
 * compile-time constants they are read straight from the class with no instance, and may be
 * inlined into the code that uses them.
 */
package in.wellenix.sellqwik.screens.utils;

public class App {
	public final static String KEY_AQUASPORT = "Aquasport";
	public final static String KEY_CAIIZEN = "Caiizen";
	public final static String KEY_PAGHARDWARE = "Pag Hardware";
	public final static String KEY_ISKCONWORLD = "ISKCON Connection";
	public final static String KEY_CONASMYLE = "Cona Smyle";
	public final static String KEY_STUFFCOOL = "Stuffcool";
	public final static String KEY_EURODIGI = "EuroDigi";
	public final static String KEY_EDENTAL = "Edental";
	public final static String KEY_GPCURE = "GP Cure";
	public final static String KEY_SCANLINGERIE = "Scan Lingerie";
	public final static String KEY_JBLUES = "J Blues";
	public final static String KEY_EXCLUSIFF = "Exclusiff Seating";
}
