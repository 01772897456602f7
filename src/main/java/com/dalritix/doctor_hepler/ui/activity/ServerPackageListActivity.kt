/*
 * Shows the logged-in user's service packages as a single-choice list. The adapter is built from
 * the "type" extra in initView, and pullData loads the full list through
 * ApiService.findUserServicePackageListNew. The activity registers itself as both refresh and
 * load-more listener. Tapping a row moves the selection flag to that row, and the send button only
 * closes the screen.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.DoctorServiceBean
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.DoctorServiceLBListAdapterNew
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_doctor_service_lb_list1.*
import me.jessyan.autosize.utils.AutoSizeUtils

public class ServerPackageListActivity : BaseToolbarActivity() {
    override fun rootViewColor(): Int {
        return R.color.colorF5F5F5
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_service_lb_list1
    }

    override fun initView() {
        setTitle("签约服务包")
        hideEmptyView()
        // A missing "type" extra becomes an empty string.
        adapter = DoctorServiceLBListAdapterNew(intent.getStringExtra("type") ?: "")
        mSmartRefreshLayout = findViewById(R.id.refreshLayout)

        mSmartRefreshLayout.setOnRefreshListener(this)
        mSmartRefreshLayout.setOnLoadMoreListener(this)
        setRefreshLayout(true, false)

        sendBtn.isSelected = true

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingDecoration(0, AutoSizeUtils.dp2px(this, 17f), false))
        // Single selection is kept by clearing every item's flag before setting the tapped one.
        // The full redraw makes the previously selected row update too.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as DoctorServiceBean

            adapter.data.forEach() {
                (it as DoctorServiceBean).isSelect = false
            }
            bean.isSelect = true

            adapter.notifyDataSetChanged()
        }
        // This only closes the screen; no result is set here.
        sendBtn.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        pullData()
    }

    override fun pullData() {
        super.pullData()
        // The list is always for the current user's own id.
        val id = User.getSelf().id
        val progressDialog = Utils.createProgress(this)
        ApiService.findUserServicePackageListNew(id,
            object : ProgressDialogCallBack<List<DoctorServiceBean>>(progressDialog) {
                // The response is not paged: a non-empty result replaces the whole adapter list.
                override fun onSuccess(t: List<DoctorServiceBean>?) {
                    // 刷新完成状态
                    finishRefresh()
                    finishLoadMore()
                    setHasMore(t)

                    // On a null or empty result the empty view is shown, and any previously loaded
                    // data is left in the adapter.
                    if (t.isNullOrEmpty()) {
                        showEmptyView(adapter, this@ServerPackageListActivity)
                    } else {
                        adapter?.setNewData(t)
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
    }

    /**
     * Nullable because it is only built in initView, hence the safe calls elsewhere.
     */
    var adapter: DoctorServiceLBListAdapterNew? = null

    companion object {
        @JvmStatic
        fun start(context: Context, type: String = "") {
            val intent = Intent(context, ServerPackageListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
