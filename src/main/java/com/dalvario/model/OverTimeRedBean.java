/*
 * Groups a type with nested pack info and popup info, both created up front.
 */
package com.dalvario.model;

public class OverTimeRedBean {
    public int type;
    public OtRedPackInfo ot_red_pack_info = new OtRedPackInfo();
    public OtpopupIinfo popup_info = new OtpopupIinfo();
}
