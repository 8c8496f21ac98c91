package com.dalvario.modules.dagongloan.model;

/**
 * 打工贷消息列表
 */
public class MessageModel {

    /**
     * There are only getters, so the fields must be filled by name, for example by
     * reflection-based JSON parsing.
     */
    public static class ResultsBean {
        private String title;
        private String message;
        private String modifyTime;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getModifyTime() {
            return modifyTime;
        }
    }
}
