/*
 * A search screen that lets the user pick one patient and returns that choice to the activity that
 * launched it. It is opened for a result through start. Typing a non-empty query and pressing the
 * keyboard's search action calls getDataFromNet, which fills three lists (history, inpatient and
 * sign team) from one response. Tapping a row, or receiving a pick back from a by-type screen in
 * onActivityResult, puts a JSON string under DATA_KEY, sets one of the SEARCH_* values as the
 * result code and finishes. The three adapters are shared by the click handlers and the network
 * callback.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.AllPatienrItem1
import com.dalritix.doctor_hepler.model.InHospPatientInfoItem
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.dalritix.doctor_hepler.model.SignTeam
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.InHospAdapter1
import com.dalritix.doctor_hepler.ui.adapter.OutHospAdapter1
import com.dalritix.doctor_hepler.ui.adapter.SignTeamMemberAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import kotlinx.android.synthetic.main.activity_search_main.*

class SearchMainAllPatientForPrescription :BaseActivity(){
    // The SEARCH_* values are sent as result codes, not request codes, so the caller uses
    // resultCode to tell which patient type the JSON under DATA_KEY holds.
    companion object{
        const val SEARCH_OUT_HOSP=101
        const val SEARCH_IN_HOSP=102
        const val SEARCH_SIGN_HOSP=103
        const val REQUEST_CODE=100
        const val DATA_KEY="data"
        fun start(context:FragmentActivity){
            val intent= Intent(context,SearchMainAllPatientForPrescription::class.java)
            // The caller's onActivityResult must match REQUEST_CODE (100) to receive the picked
            // patient.
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
    // Each adapter backs one RecyclerView section, and its item type decides which SEARCH_* code a
    // tap returns.
    val inHospAdapter= InHospAdapter1()
    val outHospAdapter= OutHospAdapter1()
    val signHospAdapter= SignTeamMemberAdapter1()
    override fun init(savedInstanceState: Bundle?) {
        outHospRecyclerView.layoutManager= LinearLayoutManager(this).apply {
            orientation= LinearLayoutManager.VERTICAL
        }
        inHospRecyclerView.layoutManager= LinearLayoutManager(this).apply {
            orientation= LinearLayoutManager.VERTICAL

        }
        signHospRecyclerView.layoutManager= LinearLayoutManager(this).apply {
            orientation= LinearLayoutManager.VERTICAL
        }
        outHospRecyclerView.adapter=outHospAdapter
        inHospRecyclerView.adapter=inHospAdapter
        signHospRecyclerView.adapter=signHospAdapter


        // The row is serialized with fastjson so the caller can parse it back as
        // InHospPatientInfoItem, the type implied by SEARCH_IN_HOSP.
        inHospAdapter.setOnItemClickListener { adapter, view, position ->
            val item:InHospPatientInfoItem?=inHospAdapter.getItem(position)
            val intent= Intent().apply {
                putExtra(DATA_KEY,JSON.toJSONString(item))
            }
            setResult(SEARCH_IN_HOSP,intent)
            finish()

        }

        // History rows are stored as OutHospPatientInfoItem by getDataFromNet, so this handler
        // returns that type under SEARCH_OUT_HOSP.
        outHospAdapter.setOnItemClickListener { adapter, view, position ->
            val item:OutHospPatientInfoItem?=outHospAdapter.getItem(position)
            val intent=Intent().apply {
                putExtra(DATA_KEY, JSON.toJSONString(item))
            }
            setResult(SEARCH_OUT_HOSP,intent)
            finish()
        }
        // Sign-team rows return a serialized SignTeam under SEARCH_SIGN_HOSP.
        signHospAdapter.setOnItemClickListener { adapter, view, position ->

            val item:SignTeam?=signHospAdapter.getItem(position)
            val intent=Intent().apply {
                putExtra(DATA_KEY, JSON.toJSONString(item))
            }
            setResult(SEARCH_SIGN_HOSP,intent)
            finish()


        }

        searchEdit.apply {
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTypeLayout.apply {
                        // The type-choice layout fades out only when it is fully opaque and the
                        // query is non-empty. It is hidden through alpha, not through visibility.
                        if(alpha==1f&&searchEdit.text.toString().isNotEmpty()){
                            animate().apply {
                                alpha(0f)
                                duration=300
                            }
                        }
                    }
                    // An empty query never reaches the network and only shows a toast.
                    if(searchEdit.text.toString().isNotEmpty()) {
                        getDataFromNet()
                    }
                    else{
                        Utils.showToast(getString(R.string.input_search_key))
                    }
                    // Returning true consumes the search action. Any other IME action returns
                    // false, so the default handling still runs.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            hint="搜索患者名称"
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    //搜索框实时监听

                    val length: Int = s.toString().length
                    // This runs only when the box is emptied. The check is for alpha exactly 0f,
                    // so the type layout fades back in and the results area is hidden only after
                    // the earlier fade-out has fully finished.
                    if (length == 0) {

                        searchTypeLayout?.apply {
                            if (alpha == 0f) {
                                animate().apply {
                                    alpha(1f)
                                    duration = 300
                                }
                                dataLayout.visibility=View.GONE
                            }
                        }
                    }
                    // INVISIBLE, not GONE, keeps the clear button's space in the layout while the
                    // box is empty.
                    clearEditText.visibility =
                        if (s.toString().length > 0) View.VISIBLE else View.INVISIBLE
                }
            })
            // Setting empty text triggers afterTextChanged above, which restores the type layout
            // and hides the clear button.
            clearEditText.setOnClickListener {
                searchEdit.setText("")
            }
            cancelClick.setOnClickListener {
                finish()
            }
            outHospText.text="历史患者"
            outHospText.setOnClickListener {

                // The history option opens the by-type screen with an explicit title. The
                // inpatient and sign-team options below pass no title.
                SearchPatientByTypeActivity1.start(this@SearchMainAllPatientForPrescription,SearchPatientByTypeActivity1.OUT_HOSP,
                    "历史患者"
                )

            }
            inHospText.setOnClickListener {
                SearchPatientByTypeActivity1.start(this@SearchMainAllPatientForPrescription,SearchPatientByTypeActivity1.IN_HOSP)
            }
            signHospText.setOnClickListener {
                SearchPatientByTypeActivity1.start(this@SearchMainAllPatientForPrescription,SearchPatientByTypeActivity1.SIGN_HOSP)
            }
        }
    }
    fun getDataFromNet(){
        // The current query text is sent as typed. The progress callback is given null, and the
        // results are handled only in onSuccess.
        ApiService2.getAllPatientForPrescription(searchEdit.text.toString(),object :ProgressDialogCallBack<AllPatienrItem1>(null) {
            override fun onSuccess(t: AllPatienrItem1?) {
                // All three adapters are cleared before refilling, so a new search never appends
                // to the previous results.
                if(dataLayout.visibility==View.GONE) dataLayout.visibility=View.VISIBLE
                outHospAdapter.data.clear()
                outHospAdapter.notifyDataSetChanged()
                inHospAdapter.data.clear()
                inHospAdapter.notifyDataSetChanged()
                signHospAdapter.data.clear()
                signHospAdapter.notifyDataSetChanged()
                if(t?.historyPatient!=null&&t.historyPatient.size>0){
                    outHospLayout.visibility=RelativeLayout.VISIBLE
                     // Each history entry is copied into an OutHospPatientInfoItem. The department
                     // and hospital fields come from the logged-in user's medical org, not from
                     // the patient. For example, three history entries give three rows that all
                     // carry the user's own hospCode.
                     for(item in t.historyPatient){
                         val item1=OutHospPatientInfoItem()
                         item1.userId=item.userPatientId
                         item1.patientIdcardId=item.tbIdcardId
                         item1.patientName=item.name
                         item1.patientSex=item.sex
                         item1.patientAge=item.userPatientIdcard.age
                         item1.deptCode= User.getSelf().userMedicalOrg.yznDeptId
                         item1.deptName=User.getSelf().userMedicalOrg.yznHospDept.deptName
                         item1.hospCode=User.getSelf().userMedicalOrg.yznHosp.hospCode
                         item1.hospName=User.getSelf().userMedicalOrg.yznHosp.hospName
                         outHospAdapter.addData(item1)
                     }
                }
                else
                    outHospLayout.visibility=RelativeLayout.GONE
                if(t?.inHospPatient!=null&&t.inHospPatient.size>0) {
                    inHospLayout.visibility=RelativeLayout.VISIBLE
                    // setNewData replaces the inpatient list with the response list instead of
                    // adding to it.
                    inHospAdapter.setNewData(t.inHospPatient)
                }
                else
                    inHospLayout.visibility=RelativeLayout.GONE
                if(t?.signTeam!=null&&t.signTeam.size>0) {
                    signHospLayout.visibility=RelativeLayout.VISIBLE
                    signHospAdapter.setNewData(t.signTeam)
                }
                else
                    signHospLayout.visibility=RelativeLayout.GONE
                // The empty picture shows only when all three sections are GONE. For example, if
                // only signTeam has one item, emptySymPic is INVISIBLE. A null response hides
                // every section, so it also shows the picture.
                if(inHospLayout.visibility==RelativeLayout.GONE
                    &&signHospLayout.visibility==RelativeLayout.GONE
                    &&outHospLayout.visibility==RelativeLayout.GONE
                ) {
                    emptySymPic.visibility = View.VISIBLE
                }
                else
                    emptySymPic.visibility=View.INVISIBLE
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_main
    }

    // This handles request code 10, which the comment below ties to the by-type screens. The
    // result codes 1, 2 and 3 map to SEARCH_OUT_HOSP, SEARCH_IN_HOSP and SEARCH_SIGN_HOSP.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
     // results coming back from SearchPatientByTypeActivity1
     if(requestCode==10){
         val dataString=data?.getStringExtra(DATA_KEY)
         // If no JSON string came back, this screen stays open so the user can choose again.
         if(dataString==null){
             return
         }
         // The JSON string is forwarded unchanged. Any result code other than 1, 2 or 3 leaves
         // this screen open.
         when(resultCode){
             1->{
                val intent= Intent().apply {
                    putExtra(SearchMainAllPatientForPrescription.DATA_KEY,dataString)
                }
                 setResult(SearchMainAllPatientForPrescription.SEARCH_OUT_HOSP,intent)
                 finish()
             }
             2->{
                 val intent= Intent().apply {
                     putExtra(SearchMainAllPatientForPrescription.DATA_KEY,dataString)
                 }
                 setResult(SearchMainAllPatientForPrescription.SEARCH_IN_HOSP,intent)
                 finish()
             }
             3->{
                 val intent= Intent().apply {
                     putExtra(SearchMainAllPatientForPrescription.DATA_KEY,dataString)
                 }
                 setResult(SearchMainAllPatientForPrescription.SEARCH_SIGN_HOSP,intent)
                 finish()
             }
         }
     }
    }
}
