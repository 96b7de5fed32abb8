package app.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import app.util.glide.GlideRequests;

public final class GlideProvider {

    /**
     * Each overload casts Glide's manager to GlideRequests. A manager of any other type throws
     * ClassCastException.
     */
    public static GlideRequests with(Context mContext) {
        return (GlideRequests) Glide.with(mContext);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity mActivity) {
        return (GlideRequests) Glide.with(mActivity);
    }

}
