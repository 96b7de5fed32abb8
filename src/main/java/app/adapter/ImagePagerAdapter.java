/*
 * Feeds a ViewPager with one page per image URL, each page inflated from the given layout and
 * filled by Glide with a thumbnail first. The page view itself is the key returned from
 * instantiateItem, so isViewFromObject compares by identity and destroyItem removes that same
 * view. A session setting, read each time a page is made, decides whether images load at all.
 */
package app.adapter;

import app.util.glide.GlideApp;
import app.util.ImageLoader;
import app.util.SessionManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private final List<String> imageUrls;
    private final OrderDetailActivity activity;
    private final ImageLoader imageLoader;
    /**
     * Layout of one page. Its root must be an ImageView, because instantiateItem casts the
     * inflated view to one.
     */
    private final int layoutRes;

    public ImagePagerAdapter(OrderDetailActivity activity, ArrayList<String> imageUrls, int layoutRes) {
        this.imageUrls = imageUrls;
        this.activity = activity;
        this.layoutRes = layoutRes;
        imageLoader = new ImageLoader(activity);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewPager, int position) {
        View view = LayoutInflater.from(viewPager.getContext()).inflate(layoutRes, viewPager, false);

        // With product images turned off, the page is still added, just empty, so the page count
        // keeps matching the URL count.
        if (SessionManager.getInstance(activity).isShowProductImage()) {
            GlideApp.with(activity)
                    .load(imageLoader.resolveUrl(imageUrls.get(position)))
                    .thumbnail(imageLoader.createThumbnail((ImageView) view, imageUrls.get(position)))
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder, null))
                    .error(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder, null))
                    .into((ImageView) view);
        }

        // PagerAdapter expects instantiateItem to add the view to the container itself. The
        // returned object is what destroyItem later receives.
        viewPager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
