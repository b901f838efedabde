/*
 * Lists recorded audio files from FileUtils.getRecordList and plays one at a time through a static
 * MediaPlayer. Tapping the same item a second time stops it. playingPosition (-1 for none), the
 * play flags on each FileInfoDto and mediaPlayer3 together form the playback state. playRecord2,
 * stopPlaybackAndReset and the completion listener each keep these in step and notify the adapter.
 * As a registered CallListener, the activity stops playback when a call rings or
 * AppConstants.lockScreenFlag is set. Whenever the saved vox value is above zero, stopping,
 * completing or failing playback rebroadcasts that value through setVox.
 */
package cn.alveto.tytptt.ui.ptt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.adapter.RecordFileAdapter;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.listener.CallListener;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.R;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.view.Wave;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity extends UserBaseActivity implements CallListener {

    @BindView(R.id.topView)
    public View topView;
    @BindView(2131296550)
    public TextView fTitleTv;
    @BindView(R.id.rTitleTv)
    public TextView rTitleTv;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.record_list_View)
    public RecyclerView recyclerView;

    @BindView(R.id.record_list_refreshlayout)
    public SmartRefreshLayout refreshLayout;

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

    public RecordFileAdapter recordAdapter;
    public String logTag8 = "CallRecordActivity";
    /**
     * Static, so it is shared by every instance of this activity. stopPlayback3 releases any old
     * player before playRecord2 creates a new one, so at most one player is held here at a time.
     */
    public static MediaPlayer mediaPlayer3;
    public List<FileInfoDto> recordFiles = new ArrayList<>();
    /**
     * Index into the adapter's list of the item last started, or -1 when none; onRecordItemClick
     * compares against it to choose between play and stop.
     */
    public int playingPosition=-1;

    @Override
    public void finish() {
        super.finish();
        stopPlayback3();
    }


    @Override
    public void init() {
        super.init();
        // It registers as the call listener so onPlayStatus can stop playback.
        MyApp.getInstance2().getPttNative().setCallListener(this);
        // The refresh layout and placeholder views start in their loading state; loadRecordFiles
        // then switches the same set to the empty or the data state.
        visLoadingView(refreshLayout, llNodata, waveLoading, ivPlaceholderImage, tvPlaceholderTip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts with an empty list and gets its rows from replaceData in
        // loadRecordFiles.
        this.recordAdapter=new RecordFileAdapter(this, R.layout.item_send_record,new ArrayList<FileInfoDto>());
        recyclerView.setAdapter(recordAdapter);
        loadRecordFiles();
    }




    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.topView).fitsSystemWindows(false).addTag("callrecord").init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fTitleTv.setText(ResUtil.getString(R.string._string_call_record));
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void loadView() {
        super.loadView();
        // Both row kinds go to the same toggle handler by position; the passed FileInfoDto is not
        // used.
        recordAdapter.setListener(new RecordFileAdapter.UserClickListener() {
            @Override
            public void onPersonRecordClick(FileInfoDto fileInfo,int position) {
                onRecordItemClick(position);
            }
            @Override
            public void onOtherRecordClick(FileInfoDto fileInfo,int position) {
                onRecordItemClick(position);
            }
        });
    }
    /**
     * 加载录音文件列表
     */
    public final void loadRecordFiles() {
        // With zero files, the placeholder tip is set and the empty view is shown. Otherwise the
        // list is shown and scrolled to its last row: with 5 files that is scrollToPosition(4). If
        // getRecordList throws, or returns null so that size() throws, the exception is swallowed
        // and the loading view stays.
        try {
            recordFiles = FileUtils.getRecordList();
            L.e(logTag8,"录音文件列表  "+recordFiles.size());
            if (recordFiles.size()==0){
                tvPlaceholderTip.setText(ResUtil.getString(R.string._string_no_record_file));
                visLoadNullView(refreshLayout, llNodata, waveLoading, ivPlaceholderImage, tvPlaceholderTip);
            }else{
                visLoadDataView(refreshLayout, llNodata, waveLoading, ivPlaceholderImage, tvPlaceholderTip);
                recordAdapter.replaceData(recordFiles);
                recyclerView.scrollToPosition(recordAdapter.getDataList().size()-1);

            }

        }catch (Exception e){

        }
    }
    /**
     * Releases any previous player, then prepares the file at pos synchronously and starts it.
     * After that it clears every row's play flag and sets only the one at pos. For example,
     * tapping row 2 while row 0 plays releases row 0's player and leaves only row 2 flagged. Any
     * exception, such as a bad path, is printed and playback does not start.
     */
    public final void playRecord2(int pos) {
        try {
            stopPlayback3();
            L.e(logTag8,"播放了；地址"+recordAdapter.getDataList().get(pos).getPath());
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setDataSource(recordAdapter.getDataList().get(pos).getPath());
            // Full volume on both channels.
            mediaPlayer3.setVolume(1F, 1F);//音量调节
            mediaPlayer3.prepare();
            mediaPlayer3.setLooping(false);
            mediaPlayer3.start();

            //全部更改为false；
            for (int i=0;i<recordAdapter.getDataList().size();i++){
                recordAdapter.getDataList().get(i).setPlay(false);
            }
           FileInfoDto recordFile = recordAdapter.getDataList().get(pos);
            recordFile.setPlay(true);
            recordAdapter.stopAnimation();
            recordAdapter.notifyDataSetChanged();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2())>0) {
                        L.i(logTag8, "setVox playMusic1 onPrepared");
                        setVox(0);
                    }
                }
            });

            // Clears all flags and sets playingPosition back to -1, so the next tap on the same
            // row plays it again rather than stopping it. It also plays the tone at
            // groupIconIds[15] once at volume 0.05.
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    //全部更改为false；
                    for (int i=0;i<recordAdapter.getDataList().size();i++){
                        recordAdapter.getDataList().get(i).setPlay(false);
                    }
                    playingPosition = -1;
                    recordAdapter.stopAnimation();
                    //播放结束音效

                     MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[15], false, 0.05f);
                    recordAdapter.notifyDataSetChanged();
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2())>0) {
                        L.i(logTag8, "setVox playMusic1 onCompletion");
                        setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                }
            });
            // Returning false makes MediaPlayer also call the completion listener, so the list
            // state is reset after an error too.
            mediaPlayer3.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2())>0) {
                        L.i(logTag8, "setVox playMusic1 onError");
                        setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                    return false;
                }
            });
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public  void setVox(int i){
        L.i(this.logTag8,"ABC "+this.logTag8);
        Intent localIntent = new Intent("unipro.vox.set");
        localIntent.putExtra("open", i);
        sendBroadcast(localIntent);
    }

    /**
     * The tap toggles playback. With playingPosition -1, tapping row 3 records 3, plays the tone
     * at groupIconIds[14] and starts row 3. Tapping row 3 again calls stopPlaybackAndReset, which
     * sets the position back to -1.
     */
    public final void onRecordItemClick(int folePosition) {

        if (playingPosition != folePosition) {
            playingPosition = folePosition;

            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[14], false, 0.05f);
            // 播放新点击的语音
            playRecord2(folePosition);
        } else { // 点击的是当前正在播放的语音
            // 停止播放并重置
            stopPlaybackAndReset();
        }

    }

    @Override
    public void stopPlaybackAndReset() {
        stopPlayback3();
        playingPosition = -1;
       for (int i=0;i<recordAdapter.getDataList().size();i++){
           recordAdapter.getDataList().get(i).setPlay(false);
        }
        recordAdapter.stopAnimation();
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * The player is stopped if it is playing, and it is always released when it exists.
     */
    public final void stopPlayback3() {
        if (mediaPlayer3!=null) {
            if (mediaPlayer3.isPlaying()) {
                mediaPlayer3.stop();
                if (MySharedPreferencesUtil.getVox(MyApp.getInstance2())>0) {
                    L.i(logTag8, "setVox playMusic1 stopMusic");
                    setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                }
            }
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
    }
    @Override
    public void onMemberList(List<GroupMemberInfoDto> groupMemberInfoList) {

    }

    @Override
    public void onSpeaker(String s) {

    }

    @Override
    public void onPlayStatus(final int callState) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConstants.lockScreenFlag || callState ==  TelephonyManager.CALL_STATE_RINGING) {//来电响铃时停止播放
                    stopPlaybackAndReset();
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_call_record);
        ButterKnife.bind(this);
        initTitlebar();
        init();
        initView();
        loadView();
    }
    @Override
    public void onResume() {
        super.onResume();
        fTitleTv.setText( R.string._string_call_record);
        tvPlaceholderTip.setText(ResUtil.getString(R.string._string_no_record_file));
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
