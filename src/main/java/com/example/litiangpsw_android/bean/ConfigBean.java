package com.example.litiangpsw_android.bean;

/**
 * The app's config from the server.
 */
public class ConfigBean {
    private String version;

    public String getVersion() { return version; }
}
