/*
 * Holds one post for display: title, author, reply count, two ids, a time string and image
 * strings, each starting at an empty or zero default rather than null.
 */
package com.dalvario.business_dgq.haokan.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class Read {
    @NonNull
    public String title="";
    public String author = "";

    /**
     * 回复数
     */
    public int posts = 0;
    /**
     * 主题id
     */
    public int thid = 0;
    /**
     * 帖子id
     */
    public int tid = 0;

    /**
     * 时间
     */
    public String hot_time = "";
    /**
     * Images
     */
    public List<String> images = new ArrayList<>();
}
