/*
 * Carries sixteen optional strings, auth_1001 through auth_1016, and lets them pass between
 * Android components through Parcelable. writeToParcel writes the fields in numeric order. Both
 * the Parcel constructor, reached through CREATOR, and readFromParcel read them back in that same
 * order. These three lists must stay in step: adding, removing or reordering a field in one
 * without the others shifts every later value into the wrong field.
 */
package com.dordadex.http.update.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroductionText implements Parcelable{
    public static final String TIP_KEY = "tip_key";

    /**
     * Any field may be null; Parcel.writeString and readString carry null through unchanged.
     */
    private String auth_1001;
    private String auth_1002;
    private String auth_1003;
    private String auth_1004;
    private String auth_1005;
    private String auth_1006;
    private String auth_1007;
    private String auth_1008;
    private String auth_1009;
    private String auth_1010;
    private String auth_1011;
    private String auth_1012;
    private String auth_1013;
    private String auth_1014;
    private String auth_1015;
    private String auth_1016;

    /**
     * The getters and setters below pass values straight through, with no trimming or null checks.
     */
    public String getAuth_1001() {
        return auth_1001;
    }

    public void setAuth_1001(String auth_1001) {
        this.auth_1001 = auth_1001;
    }

    public String getAuth_1002() {
        return auth_1002;
    }

    public void setAuth_1002(String auth_1002) {
        this.auth_1002 = auth_1002;
    }

    public String getAuth_1003() {
        return auth_1003;
    }

    public void setAuth_1003(String auth_1003) {
        this.auth_1003 = auth_1003;
    }

    public String getAuth_1004() {
        return auth_1004;
    }

    public void setAuth_1004(String auth_1004) {
        this.auth_1004 = auth_1004;
    }

    public String getAuth_1005() {
        return auth_1005;
    }

    public void setAuth_1005(String auth_1005) {
        this.auth_1005 = auth_1005;
    }

    public String getAuth_1006() {
        return auth_1006;
    }

    public void setAuth_1006(String auth_1006) {
        this.auth_1006 = auth_1006;
    }

    public String getAuth_1007() {
        return auth_1007;
    }

    public void setAuth_1007(String auth_1007) {
        this.auth_1007 = auth_1007;
    }

    public String getAuth_1008() {
        return auth_1008;
    }

    public void setAuth_1008(String auth_1008) {
        this.auth_1008 = auth_1008;
    }

    public String getAuth_1009() {
        return auth_1009;
    }

    public void setAuth_1009(String auth_1009) {
        this.auth_1009 = auth_1009;
    }

    public String getAuth_1010() {
        return auth_1010;
    }

    public void setAuth_1010(String auth_1010) {
        this.auth_1010 = auth_1010;
    }

    public String getAuth_1011() {
        return auth_1011;
    }

    public void setAuth_1011(String auth_1011) {
        this.auth_1011 = auth_1011;
    }

    public String getAuth_1012() {
        return auth_1012;
    }

    public void setAuth_1012(String auth_1012) {
        this.auth_1012 = auth_1012;
    }

    public String getAuth_1013() {
        return auth_1013;
    }

    public void setAuth_1013(String auth_1013) {
        this.auth_1013 = auth_1013;
    }

    public String getAuth_1014() {
        return auth_1014;
    }

    public void setAuth_1014(String auth_1014) {
        this.auth_1014 = auth_1014;
    }

    public String getAuth_1015() {
        return auth_1015;
    }

    public void setAuth_1015(String auth_1015) {
        this.auth_1015 = auth_1015;
    }

    public String getAuth_1016() {
        return auth_1016;
    }

    public void setAuth_1016(String auth_1016) {
        this.auth_1016 = auth_1016;
    }

    /**
     * flags is ignored. Each string is written once, auth_1001 first and auth_1016 last, with no
     * count or version header, so the reader relies purely on position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auth_1001);
        dest.writeString(this.auth_1002);
        dest.writeString(this.auth_1003);
        dest.writeString(this.auth_1004);
        dest.writeString(this.auth_1005);
        dest.writeString(this.auth_1006);
        dest.writeString(this.auth_1007);
        dest.writeString(this.auth_1008);
        dest.writeString(this.auth_1009);
        dest.writeString(this.auth_1010);
        dest.writeString(this.auth_1011);
        dest.writeString(this.auth_1012);
        dest.writeString(this.auth_1013);
        dest.writeString(this.auth_1014);
        dest.writeString(this.auth_1015);
        dest.writeString(this.auth_1016);
    }

    /**
     * Refills an existing instance from a Parcel, consuming sixteen strings in the order
     * writeToParcel produced them. The Parcel must be positioned at the first of them.
     */
    public void readFromParcel(Parcel source) {
        this.auth_1001 = source.readString();
        this.auth_1002 = source.readString();
        this.auth_1003 = source.readString();
        this.auth_1004 = source.readString();
        this.auth_1005 = source.readString();
        this.auth_1006 = source.readString();
        this.auth_1007 = source.readString();
        this.auth_1008 = source.readString();
        this.auth_1009 = source.readString();
        this.auth_1010 = source.readString();
        this.auth_1011 = source.readString();
        this.auth_1012 = source.readString();
        this.auth_1013 = source.readString();
        this.auth_1014 = source.readString();
        this.auth_1015 = source.readString();
        this.auth_1016 = source.readString();
    }

    /**
     * Leaves every field null, for building an instance field by field through the setters.
     */
    public IntroductionText() {
    }

    /**
     * Same read order as readFromParcel: for example, the third string read always lands in
     * auth_1003. Being protected, it is reached outside the package and subclasses only through
     * CREATOR.
     */
    protected IntroductionText(Parcel in) {
        this.auth_1001 = in.readString();
        this.auth_1002 = in.readString();
        this.auth_1003 = in.readString();
        this.auth_1004 = in.readString();
        this.auth_1005 = in.readString();
        this.auth_1006 = in.readString();
        this.auth_1007 = in.readString();
        this.auth_1008 = in.readString();
        this.auth_1009 = in.readString();
        this.auth_1010 = in.readString();
        this.auth_1011 = in.readString();
        this.auth_1012 = in.readString();
        this.auth_1013 = in.readString();
        this.auth_1014 = in.readString();
        this.auth_1015 = in.readString();
        this.auth_1016 = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content flag Parcelable
     * defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, so it must
     * keep this name and these modifiers.
     */
    public static final Parcelable.Creator<IntroductionText> CREATOR = new Parcelable.Creator<IntroductionText>() {
        @Override
        public IntroductionText createFromParcel(Parcel source) {
            return new IntroductionText(source);
        }

        @Override
        public IntroductionText[] newArray(int size) {
            // Returns an array of the given size filled with nulls, used when a whole array of
            // these is unparcelled.
            return new IntroductionText[size];
        }
    };
}
