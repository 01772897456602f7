/*
 * Read-only pharmacy status holding a Boolean flag and a branch agent id.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 药房营业状态；sleepFlag 为 true 表示休息中
 */
public class PharmacyStatus {
    /**
     * Boolean.TRUE.equals(getSleepFlag()) treats null as false; unboxing null directly throws.
     */
    private Boolean sleepFlag;
    private String branchAgentId;

    public Boolean getSleepFlag() {
        return sleepFlag;
    }

    public String getBranchAgentId() {
        return branchAgentId;
    }
}
