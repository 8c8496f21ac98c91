package com.dalvario.dgq.bigphoto;

/**
 * Callbacks for the photo wall covering the list, avatar, upload, replace and delete results.
 */
public interface PhotoWallView {

    /**
     * 获取照片数据
     * @param data
     */
    public  void getPhoto(String data);

    /**
     * 提示信息
     * @param e
     */
    public void showToast(String e);

    /**
     * 更换头像成功
     * @param url
     */
    public void updateAvatarSucess(String url);


    /**
     * 释放对话框
     */
    public void removeDialog();

    /**
     * 照片上传成功
     */
    public void uploadPhotoSucess();

    /**
     * 照片上传失败
     */
    public void uploadPhotoFail();

    /**
     * 照片替换成功
     */
    public void UpdateUserPhotoSucess();

    /**
     * 照片替换失败
     */
    public void UpdateUserPhotoFail();

    /**
     * 删除照片成功
     */
    public void deletePhotoSucess();
}
