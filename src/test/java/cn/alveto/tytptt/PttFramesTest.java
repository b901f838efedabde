/*
 * Checks, under Robolectric, that frames from the engine reach the app's listener callbacks with
 * the right arguments and leave the right app state. setUp resets the engine and app state, takes
 * the app's pttNative and registers a recording proxy for each of the twelve listener interfaces.
 * Every callback lands in the shared calls list as its "Interface.method" name and argument array.
 * Tests send the app's commands through login and send, or raise engine-side events through
 * PttEngineStub, then settle the looper and query calls with args. Most tests log in as 1002 first
 * and clear calls, so only the reaction to later frames is counted.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.alveto.tytptt.greendao.ChatMsg;
import cn.alveto.tytptt.greendao.ChatMsgDao;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.AlarmListener;
import cn.alveto.tytptt.util.listener.CallListener;
import cn.alveto.tytptt.util.listener.CallPhoneListener;
import cn.alveto.tytptt.util.listener.GroupListener;
import cn.alveto.tytptt.util.listener.LocationGroupListener;
import cn.alveto.tytptt.util.listener.LoginListener;
import cn.alveto.tytptt.util.listener.MainListener;
import cn.alveto.tytptt.util.listener.MessageListener;
import cn.alveto.tytptt.util.listener.PTTGroupListener;
import cn.alveto.tytptt.util.listener.PushMessageListener;
import cn.alveto.tytptt.util.listener.SmallGroupListener;
import cn.alveto.tytptt.util.listener.SmallGroupMemberListener;

import com.example.kingway.ptt.pttNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ptt.PttEngineStub;

/**
 * The frames of the libptt stand-in (../shared/protocol.md) as pttNative.checkHex parses them, each reaching
 * its listener: the app (MyApp) registers the callbacks, the test sends the app's own commands and plays the
 * other side through PttEngineStub.
 */
@RunWith(RobolectricTestRunner.class)
public class PttFramesTest {

    /** Each listener call: "Listener.method" and its arguments. */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private pttNative ptt;

    @Before
    public void setUp() {
        // what a logout leaves: the engine logged out, the app's session state cleared
        PttEngineStub.reset();
        AppConstants.resetState();
        // Using the instance MyApp holds means frames pass through the same pttNative the app
        // itself uses.
        ptt = MyApp.getInstance2().getPttNative();
        ptt.setLoginListener(record(LoginListener.class));
        ptt.setMainListener(record(MainListener.class));
        ptt.setPttGroupListener(record(PTTGroupListener.class));
        ptt.setSmallGroupListener(record(SmallGroupListener.class));
        ptt.setSmallGroupMemberListener(record(SmallGroupMemberListener.class));
        ptt.setGroupListener(record(GroupListener.class));
        ptt.setLocationGroupListener(record(LocationGroupListener.class));
        ptt.setAlarmListener(record(AlarmListener.class));
        ptt.setCallPhoneListener(record(CallPhoneListener.class));
        ptt.setCallListener(record(CallListener.class));
        ptt.setPushMessageListener(record(PushMessageListener.class));
        ptt.setMessageListener(record(MessageListener.class));
    }

    @Test
    public void loginNamesTheUserAndEntersTheFirstGroupWrongPasswordIsAnError() {
        login("1002", "999999");
        // A wrong password reaches both the login and the main listener, and no login-complete
        // follows.
        assertEquals(1, args("LoginListener.onLoginError").size());
        assertEquals(1, args("MainListener.onLoginError").size());
        assertTrue(args("LoginListener.onLoginComplete").isEmpty());

        // Clearing after the failed attempt makes the counts below belong to the second login
        // alone.
        calls.clear();
        login("1002", "222222");
        assertEquals("李四", args("LoginListener.onLoggedIn").get(0)[0]);
        assertEquals(1, args("LoginListener.onLoginComplete").size());
        Object[] entered = args("MainListener.onEnterGroup").get(0);
        assertEquals(Arrays.asList("00000001", "一组"), Arrays.asList(entered[0], entered[1]));
        assertEquals(Arrays.asList("00000001", "一组"), Arrays.asList(args("PTTGroupListener.onEnterGroup").get(0)));
        // The token is the logged-in id as eight hex digits: 1002 is 0x3ea, giving "000003ea".
        assertEquals("000003ea", AppConstants.userToken);
    }

    @Test
    public void groupAndMemberListsArriveFrameByFrameThenEnd() {
        // not logged in: the engine refuses both lists
        send("0D0000");
        send("0E000000000001");
        // Before login, the two refusals show up as one MainListener.onResultFailed and one
        // GroupListener.onRequestFailed.
        assertEquals(1, args("MainListener.onResultFailed").size());
        assertEquals(1, args("GroupListener.onRequestFailed").size());

        login("1002", "222222");
        calls.clear();
        send("0D0000");
        List<String> groups = new ArrayList<>();
        for (Object[] a : args("SmallGroupListener.onGroupList")) {
            // Each group arrives in its own onGroupList call with a one-element list, so only
            // element 0 is read.
            GroupInfoDto g = (GroupInfoDto) ((List<?>) a[0]).get(0);
            groups.add(g.getGroupNo() + " " + g.getGroupId() + " " + g.getGroupName() + " " + g.getGroupCount());
        }
        assertEquals(Arrays.asList("1 00000001 一组 3", "2 00000003 三组 3"), groups);
        // Two groups give two calls on each group listener, then a single onResultSuccess ends the
        // list; AppConstants.groupList keeps both.
        assertEquals(2, args("MainListener.onGroupList").size());
        assertEquals(1, args("SmallGroupListener.onResultSuccess").size());
        assertEquals(2, AppConstants.groupList.size());

        // The request is "0E0000" followed by the group id "00000001" that the login entered.
        send("0E000000000001");
        List<String> members = new ArrayList<>();
        for (Object[] a : args("SmallGroupMemberListener.onMemberList")) {
            GroupMemberInfoDto m = (GroupMemberInfoDto) ((List<?>) a[0]).get(0);
            members.add(m.getMemberNo() + " " + m.getMemberId() + " " + m.getGmemberName() + " " + m.getStatus());
        }
        // 01 offline, 03 the user himself
        assertEquals(Arrays.asList("1 000003e9 张三 01", "2 000003ea 李四 03", "3 000003eb 王五 01"), members);
        // currentPage 0 routes the members to the group screen too
        assertEquals(3, args("GroupListener.onMemberList").size());
        // The end of the member list is signalled to two listeners at once: member success and
        // location-group complete.
        assertEquals(1, args("SmallGroupMemberListener.onSuccess").size());
        assertEquals(1, args("LocationGroupListener.onGroupMemberComplete").size());
    }

    @Test
    public void callAnswersAndPushedTextsGoByTheirWords() {
        login("1002", "222222");
        calls.clear();
        send("55000001000003ec"); // 1004, online
        // Each call answer reaches two listeners: an online member gives onCallSuccess, an offline
        // one gives onCallFailed.
        assertEquals(1, args("CallPhoneListener.onCallSuccess").size());
        assertEquals(1, args("SmallGroupMemberListener.onCallSuccess").size());
        send("55000001000003eb"); // 1003, offline
        assertEquals(1, args("CallPhoneListener.onCallFailed").size());
        assertEquals(1, args("GroupListener.onCallFailed").size());

        PttEngineStub.pushText("临时呼叫张三");
        Start.settle(1);
        assertEquals(1, args("CallPhoneListener.onTempCallStart").size());
        // The name after the temporary-call words is kept with a trailing semicolon, so "…张三"
        // becomes "张三;".
        assertEquals("张三;", AppConstants.singleCallName);
        PttEngineStub.pushText("退出临时呼叫");
        Start.settle(1);
        assertEquals(1, args("CallPhoneListener.onTempCallExit").size());
        PttEngineStub.pushText("今天下午开会");
        Start.settle(1);
        // A text matching neither call form goes unchanged to PushMessageListener, and
        // onTempCallStart stays at the one from before.
        assertEquals("今天下午开会", args("PushMessageListener.onMessage").get(0)[0]);
        assertEquals(1, args("CallPhoneListener.onTempCallStart").size());
    }

    @Test
    public void alarmsCarryTheMemberAndPositionOwnSosIsConfirmed() {
        login("1002", "222222");
        calls.clear();
        // The last argument false raises the alarm at the given position; true, used below, stops
        // it.
        PttEngineStub.sos("1001", 22.5431, 114.0579, false);
        Start.settle(1);
        // Argument 0 carries the member and position, argument 1 the member's name from the group
        // list.
        Object[] sos = args("AlarmListener.onMemberSos").get(0);
        LocationMemberInfoDto at = (LocationMemberInfoDto) sos[0];
        assertEquals("张三", sos[1]);
        assertEquals(22.5431, at.getLatLng().latitude, 1e-9);
        assertEquals(114.0579, at.getLatLng().longitude, 1e-9);

        PttEngineStub.manDown("1003", 22.547, 114.0859, false);
        Start.settle(1);
        assertEquals("王五", args("AlarmListener.onMemberAlarm").get(0)[1]);
        PttEngineStub.manDown("1003", 0, 0, true);
        PttEngineStub.sos("1001", 0, 0, true);
        Start.settle(1);
        // Stopping the man-down alarm gives onAlarmStop; stopping the SOS gives onSosStopped.
        assertEquals(1, args("AlarmListener.onAlarmStop").size());
        assertEquals(1, args("AlarmListener.onSosStopped").size());

        // The app's own SOS ("530000", hex position, "00") is confirmed by onSosSent; "540000"
        // cancels it and raises onSosStopped to two, counting the member's earlier stop.
        send("530000" + SwapHex.stringToHex("22.5,114.0") + "00");
        send("540000");
        assertEquals(1, args("AlarmListener.onSosSent").size());
        assertEquals(2, args("AlarmListener.onSosStopped").size());
    }

    @Test
    public void memberLocationOrItsFailure() {
        login("1002", "222222");
        calls.clear();
        // Requests the position of 0x3eb = 1003; the answer carries latitude, longitude and a time
        // string.
        send("500000000003eb\r\n");
        LocationMemberInfoDto at = (LocationMemberInfoDto) args("LocationGroupListener.onMemberLocation").get(0)[0];
        assertEquals("000003eb", at.getMemberId());
        assertEquals(22.547, at.getLatLng().latitude, 1e-9);
        assertEquals(114.0859, at.getLatLng().longitude, 1e-9);
        assertEquals("2026-12-12 17:05:10", at.getTime());
        // 1001 has no position
        send("500000000003e9\r\n");
        assertEquals(1, args("LocationGroupListener.onLocationFailed").size());
    }

    @Test
    public void memberTalkShowsTheSpeakerAndStoresAVoiceMessage() throws Exception {
        login("1002", "222222");
        calls.clear();
        byte[] pcm = new byte[3200];
        for (int i = 0; i < pcm.length; i++) {
            // (byte) (i * 7) wraps modulo 256, so the samples vary instead of being all zero; for
            // example, i = 40 gives 280, stored as 24.
            pcm[i] = (byte) (i * 7);
        }
        // talk returns whether the engine took the talk; the speaker name then reaches both the
        // group and the call listener.
        assertTrue(PttEngineStub.talk("1001", pcm));
        Start.settle(1);
        assertEquals("张三", args("PTTGroupListener.showUserName").get(0)[0]);
        assertEquals("张三", args("CallListener.onSpeaker").get(0)[0]);
        // The record status goes to 1 while the member talks and back to 0 afterwards.
        assertEquals(Arrays.asList(1, 0), statuses());
        assertTrue(PttEngineStub.commands().contains("580000\r\n"));

        // the message is stored on a thread of its own
        for (int i = 0; i < 100 && args("MessageListener.onNewMessage").isEmpty(); i++) {
            // Polls at most 100 times 50 ms, five seconds, because onNewMessage comes from the
            // storage thread and not from the settled looper.
            Thread.sleep(50);
        }
        // The chat id from onNewMessage is the key the message is looked up by in the database.
        long chatId = (Long) args("MessageListener.onNewMessage").get(0)[0];
        List<ChatMsg> msgs = DaoUtilsStore.getInstance().queryChatMsgs(ChatMsgDao.Properties.MsgId.eq(chatId));
        assertEquals(1, msgs.size());
        assertEquals("000003e9", msgs.get(0).getSendUserId());
        assertEquals("张三", msgs.get(0).getSendUserName());
        // The stored content is a file path, and that file is longer than the 3200 raw bytes sent.
        assertTrue(new java.io.File(msgs.get(0).getMsgContent()).length() > pcm.length);
    }

    /**
     * Collects the first argument of each showUserRecordStatus call in call order.
     */
    private List<Object> statuses() {
        List<Object> out = new ArrayList<>();
        for (Object[] a : args("PTTGroupListener.showUserRecordStatus")) {
            out.add(a[0]);
        }
        return out;
    }

    /** The login command as LoginActivity builds it, then the status command. */
    private void login(String id, String pwd) {
        // Each field is hex-encoded on its own and appended after "010000"; the status command
        // "00000000" follows, then the looper settles so all answers reach the listeners.
        ptt.pttNativeSendAtCmd("010000" + SwapHex.stringToHex("ip=127.0.0.1;") + SwapHex.stringToHex("id=" + id + ";")
                + SwapHex.stringToHex("pwd=" + pwd + ";") + SwapHex.stringToHex("gps=1;")
                + SwapHex.stringToHex("inv=1;") + "\r\n");
        ptt.pttNativeSendAtCmd("00000000\r\n");
        Start.settle(3);
    }

    private void send(String command) {
        // Sends one raw command and settles once, so its answers are delivered before the caller
        // asserts.
        ptt.pttNativeSendAtCmd(command);
        Start.settle(1);
    }

    private List<Object[]> args(String call) {
        // Returns the argument arrays of one "Interface.method" in call order. The list is
        // copy-on-write, so the storage thread in the talk test can add calls while this loops.
        List<Object[]> out = new ArrayList<>();
        for (Object[] c : calls) {
            if (c[0].equals(call)) {
                // A proxy receives null for a method without arguments; it becomes an empty array
                // so callers can index safely.
                out.add(c[1] == null ? new Object[0] : (Object[]) c[1]);
            }
        }
        return out;
    }

    private <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            // Object methods are answered here and not recorded: equals by identity, hashCode by
            // identity hash, toString by the interface name. Registering or comparing a listener
            // therefore adds nothing to calls.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            calls.add(new Object[]{type.getSimpleName() + "." + method.getName(), a});
            // Returning null suits only void or object-returning methods; a listener method with a
            // primitive return type would throw here.
            return null;
        }));
    }
}
