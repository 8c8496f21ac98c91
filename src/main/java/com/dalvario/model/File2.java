/*
 * Holds a source path, a target path and a Long value, aLong.
 */
package com.dalvario.model;

public class File2 {
	public String fromFilePath;//原目录
	public String toFilePath;//粘贴的目录
	public Long aLong;
}
