package com.dalvario.dgq.entity;

/**
 * 在 /otherapp 目录下找到的一个安装包文件。
 */
public class MyFile {
}
