package com.dalvario.dgq.entity;

/**
 * 搜索到的话题。
 */
public class SearchTopic {
}
