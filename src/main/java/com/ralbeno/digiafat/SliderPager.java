/*
 * Fragment pager adapter that creates one SliderFragment per page and passes the index 0 to 3 in a
 * "page" argument, which the fragment reads in onCreateView. Both destroyItem overrides are empty,
 * so this adapter neither detaches nor removes pages that scroll away.
 */
package com.ralbeno.digiafat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class SliderPager extends FragmentPagerAdapter {


    public SliderPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Matches the four captions and images a SliderFragment can show.
        return 4;
    }

    @Override
    public float getPageWidth(int position) {
        // A width of 1 makes each page fill the whole pager width.
        return 1;
    }
    @Override
    public Fragment getItem(int position) {
        // Each case builds a fragment carrying its own index. If a case throws, its catch breaks
        // out to the fallback below.
        switch (position) {
            case 0:
                try {
                    final SliderFragment page0 = new SliderFragment();
                    final Bundle page0Bundle = new Bundle();
                    page0Bundle.putInt("page", 0);
                    page0.setArguments(page0Bundle);
                    return page0;
                } catch (Exception e) {
                    break;
                }
            case 1:
                try {
                    final SliderFragment page1 = new SliderFragment();
                    final Bundle page1Bundle = new Bundle();
                    page1Bundle.putInt("page", 1);
                    page1.setArguments(page1Bundle);

                    return page1;
                } catch (Exception e) {
                    break;
                }
            case 2:
                try {
                    final SliderFragment page2 = new SliderFragment();
                    final Bundle page2Bundle = new Bundle();
                    page2Bundle.putInt("page", 2);
                    page2.setArguments(page2Bundle);

                    return page2;
                } catch (Exception e) {

                    break;
                }
            case 3:
                try {
                    final SliderFragment page3 = new SliderFragment();
                    final Bundle page3Bundle = new Bundle();
                    page3Bundle.putInt("page", 3);
                    page3.setArguments(page3Bundle);

                    return page3;
                } catch (Exception e) {

                    break;
                }
        }
        // Reached for any position outside 0 to 3, or after a case has thrown. It returns page 0
        // rather than null.
        final SliderFragment page0 = new SliderFragment();
        final Bundle page0Bundle = new Bundle();
        page0Bundle.putInt("page", 0);
        page0.setArguments(page0Bundle);
        return page0;
    }

    /**
     * Does not call super, so fragments are not detached when their pages leave the window.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * The View-typed overload is likewise left empty.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {

    }
}
