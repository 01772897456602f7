/*
 * Binds a mixed feed of content items into RecyclerView rows of seven view types, each tied to a
 * layout in the constructor. The base multi-item adapter takes each row's type from its item, and
 * convert sends that type to one binder per row style: news, banner, regular video, two
 * short-video styles and two footer variants. Live items also pass through setLiveValue, which
 * maps their string status to a label, colour and background. Paging goes through setNewsData,
 * which replaces the list for the first page and appends for later ones.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.KtFunction
import com.dalritix.doctor_hepler.common.TimeUtils
import com.dalritix.doctor_hepler.model.ContentModel
import com.dalritix.doctor_hepler.model.ContentType
import com.dalritix.doctor_hepler.model.LiveTypesModel
import com.dalritix.doctor_hepler.ui.widget.calendarview.utils.setTextColorRes

class ContentModelAdapter(data: List<ContentModel>?) :
    BaseMultiItemQuickAdapter<ContentModel, BaseViewHolder>(data) {
    /**
     * Types 5 and 7 share the footer layout and differ only in convert, where type 7 replaces the
     * footer text; types 4 and 6 inflate different layouts but share one binder.
     */
    init {
        addItemType(1, R.layout.item_adapter_news)
        addItemType(2, R.layout.item_adapter_news_banner)
        addItemType(3, R.layout.item_adapter_video)
        addItemType(4, R.layout.item_adapter_news_big_video)
        addItemType(5, R.layout.fragment_home_find_footer)
        addItemType(7, R.layout.fragment_home_find_footer)
        addItemType(6, R.layout.item_adapter_news_small_video)
    }

    /**
     * Page 1 replaces the whole list and any other page index appends, so a 10-item page 2 after a
     * 10-item page 1 leaves 20 rows; a null list leaves the data unchanged.
     */
    fun setNewsData(pageIndex: Int, news: List<ContentModel>?) {
        news?.let {
            if (pageIndex == 1) {
                setNewData(it)
            } else {
                addData(it)
            }
        }
    }

    /**
     * A view type with no branch here is left as inflated, with nothing bound.
     */
    override fun convert(helper: BaseViewHolder, item: ContentModel) {
        when (helper.itemViewType) {
            5 -> {
                setFooterLayout(helper, item)
            }
            7 -> {
                setFooterLayout(helper, item, "学习更多>>")
            }
            4, 6 -> {
                setSVideoLayout(helper, item)
            }
            3 -> {
                setVideoLayout(helper, item)
            }
            1 -> {
                setNewsLayout(helper, item)
            }
            2 -> {
                setBannerLayout(helper,item)
            }
        }
    }


    private fun setVideoLayout(helper: BaseViewHolder, item: ContentModel){
        // The status badge is hidden first, so a recycled row that showed a live badge loses it
        // unless setLiveValue shows it again; setGone hides a view on false and shows it on true.
        helper.setGone(R.id.llStatus, false)
        helper.setGone(R.id.views, true)
        val titleTv = helper.getView<TextView>(R.id.title)
        // The title's inflated maxLines is saved once in a tag keyed by the title id and restored
        // on every bind, so a recycled view that an information row cut to one line gets its
        // layout value back.
        val defaultMaxLines = (titleTv.getTag(R.id.title) as? Int)
            ?: titleTv.maxLines.also { titleTv.setTag(R.id.title, it) }
        titleTv.maxLines = defaultMaxLines
        // Information items use the read label (阅读) and a one-line title; every other item uses
        // the watch label (观看), and live items also get a status badge.
        var viewName = "观看"
        if(item.viewItemType() == ContentType.INFORMATION.value){
            viewName = "阅读"
            titleTv.maxLines = 1
        }else{
            if(item.viewItemType() == ContentType.LIVE.value){
                setLiveValue(helper, item, false)
            }
        }

        // The play icon shows only with the watch label and the source name only with the read
        // label, so exactly one of the two is visible.
        helper.setGone(R.id.playIv, (viewName == "观看"))

        helper.setGone(R.id.source, (viewName == "阅读"))
            .setText(R.id.source, item.createName)

        // busTime is read as a date and time; if formatting returns null the time text is set
        // empty. The views text is the formatted count, then the people suffix, then the label.
        helper.setText(R.id.title, item.title)
            .setText(
            R.id.time,
            TimeUtils.formatDateTime(
                item.busTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"
            ) ?: ""
        ).setText(
            R.id.views,
            "${ KtFunction.showViewsStr(item.viewNum?.toString()) }人$viewName"
        )

        ImageLoader.loadImageRound(
            helper.getView(R.id.pic),
            item.coverImg,
            3
        )
    }

    private fun setSVideoLayout(helper: BaseViewHolder, item: ContentModel){
        helper.setGone(R.id.llStatus, false)
        helper.setGone(R.id.views, true)
        // Unlike setVideoLayout, this check reads contentType directly rather than viewItemType(),
        // and the badge takes the small-video colours.
        if(item.contentType == ContentType.LIVE.value){
            setLiveValue(helper, item, true)
        }

        // The hot tag shows only when jxFlag is true; a null flag counts as false.
        helper.setGone(R.id.hotTagLl, item.jxFlag==true)
        helper.setText(R.id.title, item.title)
            .setText(
            R.id.time,
            TimeUtils.formatDateTime(
                item.busTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy.MM.dd"
            ) ?: ""
        ).setText(
            R.id.views,
            "${KtFunction.showViewsStr(item.viewNum?.toString()) }人观看"
        )

        ImageLoader.loadImageRound(
            helper.getView(R.id.pic),
            item.coverImg,
            3
        )
    }

    /**
     * Every status maps to a LiveTypesModel holding the label, text colour and a small and a big
     * background; any status not listed, null included, falls to the gray ended label.
     */
    private fun setLiveValue(helper:BaseViewHolder, item: ContentModel, isSmallVideo: Boolean){
        val status: TextView = helper.getView<TextView>(R.id.status)
        val llStatus: LinearLayout = helper.getView<LinearLayout>(R.id.llStatus)
        //实时状态 1表示未开始，2表示直播中，3表示回放中，4表示已取消，5表示直播开始，6表示未发布，7表示已移除
        val liveTypeData: LiveTypesModel = when (item.status) {
            "1" -> LiveTypesModel("未开始", "#F6AE45", R.drawable.meeting_bg_origin1, R.drawable.meeting_bg_origin)
            "2", "5" -> LiveTypesModel("直播中", mContext.getString(R.string.main_color), R.drawable.meeting_bg_blue1, R.drawable.meeting_bg_blue)
            "3" -> {
                val replayType = item.replayType
                // For status "3", a replayType of exactly 0 shows the gray ended label, while a
                // null or any other replayType shows the replay label in the main colour.
                if (replayType != null && replayType == 0) {
                    LiveTypesModel("已结束", "#868788", R.drawable.meeting_bg_gray1, R.drawable.meeting_bg_gray)
                } else {
                    LiveTypesModel("回放中", mContext.getString(R.string.main_color), R.drawable.meeting_bg_blue1, R.drawable.meeting_bg_blue)
                }
            }
            "4" -> LiveTypesModel("已取消", "#868788", R.drawable.meeting_bg_gray1, R.drawable.meeting_bg_gray)
            "6" -> LiveTypesModel("未发布", "#F6AE45", R.drawable.meeting_bg_origin1, R.drawable.meeting_bg_origin)
            "7" -> LiveTypesModel("已移除", "#868788", R.drawable.meeting_bg_gray1, R.drawable.meeting_bg_gray)
            else -> LiveTypesModel("已结束", "#868788", R.drawable.meeting_bg_gray1, R.drawable.meeting_bg_gray)
        }
        val views = helper.getView<TextView>(R.id.views)
        // The view count is hidden only for status "1", a live that has not started; every other
        // status shows it, overriding the setGone done before this call.
        if ("1" == item.status) {
            views.visibility = View.GONE
        } else {
            views.visibility = View.VISIBLE
        }
        status.text = liveTypeData.statusStr
        llStatus.visibility = View.VISIBLE
        // Small-video rows colour the label from the model's colour string, which Color.parseColor
        // must be able to read or it throws IllegalArgumentException, so main_color has to hold a
        // colour string; big rows use white text on the big background.
        if(isSmallVideo){
            status.setTextColor(Color.parseColor(liveTypeData.statusColor))
            llStatus.setBackgroundResource(liveTypeData.smallBgRes)
        }else{
            status.setTextColorRes(R.color.white)
            llStatus.setBackgroundResource(liveTypeData.bigBgRes)
        }
    }


    /**
     * Only a non-empty footMoreTv replaces the footer text, so type 5 keeps the text from its
     * layout. Taps on footerView are passed to the adapter's child click listener.
     */
    private fun setFooterLayout(helper: BaseViewHolder, item: ContentModel, footMoreTv: String? = null) {
        if (!TextUtils.isEmpty(footMoreTv)) {
            helper.setText(R.id.footMoreTv, footMoreTv)
        }
        helper.addOnClickListener(R.id.footerView)
    }


    private fun setBannerLayout(helper: BaseViewHolder, item:ContentModel){
        val bannerIv = helper.getView<ImageView>(R.id.bannerIv)
        // The banner URL wins; when it is null the cover image is loaded instead.
        ImageLoader.load(bannerIv,item.bannerImageUrl
            ?: item.coverImg,R.drawable.drawable_banner_error)

        helper.setGone(R.id.hotTagLl, item.jxFlag ==true)
    }

    private fun setNewsLayout(helper: BaseViewHolder, item: ContentModel){
        helper.setText(R.id.title, item.title)
        // The source name and separator line are shown only when createName is non-empty.
        if (!item.createName.isNullOrEmpty()) {
            helper.setText(R.id.source, item.createName)

            helper.setGone(R.id.line, true)
        } else {
            helper.setText(R.id.source, "")
            helper.setGone(R.id.line, false)
        }

        helper.setGone(R.id.hotTagLl, item.jxFlag==true)

        // News times come in as a date only, unlike the date-time input of the video rows, and are
        // shown with dots; a null result leaves the time empty.
        helper.setText(
            R.id.time,
            TimeUtils.formatDateTime(
                item.busTime,
                "yyyy-MM-dd",
                "yyyy.MM.dd"
            ) ?: ""
        ).setText(
            R.id.readCount,
            "${KtFunction.showViewsStr(item.viewNum?.toString())}阅读"
        )

        ImageLoader.into(
            helper.getView(R.id.newsPic),
            item.coverImg
        )
    }
}
