package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.AttType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "att_type".
*/
public class AttTypeDao extends AbstractDao<AttType, Long> {

    public static final String TABLENAME = "att_type";

    /**
     * Properties of entity AttType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index. bindValues binds at index plus one and
         * readEntity reads at offset plus index, so all three must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        /**
         * att_type_id is UNIQUE in createTable, so a plain insert of a second row with the same
         * value fails.
         */
        public final static Property AttTypeId = new Property(1, String.class, "attTypeId", false, "att_type_id");
        public final static Property TypeDesc = new Property(2, String.class, "typeDesc", false, "type_desc");
        public final static Property Remark = new Property(3, String.class, "remark", false, "remark");
    }


    public AttTypeDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"att_type\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"att_type_id\" TEXT UNIQUE ," + // 1: attTypeId
                "\"type_desc\" TEXT," + // 2: typeDesc
                "\"remark\" TEXT);"); // 3: remark
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttType entity) {
        // Statements are reused. Clearing makes a skipped null field bind as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves NULL bound, so AUTOINCREMENT assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        String attTypeId = entity.getAttTypeId();
        if (attTypeId != null) {
            stmt.bindString(2, attTypeId);
        }
 
        String typeDesc = entity.getTypeDesc();
        if (typeDesc != null) {
            stmt.bindString(3, typeDesc);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttType entity) {
        // Must bind the same positions as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String attTypeId = entity.getAttTypeId();
        if (attTypeId != null) {
            stmt.bindString(2, attTypeId);
        }
 
        String typeDesc = entity.getTypeDesc();
        if (typeDesc != null) {
            stmt.bindString(3, typeDesc);
        }
 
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
    public AttType readEntity(Cursor cursor, int offset) {
        AttType entity = new AttType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AttType entity, long rowId) {
        // Writes the new row id back, so hasKey is true after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttType entity) {
        // A null entity yields a null key; hasKey below has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttType entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
