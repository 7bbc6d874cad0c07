package org.linphone.beans.iot;

/**
 * A device shared with the user uid.
 */
public class IotShareBean {
    private int id;
    private String uid;

    public int getId() { return id; }
    public String getUid() { return uid; }
}
