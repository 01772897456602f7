package com.dalritix.doctor_hepler.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;

/**
 * Opens the medical project page (the tasks a doctor can take on), on the tab of one task type when
 * one is given.
 */
public class MedicalProjectJumpUtils {

    /**
     * taskType: the task type to show first (null or empty: the whole list); title: the page title
     * (null: the page's own).
     */
    public static void jump(Context context, String taskType, String title) {
        String url = ApiService.formatExecutorUrl(Api.DOCTOR_PROJECT);
        if (!TextUtils.isEmpty(taskType)) {
            url = ApiService.addParam(url, "taskType=" + taskType);
        }
        AgentWebActivity.start(context, url, title);
    }
}
