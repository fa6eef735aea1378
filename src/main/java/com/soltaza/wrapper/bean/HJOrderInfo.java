/*
 * Record of one server order, built by the wrapper when the order reply arrives. getJson
 * serializes it for the game under the keys order_id, cp_order_id, money and order_time.
 */
package com.soltaza.wrapper.bean;

import com.soltaza.wrapper.util.HJLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order made at the HJ server, passed back to the game as JSON with the pay result.
 */
public class HJOrderInfo {

    private String orderId;
    private String cpOrderId;
    /**
     * Stored as a double and written to the JSON as a number, not as a string.
     */
    private double moneyAmount;
    private String orderTime;

    public HJOrderInfo(String orderId, String cpOrderId, double moneyAmount, String orderTime) {
        this.orderId = orderId;
        this.cpOrderId = cpOrderId;
        this.moneyAmount = moneyAmount;
        this.orderTime = orderTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            json.put("cp_order_id", cpOrderId);
            json.put("money", moneyAmount);
            json.put("order_time", orderTime);
        } catch (JSONException e) {
            HJLog.exception(e);
        }
        return json.toString();
    }
}
