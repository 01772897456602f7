/*
 * Lets the user pick a medicine, equipment item, usage, use frequency or diagnosis from a
 * searchable list, then hands the chosen item back through EventBus and closes. The select type
 * read from the launching intent decides, once in initAdapter, which adapter is bound and which
 * lists are preloaded. The text watcher and the item click handler branch on that same type.
 * Medicine and equipment are searched on the server on each edit, while usages, frequencies and
 * diagnoses are loaded whole and filtered locally. Picking a medicine or equipment item while an
 * allergy list is present first asks the server to check for a conflict.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.DataHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.AllergicHistoryModel;
import com.dalritix.doctor_hepler.model.Diagnosis;
import com.dalritix.doctor_hepler.model.Medicine;
import com.dalritix.doctor_hepler.model.MedicineUsage;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.DiagnosisAdapter;
import com.dalritix.doctor_hepler.ui.adapter.MedicineEquipmentSelectorAdapter;
import com.dalritix.doctor_hepler.ui.adapter.MedicineUsageSelectorAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MedicineSelectorActivity extends BaseActivity {

    /**
     * Intent extra keys, written by start and read back in init, so the two places must use the
     * same constants.
     */
    private static final String EXTRA_HOSP_CODE="hospCode";
    private static final String EXTRA_SELECT_TYPE="type";
    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * The chosen SelectType value, which every branch in this class keys off. It is zero (medicine
     * search) when the extra is missing.
     */
    private int type=0;

    private static final String HINT_TEXT="hint";


    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The concrete adapter class depends on type, so the field is held raw and items are cast back
     * to their model class on click.
     */
    private BaseQuickAdapter mAdapter;

    private String hospCode;

    //检索类型
    public static class SelectType{
        //选择药品
        public static final int TYPE_SELECT_MEDICINE=0;
        //检索设备
        public static final int TYPE_SELECT_EQUIPMENT=1;
        //检索用法
        public static final int TYPE_SELECT_MEDICINE_USAGE=2;
        //检索用药频率
        public static final int TYPE_SELECT_MEDICINE_USE_RATE=3;
        //检索诊断
        public static final int TYPE_SELECT_DIAGNOSIS=4;
    }

    /**
     * Patient allergies parsed from the EXTRA_DATA JSON. Gson gives null when no JSON was passed,
     * and the click handler then skips the allergy check.
     */
    private List<AllergicHistoryModel> mAllergicList;
    /**
     * The last allergy warning dialog, kept in a field so that the dialog's own close button can
     * dismiss it.
     */
    AlertDialog dialog;

    private String hintText;

    /**
     * Full usage or frequency list from the server, used by both usage types as the source for
     * local filtering. Only a non-empty reply replaces it.
     */
    private List<MedicineUsage> usageList;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_selector_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Missing extras give type zero and null for each string extra.
        type=getIntent().getIntExtra(EXTRA_SELECT_TYPE,0);
        hospCode=getIntent().getStringExtra(EXTRA_HOSP_CODE);
        hintText=getIntent().getStringExtra(HINT_TEXT);
        String json=getIntent().getStringExtra(EXTRA_DATA);
        Gson gson=new Gson();
        mAllergicList=gson.fromJson(json, new TypeToken<List<AllergicHistoryModel>>() {
        }.getType());

        if (hintText!=null){
            editText.setHint(hintText);
        }

        // The adapter must exist before initListener runs, because the item click handler is
        // attached to it there.
        initAdapter();
        initListener();
    }

    private void initAdapter() {


        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(com.dalritix.doctor_hepler.R.color.colorE5E5E5))
                .sizeResId(com.dalritix.doctor_hepler.R.dimen.divider)
                .marginResId(com.dalritix.doctor_hepler.R.dimen.leftmargin, com.dalritix.doctor_hepler.R.dimen.rightmargin)
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // type must be one of the SelectType values, since mAdapter is bound right after this
        // chain. Medicine and equipment lists start empty and fill only as the user types.
        if (type==SelectType.TYPE_SELECT_MEDICINE || type==SelectType.TYPE_SELECT_EQUIPMENT){
            mAdapter=new MedicineEquipmentSelectorAdapter(null);
        }else if (type==SelectType.TYPE_SELECT_MEDICINE_USAGE){
            mAdapter=new MedicineUsageSelectorAdapter(null);
            // Usages and frequencies load at once, so the full list shows before any typing.
            fetchMedicineUsage();
        }else if (type==SelectType.TYPE_SELECT_MEDICINE_USE_RATE){
            mAdapter=new MedicineUsageSelectorAdapter(null);
            fetchMedicineUsageRate();
        }else if (type==SelectType.TYPE_SELECT_DIAGNOSIS){
            mAdapter=new DiagnosisAdapter(null);
            // Cached diagnoses give an immediate source to filter. The fetch then refreshes
            // diagnosisList and the cache, but it does not refill the rows.
            diagnosisList = DataHelper.getDiagnosis();
            fetchDiagnosis();
        }

        mAdapter.bindToRecyclerView(recyclerView);
    }

    private void initListener(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box rather than s. Text that is empty after trimming does nothing, so
                // clearing the box leaves the last rows on screen.
                String text=editText.getText().toString().trim();
                if (text.length()>0){
                    if (type==SelectType.TYPE_SELECT_MEDICINE){
                        fetchMedicine(text);
                    }else if (type==SelectType.TYPE_SELECT_EQUIPMENT){
                        fetchEquipment(text);
                    }else if (type==SelectType.TYPE_SELECT_MEDICINE_USAGE){
                        if (usageList==null || usageList.isEmpty()) {
                            // If the first load failed or came back empty, typing retries it. The
                            // reply shows the full list, not one filtered by this text.
                            fetchMedicineUsage();
                        }else{
                            // Filters the full loaded list every time, so deleting characters
                            // widens the result again. A row matches if its name, abbreviation, code
                            // or type contains the text, and the else-if chain adds it only once.
                            List<MedicineUsage> mList=usageList;
                            List<MedicineUsage> adapterList=new ArrayList<>();
                            for (MedicineUsage usage:mList){
                                // String.contains is case-sensitive. With text "qd", a row named
                                // "QD" matches only if its abbreviation, code or type holds "qd".
                                if (usage.getName().contains(text)){
                                    adapterList.add(usage);
                                }else if (usage.getBreviary().contains(text)){
                                    adapterList.add(usage);
                                }else if (usage.getCode().contains(text)){
                                    adapterList.add(usage);
                                }else if (usage.getType().contains(text)){
                                    adapterList.add(usage);
                                }
                            }
                            mAdapter.setNewData(adapterList);
                        }
                    }else if (type==SelectType.TYPE_SELECT_MEDICINE_USE_RATE){
                        if (usageList==null || usageList.isEmpty()) {
                            fetchMedicineUsageRate();
                        }else{
                            // Same matching as the usage branch, run against the same usageList.
                            List<MedicineUsage> mList=usageList;
                            List<MedicineUsage> adapterList=new ArrayList<>();
                            for (MedicineUsage rate:mList){
                                if (rate.getName().contains(text)){
                                    adapterList.add(rate);
                                }else if (rate.getBreviary().contains(text)){
                                    adapterList.add(rate);
                                }else if (rate.getCode().contains(text)){
                                    adapterList.add(rate);
                                }else if (rate.getType().contains(text)){
                                    adapterList.add(rate);
                                }
                            }
                            mAdapter.setNewData(adapterList);
                        }
                    }else if (type==SelectType.TYPE_SELECT_DIAGNOSIS){
                        // Diagnoses match on disease name, disease code or entry code. An empty
                        // list triggers a reload instead of a filter.
                        if (diagnosisList.size() > 0) {
                            List<Diagnosis> adapterList=new ArrayList<>();
                            for (Diagnosis diagnosis: diagnosisList) {
                                if (diagnosis.getDiseaseName().contains(text)){
                                    adapterList.add(diagnosis);
                                }else if (diagnosis.getDiseaseCode().contains(text)){
                                    adapterList.add(diagnosis);
                                }else if (diagnosis.getEnterCode().contains(text)){
                                    adapterList.add(diagnosis);
                                }
                            }
                            mAdapter.setNewData(adapterList);
                        }else {
                            fetchDiagnosis();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // position indexes the adapter's current data, which is the last list set by a search or a
        // filter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object object=mAdapter.getData().get(position);
            if (type==SelectType.TYPE_SELECT_MEDICINE || type==SelectType.TYPE_SELECT_EQUIPMENT){
                Medicine medicine= (Medicine) object;
                // When allergies are known, the selection waits on a server check. Otherwise it is
                // returned at once.
                if (mAllergicList!=null && mAllergicList.size()>0){
                    Map<String, String[]> params=new HashMap<>();
                    // Parallel arrays: index i of the code array and the name array come from the
                    // same allergy entry. For example, two allergies give two-element arrays, and
                    // the drug id and drug name arrays each hold one element.
                    String[] allergicCodeArr=new String[mAllergicList.size()];
                    String[] allergicArr=new String[mAllergicList.size()];
                    for (int i=0;i<mAllergicList.size();i++){
                        AllergicHistoryModel model=mAllergicList.get(i);
                        allergicCodeArr[i]=model.code;
                        allergicArr[i]=model.name;
                    }

                    params.put("allergicCodeArr", allergicCodeArr);
                    params.put("allergicArr", allergicArr);
                    params.put("drugIdArr", new String[]{medicine.getId()});
                    params.put("drugArr", new String[]{medicine.getGenericName()});
                    // The map is sent as a JSON body shaped like
                    // {"allergicCodeArr":[...],"allergicArr":[...],"drugIdArr":[id],"drugArr":[name]},
                    // with a progress dialog shown during the call.
                    ApiService.postAllergicHistory(new Gson().toJson(params), new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                        @Override
                        public void onSuccess(String t) {
                            Result result=new Gson().fromJson(t, Result.class);
                            // Null data means no conflict, so the medicine goes to subscribers of
                            // the EVENT_MEDICINE tag and the screen closes. Non-null data keeps
                            // the screen open and shows the returned message, so the user can pick
                            // another item.
                            if (result.getData() == null) {
                                EventBus.getDefault().post(medicine, "EVENT_MEDICINE");
                                finish();
                            } else {
                                View dialogView = LayoutInflater.from(MedicineSelectorActivity.this).inflate(com.dalritix.doctor_hepler.R.layout.dialog_alert_msg_dialog, null);
                                TextView textView = (TextView) dialogView.findViewById(com.dalritix.doctor_hepler.R.id.msg);
                                dialogView.findViewById(com.yikangzs.ykyunyi.R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                textView.setText(result.getMsg());
                                // The field is assigned after the close listener is set. The
                                // listener reads it only when clicked, and by then it holds this
                                // dialog.
                                dialog = new AlertDialog.Builder(MedicineSelectorActivity.this)
                                        .setView(dialogView)
                                        .show();
                            }
                        }
                    });
                }else{
                    EventBus.getDefault().post(medicine, "EVENT_MEDICINE");
                    finish();
                }
            }else if (type==SelectType.TYPE_SELECT_MEDICINE_USAGE || type==SelectType.TYPE_SELECT_MEDICINE_USE_RATE){
                MedicineUsage usage= (MedicineUsage) object;
                // Usages and frequencies share one event tag, so the receiver must tell them apart
                // from its own context.
                EventBus.getDefault().post(usage, "EVENT_MEDICINE_USAGE");
                finish();
            }else if (type==SelectType.TYPE_SELECT_DIAGNOSIS){
                Diagnosis diagnosis = (Diagnosis) object;
                EventBus.getDefault().post(diagnosis,"EVENT_DIAGNOSIS");
                finish();
            }
        });
    }

    private void fetchMedicine(String query){

        // The user id is optional and is sent as null when no user is stored.
        User user=User.getSelf();
        ApiService.findHospDrug("y000000YN0001",query,user!=null?user.getId():null,searchCallBack(query));
    }

    private void fetchEquipment(String query){
        ApiService.fetchEquipment("y000000YN0001", query, searchCallBack(query));
    }

    /**
     * Replies for text no longer in the box are dropped. A null or empty result clears the rows,
     * and an error clears them and shows its message.
     */
    private SimpleCallBack<List<Medicine>> searchCallBack(String query){
        return new SimpleCallBack<List<Medicine>>() {
            @Override
            public void onSuccess(List<Medicine> t) {
                // Each request gets its own callback that captures its query. If "am" and then
                // "amo" are typed, a late reply for "am" is ignored because the box now reads
                // "amo".
                if (!query.equals(editText.getText().toString().trim())){
                    return;
                }
                mAdapter.setNewData(t);
            }

            @Override
            public void onError(ApiException e) {
                if (!query.equals(editText.getText().toString().trim())){
                    return;
                }
                mAdapter.setNewData(null);
                Utils.toast(e.getMessage());
            }
        };
    }

    /**
     * 获取用法
     */
    private void fetchMedicineUsage(){
        // Errors are dropped here. The rows stay empty until typing retries the load.
        ApiService.fetchMedicineUsage(new SimpleCallBack<List<MedicineUsage>>() {
            @Override
            public void onSuccess(List<MedicineUsage> t) {
                if (t!=null && t.size()>0){
                    usageList=t;
                    mAdapter.setNewData(t);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void fetchMedicineUsageRate(){
        // Unlike the usage load, this one shows a progress dialog and toasts any error.
        // super.onError runs first so the callback's own error handling still happens.
        ApiService.fetchMedicineUsageRate(new ProgressDialogCallBack<List<MedicineUsage>>(Utils.createProgress(this)) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<MedicineUsage> t) {
                if (t!=null && t.size()>0){
                    usageList=t;
                    mAdapter.setNewData(t);
                }
            }
        });
    }

    /**
     * Starts from the DataHelper cache, and fetchDiagnosis swaps in a non-empty server list.
     */
    private List<Diagnosis> diagnosisList;
    private void fetchDiagnosis() {
        ApiService.fetchDiagnosis(new SimpleCallBack<List<Diagnosis>>() {
            @Override
            public void onSuccess(List<Diagnosis> t) {
                if (t != null && t.size() > 0) {
                    // Saved through DataHelper, which initAdapter reads when the screen opens.
                    DataHelper.saveDiagnosis(t);
                    // The rows are not refreshed here. The new list takes effect on the next
                    // keystroke.
                    diagnosisList = t;
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Closes without posting any event, so the caller receives no selection.
     */
    @OnClick(R.id.cancel)
    public void cancelClick(View view){
        finish();
    }

    /**
     * jsonStr is the allergy list as JSON and is read back into mAllergicList. A null hint keeps
     * the layout's own hint.
     */
    public static void start(Context context,int selectType,String hospitalCode,String hint,String jsonStr){
        Intent intent=new Intent();
        intent.setClass(context,MedicineSelectorActivity.class);
        intent.putExtra(EXTRA_SELECT_TYPE,selectType);
        intent.putExtra(EXTRA_HOSP_CODE,hospitalCode);
        intent.putExtra(HINT_TEXT,hint);
        intent.putExtra(EXTRA_DATA, jsonStr);
        context.startActivity(intent);
    }
}
