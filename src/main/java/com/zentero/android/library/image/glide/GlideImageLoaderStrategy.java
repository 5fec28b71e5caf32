/*
 * Turns an ImageConfig into a Glide request. buildRequestOptions maps placeholder, error, crop,
 * blur and caching settings into RequestOptions. loadWithConfig then applies them to either a
 * bitmap request delivered to the config's Target or a drawable request delivered to its
 * ImageView. loadInto loads nothing; it clears whatever Glide holds for the given view.
 */
package com.zentero.android.library.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zentero.android.library.image.IImageLoaderStrategy;
import com.zentero.android.library.image.ImageConfig;

public class GlideImageLoaderStrategy implements IImageLoaderStrategy {


    private RequestOptions buildRequestOptions(Context context, ImageConfig config) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(config.getPlaceholderRes())
                .error(config.getErrorRes());

        // Blur with center-crop needs one MultiTransformation that crops and then blurs, so the
        // blur acts on the cropped bitmap. Blur alone uses only the blur transform, and crop alone
        // uses Glide's built-in centerCrop.
        if (config.getBlurRadius() != 0 && config.isCenterCrop())
            requestOptions.transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                    new BlurTransformation(context, config.getBlurRadius())));
        else if (config.getBlurRadius() != 0)
            requestOptions.transform(new BlurTransformation(context, config.getBlurRadius()));
        else if (config.isCenterCrop())
            requestOptions.centerCrop();

        // Default when diskCacheMode matches none of the five constants, such as 0 from an
        // untouched Builder.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        switch (config.getDiskCacheMode()) {
            case ImageConfig.DISK_CACHE_MODE_1:
                diskCacheStrategy = DiskCacheStrategy.NONE;
                break;
            case ImageConfig.DISK_CACHE_MODE_2:
                diskCacheStrategy = DiskCacheStrategy.RESOURCE;
                break;
            case ImageConfig.DISK_CACHE_MODE_3:
                diskCacheStrategy = DiskCacheStrategy.ALL;
                break;
            case ImageConfig.DISK_CACHE_MODE_4:
                diskCacheStrategy = DiskCacheStrategy.DATA;
                break;
            case ImageConfig.DISK_CACHE_MODE_5:
                diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
                break;
        }
        // skipMemoryCache set to true keeps the result out of Glide's memory cache; the disk
        // choice above still applies.
        return requestOptions.diskCacheStrategy(diskCacheStrategy).skipMemoryCache(config.isSkipMemoryCache());
    }

    @Override
    public void loadWithConfig(Context context, ImageConfig config) {
        RequestOptions requestOptions = buildRequestOptions(context, config);

        Object model = getModel(config);

        // A bitmap request goes to the Target and ignores the ImageView; otherwise the drawable
        // goes to the ImageView and the Target is ignored.
        if (config.isAsBitmap()) {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap()
                    .load(model)
                    .apply(requestOptions);

            // A cross-fade with the given duration is set only when crossFade is false and the
            // duration is non-zero; in every other case no transition is set here.
            if (!config.isCrossFade() && config.getTransitionDuration() != 0)
                builder = builder.transition(new BitmapTransitionOptions().crossFade(config.getTransitionDuration()));

            builder.into(config.getTarget());
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(model)
                    .apply(requestOptions);

            if (!config.isCrossFade() && config.getTransitionDuration() != 0)
                builder = builder.transition(new DrawableTransitionOptions().crossFade(config.getTransitionDuration()));

            builder.into(config.getImageView());
        }
    }

    private Object getModel(ImageConfig config) {
        return config.getModel();
    }

    @Override
    public void loadInto(Context context, ImageView imageView) {
        // Cancels any pending load for the view and frees the resources Glide holds for it.
        Glide.with(context).clear(imageView);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8 px.
        return (int) (dp * scale + 0.5f);
    }
}
