package com.dalritix.doctor_hepler.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.AppNoticeInfo
import com.dalritix.doctor_hepler.model.ConsultInfo
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.DoctorAdviceModel
import com.dalritix.doctor_hepler.model.JsObject
import com.dalritix.doctor_hepler.model.MedicalNoticeConfig
import com.dalritix.doctor_hepler.model.PhoneSelectModel
import com.dalritix.doctor_hepler.model.RefuseConsultModel
import com.dalritix.doctor_hepler.model.TaskTypeNum
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity
import com.dalritix.doctor_hepler.ui.adapter.NotificationAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar

/**
 * The app's bottom sheets and notices, built in code: a title, a message or a list, and a row of
 * buttons. Each returns its dialog, already shown.
 */
object DialogUtilsKt {
    private const val MAIN_COLOR = 0xFF3A7BFF.toInt()
    private const val TEXT_COLOR = 0xFF333333.toInt()
    private const val GREY_COLOR = 0xFF999999.toInt()

    /** A sheet for a DialogShowModel: its title, content, and its two buttons and actions. */
    @JvmStatic
    fun baseBottomDialog(activity: Activity, model: DialogShowModel): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        model.title?.let { root.addView(title(activity, it)) }
        model.content?.let {
            root.addView(message(activity, if (it is String) Html.fromHtml(it) else it as CharSequence))
        }
        root.addView(buttons(activity, dialog, model.cancel, model.confirm, model.cancelFunction, model.confirmFunction))
        dialog.setCancelable(model.isCanCancel)
        dialog.setCanceledOnTouchOutside(model.isCanCancel)
        return show(dialog, root)
    }

    /** A notice with one or two buttons; onClickBottomBtn runs after the confirm button. */
    @JvmStatic
    fun alertBottomCommNotice1(
        activity: Activity,
        content: String,
        cancelable: Boolean = true,
        buttonCancelTxt: String? = "取消",
        buttonConfirmTxt: String? = "确定",
        title: String? = null,
        onClickBottomBtn: Callback?
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        title?.let { root.addView(title(activity, it)) }
        root.addView(message(activity, content))
        root.addView(buttons(activity, dialog, buttonCancelTxt, buttonConfirmTxt, null, onClickBottomBtn))
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        return show(dialog, root)
    }

    /** Picks how often the medicine is taken; the callback gets the chosen text. */
    @JvmStatic
    fun selectBottomDialog(activity: Activity, title: String, callback: CallbackZ): BottomSheetDialog {
        val options = listOf("一天一次", "一天两次", "一天三次")
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, title))
        for (option in options) {
            root.addView(option(activity, option) {
                dialog.dismiss()
                callback.call(option)
            })
        }
        root.addView(buttons(activity, dialog, "取消", null, null, null))
        return show(dialog, root)
    }

    /**
     * Edits the advice of a Chinese medicine prescription: taboos and times to tick, and free text.
     * The callback gets an edited copy; the model passed in is left as it was.
     */
    @JvmStatic
    fun dialogDoctorAdvice(activity: Activity, model: DoctorAdviceModel, callback: CallbackZ): BottomSheetDialog {
        val copy = model.copy(
            tabooList = model.tabooList?.map { it.copy() },
            timeList = model.timeList?.map { it.copy() }
        )
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, "医嘱"))
        val groups = listOf("禁忌" to copy.tabooList, "服药时间" to copy.timeList)
        for ((name, list) in groups) {
            if (list.isNullOrEmpty()) continue
            root.addView(label(activity, name))
            for (item in list) {
                val box = CheckBox(activity)
                box.text = item.name
                box.isChecked = "1" == item.isSelected
                box.setOnCheckedChangeListener { _, checked -> item.isSelected = if (checked) "1" else "0" }
                root.addView(box)
            }
        }
        root.addView(label(activity, "其他医嘱"))
        val edit = EditText(activity)
        edit.setText(copy.doctorAdviceStr ?: "")
        edit.hint = "请输入其他医嘱"
        root.addView(edit, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        root.addView(buttons(activity, dialog, "取消", "确定", null, Callback {
            copy.doctorAdviceStr = edit.text.toString().trim()
            callback.call(copy)
        }))
        return show(dialog, root)
    }

    /** Herbs without stock (price 0): the doctor may go back to choose again. */
    @JvmStatic
    fun alertBottomDialog(activity: Activity, tcmName: String, reselect: Callback): BottomSheetDialog =
        alertBottomCommNotice1(activity, "$tcmName 缺少库存，请重新选择药材", true, "取消", "重新选择", "提示", reselect)

    /**
     * Shares a page. No social SDK is part of the app, so the system share sheet gets the title,
     * description and address as text; afterShare runs once the sheet is opened.
     */
    @JvmStatic
    fun share(activity: Activity, title: String?, description: String?, url: String?, thumb: Bitmap?, afterShare: Callback) {
        val text = listOfNotNull(title, description?.takeIf { it != title }, url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, "分享到"))
        afterShare.call()
    }

    /** The bank card on file has expired: rebind opens the card screen. */
    @JvmStatic
    fun alertBottomBankAccountOverdue(activity: Activity, rebind: Callback): BottomSheetDialog =
        alertBottomCommNotice1(activity, "您绑定的银行卡信息已过期，为保证正常提现，请重新绑定银行卡", true,
            "取消", "重新绑定", "银行卡已过期", rebind)

    /** The doctor's task lists (questionnaires, cases, meetings, ...): a tap opens one. */
    @JvmStatic
    fun alertBottomTaskList(activity: Activity): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, "我的任务"))
        for (item in Entity.getMyTaskData(activity)) {
            root.addView(option(activity, item.taskTypeDesc ?: "") {
                dialog.dismiss()
                if (!JumpHelper.checkJumpForKey(activity, item.sourceKey)) return@option
                val url = item.jumpH5Url
                if (url != null) {
                    TaskWebActivity.startPage(activity, ApiService.formatExecutorUrl(url), null)
                } else {
                    item.jumpNative()
                }
            })
        }
        root.addView(buttons(activity, dialog, "取消", null, null, null))
        return show(dialog, root)
    }

    /** The doctor's QR code, for patients to scan. info is not read. */
    @JvmStatic
    fun showQRShare2(activity: Activity, info: JsObject?): BottomSheetDialog {
        val user = User.getSelf()
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(title(activity, "我的二维码"))
        root.addView(message(activity, user?.realName ?: ""))
        val size = dp(activity, 200)
        val qr = ImageView(activity)
        val content = Api.QR_CODE_URL + "/doctorId_" + (user?.id ?: "") + "&type=androidShare"
        qr.setImageBitmap(QRCodeUtil.createQRCodeBitmap(content, size, size))
        root.addView(qr, LinearLayout.LayoutParams(size, size))
        root.addView(message(activity, "患者扫一扫，关注我"))
        root.addView(buttons(activity, dialog, null, "关闭", null, null))
        return show(dialog, root)
    }

    /** Confirms going offline; goOffline runs on confirm. */
    @JvmStatic
    fun selectDoctorStatus(activity: Activity, goOffline: Callback): BottomSheetDialog =
        alertBottomCommNotice1(activity, "切换为离线后，患者将无法向您发起咨询，确定离线吗？", true,
            "取消", "确定离线", "切换接诊状态", goOffline)

    /** Accounts already registered with this ID number and name: the doctor can't register again. */
    @JvmStatic
    fun alertBottomAuthCheckAccount(activity: Activity, idNumber: String, accounts: List<PhoneSelectModel>?): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, "账号已存在"))
        root.addView(message(activity, "证件号码 $idNumber 已注册以下账号，请使用已有账号登录："))
        for (account in accounts.orEmpty()) {
            root.addView(label(activity, account.phone ?: ""))
        }
        root.addView(buttons(activity, dialog, null, "我知道了", null, null))
        return show(dialog, root)
    }

    /** Picks a date ("yyyy-MM-dd"), starting from the given one when it parses. */
    @JvmStatic
    fun alertBottomDataPick(activity: Activity, date: String?, callback: (String) -> Unit): BottomSheetDialog {
        val calendar = Calendar.getInstance()
        val parts = date?.split("-")?.mapNotNull { it.trim().toIntOrNull() }
        if (parts != null && parts.size == 3) calendar.set(parts[0], parts[1] - 1, parts[2])
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, "选择日期"))
        val picker = DatePicker(activity)
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null)
        root.addView(picker, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        root.addView(buttons(activity, dialog, "取消", "确定", null, Callback {
            callback(String.format("%04d-%02d-%02d", picker.year, picker.month + 1, picker.dayOfMonth))
        }))
        return show(dialog, root)
    }

    /** A notice of the backend (the config's title and content): view runs onView, close onClose. */
    @JvmStatic
    fun alertBottomNotification(activity: Activity, onView: Callback, config: MedicalNoticeConfig, onClose: Callback): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        config.title?.let { root.addView(title(activity, it)) }
        config.content?.let { root.addView(message(activity, Html.fromHtml(it))) }
        // closeBox "0": the notice can't be closed, only viewed.
        val close = if ("0" == config.closeBox) null else "关闭"
        root.addView(buttons(activity, dialog, close, "去查看", onClose, onView))
        dialog.setCancelable(false)
        return show(dialog, root)
    }

    /** Reminders of things to do (tasks, meetings, identity); the callback gets the tapped one. */
    @JvmStatic
    fun alertBottomNotification1(activity: Activity, items: List<TaskTypeNum?>, callback: CallbackZ): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, "待办提醒"))
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = NotificationAdapter()
        adapter.setNewData(items.filterNotNull())
        adapter.setOnItemChildClickListener { a, _, position ->
            dialog.dismiss()
            callback.call(a.getItem(position))
        }
        list.adapter = adapter
        root.addView(list, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        root.addView(buttons(activity, dialog, null, "关闭", null, null))
        return show(dialog, root)
    }

    /** The home guide: the pictures one after another, a tap goes on; after the last it closes. */
    @JvmStatic
    fun alertBottomShowHomeGuidePage(activity: Activity, images: List<String>): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val image = ImageView(activity)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        var index = 0
        if (images.isNotEmpty()) Glide.with(activity).load(images[0]).into(image)
        image.setOnClickListener {
            index++
            if (index >= images.size) dialog.dismiss() else Glide.with(activity).load(images[index]).into(image)
        }
        dialog.setContentView(image, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        dialog.show()
        return dialog
    }

    /** The medicine is no longer on sale. */
    @JvmStatic
    fun alertBottomMedical(activity: Activity): BottomSheetDialog =
        alertBottomCommNotice1(activity, "该药品已停售或下架，暂时无法选择", true, null, "我知道了", "提示", null)

    /** The pharmacy is closed for now: proceed runs when the doctor still orders. */
    @JvmStatic
    fun alertBottomPharmacyOrder(activity: Activity, proceed: Callback): BottomSheetDialog =
        alertBottomCommNotice1(activity, "该药房当前处于休息中，订单将在药房营业后处理，是否继续？", true,
            "取消", "继续", "药房休息中", proceed)

    /** The patient has not signed with a family doctor yet: sign opens the doctor choice. */
    @JvmStatic
    fun alertBottomSign(activity: Activity, sign: Callback): BottomSheetDialog =
        alertBottomCommNotice1(activity, "该患者尚未签约家庭医生，是否为其发起签约？", true,
            "暂不签约", "发起签约", "签约提醒", sign)

    /**
     * After a consultation that counts for the check-in activity: the doctor confirms, and the
     * callback gets the notice to report.
     */
    @JvmStatic
    fun alertBottomDiagnosisNotification(activity: Activity, info: ConsultInfo, callback: (AppNoticeInfo) -> Unit): BottomSheetDialog =
        alertBottomCommNotice1(activity, "本次问诊已结束，您已参加打点活动，本次问诊时长将计入活动记录。", false,
            null, "我知道了", "问诊结束", Callback { callback(AppNoticeInfo()) })

    /**
     * Picks the reason for ending a consultation; on confirm the callback gets the picked option's
     * view, whose tag is the reason's text.
     */
    @JvmStatic
    fun alertBottomConsultationDialog(activity: Activity, reasons: List<RefuseConsultModel>, title: String, callback: (View) -> Unit): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val root = column(activity)
        root.addView(title(activity, title))
        val group = RadioGroup(activity)
        for (reason in reasons) {
            val button = RadioButton(activity)
            button.id = View.generateViewId()
            button.text = reason.name
            button.tag = reason.name
            group.addView(button)
        }
        (group.getChildAt(0) as? RadioButton)?.isChecked = true
        root.addView(group)
        root.addView(buttons(activity, dialog, "取消", "确定", null, Callback {
            group.findViewById<View>(group.checkedRadioButtonId)?.let(callback)
        }))
        return show(dialog, root)
    }

    // ----------------------------------------------------------------- building blocks

    private fun show(dialog: BottomSheetDialog, content: View): BottomSheetDialog {
        val scroll = ScrollView(content.context)
        scroll.addView(content)
        dialog.setContentView(scroll)
        dialog.show()
        return dialog
    }

    private fun column(context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val p = dp(context, 16)
        layout.setPadding(p, p, p, p)
        val background = GradientDrawable()
        background.setColor(Color.WHITE)
        val r = dp(context, 12).toFloat()
        background.cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        layout.background = background
        return layout
    }

    private fun title(context: Context, text: CharSequence): TextView {
        val view = TextView(context)
        view.text = text
        view.textSize = 17f
        view.setTextColor(TEXT_COLOR)
        view.setTypeface(null, Typeface.BOLD)
        view.gravity = Gravity.CENTER
        view.setPadding(0, 0, 0, dp(context, 12))
        return view
    }

    private fun message(context: Context, text: CharSequence): TextView {
        val view = TextView(context)
        view.text = text
        view.textSize = 15f
        view.setTextColor(TEXT_COLOR)
        view.setPadding(0, dp(context, 4), 0, dp(context, 12))
        return view
    }

    private fun label(context: Context, text: CharSequence): TextView {
        val view = message(context, text)
        view.setTextColor(GREY_COLOR)
        return view
    }

    private fun option(context: Context, text: CharSequence, onClick: () -> Unit): TextView {
        val view = TextView(context)
        view.text = text
        view.textSize = 16f
        view.setTextColor(TEXT_COLOR)
        view.gravity = Gravity.CENTER
        val p = dp(context, 12)
        view.setPadding(0, p, 0, p)
        view.setOnClickListener { onClick() }
        return view
    }

    /**
     * The bottom row: a label that is null or empty leaves its button out; a button closes the
     * dialog, then runs its action.
     */
    private fun buttons(
        context: Context, dialog: Dialog, cancel: String?, confirm: String?,
        onCancel: Callback?, onConfirm: Callback?
    ): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.setPadding(0, dp(context, 12), 0, 0)
        if (!TextUtils.isEmpty(cancel)) row.addView(button(context, cancel!!, GREY_COLOR) {
            dialog.dismiss()
            onCancel?.call()
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        if (!TextUtils.isEmpty(confirm)) row.addView(button(context, confirm!!, MAIN_COLOR) {
            dialog.dismiss()
            onConfirm?.call()
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        return row
    }

    private fun button(context: Context, text: String, color: Int, onClick: () -> Unit): TextView {
        val view = option(context, text, onClick)
        view.setTextColor(color)
        return view
    }

    private fun dp(context: Context, value: Int): Int =
        Math.round(value * context.resources.displayMetrics.density)
}
