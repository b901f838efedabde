package cn.alveto.tytptt.util.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text view whose text scrolls when it does not fit, without needing focus, while the
 * marquee is enabled.
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean marqueeEnable;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeEnable(boolean enable) {
        marqueeEnable = enable;
        if (enable) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee without limit.
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // Selection starts or stops the marquee.
        setSelected(enable);
    }

    /**
     * A marquee only scrolls in a focused view. Reporting focus while enabled lets it run without
     * real focus.
     */
    @Override
    public boolean isFocused() {
        return marqueeEnable || super.isFocused();
    }
}
