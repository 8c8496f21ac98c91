/*
 * Serializable plain data holder for one share entry: integer flags and ids, text, URLs and
 * timestamps kept as strings.
 */
package com.dalvario.app.invitationshare.model;

import java.io.Serializable;

public class ShareBonusItem implements Serializable {
    public int group;

    public int id;
    public int os;
    public String name;
    public int is_show;
    public int is_hot;
    public String version;
    public String title;
    public String desc;
    public String share_url;
    public String picture;//背景图
    public String icon;
    public int type;
    public int sort_num;
    public String create_time;
    public String modify_time;
    public int is_del;
    /**
     * 资源图或默认图
     */
    public int resIcon;

}
