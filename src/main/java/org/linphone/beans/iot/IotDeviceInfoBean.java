/*
 * Device details filled only by Gson from a reply; with no setters, parsing is their only source.
 */
package org.linphone.beans.iot;

/**
 * One device's details.
 */
public class IotDeviceInfoBean {
    private String name;
    private String mac;
    private String kg;

    public String getName() { return name; }
    public String getMac() { return mac; }
    public String getKg() { return kg; }
}
