package cn.alveto.tytptt.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point to the app's database: knows every DAO and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is passed to the open helper as the database version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        QuickCallBeanDao.createTable(db, ifNotExists);
        ChatMsgDao.createTable(db, ifNotExists);
        MessageGroupDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO registered here gets a config in daoConfigMap, and DaoSession reads the config
        // of each of these three. A new entity must be added to createAllTables, here and in
        // DaoSession.
        registerDaoClass(QuickCallBeanDao.class);
        registerDaoClass(ChatMsgDao.class);
        registerDaoClass(MessageGroupDao.class);
    }

    @Override
    public DaoSession newSession() {
        // In the Session identity scope, a given key is loaded into at most one object per
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database file and creates all tables the first time it is created.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate only runs on a newly created file, where no table exists yet, so IF NOT
            // EXISTS is not needed.
            createAllTables(db, false);
        }
    }
}
