/*
 * Builds a dialog entirely in code. The Builder collects an icon type and tip text, and create()
 * assembles a rounded, translucent black panel with an optional spinning ProgressBar above
 * optional white text. The dialog window's own background is made transparent so only the rounded
 * panel shows.
 */
package com.telvedor.utillgclib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示框：可带加载图标和一行提示文字，点击外部不消失
 */
public class GTipDialog extends Dialog {
    /** 只显示文字 */
    public static final int ICON_TYPE_NOTHING = 0;
    /** 加载中 */
    public static final int ICON_TYPE_LOADING = 1;

    public GTipDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Any value other than ICON_TYPE_LOADING shows no icon.
         */
        private int mIconType = ICON_TYPE_NOTHING;
        private String mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public GTipDialog create() {
            GTipDialog dialog = new GTipDialog(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            // Sizes are given in dp and scaled by density. For example, density 2.0 gives 32 px
            // padding and a 24 px corner radius.
            int padding = (int) (16 * density);
            GradientDrawable background = new GradientDrawable();
            // Alpha 0xCC is 204/255, about 80% opaque black.
            background.setColor(0xCC000000);
            background.setCornerRadius(12 * density);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setPadding(padding, padding, padding, padding);
            content.setBackground(background);
            if (mIconType == ICON_TYPE_LOADING) {
                content.addView(new ProgressBar(mContext));
            }
            // Null or empty text adds no TextView. With neither an icon nor text, the panel is
            // only padding.
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextColor(Color.WHITE);
                tip.setGravity(Gravity.CENTER);
                // The half padding (8dp) separates the text from the spinner, and is added only
                // when a spinner is present.
                tip.setPadding(0, mIconType == ICON_TYPE_LOADING ? padding / 2 : 0, 0, 0);
                content.addView(tip);
            }
            dialog.setContentView(content);
            // getWindow can return null, so the transparent background is set only when a window
            // exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
