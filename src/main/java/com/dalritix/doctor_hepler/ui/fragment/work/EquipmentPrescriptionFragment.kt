/*
 * Shows a prescription's list of Medicine items for a patient and lets the user edit or add items
 * through EquipmentInfoListActivity1. Tapping an item stores its position in selectPostion and
 * launches that activity with the item serialized as JSON. onActivityResult parses the returned
 * JSON and, depending on the result code, either replaces the item at that position or appends it.
 * The host wires the patient row through setOnDiagnoseLayoutListener and pushes the patient name
 * and count label through setPatientName and refreshTotalMediciSize. Lifecycle callbacks are
 * forwarded to the analytics helper.
 */
package com.dalritix.doctor_hepler.ui.fragment.work

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.ui.activity.EquipmentInfoListActivity1
import com.dalritix.doctor_hepler.ui.activity.SelectEquOrMedicineTemplateActivity
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter

class EquipmentPrescriptionFragment() : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_equipment_prescription, null)
    }

    /**
     * Uses requireView, so it may only be called after onCreateView has returned the view; before
     * that it throws IllegalStateException.
     */
    fun setPatientName(name: String) {
        requireView().findViewById<TextView>(R.id.patientNameText).text = name
    }

    val adapter = MedicineListAdapter()

    /**
     * Must be set through setOnDiagnoseLayoutListener before the patient row is tapped, because
     * reading an unset lateinit throws.
     */
    lateinit var onPatientClick: () -> Unit
    fun setOnDiagnoseLayoutListener(listener: () -> Unit) {
        onPatientClick =listener
    }

    fun refreshTotalMediciSize() {
        // The label reflects adapter.data.size at the moment of the call, so three items give a
        // count of 3. It does not update itself when the list later changes.
        requireView().findViewById<TextView>(R.id.textTotalEqu).text = String.format("共%d种药", adapter.data.size)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.medicineListRecyclerView).run {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        requireView().findViewById<LinearLayout>(R.id.patientNameLayout).setOnClickListener {
            onPatientClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<RecyclerView>(R.id.medicineListRecyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            // 编辑
            selectPostion = position
            val intent = Intent(requireContext(), EquipmentInfoListActivity1::class.java)
            intent.putExtra("data", JSON.toJSONString(adapter.getItem(position) as Medicine))
            startActivityForResult(intent, 10086)
        }

        requireView().findViewById<TextView>(R.id.useTemplate).setOnClickListener {
            SelectEquOrMedicineTemplateActivity.start(requireContext(), SelectEquOrMedicineTemplateActivity.SELECT_EQU)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Position of the item being edited; it stays -1 until an item is tapped. A modify result
     * writes back to this index.
     */
    var selectPostion = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the result code picks the branch; the request code 10086 is not checked. Both codes
        // carry the edited or new Medicine as JSON under the data key.
        if (resultCode == EquipmentInfoListActivity1.ADD_MEDICINE || resultCode == EquipmentInfoListActivity1.MOD_MEDICINE) {
            val medicine = JSON.parseObject(data?.getStringExtra("data"),Medicine::class.java)
            if (resultCode == EquipmentInfoListActivity1.MOD_MEDICINE) {
                // Replacing in place relies on selectPostion still pointing at the edited item, so
                // the list must not change between launch and result.
                adapter.data[selectPostion] = medicine
                adapter.notifyDataSetChanged()
            } else {
                adapter.addData(medicine)
            }
        }
    }




    /**
     * These overrides only forward visibility and lifecycle changes to FragmentTrackHelper;
     * otherwise they keep the default behaviour.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }


    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }


    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
