/*
 * Subclass of Glide's RequestOptions that re-declares many of its builder methods with
 * GlideOptions as the return type, so a chain started on a GlideOptions stays typed as one. Each
 * override only delegates to the base method and casts what it returns. The casts hold because the
 * base methods hand back this object or a clone of it, and cloning keeps the runtime class.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose overrides return {@code GlideOptions} so that calls can be chained.
 */
public final class GlideOptions extends RequestOptions {
    /**
     * @see RequestOptions#error(int)
     */
    @Override
    public GlideOptions error(int value) {
        // Resource id of the image shown when the load fails.
        return (GlideOptions) super.error(value);
    }

    /**
     * @see RequestOptions#fallback(int)
     */
    @Override
    public GlideOptions fallback(int value) {
        // The fallback image is shown when the requested model is null.
        return (GlideOptions) super.fallback(value);
    }

    /**
     * @see RequestOptions#error(Drawable)
     */
    @Override
    public GlideOptions error(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    /**
     * @see RequestOptions#lock()
     */
    @Override
    public GlideOptions lock() {
        // After lock, changing these options throws unless autoClone is on.
        return (GlideOptions) super.lock();
    }

    /**
     * @see RequestOptions#optionalCenterCrop()
     */
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    /**
     * @see RequestOptions#optionalCenterInside()
     */
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    /**
     * @see RequestOptions#optionalFitCenter()
     */
    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    @Override
    public GlideOptions override(int first, int second) {
        // Target width and height in pixels, in that order.
        return (GlideOptions) super.override(first, second);
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    @Override
    public GlideOptions placeholder(int value) {
        return (GlideOptions) super.placeholder(value);
    }

    /**
     * @see RequestOptions#placeholder(Drawable)
     */
    @Override
    public GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    @Override
    public GlideOptions priority(Priority value) {
        return (GlideOptions) super.priority(value);
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value) {
        // Y ties the value's type to the option's type at compile time.
        return (GlideOptions) super.set(option, value);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    @Override
    public GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    @Override
    public GlideOptions sizeMultiplier(float value) {
        // The multiplier scales the target size and must lie between 0 and 1.
        return (GlideOptions) super.sizeMultiplier(value);
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    @Override
    public GlideOptions skipMemoryCache(boolean flag) {
        // true keeps the loaded result out of the memory cache.
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    /**
     * @see RequestOptions#transform(Transformation)
     */
    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * @see RequestOptions#useAnimationPool(boolean)
     */
    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    /**
     * @see RequestOptions#apply(BaseRequestOptions)
     */
    @Override
    public GlideOptions apply(BaseRequestOptions<?> other) {
        // Copies the options set on other onto these; the result is still a GlideOptions.
        return (GlideOptions) super.apply(other);
    }

    /**
     * @see RequestOptions#autoClone()
     */
    @Override
    public GlideOptions autoClone() {
        // Locks the options and makes later changes apply to a copy, leaving this object
        // unchanged.
        return (GlideOptions) super.autoClone();
    }

    /**
     * @see RequestOptions#clone()
     */
    @Override
    public GlideOptions clone() {
        // The cast relies on cloning keeping the subclass, so the copy is a GlideOptions too.
        return (GlideOptions) super.clone();
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    @Override
    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        // Chooses which of the source and transformed data are written to disk.
        return (GlideOptions) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }
}
