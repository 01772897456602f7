/*
 * Checks runtime permissions before running a callback. If every permission is already held,
 * granted runs at once. Otherwise a fragment without a view is added to the activity and asks the
 * user; when the answer comes, it removes itself and runs granted or denied. Either callback may
 * be null.
 */
package com.dalritix.doctor_hepler.common;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Runtime permissions: runs granted when all are held (asking the user first), else denied. */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils.request";

    public static void requestPermissions(Fragment fragment, String[] permissions, Callback granted, Callback denied) {
        // The fragment must be attached to an activity, since requireActivity throws otherwise.
        requestPermissions(fragment.requireActivity(), permissions, granted, denied);
    }

    public static void requestPermissions(FragmentActivity activity, String[] permissions, Callback granted, Callback denied) {
        // One missing permission is enough to ask for the whole set, and an empty array counts as
        // all held.
        boolean all = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                all = false;
                break;
            }
        }
        if (all) {
            if (granted != null) granted.call();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.granted = granted;
        fragment.denied = denied;
        FragmentManager fm = activity.getSupportFragmentManager();
        // Committed now so that the fragment is attached before requestPermissions is called on
        // it.
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /** A fragment without a view that asks for the permissions and hands on the user's answer. */
    public static class RequestFragment extends Fragment {
        Callback granted;
        Callback denied;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            // An empty result, as when the request is interrupted, counts as denied.
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Callback callback = all ? granted : denied;
            if (callback != null) callback.call();
        }
    }
}
