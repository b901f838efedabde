/*
 * Converts MessageGroup objects to and from MESSAGE_GROUP rows for greenDAO's AbstractDao. The
 * Properties indices 0 to 5 set the column order used in three places: createTable, the bind
 * methods (statement slots 1 to 6) and the cursor readers (offset plus index). On insert all six
 * columns are bound, and the new row id is written back into msgId by updateKeyAfterInsert.
 * Reading either builds a new entity or refills an existing one from the same positions, so those
 * three places must stay in step if a column is added.
 */
package cn.alveto.tytptt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MessageGroup to MESSAGE_GROUP with a Long key taken from the "_id" column; the message
 * list of a group is not stored here.
 */
public class MessageGroupDao extends AbstractDao<MessageGroup, Long> {

    public static final String TABLENAME = "MESSAGE_GROUP";

    public MessageGroupDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static class Properties {
        /**
         * The true flag marks msgId as the primary key, stored in the "_id" column.
         */
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property CreatorName = new Property(3, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        /**
         * Declared as a primitive int, so the column is NOT NULL and is read without a null check.
         */
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does nothing
        // instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite choose the key when slot 1 is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: msgId
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"GROUP_NAME\" TEXT," + // 2: groupName
                "\"CREATOR_NAME\" TEXT," + // 3: creatorName
                "\"USER_ID\" TEXT," + // 4: userId
                "\"MSG_TYPE\" INTEGER NOT NULL );"); // 5: msgType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MessageGroup entity) {
        // Null fields are skipped below instead of being bound, so clearing first is what makes
        // them NULL; without it, a reused statement would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        // A new group with a null msgId leaves slot 1 NULL, and SQLite then assigns the next _id.
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }

        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(4, creatorName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        // Bound every time, since an int cannot be null; a default entity stores 0.
        stmt.bindLong(6, entity.getMsgType());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MessageGroup entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's statement wrapper; both
        // must list the same slots.
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }

        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(4, creatorName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        stmt.bindLong(6, entity.getMsgType());
    }

    @Override
    public final Long updateKeyAfterInsert(MessageGroup entity, long rowId) {
        // The insert's row id becomes the entity's key, so after an insert msgId is no longer
        // null; for example, row id 7 sets msgId to 7 and returns 7.
        entity.setMsgId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageGroup entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageGroup entity) {
        // False while msgId is still null, as it is on a new entity before insert.
        return entity.getMsgId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of this entity's block holds the key; offset lets the block start later in a
        // wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageGroup readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields; MSG_TYPE uses getInt directly because the column
        // is NOT NULL.
        return new MessageGroup(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creatorName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
                cursor.getInt(offset + 5)); // msgType
    }

    @Override
    public void readEntity(Cursor cursor, MessageGroup entity, int offset) {
        // Refills an existing entity in place, field by field, and leaves its messages list as it
        // was.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
