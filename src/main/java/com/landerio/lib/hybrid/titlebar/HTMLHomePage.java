/*
 * Bean with a single string property and no logic of its own.
 */
package com.landerio.lib.hybrid.titlebar;

/**
 * 首页配置: index 为页面目录中的首页文件
 */
public class HTMLHomePage {

    private String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
