package org.linphone.beans.unlocking;

/**
 * A card that opens a card reader.
 */
public class UnlockingKeyBean {
    private int id;
    private String code;

    public int getId() { return id; }
    public String getCode() { return code; }
}
