/*
 * Shared integer codes naming the action an ad leads to.
 */
package com.welvario.comon;

public interface VAdType {
    /**
     * 广告类型：跳转网页
     */
    int AD_WEBSITE = 1;
    /**
     * 广告类型：下载APK
     */
    int AD_APP_DOWNLOADER = 2;

    /**
     * 广告类型：跳转RPK
     */
    int AD_RPK = 8;
}
