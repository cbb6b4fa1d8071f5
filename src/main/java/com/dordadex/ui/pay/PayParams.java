/*
 * Carries the five string values of one payment request (amount, order number, product name,
 * server name and role name) through plain getters and setters. It also flattens them into an
 * Android Parcel so they can travel inside an Intent or Bundle. Writing, the Parcel constructor
 * and readFromParcel all use one field order, which acts as the wire format, so a change to one
 * must be made to all three.
 */
package com.dordadex.ui.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>description：WanGame支付参数</p>
 */

public class PayParams implements Parcelable {

    private String amount; //支付金额
    private String orderNo; //订单号
    private String productName; //商品名
    private String serverName; //服务器名
    private String roleName; //角色名

    public PayParams() {

    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is amount, orderNo, productName, serverName, roleName; reading back in any
        // other order would shift values into the wrong fields.
        dest.writeString(amount);
        dest.writeString(orderNo);
        dest.writeString(productName);
        dest.writeString(serverName);
        dest.writeString(roleName);
    }

    /**
     * Overwrites this instance's fields in place, starting from the parcel's current read
     * position, unlike CREATOR, which builds a new instance.
     */
    public void readFromParcel(Parcel source) {
        amount = source.readString();
        orderNo = source.readString();
        productName = source.readString();
        serverName = source.readString();
        roleName = source.readString();
    }

    protected PayParams(Parcel in) {
        amount = in.readString();
        orderNo = in.readString();
        productName = in.readString();
        serverName = in.readString();
        roleName = in.readString();
    }

    /**
     * Parcel uses this factory to rebuild instances; newArray only allocates the slots, all left
     * null.
     */
    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            return new PayParams(in);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}
