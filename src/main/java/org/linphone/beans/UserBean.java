/*
 * The user record that Globle_Mode saves as JSON in preferences through Gson and reads back with
 * getLocalUser. Login$4 sets username and password on the server's copy before saving it.
 */
package org.linphone.beans;

public class UserBean {
    private String username;
    /**
     * Saved locally along with the rest of the record, since saveUserInfoToLocal writes every
     * field.
     */
    private String password;
    private String nc;
    private String sex;
    private String ico;
    /**
     * city has a setter but no getter. Gson reads and writes fields directly, so it is still saved
     * and restored.
     */
    private String city;
    private String cityName;
    private String qm;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNc() { return nc; }
    public void setNc(String nc) { this.nc = nc; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getIco() { return ico; }
    public void setIco(String ico) { this.ico = ico; }
    public void setCity(String city) { this.city = city; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getQm() { return qm; }
    public void setQm(String qm) { this.qm = qm; }
}
