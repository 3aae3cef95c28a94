/*
 * Supplies ViewPager pages from the shared bitmap list Helper.mBit. instantiateItem inflates
 * pager_item, puts the bitmap for that position into its image view and adds the page to the
 * container. destroyItem removes the page again. The adapter keeps a reference to the list rather
 * than a copy, so Helper.mBit must be filled before this adapter is constructed.
 */
package ard.one.cardwallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    String posdata;
    // Bitmaps shown by the pager, taken from Helper.mBit

    ArrayList<Bitmap> image_array ;

    public CustomPagerAdapter(Context context,String pos) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If Helper.mBit is still null here, the first getCount call throws NullPointerException.
        image_array = Helper.mBit;
        posdata = pos;
    }

    @Override
    public int getCount() {
        return image_array.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so the cast here and in destroyItem
        // requires the root of pager_item to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so that the container's layout params apply; the
        // explicit addView below then attaches the page.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.image);
        imageView.setImageBitmap(image_array.get(position));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
