/*
 * Shows a paged list of medical staff, filtered by hospital, department, role and name, and lets
 * the user pick some of them and recommend them to the patient of a session. init sets up the
 * toolbar, the search box, three bottom popup pickers and the refresh layout. Every filter change,
 * pull and load-more goes through getDataFromNet, which builds the query from the filter fields
 * and pageIndex, then replaces or appends the adapter data. The hospital picker's list comes from
 * getAllHosp, called at the end of init. The confirm button sends the selected rows through
 * recommendedDoctors.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.P2PSessionInfo
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.HospModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedical
import com.dalritix.doctor_hepler.ui.adapter.DoctorListInAddMemberInAdapter1
import com.dalritix.doctor_hepler.ui.customView.HospViewWheelPicker
import com.dalritix.doctor_hepler.ui.customView.TeamRoleViewWheelPicker
import com.bridenia.kt_test.customView.DeptViewWheelPicker
import com.bridenia.kt_test.customView.RoleViewWheelPicker
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_team_add1.*

class RecommDoctorActivity : BaseActivity() {

    // Set by getAllHosp. While it is null or empty, the area button shows a toast instead of
    // opening the picker.
    private var hospList: ArrayList<HospModel>? = null
    var hospView: HospViewWheelPicker? = null
    //筛选专用
    var deptId: String? = null

    var hospCity: String? = null
    var hospCounty: String? = null
    // Holds the id picked in the hospital picker and is sent as hospId, not as a province.
    var hospProvince: String? = null
    // Set when Enter is pressed in the search box, and set back to null when the box is emptied.
    var userName: String? = null
    var userType: String? = null
    // A 1-based page number. It goes back to 1 on refresh and up by one before each load-more, and
    // comes back down when that page is empty or fails, so it points at the last page that loaded.
    var pageIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_team_add1
    }

    // recommendedDoctors reads each row's isSelected flag from this adapter's data.
    val adapter = DoctorListInAddMemberInAdapter1(R.layout.item_doctor_list_in_add_memeber)

    override fun init(savedInstanceState: Bundle?) {
        toolbarInAddTeam1.setTitle("推荐医生")
        toolbarInAddTeam1.addLeftBackImageButton().setOnClickListener { finish() }
        toolbarInAddTeam1.updateBottomDivider(0, 0, 0, 0)

        val recyclerViewShowDoctor_and_nurse =
            findViewById<RecyclerView>(R.id.recyclerViewShowDoctorAndNurse)

        recyclerViewShowDoctor_and_nurse.layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }


        // Only the key-up of Enter starts a search, so one press sends one request. Returning true
        // consumes that event.
        searchEdit.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                userName = searchEdit.text.toString()
                getDataFromNet(true)
                true
            } else false

        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text drops the name filter but does not reload; the next refresh or
                // filter pick runs without a name.
                if (s.toString().isEmpty()) {
                    userName = null
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The pickers are built once and reused. Each click makes a new PopupWindow and registers
        // the listeners again, so they dismiss the popup that is open now.
        hospView = HospViewWheelPicker(this)
        val deptView = DeptViewWheelPicker(this)
        val roleView =
            RoleViewWheelPicker(this)
        TeamRoleViewWheelPicker(this)
        areaLayout.setOnClickListener {
            if (hospList == null || hospList!!.isEmpty()) {
                Toast.makeText(this, "暂无医院数据", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val popWindow = PopupWindow(hospView, LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // A pick dismisses the popup and reloads page 1 with a progress dialog.
            hospView?.setOnAreaSelectListener { areaId ->
                popWindow.dismiss()
                hospProvince = areaId.id
                getDataFromNet( true)
            }
            hospView?.setOnCancelListener {
                popWindow.dismiss()
            }
            // The list is passed each time the popup opens, so the picker shows whatever
            // getAllHosp stored last.
            hospView?.setList(hospList)
            popWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#ffffff")))
            // Anchored to the first child of the content frame and placed at the bottom of the
            // screen.
            popWindow.showAtLocation((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0),
                Gravity.BOTTOM, 0, 0)
        }
        // Unlike the hospital picker, the department picker needs no preloaded list before it
        // opens.
        deptLayout.setOnClickListener {
            val popWindow = PopupWindow(deptView, LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
            deptView.setOnDeptSelectListener { areaId ->
                popWindow.dismiss()
                // The picked value is stored as it comes and later sent as deptId.
                deptId = areaId
                getDataFromNet(true)
            }
            deptView.setOnCancelListener {
                popWindow.dismiss()
            }
            popWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#ffffff")))
            popWindow.showAtLocation((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0),
                Gravity.BOTTOM, 0, 0)
        }
        roleLayout.setOnClickListener {
            val popWindow = PopupWindow(roleView, LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
            roleView.setOnRoleSelectListener { areaId ->
                popWindow.dismiss()
                // The role's id is sent as userType on the next request.
                userType = areaId.id
                getDataFromNet(true)
            }
            roleView.setOnCancelListener {
                popWindow.dismiss()
            }
            popWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#ffffff")))
            popWindow.showAtLocation((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0),
                Gravity.BOTTOM, 0, 0)
        }

        recyclerViewShowDoctor_and_nurse.adapter = adapter
        // Pull-to-refresh reloads page 1 with no dialog. Load-more passes isRefresh = false, so
        // the page number goes up.
        refreshInAddMember.setOnRefreshListener {
            getDataFromNet( false)
        }
        refreshInAddMember.setOnLoadMoreListener { getDataFromNet( false, false) }

        getDataFromNet( false)

        // A row tap goes to the adapter's selection. A tap on a child view opens that row's user
        // page.
        adapter.setOnItemClickListener { adapter1, view, position ->
            this@RecommDoctorActivity.adapter.setSelected(position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            UserCenterActivity.start(this, this@RecommDoctorActivity.adapter.data[position])
        }

        confirmButton.setOnClickListener {
            recommendedDoctors()
        }
        getAllHosp()
    }


    // For example, after two load-mores pageIndex is 3. A third load-more asks for page 4; if that
    // page is empty or fails, pageIndex goes back to 3, so the next load-more asks for page 4
    // again.
    private fun getDataFromNet( showDialog: Boolean, isRefresh: Boolean = true) {
        if(isRefresh){
            pageIndex = 1
        }else{
            pageIndex++
        }
        val params = mutableMapOf<String, String?>()
        // A filter that is not set is sent as an empty string, not left out.
        params["hospId"] = hospProvince ?: ""
        params["deptId"] = deptId ?: ""
        params["userName"] = userName ?: ""
        params["userType"] = userType ?: ""
        params["pageIndex"] = pageIndex.toString()
        ApiService.listByHospAndDeptAndJob(params,
            object : ProgressDialogCallBack<ArrayList<UserMedical>?>(if (showDialog) Utils.createProgress(this) else null) {
                override fun onSuccess(t: ArrayList<UserMedical>?) {
                    stopRefreshAndLoadMore()
                    // A null result changes no data; the refresh and load-more indicators have
                    // already been stopped.
                    t?.let {
                        if (isRefresh) {
                            adapter.setSelected(0)
                            // Rows without userMedicalInfo, and the signed-in user's own row, are
                            // dropped. A page can therefore show fewer rows than the server
                            // returned.
                            adapter.setNewData(t.filter { it.userMedicalInfo != null && it.userMedicalInfo.userMedicalId != User.getSelf().userMedicalInfo.userMedicalId })
                        } else if (t.isNotEmpty()) {
                            adapter.addData(t.filter { it.userMedicalInfo != null && it.userMedicalInfo.userMedicalId != User.getSelf().userMedicalInfo.userMedicalId })
                        } else {
                            // Undoes the increment for an empty page, so the next load-more asks
                            // for the same page again.
                            pageIndex--
                        }
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    Utils.showToast("无医生和护士数据")
                    // The shown list is cleared after a failed refresh; a failed load-more keeps
                    // it.
                    if (isRefresh) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    } else {
                        // A failed load-more also undoes its increment to the page number.
                        pageIndex--
                    }
                    stopRefreshAndLoadMore()
                }
            })
    }

    // Loads the hospitals for the area picker with a progress dialog. On failure the list is set
    // to null, so the area button shows its toast again.
    fun getAllHosp() {
        val dialog = Utils.createProgress(this)
        ApiService.getAllHosp(object : ProgressDialogCallBack<java.util.ArrayList<HospModel>>(dialog) {
            override fun onSuccess(t: java.util.ArrayList<HospModel>?) {
                hospList = t
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                hospList = null
            }
        })
    }


    // Joins the ids of the selected rows with commas; for example, rows with ids 5 and 9 give
    // "5,9". With nothing selected, the empty string is still sent.
    fun recommendedDoctors() {
        var doctorIds = "";
        adapter.data.forEach {
            if(it.isSelected) {
                doctorIds += "${it.id},";
            }
        }
        if(doctorIds.isNotEmpty()) {
            doctorIds = doctorIds.substring(0, doctorIds.length - 1)
        }
        // The activity must be started with a P2PSessionInfo under "data"; otherwise the cast
        // throws.
        var data= intent.getSerializableExtra("data") as P2PSessionInfo
        // Sends the ids with the current user's id and the session's patient id. On success it
        // shows the server's message and closes the screen.
        ApiService.recommendedDoctors(doctorIds,User.getSelf().getId(),data.userPatientId,object : ProgressDialogCallBack<String>(null){
            override fun onSuccess(t: String?) {
                val responseResult = Utils.parseResponseResult(t)
                Toast.makeText(this@RecommDoctorActivity, responseResult.responseMsg, Toast.LENGTH_SHORT).show()
                finish()
            }
            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.let {
                    // Falls back to a generic message when the exception has no message.
                    Toast.makeText(this@RecommDoctorActivity, e.message ?: "请求错误", Toast.LENGTH_SHORT).show()
                }
            }
        })

    }


    // Both are called so that whichever gesture is running, pull or load-more, gets its indicator
    // stopped after every response.
    fun stopRefreshAndLoadMore(){
        refreshInAddMember.finishLoadMore()
        refreshInAddMember.finishRefresh()
    }

}
