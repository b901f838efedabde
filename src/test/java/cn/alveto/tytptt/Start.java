package cn.alveto.tytptt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, under Robolectric: the Application, then the launcher activity, following
 * each screen it opens. Prints what each screen shows and writes a screenshot of the last one.
 * Run: mvn -q test-compile exec:exec [-Dptt.small=true] [-Dptt.login=ID,PASSWORD] [-Dptt.log=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        // Robolectric reads this property when the run builds its sandbox, so it has to be set
        // before runClasses below.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        servers.StubServers stubs = null;
        try {
            stubs = servers.StubServers.startFromSettings(new java.io.File("target/stub-uploads"));
        } catch (Exception e) {
            System.out.println("stand-in servers not started: " + e);
        }
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (stubs != null) {
            stubs.stop();
        }
        // The exit code is 0 only when every test passed. System.exit also ends the JVM while
        // threads left by the servers or the runner are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only for the value "true" in any case; an unset property
        // counts as false.
        boolean small = Boolean.getBoolean("ptt.small");
        if (Boolean.getBoolean("ptt.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // These qualifiers pick which UI the launcher opens: 160x128 dp at mdpi gives the small
        // device's screens, and 360x640 dp at xhdpi gives the phone's.
        Activity activity = launch(small ? "w160dp-h128dp-mdpi" : "w360dp-h640dp-xhdpi");
        String login = System.getProperty("ptt.login");
        if (login != null && !login.isEmpty()) {
            // The value must hold a comma, or account[1] does not exist and this throws. The limit
            // of 2 leaves any later commas inside the password.
            String[] account = login.split(",", 2);
            activity = login(activity, account[0], account[1]);
        }
        screenshot(activity, System.getProperty("ptt.screenshot", "target/screen.png"));
    }

    /** Starts the launcher on a screen of these qualifiers, as a user who grants what is asked; returns the last screen. */
    static Activity launch(String qualifiers) throws Exception {
        // The qualifiers and the grants must come before the activity is built, so its resources
        // and its permission checks see them.
        RuntimeEnvironment.setQualifiers(qualifiers);
        grantAll();
        android.app.Application app = RuntimeEnvironment.getApplication();
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** launch, then log in as 1002 (李四), who enters 一组. */
    static Activity loggedIn(String qualifiers) throws Exception {
        return login(launch(qualifiers), "1002", "222222");
    }

    /** What a user grants when the app asks: every permission the manifest requests, all-files access, overlays. */
    static void grantAll() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        // This gives external storage a directory and a mounted state, so the app's file paths
        // there resolve.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts the intent's activity and every activity it opens in turn; returns the last one. */
    static Activity follow(Intent intent) throws Exception {
        Activity current = null;
        while (intent != null) {
            // next only ever hands back intents with a component, and the launch intent names one,
            // so getComponent is not null here.
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            // Three seconds of looper time per screen, so that delayed moves such as a splash
            // timer fire before next is asked.
            settle(3);
            print(current);
            intent = next(current);
        }
        return current;
    }

    /** Lets the engine stand-in answer and the main looper's clock run, a tenth of a second at a time. */
    static void settle(int seconds) {
        // This takes seconds x 10 steps of 100 ms: settle(3) is 30 steps, or 3 s of looper time.
        // In each step the engine answers first, then the file reads end, then the looper runs
        // whatever those posted.
        for (int i = 0; i < seconds * 10; i++) {
            ptt.PttEngineStub.flush();
            awaitFileReads();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits on the wall clock for threads still starting or reading the device's data file: a device ends
     * that read well inside the half second the splash waits, while the looper's clock here runs ahead.
     */
    private static void awaitFileReads() {
        // The wait is capped at 10 s of wall clock, so a thread that never leaves the file code
        // cannot hang the run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && readingFiles()) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean readingFiles() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            ThreadGroup group = thread.getKey().getThreadGroup();
            // the native graphics' RenderThread has no Java frames and is never starting
            if (group == null || group.getName().equals("system") || thread.getKey().getName().equals("RenderThread")) {
                continue;
            }
            // A thread with no Java frames yet is counted as still starting.
            if (thread.getValue().length == 0) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // startsWith also matches nested classes of MainFilesUtils, whose names carry a
                // "$" suffix.
                if (frame.getClassName().startsWith(cn.alveto.tytptt.util.file.MainFilesUtils.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity of this app that the screen (or the application) started; other intents are printed. */
    static Intent next(Activity screen) {
        while (true) {
            // The screen's own starts are taken first, then the application's. Intents without a
            // component are printed and skipped, and null comes back once both are empty.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent == null || intent.getComponent() != null) {
                return intent;
            }
            System.out.println("INTENT " + intent.getAction());
        }
    }

    /** Types the id and password into the login screen's first two fields and presses its login button. */
    static Activity login(Activity screen, String id, String password) throws Exception {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), EditText.class, fields);
        // This needs at least two EditTexts. collect returns them in tree order, so the first is
        // taken as the id and the second as the password.
        fields.get(0).setText(id);
        fields.get(1).setText(password);
        // the phone UI's login button, or the small device's
        View button = screen.findViewById(R.id.login_user_btn);
        (button != null ? button : screen.findViewById(R.id.logion_user_btn)).performClick();
        // This polls for up to ten seconds. If no activity starts, for example after a wrong
        // password, the login screen itself is returned.
        for (int i = 0; i < 10; i++) {
            settle(1);
            Intent next = next(screen);
            if (next != null) {
                return follow(next);
            }
        }
        return screen;
    }

    static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        java.util.List<TextView> views = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            // EditText is a TextView, so the contents of visible fields are printed too.
            if (view.isShown() && view.getText().length() > 0) {
                text.append(" [").append(view.getText()).append(']');
            }
        }
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + text);
    }

    /**
     * The walk is depth-first with the parent before its children, so the list follows layout
     * order; login relies on that order.
     */
    static <T extends View> void collect(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + file);
    }
}
