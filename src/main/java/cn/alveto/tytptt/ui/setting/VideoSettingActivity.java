/*
 * Shows and edits the video capture settings. These are five on/off switches kept in
 * MySharedPreferencesUtil, a segment length, a watermark position, and the group members chosen
 * for video upload and video chat. initView runs once from onCreate and builds the member-name
 * list, the shared popup builder and the switch icons. onResume loads the segment and location
 * string arrays, sets the labels and shows the stored choices. click opens a list popup for each
 * of the four selectable settings, whose callback writes the choice and updates the label, and
 * flips a switch in place for the others. The popups read arrays that onResume fills, so they
 * depend on it having run.
 */
package cn.alveto.tytptt.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.VideoLibUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class VideoSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.f_title_tv)
    public TextView fTitleTv;
    @BindView(R.id.top_view)
    public View topView;
    @BindView(R.id.tv_segment)
    public TextView tv_segment;
    @BindView(R.id.tv_segment_time)
    public TextView tv_segment_time;
    @BindView(R.id.tv_watermark_location)
    public TextView tv_watermark_location;
    @BindView(R.id.tv_location)
    public MarqueeTextView tv_location;
    @BindView(R.id.tv_video_upload_set)
    public MarqueeTextView tv_video_upload_set;
    @BindView(R.id.tv_video_chat_set)
    public MarqueeTextView tv_video_chat_set;
    @BindView(R.id.tv_auto_answer)
    public TextView tv_auto_answer;
    @BindView(R.id.setting_auto_answer_iv)
    public ImageView setting_auto_answer_iv;
    @BindView(R.id.tv_upload_photo)
    public TextView tv_upload_photo;
    @BindView(R.id.setting_upload_photo_iv)
    public ImageView setting_upload_photo_iv;
    @BindView(R.id.tv_add_watermark)
    public TextView tv_add_watermark;
    @BindView(R.id.setting_add_watermark_iv)
    public ImageView setting_add_watermark_iv;
    @BindView(R.id.tv_screen_bright)
    public TextView tv_screen_bright;
    @BindView(R.id.setting_screen_bright_iv)
    public ImageView setting_screen_bright_iv;
    @BindView(R.id.tv_receive_call)
    public TextView tv_receive_call;
    @BindView(R.id.setting_receive_call_iv)
    public ImageView setting_receive_call_iv;

    /**
     * Returns BaseActivity's static context, the same field this class reads as context. Each
     * getContextFor getter below returns that same field, so every popup callback writes its
     * preference against one shared context.
     */
    public static Context getContextForSegment() {
        return BaseActivity.context;
    }

    /**
     * These static forwarders let the anonymous popup listeners reach refreshSegmentTime,
     * locationNames and findMemberByName through an explicit activity reference.
     */
    public static void refreshSegmentTimeFrom(VideoSettingActivity activity) {
        activity.refreshSegmentTime();
    }

    public static Context getContextForUploadSelect() {
        return BaseActivity.context;
    }

    public static Context getContextForWatermarkSelect() {
        return BaseActivity.context;
    }

    public static String[] getLocationNames(VideoSettingActivity activity) {
        return activity.locationNames;
    }

    public static Context getContextForChatSelect() {
        return BaseActivity.context;
    }

    public static GroupMemberInfoDto findMemberForActivity(VideoSettingActivity activity, String name) {
        return activity.findMemberByName(name);
    }

    public static Context getContextForChatClear() {
        return BaseActivity.context;
    }

    public static Context getContextForChatSave() {
        return BaseActivity.context;
    }

    public static Context getContextForUploadClear() {
        return BaseActivity.context;
    }

    public static Context getContextForUploadSaveNone() {
        return BaseActivity.context;
    }

    /**
     * Set up once in initView and reused by each list popup opened from click.
     */
    public XPopup.Builder popupBuilder;
    /**
     * Both arrays are filled in onResume from resources. segmentTimes must keep the order 0, 60,
     * 300 and 600 seconds that the segment popup and refreshSegmentTime assume. locationNames is
     * indexed directly by the stored watermark position.
     */
    public String[] segmentTimes;
    public String[] locationNames;
    /**
     * Built once in initView, with the choose-member prompt at index 0. The upload and chat popups
     * share it, and onResume does not rebuild it.
     */
    public String[] memberNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_video_setting);
        ButterKnife.bind(this);

        initTitlebar();

        // Only the title bar and initView run here. Labels and stored values are filled in
        // onResume, which Android calls after onCreate.
        initView();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.top_view).fitsSystemWindows(false)
                .addTag("video")
                .init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Slot 0 holds the "choose member" prompt and the members follow from index 1. The array
        // gets one slot per group member plus the prompt, and is trimmed after the loop to the
        // slots actually written, since the current user is left out.
        // Example: members A, Me, B give the array [prompt, A, B].
        int size = AppConstants.groupMembers.size() + 1;
        memberNames = new String[size];
        memberNames[0] = getString(R.string.cp_video_choose_member);
        int j = 0;
        for (int i = 0; i < AppConstants.groupMembers.size(); i++) {
            j++;
            // The comparison is against the stored current user name, so every group entry with
            // that name is left out. With no members at all, the array holds just the prompt.
            if (AppConstants.groupMembers.get(i).getGmemberName().equals(MySharedPreferencesUtil.getNowUserName(context))) {
                j--;
                continue;
            }
            memberNames[j] = AppConstants.groupMembers.get(i).getGmemberName();
        }
        // j counts the names written after the prompt, so j + 1 is the used length.
        memberNames = Arrays.copyOf(memberNames, j + 1);

        tv_location.setMarqueeEnable(true);
        tv_video_chat_set.setMarqueeEnable(true);
        tv_video_upload_set.setMarqueeEnable(true);

        // The options on the shared builder are set here once and kept for every popup opened from
        // click.
        popupBuilder = new XPopup.Builder(this)
                .i(false)
                .j(true)
                .h(false)
                .a(100);

        // Each switch icon mirrors its stored flag, showing switch_open when it is true and
        // switch_close when it is false.
        setting_auto_answer_iv.setImageResource(MySharedPreferencesUtil.getAutoAnswer(context) ? R.drawable.switch_open : R.drawable.switch_close);
        setting_upload_photo_iv.setImageResource(MySharedPreferencesUtil.getUploadPhoto(context) ? R.drawable.switch_open : R.drawable.switch_close);
        setting_add_watermark_iv.setImageResource(MySharedPreferencesUtil.getAddWatermark(context) ? R.drawable.switch_open : R.drawable.switch_close);
        setting_screen_bright_iv.setImageResource(MySharedPreferencesUtil.getKeepScreenBright(context) ? R.drawable.switch_open : R.drawable.switch_close);
        setting_receive_call_iv.setImageResource(MySharedPreferencesUtil.getReceiveCall(context) ? R.drawable.switch_open : R.drawable.switch_close);
    }

    @OnClick({R.id.tv_segment_time, R.id.tv_location, R.id.setting_auto_answer_layout, R.id.setting_upload_photo_layout,
            R.id.tv_video_chat_set, R.id.tv_video_upload_set, R.id.setting_add_watermark_layout,
            R.id.setting_screen_bright_layout, R.id.setting_receive_call_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_segment_time:
                popupBuilder
                        .g(view)
                        .b(segmentTimes, null, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, final String text) {
                                // The popup position maps to stored seconds: 0 to 0, 1 to 60, 2 to
                                // 300, and any later position to 600. For example, picking the
                                // third entry stores 300, and refreshSegmentTime then shows
                                // segmentTimes[2].
                                int timeSeconds = 0;
                                if (position == 0) {
                                    timeSeconds = 0;
                                } else if (position == 1) {
                                    timeSeconds = 60;
                                } else if (position == 2) {
                                    timeSeconds = 300;
                                } else {
                                    timeSeconds = 600;
                                }
                                MySharedPreferencesUtil.setVideoSegment(getContextForSegment(), timeSeconds);
                                // refreshSegmentTime reads the stored seconds back, so the label
                                // shows the value as it was saved rather than the tapped text.
                                refreshSegmentTimeFrom(VideoSettingActivity.this);
                            }
                        }, 0, 0)
                        .N();
                break;
            case R.id.tv_location:
                popupBuilder
                        .g(view)
                        .b(locationNames, null, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, final String text) {
                                // The stored value is the popup index itself. onResume later uses
                                // it to index locationNames, so the array order must stay the same
                                // between the two.
                                MySharedPreferencesUtil.setWatermarkLocation(getContextForWatermarkSelect(), position);
                                tv_location.setText(getLocationNames(VideoSettingActivity.this)[position]);
                            }
                        }, 0, 0)
                        .N();

                break;
            case R.id.tv_video_upload_set:
                popupBuilder
                        .g(view)
                        .b(memberNames, null, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, final String text) {
                                if (position == 0) {//no upload
                                    tv_video_upload_set.setText(memberNames[0]);
                                    MySP.setVideoUploadMember(getContextForUploadClear(), null);
                                } else {
                                    // The member is looked up by the popup text rather than by
                                    // position. memberNames skips the current user, so its indexes
                                    // do not line up with groupMembers. A name that is no longer
                                    // in groupMembers clears the choice.
                                    GroupMemberInfoDto memberInfoDto = findMemberForActivity(VideoSettingActivity.this, text);
                                    if (memberInfoDto == null) {//no upload
                                        tv_video_upload_set.setText(memberNames[0]);
                                        MySP.setVideoUploadMember(getContextForUploadSaveNone(), null);
                                    } else {
                                        // On a match, the label shows the tapped name and the
                                        // whole GroupMemberInfoDto is stored; onResume later reads
                                        // that record back for its name.
                                        tv_video_upload_set.setText(text);
                                        MySP.setVideoUploadMember(getContextForUploadSelect(), memberInfoDto);
                                    }
                                }
                            }
                        }, 0, 0)
                        .N();

                break;
            case R.id.tv_video_chat_set:
                popupBuilder
                        .g(view)
                        .b(memberNames, null, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, final String text) {
                                // Works like the upload popup but writes the chat member instead.
                                // The prompt or an unknown name clears it, and a found member is
                                // saved as its full record.
                                if (position == 0) {//no chat member
                                    tv_video_chat_set.setText(memberNames[0]);
                                    MySP.setVideoChatMember(getContextForChatSelect(), null);
                                } else {
                                    GroupMemberInfoDto memberInfoDto = findMemberForActivity(VideoSettingActivity.this, text);
                                    if (memberInfoDto == null) {//no chat member
                                        tv_video_chat_set.setText(memberNames[0]);
                                        MySP.setVideoChatMember(getContextForChatClear(), null);
                                    } else {
                                        tv_video_chat_set.setText(text);
                                        MySP.setVideoChatMember(getContextForChatSave(), memberInfoDto);
                                    }
                                }
                            }
                        }, 0, 0)
                        .N();
                break;
            case R.id.setting_auto_answer_layout:
                // Each switch reads its flag, stores the inverse, and then reads it again to pick
                // the icon, so the icon follows what the getter returns after the write.
                MySharedPreferencesUtil.setAutoAnswer(context, !MySharedPreferencesUtil.getAutoAnswer(context));
                setting_auto_answer_iv.setImageResource(MySharedPreferencesUtil.getAutoAnswer(context) ? R.drawable.switch_open : R.drawable.switch_close);
                //sync auto answer to the video library
                VideoLibUtil.setAutoAnswer2(MySharedPreferencesUtil.getAutoAnswer(context));
                break;
            case R.id.setting_upload_photo_layout:
                MySharedPreferencesUtil.setUploadPhoto(context, !MySharedPreferencesUtil.getUploadPhoto(context));
                setting_upload_photo_iv.setImageResource(MySharedPreferencesUtil.getUploadPhoto(context) ? R.drawable.switch_open : R.drawable.switch_close);

                break;
            case R.id.setting_add_watermark_layout:
                MySharedPreferencesUtil.setAddWatermark(context, !MySharedPreferencesUtil.getAddWatermark(context));
                setting_add_watermark_iv.setImageResource(MySharedPreferencesUtil.getAddWatermark(context) ? R.drawable.switch_open : R.drawable.switch_close);
                break;
            case R.id.setting_screen_bright_layout:
                MySharedPreferencesUtil.setKeepScreenBright(context, !MySharedPreferencesUtil.getKeepScreenBright(context));
                setting_screen_bright_iv.setImageResource(MySharedPreferencesUtil.getKeepScreenBright(context) ? R.drawable.switch_open : R.drawable.switch_close);
                break;
            case R.id.setting_receive_call_layout:
                MySharedPreferencesUtil.setReceiveCall(context, !MySharedPreferencesUtil.getReceiveCall(context));
                setting_receive_call_iv.setImageResource(MySharedPreferencesUtil.getReceiveCall(context) ? R.drawable.switch_open : R.drawable.switch_close);
                break;
            default:
                break;
        }
    }

    /**
     * Does a linear search over AppConstants.groupMembers by exact name. The first match wins when
     * names repeat, and null means no member has that name.
     */
    public final GroupMemberInfoDto findMemberByName(String name) {
        for (int i = 0; i < AppConstants.groupMembers.size(); i++) {
            if (name.equals(AppConstants.groupMembers.get(i).getGmemberName())) {
                return AppConstants.groupMembers.get(i);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityStack after the base teardown.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are set from string resources on every resume.
        fTitleTv.setText(R.string.cp_video_capture_setting_title);
        tv_segment.setText(R.string.cp_video_segment);
        tv_watermark_location.setText(R.string.cp_video_watermark_location);
        tv_auto_answer.setText(R.string.cp_video_set_auto_answer);
        tv_upload_photo.setText(R.string.cp_video_set_upload_photo);
        tv_add_watermark.setText(R.string.cp_video_set_add_watermark);
        tv_screen_bright.setText(R.string.cp_video_set_screen_bright);
        tv_receive_call.setText(R.string.cp_video_set_receive_call);

        // The arrays are reloaded on each resume, before refreshSegmentTime and the location label
        // read them.
        segmentTimes = context.getResources().getStringArray(R.array.array_video_segment_time);
        refreshSegmentTime();
        locationNames = context.getResources().getStringArray(R.array.array_watermark_location);
        // The stored watermark index picks the label directly, so it has to lie inside
        // locationNames.
        tv_location.setText(locationNames[MySharedPreferencesUtil.getWatermarkLocation(context)]);

        // A null stored member shows the choose-member prompt, which matches what the popups store
        // when the prompt is picked.
        GroupMemberInfoDto chatMember = MySP.getVideoChatMember(context);
        if (chatMember == null) {
            tv_video_chat_set.setText(R.string.cp_video_choose_member);
        } else {
            tv_video_chat_set.setText(chatMember.getGmemberName());
        }

        GroupMemberInfoDto uploadMember = MySP.getVideoUploadMember(context);
        if (uploadMember == null) {
            tv_video_upload_set.setText(R.string.cp_video_choose_member);
        } else {
            tv_video_upload_set.setText(uploadMember.getGmemberName());
        }
    }

    public final void refreshSegmentTime() {
        // Reverses the popup mapping: 0, 60, 300 and 600 seconds select entries 0 to 3. Any other
        // stored value leaves the current text unchanged.
        switch (MySharedPreferencesUtil.getVideoSegment(context)) {
            case 0:
                tv_segment_time.setText(segmentTimes[0]);
                break;
            case 60:
                tv_segment_time.setText(segmentTimes[1]);
                break;
            case 300:
                tv_segment_time.setText(segmentTimes[2]);
                break;
            case 600:
                tv_segment_time.setText(segmentTimes[3]);
                break;
            default:
                break;
        }
    }
}
