/*
 * Maps ChatMsg to CHAT_MSG for greenDAO's AbstractDao. Four things must agree on column order: the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind positions and the cursor
 * offsets. Inserts leave a null chatId unbound, so SQLite assigns the key, and
 * updateKeyAfterInsert copies it into the entity. Reads build a new ChatMsg or fill an existing
 * one from eight cursor columns starting at a given offset.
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
 * Maps ChatMsg to CHAT_MSG with a Long key taken from the "_id" column.
 */
public class ChatMsgDao extends AbstractDao<ChatMsg, Long> {

    public static final String TABLENAME = "CHAT_MSG";

    public ChatMsgDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets, and true marks _id as
         * the primary key.
         */
        public final static Property ChatId = new Property(0, Long.class, "chatId", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property SendUserId = new Property(3, String.class, "sendUserId", false, "SEND_USER_ID");
        public final static Property SendUserName = new Property(4, String.class, "sendUserName", false, "SEND_USER_NAME");
        public final static Property MsgContent = new Property(5, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the statement is a no-op when the table is already
        // there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: chatId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SEND_USER_ID\" TEXT," + // 3: sendUserId
                "\"SEND_USER_NAME\" TEXT," + // 4: sendUserName
                "\"MSG_CONTENT\" TEXT," + // 5: msgContent
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 6: msgType
                "\"SEND_TIME\" INTEGER NOT NULL );"); // 7: sendTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG\"";
        db.execSQL(sql);
    }

    /**
     * Binding positions are 1-based and follow column order; a null object field is left unbound
     * and so is stored as NULL.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ChatMsg entity) {
        // Clears values left from the previous entity; otherwise a null field here would reuse the
        // last bound value instead of storing NULL.
        stmt.clearBindings();

        Long chatId = entity.getChatId();
        if (chatId != null) {
            // A null chatId is left unbound, so the AUTOINCREMENT column picks the next row id.
            stmt.bindLong(1, chatId);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getMsgId());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String sendUserId = entity.getSendUserId();
        if (sendUserId != null) {
            stmt.bindString(4, sendUserId);
        }

        String sendUserName = entity.getSendUserName();
        if (sendUserName != null) {
            stmt.bindString(5, sendUserName);
        }

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getSendTime());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ChatMsg entity) {
        // Same bindings as the SQLiteStatement overload, for greenDAO's own statement wrapper;
        // both must change together.
        stmt.clearBindings();

        Long chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindLong(1, chatId);
        }
        stmt.bindLong(2, entity.getMsgId());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String sendUserId = entity.getSendUserId();
        if (sendUserId != null) {
            stmt.bindString(4, sendUserId);
        }

        String sendUserName = entity.getSendUserName();
        if (sendUserName != null) {
            stmt.bindString(5, sendUserName);
        }

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getSendTime());
    }

    @Override
    public final Long updateKeyAfterInsert(ChatMsg entity, long rowId) {
        // Writes the new row id into the entity, so later update or delete calls find the row.
        entity.setChatId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMsg entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getChatId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMsg entity) {
        return entity.getChatId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset 0 is _id; a NULL there reads as no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMsg readEntity(Cursor cursor, int offset) {
        // Offsets are relative: with offset 0 columns 0 to 7 are read, with offset 8 columns 8 to
        // 15.
        return new ChatMsg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // chatId
                cursor.getLong(offset + 1), // msgId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendUserId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sendUserName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgContent
                cursor.getInt(offset + 6), // msgType
                cursor.getLong(offset + 7)); // sendTime
    }

    /**
     * Same column mapping as the constructor-based readEntity, but fills an existing instance.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMsg entity, int offset) {
        entity.setChatId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
        entity.setSendTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update on ChatMsg rows.
        return true;
    }
}
