package cn.alveto.tytptt.ui.minidevice.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

/**
 * Binds the title and list views by id; Utils.c looks up each view and casts it to the given type.
 */
public class SmallGroupActivity_ViewBinding implements Unbinder {

    @UiThread
    public SmallGroupActivity_ViewBinding(SmallGroupActivity target, View source) {
        target.mTitle = Utils.c(source, R.id.tv_title, "field 'mTitle'",TextView.class);
        target.recyclerView =  Utils.c(source, R.id.recyclerView, "field 'recyclerView'",RecyclerView.class);
    }
}
