/*
 * Decides whether a web URL is one of a fixed set of pages by case-sensitive substring matching
 * against a runtime-supplied URL and four literal path fragments.
 */
package com.ql.prizeclaw.webmodule.web;

import android.text.TextUtils;

import com.ql.prizeclaw.manager.AppControlManager;

public class WebBarUtil {

    public static boolean isSpecialPage(String url){
        // Null or empty input returns false before any lookup.
        if(!TextUtils.isEmpty(url)){
            if(url.contains(AppControlManager.getHuopinUrl())){
                return true;
            }else if(url.contains("recharge_list")){
                return true;
            }else if(url.contains("activity/signin")){
                return true;
            }else if(url.contains("quick_recharge")){
                return true;
            }else if(url.contains("hero_rank")){
                return true;
            }
        }
        return false;
    }
}
