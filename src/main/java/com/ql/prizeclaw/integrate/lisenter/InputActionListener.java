/*
 * Lets a host adjust a page's bottom margin, forward key presses and ask whether the page is
 * active.
 */
package com.ql.prizeclaw.integrate.lisenter;

import android.view.KeyEvent;

public interface InputActionListener {
    void setBottomMargin(int bottomMargin);

    void resetBottomMargin();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean isActive();
}
