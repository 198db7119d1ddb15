package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.util.Utility;

/**
 * Pager adapter that puts one copy page at each end of the offer list. Pages run from 0 to size+1,
 * while list indexes run from 0 to size-1.
 */
public class LoopingOfferAdapter extends PagerAdapter {

    ArrayList<Offer> list;
    Context context;

    public LoopingOfferAdapter(ArrayList<Offer> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra page at each end so the pager can loop
        return list.size() == 0 ? 0 : list.size() + 2;
    }

    /**
     * This is the offer count without the two end copies. The position mapping relies on it.
     */
    public int getRealCount() {
        return list.size();
    }

    /**
     * Instantiate the {@link View} which should be displayed at {@code position}. Here we
     * inflate a layout from the apps resources and load the item's image into it.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Here we get the correct item based on the mapped position
        final int actualPosition = mapPagerPositionToModelPosition(position);

        // Inflate a new layout from our resources
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pager_item,
                        container, false);
        ImageView imageView = view.findViewById(R.id.pager_image);
        if (!list.get(actualPosition).getImage().equals("")) {
            Utility.loadImage(context, list.get(actualPosition).getImage(), imageView);
        }

        // Add the newly created View to the ViewPager
        container.addView(view);

        // Return the View
        return view;
    }

    /**
     * Maps a pager page to a list index. With 2 offers there are 4 pages: page 0 shows index 1,
     * pages 1 and 2 show indexes 0 and 1, and page 3 shows index 0. An empty list gives a count of
     * 0, so no page needs a mapping.
     */
    private int mapPagerPositionToModelPosition(int position) {
        if (position == 0) {
            // item on view position = 0, will be situated at last in the original list.
            return getRealCount() - 1;
        } else if (position == getRealCount() + 1) {
            // item on view position = last, will be situated at first in the original list.
            return 0;
        }
        // else return the item with factor "-1" in the original list.
        return position - 1;
    }


    /**
     * Here we remove the View from our ViewPager
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns true if the {@link View} is associated with the {@link Object}.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key is its own view, as returned by instantiateItem.
        return view == object;
    }

}
