/*
 * Runs a product search screen. An intro animation offers two choices: one leads straight to a
 * text search, and the other leads to a picker of nine types followed by name and giyah fields.
 * The listeners wired in onCreate share state through fields. typeOriginal and type pick which
 * getFromProduct overload runs, afat holds the latest cursor, and the inner SearchAdapter reads
 * that same cursor to build rows. The helpers run as timed chains: loadType, then unLoadType,
 * which schedules loadEndSearch, then unLoadEndSearch from the final button. A tapped row opens
 * Product with the row's first column as "id", and any exception during setup or resume swaps in
 * an error report.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Search screen with two modes picked by the views one and two: typeOriginal 1 searches on the text
 * box alone, and typeOriginal 2 also sends the chosen type (1 to 9) and the name and giyah fields.
 * Most of this class chains 200 ms and 500 ms animations with nested postDelayed calls, so each
 * delay counts from when its parent runnable ran, not from the first click.
 */
public class Search extends Activity {

    /**
     * The views are looked up in onCreate. searchtitle, scrollView, name, giyah, va and
     * searchButton are assigned only after the listeners that use them are registered. That order
     * works because those listeners run later, on a click, not while onCreate is still running.
     */
    private TextView title,search,one,two,type1,type2,type3,type4,type5,type6,type7,type8,type9,searchtitle,searchButton,va;
    private EditText searchText,name,giyah;
    private ListView list;
    private ImageView menuIcon,loadSearch;
    private ScrollView scrollView;
    /**
     * Created once in onCreate and shared by all three search paths: the search view, the keyboard
     * action and searchButton.
     */
    private DatabaseOpenHelper db;
    /**
     * Holds the cursor from the most recent search and is replaced on every search. SearchAdapter
     * reads whatever cursor this field holds at the moment the list asks for a count or a row, so
     * a new search changes what an already attached adapter shows.
     */
    private Cursor afat;
    public long company1;
    /**
     * True until the first onResume plays the intro animation. Returning to this screen later
     * therefore reapplies typefaces but does not replay the entrance of one and two.
     */
    private boolean loading=true;
    private int tedad=0;
    /**
     * type starts at 2, so a mode 2 search run before any type view is tapped queries type 2.
     * typeOriginal starts at 1, so searching before choosing a mode uses the text-only query.
     */
    private int type=2,typeOriginal=1;

    /**
     * Inflates the layout, loads the background image and registers every click and editor
     * listener. No query runs here; the first search happens only when the user acts. Any
     * exception inside the try replaces the whole screen with error_report.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_search);
            final ImageView pic=(ImageView)findViewById(R.id.pic);
            // fit() makes Picasso scale the drawable to the ImageView's measured size, so the
            // image is loaded only after the view has been laid out.
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);

            // resize the window when the keyboard is shown
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            //create or open data base
            db=new DatabaseOpenHelper(this);

            //find and set the main parametrs of activity
            menuIcon=(ImageView)findViewById(R.id.menu);
            // The menu icon flashes a translucent white background and posts a reset 150 ms later.
            // It then calls finish() at once, so the activity starts closing without waiting for
            // the flash to end.
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // An alpha of 100 out of 255 gives roughly 39 percent opaque white over the
                    // icon.
                    menuIcon.setBackgroundColor(Color.argb(100,255,255,255));
                    menuIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuIcon.setBackgroundColor(Color.TRANSPARENT);
                        }
                    },150);
                    finish();
                }
            });
            title=(TextView)findViewById(R.id.title);
            search=(TextView)findViewById(R.id.search);
            searchText=(EditText)findViewById(R.id.searchText);
            list = (ListView) findViewById(R.id.list);


            //region SearchBox  animation
            search.setOnClickListener(new View.OnClickListener() {
                // Runs the query for the current mode and then attaches a fresh adapter. The
                // adapter keeps no rows of its own and reads afat on every getCount and getView.
                // In mode 2 the name and giyah texts are passed exactly as typed, so empty fields
                // arrive as empty strings rather than the "null" text used by searchButton.
                @Override public void onClick(View v) {
                    if(typeOriginal==1){
                        afat=db.getFromProduct(searchText.getText().toString(), true);
                    }else if(typeOriginal==2){
                        // type is narrowed to a byte for this overload. The values 1 to 9 set by
                        // the type views fit unchanged.
                        afat=db.getFromProduct(searchText.getText().toString(), (byte)type, name.getText().toString(), giyah.getText().toString());
                    }
                    // loadData inflates its own row layout, so this resource id only reaches the
                    // ArrayAdapter constructor and decides nothing about how rows look.
                    SearchAdapter searchAdapter = new SearchAdapter(Search.this, R.layout.product_list_item);
                    list.setAdapter(searchAdapter);
                }
            });
            // Hides the soft keyboard for any editor action, including Done or Enter. The query
            // itself runs only for IME_ACTION_SEARCH, with the same two-mode branching as the
            // search view.
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if(typeOriginal==1){
                            afat=db.getFromProduct(searchText.getText().toString(), true);
                        }else if(typeOriginal==2){
                            afat=db.getFromProduct(searchText.getText().toString(), (byte) type, name.getText().toString(), giyah.getText().toString());
                        }
                        SearchAdapter searchAdapter = new SearchAdapter(Search.this, R.layout.product_list_item);
                        list.setAdapter(searchAdapter);
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs after the search.
                    return false;
                }
            });
            loadSearch=(ImageView)findViewById(R.id.loadSearch);

            one=(TextView)findViewById(R.id.one);
            two=(TextView)findViewById(R.id.two);

            type1=(TextView)findViewById(R.id.type1);
            type2=(TextView)findViewById(R.id.type2);
            type3=(TextView)findViewById(R.id.type3);
            type4=(TextView)findViewById(R.id.type4);
            type5=(TextView)findViewById(R.id.type5);
            type6=(TextView)findViewById(R.id.type6);
            type7=(TextView)findViewById(R.id.type7);
            type8=(TextView)findViewById(R.id.type8);
            type9=(TextView)findViewById(R.id.type9);

            // Chooses mode 1. Measured from the click: two collapses upward over 500 ms and is
            // hidden at 470 ms. At 500 ms, one shrinks toward its top-left corner while sliding
            // 500 px right and 100 px down. At 970 ms, one and searchtitle are hidden, and the
            // scroll view has already been shown at 495 ms.
            one.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //two
                    ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                    scale.setDuration(500);
                    // Paired with the collapse, this lifts the view 70 px while it flattens, so it
                    // appears to fold away upward.
                    TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                    translate.setDuration(500);
                    // Passing true makes the scale and the translate share the set's interpolator,
                    // so both parts move in step.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scale);
                    animationSet.addAnimation(translate);
                    two.startAnimation(animationSet);
                    // Hides the view 30 ms before its 500 ms animation ends. These animations do
                    // not keep their end state, so waiting until the very end would let the view
                    // spring back to full size for a frame before it disappears.
                    two.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            two.setVisibility(View.INVISIBLE);
                        }
                    }, 470);

                    // Posted on two but run on the same UI thread. The 500 ms delay lets two
                    // finish collapsing before one begins to leave.
                    two.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            //One
                            ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, 0, 0);
                            scale.setDuration(500);
                            TranslateAnimation translate = new TranslateAnimation(0f, 500f, 0f, 100f);
                            translate.setDuration(500);
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.addAnimation(scale);
                            animationSet.addAnimation(translate);
                            one.startAnimation(animationSet);
                            one.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // searchtitle has no animation of its own. It simply vanishes
                                    // together with one, 970 ms after the click.
                                    one.setVisibility(View.INVISIBLE);
                                    searchtitle.setVisibility(View.INVISIBLE);
                                }
                            }, 470);

                        }
                    },500);
                    // Set at click time, before any animation runs. A search started during the
                    // transition therefore already uses the text-only query.
                    typeOriginal=1;


                    // type box
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The scroll view appears 5 ms before one starts leaving, so the two
                            // overlap on screen for about 470 ms.
                            scrollView.setVisibility(View.VISIBLE);

                        }
                    }, 495);

                }
            });
            // Chooses mode 2. It uses the same exit for two and one as mode 1, but instead of
            // showing the scroll view it calls loadType once one and searchtitle are hidden, 970
            // ms after the click.
            two.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //two
                    ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                    scale.setDuration(500);
                    TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                    translate.setDuration(500);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scale);
                    animationSet.addAnimation(translate);
                    two.startAnimation(animationSet);
                    two.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            two.setVisibility(View.INVISIBLE);
                        }
                    }, 470);

                    // Same 500 ms hand-off as in mode 1: one starts its corner shrink only after
                    // two has collapsed.
                    two.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //one
                            ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, 0, 0);
                            scale.setDuration(500);
                            TranslateAnimation translate = new TranslateAnimation(0f, 500f, 0f, 100f);
                            translate.setDuration(500);
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.addAnimation(scale);
                            animationSet.addAnimation(translate);
                            one.startAnimation(animationSet);
                            one.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    one.setVisibility(View.INVISIBLE);
                                    searchtitle.setVisibility(View.INVISIBLE);
                                    // Called inside the 470 ms hide runnable. The type list starts
                                    // appearing only after one is gone, and its first view takes
                                    // over the same corner path in reverse.
                                    loadType();
                                }
                            }, 470);

                        }
                    },500);
                    // Set immediately. A search triggered before any type is tapped uses the
                    // field's default type of 2.
                    typeOriginal=2;

                }
            });

            // Each type view starts hiding the whole list through unLoadType and stores its own
            // number, type1 to 1 through type9 to 9. The last tap decides the byte sent to the
            // mode 2 query.
            type1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=1;
                }
            });
            type2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=2;
                }
            });
            type3.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=3;
                }
            });
            type4.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=4;
                }
            });
            type5.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=5;
                }
            });
            type6.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=6;
                }
            });
            type7.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=7;
                }
            });
            type8.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=8;
                }
            });
            type9.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    unLoadType();
                    type=9;
                }
            });

            // These lookups come after the listeners above that use them. That is fine only
            // because listener bodies run on later clicks, by which time onCreate has assigned
            // every field.
            searchtitle=(TextView)findViewById(R.id.searchtitle);
            scrollView=(ScrollView)findViewById(R.id.scrollView8);
            name=(EditText)findViewById(R.id.name);
            giyah=(EditText)findViewById(R.id.giyah);
            va=(TextView)findViewById(R.id.va);
            searchButton=(TextView)findViewById(R.id.searchButton);
            // The final button of the mode 2 flow, reached only after a type is tapped and
            // loadEndSearch has shown it. It starts hiding the name, va, giyah and button views,
            // then runs the query for the current mode.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The hide chain is scheduled first and keeps running for about 790 ms while
                    // the list below is filled with the new results.
                    unLoadEndSearch();
                    if(typeOriginal==1){
                        afat=db.getFromProduct(searchText.getText().toString(), true);
                    }else if(typeOriginal==2){
                        // Empty name or giyah fields are replaced by the literal text "null"
                        // before the call. For example, name "" and giyah "x" send "null" and "x".
                        afat=db.getFromProduct(searchText.getText().toString(), (byte) type, ((name.getText().toString().isEmpty())?"null":name.getText().toString()), ((giyah.getText().toString().isEmpty())?"null":giyah.getText().toString()));
                    }
                    SearchAdapter searchAdapter = new SearchAdapter(Search.this, R.layout.product_list_item);
                    list.setAdapter(searchAdapter);
                }
            });
            //endregion

        }catch (Exception e){
            // Falls back to a layout with a single text field. Any view fields not yet assigned
            // when the exception was thrown stay null.
            setContentView(R.layout.error_report);
            EditText error = (EditText)findViewById(R.id.error);
            // The report shows toString, the stack frames joined by Arrays.toString, and
            // getMessage, each on its own line.
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

/**
 * Reveals the nine type views as a staircase. type1 grows from a point while sliding in from 500
 * px right and 100 px down. Each of type2 to type9 then unfolds downward from its top edge 200 ms
 * after the previous one, so type9 starts at 1600 ms and finishes at 1800 ms.
 */
private void loadType(){
    //type 1
    ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, 0, 0);
    scale.setDuration(200);
    TranslateAnimation translate = new TranslateAnimation(500f, 0f, 100f, 0f);
    translate.setDuration(200);
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.addAnimation(scale);
    animationSet.addAnimation(translate);
    // type1 is the only type that enters along the corner path that one used to leave. The other
    // eight unfold vertically.
    type1.startAnimation(animationSet);

    type1.postDelayed(new Runnable() {
        @Override
        public void run() {
            // type1 is made visible 20 ms after its animation starts, not at the same moment as
            // the later types.
            type1.setVisibility(View.VISIBLE);
        }
    },20);



    //type 2
    type2.postDelayed(new Runnable() {
        // Each nested runnable starts one view's animation and schedules the next. Delays are
        // counted from when the parent ran, so they add up: type2 at 200 ms, type3 at 400 ms, and
        // so on to type9 at 1600 ms.
        @Override
        public void run() {

            //type 2
            ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
            scale.setDuration(200);
            // Moving from -70 to 0 slides the view down into place as it unfolds, exactly
            // reversing the exit used in unLoadType.
            TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
            translate.setDuration(200);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scale);
            animationSet.addAnimation(translate);
            type2.startAnimation(animationSet);
            // Visibility is set in the same step as startAnimation, so the view's first drawn
            // frame already carries the animation's starting height of zero.
            type2.setVisibility(View.VISIBLE);

            //type 3
            type3.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //type 3
                    ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                    scale.setDuration(200);
                    TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                    translate.setDuration(200);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scale);
                    animationSet.addAnimation(translate);
                    type3.startAnimation(animationSet);
                    type3.setVisibility(View.VISIBLE);

                    //type 4
                    type4.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            //type 4
                            ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                            scale.setDuration(200);
                            TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                            translate.setDuration(200);
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.addAnimation(scale);
                            animationSet.addAnimation(translate);
                            type4.startAnimation(animationSet);
                            type4.setVisibility(View.VISIBLE);

                            //type 5
                            type5.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    //type 5
                                    ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                                    scale.setDuration(200);
                                    TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                                    translate.setDuration(200);
                                    AnimationSet animationSet = new AnimationSet(true);
                                    animationSet.addAnimation(scale);
                                    animationSet.addAnimation(translate);
                                    type5.startAnimation(animationSet);
                                    type5.setVisibility(View.VISIBLE);

                                    //type 6
                                    type6.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {


                                            //type 6
                                            ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                                            scale.setDuration(200);
                                            TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                                            translate.setDuration(200);
                                            AnimationSet animationSet = new AnimationSet(true);
                                            animationSet.addAnimation(scale);
                                            animationSet.addAnimation(translate);
                                            type6.startAnimation(animationSet);
                                            type6.setVisibility(View.VISIBLE);

                                            //type 7
                                            type7.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {


                                                    //type 7
                                                    ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                                                    scale.setDuration(200);
                                                    TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                                                    translate.setDuration(200);
                                                    AnimationSet animationSet = new AnimationSet(true);
                                                    animationSet.addAnimation(scale);
                                                    animationSet.addAnimation(translate);
                                                    type7.startAnimation(animationSet);
                                                    type7.setVisibility(View.VISIBLE);

                                                    //type 8
                                                    type8.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            //type 8
                                                            ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                                                            scale.setDuration(200);
                                                            TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                                                            translate.setDuration(200);
                                                            AnimationSet animationSet = new AnimationSet(true);
                                                            animationSet.addAnimation(scale);
                                                            animationSet.addAnimation(translate);
                                                            type8.startAnimation(animationSet);
                                                            type8.setVisibility(View.VISIBLE);

                                                            //type 9
                                                            type9.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    //type 9
                                                                    ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                                                                    scale.setDuration(200);
                                                                    TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                                                                    translate.setDuration(200);
                                                                    AnimationSet animationSet = new AnimationSet(true);
                                                                    animationSet.addAnimation(scale);
                                                                    animationSet.addAnimation(translate);
                                                                    type9.startAnimation(animationSet);
                                                                    // The last link schedules nothing further. The full
                                                                    // list is in place 1800 ms after loadType starts,
                                                                    // which is 2770 ms after the mode 2 click.
                                                                    type9.setVisibility(View.VISIBLE);

                                                                }
                                                            }, 200);


                                                        }
                                                    }, 200);


                                                }
                                            }, 200);


                                        }
                                    }, 200);


                                }
                            }, 200);


                        }
                    }, 200);


                }
            }, 200);


        }
    }, 200);
}

    /**
     * Hides the type list in reverse order. type9 collapses at once, then type8, type7 and so on
     * every 200 ms, ending with type1 shrinking toward the bottom-right at 1600 ms and hidden at
     * 1790 ms. The handler's loadEndSearch at 1800 ms fires just after that last hide, so the
     * end-search views appear only once the list is gone.
     */
    private void unLoadType(){
        // show the end search box once all types are hidden
        Handler handler = new Handler();
        // 1800 ms is eight 200 ms steps plus the final 200 ms animation. Changing the step delay
        // below without changing this value makes the end-search views overlap or lag the tail of
        // the list.
        handler.postDelayed(new Runnable() {
            public void run() {

                loadEndSearch();
            }
        }, 1800);

        //type 9
            ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
            scale.setDuration(200);
            TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
            translate.setDuration(200);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scale);
            animationSet.addAnimation(translate);
            type9.startAnimation(animationSet);
            // 190 ms hides each view 10 ms before its 200 ms collapse ends, for the same
            // spring-back reason as with the mode views.
            type9.postDelayed(new Runnable() {
                @Override
                public void run() {
                    type9.setVisibility(View.INVISIBLE);
                }
            }, 190);


        //type 8
        type8.postDelayed(new Runnable() {
            // Nested like loadType but in reverse: type8 runs at 200 ms, type7 at 400 ms, down to
            // type1 at 1600 ms, each timed from its parent runnable.
            @Override
            public void run() {

                //type 8
                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                scale.setDuration(200);
                TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                translate.setDuration(200);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scale);
                animationSet.addAnimation(translate);
                type8.startAnimation(animationSet);
                type8.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        type8.setVisibility(View.INVISIBLE);
                    }
                }, 190);

                //type 7
                type7.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //type 7
                        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                        scale.setDuration(200);
                        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                        translate.setDuration(200);
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(scale);
                        animationSet.addAnimation(translate);
                        type7.startAnimation(animationSet);
                        type7.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                type7.setVisibility(View.INVISIBLE);
                            }
                        }, 190);

                        //type 6
                        type6.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                //type 6
                                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                                scale.setDuration(200);
                                TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                                translate.setDuration(200);
                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(scale);
                                animationSet.addAnimation(translate);
                                type6.startAnimation(animationSet);
                                type6.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        type6.setVisibility(View.INVISIBLE);
                                    }
                                }, 190);

                                //type 5
                                type5.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        //type 5
                                        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                                        scale.setDuration(200);
                                        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                                        translate.setDuration(200);
                                        AnimationSet animationSet = new AnimationSet(true);
                                        animationSet.addAnimation(scale);
                                        animationSet.addAnimation(translate);
                                        type5.startAnimation(animationSet);
                                        type5.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                type5.setVisibility(View.INVISIBLE);
                                            }
                                        }, 190);

                                        //type 4
                                        type4.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                //type 4
                                                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                                                scale.setDuration(200);
                                                TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                                                translate.setDuration(200);
                                                AnimationSet animationSet = new AnimationSet(true);
                                                animationSet.addAnimation(scale);
                                                animationSet.addAnimation(translate);
                                                type4.startAnimation(animationSet);
                                                type4.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        type4.setVisibility(View.INVISIBLE);
                                                    }
                                                }, 190);

                                                //type 3
                                                type3.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        //type 3
                                                        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                                                        scale.setDuration(200);
                                                        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                                                        translate.setDuration(200);
                                                        AnimationSet animationSet = new AnimationSet(true);
                                                        animationSet.addAnimation(scale);
                                                        animationSet.addAnimation(translate);
                                                        type3.startAnimation(animationSet);
                                                        type3.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                type3.setVisibility(View.INVISIBLE);
                                                            }
                                                        }, 190);

                                                        //type 2
                                                        type2.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                //type 2
                                                                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                                                                scale.setDuration(200);
                                                                TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                                                                translate.setDuration(200);
                                                                AnimationSet animationSet = new AnimationSet(true);
                                                                animationSet.addAnimation(scale);
                                                                animationSet.addAnimation(translate);
                                                                type2.startAnimation(animationSet);
                                                                type2.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        type2.setVisibility(View.INVISIBLE);
                                                                    }
                                                                }, 190);

                                                                //type 1
                                                                type1.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        //type 1
                                                                        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, 0, 0);
                                                                        scale.setDuration(200);
                                                                        // type1 leaves by the same 500 px right, 100 px down
                                                                        // slide that brought it in, shrinking to a point
                                                                        // about its top-left.
                                                                        TranslateAnimation translate = new TranslateAnimation(0f, 500f, 0f, 100f);
                                                                        translate.setDuration(200);
                                                                        AnimationSet animationSet = new AnimationSet(true);
                                                                        animationSet.addAnimation(scale);
                                                                        animationSet.addAnimation(translate);
                                                                        type1.startAnimation(animationSet);
                                                                        type1.postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // This is the last view hidden, at 1790 ms, 10 ms
                                                                                // before loadEndSearch runs.
                                                                                type1.setVisibility(View.INVISIBLE);
                                                                            }
                                                                        }, 190);

                                                                    }
                                                                },200);

                                                            }
                                                        },200);

                                                    }
                                                },200);

                                            }
                                        },200);

                                    }
                                },200);

                            }
                        },200);

                    }
                },200);

            }
        },200);



    }
    /**
     * Brings in the four end-search views with the same staircase pattern. giyah grows from a
     * point sliding in from the bottom-right. Then va at 200 ms, name at 400 ms and searchButton
     * at 600 ms each unfold downward, the last finishing 800 ms after this method starts.
     */
    private void loadEndSearch(){

        //region giyah animation
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, 0, 0);
        scale.setDuration(200);
        // Same 500 px and 100 px offsets as type1, so giyah appears where type1 just left.
        TranslateAnimation translate = new TranslateAnimation(500f, 0f, 100f, 0f);
        translate.setDuration(200);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);
        giyah.startAnimation(animationSet);
        // As with type1, visibility follows the animation start by 20 ms.
        giyah.postDelayed(new Runnable() {
            @Override
            public void run() {
                giyah.setVisibility(View.VISIBLE);
            }
        },20);
        //endregion

        //region va animation
        va.postDelayed(new Runnable() {
            // Nested posts keep the 200 ms spacing relative to each parent, giving va, name and
            // searchButton start times of 200, 400 and 600 ms.
            @Override
            public void run() {

                ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                scale.setDuration(200);
                TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                translate.setDuration(200);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scale);
                animationSet.addAnimation(translate);
                va.startAnimation(animationSet);
                va.setVisibility(View.VISIBLE);

                //region name animation
                name.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                        scale.setDuration(200);
                        TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                        translate.setDuration(200);
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(scale);
                        animationSet.addAnimation(translate);
                        name.startAnimation(animationSet);
                        name.setVisibility(View.VISIBLE);

                        //region searchButton animation
                        searchButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                                scale.setDuration(200);
                                TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                                translate.setDuration(200);
                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(scale);
                                animationSet.addAnimation(translate);
                                searchButton.startAnimation(animationSet);
                                // The search button becomes usable as soon as it is visible, even
                                // while its 200 ms unfold is still running.
                                searchButton.setVisibility(View.VISIBLE);
                            }
                        },200);
                        //endregion
                    }
                },200);
                //endregion
            }
        },200);
        //endregion
    }
    /**
     * Hides the end-search views in the opposite order to loadEndSearch: searchButton at 0 ms,
     * name at 200, va at 400 and giyah at 600. Each is made invisible 190 ms after its own
     * collapse starts, so giyah is gone at 790 ms. Nothing is chained afterwards, so the type list
     * and scroll view stay hidden.
     */
    private void unLoadEndSearch(){
        //region searchButton animation
        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
        scale.setDuration(200);
        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
        translate.setDuration(200);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);
        searchButton.startAnimation(animationSet);
        // Hiding the button 190 ms in also stops further taps on it once the collapse is almost
        // done.
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchButton.setVisibility(View.INVISIBLE);
            }
        },190);
        //endregion

        //region name animation
        name.postDelayed(new Runnable() {
            // Runs 200 ms after the button's collapse began, when that collapse has just finished.
            @Override
            public void run() {
                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                scale.setDuration(200);
                TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                translate.setDuration(200);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scale);
                animationSet.addAnimation(translate);
                name.startAnimation(animationSet);
                name.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        name.setVisibility(View.INVISIBLE);
                    }
                },190);

                //region va animation
                va.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                        scale.setDuration(200);
                        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                        translate.setDuration(200);
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(scale);
                        animationSet.addAnimation(translate);
                        va.startAnimation(animationSet);
                        va.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                va.setVisibility(View.INVISIBLE);
                            }
                        },190);

                        //region giyah animation
                        giyah.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // giyah leaves by collapsing vertically onto its top edge, not by
                                // the corner shrink it entered with.
                                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, 0, 0);
                                scale.setDuration(200);
                                TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, -70f);
                                translate.setDuration(200);
                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(scale);
                                animationSet.addAnimation(translate);
                                giyah.startAnimation(animationSet);
                                giyah.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Final step of the chain, 790 ms after unLoadEndSearch
                                        // was called.
                                        giyah.setVisibility(View.INVISIBLE);
                                    }
                                },190);
                            }
                        },200);
                        //endregion
                    }
                },200);
                //endregion
            }
        },200);
        //endregion


    }


    /**
     * Applies the shared typeface MainActivity.tf to every text view on each resume. On the first
     * resume only, it plays the intro: one grows in from the bottom-right and two unfolds below it
     * after 500 ms. If onCreate left a view field null, the first call on it throws and the catch
     * shows the error layout again.
     */
    @Override
    protected void onResume() {
        try {
            // Typefaces are set here rather than in onCreate, so they are applied again every time
            // the screen returns to the foreground.
            searchtitle.setTypeface(MainActivity.tf);
            title.setTypeface(MainActivity.tf);
            search.setTypeface(MainActivity.tf);

            one.setTypeface(MainActivity.tf);
            two.setTypeface(MainActivity.tf);

            type1.setTypeface(MainActivity.tf);
            type2.setTypeface(MainActivity.tf);
            type3.setTypeface(MainActivity.tf);
            type4.setTypeface(MainActivity.tf);
            type5.setTypeface(MainActivity.tf);
            type6.setTypeface(MainActivity.tf);
            type7.setTypeface(MainActivity.tf);
            type8.setTypeface(MainActivity.tf);
            type9.setTypeface(MainActivity.tf);

            searchText.setTypeface(MainActivity.tf);

            searchButton.setTypeface(MainActivity.tf);
            va.setTypeface(MainActivity.tf);
            name.setTypeface(MainActivity.tf);
            giyah.setTypeface(MainActivity.tf);

            if (loading) {
                //one
                ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, 0, 0);
                // one grows from a point and slides 500 px left and 100 px up into place over 500
                // ms, the reverse of how it leaves.
                scale.setDuration(500);
                TranslateAnimation translate = new TranslateAnimation(500f, 0f, 100f, 0f);
                translate.setDuration(500);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scale);
                animationSet.addAnimation(translate);
                one.startAnimation(animationSet);
                // one becomes visible 50 ms after its animation starts, while it is still near
                // zero scale.
                one.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        one.setVisibility(View.VISIBLE);
                    }
                },50);
                // two starts at 500 ms, exactly when one's entrance finishes, so the two options
                // appear one after the other.
                two.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //two
                        ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, 0, 0);
                        scale.setDuration(500);
                        TranslateAnimation translate = new TranslateAnimation(0f, 0f, -70f, 0f);
                        translate.setDuration(500);
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(scale);
                        animationSet.addAnimation(translate);
                        two.startAnimation(animationSet);
                        two.setVisibility(View.VISIBLE);
                    }
                },500);



                // Cleared after both animations are scheduled, so later resumes only reapply
                // typefaces.
                loading = false;
            }
        }catch (Exception e){
            setContentView(R.layout.error_report);
            EditText error = (EditText)findViewById(R.id.error);
            error.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
        // The superclass call comes last and also runs after the catch path has replaced the
        // layout.
        super.onResume();
    }

    /**
     * An adapter with no backing array. It reports the row count of the activity's current afat
     * cursor and binds each row on demand. As a non-static inner class it reads the afat field
     * directly, so it always sees the latest search rather than the cursor that existed when it
     * was created.
     */
    public class SearchAdapter extends ArrayAdapter {

        /**
         * The context given at construction, here always the Search activity. It is used to
         * inflate rows, read colours and start Product.
         */
        public Context context;

        public SearchAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
        }

        /**
         * Moves the cursor to its first row as an emptiness check. A cursor with no rows gives 0,
         * and a null afat (before any search) throws inside the try and also gives 0. Moving the
         * cursor here does no harm, because loadData repositions it before reading any row.
         */
        @Override
        public int getCount() {
            try {
                // moveToFirst returns false for an empty cursor, which falls through to the final
                // return of 0.
                if (afat.moveToFirst()) {
                    return afat.getCount();
                }
            }catch (Exception e){
                return 0;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is built by loadData, which receives the list position and moves the
            // shared cursor to it.
            return loadData(convertView, parent, position);
        }

        /**
         * Inflates a new company_product_list_item for each position rather than reusing
         * convertView, then fills four text views from the cursor row at that position. An
         * exception while binding is caught and the partly filled row is still returned. If the
         * inflation itself fails, the convertView passed in is returned instead.
         */
        private View loadData(View convertView, ViewGroup parent, final int position) {
            try {
                // this is the list item view
                convertView = LayoutInflater.from(context).inflate(R.layout.company_product_list_item, parent, false);


                // type here is a local TextView and shadows the activity's int type field within
                // this method.
                final TextView type = (TextView) convertView.findViewById(R.id.type);
                final TextView descrip = (TextView) convertView.findViewById(R.id.doc);
                final TextView nameE = (TextView) convertView.findViewById(R.id.nameE);
                final TextView nameF = (TextView) convertView.findViewById(R.id.nameF);
                final TextView other = (TextView) convertView.findViewById(R.id.other);


                // Row text uses the same shared typeface as the rest of the screen.
                type.setTypeface(MainActivity.tf);
                descrip.setTypeface(MainActivity.tf);
                nameE.setTypeface(MainActivity.tf);
                nameF.setTypeface(MainActivity.tf);
                other.setTypeface(MainActivity.tf);

                // The row's other button turns to aboutTextColor on a transparent background, then
                // returns to white on its drawable after 150 ms. It then moves the shared cursor
                // to this row's position and starts Product.
                other.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        other.setTextColor(context.getResources().getColor(R.color.aboutTextColor));
                        other.setBackgroundColor(Color.TRANSPARENT);
                        other.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                other.setTextColor(Color.WHITE);
                                other.setBackgroundResource(R.drawable.company_product_button_back_other);
                            }
                        }, 150);
                        // The position is captured when the row is bound, but the cursor is read
                        // at click time. If moveToPosition fails, for example on an empty cursor,
                        // nothing is started.
                        if (afat.moveToPosition(position)) {
                            // An explicit ComponentName built from this package and Product's
                            // class name targets that activity directly. Because context is an
                            // Activity, no new-task flag is needed for startActivity.
                            ComponentName comp = new ComponentName(context.getPackageName(), Product.class.getName());
                            Intent intent = new Intent().setComponent(comp);
                            // Column 0 of the row is sent as a long under the key "id".
                            intent.putExtra("id", afat.getLong(0));
                            context.startActivity(intent);
                        }
                    }
                });

                // Columns 15, 5, 4 and 16 fill type, doc, nameE and nameF. Each null column
                // becomes an empty string, so setText receives text for every field.
                if (afat.moveToPosition(position)) {
                    type.setText(((afat.getString(15) != null) ? afat.getString(15) : ""));

                    String desc=((afat.getString(5) != null) ? afat.getString(5) : "");
                    // In Java source, "\\r\\n" is the four characters backslash, r, backslash, n.
                    // This replaces that escaped text as stored in the column, not real line
                    // breaks. For example, the stored text a\r\nb becomes "a b".
                    desc=desc.replace("\\r\\n"," ");
                    descrip.setText(desc);

                    nameE.setText(((afat.getString(4) != null) ? afat.getString(4) : ""));
                    nameF.setText(((afat.getString(16) != null) ? afat.getString(16) : ""));

                }
            }catch (Exception e){}


            // Returns the freshly inflated row, or the original convertView if inflation threw
            // before the assignment.
            return convertView;
        }

    }
}
