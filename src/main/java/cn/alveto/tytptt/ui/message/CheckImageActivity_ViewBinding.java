/*
 * Binds CheckImageActivity's single PhotoView field from the layout by id, throwing if the view is
 * missing or is not a PhotoView. unbind leaves the field set.
 */
package cn.alveto.tytptt.ui.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

import com.lxj.xpopup.photoview.PhotoView;

public class CheckImageActivity_ViewBinding implements Unbinder {

    @UiThread
    public CheckImageActivity_ViewBinding(CheckImageActivity target, View source) {
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
