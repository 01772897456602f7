/*
 * Searches the members of one team by name, lists the matches and opens a doctor detail screen
 * when a match is tapped. Callers launch it through start, which puts the team id and the isMyTeam
 * flag into the intent. init reads both back, registers the item adapter with the multi-type
 * adapter and wires the search field, clear button and cancel button. Releasing Enter sends the
 * field text to searchMember, whose callback replaces the whole list on success and empties it on
 * error.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.team.activity.DoctorInfoActivity
import com.dalritix.doctor_hepler.team.adapter.TeamItemGroupListAdapter
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_search_my_team_member.*
import me.drakeet.multitype.MultiTypeAdapter

class SearchMyTeamMemberActivity : BaseActivity() {

    lateinit var teamId : String

    val adapter = TeamItemGroupListAdapter(null)

    var multiTypeAdapter  = MultiTypeAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_search_my_team_member
    }

    override fun init(savedInstanceState: Bundle?) {
        // This literal key matches TEAM_ID. A missing extra gives an empty team id, which is still
        // sent with each search.
        teamId = intent.getStringExtra("teamid") ?: ""
        // The click listener below captures this value and passes it on to DoctorInfoActivity.
        var isMyTeam = intent.getBooleanExtra(IS_MY_TEAM,false)
        adapter.setOnViewClickListener{
            (it[0] as TeamGroupModel).apply {
                DoctorInfoActivity.start(this@SearchMyTeamMemberActivity, this,isMyTeam = isMyTeam)
            }

        }

        // Routes TeamGroupModel items in the shared list to adapter for binding.
        multiTypeAdapter.register(TeamGroupModel::class.java,adapter)

        // Search when the Enter key is released
        searchEdit.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                searchMember(searchEdit.text.toString())
                // Returning true consumes the Enter release. Other keys return false, so the field
                // still handles them normally.
                return@setOnKeyListener true
            }
            false
        }

        searchEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
            // The clear button is hidden while the field is empty and shown otherwise. INVISIBLE
            // keeps its space in the layout.
            if (p0.toString().isEmpty()) {
                clearEditText.visibility = View.INVISIBLE
            } else {
                clearEditText.visibility = View.VISIBLE
            }

            }

        })

        clearEditText.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this button. The current
            // results stay in the list.
            searchEdit.setText("")
        }


        recyclerViewInSearchMember.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerViewInSearchMember.adapter = multiTypeAdapter
        cancelClick.setOnClickListener{
            finish()
        }

        // Opens the soft keyboard for the search field after a 500 ms delay.
        QMUIKeyboardHelper.showKeyboard( searchEdit,500)
        searchEdit.requestFocus()
        searchEdit.isSelected = true
    }

    private fun searchMember(name: String){

      ApiService.medicalTeamUserSearchNew(teamId,name,object : SimpleCallBack<String>(){
          override fun onSuccess(t: String?) {
              val list = Entity.getTagList(t)
              // Each successful search replaces the earlier results, and notifyDataSetChanged
              // redraws the whole list.
              multiTypeAdapter.items = list
              multiTypeAdapter.notifyDataSetChanged()
          }

          override fun onError(e: ApiException?) {
              // Clearing the list on error keeps stale matches from staying on screen beside the
              // error toast.
              multiTypeAdapter.items = emptyList<Any>()
              multiTypeAdapter.notifyDataSetChanged()
              Utils.toast(e)
          }
      })


    }


    companion object{
        const val TEAM_ID = "teamid"
        const val IS_MY_TEAM = "isMyTeam"
        @JvmStatic
        fun start(context: Context,id: String, isMyTeam: Boolean = false) {
            val intent = Intent(context, SearchMyTeamMemberActivity::class.java).putExtra(TEAM_ID,id)
                .putExtra(IS_MY_TEAM,isMyTeam)
            context.startActivity(intent)
        }
    }


}
