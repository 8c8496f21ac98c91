package com.dalvario.dgq.entity.enums;

/**
 * 顶部提示框背景色，序号对应 CProgressDialog.colors
 */
public enum TopDialogColor {
    /**
     * Each added value needs a matching entry in colors, or indexing by ordinal overruns it.
     */
    black, blue, red
}
