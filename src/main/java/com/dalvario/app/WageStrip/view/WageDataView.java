/*
 * Contract through which a view receives a list of wage records.
 */
package com.dalvario.app.WageStrip.view;

import com.dalvario.app.greendao.bean.jjb.Wage;

import java.util.List;

public interface WageDataView {
    void setWageData(List<Wage> list);
}
