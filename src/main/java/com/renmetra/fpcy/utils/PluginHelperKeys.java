package com.renmetra.fpcy.utils;

/**
 * Description:插件intent参数key
 */
public interface PluginHelperKeys {

    /**
     *  appKey
     */
    String APP_KEY_EXTRA = "FPCY_PLUGIN_HELPER_APP_KEY";
    /**
     *  UID
     */
    String UID_EXTRA = "FPCY_PLUGIN_HELPER_UID";
    /**
     * 图片地址
     */
    String IMAGE_PATH_EXTRA = "FPCY_PLUGIN_HELPER_IMAGEPATH";
    //请求码
    int REQUEST_CODE_HELPER = 543;
}
