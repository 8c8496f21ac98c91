package com.dalvario.dgq.main.fragment;

import com.dalvario.dgq.main.model.MyItem;

import java.util.List;

/**
 * "我的"页面：菜单开关项与个人中心资料
 */
public interface MineView {
    void showItems(List<MyItem> items);

    /**
     * The argument is untyped, so implementers must cast it to whatever the caller passes.
     */
    void showUserInfo(Object o);
}
