/*
 * Shows a type 10011 food message as a list inside the chat bubble. inflateContentView binds a
 * FoodListAdapter to the layout's inner RecyclerView. bindContentView then gives that adapter the
 * goods list from the message's FoodAttachment.
 */
package com.dalritix.doctor_hepler.nim.extention.message

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.FoodModel
import com.dalritix.doctor_hepler.ui.adapter.FoodListAdapter

class FoodViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {


    private var dataList: List<FoodModel>? = null

    private var recyclerView: RecyclerView? = null

    private var mAdapter: FoodListAdapter = FoodListAdapter()

    override fun inflateContentView() {
        recyclerView = view.findViewById(R.id.innerRecyclerView)
        // Replaces the adapter made when the field was set, so the adapter that bindContentView
        // fills is the one bound to this view's RecyclerView.
        mAdapter = FoodListAdapter()
        mAdapter.bindToRecyclerView(recyclerView)
    }


    override fun bindContentView() {

        dataList = (message?.attachment as? FoodAttachment)?.getFoodModelList()?.goodsList

        Log.d("FoodViewHolder", "bindContentView: ${Gson().toJson(dataList)}")

        // If the attachment is not a FoodAttachment or holds no list, the adapter gets an empty
        // list, so a recycled holder does not keep rows from an earlier message.
        mAdapter.setNewData(dataList ?: listOf())

    }

    override fun getContentResId(): Int {
        return R.layout.message_item_food
    }

    override fun leftBackground(): Int {
        return R.drawable.message_item_prescription_left_bg
    }

    override fun rightBackground(): Int {
        return R.drawable.message_item_prescription_right_bg
    }


}
