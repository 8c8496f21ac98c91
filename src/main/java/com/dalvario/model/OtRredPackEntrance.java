package com.dalvario.model;

public class OtRredPackEntrance {
    /*
     * "ot_red_pack_entrance": {
                        "type": 2
                    }
     * **/
    public String logo;
    /**
     * Type 1 shows the entrance, 2 hides it, 3 shows a popup.
     */
    public int type; //1.显示入口，点开就要轰趴馆提示 2.显示入口2.态度满意 不显示入口 3.轰趴馆弹窗
}
