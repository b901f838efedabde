/*
 * Sets ChatMessageActivity's title, toolbar, delete button and list fields from the layout by id,
 * and throws if a view is missing or has another type. tvTitle is bound from f_title_tv, so that
 * field's name and id differ. unbind leaves the fields set.
 */
package cn.alveto.tytptt.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class ChatMessageActivity_ViewBinding implements Unbinder {

    @UiThread
    public ChatMessageActivity_ViewBinding(ChatMessageActivity target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.f_title_tv, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
