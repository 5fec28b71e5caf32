/*
 * Read-only pair of continue_days and award_sum, each 0 unless filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class NewYearSignInConfig {

    private int continue_days;
    private int award_sum;

    public int getContinue_days() {
        return continue_days;
    }

    public int getAward_sum() {
        return award_sum;
    }
}
