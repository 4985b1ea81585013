/*
 * Binds CompanyProduct.cursor to product rows and adds one trailing row that starts
 * CompanyProductUpdateService to fetch the next page. It uses the same rules as the company list:
 * the service flags and the count read at construction must allow a load, and the position must
 * exceed the last trigger. Each product row shows four cursor columns, and its "other" button
 * opens the Product screen for that row's id. Rows are inflated fresh on every call.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CompanyProductAdapter extends ArrayAdapter {

    /**
     * Starts at -1 so the first trailing row can start a load; because each search builds a new
     * adapter, the search also resets this.
     */
    private int position = -1;
    private boolean loadZeroPosition = true;
    public Context context;
    /**
     * Product count read once from the database; while notConnected is set, loading continues only
     * up to this position.
     */
    private long tableCount = 0;

    public CompanyProductAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        DatabaseOpenHelper db = new DatabaseOpenHelper(context);
        Cursor cursor = db.getCountFromDigiCompanyProduct();
        if (cursor.moveToFirst()) {
            try {
                tableCount = cursor.getLong(0);
            } catch (Exception e) {
            }
        }
        cursor.close();
        db.close();
    }

    @Override
    public int getCount() {

        try {
            if (CompanyProduct.cursor.moveToFirst()) {
                return CompanyProduct.cursor.getCount() + 1;
            } else {
                return 1;
            }
        } catch (Exception e) {
            return 1;
        }

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View view = new LinearLayout(context);
        int lastPosition = this.getCount() - 1;
        if (position == lastPosition) {
            // The condition is: not stopped and connected, or notConnected with the position
            // within tableCount. The position must also be beyond the last trigger, so each new
            // end of the list starts at most one request.
            if ((!CompanyProductUpdateService.StopLoad && !CompanyProductUpdateService.notConnected || CompanyProductUpdateService.notConnected && position <= tableCount) && position > this.position) {
                this.position = position;
                view = LayoutInflater.from(context).inflate(R.layout.loading_layout, parent, false);
                // Ten rows per page: a loader at position 30 requests page 3.
                CompanyProductUpdateService.tedad = position / 10;
                ComponentName comp = new ComponentName(context.getPackageName(), CompanyProductUpdateService.class.getName());
                Intent intent = new Intent().setComponent(comp);
                context.startService(intent);
            } else {
                if (CompanyProductUpdateService.notConnected) {
                    Toast.makeText(context, context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            view = loadData(view, parent, position);
        }
        return view;

    }

    private View loadData(View convertView, ViewGroup parent, final int position) {
        try {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_product_list_item, parent, false);
            TextView type = (TextView) convertView.findViewById(R.id.type);
            type.setTypeface(MainActivity.tf);
            TextView nameF = (TextView) convertView.findViewById(R.id.nameF);
            nameF.setTypeface(MainActivity.tf);
            TextView nameE = (TextView) convertView.findViewById(R.id.nameE);
            nameE.setTypeface(MainActivity.tf);
            TextView doc = (TextView) convertView.findViewById(R.id.doc);
            doc.setTypeface(MainActivity.tf);
            final TextView other = (TextView) convertView.findViewById(R.id.other);
            other.setTypeface(MainActivity.tf);
            other.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    other.setTextColor(context.getResources().getColor(R.color.aboutTextColor));
                    other.setBackgroundColor(Color.TRANSPARENT);
                    other.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            other.setTextColor(Color.WHITE);
                            other.setBackgroundResource(R.drawable.company_product_button_back_other);
                        }
                    }, 150);
                    // Moves the shared cursor back to the captured position before reading the id,
                    // since binding other rows moves it.
                    if (CompanyProduct.cursor.moveToPosition(position)) {
                        ComponentName comp = new ComponentName(context.getPackageName(), Product.class.getName());
                        Intent intent = new Intent().setComponent(comp);
                        intent.putExtra("id", CompanyProduct.cursor.getLong(0));
                        context.startActivity(intent);
                    }
                }
            });
            if (CompanyProduct.cursor.moveToPosition(position)) {
                // Columns 15, 5, 4 and 16 fill type, doc, nameE and nameF, with nulls shown as
                // empty text; if the position is missing, the inflated row stays blank.
                type.setText(CompanyProduct.cursor.getString(15) != null ? CompanyProduct.cursor.getString(15) : "");
                doc.setText(CompanyProduct.cursor.getString(5) != null ? CompanyProduct.cursor.getString(5) : "");
                nameE.setText(CompanyProduct.cursor.getString(4) != null ? CompanyProduct.cursor.getString(4) : "");
                nameF.setText(CompanyProduct.cursor.getString(16) != null ? CompanyProduct.cursor.getString(16) : "");
            }
        } catch (Exception e) {
            // The error is printed and the partly built row is still returned, so the list keeps a
            // view at this position.
            e.printStackTrace();
        }
        return convertView;
    }

}
