/*
 * Plain holder that pairs a file's content string with its length, read and written through
 * getters and setters.
 */
package com.landerio.lib.hybrid.entity;

public class ReadFileResultEntity {

    // 文件内容
    private String data;
    // 文件长度
    private long lenght;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getLenght() {
        return lenght;
    }

    public void setLenght(long lenght) {
        this.lenght = lenght;
    }
}
