/*
 * Binds the three views QuickSingleCallFragment uses, the call button, the list link and the ID
 * input, from the layout by id. Construction fails if any view is missing or has another type.
 * unbind leaves the fields set.
 */
package cn.alveto.tytptt.ui.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class QuickSingleCallFragment_ViewBinding implements Unbinder {

    @UiThread
    public QuickSingleCallFragment_ViewBinding(QuickSingleCallFragment target, View source) {
        target.ptt = Utils.findRequiredViewAsType(source, R.id.ptt, "field 'ptt'", TextView.class);
        target.quickCallList = Utils.findRequiredViewAsType(source, R.id.quickCallList, "field 'quickCallList'", TextView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", TextView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
