package com.dalritix.doctor_hepler.common;

/**
 * Customer-service contacts and other fixed texts shown in the app (the service card, the Flutter
 * pages' service info, the ICP filing link on the workbench).
 */
public class Config {
    public static final String SERVICE_PHONE = "400-000-0000";
    public static final String SERVICE_EMAIL = "service@example.com";
    public static final String SERVICE_WORK_TIME = "9:00-18:00";
    public static final String COMPANY_ADDRESS = "示例市示例区示例路1号";
    /** The national ICP/IP/domain filing system. */
    public static final String ICP_WEB = "https://beian.miit.gov.cn/";
}
