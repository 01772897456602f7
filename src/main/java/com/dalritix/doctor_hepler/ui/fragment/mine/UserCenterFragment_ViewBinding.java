/*
 * ButterKnife binding that looks up each annotated view of UserCenterFragment in the inflated
 * layout and stores it on the fragment, then clears those references again on unbind. The
 * constructor must run with the layout root before the fragment touches its views, and unbind may
 * run only once after that.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterFragment_ViewBinding implements Unbinder {
    private UserCenterFragment target;

    /**
     * findRequiredViewAsType throws if an id is absent from source or the view has another type,
     * so the layout must contain all nine ids.
     */
    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
        target.mRole = Utils.findRequiredViewAsType(source, R.id.role, "field 'mRole'", TextView.class);
        target.mSignCount = Utils.findRequiredViewAsType(source, R.id.signCount, "field 'mSignCount'", TextView.class);
        target.mServerCount = Utils.findRequiredViewAsType(source, R.id.serverCount, "field 'mServerCount'", TextView.class);
        target.mUserIntroduce = Utils.findRequiredViewAsType(source, R.id.userIntroduce, "field 'mUserIntroduce'", TextView.class);
        target.mUserSkill = Utils.findRequiredViewAsType(source, R.id.userSkill, "field 'mUserSkill'", TextView.class);
        // This id comes from the com.dalritix.doctor_hepler R class, matching the field's annotation.
        target.mSex = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.sex, "field 'mSex'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserCenterFragment target = this.target;
        // A second unbind call fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mAvatar = null;
        target.mUserName = null;
        target.mRole = null;
        target.mSignCount = null;
        target.mServerCount = null;
        target.mUserIntroduce = null;
        target.mUserSkill = null;
        target.mSex = null;
    }
}
