package com.dalvario.app.greendao.bean.zhgs;

/**
 * 综合工时账本每年的月标准工时，一年一行，十二个月的值以分钟存储。
 */
public class MonthlyStandard {

    /**
     * Boxed so a row can exist before it has an id; the id is null until one is set.
     */
    private Long id;
    private int year;
    /**
     * All twelve months are minutes, not hours: 22 working days × 8 h × 60 = 10560.
     */
    private float january;
    private float february;
    private float march;
    private float april;
    private float may;
    private float june;
    private float july;
    private float august;
    private float september;
    private float october;
    private float november;
    private float december;
    private int backup;

    /**
     * The twelve month arguments are positional, January to December; two swapped floats still
     * compile, so keep the order.
     */
    public MonthlyStandard(Long id, int year, float january, float february,
            float march, float april, float may, float june, float july, float august,
            float september, float october, float november, float december, int backup) {
        this.id = id;
        this.year = year;
        this.january = january;
        this.february = february;
        this.march = march;
        this.april = april;
        this.may = may;
        this.june = june;
        this.july = july;
        this.august = august;
        this.september = september;
        this.october = october;
        this.november = november;
        this.december = december;
        this.backup = backup;
    }

    /**
     * Leaves year 0 and every month 0 until the setters fill them in.
     */
    public MonthlyStandard() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public float getJanuary() {
        return this.january;
    }

    public void setJanuary(float january) {
        this.january = january;
    }

    public float getFebruary() {
        return this.february;
    }

    public void setFebruary(float february) {
        this.february = february;
    }

    public float getMarch() {
        return this.march;
    }

    public void setMarch(float march) {
        this.march = march;
    }

    public float getApril() {
        return this.april;
    }

    public void setApril(float april) {
        this.april = april;
    }

    public float getMay() {
        return this.may;
    }

    public void setMay(float may) {
        this.may = may;
    }

    public float getJune() {
        return this.june;
    }

    public void setJune(float june) {
        this.june = june;
    }

    public float getJuly() {
        return this.july;
    }

    public void setJuly(float july) {
        this.july = july;
    }

    public float getAugust() {
        return this.august;
    }

    public void setAugust(float august) {
        this.august = august;
    }

    public float getSeptember() {
        return this.september;
    }

    public void setSeptember(float september) {
        this.september = september;
    }

    public float getOctober() {
        return this.october;
    }

    public void setOctober(float october) {
        this.october = october;
    }

    public float getNovember() {
        return this.november;
    }

    public void setNovember(float november) {
        this.november = november;
    }

    public float getDecember() {
        return this.december;
    }

    public void setDecember(float december) {
        this.december = december;
    }

    public int getBackup() {
        return this.backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }

}
