/*
 * Maps WorkingDay objects to rows of the workingday table and back. The table holds an
 * auto-increment key, seven per-weekday integers, a start_day text with its own index, a backup
 * integer and a guid text. bindValues writes an entity's fields into an insert or update statement
 * in column order. readEntity reads a cursor row back in the same order. updateKeyAfterInsert
 * copies the new row id onto the entity after an insert. The Properties ordinals, the statement
 * bind indexes and the cursor offsets must all stay in one order.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.jjb.WorkingDay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "workingday".
*/
public class WorkingDayDao extends AbstractDao<WorkingDay, Long> {

    /**
     * Quoted in the CREATE statements below and used by the base class to build queries.
     */
    public static final String TABLENAME = "workingday";

    /**
     * Properties of entity WorkingDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name; the key's column is spelled "Id" while its property is "id", and the
         * ordinal is the cursor offset used in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "Id");
        public final static Property mon = new Property(1, int.class, "mon", false, "mon");
        public final static Property tue = new Property(2, int.class, "tue", false, "tue");
        public final static Property wed = new Property(3, int.class, "wed", false, "wed");
        public final static Property thu = new Property(4, int.class, "thu", false, "thu");
        public final static Property fri = new Property(5, int.class, "fri", false, "fri");
        public final static Property sat = new Property(6, int.class, "sat", false, "sat");
        public final static Property sun = new Property(7, int.class, "sun", false, "sun");
        /**
         * The property name and the column are both start_day, while the setter and getter use
         * getStart_day, so queries must use this Property rather than a guessed name.
         */
        public final static Property startDay = new Property(8, String.class, "start_day", false, "start_day");
        public final static Property backup = new Property(9, int.class, "backup", false, "backup");
        public final static Property guid = new Property(10, String.class, "guid", false, "guid");
    }


    public WorkingDayDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty string in the false case leaves plain CREATE TABLE and CREATE INDEX, which fail
        // if they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key, start_day and guid may be NULL; the int columns are NOT NULL, which
        // matches their being bound and read as primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"workingday\" (" +
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mon\" INTEGER NOT NULL ," + // 1: mon
                "\"tue\" INTEGER NOT NULL ," + // 2: tue
                "\"wed\" INTEGER NOT NULL ," + // 3: wed
                "\"thu\" INTEGER NOT NULL ," + // 4: thu
                "\"fri\" INTEGER NOT NULL ," + // 5: fri
                "\"sat\" INTEGER NOT NULL ," + // 6: sat
                "\"sun\" INTEGER NOT NULL ," + // 7: sun
                "\"start_day\" TEXT," + // 8: startDay
                "\"backup\" INTEGER NOT NULL ," + // 9: backup
                "\"guid\" TEXT);"); // 10: guid
        // Uses the same prefix, so with ifNotExists true a second call skips both table and index
        // rather than failing on the index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_workingday_start_day ON \"workingday\"" +
                " (\"start_day\" ASC);");
    }

    /**
     * Bind indexes are 1-based, so each is the Property ordinal plus one: startDay, ordinal 8,
     * binds at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingDay entity) {
        // Clearing first matters because the statement is reused; nullable fields are skipped when
        // null, and without the clear a value left from the previous entity would be written
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite's AUTOINCREMENT picks the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMon());
        stmt.bindLong(3, entity.getTue());
        stmt.bindLong(4, entity.getWed());
        stmt.bindLong(5, entity.getThu());
        stmt.bindLong(6, entity.getFri());
        stmt.bindLong(7, entity.getSat());
        stmt.bindLong(8, entity.getSun());
 
        String startDay = entity.getStart_day();
        if (startDay != null) {
            stmt.bindString(9, startDay);
        }
        stmt.bindLong(10, entity.getBackup());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(11, guid);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version above for the raw Android statement type; the
     * two must be changed together to keep column order in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingDay entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMon());
        stmt.bindLong(3, entity.getTue());
        stmt.bindLong(4, entity.getWed());
        stmt.bindLong(5, entity.getThu());
        stmt.bindLong(6, entity.getFri());
        stmt.bindLong(7, entity.getSat());
        stmt.bindLong(8, entity.getSun());
 
        String startDay = entity.getStart_day();
        if (startDay != null) {
            stmt.bindString(9, startDay);
        }
        stmt.bindLong(10, entity.getBackup());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(11, guid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    public WorkingDay readEntity(Cursor cursor, int offset) {
        // Argument order follows the column order: with offset 0, mon is column 1 and guid column
        // 10; getInt is used without a null check only for NOT NULL columns.
        WorkingDay entity = new WorkingDay(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mon
            cursor.getInt(offset + 2), // tue
            cursor.getInt(offset + 3), // wed
            cursor.getInt(offset + 4), // thu
            cursor.getInt(offset + 5), // fri
            cursor.getInt(offset + 6), // sat
            cursor.getInt(offset + 7), // sun
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startDay
            cursor.getInt(offset + 9), // backup
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // guid
        );
        return entity;
    }

    /** @inheritdoc */
    public void readEntity(Cursor cursor, WorkingDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMon(cursor.getInt(offset + 1));
        entity.setTue(cursor.getInt(offset + 2));
        entity.setWed(cursor.getInt(offset + 3));
        entity.setThu(cursor.getInt(offset + 4));
        entity.setFri(cursor.getInt(offset + 5));
        entity.setSat(cursor.getInt(offset + 6));
        entity.setSun(cursor.getInt(offset + 7));
        entity.setStart_day(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBackup(cursor.getInt(offset + 9));
        entity.setGuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkingDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkingDay entity) {
        // A null entity yields a null key, and so does an unsaved one whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkingDay entity) {
        // Tells the base class whether the entity already has a key, as after an insert or when
        // its id was set by hand.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the table has a primary key that identifies each row to update.
        return true;
    }
    
}
