/*
 * Static pass-through layer between callers and the WorkRecordManager singleton, where each method
 * forwards its arguments to one manager call. Results are returned unchanged, except in
 * getStartDay, which substitutes a default. The methods cover overtime entries keyed by date, hour
 * wage records keyed by start date, period summaries, and the cycle range used for month
 * navigation.
 */
package com.dalvario.modules.xiaoshigong.data;

import android.annotation.SuppressLint;

import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.xiaoshigong.Statistics.model.XsgTotalData;

import java.util.List;

/**
 * 小时工数据存储层。
 */
public class XsgDataStore {

    public static boolean isSaved(String date){
        return WorkRecordManager.getInstance().hasOtEntity(date);
    }

    public static OtEntity getOtEntity(String date){
        return WorkRecordManager.getInstance().getOtEntity(date);
    }

    /**
     * saveOt and updateOt take identical arguments and differ only in the manager method they
     * call: updateOtEntities here and insertOtEntity in updateOt.
     */
    public static void saveOt(String ot_date,float ot_hour,float hourly_wage ,
                              String remark,int shift_id,int noOt){
        WorkRecordManager.getInstance().updateOtEntities(ot_date,ot_hour,hourly_wage,
                remark,shift_id,noOt);
    }

    public static void updateOt(String ot_date,float ot_hour,float hourly_wage ,
                                String remark,int shift_id,int noOt){
        WorkRecordManager.getInstance().insertOtEntity(ot_date,ot_hour,hourly_wage,
                remark,shift_id,noOt);
    }

    public static XsgTotalData getTotalData(String start,String end){
        return WorkRecordManager.getInstance().getWorkSummary(start,end);
    }

    public static List<OtEntity> getOtEntities(String start,String end){
        return WorkRecordManager.getInstance().listOtEntitiesInRange(start,end);
    }

    public static void setCount(String date,int count){
        WorkRecordManager.getInstance().saveOtShift(date,count);
    }

    public static void deleteOt(String date){
        WorkRecordManager.getInstance().markOtEntityDeleted(date);
    }

    public static void saveStartDay(String startDay,boolean fromSystem){
        WorkRecordManager.getInstance().saveStartDay(startDay,fromSystem);
    }

    public static String getStartDay(){
        String startDay = WorkRecordManager.getInstance().getStartDay();
        // An empty or "0" start day is replaced by "01", so a stored 15 comes back as 15 while 0
        // comes back as 01.
        return TextUtil.isEmpty(startDay) || "0".equals(startDay)?"01": startDay;
    }

    @SuppressLint("WrongConstant")
    public static CalendarData getCalendarData(int add_month){
        return WorkRecordManager.getInstance().getCycleRange( add_month);
    }

    public static void saveSalary(String begin,float hourly_salary,String remark,int shift_id){
        WorkRecordManager.getInstance().insertHourWage(begin, hourly_salary, remark, shift_id);
    }

    public static void deleteRecord(String begin){
        WorkRecordManager.getInstance().markHourWageDeleted(begin);
    }

    /**
     * Unlike saveSalary, which passes separate fields to insertHourWage, this hands a whole
     * HourWage to replaceHourWage.
     */
    public static void saveHourWage(HourWage hourWage){
        WorkRecordManager.getInstance().replaceHourWage(hourWage);
    }

    public static List<HourWage> getHourWages(){
        return WorkRecordManager.getInstance().listHourWages();
    }

    public static int getHourWageCount(){
        return WorkRecordManager.getInstance().countHourWages();
    }
}
