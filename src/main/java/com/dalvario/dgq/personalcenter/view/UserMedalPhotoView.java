package com.dalvario.dgq.personalcenter.view;

import com.dalvario.dgq.personalcenter.model.MyPhoto;

import java.util.List;

/**
 * 个人资料页的相册和勋章回调。updatePhotos 收到 null 表示请求失败；updateMedals 收到勋章接口的
 * json 文本（网络或缓存），失败时为 null。
 */
public interface UserMedalPhotoView {

    void updatePhotos(List<MyPhoto> photoList);

    void updateMedals(Object o);
}
