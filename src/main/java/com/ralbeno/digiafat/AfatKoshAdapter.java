/*
 * Feeds a product list from the static cursor in AfatKosh and adds one extra row at the end that
 * triggers loading. When that last row is drawn, the adapter starts AfatKoshUpdateService if
 * loading has not been stopped and a network was seen, or if the device is offline but the local
 * table still holds rows beyond that position. The service then downloads or requeries and
 * notifies this adapter. Every other row is inflated fresh and filled from the cursor row at the
 * same position. That row has a button that opens the Product screen for the row's id.
 */
package com.ralbeno.digiafat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AfatKoshAdapter extends ArrayAdapter
{
    public Context context;
    private int position;
    /**
     * Row count of the local product table, read once in the constructor. It stays 0 if the count
     * query returns no row or reading it throws.
     */
    private long tableCount;
    /**
     * While true, getCount reports only the trailing row. The update service sets it to false when
     * it finishes, so the cursor rows start being counted.
     */
    public static boolean one=true;
    public AfatKoshAdapter(Context context,int resource)
    {
        super(context,resource);
        position=-1;
        tableCount=0;
        this.context=context;
        DatabaseOpenHelper db=new DatabaseOpenHelper(context);
        Cursor cursor=db.getCountFromDigiProduct();
        if(cursor.moveToFirst())
        {
            try {
                tableCount=cursor.getLong(0);
            }
            catch (Exception e)
            {

            }
        }
        cursor.close();
        db.close();
    }
    public int getCount()
    {
        // Starts at 1 so the trailing row is always present. Example: a cursor with 20 rows and
        // one set to false gives 21, with position 20 as the trailing row. An empty cursor, a true
        // flag or any exception leaves the count at 1.
        int size=1;
        try {
            if (AfatKosh.cursor.moveToFirst() && !one) {
                size = AfatKosh.cursor.getCount() + 1;
            }
        } catch (Exception e) {

        }
        return size;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Stays an empty RelativeLayout for the trailing row when neither branch below applies.
        View item=new RelativeLayout(context);
        int last=getCount()-1;
        if(position==last)
        {
            // Loads if the service has not stopped loading and is online, or if it is offline and
            // the trailing position is still below the table's row count. Example: offline with 50
            // stored rows and the trailing row at 20, the service is started again and then
            // requeries the database.
            if((!AfatKoshUpdateService.StopLoad && !AfatKoshUpdateService.notConnected) || (AfatKoshUpdateService.notConnected && position<tableCount && tableCount>0))
            {
                item=LayoutInflater.from(context).inflate(R.layout.loading_layout, parent, false);
                if(AfatKoshUpdateService.notConnected)
                {
                    // When offline, the loading indicator is kept out of the layout while the
                    // service requeries.
                    item.setVisibility(View.GONE);
                }
                this.position=position;

                ComponentName comp=new ComponentName(context.getPackageName(),AfatKoshUpdateService.class.getName());
                context.startService(new Intent().setComponent(comp));
            }
            else if(AfatKoshUpdateService.notConnected)
            {
                // The flag is cleared here, so the message appears for this offline detection
                // rather than on every later redraw of the trailing row.
                AfatKoshUpdateService.notConnected=false;
                Toast.makeText(context,context.getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            item=loadData(item,parent,position);
        }
        return item;
    }
    private View loadData(View convertView,ViewGroup parent,final int position)
    {
        try {
            // A new row view is inflated on every call. The convertView passed in is overwritten,
            // not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.company_product_list_item, parent, false);
            TextView type = (TextView) convertView.findViewById(R.id.type);
            TextView descrip = (TextView) convertView.findViewById(R.id.doc);
            TextView nameE = (TextView) convertView.findViewById(R.id.nameE);
            TextView nameF = (TextView) convertView.findViewById(R.id.nameF);
            final TextView other = (TextView) convertView.findViewById(R.id.other);

            type.setTypeface(MainActivity.tf);
            descrip.setTypeface(MainActivity.tf);
            nameE.setTypeface(MainActivity.tf);
            nameF.setTypeface(MainActivity.tf);
            other.setTypeface(MainActivity.tf);
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a pressed look briefly and restores the normal text color and
                    // background 150 ms later.
                    other.setTextColor(context.getResources().getColor(R.color.aboutTextColor));
                    other.setBackgroundColor(Color.TRANSPARENT);
                    other.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            other.setTextColor(Color.WHITE);
                            other.setBackgroundResource(R.drawable.company_product_button_back_other);
                        }
                    }, 150);
                    // The shared cursor is moved when the button is clicked, so the id sent is
                    // read from column 0 of whatever row the cursor holds at that position at tap
                    // time.
                    if (AfatKosh.cursor.moveToPosition(position)) {
                        ComponentName comp = new ComponentName(context.getPackageName(), Product.class.getName());
                        Intent myIntent = new Intent().setComponent(comp);
                        myIntent.putExtra("id", AfatKosh.cursor.getLong(0));
                        context.startActivity(myIntent);
                    }
                }
            });
            // Any null column is shown as an empty string. In the description, literal
            // backslash-r-backslash-n sequences are replaced by a space.
            if (AfatKosh.cursor.moveToPosition(position)) {
                type.setText(AfatKosh.cursor.getString(15) != null ? AfatKosh.cursor.getString(15) : "");
                String desc = AfatKosh.cursor.getString(5) != null ? AfatKosh.cursor.getString(5) : "";
                descrip.setText(desc.replace("\\r\\n", " "));
                nameE.setText(AfatKosh.cursor.getString(4) != null ? AfatKosh.cursor.getString(4) : "");
                nameF.setText(AfatKosh.cursor.getString(16) != null ? AfatKosh.cursor.getString(16) : "");
            }

        }
        catch (Exception e)
        {

        }
        return convertView;
    }
}
