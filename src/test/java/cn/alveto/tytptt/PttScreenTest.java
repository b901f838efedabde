/*
 * Exercises the talk screen of a logged-in MainActivity and the screens it opens. Each test resets
 * the engine, the app state and the shared record list, then main() logs in as 1002. receiveTalk
 * has member 1001 talk, gives Robolectric's metadata shadow a duration for the resulting wav, and
 * waits until the fragment lists the recording. The replay tests then register media info for that
 * wav so the shadow player can prepare and play it. The other tests cover the talk button and the
 * long press that opens the group's member list.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.alveto.tytptt.ui.group.ContactsActivity;
import cn.alveto.tytptt.ui.ptt.CallRecordActivity;
import cn.alveto.tytptt.ui.ptt.PTTFragment;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.record.FileUtils;

/** The talk screen (PTTFragment) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class PttScreenTest {

    private Application app;

    @Before
    public void freshEngine() {
        ptt.PttEngineStub.reset();
        AppConstants.resetState();
        // Clearing it keeps recordings from an earlier test out of the list this test waits on.
        FileUtils.getRecordList().clear();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity main() throws Exception {
        Activity login = Start.launch("w360dp-h640dp-xhdpi");
        MainActivity main = (MainActivity) Start.login(login, "1002", "222222");
        Start.settle(2);
        return main;
    }

    /**
     * 张三 talks; the app stores his recording. Robolectric reads no media, so the test gives the duration a
     * codec would read from the file, as soon as the engine has named the file.
     */
    private String receiveTalk(MainActivity main) throws Exception {
        java.io.File root = android.os.Environment.getExternalStorageDirectory();
        java.io.File pcmDir = new java.io.File(root, FileUtils.pcmDir);
        // A one-element array lets the callback below hand the path back to this method.
        String[] wav = new String[1];
        // the wav's length is given before the talk ends, when the recording is converted and indexed
        ptt.PttEngineStub.talk("1001", new byte[320000], () -> {
            // The wav path is the storage root, then wavDir, then the first pcm file's name with
            // ".pcm" changed to ".wav"; for example, "a.pcm" becomes "a.wav".
            wav[0] = root.getAbsolutePath() + FileUtils.wavDir + pcmDir.list()[0].replace(".pcm", ".wav");
            // The duration is given in milliseconds, as METADATA_KEY_DURATION is read, so "10000"
            // is ten seconds.
            ShadowMediaMetadataRetriever.addMetadata(wav[0], MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        });
        // the recording is indexed on a thread of its own, then the screens are told
        for (int i = 0; i < 100 && main.pttFragment.recordFiles.isEmpty(); i++) {
            Thread.sleep(50);
            Start.settle(1);
        }
        return wav[0];
    }

    @Test
    public void touchingTheTalkButtonTalks() throws Exception {
        MainActivity main = main();
        MainShellTest.touch(main.pttFragment.pttStartRecordIv, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        assertTrue(ptt.PttEngineStub.isTalking());
        assertEquals(app.getString(R.string.talk_full), main.pttFragment.userTalkTv.getText().toString());
        MainShellTest.touch(main.pttFragment.pttStartRecordIv, MotionEvent.ACTION_UP);
        Start.settle(1);
        List<String> sent = ptt.PttEngineStub.commands();
        // The command sent on press must come before the one sent on release, and the engine must
        // have recorded talk data.
        assertTrue(sent.indexOf("0B0000") < sent.indexOf("0C0000"));
        assertTrue(ptt.PttEngineStub.lastTalk().length > 0);
    }

    @Test
    public void speakerNameShownWhileAMemberTalks() throws Exception {
        MainActivity main = main();
        List<String> shown = new ArrayList<>();
        // A watcher records every text the view takes, because after the talk it goes back to the
        // user's own name and the speaker's name would be lost.
        main.pttFragment.userTv.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        receiveTalk(main);
        assertTrue(shown.contains("张三"));
        assertEquals("李四", main.pttFragment.userTv.getText().toString());
    }

    @Test
    public void newestRecordingReplaysOnTap() throws Exception {
        MainActivity main = main();
        String wav = receiveTalk(main);
        // MediaInfo(10000, 0) gives a 10000 ms duration with no preparation delay, so playback can
        // start within one settle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(10000, 0));
        main.pttFragment.mainRecordRl.performClick();
        Start.settle(1);
        assertTrue(PTTFragment.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(wav), shadowOf(PTTFragment.mediaPlayer).getDataSource());
    }

    @Test
    public void callRecordListPlaysTheChosenRecording() throws Exception {
        MainActivity main = main();
        String wav = receiveTalk(main);
        main.pttFragment.mainEnterIv.performClick();
        Intent open = Start.next(main);
        assertEquals(CallRecordActivity.class.getName(), open.getComponent().getClassName());
        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class, open).setup().get();
        Start.settle(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Measuring and laying out by hand at 720 by 1280 makes the list create its rows; without
        // it getChildAt(0) is null.
        records.recyclerView.measure(0, 0);
        records.recyclerView.layout(0, 0, 720, 1280);
        android.view.View row = records.recyclerView.getChildAt(0);
        // A row shows the self area or the other area depending on the sender; the visible one is
        // clicked.
        android.view.View self = row.findViewById(R.id.self_click_area);
        (self.isShown() ? self : row.findViewById(R.id.rl_other)).performClick();
        assertTrue(CallRecordActivity.mediaPlayer3.isPlaying());
    }

    @Test
    public void longPressOnGroupNameListsTheGroupsMembers() throws Exception {
        MainActivity main = main();
        main.pttFragment.groupNameTv.performLongClick();
        Intent open = Start.next(main);
        assertEquals(ContactsActivity.class.getName(), open.getComponent().getClassName());
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
        Start.settle(1);
        // The contacts screen asks for the members of group "00000001", and all three members of
        // that group are listed.
        assertTrue(ptt.PttEngineStub.commands().contains("0E000000000001"));
        assertEquals(3, contacts.memberAdapter.getMemberCount());
    }
}

