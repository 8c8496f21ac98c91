package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.SysHoliday;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "sys_holiday".
*/
public class SysHolidayDao extends AbstractDao<SysHoliday, Long> {

    public static final String TABLENAME = "sys_holiday";

    /**
     * Properties of entity SysHoliday.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        /**
         * h_date is TEXT, so the ascending index and any ordering compare it as a string.
         */
        public final static Property H_date = new Property(1, String.class, "h_date", false, "h_date");
        /**
         * ot_type_code is a primitive int in a NOT NULL column: always bound, and read without a
         * null check.
         */
        public final static Property Ot_type_code = new Property(2, int.class, "ot_type_code", false, "ot_type_code");
        public final static Property Remark = new Property(3, String.class, "remark", false, "remark");
    }


    public SysHolidayDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS choice also applies to the index below, so a repeat call with
        // true fails on neither statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"sys_holiday\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"h_date\" TEXT," + // 1: h_date
                "\"ot_type_code\" INTEGER NOT NULL ," + // 2: ot_type_code
                "\"remark\" TEXT);"); // 3: remark
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_sys_holiday_h_date ON \"sys_holiday\"" +
                " (\"h_date\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysHoliday entity) {
        // Clearing first keeps a null h_date or remark from reusing the previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds NULL, and AUTOINCREMENT assigns the key.
            stmt.bindLong(1, id);
        }
 
        String h_date = entity.getH_date();
        if (h_date != null) {
            stmt.bindString(2, h_date);
        }
        // Bound even when 0, since the column is NOT NULL.
        stmt.bindLong(3, entity.getOt_type_code());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysHoliday entity) {
        // Keep positions identical to the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String h_date = entity.getH_date();
        if (h_date != null) {
            stmt.bindString(2, h_date);
        }
        stmt.bindLong(3, entity.getOt_type_code());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SysHoliday readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id, h_date, ot_type_code, remark.
        SysHoliday entity = new SysHoliday( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // h_date
            cursor.getInt(offset + 2), // ot_type_code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SysHoliday entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setH_date(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOt_type_code(cursor.getInt(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SysHoliday entity, long rowId) {
        // Stores the row id on the entity so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysHoliday entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysHoliday entity) {
        // A null entity throws here; getKey returns null instead.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
