/*
 * Shows quick-call entries by user id, with a swipe-to-reveal delete button, an optional highlight
 * for one selected row and a delete icon that marks entries in selectInfo. Swipe state is one
 * shared horizontal offset plus currentOpenPosition, the single row allowed to show its delete
 * button. swipeItem, openDeleteButton and closeDeleteButton change that state and redraw the
 * affected rows, and convert applies the offset only to the open row. removeItem and updateItem
 * keep selectInfo and the highlighted position in step with the data and close any open button.
 */
package cn.alveto.tytptt.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.base.BaseQuickHolder;
import cn.alveto.tytptt.greendao.QuickCallBean;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuickCallListAdapter extends BaseQuickAdapter<QuickCallBean, BaseQuickHolder> {
    /**
     * When true, convert paints the mPosition row in one colour and the other rows in another, and
     * setMPosition redraws all rows.
     */
    private boolean needMask;
    // 文字水平偏移
    private float translateX = 0;
    private int currentOpenPosition = -1; // 当前打开的删除按钮位置
    private OnSwipeDeleteListener swipeDeleteListener;
    private OnItemLongClickListener longClickListener;
    /**
     * Membership is tested with contains, which uses equals, so an entry counts as selected if an
     * equal bean is listed, and convert then shows the selected delete icon for it.
     */
    private List<QuickCallBean> selectInfo = new ArrayList<>();

    /**
     * -1 means no row is highlighted; removeItem can shift it but never below 0.
     */
    private int mPosition = -1;

    public QuickCallListAdapter() {
        super(R.layout.item_quick_call_info);
    }

    /**
     * 移除指定位置的项目（用于删除操作）
     */
    public void removeItem(int position) {
        if (position >= 0 && position < getData().size()) {
            QuickCallBean quickCallBean = getData().get(position);
            if (selectInfo.contains(quickCallBean))
                selectInfo.remove(quickCallBean);
            getData().remove(position);
            // A highlighted row at or after the removed one moves up by one, clamped at 0: with
            // mPosition 3, removing row 1 gives 2; with mPosition 0, removing row 0 leaves 0.
            notifyItemRemoved(position);

            // 调整选中位置
            if(mPosition >= position)
                setMPosition(Math.max(0, mPosition - 1));

            // 重置滑动状态
            translateX = 0;
            // With the offset zeroed just above, closing also redraws the row that was open so it
            // draws unshifted.
            closeDeleteButton();
        }
    }
    /**
     * 更新指定位置的项目（用于编辑操作）
     */
    public void updateItem(int position, QuickCallBean item) {
        if (position >= 0 && position < getData().size()) {
            QuickCallBean quickCallBean = getData().get(position);
            // The replacement takes the old bean's place in selectInfo only if the old bean was
            // selected, so the selection survives an edit.
            if (selectInfo.contains(quickCallBean)) {
                selectInfo.remove(quickCallBean);
                selectInfo.add(item);
            }
            getData().set(position, item);
            notifyItemChanged(position);
            // 重置滑动状态
            translateX = 0;
            closeDeleteButton();
        }
    }
    /**
     * 设置当前选中的位置
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMPosition(int mPosition) {
        this.mPosition = mPosition;
        if (needMask)
            notifyDataSetChanged();
    }
    /**
     * 获取当前选中的位置
     */
    public int getMPosition() {
        return this.mPosition;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void swipeItem(int position, float translateX) {
        this.translateX = translateX;
        // Only a left swipe beyond 20 pixels (translateX below -20) opens this row; anything less
        // closes whatever was open. The offset is stored for all rows, but convert keeps it only
        // on the open row.
        if (translateX < -20) { // 左滑超过20像素显示删除按钮
            currentOpenPosition = position;
        } else {
            currentOpenPosition = -1;
        }
        notifyItemChanged(position);
    }

    /**
     * 打开指定位置的删除按钮
     */
    @SuppressLint("NotifyDataSetChanged")
    public void openDeleteButton(int position) {
        // Redraws both the row that loses its open button and the one that gains it; reopening the
        // row that is already open does nothing.
        if (currentOpenPosition != position) {
            int previousOpenPosition = currentOpenPosition;
            currentOpenPosition = position;
            if (previousOpenPosition != -1) {
                notifyItemChanged(previousOpenPosition);
            }
            notifyItemChanged(currentOpenPosition);
        }
    }

    /**
     * 关闭删除按钮
     */
    @SuppressLint("NotifyDataSetChanged")
    public void closeDeleteButton() {
        if (currentOpenPosition != -1) {
            int previousOpenPosition = currentOpenPosition;
            currentOpenPosition = -1;
            notifyItemChanged(previousOpenPosition);
        }
    }

    public int getCurrentOpenPosition() {
        return currentOpenPosition;
    }

    // 滑动到 x 的距离，需要删除
    public void setOnSwipeDeleteListener(OnSwipeDeleteListener listener) {
        this.swipeDeleteListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setNeedMask(boolean mask) {
        this.needMask = mask;
    }

    @Override
    public void convert(@NonNull BaseQuickHolder holder, QuickCallBean item) {
        // The position is captured now for drawing; the delete handler reads it at the moment of
        // the press.
        int adapterPosition = holder.getBindingAdapterPosition();
        // 选中项增加背景色
        if(needMask) {
            // The position is read at bind time, so a change of mPosition needs a full redraw,
            // which setMPosition does only while needMask is true.
            int color = (adapterPosition == mPosition) ? getContext().getResources().getColor(R.color.colorHot3)
                    : getContext().getResources().getColor(R.color.colorHotSoft);
            holder.setBackgroundColor(R.id.ll_call_group_item, color);
        }
        holder.setGone(R.id.iv_delete_select_item,false);
        // 业务数据
        String text = item.getUserId();
        if (selectInfo.contains(item))
            holder.setImageResource(R.id.iv_delete_select_item, R.mipmap.ic_delete_select);
        else
            holder.setImageResource(R.id.iv_delete_select_item, R.mipmap.ic_delete);
        // 水平平移
        View llDeleteMask = holder.getView(R.id.ll_call_group_item);
        View view = holder.getView(R.id.btn_swipe_delete);
        if (llDeleteMask != null) {
            llDeleteMask.setTranslationX(translateX);
        }
        // The offset set just above applies to any row, but it is reset to 0 here unless this is
        // the open row and the offset points left, so at most one row stays shifted.
        if (adapterPosition == currentOpenPosition && translateX < 0) {
            // 显示删除按钮
            view.setVisibility(View.VISIBLE);
            llDeleteMask.setTranslationX(translateX);
        } else {
            // 隐藏删除按钮
            view.setVisibility(View.GONE);
            // 当前 item 不滑动，同时没有打开删除按钮
            llDeleteMask.setTranslationX(0);
        }

        holder.getView(R.id.fl_row_container);
        if (view != null) {
            view.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                // The button acts only while some row is open and the holder is still in the
                // adapter; the item bound to this row is passed, not a fresh lookup by pos.
                if(swipeDeleteListener != null && currentOpenPosition >= 0 && pos != RecyclerView.NO_POSITION) {
                    swipeDeleteListener.onSwipeDelete(pos, item);
                }
            });
        }
        // Consumes the long press only when a listener exists and the row still has a position;
        // otherwise returns false.
        holder.itemView.setOnLongClickListener(v -> {
            if(longClickListener != null) {
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    longClickListener.onItemLongClick(pos, item);
                    return true;
                }
            }
            return false;
        });
        MarqueeTextView tvUserId = holder.getView(R.id.tv_userId);
        tvUserId.setMarqueeEnable(true);
        holder.setText(R.id.tv_userId, text);
    }

    public List<QuickCallBean> getSelectInfo() {
        return selectInfo == null ? new ArrayList<>() : selectInfo;
    }

    public interface OnSwipeDeleteListener {
        void onSwipeDelete(int position, QuickCallBean select);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, QuickCallBean item);
    }
}
