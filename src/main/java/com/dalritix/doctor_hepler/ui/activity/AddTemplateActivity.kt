/*
 * Keeps the template's items in a MedicineListAdapter1 and edits each on a detail screen started
 * for result, with editPosition marking which row that screen changes. New items come from the
 * selector through the EVENT_MEDICINE event, pass through the detail screen as additions, and
 * return in onActivityResult, which adds, replaces or removes rows. save builds the request body
 * from the adapter's current data, so the list on screen is what is sent.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.MedicineSelector
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Creates a prescription template, or edits the one given as JSON under "data": a name and its
 * medicines (type "1", edited on MedicineInfoListActivity1) or equipment (type "2", edited on
 * EquipmentInfoListActivity1). Saving posts "refreshData" for the template lists.
 */
abstract class AddTemplateActivity : BaseToolbarActivity() {
    /** true: a medicine template; false: an equipment template. */
    protected abstract fun isMedicine(): Boolean

    /**
     * Created in initView; initData and the callbacks use it, so they must not run before it
     * exists.
     */
    private lateinit var adapter: MedicineListAdapter1
    /**
     * Non-null only when an existing template was passed in; its id decides between update and add
     * on save.
     */
    private var template: TemplateItem? = null
    /**
     * The row open on the detail screen, or -1 when none is or when a new item is open.
     */
    private var editPosition = -1

    override fun getLayoutId() = R.layout.activity_add_template

    override fun initView() {
        hideEmptyView()
        title = getString(if (isMedicine()) R.string.screens2_medicine_template else R.string.screens2_equipment_template)
        adapter = MedicineListAdapter1(isMedicine = isMedicine())
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A tap on the row or on any of its child views opens the same editor for that position.
        adapter.setOnItemClickListener { _, _, position -> edit(position) }
        adapter.setOnItemChildClickListener { _, _, position -> edit(position) }
        findViewById<TextView>(R.id.addButton).apply {
            setText(if (isMedicine()) R.string.screens2_add_medicine else R.string.screens2_add_equipment)
            setOnClickListener {
                // The selector searches within the hospital of the user's medical organisation,
                // with a different hint for medicine and equipment.
                val hospCode = User.getSelf().userMedicalOrg.yznHosp.hospCode
                if (isMedicine()) MedicineSelector.of(this@AddTemplateActivity).forMedicine().start(hospCode, "搜索药品")
                else MedicineSelector.of(this@AddTemplateActivity).forEquipment().start(hospCode, "搜索器械")
            }
        }
        addRightTextButton(getString(R.string.save)) { save() }
    }

    override fun initData() {
        // Without the extra the screen stays a blank new template.
        intent.getStringExtra(DATA)?.let {
            val item = Gson().fromJson(it, TemplateItem::class.java)
            template = item
            findViewById<EditText>(R.id.templateName).setText(item.name)
            // toMutableList copies the list, so edits in the adapter do not change the template's
            // own list.
            adapter.setNewData(item.prescriptionInfoTemplateList?.toMutableList())
        }
    }

    private fun edit(position: Int) {
        editPosition = position
        // A position with no item returns here without opening anything.
        open(adapter.getItem(position) ?: return, false)
    }

    private fun open(item: Medicine, isAdd: Boolean) {
        val cls = if (isMedicine()) MedicineInfoListActivity1::class.java else EquipmentInfoListActivity1::class.java
        // The item travels as fastjson text; isAdd "YES" tells the detail screen that the item is
        // new.
        val intent = Intent(this, cls).putExtra("data", JSON.toJSONString(item))
        if (isAdd) intent.putExtra("isAdd", "YES")
        startActivityForResult(intent, REQUEST_ITEM)
    }

    /** A medicine or a piece of equipment picked in the selector is filled in before it is added. */
    @Subscriber(tag = "EVENT_MEDICINE")
    fun onPicked(medicine: Medicine) {
        // The selector's id is copied into productId before the item opens as a new entry.
        medicine.productId = medicine.id
        // Reset so the returning result is not taken as a replacement of the last edited row.
        editPosition = -1
        open(medicine, true)
    }

    /** MedicineInfoListActivity1 deletes the medicine being edited. */
    @Subscriber(tag = "delete_sym")
    fun onDelete(tag: String) {
        // The range check turns -1 or a stale position into a no-op.
        if (editPosition in adapter.data.indices) adapter.remove(editPosition)
        editPosition = -1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_ITEM) return
        // With no result item, nothing changes.
        val item = JSON.parseObject(data?.getStringExtra("data"), Medicine::class.java) ?: return
        // The delete marker is read under EquipmentInfoListActivity1's key for both kinds, and any
        // non-null value counts.
        val deleted = data?.getStringExtra(EquipmentInfoListActivity1.DELETE_SYM) != null
        // Order matters: a delete beats the add codes, and only a plain result replaces a row,
        // e.g. editPosition 2 with a plain result sets row 2 to the returned item.
        when {
            deleted -> onDelete("")
            resultCode == MedicineInfoListActivity1.RESULT_ADD || resultCode == EquipmentInfoListActivity1.ADD_MEDICINE ->
                adapter.addData(item)
            editPosition in adapter.data.indices -> {
                // The row is replaced in place in the adapter's list, so the whole list is
                // redrawn.
                adapter.data[editPosition] = item
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.templateName).text.toString().trim()
        // The name is trimmed first, so a name of only spaces counts as empty.
        if (name.isEmpty()) {
            Utils.showToast(getString(R.string.screens2_input_template_name))
            return
        }
        if (adapter.data.isEmpty()) {
            Utils.showToast(getString(if (isMedicine()) R.string.please_select_medicine else R.string.screens2_select_equipment))
            return
        }
        // The body has the id only when editing, then name, type "1" or "2", the user's id and the
        // items serialized by Gson.
        val json = JsonObject().apply {
            template?.id?.let { addProperty("id", it) }
            addProperty("name", name)
            addProperty("type", if (isMedicine()) "1" else "2")
            addProperty("userId", User.getSelf().id)
            add("prescriptionInfoTemplateList", Gson().toJsonTree(adapter.data))
        }.toString()
        val callBack = object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            override fun onSuccess(result: String) {
                val response = Utils.parseResponseResult(result)
                if (response.responseCode != 0) {
                    Utils.showToast(response.responseMsg)
                    return
                }
                // Only code 0 posts refreshData and closes the screen; any other code keeps it
                // open and shows the message.
                EventBus.getDefault().post("refresh", "refreshData")
                finish()
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.let { Utils.toast(it.message) }
            }
        }
        // An existing template id picks update, otherwise add; both use the same callback.
        if (template?.id != null) ApiService.updateTemplate(json, callBack) else ApiService.addTemplate(json, callBack)
    }

    companion object {
        const val DATA = "data"
        /**
         * Request code that onActivityResult checks to recognise results from the detail screens.
         */
        private const val REQUEST_ITEM = 10086
    }
}
