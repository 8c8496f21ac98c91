/*
 * Carries a code-login outcome, either a Result with type 0 or only an error type.
 */
package com.dalvario.model;

import com.dalvario.retrofit.Result;

public class CodeLoginData {
    public int type;  // 0.请求成功 1.手机号码输入号码为空
    public Result result;

    public CodeLoginData(Result result) {
        this.result = result;
        type = 0;
    }

    /**
     * The result field stays null here.
     */
    public CodeLoginData(int type) {
        this.type = type;
    }
}
