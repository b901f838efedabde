/*
 * Runs the push-to-talk home screen: it binds its views with ButterKnife, registers itself with
 * the native PTT object as group listener, and turns native talk-state callbacks into text,
 * notification, light and progress-bar updates, posting each update to a view's queue. The
 * hold-to-talk button mirrors press and release into PTTReceiver.pttDown and forwards them to
 * MainActivity, while onAudioData passes recorded chunks to the native sender. The newest saved
 * voice message is shown as one row whose width scales with its duration and is played through a
 * static MediaPlayer, with the vox setting switched off during playback and restored afterwards.
 * Static AppConstants flags and the fields isStopped, skipNextProgress and playingIndex are shared
 * across all these paths. onCreateView must bind views before initData, initView, initListener and
 * onLocationReset run, because those touch the bound fields.
 */
package cn.alveto.tytptt.ui.ptt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.MainActivity;
import com.pritedor.libwebrtc.R;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.ui.group.ContactsActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.NetworkType;
import cn.alveto.tytptt.util.PttLightManager;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.VideoLibUtil;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.listener.PTTGroupListener;
import cn.alveto.tytptt.util.listener.UserTalkListener;
import cn.alveto.tytptt.util.receiver.PTTReceiver;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.AudioTrackManager;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.record.RecordStreamListener;
import cn.alveto.tytptt.util.view.RoundProgressBar;

import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.pritedor.libwebrtc.CallMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Three roles meet here: group and talk callbacks from the native layer (registered in initData
 * and again in onResume), audio chunks from the recorder via onAudioData, and timer events from
 * the round progress bar (registered in initView) via loadTimeFinish and errorFinish.
 */
public class PTTFragment extends BaseFragment implements PTTGroupListener, RecordStreamListener, RoundProgressBar.TimeListener {
    public String logTag = "PTTFragment";
    public View rootView;
    @BindView(R.id.ptt_top_rl)
    public RelativeLayout pttTopRl;
    @BindView(R.id.record_root_ll)
    public LinearLayout recordRootLl;
    @BindView(R.id.ptt_username_tv)
    public TextView pttUsernameTv;
    @BindView(R.id.main_record_rl)
    public RelativeLayout mainRecordRl;
    @BindView(R.id.mainrecord_time_tv)
    public TextView mainrecordTimeTv;
    @BindView(R.id.main_record_iv)
    public ImageView mainRecordIv;
    @BindView(R.id.ptt_user_rl)
    public TextView userTv;
    @BindView(R.id.ptt_talk_tv)
    public TextView userTalkTv;
    @BindView(R.id.ptt_usergroup_rl)
    public RelativeLayout pttMainRl;
    @BindView(R.id.ptt_pp_lv)
    public TextView groupNameTv;
    @BindView(R.id.ptt_usermain_mv)
    public RelativeLayout pttUserrecordLl;
    @BindView(R.id.ptt_message_iv)  //按住说话
    public ImageView pttStartRecordIv;
    @BindView(R.id.main_video)
    public LinearLayout main_video;
    @BindView(R.id.main_camera)
    public LinearLayout main_camera;
    @BindView(R.id.main_enter_iv)
    public ImageView mainEnterIv;
    @BindView(R.id.ptt_start_record_bar)
    public RoundProgressBar pttStartRecordBar;
    /**
     * Latch for stopTalking: once true, further stopTalking calls return at once until
     * resetTalkState sets it back to false.
     */
    public boolean isStopped = false;
    //录音文件列表
    public List<FileInfoDto> recordFiles = new ArrayList<>();

    /**
     * Static, so one player is shared by every instance of this fragment; stopMusic releases it
     * and sets it to null before each new playback.
     */
    public static MediaPlayer mediaPlayer;

    @BindView(R.id.user_id_tv)
    public TextView user_id_tv;

    /**
     * One-shot flag: when a talk state has already set the bar to 1 itself, the next
     * updateRecordProgress call is consumed here and only clears the flag.
     */
    public boolean skipNextProgress = false;
    /**
     * Counts audio chunks handed to the native sender; it only feeds the log line in onAudioData.
     */
    public int sendCount = 0;
    /**
     * Keeps the most recently started frame animation so stopAnimation can stop it later.
     */
    public AnimationDrawable animDrawable = null;

    //播放当前索引
    public int playingIndex = -1;

    /**
     * Handles taps on the bound views listed in the annotation; each case is matched against the
     * tapped view's id.
     */
    @OnClick({R.id.ptt_pp_lv, R.id.main_video, R.id.main_record_rl, R.id.main_enter_iv, R.id.main_camera})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.main_camera: //上传视频
                // Without a saved upload member, the upload service starts in mode 1 with the
                // local id; with one, mode 2 uses the member id passed through
                // SwapHex.hexToDecimal, but only if that member has video.
                GroupMemberInfoDto memberDto = MySP.getVideoUploadMember(activityContext);
                if (memberDto == null) {
                    ((MainActivity) activity).startUploadService(1, VideoLibUtil.getLocalId());
                    return;
                }
                if (memberDto.isHaveVideo()) {
                    ((MainActivity) activity).startUploadService(2, SwapHex.hexToDecimal(memberDto.getMemberId()));
                } else {
                    CusBgToast.showToast(R.string.toast_file_no);
                }
                break;
            case R.id.mainEnterIv:
                openCallRecord();
                break;
            case R.id.ptt_pp_lv:
                break;
            case R.id.main_video:
                GroupMemberInfoDto chatDto = MySP.getVideoChatMember(activityContext);
                if (chatDto != null && chatDto.isHaveVideo()) {
                    VideoLibUtil.dialOut(chatDto.getMemberId(), null,  CallMode.NORMAL,chatDto.getGmemberName());
                } else {
                    CusBgToast.showToast(R.string.toast_file_no);
                }
                break;
            case R.id.mainRecordRl:
                //播放
                if (AppConstants.backgroundFlag) return;
                // recordFiles holds at most one entry, so this passes 0 when a record exists; with
                // an empty list it passes -1, which equals the idle playingIndex, so
                // togglePlayRecord takes its stop branch instead of playing.
                togglePlayRecord(recordFiles.size() - 1);
                break;
        }
    }

    /**
     * Playback is stopped after the record screen is opened, so a voice message started here does
     * not keep playing under that screen.
     */
    public void openCallRecord() {
        openActivity(activityContext, CallRecordActivity.class);
        //先停止播放录音文件
        stopRecordAndPlay();
    }
    //设置视频上传
    public void setCameraVisible(boolean visible) {

        if (visible) {
            main_camera.setVisibility(View.VISIBLE);
        } else {
            main_camera.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds recordFiles from FileUtils.getRecordList, keeping only its last element, then fills
     * the name, play time and width of the single row; with no records the row is hidden and the
     * list stays empty.
     */
    public void updateRecordView() {
        try {
            int recordCount = FileUtils.getRecordList().size();
            recordFiles.clear();
            if (recordCount <= 0) {
                recordFiles.clear();
                // INVISIBLE rather than GONE keeps the row's space in the layout, so the views
                // around it do not shift when the last record disappears.
                recordRootLl.setVisibility(View.INVISIBLE);
                return;
            }
            //列表只显示最新一条录音
            recordFiles.add(FileUtils.getRecordList().get(recordCount - 1));
                recordRootLl.setVisibility(View.VISIBLE);
                // The list has exactly one entry at this point, so size() - 1 is always 0.
                pttUsernameTv.setText(recordFiles.get(recordFiles.size() - 1).getName());
                mainrecordTimeTv.setText(recordFiles.get(recordFiles.size() - 1).getPlayTime());

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainRecordRl.getLayoutParams();
                // minusTime is the width given to one second of audio: deviceMode split into
                // pageSize parts.
                float minusTime = AppConstants.deviceMode / AppConstants.pageSize;
                //一秒徐的距离
                float lengthTime = minusTime * (recordFiles.get(recordFiles.size() - 1).getDuration() / 1000L);
                // The width is clamped to between about 20% and 70% of deviceMode; for example,
                // with deviceMode 1000 and pageSize 10, a 1-second record gives 100, raised to
                // 200, while a 4-second record keeps 400.
                if (lengthTime < (int) (AppConstants.deviceMode * 0.2)) {
                    lengthTime = (int) (AppConstants.deviceMode * 0.2);
                }
                if (lengthTime > (int) (AppConstants.deviceMode * 0.7)) {
                    lengthTime = (int) (AppConstants.deviceMode * 0.7);
                }
                params.width = (int) lengthTime;
                mainRecordRl.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hit test in screen coordinates using the view's position from getLocationOnScreen and its
     * measured size, with all four edges inclusive; a view at (100, 200) sized 50 x 40 contains
     * (150, 240) but not (151, 240). A null view returns false.
     */
    public final boolean isPointInView(final View v, int xInScreen, int yInScreen) {
        if (v == null) return false;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return yInScreen >= top && yInScreen <= bottom && xInScreen >= left
                && xInScreen <= right;
    }

///////////////////////////////////////////录音部分/////////////////////////////////////////////////////

    public void updateRecordProgress(final int time) {
        // When skipNextProgress is set, this call is dropped and the flag cleared, so a progress
        // of 1 set by showUserRecordStatus is not overwritten; otherwise the bar gets the time and
        // the button image is switched on the button's queue.
        if (skipNextProgress) {
            skipNextProgress = false;
            return;
        }
        pttStartRecordBar.setProgressWithTime(time);
        pttStartRecordIv.post(new Runnable() {
            @Override
            public void run() {
                pttStartRecordIv.setImageResource(R.drawable.yuhy_anniu_long_tk);
            }
        });
    }

    /**
     * 显示连接状态，2 为已连接
     */
    public void showConnectState(final int state) {
        // Any state other than 2 shows the offline text and notice; when volumeLevel is 1 it first
        // stops recording and the bar timer, clears loggedIn and gpsEnabled, and posts a wait
        // notice before the offline one.
        userTv.post(new Runnable() {
            @Override
            public void run() {
                if (state != 2) {
                    if (AppConstants.volumeLevel == 1) {
                        AudioRecordManager.getInstance().stopRecord();
                        pttStartRecordBar.stopTime();
                        AppConstants.loggedIn = false;
                        AppConstants.gpsEnabled = false;
                        // getNowUserName returning null falls back to the call_user string; the
                        // same fallback is repeated wherever the user text is reset.
                        userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                        ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                                ResUtil.getString(R.string.wait));
                    }
                    userTalkTv.setText(ResUtil.getString(R.string.ptt_offline));
                    userTv.setTextColor(ResUtil.getColor(R.color.text_gray));
                    ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                            ResUtil.getString(R.string.ptt_offline));
                } else {
                    // The tip dialog shown in initView is dismissed on connect only when a phone
                    // number is known.
                    if (!TextUtils.isEmpty(AppConstants.phoneNumber)) {
                        dismissTipDialog();
                    }
                    userTalkTv.setText(ResUtil.getString(R.string.wait));
                    userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                    userTv.setTextColor(ResUtil.getColor(com.pritedor.libwebrtc.R.color.black));
                    ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                            ResUtil.getString(R.string.wait));
                }
            }
        });
    }

    /**
     * 在主线程刷新录音文件
     */
    public void onFileUpdate() {
        // runOnUiThread lets callers on other threads trigger updateRecordView; activity must
        // already be set by onAttach.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.e(logTag, "showUserRecordStusts   更新文件 loadUpdateFile  -----------");
                updateRecordView();
            }
        });
    }

    //检测时间到
    @Override
    public void loadTimeFinish() {
        // Called by the progress bar when its time runs out; stopTalking does nothing unless
        // loggedIn is true and isStopped is false.
        L.e(logTag, "loadTimeFinish。。。。。");
        stopTalking();
    }

    /**
     * isStopped is set before stopTalking, so that call returns at its guard; the stop steps are
     * then done inline: button image, stopped tone and timer, wait texts, optional prompt tone,
     * gpsEnabled false, selectedIndex -1, volumeLevel 0, the AT command to the native side, and
     * stopping the recorder.
     */
    @Override
    public void errorFinish() {
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                isStopped = true;
                L.e(logTag, "loadTimeFinish。。。。。");
                stopTalking();
                pttStartRecordIv.setImageResource(R.drawable.yuhy_anniu_long);
                MediaUtil.getInstance().stop();
                ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                        ResUtil.getString(R.string.wait));
                userTalkTv.setText(ResUtil.getString(R.string.wait));
                pttStartRecordBar.stopTime();
                if (MySharedPreferencesUtil.getVoicePrompt(activityContext)) {
                    MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[7], false, 0.05F);
                }
                userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                AppConstants.gpsEnabled = false;
                AppConstants.selectedIndex = -1;
                AppConstants.volumeLevel = 0;
                MyApp.getInstance().getPttNative().pttNativeSendAtCmd("0C0000");
                AudioRecordManager.getInstance().stopRecord();
            }
        });
    }

    /**
     * Native talk-state callback: lockScreenFlag takes priority and is cleared after one use;
     * otherwise type 0 returns the screen to the waiting state and type 1 shows
     * AppConstants.userName as the talker. Any other type only changes the vox setting.
     */
    @Override
    public void showUserRecordStatus(final int type) {
        L.e(logTag, "showUserRecordStusts  " + type + " AppConstants.isSpeckType " + AppConstants.selectedIndex);
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                L.e(logTag, "showUserRecordStusts AppConstants.isSpeckType " + AppConstants.selectedIndex
                        + " AppConstants.isRwecord " + AppConstants.gpsEnabled + " type " + type);
                L.e(logTag, "showUserRecordStusts  抢线状态  isGrabLine  " + AppConstants.lockScreenFlag);
                L.i(logTag, "setVox showUserRecordStusts type = " + type + ", getVox = "
                        + MySharedPreferencesUtil.getVox(activityContext));
                // With vox enabled, type 0 restores the saved vox level and every other type sets
                // it to 0.
                if (MySharedPreferencesUtil.getVox(activityContext) > 0) {
                    if (type == 0) {
                        ((MainActivity) activity).setVox(MySharedPreferencesUtil.getVox(activityContext));
                    } else {
                        ((MainActivity) activity).setVox(0);
                    }
                }
                if (AppConstants.lockScreenFlag) {
                    // An empty userName shows the user's own name with light mode 2; otherwise the
                    // local talk is stopped and the other user's name is shown with light mode 3.
                    if (AppConstants.userName.length() == 0) {
                        L.e(logTag, "讲话借宿  抢线状态  -------------------------- 4---1----------------------------------------------------");
                        userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext));
                        PttLightManager.setLightMode(2);
                        ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                                ResUtil.getString(R.string.talk_full));
                    } else {
                        L.e(logTag, "讲话借宿  抢线状态  -------------------------- 4----2------------------------------------------------");
                        ((MainActivity) getActivity()).stopTalk();
                        userTv.setText(AppConstants.userName);
                        // The bar is set to 1 here and skipNextProgress makes the next
                        // updateRecordProgress call a no-op, so this value stays on screen.
                        pttStartRecordBar.setProgressWithTime(1, false);
                        skipNextProgress = true;
                        PttLightManager.setLightMode(3);
                        AudioRecordManager.getInstance().stopRecord();
                        ((MainActivity) activity).startForegroundNotice(AppConstants.userName, ResUtil.getString(R.string.talk_full));
                    }
                    stopRecordAndPlay();
                    userTalkTv.setText(ResUtil.getString(R.string.talk_full));
                    AppConstants.lockScreenFlag = false;
                } else {
                    if (type == 0) {
                        ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                                ResUtil.getString(R.string.wait));
                        userTalkTv.setText(ResUtil.getString(R.string.wait));
                        AppConstants.loggedIn = false;
                        PttLightManager.setLightMode(1);
                        pttStartRecordBar.stopTime();
                        // With voice prompts on, a short tone from groupIconIds[7] plays at volume
                        // 0.05; with them off, any MediaUtil sound is stopped.
                        if (MySharedPreferencesUtil.getVoicePrompt(activityContext)) {
                            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[7], false, 0.05F);
                        } else {
                            MediaUtil.getInstance().stop();
                        }
                        userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                        L.e(logTag, "讲话借宿  抢线状态  -------------------------- 0----------------------------------------------------");
                        AudioRecordManager.getInstance().stopRecord();
                        ((MainActivity) activity).onTalkStateChanged(false);
                        // Only when gpsEnabled was set are the bar timer stopped and the AT
                        // command sent; both paths then clear gpsEnabled.
                        if (!AppConstants.gpsEnabled) {
                            L.e(logTag, "showUserRecordStusts  PTTFragment 抢线状态  通知更新录音文件  ");
                            L.e(logTag, "讲话借宿  抢线状态  -------------------------- 1----------------------------------------------------");
                        } else {
                            L.e(logTag, "讲话借宿  抢线状态  -------------------------- 2----------------------------------------------------");
                            pttStartRecordBar.stopTime();
                            MyApp.getInstance().getPttNative().pttNativeSendAtCmd("0C0000");
                        }
                        AppConstants.gpsEnabled = false;
                    } else if (type == 1) {
                        ((MainActivity) activity).startForegroundNotice(AppConstants.userName, ResUtil.getString(R.string.talk_full));
                        // Local voice-message playback is stopped before the other talker is
                        // shown.
                        stopRecordAndPlay();
                        userTv.setText(AppConstants.userName);
                        pttStartRecordBar.setProgressWithTime(1, false);
                        userTalkTv.setText(ResUtil.getString(R.string.talk_full));
                        ((MainActivity) activity).onTalkStateChanged(true);
                        L.e(logTag, "讲话借宿  抢线状态  -------------------------- 3----------------------------------------------------");
                    }
                }
            }
        });
    }

    /**
     * The name is resolved on the calling thread and applied on userTv's queue.
     */
    @Override
    public void showUserName(String name) {
        // A null or blank name falls back to the saved user name.
        final String shownName = name == null || name.trim().length() == 0 ? MySharedPreferencesUtil.getNowUserName(MyApp.getInstance()) : name;
        userTv.post(new Runnable() {
            @Override
            public void run() {
                userTv.setText(shownName);
            }
        });
    }

    /**
     * Called once per recorded chunk; each chunk goes straight to the native record command, and
     * the log line prints the whole byte array every time.
     */
    @Override
    public void onAudioData(byte[] data) {
        sendCount++;
        L.e(logTag, sendCount + "字节长度-->" + data.length + "  发送数据-->" + Arrays.toString(data));
        MyApp.getInstance().getPttNative().pttNativeSendRecordCmd(data);
    }

    /**
     * On entering a group, posted to groupNameTv: closes the tip dialog, refreshes NetworkType,
     * and shows the user name, the group name and the decimal ID.
     */
    @Override
    public void onEnterGroup(String groupId, final String groupName) {
        groupNameTv.post(new Runnable() {
            @Override
            public void run() {
                L.i(logTag, "进入群组");
                dismissTipDialog();
                NetworkType.refresh();
                userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                groupNameTv.setText(groupName);
                // userToken is stored as hex and shown as decimal.
                user_id_tv.setText("ID: " + SwapHex.hexToDecimal(AppConstants.userToken));
            }
        });
    }

    @Override
    public void onGroupList(List<GroupInfoDto> list) {
    }

    /**
     * Runs once from onCreateView after binding. The PTT block is hidden only when the pref is off
     * and the camera is shown only when hasVideo is set; neither is reversed here.
     */
    @Override
    public void onLocationReset() {
        super.onLocationReset();
        //初始化ptt 按钮
        if (!MySharedPreferencesUtil.getPttButton(activityContext)) {
            pttMainRl.setVisibility(View.GONE);
        }
        if (AppConstants.hasVideo) {
            main_camera.setVisibility(View.VISIBLE);
        }
        // The ID line appears only when LibConfig.versionUpdate() contains the given marker
        // string.
        if (LibConfig.versionUpdate().contains("FusionPro")) {
            user_id_tv.setVisibility(View.VISIBLE);
        }
        groupNameTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the group name opens ContactsActivity with loadtype 0; returning
                // true stops the long press from also firing as a click.
                Intent intent = new Intent(activityContext, ContactsActivity.class);
                intent.putExtra("loadtype", 0);
                activityContext.startActivity(intent);
                return true;
            }
        });

        pttStartRecordIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event so that this view keeps receiving MOVE
                // and UP after DOWN. The down and up state is mirrored into
                // PTTReceiver.pttDown for the receiver side.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //处理按下
                    L.e(logTag, "按下  讲话 开始.....");
                    // isPressed is set before local playback is stopped and MainActivity is told
                    // about the press.
                    isPressed = true;
                    //停止播放录音文件
                    stopRecordAndPlay();

                    PTTReceiver.pttDown = true;
                    ((MainActivity) getActivity()).loadTouchPTTDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {  //处理抬起
                    L.e(logTag, "抬起  讲话 结束.....");
                    // Release mirrors the press: the flag and PTTReceiver.pttDown are cleared
                    // before onPttUp(true) is called.
                    isPressed = false;
                    PTTReceiver.pttDown = false;
                    ((MainActivity) getActivity()).onPttUp(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw coordinates are screen-based, matching the getLocationOnScreen check in
                    // isPointInView.
                    int downX = (int) event.getRawX();
                    int downY = (int) event.getRawY();
                    //判断是否在按钮区域内
                    checkPointInView(PTTFragment.this, v, downX, downY);
                }
                return true;
            }
        });

        //====================停止讲话=====================
        MyApp.getInstance().getPttNative().setUserTalkListener(new UserTalkListener() {
            // When the native side reports that talking stopped, this sends the AT command, calls
            // onPttUp(false) rather than the touch path's true, stops local playback, resets the
            // bar to 0 (unless skipNextProgress consumes that call) and shows the wait text.
            @Override
            public void onTalkStop() {
                MyApp.getInstance().getPttNative().pttNativeSendAtCmd("0C0000");
                ((MainActivity) getActivity()).onPttUp(false);
                stopRecordAndPlay();
                updateRecordProgress(0);
                showTalkingState();
            }
        });


    }

    /**
     * Tracks whether the on-screen PTT button is currently held, set on ACTION_DOWN and cleared on
     * ACTION_UP.
     */
    public boolean isPressed;
    public static String getLogTag(PTTFragment pttFragment) {
        return pttFragment.logTag;
    }

    public static boolean checkPointInView(PTTFragment pttFragment, View v, int x, int y) {
        return pttFragment.isPointInView(v, x, y);
    }

    //停止消息录音的播放
    public void stopRecordAndPlay() {
        // Only playback state is reset here: the player, the frame animation, playingIndex and the
        // row icon; the recorder is not touched.
        stopMusic();
        stopAnimation();
        playingIndex = -1;
        mainRecordIv.setImageResource(R.drawable.voide_slct_item);
    }

    public void showUserState(final int type) {
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                L.e(logTag, "showUserRecordStusts " + " showUserStusts " +
                        "isSpeckType " + AppConstants.selectedIndex + " AppConstants.isRwecord " + AppConstants.gpsEnabled  + " type " + type);
                L.e(logTag,"showUserRecordStusts " + " showUserStusts " + "抢线状态  isGrabLine  " + AppConstants.lockScreenFlag);
                // While volumeLevel is 1 this only stops the recorder and returns, leaving the
                // texts unchanged.
                if (AppConstants.volumeLevel == 1) {
                    AudioRecordManager.getInstance().stopRecord();
                    return;
                }
                // Type 1 shows the talking text; every other value shows the wait text, and only
                // type 0 also resets the name and stops the bar timer.
                userTalkTv.setText(type == 1 ? ResUtil.getString(R.string.talk_full)
                        : ResUtil.getString(R.string.wait));
                L.e(logTag, "没有说好了...showUserStusts "+type);
                if (type == 0) {
                    ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                            ResUtil.getString(R.string.wait));
                    userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                    pttStartRecordBar.stopTime();
                } else {
                    ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                            ResUtil.getString(R.string.talk_full));
                }
            }
        });
    }

    /**
     * 讲话停止
     */
    public void stopTalking() {
        // Runs its steps only once per talk: it needs loggedIn to be true and isStopped to be
        // false, and sets isStopped so later calls return until resetTalkState clears it.
        if (!AppConstants.loggedIn) return;
        if (isStopped) return;
        isStopped = true;
        AudioRecordManager.getInstance().stopRecord();
        MyApp.getInstance().getPttNative().pttNativeSendAtCmd("0C0000");
        AppConstants.gpsEnabled = false;
        try {
            // The image change is posted because this method can be called off the UI thread, such
            // as from the bar's timer callback.
            pttStartRecordIv.post(new Runnable() {
                @Override
                public void run() {
                    pttStartRecordIv.setImageResource(R.drawable.yuhy_anniu_long);
                }
            });
        } catch (Exception e) {

        }
        showUserState(0);

    }

    /**
     * 恢复按钮图片并显示等待状态
     */
    public void resetPttButton() {
        // Gives the same idle button image and waiting state as the end of stopTalking, but with
        // no guards and without stopping the recorder or sending the AT command.
        try {
            pttStartRecordIv.post(new Runnable() {
                @Override
                public void run() {
                    pttStartRecordIv.setImageResource(R.drawable.yuhy_anniu_long);
                }
            });
        } catch (Exception e) {

        }
        showUserState(0);
    }

    /**
     * 重置讲话状态
     */
    public void resetTalkState() {
        // Clearing isStopped re-arms stopTalking for the next talk; the image is set directly, so
        // this must be called on the UI thread.
        isStopped = false;
        pttStartRecordIv.setImageResource(R.drawable.yuhy_anniu_long_tk);
        showUserName(MySharedPreferencesUtil.getNowUserName(activityContext));
        showUserState(1);
    }

    /**
     * 停止录音并恢复空闲状态
     */
    public void resetToIdle() {
        // Unlike stopTalking, this has no guards and does all of its work inside one posted
        // runnable, including clearing loggedIn and gpsEnabled, stopping the recorder and sending
        // the AT command.
        try {
            pttStartRecordIv.post(new Runnable() {
                @Override
                public void run() {
                    pttStartRecordIv.setImageResource(R.drawable.yuhy_anniu_long);
                    MediaUtil.getInstance().stop();
                    userTalkTv.setText(ResUtil.getString(R.string.wait));
                    ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext),
                            ResUtil.getString(R.string.wait));
                    AppConstants.loggedIn = false;
                    pttStartRecordBar.stopTime();
                    userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
                    AppConstants.gpsEnabled = false;
                    AudioRecordManager.getInstance().stopRecord();
                    MyApp.getInstance().getPttNative().pttNativeSendAtCmd("0C0000");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////播放部分//////////////////////////////////////////////////////

    //停止消息录音文件的播放
    public final void stopMusic() {
        // Only a player that is still playing is stopped and has the saved vox level restored; any
        // non-null player is then released and the static field set to null.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (MySharedPreferencesUtil.getVox(MyApp.getInstance()) > 0) {
                L.i(logTag, "setVox stopMusic");
                ((MainActivity) activity).setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance()));
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放动画停止
     */
    public void stopAnimation() {
        // A null animDrawable means no animation has been started yet.
        if (animDrawable == null) return;
        animDrawable.stop();
    }

    // 播放录音文件
    public final void playLastRecord() {
        // Always plays the last entry of recordFiles, whatever position togglePlayRecord received;
        // prepare() is synchronous, so start() follows right after, and the listeners are attached
        // once playback has started.
        try {
            stopMusic();
            // The new player is stored in the static field before its data source is set, so if
            // any later step throws, the next stopMusic call can still release it.
            mediaPlayer = new MediaPlayer();
            //获取文件路径
            String uri = recordFiles.get(recordFiles.size() - 1).getPath();
            mediaPlayer.setDataSource(uri);
            //设置音量
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();

            stopAnimation();
            // play_msg must be an AnimationDrawable, because startFrameAnimation casts it; a
            // failed cast ends up in this method's catch.
            startFrameAnimation(mainRecordIv, ResUtil.getDrawable(R.drawable.play_msg));

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    L.i(logTag, "playMusic onPrepared");
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance()) > 0) {
                        L.i(logTag, "setVox playMusic onPrepared");
                        ((MainActivity) activity).setVox(0);
                    }
                }
            });

            // On completion the animation and icon are reset, playingIndex goes back to -1 so the
            // next tap plays again, a tone from groupIconIds[15] plays, and vox is restored if
            // enabled.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAnimation();
                    playingIndex = -1;
                    MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[15], false, 0.05F);
                    mainRecordIv.setImageResource(R.drawable.voide_slct_item);
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance()) > 0) {
                        L.i(logTag, "setVox playMusic onCompletion");
                        ((MainActivity) activity).setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance()));
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    try {
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        // stop() is not valid in the error state.
                    }
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance()) > 0) {
                        L.i(logTag, "setVox playMusic onError");
                        ((MainActivity) activity).setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance()));
                    }
                    // Returning false means MediaPlayer then calls the OnCompletionListener, which
                    // resets the icon, animation and index.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放指定位置的录音，再次点击同一位置则停止播放
     *
     * @param position
     */

    public final void togglePlayRecord(int position) {
        // The first tap at a position records it, plays the start tone from groupIconIds[14] and
        // starts playback; a second tap at the same position, before completion resets the index,
        // stops playback.
        if (playingIndex != position) {
            playingIndex = position;
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[14], false, 0.05F);
            playLastRecord();
        } else {
            //停止播放
            stopRecordAndPlay();
        }
    }

    /**
     * 停止进度条计时
     */
    public void stopRecordProgress() {
        pttStartRecordBar.stopTime();
    }

    /**
     * 显示或隐藏ptt布局
     */
    public void setPttLayoutVisible(boolean isVisible) {
        if (isVisible) {
            pttMainRl.setVisibility(View.VISIBLE);
        } else {
            pttMainRl.setVisibility(View.GONE);
        }
    }

    /**
     * 显示等待讲话的状态
     */
    public void showTalkingState() {
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                userTalkTv.setText(ResUtil.getString(R.string.wait));
            }
        });
    }

    /**
     * 显示或隐藏视频通话
     */
    public void setVideoVisible(boolean isVisible) {
        if (isVisible) {
            main_video.setVisibility(View.VISIBLE);
        } else {
            main_video.setVisibility(View.GONE);
        }
    }

    // 加载动画
    public final void startFrameAnimation(ImageView imageView, Drawable drawable) {
        // Whatever drawable is set, it must be an AnimationDrawable, or the cast below throws
        // ClassCastException.
        imageView.setImageDrawable(drawable);
        animDrawable = (AnimationDrawable) imageView.getDrawable();
        animDrawable.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(logTag, "onActivityCreated");
    }

    /**
     * The context and activity saved here are used by every later cast to MainActivity and by
     * runOnUiThread in onFileUpdate.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(logTag, "onAttach");
        activityContext = getContext();
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(logTag, "onCreate");
    }

    /**
     * ButterKnife.bind must come before the init calls and onLocationReset, because they use the
     * bound view fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(logTag, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_ptt, container, false);
        ButterKnife.bind(this, rootView);

        initData();
        initView();
        initListener();
        onLocationReset();

        return rootView;
    }

    /**
     * The recorder is stopped before the base class tears down, so capture does not go on after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        AudioRecordManager.getInstance().stopRecord();
        super.onDestroy();
        L.i(logTag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(logTag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(logTag, "onDetach");
    }

    @Override
    public void onFragmentFirstVisible() {
        L.e(logTag, " 首页 onFragmentFirstVisible.........");
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        L.e(logTag, "首页  onFragmentVisibleChange........." + isVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, "onPause");
    }

    /**
     * Re-registers this fragment as the native group listener on every resume, then resets the
     * texts and notice to the waiting state.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(logTag, "onResume");
        //设置群组切换监听
        MyApp.getInstance().getPttNative().setPttGroupListener(this);

        groupNameTv.post(new Runnable() {
            @Override
            public void run() {
                // A non-empty smsContent closes the tip dialog and replaces the group name.
                if (AppConstants.smsContent.length() == 0) return;
                dismissTipDialog();
                groupNameTv.setText(AppConstants.smsContent);
            }
        });
        userTalkTv.setText(ResUtil.getString(R.string.wait));
        userTv.setText(MySharedPreferencesUtil.getNowUserName(activityContext) == null ? ResUtil.getString(R.string.call_user) : MySharedPreferencesUtil.getNowUserName(activityContext));
        ((MainActivity) activity).startForegroundNotice(MySharedPreferencesUtil.getNowUserName(activityContext), ResUtil.getString(R.string.wait));
        // While volumeLevel is 1, showCurrentUser overwrites the wait texts just set with the
        // current talker.
        if (AppConstants.volumeLevel == 1) {
            showCurrentUser();
        }
    }

    /**
     * Shows AppConstants.userName with the talking text in both the view and the foreground
     * notice.
     */
    public final void showCurrentUser() {
        userTv.setText(AppConstants.userName);
        userTalkTv.setText(ResUtil.getString(R.string.talk_full));
        ((MainActivity) activity).startForegroundNotice(AppConstants.userName, ResUtil.getString(R.string.talk_full));
    }

    /**
     * The tip dialog shown here stays until onEnterGroup, onResume with non-empty smsContent, or a
     * connected state with a phone number closes it.
     */
    @Override
    public void initView() {
        super.initView();
        L.i(logTag, "PTTFragment init");
        showTipDialog(ResUtil.getString(R.string.dialog_tip_record));
        //初始化语音播放类
        AudioTrackManager.getInstance();
        // Registers this fragment so the bar's loadTimeFinish and errorFinish callbacks arrive
        // here.
        pttStartRecordBar.setTimeListener(this);
    }

    /**
     * The first registration with the native object, made before onResume registers it again.
     */
    @Override
    public void initData() {
        super.initData();
        //设置群组切换监听
        MyApp.getInstance().getPttNative().setPttGroupListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the base behaviour and a log line; visibility handling lives in
        // onFragmentVisibleChange.
        super.setUserVisibleHint(isVisibleToUser);
        L.e(logTag, "首页........." + isVisibleToUser);
    }

}
