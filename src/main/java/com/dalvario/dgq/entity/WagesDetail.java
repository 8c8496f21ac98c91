/*
 * Public-field holder: money and addtime are ints and the text fields are strings. It has no
 * logic.
 */
package com.dalvario.dgq.entity;

/**
 * Description:接口信息
 */
public class WagesDetail {


	public int xid, logid, id, taskId, addtime, isGet, uid,  money, admin;
	public String taskName, desc, modelType;
}
