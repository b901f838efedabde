package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the twenty text views of the music screen and sends all their clicks to one handler. Each
 * view is wired the same way, so onViewClicked must tell them apart by the view id.
 */
public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * Each field keeps the view its listener was attached to, so the binding holds one reference per
   * clickable view.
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

  @UiThread
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    View view;
    view = Utils.b(source, 2131297331, "field 'userClick1Tv' and method 'onViewClicked'");
    // The same view is cast to TextView, so the layout must declare a TextView under this id.
    target.userClick1Tv = Utils.a(view, 2131297331, "field 'userClick1Tv'", TextView.class);
    userClick1View = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so rapid taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297333, "field 'userClick2Tv' and method 'onViewClicked'");
    target.userClick2Tv = Utils.a(view, 2131297333, "field 'userClick2Tv'", TextView.class);
    userClick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297334, "field 'userClick3Tv' and method 'onViewClicked'");
    target.userClick3Tv = Utils.a(view, 2131297334, "field 'userClick3Tv'", TextView.class);
    userClick3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297335, "field 'userClick4Tv' and method 'onViewClicked'");
    target.userClick4Tv = Utils.a(view, 2131297335, "field 'userClick4Tv'", TextView.class);
    userClick4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297336, "field 'userClick5Tv' and method 'onViewClicked'");
    target.userClick5Tv = Utils.a(view, 2131297336, "field 'userClick5Tv'", TextView.class);
    userClick5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297337, "field 'userClick6Tv' and method 'onViewClicked'");
    target.userClick6Tv = Utils.a(view, 2131297337, "field 'userClick6Tv'", TextView.class);
    userClick6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297338, "field 'userClick7Tv' and method 'onViewClicked'");
    target.userClick7Tv = Utils.a(view, 2131297338, "field 'userClick7Tv'", TextView.class);
    userClick7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297339, "field 'userClick8Tv' and method 'onViewClicked'");
    target.userClick8Tv = Utils.a(view, 2131297339, "field 'userClick8Tv'", TextView.class);
    userClick8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297340, "field 'userClick9Tv' and method 'onViewClicked'");
    target.userClick9Tv = Utils.a(view, 2131297340, "field 'userClick9Tv'", TextView.class);
    userClick9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    // The ids do not follow the field numbers. Fields 10 to 19 use lower ids than fields 1 to 9,
    // and field 20 sits between fields 1 and 2, so match ids by field name, not by position.
    view = Utils.b(source, 2131297321, "field 'userClick10Tv' and method 'onViewClicked'");
    target.userClick10Tv = Utils.a(view, 2131297321, "field 'userClick10Tv'", TextView.class);
    userClick10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297322, "field 'userClick11Tv' and method 'onViewClicked'");
    target.userClick11Tv = Utils.a(view, 2131297322, "field 'userClick11Tv'", TextView.class);
    userClick11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297323, "field 'userClick12Tv' and method 'onViewClicked'");
    target.userClick12Tv = Utils.a(view, 2131297323, "field 'userClick12Tv'", TextView.class);
    userClick12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297324, "field 'userClick13Tv' and method 'onViewClicked'");
    target.userClick13Tv = Utils.a(view, 2131297324, "field 'userClick13Tv'", TextView.class);
    userClick13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297325, "field 'userClick14Tv' and method 'onViewClicked'");
    target.userClick14Tv = Utils.a(view, 2131297325, "field 'userClick14Tv'", TextView.class);
    userClick14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297326, "field 'userClick15Tv' and method 'onViewClicked'");
    target.userClick15Tv = Utils.a(view, 2131297326, "field 'userClick15Tv'", TextView.class);
    userClick15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297327, "field 'userClick16Tv' and method 'onViewClicked'");
    target.userClick16Tv = Utils.a(view, 2131297327, "field 'userClick16Tv'", TextView.class);
    userClick16View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297328, "field 'userClick17Tv' and method 'onViewClicked'");
    target.userClick17Tv = Utils.a(view, 2131297328, "field 'userClick17Tv'", TextView.class);
    userClick17View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297329, "field 'userClick18Tv' and method 'onViewClicked'");
    target.userClick18Tv = Utils.a(view, 2131297329, "field 'userClick18Tv'", TextView.class);
    userClick18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.b(source, 2131297330, "field 'userClick19Tv' and method 'onViewClicked'");
    target.userClick19Tv = Utils.a(view, 2131297330, "field 'userClick19Tv'", TextView.class);
    userClick19View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    // Field 20 takes the id between those of fields 1 and 3, not the next one after field 19.
    view = Utils.b(source, 2131297332, "field 'userClick20Tv' and method 'onViewClicked'");
    target.userClick20Tv = Utils.a(view, 2131297332, "field 'userClick20Tv'", TextView.class);
    userClick20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
