/*
 * Binds TradeDetailsFragment's nine view fields to views found under the source view, and clears
 * them in unbind. Each lookup is required, so a missing id or a wrong view type fails at bind time
 * rather than later inside the fragment. The ids come from several generated R classes, matching
 * the ids named in the fragment's own annotations.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class TradeDetailsFragment_ViewBinding implements Unbinder {
    private TradeDetailsFragment target;


    public TradeDetailsFragment_ViewBinding(TradeDetailsFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.textType = Utils.findRequiredViewAsType(source, R.id.type, "field 'textType'", TextView.class);
        target.textSerial = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.serialNum, "field 'textSerial'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.date, "field 'textDate'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, ando.file.R.id.time, "field 'textTime'", TextView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
        target.textStatus = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.status, "field 'textStatus'", TextView.class);
        target.textTotal = Utils.findRequiredViewAsType(source, R.id.textTotal, "field 'textTotal'", TextView.class);
        // content is bound as a plain View because the fragment only changes its visibility.
        target.content = Utils.findRequiredView(source, ando.file.R.id.content, "field 'content'");
    }

    @Override
    public void unbind() {
        TradeDetailsFragment target = this.target;
        // Throws on a repeated unbind. target is set to null right after this check, so a second
        // call reaches the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.textType = null;
        target.textSerial = null;
        target.textDate = null;
        target.textTime = null;
        target.textName = null;
        target.textStatus = null;
        target.textTotal = null;
        target.content = null;
    }
}
