package com.dalvario.zhaogongzuowang.entity;

/**
 * @param name 工厂名称信息
 * @param CID  工厂ID
 * @param address 工厂地址
 */
public class FactoryInfo {
	public String name;
	public String CID;
	public String address;
	public int distance;

}
