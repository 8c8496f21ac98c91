/*
 * Shows twelve month tiles for one year and lets the user change each month's working-hour figure
 * through an input dialog. On start, initEvents reads the current year, loads that year's models
 * from SalaryDataManager into the tiles via setData, and highlights the current month with
 * refReshData. The arrow buttons change currentYear, reload the models and move the highlight. A
 * tile click goes through changeMoney, which opens HourInputDialog. On save it updates the tile
 * text, writes 60 times the entered number into that month's column of the monthly_standard row
 * for currentYear, and then starts a backup upload.
 */
package com.dalvario.app.zhgs.WorkingHour.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.zhgs.WorkingHour.view.model.WorkingHourModel;
import com.dalvario.app.zhgs.WorkingHour.weight.HourInputDialog;
import com.dalvario.app.zhgs.WorkingHour.weight.WorkHourWeight;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.widget.CAlterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Screen for editing the monthly working hours of one year, one tile per month, paging across 2014
 * to 2019, or to the year it opens on if later. Each saved month is written straight to the database and followed by a backup upload.
 */
public class WorkingHourSetActivity extends CustomBaseActivity implements View.OnClickListener {
    /**
     * One tile per month, January through December. setData, refReshData and changeMoney all map a
     * 1-based month number (or 0-based list index) onto these fields by position.
     */
    private WorkHourWeight januaryWeight;
    private WorkHourWeight februaryWeight;
    private WorkHourWeight marchWeight;
    private WorkHourWeight aprilWeight;
    private WorkHourWeight mayWeight;
    private WorkHourWeight juneWeight;
    private WorkHourWeight julyWeight;
    private WorkHourWeight augustWeight;
    private WorkHourWeight septemberWeight;
    private WorkHourWeight octoberWeight;
    private WorkHourWeight novemberWeight;
    private WorkHourWeight decemberWeight;
    private ImageView prevYearButton;
    private ImageView nextYearButton;
    private TextView yearText;
    private Button submitButton;

    /**
     * Year whose figures are shown and edited. The arrow buttons change it, and changeMoney uses
     * it as the year in its UPDATE.
     */
    private int currentYear;
    /**
     * Month number from 1 to 12 that gets the highlight. It is set once in initEvents and never
     * changes while paging.
     */
    private int currentMonth;
    /**
     * Year the screen opened on. It is compared with currentYear to decide whether the highlight
     * is shown, and it raises the forward paging limit above 2019 when it is later.
     */
    private int initialYear;
    private Calendar calendar;
    /**
     * Models returned for currentYear. setData only uses them when there are exactly twelve, with
     * index 0 as January.
     */
    private List<WorkingHourModel> workingHourList;

    @Override
    protected int getLayoutID() {
        return R.layout.working_hour_set_layout;
    }

    /**
     * Binds the widgets. It must run before initEvents, which dereferences every field assigned
     * here.
     */
    @Override
    protected void initViews() {
        januaryWeight = (WorkHourWeight) getViewByID(R.id.wh_1);
        februaryWeight = (WorkHourWeight) getViewByID(R.id.wh_2);
        marchWeight = (WorkHourWeight) getViewByID(R.id.wh_3);
        aprilWeight = (WorkHourWeight) getViewByID(R.id.wh_4);
        mayWeight = (WorkHourWeight) getViewByID(R.id.wh_5);
        juneWeight = (WorkHourWeight) getViewByID(R.id.wh_6);
        julyWeight = (WorkHourWeight) getViewByID(R.id.wh_7);
        augustWeight = (WorkHourWeight) getViewByID(R.id.wh_8);
        septemberWeight = (WorkHourWeight) getViewByID(R.id.wh_9);
        octoberWeight = (WorkHourWeight) getViewByID(R.id.wh_10);
        novemberWeight = (WorkHourWeight) getViewByID(R.id.wh_11);
        decemberWeight = (WorkHourWeight) getViewByID(R.id.wh_12);
        // Gives each tile its Chinese month label, one to twelve in order.
        januaryWeight.setMonth("一月");
        februaryWeight.setMonth("二月");
        marchWeight.setMonth("三月");
        aprilWeight.setMonth("四月");
        mayWeight.setMonth("五月");
        juneWeight.setMonth("六月");
        julyWeight.setMonth("七月");
        augustWeight.setMonth("八月");
        septemberWeight.setMonth("九月");
        octoberWeight.setMonth("十月");
        novemberWeight.setMonth("十一月");
        decemberWeight.setMonth("十二月");
        prevYearButton = (ImageView) getViewByID(R.id.iv_toleft);
        nextYearButton = (ImageView) getViewByID(R.id.iv_toright);
        yearText = (TextView) getViewByID(R.id.tv_current_year);
        ImageView backImageView = (ImageView) getViewByID(R.id.working_hour_iv_back);
        // The submit button stays hidden unless initEvents makes it visible.
        submitButton = (Button) findViewById(R.id.btn_login);
        // The back arrow closes the screen without saving anything. Each edit has already been
        // written when its dialog was saved.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });
    }

    /**
     * Sets up listeners and the initial state. It relies on initViews having filled all the
     * fields.
     */
    @Override
    protected void initEvents() {
        // The submit button appears only when the launching intent carries "from" equal to 1. With
        // no extra, the default is 0 and it stays hidden.
        if (getIntent().getIntExtra("from", 0) == 1) {
            submitButton.setVisibility(View.VISIBLE);
        }
        // The flag is written as 1 before the hint is shown, so the usage hint appears only while
        // the stored value is still 0.
        if (sp.get("firstworkinghour", 0) == 0) {
            sp.put("firstworkinghour", 1);
            new CAlterDialog(context).showTypedMessage(4,
                    "点击月份，设置每月工资规定的月工作小时（默认为月工作数x8小时），当前月记录的累积工时超过您所设置的小时数时，超过部分算加班",
                    "知道了", new CAlterDialog.ResultCallback() {
                        @Override
                        public void onAlterResult(int flag) {

                        }
                    });
        }
        prevYearButton.setOnClickListener(this);
        nextYearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        calendar = Calendar.getInstance();
        // The month to highlight comes from the salary calendar data when it is available.
        // Otherwise it falls back to the device clock.
        CalendarData calendarData = SalaryDataManager.getInstance().buildCalendarData(0);
        if (calendarData != null) {
            currentMonth = calendarData.dataFromMonth;
        } else {
            // Calendar.MONTH counts from 0, so the +1 turns March (2) into 3 to match the 1 to 12
            // cases in refReshData.
            currentMonth = calendar.get(Calendar.MONTH) + 1;
        }

        // The year always comes from the device clock, even when the month came from calendarData.
        currentYear = calendar.get(Calendar.YEAR);
        initialYear = currentYear;
        yearText.setText(currentYear + "");
        workingHourList = SalaryDataManager.getInstance().getWorkingHourModels(currentYear);
        // Tiles are filled before the highlight is applied. The highlight is only shown here
        // because currentYear equals initialYear at this point.
        setData(workingHourList);
        refReshData(currentMonth, true);
        // Each tile passes its own 1-based month number and current text to changeMoney, which
        // uses the number to choose the tile and database column.
        januaryWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(1, januaryWeight.getMoney());
            }
        });
        februaryWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(2, februaryWeight.getMoney());
            }
        });
        marchWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(3, marchWeight.getMoney());
            }
        });
        aprilWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(4, aprilWeight.getMoney());
            }
        });
        mayWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(5, mayWeight.getMoney());
            }
        });
        juneWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(6, juneWeight.getMoney());
            }
        });
        julyWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(7, julyWeight.getMoney());
            }
        });
        augustWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(8, augustWeight.getMoney());
            }
        });
        septemberWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(9, septemberWeight.getMoney());
            }
        });
        octoberWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(10, octoberWeight.getMoney());
            }
        });
        novemberWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(11, novemberWeight.getMoney());
            }
        });
        decemberWeight.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
            @Override
            public void onWhClick() {
                changeMoney(12, decemberWeight.getMoney());
            }
        });
    }

    /**
     * Writes each model's money value with the 小时 suffix into the matching tile. When the list is
     * null or its size is not 12, nothing changes, so the tiles keep whatever they showed before.
     */
    public void setData(List<WorkingHourModel> data) {
        if (data != null && data.size() == 12) {
            januaryWeight.setMoney(data.get(0).money + "小时");
            februaryWeight.setMoney(data.get(1).money + "小时");
            marchWeight.setMoney(data.get(2).money + "小时");
            aprilWeight.setMoney(data.get(3).money + "小时");
            mayWeight.setMoney(data.get(4).money + "小时");
            juneWeight.setMoney(data.get(5).money + "小时");
            julyWeight.setMoney(data.get(6).money + "小时");
            augustWeight.setMoney(data.get(7).money + "小时");
            septemberWeight.setMoney(data.get(8).money + "小时");
            octoberWeight.setMoney(data.get(9).money + "小时");
            novemberWeight.setMoney(data.get(10).money + "小时");
            decemberWeight.setMoney(data.get(11).money + "小时");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_toleft:
                // Paging back stops at 2014. Pressing at the limit still reloads the same year.
                if (currentYear <= 2014) {
                    currentYear = 2014;
                } else {
                    currentYear = currentYear - 1;
                }
                // The highlight shows only on the year the screen opened on. For example, opening
                // in 2019 and paging back to 2018 clears currentMonth's tile, and returning to
                // 2019 sets it again.
                if (currentYear == initialYear) {
                    refReshData(currentMonth, true);
                } else {
                    refReshData(currentMonth, false);
                }
                yearText.setText(currentYear + "");
                // The models are fetched again on every press, even when the year was clamped and
                // did not change.
                workingHourList = SalaryDataManager.getInstance().getWorkingHourModels(currentYear);
                setData(workingHourList);
                break;
            case R.id.iv_toright:
                // Paging forward stops at 2019, or at the year the screen opened on if that is
                // later.
                if (currentYear >= Math.max(2019, initialYear)) {
                    currentYear = Math.max(2019, initialYear);
                } else {
                    currentYear = currentYear + 1;
                }
                // Same highlight rule as for paging back.
                if (currentYear == initialYear) {
                    refReshData(currentMonth, true);
                } else {
                    refReshData(currentMonth, false);
                }
                yearText.setText(currentYear + "");
                workingHourList = SalaryDataManager.getInstance().getWorkingHourModels(currentYear);
                setData(workingHourList);
                break;
            // This button only closes the screen. Edits were already saved as each dialog was
            // confirmed.
            case R.id.btn_login:
                finish();
                break;
        }
    }

    /**
     * Turns the selected state of one tile on or off. A month outside 1 to 12 falls to the default
     * case and leaves every tile unchanged.
     */
    public void refReshData(int month, boolean isSelect) {
        switch (month) {
            case 1:
                januaryWeight.updateSelected(isSelect);
                break;
            case 2:
                februaryWeight.updateSelected(isSelect);
                break;
            case 3:
                marchWeight.updateSelected(isSelect);
                break;
            case 4:
                aprilWeight.updateSelected(isSelect);
                break;
            case 5:
                mayWeight.updateSelected(isSelect);
                break;
            case 6:
                juneWeight.updateSelected(isSelect);
                break;
            case 7:
                julyWeight.updateSelected(isSelect);
                break;
            case 8:
                augustWeight.updateSelected(isSelect);
                break;
            case 9:
                septemberWeight.updateSelected(isSelect);
                break;
            case 10:
                octoberWeight.updateSelected(isSelect);
                break;
            case 11:
                novemberWeight.updateSelected(isSelect);
                break;
            case 12:
                decemberWeight.updateSelected(isSelect);
                break;
            default:
                break;
        }
    }

    /**
     * Opens HourInputDialog prefilled with the tile's current text, then registers the save
     * handler. The listener is attached after show(), so it must be in place before the user can
     * press save.
     */
    public void changeMoney(final int month, final String money) {
        final HourInputDialog dialog = new HourInputDialog(WorkingHourSetActivity.this, money);
        dialog.show();
        dialog.setOnSaveListener(new HourInputDialog.OnSaveListener() {
            @Override
            public void onSave(final String ed) {
                // The database handle is fetched on every save, including empty ones that end in a
                // toast.
                Database database = SalaryDataManager.getInstance().daoSession.getDatabase();
                // Empty input keeps the dialog open and shows a toast. Only non-empty input closes
                // it and is saved.
                if (!TextUtil.isEmpty(ed)) {
                    dialog.dismiss();
                    // The stored value is 60 times the entered number, while the tile shows the
                    // number as typed. For example, entering "8" shows 8小时 and stores "480.0".
                    String ed1 = 60 * Float.parseFloat(ed) + "";
                    // Runs before the month's UPDATE on every save. It receives the year and a new
                    // twelve-element float array.
                    SalaryDataManager.getInstance().saveMonthlyStandard(currentYear, new float[12]);
                    // Each case first updates its own tile, then sets its own month column in the
                    // row whose year matches currentYear. It also sets the backup column to 0 in
                    // that same row.
                    switch (month) {
                        case 1:
                            januaryWeight.setMoney(ed + "小时");
                            try {
                                // The value and year are bound as parameters. Only the column name
                                // and the constant 0 are part of the SQL text.
                                database.execSQL("UPDATE monthly_standard SET january=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Placed in finally, so the backup upload starts whether or not
                                // the UPDATE threw. It uses the logged-in user's jjbUid.
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 2:
                            februaryWeight.setMoney(ed + "小时");
                            // The same pattern repeats for every month below: tile text first,
                            // then the UPDATE on that month's column, then the upload in finally.
                            try {
                                database.execSQL("UPDATE monthly_standard SET february=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 3:
                            marchWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET march=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 4:
                            aprilWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET april=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 5:
                            mayWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET may=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 6:
                            juneWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET june=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 7:
                            julyWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET july=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 8:
                            augustWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET august=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 9:
                            septemberWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET september=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 10:
                            octoberWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET october=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 11:
                            novemberWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET november=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        case 12:
                            decemberWeight.setMoney(ed + "小时");
                            try {
                                database.execSQL("UPDATE monthly_standard SET december=? ,backup =" + 0 + " where year=?", new String[]{ed1, currentYear + ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            }
                            break;
                        // changeMoney is only called with 1 to 12, so this case does nothing. A
                        // caller passing any other month would get no tile change and no write.
                        default:
                            break;
                    }
                } else {
                    // Empty input leaves the dialog open so the user can try again.
                    showShortToast("请输入加班小时数");
                }
            }
        });
    }
}
