/*
 * Builds one DAO per entity, QuickCallBean, ChatMsg and MessageGroup, on a single Database, each
 * from a clone of the master's config. Each clone gets an identity scope of the requested type, so
 * cached entities belong to this session only. registerDao lets the base session find the right
 * DAO by entity class. clear empties all three scopes.
 */
package cn.alveto.tytptt.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity over a single database; each DAO gets its own copy of the config so
 * identity scopes are not shared between sessions.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig quickCallBeanDaoConfig;
    private final DaoConfig chatMsgDaoConfig;
    private final DaoConfig messageGroupDaoConfig;

    private final QuickCallBeanDao quickCallBeanDao;
    private final ChatMsgDao chatMsgDao;
    private final MessageGroupDao messageGroupDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned before initIdentityScope, so the master's shared config map is left without this
        // session's cache.
        quickCallBeanDaoConfig = daoConfigMap.get(QuickCallBeanDao.class).clone();
        quickCallBeanDaoConfig.initIdentityScope(type);

        chatMsgDaoConfig = daoConfigMap.get(ChatMsgDao.class).clone();
        chatMsgDaoConfig.initIdentityScope(type);

        messageGroupDaoConfig = daoConfigMap.get(MessageGroupDao.class).clone();
        messageGroupDaoConfig.initIdentityScope(type);

        quickCallBeanDao = new QuickCallBeanDao(quickCallBeanDaoConfig, this);
        chatMsgDao = new ChatMsgDao(chatMsgDaoConfig, this);
        messageGroupDao = new MessageGroupDao(messageGroupDaoConfig, this);

        // Maps the entity class to its DAO, so the session's generic entity calls reach it.
        registerDao(QuickCallBean.class, quickCallBeanDao);
        registerDao(ChatMsg.class, chatMsgDao);
        registerDao(MessageGroup.class, messageGroupDao);
    }

    /** Empties the identity scopes, so later reads come from the database. */
    public void clear() {
        // Entities already handed out stay in memory, but a later load builds new objects from the
        // database.
        quickCallBeanDaoConfig.clearIdentityScope();
        chatMsgDaoConfig.clearIdentityScope();
        messageGroupDaoConfig.clearIdentityScope();
    }

    public QuickCallBeanDao getQuickCallBeanDao() {
        return quickCallBeanDao;
    }

    public ChatMsgDao getChatMsgDao() {
        return chatMsgDao;
    }

    public MessageGroupDao getMessageGroupDao() {
        return messageGroupDao;
    }
}
