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
 * Run: mvn -q test-compile exec:exec [-Dptt.small=true] [-Dptt.login=ID,PASSWORD]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        int failures = JUnitCore.runClasses(Start.class).getFailures().size();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        boolean small = Boolean.getBoolean("ptt.small");
        RuntimeEnvironment.setQualifiers(small ? "w160dp-h128dp-mdpi" : "w360dp-h640dp-xhdpi");
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = follow(launch);
        String login = System.getProperty("ptt.login");
        if (login != null && !login.isEmpty()) {
            String[] account = login.split(",", 2);
            activity = login(activity, account[0], account[1]);
        }
        screenshot(activity, System.getProperty("ptt.screenshot", "target/screen.png"));
    }

    /** Starts the intent's activity and every activity it opens in turn; returns the last one. */
    static Activity follow(Intent intent) throws Exception {
        Activity current = null;
        while (intent != null) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            print(current);
            intent = shadowOf(current).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return current;
    }

    /** Types the id and password into the login screen's first two fields and presses its login button. */
    static Activity login(Activity screen, String id, String password) throws Exception {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(id);
        fields.get(1).setText(password);
        View button = screen.findViewById(screen.getResources().getIdentifier("btn_login", "id", screen.getPackageName()));
        if (button == null) {
            button = screen.findViewById(screen.getResources().getIdentifier("logion_user_btn", "id", screen.getPackageName()));
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? screen : follow(next);
    }

    static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        java.util.List<TextView> views = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            if (view.isShown() && view.getText().length() > 0) {
                text.append(" [").append(view.getText()).append(']');
            }
        }
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + text);
    }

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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + file);
    }
}
