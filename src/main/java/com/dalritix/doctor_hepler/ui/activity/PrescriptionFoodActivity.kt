/*
 * Lets a doctor build a list of recommended food items for a patient and submit it as one
 * pre-order. A picked item arrives through the event bus in onMedicine. It is sent to
 * EquipmentInfoListActivity1 for details, and comes back in onActivityResult, where it is added,
 * merged or swapped into the adapter. The editPos field links the edit click, the result handler
 * and the delete event, so it must be set before those run. Every change to the list calls
 * refreshTotalPrice, and sendData turns the adapter rows into the JSON body for
 * ApiService.preOrder.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity1
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.FoodListAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import org.simple.eventbus.Subscriber
import java.util.Locale

class PrescriptionFoodActivity : BaseToolbarActivity1() {
    var adapter: FoodListAdapter1 = FoodListAdapter1()
    var patientInfo: PatientInfo? = null
    /**
     * Row index saved by the last iv_edit click; onActivityResult (MOD_MEDICINE) and
     * onDeleteMedicine both act on this index, and nothing else updates it.
     */
    var editPos = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_food
    }

    override fun initData() {

    }

    /**
     * Read from the intent in initView, falling back to an empty string, and sent unchanged as
     * "teamId".
     */
    var teamId = ""

    override fun initView() {
        setTitle("推荐食品")
        // The non-null cast requires a PatientInfo under "data", which start() always supplies.
        patientInfo = intent.getSerializableExtra("data") as PatientInfo
        teamId = intent.getStringExtra(TEAM_ID) ?: ""
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_del -> {
                    // The total is recomputed after the row is removed, so the footer matches the
                    // shortened list.
                    adapter.remove(position)
                    refreshTotalPrice()
                }

                R.id.iv_edit -> {
                    // Saved so a MOD_MEDICINE result can replace this exact row.
                    editPos = position
                    val item = adapter.data[position]
                    var intent = Intent(
                        this@PrescriptionFoodActivity,
                        EquipmentInfoListActivity1::class.java
                    )
                    // The row goes out as Gson JSON and is read back with fastjson in
                    // onActivityResult, so both libraries must agree on Medicine's field names.
                    intent.putExtra("data", Gson().toJson(item))
                    startActivityForResult(intent, 10086)
                }
            }
        }
        adapter.setEmptyView(Utils.createEmptyView(this))
        findViewById<RecyclerView>(R.id.rv_food).adapter = adapter
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            addFood()
        }
        findViewById<ImageView>(R.id.add).setOnClickListener {
            addFood()
        }
        findViewById<TextView>(R.id.submitButton).setOnClickListener {
            sendData()
        }
    }

    private fun addFood() {
        // The limit of five is checked only before opening the search screen; sendData checks it
        // again.
        if (adapter.data.size >= 5) {
            Utils.showToast("一次最多可推荐5个")
        } else {
            SearchMedicalActivity.start(this, SearchMedicalActivity.MY_PRESCRIPTION_FOOD_TYPE, patientInfo)
        }
    }

    @Subscriber(tag = "EVENT_MEDICINE")
    fun onMedicine(medicine: Medicine) {
        medicine.sort5 = medicine.productId
        val intent = Intent(this, EquipmentInfoListActivity1::class.java)
        intent.putExtra("data", Gson().toJson(medicine))
        // Only this add path sets "isAdd" and "type"; the edit path from iv_edit sends just
        // "data".
        intent.putExtra("isAdd", "YES")
        intent.putExtra("type", "1")
        startActivityForResult(intent, 10086)
    }

    @Subscriber(tag = "delete_sym")
    fun onDeleteMedicine(medicineItem: Medicine) {
        // Deletes whichever row editPos points to, not a row matched by the event's Medicine.
        adapter.remove(editPos)
        refreshTotalPrice()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes are ignored, and a missing or null "data" extra ends the handler
        // through the elvis return.
        if (resultCode == EquipmentInfoListActivity1.ADD_MEDICINE || resultCode == EquipmentInfoListActivity1.MOD_MEDICINE) {
            val parseObject = JSON.parseObject(
                data?.getStringExtra("data"),
                Medicine::class.java
            )
                ?: return
            if (resultCode == EquipmentInfoListActivity1.MOD_MEDICINE) {
                adapter.data[editPos] = parseObject
                adapter.notifyItemChanged(editPos)
            } else {
                // On an add, a product already in the list is merged by productId instead of being
                // listed twice.
                val indexOf = adapter.data.indexOfFirst { it.productId == parseObject.productId }
                if (indexOf != -1) {
                    val item = adapter.data[indexOf]
                    // Example: existing amount "3" plus incoming "4" gives 7. A total above 50
                    // shows a toast and returns before anything is changed or re-totalled.
                    val newNum = item.amount.toInt() + parseObject.amount.toInt()
                    if (newNum > 50) {
                        Utils.showToast("数量不能超过50")
                        return
                    }
                    item.amount = newNum.toString()
                    // unitPrice holds the line total, count times price, so price "250" with 7
                    // units stores "1750".
                    item.unitPrice = (newNum * item.price.toInt()).toString()
                    adapter.notifyItemChanged(indexOf)
                } else {
                    adapter.addData(parseObject)
                }
            }
            refreshTotalPrice()
        }
    }

    private fun refreshTotalPrice() {
        // The empty case is handled separately because reduce throws on an empty list; the result
        // is the sum of every row's unitPrice.
        val totalPrice =
            if (adapter.data.isEmpty()) 0f else adapter.data.map { it.unitPrice.toFloat() }
                .reduce { a, b ->
                    a.plus(b)
                }
        // The sum is divided by 100 for display, so line totals 1750 and 500 show as "22.50".
        findViewById<TextView>(R.id.textTotal).text =
            SpannableString("参考合计：${String.format(Locale.getDefault(), "%.2f", totalPrice / 100)}元").apply {
                // Index 5 is the length of the prefix "参考合计：", and length - 1 leaves out the
                // trailing "元", so only the number is coloured red.
                setSpan(ForegroundColorSpan(Color.RED), 5, length - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
    }

    private fun sendData() {
        if (adapter.data.isEmpty()) {
            Utils.showToast("请添加食品后，在提交~")
            return
        }
        // Second guard for the five-item limit, because merges and adds in onActivityResult do not
        // check the count.
        if (adapter.data.size > 5) {
            Utils.showToast("一次最多可推荐5个")
            return
        }
        Log.d("BaseActivity", "sendData: ${Gson().toJson(adapter.data)}")
        val jsonObject = JsonObject()
        jsonObject.addProperty("hospId", User.getSelf().userMedicalOrg.yznHosp.id) //医院id
        jsonObject.addProperty(
            "hospName",
            User.getSelf().userMedicalOrg.yznHosp.hospName
        ) //医院name
        jsonObject.addProperty("deptId", patientInfo?.deptId)
        jsonObject.addProperty("deptName", patientInfo?.deptName)
        jsonObject.addProperty("doctorName", User.getSelf().realName) //医生姓名
        jsonObject.addProperty("userName", patientInfo?.userName) //用户姓名
        jsonObject.addProperty("doctorId", User.getSelf().id) //医生id
        jsonObject.addProperty("userId", patientInfo?.patientId) //用户id
        jsonObject.addProperty("teamId", teamId) //团队id
        // Fixed value sent for every submission from this screen.
        jsonObject.addProperty("orderType", "v") //处方类型
        //商品列表
        val goodsList = JsonArray()
        for (product in adapter.data) {
            val goodsProduct = JsonObject()
            // Sends the per-unit price, not the line total that the adapter keeps in unitPrice.
            goodsProduct.addProperty("unitPrice", product.price) // 单价
            goodsProduct.addProperty("goodsName", product.productName) // 商品名
            goodsProduct.addProperty("goodsId", product.productId) // 商品id
            goodsProduct.addProperty("goodsNum", product.amount) // 商品数量
            goodsProduct.addProperty("companyName", product.companyName) //生产商
            goodsProduct.addProperty("spec", product.spec) // 规格
            goodsProduct.addProperty("goodsImg", product.drugImage) //商品图片
            goodsList.add(goodsProduct)
        }
        // 派送到哪里
        val subOrderList = JsonArray()
        // A single sub-order carries all goods; its delivery fields are sent as empty strings.
        val subOrder = JsonObject()
        subOrder.addProperty("openId", "") // 物流公司微信id
        subOrder.addProperty("deliverPhone", "") // 物流公司联系方式
        subOrder.addProperty("shippingAddress", "") // 详细地址
        subOrder.addProperty("deliverFee", "") // 费用
        subOrder.addProperty("deliverType", "") // 配送类型
        subOrder.addProperty("supplierName", "") // 供应商名
        subOrder.addProperty("deliverName", "") // 物流公司联系人
        subOrder.addProperty("supplierId", "") // 供应商id
        subOrder.add("goodsList", goodsList)
        subOrderList.add(subOrder)
        jsonObject.add("subOrderList", subOrderList)
        val json = jsonObject.toString()
        ApiService.preOrder(
            json,
            object : ProgressDialogCallBack<String>(Utils.createProgress(this as Activity)) {
                // The screen closes only when the parsed result reports success; otherwise it
                // stays open with the list unchanged.
                override fun onSuccess(json: String) {
                    val result = Utils.parseResponseResult(json)
                    if (result.isSuccess) {
                        Utils.showToast("提交成功")
                        finish()
                    }
                }
            })
    }

    companion object {
        private const val TEAM_ID = "teamId"

        @JvmStatic
        fun start(context: Context, patientInfo: PatientInfo, teamId: String) {
            val intent = Intent(context, PrescriptionFoodActivity::class.java)
                .putExtra("data", patientInfo).putExtra(TEAM_ID, teamId)
            context.startActivity(intent)
        }
    }

    /**
     * Background colour used for this screen's root view.
     */
    override fun rootViewColor(): Int {
        return R.color.colorF5F5F5
    }
}
