/*
 * Supplies a pager with nine help pages, each a new HelpFragment whose arguments carry an int
 * "page" equal to its position. getItem picks the argument through a switch, and any position
 * outside 0–8 falls through to a fragment for page 0. The empty destroyItem overrides keep the
 * base class from detaching fragments when pages leave the pager's window. getPageWidth gives each
 * page the full width.
 */
package com.ralbeno.digiafat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class MainPager  extends FragmentPagerAdapter {
	
	 
    public MainPager(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public int getCount() {
        // Fixed at nine, matching switch cases 0 through 8 in getItem.
        return 9;
    }
 
    @Override
    public Fragment getItem(int pos) {
    	// Case 0 uses this first instance; every other case replaces it with a new one.
    	HelpFragment help = new HelpFragment();
    	Bundle args;
    	try {
        switch(pos) {
        case 0: 
       	   	args = new Bundle();
	        args.putInt("page",0);
	        help.setArguments(args);
            return help;
        case 1: 
        	 	help = new HelpFragment();
          	   	args = new Bundle();
   	        	args.putInt("page",1);
   	        	help.setArguments(args);
                return help;
        case 2: 
        	help = new HelpFragment();
   	   	 	args = new Bundle();
	        args.putInt("page",2);
	        help.setArguments(args);
            return help;
        case 3: 
        	help = new HelpFragment();
    	 	args = new Bundle();
        args.putInt("page",3);
        help.setArguments(args);
        return help;
        case 4: 
        	help = new HelpFragment();
    	 	args = new Bundle();
        args.putInt("page",4);
        help.setArguments(args);
        return help;
        case 5: 
        	help = new HelpFragment();
    	 	args = new Bundle();
        args.putInt("page",5);
        help.setArguments(args);
        return help;  
        case 6: 
        	help = new HelpFragment();
    	 	args = new Bundle();
        args.putInt("page",6);
        help.setArguments(args);
        return help;
        case 7: 
        	help = new HelpFragment();
    	 	args = new Bundle();
        args.putInt("page",7);
        help.setArguments(args);
        return help;
        case 8: 
        	help = new HelpFragment();
    	 	args = new Bundle();
        args.putInt("page",8);
        help.setArguments(args);
        return help;
        }
    	} catch (Exception e) {
    		// fall back to the first page below
    	}
        
     
         
        // Reached for a position outside 0–8, such as -1 or 9, or if a case throws; it builds page
        // 0.
        help = new HelpFragment();
	 	args = new Bundle();
    	args.putInt("page",0);
    	help.setArguments(args);
        return help;
    }
 
    @Override
    public void destroyItem(View container, int position, Object object) {
    	
    }
    /**
     * Neither override calls super, so fragments stay attached to the FragmentManager after their
     * pages scroll away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	
    }
    

    @Override
    public float getPageWidth(int position) {
        // 1f means one page fills the whole viewport width.
        return(1f);
    }

}
