/*
 * Turns the per-class configs registered by AppDaoMaster into live DAOs, one of each of the
 * fourteen types, all bound to one database and one identity-scope setting. The constructor first
 * clones each config and gives the copy its own identity scope. It then builds each DAO on that
 * copy with this session as its owner. Last, it registers each DAO against its entity class so the
 * generic session methods can find it. The getters return those same DAO instances every time, so
 * all work done through one session shares its caches.
 */
package com.dalvario.app.gen;

import com.dalvario.app.greendao.bean.comment.AttType;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.comment.SysHoliday;
import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class AppDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; they hold this session's identity scope and are
     * never replaced after construction.
     */
    private final DaoConfig workingDayConfig;
    private final DaoConfig wageConfig;
    private final DaoConfig hourWageConfig;
    private final DaoConfig otEntityConfig;
    private final DaoConfig attTypeConfig;
    private final DaoConfig sysIncomeExpenditureItemConfig;
    private final DaoConfig salarySettingRowConfig;
    private final DaoConfig monthlyIncomeExpenditureSummaryConfig;
    private final DaoConfig monthlySalarySummaryConfig;
    private final DaoConfig otDetialConfig;
    private final DaoConfig monthIncomeExpenditureCustomItemConfig;
    private final DaoConfig attendanceCycleConfig;
    private final DaoConfig sysHolidayConfig;
    private final DaoConfig monthlyStandardConfig;

    /**
     * Built once in the constructor; each holds its matching config above and a back-reference to
     * this session.
     */
    private final WorkingDayDao workingDayDao;
    private final WageDao wageDao;
    private final HourWageDao hourWageDao;
    private final OtEntityDao otEntityDao;
    private final AttTypeDao attTypeDao;
    private final SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;
    private final SalarySettingRowDao salarySettingRowDao;
    private final MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
    private final MonthlySalarySummaryDao monthlySalarySummaryDao;
    private final OtDetialDao otDetialDao;
    private final MonthIncomeExpenditureCustomItemDao monthIncomeExpenditureCustomItemDao;
    private final AttendanceCycleDao attendanceCycleDao;
    private final SysHolidayDao sysHolidayDao;
    private final MonthlyStandardDao monthlyStandardDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below, as AppDaoMaster's
     * constructor provides; a missing key gives null and the following clone() throws.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the master's shared config untouched, so two
        // sessions from the same master each get a separate cache rather than one shared one.
        workingDayConfig = daoConfigMap.get(WorkingDayDao.class).clone();
        // The scope type chosen here decides whether loads by key return the same cached object;
        // with IdentityScopeType.Session a second load of id 7 in this session yields the first
        // object.
        workingDayConfig.initIdentityScope(type);

        wageConfig = daoConfigMap.get(WageDao.class).clone();
        wageConfig.initIdentityScope(type);

        hourWageConfig = daoConfigMap.get(HourWageDao.class).clone();
        hourWageConfig.initIdentityScope(type);

        otEntityConfig = daoConfigMap.get(OtEntityDao.class).clone();
        otEntityConfig.initIdentityScope(type);

        attTypeConfig = daoConfigMap.get(AttTypeDao.class).clone();
        attTypeConfig.initIdentityScope(type);

        sysIncomeExpenditureItemConfig = daoConfigMap.get(SysIncomeExpenditureItemDao.class).clone();
        sysIncomeExpenditureItemConfig.initIdentityScope(type);

        salarySettingRowConfig = daoConfigMap.get(SalarySettingRowDao.class).clone();
        salarySettingRowConfig.initIdentityScope(type);

        monthlyIncomeExpenditureSummaryConfig = daoConfigMap.get(MonthlyIncomeExpenditureSummaryDao.class).clone();
        monthlyIncomeExpenditureSummaryConfig.initIdentityScope(type);

        monthlySalarySummaryConfig = daoConfigMap.get(MonthlySalarySummaryDao.class).clone();
        monthlySalarySummaryConfig.initIdentityScope(type);

        otDetialConfig = daoConfigMap.get(OtDetialDao.class).clone();
        otDetialConfig.initIdentityScope(type);

        monthIncomeExpenditureCustomItemConfig = daoConfigMap.get(MonthIncomeExpenditureCustomItemDao.class).clone();
        monthIncomeExpenditureCustomItemConfig.initIdentityScope(type);

        attendanceCycleConfig = daoConfigMap.get(AttendanceCycleDao.class).clone();
        attendanceCycleConfig.initIdentityScope(type);

        sysHolidayConfig = daoConfigMap.get(SysHolidayDao.class).clone();
        sysHolidayConfig.initIdentityScope(type);

        monthlyStandardConfig = daoConfigMap.get(MonthlyStandardDao.class).clone();
        monthlyStandardConfig.initIdentityScope(type);

        // The DAOs are created only after every config is cloned and scoped, because each DAO
        // takes its config at construction and reads the identity scope from it.
        workingDayDao = new WorkingDayDao(workingDayConfig, this);
        wageDao = new WageDao(wageConfig, this);
        hourWageDao = new HourWageDao(hourWageConfig, this);
        otEntityDao = new OtEntityDao(otEntityConfig, this);
        attTypeDao = new AttTypeDao(attTypeConfig, this);
        sysIncomeExpenditureItemDao = new SysIncomeExpenditureItemDao(sysIncomeExpenditureItemConfig, this);
        salarySettingRowDao = new SalarySettingRowDao(salarySettingRowConfig, this);
        monthlyIncomeExpenditureSummaryDao = new MonthlyIncomeExpenditureSummaryDao(monthlyIncomeExpenditureSummaryConfig, this);
        monthlySalarySummaryDao = new MonthlySalarySummaryDao(monthlySalarySummaryConfig, this);
        otDetialDao = new OtDetialDao(otDetialConfig, this);
        monthIncomeExpenditureCustomItemDao = new MonthIncomeExpenditureCustomItemDao(monthIncomeExpenditureCustomItemConfig, this);
        attendanceCycleDao = new AttendanceCycleDao(attendanceCycleConfig, this);
        sysHolidayDao = new SysHolidayDao(sysHolidayConfig, this);
        monthlyStandardDao = new MonthlyStandardDao(monthlyStandardConfig, this);

        // Maps entity class to DAO so session-level calls that receive only an entity, such as
        // insert or delete on a WorkingDay, are routed to workingDayDao.
        registerDao(WorkingDay.class, workingDayDao);
        registerDao(Wage.class, wageDao);
        registerDao(HourWage.class, hourWageDao);
        registerDao(OtEntity.class, otEntityDao);
        registerDao(AttType.class, attTypeDao);
        registerDao(SysIncomeExpenditureItem.class, sysIncomeExpenditureItemDao);
        registerDao(SalarySettingRow.class, salarySettingRowDao);
        registerDao(MonthlyIncomeExpenditureSummary.class, monthlyIncomeExpenditureSummaryDao);
        registerDao(MonthlySalarySummary.class, monthlySalarySummaryDao);
        registerDao(OtDetial.class, otDetialDao);
        registerDao(MonthIncomeExpenditureCustomItem.class, monthIncomeExpenditureCustomItemDao);
        registerDao(AttendanceCycle.class, attendanceCycleDao);
        registerDao(SysHoliday.class, sysHolidayDao);
        registerDao(MonthlyStandard.class, monthlyStandardDao);
    }

    /**
     * Returns the instance made in the constructor, not a new one, so callers share its identity
     * cache and prepared statements for the whole session.
     */
    public WorkingDayDao getWorkingDayDao() {
        return workingDayDao;
    }

    public WageDao getWageDao() {
        return wageDao;
    }

    public HourWageDao getHourWageDao() {
        return hourWageDao;
    }

    public OtEntityDao getOtEntityDao() {
        return otEntityDao;
    }

    public AttTypeDao getAttTypeDao() {
        return attTypeDao;
    }

    public SysIncomeExpenditureItemDao getSysIncomeExpenditureItemDao() {
        return sysIncomeExpenditureItemDao;
    }

    public SalarySettingRowDao getSalarySettingRowDao() {
        return salarySettingRowDao;
    }

    public MonthlyIncomeExpenditureSummaryDao getMonthlyIncomeExpenditureSummaryDao() {
        return monthlyIncomeExpenditureSummaryDao;
    }

    public MonthlySalarySummaryDao getMonthlySalarySummaryDao() {
        return monthlySalarySummaryDao;
    }

    public OtDetialDao getOtDetialDao() {
        return otDetialDao;
    }

    public MonthIncomeExpenditureCustomItemDao getMonthIncomeExpenditureCustomItemDao() {
        return monthIncomeExpenditureCustomItemDao;
    }

    public AttendanceCycleDao getAttendanceCycleDao() {
        return attendanceCycleDao;
    }

    public SysHolidayDao getSysHolidayDao() {
        return sysHolidayDao;
    }

    public MonthlyStandardDao getMonthlyStandardDao() {
        return monthlyStandardDao;
    }

}
