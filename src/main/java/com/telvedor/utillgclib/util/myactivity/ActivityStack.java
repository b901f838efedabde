package com.telvedor.utillgclib.util.myactivity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内 Activity 栈：界面在 onCreate 里加入、onDestroy 里移除，最后加入的在栈顶
 */
public class ActivityStack {
    /**
     * Lazily created singleton. All list access goes through methods that lock this instance.
     */
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the activity and finishes it unless it is already finishing or being destroyed (the
     * screens call this from onDestroy).
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removal comes first. When called from onDestroy the activity is already finishing or
        // destroyed, so finish is not called again.
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /** Finishes every tracked activity of the class. */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the list during the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void popActivityByClass(Class<?> cls) {
        finishActivity(cls);
    }

    /** Finishes every tracked activity except those of the class given. */
    public synchronized void exitIsNotHaveMain(Class<?> cls) {
        // Copy for the same reason. Activities of the given class stay tracked.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void exitAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        // Whatever was added while finishing is dropped as well, leaving the stack empty.
        activities.clear();
    }

    /** Full class name of the activity added last, or "" when none is tracked. */
    public synchronized String getTopActivityName() {
        if (activities.isEmpty()) {
            return "";
        }
        return activities.get(activities.size() - 1).getClass().getName();
    }
}
