package com.dalvario.dgq.jjbHome.model;

import java.io.Serializable;

/**
 * 打工贷要求升级时的下载信息：提示文案和安装包地址
 */
public class DownLoadModel implements Serializable {
    /**
     * Serializable, so the model can be put into an Intent or Bundle as is.
     */
    public String msg;
    public String downloadApkUrl;
}
