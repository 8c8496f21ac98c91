/*
 * Holds a share image and link, a Desc, a popup status and an entrance object, matching the nested
 * sample in the class comment.
 */
package com.dalvario.model;

public class OtRedPackInfo {
    /*
     * {
                    "desc": {
                        "button_desc": "自己领一个100～800元不等的“现金”加班红包",
                        "title": "发送红包给姐妹们花",
                        "auxiliary_desc": "加班的日子里，若工资低了，我才不往外吐",
                        "auxiliary_desc_pre": "加班",
                        "bottom_desc": "【好物推荐】自己领一个100～800元不等的“现金”加班红包"
                    },
                    "popup_status": 1,
                    "ot_red_pack_entrance": {
                        "type": 2
                    }
                }
     * **/
    public String share_image;
    public String share_link;
    /**
     * Created up front, so a new instance starts with non-null desc and ot_red_pack_entrance.
     */
    public Desc desc = new Desc();
    public int popup_status;
    public OtRredPackEntrance ot_red_pack_entrance = new OtRredPackEntrance();
}
