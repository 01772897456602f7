/*
 * Hosts the hospital prescription form: patient name, department, diagnosis, allergy history,
 * contraindications and a list of medicines. Each editable row opens another activity, and
 * onActivityResult writes the returned string back into the matching TextView, where the getters
 * read it. The patient row instead calls a callback that the host installs through
 * setOnDiagnoseLayoutListener.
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
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.InputTextActivity
import com.dalritix.doctor_hepler.ui.activity.MedicineInfoListActivity1
import com.dalritix.doctor_hepler.ui.activity.SearchChiefComplaintAndDiagnoseActivity
import com.dalritix.doctor_hepler.ui.activity.SelectEquOrMedicineTemplateActivity
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter

/**
 * @Description:    医院处方
 */
class MedicinePrescriptionFragment : Fragment() {
    /**
     * Public so the host can load medicines into it; it is attached to the RecyclerView only after
     * onViewCreated passes the user check.
     */
    val adapter = MedicineListAdapter()
    /**
     * Must be set through setOnDiagnoseLayoutListener before the patient row is tapped, otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var onPatientClick: () -> Unit
    var selectPostion = 0

    /**
     * Request codes passed to the editing activities and matched again in onActivityResult.
     */
    companion object {
        const val PATIENT_NAME_REQUEST_CODE = 1
        const val DIAGONSE_REQUEST_CODE = 2
        const val ALLERGY_REQUEST_CODE = 3
        const val TABOO_REQUEST_CODE = 4
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_medicine_prescription, null)
    }

    /**
     * These getters need the view to exist; before onCreateView or after the view is destroyed,
     * view!! throws.
     */
    fun getDiagnose(): String {
        return view!!.findViewById<TextView>(R.id.diagnoseText).text.toString()
    }

    fun getAllergy(): String {
        return view!!.findViewById<TextView>(R.id.allergyText).text.toString()
    }

    fun getTaboo(): String {
        return view!!.findViewById<TextView>(R.id.tabooText).text.toString()
    }

    /**
     * Puts the adapter's current item count in place of %d, so three medicines give 3; call it
     * again after the adapter's data changes.
     */
    fun refreshTotalMediciSize() {
        val format = "共%d种药"
        view!!.findViewById<TextView>(R.id.textTotal).text = String.format(format, adapter.getData().size)
    }

    fun getAllergyString(): String {
        return view!!.findViewById<TextView>(R.id.allergyText).text.toString()
    }

    fun setOnDiagnoseLayoutListener(callback: () -> Unit) {
        onPatientClick = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the user check fails, nothing below runs: no click listeners are set and the adapter
        // is never attached.
        if (!User.checkUserAndReLogin(activity)) {
            return
        }
        val manager = LinearLayoutManager(requireActivity())
        manager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = view.findViewById<RecyclerView>(R.id.medicineListRecyclerView)
        recyclerView.layoutManager = manager

        view.findViewById<LinearLayout>(R.id.patientNameLayout).setOnClickListener { view ->
            onPatientClick.invoke()
        }

        // Needs the user check above to have passed, since it reads the logged-in user's
        // department.
        view.findViewById<TextView>(R.id.deptNames).text = User.getSelf().getUserMedicalOrg().yznHospDept.deptName

        // Each editor is opened with the row's current text, so it starts from what is already
        // shown.
        view.findViewById<LinearLayout>(R.id.diagnoseLayout).setOnClickListener { view ->
            SearchChiefComplaintAndDiagnoseActivity.startFromFragment(this, DIAGONSE_REQUEST_CODE, this.view!!.findViewById<TextView>(R.id.diagnoseText).text.toString(), "临床诊断")
        }

        view.findViewById<LinearLayout>(R.id.allergyLayout).setOnClickListener { view ->
            InputTextActivity.startByFragment(this, getString(R.string.allergy_history), this.view!!.findViewById<TextView>(R.id.allergyText).text.toString(), ALLERGY_REQUEST_CODE)
        }


        view.findViewById<LinearLayout>(R.id.tabooLayout).setOnClickListener { view ->
            InputTextActivity.startByFragment(this, getString(R.string.contraindication_of_diagnosis), this.view!!.findViewById<TextView>(R.id.tabooText).text.toString(), TABOO_REQUEST_CODE)
        }



        view.findViewById<RecyclerView>(R.id.medicineListRecyclerView).adapter = adapter
        // Tapping a medicine sends it as a fastjson string in the data extra and starts the info
        // screen for a result with request code 10086.
        adapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(requireActivity(), MedicineInfoListActivity1::class.java)
            intent.putExtra("data", JSON.toJSONString(adapter.getItem(position) as Medicine))
            startActivityForResult(intent, 10086)
        }

        // Opens template selection only while the fragment is attached to an activity; it is not
        // started for a result.
        view.findViewById<TextView>(R.id.useTemplate).setOnClickListener { view ->
            activity?.let {
                SelectEquOrMedicineTemplateActivity.start(it, SelectEquOrMedicineTemplateActivity.SELECT_MEDICINE)
            }
        }

    }

    /**
     * Lets the host set the patient name directly; like the getters, it needs the view to exist.
     */
    fun setPatientName(name: String) {
        view!!.findViewById<TextView>(R.id.patientNameText).text = name
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The diagnosis branch matches the search activity's own request code and ignores
        // resultCode; a missing result leaves the text unchanged.
        if (requestCode == SearchChiefComplaintAndDiagnoseActivity.FRAGMENT_REQUEST_CODE) {
            val result = data?.getStringExtra("search_result_key")
            if (result != null) {
                view!!.findViewById<TextView>(R.id.diagnoseText).text = result
            }
        } else if (requestCode == PATIENT_NAME_REQUEST_CODE && resultCode == 10) {
            //set patient name view
            view!!.findViewById<TextView>(R.id.patientNameText).text = data?.getStringExtra("result_key")

        } else if (requestCode == ALLERGY_REQUEST_CODE && resultCode == InputTextActivity.RESULT_CODE) {
            // The allergy and contraindication branches need InputTextActivity.RESULT_CODE, so any
            // other result code changes nothing; a result without the result_key extra sets the
            // text to null.
            view!!.findViewById<TextView>(R.id.allergyText).text = data?.getStringExtra("result_key")
        } else if (requestCode == TABOO_REQUEST_CODE && resultCode == InputTextActivity.RESULT_CODE) {
            view!!.findViewById<TextView>(R.id.tabooText).text = data?.getStringExtra("result_key")
        }
    }
}
