/*
 * Holds fixed string constants for the app: one page bundled in the APK's assets and a set of web
 * addresses for authorization, invitations, the MDT protocol, team, statement, wallet, agreement
 * and account-help pages, with nothing computed at run time.
 */
package com.dalritix.doctor_hepler.http;

public class Config {
    public static final String TAG = "Config";

    public static final String AUTHORIZATION = "https://web.example/base/authorization.html";

    /**
     * The value ends in an open query parameter, so callers must append the medical id before
     * loading it; used as is, it sends an empty medicalId.
     */
    public static final String INVITATION_HREF = "https://web.example/yzn_invitation_doctor/#/Layout?medicalId=";

    public static final String MDT_PROTOCOL = "file:///android_asset/mdt_protocol.html";//mdt协议

    public static final String MDT_PROTOCOL_WEB = "https://web.example/base/mdt_protocol.html";//mdt协议

    public static final String TEAM = "https://web.example/base/team.html";//我的战队

    public static final String DECLARATION = "https://web.example/base/lingyi-ios-h5/statement.html";//声明

    public static final String WALLET_RULE = "https://web.example/base/wallet.html";//钱包规则

    public static final String WALLET_AGREEMENT = "https://web.example/base/share_agreement.html";//钱包协议

    // 服务协议、隐私协议、灵活就业协议
    public static final String SERVICE_AGREEMENT = "https://static.example/agreement/doctor_service_agreement.html";
    public static final String PRIVACY_AGREEMENT = "https://static.example/agreement/doctor_privacy_agreement.html";
    public static final String FLEXIBLE_EMPLOYMENT_AGREEMENT = "https://static.example/agreement/employment_agreement.html";

    // 修改密码\手机\首次登录等问题
    public static final String CHANGE_PWD_ABOUT = "https://lowcode-ENV_ID-APP_ID.tcloudbaseapp.com/app-APP_ID/production/u_shou_ji_shou_bu_dao";

}
