/*
 * Maps MonthlySalarySummary objects to rows of a twenty-column SQLite table through greenDAO's
 * AbstractDao, which calls the methods here when it writes or reads entities. createTable builds
 * the table and a non-unique index on month. The bindValues pair copies entity fields into
 * statement parameters, and the readEntity pair and readKey pull them back out of a cursor. Every
 * method relies on one fixed column order, the ordinal in Properties: a Property at ordinal n is
 * bound at parameter n+1 and read at cursor column offset+n. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity, so later getKey and hasKey calls see it.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "monthly_salary_summary".
*/
public class MonthlySalarySummaryDao extends AbstractDao<MonthlySalarySummary, Long> {

    public static final String TABLENAME = "monthly_salary_summary";

    /**
     * Properties of entity MonthlySalarySummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable, the bind positions and the
         * cursor offsets below, so adding or moving a column means shifting all four together.
         * Only id is flagged as primary key, and its column name is "Id" with a capital letter,
         * unlike the others.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "Id");
        public final static Property month = new Property(1, String.class, "month", false, "month");
        public final static Property baseSalary = new Property(2, float.class, "base_salary", false, "base_salary");
        public final static Property autoGetBaseSalary = new Property(3, int.class, "auto_get_base_salary", false, "auto_get_base_salary");
        public final static Property otSalary = new Property(4, float.class, "ot_salary", false, "ot_salary");
        public final static Property autoGetOtSalary = new Property(5, int.class, "auto_get_ot_salary", false, "auto_get_ot_salary");
        public final static Property daysOffHours = new Property(6, float.class, "days_off_hours", false, "days_off_hours");
        public final static Property autoGetDaysOffHours = new Property(7, int.class, "auto_get_days_off_hours", false, "auto_get_days_off_hours");
        public final static Property daysOffType = new Property(8, int.class, "days_off_type", false, "days_off_type");
        public final static Property socialInsurancePercent = new Property(9, float.class, "social_insurance_percent", false, "social_insurance_percent");
        public final static Property socialInsuranceAmount = new Property(10, float.class, "social_insurance_amount", false, "social_insurance_amount");
        public final static Property socialInsuranceType = new Property(11, int.class, "social_insurance_type", false, "social_insurance_type");
        public final static Property hoursingFundPercent = new Property(12, float.class, "hoursing_fund_percent", false, "hoursing_fund_percent");
        public final static Property hoursingFundAmount = new Property(13, float.class, "hoursing_fund_amount", false, "hoursing_fund_amount");
        public final static Property hoursingFundType = new Property(14, int.class, "hoursing_fund_type", false, "hoursing_fund_type");
        public final static Property incomeTax = new Property(15, float.class, "income_tax", false, "income_tax");
        public final static Property autoGetIncomeTax = new Property(16, int.class, "auto_get_income_tax", false, "auto_get_income_tax");
        public final static Property updateDay = new Property(17, String.class, "update_day", false, "update_day");
        /**
         * The Java-side name is allSalary but the column is lowercase allsalary, matching the
         * quoted name in createTable; queries built from this Property use the column name.
         */
        public final static Property allSalary = new Property(18, String.class, "allSalary", false, "allsalary");
        public final static Property backup = new Property(19, int.class, "backup", false, "backup");
    }

    /**
     * The config carries the table and column metadata greenDAO uses to build statements, and the
     * session is the AppDaoSession this DAO belongs to.
     */
    public MonthlySalarySummaryDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix is applied to both the table and the index
        // statement, so calling createTable on an existing database does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only Id, month, update_day and allsalary may hold NULL. Every numeric column is NOT NULL
        // because the entity holds those values as primitives, which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"monthly_salary_summary\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"month\" TEXT," + // 1: month
                "\"base_salary\" REAL NOT NULL ," + // 2: baseSalary
                "\"auto_get_base_salary\" INTEGER NOT NULL ," + // 3: autoGetBaseSalary
                "\"ot_salary\" REAL NOT NULL ," + // 4: otSalary
                "\"auto_get_ot_salary\" INTEGER NOT NULL ," + // 5: autoGetOtSalary
                "\"days_off_hours\" REAL NOT NULL ," + // 6: daysOffHours
                "\"auto_get_days_off_hours\" INTEGER NOT NULL ," + // 7: autoGetDaysOffHours
                "\"days_off_type\" INTEGER NOT NULL ," + // 8: daysOffType
                "\"social_insurance_percent\" REAL NOT NULL ," + // 9: socialInsurancePercent
                "\"social_insurance_amount\" REAL NOT NULL ," + // 10: socialInsuranceAmount
                "\"social_insurance_type\" INTEGER NOT NULL ," + // 11: socialInsuranceType
                "\"hoursing_fund_percent\" REAL NOT NULL ," + // 12: hoursingFundPercent
                "\"hoursing_fund_amount\" REAL NOT NULL ," + // 13: hoursingFundAmount
                "\"hoursing_fund_type\" INTEGER NOT NULL ," + // 14: hoursingFundType
                "\"income_tax\" REAL NOT NULL ," + // 15: incomeTax
                "\"auto_get_income_tax\" INTEGER NOT NULL ," + // 16: autoGetIncomeTax
                "\"update_day\" TEXT," + // 17: updateDay
                "\"allsalary\" TEXT," + // 18: allSalary
                "\"backup\" INTEGER NOT NULL );"); // 19: backup
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_monthly_salary_summary_month ON \"monthly_salary_summary\"" +
                " (\"month\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MonthlySalarySummary entity) {
        // The statement can be reused across entities, so old bindings are cleared first;
        // otherwise a null field here would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays unbound, so the insert writes NULL into the INTEGER
        // PRIMARY KEY AUTOINCREMENT column and SQLite assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
        // Float fields are widened to double for REAL columns and ints to long for INTEGER
        // columns; readEntity narrows them back with getFloat and getInt.
        stmt.bindDouble(3, entity.getBase_salary());
        stmt.bindLong(4, entity.getAuto_get_base_salary());
        stmt.bindDouble(5, entity.getOt_salary());
        stmt.bindLong(6, entity.getAuto_get_ot_salary());
        stmt.bindDouble(7, entity.getDays_off_hours());
        stmt.bindLong(8, entity.getAuto_get_days_off_hours());
        stmt.bindLong(9, entity.getDays_off_type());
        stmt.bindDouble(10, entity.getSocial_insurance_percent());
        stmt.bindDouble(11, entity.getSocial_insurance_amount());
        stmt.bindLong(12, entity.getSocial_insurance_type());
        stmt.bindDouble(13, entity.getHoursing_fund_percent());
        stmt.bindDouble(14, entity.getHoursing_fund_amount());
        stmt.bindLong(15, entity.getHoursing_fund_type());
        stmt.bindDouble(16, entity.getIncome_tax());
        stmt.bindLong(17, entity.getAuto_get_income_tax());
 
        // A null updateDay or allSalary leaves its parameter NULL, which the TEXT columns accept.
        String updateDay = entity.getUpdate_day();
        if (updateDay != null) {
            stmt.bindString(18, updateDay);
        }
 
        String allSalary = entity.getAllSalary();
        if (allSalary != null) {
            stmt.bindString(19, allSalary);
        }
        // backup is the last column, ordinal 19, hence parameter 20.
        stmt.bindLong(20, entity.getBackup());
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, for callers that hand over a
     * raw Android SQLiteStatement. The two must stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MonthlySalarySummary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
        stmt.bindDouble(3, entity.getBase_salary());
        stmt.bindLong(4, entity.getAuto_get_base_salary());
        stmt.bindDouble(5, entity.getOt_salary());
        stmt.bindLong(6, entity.getAuto_get_ot_salary());
        stmt.bindDouble(7, entity.getDays_off_hours());
        stmt.bindLong(8, entity.getAuto_get_days_off_hours());
        stmt.bindLong(9, entity.getDays_off_type());
        stmt.bindDouble(10, entity.getSocial_insurance_percent());
        stmt.bindDouble(11, entity.getSocial_insurance_amount());
        stmt.bindLong(12, entity.getSocial_insurance_type());
        stmt.bindDouble(13, entity.getHoursing_fund_percent());
        stmt.bindDouble(14, entity.getHoursing_fund_amount());
        stmt.bindLong(15, entity.getHoursing_fund_type());
        stmt.bindDouble(16, entity.getIncome_tax());
        stmt.bindLong(17, entity.getAuto_get_income_tax());
 
        String updateDay = entity.getUpdate_day();
        if (updateDay != null) {
            stmt.bindString(18, updateDay);
        }
 
        String allSalary = entity.getAllSalary();
        if (allSalary != null) {
            stmt.bindString(19, allSalary);
        }
        stmt.bindLong(20, entity.getBackup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which lets its columns
        // start after other columns in a wider result; the Id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonthlySalarySummary readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must equal
        // the column order. For example, with offset 3, otSalary (ordinal 4) comes from cursor
        // column 7. Only the four nullable columns are checked with isNull, since the primitive
        // ones are NOT NULL.
        MonthlySalarySummary entity = new MonthlySalarySummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // month
            cursor.getFloat(offset + 2), // baseSalary
            cursor.getInt(offset + 3), // autoGetBaseSalary
            cursor.getFloat(offset + 4), // otSalary
            cursor.getInt(offset + 5), // autoGetOtSalary
            cursor.getFloat(offset + 6), // daysOffHours
            cursor.getInt(offset + 7), // autoGetDaysOffHours
            cursor.getInt(offset + 8), // daysOffType
            cursor.getFloat(offset + 9), // socialInsurancePercent
            cursor.getFloat(offset + 10), // socialInsuranceAmount
            cursor.getInt(offset + 11), // socialInsuranceType
            cursor.getFloat(offset + 12), // hoursingFundPercent
            cursor.getFloat(offset + 13), // hoursingFundAmount
            cursor.getInt(offset + 14), // hoursingFundType
            cursor.getFloat(offset + 15), // incomeTax
            cursor.getInt(offset + 16), // autoGetIncomeTax
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updateDay
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // allSalary
            cursor.getInt(offset + 19) // backup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonthlySalarySummary entity, int offset) {
        // Refreshes an existing entity in place from the same column layout, instead of creating a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBase_salary(cursor.getFloat(offset + 2));
        entity.setAuto_get_base_salary(cursor.getInt(offset + 3));
        entity.setOt_salary(cursor.getFloat(offset + 4));
        entity.setAuto_get_ot_salary(cursor.getInt(offset + 5));
        entity.setDays_off_hours(cursor.getFloat(offset + 6));
        entity.setAuto_get_days_off_hours(cursor.getInt(offset + 7));
        entity.setDays_off_type(cursor.getInt(offset + 8));
        entity.setSocial_insurance_percent(cursor.getFloat(offset + 9));
        entity.setSocial_insurance_amount(cursor.getFloat(offset + 10));
        entity.setSocial_insurance_type(cursor.getInt(offset + 11));
        entity.setHoursing_fund_percent(cursor.getFloat(offset + 12));
        entity.setHoursing_fund_amount(cursor.getFloat(offset + 13));
        entity.setHoursing_fund_type(cursor.getInt(offset + 14));
        entity.setIncome_tax(cursor.getFloat(offset + 15));
        entity.setAuto_get_income_tax(cursor.getInt(offset + 16));
        entity.setUpdate_day(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAllSalary(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBackup(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MonthlySalarySummary entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it in the entity makes hasKey report
        // the object as persisted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonthlySalarySummary entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MonthlySalarySummary entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; a null id means the
        // row has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated and refreshed
        // in place.
        return true;
    }
    
}
