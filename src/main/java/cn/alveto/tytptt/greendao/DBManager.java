/*
 * Keeps one database, opened from tytptt.db through DaoMaster.OpenHelper, and the DaoSession
 * created on it, behind a lazily created singleton. getDaoSession opens both on first use. close
 * releases the helper and drops the session, so the next call opens them again. These three
 * methods lock the same instance, so opening, clearing and closing do not interleave.
 */
package cn.alveto.tytptt.greendao;

import android.content.Context;

/**
 * Holds the app's one open database and its DaoSession; the database is opened again on the next
 * getDaoSession() after close().
 */
public class DBManager {
    public static final String DB_NAME = "tytptt.db";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DBManager instance;
    private final Context context;
    private DaoMaster.OpenHelper helper;
    private DaoSession daoSession;

    private DBManager(Context context) {
        // Keeps the application context, so an activity passed in is not held for the life of the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null session means the database is not open yet, or was closed.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            helper = new DaoMaster.OpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized void clearCache() {
        if (daoSession != null) {
            daoSession.clear();
        }
    }

    public synchronized void close() {
        clearCache();
        if (helper != null) {
            helper.close();
            helper = null;
        }
        // Cleared last, after the helper is closed, so the null check in getDaoSession reopens the
        // file.
        daoSession = null;
    }
}
