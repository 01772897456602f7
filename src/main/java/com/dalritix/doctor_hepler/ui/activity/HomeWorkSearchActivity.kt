/*
 * A search screen. Typing shows either saved search history as labels or, once the query has at
 * least two characters, server suggestions in a list. Submitting a query saves it and opens
 * HomeWorkSearchResultActivity. History is a JSON array of strings kept under one preference key:
 * appHomeSearchRecord reads it, saveData puts a term at its front, deleteSearchRecord clears it
 * and viewLabelList renders it. The single disposable tracks the suggestion request in flight, so
 * it can be cancelled on the next keystroke, on an emptied field or in onDestroy.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.HomeRecommendModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.RecommendAdapter
import com.dalritix.doctor_hepler.ui.widget.LabelsView
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.dalritix.doctor_hepler.ui.widget.SpacingDecoration
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_home_work_search.*

import me.jessyan.autosize.utils.AutoSizeUtils

class HomeWorkSearchActivity : BaseActivity() {

    /**
     * Holds the current suggestion request. appHomeRecommendationList disposes of the old one
     * before storing a new one, so at most one callback can update the list.
     */
    private var disposable: Disposable? = null
    private val recommendAdapter = RecommendAdapter()
    private val gson = Gson()

    companion object {
        // Preference key for the history, stored as a Gson-serialized ArrayList<String> with the
        // newest term first.
        const val HOME_WORK_HISTORY = "HOME_WORK_HISTORY"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeWorkSearchActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_home_work_search

    override fun init(savedInstanceState: Bundle?) {
        recommendRecyclerView.adapter = recommendAdapter
        // A clicked suggestion is written into the box and searched. The fallback item that
        // onSuccess adds for an empty response instead searches the text already typed. setText
        // also fires the text watcher, which starts another suggestion request.
        recommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val tv1 = view as? TextView
            tv1?.text?.toString()?.let {
                val text = if (it == "查看全部相关结果") edit.text.toString() else it
                edit.setText(text)
                searchEvent(text)
            }
        }

        recommendRecyclerView.addItemDecoration(
            SpacingDecoration(
                0,
                AutoSizeUtils.dp2px(this, 20f),
                true
            )
        )

        edit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // A null or empty field cancels any pending request and shows history again. Any
                // other text goes to appHomeRecommendationList, which itself falls back to history
                // below two characters.
                val isEmpty = edit.text?.isEmpty() ?: true
                if (isEmpty) {
                    disposable?.dispose()
                    loadingView.visibility = View.GONE
                    appHomeSearchRecord()
                } else {
                    appHomeRecommendationList()
                }

                clearImg.visibility = if (isEmpty) View.GONE else View.VISIBLE
            }
        })

        edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchEvent(edit.text.toString())
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs
            // after the search.
            false
        }

        searchBtn.setOnClickListener {
            searchEvent(edit.text.toString())
        }

        clearHistory.setOnClickListener {
            deleteSearchRecord()
        }

        // Tapping a history label opens the results directly and skips saveData, so the stored
        // history order stays the same.
        labelView.setOnLabelClickListener { label, data, position ->
            val text = data.toString()
            edit.setText(text)
            HomeWorkSearchResultActivity.start(this@HomeWorkSearchActivity, text)
        }

        clearImg.setOnClickListener {
            edit.setText("")
        }

        back.setOnClickListener { finish() }

        // The screen starts with the saved history, or the empty layout if there is none.
        appHomeSearchRecord()
    }

    override fun onResume() {
        super.onResume()
        edit.requestFocus()
        // Moves the cursor to the end of any text already present, for example when returning from
        // the results screen.
        edit.setSelection(edit.text.length)
    }


    /**
     * An empty query only shows a toast. Any other string, including whitespace only, is saved to
     * history before the results screen opens.
     */
    private fun searchEvent(workStr: String) {
        if (workStr.isEmpty()) {
            Utils.toast("请输入搜索内容")
        } else {
            saveData(workStr)
            HomeWorkSearchResultActivity.start(this, workStr)
        }
    }

    private fun mockData() {
        val list = arrayListOf(
            "张三<span style='background-color:red'><span style='color:#7167f5'>团队</span></span>",
            "张三<span style='background-color:red'><span style='color:#7167f5'>团队</span></span>",
            "张三<span style='background-color:red'><span style='color:#7167f5'>团队</span></span>"
        )
        recommendAdapter.setNewData(list)
        labelView.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        recommendRecyclerView.visibility = View.VISIBLE
    }

    private fun appHomeSearchRecord() {
        val string = Preferences.getInstance().getString(HOME_WORK_HISTORY, "")
        var arr = ArrayList<String>()
        if (string.isNotEmpty()) {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            arr = gson.fromJson(string, type)
        }
        viewLabelList(arr)
    }

    /**
     * Moves the term to the front of the history. For example, [a, b, c] with b saved becomes [b,
     * a, c], and a new term d gives [d, a, b, c].
     */
    private fun saveData(workStr: String) {
        val instance = Preferences.getInstance()
        val string = instance.getString(HOME_WORK_HISTORY, "")
        var arr = ArrayList<String>()
        if (string.isNotEmpty()) {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            arr = gson.fromJson(string, type)
        }
        // saveData removes a term before adding it again, so the stored list holds each term once
        // and one removal is enough.
        if (arr.contains(workStr)) {
            arr.remove(workStr)
        }
        arr.add(0, workStr)
        instance.putString(HOME_WORK_HISTORY, gson.toJson(arr))
    }

    private fun deleteSearchRecord() {
        Preferences.getInstance().remove(HOME_WORK_HISTORY)
        viewLabelList(ArrayList<String>())
    }

    private fun viewLabelList(arr: List<String>) {
        // Each label is kept to one line, and terms longer than ten characters show their first
        // ten plus "...". For example, a 12-character term appears as 10 characters and "...".
        labelView.setLabels(arr) { label, position, data ->
            label.ellipsize = TextUtils.TruncateAt.END
            label.maxLines = 1
            (if (data.length > 10) {
                data.substring(0, 10) + "..."
            } else {
                data
            }).toString()
        }

        val isEmpty = arr.isEmpty()
        labelView.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        emptyLayout.visibility = if (!isEmpty) View.GONE else View.VISIBLE
        // Showing history always hides the suggestion list, so history and suggestions never
        // appear together.
        recommendRecyclerView.visibility = View.GONE
    }


    private fun appHomeRecommendationList() {
        disposable?.dispose()
        val id = User.getSelf().id
        val str = edit.text.toString()
        // A one-character query such as "a" clears the suggestions and shows history without a
        // request. "ab" is the shortest query that gets sent.
        if (str.length < 2) {
            loadingView.visibility = View.GONE
            recommendAdapter.setNewData(arrayListOf())
            appHomeSearchRecord()
            return
        }
        loadingView.visibility = View.VISIBLE
        disposable = ApiService.appHomeRecommendationList(id, str,
            object : ProgressDialogCallBack<List<HomeRecommendModel>>(null) {
                override fun onSuccess(list: List<HomeRecommendModel>?) {
                    // Each result maps to its first highlight content string. If highlight or
                    // content is null, the entry becomes a null item. A null or empty response
                    // becomes the single fallback item.
                    var arr = list?.map {
                        it.highlight?.content?.get(0)
                    } ?: ArrayList<String?>()
                    if (arr == null || arr.isEmpty()) {
                        arr = arrayListOf("查看全部相关结果")
                    }

                    recommendAdapter.setNewData(arr)

                    labelView.visibility = View.GONE
                    emptyLayout.visibility = View.GONE
                    recommendRecyclerView.visibility = View.VISIBLE

                    loadingView.visibility = View.GONE
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    loadingView.visibility = View.GONE
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending suggestion request so its callback does not update the views after the
        // activity is destroyed.
        disposable?.dispose()
    }
}
