/*
 * Shows prescriptions in three tabs, each backed by a lazily built PrescritionCheckingFragment,
 * and lets the user narrow all three by a time range and a patient name. Tab clicks go through
 * setState, which records selectedPos, highlights the tab and swaps its fragment into
 * prescriptionContainer. Range choices go from the preset buttons or the day picker into
 * refreshPrescriptionData, which hands the same start and end strings to every fragment. Only the
 * fragment of the current tab gets refreshDataByTimeNow; the other two get refreshDataByTime.
 * Range bounds are "yyyy-MM-dd" strings with a fixed time of day appended.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.ui.dialog.DialogShowDate
import com.dalritix.doctor_hepler.ui.fragment.work.PrescritionCheckingFragment
import kotlinx.android.synthetic.main.activity_prescription_status.*
import org.simple.eventbus.Subscriber
import java.text.SimpleDateFormat
import java.util.Date

class PreScriptionStatusActivity : BaseActivity() {
    /**
     * Index of the shown tab: 0 for fragmentChecking, 1 for fragmentCheckUnPass, 2 for
     * fragmentChecked. refreshPrescriptionData reads it to pick which fragment gets the "Now"
     * refresh.
     */
    var selectedPos = 0
    private val startString = " 00:00:00"
    private val endString = " 23:59:59"
    /**
     * Computed once when the activity is built. Every range end and the date label keep that day
     * for the activity's lifetime.
     */
    private val todayDateFormat: String = SimpleDateFormat("yyyy-MM-dd").format(Date())
    private val weekStringStart = Utils.getFirstDayOfWeek(Date()) + startString
    private val monthStringStart =  Utils.getCurrentMonthFirstDay() + startString
    private val allStringStart = ""
     /**
      * The end of every preset range: today's date plus " 23:59:59".
      */
     val allStringEnd = todayDateFormat + endString
    /**
     * Each fragment is created on first access, whether by setState or by refreshPrescriptionData.
     * Each starts with the week range, which matches the week button highlighted by default
     * (dateSelectedPos 0).
     */
    private val fragmentChecking by lazy { PrescritionCheckingFragment(2, weekStringStart, allStringEnd) }
    private val fragmentCheckUnPass by lazy { PrescritionCheckingFragment(4, weekStringStart, allStringEnd) }
    private val fragmentChecked by lazy { PrescritionCheckingFragment(3, weekStringStart, allStringEnd) }
    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_status
    }

    /**
     * Set to -1 after a custom day is picked, so no preset click is skipped.
     */
    private var dateSelectedPos = 0//0,1,2分别代表本周、本月、全部的处方时间选择
    /**
     * Highlights the chosen preset with radius4_blue_shape and white text, and dims the other two.
     * It then reloads all tabs with that preset's range and resets the label to today. For
     * example, pos 1 reloads from monthStringStart to allStringEnd. A pos outside 0..2 only
     * updates dateSelectedPos.
     */
    private fun refreshPrescriptionDate(pos: Int) {
        dateSelectedPos = pos
        when (pos) {
            0 -> {
                weekPrescription.background = getDrawable(R.drawable.radius4_blue_shape)
                monthPrescription.background = getDrawable(R.drawable.radius4_light_blue_shape)
                allPrescription.background = getDrawable(R.drawable.radius4_light_blue_shape)
                weekPrescription.setTextColor(Color.parseColor("#ffffff"))
                monthPrescription.setTextColor(Color.parseColor("#ff518ff8"))
                allPrescription.setTextColor(Color.parseColor("#ff518ff8"))
                refreshPrescriptionData(weekStringStart, allStringEnd)
                showTimeInCheck.text = todayDateFormat
            }
            1 -> {
                weekPrescription.background = getDrawable(R.drawable.radius4_light_blue_shape)
                monthPrescription.background = getDrawable(R.drawable.radius4_blue_shape)
                allPrescription.background = getDrawable(R.drawable.radius4_light_blue_shape)

                weekPrescription.setTextColor(Color.parseColor("#ff518ff8"))
                monthPrescription.setTextColor(Color.parseColor("#ffffff"))
                allPrescription.setTextColor(Color.parseColor("#ff518ff8"))
                refreshPrescriptionData(monthStringStart, allStringEnd)
                showTimeInCheck.text = todayDateFormat
            }
            2 -> {
                weekPrescription.background = getDrawable(R.drawable.radius4_light_blue_shape)
                monthPrescription.background = getDrawable(R.drawable.radius4_light_blue_shape)
                allPrescription.background = getDrawable(R.drawable.radius4_blue_shape)

                weekPrescription.setTextColor(Color.parseColor("#ff518ff8"))
                monthPrescription.setTextColor(Color.parseColor("#ff518ff8"))
                allPrescription.setTextColor(Color.parseColor("#ffffff"))
                refreshPrescriptionData(allStringStart, allStringEnd)
                showTimeInCheck.text = todayDateFormat
            }
        }
    }

    /**
     * With selectedPos 1, fragmentCheckUnPass gets refreshDataByTimeNow and the other two get
     * refreshDataByTime, all with the same bounds. Any selectedPos outside 0..2 refreshes nothing.
     * Because of the lazy properties, calling this creates any fragment not yet built.
     */
    internal fun refreshPrescriptionData(startStrings: String, endStrings: String) {
        when (selectedPos) {
            0 -> {
                fragmentChecking.refreshDataByTimeNow(startStrings, endStrings)
                fragmentCheckUnPass.refreshDataByTime(startStrings, endStrings)
                fragmentChecked.refreshDataByTime(startStrings, endStrings)
            }
            1 -> {
                fragmentChecking.refreshDataByTime(startStrings, endStrings)
                fragmentCheckUnPass.refreshDataByTimeNow(startStrings, endStrings)
                fragmentChecked.refreshDataByTime(startStrings, endStrings)
            }
            2 -> {
                fragmentChecking.refreshDataByTime(startStrings, endStrings)
                fragmentCheckUnPass.refreshDataByTime(startStrings, endStrings)
                fragmentChecked.refreshDataByTimeNow(startStrings, endStrings)
            }
        }
    }
    /**
     * Shows tab 0 first, then wires the tab, date preset, day picker, search and back controls.
     * Every tab or preset click empties the search box before acting.
     */
    override fun init(savedInstanceState: Bundle?) {
        setState(0)
        checkingLayout.setOnClickListener {
            searchPrescription.setText("")
            setState(0)
        }
        unPassLayout.setOnClickListener {
            searchPrescription.setText("")
            setState(1)
        }
        checkedLayout.setOnClickListener {
            searchPrescription.setText("")
            setState(2)
        }
        weekPrescription.setOnClickListener {
            // Clicking the preset already in force does nothing, so the same range is not reloaded
            // twice.
            if(dateSelectedPos == 0) return@setOnClickListener
            searchPrescription.setText("")
            refreshPrescriptionDate(0)
        }
        monthPrescription.setOnClickListener {
            if(dateSelectedPos == 1) return@setOnClickListener
            searchPrescription.setText("")
            refreshPrescriptionDate(1)
        }
        allPrescription.setOnClickListener {
            if(dateSelectedPos == 2) return@setOnClickListener
            searchPrescription.setText("")
            refreshPrescriptionDate(2)
        }
        showTimeInCheck.text = todayDateFormat
        showTimeInCheck.setOnClickListener {
            // show the picked day and reload the prescriptions of that day
            DialogShowDate { date ->
                showTimeInCheck.text = date
                // A picked day D gives the range "D 00:00:00" to "D 23:59:59". dateSelectedPos is
                // cleared, so clicking the still-highlighted preset reloads that range.
                dateSelectedPos = -1
                refreshPrescriptionData(date + startString, date + endString)
            }.showNow(supportFragmentManager, null)
        }

        // The search applies the name to all three tabs at once.
        searchPrescription.setOnEditorActionListener { view, i, keyEvent ->
            if(i==EditorInfo.IME_ACTION_SEARCH){
                if(searchPrescription.text.toString().isNotEmpty()){
                    fragmentChecked.setPatientName(searchPrescription.text.toString())
                    fragmentCheckUnPass.setPatientName(searchPrescription.text.toString())
                    fragmentChecking.setPatientName(searchPrescription.text.toString())
                    // Reuses the range currently held by fragmentChecked for all three tabs, so
                    // the search keeps whichever preset or picked day is active.
                    refreshPrescriptionData(fragmentChecked.startTime,fragmentChecked.endTime)
                    // The names are set only around this one refresh call and reset to empty right
                    // after it.
                    fragmentChecked.setPatientName("")
                    fragmentCheckUnPass.setPatientName("")
                    fragmentChecking.setPatientName("")
                }else{
                    Utils.showToast(getString(R.string.input_search_key))
                }
            }
            // Returning false leaves the editor action unconsumed, so the default IME handling
            // still runs.
            false
        }

        toolbarInPrescritionStatus.setTitle("处方管理")
        // The toolbar's back button closes the activity.
        toolbarInPrescritionStatus.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Restates the tab-0 highlight that setState(0) already applied at the start of init.
        checkingLayout.isActivated = true
        checkingLayout.getChildAt(1).visibility = View.VISIBLE

        unPassLayout.isActivated = false
        unPassLayout.getChildAt(1).visibility = View.INVISIBLE

        checkedLayout.isActivated = false
        checkedLayout.getChildAt(1).visibility = View.INVISIBLE
    }

    /**
     * Changes only the highlight and the shown fragment; it does not reload data. Each tab row
     * uses isActivated for its styling, and its child at index 1 is shown only for the active tab.
     * dateSelectedPos is left unchanged, so the chosen range stays in force across tab switches.
     */
    fun setState(pos: Int) {
        selectedPos = pos
        when (pos) {
            0 -> {
                checkingLayout.isActivated = true
                checkingLayout.getChildAt(1).visibility = View.VISIBLE

                unPassLayout.isActivated = false
                unPassLayout.getChildAt(1).visibility = View.INVISIBLE

                checkedLayout.isActivated = false
                checkedLayout.getChildAt(1).visibility = View.INVISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.prescriptionContainer, fragmentChecking)
                    .commit()
            }
            1 -> {
                checkingLayout.isActivated = false
                checkingLayout.getChildAt(1).visibility = View.INVISIBLE

                unPassLayout.isActivated = true
                unPassLayout.getChildAt(1).visibility = View.VISIBLE

                checkedLayout.isActivated = false
                checkedLayout.getChildAt(1).visibility = View.INVISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.prescriptionContainer, fragmentCheckUnPass)
                    .commit()
            }
            2 -> {
                checkingLayout.isActivated = false
                checkingLayout.getChildAt(1).visibility = View.INVISIBLE

                unPassLayout.isActivated = false
                unPassLayout.getChildAt(1).visibility = View.INVISIBLE

                checkedLayout.isActivated = true
                checkedLayout.getChildAt(1).visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.prescriptionContainer, fragmentChecked)
                    .commit()
            }
        }
    }

    /**
     * Handles events posted under the "modify_success" tag by finishing the activity; the data
     * string is not read.
     */
    @Subscriber(tag = "modify_success")
    fun modifySuccess(data:String){
        finish()
    }
}
