package com.dalvario.app.greendao.salary;
import com.dalvario.app.entity.DedAdd;
import com.dalvario.app.entity.SubAdd;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthIncomeExpenditureCustomItemDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.OtDetialDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.SysIncomeExpenditureItemDao;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.gen.WorkingDayDao;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.DateUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 月度收入，支出及总工资计算
 */
public class SalaryDataManager {
	public AppDaoSession daoSession;
    public HourWageDao hourWageDao;
    public MonthIncomeExpenditureCustomItemDao monthIncomeExpenditureCustomItemDao;
    public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
    public MonthlySalarySummaryDao monthlySalarySummaryDao;
    public OtDetialDao otDetialDao;
    /**
     * 本地考勤表
     */
    public WorkingDayDao worInfoDataDao = null;
    public SysHolidayDao sysHolidayDao;
    public WageDao wageinfoDao = null;
    public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;

    /**
     * 收入支出总额（手动添加的各种收支额）
     *
     * @param month   yyyy-MM
     * @param calcId  开始日期 yyyy-MM-dd
     * @param endDate 结束日期 yyyy-MM-dd
     * @return 各项扣除之和（负值）
     */
	public float sumIncomeExpenditure(String month, String calcId, String endDate) {
		// Only expenditure rows (type 1) of the month are summed, and rows whose back-up mark is
		// -1 are treated as deleted and skipped. Every item is subtracted, so the result is zero
		// or negative for non-negative values.
		QueryBuilder<MonthlyIncomeExpenditureSummary> queryBuilder = monthlyIncomeExpenditureSummaryDao
				.queryBuilder();
		List<MonthlyIncomeExpenditureSummary> summaryList = queryBuilder.where(
				MonthlyIncomeExpenditureSummaryDao.Properties.month.eq(month),
				MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpType.eq(1),
				MonthlyIncomeExpenditureSummaryDao.Properties.backUpMark.notEq(-1)).build().list();
		float amountTemp = 0.0f;
		if (summaryList != null && summaryList.size() > 0) {
			for (int i = 0; i < summaryList.size(); i++) {
				// Item 14 is priced by time rather than by its stored value. With auto days, 90
				// minutes of personal leave at 20 per hour subtracts 90 / 60 × 20 = 30.
				if (summaryList.get(i).getIncome_expenditure_id() == 14) {
                    float perLeaveAmount = getPersonalLeaveAmount(month);
					if (summaryList.get(i).getAuto_get_days() == 0) {// 自动获取
						amountTemp = amountTemp
								- (getPersonalLeaveMinutes(calcId, endDate) / 60f)
								* perLeaveAmount;
					} else {
						// The custom path also divides custom_total_days by 60, so the stored
						// custom figure is taken in minutes, the same unit as the automatic path.
						amountTemp = amountTemp
								- (perLeaveAmount * summaryList.get(i)
										.getCustom_total_days() / 60f);
					}
				} else if (summaryList.get(i).getIncome_expenditure_id() == 15) {
					float sickLeaveAmount = getSickLeaveAmount(month);
					if (summaryList.get(i).getAuto_get_days() == 0) {// 自动获取
						amountTemp = amountTemp
								- (getSickLeaveMinutes(calcId, endDate) / 60f)
									* sickLeaveAmount;
					} else {
						amountTemp = amountTemp
								- (sickLeaveAmount * summaryList.get(i)
										.getCustom_total_days() / 60f);
					}
				} else {
					// Every other deduction subtracts its stored value as is, whatever its days
					// settings.
					amountTemp = amountTemp
							- summaryList.get(i).getIncome_exp_value();
				}
			}
		}
		return amountTemp;
	}

    /**
     * Counts overtime days in the inclusive date range for one shift. Deleted rows (backup -1) are
     * excluded, and several records on the same date count once after the distinct-by-date step.
     */
    public int countOtDetials(int shift, String calcId, String endDate) {
		QueryBuilder<OtDetial> queryBuilder = otDetialDao.queryBuilder();
		List<OtDetial> detialsList = queryBuilder.where(
				OtDetialDao.Properties.otDate.between(calcId, endDate),
				OtDetialDao.Properties.shift.eq(shift),
				OtDetialDao.Properties.backup.notEq(-1)).list();
		// Without this step, two entries on one day would count as two days in the summary list.
		detialsList = distinctOtByDate(detialsList);
		if (detialsList != null) {
			return detialsList.size();
		}
		return 0;
	}

    /**
     * 工资合计
     *
     * @param month  yyyy-MM
     * @param startDate 开始时间，yyyy-MM-dd
     * @param endDate 结束日期，yyyy-MM-dd
     * @return 合计金额
     */
	public Double calcTotalSalary(String month, String startDate, String endDate) {
        float baseSalary = getBaseSalaryForMonth(month, startDate, endDate);
        float ot = getOtSalary(month, startDate, endDate);
        Map<String ,Float> taxMap = getIncomeTaxDetails(month, startDate, endDate);
        // The tax map must hold "txMoney"; a missing key unboxes null and throws.
        float tx = taxMap.get("txMoney");
        float incomeExpenditureTotal = getIncomeExpenditureTotal(month, startDate, endDate);
        float incomeExpenditureAddItem = sumIncomeExpenditure(month, startDate, endDate);
        float hfd = getHousingFundDeduction(month, startDate, endDate);
        float sd = getSocialInsuranceDeduction(month, startDate, endDate);

        // 合计=基本工资(含加班工资）-所得税+收入支出总额（自动添加的特殊收支额）+收入支出
        // 额（手动添加的各种收支额）-公积金扣款-社保扣款
        float amount = baseSalary + ot - tx + incomeExpenditureTotal + incomeExpenditureAddItem
                - hfd - sd;
        // A negative day count means startDate falls before the fixed cutoff. Such dates, and
        // empty or non-yyyy-MM-dd start dates, use the legacy tax rule, and all others the current
        // one.
        int result = DateUtils.dayCountBetween("2018-09-01", startDate);
        if (TextUtil.isEmpty(startDate)
                || startDate.length() != 10 || result < 0) {
            return calculateLegacyIncomeTax(amount);
        } else {
            return calculateIncomeTax(amount);
        }
    }

	/**
	 * Builds the selectable income list (type 0): system items first, then the month's custom
	 * items. An item is checked when a non-deleted summary row of the month has the same id.
	 */
	public List<SubAdd> listAddItems(String month) {
		List<SubAdd> list = new ArrayList<SubAdd>();
		List<SysIncomeExpenditureItem> sysItemList = sysIncomeExpenditureItemDao
				.queryBuilder()
				.where(SysIncomeExpenditureItemDao.Properties.incomeExpenditureType
						.eq(0))
				.build()
				.list();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = monthlyIncomeExpenditureSummaryDao
				.queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpType
						.eq(0),
						MonthlyIncomeExpenditureSummaryDao.Properties.month
								.eq(month),
						MonthlyIncomeExpenditureSummaryDao.Properties.backUpMark
								.notEq(-1)).build().list();
		if (sysItemList != null && sysItemList.size() > 0) {
			for (int i = 0; i < sysItemList.size(); i++) {
				SubAdd add = new SubAdd();
				add.item = sysItemList.get(i).getIncomeExpenditureId();
				add.item_name = sysItemList.get(i).getIncomeExpenditureDesc();
				add.is_checked = 0;
				if (addSummaryList != null && addSummaryList.size() > 0) {
					for (int j = 0; j < addSummaryList.size(); j++) {
						// Ids are compared with ==; the match only sets the flag, so duplicate
						// summary rows still give one checked entry.
						if (sysItemList.get(i).getIncomeExpenditureId() == addSummaryList
								.get(j).getIncome_expenditure_id()) {// 选中状态
							add.is_checked = 1;
						}
					}
				}
				list.add(add);
			}
		}
		List<MonthIncomeExpenditureCustomItem> addItemList = monthIncomeExpenditureCustomItemDao
				.queryBuilder()
				.where(MonthIncomeExpenditureCustomItemDao.Properties.incomeExpenditureType
						.eq(0),
						MonthIncomeExpenditureCustomItemDao.Properties.month
								.eq(month),
						MonthIncomeExpenditureCustomItemDao.Properties.backUpMark
								.notEq(-1)).build().list();
		if (addItemList != null && addItemList.size() > 0) {
			for (int i = 0; i < addItemList.size(); i++) {
				SubAdd add = new SubAdd();
				add.item = addItemList.get(i).getIncome_expenditure_id();
				add.item_name = addItemList.get(i).getIncome_expenditure_desc();
				add.is_checked = 0;
				if (addSummaryList != null && addSummaryList.size() > 0) {
					for (int j = 0; j < addSummaryList.size(); j++) {
						if (addItemList.get(i).getIncome_expenditure_id() == addSummaryList
								.get(j).getIncome_expenditure_id()) {// 选中状态
							add.is_checked = 1;
						}
					}
				}
				list.add(add);
			}
		}
		return list;
	}

	/**
	 * Always returns at least one item. When the month has no live income rows, the default item
	 * 13 is inserted and the loop queries again.
	 */
	public List<SubAdd> listSummaryItems(String month, String calcId, String endDate) {
		List<SubAdd> list = new ArrayList<SubAdd>();
		MonthlyIncomeExpenditureSummaryDao summaryDao = daoSession
				.getMonthlyIncomeExpenditureSummaryDao();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = null;
		// 本月没有收入项时先插入默认的“其它补贴”，再重新查询
		while (addSummaryList == null || addSummaryList.size() == 0) {
			addSummaryList = summaryDao
					.queryBuilder()
					.where(MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpType
							.eq(0),
							MonthlyIncomeExpenditureSummaryDao.Properties.month
									.eq(month),
							MonthlyIncomeExpenditureSummaryDao.Properties.backUpMark
									.notEq(-1)).list();
			if (addSummaryList == null || addSummaryList.size() == 0) {
				MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
				summary.setIncome_expenditure_id(13);
				summary.setIs_choosed(1);
				summary.setUpdate_day(DateUtil2.getCurrentTime());
				summary.setCustom_total_days(0.0f);
				summary.setMonth(month);
				summary.setBack_up_mark(0);
				summary.setAuto_get_days(0);
				summary.setIncome_exp_desc("其它补贴");
				summary.setIncome_exp_type(0);
				summary.setNeed_days(0);
				summary.setIncome_exp_value(0.0f);
				summaryDao.insert(summary);
			}
			if (addSummaryList != null && addSummaryList.size() != 0) {
				for (int i = 0; i < addSummaryList.size(); i++) {
					SubAdd add = new SubAdd();
					add.item = addSummaryList.get(i).getIncome_expenditure_id();
					add.item_name = addSummaryList.get(i).getIncome_exp_desc();
					add.yuan_day = addSummaryList.get(i).getIncome_exp_value() + "";
					add.item_value = addSummaryList.get(i).getIncome_exp_value();
					// Items 1, 2 and 3 take their days from overtime shifts 1, 2 and 3, and item
					// 2298 from shift 4. With auto_get_days 0 the days are counted from overtime
					// records, otherwise the custom total is used.
					if (addSummaryList.get(i).getIncome_expenditure_id() == 1) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(1, calcId, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else if (addSummaryList.get(i).getIncome_expenditure_id() == 2) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(2, calcId, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else if (addSummaryList.get(i).getIncome_expenditure_id() == 3) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(3, calcId, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else if (addSummaryList.get(i).getIncome_expenditure_id() == 2298) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(4, calcId, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else {
						add.days = addSummaryList.get(i).getCustom_total_days() + "";
					}
					list.add(add);
				}
			}
		}
		return list;
	}

	/**
	 * This query does not filter the back-up mark, so a row deleted earlier is found and revived
	 * here instead of a duplicate being inserted.
	 */
	public void saveAddItem(SubAdd add, String month) {
		MonthlyIncomeExpenditureSummaryDao summaryDao = daoSession
				.getMonthlyIncomeExpenditureSummaryDao();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = summaryDao
				.queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpType
						.eq(0),
						MonthlyIncomeExpenditureSummaryDao.Properties.month
								.eq(month)).list();
		if (addSummaryList != null && addSummaryList.size() != 0) {
			Database db = daoSession.getDatabase();
			boolean isChange = false;
			for (int i = 0; i < addSummaryList.size(); i++) {
				if (addSummaryList.get(i).getIncome_expenditure_id() == add.item) {
					String sql = null;
					// Unchecking marks the row -1 and checking sets the mark back to 0; rows are
					// soft-deleted, never removed.
					if (add.is_checked == 0) {// 删除
						sql = "update monthly_income_expenditure_summary set back_up_mark = -1 where "
								+ "income_expenditure_id =? and month=?";
					} else {// 不删除
						sql = "update monthly_income_expenditure_summary set back_up_mark = -0 where "
								+ "income_expenditure_id =? and month=?";
					}
					// The update matches only id and month, so every row with that id in the month
					// is changed at once.
					db.execSQL(sql, new Object[]{String.valueOf(add.item), month});
					isChange = true;
				}
			}
			// A new row is inserted only when no row of any mark exists for this id. Checking an
			// unknown item adds it with value 0 and auto days on.
			if (!isChange && add.is_checked == 1) {
				MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
				summary.setIncome_exp_value(0.0f);
				summary.setIs_choosed(1);
				summary.setNeed_days(0);
				summary.setBack_up_mark(0);
				summary.setAuto_get_days(0);
				summary.setIncome_exp_type(0);
				summary.setMonth(month);
				summary.setUpdate_day(DateUtil2.getCurrentTime());
				summary.setCustom_total_days(0.0f);
				summary.setIncome_exp_desc(add.item_name);
				summary.setIncome_expenditure_id(add.item);
				summaryDao.insert(summary);
			}
		} else {
			MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
			summary.setIncome_exp_value(0.0f);
			summary.setIs_choosed(1);
			summary.setNeed_days(0);
			summary.setBack_up_mark(0);
			summary.setAuto_get_days(0);
			summary.setIncome_exp_type(0);
			summary.setMonth(month);
			summary.setUpdate_day(DateUtil2.getCurrentTime());
			summary.setCustom_total_days(0.0f);
			summary.setIncome_exp_desc(add.item_name);
			summary.setIncome_expenditure_id(add.item);
			summaryDao.insert(summary);
			UserManager.getInstance();
		}
		// Upload runs after every save so the backup reflects the change. It needs a logged-in
		// user in UserManager.
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	/**
	 * Same pattern for deductions (type 1), but here only unchecking writes to an existing row. A
	 * checked item that already has a row, deleted or not, is left unchanged.
	 */
	public void saveDedItem(DedAdd add, String month) {
		MonthlyIncomeExpenditureSummaryDao summaryDao = daoSession
				.getMonthlyIncomeExpenditureSummaryDao();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = summaryDao
				.queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpType
						.eq(1),
						MonthlyIncomeExpenditureSummaryDao.Properties.month
								.eq(month)).list();
		if (addSummaryList != null && addSummaryList.size() != 0) {
			boolean isChange = false;
			for (int i = 0; i < addSummaryList.size(); i++) {
				if (addSummaryList.get(i).getIncome_expenditure_id() == add.item) {
					String sql = null;
					if (add.is_checked == 0) {// 删除
						sql = "update monthly_income_expenditure_summary set back_up_mark = -1 where "
								+ "income_expenditure_id =? and month=?";
						// The row is soft-deleted with mark -1, so sumIncomeExpenditure stops
						// counting it.
						daoSession.getDatabase().execSQL(sql, new Object[]{String.valueOf(add.item), month});
					}
					isChange = true;
				}
			}
			if (!isChange && add.is_checked == 1) {
				MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
				summary.setIncome_exp_value(0.0f);
				summary.setIs_choosed(1);
				summary.setNeed_days(0);
				summary.setBack_up_mark(0);
				summary.setAuto_get_days(0);
				summary.setIncome_exp_type(1);
				summary.setMonth(month);
				summary.setUpdate_day(DateUtil2.getCurrentTime());
				summary.setCustom_total_days(0.0f);
				summary.setIncome_exp_desc(add.item_name);
				summary.setIncome_expenditure_id(add.item);
				summaryDao.insert(summary);
			}
		} else {
			MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
			summary.setIncome_exp_value(0.0f);
			summary.setIs_choosed(1);
			summary.setNeed_days(0);
			summary.setBack_up_mark(0);
			summary.setAuto_get_days(0);
			summary.setIncome_exp_type(1);
			summary.setMonth(month);
			summary.setUpdate_day(DateUtil2.getCurrentTime());
			summary.setCustom_total_days(0.0f);
			summary.setIncome_exp_desc(add.item_name);
			summary.setIncome_expenditure_id(add.item);
			summaryDao.insert(summary);
		}
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

    /**
     * Returns 0 (auto) when the month has no row for item 1, so a missing row behaves like
     * automatic days.
     */
    public int getAutoGetDaysItem1(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(1, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	public int getAutoGetDaysItem2298(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2298, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	public int getAutoGetDaysItem3(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(3, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	public int getAutoGetDaysItem2(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	/**
	 * Returns 0 when no row exists, the same as an empty custom total.
	 */
	public float getCustomDaysItem1(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(1, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	public float getCustomDaysItem2298(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2298, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	public float getCustomDaysItem3(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(3, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	public float getCustomDaysItem2(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	/**
	 * Returns 0 when no row exists, so a missing row adds nothing to the daily rate.
	 */
	public float getIncomeValueItem1(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(1, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

	public float getIncomeValueItem3(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(3, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

	public float getIncomeValueItem2(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

	public float getIncomeValueItem2298(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2298, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

    /**
     * Writes the value for income item 1 (type 0), then uploads a backup. The item 2, 3 and 2298
     * updaters below follow the same order.
     */
    public void updateItem1Value(String month, float value) {
		updateIncomeSummaryValue(1, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	public void updateItem2298Value(String month, float value) {
		updateIncomeSummaryValue(2298, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	public void updateItem3Value(String month, float value) {
		updateIncomeSummaryValue(3, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	public void updateItem2Value(String month, float value) {
		updateIncomeSummaryValue(2, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}
}
