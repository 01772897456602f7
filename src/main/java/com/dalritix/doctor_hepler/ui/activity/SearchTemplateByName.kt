/*
 * Searches templates by name and lists the results, and a tap either opens that template's editor
 * or, in selection mode, asks the user to confirm picking it. The mode and the allowed template
 * type are read from companion fields that start sets before launching, not from the Intent.
 * Typing feeds onSearchClick, which fills the shared adapter. A clear field empties it again. The
 * screen also subscribes on EventBus in init, unsubscribes in onDestroy, and closes itself
 * whenever a template is modified elsewhere.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.ui.adapter.TemPlateItemAdapter
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_search_template_by_name.*
import org.jetbrains.anko.startActivity
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class SearchTemplateByName : BaseActivity() {

    companion object {
        /**
         * The mode is stored in static companion fields, so it stays in force for every later
         * instance until start is called again. For example, start(ctx, true, 2) lets only
         * templates whose type is "2" be picked.
         */
        fun start(context: Context, isSelect: Boolean, selectedType: Int) {
            this.isSelect = isSelect
            this.selectedType = selectedType
            context.startActivity<SearchTemplateByName>()
        }

        var isSelect = false
        /**
         * A value of -1 means no type filter: onSearchClick sends null for the type.
         */
        var selectedType = -1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_template_by_name
    }

    val adapter = TemPlateItemAdapter(R.layout.item_template)

    override fun init(savedInstanceState: Bundle?) {
        // Registration is required for onChange to receive its tag, and it must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        toolbar.setTitle("搜索医疗模板")
        toolbar.addLeftBackImageButton().setOnClickListener { it ->
            finish()
        }
        // Only the keyboard's search action runs a query and is consumed. Any other action returns
        // false so the default handling continues.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClick()
                return@setOnEditorActionListener true
            }
            false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field clears the results locally without a request, so stale
                // matches never stay on screen.
                if (s.toString().length == 0) {
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = adapter
        // A row click depends on the mode, but a child-view click always opens the editor, even in
        // selection mode.
        adapter.setOnItemClickListener { _, _, position ->
            if (!isSelect) {
                goToAddTemplateActivity(position)
            } else {
                selectItem(position)
            }
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            goToAddTemplateActivity(position)
        }
    }

    /**
     * Any post tagged "onTemplateModify" closes this screen. The string payload is ignored.
     */
    @Subscriber(tag = "onTemplateModify")
    fun onChange(data: String) {
        finish()
    }

    private fun selectItem(position: Int) {
        val templateItem = adapter.getItem(position) as TemplateItem
        // The item's type is a String and selectedType is an Int, so they are compared as text.
        // For example, selectedType 1 matches type "1".
        if (selectedType.toString() != templateItem.type) {
            Utils.showToast(getString(R.string.unable_select_template))
        } else {
            // The dialog's confirm action goes to SelectConfirmListener, which receives both the
            // chosen item and the dialog itself.
            NoticeDialog().apply {
                val dialog = this
                arguments = Bundle().apply {
                    putString(NoticeDialog.TITTLE_KEY, this@SearchTemplateByName.getString(R.string.reminder))
                    putString(NoticeDialog.CONTENT_KEY, String.format(this@SearchTemplateByName.getString(R.string.confirm_selected_template), templateItem.name))
                }
                setOnConfirmListener(SelectConfirmListener(templateItem, dialog))
                show(supportFragmentManager, "NoticeDialog")
            }
        }
    }

    private fun goToAddTemplateActivity(position: Int) {
        // A type of exactly "1" opens the medicine editor. Any other type opens the equipment
        // editor. The whole item is passed as JSON in the "data" extra.
        startActivity(Intent(this, if ((adapter.getItem(position) as TemplateItem).type == "1")
            AddMedicineTemplateActivity::class.java
        else
            AddEquipmentTemplateActivity::class.java).apply {
            putExtra("data", (adapter.getItem(position) as TemplateItem).toJson())
        })
    }

    fun onSearchClick() {
        // The query text is sent as typed, even when empty, and the type filter is dropped when
        // selectedType is -1.
        ApiService2.getTemplateListByName(
            editText.text.toString(), if (selectedType == -1) null else selectedType,
            object : ProgressDialogCallBack<ArrayList<TemplateItem>>(null) {
                override fun onSuccess(t: ArrayList<TemplateItem>?) {
                    // A null or empty result only shows a toast and leaves the previous list
                    // unchanged.
                    if (t != null && t.size > 0) {
                        adapter.setNewData(t)
                    } else {
                        Utils.showToast("暂无数据")
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
