package org.linphone.beans.iot;

/**
 * A switch device: its id, mac, name and switch state (kg, "1" on).
 */
public class IotDeviceBean {
    private int id;
    private String mac;
    private String name;
    private String kg;

    public int getId() { return id; }
    public String getMac() { return mac; }
    public String getName() { return name; }
    public String getKg() { return kg; }
}
