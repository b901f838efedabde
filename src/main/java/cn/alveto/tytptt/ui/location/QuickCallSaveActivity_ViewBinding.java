/*
 * Fills six view fields of a QuickCallSaveActivity from a view hierarchy, looking each one up by
 * resource id and checking its type. All the work happens in the constructor. unbind clears
 * nothing, so the fields keep their views after it is called.
 */
package cn.alveto.tytptt.ui.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class QuickCallSaveActivity_ViewBinding implements Unbinder {

    @UiThread
    public QuickCallSaveActivity_ViewBinding(QuickCallSaveActivity target, View source) {
        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        target.tvNoid = Utils.findRequiredViewAsType(source, R.id.tv_noid, "field 'tvNoid'", TextView.class);
        target.suRv = Utils.findRequiredViewAsType(source, R.id.su_rv, "field 'suRv'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.f_title_tv = Utils.findRequiredViewAsType(source, R.id.f_title_tv, "field 'f_title_tv'", TextView.class);
        target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
        target.r_title_tv = Utils.findRequiredViewAsType(source, R.id.r_title_tv, "field 'r_title_tv'", TextView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
