/*
 * Shows service settings in three grouped lists built from a JSON array passed in the arguments
 * under "content". initial parses that array into contentList with Gson once. onResume clears and
 * rebuilds all three lists each time the fragment resumes. The first three items show a price and
 * a duration from contentList entries 0 to 2. Only the first and last items open another screen;
 * the others show a not-open toast.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.AdvisoryPriceAndTimeItem;
import com.dalritix.doctor_hepler.ui.activity.PicAndTextAdvisorySettingActivity;
import com.dalritix.doctor_hepler.ui.activity.ServerPackageListActivity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类名：服务设置
 */
public class ServerSettingFragment extends BaseFragment {
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.groupListView1)
    QMUIGroupListView mGroupListView1;
    @BindView(R.id.groupListView2)
    QMUIGroupListView mGroupListView2;
    @BindView(R.id.groupListView3)
    QMUIGroupListView mGroupListView3;
    /**
     * Set to 0 when the first item is clicked.
     */
    int selectedPos = 0;

    /**
     * initGroupListView reads indices 0, 1 and 2, so the parsed list needs at least three entries.
     */
    List<AdvisoryPriceAndTimeItem> contentList;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_server_setting;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        // The arguments must carry the JSON string under the key "content".
        String content = getArguments().getString("content");
        // The anonymous TypeToken subclass keeps the generic type List<AdvisoryPriceAndTimeItem>,
        // so Gson builds elements of that class.
        Type listType = new TypeToken<List<AdvisoryPriceAndTimeItem>>() {
        }.getType();
        contentList = new Gson().fromJson(content, listType);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mTopBar.setTitle(getString(R.string.serverSetting));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here runs on every resume, including the return from the settings activities
        // started below.
        initGroupListView();
    }

    private void initGroupListView() {
        // Clears the lists first; otherwise each resume would append another copy of every
        // section.
        mGroupListView1.removeAllViews();
        mGroupListView2.removeAllViews();
        mGroupListView3.removeAllViews();
        // Price is divided by 100.0f and length by 60. For example, price 1500 and length 900 give
        // "15.0元/15分钟".
        String string = contentList.get(0).getPrice() / 100.0f + "元/" + contentList.get(0).getConsultLength() / 60 + "分钟";
        QMUICommonListItemView item1 = mGroupListView1.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.pic_and_text_advisory), getString(R.string.server_setting_section1),
                string,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        String string2 = contentList.get(1).getPrice() / 100.0f + "元/" + contentList.get(1).getConsultLength() / 60 + "分钟";
        QMUICommonListItemView item2 = mGroupListView1.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.mobile_advisory), getString(R.string.server_setting_section2),
                string2,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        String string3 = contentList.get(2).getPrice() / 100.0f + "元/" + contentList.get(2).getConsultLength() / 60 + "分钟";
        QMUICommonListItemView item3 = mGroupListView1.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.video1_advisory), getString(R.string.server_setting_section3),
                string3,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUICommonListItemView item4 = mGroupListView2.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.server_section4), getString(R.string.server_setting_section4),
                null,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUICommonListItemView item5 = mGroupListView2.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.server_section5), getString(R.string.server_setting_section5),
                null,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item6 = mGroupListView3.createItemView(ContextCompat.getDrawable(getContext(), R.mipmap.server_section6), getString(R.string.server_setting_section6),
                null,
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        // The icon width is 26dp converted to pixels, and the height wraps its content.
        int dp22 = QMUIDisplayHelper.dp2px(getContext(), 26);
        // Only this first section turns off the title view as section spacing.
        QMUIGroupListView.newSection(getContext())
                .setUseTitleViewForSectionSpace(false)
                .setLeftIconSize(dp22, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item1, view -> {
                    // Opens the picture-and-text settings screen with entry 0, the same item this
                    // row's text comes from.
                    selectedPos = 0;
                    PicAndTextAdvisorySettingActivity.Companion.start(getContext(), contentList.get(0));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addItemView(item2, view -> {
                    // The phone and video rows show only a not-open toast.
                    Utils.showToast(getString(R.string.not_open));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addItemView(item3, view -> {
                    Utils.showToast(getString(R.string.not_open));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addTo(mGroupListView1);
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(dp22, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item4, view -> {
                    Utils.showToast(getString(R.string.not_open));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addItemView(item5, view -> {
                    Utils.showToast(getString(R.string.not_open));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addTo(mGroupListView2);

        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(dp22, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item6, view -> {
                    // Opens the service package list with the argument "1".
                    ServerPackageListActivity.Companion.start(mActivity, "1");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addTo(mGroupListView3);
    }
}
