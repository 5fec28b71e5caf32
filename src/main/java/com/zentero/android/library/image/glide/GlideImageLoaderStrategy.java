package com.zentero.android.library.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zentero.android.library.image.IImageLoaderStrategy;
import com.zentero.android.library.image.ImageConfig;

public class GlideImageLoaderStrategy implements IImageLoaderStrategy {


    /**
     * Placeholder and error resources of 0 come straight from unset config fields.
     */
    private RequestOptions buildRequestOptions(Context context, ImageConfig config) {
        RequestOptions requestOptions = new RequestOptions()
                .e(config.getPlaceholderRes())
                .b(config.getErrorRes());

        if (config.getBlurRadius() != 0)
            RequestOptions.c(new BlurTransformation(context, config.getBlurRadius()));

        if (config.isCenterCrop())
            requestOptions.P();

        // Stays as the starting value when the mode matches no case. That value equals mode 2's
        // choice.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.d;
        switch (config.getDiskCacheMode()) {
            case ImageConfig.DISK_CACHE_MODE_1:
                diskCacheStrategy = DiskCacheStrategy.b;
                break;
            case ImageConfig.DISK_CACHE_MODE_2:
                diskCacheStrategy = DiskCacheStrategy.d;
                break;
            case ImageConfig.DISK_CACHE_MODE_3:
                diskCacheStrategy = DiskCacheStrategy.a;
                break;
            case ImageConfig.DISK_CACHE_MODE_4:
                diskCacheStrategy = DiskCacheStrategy.c;
                break;
            case ImageConfig.DISK_CACHE_MODE_5:
                diskCacheStrategy = DiskCacheStrategy.e;
                break;
        }
        return requestOptions.a(diskCacheStrategy).b(config.isSkipMemoryCache());
    }

    @Override
    public void loadWithConfig(Context context, ImageConfig config) {
        RequestOptions requestOptions = buildRequestOptions(context, config);

        Object model = getModel(config);

        // The bitmap path delivers to config's Target and ignores imageView. The drawable path
        // loads into imageView and ignores Target.
        if (config.isAsBitmap()) {
            RequestBuilder<Bitmap> builder = Glide.f(context).c()
                    .a(model)
                    .a(requestOptions);

            // A custom duration applies only when crossFade is off and the duration is non-zero.
            if (!config.isCrossFade() && config.getTransitionDuration() != 0)
                builder = builder.a(new BitmapTransitionOptions().b(config.getTransitionDuration()));

            builder.b(config.getTarget());
        } else {
            RequestBuilder<Drawable> builder = Glide.f(context).a(model)
                    .a(requestOptions);

            if (!config.isCrossFade() && config.getTransitionDuration() != 0)
                builder = builder.a(new DrawableTransitionOptions().b(config.getTransitionDuration()));

            builder.a(config.getImageView());
        }
    }

    private Object getModel(ImageConfig config) {
        return config.getModel();
    }

    @Override
    public void loadInto(Context context, ImageView imageView) {
        Glide.f(context).a(imageView);
    }

    /**
     * Rounds to the nearest pixel. For example, 10dp at density 2.625 gives 26.25 + 0.5, which
     * becomes 26.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
