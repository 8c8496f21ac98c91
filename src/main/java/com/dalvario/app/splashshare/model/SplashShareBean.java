package com.dalvario.app.splashshare.model;

/**
 * 启动页分享图：图片地址和已使用天数，字段名与 splash_screen 接口返回的键一致（同 FrontCover）。
 */
public class SplashShareBean {
    /** 分享图片地址 */
    private String image;
    /** 已使用天数 */
    private int usedDay;

    /**
     * Null until set; returned as stored, with no check that it is non-empty.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getUsedDay() {
        return usedDay;
    }

    public void setUsedDay(int usedDay) {
        this.usedDay = usedDay;
    }
}
