/*
 * Callbacks that hand post lists and their end marks to the profile post list.
 */
package com.dalvario.dgq.personalcenter.view;

import com.dalvario.dgq.postList.model.JjbPostDetail;

import java.util.List;

public interface CenterPostView {

    void showPosts(List<JjbPostDetail> list, int endMark);

    void appendPosts(List<JjbPostDetail> list, int endMark);
}
