/*
 * Holds the title bar configuration that NavigationBar reads once, during its constructor, to
 * build its child views, so changing a field afterwards does not update a bar that is already
 * built. When visiable is false the bar only gets its background color and is hidden, and the
 * other fields are not used.
 */
package com.landerio.lib.hybrid.titlebar;

/**
 * 导航栏配置
 */

public class Navigation {
    private String id;

    /**
     * Shown as a centered single-line title, cut with an ellipsis at the end when too long.
     */
    private String title;

    /**
     * 是否显示
     */
    private boolean visiable;

    /**
     * 背景色
     */
    private String backgroundColor;

    /**
     * Color of the 1-pixel line along the bar's bottom; when empty the line gets no background.
     */
    private String lineBackgroundColor;

    /**
     * 标题颜色
     */
    private String titleTextColor;

    /**
     * 左按键图标
     */
    private String backBtnIcon;

    /**
     * 右按键
     */
    private RightButton rightButton;

    /**
     * 关闭按键
     */
    private CloseButton closeButton;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    /**
     * Parsed with Color.parseColor; a string it rejects is printed and the bar keeps its default
     * background.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackBtnIcon() {
        return backBtnIcon;
    }

    public void setBackBtnIcon(String backBtnIcon) {
        this.backBtnIcon = backBtnIcon;
    }

    public RightButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(RightButton rightButton) {
        this.rightButton = rightButton;
    }

    public CloseButton getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(CloseButton closeButton) {
        this.closeButton = closeButton;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getLineBackgroundColor() {
        return lineBackgroundColor;
    }

    public void setLineBackgroundColor(String lineBackgroundColor) {
        this.lineBackgroundColor = lineBackgroundColor;
    }
}
