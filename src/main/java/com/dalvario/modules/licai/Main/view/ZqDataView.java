/*
 * Callbacks a claim-list screen implements to hand out and accept the claim list, refresh it and
 * show toasts.
 */
package com.dalvario.modules.licai.Main.view;

import com.dalvario.modules.licai.Main.Model.ZqShowEntity;

import java.util.List;

/**
 * Description : 债权数据视图
 */
public interface ZqDataView {


    List<ZqShowEntity> getZqData();

    void setZqData(List<ZqShowEntity> zqList);

    void notyData();

    void showToast(String info);
}
