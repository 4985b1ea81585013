package transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns each page about its bottom centre as it slides: a page leaving to the left leans left, a
 * page coming in from the right leans right, by up to 20 degrees at one page away.
 */
public class RotateDownTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 20f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(MAX_ROTATION * Math.max(-1f, Math.min(1f, position)));
    }
}
