package cn.alveto.tytptt.util;

import android.content.Context;

import com.telvedor.utillgclib.util.L;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception (into the log file when log saving is on) and then hands it to the
 * default handler, which ends the process.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static MyCrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static synchronized MyCrashHandler getInstance() {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The previous default is kept before being replaced, so a crash still reaches it and the
        // process ends as usual.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // context is set here because the handler is installed only by init, after context.
        L.e("MyCrashHandler", "crash in " + thread.getName() + " (" + context.getPackageName() + ")\n" + writer);
        // With no earlier handler, logging is all that happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
