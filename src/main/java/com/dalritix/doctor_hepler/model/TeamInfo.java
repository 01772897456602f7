/*
 * Holds one team's id, which can be read through getId but has no setter.
 */
package com.dalritix.doctor_hepler.model;

public class TeamInfo {
    private String id;

    public String getId() {
        return id;
    }
}
