/*
 * Groups the activity configuration into six nested sections and moves them across components as
 * one Parcelable. writeToParcel writes each section with writeParcelable, and the Parcel
 * constructor reads them back in the same order, each with its own class loader. Three section
 * types (DailyGoldBean, SignInBean, HeroImagesBean) are nested here; each one writes its own
 * primitives in a fixed order. The class has only getters, so an instance is filled either by the
 * parcel constructor or by filling its fields directly.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Activity settings from config/get_activity. Parcelled whole, so RechargePrize and
 * TreasureBoxActivityConfig must be Parcelable too.
 */
public class ActConfigBean implements Parcelable {

    private RechargePrize fish_charge;
    private DailyGoldBean daily_gold;
    /**
     * newyear_login and weekLogin share the SignInBean type but are separate objects and parcel
     * slots.
     */
    private SignInBean newyear_login;
    private SignInBean weekLogin;
    private TreasureBoxActivityConfig box_activity;
    private HeroImagesBean pusher_hero_images;

    public ActConfigBean() {
    }

    public RechargePrize getFish_charge() {
        return fish_charge;
    }

    public DailyGoldBean getDaily_gold() {
        return daily_gold;
    }

    public SignInBean getNewyear_login() {
        return newyear_login;
    }

    public SignInBean getWeekLogin() {
        return weekLogin;
    }

    public TreasureBoxActivityConfig getBox_activity() {
        return box_activity;
    }

    public HeroImagesBean getPusher_hero_images() {
        return pusher_hero_images;
    }

    /**
     * readParcelable needs a class loader to find the CREATOR of the class named in the stream. A
     * section written as null by writeParcelable reads back as null, so a missing section stays
     * null after the trip. The six reads must match the six writes in writeToParcel in type and
     * order.
     */
    protected ActConfigBean(Parcel in) {
        fish_charge = in.readParcelable(RechargePrize.class.getClassLoader());
        daily_gold = in.readParcelable(DailyGoldBean.class.getClassLoader());
        newyear_login = in.readParcelable(SignInBean.class.getClassLoader());
        weekLogin = in.readParcelable(SignInBean.class.getClassLoader());
        box_activity = in.readParcelable(TreasureBoxActivityConfig.class.getClassLoader());
        pusher_hero_images = in.readParcelable(HeroImagesBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable records the object's class name before its data, which is why the
        // reading side can work with just a class loader. Flags are passed through unchanged to
        // every section.
        dest.writeParcelable(fish_charge, flags);
        dest.writeParcelable(daily_gold, flags);
        dest.writeParcelable(newyear_login, flags);
        dest.writeParcelable(weekLogin, flags);
        dest.writeParcelable(box_activity, flags);
        dest.writeParcelable(pusher_hero_images, flags);
    }

    @Override
    public int describeContents() {
        // No section holds a file descriptor, so 0 is the correct content mask.
        return 0;
    }

    /**
     * Required public static field that Android uses to rebuild ActConfigBean from a Parcel; it
     * delegates to the protected constructor.
     */
    public static final Creator<ActConfigBean> CREATOR = new Creator<ActConfigBean>() {
        @Override
        public ActConfigBean createFromParcel(Parcel in) {
            return new ActConfigBean(in);
        }

        @Override
        public ActConfigBean[] newArray(int size) {
            return new ActConfigBean[size];
        }
    };

    /**
     * Daily gold section: two status ints and two award amounts, with vip_award_gold kept separate
     * from award_gold.
     */
    public static class DailyGoldBean implements Parcelable {

        private int status;
        private int user_status;
        private int award_gold;
        private int vip_award_gold;

        public DailyGoldBean() {
        }

        public int getStatus() {
            return status;
        }

        public int getUser_status() {
            return user_status;
        }

        public int getAward_gold() {
            return award_gold;
        }

        public int getVip_award_gold() {
            return vip_award_gold;
        }

        /**
         * Reads status, user_status, award_gold, vip_award_gold in the order writeToParcel writes
         * them. All four are ints, so a misordering would swap values without any error.
         */
        protected DailyGoldBean(Parcel in) {
            status = in.readInt();
            user_status = in.readInt();
            award_gold = in.readInt();
            vip_award_gold = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeInt(user_status);
            dest.writeInt(award_gold);
            dest.writeInt(vip_award_gold);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DailyGoldBean> CREATOR = new Creator<DailyGoldBean>() {
            @Override
            public DailyGoldBean createFromParcel(Parcel in) {
                return new DailyGoldBean(in);
            }

            @Override
            public DailyGoldBean[] newArray(int size) {
                return new DailyGoldBean[size];
            }
        };
    }

    /**
     * Sign-in section made of two ints; the same type serves both sign-in fields of the enclosing
     * class.
     */
    public static class SignInBean implements Parcelable {

        private int status;
        private int has_sign;

        public SignInBean() {
        }

        public int getStatus() {
            return status;
        }

        public int getHas_sign() {
            return has_sign;
        }

        /**
         * Reads status before has_sign, mirroring writeToParcel.
         */
        protected SignInBean(Parcel in) {
            status = in.readInt();
            has_sign = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeInt(has_sign);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SignInBean> CREATOR = new Creator<SignInBean>() {
            @Override
            public SignInBean createFromParcel(Parcel in) {
                return new SignInBean(in);
            }

            @Override
            public SignInBean[] newArray(int size) {
                return new SignInBean[size];
            }
        };
    }

    /**
     * Two image address strings; the trailing underscores in the field names are part of the names
     * as they stand.
     */
    public static class HeroImagesBean implements Parcelable {

        private String crazy_;
        private String super_;

        public HeroImagesBean() {
        }

        public String getCrazy_() {
            return crazy_;
        }

        public String getSuper_() {
            return super_;
        }

        /**
         * crazy_ is read before super_, matching the write order; either may come back null.
         */
        protected HeroImagesBean(Parcel in) {
            crazy_ = in.readString();
            super_ = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(crazy_);
            dest.writeString(super_);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HeroImagesBean> CREATOR = new Creator<HeroImagesBean>() {
            @Override
            public HeroImagesBean createFromParcel(Parcel in) {
                return new HeroImagesBean(in);
            }

            @Override
            public HeroImagesBean[] newArray(int size) {
                return new HeroImagesBean[size];
            }
        };
    }
}
