/*
 * Holds an AuthInfo with check code, login time and user id. It is created eagerly, so it is
 * non-null after construction.
 */
package com.dalvario.modules.dagongloan.model;

public class GetDgdUid {
    public AuthInfo authInfo=new AuthInfo();
    public class AuthInfo{
        public String Checkcode;
        public String Logintime;
        public int Userid;
    }
}
