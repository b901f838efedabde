/*
 * Binds the views of a map screen to a GoogleMapFragment and routes every click on them to its
 * single onViewClicked(View) handler. The constructor looks each view up in source by id, stores
 * some of them in the target's fields, and attaches a DebouncingOnClickListener that forwards the
 * clicked view. The handler tells the views apart by their ids.
 */
package cn.alveto.tytptt.ui.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.view.MarqueeTextView;

public class GoogleMapFragment_ViewBinding implements Unbinder {
    /**
     * These fields hold each view that received a click listener, one per listener attached in the
     * constructor.
     */
    public View memberNameView;
    public View locationView;
    public View zoomInView;
    public View zoomOutView;
    public View centerLocateView;
    public View centerSpeakView;

    @UiThread
    public GoogleMapFragment_ViewBinding(final GoogleMapFragment target, View source) {
        // Only cast and stored here, with no click listener; Utils fails with the quoted
        // description if source has no view with this id.
        target.center_speak_iv=Utils.findRequiredViewAsType(source, R.id.center_speak_iv, "field 'center_speak_iv'", ImageView.class);
        // The local view is reused for every lookup; each one is stored in its own field before
        // the next lookup replaces it.
        View view =Utils.findRequiredView(source, R.id.member_name_tv, "field 'member_name_tv' and method 'onViewClicked'");
        target.member_name_tv=Utils.castView(view, R.id.member_name_tv, "field 'member_name_tv'", MarqueeTextView.class);
        memberNameView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before doClick reaches the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view =Utils.findRequiredView(source, R.id.location_tv, "field 'location_tv' and method 'onViewClicked'");
        target.location_tv=Utils.castView(view, R.id.location_tv, "field 'location_tv'", TextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The zoom, locate and numeric-id views get a click listener but no target field, so they
        // are reached only through the View passed to onViewClicked.
        view =Utils.findRequiredView(source, R.id.zoom_in_iv, "method 'onViewClicked'");
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view =Utils.findRequiredView(source, R.id.zoom_out_iv, "method 'onViewClicked'");
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view =Utils.findRequiredView(source, R.id.center_locate_iv, "method 'onViewClicked'");
        centerLocateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view =Utils.findRequiredView(source, 2131296432, "method 'onViewClicked'");
        centerSpeakView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    public void unbind() {
    }
}
