/*
 * Lists the stored quick-call entries. The user taps rows to build a selection, swipes a row left
 * to reveal and confirm a delete, long presses a row to bind it to a digit key, and presses the
 * group-call button to send one call command for the selected members. Entries are read from
 * DaoUtilsStore, and deletes and key binds are written back through it. The swipe gesture is
 * tracked across the touch listener's two callbacks through the startX, startY, swiping and
 * openPosition fields, while the adapter holds the selection and which row shows its delete
 * button.
 */
package cn.alveto.tytptt.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.QuickCallListAdapter;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.greendao.QuickCallBean;
import cn.alveto.tytptt.greendao.QuickCallBeanDao;
import cn.alveto.tytptt.ui.dialog.CommonHintDialog;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.util.List;

/**
 * 常用单呼列表
 */
public class QuickCallListActivity extends BaseActivity {

    @BindView(R.id.su_rv)
    public RecyclerView suRv;
    @BindView(R.id.r_title_tv)
    public TextView r_title_tv;
    @BindView(R.id.f_title_tv)
    public TextView f_title_tv;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_clear)
    public TextView tv_clear;
    @BindView(R.id.tv_noid)
    public TextView tvNoid;
    
    /**
     * Created anew in every onResume; the callbacks read this field, so they act on the newest
     * instance.
     */
    public QuickCallListAdapter adapter;
    
    // 滑动相关变量
    public float startX = 0;
    public float startY = 0;
    public boolean swiping = false;
    /**
     * Adapter position of the row under the last down touch, or -1 when no row is chosen;
     * onTouchEvent sets it back to -1 when a swipe ends.
     */
    public int openPosition = -1;
    /**
     * Overwritten in setupSwipeTouch by 100 dp converted to pixels; 100f only holds until that
     * runs.
     */
    public float maxSwipeDistance = 100f; // 最大滑动距离

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuickCallListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        f_title_tv.setText(R.string.the_usual_list);
        tv_clear.setVisibility(View.VISIBLE);
        tv_clear.setText(R.string.group_call);
        // 右侧标题隐藏
        r_title_tv.setVisibility(View.GONE);

        // 初始化RecyclerView
        suRv.setLayoutManager(new LinearLayoutManager(this));
        // Because a new adapter is built and filled from the database on each resume, entries
        // added on the save screen appear when the user returns here.
        adapter = new QuickCallListAdapter();
        suRv.setAdapter(adapter);
        adapter.setOnSwipeDeleteListener(this::onSwipeDelete);
        adapter.setOnItemLongClickListener(this::onItemLongPress);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap while a row shows its delete button only closes that button and leaves the
                // selection unchanged.
                if (QuickCallListActivity.this.adapter.getCurrentOpenPosition() != -1) {
                    QuickCallListActivity.this.adapter.closeDeleteButton();
                } else {
                    QuickCallBean model = QuickCallListActivity.this.adapter.getData().get(position);
                    if (model == null) return;
                    QuickCallListActivity.this.adapter.setMPosition(position);
                    toggleSelection(model, position);
                }
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTempCall();
            }
        });
        // 加载常用单呼列表数据
        List<QuickCallBean> quickCallList = DaoUtilsStore.getInstance().loadAllQuickCalls();
        adapter.setList(quickCallList);
        // Runs after the adapter is in place, since the touch listener calls into the adapter.
        setupSwipeTouch();
    }

    public final void setupSwipeTouch() {
        // 初始化滑动距离
        maxSwipeDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        
        suRv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    // Each gesture starts here: the start point is saved, swiping is cleared, and
                    // getChildAdapterPosition gives the row under the finger.
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getX();
                        startY = e.getY();
                        swiping = false;
                        
                        View touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                        if (touchedView != null) {
                            openPosition = rv.getChildAdapterPosition(touchedView);
                        }
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        // With no row from the down event there is nothing to slide, so the move
                        // is left to the RecyclerView.
                        if (openPosition == -1) return false;
                        
                        float deltaX = e.getX() - startX;
                        float deltaY = e.getY() - startY;
                        
                        // 判断是否为水平滑动
                        if (Math.abs(deltaX) > ViewConfiguration.get(QuickCallListActivity.this).getScaledTouchSlop() 
                                && Math.abs(deltaX) > Math.abs(deltaY)) {
                            // For example, with a touch slop of 24 px, a move of deltaX -30 and
                            // deltaY 10 counts as a horizontal swipe, while -30 and 40 stays a
                            // scroll. Returning true sends the rest of the gesture to onTouchEvent
                            // instead of the child views.
                            swiping = true;
                            return true; // 拦截事件
                        }
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Gestures never intercepted as a swipe, or with no row, are ignored.
                if (!swiping || openPosition == -1) return;
                
                switch (e.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = e.getX() - startX;
                        // 限制滑动范围
                        if (deltaX < 0) {
                            // The offset is kept in [-maxSwipeDistance, 0], so a row only slides
                            // left: with a 300 px limit, -450 becomes -300 and a rightward +40
                            // becomes 0.
                            deltaX = Math.max(-maxSwipeDistance, deltaX);
                        } else {
                            deltaX = Math.min(0, deltaX);
                        }
                        
                        adapter.swipeItem(openPosition, deltaX);
                        break;
                        
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // finalDistance is not clamped, so a drag past the limit still counts.
                        // With a 300 px limit, -160 passes the -150 threshold and snaps the row to
                        // -300 with its delete button open, while -100 closes it and slides it
                        // back to 0.
                        float finalDistance = e.getX() - startX;
                        
                        // 如果滑动距离超过阈值，显示删除按钮
                        if (finalDistance < -maxSwipeDistance * 0.5) {
                            adapter.openDeleteButton(openPosition);
                            adapter.swipeItem(openPosition, -maxSwipeDistance);
                        } else {
                            // 否则关闭删除按钮
                            adapter.closeDeleteButton();
                            adapter.swipeItem(openPosition, 0);
                        }
                        
                        // Cleared so that the next gesture has to pass the intercept check again.
                        swiping = false;
                        openPosition = -1;
                        break;
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                // Not needed
            }
        });
    }
    /**
     * Flips the bean in the adapter's selection list and redraws only that row. Removing a
     * selected bean always works, but with more than 30 already selected an unselected bean is
     * refused with a toast and the list is left unchanged.
     */
    public final void toggleSelection(QuickCallBean bean,int mPosition) {
        if (adapter == null) return;
        List<QuickCallBean> selectInfo = adapter.getSelectInfo();
        if (selectInfo.contains(bean)) {
            selectInfo.remove(bean);
            adapter.notifyItemChanged(mPosition);
        } else {
            if (selectInfo.size() > 30) {
                showInfoToast(getString(R.string.a_maximum_of_30_users_can_be_selected));
            } else {
                selectInfo.add(bean);
                adapter.notifyItemChanged(mPosition);
            }
        }
    }

    /**
     * Swipe-delete callback from the adapter; the delete waits for the confirm dialog.
     */
    private void onSwipeDelete(int position, QuickCallBean item) {
        showDeleteConfirm(position, item);
    }
    
    private void onItemLongPress(int position, QuickCallBean item) {
        // 长按设置快捷呼叫键
        showKeyBindDialog(item);
    }

    /**
     * The row is removed from the adapter only when deleteQuickCall returns true. On failure or
     * cancel, its delete button closes and the row slides back to 0. The position used is the one
     * passed in when the dialog opened.
     */
    public final void showDeleteConfirm(int position, QuickCallBean item) {
        CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setTitleText(getString(R.string.delete_contact));
        dialog.setHintText(getString(R.string.confirm_delete_number, item.getUserId()));
        dialog.setSureListener(new CommonHintDialog.onSureClick() {
            @Override
            public void onConfirm(int value) {
                boolean deleted = DaoUtilsStore.getInstance().deleteQuickCall(item);
                if (deleted) {
                    adapter.removeItem(position);
                    showDeleteSuccessMessage(getString(R.string.delete_success));
                } else {
                    showDeleteErrorMessage(getString(R.string.delete_failed));
                    adapter.closeDeleteButton();
                    adapter.swipeItem(position, 0);
                }
            }

            @Override
            public void onCancel() {
                adapter.closeDeleteButton();
                adapter.swipeItem(position, 0);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open delete button and slides its row back; the screen is left only
        // when no delete button is open.
        if (adapter.getCurrentOpenPosition() != -1) {
            adapter.closeDeleteButton();
            adapter.swipeItem(adapter.getCurrentOpenPosition(), 0);
        } else {
            super.onBackPressed();
        }
    }

    void showDeleteSuccessMessage(String msg) {
        showSuccessToast(msg);
    }

    void showDeleteErrorMessage(String msg) {
        showErrorToast(msg);
    }

    /**
     * Binds item to a digit key typed into the dialog, first moving that digit away from whichever
     * entry queryQuickCall returns for it.
     */
    public final void showKeyBindDialog(QuickCallBean item) {
        CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setTitleText(getString(R.string.delete_contact));
        dialog.setHintText(getString(R.string.please_set_number));
        dialog.setNumberInputEnabled(true);
        dialog.setSureListener(new CommonHintDialog.onSureClick() {
            @Override
            public void onConfirm(int keyCode) {
                L.i("QuickCallSaveActivity", "keyCode " + keyCode + ", " + item.toString());
                // Only 0 to 9 pass; for example, 12 reports an error and nothing is written.
                if (keyCode < 0 || keyCode > 9) {
                    // 处理按键异常
                    showInvalidKeyMessage(getString(R.string.key_assignment_error));
                    return;
                }
                QuickCallBean keyCallInfo = DaoUtilsStore.getInstance().queryQuickCall(QuickCallBeanDao.Properties.Number.eq(keyCode));
                // The entry that already holds this digit is set to -1 first. For example, with
                // key 3 on entry A, binding 3 to B leaves A at -1 and B at 3. If that entry is
                // item's own row, the update below writes the digit back.
                if (keyCallInfo != null) {
                    keyCallInfo.setNumber(-1);
                    DaoUtilsStore.getInstance().updateQuickCall(keyCallInfo);
                }
                item.setNumber(keyCode);
                // 更新数据库
                boolean ret = DaoUtilsStore.getInstance().updateQuickCall(item);
                if (ret) {
                    showSetSuccessMessage(getString(R.string.set_successfully));
                } else {
                    showSetErrorMessage(getString(R.string.key_assignment_error));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    void showSetSuccessMessage(String msg) {
        showSuccessToast(msg);
    }

    void showSetErrorMessage(String msg) {
        showErrorToast(msg);
    }

    void showInvalidKeyMessage(String msg) {
        showErrorToast(msg);
    }

    /**
     * Sends one call command for the current selection after checks in this order: not already in
     * a call, the temp-call setting on, a non-empty selection, and a selection that is not just
     * the user's own id. Each failed check ends the attempt, and all but the first show a toast.
     */
    public void startTempCall() {
        try {
            if (MyPhonyManager.isInCall()) return;
            List<QuickCallBean> selectInfo = adapter.getSelectInfo();
            L.e("ContactsActivity", "tempCall 是否开启单呼： " + MySharedPreferencesUtil.getTempCallStatus(this) + ", 选中的成员数： " + selectInfo.size());
            // 判断是否开启单呼
            if (!MySharedPreferencesUtil.getTempCallStatus(this)) {
                showInfoToast(getString(R.string.unable_to_make_a_single_call_at_this_time));
                return;
            }
            if (selectInfo.isEmpty()) {
                showInfoToast(getString(R.string.please_select_a_user_first));
                return;
            }
            // userToken holds the user's own id in hex, so it is converted to decimal to compare
            // with the stored userIds.
            String originalSourceId = SwapHex.hexToDecimal(AppConstants.userToken);
            // 只选自己时不拨
            if (selectInfo.size() == 1 && originalSourceId.equals(selectInfo.get(0).getUserId())) {
                showSuccessToast(getString(R.string.cannot_select_yourself));
                return;
            }
            int select = 0;
            AppConstants.groupName = "";
            for (QuickCallBean model : selectInfo) {
                // Empty ids and the user's own id are skipped, so when the own id is one of
                // several selections it is left out instead of blocking the call.
                if (!TextUtils.isEmpty(model.getUserId()) && !originalSourceId.equals(model.getUserId())) {
                    // Hex ids are appended to the static AppConstants.groupName, which is
                    // cleared before this loop, so only ids from this call are in the command.
                    AppConstants.groupName += (SwapHex.decimalToHex(model.getUserId()));
                    select++;
                }
            }
            // 没有可呼叫的成员时不拨
            if (select == 0) {
                // Reached when every selected entry had an empty id or was the user's own id.
                showSuccessToast(getString(R.string.please_select_a_user_first));
                return;
            }
            // The member count is padded to two digits: three members give "55000003" followed by
            // their hex ids, and twelve give "55000012".
            String cmd = "5500" + "00" + (select >= 10 ? select : ("0" + select)) + AppConstants.groupName;
            MediaUtil.getInstance();
            // A one-shot sound plays before the command is handed to the native PTT layer.
            MediaUtil.playOnce(AppConstants.groupIconIds[0], true, 0.2f);
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);
        } catch (Exception e) {
        }
    }
}
