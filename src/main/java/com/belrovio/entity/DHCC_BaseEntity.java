/*
 * Common reply envelope that Gson fills from the server's JSON; DHCC_NetManager routes each reply
 * to success or error by rsp_code.
 */
package com.belrovio.entity;

public class DHCC_BaseEntity {
    /**
     * 1 means success.
     */
    private int rsp_code;
    private String rsp_msg;

    public int getRsp_code() {
        return rsp_code;
    }

    public String getRsp_msg() {
        return rsp_msg;
    }
}
