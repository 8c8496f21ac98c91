package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.jjb.Wage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "wage".
*/
public class WageDao extends AbstractDao<Wage, Long> {

    /**
     * Maps Wage to table wage. Column names match property names except Id.
     */
    public static final String TABLENAME = "wage";

    /**
     * Properties of entity Wage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The property index is the column position: bind at index plus one, read at offset plus
         * index. For example, deleted is 13, bound at 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Createtime = new Property(1, String.class, "createtime", false, "createtime");
        /**
         * salary is a double in a REAL NOT NULL column, so it round-trips without loss.
         */
        public final static Property Salary = new Property(2, double.class, "salary", false, "salary");
        /**
         * year, month and type are primitive ints in NOT NULL columns. They are always bound and
         * read without null checks.
         */
        public final static Property Year = new Property(3, int.class, "year", false, "year");
        public final static Property Month = new Property(4, int.class, "month", false, "month");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property Reason = new Property(6, String.class, "reason", false, "reason");
        public final static Property Remark = new Property(7, String.class, "remark", false, "remark");
        public final static Property Localpath = new Property(8, String.class, "localpath", false, "localpath");
        public final static Property Picture = new Property(9, String.class, "picture", false, "picture");
        public final static Property Companyname = new Property(10, String.class, "companyname", false, "companyname");
        public final static Property Backup = new Property(11, int.class, "backup", false, "backup");
        public final static Property Modifytime = new Property(12, String.class, "modifytime", false, "modifytime");
        /**
         * deleted is a plain int column; readEntity returns rows whatever its value.
         */
        public final static Property Deleted = new Property(13, int.class, "deleted", false, "deleted");
    }


    public WageDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table as it is, so adding a property here does not add
        // its column to an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"wage\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"createtime\" TEXT," + // 1: createtime
                "\"salary\" REAL NOT NULL ," + // 2: salary
                "\"year\" INTEGER NOT NULL ," + // 3: year
                "\"month\" INTEGER NOT NULL ," + // 4: month
                "\"type\" INTEGER NOT NULL ," + // 5: type
                "\"reason\" TEXT," + // 6: reason
                "\"remark\" TEXT," + // 7: remark
                "\"localpath\" TEXT," + // 8: localpath
                "\"picture\" TEXT," + // 9: picture
                "\"companyname\" TEXT," + // 10: companyname
                "\"backup\" INTEGER NOT NULL ," + // 11: backup
                "\"modifytime\" TEXT," + // 12: modifytime
                "\"deleted\" INTEGER NOT NULL );"); // 13: deleted
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Wage entity) {
        // Seven text fields may be skipped below. Clearing first binds them as NULL instead of the
        // previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds NULL so AUTOINCREMENT picks the key; a set id inserts with that key.
            stmt.bindLong(1, id);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(2, createtime);
        }
        // Primitive fields are bound even when 0 or 0.0, because their columns reject NULL.
        stmt.bindDouble(3, entity.getSalary());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getType());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(7, reason);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        String localpath = entity.getLocalpath();
        if (localpath != null) {
            stmt.bindString(9, localpath);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(10, picture);
        }
 
        String companyname = entity.getCompanyname();
        if (companyname != null) {
            stmt.bindString(11, companyname);
        }
        stmt.bindLong(12, entity.getBackup());
 
        String modifytime = entity.getModifytime();
        if (modifytime != null) {
            stmt.bindString(13, modifytime);
        }
        // deleted goes last, at position 14, matching its column order in createTable.
        stmt.bindLong(14, entity.getDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Wage entity) {
        // Same bindings as the DatabaseStatement overload; edit both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(2, createtime);
        }
        stmt.bindDouble(3, entity.getSalary());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getType());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(7, reason);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        String localpath = entity.getLocalpath();
        if (localpath != null) {
            stmt.bindString(9, localpath);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(10, picture);
        }
 
        String companyname = entity.getCompanyname();
        if (companyname != null) {
            stmt.bindString(11, companyname);
        }
        stmt.bindLong(12, entity.getBackup());
 
        String modifytime = entity.getModifytime();
        if (modifytime != null) {
            stmt.bindString(13, modifytime);
        }
        stmt.bindLong(14, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity be read from any column position in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Wage readEntity(Cursor cursor, int offset) {
        // Argument order must match the Wage constructor's 14 parameters exactly.
        Wage entity = new Wage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createtime
            cursor.getDouble(offset + 2), // salary
            cursor.getInt(offset + 3), // year
            cursor.getInt(offset + 4), // month
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reason
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localpath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picture
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // companyname
            cursor.getInt(offset + 11), // backup
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // modifytime
            cursor.getInt(offset + 13) // deleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Wage entity, int offset) {
        // Overwrites every field of an existing entity in place, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatetime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSalary(cursor.getDouble(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setReason(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalpath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicture(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompanyname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBackup(cursor.getInt(offset + 11));
        entity.setModifytime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeleted(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Wage entity, long rowId) {
        // Copies the generated row id into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Wage entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Wage entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows existing Wage rows to be updated and refreshed through this DAO.
        return true;
    }
    
}
