package cn.alveto.tytptt.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.alveto.tytptt.R;

/**
 * Ring around the talk button that shows the talk countdown. setProgressWithTime is fed the
 * seconds left, once a second and from any thread; the ring shows the share of the talk time left
 * and the seconds in its centre. A running countdown that reaches 0 reports loadTimeFinish, and
 * one that stops ticking for ERROR_TIMEOUT_MS reports errorFinish.
 */
public class RoundProgressBar extends View {
    private static final long ERROR_TIMEOUT_MS = 3000;

    public interface TimeListener {
        /** The countdown reached 0. */
        void loadTimeFinish();

        /** The countdown stopped ticking before it reached 0. */
        void errorFinish();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private TimeListener timeListener;
    /**
     * These are written on the UI thread inside post and read in onDraw and in errorCheck.
     */
    private volatile int time;
    private volatile int maxTime;
    private volatile boolean counting;

    private final Runnable errorCheck = new Runnable() {
        @Override
        public void run() {
            // Each new value removes this pending check, so it only runs after ERROR_TIMEOUT_MS
            // without a value.
            if (counting) {
                counting = false;
                if (timeListener != null) {
                    timeListener.errorFinish();
                }
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.views_progress_ring));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.views_progress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.views_progress));
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setProgressWithTime(int time) {
        setProgressWithTime(time, true);
    }

    /**
     * Shows time seconds left. The first value of a countdown sets the full ring. With count false
     * the value is only shown: no finish is reported and no tick is awaited.
     */
    public void setProgressWithTime(final int time, final boolean count) {
        // Every change is posted to the UI thread, so values apply in call order whatever thread
        // sent them.
        post(new Runnable() {
            @Override
            public void run() {
                removeCallbacks(errorCheck);
                boolean wasCounting = counting;
                // maxTime is set at the first value of a countdown and only raised after that. For
                // example, 30, 29, 28 keeps maxTime at 30 and draws 28/30 of the ring. The floor
                // of 1 keeps onDraw from dividing by 0.
                if (!wasCounting || time > maxTime) {
                    maxTime = Math.max(time, 1);
                }
                RoundProgressBar.this.time = time;
                // A value of 0 or less ends the countdown.
                counting = count && time > 0;
                invalidate();
                if (counting) {
                    postDelayed(errorCheck, ERROR_TIMEOUT_MS);
                } else if (count && wasCounting && timeListener != null) {
                    timeListener.loadTimeFinish();
                }
            }
        });
    }

    /**
     * Ends the countdown without reporting and clears the ring.
     */
    public void stopTime() {
        post(new Runnable() {
            @Override
            public void run() {
                // Removing the pending check stops errorFinish from firing after the stop.
                removeCallbacks(errorCheck);
                counting = false;
                time = 0;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the ring is not clipped at the view's edge.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, ringPaint);
        if (time > 0) {
            // The arc starts at the top (-90 degrees) and runs clockwise. For example, 15 of 30
            // seconds sweeps 180 degrees.
            canvas.drawArc(oval, -90, 360f * time / maxTime, false, progressPaint);
            // The baseline is shifted by half the font height so the number sits centred on the
            // ring.
            float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(time), oval.centerX(), baseline, textPaint);
        }
    }
}
