package com.ql.prizeclaw.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 添加@GlideModule注解
 */
@GlideModule
public class BaseGlideModule extends AppGlideModule {
}
