/*
 * Feeds a ViewPager with one zoomable image page per list item, each loaded from that item's URL.
 * Pages are built on demand in instantiateItem, attached to the container at full size, and
 * removed in destroyItem. The view itself is the page key, which isViewFromObject checks by
 * identity. The listener is held weakly and handed to each new page.
 */
package im.crisp.client.internal.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import im.crisp.client.internal.model.ErrorEvent;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    private final Context context;

    /**
     * Weak so the adapter does not keep the listener alive; pages built after it is cleared get a
     * null listener.
     */
    private final WeakReference<ZoomableImageView.Listener> listenerRef;

    /**
     * Read live by getCount and instantiateItem, so the list must still hold an item at every
     * position the pager asks for.
     */
    private final List<ErrorEvent> items;

    public GalleryPagerAdapter(Context context, List<ErrorEvent> items,
                               ZoomableImageView.Listener listener) {
        this.context = context;
        this.items = items;
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and detached
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,
                                  int position) {
        ZoomableImageView instance = new ZoomableImageView(context);
        // The page reports this index back through onPositionChanged.
        instance.setPosition(position);
        instance.setListener(listenerRef.get());
        instance.setImageURL(items.get(position).getUrl());
        container.addView(instance, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return instance;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,
                                    @NonNull Object object) {
        return view == object;
    }
}
