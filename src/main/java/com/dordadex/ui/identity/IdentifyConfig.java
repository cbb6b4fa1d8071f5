/*
 * Holds four integer switches that say when real-name verification is required at login and at
 * payment, and lets them travel inside a Bundle or Intent as a Parcelable. writeToParcel,
 * readFromParcel and the Parcel constructor use the same field order. CREATOR rebuilds instances
 * through the protected constructor.
 */
package com.dordadex.ui.identity;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentifyConfig implements Parcelable {
    /** 开关取值 */
    public static final int YES = 1, NO = 0;

    /** 登录或者支付时是否必须实名: 1是； 0否 */
    private int is_mandatory_real_name;

    /** 登录过程中是否必须实名: 1否； 0是 */
    private int is_close_real_name_auth;

    /** 支付时是否必须实名: 1是； 0否 */
    private int is_pay_real_name_auth;

    /** 支付过程是否必须实名: 1否； 0是 */
    private int is_close_pay_real_name_auth;

    public int getIs_mandatory_real_name() {
        return is_mandatory_real_name;
    }

    public void setIs_mandatory_real_name(int is_mandatory_real_name) {
        this.is_mandatory_real_name = is_mandatory_real_name;
    }

    public int getIs_close_real_name_auth() {
        return is_close_real_name_auth;
    }

    public void setIs_close_real_name_auth(int is_close_real_name_auth) {
        this.is_close_real_name_auth = is_close_real_name_auth;
    }

    public int getIs_pay_real_name_auth() {
        return is_pay_real_name_auth;
    }

    public void setIs_pay_real_name_auth(int is_pay_real_name_auth) {
        this.is_pay_real_name_auth = is_pay_real_name_auth;
    }

    public int getIs_close_pay_real_name_auth() {
        return is_close_pay_real_name_auth;
    }

    public void setIs_close_pay_real_name_auth(int is_close_pay_real_name_auth) {
        this.is_close_pay_real_name_auth = is_close_pay_real_name_auth;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. readFromParcel and the Parcel constructor read the
     * same four ints in the same order, so adding or reordering a field means changing all three
     * together.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_mandatory_real_name);
        dest.writeInt(this.is_close_real_name_auth);
        dest.writeInt(this.is_pay_real_name_auth);
        dest.writeInt(this.is_close_pay_real_name_auth);
    }

    /**
     * Overwrites every field of an existing instance, starting at the parcel's current position.
     * The parcel must hold the four ints in writeToParcel order.
     */
    public void readFromParcel(Parcel source) {
        this.is_mandatory_real_name = source.readInt();
        this.is_close_real_name_auth = source.readInt();
        this.is_pay_real_name_auth = source.readInt();
        this.is_close_pay_real_name_auth = source.readInt();
    }

    /**
     * Leaves all four switches at 0, which equals NO.
     */
    public IdentifyConfig() {
    }

    protected IdentifyConfig(Parcel in) {
        this.is_mandatory_real_name = in.readInt();
        this.is_close_real_name_auth = in.readInt();
        this.is_pay_real_name_auth = in.readInt();
        this.is_close_pay_real_name_auth = in.readInt();
    }

    /**
     * The framework uses this to rebuild single instances and arrays when unparceling. Without it,
     * reading this class from a Bundle fails.
     */
    public static final Creator<IdentifyConfig> CREATOR = new Creator<IdentifyConfig>() {
        @Override public IdentifyConfig createFromParcel(Parcel source) {
            return new IdentifyConfig(source);
        }

        @Override public IdentifyConfig[] newArray(int size) {
            return new IdentifyConfig[size];
        }
    };
}
