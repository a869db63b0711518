/*
 * Plain settings for the title bar's close group, read in NavigationBar.initCloseButton: when
 * visiable is false nothing is built, and the icon and the text are each shown only when
 * non-empty.
 */
package com.landerio.lib.hybrid.titlebar;

/**
 * 导航栏上的关闭按钮
 */

public class CloseButton {

    /**
     * Asset path opened through AssetManager; a load failure is printed and leaves the icon blank.
     */
    private String icon;

    private boolean visiable;

    /**关闭按钮后面的文本*/
    private String text;

    /**关闭按钮后面的文本颜色*/
    private String textTextColor;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextTextColor() {
        return textTextColor;
    }

    public void setTextTextColor(String textTextColor) {
        this.textTextColor = textTextColor;
    }
}
