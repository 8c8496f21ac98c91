package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "sys_income_expenditure_item".
*/
public class SysIncomeExpenditureItemDao extends AbstractDao<SysIncomeExpenditureItem, Long> {

    public static final String TABLENAME = "sys_income_expenditure_item";

    /**
     * Properties of entity SysIncomeExpenditureItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        /**
         * income_expenditure_id is a separate int column. It is neither the row key nor unique, so
         * several rows may share a value.
         */
        public final static Property IncomeExpenditureId = new Property(1, int.class, "incomeExpenditureId", false, "income_expenditure_id");
        public final static Property IncomeExpenditureDesc = new Property(2, String.class, "incomeExpenditureDesc", false, "income_expenditure_desc");
        public final static Property IncomeExpenditureType = new Property(3, int.class, "incomeExpenditureType", false, "income_expenditure_type");
        /**
         * need_days, like the other int fields, is NOT NULL. It is bound every time and read with
         * no null check, so it is never null.
         */
        public final static Property NeedDays = new Property(4, int.class, "needDays", false, "need_days");
    }


    public SysIncomeExpenditureItemDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS keeps an existing table and its columns unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"sys_income_expenditure_item\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"income_expenditure_id\" INTEGER NOT NULL ," + // 1: incomeExpenditureId
                "\"income_expenditure_desc\" TEXT," + // 2: incomeExpenditureDesc
                "\"income_expenditure_type\" INTEGER NOT NULL ," + // 3: incomeExpenditureType
                "\"need_days\" INTEGER NOT NULL );"); // 4: needDays
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysIncomeExpenditureItem entity) {
        // Only the description can be skipped below. Clearing makes it NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are the property index plus one. For example, incomeExpenditureType is
        // index 3 and is bound at 4.
        stmt.bindLong(2, entity.getIncomeExpenditureId());
 
        String incomeExpenditureDesc = entity.getIncomeExpenditureDesc();
        if (incomeExpenditureDesc != null) {
            stmt.bindString(3, incomeExpenditureDesc);
        }
        stmt.bindLong(4, entity.getIncomeExpenditureType());
        stmt.bindLong(5, entity.getNeedDays());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysIncomeExpenditureItem entity) {
        // Mirror of the DatabaseStatement overload; keep positions in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIncomeExpenditureId());
 
        String incomeExpenditureDesc = entity.getIncomeExpenditureDesc();
        if (incomeExpenditureDesc != null) {
            stmt.bindString(3, incomeExpenditureDesc);
        }
        stmt.bindLong(4, entity.getIncomeExpenditureType());
        stmt.bindLong(5, entity.getNeedDays());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SysIncomeExpenditureItem readEntity(Cursor cursor, int offset) {
        // Reads at offset plus the property index, so the same code works when these columns start
        // mid-row.
        SysIncomeExpenditureItem entity = new SysIncomeExpenditureItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // incomeExpenditureId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // incomeExpenditureDesc
            cursor.getInt(offset + 3), // incomeExpenditureType
            cursor.getInt(offset + 4) // needDays
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SysIncomeExpenditureItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIncomeExpenditureId(cursor.getInt(offset + 1));
        entity.setIncomeExpenditureDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIncomeExpenditureType(cursor.getInt(offset + 3));
        entity.setNeedDays(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SysIncomeExpenditureItem entity, long rowId) {
        // Writes the AUTOINCREMENT row id back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysIncomeExpenditureItem entity) {
        // Tolerates a null entity; hasKey does not.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysIncomeExpenditureItem entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
