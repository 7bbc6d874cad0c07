package org.linphone.beans.oa;

/**
 * Posted when an area is picked: the city's id and name.
 */
public class SelectAreaEvent {
    private final String cityID;
    private final String cityName;

    public SelectAreaEvent(String cityID, String cityName) {
        this.cityID = cityID;
        this.cityName = cityName;
    }

    public String getCityID() { return cityID; }
    public String getCityName() { return cityName; }
}
