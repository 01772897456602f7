/*
 * ButterKnife binding that finds PatientManageListFragment's four annotated views in the inflated
 * layout and stores them on the fragment. unbind nulls them again, and a second unbind throws.
 */
package com.dalritix.doctor_hepler.ui.fragment.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritix.doctor_hepler.R;

public class PatientManageListFragment_ViewBinding implements Unbinder {
    private PatientManageListFragment target;

    public PatientManageListFragment_ViewBinding(PatientManageListFragment target, View source) {
        this.target = target;

        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
        // The ids for recyclerView and editText come from com.yikangzs.ykyunyi.R, as in the
        // fragment's annotations, while the other two use this package's R.
        target.recyclerView = Utils.findRequiredViewAsType(source, com.yikangzs.ykyunyi.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // searchView is declared as a plain View, so it is looked up without a type check.
        target.searchView = Utils.findRequiredView(source, R.id.searchView, "field 'searchView'");
        target.editText = Utils.findRequiredViewAsType(source, com.yikangzs.ykyunyi.R.id.editText, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        PatientManageListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
        target.recyclerView = null;
        target.searchView = null;
        target.editText = null;
    }
}
