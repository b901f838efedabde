/*
 * Shows the recorded audio files in a vertical list and plays one at a time through a single
 * static MediaPlayer. onCreate binds the views, sets up the title bar, builds the list and
 * registers as call listener in init, fills the list in loadRecordFiles, then wires row clicks in
 * loadView. Each click goes through togglePlayAt, which uses playingPosition to decide between
 * starting a row and stopping the current one. stopPlayback2 is the single release point, called
 * before each new playback, on finish and from onPlayStatus. onKeyDown routes D-pad, call, F1 and
 * stem keys to list refreshes or other screens.
 */
package cn.alveto.tytptt.ui.minidevice.ptt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.adapter.SmallRecordFileAdapter;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.listener.CallListener;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.R;
import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.telvedor.utillgclib.util.view.Wave;
import com.zalsaren.library.layoutmanager.TVLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SmallRecordFileActivity extends UserBaseActivity implements CallListener {
    @BindView(R.id.recordName_tv)
    public TextView recordNameTv;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public SmallRecordFileAdapter adapter;
    public TVLinearLayoutManager layoutManager;
    public List<FileInfoDto> fileList = new ArrayList<>();
    /**
     * Static, so one player is shared by every instance; it is null whenever nothing is loaded,
     * because stopPlayback2 releases it and clears it.
     */
    public static MediaPlayer mediaPlayer2;
    /**
     * Index of the row being played, or -1 when none; togglePlayAt compares a clicked index with
     * it to choose between start and stop.
     */
    public int playingPosition = -1;
    @BindView(R.id.iv_placeholder_image)
    public ImageView ivPlaceholderImage;
    @BindView(R.id.wave_loading)
    public Wave waveLoading;
    @BindView(R.id.tv_placeholder_tip)
    public TextView tvPlaceholderTip;
    @BindView(R.id.rl_root_view)
    public RelativeLayout rlRootView;
    @BindView(R.id.ll_nodata)
    public LinearLayout llNodata;

    //播放指定位置的录音
    public static void playFromList(SmallRecordFileActivity activity, int position) {
        activity.togglePlayAt(position);
    }

    @Override
    public void onMemberList(List<GroupMemberInfoDto> groupMemberInfoList) {

    }

    @Override
    public void onSpeaker(String message) {

    }

    //判断底部
    public static boolean isAtBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition =
                layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int state = recyclerView.getScrollState();

        L.e("xx", "visibleItemCount " + visibleItemCount);
        L.e("xx", "totalItemCount " + totalItemCount);
        L.e("xx", "lastVisibleItemPosition " + lastVisibleItemPosition);

        return visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1
                && state == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Replaces fileList with the list from FileUtils and switches the placeholder area to either
     * the no-record tip or the data view; any exception is caught and ignored, leaving the views
     * as they were.
     */
    public final void loadRecordFiles() {
        try {
            fileList = FileUtils.getRecordList();
            L.e("SmallRecordFileActivity", "录音文件列表  " + fileList.size());
            if (fileList.size() == 0) {
                tvPlaceholderTip.setText(ResUtil.getString(R.string.record_no_record));
                visLoadNullView(llNodata, waveLoading, ivPlaceholderImage, tvPlaceholderTip);
            } else {
                visLoadDataView(llNodata, waveLoading, ivPlaceholderImage, tvPlaceholderTip);
                adapter.setData(fileList);
                adapter.setFocusPending(true);
                // Jumps to the last row, for example index 4 when there are 5 files.
                recyclerView.scrollToPosition(adapter.getItems().size() - 1);
            }

        } catch (Exception e) {
        }
    }

    // 播放录音文件
    public final void startPlayback(int pos) {
        try {
            stopPlayback2();
            L.e("xx", "播放了；地址" + adapter.getItems().get(pos).getPath());
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setDataSource(adapter.getItems().get(pos).getPath());
            mediaPlayer2.setVolume(1.0f, 1.0f);
            mediaPlayer2.prepare();
            mediaPlayer2.setLooping(false);
            mediaPlayer2.start();
            // 下面添加对应动画等操作........
            for (int i = 0; i < adapter.getItems().size(); i++) {
                adapter.getItems().get(i).setPlay(false);
            }
            adapter.getItems().get(pos).setPlay(true);
            adapter.stopAnimation();
            adapter.notifyItemChanged(pos);

            // 设置完成监听器
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 这里是自然播放完毕的回调！！
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        adapter.getItems().get(i).setPlay(false);
                    }
                    // Reset so the next tap on the same row starts it again instead of being read
                    // as a stop.
                    playingPosition = -1;
                    adapter.stopAnimation();
                    MediaUtil.getInstance();
                    MediaUtil.playOnce(AppConstants.groupIconIds[15], false, 0.05f);
                    // 更新UI：比如暂停按钮变成播放
                    adapter.notifyItemChanged(pos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with playingPosition -1, tapping row 3 plays it and stores 3; tapping 3 again stops
     * and stores -1; tapping 5 while 3 plays stores 5 and startPlayback releases the old player
     * before opening row 5.
     */
    public final void togglePlayAt(int pos) {
        if (playingPosition != pos) {
            // 播放当前
            playingPosition = pos;
            MediaUtil.getInstance();
            // Plays the tone at groupIconIds[14] before the file; the completion listener uses
            // index 15 instead.
            MediaUtil.playOnce(AppConstants.groupIconIds[14], false, 0.05f);
            startPlayback(pos);
        } else {
            // 如果已经在播放当前 -> 点击停止
            stopPlayback2();
            playingPosition = -1;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                adapter.getItems().get(i).setPlay(false);
            }
            adapter.stopAnimation();
            // The full list is refreshed here because the previously marked row is not tracked
            // separately.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Calling it with no player does nothing; stop is only called on a playing player, but release
     * runs for every non-null player, and the field is nulled so a repeated call does nothing.
     */
    public final void stopPlayback2() {
        if (mediaPlayer2 != null) {
            if (mediaPlayer2.isPlaying()) {
                mediaPlayer2.stop();
            }
            // 播放完毕或准备失败的播放器也要释放
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
    }

    @Override
    public void onPlayStatus(int state) {
        if (AppConstants.lockScreenFlag) {
            stopPlayback2();
        }
        if (state == 1) {
            stopPlayback2();
        }
    }

    @Override
    public void finish() {
        super.finish();
        stopPlayback2();
    }

    @Override
    public void init() {
        super.init();
        // Registers this activity so the call listener callbacks, including onPlayStatus, arrive
        // here.
        MyApp.getInstance2().getPttNative().setCallListener(this);
        // The loading view stays until loadRecordFiles swaps in the empty or data view.
        visLoadingView(llNodata, waveLoading, ivPlaceholderImage, tvPlaceholderTip);
        layoutManager = new TVLinearLayoutManager(BaseActivity.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Starts with an empty list; loadRecordFiles supplies the data, so init must run before
        // it.
        adapter = new SmallRecordFileAdapter(SmallRecordFileActivity.this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.top_view).init();
        recordNameTv.setText(ResUtil.getString(R.string.no_podcast));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // Layout must be set before ButterKnife.bind, and binding must precede initTitlebar and
        // init, which touch the bound views.
        setContentView(R.layout.activity_small_recordfilelist);
        ButterKnife.bind(this);
        initTitlebar();
        init();
        loadRecordFiles();
        loadView();

    }

    @Override
    public void loadView() {
        super.loadView();
        // Right, left and whole-row clicks all lead to the same toggle, so a first tap plays and a
        // second tap on the same row stops.
        adapter.setClickListener(new SmallRecordFileAdapter.UserClickListener() {
            @Override
            public void onRightRecordClick(FileInfoDto fileInfo, int position) {
                //发言信息默认点击 发言，再点击，停止 ，类似qq 话筒的点击
                playFromList(SmallRecordFileActivity.this, position);
            }

            @Override
            public void onLeftRecordClick(FileInfoDto fileInfo, int position) {
                //发言信息默认点击 发言，再点击，停止 ，类似qq 话筒的点击
                playFromList(SmallRecordFileActivity.this, position);
            }

            @Override
            public void onItemClick(int position) {
                //发言信息默认点击 发言，再点击，停止 ，类似qq 话筒的点击
                playFromList(SmallRecordFileActivity.this, position);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Removes this activity from the shared ActivityStack before the base teardown runs.
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    // 处理按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                L.e("你按下 上方向键..");
                // Up and down both only rebind the last row; isAtBottom only decides which log
                // line is written.
                adapter.notifyItemChanged(adapter.getItems().size() - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e("你按下  下方向键..");
                if (isAtBottom(recyclerView)) {
                    L.e("到底了..");
                    adapter.notifyItemChanged(adapter.getItems().size() - 1);
                } else {
                    adapter.notifyItemChanged(adapter.getItems().size() - 1);
                    L.e("没到底。。。..");
                }
                break;

            case KeyEvent.KEYCODE_CALL:
                jumpActivityNotFinish(BaseActivity.context, SmallMainActivity.class);
                break;
            case KeyEvent.KEYCODE_F1:
                L.e("你按下 home方向键..");
                // F1 hands SmallPttActivity to exitIsNotHaveMain in ActivityStack.
                ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
                break;
            case KeyEvent.KEYCODE_STEM_2:
                L.e("你按下 p3方向键..");
                // isVVk swaps the two stem keys: one opens the group list, the other the member
                // list. The member list opens only when isFastClick returns true, and it receives
                // AppConstants.phoneNumber as groupID and AppConstants.smsContent as title.
                if (isVVk()) {
                    jumpActivityNotFinish(BaseActivity.context, SmallGroupActivity.class);
                } else if (IsFastClick.isFastClick()) {
                    Intent groupMemU = new Intent(BaseActivity.context, SmallGroupMemberActivity.class);
                    groupMemU.putExtra("groupID", AppConstants.phoneNumber);
                    groupMemU.putExtra("title", AppConstants.smsContent);
                    startActivity(groupMemU);
                }
                return true;
            case KeyEvent.KEYCODE_STEM_1:
                L.e("你按下 p2方向键..");
                if (isVVk()) {
                    if (IsFastClick.isFastClick()) {
                        Intent groupMemU = new Intent(BaseActivity.context, SmallGroupMemberActivity.class);
                        groupMemU.putExtra("groupID", AppConstants.phoneNumber);
                        groupMemU.putExtra("title", AppConstants.smsContent);
                        startActivity(groupMemU);
                    }
                } else {
                    jumpActivityNotFinish(BaseActivity.context, SmallGroupActivity.class);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
