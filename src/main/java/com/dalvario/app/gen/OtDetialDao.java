/*
 * Maps OtDetial objects to rows of the SQLite table ot_detail through greenDAO's AbstractDao,
 * keyed by a Long id. createTable builds the sixteen-column table and an index on ot_date. The
 * Properties constants give each column an ordinal that the bind and read methods must follow. On
 * insert or update the base class calls bindValues, which fills statement parameters at ordinal +
 * 1; on query it calls readEntity or readKey, which read cursor columns at offset + ordinal. After
 * an insert, updateKeyAfterInsert copies the row id SQLite assigned into the entity.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.OtDetial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ot_detail".
*/
public class OtDetialDao extends AbstractDao<OtDetial, Long> {

    /**
     * Must equal the table name used in the SQL in createTable.
     */
    public static final String TABLENAME = "ot_detail";

    /**
     * Properties of entity OtDetial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the column's position in createTable, so Id at 0 is bound at
         * parameter 1 and read at offset + 0. Only Id is flagged as the primary key, and its
         * column is named "Id" with a capital letter.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property OtDate = new Property(1, String.class, "ot_date", false, "ot_date");
        public final static Property BaseSalary = new Property(2, float.class, "base_salary", false, "base_salary");
        public final static Property HourSalary = new Property(3, float.class, "hour_salary", false, "hour_salary");
        public final static Property OtMinute = new Property(4, float.class, "ot_minute", false, "ot_minute");
        public final static Property Shift = new Property(5, int.class, "shift", false, "shift");
        public final static Property OtTypeCode = new Property(6, int.class, "ot_type_code", false, "ot_type_code");
        public final static Property OtMultiple = new Property(7, float.class, "ot_multiple", false, "ot_multiple");
        public final static Property OtRemark = new Property(8, String.class, "ot_remark", false, "ot_remark");
        public final static Property LeaveTypeId = new Property(9, int.class, "leave_type_id", false, "leave_type_id");
        /**
         * Worked example of the ordinal rule: LeaveMins has ordinal 10, so bindValues writes it at
         * parameter 11 and readEntity reads it at offset + 10. Reordering one of these without the
         * others would move values into the wrong columns.
         */
        public final static Property LeaveMins = new Property(10, float.class, "leave_mins", false, "leave_mins");
        public final static Property LeaveRemark = new Property(11, String.class, "leave_remark", false, "leave_remark");
        public final static Property LeaveHourSalary = new Property(12, float.class, "leave_hour_salary", false, "leave_hour_salary");
        public final static Property UpdateDate = new Property(13, String.class, "update_date", false, "update_date");
        public final static Property Backup = new Property(14, int.class, "backup", false, "backup");
        public final static Property AddDate = new Property(15, String.class, "add_date", false, "add_date");
    }


    /**
     * Passes the config and session straight to AbstractDao; there is no other setup.
     */
    public OtDetialDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used in both the table and the index statements. With ifNotExists
        // true, a repeated call leaves an existing schema alone; with false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive float or int fields are NOT NULL, while the String columns
        // and the Long Id accept NULL. The AUTOINCREMENT key lets SQLite pick the id when none is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ot_detail\" (" +
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ot_date\" TEXT," + // 1: ot_date
                "\"base_salary\" REAL NOT NULL ," + // 2: base_salary
                "\"hour_salary\" REAL NOT NULL ," + // 3: hour_salary
                "\"ot_minute\" REAL NOT NULL ," + // 4: ot_minute
                "\"shift\" INTEGER NOT NULL ," + // 5: shift
                "\"ot_type_code\" INTEGER NOT NULL ," + // 6: ot_type_code
                "\"ot_multiple\" REAL NOT NULL ," + // 7: ot_multiple
                "\"ot_remark\" TEXT," + // 8: ot_remark
                "\"leave_type_id\" INTEGER NOT NULL ," + // 9: leave_type_id
                "\"leave_mins\" REAL NOT NULL ," + // 10: leave_mins
                "\"leave_remark\" TEXT," + // 11: leave_remark
                "\"leave_hour_salary\" REAL NOT NULL ," + // 12: leave_hour_salary
                "\"update_date\" TEXT," + // 13: update_date
                "\"backup\" INTEGER NOT NULL ," + // 14: backup
                "\"add_date\" TEXT);"); // 15: add_date
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ot_detail_ot_date ON \"ot_detail\"" +
                " (\"ot_date\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtDetial entity) {
        // The statement is reused, so clearing comes first: a null string field below is skipped,
        // and without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which SQLite treats as NULL, so an insert gets an
        // AUTOINCREMENT id; an id that is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ot_date = entity.getOt_date();
        if (ot_date != null) {
            stmt.bindString(2, ot_date);
        }
        // Float fields are widened to double for bindDouble, and int fields to long for bindLong.
        // These primitives cannot be null, so they are always bound.
        stmt.bindDouble(3, entity.getBase_salary());
        stmt.bindDouble(4, entity.getHour_salary());
        stmt.bindDouble(5, entity.getOt_minute());
        stmt.bindLong(6, entity.getShift());
        stmt.bindLong(7, entity.getOt_type_code());
        stmt.bindDouble(8, entity.getOt_multiple());
 
        String ot_remark = entity.getOt_remark();
        if (ot_remark != null) {
            stmt.bindString(9, ot_remark);
        }
        stmt.bindLong(10, entity.getLeave_type_id());
        stmt.bindDouble(11, entity.getLeave_mins());
 
        String leave_remark = entity.getLeave_remark();
        if (leave_remark != null) {
            stmt.bindString(12, leave_remark);
        }
        stmt.bindDouble(13, entity.getLeave_hour_salary());
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(14, update_date);
        }
        stmt.bindLong(15, entity.getBackup());
 
        String add_date = entity.getAdd_date();
        if (add_date != null) {
            stmt.bindString(16, add_date);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * Both overloads must keep the same indices and null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OtDetial entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ot_date = entity.getOt_date();
        if (ot_date != null) {
            stmt.bindString(2, ot_date);
        }
        stmt.bindDouble(3, entity.getBase_salary());
        stmt.bindDouble(4, entity.getHour_salary());
        stmt.bindDouble(5, entity.getOt_minute());
        stmt.bindLong(6, entity.getShift());
        stmt.bindLong(7, entity.getOt_type_code());
        stmt.bindDouble(8, entity.getOt_multiple());
 
        String ot_remark = entity.getOt_remark();
        if (ot_remark != null) {
            stmt.bindString(9, ot_remark);
        }
        stmt.bindLong(10, entity.getLeave_type_id());
        stmt.bindDouble(11, entity.getLeave_mins());
 
        String leave_remark = entity.getLeave_remark();
        if (leave_remark != null) {
            stmt.bindString(12, leave_remark);
        }
        stmt.bindDouble(13, entity.getLeave_hour_salary());
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(14, update_date);
        }
        stmt.bindLong(15, entity.getBackup());
 
        String add_date = entity.getAdd_date();
        if (add_date != null) {
            stmt.bindString(16, add_date);
        }
    }

    /**
     * Reads only the key column at offset + 0 and returns null when it holds NULL, so the key can
     * be had without building the entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OtDetial readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so the same reader works
        // when these columns follow others, as in a joined result. Nullable columns are checked
        // with isNull so they come back as null.
        OtDetial entity = new OtDetial(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ot_date
            cursor.getFloat(offset + 2), // base_salary
            cursor.getFloat(offset + 3), // hour_salary
            cursor.getFloat(offset + 4), // ot_minute
            cursor.getInt(offset + 5), // shift
            cursor.getInt(offset + 6), // ot_type_code
            cursor.getFloat(offset + 7), // ot_multiple
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ot_remark
            cursor.getInt(offset + 9), // leave_type_id
            cursor.getFloat(offset + 10), // leave_mins
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // leave_remark
            cursor.getFloat(offset + 12), // leave_hour_salary
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // update_date
            cursor.getInt(offset + 14), // backup
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // add_date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtDetial entity, int offset) {
        // Overwrites every field of an existing entity, using the same column order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOt_date(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBase_salary(cursor.getFloat(offset + 2));
        entity.setHour_salary(cursor.getFloat(offset + 3));
        entity.setOt_minute(cursor.getFloat(offset + 4));
        entity.setShift(cursor.getInt(offset + 5));
        entity.setOt_type_code(cursor.getInt(offset + 6));
        entity.setOt_multiple(cursor.getFloat(offset + 7));
        entity.setOt_remark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLeave_type_id(cursor.getInt(offset + 9));
        entity.setLeave_mins(cursor.getFloat(offset + 10));
        entity.setLeave_remark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLeave_hour_salary(cursor.getFloat(offset + 12));
        entity.setUpdate_date(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBackup(cursor.getInt(offset + 14));
        entity.setAdd_date(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OtDetial entity, long rowId) {
        // rowId is the value SQLite returned for the insert; storing it lets later updates or
        // deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OtDetial entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OtDetial entity) {
        // Needs a non-null entity. Returns true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key back into each inserted
        // entity through updateKeyAfterInsert.
        return true;
    }
    
}
