/*
 * Carries an odds value, a gold amount and a name, with a setter for odds only, and copies itself
 * between Android components as a Parcelable.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class GameHwOdds implements Parcelable {

    private int odds;
    private int gold;
    private String name;

    public int getGold() {
        return gold;
    }

    public String getName() {
        return name;
    }

    public int getOdds() {
        return odds;
    }

    public void setOdds(int odds) {
        this.odds = odds;
    }

    public GameHwOdds() {
    }

    /**
     * Reads odds, gold and name in the same order writeToParcel writes them; changing the order in
     * one place without the other assigns values to the wrong fields.
     */
    protected GameHwOdds(Parcel in) {
        odds = in.readInt();
        gold = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(odds);
        dest.writeInt(gold);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The factory the Parcel framework uses to rebuild instances; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<GameHwOdds> CREATOR = new Creator<GameHwOdds>() {
        @Override
        public GameHwOdds createFromParcel(Parcel in) {
            return new GameHwOdds(in);
        }

        @Override
        public GameHwOdds[] newArray(int size) {
            return new GameHwOdds[size];
        }
    };
}
