/*
 * Builds the view for one help page. It reads the "page" argument from the fragment's arguments,
 * inflates fragment_help, and fills its title and text views from two parallel string-resource
 * arrays indexed by that page, both in the shared MainActivity typeface.
 */
package com.ralbeno.digiafat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the nine-page guide that Help2 shows through MainPager. The "page" argument, 0 to 8,
 * picks the title h1..h9 and the text h1t..h9t.
 */
public class HelpFragment extends Fragment {
    /**
     * Both arrays are indexed by page, and titles[i] and texts[i] belong to the same page, so they
     * must keep the same order and length.
     */
    private static final int[] titles = {R.string.h1, R.string.h2, R.string.h3, R.string.h4, R.string.h5,
            R.string.h6, R.string.h7, R.string.h8, R.string.h9};
    private static final int[] texts = {R.string.h1t, R.string.h2t, R.string.h3t, R.string.h4t, R.string.h5t,
            R.string.h6t, R.string.h7t, R.string.h8t, R.string.h9t};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A missing "page" key reads as 0, the first page. A value above 8 throws
        // ArrayIndexOutOfBoundsException at titles[page].
        int page = getArguments().getInt("page");
        View layout = inflater.inflate(R.layout.fragment_help, viewGroup, false);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setTypeface(MainActivity.tf);
        title.setText(titles[page]);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setTypeface(MainActivity.tf);
        text.setText(texts[page]);
        return layout;
    }
}
