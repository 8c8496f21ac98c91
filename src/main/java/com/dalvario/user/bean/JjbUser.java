/*
 * Serializable holder for a logged-in user's phone, login time and name.
 */
package com.dalvario.user.bean;

import java.io.Serializable;

/**
 * Logged-in user data.
 */
public class JjbUser implements Serializable {

    public String phone;
    public String login_at;
    public String name;
}
