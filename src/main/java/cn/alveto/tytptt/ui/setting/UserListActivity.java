/*
 * Shows the saved accounts in a list and lets the user switch to, remove, or log out of one.
 * onCreate binds the views, sets up the toolbar, builds the adapter and RecyclerView in init, and
 * then attaches the item listener in loadView. onResume reloads the account list from MySP every
 * time the screen returns. Switching accounts rewrites the data file's credentials asynchronously,
 * stores the chosen names in preferences, and sends the account's sign content to the native PTT
 * layer. It then closes every activity on the stack and relaunches the app. Logging out goes
 * through handleLoginOut, which both the button and the secondary action on the current account
 * call.
 */
package cn.alveto.tytptt.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.UserMemberAdapter;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeReadListener;

import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

public class UserListActivity extends UserBaseActivity {
	@BindView(R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.frameLayout)
	public FrameLayout frameLayout;
	@BindView(R.id.f_title_tv)
	public TextView fTitleTv;
	@BindView(R.id.r_title_tv)
	public TextView rTitleTv;
	@BindView(R.id.top_view)
	public View topView;

	/**
	 * Returns BaseActivity's static context. The list callbacks pass it to the preference and MySP
	 * calls.
	 */
	public static Context getContextForUserName() {
		return BaseActivity.context;
	}

	public static void handleLoginOutFor(UserListActivity activity) {
		activity.handleLoginOut();
	}

	public static Context getContextForUserList() {
		return BaseActivity.context;
	}

	public static void showActivityToast(UserListActivity activity, String text) {
		activity.showInfoToast(text);
	}

	@BindView(R.id.recyclerView)
	public RecyclerView recyclerView;
	@BindView(R.id.loginout_now_btn)
	public Button loginoutNowBtn;

	public UserMemberAdapter memberAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with ActivityStack so that exitAll in onItemClick also closes this screen;
		// onDestroy removes it again.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_user_list);
		// Binding has to come before initTitlebar and init, which use the bound toolbar and
		// recyclerView, and init has to come before loadView, which uses the adapter that init
		// creates.
		ButterKnife.bind(this);

		initTitlebar();

		init();

		initView();

		loadView();

	}

	@Override
	public void initTitlebar() {
		super.initTitlebar();
		mImmersionBar.titleBar(R.id.top_view)
				.addTag("userlist")
				.init();
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void init() {
		super.init();
		// Sets context to this activity. onSecondaryAction, handleLoginOut and onResume pass this
		// context to the preference and MySP calls.
		context = this;
		memberAdapter = new UserMemberAdapter(UserListActivity.this);
		recyclerView.setLayoutManager(new LinearLayoutManager(UserListActivity.this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		recyclerView.setAdapter(memberAdapter);
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void loadView() {
		super.loadView();
		// Runs once from onCreate, before onResume calls replaceData, so it sees the list the
		// adapter holds at that point. A lone account is marked selected and its row is redrawn.
		if (memberAdapter.getUserList().size()==1){
			memberAdapter.getUserList().get(0).setSelect(true);
			memberAdapter.notifyItemChanged(0);
		}
		memberAdapter.setAdapterListener(new UserMemberAdapter.AdapterListener() {
			@Override
			public void onItemClick(int position) {
				// A single account leaves nothing to switch to, and tapping the entry that is
				// already selected is ignored. Only a tap on a different entry goes on to the
				// relaunch below.
				if(memberAdapter.getUserList().size()==1) return;

				if (memberAdapter.getUserList().get(position).isSelect()) return;

				MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");

				AppConstants.resetState();

				// The read is asynchronous and the dto fields are set and written back later on
				// the UI thread, while the steps below run at once; their order against this
				// callback is not fixed by this code.
				MainFilesUtils.readDataFileAsync(new CodeReadListener() {
					@Override
					public void onRead(final DataWriteDto dto) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dto.setUserName(memberAdapter.getUserList().get(position).getUserName());
								dto.setPassWord(memberAdapter.getUserList().get(position).getUserPwd());
								dto.setIP(memberAdapter.getUserList().get(position).getUserIp());
								MainFilesUtils.writeDataFile(dto);
							}
						});
					}
				});

				// The tapped entry's show name and user name are written to preferences before
				// exitAll and relaunchApp tear the screens down.
				MySharedPreferencesUtil.setNowUserName(MyApp.getInstance2(),memberAdapter.getUserList().get(position).getShowName());
				MySharedPreferencesUtil.setUserName(getContextForUserName(),memberAdapter.getUserList().get(position).getUserName());
				// The entry's sign content goes out as a command, followed by a fixed command
				// string, before the activities are closed.
				MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(memberAdapter.getUserList().get(position).getSignContent());
				MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000\r\n");
				ActivityStack.getInstance().exitAll();
				relaunchApp();
			}

			@Override
			public void onSecondaryAction(int position) {

				// There are three cases. The entry matching the stored user name is logged out
				// rather than removed. Any other entry is removed while more than one account
				// remains. A lone account cannot be removed, and a toast explains why.
				if(MySharedPreferencesUtil.getUserName(context).equals(memberAdapter.getUserList().get(position).getUserName())){
					//退出登录
					handleLoginOutFor(UserListActivity.this);

				}else if(memberAdapter.getUserList().size()!=1){
					//删除所选账号
					for (int i = 0; i < memberAdapter.getUserList().size(); i++) {
						// Entries are matched by user name rather than by position. The list left
						// after removal is saved through MySP.
						if (memberAdapter.getUserList().get(i).getUserName().equals(memberAdapter.getUserList().get(position).getUserName())) {
							memberAdapter.getUserList().remove(i);
						}
					}
					memberAdapter.notifyItemRemoved(position);
					MySP.setUserInfoList(getContextForUserList(),memberAdapter.getUserList());

				}else {
					//删除账号错误提示
					showActivityToast(UserListActivity.this, ResUtil.getString(R.string.login_out_error));
				}
			}
		});
	}

	@OnClick({R.id.loginout_now_btn})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.loginout_now_btn://退出登录
				handleLoginOut();
				break;
			default:
				break;
		}

	}

	/**
	 * Logs out at once when the stored user name is null or blank, or when reading it throws.
	 * Otherwise it logs out only when the adapter reports a selected user, and shows a toast when
	 * none is selected.
	 */
	public final void handleLoginOut() {
        try {
            if (MySharedPreferencesUtil.getUserName(context)
                    == null || MySharedPreferencesUtil.getUserName(context).trim().length() == 0){
            	logout();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logout();
        }
		if (memberAdapter.getSelectedUser() != null)
			logout();
		else
			showInfoToast(ResUtil.getString(R.string.login_out_dislike));
	}

	@Override
	public void onDestroy() {
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		fTitleTv.setText(ResUtil.getString(R.string.login_out_history));
		loginoutNowBtn.setText(ResUtil.getString(R.string.login_out_now));

		// The adapter's data is replaced from MySP on every resume, so the list shows whatever
		// MySP returns at that moment.
		memberAdapter.replaceData(MySP.getUserInfoList(context));

	}
}
