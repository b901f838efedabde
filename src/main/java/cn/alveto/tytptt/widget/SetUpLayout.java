/*
 * Inflates a settings-row layout into this LinearLayout and fills it with an icon, a title and one
 * right-hand element chosen by a type number: a switch, a subtitle with arrow and image, a
 * subtitle alone, an image alone, or nothing. Each constructor first loads default colors, strings
 * and drawables, then initAttributes overrides them from XML attributes and calls initView, which
 * binds the child views and applies the values. After construction the setters act directly on the
 * child views, and switch changes reach an optional CheckListener through one shared
 * checkedChangeListener.
 */
package cn.alveto.tytptt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.base.CustomClickListener;

public class SetUpLayout extends LinearLayout {

    /**
     * Read only in initView; setBgColor changes the view without updating this field.
     */
    public int backgroundColor;

    public ImageView iconView;
    public int iconResId;

    /**
     * Assigned only in initAttributes, so it keeps its 0 default whenever attrs is null, which
     * leaves no right-hand content.
     */
    public int layoutType;

    public ImageView arrowView;
    public int arrowResId;

    public ImageView rightImageView;

    public LinearLayout rootLayout;
    public TextView titleView;
    public String title;
    public int titleColor;

    public TextView subTitleView;
    public String subTitle;
    public int subTitleColor;

    public SwitchCompat switchView;
    /**
     * Initial switch state; the live state is read from switchView by getIsCheck, not from this
     * field.
     */
    public boolean checked;

    public CustomClickListener itemClickListener;

    public CheckListener checkListener;

    public interface CheckListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    /**
     * Defaults must be set before initAttributes, because with null attrs initView applies these
     * values unchanged.
     */
    public SetUpLayout(Context context) {
        super(context);
        backgroundColor = getResources().getColor(com.pritedor.libwebrtc.R.color.white);
        iconResId = R.drawable.ic_pan_tool;
        arrowResId = R.drawable.ic_chevron_right;
        title = getResources().getString(com.pritedor.libwebrtc.R.string.app_name);
        titleColor = getResources().getColor(R.color.setup_title);
        subTitle = getResources().getString(com.pritedor.libwebrtc.R.string.app_name);
        subTitleColor = getResources().getColor(com.telvedor.utillgclib.R.color.sub_text_color);
        checked = false;
        initAttributes(context, null);
    }

    /**
     * Same defaults as the code-only constructor; attributes given in XML replace them in
     * initAttributes.
     */
    public SetUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = getResources().getColor(com.pritedor.libwebrtc.R.color.white);
        iconResId = R.drawable.ic_pan_tool;
        arrowResId = R.drawable.ic_chevron_right;
        title = getResources().getString(com.pritedor.libwebrtc.R.string.app_name);
        titleColor = getResources().getColor(R.color.setup_title);
        subTitle = getResources().getString(com.pritedor.libwebrtc.R.string.app_name);
        subTitleColor = getResources().getColor(com.telvedor.utillgclib.R.color.sub_text_color);
        checked = false;
        initAttributes(context, attrs);
    }

    /**
     * defStyleAttrs reaches only the superclass; initAttributes reads attrs without that default
     * style.
     */
    public SetUpLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        backgroundColor = getResources().getColor(com.pritedor.libwebrtc.R.color.white);
        iconResId = R.drawable.ic_pan_tool;
        arrowResId = R.drawable.ic_chevron_right;
        title = getResources().getString(com.pritedor.libwebrtc.R.string.app_name);
        titleColor = getResources().getColor(R.color.setup_title);
        subTitle = getResources().getString(com.pritedor.libwebrtc.R.string.app_name);
        subTitleColor = getResources().getColor(com.telvedor.utillgclib.R.color.sub_text_color);
        checked = false;
        initAttributes(context, attrs);
    }

    /**
     * Reads the styled attributes when present, recycling the TypedArray afterwards, then always
     * calls initView so the child views exist before any setter runs.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SetUpLayout);
            // Indices are positions within R.styleable.SetUpLayout; an absent type attribute gives
            // 0.
            layoutType = typedArray.getInt(8, 0);
            // A missing background attribute falls back to the white default the constructors set.
            backgroundColor = typedArray.getColor(0, getResources().getColor(com.pritedor.libwebrtc.R.color.white));
            iconResId = typedArray.getResourceId(1, R.drawable.ic_pan_tool);
            arrowResId = typedArray.getResourceId(2, R.drawable.ic_chevron_right);
            // getString returns null when the title attribute is absent, so the constructor
            // default is replaced by null and titleView shows empty text.
            title = typedArray.getString(6);
            titleColor = typedArray.getColor(7, getResources().getColor(R.color.setup_title));
            // The subtitle follows the same rule: absent means null.
            subTitle = typedArray.getString(3);
            subTitleColor = typedArray.getColor(4, getResources().getColor(com.telvedor.utillgclib.R.color.sub_text_color));
            checked = typedArray.getBoolean(5, false);
            typedArray.recycle();
        }
        initView();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout's views as children, so view is this
        // layout itself and the lookups below search its subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.setup_layout, this);
        rootLayout = view.findViewById(R.id.root_layout);
        iconView = view.findViewById(R.id.icon_iv);
        titleView = view.findViewById(R.id.title_tv);
        switchView = view.findViewById(R.id.switch_view);
        subTitleView = view.findViewById(R.id.sub_title_tv);
        arrowView = view.findViewById(R.id.arrow_iv);
        rightImageView = view.findViewById(R.id.right_iv);

        // Must follow the lookups, since it toggles and fills arrowView, rightImageView,
        // subTitleView and switchView.
        setLayoutType(layoutType);

        rootLayout.setBackgroundColor(backgroundColor);
        iconView.setImageResource(iconResId);
        titleView.setText(title);
        titleView.setTextColor(titleColor);

        // During construction itemClickListener is still null; setOnItemClick wires rootLayout
        // afterwards.
        if (itemClickListener != null) {
            rootLayout.setOnClickListener(new CustomClickListener() {
                @Override
                public void onSafeClick(View view) {
                    itemClickListener.onClick(view);
                }
            });
        }
    }


    /**
     * 组件类型：1--开关，2--箭头和右侧文本，3--右侧文本，5--右侧图片，其他--右侧无内容
     */
    public void setLayoutType(int layoutType) {
        if (layoutType == 1) {          // 右侧是开关，状态为checked
            arrowView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);

            // Detaching the listener before setChecked keeps the initial state from being reported
            // to checkListener; the shared listener is reattached afterwards so user toggles are
            // reported.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(checked);
            switchView.setOnCheckedChangeListener(checkedChangeListener);

        } else if (layoutType == 2) {   // 右侧是箭头 和 文本
            arrowView.setVisibility(View.VISIBLE);
            rightImageView.setVisibility(View.VISIBLE);
            subTitleView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);

            subTitleView.setText(subTitle);
            subTitleView.setTextColor(subTitleColor);
            arrowView.setImageResource(arrowResId);

        } else if (layoutType == 3) {   // 箭头和icon移除掉
            arrowView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
            subTitleView.setTextColor(subTitleColor);
            switchView.setVisibility(View.GONE);
        } else if (layoutType == 5){    // 只显示右侧图片
            // No image is assigned to rightImageView in this class; it shows whatever drawable the
            // view already holds.
            arrowView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.VISIBLE);
            subTitleView.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);

        }
    }

    /**
     * Shared by setLayoutType and setCheckInternal; checkListener is read on each change, so it
     * can be set or replaced at any time.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (checkListener != null) {
                checkListener.onCheckedChanged(compoundButton, b);
            }
        }
    };

    /**
     * With silent true the switch changes state without any callback, because the listener is
     * detached around setChecked and restored afterwards; with silent false checkListener hears
     * the change.
     */
    public void setCheckInternal(boolean check, boolean silent) {
        if (silent) {
            switchView.setOnCheckedChangeListener(null);
        }
        switchView.setChecked(check);
        if (silent) {
            switchView.setOnCheckedChangeListener(checkedChangeListener);
        }
    }


    /**
     * Reads the switch itself, so it reflects user toggles and setCheck calls rather than the
     * initial checked field.
     */
    public boolean getIsCheck() {
        return switchView.isChecked();
    }

    /**
     * Returns the shown text; a null subtitle set earlier comes back as an empty string.
     */
    public String getSubTitle() {
        return subTitleView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setBgColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * Not silent: a change made here is reported to checkListener like a user toggle.
     */
    public void setCheck(boolean check) {
        setCheckInternal(check, false);
    }

    /**
     * A resource id of 0 or less hides the icon instead of loading it; positive ids only change
     * the image, not the visibility.
     */
    public void setIcon(int resId) {
        if (resId > 0) {
            iconView.setImageResource(resId);
        }
        else {
            iconView.setVisibility(GONE);
        }
    }

    public void setOnCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Replaces any click listener on rootLayout, including one set in initView, and installs the
     * given listener directly without the wrapper initView uses.
     */
    public void setOnItemClick(CustomClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        rootLayout.setOnClickListener(itemClickListener);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
