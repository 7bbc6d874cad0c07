package org.linphone.beans.xx;

/**
 * An xx device shared with the user uid.
 */
public class XxShareBean {
    private int id;
    private String uid;

    public int getId() { return id; }
    public String getUid() { return uid; }
}
