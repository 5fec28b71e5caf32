package com.ql.prizeclaw.integrate.lisenter;

/**
 * 登录流程中返回上一步，由宿主Activity的 onBackPressed 调用
 */
public interface IGoBackListener {
    void goBack();
}
