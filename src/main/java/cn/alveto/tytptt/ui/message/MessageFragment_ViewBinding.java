/*
 * Binds MessageFragment's title and list fields from the layout by id, throwing if a view is
 * missing or has another type. unbind leaves both fields set.
 */
package cn.alveto.tytptt.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class MessageFragment_ViewBinding implements Unbinder {

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
