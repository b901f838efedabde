package cn.alveto.tytptt.util;

import android.app.Instrumentation;
import android.os.Bundle;

import com.telvedor.utillgclib.util.L;

/**
 * Started by AppStateReceiver after this app's package was replaced: starting it brings the
 * app's process back up, and MyApp.onCreate then sees the update flag and relaunches the splash
 * screen. The instrumentation itself only has to start.
 */
public class InstrumentationRoboot extends Instrumentation {

    @Override
    public void onCreate(Bundle arguments) {
        // Only the base onCreate and a log line, because starting the process is all that is
        // needed.
        super.onCreate(arguments);
        L.i("InstrumentationRoboot", "restart after update");
    }
}
