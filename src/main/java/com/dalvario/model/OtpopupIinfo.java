/*
 * Holds a popup URL and a popup image string used by OverTimeRedBean.
 */
package com.dalvario.model;

public class OtpopupIinfo {

    public String popup_url;
    public String popup_image;

}
