/*
 * Connects SmallGroupActivity's title and list fields to views of the inflated layout and sets
 * them back to null in unbind.
 */
package cn.alveto.tytptt.ui.minidevice.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

/**
 * Binds the title and list views by id; Utils.findRequiredViewAsType looks up each view and casts it to the given type.
 */
public class SmallGroupActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear this activity's fields; set to null there to mark the binding as
     * released.
     */
    private SmallGroupActivity target;


    @UiThread
    public SmallGroupActivity_ViewBinding(SmallGroupActivity target, View source) {
        this.target = target;

        // The quoted field name only labels the view in the error raised when the id is missing or
        // of another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'",TextView.class);
        target.recyclerView =  Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmallGroupActivity target = this.target;
        // A second call to unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.recyclerView = null;
    }
}
