/*
 * Supplies the four intro pages for Slider's ViewPager, inflating slider_list_item for each
 * position. The constructor reads the four caption strings and decodes four asset images into a
 * static array that all instances share. instantiateItem then sets the caption, fonts, page-dot
 * backgrounds and image for the requested position and attaches the view. The "end" label, and the
 * "next" button on the last page, start MainActivity and finish the host activity, while "next" on
 * earlier pages advances Slider.pager.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class SliderAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Static with four slots indexed by page position, and every new adapter overwrites all four.
     * An image that fails to load stays null, so its page shows no bitmap.
     */
    private static final Bitmap[] bitmaps=new Bitmap[4];
    /**
     * Captions for pages 0 to 3, in the same order as bitmaps.
     */
    String[] textStrings;
    public SliderAdapter(Context context) {
        mContext = context;
        textStrings=new String[]{context.getResources().getString(R.string.slider1),context.getResources().getString(R.string.slider2),context.getResources().getString(R.string.slider3),context.getResources().getString(R.string.slider4)};
        // Each image is loaded in its own try block, so one missing or corrupt asset does not stop
        // the others from loading.
        try
        {
            // slider0 is a PNG and the other three are JPEGs, so each asset path must match its
            // exact extension.
            InputStream inputStream = mContext.getAssets().open("images/slider0.png");
            bitmaps[0] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream inputStream = mContext.getAssets().open("images/slider1.jpg");
            bitmaps[1] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream inputStream = mContext.getAssets().open("images/slider2.jpg");
            bitmaps[2] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream inputStream = mContext.getAssets().open("images/slider3.jpg");
            bitmaps[3] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public int getCount() {
        // Fixed at four to match textStrings, bitmaps and the p1 to p4 dots. A larger count would
        // index past those arrays.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the view is attached to the pager further down.
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.slider_list_item, null,false);

        final TextView tv =(TextView)layout.findViewById(R.id.text);
                        // A typeface is created from the font asset for every page, and a second
                        // one for the end label.
                        Typeface typeface= Typeface.createFromAsset(mContext.getAssets(), "fonts/IRANSansBold.TTF");
                        tv.setTypeface(typeface);
                        tv.setText(textStrings[position]);

        TextView end =(TextView)layout.findViewById(R.id.end);
        end.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/IRANSansBold.TTF"));
        // Skip action that goes to MainActivity from any page. The cast requires the adapter's
        // context to be an Activity, which holds because Slider passes itself.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ComponentName comp = new ComponentName(mContext.getPackageName(),
                        MainActivity.class.getName());

                mContext.startActivity(new Intent().setComponent(comp));
                ((Activity)mContext).finish();
            }
        });
        ImageView next=(ImageView)layout.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 2 advance the shared static pager by one. For example, tapping
                // next on page 1 selects item 2. On position 3 the button acts like the end label.
                if(position<3){
                    Slider.pager.setCurrentItem(position+1);
                }
                else{
                    final ComponentName comp = new ComponentName(mContext.getPackageName(),
                            MainActivity.class.getName());

                    mContext.startActivity(new Intent().setComponent(comp));
                    ((Activity)mContext).finish();
                }
            }
        });

        LinearLayout p1 =(LinearLayout) layout.findViewById(R.id.p1);
        LinearLayout p2 =(LinearLayout) layout.findViewById(R.id.p2);
        LinearLayout p3 =(LinearLayout) layout.findViewById(R.id.p3);
        LinearLayout p4 =(LinearLayout) layout.findViewById(R.id.p4);
        // Highlights the dot for the current page with slider_background and gives the other three
        // product_button_up. For example, position 2 highlights only p3.
        switch (position){
            case 0:
                p1.setBackgroundResource(R.drawable.slider_background);
                p2.setBackgroundResource(R.drawable.product_button_up);
                p3.setBackgroundResource(R.drawable.product_button_up);
                p4.setBackgroundResource(R.drawable.product_button_up);
                break;
            case 1:
                p1.setBackgroundResource(R.drawable.product_button_up);
                p2.setBackgroundResource(R.drawable.slider_background);
                p3.setBackgroundResource(R.drawable.product_button_up);
                p4.setBackgroundResource(R.drawable.product_button_up);
                break;
            case 2:
                p1.setBackgroundResource(R.drawable.product_button_up);
                p2.setBackgroundResource(R.drawable.product_button_up);
                p3.setBackgroundResource(R.drawable.slider_background);
                p4.setBackgroundResource(R.drawable.product_button_up);
                break;
            case 3:
                p1.setBackgroundResource(R.drawable.product_button_up);
                p2.setBackgroundResource(R.drawable.product_button_up);
                p3.setBackgroundResource(R.drawable.product_button_up);
                p4.setBackgroundResource(R.drawable.slider_background);
                break;
        }

        ImageView pic=(ImageView)layout.findViewById(R.id.sliderImg);
        pic.setImageBitmap(bitmaps[position]);

        // The adapter must add the view itself, and the returned object becomes the page key.
        collection.addView(layout);
        return layout;

    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes only the page view; the bitmaps stay in the static array for reuse.
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the layout view itself as the key.
        return view == object;
    }

}
