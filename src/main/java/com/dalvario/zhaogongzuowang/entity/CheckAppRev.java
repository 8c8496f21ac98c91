/*
 * Result of an app version check: version string, change notes and download link.
 */
package com.dalvario.zhaogongzuowang.entity;

/**
 * 检查app新版本
 */
public class CheckAppRev {
	public int id;
	public String version;
	public String update_content;
	public String download_url;
	public String modelType;
}
