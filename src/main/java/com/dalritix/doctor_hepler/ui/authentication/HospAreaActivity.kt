/*
 * Shows a two-pane area picker filled from getAllProvinceAndCity, with groups on the left and the
 * selected group's children on the right. Tapping a child, or the search box, opens
 * SearchHospActivity with request code 1000. A child tap passes the child as the "data" extra, so
 * the search is scoped to that area. An OK result from the search screen is forwarded to this
 * screen's caller, and then this screen finishes.
 */
package com.dalritix.doctor_hepler.ui.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.annimon.stream.Stream
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.JobModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.SdbLeftAdapter
import com.dalritix.doctor_hepler.ui.adapter.SdbRightAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack

class HospAreaActivity : BaseToolbarActivity() {

  companion object {
    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, HospAreaActivity::class.java))
    }
  }

  val leftAdapter = SdbLeftAdapter()
  val rightAdapter = SdbRightAdapter()

  override fun getLayoutId(): Int {
    return R.layout.activity_hosp_area
  }

  override fun initView() {
    title = "选择医院"

    hideEmptyView()
    findViewById<RecyclerView>(R.id.leftList).adapter = leftAdapter
    findViewById<RecyclerView>(R.id.rightList).adapter = rightAdapter

    // Clears isSelect on every group before marking the tapped one, so only one stays highlighted.
    // The full notifyDataSetChanged redraws the old selection too.
    leftAdapter.setOnItemClickListener { adapter, _, position ->
      val model = adapter.getItem(position) as JobModel
      (adapter.data as List<JobModel>).forEach { it.isSelect = false }
      model.isSelect = true
      leftAdapter.notifyDataSetChanged()
      rightAdapter.setNewData(model.children)
    }

    rightAdapter.setOnItemClickListener { adapter, _, position ->
      val model = adapter.getItem(position) as JobModel
      // SearchHospActivity reads this extra to filter by its areaCode and to show the "parentName
      // > name" header.
      startActivityForResult(Intent(this, SearchHospActivity::class.java).putExtra("data", model),
        1000)
    }

    findViewById<TextView>(R.id.search).setOnClickListener {
      // No extra is passed here, so the search runs with an empty area code.
      startActivityForResult(Intent(this@HospAreaActivity, SearchHospActivity::class.java), 1000)
    }
  }

  override fun initData() {
    val id = User.getSelf().id
    val dialog = Utils.createProgress(this)
    ApiService.getAllProvinceAndCity(id,object : ProgressDialogCallBack<MutableList<JobModel>>(dialog){
      override fun onSuccess(t: MutableList<JobModel>?) {
        // A null or empty response leaves both lists empty. Otherwise the first group is
        // preselected and its children fill the right list.
        if (t != null && t.size > 0) {
          val model = t[0]
          model.isSelect = true
          // Copies each group's name into its children's parentName, which SearchHospActivity
          // later shows in its area header.
          Stream.of(t).forEach {
            Stream.of(it.children).forEach { c -> c.parentName = it.name }
          }
          val dataList = model.children

          leftAdapter.setNewData(t)
          rightAdapter.setNewData(dataList)
        }
      }
    })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Both launches use 1000, so the request code is not checked. A cancelled search keeps this
    // screen open.
    if (resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK, data)
      finish()
    }
  }
}
