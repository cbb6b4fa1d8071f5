/*
 * Shared string keys: preference keys read and written through SPUtils, the config file names
 * ChannelHelper reads (one per channel), and the channel tags it assigns to channelStr.
 */
package com.cybefen.channel.constants;

/**
 * des: save aggregation keys
 */
public class Constants {

    /**
     * Read with a default of true, so a missing value means first launch and triggers the single
     * report roll.
     */
    public static final String SP_KEY_FIRST_OPEN_APP = "channel_first_open_app";

    public static final String SP_KEY_ACTIVE = "active";

    public static final String CHANNEL_REPORT_SP_KEY = "channel_report";

    /**
     * ChannelHelper only ever writes true here, after a roll that passed.
     */
    public static final String SP_KEY_CHANNEL_ACTIVE_FROM_LOCAL = "channel_active";

    public static final String BYTE_DANCE_FILE_NAME = "toutiao.json";
    public static final String GDT_FILE_NAME = "gdt.json";
    public static final String KUAISHOU_FILE_NAME = "kuaishou.json";
    public static final String UC_FILE_NAME = "uc.json";
    public static final String BAIDU_FILE_NAME = "baidu.json";


    /**
     * 头条
     */
    public static final String BYTE_DANCE_CHANNEL_STRING = "toutiao";

    /**
     * 广点通
     */
    public static final String GDT_CHANNEL_STRING = "gdt";

    /**
     * 快手
     */
    public static final String KUAISHOU_CHANNEL_STRING = "kuaishou";

    /**
     * uc
     */
    public static final String UC_CHANNEL_STRING = "uc";

    /**
     * 百度
     */
    public static final String BAIDU_CHANNEL_STRING = "baidu_info";

    public static String SP_KEY_WX_APP_ID = "wxAppId";


}
