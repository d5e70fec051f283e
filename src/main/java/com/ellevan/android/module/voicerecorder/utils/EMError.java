/*
 * Defines a voice recorder error code for an invalid file.
 */
package com.ellevan.android.module.voicerecorder.utils;

public class EMError {
    /**
     * 文件不合法
     */
    public static final int FILE_INVALID = 401;
}
