/*
 * Action tied to an Activity that hands it to BaseAction and adds no behaviour of its own.
 */
package cn.alveto.tytptt.actions;

import android.app.Activity;

import com.telvedor.utillgclib.actions.BaseAction;

public class MainAction extends BaseAction {

    public MainAction(Activity activity) {
        super(activity);
    }

}
