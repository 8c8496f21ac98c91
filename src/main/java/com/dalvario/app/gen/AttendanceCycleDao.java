package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.AttendanceCycle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "attendance_cycle".
*/
public class AttendanceCycleDao extends AbstractDao<AttendanceCycle, Long> {

    public static final String TABLENAME = "attendance_cycle";

    /**
     * Properties of entity AttendanceCycle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index numbers equal bind position minus one and the cursor offset. For example, backup
         * is index 2, bound at 3, read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property MStartDay = new Property(1, String.class, "mStartDay", false, "m_start_day");
        /**
         * backup is a primitive int in a NOT NULL column, so it is bound every time and read
         * without a null check.
         */
        public final static Property Backup = new Property(2, int.class, "backup", false, "backup");
    }


    public AttendanceCycleDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS keeps an existing table unchanged, columns included.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"attendance_cycle\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"m_start_day\" TEXT," + // 1: mStartDay
                "\"backup\" INTEGER NOT NULL );"); // 2: backup
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendanceCycle entity) {
        // Clearing first keeps a null mStartDay from inheriting the previous entity's binding on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mStartDay = entity.getMStartDay();
        if (mStartDay != null) {
            stmt.bindString(2, mStartDay);
        }
        // Bound unconditionally, since the column rejects NULL.
        stmt.bindLong(3, entity.getBackup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendanceCycle entity) {
        // Keep in step with the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mStartDay = entity.getMStartDay();
        if (mStartDay != null) {
            stmt.bindString(2, mStartDay);
        }
        stmt.bindLong(3, entity.getBackup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AttendanceCycle readEntity(Cursor cursor, int offset) {
        AttendanceCycle entity = new AttendanceCycle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mStartDay
            cursor.getInt(offset + 2) // backup
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttendanceCycle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMStartDay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackup(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AttendanceCycle entity, long rowId) {
        // Copies the assigned row id into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttendanceCycle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttendanceCycle entity) {
        // A null entity throws here, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
