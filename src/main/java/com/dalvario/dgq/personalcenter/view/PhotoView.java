/*
 * Callbacks that deliver a list of MyPhoto items or one photo result.
 */
package com.dalvario.dgq.personalcenter.view;

import com.dalvario.dgq.personalcenter.model.MyPhoto;

import java.util.List;

public interface PhotoView {

    void showPhotos(List<MyPhoto> list);

    void showPhotoResult(Object photo);
}
