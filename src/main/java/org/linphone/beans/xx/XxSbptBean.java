package org.linphone.beans.xx;

/**
 * A platform of an xx device, with its default duration (mrsc).
 */
public class XxSbptBean {
    private String ptid;
    private String ptmc;
    private String mrsc;

    public String getPtid() { return ptid; }
    public String getPtmc() { return ptmc; }
    public String getMrsc() { return mrsc; }
}
