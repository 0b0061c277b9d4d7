/*
 * Wraps android.util.Log so that messages reach logcat only when Constant.DEBUG is set. Only d can
 * also append each message to a text file in external storage, and only when
 * Constant.ENABLE_WRITE_LOG is set. The file writer logs its own progress through d with a null
 * tag, which keeps those calls out of the file.
 */
package in.wellenix.sellqwik.util;

import android.content.Context;
import android.os.Environment;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class Log {
    public static void d(String tag, String msg) {

        if (Constant.DEBUG) {
            android.util.Log.d(tag, msg);
        }

        // A null tag skips the file write; writeToFile's own d() calls pass a null tag so they do
        // not recurse.
        if (Constant.ENABLE_WRITE_LOG && tag != null) {
            try {
                Context mContext = Wellenix.getInstance().getApplicationContext();
                writeToFile(msg + "\n", mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void e(String tag, String msg) {
        if (Constant.DEBUG) {
            android.util.Log.e(tag, msg);

        }
    }

    public static void i(String tag, String msg) {

        if (Constant.DEBUG) {
            android.util.Log.i(tag, msg);

        }
    }


    public static void v(String tag, String msg) {

        if (Constant.DEBUG) {
            android.util.Log.v(tag, msg);
        }
    }


    public static void w(String tag, String msg) {
        if (Constant.DEBUG) {
            android.util.Log.w(tag, msg);
        }
    }


    /**
     * Passes the exception to android.util.Log.w, so this e overload logs at warning level with
     * the stack trace.
     */
    public static void e(String tag, String msg, IOException e) {
        if (Constant.DEBUG) {
            android.util.Log.w(tag, msg, e);
        }
    }

    /**
     * Reads the whole existing file into memory, appends data and writes everything back, so each
     * call rewrites the file in full. IOExceptions are reported through e; other exceptions reach
     * the catch in d.
     */
    private static void writeToFile(String data, Context context) {

        try {
            d(null, "Inside writeToFile ");
            File file, dir;
            dir = Environment.getExternalStorageDirectory();
            // If building the first path throws, the catch picks a second file name in the same
            // directory and creates that directory.
            try {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + "nostrum" + ".txt");
            } catch (Exception e) {
                file = new File(dir, "cona" + ".txt");
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
                d(null, "Inside created new file ");
            }
            if (file.exists()) {
                d(null, "Inside file exists ");
                StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                // readLine drops line endings, so a newline is added back after each line before
                // the new data is appended.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    d(null, "text : " + text + " : end");
                    text.append('\n');
                }
                br.close();
                text.append(data);
                OutputStream out = new FileOutputStream(file);
                // getBytes uses the platform default charset.
                out.write(text.toString().getBytes());
                out.close();
            }
        } catch (IOException e) {
            e("Exception", "File write failed: " + e.toString());
        }
    }

}
