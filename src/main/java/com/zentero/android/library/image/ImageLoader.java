/*
 * Gives the whole process one entry point that forwards both load calls unchanged to a strategy
 * fixed when the single instance is created. Creation uses double-checked locking, so whichever of
 * getInstance or getInstanceWith runs first decides the strategy. getInstance picks the Glide
 * strategy, and a later getInstanceWith returns the existing instance and ignores its argument.
 */
package com.zentero.android.library.image;

import android.content.Context;
import android.widget.ImageView;

import com.zentero.android.library.image.glide.GlideImageLoaderStrategy;

/**
 * 业务应用上下文中，使用该类调用图片加载方法
 */
public class ImageLoader implements IImageLoaderStrategy {
    /**
     * volatile so that a thread skipping the lock sees a fully constructed instance.
     */
    private static volatile ImageLoader instance;
    private IImageLoaderStrategy strategy;

    private ImageLoader(){
        strategy = new GlideImageLoaderStrategy();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader(IImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    public static ImageLoader getInstanceWith(IImageLoaderStrategy strategy) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(strategy);
                }
            }
        }
        return instance;
    }

    @Override
    public void loadWithConfig(Context context, ImageConfig config) {
        strategy.loadWithConfig(context, config);
    }

    @Override
    public void loadInto(Context context, ImageView imageView) {
        strategy.loadInto(context, imageView);
    }
}
