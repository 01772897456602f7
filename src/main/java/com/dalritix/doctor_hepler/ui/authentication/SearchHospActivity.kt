/*
 * Searches hospitals by keyword and, when a JobModel comes in the "data" extra, by that area's
 * code. Results are paged through the base class's mPageIndex and mPageSize, driven by the refresh
 * layout's refresh and load-more callbacks, which call pullData. searchData and the area
 * auto-refresh both end in findHospByName. Tapping a result returns the HospModel as "data" with
 * RESULT_OK and finishes.
 */
package com.dalritix.doctor_hepler.ui.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.HospModel
import com.dalritix.doctor_hepler.model.JobModel
import com.dalritix.doctor_hepler.ui.adapter.SearchHospAdapter
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import org.simple.eventbus.Subscriber

class SearchHospActivity : BaseToolbarActivity() {


  /**
   * The last submitted query, sent with every page request. It stays empty until the user submits
   * a search, so an area-only listing sends an empty keyword.
   */
  var word = ""
  val adapter = SearchHospAdapter()

  companion object {
    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, SearchHospActivity::class.java))
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_hosp_search
  }

  override fun initView() {
    title = "选择医院"

    hideEmptyView()
    mSmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

    // Only the keyboard's search action starts a query. Other actions return false and keep their
    // default handling.
    findViewById<EditText>(R.id.search).setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        searchData(v.text.toString().trim())
        return@setOnEditorActionListener true
      }
      false
    }

    findViewById<EditText>(R.id.search).addTextChangedListener(object : SimpleTextWatcher() {
      override fun afterTextChanged(s: Editable) {
        showCleanBtn(s)
      }
    })
    findViewById<ImageView>(R.id.clean).setOnClickListener {
      findViewById<EditText>(R.id.search).setText(null)
    }

    // With an area extra, the list loads at once with an empty keyword and the area header is
    // shown. Without one, nothing is fetched until the user searches.
    getExtra()?.let {
      refresh("")
      findViewById<LinearLayout>(R.id.ll_area).visibility = View.VISIBLE
      findViewById<TextView>(R.id.area_name).text = "${it.parentName} > ${it.name}"
    }

    adapter.emptyView = Utils.createEmptyView(this)
    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
  }

  private fun showCleanBtn(s: Editable) {
    findViewById<ImageView>(R.id.clean).visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
  }

  private fun searchData(query: String) {
    word = query
    reSetLoadMore()
    findHospByName()
  }

  override fun initData() {

    adapter.setOnItemClickListener { adapter, _, position ->
      val model = adapter.getItem(position) as HospModel

      setResult(Activity.RESULT_OK, Intent().putExtra("data", model))

      finish()
    }
  }

  /**
   * Also runs for event-bus posts tagged "refresh_asq". The string argument is ignored, and
   * autoRefresh triggers the listener set on the refresh layout.
   */
  @Subscriber(tag = "refresh_asq")
  fun refresh(s: String) {
    findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
  }

  /**
   * Any exception thrown while starting the request is swallowed, so a failed start shows nothing.
   */
  override fun pullData() {
    try {
      findHospByName()
    } catch (e: Exception) {
    }
  }

  fun findHospByName() {
    val extra = getExtra()
    // Keyword, area code and paging go to the API. The two middle parameters are always empty, and
    // the area code is empty when there is no extra.
    ApiService.findHospByName(word, "", "", extra?.areaCode ?: "", mPageIndex, mPageSize,
      object : ProgressDialogCallBack<String>(null) {
        override fun onSuccess(json: String) {
          val model = Utils.parsePageResult(json, HospModel::class.java)!!
          setHasMore(model)

          // Drops replies whose pageIndex no longer matches the current page. For example, a late
          // page-2 reply arriving after a new search has reset to page 1 is ignored. Page 1
          // replaces the list; later pages append to it.
          if (model.pageIndex == mPageIndex) {
            if (mPageIndex == 1)
              adapter.setNewData(model.data)
            else
              adapter.addData(model.data!!)
          }
        }

        override fun onError(e: ApiException?) {
          super.onError(e)
          // Falls back to a fixed message when the exception or its message is null.
          Toast.makeText(this@SearchHospActivity, e?.message ?: "服务器打盹了", Toast.LENGTH_SHORT).apply { show() }
        }
      })
  }

  /**
   * Returns null when the activity was opened without the "data" extra, as start() and the search
   * box do.
   */
  private fun getExtra() = intent?.getSerializableExtra("data") as JobModel?
}
