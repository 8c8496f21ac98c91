/*
 * Carries one public boolean, fixed at construction, as an update flag.
 */
package com.dalvario.modules.xiaoshigong.SetSalary.model;

public class HourRefresh {
	public boolean isUpdate;
	public HourRefresh(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

}
