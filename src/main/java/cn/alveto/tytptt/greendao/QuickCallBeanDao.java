/*
 * Maps QuickCallBean to the QUICK_CALL_BEAN table for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, bindValues turns a bean into statement parameters, and readKey and
 * readEntity turn a cursor row back into a bean. Properties ordinals 0 to 3, cursor offsets
 * offset+0 to offset+3 and bind indices 1 to 4 all name the same four columns in the same order,
 * so a change to any column must touch each of these methods.
 */
package cn.alveto.tytptt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class QuickCallBeanDao extends AbstractDao<QuickCallBean,Long> {

    public static final String TABLENAME = "QUICK_CALL_BEAN";

    public QuickCallBeanDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static class Properties {
        /**
         * Names and ordinals must match createTable and the cursor offsets used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginId = new Property(1, String.class, "loginId", false, "LOGIN_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Number = new Property(3, int.class, "number", false, "NUMBER");
    }


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this adds IF NOT EXISTS, so on an existing table the call does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUICK_CALL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_ID\" TEXT," + // 1: loginId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NUMBER\" INTEGER NOT NULL );"); // 3: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUICK_CALL_BEAN\"";
        db.execSQL(sql);
    }
    
    @Override
    public final void bindValues(SQLiteStatement stmt, QuickCallBean entity) {
        // A null field skips its bind; clearing first makes that parameter NULL instead of a value
        // left over from an earlier bean on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound here, so SQLite assigns the AUTOINCREMENT key on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(2, loginId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // The primitive number is always bound, matching the NOT NULL column.
        stmt.bindLong(4, entity.getNumber());
    }
 
    @Override
    public final void bindValues(DatabaseStatement stmt, QuickCallBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(2, loginId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getNumber());
    }
    
    @Override
    public final Long updateKeyAfterInsert(QuickCallBean entity, long rowId) {
        // rowId equals the new _id because _id is INTEGER PRIMARY KEY, so after an insert the bean
        // holds its stored key.
        entity.setId(rowId);
        return rowId;
    }
 
    @Override
    public Long getKey(QuickCallBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every index, so this entity's columns can start later in a wider row.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        return key;
    }

    @Override
    public QuickCallBean readEntity(Cursor cursor, int offset) {
        Long data = null;
        if (!cursor.isNull(offset + 0))
            data = cursor.getLong(offset + 0);
        String data1 = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        String data2 = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // No null check here because NUMBER is NOT NULL.
        int data3 = cursor.getInt(offset + 3);

        QuickCallBean list = new QuickCallBean(data, data1, data2, data3);

        return list;
    }

    @Override
    public void readEntity(Cursor cursor, QuickCallBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumber(cursor.getInt(offset + 3));
    }

    @Override
    public boolean hasKey(QuickCallBean entity) {
        // True once the bean has an id, as it does after an insert through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
