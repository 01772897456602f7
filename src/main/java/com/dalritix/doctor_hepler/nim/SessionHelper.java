/*
 * Sets up the NIM chat kit for this app's chat screens. init parses custom attachments and maps
 * each attachment class to the view holder that draws it, adds an avatar-click listener, sets
 * forward and revoke filters and a revoke observer, then installs default one-to-one and group
 * session customizations. The public getters each build a new SessionCustomization for one kind of
 * conversation: a list of bottom-panel actions, often gated by Entity permission checks, plus for
 * some kinds title-bar option buttons with popup menus or top-bar actions. The class holds no
 * fields, so every getter call returns a fresh object that shares nothing with earlier ones.
 */
package com.dalritix.doctor_hepler.nim;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.RecentContactNewModel;
import com.dalritix.doctor_hepler.nim.action.AVChatAction;
import com.dalritix.doctor_hepler.nim.action.AVChatActionP2P;
import com.dalritix.doctor_hepler.nim.action.CallPhoneAction;
import com.dalritix.doctor_hepler.nim.action.CommonUseAction;
import com.dalritix.doctor_hepler.nim.action.ComplainAction;
import com.dalritix.doctor_hepler.nim.action.ComplainAction1;
import com.dalritix.doctor_hepler.nim.action.CreateUtilsAction;
import com.dalritix.doctor_hepler.nim.action.DoctorOrderAction;
import com.dalritix.doctor_hepler.nim.action.DoctorServiceLBAction;
import com.dalritix.doctor_hepler.nim.action.EndConsultationAction;
import com.dalritix.doctor_hepler.nim.action.FoodAction;
import com.dalritix.doctor_hepler.nim.action.MedicalRecordAction;
import com.dalritix.doctor_hepler.nim.action.PrescriptionAction;
import com.dalritix.doctor_hepler.nim.action.PrescriptionActionInP2p;
import com.dalritix.doctor_hepler.nim.action.RecommendDoctorAction;
import com.dalritix.doctor_hepler.nim.extention.AVChatType;
import com.dalritix.doctor_hepler.nim.extention.message.DoctorServiceAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.DoctorServiceViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.FamilyDoctorAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.FamilyDoctorViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.FoodAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.FoodViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.MedicalRecordAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.MedicalRecordViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.MessageParser;
import com.dalritix.doctor_hepler.nim.extention.message.MsgViewHolderTip;
import com.dalritix.doctor_hepler.nim.extention.message.PatientAgainDagAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PatientAgainDagViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.PatientConsultingAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PatientImageVideoAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PatientImageVideoMsgViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.PatientRecipeViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.PatientServiceAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PatientServiceViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.PhoneConsultAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PhoneConsultViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.PhoneRecordAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PhoneRecordViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.PrescriptionAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.PrescriptionMsgViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.RecommendDoctorAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.RecommendDoctorViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.TCMAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.TCMViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.VideoConsultAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.VideoConsultViewHolder;
import com.dalritix.doctor_hepler.nim.extention.message.VideoMsgTypeAttachment;
import com.dalritix.doctor_hepler.nim.extention.message.VideoMsgTypeViewHolder;
import com.dalritix.doctor_hepler.ui.activity.DCMActivity;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;
import com.dalritix.doctor_hepler.ui.activity.TeamMemberActivity;

import java.util.ArrayList;

/**
 * 会话窗口消息列表一些定制化消息的配置类
 */
public class SessionHelper {

    /**
     * Runs each registration once, in sequence. The two default customizations are built here a
     * single time, so the Entity permission checks inside getP2PCustomization use Entity's state
     * at init time, not the state when a later session opens.
     */
    public static void init() {
        registerViewHolders();

        setSessionListener();

        registerMsgForwardFilter();

        registerMsgRevokeFilter();

        registerMsgRevokeObserver();

        NimUIKit.setCommonP2PSessionCustomization(getP2PCustomization());

        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization());
    }

    // 注册消息
    private static void registerViewHolders() {
        // MessageParser turns custom attachment payloads into attachment objects. Each
        // registerMsgItemViewHolder call below then ties one attachment class to the holder class
        // that renders it, so a new custom message type needs both a parser case and a line here.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new MessageParser());
        NimUIKit.registerMsgItemViewHolder(PrescriptionAttachment.class, PrescriptionMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PatientImageVideoAttachment.class, PatientImageVideoMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(RecommendDoctorAttachment.class, RecommendDoctorViewHolder.class);
        // Pairings do not always follow the names: consulting attachments are drawn by
        // PatientRecipeViewHolder.
        NimUIKit.registerMsgItemViewHolder(PatientConsultingAttachment.class, PatientRecipeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PhoneConsultAttachment.class, PhoneConsultViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(VideoConsultAttachment.class, VideoConsultViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PhoneRecordAttachment.class, PhoneRecordViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PatientAgainDagAttachment.class, PatientAgainDagViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PatientServiceAttachment.class, PatientServiceViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MedicalRecordAttachment.class, MedicalRecordViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(DoctorServiceAttachment.class, DoctorServiceViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(VideoMsgTypeAttachment.class, VideoMsgTypeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(FamilyDoctorAttachment.class, FamilyDoctorViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(TCMAttachment.class, TCMViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(FoodAttachment.class, FoodViewHolder.class);
        // Tip messages get their own holder, registered apart from the attachment-keyed ones.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    // 会话窗口的监听
    private static void setSessionListener() {
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Tapping the avatar of a sender who is not yet a friend adds them at once with
                // DIRECT_ADD and a null postscript. Tapping a friend's avatar does nothing.
                if (!NIMClient.getService(FriendService.class).isMyFriend(message.getFromAccount())) {
                    VerifyType type = VerifyType.DIRECT_ADD;
                    AddFriendData directData = new AddFriendData(message.getFromAccount(), type, null);
                    NIMClient.getService(FriendService.class).addFriend(directData);
                }
            }

            // Long-clicks on avatars and clicks on ack receipts are left without handling.
            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        });
    }

    /***************************** 定制化消息设置 **************************************/
    // 群聊
    public static SessionCustomization getTeamCustomization() {
        // Group sessions get the same six bottom actions every time, in this order, with none of
        // the permission checks used by the one-to-one builders.
        SessionCustomization customization = new SessionCustomization();

        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CommonUseAction());     // 常用语
        actions.add(new DoctorOrderAction());   // 大夫医嘱
        actions.add(new CreateUtilsAction());   // 工具
        // TODO: 获取膳食的权限判断
        actions.add(new FoodAction()); // 膳食
        actions.add(new PrescriptionAction());  // 处方
        actions.add(new ComplainAction());  // 投诉
        customization.actions = actions;

        // 标题栏右侧按钮
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        // A new popup is inflated on every tap of the title-bar icon, so no popup state carries
        // over between taps.
        SessionCustomization.OptionsButton viewAction = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(final Context context, View v, final String sessionId) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View localView = inflater.inflate(R.layout.chat_team_pop_action, null);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to the
                // inflated layout in both directions.
                final PopupWindow localWindow = new PopupWindow(localView, -2, -2);
                // Giving the popup a background and making it focusable lets a touch outside it or
                // the back key dismiss it. Without these it could stay on screen.
                localWindow.setBackgroundDrawable(new ColorDrawable());
                localWindow.setFocusable(true);
                View action0 = localView.findViewById(R.id.action0);
                action0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        localWindow.dismiss();
                        // The group session id is passed through as is to open the patient's
                        // electronic medical record.
                        IntentHelper.startPatientElecMedRecord(context,sessionId);
                        // The analytics click is recorded after the popup closes and the screen is
                        // opened, once per tap.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                View action1 = localView.findViewById(R.id.action1);
                action1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        localWindow.dismiss();
                        // Opens the member list for this session in TEAM mode.
                        TeamMemberActivity.start(context, sessionId, TeamMemberActivity.Type.TEAM);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                localWindow.showAsDropDown(v);
            }
        };
        viewAction.iconId = R.mipmap.chat_actions;
        buttons.add(viewAction);
        customization.buttons = buttons;

        return customization;
    }

    // 群聊 健康经理
    public static SessionCustomization getTeamManager() {
        // Health-manager groups get only the common-phrases action and ComplainAction1, with no
        // title-bar buttons and no top-bar actions.
        SessionCustomization customization = new SessionCustomization();
        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CommonUseAction());// 常用语
        actions.add(new ComplainAction1());
        customization.actions = actions;
        return customization;
    }

    // 群聊  病例讨论医生群
    public static SessionCustomization getTeamDoctorConsultation() {
        SessionCustomization customization = new SessionCustomization();

        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new MedicalRecordAction());
        actions.add(new AVChatAction(AVChatType.VIDEO));
        // The string code "5" is passed to EndConsultationAction unchanged. Other builders pass
        // "6" or the consult type string through the same constructor.
        actions.add(new EndConsultationAction("5"));

        // Unlike the other builders, this one gives the complaint action the "CONSULTATION"
        // argument instead of using the no-argument form.
        actions.add(new ComplainAction("CONSULTATION"));
        customization.actions = actions;

        // 标题栏右侧按钮
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton viewAction = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(final Context context, View v, final String sessionId) {
                // Logs the session id on each tap of the title-bar icon.
                Log.d("SessionHelper", "onClick: sessionId " + sessionId);
                LayoutInflater inflater = LayoutInflater.from(context);
                View localView = inflater.inflate(R.layout.chat_team_pop_action, null);
                final PopupWindow localWindow = new PopupWindow(localView, -2, -2);
                localWindow.setBackgroundDrawable(new ColorDrawable());
                localWindow.setFocusable(true);
                View action0 = localView.findViewById(R.id.action0);
                action0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        localWindow.dismiss();
                        // The patient record comes from the cached recent contact for this
                        // session. If there is no contact, or its emrId is null or empty, a toast
                        // is shown instead. For example, a contact with emrId "" never reaches
                        // ElectricRecordActivity.
                        RecentContactNewModel recentContact = Entity.getRecentContact(sessionId);
                        if (recentContact != null && !TextUtils.isEmpty(recentContact.emrId)) {
                            PatientInfo patientInfo = new PatientInfo();
                            patientInfo.setEmrId(recentContact.emrId);
                            patientInfo.setPatientId(recentContact.patientId);
                            patientInfo.setIdcardId(recentContact.idcardId);
                            // Only emrId, patientId and idcardId are copied into the new
                            // PatientInfo. HIDE_ACTION is the mode ElectricRecordActivity is
                            // opened in here.
                            ElectricRecordActivity.start(context, patientInfo, ElectricRecordActivity.ShowType.HIDE_ACTION);
                        } else {
                            Toast.makeText(context, "患者无电子病历", Toast.LENGTH_SHORT).show();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Reuses the group popup layout but relabels its second entry with a fixed string,
                // so this button opens consultation management instead of the member list.
                TextView action1 = (TextView) localView.findViewById(R.id.action1);
                action1.setText("会诊管理");
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localWindow.dismiss();
                        RecentContactNewModel contact = Entity.getRecentContact(sessionId);
                        // With no cached contact the tap gives no feedback: the popup is still
                        // dismissed and the click still tracked, but nothing opens.
                        if (contact != null) {
                            DCMActivity.start(context, contact.businessId, contact.imSessionId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                localWindow.showAsDropDown(v);
            }
        };
        viewAction.iconId = R.mipmap.chat_actions;
        buttons.add(viewAction);
        customization.buttons = buttons;

        return customization;
    }

    // 构建通用的电话咨询、视频咨询操作栏
    private static void buildTopAction(SessionCustomization customization, boolean isFinish, String type) {
        // Fills topBarActions and replaces any earlier list. Example: type "phoneConsult",
        // isFinish false, prescription permission only, gives [PrescriptionActionInP2p,
        // CallPhoneAction, EndConsultationAction("phoneConsult")]. Once finished, only the
        // permission-gated actions remain. A type other than the two named ones gets no call
        // action but still gets the end action.
        ArrayList<BaseAction> actions = new ArrayList<>();
        if (Entity.hasPrescriptionPermissions()) {
            actions.add(new PrescriptionActionInP2p());
        }
        if (Entity.hasDoctorAdvicePermissions()) {
            actions.add(new DoctorOrderAction());
        }
        if (!isFinish) {
            if ("phoneConsult".equals(type)) {
                actions.add(new CallPhoneAction());
            } else if ("videoConsult".equals(type)) {
                actions.add(new AVChatActionP2P(AVChatType.VIDEO));
            }
            actions.add(new EndConsultationAction(type));
        }
        customization.topBarActions = actions;
    }

    // 点对点定制化消息
    public static SessionCustomization getP2PCustomization() {
        // Common phrases, food and complaint are always present. Doctor orders, create-utility
        // tools and prescriptions appear only when Entity reports the matching permission. No top
        // bar or title-bar buttons are set.
        SessionCustomization customization = new SessionCustomization();

        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CommonUseAction());
        if (Entity.hasDoctorAdvicePermissions()) {
            actions.add(new DoctorOrderAction());
        }
        if (Entity.hasCreateUtilPermissions()) {
            actions.add(new CreateUtilsAction());
        }
        actions.add(new FoodAction());
        if (Entity.hasPrescriptionPermissions()) {
            actions.add(new PrescriptionActionInP2p());
        }
        actions.add(new ComplainAction());
        customization.actions = actions;
        return customization;
    }

    // 健管组
    public static SessionCustomization getP2PGuide() {
        // Same gating as the default one-to-one layout, but with no food action and with
        // RecommendDoctorAction placed before the complaint action.
        SessionCustomization customization = new SessionCustomization();

        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CommonUseAction());

        if (Entity.hasDoctorAdvicePermissions()) {
            actions.add(new DoctorOrderAction());
        }
        if (Entity.hasCreateUtilPermissions()) {
            actions.add(new CreateUtilsAction());
        }
        if (Entity.hasPrescriptionPermissions()) {
            actions.add(new PrescriptionActionInP2p());
        }
        actions.add(new RecommendDoctorAction());
        actions.add(new ComplainAction());

        customization.actions = actions;
        return customization;
    }

    // 咨询问诊会话
    public static SessionCustomization consultationSessionTab(String type, boolean isFinish) {
        // Bottom actions depend only on permissions. type and isFinish affect only the top bar
        // that buildTopAction fills in.
        SessionCustomization customization = new SessionCustomization();

        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CommonUseAction());      // 常用语
        if (Entity.hasCreateUtilPermissions()) {
            actions.add(new CreateUtilsAction());
        }
        // TODO: 获取膳食的权限判断
        actions.add(new FoodAction());         //膳食
        if (Entity.hasPrescriptionPermissions()) {
            actions.add(new PrescriptionActionInP2p());
        }
        if (Entity.hasDoctorService()) {
            actions.add(new DoctorServiceLBAction());  // 大夫服务
        }
        actions.add(new ComplainAction());  // 投诉
        // 未结束时标题栏显示'拨打电话'或视频通话，以及结束会诊
        buildTopAction(customization, isFinish, type);
        // buildTopAction writes only topBarActions, so setting the bottom list after it overwrites
        // nothing.
        customization.actions = actions;
        return customization;
    }

    // 慢病复诊单聊
    public static SessionCustomization getReturnVisit(boolean isFinish) {
        // Follow-up sessions put no actions in the top bar. Their end action sits in the bottom
        // panel instead and is left out once isFinish is true.
        SessionCustomization customization = new SessionCustomization();

        // 功能展开区底部按钮
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CommonUseAction());  // 常用语
        if (Entity.hasPrescriptionPermissions()) {
            actions.add(new PrescriptionActionInP2p());
        }
        actions.add(new FoodAction());  // 膳食
        if (Entity.hasCreateUtilPermissions()) {
            actions.add(new CreateUtilsAction());
        }
        if (Entity.hasDoctorService()) {
            actions.add(new DoctorServiceLBAction());         //  大夫服务
        }
        if (!isFinish) {
            // Passes the code "6" plus a string resource for the end-of-follow-up label, unlike
            // the one-argument form used elsewhere.
            actions.add(new EndConsultationAction("6", R.string.end_doctor_return_visit));
        }
        actions.add(new ComplainAction());  // 投诉
        customization.actions = actions;
        return customization;
    }


    // 注册消息转发过滤器
    private static void registerMsgForwardFilter() {
        // The lambda returns true for every message, so forwarding is decided the same way
        // whatever the message type.
        NimUIKit.setMsgForwardFilter(message -> true);
    }

    // 注册消息撤回过滤器
    private static void registerMsgRevokeFilter() {
        // Returns true only for messages whose attachment is one of these four custom classes.
        // Messages with no attachment, and every other attachment type, get false. Checking for
        // null first keeps the instanceof tests from running on a missing attachment.
        NimUIKit.setMsgRevokeFilter(message -> message.getAttachment() != null
                && (message.getAttachment() instanceof VideoMsgTypeAttachment
                || message.getAttachment() instanceof RecommendDoctorAttachment
                || message.getAttachment() instanceof PrescriptionAttachment
                || message.getAttachment() instanceof PatientImageVideoAttachment));
    }

    // 注册消息撤回观察者（用于UI层的消息撤回事件的监听）
    private static void registerMsgRevokeObserver() {
        // The true flag registers NimMessageRevokeObserver with the SDK. init never unregisters
        // it, so calling init twice would register a second observer.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);

    }

}
