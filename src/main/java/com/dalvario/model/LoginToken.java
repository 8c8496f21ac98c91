/*
 * Holds one token string with no methods; callers set and read it directly.
 */
package com.dalvario.model;

/**
 * 获取自动登录的TOKEN
 * */
public class LoginToken {
	public String token;
}
