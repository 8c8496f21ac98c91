package com.dalvario.model;

/**
 * 是否延迟显示动画
 */
public class HbLeftUserConfig {
}
