/*
 * Outcome an asynchronous service returns; per the services test, a service that throws instead of
 * returning one still answers fail with {}.
 */
package com.landerio.lib.hybrid.entity;

/**
 * 异步服务的处理结果
 */
public class ResultEntity {

    // 返回给页面的JSON
    private String data;
    // 1 成功，0 失败
    private int state;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
