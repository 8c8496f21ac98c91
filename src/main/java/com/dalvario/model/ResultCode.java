/*
 * Pairs an integer error code with its message, both set at construction.
 */
package com.dalvario.model;

public class ResultCode {
	public int errorCode;
	public String errorMsg;

	public ResultCode(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
