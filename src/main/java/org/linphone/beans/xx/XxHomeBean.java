/*
 * The xx devices parsed from a reply; each ListBean carries sbid and sbmc.
 */
package org.linphone.beans.xx;

import java.util.List;

/**
 * The user's xx devices.
 */
public class XxHomeBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    /**
     * It is a static nested class, so Gson can create elements without an enclosing XxHomeBean.
     */
    public static class ListBean {
        private String sbid;
        private String sbmc;

        public String getSbid() { return sbid; }
        public String getSbmc() { return sbmc; }
    }
}
