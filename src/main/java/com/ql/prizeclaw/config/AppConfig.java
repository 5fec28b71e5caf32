package com.ql.prizeclaw.config;

/**
 * 运行时开关，开发设置页和设置页连点标题可改
 */
public class AppConfig {

    /**
     * 打开 TLog 日志
     */
    public static boolean logEnabled = EnvConfig.isDebug;

    /**
     * 调试模式：网络请求打印完整的请求和返回内容
     */
    public static boolean debugMode = EnvConfig.isDebug;

    /**
     * 标记用户（dev_config_file/dev_is_test_user）
     */
    public static boolean isTestUser = false;
}
