/*
 * Settings for the bar's right icon: NavigationBar builds the icon only when visiable is true and
 * loads icon as an asset path, while item is not passed to NavigationBarCb.
 */
package com.landerio.lib.hybrid.titlebar;

public class RightButton {

    /**
     * 图标
     */
    private String icon;

    /**
     * 是否显示
     */
    private boolean visiable;

    /**
     * 按钮类型
     */
    private String item;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
