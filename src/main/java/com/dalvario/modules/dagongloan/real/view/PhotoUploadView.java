/*
 * Callbacks a view implements to receive a toast message, a success code, and a photo path with
 * its type.
 */
package com.dalvario.modules.dagongloan.real.view;

/**  
 *@ClassName: PhotoUploadView   
 */  
public interface PhotoUploadView {
	void showToast(String msg);

	void sucess(int advertise);

	void setPhoto(String path, String type);
	
}
