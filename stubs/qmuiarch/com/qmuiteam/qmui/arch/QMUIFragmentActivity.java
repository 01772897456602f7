// Stand-in for QMUI 2.x arch (com.qmuiteam.qmui.arch.QMUIFragmentActivity): an activity whose
// content is one fragment container (id from getContextViewId()); QMUIFragments are stacked in it.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;

public abstract class QMUIFragmentActivity extends AppCompatActivity {

    /** Id given to the fragment container this activity creates as its content view. */
    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
        // Checked against the container rather than savedInstanceState: an activity that saves no
        // fragment state gets its first fragment again when recreated.
        DefaultFirstFragment first = getClass().getAnnotation(DefaultFirstFragment.class);
        if (first != null && getSupportFragmentManager().findFragmentById(getContextViewId()) == null) {
            QMUIFragment fragment;
            try {
                fragment = first.value().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + first.value(), e);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    /** The fragment shown in the container, or null. */
    public QMUIFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContextViewId());
        return fragment instanceof QMUIFragment ? (QMUIFragment) fragment : null;
    }

    /** Replaces the shown fragment with this one; back (or popBackStack) brings the former back. */
    public void startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
