package com.braritor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.ToastUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.my.country.UserAccount;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Runs the app as its host does: the API server stand-in on the port R.string.server_domain names, then screens. */
public final class AppHarness {

    /**
     * One server serves every test in the JVM.
     */
    private static ApiServer server;
    private static Object lastApplication;
    /**
     * Counts the accounts made in this run, so each login gets a new phone number.
     */
    private static int accounts;

    private AppHarness() {
    }

    /**
     * The API server stand-in, started once for the test run on the port R.string.server_domain names.
     * -Dapiserver.port=N runs it on another port (two checkouts testing side by side) and points the app there.
     */
    public static synchronized ApiServer server() {
        // Robolectric gives each test a new application, so a change here means a new test has
        // begun and process-wide state is reset once.
        if (RuntimeEnvironment.getApplication() != lastApplication) {
            lastApplication = RuntimeEnvironment.getApplication();
            freshProcessState();
        }
        String domain = RuntimeEnvironment.getApplication().getString(R.string.server_domain);
        // The -Dapiserver.port value wins; otherwise the port comes from server_domain.
        int port = Integer.getInteger("apiserver.port", android.net.Uri.parse(domain).getPort());
        // Started only once; later calls reuse it on the port it first got.
        if (server == null) {
            server = ApiServer.start(port, RuntimeEnvironment.getApplication().getString(R.string.key));
        }
        // The app's addresses are rewritten only when the port differs from server_domain's. The
        // REST adapter is then rebuilt after the change.
        if (port != android.net.Uri.parse(domain).getPort()) {
            String base = "http://localhost:" + port;
            AppConfig.API_SERVER_ADDR = base + "/";
            AppConfig.PIC_SERVER_ADDR = base + "/files";
            AppConfig.AUDIO_SERVER_ADDR = base + "/files";
            AppConfig.M_SITE_ADDR = base + "/m";
            AppConfig.TILE_URL_TEMPLATE = base + "/tiles/replace/{z}/{x}_{y}.png";
            RestAdapter.initRestAdapterImpl();
        }
        return server;
    }

    /**
     * What a new process would start with, once a test (the first server() call of each, at its start). Robolectric drops the messages left in the main looper when a test
     * ends, so the default EventBus's main-thread poster would wait for ever for one of them; a repeating toast
     * and a payment result set by an earlier test would outlive it too.
     */
    private static void freshProcessState() {
        try {
            // The static default instance is cleared by reflection, so getDefault() builds a new
            // bus without the stalled poster.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The application is subscribed again to the new bus.
            EventBus.getDefault().register(RuntimeEnvironment.getApplication()); // as MapApplication.onCreate does
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ToastUtils.getInstance().stop();
        PayTask.setResult(null, null);
    }

    /** Runs the main looper (and so the app's answers from the server) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The limit is 20 s. The looper is idled every 20 ms so answers arriving from other
        // threads get delivered.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as not yet.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test, labelled with what was awaited.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Logs a new account in the way the login screen does: UserSession.setUser, then the home page from Zone.
     * The phone number starts with the calling class's prefix.
     */
    public static String login(String prefix) {
        ApiServer apiServer = server();
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        // The prefix plus a 7-digit counter: prefix "1380" on the third account gives
        // "13800000003".
        String phone = String.format(prefix + "%07d", ++accounts);
        api.sendRegSMS(phone).blockingFirst();
        UserAccount user = api.registerByPhone(phone, "secret1", apiServer.lastSmsCode(phone), "", null, null, 1, "test", "test")
                .blockingFirst().getData();
        UserSession.setUser(user);
        UserSession.setMyHomePage(api.myZone(user.getAccount().getId()).blockingFirst().getData());
        // Runs the main-thread work the new session posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return user.getAccount().getId();
    }

    /** The activity class the manifest's launcher intent resolves to. */
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; with no launcher activity, get(0) throws.
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    /** Starts the activity that another one asked for, with the intent it was given. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        // The started intent must name its component explicitly.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, resume and visible.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts shown on a screen, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, including children that are
        // themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Each text goes on its own line, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero size, which a window not yet laid out
        // has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the output directory on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
