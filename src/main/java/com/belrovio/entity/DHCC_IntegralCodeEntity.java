/*
 * Reply to integral/code; code is the value that gets appended to integral URLs as a code
 * parameter.
 */
package com.belrovio.entity;

public class DHCC_IntegralCodeEntity extends DHCC_BaseEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
