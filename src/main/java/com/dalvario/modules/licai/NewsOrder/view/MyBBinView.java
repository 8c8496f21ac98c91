/*
 * Callbacks the presenter uses to show a list, one entity's details and messages, and to read the
 * list it holds.
 */
package com.dalvario.modules.licai.NewsOrder.view;

import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;

import java.util.List;

public interface MyBBinView {

    void setMyBBinInfo(MyBBinEntity entity);

    void setMyBBinList(List<MyBBinEntity> data);

    void showToast(String message);

    List<MyBBinEntity> getMyBBinData();

}
