/*
 * Hook that services invoke while working; callers here ignore its returned string.
 */
package com.landerio.lib.hybrid.service;

public interface HBXServiceProgress {
    String onProgress();
}
