/*
 * Order parameters bound to JSON with Gson, where each field takes the key in its annotation, e.g.
 * outTradeNo maps to "Out_trade_no". It holds values only; signing, checking and sending are done
 * elsewhere.
 */
package com.braritor.map.bean;

import com.google.gson.annotations.SerializedName;

public class PayOrderParams {
    @SerializedName("Service")
    public String service;

    @SerializedName("Partner")
    public String partner;

    @SerializedName("Input_charset")
    public String inputCharset;

    @SerializedName("Notify_url")
    public String notifyUrl;

    @SerializedName("Out_trade_no")
    public String outTradeNo;

    @SerializedName("Subject")
    public String subject;

    @SerializedName("Payment_type")
    public String paymentType;

    @SerializedName("Seller_id")
    public String sellerId;

    /**
     * Kept as a string as received; no numeric parsing or range check happens here.
     */
    @SerializedName("Total_fee")
    public String totalFee;

    @SerializedName("Body")
    public String body;

    @SerializedName("It_b_pay")
    public String itBPay;

    @SerializedName("Sign_type")
    public String signType;

    @SerializedName("Sign")
    public String sign;

    @SerializedName("Private_key")
    public String privateKey;

    @SerializedName("Public_key")
    public String publicKey;

    /**
     * The only numeric field here, so a JSON string value for "OrderType" won't bind as an int.
     */
    @SerializedName("OrderType")
    public int orderType;

    @SerializedName("PaySuccessURL")
    public String paySuccessUrl;

    @SerializedName("DetailURL")
    public String detailUrl;
}
