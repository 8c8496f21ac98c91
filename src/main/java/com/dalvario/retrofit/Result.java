package com.dalvario.retrofit;

import org.json.JSONObject;

/**
 * Envelope for a server response. It carries an error code and text, the typed results, a count,
 * an end mark, extra info, timing strings, model type, token and raw JSON. It has only getters and
 * setters. OnRequestCallback treats errorCode 0 as success, reads errorStr, results and json, and
 * caches json.
 */
public class Result<T> {

    private int errorCode;
    private int resultCount;
    private Object extraInfo;
    private String errorStr;
    private int endMark;
    private T results;
    private String timeCost;
    private String timeNow;
    private String modelType;
    private String token;
    /**
     * Raw response text; OnRequestCallback stores it in CacheManager when a cache key is set.
     */
    private String json;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public String getTimeNow() {
        return timeNow;
    }

    public void setTimeNow(String timeNow) {
        this.timeNow = timeNow;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }


    /**
     * Both setExtraInfo overloads write the same field; a JSONObject argument selects the more
     * specific overload.
     */
    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public T getResults() {
        return results;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getEndMark() {
        return endMark;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setEndMark(int endMark) {
        this.endMark = endMark;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setResults(T results) {
        this.results = results;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
