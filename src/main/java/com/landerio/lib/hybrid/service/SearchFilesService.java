/*
 * Lists the direct children of a directory under the cache root named by the page, filtered by
 * name patterns, on a background thread via AbsAsynHBXService. The requested path is appended to
 * C.KEY_STRING_FILE_SYSTEM_ROOT, resolved canonically and rejected if it leaves that root. Matches
 * are returned as JSON entries with an absolute path, a directory flag and a length.
 */
package com.landerio.lib.hybrid.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.landerio.lib.hybrid.C;
import com.landerio.lib.hybrid.entity.ResultEntity;
import com.landerio.lib.hybrid.entity.SearchFileReceiveEntity;
import com.landerio.lib.hybrid.entity.SearchFileResultEntity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取文件列表
 */
public class SearchFilesService extends AbsAsynHBXService {

    @Override
    protected ResultEntity onDoService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress) {
        ResultEntity entity = new ResultEntity();
        try {
            SearchFileReceiveEntity searchFileReceiveEntity = JSON.parseObject(serviceData, SearchFileReceiveEntity.class);
            // Plain string concatenation, so the page's path should begin with a separator; for
            // example, root /x/cache plus /docs gives /x/cache/docs.
            String path = C.KEY_STRING_FILE_SYSTEM_ROOT + searchFileReceiveEntity.getPath();
            String filter = searchFileReceiveEntity.getFileFilter();
            // Paths that escape the root, such as /../other, return the entity without data or
            // state 1, so the page never gets a success for them.
            if (!isInsideRoot(path)) {
                return entity;
            }
            List<SearchFileResultEntity> files = searchFile(path, filter);
            if (files != null) {
                String dataJson = JSON.toJSONString(files);
                if (!TextUtils.isEmpty(dataJson)) {
                    entity.setData(dataJson);
                    entity.setState(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entity;
    }

    /**
     * Canonical forms resolve ".." and symbolic links before the comparison. The trailing
     * separator keeps a sibling such as cache2 from passing as inside cache.
     */
    private boolean isInsideRoot(String path) throws IOException {
        File root = new File(C.KEY_STRING_FILE_SYSTEM_ROOT).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        String rootPath = root.getPath();
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        return target.equals(root) || target.getPath().startsWith(rootPath);
    }

    /**
     * 搜索文件
     *
     * @param path
     * @param filterString
     * @return
     */
    private List<SearchFileResultEntity> searchFile(String path, String filterString) {
        File dir = new File(path);
        List<SearchFileResultEntity> list = new ArrayList<>();
        File[] listFiles = dir.listFiles();
        // listFiles returns null when the path is not a readable directory. Null here leaves the
        // result without state 1.
        if (listFiles == null) {
            return null;
        }
        // An empty or null filter string accepts every entry, directories included.
        FileFilter fileFilter = createFileFilter(filterString);
        for (final File file : listFiles) {
            if (fileFilter.accept(file)) {
                SearchFileResultEntity entity = new SearchFileResultEntity();
                entity.setFile(file.getAbsolutePath());
                entity.setDirectoy(file.isDirectory());
                entity.setLength(file.length());
                list.add(entity);
            }
        }
        return list;
    }

    private FileFilter createFileFilter(String filterString) {
        FileFilter filter;
        if (filterString != null && !filterString.isEmpty()) {
            // 转换过滤条件
            String[] filtersString = filterString.split("\\|");
            final List<String> filters = new ArrayList<String>(5);
            if (filtersString != null) {
                for (String f : filtersString) {
                    filters.add(f);
                }
            } else {
                filters.add(filterString);
            }
            filter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    for (String f : filters) {
                        boolean findFile = findFile(pathname.getName(), f);
                        if (findFile) {
                            return true;
                        }
                    }
                    return false;
                }
            };
        } else {
            // 无过滤条件
            filter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return true;
                }
            };
        }
        return filter;
    }

    /**
     * Handles three pattern forms. "*.ext" matches names ending in ".ext", meaning the text from
     * the dot on. "name.*" matches names containing "name". Anything else must equal the whole
     * name. For example, "report.*" accepts report_v2.pdf, since only containment of "report" is
     * checked.
     */
    private boolean findFile(String fileName, String equalsName) {
        if (equalsName.contains("*.")) {
            int starDotIndex = equalsName.indexOf("*.");
            String endsString = equalsName.substring(starDotIndex + 1);
            return fileName.endsWith(endsString);
        } else if (equalsName.contains(".*")) {
            int dotStarIndex = equalsName.indexOf(".*");
            String containsString = equalsName.substring(0, dotStarIndex);
            return fileName.contains(containsString);
        } else {
            return fileName.equals(equalsName);
        }

    }
}
