/*
 * Verification-check response; the code treats only isVerify equal to 1 as verified.
 */
package com.dalvario.app.authentication;

public class JudgeAuthentication {
    public int isVerify;
}
