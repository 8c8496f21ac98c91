package com.dalvario.app.greendao.salary;

import com.dalvario.app.entity.StatisticsRecordData;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.MonthlyStandardDao;
import com.dalvario.app.gen.OtEntityDao;
import com.dalvario.app.gen.SalarySettingRowDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.SysIncomeExpenditureItemDao;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.gen.WorkingDayDao;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.DateUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryDataManager {
    private static volatile SalaryDataManager instance;
    private static AppDaoSession firstDaoSession;
    private static AppDaoSession secondDaoSession;
    public AppDaoSession daoSession;


    public SalarySettingRowDao salarySettingRowDao;
    public MonthlySalarySummaryDao monthlySalarySummaryDao;
    public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
    public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;
    public SysHolidayDao sysHolidayDao;

    public MonthlyStandardDao monthlyStandardDao;
    public OtEntityDao otEntityDao;
    public HourWageDao hourWageDao;
    public WorkingDayDao workingDayDao = null;
    public WageDao wageDao = null;


    /**
     * Defaults to type 1 (percent) when the month has no summary row. Type 0 means a fixed amount.
     */
    public int getSocialInsuranceType(String month) {
        int type = 1;
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            type = salarySummary.getSocial_insurance_type();
        }
        return type;
    }

    /**
     * Type 0 reads the fixed amount, any other type reads the percent, and a missing summary gives
     * 0.
     */
    public float getSocialInsuranceValue(String month, int type) {
        float socialInsuranceValue = 0.00f;
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            if (type == 0) {
                socialInsuranceValue = salarySummary.getSocial_insurance_amount();
            } else {
                socialInsuranceValue = salarySummary.getSocial_insurance_percent();
            }
        }
        return socialInsuranceValue;
    }

    /**
     * Amount versus percent is decided only by type == 0. Failures are printed and swallowed, so a
     * failed write also skips the backup upload.
     */
    public void setSocialInsurance(final float value, final int type, final String month) {
        try {
            try {
                if (type == 0) {
                    updateSocialInsurance(value, type, month, true);
                } else {
                    updateSocialInsurance(value, type, month, false);
                }
                BackupDataUploader.backup(0, null,
                        UserManager.getInstance().user.jjbUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    public int getHousingFundType(String month) {
        int type = 1;
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            type = salarySummary.getHoursing_fund_type();
        }
        return type;
    }

    public float getHousingFundValue(String month, int type) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary == null) {
            return 0.0f;
        }
        if (type == 0) {
            return salarySummary.getHoursing_fund_amount();
        } else {
            return salarySummary.getHoursing_fund_percent();
        }
    }

    /**
     * Unlike setSocialInsurance, exceptions here propagate to the caller.
     */
    public void setHousingFund(final float value, final int type, final String month) {
        if (type == 0) {
            updateHousingFund(value, type, month, true);
        } else {
            updateHousingFund(value, type, month, false);
        }
        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * A missing summary reports 1, matching the default written for new rows in
     * calculateTakeHomePay.
     */
    public int getAutoGetIncomeTax(String month) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            return salarySummary.getAuto_get_income_tax();
        } else {
            return 1;
        }
    }

    /**
     * Updates every summary row for the month and clears backup to 0 so the upload picks them up.
     * When no row exists the list is empty and nothing is written, but the upload is still
     * triggered.
     */
    public void setAutoGetIncomeTax(String month, int auto_get_income_tax) {
        List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
        for (MonthlySalarySummary salarySummary : list) {
            salarySummary.setBackup(0);
            salarySummary.setAuto_get_income_tax(auto_get_income_tax);
        }
        monthlySalarySummaryDao.updateInTx(list);

        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    public float getIncomeTax(String month) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            return salarySummary.getIncome_tax();
        } else {
            return 0f;
        }
    }

    public void setIncomeTax(float income_tax, String month) {
        List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
        for (MonthlySalarySummary salarySummary : list) {
            salarySummary.setBackup(0);
            salarySummary.setIncome_tax(income_tax);
        }
        monthlySalarySummaryDao.updateInTx(list);

        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * Base salary for a period. When the auto flag is 0 it takes the newest setting row (highest
     * id) active on or before endDay, then one active on or before today, then a blank row. When
     * the flag is nonzero it uses the summary's stored base. starDay is not read.
     */
    public float getBaseSalaryForMonth(String month, String starDay, String endDay) {
        float baseSalary = 0f;
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            if (salarySummary.getAuto_get_base_salary() == 0) {
                SalarySettingRow salarySettingRow = salarySettingRowDao.queryBuilder()
                        .where(SalarySettingRowDao.Properties.activeDate.le(endDay))
                        .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
                if (salarySettingRow == null) {
                    salarySettingRow = salarySettingRowDao.queryBuilder()
                            .where(SalarySettingRowDao.Properties.activeDate
                                    .le(DateUtil2.getCurrentDate()))
                            .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
                }
                if (salarySettingRow == null) {
                    salarySettingRow = new SalarySettingRow();
                    salarySettingRow.setCreate_date("1970-01-01");
                }
                baseSalary = salarySettingRow.getBase_salary();
            } else {
                baseSalary = salarySummary.getBase_salary();
            }
        } else {
            SalarySettingRow salarySettingRow = salarySettingRowDao.queryBuilder()
                    .where(SalarySettingRowDao.Properties.activeDate.le(endDay))
                    .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
            if (salarySettingRow == null) {
                salarySettingRow = salarySettingRowDao.queryBuilder()
                        .where(SalarySettingRowDao.Properties.activeDate.le(DateUtil2.getCurrentDate()))
                        .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
            }
            if (salarySettingRow == null) {
                salarySettingRow = new SalarySettingRow();
                salarySettingRow.setCreate_date("1970-01-01");
            }
            baseSalary = salarySettingRow.getBase_salary();
        }
        return baseSalary;
    }


    /**
     * Overtime pay is the sum of record sumMoney values over the range when the auto flag is 0,
     * the stored ot_salary otherwise, and 0 when the month has no summary. getSumMoney must parse
     * as a float or Float.valueOf throws.
     */
    public float getOtSalary(String month, String starDay, String endDay) {
        float otSalary = 0f;
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            // 加班工资
            if (salarySummary.getAuto_get_ot_salary() == 0) {
                List<StatisticsRecordData> statisticsRecordDatas = getStatisticsRecords(starDay,
                        endDay);
                if (statisticsRecordDatas != null && statisticsRecordDatas.size() > 0) {
                    for (int i = 0; i < statisticsRecordDatas.size(); i++) {
                        otSalary = otSalary
                                + Float.valueOf(statisticsRecordDatas.get(i).getSumMoney());
                    }
                } else {
                    otSalary = 0f;
                }
            } else {
                otSalary = salarySummary.getOt_salary();
            }
        }
        return otSalary;
    }


    public float calculateTakeHomePay(String month, String currentdStartDay, String currentEndDay) {
        float takeHomePay = 0.00f;
        MonthlySalarySummary salarySummary = null;
        // The loop runs at most twice in the normal case. If the month has no summary, a default
        // row is inserted and the loop re-reads it. The defaults (days_off_type 0, auto tax 1)
        // mean no leave deduction and automatic tax.
        while (true) {
            salarySummary = findMonthlySummary(month);
            if (salarySummary != null) {
                float baseSalary = 0f;
                if (salarySummary.getAuto_get_base_salary() == 0) {
                    // Falls back to a blank row when no setting row matches, so the base comes
                    // from the entity's default value.
                    SalarySettingRow salarySettingRow = findSalarySettingRow(currentEndDay);
                    if (salarySettingRow == null) {
                        salarySettingRow = new SalarySettingRow();
                        salarySettingRow.setCreate_date("1970-01-01");
                        salarySettingRow.setActive_date("1970-01-01");
                    }
                    baseSalary = salarySettingRow.getBase_salary();
                } else {
                    baseSalary = salarySummary.getBase_salary();
                }
                if (salarySummary.getAuto_get_ot_salary() == 0) {
                    List<StatisticsRecordData> statisticsRecordDatas = getStatisticsRecords(
                            currentdStartDay, currentEndDay);
                    if (statisticsRecordDatas != null && statisticsRecordDatas.size() > 0) {
                        for (int i = 0; i < statisticsRecordDatas.size(); i++) {
                            baseSalary = baseSalary
                                    + Float.valueOf(statisticsRecordDatas.get(i).getSumMoney());
                        }
                    }
                } else {
                    baseSalary = baseSalary + salarySummary.getOt_salary();
                }
                // Despite the variable name, the auto path fills this from leave minutes, and the
                // division by 60 below turns it into hours.
                float leaveHour = 0.0f;
                if (salarySummary.getAuto_get_days_off_hours() == 0) {
                    leaveHour = getLeaveMinutes(currentdStartDay, currentEndDay);
                } else {
                    leaveHour = getDaysOffHours(month);
                }
                int type = salarySummary.getDays_off_type();

                // Hourly rate and multipliers come from the current account book's setting row,
                // not from the month being computed.
                SalarySettingRow row = getSalarySettingRow(BaseApp.account_book);
                float size = 0.0f;
                // Leave deduction by type: 1 plain hourly, 2 times the weekday multiplier, 3 times
                // the weekend multiplier, and anything else deducts nothing. Example: 120 minutes
                // at hour salary 20 with type 1 gives 120/60*20 = 40.
                if (type == 1) {
                    size = leaveHour / 60 * row.getHour_salary();
                } else if (type == 2) {
                    size = leaveHour / 60 * row.getHour_salary() * row.getWeekday();
                } else if (type == 3) {
                    size = leaveHour / 60 * row.getHour_salary() * row.getWeekend();
                } else {
                    size = 0.0f;
                }
                float othoursSalary = getIncomeExpenditureTotal(month, currentdStartDay, currentEndDay);
                float sysHolidaySalary = getSysHolidaySalary(month, currentdStartDay, currentEndDay);
                baseSalary = baseSalary - size
                        + othoursSalary
                        + sysHolidaySalary;
                // 五险一金，比例均按扣除前的工资计算
                float grossSalary = baseSalary;
                if (salarySummary.getSocial_insurance_type() == 0) {
                    baseSalary = baseSalary
                            - salarySummary.getSocial_insurance_amount();
                } else {
                    // Example: gross 8000 with an 8 percent rate deducts 8*8000/100 = 640.
                    baseSalary = baseSalary
                            - salarySummary.getSocial_insurance_percent() * grossSalary / 100.0f;
                }
                if (salarySummary.getHoursing_fund_type() == 0) {
                    baseSalary = baseSalary
                            - salarySummary.getHoursing_fund_amount();
                } else {
                    baseSalary = baseSalary
                            - salarySummary.getHoursing_fund_percent() * grossSalary / 100.0f;
                }
                // 个人所得税
                if (salarySummary.getAuto_get_income_tax() == 1) {
                    // The 5000-threshold table is used only when the start day is a non-empty
                    // 10-character date on or after the cutoff. A null, short or earlier start day
                    // falls back to the legacy table.
                    if(!TextUtil.isEmpty(currentdStartDay) && currentdStartDay.length()==10
                            && DateUtils.dayCountBetween("2018-09-01",currentdStartDay)>=0) {//2018年9月起起征点：5000
                        // calculateIncomeTax returns a negative value, so adding it here subtracts
                        // the tax.
                        baseSalary = (float) (baseSalary + calculateIncomeTax(baseSalary).doubleValue());
                    }else{
                        baseSalary = (float) (baseSalary + calculateLegacyIncomeTax(baseSalary).doubleValue());
                    }
                } else {
                    // When automatic tax is off, the manually stored income_tax is subtracted
                    // as-is.
                    baseSalary = (float) (baseSalary - (double) salarySummary.getIncome_tax());
                }
                takeHomePay = baseSalary;
                break;
            } else {
                salarySummary = new MonthlySalarySummary();
                salarySummary.setUpdate_day(DateUtil2.getCurrentDate());
                // 设置默认月份金额
                salarySummary.setAuto_get_base_salary(0);
                salarySummary.setBase_salary(0.00f);
                salarySummary.setAuto_get_days_off_hours(0);
                salarySummary.setAuto_get_ot_salary(0);
                salarySummary.setBackup(0);
                salarySummary.setDays_off_hours(0.00f);
                salarySummary.setDays_off_type(0);
                salarySummary.setSocial_insurance_amount(0.00f);
                salarySummary.setSocial_insurance_percent(0.00f);
                salarySummary.setSocial_insurance_type(0);
                salarySummary.setHoursing_fund_amount(0.00f);
                salarySummary.setHoursing_fund_percent(0.00f);
                salarySummary.setHoursing_fund_type(0);
                salarySummary.setIncome_tax(0.00f);
                salarySummary.setAuto_get_income_tax(1);
                salarySummary.setMonth(month);
                salarySummary.setAllSalary("");
                // 插入
                monthlySalarySummaryDao.insert(salarySummary);
                continue;
            }
        }
        return (takeHomePay);
    }



	/**
	 * Returns the tax as a negative number so callers can add it straight onto the salary. Tax is
	 * taken on income above 5000 in brackets, each with a quick-deduction constant. Example:
	 * income 10000 gives wage 5000, tax 5000*0.1-210 = 290, returned as -290. When wage is exactly
	 * 0, no branch matches and the tax stays 0.
	 */
	public Double calculateIncomeTax(double income) {//起征点：5000
		double wage = income - 5000.0;
		double tax = 0.0;
		if (wage < 0) {
			tax = 0.0;
		} else if ((wage > 0) && (wage <= 3000)) {
			tax = wage * 0.03;
		} else if ((wage <= 12000) && (wage > 3000)) {
			tax = wage * 0.1 - 210;
		} else if ((wage <= 25000) && (wage > 12000)) {
			tax = wage * 0.2 - 1410;
		} else if ((wage <= 35000) && (wage > 25000)) {
			tax = wage * 0.25 - 2660;
		} else if ((wage <= 55000) && (wage > 35000)) {
			tax = wage * 0.3 - 4410;
		} else if ((wage <= 80000) && (wage > 55000)) {
			tax = wage * 0.35 - 7160;
		} else if (wage > 80000) {
			tax = wage * 0.45 - 15160;
		}
		return -(tax);
	}

    /**
     * Older table with a 3500 threshold, also returned negated. Example: income 10000 gives wage
     * 6500, tax 6500*0.2-555 = 745, returned as -745.
     */
    public Double calculateLegacyIncomeTax(double income) {
        double wage = income - 3500.0;
        double tax = 0.0;
        if (wage < 0) {
            tax = 0.0;
        } else if ((wage > 0) && (wage <= 1500)) {
            tax = wage * 0.03;
        } else if ((wage <= 4500) && (wage > 1500)) {
            tax = wage * 0.1 - 105;
        } else if ((wage <= 9000) && (wage > 4500)) {
            tax = wage * 0.2 - 555;
        } else if ((wage <= 35000) && (wage > 9000)) {
            tax = wage * 0.25 - 1005;
        } else if ((wage <= 55000) && (wage > 35000)) {
            tax = wage * 0.3 - 2755;
        } else if ((wage <= 80000) && (wage > 55000)) {
            tax = wage * 0.35 - 5505;
        } else if (wage > 80000) {
            tax = wage * 0.45 - 13505;
        }
        return -(tax);
    }


    public float getBaseSalary2(String month) {
        float baseSalary = 0f;
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            baseSalary = salarySummary.getBase_salary();
        }
        return baseSalary;
    }


    public void setDaysOffType(String month, int days_off_type) {
        List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
        for (MonthlySalarySummary salarySummary : list) {
            salarySummary.setBackup(0);
            salarySummary.setDays_off_type(days_off_type);
        }
        monthlySalarySummaryDao.updateInTx(list);
        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    public int getAutoGetBaseSalary(String month) {
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            return salarySummary.getAuto_get_base_salary();
        } else {
            return 0;
        }
    }


    /**
     * Exceptions are discarded and no backup upload is triggered here, unlike setAutoGetFlag.
     */
    public void setAutoGetFlagQuietly(final String month, final int flag) {
        try { // 设置状态就好可以
            updateAutoGetSalary(month, flag, true);
        } catch (Exception e) {
        }
    }


    public void setBaseSalary(String month, float salary) {
        try {
            List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                    .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
            for (MonthlySalarySummary salarySummary : list) {
                salarySummary.setBase_salary(salary);
                salarySummary.setBackup(0);
            }
            monthlySalarySummaryDao.updateInTx(list);
            BackupDataUploader.backup(0, null,
                    UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }




    /**
     * Always returns the keys moneyForHour, txMoney and txhour, all 0 when the month has no
     * summary, so callers can unbox get("txMoney") without a null check. Types 2 and 3 are rounded
     * through NumberUtils, and type 1 is not.
     */
    public Map<String, Float> getIncomeTaxDetails(String month, String currentdStartDay,
                                                  String currentEndDay) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        float leaveHour = 0.0f;
        Map<String, Float> value = new HashMap<String, Float>();
        if (salarySummary != null) {
            float size = 0.0f;
            if (salarySummary.getAuto_get_days_off_hours() == 0) {
                leaveHour = getLeaveMinutes(currentdStartDay, currentEndDay);
            } else {
                leaveHour = getDaysOffHours(month);
            }
            int type = salarySummary.getDays_off_type();
            SalarySettingRow row = getSalarySettingRow(BaseApp.account_book);
            if (type == 1) {
                size = leaveHour / 60 * row.getHour_salary();
                value.put("moneyForHour", row.getHour_salary());
            } else if (type == 2) {
                size = NumberUtils
                        .formatDouble(leaveHour / 60 * row.getHour_salary() * row.getWeekday());
                value.put("moneyForHour",
                        NumberUtils.formatDouble(row.getHour_salary() * row.getWeekday()));
            } else if (type == 3) {
                size = NumberUtils
                        .formatDouble(leaveHour / 60 * row.getHour_salary() * row.getWeekend());
                value.put("moneyForHour",
                        NumberUtils.formatDouble(row.getHour_salary() * row.getWeekend()));
            } else {
                size = 0.0f;
                value.put("moneyForHour", 0f);
            }
            value.put("txMoney", size);
            value.put("txhour", leaveHour);
        } else {
            value.put("moneyForHour", 0f);
            value.put("txMoney", 0f);
            value.put("txhour", 0f);
        }
        return value;
    }


    /**
     * Defaults to 4, which every leave calculation treats as "no deduction".
     */
    public int getDaysOffType(String month) {
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        int days_off_type = 4;
        if (salarySummary != null) {
            days_off_type = salarySummary.getDays_off_type();
        }
        return days_off_type;
    }


    public int getAutoGetOtSalary(String month) {
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        int auto_get_ot_salary = 0;
        if (salarySummary != null) {
            auto_get_ot_salary = salarySummary.getAuto_get_ot_salary();
        }

        return auto_get_ot_salary;
    }

    public void setAutoGetFlag(String month, int flag) {
        updateAutoGetSalary(month, flag, false);
        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * Returns 0 for an empty or null record list.
     */
    public float sumRecordMoney(String starDay, String endDay) {
        float sumallReal = 0.0f;
        List<StatisticsRecordData> statisticsRecordDatas = getStatisticsRecords(starDay, endDay);
        if (statisticsRecordDatas != null && statisticsRecordDatas.size() > 0) {
            for (int i = 0; i < statisticsRecordDatas.size(); i++) {
                sumallReal = sumallReal
                        + Float.valueOf(statisticsRecordDatas.get(i).getSumMoney());
            }
        }
        return sumallReal;
    }

    /**
     * Raw SQL bypasses the DAO, so objects already loaded in the session may still hold the old
     * ot_salary. The float is passed as its string form.
     */
    public void updateOtSalary(final String month, final float ot_salary) {
        try {
            daoSession
                    .getDatabase()
                    .execSQL(
                            "UPDATE monthly_salary_summary set ot_salary=?,backup='0' where month=?",
                            new String[] {
                                    ot_salary + "", month
                            });
            BackupDataUploader.backup(0, null,
                    UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }


    /**
     * Same raw update pattern as updateOtSalary. The value is written without unit conversion.
     */
    public void updateDaysOffHours(final String month, final float days_off_hours) {
        try {
            daoSession
                    .getDatabase()
                    .execSQL(
                            "UPDATE monthly_salary_summary set days_off_hours=?,backup='0' where month=?",
                            new String[] {
                                    days_off_hours + "", month
                            });

            BackupDataUploader.backup(0, null,
                    UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }


    /**
     * Type 0 returns the fixed amount. Otherwise the percent is applied to base + overtime - leave
     * deduction + income items + holiday pay, the same gross used in calculateTakeHomePay.
     * Example: 10 percent of 6000 gives 600.
     */
    public float getSocialInsuranceDeduction(String month, String currentdStartDay,
                                             String currentEndDay) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            if (salarySummary.getSocial_insurance_type() == 0) {
                return salarySummary.getSocial_insurance_amount();
            } else {
                float calBaseSalary = getBaseSalaryForMonth(month, currentdStartDay, currentEndDay)
                        + getOtSalary(month, currentdStartDay, currentEndDay)
                        - getIncomeTaxDetails(month, currentdStartDay, currentEndDay).get("txMoney")
                        + getIncomeExpenditureTotal(month, currentdStartDay, currentEndDay)
                        + getSysHolidaySalary(month, currentdStartDay, currentEndDay);
                return (float) (salarySummary.getSocial_insurance_percent() * 0.01
                        * calBaseSalary);
            }
        } else {
            return 0;
        }
    }


    /**
     * Mirrors getSocialInsuranceDeduction for the housing fund fields.
     */
    public float getHousingFundDeduction(String month, String currentdStartDay,
            String currentEndDay) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            if (salarySummary.getHoursing_fund_type() == 0) {
                return salarySummary.getHoursing_fund_amount();
            } else {
                float calBaseSalary = getBaseSalaryForMonth(month, currentdStartDay, currentEndDay)
                        + getOtSalary(month, currentdStartDay, currentEndDay)
                        - getIncomeTaxDetails(month, currentdStartDay, currentEndDay).get("txMoney")
                        + getIncomeExpenditureTotal(month, currentdStartDay, currentEndDay)
                        + getSysHolidaySalary(month, currentdStartDay, currentEndDay);
                return (float) (salarySummary.getHoursing_fund_percent() * 0.01
                        * calBaseSalary);
            }
        } else {
            return 0;
        }
    }


    /**
     * Sums only rows of income type 0 whose backUpMark is not -1. Ids 1, 2, 3 and 2298 are per-day
     * items, multiplied by day counts 1, 2, 3 and 4 respectively. Any other id adds its value
     * once.
     */
    public float getIncomeExpenditureTotal(String month, String currentdStartDay,
            String currentEndDay) {
        float totalIncomeExpenditure = 0.00f;
        List<MonthlyIncomeExpenditureSummary> monthlyIncomeExpenditureSummaries = this.monthlyIncomeExpenditureSummaryDao
                .queryBuilder()
                .where(MonthlyIncomeExpenditureSummaryDao.Properties.month.eq(month),
                        MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpType.eq(0),
                        MonthlyIncomeExpenditureSummaryDao.Properties.backUpMark.notEq(-1)).build()
                .list();
        if (monthlyIncomeExpenditureSummaries != null && monthlyIncomeExpenditureSummaries.size() > 0) {
            for (int i = 0; i < monthlyIncomeExpenditureSummaries.size(); i++) {
                // 按天计算的收入项：自动取天数或使用自定义天数
                if (monthlyIncomeExpenditureSummaries.get(i).getIncome_expenditure_id() == 1L) {
                    // Auto flag 0 counts days from records in the range. Otherwise the user's
                    // custom_total_days is used. Example: value 30 over 22 days adds 660.
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (getIncomeItemDays(
                                1, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else if (monthlyIncomeExpenditureSummaries.get(i)
                        .getIncome_expenditure_id() == 2L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (getIncomeItemDays(2, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else if (monthlyIncomeExpenditureSummaries.get(i).getIncome_expenditure_id() == 3L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (getIncomeItemDays(3, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else if (monthlyIncomeExpenditureSummaries.get(i).getIncome_expenditure_id() == 2298L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (getIncomeItemDays(4, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else {
                    totalIncomeExpenditure += monthlyIncomeExpenditureSummaries.get(i)
                            .getIncome_exp_value();
                }
            }
        }
        return totalIncomeExpenditure;
    }
}
