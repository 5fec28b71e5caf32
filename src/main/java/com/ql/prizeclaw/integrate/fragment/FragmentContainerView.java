/*
 * Host contract that lets login pages share the phone and code, close the flow and switch steps.
 */
package com.ql.prizeclaw.integrate.fragment;

/**
 * 用来处理登录
 */

public interface FragmentContainerView {

    String getPhone();

    void setPhone(String phone);

    String getAuthCode();

    void setAuthCode(String authCode);

    void close();

    void switchPage(int step);

}
