package com.dorromex.tanka.bean;

/**
 * The latest version number and its APK link.
 */
public class UndataBean {

    private String version;
    private String version_link;

    public String getVersion() {
        return version;
    }

    public String getVersion_link() {
        return version_link;
    }
}
