/*
 * Every field has a getter and a setter, so entries can be built locally or switched to signed
 * without creating a new object; the boolean getter keeps the name isIs_signed.
 */
package com.ql.prizeclaw.mvp.model.entiy;

/**
 * 新年签到的一天：第几天、奖励文字（如 "+80"）、是否已签
 */
public class NewYearSignInItem {

    private int days;
    private String award;
    private boolean is_signed;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public boolean isIs_signed() {
        return is_signed;
    }

    public void setIs_signed(boolean is_signed) {
        this.is_signed = is_signed;
    }
}
