/*
 * Shows a list of reply phrases: five built-in ones, followed by user-saved phrases loaded from
 * DataHelper. Tapping a phrase returns it to the caller under EXTRA_DATA_COMMON_USE with
 * RESULT_OK. A long press asks for confirmation and deletes the phrase, but only for user-saved
 * entries. The "新增" button opens CommonUseAddActivity, which saves a new phrase and posts it on
 * the EventBus tag "commonUse", where onCommonUse appends it to the list.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.DataHelper;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.ui.adapter.CommonUseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CommonUseActivity extends BaseToolbarActivity{


    /**
     * Intent extra key under which the chosen phrase is returned; callers read it in their
     * onActivityResult.
     */
    public static final String EXTRA_DATA_COMMON_USE = "EXTRA_DATA_COMMON_USE";

    public static void startActivityForResult(Activity from, int requestCode) {
        Intent starter = new Intent();
        starter.setClass(from, CommonUseActivity.class);
        from.startActivityForResult(starter, requestCode);

    }

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Display order: positions 0 to 4 hold the built-in phrases and later positions hold the
     * stored ones.
     */
    private final List<String> items = new ArrayList<>();
    private CommonUseAdapter adapter;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int rootViewColor() {
        return com.dalritix.doctor_hepler.R.color.colorF5F5F5;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_common_use;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        hideEmptyView();
        this.setTitle("我的常用语");
        this.addRightTextButton("新增", com.dalritix.doctor_hepler.R.color.main_color, v->{
            CommonUseAddActivity.start(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // These five are never persisted, and the delete guard below relies on there being exactly
        // five of them ahead of the stored phrases.
        items.add("你好");
        items.add("你提供的资料还不完整，请上传更多检查资料");
        items.add("您的病情无法简单判断，请来我们诊室做进一步");
        items.add("记得定期随访复查");
        items.add("不客气，祝你早日康复");

        // Stored phrases come after the built-ins, so the stored list's order matches display
        // positions from 5 on.
        items.addAll(DataHelper.getCommonUse());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonUseAdapter(items);
        adapter.setEmptyView(Utils.createEmptyView(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_COMMON_USE, items.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            DialogShowModel dialogShowModel = new DialogShowModel();
            dialogShowModel.content = "请确定是否删除该常用语";
            dialogShowModel.cancel = "取消";
            dialogShowModel.confirm = "确定";
            dialogShowModel.confirmFunction = () -> {
                // The guard protects positions 0 to 4, the built-ins. For example, position 5 is
                // the first stored phrase and can be deleted.
                if(position <= 4){
                    Utils.showToast("默认常用语无法删除");
                }else{
                    String remove = (String) adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                    // List.remove(Object) drops the first equal string from storage, so with
                    // duplicate stored phrases the saved result is the same whichever copy was
                    // deleted on screen.
                    List<String> commonUse = DataHelper.getCommonUse();
                    commonUse.remove(remove);
                    DataHelper.saveCommonUse(commonUse);
                }
            };
            DialogUtils.showNoticeNewDialog(this,dialogShowModel);
            // Returning true marks the long press as handled.
            return true;
        });

    }

    /**
     * Receives a phrase posted by CommonUseAddActivity after it has already been saved, so this
     * method only adds it to the display.
     */
    @Subscriber(tag = "commonUse")
    public void onCommonUse(String data){
        adapter.addData(data);
    }
}
