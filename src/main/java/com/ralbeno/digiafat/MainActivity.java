/*
 * Builds the app's home screen: it copies a bundled font into a folder on external storage, loads
 * the same font into a shared Typeface, fills a side drawer with titles and icons, sizes that
 * drawer from the screen width, and sets up a two-page ViewPager. Page 0 is a grid of tiles that
 * each open another screen directly. Page 1 is a narrower list of the same titles. The drawer and
 * that list both send taps through DrawerItemClickListener to selectItem, which returns the pager
 * to page 0 and then starts the chosen activity. The static tf and sizePoint fields are filled in
 * onCreate and read later by the adapters, and any exception during setup or resume swaps the
 * layout for an error screen.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.bribevio.installs.TYInstalls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity{

    /**
     * Drawer and page-1 list labels, built in onCreate from string resources. A row's index here
     * is the position that selectItem switches on.
     */
    private String[] sectionTitles;
    /**
     * Two-page pager holding the tile grid (0) and the menu list (1). It stays null if onCreate
     * fails before it is found.
     */
    private ViewPager mainPager;
    /**
     * Must stay parallel to sectionTitles. An array shorter than the title list throws
     * ArrayIndexOutOfBoundsException when that drawer row is drawn.
     */
    private int [] iconsInts={
        R.mipmap.ic_afat_kosh,R.mipmap.ic_clenik,R.mipmap.ic_company,
            R.mipmap.ic_darmani,R.mipmap.ic_motekhases,R.mipmap.ic_akhbar,
            R.mipmap.ic_komak,R.mipmap.ic_poshtiban,R.mipmap.ic_peyvast,
            R.mipmap.ic_help2,R.mipmap.ic_report};

    /**
     * Side drawer list; its width is set to three quarters of the screen width in onCreate.
     */
    private ListView mDrawerList;
    /**
     * Shared typeface applied to every label built in this class. It is null until onCreate
     * reaches the Typeface.createFromAsset call.
     */
    public static Typeface tf;
    /**
     * Divider and title above the drawer; both get the same width as the drawer list so the three
     * line up.
     */
    private LinearLayout menuDivider;
    private TextView menuTitle;
    /**
     * Streams in to out in 1 KB chunks until read returns -1. Each write passes the actual count,
     * so a final short chunk (e.g. 300 bytes) is written without stale buffer bytes. Neither
     * stream is closed here; the caller closes both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything up to setting the pager adapter shares one try block, so a failure at any
        // step skips the remaining setup and shows the error layout instead.
        try {
            setContentView(R.layout.activity_main);
            new TYInstalls( getApplicationContext(), "YOUR_BRIBEVIO_APP_ID", true  );

            setTitle(R.string.menu_name);
            // The order here fixes the meaning of every list position: it must match iconsInts
            // index by index and the case values in selectItem.
            sectionTitles = new String[]{getResources().getString(R.string.afatkosh),
                    getResources().getString(R.string.forushgahha),
                    getResources().getString(R.string.somom),
                    getResources().getString(R.string.khadamati),
                    getResources().getString(R.string.motekhases),
                    getResources().getString(R.string.akhbar),
                    getResources().getString(R.string.help),
                    getResources().getString(R.string.poshtibani),
                    getResources().getString(R.string.peyvast),
                    getResources().getString(R.string.rahnama2),
                    getResources().getString(R.string.report)};

            // Takes the app-specific external path and keeps only the part before
            // "/Android/data/", which is the storage root, e.g.
            // "/storage/emulated/0/Android/data/<pkg>/files" becomes "/storage/emulated/0". If
            // that marker is absent, indexOf returns -1, substring throws, and the outer catch
            // shows the error screen.
            String externdir=getExternalFilesDir(null).getAbsolutePath().substring(0,
                    getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/"));

            // mkdir creates only this last folder, and its boolean result is not checked; a
            // failure surfaces later when the file is created or opened.
            File dir=new File(externdir,"digiafat");
            if (!dir.exists()){
                dir.mkdir();
            }
            // createNewFile only makes an empty file; the bytes are written below. An IOException
            // here is printed and setup continues.
            File out=new File(dir,"IRANSansBold.TTF");
            if (!out.exists()){
                try {
                    out.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If open() fails, inputStream stays null and the copy throws, which lands in the
            // outer catch.
            AssetManager am = getAssets();
            InputStream inputStream = null;
            try {
                inputStream = am.open("fonts/IRANSansBold.TTF");

            } catch (IOException e) {
                e.printStackTrace();
            }

            // FileOutputStream truncates an existing file, so the font is copied again in full on
            // every start. If it cannot be opened, the stream stays null and the copy is skipped.
            OutputStream outputStream=null;
            try {
                outputStream = new FileOutputStream(out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Without a writable copy (e.g. no storage permission) the home screen still opens.
                if (outputStream != null) {
                    copyFile(inputStream, outputStream);
                    outputStream.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The typeface is built straight from the APK asset, not from the copy written above,
            // so tf is set even when that copy fails.
            tf = Typeface.createFromAsset(getAssets(), "fonts/IRANSansBold.TTF");

            mDrawerList=(ListView) findViewById(R.id.left_drawer);
            // Each row is inflated fresh rather than reusing convertView. It gets the shared
            // typeface, white text, and the icon at the same index as its title.
            mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.navigator_list,sectionTitles) {
                public View getView(final int position, View convertView, final ViewGroup parent) {
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.navigator_list, null);
                    TextView title=(TextView) view.findViewById(R.id.title);
                    title.setTypeface(tf);
                    title.setTextColor(Color.parseColor("#ffffff"));
                    title.setText(sectionTitles[position]);
                    ImageView icons=(ImageView) view.findViewById(R.id.icons);
                    icons.setImageResource(iconsInts[position]);
                    return view;
                }
            });
            // A drawer tap goes to selectItem with the row position, which must be a case value
            // there to do anything.
            mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
            // Screen size in pixels is needed for the drawer width here and for the page-1 width
            // in MainPageAdapter.getPageWidth.
            Display display = getWindowManager().getDefaultDisplay();
            sizePoint = new Point();
            // API 13 and later fill the Point with getSize; older releases read the separate
            // getWidth and getHeight values. The two branches cover every SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                display.getSize(sizePoint);
            }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                sizePoint.x = display.getWidth();
                sizePoint.y = display.getHeight();
            }
            // Integer division runs before the multiply, so the width rounds down to a multiple of
            // 3, e.g. 1080 gives 270*3 = 810 and 1081 also gives 810.
            mDrawerList.getLayoutParams().width=sizePoint.x/4*3;
            menuDivider=(LinearLayout) findViewById(R.id.menuDivider);
            menuDivider.getLayoutParams().width=sizePoint.x/4*3;
            menuTitle=(TextView) findViewById(R.id.menuTitle);
            menuTitle.getLayoutParams().width=sizePoint.x/4*3;
            // The pager is set up last, after tf and sizePoint are ready, because its pages read
            // both.
            mainPager=(ViewPager) findViewById(R.id.mainPager);
            mainPager.setAdapter(new MainPageAdapter(this));
        }catch (Exception e){
            setContentView(R.layout.error_report);

            EditText error=(EditText)findViewById(R.id.error);
            error.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
    }
    /**
     * Shared by the drawer and the page-1 list, so both use the same position-to-screen mapping in
     * selectItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    protected void onResume() {
        // When onCreate has failed, mainPager is null, and setCurrentItem throws into this catch,
        // which shows the error screen again.
        try{
            // Uses the platform slide animations for the transition into this screen.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Every return to this screen starts on the tile grid, even if page 1 was open when
            // another activity was launched.
            mainPager.setCurrentItem(0);
        }catch(Exception e){
            setContentView(R.layout.error_report);

            EditText error=(EditText)findViewById(R.id.error);
            error.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }

        super.onResume();
    }

    /** Returns the pager to its first page, then opens the screen for the chosen menu entry */
    private void selectItem(final int position) {
        // The page change is requested first; the activity start below runs 20 ms later on the
        // pager's message queue.
        mainPager.setCurrentItem(0);
        // The Runnable captures position as a final parameter, so the value from the tap survives
        // until it runs.
        mainPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cases are matched by value, so the order of 3 and 4 below has no effect. Each
                // case must match the index of its title in sectionTitles.
                switch (position){
                    case 0:
                        ComponentName comp = new ComponentName(getPackageName(),
                                AfatKosh.class.getName());
                        startActivity(new Intent().setComponent(comp));
                        break;
                    case 1:
                        ComponentName com2 = new ComponentName(getPackageName(),
                                ClenikPage.class.getName());
                        startActivity(new Intent().setComponent(com2));
                        break;
                    case 2:
                        ComponentName com3 = new ComponentName(getPackageName(),
                                Company.class.getName());
                        startActivity(new Intent().setComponent(com3));
                        break;
                    case 4:
                        ComponentName com5 = new ComponentName(getPackageName(),
                                Motakhases.class.getName());
                        startActivity(new Intent().setComponent(com5));
                        break;
                    case 3:
                        ComponentName com4 = new ComponentName(getPackageName(),
                                Darmani.class.getName());
                        startActivity(new Intent().setComponent(com4));
                        break;

                    case 5:
                        ComponentName com6 = new ComponentName(getPackageName(),
                                Akhbar.class.getName());
                        startActivity(new Intent().setComponent(com6));
                        break;

                    case 6:
                        ComponentName com7 = new ComponentName(getPackageName(),
                                Helps.class.getName());
                        startActivity(new Intent().setComponent(com7));
                        break;

                    case 7:
                        ComponentName com8 = new ComponentName(getPackageName(),
                                Poshtibani.class.getName());
                        startActivity(new Intent().setComponent(com8));
                        break;

                    case 8:
                        ComponentName com9= new ComponentName(getPackageName(),
                                PeyvastHa.class.getName());
                        startActivity(new Intent().setComponent(com9));
                        break;

                    case 9:
                        ComponentName com10 = new ComponentName(getPackageName(),
                                Help2.class.getName());
                        startActivity(new Intent().setComponent(com10));
                        break;
                    case 10:
                        ComponentName com11 = new ComponentName(getPackageName(),
                                Reports.class.getName());
                        startActivity(new Intent().setComponent(com11));
                        break;
                }

            }
        },20);
    }
    /**
     * Screen size in pixels, replaced in onCreate. Until then it is (0,0), and getPageWidth
     * divides by its x value.
     */
    public static Point sizePoint=new Point();


    /**
     * Exit needs two presses within 2000 ms. For example, a press at t=0 shows the toast and a
     * press at t=1.5 s exits. A second press at t=2.5 s finds the flag already cleared, so the
     * toast shows again.
     */
    @Override
    public void onBackPressed(){
         // Only a press that finds the flag still set passes to the default handling, which
         // finishes the activity.
         if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
         }else{
             doubleBackToExitPressedOnce=true;
             Toast.makeText(this,"برای خروج دکمه بازگشت را دوباره بزنید",Toast.LENGTH_SHORT).show();
             // The Handler is created on the main thread, so the reset runs there 2000 ms later
             // and reopens the window for another toast.
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     doubleBackToExitPressedOnce=false;
                 }
             },2000);
         }
    }
    /**
     * Set by the first back press and cleared 2 s later by the posted Runnable.
     */
    boolean doubleBackToExitPressedOnce=false;

    public static Bitmap bitmap;

    /**
     * Supplies exactly two pages. Each page object is the view itself, which is why
     * isViewFromObject compares by identity and destroyItem removes the object as a View.
     */
    public class MainPageAdapter extends PagerAdapter{
        private final Context context;

        public MainPageAdapter(Context context) {
            super();
            this.context=context;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Page 1 takes two thirds of the pager width: the formula is (1/x)*(2x/3). For x = 1080
         * that is (1/1080)*720 ≈ 0.667. Page 0 uses the full width.
         */
        @Override
        public float getPageWidth(int position) {
            return position==1? 1f/sizePoint.x*(sizePoint.x/3f*2):1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The list page is built first. Position 1 shows it, while position 0 replaces it
            // below with the tile layout.
            RelativeLayout page=(RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.menu_list_item,null);
            ListView menuList=(ListView)page.findViewById(R.id.list);
            // Same rows as the drawer, but no text colour is set, so the layout's own colour
            // applies.
            menuList.setAdapter(new ArrayAdapter<String>(MainActivity.this, R.layout.navigator_list,sectionTitles) {
                public View getView(final int position, View convertView, final ViewGroup parent) {
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.navigator_list, null);
                    TextView title=(TextView) view.findViewById(R.id.title);
                    title.setTypeface(tf);
                    title.setText(sectionTitles[position]);
                    ImageView icons=(ImageView) view.findViewById(R.id.icons);
                    icons.setImageResource(iconsInts[position]);
                    return view;
                }
            });
            menuList.setOnItemClickListener(new DrawerItemClickListener());
            // Position 0 inflates the tile layout with attachToRoot false; it is added to the
            // container explicitly below.
            if (position==0){
                page=(RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main_pager,null,false);

                // Toggles between the two pages: from page 0 it opens the menu list, and from any
                // other page it goes back to 0.
                final ImageView menuIcon=(ImageView)page.findViewById(R.id.menu);
                menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Alpha 100 of 255 gives a white overlay at about 39 % opacity. It is
                        // cleared after 150 ms as brief press feedback.
                        menuIcon.setBackgroundColor(Color.argb(100,255, 255,255));
                        menuIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                menuIcon.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        if (mainPager.getCurrentItem()==0)
                             mainPager.setCurrentItem(1);
                        else
                            mainPager.setCurrentItem(0);

                    }
                });

                // Opens Search2 with the same 150 ms highlight as the menu icon.
                final ImageView searchButton=(ImageView)page.findViewById(R.id.searchButton);
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchButton.setBackgroundColor(Color.argb(100,255, 255,255));
                        searchButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchButton.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);

                        ComponentName comp = new ComponentName(getPackageName(),
                                Search2.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                // Each of the ten tile images is loaded by Picasso with fit(), which waits until
                // the view is measured and scales the drawable to its bounds.
                ImageView menu1=(ImageView)page.findViewById(R.id.menu1);
                ImageView menu2=(ImageView)page.findViewById(R.id.menu2);
                ImageView menu3=(ImageView)page.findViewById(R.id.menu3);
                ImageView menu4=(ImageView)page.findViewById(R.id.menu4);
                ImageView menu5=(ImageView)page.findViewById(R.id.menu5);
                ImageView menu6=(ImageView)page.findViewById(R.id.menu6);
                ImageView menu7=(ImageView)page.findViewById(R.id.menu7);
                ImageView menu8=(ImageView)page.findViewById(R.id.menu8);
                ImageView menu9=(ImageView)page.findViewById(R.id.menu9);
                ImageView menu10=(ImageView)page.findViewById(R.id.menu10);

                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_1)
                        .fit()
                        .into(menu1);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_2)
                        .fit()
                        .into(menu2);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_3)
                        .fit()
                        .into(menu3);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_4)
                        .fit()
                        .into(menu4);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_5)
                        .fit()
                        .into(menu5);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_6)
                        .fit()
                        .into(menu6);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_7)
                        .fit()
                        .into(menu7);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_8)
                        .fit()
                        .into(menu8);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_9)
                        .fit()
                        .into(menu9);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_item_10)
                        .fit()
                        .into(menu10);

                // The page background image is loaded the same way, scaled to the view's size.
                final ImageView pic=(ImageView)page.findViewById(R.id.pic);
                Picasso.with(MainActivity.this)
                        .load(R.drawable.menu_background)
                        .fit()
                        .into(pic);

                // The ten tile labels and the page title all use the shared typeface; this depends
                // on onCreate having set tf before the pager was built.
                TextView text1=(TextView)page.findViewById(R.id.text1);
                TextView text2=(TextView)page.findViewById(R.id.text2);
                TextView text3=(TextView)page.findViewById(R.id.text3);
                TextView text4=(TextView)page.findViewById(R.id.text4);
                TextView text5=(TextView)page.findViewById(R.id.text5);
                TextView text6=(TextView)page.findViewById(R.id.text6);
                TextView text7=(TextView)page.findViewById(R.id.text7);
                TextView text8=(TextView)page.findViewById(R.id.text8);
                TextView text9=(TextView)page.findViewById(R.id.text9);
                TextView text10=(TextView)page.findViewById(R.id.text10);

                TextView title=(TextView)page.findViewById(R.id.title);

                text1.setTypeface(tf);
                text2.setTypeface(tf);
                text3.setTypeface(tf);
                text4.setTypeface(tf);
                text5.setTypeface(tf);
                text6.setTypeface(tf);
                text7.setTypeface(tf);
                text8.setTypeface(tf);
                text9.setTypeface(tf);
                text10.setTypeface(tf);
                title.setTypeface(tf);


                // The ten tile containers are final so the click listeners and their delayed
                // resets can refer to them.
                final LinearLayout layout1=(LinearLayout)page.findViewById(R.id.layout1);
                final LinearLayout layout2=(LinearLayout)page.findViewById(R.id.layout2);
                final LinearLayout layout3=(LinearLayout)page.findViewById(R.id.layout3);
                final LinearLayout layout4=(LinearLayout)page.findViewById(R.id.layout4);
                final LinearLayout layout5=(LinearLayout)page.findViewById(R.id.layout5);
                final LinearLayout layout6=(LinearLayout)page.findViewById(R.id.layout6);
                final LinearLayout layout7=(LinearLayout)page.findViewById(R.id.layout7);
                final LinearLayout layout8=(LinearLayout)page.findViewById(R.id.layout8);
                final LinearLayout layout9=(LinearLayout)page.findViewById(R.id.layout9);
                final LinearLayout layout10=(LinearLayout)page.findViewById(R.id.layout10);

                // Each tile shows the pressed background for 150 ms and starts its screen at once.
                // The tile-to-screen pairs are fixed in each listener and do not follow the
                // sectionTitles order, e.g. layout5 opens Poshtibani and layout7 opens Akhbar.
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout1.setBackgroundResource(R.drawable.menu_item_click);
                        layout1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout1.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                AfatKosh.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout2.setBackgroundResource(R.drawable.menu_item_click);
                        layout2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout2.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                ClenikPage.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout3.setBackgroundResource(R.drawable.menu_item_click);
                        layout3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout3.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Company.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout4.setBackgroundResource(R.drawable.menu_item_click);
                        layout4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout4.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Darmani.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout5.setBackgroundResource(R.drawable.menu_item_click);
                        layout5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout5.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Poshtibani.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout6.setBackgroundResource(R.drawable.menu_item_click);
                        layout6.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout6.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Motakhases.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout7.setBackgroundResource(R.drawable.menu_item_click);
                        layout7.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout7.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Akhbar.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout8.setBackgroundResource(R.drawable.menu_item_click);
                        layout8.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout8.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Helps.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout9.setBackgroundResource(R.drawable.menu_item_click);
                        layout9.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout9.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                Help2.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                layout10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout10.setBackgroundResource(R.drawable.menu_item_click);
                        layout10.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout10.setBackgroundColor(Color.TRANSPARENT);
                            }
                        },150);
                        ComponentName comp = new ComponentName(getPackageName(),
                                PeyvastHa.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });
                // The hand image opens Search, with no press highlight, unlike the search button,
                // which opens Search2.
                ImageView hand=(ImageView) page.findViewById(R.id.hand);
                hand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComponentName comp = new ComponentName(getPackageName(),
                                Search.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                });

                // Position 0 adds the tile page here; the else branch adds the list page for
                // position 1. Either way, the view that is returned is the same one that was
                // added.
                container.addView(page);

            }else {
                container.addView(page);
            }

            // The returned object is the page view itself, which the identity check in
            // isViewFromObject relies on.
            return page;
        }
    }

}
