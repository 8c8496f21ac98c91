/*
 * Maps MonthIncomeExpenditureCustomItem objects to rows of a SQLite table and back, for use by
 * greenDAO's AbstractDao. One column order ties the code together: the Properties ordinals, the
 * column list in createTable, the 1-based bind indices in both bindValues overloads, and the
 * cursor offsets in readKey and readEntity. Writes go through bindValues. Reads go through
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 * Adding or moving a column means changing all of these places together.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "month_income_expenditure_custom_item".
*/
public class MonthIncomeExpenditureCustomItemDao extends AbstractDao<MonthIncomeExpenditureCustomItem, Long> {

    /**
     * Same name that createTable quotes when it builds the table.
     */
    public static final String TABLENAME = "month_income_expenditure_custom_item";

    /**
     * Properties of entity MonthIncomeExpenditureCustomItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: the bind index is ordinal + 1 and the cursor
         * index is offset + ordinal. Id is the only property flagged as primary key, and its
         * column is spelled "Id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Month = new Property(1, String.class, "month", false, "month");
        /**
         * Primitive int properties become NOT NULL INTEGER columns, so they are always bound and
         * read without a null check.
         */
        public final static Property Income_expenditure_id = new Property(2, int.class, "income_expenditure_id", false, "income_expenditure_id");
        public final static Property Income_expenditure_desc = new Property(3, String.class, "income_expenditure_desc", false, "income_expenditure_desc");
        public final static Property Income_expenditure_type = new Property(4, int.class, "income_expenditure_type", false, "income_expenditure_type");
        public final static Property Need_days = new Property(5, int.class, "need_days", false, "need_days");
        /**
         * The float is stored in a REAL column, bound through bindDouble and read back with
         * getFloat.
         */
        public final static Property Custom_total_days = new Property(6, float.class, "custom_total_days", false, "custom_total_days");
        public final static Property Update_day = new Property(7, String.class, "update_day", false, "update_day");
        public final static Property Back_up_mark = new Property(8, int.class, "back_up_mark", false, "back_up_mark");
        public final static Property OldItem = new Property(9, String.class, "oldItem", false, "oldItem");
    }


    /**
     * Hands the config and session to AbstractDao, which drives every read and write method below.
     */
    public MonthIncomeExpenditureCustomItemDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op instead of a
        // SQLite "table already exists" error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because Id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new id when the bound
        // value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"month_income_expenditure_custom_item\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"month\" TEXT," + // 1: month
                "\"income_expenditure_id\" INTEGER NOT NULL ," + // 2: income_expenditure_id
                "\"income_expenditure_desc\" TEXT," + // 3: income_expenditure_desc
                "\"income_expenditure_type\" INTEGER NOT NULL ," + // 4: income_expenditure_type
                "\"need_days\" INTEGER NOT NULL ," + // 5: need_days
                "\"custom_total_days\" REAL NOT NULL ," + // 6: custom_total_days
                "\"update_day\" TEXT," + // 7: update_day
                "\"back_up_mark\" INTEGER NOT NULL ," + // 8: back_up_mark
                "\"oldItem\" TEXT);"); // 9: oldItem
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MonthIncomeExpenditureCustomItem entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without this clear, a skipped index would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound and is sent as NULL, so an insert gets a fresh id, which
        // updateKeyAfterInsert then stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
        // Getters for int fields cannot return null, so these values are bound unconditionally.
        stmt.bindLong(3, entity.getIncome_expenditure_id());
 
        String income_expenditure_desc = entity.getIncome_expenditure_desc();
        if (income_expenditure_desc != null) {
            stmt.bindString(4, income_expenditure_desc);
        }
        stmt.bindLong(5, entity.getIncome_expenditure_type());
        stmt.bindLong(6, entity.getNeed_days());
        stmt.bindDouble(7, entity.getCustom_total_days());
 
        String update_day = entity.getUpdate_day();
        if (update_day != null) {
            stmt.bindString(8, update_day);
        }
        stmt.bindLong(9, entity.getBack_up_mark());
 
        String oldItem = entity.getOldItem();
        if (oldItem != null) {
            stmt.bindString(10, oldItem);
        }
    }

    /**
     * Overload for the platform SQLiteStatement. Its index-to-field mapping must stay identical to
     * the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MonthIncomeExpenditureCustomItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
        stmt.bindLong(3, entity.getIncome_expenditure_id());
 
        String income_expenditure_desc = entity.getIncome_expenditure_desc();
        if (income_expenditure_desc != null) {
            stmt.bindString(4, income_expenditure_desc);
        }
        stmt.bindLong(5, entity.getIncome_expenditure_type());
        stmt.bindLong(6, entity.getNeed_days());
        stmt.bindDouble(7, entity.getCustom_total_days());
 
        String update_day = entity.getUpdate_day();
        if (update_day != null) {
            stmt.bindString(8, update_day);
        }
        stmt.bindLong(9, entity.getBack_up_mark());
 
        String oldItem = entity.getOldItem();
        if (oldItem != null) {
            stmt.bindString(10, oldItem);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. A NULL id is returned
        // as null, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonthIncomeExpenditureCustomItem readEntity(Cursor cursor, int offset) {
        // Reads columns in declaration order starting at offset. For example, with offset 3 the
        // month comes from column 4 and oldItem from column 12. Only TEXT columns and the id are
        // checked with isNull.
        MonthIncomeExpenditureCustomItem entity = new MonthIncomeExpenditureCustomItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // month
            cursor.getInt(offset + 2), // income_expenditure_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // income_expenditure_desc
            cursor.getInt(offset + 4), // income_expenditure_type
            cursor.getInt(offset + 5), // need_days
            cursor.getFloat(offset + 6), // custom_total_days
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // update_day
            cursor.getInt(offset + 8), // back_up_mark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // oldItem
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonthIncomeExpenditureCustomItem entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIncome_expenditure_id(cursor.getInt(offset + 2));
        entity.setIncome_expenditure_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIncome_expenditure_type(cursor.getInt(offset + 4));
        entity.setNeed_days(cursor.getInt(offset + 5));
        entity.setCustom_total_days(cursor.getFloat(offset + 6));
        entity.setUpdate_day(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBack_up_mark(cursor.getInt(offset + 8));
        entity.setOldItem(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MonthIncomeExpenditureCustomItem entity, long rowId) {
        // The rowId comes from the insert. If the insert returns 42, the entity's id becomes 42,
        // and 42 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonthIncomeExpenditureCustomItem entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MonthIncomeExpenditureCustomItem entity) {
        // Needs a non-null entity, because getId is called on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated.
        return true;
    }
    
}
