/*
 * Wires the detail fragment's fields and click handlers to views in an inflated layout, then
 * releases them. The constructor looks up each view by id and stores it in the fragment's fields,
 * then attaches click listeners that forward to unPassClick and passClick. unbind undoes both and
 * may run only once.
 */
package com.dalritix.doctor_hepler.prescription;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class PrescriptionAuthDetailsFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PrescriptionAuthDetailsFragment target;

    /**
     * Kept only so that unbind can remove the listeners attached here.
     */
    private View unPassView;
    private View passView;

    /**
     * Each lookup is required: a missing view, or one of the wrong type, throws with the field
     * named in the message. The layout must therefore contain every id listed here.
     */
    public PrescriptionAuthDetailsFragment_ViewBinding(PrescriptionAuthDetailsFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, ando.file.R.id.info, "field 'info'", TextView.class);
        target.hospName = Utils.findRequiredViewAsType(source, R.id.hospName, "field 'hospName'", TextView.class);
        target.deptName = Utils.findRequiredViewAsType(source, R.id.deptName, "field 'deptName'", TextView.class);
        target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctorName, "field 'doctorName'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, ando.file.R.id.time, "field 'time'", TextView.class);
        target.taboo = Utils.findRequiredViewAsType(source, R.id.taboo, "field 'taboo'", TextView.class);
        target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", TextView.class);
        target.allergies = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.allergies, "field 'allergies'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Looked up as a plain View, so any view type fits this id.
        target.viewButton = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewButton, "field 'viewButton'");

        View view;
        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.unPass, "method 'unPassClick'");
        unPassView = view;
        // The debouncing listener drops a click that arrives before the previous one has finished
        // being handled, so a double tap calls unPassClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unPassClick(v);
            }
        });

        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.pass, "method 'passClick'");
        passView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.passClick(v);
            }
        });
    }

    /**
     * Clears the fields so the fragment holds no views afterwards, and detaches both listeners so
     * the views no longer reach the fragment.
     */
    @Override
    public void unbind() {
        PrescriptionAuthDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopBar = null;
        target.name = null;
        target.info = null;

        target.hospName = null;
        target.deptName = null;
        target.doctorName = null;
        target.time = null;
        target.taboo = null;

        target.diagnose = null;
        target.allergies = null;
        target.recyclerView = null;
        target.viewButton = null;
        unPassView.setOnClickListener(null);
        unPassView = null;

        passView.setOnClickListener(null);
        passView = null;

    }
}
