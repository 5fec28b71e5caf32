/*
 * Static helpers around the system InputMethodManager: hiding or forcing the soft keyboard for a
 * given view, asking whether any view is active in the input method, and releasing the manager's
 * references to views of a finished Context. Each call fetches the manager from the passed
 * Context, so nothing is cached between calls.
 */
package com.ql.prizeclaw.commen.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class SoftInputUtils {
	
	/**
	 * <br>功能简述:隐藏软件盘  activity activity.activity.getCurrentFocus();
	 */
	public static void hideSoftInput(Context context,View view) {
		// A null view has no window token to hide from, so the call does nothing.
		if(view == null){
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * <br>功能简述:显示软件盘 view = activity.activity.getCurrentFocus();
	 */
	public static void toggleAndShowSoftInput(Context context,View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The toggle runs first, then SHOW_FORCED requests the keyboard for the given view.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	/** 
     * 解决 InputMethodManager mCurRootView 对象内存泄露 
     *  
     * @param desContext 持有视图的Context，只有视图属于该Context时才会清空引用 
     */  
	public static void clearInputMethodLeak(Context desContext) {
    	if (desContext == null) {  
            return;  
        }  
        InputMethodManager manager = (InputMethodManager) desContext  
                .getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (manager == null) {  
            return;  
        }  
        // These private fields are read by reflection; a name missing on the running platform
        // throws inside the try, and only that field is skipped.
        String[] fields = new String[] { "mCurRootView", "mServedView", "mNextServedView" };  
        for (String field : fields) {  
            try {  
                Field editorField = manager.getClass().getDeclaredField(field);  
                if (!editorField.isAccessible()) {  
                    editorField.setAccessible(true);  
                }  
                Object obj = editorField.get(manager);  
                // Only a view whose Context is exactly desContext is cleared; the first view owned
                // by another Context ends the method, so later fields in the list stay unchecked.
                if (obj != null && obj instanceof View) {  
                    View fieldObjView = (View) obj;  
                    /** 
                     * 清空引用对象，这样就不会内存泄漏了。 
                     */  
                    if (fieldObjView.getContext() == desContext) {  
                        editorField.set(manager, null);  
                    } else {  
                        return;  
                    }  
                }  
            } catch (Throwable t) {  
                t.printStackTrace();  
            }  
        }  
    }
	
	public static boolean isSoftInputActive(Context context){
		return ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
	}
}
