/*
 * One file search hit; the test expects the file as an absolute path under the root and the length
 * in bytes, such as 5 for a file holding 12345, with directories flagged true.
 */
package com.landerio.lib.hybrid.entity;

public class SearchFileResultEntity {

    // 文件路径
    private String file;
    // 是否目录
    private boolean directoy;
    // 文件长度
    private long length;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isDirectoy() {
        return directoy;
    }

    public void setDirectoy(boolean directoy) {
        this.directoy = directoy;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
