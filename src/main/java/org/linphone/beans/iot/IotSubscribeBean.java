package org.linphone.beans.iot;

/**
 * A device's schedule: at time on the weekdays xq, switch to kg; enable "1" when it runs.
 */
public class IotSubscribeBean {
    private int id;
    private String name;
    private String time;
    private String xq;
    private String kg;
    private String enable;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getTime() { return time; }
    public String getXq() { return xq; }
    public String getKg() { return kg; }
    public String getEnable() { return enable; }
}
