package in.wellenix.sellqwik.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * The versionCode of the installed app, or 0 when the package manager can't tell it.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Utils", "getAppVersionCode exception " + e.getMessage());
			return 0;
		}
	}

	/**
	 * The label shown for an attribute code: its words split at underscores, each capitalised
	 * ("fabric_type" shows as "Fabric Type").
	 */
	public static String getAttrLabel(String code) {
		if (code == null) {
			return "";
		}
		StringBuilder label = new StringBuilder();
		for (String word : code.split("_")) {
			if (word.length() > 0) {
				if (label.length() > 0) {
					label.append(' ');
				}
				label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
		}
		return label.toString();
	}

	public static void CopyStream(InputStream is, OutputStream os) {
		dev.seltadex.libs.astickyheader.loader.Utils.CopyStream(is, os);
	}
}
