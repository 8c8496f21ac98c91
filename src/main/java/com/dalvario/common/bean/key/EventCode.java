/*
 * Integer codes that tag Event objects; the converter uses TOKEN for its sticky token event.
 */
package com.dalvario.common.bean.key;

public interface EventCode {

    int TAB =2236962;
    int REFRESHREAD =3355443;//刷新标记为已读
    int TOKEN =4473924;
    int JJBUSER =6710886;
    int LOGOUT =5592405;//退出登录
    int CDPLOAD =7829367;

    int AIAPP =1118481;
    int SHOW_QIPAO =1118482;
}
