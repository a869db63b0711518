/*
 * Bean holding a user id and its token, with no other logic.
 */
package com.landerio.lib.entity;

import java.io.Serializable;

/**
 * 登录后的用户信息，登录时存入 ACache 的 "USER_INFO"
 */
public class SignUpAndLogin implements Serializable {

    /**
     * A fixed serialVersionUID keeps objects already written to the cache readable after
     * compatible edits of this class.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
