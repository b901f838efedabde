/*
 * Looks up the login screen's text fields, buttons, labels and image in the inflated layout,
 * stores them on the SmallLoginActivity fields, and sends clicks on four views to the activity's
 * single click(View) method. The constructor runs on the UI thread once the layout exists, and
 * unbind undoes it exactly once. Each clickable view is also held in a field here because
 * tv_login_set_ip has no activity field, so this object is the only place its listener can be
 * removed from.
 */
package cn.alveto.tytptt.ui.minidevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class SmallLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to refuse a second call.
     */
    private SmallLoginActivity target;

    public View logionUserBtnView;
    public View logionSetIPBtnView;
    public View logionWriteBtnView;
    public View loginSetIpView;

    @UiThread
    public SmallLoginActivity_ViewBinding(final SmallLoginActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception whose message names the quoted field when the
        // id is absent or the view has another type, so a layout missing any of these ids breaks
        // at bind time rather than later.
        target.userNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'userNameEt'", EditText.class);
        target.userPwdEt = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEt'", EditText.class);
        target.userIpEt = Utils.findRequiredViewAsType(source, R.id.user_ip_et, "field 'userIpEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.logion_user_btn, "field 'logionUserBtn' and method 'click'");
        target.logionUserBtn = Utils.castView(view, R.id.logion_user_btn, "field 'logionUserBtn'", Button.class);
        logionUserBtnView = view;
        // The debouncing listener drops a click that follows another before the main thread's next
        // pass, so a quick double tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same method; click tells the views apart by the View
                // it receives.
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.logion_set_IP_btn, "field 'logionSetIPBtn' and method 'click'");
        target.logionSetIPBtn = Utils.castView(view, R.id.logion_set_IP_btn, "field 'logionSetIPBtn'", Button.class);
        logionSetIPBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.logion_write_btn, "field 'logionWriteBtn' and method 'click'");
        target.logionWriteBtn = Utils.castView(view, R.id.logion_write_btn, "field 'logionWriteBtn'", Button.class);
        logionWriteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserPed = Utils.findRequiredViewAsType(source, R.id.tv_user_ped, "field 'tvUserPed'", TextView.class);
        target.signIv = Utils.findRequiredViewAsType(source, R.id.id_sign_iv, "field 'signIv'", ImageView.class);
        // This view gets only a click listener and no activity field, so loginSetIpView is its
        // only reference.
        view = Utils.findRequiredView(source, R.id.tv_login_set_ip, "method 'click'");
        loginSetIpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmallLoginActivity target = this.target;
        // Clearing target before the nulling below makes a repeated unbind throw instead of
        // touching views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameEt = null;
        target.userPwdEt = null;
        target.userIpEt = null;
        target.logionUserBtn = null;
        target.logionSetIPBtn = null;
        target.logionWriteBtn = null;
        target.tvUserName = null;
        target.tvUserPed = null;
        target.signIv = null;

        // Listeners are removed through the views kept here, which still works after the activity
        // fields above are nulled.
        logionUserBtnView.setOnClickListener(null);
        logionUserBtnView = null;
        logionSetIPBtnView.setOnClickListener(null);
        logionSetIPBtnView = null;
        logionWriteBtnView.setOnClickListener(null);
        logionWriteBtnView = null;
        loginSetIpView.setOnClickListener(null);
        loginSetIpView = null;
    }
}
