package com.dalvario.dgq.message.view;

/**
 * 私聊列表的 view，presenter 只绑定它，不发请求。
 */
public interface UserInformationView {
}
