package in.wellenix.sellqwik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import in.wellenix.sellqwik.iskconworld.GCMIntentService;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.LoginActivity;
import in.wellenix.sellqwik.screens.SignUpForOffersActivity;
import standin.server.ShopServer;

/**
 * Does the Android host's part under Robolectric, and no more: starts the stand-in server, grants
 * the permissions the manifest asks for as a user would, starts the launcher activity, runs the
 * main looper while the app's background work goes on, and starts each activity that the app
 * starts, with its intent.
 */
public final class AppHost {

    public static final int PORT = 8765;
    private static HttpServer server;

    private AppHost() {
    }

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(PORT, Paths.get("stubs/server/seed.json"));
        }
    }

    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Starts the server and the launcher activity of the manifest. */
    public static Activity launch() throws Exception {
        startServer();
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, a tenth of a second of the app's clock at a time, until the app starts
     * an activity (which is then started and returned) or seconds of real time pass (null).
     */
    public static Activity next(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        Application app = RuntimeEnvironment.getApplication();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Follows the activities the app starts from this one on, as a home that restarts itself once
     * its download is stored does, and returns the last (of a few: one that restarts without end fails).
     */
    public static Activity settle(Activity activity) throws Exception {
        Activity next = activity;
        for (int i = 0; i < 5 && next != null; i++, next = next(8)) {
            activity = next;
        }
        return activity;
    }

    /**
     * Walks the app's start as a user would: from the launcher through the offers gate (sign in) and
     * the PIN login, then returns the first activity of the given class that the app starts after the
     * login (null if the app starts none within 30 seconds of the one before).
     */
    public static Activity login(String pin, Class<? extends Activity> until) throws Exception {
        drain();
        Activity activity = launch();
        boolean sent = false;
        while (activity != null && !(sent && until.isInstance(activity))) {
            if (activity instanceof SignUpForOffersActivity) {
                activity.findViewById(R.id.sigin).performClick();
            } else if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.editText1)).setText(pin);
                ((LoginActivity) activity).onLogin(null);
                sent = true;
            }
            activity = next(30);
        }
        return activity;
    }

    /**
     * Runs the main looper until the app's AsyncTasks, those queued so far on the serial executor that
     * its downloads share and those they start, have run, for at most a minute. Each test ends with it:
     * a task left running would meet the next test's start, and Robolectric's content resolver could
     * then hand the next test a database that holds no context.
     */
    public static void drain() throws Exception {
        FutureTask<Void> done = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000L;
        while ((!done.isDone() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given seconds of real time. */
    public static void run(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A GCM message as Android delivers it: broadcast to the manifest's receiver, which starts the service. */
    public static void push(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        runGcmService();
    }

    /** Runs, as Android would, each GCMIntentService start the app asked for. */
    public static void runGcmService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GCMIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
            }
        }
    }

    /** The activity's name and the texts that it shows. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity.getTitle() != null) {
            out.append(" [").append(activity.getTitle()).append(']');
        }
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The first view under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text under view, visible or not, a line each (a dialog's message, a list row). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) {
                out.append("\n  ").append(shown.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
