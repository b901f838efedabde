/*
 * Looks up MainActivity's views in a source view tree, stores them in the activity's fields, and
 * sends touch events on six rows to the activity's onTouch(View). The constructor must run before
 * unbind. unbind nulls the activity's fields, removes the six touch listeners and drops its target
 * reference, so a second call to unbind throws.
 */
package cn.alveto.tytptt;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvedor.utillgclib.util.view.CustomViewPager;

/**
 * Binds MainActivity's views by id and routes touches on the six tab rows to target.onTouch; the
 * saved views are kept so the listeners can be detached later.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * This and the next five views are kept apart from the activity's fields so that unbind can
   * still remove their listeners after those fields are nulled.
   */
  public View homeView;

  public View groupView;

  public View memberView;

  public View messageView;

  public View locationView;

  public View settingView;

  /**
   * Each Utils.findRequired call throws when the id is not found in source. The quoted description
   * goes into that error, so a missing view fails at bind time rather than at first use.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredView(source, R.id.top_main_title, "field 'topView'");
    target.myPager = Utils.findRequiredViewAsType(source, R.id.my_pager, "field 'myPager'", CustomViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lin_home, "field 'linHome' and method 'onTouch'");
    target.linHome = Utils.castView(view, R.id.lin_home, "field 'linHome'", LinearLayout.class);;
    homeView = view;
    // The listener ignores the MotionEvent and returns target.onTouch(v) directly, so the activity
    // decides whether the event is consumed. It captures the constructor's final parameter, not
    // this.target.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group, "field 'linGroup' and method 'onTouch'");
    target.linGroup = Utils.castView(view, R.id.lin_group, "field 'linGroup'", LinearLayout.class);;
    groupView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_mem, "field 'linMenber' and method 'onTouch'");
    target.linMenber = Utils.castView(view, R.id.lin_mem, "field 'linMenber'", LinearLayout.class);
    memberView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_message, "field 'linMessage' and method 'onTouch'");
    target.linMessage = Utils.castView(view, R.id.lin_message, "field 'linMessage'", LinearLayout.class);;
    messageView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_location, "field 'linLocation' and method 'onTouch'");
    target.linLocation = Utils.castView(view, R.id.lin_location, "field 'linLocation'", LinearLayout.class);;
    locationView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_setting, "field 'linSetting' and method 'onTouch'");
    target.linSetting = Utils.castView(view, R.id.lin_setting, "field 'linSetting'", LinearLayout.class);;
    settingView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    // These three views are only stored and get no listener.
    target.hsvContent = Utils.findRequiredViewAsType(source, R.id.hsv_content, "field 'hsvContent'", LinearLayout.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
    target.activityFirstMainDevice = Utils.findRequiredViewAsType(source, R.id.activity_first_main_device, "field 'activityFirstMainDevice'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first call nulls this.target, which is why any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.myPager = null;
    target.linHome = null;
    target.linGroup = null;
    target.linMenber = null;
    target.linMessage = null;
    target.linLocation = null;
    target.linSetting = null;
    target.hsvContent = null;
    target.tabBar = null;
    target.activityFirstMainDevice = null;

    // The listeners are removed through the saved views because the activity's row fields were
    // nulled just above.
    homeView.setOnTouchListener(null);
    homeView = null;
    groupView.setOnTouchListener(null);
    groupView = null;
    memberView.setOnTouchListener(null);
    memberView = null;
    messageView.setOnTouchListener(null);
    messageView = null;
    locationView.setOnTouchListener(null);
    locationView = null;
    settingView.setOnTouchListener(null);
    settingView = null;
  }
}
