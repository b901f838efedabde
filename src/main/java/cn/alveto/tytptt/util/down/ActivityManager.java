/*
 * Keeps a list of the app's live activities by listening to Android's activity lifecycle. Once
 * registerLifecycle hooks the shared instance into the Application, each activity is appended when
 * it is created and dropped when it is destroyed. Only the create and destroy callbacks do
 * anything; the rest are empty.
 */
package cn.alveto.tytptt.util.down;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    // 声明一个集合来管理Activity
    public LinkedList<Activity> activities = new LinkedList<Activity>();
    /**
     * Created eagerly when the class loads; registerLifecycle registers this same object, so the
     * list filled by the callbacks is the one callers reach through getInstance.
     */
    public static ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * 使用registerActivityLifecycleCallbacks方法得到Activity生命
     * 周期中的  onCreate、onStarted、onResume、onPause、onDestory等所有生命周期函数
     */
    public void registerLifecycle(Context context) {
        // Going through the application context lets an Activity context be passed too; activities
        // created before this call never enter the list.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        context.getApplicationContext();
    }

    /**
     * 新建活动时，将其添加到集合中
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!this.activities.contains(activity)) {
            this.activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * 销毁活动时，将其从集合中移除
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activities.contains(activity)) {
            this.activities.remove(activity);
        }
    }

}
