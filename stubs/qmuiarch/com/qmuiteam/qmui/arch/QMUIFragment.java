// Stand-in for QMUI 2.x arch (com.qmuiteam.qmui.arch.QMUIFragment): an androidx Fragment whose view
// comes from the no-arg onCreateView(), started into and popped from its QMUIFragmentActivity's
// container, with fragment results handed back to the starting fragment.
package com.qmuiteam.qmui.arch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class QMUIFragment extends Fragment {

    private QMUIFragment mSourceFragment;
    private int mSourceRequestCode;

    private boolean mHasResult;
    private int mResultRequestCode;
    private int mResultCode;
    private Intent mResultData;

    private View mCachedView;

    /** The fragment's view; made once and kept, so a page returned to from the back stack keeps its state. */
    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCachedView == null) {
            mCachedView = onCreateView();
        } else if (mCachedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCachedView.getParent()).removeView(mCachedView);
        }
        return mCachedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHasResult) {
            mHasResult = false;
            Intent data = mResultData;
            mResultData = null;
            onFragmentResult(mResultRequestCode, mResultCode, data);
        }
    }

    /** Shows the fragment in place of this one in the hosting QMUIFragmentActivity. */
    protected void startFragment(QMUIFragment fragment) {
        ((QMUIFragmentActivity) requireActivity()).startFragment(fragment);
    }

    /** Like startFragment; a result the started fragment sets reaches onFragmentResult here. */
    protected void startFragmentForResult(QMUIFragment fragment, int requestCode) {
        fragment.mSourceFragment = this;
        fragment.mSourceRequestCode = requestCode;
        startFragment(fragment);
    }

    /** Pops this fragment off the back stack, then shows the given one. */
    protected void startFragmentAndDestroyCurrent(QMUIFragment fragment) {
        requireActivity().getSupportFragmentManager().popBackStack();
        startFragment(fragment);
    }

    /** Result for the fragment that started this one for a result; delivered when it resumes. */
    protected void setFragmentResult(int resultCode, Intent data) {
        QMUIFragment source = mSourceFragment;
        if (source == null) return;
        source.mHasResult = true;
        source.mResultRequestCode = mSourceRequestCode;
        source.mResultCode = resultCode;
        source.mResultData = data;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** Goes back to the previous fragment; at the first one the activity finishes. */
    protected void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    /** Whether the page may be closed by dragging it aside (no drag gesture here). */
    protected boolean canDragBack() {
        return true;
    }

    /** Whether a drag-back gesture is under way; never here. */
    public boolean isInSwipeBack() {
        return false;
    }
}
