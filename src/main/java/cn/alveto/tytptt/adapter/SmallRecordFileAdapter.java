/*
 * Shows FileInfoDto records as chat-like rows that use either a left or a right layout, chosen per
 * item by its message type. The adapter owns the click listener and a one-shot focus flag, and the
 * inner Holder reads both each time it binds a row. Record icon clicks and holder clicks are
 * reported through UserClickListener. After setFocusPending(true), the next bind of the last row
 * requests focus and gets a highlight background, and the flag is then cleared.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.FileInfoDto;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.zalsaren.library.adapter.RVAdapter;
import com.zalsaren.library.holder.RVHolder;

import java.util.ArrayList;
import java.util.List;

public class SmallRecordFileAdapter extends RVAdapter<FileInfoDto , SmallRecordFileAdapter.Holder>{
    public UserClickListener clickListener;
    public AnimationDrawable animationDrawable=null;
    /**
     * Set through setFocusPending; it is read and reset only when the last row binds.
     */
    public boolean focusPending = false; // 等待焦点标志

    public SmallRecordFileAdapter(Context c, List<FileInfoDto> l) {
        super(c, l);
    }

    /**
     * Builds every holder from the same layout, whatever viewType is.
     */
    @Override
    public Holder b(ViewGroup parent, int viewType) {
        View v = b.inflate(2131493023, parent, false);
        return new Holder(a, v, "focus_poster", true, true);
    }

    public void setFocusPending(boolean focus) {
        this.focusPending = focus;
    }
    public List<FileInfoDto> getItems() {
        // Returns the inherited list itself, not a copy, so edits through it change the adapter's
        // rows. When that list is null, a new empty list is returned and edits to it go nowhere.
        List<FileInfoDto> data = c;
        return data != null ? data : new ArrayList<>();
    }

    public void setClickListener(UserClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Does nothing while animationDrawable is null.
     */
    public void stopAnimation(){
        if(animationDrawable==null){

            return;
        }
        animationDrawable.stop();
    }



    public class Holder extends RVHolder<FileInfoDto>{
        @BindView(R.id.left_record_iv)
        public ImageView leftRecordIv;
        @BindView(R.id.left_record_time_tv)
        public TextView leftRecordTimeTv;
        @BindView(R.id.left_username_tv)
        public TextView leftUsernameTv;
        @BindView(R.id.left_root_ll)
        public LinearLayout leftRootLl;

        @BindView(R.id.right_username_tv)
        public TextView rightUsernameTv;
        @BindView(R.id.right_record_time_tv)
        public TextView rightRecordTimeTv;
        @BindView(R.id.right_record_iv)
        public ImageView rightRecordIv;
        @BindView(R.id.right_root_ll)
        public LinearLayout rightRootLl;
        @BindView(R.id.left_time)
        public TextView leftTime;
        @BindView(R.id.right_time)
        public TextView rightTime;

        public Holder(Context color, View itemView, String flag, boolean is, boolean smooth) {
            super(itemView, flag, is, smooth);
            ButterKnife.bind(this, itemView);
            L.e("Holder------");

        }

        /**
         * Reports the current adapter position, which is RecyclerView.NO_POSITION (-1) while the
         * holder has no position, such as during removal.
         */
        @Override
        public void e(View v) {
            if (clickListener!=null){
                clickListener.onItemClick(getAdapterPosition());
            }
        }

        /**
         * msgType 0 shows the left layout and any other value shows the right one. Visibility is
         * set on both every time because holders are recycled. A null fileInfo changes nothing, so
         * the holder keeps the content of the row it last showed.
         */
        @Override
        public void a(FileInfoDto fileInfo, int position) {
                if(fileInfo!=null){
                    try {
                        L.e("xx","person getName "+fileInfo.getTitle());

                        if (fileInfo.getMsgType()==0){
                            leftRootLl.setVisibility(View.VISIBLE);
                            rightRootLl.setVisibility(View.GONE);
                            leftTime.setText(fileInfo.getRecordTime());
                            leftUsernameTv.setText(fileInfo.getName());
                            leftRecordTimeTv.setText(fileInfo.getPlayTime());

                            // A new listener replaces the previous one on every bind. It reports
                            // the position passed at bind time, which can differ from the live
                            // adapter position after items move without a rebind.
                            leftRecordIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (clickListener!=null){
                                        clickListener.onLeftRecordClick(fileInfo,position);
                                    }
                                }
                            });
                        } else {
                            leftRootLl.setVisibility(View.GONE);
                            rightRootLl.setVisibility(View.VISIBLE);
                            // The right side fills only the two time fields; its username view
                            // keeps whatever text it had before.
                            rightTime.setText(fileInfo.getRecordTime());
                            rightRecordTimeTv.setText(fileInfo.getPlayTime());

                            rightRecordIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (clickListener!=null){
                                        clickListener.onRightRecordClick(fileInfo,position);
                                    }
                                }
                            });
                        }

                        // 焦点逻辑：只处理最后一个item
                        if (focusPending && position == SmallRecordFileAdapter.this.c.size() - 1) {
                            // Example: with 5 rows and focusPending true, only binding position 4
                            // gets here. The flag is cleared first, so a later rebind of that row
                            // does not take focus again.
                            L.e("进入焦点获取");
                            focusPending = false; // 重置标志
                            itemView.requestFocus();
                            itemView.setFocusable(true);
                            itemView.setBackground(ResUtil.getDrawable(2131230960));
                            itemView.setFocusableInTouchMode(true);
                        }else{
                            // Every other bind clears the background, including a later rebind of
                            // the last row once the flag is false, so the highlight lasts only
                            // until that row is rebound.
                            itemView.setBackground(null);

                        }

                    } catch (Exception e) {
                        // An exception during binding is printed and swallowed, which can leave
                        // the row partly updated.
                        e.printStackTrace();
                    }
                }
        }


    }
    /**
     * onItemClick receives the live adapter position, while the two record callbacks receive the
     * item and the position captured when the row was bound.
     */
    public interface UserClickListener{
        void onItemClick(int position);
        void onLeftRecordClick(FileInfoDto userInfo, int position);

        void onRightRecordClick(FileInfoDto userInfo, int position);

    }
}
