/*
 * Contract an image backend implements: load by an ImageConfig, or act on an ImageView.
 */
package com.zentero.android.library.image;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoaderStrategy {
    void loadWithConfig(Context context, ImageConfig config);
    void loadInto(Context context, ImageView imageView);
}
