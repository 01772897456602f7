package com.dalritix.doctor.lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.dalritix.doctor_hepler.common.Callback;
import com.dalritix.doctor_hepler.common.PermissionUtils;

/** The permission sets the app's features ask for, the request itself, and the settings page. */
public class Permissions {

    /** Taking pictures (questionnaires, case collection). */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /** Video calls and meetings: camera and microphone. */
    public static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Tasks and live broadcasts: camera, microphone and storage. */
    public static final String[] MAIN_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Runs granted when all permissions are held (asking the user first), else denied. */
    public static void requestPermissions(FragmentActivity activity, String[] permissions, Callback granted, Callback denied) {
        PermissionUtils.requestPermissions(activity, permissions, granted, denied);
    }

    /** Opens the system settings page of this app, where the user can grant what was refused. */
    public static void jumpPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
