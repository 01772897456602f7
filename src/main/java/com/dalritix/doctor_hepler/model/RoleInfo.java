/*
 * Serializable, mutable role entry holding an id, a name, a system flag and a check flag that
 * selection screens can toggle.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 团队角色；isSys 为 "1"/"2" 的是系统角色；toString() 给滚轮选择器显示角色名
 */
public class RoleInfo implements Serializable {
    private String id;
    private String roleName;
    private String isSys;
    /**
     * Plain boolean, so it is false until setCheck is called.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIsSys() {
        return isSys;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Returns roleName as it is, so a display that calls toString() gets null, not an empty
     * string, when no name is set.
     */
    @Override
    public String toString() {
        return roleName;
    }
}
