/*
 * Serves as both the request and the result of a terminal transaction. The caller fills the
 * request fields through setters before Gson turns the object into JSON, and Gson fills transCode
 * and transMsg when a result is read back. Gson works on the fields directly, so a field without a
 * getter or setter is still written and read.
 */
package com.m709459867.vnf.model;

/**
 * 随行付 POS 交易请求 / 结果（由 Gson 转成 JSON）
 */
public class SXFPayModel {

    private String packageName;
    private String industryId;
    private String productId;
    private String orderId;
    private String tradeKind;
    private String revokeType;
    private String batchNumber;
    private String voucherNumber;
    private String dateTime;
    private String amount;
    private String preType;
    /**
     * Stays 0 when the result JSON has no transCode. String fields left unset are left out of Gson
     * output by default.
     */
    private int transCode;
    private String transMsg;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTradeKind(String tradeKind) {
        this.tradeKind = tradeKind;
    }

    public void setRevokeType(String revokeType) {
        this.revokeType = revokeType;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPreType(String preType) {
        this.preType = preType;
    }

    public int getTransCode() {
        return transCode;
    }

    public String getTransMsg() {
        return transMsg;
    }
}
