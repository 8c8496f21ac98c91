package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.xsg.HourWage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xsg_salary_setting".
*/
public class HourWageDao extends AbstractDao<HourWage, Long> {

    /**
     * The table name differs from the entity name, so raw SQL refers to TABLENAME, not HourWage.
     */
    public static final String TABLENAME = "xsg_salary_setting";

    /**
     * Properties of entity HourWage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Remark = new Property(1, String.class, "remark", false, "remark");
        /**
         * A float field stored in a REAL column. It is bound with bindDouble and read back with
         * getFloat, so 12.5f round-trips unchanged.
         */
        public final static Property Hour_salary = new Property(2, float.class, "hour_salary", false, "hour_salary");
        public final static Property Guid = new Property(3, String.class, "guid", false, "guid");
        /**
         * backup is NOT NULL and always bound; reads skip the null check.
         */
        public final static Property Backup = new Property(4, int.class, "backup", false, "backup");
    }


    public HourWageDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table untouched, so new columns are not added here.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xsg_salary_setting\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"remark\" TEXT," + // 1: remark
                "\"hour_salary\" REAL NOT NULL ," + // 2: hour_salary
                "\"guid\" TEXT," + // 3: guid
                "\"backup\" INTEGER NOT NULL );"); // 4: backup
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HourWage entity) {
        // Clearing first means a null remark or guid binds NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }
        // A float widens to double exactly; for example, 0.1f binds as 0.10000000149011612.
        stmt.bindDouble(3, entity.getHour_salary());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(4, guid);
        }
        stmt.bindLong(5, entity.getBackup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HourWage entity) {
        // Same positions as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }
        stmt.bindDouble(3, entity.getHour_salary());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(4, guid);
        }
        stmt.bindLong(5, entity.getBackup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HourWage readEntity(Cursor cursor, int offset) {
        // Argument order must match the order of the HourWage constructor's parameters.
        HourWage entity = new HourWage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remark
            cursor.getFloat(offset + 2), // hour_salary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // guid
            cursor.getInt(offset + 4) // backup
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HourWage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemark(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHour_salary(cursor.getFloat(offset + 2));
        entity.setGuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackup(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HourWage entity, long rowId) {
        // Sets the AUTOINCREMENT row id on the entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HourWage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HourWage entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
