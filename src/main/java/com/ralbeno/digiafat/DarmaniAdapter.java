/*
 * An ArrayAdapter whose own item store is unused: it draws rows straight from Darmani.cursor.
 * getCount reports the cursor's rows plus one trailing slot. getView fills normal slots through
 * loadData and uses the trailing slot to show a loading view and start DarmaniUpdateService. That
 * service fetches more rows, queries Darmani.cursor again and calls notifyDataSetChanged. The
 * constructor reads the table's total row count once, and this count decides whether loading goes
 * on while offline.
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

public class DarmaniAdapter extends ArrayAdapter{

    public static long company;
    /**
     * Total row count of the local table, read once in the constructor; it stays 0 if the count
     * query is empty or fails.
     */
    private long tableCount=0;
    public Context context;
    private int position=-1;


    public DarmaniAdapter(Context context, int resource) {
        super(context, resource);
        this.context=context;
        DatabaseOpenHelper db=new DatabaseOpenHelper(context);
        Cursor cursor=db.getCountFromDigiDarmani();
        if(cursor.moveToFirst()){
            try {
                tableCount=cursor.getLong(0);
            } catch (Exception e) {
            }
        }
        cursor.close();
        db.close();

    }

    @Override
    public int getCount() {
        try {
            // moveToFirst is false for an empty cursor, and a null cursor throws into the catch.
            // Either way 1 is returned, so the trailing slot always exists. For example, 10 rows
            // give 11.
            if(Darmani.cursor.moveToFirst()){
                return Darmani.cursor.getCount()+1;
            }
        } catch (Exception e) {
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // A fresh view is built on every call, so convertView is never reused.
        convertView = new LinearLayout(context);
        int lastPosition = getCount() - 1;
        if (position == lastPosition) {
            // Loading goes on when online and not stopped, or when offline if the slot is within
            // the stored row count. For example, with 10 rows shown (slot 10) and tableCount 25,
            // the offline branch still starts the service.
            if ((!DarmaniUpdateService.StopLoad && !DarmaniUpdateService.notConnected) || (DarmaniUpdateService.notConnected && position <= tableCount && tableCount > 0)) {
                this.position=position;
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.loading_layout, parent, false);
                ComponentName comp = new ComponentName(context.getPackageName(),
                        DarmaniUpdateService.class.getName());
                context.startService(new Intent().setComponent(comp));
            } else {
               // Otherwise the trailing slot stays an empty layout. Offline, a toast is shown and
               // the offline flag is cleared. When stopped, StopLoad is cleared instead.
               if(DarmaniUpdateService.notConnected) {
                   DarmaniUpdateService.notConnected=false;
                   Toast.makeText(context,context.getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();
               }else{
                        DarmaniUpdateService.StopLoad = false;
               }
            }
        } else {
            convertView=loadData(convertView, parent, position);
        }
        return convertView;
    }


    private View loadData(View convertView, ViewGroup parent, int position){
        try {
            convertView = LayoutInflater.from(context).inflate(R.layout.darmani_list_item, parent, false);
            TextView type = (TextView) convertView.findViewById(R.id.type);
            type.setTypeface(MainActivity.tf);
            TextView city = (TextView) convertView.findViewById(R.id.city);
            city.setTypeface(MainActivity.tf);
            TextView address = (TextView) convertView.findViewById(R.id.doc);
            address.setTypeface(MainActivity.tf);
            TextView name = (TextView) convertView.findViewById(R.id.nameE);
            name.setTypeface(MainActivity.tf);
            TextView tel = (TextView) convertView.findViewById(R.id.other);
            tel.setTypeface(MainActivity.tf);
            // Cursor columns 1, 2, 3 and 5 fill name, address, tel and city, with null shown as
            // "". Any exception leaves the row partly filled.
            if(Darmani.cursor.moveToPosition(position)){
                name.setText(Darmani.cursor.getString(1)!=null?Darmani.cursor.getString(1):"");
                address.setText(Darmani.cursor.getString(2)!=null?Darmani.cursor.getString(2):"");
                tel.setText(Darmani.cursor.getString(3)!=null?Darmani.cursor.getString(3):"");
                city.setText(Darmani.cursor.getString(5)!=null?Darmani.cursor.getString(5):"");
            }
        } catch (Exception e) {

        }
        return convertView;
    }
}
