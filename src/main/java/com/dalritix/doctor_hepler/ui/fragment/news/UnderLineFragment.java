/*
 * Displays one meeting passed in as a serializable argument. initial sets up the top bar with a
 * back button and a fixed title, then copies the meeting's fields into the bound text views. The
 * sign-up button only shows a toast.
 */
package com.dalritix.doctor_hepler.ui.fragment.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.TimeUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.Meeting;

public class UnderLineFragment extends BaseFragment {

    private static final String EXTRA_MEETING = "meeting";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(com.dalritix.doctor_hepler.R.id.title)
    TextView mTitle;
    @BindView(com.dalritix.doctor_hepler.R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(com.dalritix.doctor_hepler.R.id.firstOrg)
    TextView firstOrg;
    @BindView(com.dalritix.doctor_hepler.R.id.helpOrg)
    TextView helpOrg;
    @BindView(R.id.address)
    TextView address;
    @BindView(ando.file.R.id.content)
    TextView content;

    /**
     * Meeting must be Serializable to go into the bundle; a null meeting is stored as well and
     * makes showMeeting write nothing.
     */
    public static UnderLineFragment newInstance(Meeting meeting) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MEETING, meeting);
        UnderLineFragment fragment = new UnderLineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_under_line;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        showMeeting();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // The heading comes from a string resource and is the same for every meeting.
        mTopBar.setTitle(getString(com.dalritix.doctor_hepler.R.string.open_class));
    }

    private void showMeeting() {
        // When the argument is missing or null, no text view is written and the layout's own texts
        // remain.
        Meeting meeting =  (Meeting) getArguments().getSerializable(EXTRA_MEETING);
        if (meeting != null) {
            mTitle.setText(meeting.getTitle());
            // Start and end times both go through TimeUtils.formatMeetingOpenTime and get a fixed
            // label prefix.
            startTime.setText("开始时间：" + TimeUtils.formatMeetingOpenTime(meeting.getStartTime()));
            endTime.setText("结束时间：" + TimeUtils.formatMeetingOpenTime(meeting.getEndTime()));
            // Shows the value of getFirstOrgId as it is.
            firstOrg.setText(meeting.getFirstOrgId());
            helpOrg.setText(meeting.getHelpOrg());
            address.setText(meeting.getMeetingAddress());
            content.setText(meeting.getContent());
        }
    }

    /**
     * Reached through the binding's debounced click listener; it only shows a toast from a string
     * resource.
     */
    @OnClick(com.dalritix.doctor_hepler.R.id.signUp)
    public void signUp(View view) {
        Utils.showToast(getString(com.dalritix.doctor_hepler.R.string.not_open));
    }

}
