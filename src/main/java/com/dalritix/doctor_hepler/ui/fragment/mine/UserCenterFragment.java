/*
 * Shows a team member's profile card. The member passed in the "data" argument fills the avatar,
 * name, role, introduction, skills and gender icon, while the sign and service counts come from
 * stored preferences. The annotated view fields are filled by the generated binding class. initial
 * sets up the top bar, and onViewCreated reads the argument and then binds the member's data, so
 * the views must be bound before onViewCreated runs.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.model.TeamMemberItem;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.userName)
    TextView mUserName;
    @BindView(R.id.role)
    TextView mRole;
    @BindView(R.id.signCount)
    TextView mSignCount;
    @BindView(R.id.serverCount)
    TextView mServerCount;
    @BindView(R.id.userIntroduce)
    TextView mUserIntroduce;
    @BindView(R.id.userSkill)
    TextView mUserSkill;
    @BindView(com.dalritix.doctor_hepler.R.id.sex)
    ImageView mSex;

    /**
     * Member read from the "data" argument; when it is null, only the two counters are filled.
     */
    TeamMemberItem item;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The layout id comes from the com.dalritix.doctor_hepler R class, while most view ids here
        // come from com.yikangzs.ykyunyi.R; both must resolve to the same layout's views.
        return com.dalritix.doctor_hepler.R.layout.fragment_user_centert;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
    }

    private void initTopBar() {
        // The back button pops this fragment and then reports the click to the analytics tracker.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The title uses the signed-in user's real name from User.getSelf(), not the shown
        // member's name.
        mTopBar.setTitle(User.getSelf().getRealName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        item = (TeamMemberItem) getArguments().getSerializable("data");
        bindUserInfo();
    }

    private void bindUserInfo() {
        // Counts are read from preferences with 0 as the fallback and shown as plain numbers, so a
        // stored 12 shows "12".
        mSignCount.setText(String.valueOf(Preferences.getInstance().getInt("signCount", 0)));
        mServerCount.setText(String.valueOf(Preferences.getInstance().getInt("serverCount", 0)));
        if (item != null) {
            UserMedicalInfo userMedicalInfo = item.getUserMedical().getUserMedicalInfo();
            // A local image is set first, and then the member's head icon is handed to ImageLoader
            // for the same view.
            mAvatar.setImageResource(userMedicalInfo != null && "0".equals(userMedicalInfo.getSex()) ? com.dalritix.doctor_hepler.R.mipmap.icon_man : com.dalritix.doctor_hepler.R.mipmap.icon_man);
            ImageLoader.into(mAvatar, item.getHeadIcon());
            if (userMedicalInfo != null) {
                mUserName.setText(userMedicalInfo.getName());
            }
            // Only role "1" sets the label; any other role leaves the layout's text in place.
            if ("1".equals(item.getRole())) {
                mRole.setText("医生");
            }

            if (userMedicalInfo != null) {
                mUserIntroduce.setText(userMedicalInfo.getSummary());
                mUserSkill.setText(userMedicalInfo.getSkilled());

                // Sex "0" shows the female icon, "1" the male icon, and any other value hides the
                // icon; with no medical info the icon is left as laid out.
                if ("0".equals(userMedicalInfo.getSex())) {
                    mSex.setImageResource(com.dalritix.doctor_hepler.R.mipmap.gender_female);
                    mSex.setVisibility(View.VISIBLE);
                } else if ("1".equals(userMedicalInfo.getSex())) {
                    mSex.setImageResource(com.dalritix.doctor_hepler.R.mipmap.gender_male);
                    mSex.setVisibility(View.VISIBLE);
                } else {
                    mSex.setVisibility(View.GONE);
                }
            }
        }
    }
}
