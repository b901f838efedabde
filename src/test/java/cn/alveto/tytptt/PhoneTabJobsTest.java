/*
 * Drives the phone-layout main screen under Robolectric after a stub login. Tests touch its tab
 * rows, tap rows and buttons, and then check four things: the commands the stubbed PTT engine
 * recorded, the toasts, the screens started and what the local database holds. touch, click and
 * row perform the taps. toast reads the latest toast text and sent returns the stub's command log.
 * Each test first runs freshEngine, so no test sees commands, app state or a closed click gate
 * left by an earlier one. In the compared commands a member id appears as eight hexadecimal
 * digits, so 1001 shows as 000003e9.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.alveto.tytptt.ui.location.GoogleMapFragment;
import cn.alveto.tytptt.ui.location.QuickCallListActivity;
import cn.alveto.tytptt.ui.location.QuickCallSaveActivity;
import cn.alveto.tytptt.ui.location.QuickSingleCallFragment;
import cn.alveto.tytptt.ui.message.ChatMessageActivity;
import cn.alveto.tytptt.util.AppConstants;

/** Phone UI tabs: voice messages, member maps, single call by id and quick-call contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTabJobsTest {

    @Before
    public void freshEngine() {
        // Clears the stub's recorded commands and any talk state; without it, the contains checks
        // below could pass on commands from an earlier test.
        ptt.PttEngineStub.reset();
        AppConstants.resetState();
        // a debounced click re-enables clicks through the main looper; a test that ended before leaves them off
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    static MainActivity loggedIn() throws Exception {
        // A 360 by 640 dp phone screen at xhdpi with no locale qualifier, which is the default
        // used by every test except the CN map test.
        return loggedIn("w360dp-h640dp-xhdpi");
    }

    /** The map tab follows the country of the locale the app starts in (CN: AMap, else Google). */
    static MainActivity loggedIn(String qualifiers) throws Exception {
        // Start.loggedIn returns a plain Activity; with phone qualifiers the login ends on
        // MainActivity, and any other screen would make this cast throw ClassCastException.
        return (MainActivity) Start.loggedIn(qualifiers);
    }

    /** A tab row reacts to a touch (the binding's OnTouch), not to a click. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (1, 1) with no meta state; only
        // ACTION_DOWN is sent and no UP follows, which is all the OnTouch handler needs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Start.settle(1);
    }

    /** Clicks and lets the main looper run, as the bound (debounced) clicks need before the next one. */
    static void click(View view) {
        // The settle runs the main-looper task that re-enables debounced clicks; without it a
        // second click in the same test would be dropped.
        view.performClick();
        Start.settle(1);
    }

    static View row(RecyclerView list, int position) {
        // An exact 720 by 6000 pixel measure and layout makes the list bind enough rows that the
        // asked position has a view holder; findViewHolderForAdapterPosition returns null for an
        // unbound position, and reading itemView would then throw NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest toast; the app's toasts carry their own text view. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null when no toast was shown; a toast whose view is a TextView is read from that
        // view, otherwise ShadowToast's own text for the latest toast is used.
        return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static List<String> sent() {
        // The stub's log of sent commands in the order they were sent; callers pass its toString
        // as the failure message so the whole log shows.
        return ptt.PttEngineStub.commands();
    }

    @Test
    public void receivedTalkIsListedAndOpensItsVoiceMessages() throws Exception {
        MainActivity main = loggedIn();
        touch(main.findViewById(R.id.lin_message));
        // Three thousand two hundred zero bytes of audio from member 1001; the stub returns
        // whether it accepted the talk.
        assertTrue(ptt.PttEngineStub.talk("1001", new byte[3200]));
        Start.settle(2);
        // The half-second sleep gives work that does not run on the main looper time to finish
        // before the last settle, so the message list is filled when it is read.
        Thread.sleep(500);
        Start.settle(1);

        RecyclerView list = main.messageFragment.getView().findViewById(R.id.recyclerView);
        // One received talk gives exactly one conversation row.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Intent open = Start.next(main);
        assertEquals(ChatMessageActivity.class.getName(), open.getComponent().getClassName());
        // a video in the same conversation opens in a viewer with leave to read it
        java.io.File video = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "clip.mp4");
        assertTrue(video.exists() || video.createNewFile());
        // Stores a message under the same MsgId the opened intent carries (0L when the extra is
        // absent), so the chat screen built from that intent lists the talk and this file: two
        // rows.
        cn.alveto.tytptt.greendao.DaoUtilsStore.getInstance().saveChatMsg(open.getLongExtra("MsgId", 0L), "1001", "1001", video.getPath(), 3);
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, open).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertEquals(2, messages.getAdapter().getItemCount());
        row(messages, 1).performClick();
        Intent viewer = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("content", viewer.getData().getScheme());
        // The flag check masks the intent's flags, so it passes whatever other flags are set, as
        // long as the read-grant bit is present.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        click(chat.tv_clear);
        // Clearing must empty both the adapter and the database table; checking only the adapter
        // would miss rows left in storage.
        assertEquals(0, messages.getAdapter().getItemCount());
        assertEquals(0, cn.alveto.tytptt.greendao.DaoUtilsStore.getInstance().queryChatMsgs().size());
    }

    @Test
    public void amapTabAsksEachMemberPositionAndMarksThem() throws Exception {
        // A zh-rCN locale, so by the rule on loggedIn the location tab uses AMap.
        MainActivity main = loggedIn("zh-rCN-w360dp-h640dp-xhdpi");
        touch(main.findViewById(R.id.lin_location));
        // The sleep leaves time for the position requests to be sent before the main looper is
        // settled and the log is read.
        Thread.sleep(3500);
        Start.settle(2);
        // 000003e9 and 000003eb are 1001 and 1003 in hexadecimal; 1002 is the logged-in member and
        // is not among the checked requests.
        assertTrue(sent().contains("500000000003e9\r\n"));
        assertTrue(sent().contains("500000000003eb\r\n"));
        // 1001 has no position; 1002 and 1003 do
        assertEquals(2, main.locationFragment.markers.size());
    }

    @Test
    public void googleMapTabOpensWhenTheMapTypeIsNotChina() throws Exception {
        // the map engine picked on the login screen: Google
        com.telvedor.utillgclib.util.data.MySharedPreferencesUtil.setMapType(RuntimeEnvironment.getApplication(), false);
        MainActivity main = loggedIn();
        touch(main.findViewById(R.id.lin_location));
        GoogleMapFragment map = main.googleMapFragment;
        // The fragment must exist and be visible; the null check comes first so a missing fragment
        // fails the assert instead of throwing.
        assertTrue(map != null && map.isVisible());
        // without Play services the map never arrives: the member list and asking one member's position still run
        assertEquals("张三", map.member_name_tv.getText().toString());
        map.member_name_tv.performClick();
        // Item 1 of the member popup is the second member, whose request must carry 000003ea,
        // which is 1002 in hexadecimal.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        Start.settle(1);
        assertTrue(sent().toString(), sent().contains("500000000003ea\r\n"));
        // a location mode picked before the map arrives sweeps over the members
        map.location_tv.performClick();
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        Thread.sleep(2500);
        Start.settle(1);
        // The expected command appends the first member's id string directly after 500000, so the
        // stored member id is already in its eight-digit hexadecimal form.
        assertTrue(sent().toString(), sent().contains("500000" + AppConstants.groupMembers.get(0).getMemberId() + "\r\n"));
    }

    private MainActivity fusionPro() throws Exception {
        // The field is read with f.get(null), which only works because it is static; setAccessible
        // lets the test reach it however it is declared.
        java.lang.reflect.Field f = com.telvedor.utillgclib.util.config.LibConfig.class.getDeclaredField("buildProperties");
        f.setAccessible(true);
        MainActivity main = loggedIn();
        ((java.util.Properties) f.get(null)).setProperty("VERSION_UPDATE", "FusionPro");
        touch(main.findViewById(R.id.lin_location));
        return main;
    }

    /** What the server grants with inv=1 in the written code (Data.properties TempCall=true). */
    private static void grantTempCalls(Activity screen) {
        // Stores the temporary-call permission as enabled in shared preferences, the value the
        // call buttons check before sending.
        com.telvedor.utillgclib.util.data.MySharedPreferencesUtil.setTempCallStatus(screen, true);
    }

    @Test
    public void typedIdIsCalledAndOwnIdRefused() throws Exception {
        MainActivity main = fusionPro();
        QuickSingleCallFragment call = main.quickSingleCallFragment;
        call.editSearch.setText("1001");
        call.ptt.performClick();
        // Before the grant, pressing call only shows the no-permission toast.
        assertEquals(main.getString(R.string.no_permission_op), toast());
        grantTempCalls(main);
        call.ptt.performClick();
        Start.settle(1);
        // The command carries a count of 01 followed by 000003e9, the typed 1001.
        assertTrue(sent().toString(), sent().contains("55000001000003e9"));
        call.editSearch.setText("1002");
        call.ptt.performClick();
        // 1002 is the logged-in id, so typing it is refused with the no_call_self toast.
        assertEquals(main.getString(R.string.no_call_self), toast());
    }

    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // Every event is sent at the row's vertical centre with the same timestamp, so only x
        // changes.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        // The drag goes 600 to 500 to 300 to 200, a 400-pixel move to the left, which the list
        // reads as a left swipe that shows the row's delete button.
        for (float x : new float[]{500, 300, 200}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
    }

    @Test
    public void quickCallContactsAreSavedSelectedCalledAndDeleted() throws Exception {
        MainActivity main = fusionPro();
        grantTempCalls(main);
        main.quickSingleCallFragment.quickCallList.performClick();
        QuickCallSaveActivity save = (QuickCallSaveActivity) Robolectric.buildActivity(QuickCallSaveActivity.class,
                Start.next(main)).setup().get();
        for (String id : new String[]{"1003", "1004", "1003"}) {
            // 1.1 seconds is longer than the one-second window in which taps are dropped, so every
            // add in the loop is accepted.
            Thread.sleep(1100); // the list and the dialog drop taps within a second of the last
            // Row 0 of the save screen opens the dialog for adding a number.
            row(save.suRv, 0).performClick();
            Start.settle(1);
            Dialog add = ShadowDialog.getLatestDialog();
            ((TextView) add.findViewById(R.id.dialog_input_et)).setText(id);
            add.findViewById(R.id.btn_ok_gridview).performClick();
            Start.settle(1);
        }
        // The third entry repeats 1003, so the last toast is the duplicate warning and only two
        // contacts are stored.
        assertEquals(save.getString(R.string.duplicate_number_cannot_be_added), toast());

        Thread.sleep(1100);
        // Row 1, the first saved contact, opens the list screen that the next line builds from the
        // started intent.
        row(save.suRv, 1).performClick();
        QuickCallListActivity list = Robolectric.buildActivity(QuickCallListActivity.class, Start.next(save)).setup().get();
        assertEquals(2, list.adapter.getItemCount());
        row(list.suRv, 0).performClick();
        row(list.suRv, 1).performClick();
        // On this screen tv_clear starts the call with the checked rows.
        list.tv_clear.performClick();
        Start.settle(1);
        // Both checked contacts go in one command: 02, then 000003eb and 000003ec, which are 1003
        // and 1004 in hexadecimal.
        assertTrue(sent().toString(), sent().contains("55000002000003eb000003ec"));
        // a second call names the same two members, not the first call's as well
        list.tv_clear.performClick();
        Start.settle(1);
        // reduce keeps the last command that starts with 55, and an exact match proves the second
        // call lists only the same two ids and adds nothing to the first call's list.
        assertEquals("55000002000003eb000003ec", sent().stream().filter(c -> c.startsWith("55")).reduce((x, y) -> y).get());

        // a keypad device binds a contact to a digit key: long press, 5, down to OK, OK
        AppConstants.deviceMode = 128;
        // Row 1 is 1004; a long press opens the dialog that binds a contact to a digit key.
        row(list.suRv, 1).performLongClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        for (int key : new int[]{KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            // Only ACTION_UP events are sent, which is enough for the dialog to take the digit,
            // move down twice and confirm.
            bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("1004", cn.alveto.tytptt.greendao.DaoUtilsStore.getInstance()
                .queryQuickCall(cn.alveto.tytptt.greendao.QuickCallBeanDao.Properties.Number.eq(5)).getUserId());

        swipeLeft(list.suRv, row(list.suRv, 0));
        // The delete button is only reachable after the swipe, and the tap opens a confirmation
        // dialog that the next line accepts.
        row(list.suRv, 0).findViewById(R.id.btn_swipe_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_gridview).performClick();
        Start.settle(1);
        assertEquals(1, list.adapter.getItemCount());
        // Deleting removes the contact from both the adapter and the database, leaving one of
        // each.
        assertEquals(1, cn.alveto.tytptt.greendao.DaoUtilsStore.getInstance().loadAllQuickCalls().size());
    }
}
