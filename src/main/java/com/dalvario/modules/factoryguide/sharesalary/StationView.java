/*
 * Callback through which the position loader hands over the loaded list.
 */
package com.dalvario.modules.factoryguide.sharesalary;

import com.dalvario.modules.factoryguide.sharesalary.model.StationBean;

import java.util.List;

public interface StationView {
    void onSucess(List<StationBean> stations);
}
