/*
 * Read-only pair of a tenant ID and a tenant name, both strings with no setters.
 */
package com.dalritix.doctor_hepler.model;

public class TenantModel {
    private String tenantId;
    private String tenantName;

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }
}
