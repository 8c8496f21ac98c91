/*
 * Exposes the base directory path, read once from DensityUtil.getFilesDirPath when the interface
 * is initialized.
 */
package com.dalvario.dgq.util;

import com.dalvario.dgq.base.DensityUtil;

/**
 * 应用目录常量
 */
public interface AppConstants {

    public final static String baseDir = DensityUtil.getFilesDirPath();

}
