/*
 * The code is fixed when the object is built, but the listener can be swapped at any time.
 * getClickListener returns null until a listener is set, so callers must check before invoking it.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 团队管理页的一个功能入口（按角色代码）；点击交给 clickListener
 */
public class TeamRulerModel {
    private String code;
    private TeamRulerModel.OnRulerClickListener clickListener;

    public String getCode() {
        return code;
    }

    public TeamRulerModel.OnRulerClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(TeamRulerModel.OnRulerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TeamRulerModel(String code) {
        this.code = code;
    }

    public interface OnRulerClickListener {
        void onClick(TeamRulerModel model);
    }
}
