package com.dalvario.dgq.bigphoto;

/**
 * The view is told about the large-photo album data and any error messages.
 */
public interface BigPhotoView {

    /**
     * 获取数据
     * @param data
     */

    public  void getPhoto(Object data);

    /**
     * 提示信息
     * @param e
     */
    public void showToast(String e);
}
