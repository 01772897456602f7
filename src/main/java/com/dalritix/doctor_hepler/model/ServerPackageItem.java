/*
 * Read-only entry of a server package with name, time and price. All three are strings, so any
 * arithmetic on price or time needs parsing first.
 */
package com.dalritix.doctor_hepler.model;

public class ServerPackageItem {
    private String serverPackageItemName;
    private String serverPackageItemTime;
    private String serverPackageItemPrice;

    public String getServerPackageItemName() {
        return serverPackageItemName;
    }

    public String getServerPackageItemTime() {
        return serverPackageItemTime;
    }

    public String getServerPackageItemPrice() {
        return serverPackageItemPrice;
    }
}
