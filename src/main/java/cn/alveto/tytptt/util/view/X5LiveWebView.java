package cn.alveto.tytptt.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web page view of the small-device web screen, on the system WebView.
 */
public class X5LiveWebView extends WebView {

    /**
     * Adds nothing to WebView; both constructors pass straight through.
     */
    public X5LiveWebView(Context context) {
        super(context);
    }

    public X5LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
