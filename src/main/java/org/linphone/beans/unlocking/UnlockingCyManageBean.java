package org.linphone.beans.unlocking;

/**
 * A member of an unlocking device: the account and the nickname it is shown by.
 */
public class UnlockingCyManageBean {
    private int id;
    private String account;
    private String nickname;

    public int getId() { return id; }
    public String getAccount() { return account; }
    public String getNickname() { return nickname; }
}
