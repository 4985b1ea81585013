/*
 * Fragment form of one intro page, building the same caption, image, page dots and buttons as
 * SliderAdapter from a "page" argument set by SliderPager. onCreateView reloads all four asset
 * bitmaps into a static array on every call, then picks the text and image for its own position.
 * The skip label, and next on the last page, start MainActivity and finish the host activity 200
 * ms later. Next on earlier pages advances Slider.pager, so it depends on Slider having set that
 * static field.
 */
package com.ralbeno.digiafat;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class SliderFragment extends Fragment {
    /**
     * Page index 0 to 3 read from the arguments. It indexes textStrings and bitmaps and decides
     * which dot is highlighted.
     */
    private int position=0;
    String[] textStrings;
    /**
     * Shared by all fragment instances and refilled in every onCreateView, so each page decodes
     * all four images even though it shows only one.
     */
    private static final Bitmap[] bitmaps=new Bitmap[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Needs arguments: with none, getArguments() is null and this throws. A bundle without the
        // "page" key yields page 0.
        position=getArguments().getInt("page");
        textStrings=new String[]{getResources().getString(R.string.slider1),getResources().getString(R.string.slider2),getResources().getString(R.string.slider3),getResources().getString(R.string.slider4)};
        // Independent try blocks, so a failed image leaves only its own slot null while the others
        // still load.
        try
        {
            InputStream inputStream = getContext().getAssets().open("images/slider0.png");
            bitmaps[0] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream inputStream = getContext().getAssets().open("images/slider1.jpg");
            bitmaps[1] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream inputStream = getContext().getAssets().open("images/slider2.jpg");
            bitmaps[2] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream inputStream = getContext().getAssets().open("images/slider3.jpg");
            bitmaps[3] = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Passes the container with attachToRoot false, so layout params are resolved against it
        // while the fragment framework attaches the view.
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_slider, viewGroup,false);

        final TextView tv =(TextView)layout.findViewById(R.id.text);
        Typeface typeface= Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansBold.TTF");
        tv.setTypeface(typeface);
        tv.setText(textStrings[position]);

        final TextView end =(TextView)layout.findViewById(R.id.end);
        end.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansBold.TTF"));
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ComponentName comp = new ComponentName(getContext().getPackageName(),
                        MainActivity.class.getName());

                getContext().startActivity(new Intent().setComponent(comp));
                // The finish is posted to the end label's handler and runs 200 ms after
                // startActivity is issued.
                end.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SliderFragment.this.getActivity().finish();
                    }
                },200);
            }
        });
        final ImageView next=(ImageView)layout.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions below 3 move the shared pager to the next page; for example, on page 2
                // this selects item 3. Page 3 instead exits to MainActivity, as the skip label
                // does.
                if(position<3){
                    Slider.pager.setCurrentItem(position+1);
                }
                else{
                    final ComponentName comp = new ComponentName(getContext().getPackageName(),
                            MainActivity.class.getName());

                    getContext().startActivity(new Intent().setComponent(comp));
                    next.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SliderFragment.this.getActivity().finish();
                        }
                    },200);
                }
            }
        });

        LinearLayout p1 =(LinearLayout) layout.findViewById(R.id.p1);
        LinearLayout p2 =(LinearLayout) layout.findViewById(R.id.p2);
        LinearLayout p3 =(LinearLayout) layout.findViewById(R.id.p3);
        LinearLayout p4 =(LinearLayout) layout.findViewById(R.id.p4);
        // Only the dot matching position gets slider_background; for example, position 0
        // highlights p1 and the other three get product_button_up.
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

        // This layout's image id is pic, whereas the adapter's layout uses sliderImg.
        ImageView pic=(ImageView)layout.findViewById(R.id.pic);
        pic.setImageBitmap(bitmaps[position]);

        // Returned unattached; the fragment framework adds it to the container.
        return layout;
    }
}
