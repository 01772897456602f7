/*
 * The constructor sets only the title; isShowMore starts false and function starts null until
 * assigned.
 */
package com.dalritix.doctor_hepler.model;

import com.dalritix.doctor_hepler.common.Callback;

/**
 * 列表里的分组标题行；isShowMore 时显示"更多"，点击调用 function
 */
public class TitleType {
    public String title;
    public boolean isShowMore;
    public Callback function;

    public TitleType(String title) {
        this.title = title;
    }
}
