/*
 * Opens three SQLite databases through greenDAO, each with its own upgrade helper, and hands out
 * one session per database from a lazily created singleton. The constructor opens writable
 * databases, wraps each in an AppDaoMaster and creates a session, so callers must go through
 * getInstance() before any getter. The database handles are static and shared, while the masters
 * and sessions belong to the single instance.
 */
package com.dalvario.app.greendao.session;

import com.dalvario.app.gen.AppDaoMaster;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.greendao.upgrade.SalaryDbUpgradeHelper;
import com.dalvario.app.greendao.upgrade.StandardSalaryDbUpgradeHelper;
import com.dalvario.app.greendao.upgrade.WorkDetailDbUpgradeHelper;
import com.dalvario.base.BaseApp;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * des：greenDao 管理器
 */

public class DaoManager {
    /**
     * volatile makes the fully constructed instance visible to other threads once they pass the
     * unlocked null check.
     */
    private static volatile DaoManager instance;
    private AppDaoSession jjbSession;
    private AppDaoSession zhgsSession;
    private AppDaoSession xsgjzSession;
    //数据库
    private AppDaoMaster jjbDaoMaster;
    private AppDaoMaster zhgsDaoMaster;
    private AppDaoMaster xsgjzDaoMaster;
    /**
     * Static, and each handle is filled only while it is null, so a second construction would
     * reuse the handles already open.
     */
    private static Database jjbDb;
    private static Database zhgsDb;
    private static Database xsgjzDb;

    //使用双重锁
    public static DaoManager getInstance() {
        if (null == instance) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    try {
                        // If construction throws, the stack trace is printed, instance stays null
                        // and this call returns null; the next call tries again.
                        instance = new DaoManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    private DaoManager() {
        if (null == instance) {
            SalaryDbUpgradeHelper jjbHelper = new SalaryDbUpgradeHelper(BaseApp.getAppContext(), "jjb.db", null);
            StandardSalaryDbUpgradeHelper zhgsHelper = new StandardSalaryDbUpgradeHelper(BaseApp.getAppContext(), "zhgs.db", null);
            WorkDetailDbUpgradeHelper xsgjzHelper = new WorkDetailDbUpgradeHelper(BaseApp.getAppContext(), "xsgjz.db", null);
            //获取可写数据库
            if (null == jjbDb) {
                jjbDb = jjbHelper.getWritableDb();
            }
            if (null == zhgsDb) {
                zhgsDb = zhgsHelper.getWritableDb();
            }
            if (null == xsgjzDb) {
                xsgjzDb = xsgjzHelper.getWritableDb();
            }

            //获取数据库对象
            jjbDaoMaster = new AppDaoMaster(jjbDb);
            zhgsDaoMaster = new AppDaoMaster(zhgsDb);
            xsgjzDaoMaster = new AppDaoMaster(xsgjzDb);
            //获取Dao对象管理者
            jjbSession = jjbDaoMaster.newSession(IdentityScopeType.None);
            zhgsSession = zhgsDaoMaster.newSession(IdentityScopeType.None);
            xsgjzSession = xsgjzDaoMaster.newSession(IdentityScopeType.None);
        }
    }

    //获取 jjb.db 的 session
    public AppDaoSession getJjbSession() {
        return jjbSession;
    }

    //获取 zhgs.db 的 session
    public AppDaoSession getZhgsSession() {
        return zhgsSession;
    }

    //获取 xsgjz.db 的 session
    public AppDaoSession getXsgjzSession() {
        return xsgjzSession;
    }

}
