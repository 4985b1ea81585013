/*
 * Grid adapter for the help topics that reads rows straight from Helps.cursor instead of its own
 * item list, plus one extra trailing cell. Drawing that trailing cell shows a loading view and
 * starts HelpsUpdateService to fetch more topics. The service then refreshes Helps.cursor and
 * notifies this adapter. The table row count read in the constructor limits how far loading
 * continues while offline.
 */
package com.ralbeno.digiafat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HelpsAdapter extends ArrayAdapter {

    public Context context;
    /**
     * Row count from column 0 of getCountFromDigiHelps, left at 0 if the read fails.
     */
    private long tableCount = 0;
    /**
     * Last footer position that started a load; it starts at -1 so a footer at position 0 can
     * trigger.
     */
    private int position = -1;

    public HelpsAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        DatabaseOpenHelper db = new DatabaseOpenHelper(context);
        Cursor cursor = db.getCountFromDigiHelps();
        if (cursor.moveToFirst()) {
            try {
                tableCount = cursor.getLong(0);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getCount() {
        try {
            if (Helps.cursor.moveToFirst()) {
                // One more than the row count, leaving room for the loading cell; an empty or
                // failing cursor gives 1, the footer alone.
                return Helps.cursor.getCount() + 1;
            }
        } catch (Exception ex) {
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = new LinearLayout(context);
        if (position == getCount() - 1) {
            // && binds tighter than ||, so loading starts either when online and not stopped, or
            // when offline and the position is not past tableCount. In both cases the position
            // must be beyond the last one handled, so each footer position starts the service
            // once.
            if ((!HelpsUpdateService.StopLoad
                    && !HelpsUpdateService.notConnected
                    || HelpsUpdateService.notConnected
                    && position <= tableCount)
                    && position > this.position) {
                this.position = position;
                view = LayoutInflater.from(context).inflate(
                        R.layout.loading_layout, parent, false);
                // Integer division: a footer at position 25 sets tedad to 2.
                HelpsUpdateService.tedad = position / 10;
                ComponentName componentName = new ComponentName(
                        context.getPackageName(),
                        HelpsUpdateService.class.getName());
                context.startService(new Intent().setComponent(componentName));
            } else if (HelpsUpdateService.notConnected) {
                Toast.makeText(context,
                        context.getResources().getString(R.string.internet),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            view = loadData(view, parent, position);
        }
        return view;
    }

    private View loadData(View view, ViewGroup parent, int position) {
        try {
            view = LayoutInflater.from(context).inflate(
                    R.layout.helps_list_item, parent, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            // If the row is missing, the item is returned with an empty title.
            if (Helps.cursor.moveToPosition(position)) {
                title.setTypeface(MainActivity.tf);
                title.setText(Helps.cursor.getString(1) != null ? Helps.cursor
                        .getString(1) : "");
            }
        } catch (Exception ex) {
        }
        return view;
    }
}
