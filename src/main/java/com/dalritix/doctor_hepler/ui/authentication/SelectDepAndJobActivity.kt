/*
 * Shows a two-pane picker for either departments or job titles, chosen by the int "data" extra
 * (TYPE_DEP or TYPE_JOB). The left list holds groups, and tapping one shows its children on the
 * right. Tapping a child returns it as "data" with RESULT_OK and finishes.
 */
package com.dalritix.doctor_hepler.ui.authentication

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.JobModel
import com.dalritix.doctor_hepler.ui.adapter.SdbLeftAdapter
import com.dalritix.doctor_hepler.ui.adapter.SdbRightAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack

/**
 * 选择科室和职称
 */
class SelectDepAndJobActivity : BaseToolbarActivity() {

  val leftAdapter = SdbLeftAdapter()
  val rightAdapter = SdbRightAdapter()
  /**
   * Defaults to 0. Any value other than TYPE_DEP or TYPE_JOB loads nothing and leaves the title
   * unset.
   */
  var type = 0

  companion object {
    const val TYPE_DEP = 1
    const val TYPE_JOB = 2

    /**
     * Extra key read only in job-title mode, to choose which group starts selected.
     */
    const val ROLE_ID = "role_id"
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_select_dep
  }

  override fun initView() {
    hideEmptyView()
    findViewById<RecyclerView>(R.id.leftList).adapter = leftAdapter
    findViewById<RecyclerView>(R.id.rightList).adapter = rightAdapter

    // Keeps a single selected group. The full refresh redraws the previously selected row.
    leftAdapter.setOnItemClickListener { adapter, _, position ->
      val model = adapter.getItem(position) as JobModel
      (adapter.data as List<JobModel>).forEach { it.isSelect = false }
      model.isSelect = true
      leftAdapter.notifyDataSetChanged()
      rightAdapter.setNewData(model.children)
    }

    rightAdapter.setOnItemClickListener { adapter, _, position ->
      val model = adapter.getItem(position) as JobModel

      val extra = Intent().putExtra("data", model)

      setResult(Activity.RESULT_OK, extra)
      finish()
    }
  }

  override fun initData() {
    type = intent.getIntExtra("data", 0)

    when (type) {
      TYPE_DEP -> {
        title = "选择科室"
        getHospAllDept()
      }
      TYPE_JOB -> {
        title = "选择职称"
        medicalJobTitleAll()
      }
    }
  }

  fun getHospAllDept() {
    val dialog = Utils.createProgress(this)
    ApiService.getHospAllDept(object : ProgressDialogCallBack<MutableList<JobModel>>(dialog) {
      override fun onSuccess(p0: MutableList<JobModel>?) {
        // A null or empty list leaves both panes empty. Otherwise the first group is preselected.
        if ((p0?.size ?: 0) > 0) {
          val model = p0?.get(0)
          model?.isSelect = true
          leftAdapter.setNewData(p0)
          rightAdapter.setNewData(model?.children)
        }
      }
    })
  }


  private fun medicalJobTitleAll() {
    // Each group's id is compared against this value.
    val roleId = intent.getStringExtra(ROLE_ID)
    val dialog = Utils.createProgress(this)
    ApiService.medicalJobTitleAll(object : ProgressDialogCallBack<MutableList<JobModel>>(dialog) {
      override fun onSuccess(t: MutableList<JobModel>?) {
        // Preselect the group belonging to the role, otherwise the first one
        val model = t?.firstOrNull { it.id == roleId } ?: t?.firstOrNull()
        model?.isSelect = true
        // Unlike getHospAllDept, there is no size check here. An empty or null result is still
        // handed to both adapters.
        leftAdapter.setNewData(t)
        rightAdapter.setNewData(model?.children)
      }
    })
  }
}
