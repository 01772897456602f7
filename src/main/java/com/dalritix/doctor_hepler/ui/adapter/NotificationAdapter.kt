/*
 * Turns each task-count entry into a fixed Chinese title and hint chosen by countType, with the OK
 * button registered as a child click.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TaskTypeNum

/**
 * 消息通知适配器
 */
class NotificationAdapter @JvmOverloads constructor(resourceId: Int = R.layout.item_notification) : BaseQuickAdapter<TaskTypeNum, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: TaskTypeNum) {
        var title = ""
        var content = ""
        // An unknown countType leaves both texts empty; a null num is shown as 0, so todeal_task
        // with num 3 reads 您有3个医学任务未领取.
        when (item.countType) {
            "todeal_task" -> {
                title = "您有" + (item.num ?: 0) + "个医学任务未领取"
                content = "您可以在【发现】>【医学项目】中领取任务,然后在【我的】>【我的任务】中查看和完成任务"
            }
            "online_meeting" -> {
                title = "您有" + (item.num ?: 0) + "个会议可参加"
                content = "您可以在【我的】>【我的任务】>【会议任务】的顶部通知栏中查看可参加的会议"
            }
            "numberAuth" -> {
                // numberAuth ignores num and always shows the same text.
                title = "隐私号码身份认证未完成或认证失败"
                content = "相关政策法规要求，为患者提供电话咨询服务前，需要线提交，审核认证信息"
            }
        }
        helper.setText(R.id.title, title)
        helper.setText(R.id.content, content)
        helper.addOnClickListener(R.id.okBtn) //这里增加子item点击事件监听
    }
}
