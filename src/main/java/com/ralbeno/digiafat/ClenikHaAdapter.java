/*
 * Backs the clinic ListView with rows from the shared ClenikPage.cursor, plus one extra footer row
 * at the end. When the footer is bound, the adapter either shows a loading layout and starts
 * ClenikHaUpdateService, or shows a no-internet toast. That service fetches the next batch,
 * requeries ClenikPage.cursor and calls notifyDataSetChanged. The footer then lands at a higher
 * position, so loading goes on batch by batch while the getView conditions hold. Each data row can
 * be shared as plain text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

//---------------------------------------------------------------view
public class ClenikHaAdapter extends ArrayAdapter {
    public Context context;
    private long tableCount=0;
    /**
     * Last footer position that started a load. The value -1 lets even a footer at position 0 pass
     * the position > this.position test.
     */
    private int position=-1;
    private boolean loadZeroPosition=true;

    public ClenikHaAdapter( Context context, int resource) {
        super(context, resource);
        this.context = context;
        // Resets the shared batch counter, so the next fetch uses batch 0 and the city < 34 clause
        // in getView holds at first.
        ClenikPage.city=0;
        //محاسبه تعداد رکوردهای جدول ClenikHa
        DatabaseOpenHelper db=new DatabaseOpenHelper(context);
        // Only column 0 of the first row is read, as a count. An empty cursor or a failed read
        // leaves tableCount at 0.
        Cursor cursor = db.getCountFromDigiClenik();
        if(cursor.moveToFirst()) {
            try {
                this.tableCount=cursor.getLong(0);
            } catch (Exception e) {
            }
        }
        cursor.close();
        db.close();

    }
    /**
     * One more than the cursor's rows, the extra slot being the loading footer. An empty cursor,
     * or a null ClenikPage.cursor caught as an exception, gives 1. Example: 20 rows give 21, with
     * positions 0 to 19 as data and 20 as the footer.
     */
    public int getCount(){
        try {
            if (ClenikPage.cursor.moveToFirst())
                return ((ClenikPage.cursor.getCount()+1));
            else
                return (1);
        } catch (Exception e) {
            return (1);
        }
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is made each time. If the footer neither starts a load nor toasts, this
        // empty LinearLayout is returned.
        convertView = new LinearLayout(this.context);
        int lastPosition = this.getCount() - 1;
        //آیا تاخر به آخر صفحه رسیده است
        if (position == lastPosition) {
            //بررسی میکند که آیا غیر از اینتر نت تمام اطاعات جدول لود شده یا خیر
            if(((!ClenikHaUpdateService.StopLoad&&!ClenikHaUpdateService.notConnected)||(ClenikHaUpdateService.notConnected&&position<=this.tableCount))&&position>this.position||(ClenikPage.city<34&&!ClenikPage.filter)){
                this.position=position;
                convertView = LayoutInflater.from(context).inflate(R.layout.loading_layout, parent, false);
                ComponentName comp = new ComponentName(context.getPackageName(), ClenikHaUpdateService.class.getName());
                // The explicit component makes this intent go to ClenikHaUpdateService in this
                // package.
                context.startService(new Intent().setComponent(comp));
            }else if (ClenikHaUpdateService.notConnected)
                Toast.makeText(context,context.getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();
        }else
            convertView=loadData(convertView,parent,position);
        return convertView;
      };
    private View loadData(View convertView,ViewGroup parent, final int position) {
          try {
              convertView = LayoutInflater.from(context).inflate(R.layout.clenik_list_item, parent, false);
              TextView name = (TextView) convertView.findViewById(R.id.name);
              TextView city = (TextView) convertView.findViewById(R.id.city);
              TextView tel = (TextView) convertView.findViewById(R.id.tel);
              TextView address = (TextView) convertView.findViewById(R.id.address);
              name.setTypeface(MainActivity.tf);
              TextView modir = (TextView) convertView.findViewById(R.id.modir);
              modir.setTypeface(MainActivity.tf);
              city.setTypeface(MainActivity.tf);
              tel.setTypeface(MainActivity.tf);
              address.setTypeface(MainActivity.tf);
              //اگر از نظر پایگاه داده ای داده ای وجود داشت آن را نمایش میدهد
              if (ClenikPage.cursor.moveToPosition(position)) {
                  name.setText(ClenikPage.cursor.getString(1) != null ? ClenikPage.cursor.getString(1) : "");
                  modir.setText(this.context.getResources().getString(R.string.modiriat)+": "+(ClenikPage.cursor.getString(7) != null ? ClenikPage.cursor.getString(7) : ""));
                  city.setText(this.context.getResources().getString(R.string.cityl)+(ClenikPage.cursor.getString(5) != null ? ClenikPage.cursor.getString(5) : ""));
                  tel.setText(this.context.getResources().getString(R.string.tel)+(ClenikPage.cursor.getString(3) != null ? ClenikPage.cursor.getString(3) : ""));
                  address.setText(this.context.getResources().getString(R.string.address)+(ClenikPage.cursor.getString(2) != null ? ClenikPage.cursor.getString(2) : ""));
              }


                  final ImageView share=(ImageView)convertView.findViewById(R.id.share);
                  share.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          share.setBackgroundColor(Color.argb(55, 0, 0, 0));
                          share.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  share.setBackgroundColor(Color.TRANSPARENT);
                              }
                          }, 150);
                          // The cursor is read again at click time, so the text comes from
                          // whichever ClenikPage.cursor is current then, at this row's position.
                          if (ClenikPage.cursor.moveToPosition(position)) {
                              String sendString=context.getResources().getString(R.string.forushgah)+" "+(ClenikPage.cursor.getString(1) != null ? ClenikPage.cursor.getString(1) : "")+
                                      "-"+context.getResources().getString(R.string.modiriat)+" "+(ClenikPage.cursor.getString(7) != null ? ClenikPage.cursor.getString(7) : "")+"\n"
                              +context.getResources().getString(R.string.vaghe) + " " + (ClenikPage.cursor.getString(5) != null ? ClenikPage.cursor.getString(5) : "") +" - "+(ClenikPage.cursor.getString(2) != null ? ClenikPage.cursor.getString(2) : "")+"\n"
                                      +context.getResources().getString(R.string.telt)+" "+(ClenikPage.cursor.getString(3) != null ? ClenikPage.cursor.getString(3) : "");
                              Intent txtIntent =new Intent(Intent.ACTION_SEND);
                              txtIntent .setType("text/plain");
                              txtIntent .putExtra(Intent.EXTRA_TEXT,sendString);
                              context.startActivity(Intent.createChooser(txtIntent ,context.getResources().getString(R.string.shabake)));
                          }
                      }
                  });

          }catch (Exception e){}
          return convertView;
      }

}
