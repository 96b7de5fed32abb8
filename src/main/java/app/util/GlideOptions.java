package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Request options whose overrides return {@code GlideOptions} so that calls can be chained.
 */
public final class GlideOptions extends a5.g_2 {
    /**
     * @see a5.g_2#i(int)
     */
    @Override
    public GlideOptions i(int value) {
        // Every override forwards its arguments unchanged and only casts the result. Behaviour
        // therefore comes from the superclass, while chained calls keep the GlideOptions type. The
        // cast throws ClassCastException if the superclass returns anything other than a
        // GlideOptions.
        return (GlideOptions) super.i(value);
    }

    /**
     * @see a5.g_2#j(int)
     */
    @Override
    public GlideOptions j(int value) {
        return (GlideOptions) super.j(value);
    }

    /**
     * @see a5.g_2#k(Drawable)
     */
    @Override
    public GlideOptions k(Drawable drawable) {
        return (GlideOptions) super.k(drawable);
    }

    /**
     * @see a5.g_2#U()
     */
    @Override
    public GlideOptions U() {
        return (GlideOptions) super.U();
    }

    /**
     * @see a5.g_2#V()
     */
    @Override
    public GlideOptions V() {
        return (GlideOptions) super.V();
    }

    /**
     * @see a5.g_2#X()
     */
    @Override
    public GlideOptions X() {
        return (GlideOptions) super.X();
    }

    /**
     * @see a5.g_2#Y()
     */
    @Override
    public GlideOptions Y() {
        return (GlideOptions) super.Y();
    }

    /**
     * @see a5.g_2#b0(int, int)
     */
    @Override
    public GlideOptions b0(int first, int second) {
        return (GlideOptions) super.b0(first, second);
    }

    /**
     * @see a5.g_2#c0(int)
     */
    @Override
    public GlideOptions c0(int value) {
        return (GlideOptions) super.c0(value);
    }

    /**
     * @see a5.g_2#d0(Drawable)
     */
    @Override
    public GlideOptions d0(Drawable drawable) {
        return (GlideOptions) super.d0(drawable);
    }

    /**
     * @see a5.g_2#e0(com.bumptech.glide.h_2)
     */
    @Override
    public GlideOptions e0(com.bumptech.glide.h_2 value) {
        return (GlideOptions) super.e0(value);
    }

    /**
     * @see a5.g_2#i0(i4.g_2, Object)
     */
    @Override
    public <Y> GlideOptions i0(i4.g_2<Y> option, Y value) {
        // Y ties the value's type to the option's type, so a mismatched pair fails to compile.
        return (GlideOptions) super.i0(option, value);
    }

    /**
     * @see a5.g_2#j0(i4.f_2)
     */
    @Override
    public GlideOptions j0(i4.f_2 key) {
        return (GlideOptions) super.j0(key);
    }

    /**
     * @see a5.g_2#k0(float)
     */
    @Override
    public GlideOptions k0(float value) {
        return (GlideOptions) super.k0(value);
    }

    /**
     * @see a5.g_2#l0(boolean)
     */
    @Override
    public GlideOptions l0(boolean flag) {
        return (GlideOptions) super.l0(flag);
    }

    /**
     * @see a5.g_2#m0(i4.l_2)
     */
    @Override
    public GlideOptions m0(i4.l_2<Bitmap> transformation) {
        return (GlideOptions) super.m0(transformation);
    }

    /**
     * @see a5.g_2#q0(boolean)
     */
    @Override
    public GlideOptions q0(boolean flag) {
        return (GlideOptions) super.q0(flag);
    }

    /**
     * @see a5.g_2#a(a5.a_2)
     */
    @Override
    public GlideOptions a(a5.a_2<?> other) {
        // Accepts options of any type parameter, but the returned object must still be a
        // GlideOptions for the cast to succeed.
        return (GlideOptions) super.a(other);
    }

    /**
     * @see a5.g_2#b()
     */
    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * @see a5.g_2#clone()
     */
    @Override
    public GlideOptions clone() {
        // The cast relies on the copy keeping GlideOptions as its runtime class.
        return (GlideOptions) super.clone();
    }

    /**
     * @see a5.g_2#d(Class)
     */
    @Override
    public GlideOptions d(Class<?> resourceClass) {
        return (GlideOptions) super.d(resourceClass);
    }

    /**
     * @see a5.g_2#e(k4.j_2)
     */
    @Override
    public GlideOptions e(k4.j_2 cacheStrategy) {
        return (GlideOptions) super.e(cacheStrategy);
    }

    /**
     * @see a5.g_2#g(r4.l_2)
     */
    @Override
    public GlideOptions g(r4.l_2 strategy) {
        return (GlideOptions) super.g(strategy);
    }
}
