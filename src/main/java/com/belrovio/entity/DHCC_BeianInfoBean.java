/*
 * Gson-filled pair of a platform code, held as text such as "9", and its filing URL, as passed to
 * DHCC_CheckBeiAnUtils.showBeianInfo.
 */
package com.belrovio.entity;

public class DHCC_BeianInfoBean {
    private String platform;
    private String beian_url;

    public String getPlatform() {
        return platform;
    }

    public String getBeian_url() {
        return beian_url;
    }
}
