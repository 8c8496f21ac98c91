/*
 * Maps SalarySettingRow objects to the SQLite table salary_setting_row through greenDAO's
 * AbstractDao, keyed by a Long id. createTable builds ten columns and an index on active_date,
 * which serves queries that filter or sort by that column. The base class drives the rest of the
 * work. bindValues fills insert and update parameters, readEntity and readKey turn cursor rows
 * back into objects, and updateKeyAfterInsert stores the new row id in the entity.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.SalarySettingRow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "salary_setting_row".
*/
public class SalarySettingRowDao extends AbstractDao<SalarySettingRow, Long> {

    /**
     * Must equal the table name used in createTable.
     */
    public static final String TABLENAME = "salary_setting_row";

    /**
     * Properties of entity SalarySettingRow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give each column's place in the table, in the bind indices (ordinal + 1)
         * and in the cursor reads (offset + ordinal). Property names are camel case, while the
         * column names keep underscores.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "Id");
        public final static Property guid = new Property(1, String.class, "guid", false, "guid");
        public final static Property baseSalary = new Property(2, float.class, "base_salary", false, "base_salary");
        public final static Property hourSalary = new Property(3, float.class, "hour_salary", false, "hour_salary");
        public final static Property weekday = new Property(4, float.class, "weekday", false, "weekday");
        public final static Property weekend = new Property(5, float.class, "weekend", false, "weekend");
        public final static Property holiday = new Property(6, float.class, "holiday", false, "holiday");
        public final static Property backup = new Property(7, int.class, "backup", false, "backup");
        /**
         * activeDate is the indexed column. Its ordinal 8 means it is bound at parameter 9 and
         * read at offset + 8.
         */
        public final static Property activeDate = new Property(8, String.class, "active_date", false, "active_date");
        public final static Property createDate = new Property(9, String.class, "create_date", false, "create_date");
    }


    public SalarySettingRowDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements get IF NOT EXISTS, so a
        // repeated call leaves them in place. With false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Float and int fields become REAL or INTEGER NOT NULL columns. guid, both date strings
        // and the key accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"salary_setting_row\" (" +
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"guid\" TEXT," + // 1: guid
                "\"base_salary\" REAL NOT NULL ," + // 2: base_salary
                "\"hour_salary\" REAL NOT NULL ," + // 3: hour_salary
                "\"weekday\" REAL NOT NULL ," + // 4: weekday
                "\"weekend\" REAL NOT NULL ," + // 5: weekend
                "\"holiday\" REAL NOT NULL ," + // 6: holiday
                "\"backup\" INTEGER NOT NULL ," + // 7: backup
                "\"active_date\" TEXT," + // 8: active_date
                "\"create_date\" TEXT);"); // 9: create_date
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_salary_setting_row_active_date ON \"salary_setting_row\"" +
                " (\"active_date\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalarySettingRow entity) {
        // The statement is reused, so clearing matters: a null guid, active_date or create_date is
        // skipped below, and it then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns an AUTOINCREMENT key on insert; a set id is
        // written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        // The five float fields go in as doubles at parameters 3 to 7, then backup goes in as a
        // long at 8.
        stmt.bindDouble(3, entity.getBase_salary());
        stmt.bindDouble(4, entity.getHour_salary());
        stmt.bindDouble(5, entity.getWeekday());
        stmt.bindDouble(6, entity.getWeekend());
        stmt.bindDouble(7, entity.getHoliday());
        stmt.bindLong(8, entity.getBackup());
 
        String active_date = entity.getActive_date();
        if (active_date != null) {
            stmt.bindString(9, active_date);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(10, create_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalarySettingRow entity) {
        // Does the same binding for Android's SQLiteStatement; it must stay in step with the
        // DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
        stmt.bindDouble(3, entity.getBase_salary());
        stmt.bindDouble(4, entity.getHour_salary());
        stmt.bindDouble(5, entity.getWeekday());
        stmt.bindDouble(6, entity.getWeekend());
        stmt.bindDouble(7, entity.getHoliday());
        stmt.bindLong(8, entity.getBackup());
 
        String active_date = entity.getActive_date();
        if (active_date != null) {
            stmt.bindString(9, active_date);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(10, create_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset + 0 and returns null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SalarySettingRow readEntity(Cursor cursor, int offset) {
        // offset lets these ten columns start anywhere in the cursor row, for example after
        // another table's columns in a join. The string columns use isNull so that NULL stays
        // null.
        SalarySettingRow entity = new SalarySettingRow(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.getFloat(offset + 2), // base_salary
            cursor.getFloat(offset + 3), // hour_salary
            cursor.getFloat(offset + 4), // weekday
            cursor.getFloat(offset + 5), // weekend
            cursor.getFloat(offset + 6), // holiday
            cursor.getInt(offset + 7), // backup
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // active_date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // create_date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SalarySettingRow entity, int offset) {
        // Overwrites every field of the given entity, in the same order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBase_salary(cursor.getFloat(offset + 2));
        entity.setHour_salary(cursor.getFloat(offset + 3));
        entity.setWeekday(cursor.getFloat(offset + 4));
        entity.setWeekend(cursor.getFloat(offset + 5));
        entity.setHoliday(cursor.getFloat(offset + 6));
        entity.setBackup(cursor.getInt(offset + 7));
        entity.setActive_date(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreate_date(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SalarySettingRow entity, long rowId) {
        // Storing rowId means a later update or delete of this same object targets its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SalarySettingRow entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SalarySettingRow entity) {
        // Needs a non-null entity, and reports whether an id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key back through
        // updateKeyAfterInsert.
        return true;
    }
    
}
