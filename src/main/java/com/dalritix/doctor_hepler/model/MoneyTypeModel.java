/*
 * A button label paired with its action. jump starts null, so it must be set before it is invoked.
 */
package com.dalritix.doctor_hepler.model;

import com.dalritix.doctor_hepler.common.Callback;

/**
 * 钱包页的功能按钮：文字与点击动作
 */
public class MoneyTypeModel {
    public String moneyMsg;
    public Callback jump;
}
