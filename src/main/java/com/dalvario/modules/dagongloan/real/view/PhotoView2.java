/*
 * Callbacks for submission success with a status, an error text, and a loaded photo path.
 */
package com.dalvario.modules.dagongloan.real.view;

public interface PhotoView2{
 	void notifySucc(int status);//提交成功
 	void notifyonError(String result);//失败回调
 	void setPhoto(String path);
}
