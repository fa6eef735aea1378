/*
 * Plain holder the game fills for one purchase. The order request sends its fields as cp_order_id,
 * product_name, money and pay_ext, and the wrapper reads the cp order id and amount again when the
 * order reply arrives.
 */
package com.soltaza.wrapper.bean;

/**
 * Filled by the game for one purchase.
 */
public class HJPayInfo {

    private String cpOrderId;
    private String productName;
    /**
     * Sent as String.valueOf(double), so an amount of 6 goes out as "6.0".
     */
    private double moneyAmount;
    private String payExt;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(double moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getPayExt() {
        return payExt;
    }

    public void setPayExt(String payExt) {
        this.payExt = payExt;
    }
}
