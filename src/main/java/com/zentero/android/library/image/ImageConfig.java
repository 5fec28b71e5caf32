/*
 * Carries the settings for one image load. They are gathered through the nested Builder and then
 * read by a loading strategy through getters. Builder fields start at Java defaults except
 * crossFade, which starts true. build copies every field into a new ImageConfig, so later Builder
 * changes do not affect a config already built. There are two destinations: the ImageView for
 * normal loads and a bitmap Target when asBitmap is set, and the Glide strategy reads only the one
 * that matches that flag.
 */
package com.zentero.android.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

public class ImageConfig {
    /**
     * Drawable resource ids that the Glide strategy passes as the placeholder and the error image.
     */
    private int placeholderRes;
    private int errorRes;
    private ImageView imageView;
    private Target<Bitmap> target;
    private boolean crossFade;
    private boolean centerCrop;
    private Object model;
    private boolean asBitmap;
    /**
     * Cross-fade length in ms; the Glide strategy uses it only when crossFade is false and the
     * value is non-zero.
     */
    private int transitionDuration;
    private int diskCacheMode;
    private boolean skipMemoryCache;
    /**
     * Zero means no blur; any other value makes the Glide strategy add a blur transformation with
     * this radius.
     */
    private int blurRadius;
    private int priority;

    /**
     * Disk cache choices. The Glide strategy maps 1 to NONE, 2 to RESOURCE, 3 to ALL, 4 to DATA
     * and 5 to AUTOMATIC; any other value, including the default 0, maps to RESOURCE.
     */
    public static final int DISK_CACHE_MODE_1 = 1;
    public static final int DISK_CACHE_MODE_2 = 2;
    public static final int DISK_CACHE_MODE_3 = 3;
    public static final int DISK_CACHE_MODE_4 = 4;
    public static final int DISK_CACHE_MODE_5 = 5;

    public ImageConfig(Builder builder) {
        this.model = builder.model;
        this.imageView = builder.imageView;
        this.placeholderRes = builder.placeholderRes;
        this.errorRes = builder.errorRes;
        this.crossFade = builder.crossFade;
        this.centerCrop = builder.centerCrop;
        this.priority = builder.priority;
        this.target = builder.target;
        this.asBitmap = builder.asBitmap;
        this.transitionDuration = builder.transitionDuration;
        this.diskCacheMode = builder.diskCacheMode;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.blurRadius = builder.blurRadius;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public int getDiskCacheMode() {
        return diskCacheMode;
    }

    public int getPriority() {
        return priority;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getTransitionDuration() {
        return transitionDuration;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Target<Bitmap> getTarget() {
        return target;
    }

    public Object getModel() {
        return model;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public static class Builder {

        private int placeholderRes;
        private int errorRes;
        private boolean centerCrop;
        private ImageView imageView;
        private Target<Bitmap> target;
        /**
         * This is the only Builder field that does not start at its Java default. While it stays
         * true, the Glide strategy sets no explicit transition.
         */
        private boolean crossFade = true;
        private Object model;
        private boolean asBitmap;
        private int transitionDuration;
        private int diskCacheMode;
        private boolean skipMemoryCache;
        private int blurRadius;
        private int priority;

        public Builder setModel(Object model) {
            this.model = model;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder setTarget(Target<Bitmap> target) {
            this.target = target;
            return this;
        }

        public Builder setErrorRes(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public Builder setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder setTransitionDuration(int transitionDuration) {
            this.transitionDuration = transitionDuration;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDiskCacheMode(int diskCacheMode) {
            this.diskCacheMode = diskCacheMode;
            return this;
        }

        public Builder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder setBlurRadius(int blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        /**
         * Returns a new config on each call, so one Builder can produce several configs that
         * differ by later setter calls.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
