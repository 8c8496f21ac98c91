/*
 * Maps MonthlyStandard objects to a fifteen-column SQLite table through greenDAO's AbstractDao,
 * one row per year with one REAL value for each calendar month. createTable adds a unique index on
 * year, so the table holds at most one row per year and a second insert for the same year fails
 * with a constraint error. Binding, reading and key handling follow an ordinal layout: the
 * Property at ordinal n is statement parameter n+1 and cursor column offset+n.
 * updateKeyAfterInsert stores the assigned row id in the entity.
 */
package com.dalvario.app.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "monthly_standard".
*/
public class MonthlyStandardDao extends AbstractDao<MonthlyStandard, Long> {

    public static final String TABLENAME = "monthly_standard";

    /**
     * Properties of entity MonthlyStandard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must stay in step with the createTable column list, the bind positions and the
         * constructor argument order below.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "Id");
        /**
         * year is a primitive int, so its column is NOT NULL and the value is always bound; it is
         * also the column the unique index covers.
         */
        public final static Property year = new Property(1, int.class, "year", false, "year");
        public final static Property january = new Property(2, float.class, "january", false, "january");
        public final static Property february = new Property(3, float.class, "february", false, "february");
        public final static Property march = new Property(4, float.class, "march", false, "march");
        public final static Property april = new Property(5, float.class, "april", false, "april");
        public final static Property may = new Property(6, float.class, "may", false, "may");
        public final static Property june = new Property(7, float.class, "june", false, "june");
        public final static Property july = new Property(8, float.class, "july", false, "july");
        public final static Property august = new Property(9, float.class, "august", false, "august");
        public final static Property september = new Property(10, float.class, "september", false, "september");
        public final static Property october = new Property(11, float.class, "october", false, "october");
        public final static Property november = new Property(12, float.class, "november", false, "november");
        public final static Property december = new Property(13, float.class, "december", false, "december");
        public final static Property backup = new Property(14, int.class, "backup", false, "backup");
    }


    public MonthlyStandardDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix is reused for the unique index, so repeated calls leave both
        // the table and the index untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"monthly_standard\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"year\" INTEGER NOT NULL ," + // 1: year
                "\"january\" REAL NOT NULL ," + // 2: january
                "\"february\" REAL NOT NULL ," + // 3: february
                "\"march\" REAL NOT NULL ," + // 4: march
                "\"april\" REAL NOT NULL ," + // 5: april
                "\"may\" REAL NOT NULL ," + // 6: may
                "\"june\" REAL NOT NULL ," + // 7: june
                "\"july\" REAL NOT NULL ," + // 8: july
                "\"august\" REAL NOT NULL ," + // 9: august
                "\"september\" REAL NOT NULL ," + // 10: september
                "\"october\" REAL NOT NULL ," + // 11: october
                "\"november\" REAL NOT NULL ," + // 12: november
                "\"december\" REAL NOT NULL ," + // 13: december
                "\"backup\" INTEGER NOT NULL );"); // 14: backup
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_monthly_standard_year ON \"monthly_standard\"" +
                " (\"year\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MonthlyStandard entity) {
        // Clearing is required because the statement may be reused. id is the only field that can
        // be left unbound, which produces NULL and an auto-assigned row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Twelve month values follow at parameters 3 to 14, January to December. For example,
        // October, ordinal 11, is bound at parameter 12 and read back from offset + 11.
        stmt.bindLong(2, entity.getYear());
        stmt.bindDouble(3, entity.getJanuary());
        stmt.bindDouble(4, entity.getFebruary());
        stmt.bindDouble(5, entity.getMarch());
        stmt.bindDouble(6, entity.getApril());
        stmt.bindDouble(7, entity.getMay());
        stmt.bindDouble(8, entity.getJune());
        stmt.bindDouble(9, entity.getJuly());
        stmt.bindDouble(10, entity.getAugust());
        stmt.bindDouble(11, entity.getSeptember());
        stmt.bindDouble(12, entity.getOctober());
        stmt.bindDouble(13, entity.getNovember());
        stmt.bindDouble(14, entity.getDecember());
        stmt.bindLong(15, entity.getBackup());
    }

    /**
     * Must mirror the DatabaseStatement overload exactly, for callers that supply a raw
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MonthlyStandard entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getYear());
        stmt.bindDouble(3, entity.getJanuary());
        stmt.bindDouble(4, entity.getFebruary());
        stmt.bindDouble(5, entity.getMarch());
        stmt.bindDouble(6, entity.getApril());
        stmt.bindDouble(7, entity.getMay());
        stmt.bindDouble(8, entity.getJune());
        stmt.bindDouble(9, entity.getJuly());
        stmt.bindDouble(10, entity.getAugust());
        stmt.bindDouble(11, entity.getSeptember());
        stmt.bindDouble(12, entity.getOctober());
        stmt.bindDouble(13, entity.getNovember());
        stmt.bindDouble(14, entity.getDecember());
        stmt.bindLong(15, entity.getBackup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, or null when the cursor row has no Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonthlyStandard readEntity(Cursor cursor, int offset) {
        // Only the id is null-checked. Every other column is NOT NULL, so getInt and getFloat read
        // it directly, and each float comes back narrowed from the double bound on write.
        MonthlyStandard entity = new MonthlyStandard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // year
            cursor.getFloat(offset + 2), // january
            cursor.getFloat(offset + 3), // february
            cursor.getFloat(offset + 4), // march
            cursor.getFloat(offset + 5), // april
            cursor.getFloat(offset + 6), // may
            cursor.getFloat(offset + 7), // june
            cursor.getFloat(offset + 8), // july
            cursor.getFloat(offset + 9), // august
            cursor.getFloat(offset + 10), // september
            cursor.getFloat(offset + 11), // october
            cursor.getFloat(offset + 12), // november
            cursor.getFloat(offset + 13), // december
            cursor.getInt(offset + 14) // backup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonthlyStandard entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, keeping the same ordinal
        // mapping as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.getInt(offset + 1));
        entity.setJanuary(cursor.getFloat(offset + 2));
        entity.setFebruary(cursor.getFloat(offset + 3));
        entity.setMarch(cursor.getFloat(offset + 4));
        entity.setApril(cursor.getFloat(offset + 5));
        entity.setMay(cursor.getFloat(offset + 6));
        entity.setJune(cursor.getFloat(offset + 7));
        entity.setJuly(cursor.getFloat(offset + 8));
        entity.setAugust(cursor.getFloat(offset + 9));
        entity.setSeptember(cursor.getFloat(offset + 10));
        entity.setOctober(cursor.getFloat(offset + 11));
        entity.setNovember(cursor.getFloat(offset + 12));
        entity.setDecember(cursor.getFloat(offset + 13));
        entity.setBackup(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MonthlyStandard entity, long rowId) {
        // Gives the entity the row id SQLite assigned, after which hasKey returns true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonthlyStandard entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MonthlyStandard entity) {
        // Dereferences the entity, so callers must pass a non-null one; a null id means it has not
        // been stored yet.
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
