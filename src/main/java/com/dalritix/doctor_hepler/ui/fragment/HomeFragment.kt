package com.dalritix.doctor_hepler.ui.fragment

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.DataHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.MainActivity
import com.dalritix.doctor_hepler.ui.fragment.msg.recent.RCFragmentKT
import com.dalritix.doctor_hepler.common.Callback
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class HomeFragment : BaseFragment(){
    var mHomeTabWork: View?=null
    var mHomeTabMsg: View?=null
    var mHomeTabNews: View?=null
    var mHomeTabMine:View?=null
    var mViewPager:QMUIViewPager?=null
    var mSelectView:View?=null
    var mRedPointView:View?=null
    var mSignCountView:TextView?=null
    /**
     * View lookups must finish before initTabs and initPagers, which read these fields.
     */
    override fun initial(view: View) {
        super.initial(view)
        mSignCountView=view.findViewById(R.id.signCountView)
        mHomeTabWork=view.findViewById(R.id.homeTabWork)
        mHomeTabMsg=view.findViewById(R.id.homeTabMsg)
        mHomeTabNews=view.findViewById(R.id.homeTabNews)
        mHomeTabMine=view.findViewById(R.id.homeTabMine)
        mViewPager=view.findViewById(com.yikangzs.ykyunyi.R.id.viewPager)
        mRedPointView = view.findViewById(R.id.red_point_view)
        initTabs()
        initPagers()
    }

    private fun initTabs() {
        initTabView(mHomeTabWork,0)
        initTabView(mHomeTabMsg,1)
        initTabView(mHomeTabNews,2)
        initTabView(mHomeTabMine,3)
        // The work tab starts selected to match the pager's default item 0.
        mHomeTabWork?.isSelected=true
        mSelectView=mHomeTabWork
    }

    /**
     * The tag holds the page index that onClick casts to Int, so every tab must pass through here
     * before it can be clicked.
     */
    private fun initTabView(view: View?, position: Int) {
        view?.tag=position
        view?.setOnClickListener(onClick)
    }
    // 点击底部tab：切换页面并更新选中状态
    var onClick= View.OnClickListener {
        // The pager is looked up from the root view. If that view is gone, the page stays put but
        // the tab selection still moves.
        getView()?.findViewById<QMUIViewPager>(R.id.viewPager)?.setCurrentItem(it.tag as Int,false)
        mSelectView?.isSelected=false
        it.isSelected=true
        mSelectView=it
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun initPagers() {
        val fragments = ArrayList<QMUIFragment>()
        fragments.add(HomeWorkFragment1())
        fragments.add(RCFragmentKT())//消息
        fragments.add(HomeNewsFragment1())
        fragments.add(HomeMineFragment())
        // With swiping off, pages change only through tab clicks, so the selected tab always
        // matches the pager.
        mViewPager?.setSwipeable(false)
        // A limit of 4 with 4 pages keeps every page alive. Switching tabs never rebuilds a page.
        mViewPager?.offscreenPageLimit = fragments.size
        mViewPager?.adapter = object : QMUIFragmentPagerAdapter(childFragmentManager) {
            // The adapter always returns the same instances held in this list.
            override fun createFragment(position: Int): QMUIFragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        mViewPager?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
                override fun onPageSelected(position: Int) {
                    Log.d(TAG, "onPageSelected: $position")
                    // If the user check fails, no tab event is recorded.
                    if (!User.checkUserAndReLogin(mActivity)) return
                    // This is true only when no user is saved. For an unauthenticated user, every
                    // page change also triggers a status refresh.
                    if (getUserStatus()) return
                    // These positions must follow the order of the fragments list above.
                    val title = when (position) {
                        0 -> "工作台"
                        1 -> "消息"
                        2 -> "发现"
                        3 -> "我的"
                        else -> ""
                    }
                    DataHelper.tabViewClickEvent(title, position)
                }
            }
        )
        QMUIStatusBarHelper.setStatusBarDarkMode(mActivity)
        // This checks the status once at setup, before any tab is selected.
        getUserStatus()
    }

    // 未登录时返回 true；未认证时去刷新用户状态
    private fun getUserStatus():Boolean {
        val self = User.getSelf()
        if(self==null){return true}
        if (!Utils.isAuth())
            getUserStatusById(self.id)
        return false
    }
    @Subscriber(tag = "notice_new_view")
    fun showNewNotice(status: String) {
        if(mRedPointView!=null){
            // Only "1" shows the red point; any other value hides it.
            mRedPointView?.setVisibility(if ("1" == status) View.VISIBLE else View.GONE)
        }
    }
    private fun checkMeetingRead() {
        ApiService.checkMeetingRead(User.getSelf().id, object : ProgressDialogCallBack<Any>(null) {
            override fun onSuccess(o: Any) {}
            override fun onError(e: ApiException) {}
        })
    }

    fun start(fragment: QMUIFragment?) {
        startFragment(fragment)
    }
    private fun getUserStatusById(userId:String?){
        if (userId==null)return
        ApiService.getUserStatusById(userId,object : SimpleCallBack<User?>(){
            override fun onSuccess(user: User?) {
                if (user!=null) {
                    // Status "1" replaces the stored user with the server copy and posts
                    // MSG_REFRESH.
                    if ("1" == user?.getStatus()) {
                        val model = DialogShowModel()
                        model.content = "您的资料已认证通过"
                        model.confirm = "知道了"
                        model.confirmFunction = Callback {}
                        user?.saveSelf()
                        EventBus.getDefault().post("MSG_REFRESH", "MSG_REFRESH")
                    } else {
                        // For any other status, only the status field is copied into the local
                        // user, so its other fields are kept.
                        val cu = User.getSelf()
                        if (cu != null) {
                            cu?.status = user?.status
                            cu?.saveSelf()
                            EventBus.getDefault().post(cu, "user_status_changed")
                        } else {
                            // With no local user, the server user is posted unchanged.
                            EventBus.getDefault().post(user, "user_status_changed")
                        }
                    }
                }
            }
            override fun onError(e: ApiException) {

            }

        })
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    @Subscriber(tag = "TAG_UNREAD_COUNT")
    private fun unreadCount(unreadCount: Int) {
        // A count of 0 or less hides the badge. For example, 5 shows "5" and 0 shows nothing.
        mSignCountView?.setText(unreadCount.toString())
        mSignCountView?.visibility=View.VISIBLE
        if (unreadCount <= 0) {
            mSignCountView?.visibility=View.GONE
        }
    }
    /**
     * 按 "tab|子tab" 格式切换首页tab，并转发子tab
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "homeTabSwitch")
    private fun switchHomeTab(temp: String){
        // This brings MainActivity forward before the tab switch.
        MainActivity.start(mActivity)
        // "msg|2" selects the message tab and forwards "2". An unknown or empty first part falls
        // back to the work tab.
        val datas: Array<String?> = temp.split("|").toTypedArray()
        val temp=datas[0]
        val view=when(temp){
            "msg"-> mHomeTabMsg
            "news" -> mHomeTabNews
            "mine" ->mHomeTabMine
            "work" -> mHomeTabWork
            else -> mHomeTabWork
        }
        // This reuses the tab listener, so selection state and click tracking match a real tap.
        onClick.onClick(view)
        if (datas.size>1){
            EventBus.getDefault().post(datas[1],"MsgTabSwitch")
        }
    }

    companion object {
        private const val TAG = "HomeFragment"
    }
}
