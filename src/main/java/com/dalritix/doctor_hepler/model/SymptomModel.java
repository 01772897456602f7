/*
 * Read-only holder of one name string, which has no setter.
 */
package com.dalritix.doctor_hepler.model;

public class SymptomModel {
    private String name;

    public String getName() {
        return name;
    }
}
