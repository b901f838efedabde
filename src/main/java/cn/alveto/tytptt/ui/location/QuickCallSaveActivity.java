/*
 * Shows a two-item menu on the shared setup layout. One item opens a dialog that saves a new
 * quick-call id, and the other opens QuickCallListActivity. The list and its items are rebuilt on
 * every resume, and a tap goes through the adapter's item listener to onItemAction, which picks
 * the action by the item's id. A new id is checked against the user's own id and against existing
 * entries before DaoUtilsStore inserts it.
 */
package cn.alveto.tytptt.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.SetUpAdapter;
import cn.alveto.tytptt.base.OnItemClickListener2;
import cn.alveto.tytptt.bean.SetUpBean;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.greendao.QuickCallBean;
import cn.alveto.tytptt.greendao.QuickCallBeanDao;
import cn.alveto.tytptt.ui.dialog.AddQuickCallDialog;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.CommonUtils;
import cn.alveto.tytptt.util.SwapHex;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用单呼
 */
public class QuickCallSaveActivity extends BaseActivity {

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
     * Replaced by setupList on every resume.
     */
    public SetUpAdapter adapter;
    
    public static void start(Context context) {
        context.startActivity(new Intent(context, QuickCallSaveActivity.class));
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
        f_title_tv.setText(R.string.Add_usual_single_calls);
        // The group-call button on the shared layout is hidden here; QuickCallListActivity shows
        // it instead.
        tv_clear.setVisibility(View.GONE);
        // 右侧标题隐藏
        r_title_tv.setVisibility(View.GONE);
        // 初始化RecyclerView
        setupList();
        // loadItems must follow setupList, which creates the adapter it fills.
        loadItems();
    }

    public final void setupList() {
        suRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SetUpAdapter();
        suRv.setAdapter(adapter);
        adapter.setNeedMask(CommonUtils.isFeatureEnabled());
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onSafeItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SetUpBean model = (SetUpBean) adapter.getItem(position);
                if (model == null) return;
                // The tapped position is stored on the adapter before the action runs.
                QuickCallSaveActivity.this.adapter.setMPosition(position);
                onItemAction(model);
            }
        });
    }

    public final void loadItems() {
        List<SetUpBean> items = new ArrayList<>();
        items.add(new SetUpBean(1, R.drawable.add_ic, getString(R.string.add_member), 4));
        items.add(new SetUpBean(2, R.drawable.add_ic, getString(2131820857), 2));
        adapter.setList(items);
    }

    public final void onItemAction(SetUpBean model) {
        // Dispatch is on model.id, so an item whose id is neither 1 nor 2 does nothing when
        // tapped.
        switch (model.id) {
            case 1:
                showAddDialog();
                break;
            case 2:
                QuickCallListActivity.start(this);
                break;
        }
    }

    public final void showAddDialog() {
        AddQuickCallDialog dialog = new AddQuickCallDialog(this);
        dialog.setSureListener(new AddQuickCallDialog.onSureClick() {
            @Override
            public void onConfirm(String id) {
                // An empty entry closes the dialog with no message.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // The typed decimal id is converted to hex because userToken holds the user's own
                // id in hex; a match means the user entered their own number.
                String decUserId = SwapHex.decimalToHex(id);
                if (AppConstants.userToken.equals(decUserId)) {
                    showSelfNumberMessage(getString(R.string.self_number_cannot_be_added));
                    return;
                }
                // Duplicates are looked up by the decimal id as typed, the same form in which
                // QuickCallListActivity compares userIds.
                QuickCallBean quickCall = DaoUtilsStore.getInstance().queryQuickCall(QuickCallBeanDao.Properties.UserId.eq(id));
                if (quickCall != null) {
                    showDuplicateMessage(getString(R.string.duplicate_number_cannot_be_added));
                    return;
                }
                long ret = DaoUtilsStore.getInstance().createQuickCall(id);
                L.e("QuickCallSaveActivity", "insertQuickCall id " + ret);
                // Any value above 0 counts as a successful insert; the list screen shows the new
                // entry the next time it resumes.
                if (ret > 0) {
                    showInsertSuccessMessage(getString(R.string.insert_success));
                } else {
                    showInsertErrorMessage(getString(R.string.insert_failed));
                }
            }
        });
        dialog.show();
    }

    void showSelfNumberMessage(String msg) {
        showErrorToast(msg);
    }

    void showDuplicateMessage(String msg) {
        showErrorToast(msg);
    }

    void showInsertSuccessMessage(String msg) {
        showSuccessToast(msg);
    }

    void showInsertErrorMessage(String msg) {
        showErrorToast(msg);
    }
}
