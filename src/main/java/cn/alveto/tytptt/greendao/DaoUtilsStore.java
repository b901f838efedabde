package cn.alveto.tytptt.greendao;

import cn.alveto.tytptt.util.AppConstants;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.MyApplication;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Arrays;
import java.util.List;

/**
 * The reads and writes the screens make on the message groups, chat messages and quick calls.
 * Conditions are built by the callers from the DAOs' Properties; ChatMsg and MessageGroup rows
 * carry the logged-in user's id (AppConstants.userToken).
 */
public class DaoUtilsStore {
    private static final String TAG = "DaoUtilsStore";
    private static volatile DaoUtilsStore instance;

    public static DaoUtilsStore getInstance() {
        if (instance == null) {
            synchronized (DaoUtilsStore.class) {
                if (instance == null) {
                    instance = new DaoUtilsStore();
                }
            }
        }
        return instance;
    }

    private DaoSession session() {
        // The session is fetched on every call, so after DBManager.close() the next call reopens
        // the database.
        return DBManager.getInstance(MyApplication.getInstance()).getDaoSession();
    }

    private static <T> QueryBuilder<T> where(QueryBuilder<T> builder, WhereCondition... conditions) {
        if (conditions.length > 0) {
            // QueryBuilder.where takes one condition plus the rest. With no conditions nothing is
            // added and every row matches.
            builder.where(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        }
        return builder;
    }

    /** Stores a new conversation of the logged-in user and returns its msgId. */
    public long createGroupByGroupId(String groupId, String groupName, int msgType) {
        // The null key lets the database assign msgId.
        MessageGroup group = new MessageGroup(null, groupId, groupName, groupName, AppConstants.userToken, msgType);
        return session().getMessageGroupDao().insert(group);
    }

    /** The msgId of the oldest matching conversation, or 0 when there is none. */
    public long queryFirstGroupMsgId(WhereCondition... conditions) {
        List<MessageGroup> groups = where(session().getMessageGroupDao().queryBuilder(), conditions)
                .orderAsc(MessageGroupDao.Properties.MsgId).limit(1).list();
        return groups.isEmpty() ? 0 : groups.get(0).getMsgId();
    }

    public List<MessageGroup> queryGroups(WhereCondition... conditions) {
        return where(session().getMessageGroupDao().queryBuilder(), conditions).list();
    }

    /** Writes the group unless one with the same msgId is stored already, which then stays as it is. */
    public void insertGroup(MessageGroup group) {
        MessageGroupDao dao = session().getMessageGroupDao();
        // A null msgId always inserts. Otherwise a stored row with that key is left untouched and
        // nothing is written.
        if (group.getMsgId() == null || dao.load(group.getMsgId()) == null) {
            dao.insert(group);
        }
    }

    /** Stores a message of the logged-in user in conversation msgId, sent now. */
    public void saveChatMsg(long msgId, String sendUserId, String sendUserName, String msgContent, int msgType) {
        ChatMsg msg = new ChatMsg(null, msgId, AppConstants.userToken, sendUserId, sendUserName, msgContent,
                msgType, System.currentTimeMillis());
        long chatId = session().getChatMsgDao().insert(msg);
        L.i(TAG, "saveChatMsg " + chatId);
    }

    /** Matching messages, oldest first. */
    public List<ChatMsg> queryChatMsgs(WhereCondition... conditions) {
        return where(session().getChatMsgDao().queryBuilder(), conditions)
                .orderAsc(ChatMsgDao.Properties.ChatId).list();
    }

    /** The newest matching message by the given property, or null. */
    public ChatMsg queryChatMsgUnique(WhereCondition cond1, WhereCondition cond2, Property orderDesc) {
        // Both conditions must hold.
        List<ChatMsg> msgs = session().getChatMsgDao().queryBuilder().where(cond1, cond2)
                .orderDesc(orderDesc).limit(1).list();
        return msgs.isEmpty() ? null : msgs.get(0);
    }

    public void deleteChatMsgs(WhereCondition... conditions) {
        where(session().getChatMsgDao().queryBuilder(), conditions).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        session().getChatMsgDao().detachAll();
    }

    /** Stores a quick call to userId for the logged-in account, bound to no key; returns its id. */
    public long createQuickCall(String userId) {
        // The owner is the user name saved in MySharedPreferencesUtil, not AppConstants.userToken
        // as for messages.
        QuickCallBean bean = new QuickCallBean(null,
                MySharedPreferencesUtil.getUserName(MyApplication.getInstance()), userId, -1);
        return session().getQuickCallBeanDao().insert(bean);
    }

    public List<QuickCallBean> loadAllQuickCalls() {
        return session().getQuickCallBeanDao().loadAll();
    }

    /** The first matching quick call, or null. */
    public QuickCallBean queryQuickCall(WhereCondition condition) {
        List<QuickCallBean> beans = session().getQuickCallBeanDao().queryBuilder().where(condition).limit(1).list();
        return beans.isEmpty() ? null : beans.get(0);
    }

    public boolean updateQuickCall(QuickCallBean bean) {
        try {
            // Any exception from the update is logged and turned into false instead of being
            // thrown.
            session().getQuickCallBeanDao().update(bean);
            return true;
        } catch (Exception e) {
            L.e(TAG, "updateQuickCall " + e);
            return false;
        }
    }

    public boolean deleteQuickCall(QuickCallBean bean) {
        try {
            // Any exception from the delete is logged and turned into false instead of being
            // thrown.
            session().getQuickCallBeanDao().delete(bean);
            return true;
        } catch (Exception e) {
            L.e(TAG, "deleteQuickCall " + e);
            return false;
        }
    }
}
