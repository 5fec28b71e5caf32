/*
 * Returns the application context through the BaseApplication singleton, which is set in onCreate.
 */
package com.ql.prizeclaw.app;

import android.content.Context;

public class AppContextIUtil {
    public static Context getContext(){
       return BaseApplication.getInstance().getApplicationContext();
    }

}
