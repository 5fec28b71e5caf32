/*
 * Holds a flat snapshot of app-wide settings (contact strings, integer switches and expiry values,
 * payment options, and nested PaySettingInfoBean charge entries and lists) and can be copied
 * between Android components as a Parcelable. Most fields have only getters. Inside this class
 * they are assigned only by the Parcel constructor and by the setters for qq and the two
 * pay-setting lists. writeToParcel and the Parcel constructor form a matched pair: CREATOR calls
 * the constructor, which must read back exactly what writeToParcel wrote, in the same order and
 * with the same Parcel types. Adding, removing or reordering a parceled field means changing both
 * methods together.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigInfoBean implements Parcelable {
    /**
     * Contact and group identifiers are kept as raw strings and are the first six values written
     * to and read from the parcel, in declaration order.
     */
    private String qq;
    private String qq_group;
    private String qq_group_key_aos;
    private String im_global_group;

    private String invite_banner;
    private String invite_share;

    /**
     * Integer settings are parceled with writeInt and readInt, and their values pass through as
     * received, with no range checks in this class.
     */
    private int pusher_game_expire;
    private int dirty_words_version;
    private int show_pusher;
    private int show_catcher;
    private int show_ball;
    private int show_halloween;
    private int show_ranking;

    private int is_svip;
    private int is_kgold;
    private int svip_price;
    private int show_svip;

    private int wxpay;
    private int alipay;

    private int wx_bind_type;
    private String wx_app_conf;
    private int show_score_exchange;
    private int show_pusher_roll;
    private int pusher_roll_expire;
    /**
     * Single charge entries are parceled with writeParcelable, which stores the concrete class
     * together with the data, so a null entry comes back as null.
     */
    private PaySettingInfoBean fast_charge;

    private PaySettingInfoBean diamonds_fast_charge;
    private PaySettingInfoBean pusher_contract_fast_charge;
    /**
     * Lists are parceled with writeTypedList and rebuilt with createTypedArrayList. Elements are
     * written without class names, so every element is read back through
     * PaySettingInfoBean.CREATOR.
     */
    private List<PaySettingInfoBean> pay_settings;
    private List<PaySettingInfoBean> diamonds_pay_settings;
    private int payment_jump;
    private CollectionControlBean collection_control;


    public int getAlipay() {
        return alipay;
    }

    public CollectionControlBean getCollection_control() {
        return collection_control;
    }

    public PaySettingInfoBean getDiamonds_fast_charge() {
        return diamonds_fast_charge;
    }

    public List<PaySettingInfoBean> getDiamonds_pay_settings() {
        return diamonds_pay_settings;
    }

    public int getDirty_words_version() {
        return dirty_words_version;
    }

    public PaySettingInfoBean getFast_charge() {
        return fast_charge;
    }

    public String getIm_global_group() {
        return im_global_group;
    }

    public String getInvite_banner() {
        return invite_banner;
    }

    public String getInvite_share() {
        return invite_share;
    }

    public int getIs_kgold() {
        return is_kgold;
    }

    public int getIs_svip() {
        return is_svip;
    }

    public List<PaySettingInfoBean> getPay_settings() {
        return pay_settings;
    }

    public int getPayment_jump() {
        return payment_jump;
    }

    public PaySettingInfoBean getPusher_contract_fast_charge() {
        return pusher_contract_fast_charge;
    }

    public int getPusher_game_expire() {
        return pusher_game_expire;
    }

    public int getPusher_roll_expire() {
        return pusher_roll_expire;
    }

    public String getQq() {
        return qq;
    }

    public String getQq_group() {
        return qq_group;
    }

    public String getQq_group_key_aos() {
        return qq_group_key_aos;
    }

    public int getShow_ball() {
        return show_ball;
    }

    public int getShow_catcher() {
        return show_catcher;
    }

    public int getShow_halloween() {
        return show_halloween;
    }

    public int getShow_pusher() {
        return show_pusher;
    }

    public int getShow_pusher_roll() {
        return show_pusher_roll;
    }

    public int getShow_ranking() {
        return show_ranking;
    }

    public int getShow_score_exchange() {
        return show_score_exchange;
    }

    public int getShow_svip() {
        return show_svip;
    }

    public int getSvip_price() {
        return svip_price;
    }

    public String getWx_app_conf() {
        return wx_app_conf;
    }

    public int getWx_bind_type() {
        return wx_bind_type;
    }

    public int getWxpay() {
        return wxpay;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes the caller makes to
     * that list are visible here.
     */
    public void setDiamonds_pay_settings(List<PaySettingInfoBean> diamonds_pay_settings) {
        this.diamonds_pay_settings = diamonds_pay_settings;
    }

    public void setPay_settings(List<PaySettingInfoBean> pay_settings) {
        this.pay_settings = pay_settings;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Builds a debug string in which string fields are wrapped in single quotes, while nested
     * beans and lists print through their own toString.
     */
    @Override
    public String toString() {
        return "ConfigInfoBean{" +
                "qq='" + qq + '\'' +
                ", qq_group='" + qq_group + '\'' +
                ", qq_group_key_aos='" + qq_group_key_aos + '\'' +
                ", im_global_group='" + im_global_group + '\'' +
                ", invite_banner='" + invite_banner + '\'' +
                ", invite_share='" + invite_share + '\'' +
                ", pusher_game_expire=" + pusher_game_expire +
                ", dirty_words_version=" + dirty_words_version +
                ", show_pusher=" + show_pusher +
                ", show_catcher=" + show_catcher +
                ", show_ball=" + show_ball +
                ", show_halloween=" + show_halloween +
                ", show_ranking=" + show_ranking +
                ", is_svip=" + is_svip +
                ", is_kgold=" + is_kgold +
                ", svip_price=" + svip_price +
                ", show_svip=" + show_svip +
                ", wxpay=" + wxpay +
                ", alipay=" + alipay +
                ", wx_bind_type=" + wx_bind_type +
                ", wx_app_conf='" + wx_app_conf + '\'' +
                ", show_score_exchange=" + show_score_exchange +
                ", show_pusher_roll=" + show_pusher_roll +
                ", pusher_roll_expire=" + pusher_roll_expire +
                ", fast_charge=" + fast_charge +
                ", diamonds_fast_charge=" + diamonds_fast_charge +
                ", pusher_contract_fast_charge=" + pusher_contract_fast_charge +
                ", pay_settings=" + pay_settings +
                ", diamonds_pay_settings=" + diamonds_pay_settings +
                ", payment_jump=" + payment_jump +
                '}';
    }

    /**
     * Leaves every int at 0 and every reference at null until a setter or other code assigns them.
     */
    public ConfigInfoBean() {
    }

    /**
     * Rebuilds an instance by reading values in the exact order writeToParcel writes them. A
     * Parcel carries no field names, so a single mismatch shifts every later read onto the wrong
     * value.
     */
    protected ConfigInfoBean(Parcel in) {
        qq = in.readString();
        qq_group = in.readString();
        qq_group_key_aos = in.readString();
        im_global_group = in.readString();
        invite_banner = in.readString();
        invite_share = in.readString();
        pusher_game_expire = in.readInt();
        dirty_words_version = in.readInt();
        show_pusher = in.readInt();
        show_catcher = in.readInt();
        show_ball = in.readInt();
        show_halloween = in.readInt();
        show_ranking = in.readInt();
        is_svip = in.readInt();
        is_kgold = in.readInt();
        svip_price = in.readInt();
        show_svip = in.readInt();
        wxpay = in.readInt();
        alipay = in.readInt();
        wx_bind_type = in.readInt();
        wx_app_conf = in.readString();
        show_score_exchange = in.readInt();
        show_pusher_roll = in.readInt();
        pusher_roll_expire = in.readInt();
        // The class loader of PaySettingInfoBean is passed so the class name stored by
        // writeParcelable can be resolved; a null that was written comes back as null.
        fast_charge = in.readParcelable(PaySettingInfoBean.class.getClassLoader());
        diamonds_fast_charge = in.readParcelable(PaySettingInfoBean.class.getClassLoader());
        pusher_contract_fast_charge = in.readParcelable(PaySettingInfoBean.class.getClassLoader());
        // createTypedArrayList returns a new ArrayList, or null when the list was written as null.
        pay_settings = in.createTypedArrayList(PaySettingInfoBean.CREATOR);
        diamonds_pay_settings = in.createTypedArrayList(PaySettingInfoBean.CREATOR);
        // Read last because writeToParcel writes it last.
        payment_jump = in.readInt();
    }

    /**
     * Writes the fields in this fixed sequence: six strings, fourteen ints, one string, three
     * ints, three parcelables, two typed lists and a final int. The Parcel constructor expects
     * exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qq);
        dest.writeString(qq_group);
        dest.writeString(qq_group_key_aos);
        dest.writeString(im_global_group);
        dest.writeString(invite_banner);
        dest.writeString(invite_share);
        dest.writeInt(pusher_game_expire);
        dest.writeInt(dirty_words_version);
        dest.writeInt(show_pusher);
        dest.writeInt(show_catcher);
        dest.writeInt(show_ball);
        dest.writeInt(show_halloween);
        dest.writeInt(show_ranking);
        dest.writeInt(is_svip);
        dest.writeInt(is_kgold);
        dest.writeInt(svip_price);
        dest.writeInt(show_svip);
        dest.writeInt(wxpay);
        dest.writeInt(alipay);
        dest.writeInt(wx_bind_type);
        dest.writeString(wx_app_conf);
        dest.writeInt(show_score_exchange);
        dest.writeInt(show_pusher_roll);
        dest.writeInt(pusher_roll_expire);
        // flags is forwarded so the nested beans see the same write context, for example a
        // return-value write.
        dest.writeParcelable(fast_charge, flags);
        dest.writeParcelable(diamonds_fast_charge, flags);
        dest.writeParcelable(pusher_contract_fast_charge, flags);
        // writeTypedList writes the size and then each element without its class name; a null list
        // is written as size -1.
        dest.writeTypedList(pay_settings);
        dest.writeTypedList(diamonds_pay_settings);
        dest.writeInt(payment_jump);
    }

    /**
     * Returns 0 because none of the parceled fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static factory that the Parcel framework looks up. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates arrays for typed-array reads.
     */
    public static final Creator<ConfigInfoBean> CREATOR = new Creator<ConfigInfoBean>() {
        @Override
        public ConfigInfoBean createFromParcel(Parcel in) {
            return new ConfigInfoBean(in);
        }

        @Override
        public ConfigInfoBean[] newArray(int size) {
            return new ConfigInfoBean[size];
        }
    };

}
