package cn.alveto.tytptt.ui.minidevice;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class KeybordActivity_ViewBinding implements Unbinder {
    @UiThread
    public KeybordActivity_ViewBinding(KeybordActivity target, View source) {
        // topView is only checked for existence, so no cast is needed.
        target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
        // Each view is looked up by id and cast to the field's type, so the layout must provide
        // matching widgets.
        target.userEt = Utils.c(source, R.id.userEt, "field 'userEt'", EditText.class);
        target.mainKeyRl = Utils.c(source, R.id.mainKeyRl, "field 'mainKeyRl'", RelativeLayout.class);
        target.mainKeyBottomRl = Utils.c(source, R.id.mainKeyBottomRl, "field 'mainKeyBottomRl'", RelativeLayout.class);
    }
}
