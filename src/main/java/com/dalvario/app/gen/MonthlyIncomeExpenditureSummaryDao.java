/*
 * Stores MonthlyIncomeExpenditureSummary objects in their own SQLite table through greenDAO's
 * AbstractDao and rebuilds them from query cursors. The thirteen columns share a single order
 * across the Properties ordinals, the createTable column list, the bind indices in both bindValues
 * overloads, and the cursor offsets in readEntity. For example, is_choosed has ordinal 9, is bound
 * at index 10 and is read from offset + 9. Inserts leave the id unbound when it is null so SQLite
 * assigns one, and updateKeyAfterInsert writes it back. Any change to the columns has to be
 * applied consistently in every one of these places.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "monthly_income_expenditure_summary".
*/
public class MonthlyIncomeExpenditureSummaryDao extends AbstractDao<MonthlyIncomeExpenditureSummary, Long> {

    /**
     * Matches the quoted table name used by createTable.
     */
    public static final String TABLENAME = "monthly_income_expenditure_summary";

    /**
     * Properties of entity MonthlyIncomeExpenditureSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, and the only primary-key property. Its column is spelled "Id" while the Java
         * property name is "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Month = new Property(1, String.class, "month", false, "month");
        /**
         * Properties typed int map to NOT NULL INTEGER columns and are bound without a null check.
         */
        public final static Property Income_exp_type = new Property(2, int.class, "income_exp_type", false, "income_exp_type");
        public final static Property Income_exp_desc = new Property(3, String.class, "income_exp_desc", false, "income_exp_desc");
        /**
         * Float properties such as this one and custom_total_days use REAL columns: they are
         * written with bindDouble and read with getFloat.
         */
        public final static Property Income_exp_value = new Property(4, float.class, "income_exp_value", false, "income_exp_value");
        public final static Property Need_days = new Property(5, int.class, "need_days", false, "need_days");
        public final static Property Income_expenditure_id = new Property(6, int.class, "income_expenditure_id", false, "income_expenditure_id");
        public final static Property Auto_get_days = new Property(7, int.class, "auto_get_days", false, "auto_get_days");
        public final static Property Custom_total_days = new Property(8, float.class, "custom_total_days", false, "custom_total_days");
        /**
         * An int flag column stored as INTEGER NOT NULL. Like the other int columns, it is read
         * with getInt and never becomes null.
         */
        public final static Property Is_choosed = new Property(9, int.class, "is_choosed", false, "is_choosed");
        public final static Property Update_day = new Property(10, String.class, "update_day", false, "update_day");
        public final static Property Back_up_mark = new Property(11, int.class, "back_up_mark", false, "back_up_mark");
        public final static Property OldItem = new Property(12, String.class, "oldItem", false, "oldItem");
    }


    /**
     * Passes config and session to AbstractDao, which calls the binding and reading methods below.
     */
    public MonthlyIncomeExpenditureSummaryDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix makes the call harmless when the table already exists. Without
        // it, SQLite rejects the CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL value in the AUTOINCREMENT Id column makes SQLite pick a new id on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"monthly_income_expenditure_summary\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"month\" TEXT," + // 1: month
                "\"income_exp_type\" INTEGER NOT NULL ," + // 2: income_exp_type
                "\"income_exp_desc\" TEXT," + // 3: income_exp_desc
                "\"income_exp_value\" REAL NOT NULL ," + // 4: income_exp_value
                "\"need_days\" INTEGER NOT NULL ," + // 5: need_days
                "\"income_expenditure_id\" INTEGER NOT NULL ," + // 6: income_expenditure_id
                "\"auto_get_days\" INTEGER NOT NULL ," + // 7: auto_get_days
                "\"custom_total_days\" REAL NOT NULL ," + // 8: custom_total_days
                "\"is_choosed\" INTEGER NOT NULL ," + // 9: is_choosed
                "\"update_day\" TEXT," + // 10: update_day
                "\"back_up_mark\" INTEGER NOT NULL ," + // 11: back_up_mark
                "\"oldItem\" TEXT);"); // 12: oldItem
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MonthlyIncomeExpenditureSummary entity) {
        // Required because the statement is reused and null text fields are skipped. Clearing
        // stops a previous entity's value from staying bound at a skipped index.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
        stmt.bindLong(3, entity.getIncome_exp_type());
 
        String income_exp_desc = entity.getIncome_exp_desc();
        if (income_exp_desc != null) {
            stmt.bindString(4, income_exp_desc);
        }
        // The float value is widened to double for binding and narrowed again by getFloat on read.
        stmt.bindDouble(5, entity.getIncome_exp_value());
        stmt.bindLong(6, entity.getNeed_days());
        stmt.bindLong(7, entity.getIncome_expenditure_id());
        stmt.bindLong(8, entity.getAuto_get_days());
        stmt.bindDouble(9, entity.getCustom_total_days());
        // Index 10 holds ordinal 9 (is_choosed), which shows the one-based shift every bind call
        // follows.
        stmt.bindLong(10, entity.getIs_choosed());
 
        String update_day = entity.getUpdate_day();
        if (update_day != null) {
            stmt.bindString(11, update_day);
        }
        stmt.bindLong(12, entity.getBack_up_mark());
 
        String oldItem = entity.getOldItem();
        if (oldItem != null) {
            stmt.bindString(13, oldItem);
        }
    }

    /**
     * Binding for the platform SQLiteStatement. Every index here must match the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MonthlyIncomeExpenditureSummary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
        stmt.bindLong(3, entity.getIncome_exp_type());
 
        String income_exp_desc = entity.getIncome_exp_desc();
        if (income_exp_desc != null) {
            stmt.bindString(4, income_exp_desc);
        }
        stmt.bindDouble(5, entity.getIncome_exp_value());
        stmt.bindLong(6, entity.getNeed_days());
        stmt.bindLong(7, entity.getIncome_expenditure_id());
        stmt.bindLong(8, entity.getAuto_get_days());
        stmt.bindDouble(9, entity.getCustom_total_days());
        stmt.bindLong(10, entity.getIs_choosed());
 
        String update_day = entity.getUpdate_day();
        if (update_day != null) {
            stmt.bindString(11, update_day);
        }
        stmt.bindLong(12, entity.getBack_up_mark());
 
        String oldItem = entity.getOldItem();
        if (oldItem != null) {
            stmt.bindString(13, oldItem);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's block. A NULL id is returned as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonthlyIncomeExpenditureSummary readEntity(Cursor cursor, int offset) {
        // Builds a new entity from offset through offset + 12. Nullable TEXT columns and the id
        // are checked with isNull; int and float columns are read directly.
        MonthlyIncomeExpenditureSummary entity = new MonthlyIncomeExpenditureSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // month
            cursor.getInt(offset + 2), // income_exp_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // income_exp_desc
            cursor.getFloat(offset + 4), // income_exp_value
            cursor.getInt(offset + 5), // need_days
            cursor.getInt(offset + 6), // income_expenditure_id
            cursor.getInt(offset + 7), // auto_get_days
            cursor.getFloat(offset + 8), // custom_total_days
            cursor.getInt(offset + 9), // is_choosed
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // update_day
            cursor.getInt(offset + 11), // back_up_mark
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // oldItem
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonthlyIncomeExpenditureSummary entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIncome_exp_type(cursor.getInt(offset + 2));
        entity.setIncome_exp_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIncome_exp_value(cursor.getFloat(offset + 4));
        entity.setNeed_days(cursor.getInt(offset + 5));
        entity.setIncome_expenditure_id(cursor.getInt(offset + 6));
        entity.setAuto_get_days(cursor.getInt(offset + 7));
        entity.setCustom_total_days(cursor.getFloat(offset + 8));
        entity.setIs_choosed(cursor.getInt(offset + 9));
        entity.setUpdate_day(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBack_up_mark(cursor.getInt(offset + 11));
        entity.setOldItem(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MonthlyIncomeExpenditureSummary entity, long rowId) {
        // Stores the row id returned by the insert on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonthlyIncomeExpenditureSummary entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MonthlyIncomeExpenditureSummary entity) {
        // Calls getId on the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao issue updates for this table.
        return true;
    }
    
}
