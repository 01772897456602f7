/*
 * Holds one YznHosp record (id, code, name, type and coordinates), all Strings with plain
 * accessors that store and return values unchanged.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class YznHosp implements Serializable {
    private String id;
    private String hospCode;
    /**
     * hospName is public and has a getter but no setter, so it is written directly.
     */
    public String hospName;
    private String hospType;
    /**
     * latitude and longitude are Strings; nothing here parses or range-checks them.
     */
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospCode() {
        return hospCode;
    }

    public void setHospCode(String hospCode) {
        this.hospCode = hospCode;
    }

    public String getHospName() {
        return hospName;
    }

    public String getHospType() {
        return hospType;
    }

    public void setHospType(String hospType) {
        this.hospType = hospType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
