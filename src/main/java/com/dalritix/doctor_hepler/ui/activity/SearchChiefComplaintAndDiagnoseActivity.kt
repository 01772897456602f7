/*
 * initView() reads the type and title from the intent and wires the suggestion list and the
 * confirm button. initData() adds a TextWatcher before it sets any prefilled content, so the
 * prefill runs a first search. Every text change calls search() with the trimmed word, which picks
 * the chief-complaint or diagnosis endpoint by type. Tapping a suggestion copies it into the box,
 * which starts a new search. Confirm returns the trimmed text.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.ChiefModel
import com.zhouyou.http.callback.ProgressDialogCallBack

/**
 * Writes a chief complaint (type 1) or a clinical diagnosis (type 2) with keyword suggestions. The
 * text goes back under "search_result_key" with the type as result code.
 */
class SearchChiefComplaintAndDiagnoseActivity : BaseToolbarActivity() {
    /**
     * An intent without a type is treated as a diagnosis.
     */
    private var type = TYPE_DIAGNOSE
    private lateinit var editText: EditText
    private val adapter = object : BaseQuickAdapter<ChiefModel, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: ChiefModel?) {
            helper.setText(android.R.id.text1, item?.name)
        }
    }

    override fun getLayoutId() = R.layout.activity_search_chief_diagnose

    override fun initView() {
        hideEmptyView()
        type = intent.getIntExtra(TYPE, TYPE_DIAGNOSE)
        title = intent.getStringExtra(TITLE)
        editText = findViewById(R.id.searchEdit)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.name?.let {
                editText.setText(it)
                // Moves the cursor to the end of the picked name.
                editText.setSelection(it.length)
            }
        }
        addRightTextButton(getString(R.string.screens2_confirm)) {
            val text = editText.text.toString().trim()
            if (text.isEmpty()) {
                Utils.showToast(getString(R.string.screens2_input_content))
                return@addRightTextButton
            }
            // The result code is the type, so a caller can tell the two fields apart; after
            // start() the request code is the type too.
            setResult(type, Intent().putExtra(RESULT_KEY, text))
            finish()
        }
    }

    override fun initData() {
        // editText is lateinit and assigned in initView(), so initView() must run before this.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s.toString().trim())
            }
        })
        intent.getStringExtra(CONTENT)?.let { editText.setText(it) }
    }

    private fun search(word: String) {
        if (word.isEmpty()) {
            // An empty word clears the list without a request.
            adapter.setNewData(null)
            return
        }
        // No dialog is given to the callback, and only onSuccess is overridden.
        val callBack = object : ProgressDialogCallBack<List<ChiefModel>>(null) {
            override fun onSuccess(list: List<ChiefModel>?) {
                // A reply for an older word is dropped.
                if (word == editText.text.toString().trim()) adapter.setNewData(list)
            }
        }
        // Type 1 queries chief complaints; every other value goes to listByKeyword.
        if (type == TYPE_CHIEF_COMPLAINT) ApiService.findChiefComplaint(word, callBack)
        else ApiService.listByKeyword(word, callBack)
    }

    companion object {
        const val TYPE_CHIEF_COMPLAINT = 1
        const val TYPE_DIAGNOSE = 2
        const val RESULT_KEY = "search_result_key"
        /** Fragments read the reply under this request code. */
        const val FRAGMENT_REQUEST_CODE = 10086
        private const val TYPE = "type"
        private const val CONTENT = "content"
        private const val TITLE = "title"

        /**
         * Shared by both launchers; all three extras go in even when null.
         */
        private fun intent(activity: Activity, type: Int, content: String?, title: String?) =
            Intent(activity, SearchChiefComplaintAndDiagnoseActivity::class.java)
                .putExtra(TYPE, type).putExtra(CONTENT, content).putExtra(TITLE, title)

        /** The reply comes back with the type as both request and result code. */
        @JvmStatic
        fun start(activity: Activity, type: Int, content: String?, title: String?) {
            activity.startActivityForResult(intent(activity, type, content, title), type)
        }

        @JvmStatic
        fun startFromFragment(fragment: Fragment, type: Int, content: String?, title: String?) {
            // From a fragment the request code is FRAGMENT_REQUEST_CODE, not the type, while the
            // result code is still the type. requireActivity throws if the fragment is not
            // attached.
            fragment.startActivityForResult(intent(fragment.requireActivity(), type, content, title), FRAGMENT_REQUEST_CODE)
        }
    }
}
