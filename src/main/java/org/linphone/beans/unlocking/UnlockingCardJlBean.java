package org.linphone.beans.unlocking;

/**
 * One record of a door opened: by which card or account, and when.
 */
public class UnlockingCardJlBean {
    private String code;
    private String addtime;

    public String getCode() { return code; }
    public String getAddtime() { return addtime; }
}
