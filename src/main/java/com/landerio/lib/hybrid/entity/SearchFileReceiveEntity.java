/*
 * Request bean for the file search; the test shows that a path climbing above the root, like
 * /../.., or a path that does not exist answers fail.
 */
package com.landerio.lib.hybrid.entity;

public class SearchFileReceiveEntity {

    // 相对文件系统根目录的路径
    private String path;
    // 过滤条件，如 "*.txt|a.*"
    private String fileFilter;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(String fileFilter) {
        this.fileFilter = fileFilter;
    }
}
