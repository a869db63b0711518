/*
 * Plain bean holding a share's link, title, description and image address, with no logic or
 * validation. Field and accessor names keep the underscore form, the same as the keys of the share
 * JSON in the services test.
 */
package com.landerio.lib.entity;

/**
 * 分享内容
 */
public class Share {

    private String share_url;
    private String share_title;
    private String share_descp;
    private String share_img;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_descp() {
        return share_descp;
    }

    public void setShare_descp(String share_descp) {
        this.share_descp = share_descp;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }
}
