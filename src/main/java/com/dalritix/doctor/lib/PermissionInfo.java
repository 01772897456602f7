package com.dalritix.doctor.lib;

/** A runtime permission together with the name users know it by (e.g. "存储权限"). */
public class PermissionInfo {
    private final String permission;
    private final String title;

    public PermissionInfo(String permission, String title) {
        this.permission = permission;
        this.title = title;
    }

    public String getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }
}
