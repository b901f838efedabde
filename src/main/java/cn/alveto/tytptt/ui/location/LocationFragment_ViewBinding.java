/*
 * Wires a LocationFragment to its inflated view tree. The map view and the center speak icon are
 * only assigned to fields. The member name and location text views are assigned and also made
 * clickable, and four more views are made clickable without any field. Every click, from whichever
 * view, goes to the target's single onViewClicked method, which receives the tapped view. Each
 * clickable view is also kept in a public field of this binder.
 */
package cn.alveto.tytptt.ui.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.amap.api.maps.MapView;

public class LocationFragment_ViewBinding implements Unbinder {
  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    // Each required lookup throws if the id is absent from source, so a layout missing any of
    // these views fails here, when the binding is built, rather than later when the view is used.
    target.mapView = Utils.findRequiredViewAsType(source, 2131296776, "field 'mapView'", MapView.class);
    target.center_speak_iv = Utils.findRequiredViewAsType(source, 2131296431, "field 'center_speak_iv'", ImageView.class);
    View view;
    // One findRequiredView result serves both the field cast and the listener, so the field and
    // the click target are the same view object.
    view = Utils.findRequiredView(source, 2131296805, "field 'member_name_tv' and method 'onViewClicked'");
    target.member_name_tv = Utils.castView(view, 2131296805, "field 'member_name_tv'", MarqueeTextView.class);
    memberNameView = view;
    // DebouncingOnClickListener drops taps that arrive before the main thread has run again after
    // an accepted one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296755, "field 'location_tv' and method 'onViewClicked'");
    target.location_tv = Utils.castView(view, 2131296755, "field 'location_tv'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four views from here on get only a listener and are assigned to no field on the target.
    view = Utils.findRequiredView(source, 2131296678, "method 'onViewClicked'");
    firstMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296676, "method 'onViewClicked'");
    secondMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296662, "method 'onViewClicked'");
    thirdMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296432, "method 'onViewClicked'");
    fourthMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }


  @Override
  @CallSuper
  public void unbind() {
  }

  /**
   * These six fields keep the views that received click listeners, in the order the constructor
   * registers them.
   */
  public View memberNameView;

  public View locationView;

  public View firstMethodView;

  public View secondMethodView;

  public View thirdMethodView;

  public View fourthMethodView;

}
