/*
 * The device list parsed from a reply; it is null when the reply lacks "list".
 */
package org.linphone.beans.iot;

import java.util.List;

/**
 * The user's devices.
 */
public class IotMainBean {
    /**
     * Gson fills each element as an IotDeviceBean.
     */
    private List<IotDeviceBean> list;

    public List<IotDeviceBean> getList() { return list; }
}
