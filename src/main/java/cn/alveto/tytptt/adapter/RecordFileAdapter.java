/*
 * Lists voice recordings as chat-style bubbles: msgType 0 uses the self layout, and any other
 * value uses the layout for other people's recordings. Each bubble's width grows with the
 * recording duration, kept between 15% and 80% of AppConstants.deviceMode. A playing item shows an
 * animated icon through startAnimation, which keeps the last started animation so stopAnimation
 * can halt it. Bubble taps go to UserClickListener, and replaceData swaps the contents in place.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.util.AppConstants;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecordFileAdapter extends CommonAdapter<FileInfoDto> {
    public String tag = "RecordFileAdapter";

    public UserClickListener listener;
    /**
     * This is the same list object the constructor received, so replaceData changes the caller's
     * list too.
     */
    public List<FileInfoDto> dataList = new ArrayList<>();

    /**
     * Holds only the most recently started animation; starting one on another row drops the
     * reference to the earlier one, which stopAnimation can then no longer reach.
     */
    public AnimationDrawable animationDrawable = null;

    public RecordFileAdapter(Context context, int layoutId, List<FileInfoDto> datas) {
        super(context, layoutId, datas);
        this.dataList = datas;
    }

    public interface UserClickListener {
        // 点击自己录音
        void onPersonRecordClick(FileInfoDto item, int position);

        // 点击其他人录音
        void onOtherRecordClick(FileInfoDto item, int position);
    }

    public List<FileInfoDto> getDataList() {
        return dataList != null ? dataList : new ArrayList<>();
    }

    @Override
    public void convert(ViewHolder holder, FileInfoDto item, final int position) {
        // Any exception during binding is caught and printed, so a failure part way through leaves
        // the row partly bound, for example with its old width.
        try {
            L.e(tag, "录音person" + " MsgType " + item.getMsgType() + "  duration  " + item.getDuration());
            // 根据录音时长动态设置控件长度
            int MaxW = (int) (AppConstants.deviceMode * 0.80);
            int minW = (int) (AppConstants.deviceMode * 0.15);
            if (item.getMsgType() == 0) {
                holder.getView(R.id.ll_self_record).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_other_record).setVisibility(View.GONE);
                // 自己的录音
                holder.setText(R.id.tv_user_name_self, item.getName());
                holder.setText(R.id.tv_self_record_time, item.getRecordTime());
                holder.setText(R.id.tv_record_time_second, item.getPlayTime());
                holder.getView(R.id.self_click_area).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while AppConstants.backgroundFlag is set; the position
                        // passed is the one captured when this row was bound.
                        if (listener != null && !AppConstants.backgroundFlag) {
                            listener.onPersonRecordClick(item, position);
                        }
                    }
                });

                ImageView ivPlaySelf = holder.getView(R.id.iv_play_self);
                if (item.isPlay()) {
                    L.e(tag, "播放动画...");
                    startAnimation(ivPlaySelf, ResUtil.getDrawable(R.mipmap.ic_play_2));
                } else {
                    ivPlaySelf.setImageResource(R.mipmap.ic_play_empty);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) holder
                        .getView(R.id.rl_self)).getLayoutParams();
                // The width is deviceMode / pageSize per step, times duration / 1000, then
                // clamped: with deviceMode 1000, pageSize 50 and duration 30000 it is 20 x 30 =
                // 600, while a duration of 3000 gives 60, which is raised to 150.
                float destW = AppConstants.deviceMode / AppConstants.pageSize;
                destW *= (item.getDuration() / 1000);
                if (destW < minW) {
                    destW = minW;
                }
                if (destW > MaxW) {
                    destW = MaxW;
                }
                params.width = (int) destW;
                ((RelativeLayout) holder.getView(R.id.rl_self)).setLayoutParams(params);
            } else {
                holder.getView(R.id.ll_self_record).setVisibility(View.GONE);
                holder.getView(R.id.ll_other_record).setVisibility(View.VISIBLE);
                // 其他人的录音
                holder.setText(R.id.tv__other_record_time, item.getRecordTime());
                holder.setText(R.id.tv_other_record_time_second, item.getPlayTime());
                holder.getView(R.id.rl_other).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null && !AppConstants.backgroundFlag) {
                            listener.onOtherRecordClick(item, position);
                        }
                    }
                });

                ImageView ivPlayOther = holder.getView(R.id.iv_play_other);
                // The else branch sets the static icon because a recycled holder may still show a
                // running animation image.
                if (item.isPlay()) {
                    L.e(tag, "播放动画...");
                    startAnimation(ivPlayOther, ResUtil.getDrawable(R.mipmap.ic_play_3));
                } else {
                    ivPlayOther.setImageResource(R.mipmap.ic_play);
                }

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((RelativeLayout) holder.getView(
                        R.id.rl_other)).getLayoutParams();
                float destW = AppConstants.deviceMode / AppConstants.pageSize;
                L.e(tag, "eachW1 " + destW);
                // Uses the same sizing and clamping as the self bubble.
                destW *= (item.getDuration() / 1000);
                L.e(tag, "eachW2 " + destW);
                if (destW < minW) {
                    destW = minW;
                }
                if (destW > MaxW) {
                    destW = MaxW;
                }
                params1.width = (int) destW;
                ((RelativeLayout) holder.getView(R.id.rl_other)).setLayoutParams(params1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    /**
     * The drawable must be an AnimationDrawable or the cast throws; inside convert that exception
     * is caught, which skips the width setup that follows.
     */
    public final void startAnimation(ImageView iv, Drawable imgAim) {
        iv.setImageDrawable(imgAim);
        animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
    }

    public void stopAnimation() {
        if (animationDrawable == null)
            return;
        animationDrawable.stop();
    }

    /**
     * Clears and refills the existing list, then redraws every row; a null argument makes addAll
     * throw after the list is already cleared.
     */
    public void replaceData(List<FileInfoDto> fileInfoDtos) {
        this.dataList.clear();
        this.dataList.addAll(fileInfoDtos);
        notifyDataSetChanged();
    }
}
