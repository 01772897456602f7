/*
 * Binds helper messages into three row layouts chosen by each item's view type: a time row, a
 * picture-and-text card and a plain text row. The card reads its title, time, count, cover and
 * author from a JSON string in attach. The item's businessType switches the card between two
 * presentations. setData replaces the list on the first page and appends on later pages.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.KtFunction
import com.dalritix.doctor_hepler.model.HelperMsgModel

import org.json.JSONObject

class MedicineHelperAdapter(data: MutableList<HelperMsgModel>?) :
    BaseMultiItemQuickAdapter<HelperMsgModel, BaseViewHolder>(data) {
    init {
        // 1: time, 2: picture and text, 3: text
        addItemType(1, R.layout.item_medicine_helper_time)
        addItemType(2, R.layout.item_medicine_helper_pic_text)
        addItemType(3, R.layout.item_medicine_helper_text)
    }

    override fun convert(helper: BaseViewHolder, item: HelperMsgModel) {
        when (helper.itemViewType) {
            // A view type outside 1 to 3 matches no branch and binds nothing.
            1 -> helper.setText(R.id.time, item.createTime)
            3 -> helper.setText(R.id.text, item.msgBody)
            // attach should be a JSON object string. Malformed or null attach is treated as an
            // empty object, so every view is still bound with empty values.
            2 -> try {
                val richJson = try {
                    JSONObject(item.attach)
                } catch (e: Exception) {
                    e.printStackTrace()
                    JSONObject()
                }
                // optString returns an empty string for a missing key, so an absent field shows
                // blank instead of throwing.
                val title = richJson.optString("title")//标题
                val approveTime = richJson.optString("approveTime")
                val count = richJson.optString("count")//阅读数量
                val coverImg = richJson.optString("coverImg")//封面
                val author = richJson.optString("author")//作者
                helper.setText(R.id.title, title)
                helper.setText(R.id.tipText, item.msgBody)
                helper.setText(R.id.time, approveTime)
                helper.setText(R.id.name, author)
                ImageLoader.into(helper.getView(R.id.pic), coverImg)
                // businessType "1" and every other value toggle the play icon and the author name
                // in opposite ways. It also picks the suffix after the count and limits the title
                // to 1 line for "1" and 2 lines otherwise.
                val checkInfoType = item.businessType == "1"
                helper.setGone(R.id.playIv, !checkInfoType)
                helper.setGone(R.id.name, checkInfoType)
                helper.setText(
                    R.id.redCount,
                    KtFunction.showViewsStr(count) + "人" + (if (checkInfoType) "阅读" else "观看")
                )
                helper.getView<TextView>(R.id.title).maxLines = if (checkInfoType) 1 else 2
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A pageIndex of 1 replaces all data, so a refresh drops old rows; any other value, such as 2,
     * appends to the end.
     */
    fun setData(list: MutableList<HelperMsgModel>, pageIndex: Int) {
        if (pageIndex == 1)
            setNewData(list)
        else
            addData(list)
    }
}
