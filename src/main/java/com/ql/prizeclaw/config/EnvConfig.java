package com.ql.prizeclaw.config;

import com.ql.prizeclaw.BuildConfig;

/**
 * 运行环境配置
 */
public class EnvConfig {

    /**
     * 调试包：打开 WebView 调试、ARouter 日志，读取 dev_config_file 里的开发设置
     */
    public static final boolean isDebug = BuildConfig.DEBUG;

    /**
     * 灰度包
     */
    public static final boolean isGrayRelease = false;

    /**
     * 测试模式：有新版本时只提示，不进入更新页
     */
    public static final boolean isTestMode = false;

    /**
     * 接口环境：true 为测试环境。调试包启动时从 setting_file/base_api_mode 读回
     */
    public static boolean apiMode = false;

    /**
     * 模拟应用市场环境：打开后渠道可进入提审模式（见 AppControlManager.isChannelOpen）
     */
    public static boolean isMarketEnvironment = false;
}
