/*
 * Assigns KeybordActivity's four bound view fields from views found by id in a source view, and
 * clears them again on unbind.
 */
package cn.alveto.tytptt.ui.minidevice;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class KeybordActivity_ViewBinding implements Unbinder {
    private KeybordActivity target;

    @UiThread
    public KeybordActivity_ViewBinding(KeybordActivity target, View source) {
        this.target = target;

        target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
        target.userEt = Utils.findRequiredViewAsType(source, R.id.userEt, "field 'userEt'", EditText.class);
        target.mainKeyRl = Utils.findRequiredViewAsType(source, R.id.mainKeyRl, "field 'mainKeyRl'", RelativeLayout.class);
        target.mainKeyBottomRl = Utils.findRequiredViewAsType(source, R.id.mainKeyBottomRl, "field 'mainKeyBottomRl'", RelativeLayout.class);
    }

    /**
     * Runs once: the target reference is dropped first, so a second call throws. After that, every
     * bound field is set to null.
     */
    @Override
    @CallSuper
    public void unbind() {
        KeybordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topView = null;
        target.userEt = null;
        target.mainKeyRl = null;
        target.mainKeyBottomRl = null;
    }
}
