/*
 * Base for dialogs that set a subclass layout during construction, size the window to 80% of the
 * screen width with wrapped height, and follow the host AppCompatActivity's lifecycle. Both
 * constructors run initDialog, which ends by calling onContentReady so subclasses can find their
 * views. show refuses to open on a finishing or destroyed activity, and the ON_DESTROY handler
 * dismisses a dialog that is still showing.
 */
package cn.alveto.tytptt.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ScreenUtils;

public abstract class CommonBaseDialog extends Dialog implements LifecycleObserver {
    public Context context;
    public boolean cancelable = true;
    public int gravity;

    public CommonBaseDialog(Context context) {
        super(context, 2131886080);
        // initDialog runs while a subclass is still being constructed, so getLayoutId and
        // onContentReady execute before the subclass's own field initializers.
        initDialog(context);
    }

    public abstract int getLayoutId();

    public int getDialogWidth() {
        // For example, a 1080 px wide screen gives 864 px; the cast truncates any fraction.
        return (int) (ScreenUtils.getScreenWidth() * 0.8);
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void initDialog(Context context) {
        this.context = context;

        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            // The dialog registers only while the activity is alive, which lets onDestroy dismiss
            // it later.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.getLifecycle().addObserver(this);
            }
        }

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setContentView(getLayoutId());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getDialogWidth();
            params.height = getDialogHeight();
            // gravity 0, which the single-argument constructor leaves in place, means centered.
            params.gravity = gravity == 0 ? Gravity.CENTER : gravity;
            window.setAttributes(params);
        }

        onContentReady(context);
    }

    public void onContentReady(Context context) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    public CommonBaseDialog(Context c, int g, boolean b) {
        super(c, 2131886080);
        // These are assigned before initDialog so the chosen gravity and cancelable flag take
        // effect, and they replace the default cancelable value of true.
        this.gravity = g;
        this.cancelable = b;
        initDialog(c);
    }
}
