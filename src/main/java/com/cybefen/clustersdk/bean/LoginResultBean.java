/*
 * Carries the user returned by the server login and passes it between Android components as a
 * Parcelable. writeToParcel, readFromParcel and the Parcel constructor all use the same field
 * order, from age through tel_binded. token and is_new are not written, so an unparceled bean
 * reports is_new as false and gets its token from UserUtils.getUserToken.
 */
package com.cybefen.clustersdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordadex.user.UserUtils;

public class LoginResultBean implements Parcelable {
    /**
     * Creator that Parcelable requires; it rebuilds beans through the protected Parcel
     * constructor.
     */
    public static final Creator<LoginResultBean> CREATOR = new Creator<LoginResultBean>() {
        @Override
        public LoginResultBean createFromParcel(Parcel in) {
            return new LoginResultBean(in);
        }

        @Override
        public LoginResultBean[] newArray(int size) {
            return new LoginResultBean[size];
        }
    };
    /**
     * Checked after server login to decide whether a register event is reported.
     */
    public boolean is_new;

    /**
     * Set after a successful server login; null until then.
     */
    private String token;

    private int age;
    private int auth_status;
    private String pi;
    private String account;
    private String slug;
    private String nick_name;
    private String tel;
    private String birthday;
    private boolean is_authenticated;
    private boolean tel_binded;

    public LoginResultBean() {
    }

    public String getToken() {
        // A null token falls back to UserUtils.getUserToken, so beans built without setToken still
        // return a value.
        return token == null ? UserUtils.getUserToken() : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isIs_authenticated() {
        return is_authenticated;
    }

    public void setIs_authenticated(boolean is_authenticated) {
        this.is_authenticated = is_authenticated;
    }

    public boolean isTel_binded() {
        return tel_binded;
    }

    public void setTel_binded(boolean tel_binded) {
        this.tel_binded = tel_binded;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel and the Parcel constructor; changing one without
        // the others shifts every later field.
        dest.writeInt(this.age);
        dest.writeInt(this.auth_status);
        dest.writeString(this.pi);
        dest.writeString(this.account);
        dest.writeString(this.slug);
        dest.writeString(this.nick_name);
        dest.writeString(this.tel);
        dest.writeString(this.birthday);
        // Booleans travel as one byte, 1 for true and 0 for false; the readers treat any nonzero
        // byte as true.
        dest.writeByte(this.is_authenticated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tel_binded ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing bean from a parcel in the same order writeToParcel uses.
     */
    public void readFromParcel(Parcel source) {
        this.age = source.readInt();
        this.auth_status = source.readInt();
        this.pi = source.readString();
        this.account = source.readString();
        this.slug = source.readString();
        this.nick_name = source.readString();
        this.tel = source.readString();
        this.birthday = source.readString();
        this.is_authenticated = source.readByte() != 0;
        this.tel_binded = source.readByte() != 0;
    }

    protected LoginResultBean(Parcel in) {
        this.age = in.readInt();
        this.auth_status = in.readInt();
        this.pi = in.readString();
        this.account = in.readString();
        this.slug = in.readString();
        this.nick_name = in.readString();
        this.tel = in.readString();
        this.birthday = in.readString();
        this.is_authenticated = in.readByte() != 0;
        this.tel_binded = in.readByte() != 0;
    }
}
