/*
 * Bean holding one string, set through setURL.
 */
package com.landerio.lib.hybrid.titlebar;

/**
 * 页面更新服务器地址
 */
public class UpdateServerURL {

    private String URL;

    public void setURL(String URL) {
        this.URL = URL;
    }
}
