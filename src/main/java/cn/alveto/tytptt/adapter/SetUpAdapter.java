/*
 * Binds SetUpBean rows into the item_setup layout, showing each row's icon and title and hiding
 * the arrow for every type except 2. When the mask is on, convert paints the row at mPosition with
 * colorHot3 and every other row with colorHotSoft. setMPosition then redraws the whole list, so
 * the old highlight clears in the same pass.
 */
package cn.alveto.tytptt.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.base.BaseQuickHolder;
import cn.alveto.tytptt.bean.SetUpBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Settings-style list: each row shows its icon and title, and rows of type 2 an arrow. With the
 * mask on, the chosen row is highlighted.
 */
public class SetUpAdapter extends BaseQuickAdapter<SetUpBean, BaseQuickHolder> {
    private boolean needMask;
    /**
     * Starts at -1, which normally matches no bound row, so nothing is highlighted until a
     * position is set.
     */
    private int mPosition = -1;

    public SetUpAdapter() {
        super(R.layout.item_setup);
    }

    public void setNeedMask(boolean mask) {
        this.needMask = mask;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMPosition(int mPosition) {
        this.mPosition = mPosition;
        // With the mask off, only the stored value changes; it takes effect once the mask is
        // turned on and rows are bound again.
        if (needMask)
            notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseQuickHolder holder, SetUpBean item) {
        if (needMask) {
            int color = (holder.getBindingAdapterPosition() == mPosition) ? getContext().getResources().getColor(R.color.colorHot3)
                    : getContext().getResources().getColor(R.color.colorHotSoft);
            holder.setBackgroundColor(R.id.ll_setup_item, color);
        }
        holder.setImageResource(R.id.iv_setup_icon, item.icon);
        holder.setText(R.id.tv_setup_title, item.title);
        // Any type other than 2 hides the arrow and collapses its space.
        holder.setGone(R.id.iv_setup_arrow, item.type != 2);
    }
}
