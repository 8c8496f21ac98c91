/*
 * Maps OtEntity objects to the SQLite table xs_work_detail through greenDAO's AbstractDao, keyed
 * by a Long id. createTable builds the seven-column table with an index on date. bindValues writes
 * an entity into insert or update parameters at ordinal + 1, and readEntity and readKey read a row
 * starting at a cursor offset. After an insert, the row id SQLite assigns is copied into the
 * entity so it counts as stored.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.xsg.OtEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xs_work_detail".
*/
public class OtEntityDao extends AbstractDao<OtEntity, Long> {

    /**
     * Must equal the table name in createTable's SQL.
     */
    public static final String TABLENAME = "xs_work_detail";

    /**
     * Properties of entity OtEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These property names are lower camel case while the column names keep underscores; for
         * example, hourlyWage maps to column hourly_wage. Ordinals 0 to 6 fix each column's place
         * in the table, in the bind indices and in the cursor reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "Id");
        public final static Property date = new Property(1, String.class, "date", false, "date");
        public final static Property hourlyWage = new Property(2, float.class, "hourly_wage", false, "hourly_wage");
        public final static Property workMinutes = new Property(3, float.class, "work_minutes", false, "work_minutes");
        public final static Property remark = new Property(4, String.class, "remark", false, "remark");
        public final static Property backup = new Property(5, int.class, "backup", false, "backup");
        public final static Property shift = new Property(6, int.class, "shift", false, "shift");
    }


    public OtEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only date and remark, plus the Long key, may be NULL. The other columns hold primitive
        // fields and are declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"xs_work_detail\" (" +
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"date\" TEXT," + // 1: date
                "\"hourly_wage\" REAL NOT NULL ," + // 2: hourly_wage
                "\"work_minutes\" REAL NOT NULL ," + // 3: work_minutes
                "\"remark\" TEXT," + // 4: remark
                "\"backup\" INTEGER NOT NULL ," + // 5: backup
                "\"shift\" INTEGER NOT NULL );"); // 6: shift
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_xs_work_detail_date ON \"xs_work_detail\"" +
                " (\"date\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtEntity entity) {
        // Clearing first matters on this reused statement: a null date or remark is skipped below,
        // so it binds as NULL rather than keeping a value left from the previous entity.
        stmt.clearBindings();
 
        // An unbound id reaches SQLite as NULL, so inserting a new entity gets an AUTOINCREMENT
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // Worked example: hourly_wage has ordinal 2, so it goes to parameter 3, and work_minutes
        // at ordinal 3 goes to 4. Both floats are widened to double.
        stmt.bindDouble(3, entity.getHourly_wage());
        stmt.bindDouble(4, entity.getWork_minutes());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
        stmt.bindLong(6, entity.getBackup());
        stmt.bindLong(7, entity.getShift());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both overloads must
     * bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OtEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindDouble(3, entity.getHourly_wage());
        stmt.bindDouble(4, entity.getWork_minutes());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
        stmt.bindLong(6, entity.getBackup());
        stmt.bindLong(7, entity.getShift());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OtEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 6 in Properties order. The date and remark
        // columns are checked with isNull so that NULL comes back as null.
        OtEntity entity = new OtEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getFloat(offset + 2), // hourly_wage
            cursor.getFloat(offset + 3), // work_minutes
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
            cursor.getInt(offset + 5), // backup
            cursor.getInt(offset + 6) // shift
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtEntity entity, int offset) {
        // Refills an existing entity using the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourly_wage(cursor.getFloat(offset + 2));
        entity.setWork_minutes(cursor.getFloat(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackup(cursor.getInt(offset + 5));
        entity.setShift(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OtEntity entity, long rowId) {
        // Stores SQLite's new row id, after which hasKey returns true for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OtEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OtEntity entity) {
        // Needs a non-null entity. Returns true once an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert after each insert.
        return true;
    }
    
}
