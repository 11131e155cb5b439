/*
 * Immutable result of EvvaVioOrderUtils.getOrder: orderID must be in the reply, while flag and
 * checkY fall back to an empty string when absent.
 */
package com.evvavio.sdk.bean;

/**
 * An order from the YH order server.
 */
public class EvvaVioOrderBean {
    private final String order;
    private final String flag;
    private final String checkY;

    public EvvaVioOrderBean(String order, String flag, String checkY) {
        this.order = order;
        this.flag = flag;
        this.checkY = checkY;
    }

    public String getOrder() {
        return order;
    }

    public String getFlag() {
        return flag;
    }

    public String getCheckY() {
        return checkY;
    }
}
