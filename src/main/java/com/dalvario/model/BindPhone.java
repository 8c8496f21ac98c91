/*
 * Pairs a success flag with a step type for a phone-binding action.
 */
package com.dalvario.model;

/**
 * 绑定手机
 * */
public class BindPhone {
	public boolean isSucess;
	public int type;//0.发送获取验证码 1.提交数据时要用的验证码

	public BindPhone(boolean isSucess, int type) {
		this.isSucess = isSucess;
		this.type = type;
	}

}
