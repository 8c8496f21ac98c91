/*
 * Public-field data holder for one circle member row; the member list screen reads uid from it to
 * open that user's profile.
 */
package com.dalvario.dgq.postList.model;

public class CircleModel {

    public int uid;

    public int tid;

    public String avatar;

    public int rank;

    public String nickname;

    public int sex;

    public String role_name;

    public int role;
}
