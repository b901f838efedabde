/*
 * Wires twenty TextViews of the MusicActivity layout into that activity's fields. It routes all
 * their clicks to the activity's single onViewClicked handler and undoes the wiring on unbind. The
 * constructor looks up each view by numeric id and stores it both in the activity's userClickNTv
 * field and in this object's matching userClickNView field. It then attaches a debouncing listener
 * that forwards the clicked view. unbind may run only once after construction; it clears the
 * activity's fields, detaches every listener and drops the stored views.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding object for MusicActivity; as an Unbinder it lets the owner release all
 * bindings later through unbind.
 */
public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is non-null from construction until unbind, which sets it to null and
   * uses that to reject a second call.
   */
  private MusicActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. Fields 1 to 20 pair with
   * the activity fields userClick1Tv to userClick20Tv and stay set until unbind.
   */
  public View userClick1View;
  public View userClick2View;
  public View userClick3View;
  public View userClick4View;
  public View userClick5View;
  public View userClick6View;
  public View userClick7View;
  public View userClick8View;
  public View userClick9View;
  public View userClick10View;
  public View userClick11View;
  public View userClick12View;
  public View userClick13View;
  public View userClick14View;
  public View userClick15View;
  public View userClick16View;
  public View userClick17View;
  public View userClick18View;
  public View userClick19View;
  public View userClick20View;

  /**
   * Must run on the UI thread because it reads views and installs listeners. source is the root
   * searched for each id, and all twenty views must exist under it.
   */
  @UiThread
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;
    View view;
    // If no view with this id exists, findRequiredView throws an IllegalStateException naming the
    // field and method from this description. A layout missing any of the twenty views therefore
    // fails here rather than later with a null field.
    view = Utils.findRequiredView(source, 2131297331, "field 'userClick1Tv' and method 'onViewClicked'");
    // castView throws, using the field description, unless the found view is a TextView. The same
    // object then serves both as the field value and as the click source.
    target.userClick1Tv = Utils.castView(view, 2131297331, "field 'userClick1Tv'", TextView.class);
    // Kept so unbind can detach this view's listener directly, independent of the activity field
    // it also nulls.
    userClick1View = view;
    // ButterKnife's debouncing listener suppresses clicks that follow one another too quickly,
    // then calls doClick. The anonymous class captures target, so the listener keeps the activity
    // reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twenty views call this same handler with themselves as argument, so onViewClicked
        // has to tell them apart by the passed view.
        target.onViewClicked(v);
      }
    });
    // Same steps as the block above for field 2: find by id, cast into the activity field, keep
    // the view, attach the forwarding listener.
    view = Utils.findRequiredView(source, 2131297333, "field 'userClick2Tv' and method 'onViewClicked'");
    target.userClick2Tv = Utils.castView(view, 2131297333, "field 'userClick2Tv'", TextView.class);
    userClick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297334, "field 'userClick3Tv' and method 'onViewClicked'");
    target.userClick3Tv = Utils.castView(view, 2131297334, "field 'userClick3Tv'", TextView.class);
    userClick3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297335, "field 'userClick4Tv' and method 'onViewClicked'");
    target.userClick4Tv = Utils.castView(view, 2131297335, "field 'userClick4Tv'", TextView.class);
    userClick4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297336, "field 'userClick5Tv' and method 'onViewClicked'");
    target.userClick5Tv = Utils.castView(view, 2131297336, "field 'userClick5Tv'", TextView.class);
    userClick5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297337, "field 'userClick6Tv' and method 'onViewClicked'");
    target.userClick6Tv = Utils.castView(view, 2131297337, "field 'userClick6Tv'", TextView.class);
    userClick6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297338, "field 'userClick7Tv' and method 'onViewClicked'");
    target.userClick7Tv = Utils.castView(view, 2131297338, "field 'userClick7Tv'", TextView.class);
    userClick7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297339, "field 'userClick8Tv' and method 'onViewClicked'");
    target.userClick8Tv = Utils.castView(view, 2131297339, "field 'userClick8Tv'", TextView.class);
    userClick8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297340, "field 'userClick9Tv' and method 'onViewClicked'");
    target.userClick9Tv = Utils.castView(view, 2131297340, "field 'userClick9Tv'", TextView.class);
    userClick9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field numbers and ids do not run in the same order. Field 10 has a lower id than field 1,
    // and field 20's id sits between those of fields 1 and 2, so each id must stay with its own
    // field when editing.
    view = Utils.findRequiredView(source, 2131297321, "field 'userClick10Tv' and method 'onViewClicked'");
    target.userClick10Tv = Utils.castView(view, 2131297321, "field 'userClick10Tv'", TextView.class);
    userClick10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297322, "field 'userClick11Tv' and method 'onViewClicked'");
    target.userClick11Tv = Utils.castView(view, 2131297322, "field 'userClick11Tv'", TextView.class);
    userClick11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297323, "field 'userClick12Tv' and method 'onViewClicked'");
    target.userClick12Tv = Utils.castView(view, 2131297323, "field 'userClick12Tv'", TextView.class);
    userClick12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297324, "field 'userClick13Tv' and method 'onViewClicked'");
    target.userClick13Tv = Utils.castView(view, 2131297324, "field 'userClick13Tv'", TextView.class);
    userClick13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297325, "field 'userClick14Tv' and method 'onViewClicked'");
    target.userClick14Tv = Utils.castView(view, 2131297325, "field 'userClick14Tv'", TextView.class);
    userClick14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297326, "field 'userClick15Tv' and method 'onViewClicked'");
    target.userClick15Tv = Utils.castView(view, 2131297326, "field 'userClick15Tv'", TextView.class);
    userClick15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297327, "field 'userClick16Tv' and method 'onViewClicked'");
    target.userClick16Tv = Utils.castView(view, 2131297327, "field 'userClick16Tv'", TextView.class);
    userClick16View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297328, "field 'userClick17Tv' and method 'onViewClicked'");
    target.userClick17Tv = Utils.castView(view, 2131297328, "field 'userClick17Tv'", TextView.class);
    userClick17View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297329, "field 'userClick18Tv' and method 'onViewClicked'");
    target.userClick18Tv = Utils.castView(view, 2131297329, "field 'userClick18Tv'", TextView.class);
    userClick18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297330, "field 'userClick19Tv' and method 'onViewClicked'");
    target.userClick19Tv = Utils.castView(view, 2131297330, "field 'userClick19Tv'", TextView.class);
    userClick19View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last of the twenty bindings. Adding a view means a new field, a block like this one, and
    // matching lines in unbind.
    view = Utils.findRequiredView(source, 2131297332, "field 'userClick20Tv' and method 'onViewClicked'");
    target.userClick20Tv = Utils.castView(view, 2131297332, "field 'userClick20Tv'", TextView.class);
    userClick20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * CallSuper requires any overriding unbind to call this one, so the clearing below always
   * happens.
   */
  @Override
  @CallSuper
  public void unbind() {
    MusicActivity target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is rejected even if a later step fails partway.
    this.target = null;

    // After this the activity sees null in every userClickNTv field, so its code must not read
    // them once unbind has run.
    target.userClick1Tv = null;
    target.userClick2Tv = null;
    target.userClick3Tv = null;
    target.userClick4Tv = null;
    target.userClick5Tv = null;
    target.userClick6Tv = null;
    target.userClick7Tv = null;
    target.userClick8Tv = null;
    target.userClick9Tv = null;
    target.userClick10Tv = null;
    target.userClick11Tv = null;
    target.userClick12Tv = null;
    target.userClick13Tv = null;
    target.userClick14Tv = null;
    target.userClick15Tv = null;
    target.userClick16Tv = null;
    target.userClick17Tv = null;
    target.userClick18Tv = null;
    target.userClick19Tv = null;
    target.userClick20Tv = null;

    // Each listener is removed before the view reference is dropped, because the listener holds
    // the activity. The view fields are non-null here because the constructor either set all
    // twenty or threw.
    userClick1View.setOnClickListener(null);
    userClick1View = null;
    userClick2View.setOnClickListener(null);
    userClick2View = null;
    userClick3View.setOnClickListener(null);
    userClick3View = null;
    userClick4View.setOnClickListener(null);
    userClick4View = null;
    userClick5View.setOnClickListener(null);
    userClick5View = null;
    userClick6View.setOnClickListener(null);
    userClick6View = null;
    userClick7View.setOnClickListener(null);
    userClick7View = null;
    userClick8View.setOnClickListener(null);
    userClick8View = null;
    userClick9View.setOnClickListener(null);
    userClick9View = null;
    userClick10View.setOnClickListener(null);
    userClick10View = null;
    userClick11View.setOnClickListener(null);
    userClick11View = null;
    userClick12View.setOnClickListener(null);
    userClick12View = null;
    userClick13View.setOnClickListener(null);
    userClick13View = null;
    userClick14View.setOnClickListener(null);
    userClick14View = null;
    userClick15View.setOnClickListener(null);
    userClick15View = null;
    userClick16View.setOnClickListener(null);
    userClick16View = null;
    userClick17View.setOnClickListener(null);
    userClick17View = null;
    userClick18View.setOnClickListener(null);
    userClick18View = null;
    userClick19View.setOnClickListener(null);
    userClick19View = null;
    userClick20View.setOnClickListener(null);
    userClick20View = null;
  }
}
