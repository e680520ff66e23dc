/*
 * Mutable holder of the bound phone number, null until DHCC_BindPhoneActivity sets one.
 */
package com.belrovio.entity;

public class DHCC_UserEntity {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
