/*
 * Exercises DaoUtilsStore, the singleton store over the database MyApp opens, through two flows:
 * voice messages kept per group conversation for the user in AppConstants.userToken, and
 * quick-call entries bound to number keys. The helpers repeat the call sequences of the app's
 * screens, so the assertions cover both the store's queries and the order those screens rely on.
 * Examples are looking a conversation up before creating it, and freeing a key before giving it to
 * another entry.
 */
package cn.alveto.tytptt.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The store that the voice-message history and the quick-call contacts rest on,
 * called the way pttNative, the message screens and the quick-call screens call it, on the database MyApp opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoUtilsStoreTest {

    /** pttNative.changePcmToWav after a group talk: the conversation of the group, created once, then the message. */
    private long saveGroupVoice(String groupId, String senderName, String wavPath) {
        DaoUtilsStore store = DaoUtilsStore.getInstance();
        // The lookup filters on group id, current user and MsgType 0; a result of 0 means no
        // conversation exists yet, so one is created and its id used, which is why a second talk
        // in group 1 returns the first id.
        long chatId = store.queryFirstGroupMsgId(MessageGroupDao.Properties.GroupId.eq(groupId),
                MessageGroupDao.Properties.UserId.eq(AppConstants.userToken), MessageGroupDao.Properties.MsgType.eq(0));
        if (chatId == 0) {
            chatId = store.createGroupByGroupId(groupId, "group " + groupId, 0);
        }
        // The last argument becomes the message type; the test reads it back as 1.
        store.saveChatMsg(chatId, "000003e9", senderName, wavPath, 1);
        return chatId;
    }

    private static List<ChatMsg> messagesOf(long msgId) {
        // as ChatMessageAdapter.loadMessages reads them
        return DaoUtilsStore.getInstance().queryChatMsgs(ChatMsgDao.Properties.MsgId.eq(msgId),
                ChatMsgDao.Properties.UserId.eq(AppConstants.userToken));
    }

    @Test
    public void voiceMessagesAreKeptUnderTheirGroupOldestFirstAndClearedPerGroup() {
        // Set before any save, since the queries here all filter on this token and rows under
        // another token would not be found.
        AppConstants.userToken = "000003ea";
        long first = saveGroupVoice("1", "张三", "/sdcard/wav/a.wav");
        long again = saveGroupVoice("1", "王五", "/sdcard/wav/b.wav");
        long other = saveGroupVoice("2", "张三", "/sdcard/wav/c.wav");
        assertTrue(first > 0);
        assertEquals("a second talk in the group joins its conversation", first, again);
        assertTrue(other != first);

        List<ChatMsg> msgs = messagesOf(first);
        // Messages come back in save order, a.wav then b.wav, the oldest-first order the test name
        // states.
        assertEquals(2, msgs.size());
        assertEquals("/sdcard/wav/a.wav", msgs.get(0).getMsgContent());
        assertEquals("王五", msgs.get(1).getSendUserName());
        assertEquals(1, msgs.get(1).getMsgType());
        // the message list shows each conversation's newest message (MessageAdapter.refreshLatestMessage)
        ChatMsg newest = DaoUtilsStore.getInstance().queryChatMsgUnique(ChatMsgDao.Properties.MsgId.eq(first),
                ChatMsgDao.Properties.UserId.eq(AppConstants.userToken), ChatMsgDao.Properties.ChatId);
        // With ChatId as its third argument, queryChatMsgUnique is expected to return the latest
        // message of the conversation, b.wav, not the first one saved.
        assertEquals("/sdcard/wav/b.wav", newest.getMsgContent());
        List<MessageGroup> listed = DaoUtilsStore.getInstance()
                .queryGroups(MessageGroupDao.Properties.UserId.eq(AppConstants.userToken));
        // Two conversations exist for this user, one for group 1 and one for group 2.
        assertEquals(2, listed.size());

        // ChatMessageActivity's clear: this conversation's messages go, the other's stay
        DaoUtilsStore.getInstance().deleteChatMsgs(ChatMsgDao.Properties.MsgId.eq(first),
                ChatMsgDao.Properties.UserId.eq(AppConstants.userToken));
        // After its messages are deleted, the conversation is inserted again with only its msgId
        // set; the listing below must still count two conversations.
        MessageGroup kept = new MessageGroup();
        kept.setMsgId(first);
        DaoUtilsStore.getInstance().insertGroup(kept);
        assertEquals(0, messagesOf(first).size());
        assertEquals(1, messagesOf(other).size());
        assertEquals("the cleared conversation stays listed", 2, DaoUtilsStore.getInstance()
                .queryGroups(MessageGroupDao.Properties.UserId.eq(AppConstants.userToken)).size());
    }

    @Test
    public void quickCallIsSavedListedBoundToOneKeyAndDeleted() {
        MyApp app = MyApp.getInstance();
        // The saved user name is expected to become each quick call's login id, which is why
        // getLoginId() below reads back "1002".
        MySharedPreferencesUtil.setUserName(app, "1002");
        DaoUtilsStore store = DaoUtilsStore.getInstance();
        // QuickCallSaveActivity: a number not yet saved is created
        assertNull(store.queryQuickCall(QuickCallBeanDao.Properties.UserId.eq("1003")));
        // A positive id shows the insert succeeded; 1003 is created first, so it lists first.
        assertTrue(store.createQuickCall("1003") > 0);
        assertTrue(store.createQuickCall("1001") > 0);
        assertNotNull("a saved number is found as a duplicate",
                store.queryQuickCall(QuickCallBeanDao.Properties.UserId.eq("1003")));

        // QuickCallListActivity: the list, then key 5 given to 1003 and taken over by 1001
        List<QuickCallBean> list = store.loadAllQuickCalls();
        assertEquals(2, list.size());
        assertEquals("1002", list.get(0).getLoginId());
        // A new entry's number is -1, the value bindKey also uses to free a key.
        assertEquals(-1, list.get(0).getNumber());
        // Key 5 goes to 1003 and then to 1001; the second bindKey finds 1003 holding 5 and resets
        // it to -1 first, so only 1001 ends up with key 5.
        bindKey(list.get(0), 5);
        bindKey(list.get(1), 5);
        // Clearing the session cache makes the reload read what was stored instead of returning
        // the objects the list already holds.
        app.getDbManager().clearCache();
        list = store.loadAllQuickCalls();
        assertEquals(-1, list.get(0).getNumber());
        assertEquals(5, list.get(1).getNumber());
        assertEquals("1001", store.queryQuickCall(QuickCallBeanDao.Properties.Number.eq(5)).getUserId());

        // Deleting 1001 must report true and leave only 1003.
        assertTrue(store.deleteQuickCall(list.get(1)));
        list = store.loadAllQuickCalls();
        assertEquals(1, list.size());
        assertEquals("1003", list.get(0).getUserId());
    }

    /** QuickCallListActivity.showKeyBindDialog's confirm. */
    private static void bindKey(QuickCallBean item, int keyCode) {
        // Finds whichever entry already holds keyCode; when the key is free this is null and only
        // the item is updated.
        QuickCallBean holder = DaoUtilsStore.getInstance().queryQuickCall(QuickCallBeanDao.Properties.Number.eq(keyCode));
        if (holder != null) {
            holder.setNumber(-1);
            DaoUtilsStore.getInstance().updateQuickCall(holder);
        }
        item.setNumber(keyCode);
        assertTrue(DaoUtilsStore.getInstance().updateQuickCall(item));
    }
}
