/*
 * Builds and opens the greenDAO schema at version 5 for fourteen DAO classes. createAllTables runs
 * each DAO's own table creation. OpenHelper calls it on a brand-new database file. The constructor
 * registers every DAO class into daoConfigMap. newSession then passes that map to AppDaoSession,
 * which builds the usable DAOs from it. A caller wraps an opened Database in AppDaoMaster first,
 * then asks it for one or more sessions.
 */
package com.dalvario.app.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the master; the helper compares it with the version
     * stored in the database file to decide whether onCreate or an upgrade runs.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement gains IF NOT EXISTS, so calling this on a database
        // that already has the tables is harmless; with false an existing table makes execSQL
        // throw.
        WorkingDayDao.createTable(db, ifNotExists);
        WageDao.createTable(db, ifNotExists);
        HourWageDao.createTable(db, ifNotExists);
        OtEntityDao.createTable(db, ifNotExists);
        AttTypeDao.createTable(db, ifNotExists);
        SysIncomeExpenditureItemDao.createTable(db, ifNotExists);
        SalarySettingRowDao.createTable(db, ifNotExists);
        MonthlyIncomeExpenditureSummaryDao.createTable(db, ifNotExists);
        MonthlySalarySummaryDao.createTable(db, ifNotExists);
        OtDetialDao.createTable(db, ifNotExists);
        MonthIncomeExpenditureCustomItemDao.createTable(db, ifNotExists);
        AttendanceCycleDao.createTable(db, ifNotExists);
        SysHolidayDao.createTable(db, ifNotExists);
        MonthlyStandardDao.createTable(db, ifNotExists);
    }
    
    /**
     * Abstract, so a concrete subclass is needed before a database can be opened through it; the
     * constructor pins the version to SCHEMA_VERSION rather than taking one from the caller.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate only runs when the database has no schema yet,
            // so none of these tables can exist.
            createAllTables(db, false);
        }
    }

    /**
     * Registering fills daoConfigMap; a DAO missing here would make AppDaoSession's
     * daoConfigMap.get return null and its clone() call fail.
     */
    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WorkingDayDao.class);
        registerDaoClass(WageDao.class);
        registerDaoClass(HourWageDao.class);
        registerDaoClass(OtEntityDao.class);
        registerDaoClass(AttTypeDao.class);
        registerDaoClass(SysIncomeExpenditureItemDao.class);
        registerDaoClass(SalarySettingRowDao.class);
        registerDaoClass(MonthlyIncomeExpenditureSummaryDao.class);
        registerDaoClass(MonthlySalarySummaryDao.class);
        registerDaoClass(OtDetialDao.class);
        registerDaoClass(MonthIncomeExpenditureCustomItemDao.class);
        registerDaoClass(AttendanceCycleDao.class);
        registerDaoClass(SysHolidayDao.class);
        registerDaoClass(MonthlyStandardDao.class);
    }
    
    /**
     * Session scope keeps one in-memory object per primary key for the life of the returned
     * session; the overload below lets the caller choose another scope.
     */
    public AppDaoSession newSession() {
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
    
}
