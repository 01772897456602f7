/*
 * Shows a doctor's view of one patient. It loads the patient's home page from the server and
 * caches the result as the tag of contentView. It then fills in name, sex, age and group, the
 * latest consultation, and the latest electronic medical record with its images and prescription
 * items. That cached tag is the shared state every action reads, and the click handlers return
 * early while it is null, that is, before the first load succeeds. Loading runs from initial and
 * again on every onResume, and each successful load rebuilds the list adapters before refreshUI
 * fills them. The top-bar menu offers regrouping and deleting the patient; other buttons open the
 * consultation history, the health records or a new prescription.
 */
package com.dalritix.doctor_hepler.patient.info;

import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.PatientBaseInfoModel;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.ImagePreviewEngine;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Consultation;
import com.dalritix.doctor_hepler.model.ElecMedRecord;
import com.dalritix.doctor_hepler.model.ImageData;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PatientInfoResult;
import com.dalritix.doctor_hepler.model.Prescription;
import com.dalritix.doctor_hepler.model.SignGroup;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.patient.adapter.PatientInfoPrescriptionAdapter;
import com.dalritix.doctor_hepler.ui.activity.OpenOrderMedicineActivity1;
import com.dalritix.doctor_hepler.ui.adapter.ImageAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class PatientInfoFragment extends BaseFragment {
    /**
     * Argument key for the id sent to deletePatient when the patient is removed.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    /**
     * Argument key for the patient id used to load the home page.
     */
    private static final String EXTRA_PATIENT_ID = "EXTRA_PATIENT_ID";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.contentView)
    View contentView;
    @BindView(R.id.name)
    TextView nameText;
    @BindView(ando.file.R.id.info)
    TextView infoText;
    @BindView(R.id.description)
    TextView description;
    @BindView(com.dalritix.doctor_hepler.R.id.hospitalName)
    TextView hospitalName;
    @BindView(R.id.diagnose)
    TextView diagnose;
    @BindView(ando.file.R.id.time)
    TextView time;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.doctorName)
    TextView doctorName;
    @BindView(com.dalritix.doctor_hepler.R.id.groupName)
    Button groupName;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(com.dalritix.doctor_hepler.R.id.picList)
    RecyclerView picList;
    @BindView(com.dalritix.doctor_hepler.R.id.preList)
    RecyclerView preList;
    @BindView(com.dalritix.doctor_hepler.R.id.imageList)
    RecyclerView imageList;
    @BindView(com.dalritix.doctor_hepler.R.id.emptyView)
    View emptyView;
    @BindView(com.dalritix.doctor_hepler.R.id.conView)
    View conView;
    /**
     * Adapter for picList; tapping an image opens the full-screen browser at that image.
     */
    private ImageAdapter picAdapter;
    /**
     * Holds the picture paths of the first medical record, set by refreshUI.
     */
    private ImageAdapter imageAdapter;
    /**
     * Lists the items of the first prescription of the first medical record.
     */
    private PatientInfoPrescriptionAdapter patientInfoPrescriptionAdapter;

    /**
     * Both ids are stored as string arguments and read back through getArguments: the patient id
     * when loading, the other id when deleting. Creating the fragment without this method leaves
     * getArguments empty for both.
     */
    public static QMUIFragment newInstance(String id, String patientId) {
        PatientInfoFragment fragment = new PatientInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putString(EXTRA_PATIENT_ID, patientId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_patient_info;
    }

    @Override
    protected void initial(View rootView) {
        initTopBar();
        patientHomepage();
    }

    private void initTopBar() {
        // The back button simply pops this fragment off the stack.
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(v -> {
                    popBackStack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        mTopBar.setTitle(com.dalritix.doctor_hepler.R.string.patient_info);
        // 分组、删除患者
        mTopBar.addRightImageButton(com.dalritix.doctor_hepler.R.mipmap.b2, QMUIViewHelper.generateViewId())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu cannot open before the first load succeeds, because both
                        // actions need the cached result; the click is still reported to Sensors
                        // analytics, as every handler here does as its last step.
                        if (contentView.getTag() == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        final PatientInfoResult result = (PatientInfoResult) contentView.getTag();
                        View view = LayoutInflater.from(mActivity)
                                .inflate(com.dalritix.doctor_hepler.R.layout.pop_action_for_patient_info, null);
                        final PopupWindow popupWindow = new PopupWindow(view,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A background drawable together with focusable lets a touch outside the
                        // popup, or the back key, dismiss it.
                        popupWindow.setBackgroundDrawable(new ColorDrawable());
                        popupWindow.setFocusable(true);
                        popupWindow.showAsDropDown(v);

                        popupWindow.getContentView().findViewById(com.dalritix.doctor_hepler.R.id.action0)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        // Opens the regrouping screen with the cached result.
                                        startFragment(PatientGroupFragment.newInstance(result));
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                        popupWindow.getContentView()
                                .findViewById(com.dalritix.doctor_hepler.R.id.action1)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        // Deletion uses the EXTRA_ID argument, not the patient id
                                        // used for loading.
                                        String id = getArguments().getString(EXTRA_ID);
                                        // The deletion request is sent only from the listener
                                        // given to this notice dialog, so nothing is deleted until
                                        // the user confirms there.
                                        DialogUtils.showNoticeDialog1(mActivity, "删除患者",
                                                " 此操作会删除该患者的所有记录文件（包括聊天记录等），请谨慎操作。",
                                                null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v1) {
                                                        ApiService.deletePatient(id, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                                                            @Override
                                                            public void onSuccess(String s) {
                                                                // Only on response code 0 is the one-to-one chat
                                                                // with this patient removed from the recent
                                                                // contacts, keyed by patient id, and the screen
                                                                // closed. Any other code leaves the screen as it is.
                                                                if (Utils.parseResponseResult(s).getResponseCode() == 0) {
                                                                    NIMClient.getService(MsgService.class)
                                                                            .deleteRecentContact2(result.getPatientInfo().getPatientId(), SessionTypeEnum.P2P);
                                                                    popBackStack();
                                                                }
                                                            }
                                                        });
                                                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                                                    }
                                                });
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    private void patientHomepage() {
        User user = User.getSelf();
        // Without a logged-in user no request is made, so the content is never filled and the tag
        // stays null.
        if (user == null) return;
        ApiService.patientHomepage(getArguments().getString(EXTRA_PATIENT_ID),
                user.getId(),
                new ProgressDialogCallBack<PatientInfoResult>(Utils.createProgress(mActivity)) {
                    @Override
                    public void onSuccess(PatientInfoResult result) {
                        // Setting the tag is what enables the menu and the click handlers, which
                        // all read this result.
                        contentView.setTag(result);
                        contentView.setVisibility(View.VISIBLE);

                        // The adapters must exist before refreshUI writes into imageAdapter and
                        // patientInfoPrescriptionAdapter, and each successful load creates fresh
                        // ones.
                        initAdapter();
                        refreshUI(result);
                    }
                });
    }

    /**
     * Each section is checked for null on its own. The consultation and group sections have an
     * else branch. The patient and record sections do not, so when those are missing their views
     * keep whatever they showed before.
     */
    private void refreshUI(PatientInfoResult result) {
        List<Consultation> consultations = result.getConsult();
        PatientInfoResult patientInfoResult = result.getPatientInfo();
        List<ElecMedRecord> emrInfoList = result.getEmrInfo();

        if (consultations != null && !consultations.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            conView.setVisibility(View.VISIBLE);
            // Only the first consultation is shown; the full list is reached through
            // viewMore1Click.
            Consultation consultation = consultations.get(0);
            time.setText(consultation.getCreateTime());
            type.setText(getTypeText(consultation));
            description.setText(consultation.getIllDescribe());
        } else {
            emptyView.setVisibility(View.VISIBLE);
            conView.setVisibility(View.GONE);
        }

        SignGroup signGroup = result.getPatientGroup();
        // Shows the "ungrouped" label when there is no group or the group has no medical group.
        if (signGroup != null && signGroup.getMedicalGroup() != null) {
            groupName.setText(signGroup.getMedicalGroup().getGroupName());
        } else {
            groupName.setText("未分组");
        }

        if (patientInfoResult != null) {
            nameText.setText(patientInfoResult.getName());
            StringBuilder builder = new StringBuilder();
            // Sex "0" gives the female text and icon; any other value, null included, gives male.
            if ("0".equals(patientInfoResult.getSex())) {
                builder.append("女");
                avatar.setImageResource(com.dalritix.doctor_hepler.R.mipmap.icon_women);
            } else {
                builder.append("男");
                avatar.setImageResource(com.dalritix.doctor_hepler.R.mipmap.icon_man);
            }
            // With an age the text becomes the sex, " | ", then getPatientAge, for example "女 |
            // 30"; without one, only the sex shows.
            if (patientInfoResult.getAge() != null) {
                builder.append(" | " + patientInfoResult.getPatientAge());
            }
            infoText.setText(builder.toString());
        }

        if (emrInfoList != null && emrInfoList.size() > 0) {
            // Only the first medical record is shown.
            ElecMedRecord elecMedRecord = emrInfoList.get(0);
            hospitalName.setText(elecMedRecord.getHospitalName());
            diagnose.setText(elecMedRecord.getDiagnose());
            doctorName.setText(elecMedRecord.getDoctorUserName());
            ImageData imageData = elecMedRecord.getImageData();
            if (imageData != null && imageData.getPicture() != null) {
                // The record's pictures come as one pipe-separated string, so "a.jpg|b.jpg"
                // becomes two entries. The pipe is escaped because split takes a regular
                // expression, where a bare pipe matches the empty string.
                String[] strings = imageData.getPicture().split("\\|");
                imageAdapter.setNewData(Arrays.asList(strings));
            }
            List<Prescription> prescriptions = elecMedRecord.getAdvisingList();
            if (prescriptions != null && prescriptions.size() > 0) {
                // Only the advising items of the first prescription are listed.
                Prescription prescription = prescriptions.get(0);
                if (prescription.getAdvisingInfos() != null) {
                    patientInfoPrescriptionAdapter.setNewData(prescription.getAdvisingInfos());
                }
            }
        }
    }

    private void initAdapter() {
        // picList and imageList scroll horizontally and preList vertically; each RecyclerView gets
        // its own layout manager instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(layoutManager);
        preList.setLayoutManager(new LinearLayoutManager(mActivity));


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(layoutManager1);

        picAdapter = new ImageAdapter(null);
        // The placeholder view shows while the list has no items.
        picAdapter.setEmptyView(Utils.createHolderView(mActivity));
        picAdapter.bindToRecyclerView(picList);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is copied into an ArrayList for the browser, which opens full
                // screen at the tapped position.
                List<String> list = picAdapter.getData();
                ArrayList<String> imageList = new ArrayList<>();
                imageList.addAll(list);
                MNImageBrowser.with(mActivity)
                        .setImageEngine(new ImagePreviewEngine())
                        .setImageList(imageList)
                        .setFullScreenMode(true)
                        .setOpenPullDownGestureEffect(true)//打开下拉手势效果
                        .setActivityOpenAnime(com.dalritix.doctor_hepler.R.anim.mn_browser_enter_anim)
                        .setActivityExitAnime(com.dalritix.doctor_hepler.R.anim.mn_browser_exit_anim)
                        .setCurrentPosition(position)//从点击的图片开始
                        .show(view);

            }
        });

        imageAdapter = new ImageAdapter(null);
        imageAdapter.setEmptyView(Utils.createHolderView(mActivity));
        imageAdapter.bindToRecyclerView(imageList);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same browser setup as for picList, but over the record's images.
                List<String> list = imageAdapter.getData();
                ArrayList<String> imageList = new ArrayList<>();
                imageList.addAll(list);
                MNImageBrowser.with(mActivity)
                        .setImageEngine(new ImagePreviewEngine())
                        .setImageList(imageList)
                        .setFullScreenMode(true)
                        .setOpenPullDownGestureEffect(true)//打开下拉手势效果
                        .setActivityOpenAnime(com.dalritix.doctor_hepler.R.anim.mn_browser_enter_anim)
                        .setActivityExitAnime(com.dalritix.doctor_hepler.R.anim.mn_browser_exit_anim)
                        .setCurrentPosition(position)//从点击的图片开始
                        .show(view);
            }
        });


        patientInfoPrescriptionAdapter = new PatientInfoPrescriptionAdapter(null);
        // The prescription list shows the same placeholder until refreshUI supplies items.
        patientInfoPrescriptionAdapter.setEmptyView(Utils.createHolderView(mActivity));
        patientInfoPrescriptionAdapter.bindToRecyclerView(preList);
    }


    @OnClick(R.id.baseInfo)
    public void baseInfoClick(View v) {
        if (contentView.getTag() == null) return;
        PatientInfoResult patientInfoResult = (PatientInfoResult) contentView.getTag();
        // TODO: 基础信息
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.viewMore1)
    public void viewMore1Click(View v) {
        if (contentView.getTag() == null) return;
        // 问诊记录
        startFragment(ConsultingRecordFragment.newInstance((PatientInfoResult) contentView.getTag()));
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.healthyInfo)
    public void healthyInfoClick(View v) {
        if (contentView.getTag() == null) return;
        PatientInfoResult patientInfoResult = (PatientInfoResult) contentView.getTag();
        // Requests the patient's header data by patient id, ID card id and the current medical id.
        // Only on success does the health record screen open, in SHOW_ACTION mode.
        ApiService.patientHead(patientInfoResult.getPatientInfo().getPatientId(), patientInfoResult.getPatientInfo().getPatientIdcardId(),
                Entity.getMedicalId(), null,
                new ProgressDialogCallBack<PatientBaseInfoModel>(Utils.createProgress(mActivity)) {
                    @Override
                    public void onSuccess(PatientBaseInfoModel model) {
                        HealthyInfoActivity.start(mActivity, model, Entity.getMedicalId(), ElectricRecordActivity.ShowType.SHOW_ACTION);
                    }
                });
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.createPre)
    public void createPre(View v) {
        if (contentView.getTag() == null) return;
        PatientInfoResult patientInfoResult = (PatientInfoResult) contentView.getTag();
        // Builds the order payload from the cached patient and from the logged-in user's hospital
        // and department. The name fills both name fields, and the patient id fills both patientId
        // and processedId.
        PatientInfo patientInfo = new PatientInfo();
        patientInfo.setName(patientInfoResult.getPatientInfo().getName());
        patientInfo.setPatientName(patientInfoResult.getPatientInfo().getName());
        patientInfo.setHospName(User.getSelf().getUserMedicalOrg().getYznHosp().getHospName());
        patientInfo.setSex(patientInfoResult.getPatientInfo().getSex());
        // Age is parsed to an int only when present; otherwise it is left unset.
        if (patientInfoResult.getPatientInfo().getAge() != null) {
            patientInfo.setAge(Integer.parseInt(patientInfoResult.getPatientInfo().getAge()));
        }
        patientInfo.setHospId(User.getSelf().getUserMedicalOrg().getYznHosp().getId());
        patientInfo.setInHosp(true);

        patientInfo.setDeptName(User.getSelf().getUserMedicalOrg().getYznHospDept().getDeptName());
        patientInfo.setDeptId(User.getSelf().getUserMedicalOrg().getYznHospDept().getId());
        patientInfo.setPatientId(patientInfoResult.getPatientInfo().getPatientId());
        patientInfo.setProcessedId(patientInfoResult.getPatientInfo().getPatientId());
        patientInfo.setHospNum(Utils.getBusinessCode());

        Intent intent = new Intent(mActivity, OpenOrderMedicineActivity1.class);
        // The payload is passed as fastjson text in the "patientInfoString" extra.
        intent.putExtra("patientInfoString", JSON.toJSONString(patientInfo));
        mActivity.startActivity(intent);
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.createSign)
    public void createSign(View v) {
        // No signing happens here; a toast points the user to signing in the outpatient section.
        Utils.showToast("请在门诊患者签约");
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.manage)
    public void manage(View v) {
        // Only shows a toast saying the feature is not yet available.
        Utils.showToast("暂未开放该功能");
    }

    /**
     * Handles the TAG_GROUP_SUCCESS event by storing the new group in the cached result, so later
     * actions see it. The group button text is not changed here.
     */
    @Subscriber(tag = "TAG_GROUP_SUCCESS")
    public void onGroup(SignGroup signGroup) {
        Utils.showGroupToast(com.dalritix.doctor_hepler.R.mipmap.c8,"重新分组成功");
        PatientInfoResult result = (PatientInfoResult) contentView.getTag();
        result.setPatientGroup(signGroup);
    }

    @Override
    public void onResume() {
        super.onResume();
        patientHomepage();
    }

    /**
     * Maps the consultation type to a label: "imageTextConsult" to picture-and-text,
     * "phoneConsult" to phone. Any other value, null included, is labelled video.
     */
    private String getTypeText(Consultation consultation) {
        if ("imageTextConsult".equals(consultation.getType())) {
            return "图文咨询";
        } else if ("phoneConsult".equals(consultation.getType())) {
            return "电话咨询";
        } else {
            return "视频咨询";
        }
    }
}
