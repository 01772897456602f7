/*
 * Serializable examination entry: item name, value and unit, as public strings.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class PhysicalModel implements Serializable {
    public String examine;
    public String value;
    public String unit;
}
