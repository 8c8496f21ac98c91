package com.dalvario.app.util;

/**
 * 记加班账本用到的常量：系统收支项名称、天数与结算日选项、综合工时各年的月标准工时。
 */
public class AppConstants {

    /** 记加班账本自己的 SharedPreferences 文件名 */
    public static final String PREFS_NAME = "share_prefers";

    /** 打开次数或分享次数达到该值时弹出备份提示或评价弹框 */
    public static final int PROMPT_COUNT = 3;

    /**
     * 系统收入项。下标 0-2 对应收支项 id 1-3（白班、中班、晚班），早班补贴的 id 为 2298，
     * 其余下标即为 id（4-13）。
     */
    public static final String[] INCOME_ITEMS = {"白班补贴", "中班补贴", "晚班补贴", "早班补贴",
            "全勤奖", "岗位补贴", "伙食补贴", "生活补贴", "高温补贴", "星级补贴", "环境补贴",
            "交通补贴", "绩效补贴", "其它补贴"};

    /** 系统扣款项，id 为 INCOME_ITEMS.length + 下标：事假 14，病假 15 ... 其它扣款 19 */
    public static final String[] EXPENDITURE_ITEMS = {"事假", "病假", "食堂消费", "水电费", "住宿费",
            "其它扣款"};

    /** 班次天数选择轮，下标即天数 */
    public static final String[] DAY_ITEMS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

    /** 结算日选择轮，下标 + 1 为每月的起始日 */
    public static final String[] dayStrings = {"1号", "2号", "3号", "4号", "5号", "6号", "7号", "8号", "9号", "10号", "11号",
            "12号", "13号", "14号", "15号", "16号", "17号", "18号", "19号", "20号", "21号", "22号",
            "23号", "24号", "25号", "26号", "27号", "28号", "29号", "30号", "31号"};

    /*
     * 综合工时制各年每月的标准工时，单位为分钟：当月法定工作日（含调休上班日、扣除法定节假日）× 8 小时。
     */
    public static final float[] MONTHLY_STANDARD_2014 = {10560F, 8160F, 10080F, 10080F, 10080F, 9600F,
            11040F, 10080F, 10560F, 9120F, 9600F, 11040F};
    /**
     * Same rule as the 2014 table: index 0 is January, twelve entries per year, and each entry is
     * working days × 480 minutes, so 10080 is 21 days and 8640 is 18. Every value must be a
     * multiple of 480.
     */
    public static final float[] MONTHLY_STANDARD_2015 = {10080F, 8160F, 10560F, 10080F, 9600F, 10080F,
            11040F, 10080F, 10080F, 8640F, 10080F, 11040F};
    public static final float[] MONTHLY_STANDARD_2016 = {9600F, 8640F, 11040F, 9600F, 10080F, 10080F,
            10080F, 11040F, 10080F, 8640F, 10560F, 10560F};
    public static final float[] MONTHLY_STANDARD_2017 = {9120F, 9120F, 11040F, 9120F, 10080F, 10560F,
            10080F, 11040F, 10560F, 8160F, 10560F, 10080F};
    public static final float[] MONTHLY_STANDARD_2018 = {10560F, 8160F, 10560F, 9600F, 10560F, 9600F,
            10560F, 11040F, 10080F, 8640F, 10560F, 10080F};
    /**
     * 2019 is the last year with a table in this class.
     */
    public static final float[] MONTHLY_STANDARD_2019 = {10560F, 8160F, 10080F, 10560F, 10080F, 9120F,
            11040F, 10560F, 10080F, 9120F, 10080F, 10560F};

}
