/*
 * Read-only recruitment task entry: task id, task name and the URL string of its detail page.
 */
package com.dalritix.doctor_hepler.model;

public class PatientRecruit {
    private String taskId;
    private String taskName;
    private String detailH5Url;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDetailH5Url() {
        return detailH5Url;
    }
}
