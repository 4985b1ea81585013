/*
 * Turns the static Company.cursor into list rows and adds one trailing row that drives paging.
 * Every position below the last inflates a company row from the cursor. Reaching the last position
 * shows a loading view and starts CompanyUpdateService after setting its page index, provided the
 * service's StopLoad and notConnected flags and the row count read at construction allow it. Row
 * buttons open dialogs with the web value or the address and phone, or record the company id and
 * open CompanyProduct. Each call inflates a fresh view, so convertView is never reused.
 */
package com.ralbeno.digiafat;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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

import java.io.File;
import java.io.IOException;

public class CompanyAdapter extends ArrayAdapter {

    /**
     * Row count is read once in the constructor. It matters only while notConnected is set, when a
     * load may start only if the trigger position does not exceed it.
     */
    private long tableCount = 0;
    /**
     * Highest trailing position that has already started a load; it starts at -1 so the first
     * trailing row, which is position 0 on an empty cursor, can trigger one.
     */
    private int position = -1;
    private boolean loadZeroPosition = true;
    public Context context;
    /**
     * Id from cursor column 0 of the company whose products button was last tapped; it is set
     * before CompanyProduct is started.
     */
    public static long company;

    public CompanyAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        DatabaseOpenHelper db = new DatabaseOpenHelper(context);
        Cursor cursor = db.getCountFromDigiCompany();
        if (cursor.moveToFirst()) {
            try {
                // A failed read leaves tableCount at 0, so while notConnected is set only position
                // 0 can still start a load.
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
            if (Company.cursor.moveToFirst()) {
                return Company.cursor.getCount() + 1;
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
            // A load starts when the service has not set StopLoad and is connected, or when it is
            // notConnected but the position is within tableCount. In both cases the position must
            // also be beyond the last trigger, so rebinding the same loader row while scrolling
            // does not start the service again.
            if ((!CompanyUpdateService.StopLoad && !CompanyUpdateService.notConnected || CompanyUpdateService.notConnected && position <= tableCount) && position > this.position) {
                this.position = position;
                // Pages hold ten rows, so integer division picks the next page: with 25 rows the
                // loader sits at position 25 and requests page 2.
                CompanyUpdateService.tedad = position / 10;
                view = LayoutInflater.from(context).inflate(R.layout.loading_layout, parent, false);
                ComponentName comp = new ComponentName(context.getPackageName(), CompanyUpdateService.class.getName());
                Intent intent = new Intent().setComponent(comp);
                context.startService(intent);
            } else {
                // When no load starts and notConnected is set, a toast is shown each time the
                // loader row is bound; otherwise an empty LinearLayout is returned.
                if (CompanyUpdateService.notConnected) {
                    Toast.makeText(context, context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            view = loadData(view, parent, position);
        }
        return view;

    }

    /**
     * Inflates a company row, sets the shared typeface, wires three buttons and fills name,
     * address and picture from the cursor row at position. Each listener captures position and
     * moves the shared cursor back to it when tapped, because binding other rows moves that
     * cursor. Exceptions are swallowed, and whatever view was built so far is returned.
     */
    private View loadData(View convertView, ViewGroup parent, final int position) {
        try {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_list_item, parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setTypeface(MainActivity.tf);
            TextView address = (TextView) convertView.findViewById(R.id.address);
            address.setTypeface(MainActivity.tf);
            final ImageView web = (ImageView) convertView.findViewById(R.id.web);
            final TextView product = (TextView) convertView.findViewById(R.id.product);
            product.setTypeface(MainActivity.tf);
            final ImageView tel = (ImageView) convertView.findViewById(R.id.tel);
            final ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
            web.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    web.setBackgroundResource(R.drawable.menu_item_click);
                    web.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                                web.setBackgroundResource(R.drawable.company_button_back_left);
                        }
                    }, 150);
                    if (Company.cursor.moveToPosition(position)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Column 4 is shown alone in the dialog; a null value gives an empty
                        // message.
                        builder.setMessage(Company.cursor.getString(4) != null ? Company.cursor.getString(4) : "").setPositiveButton(context.getResources().getString(R.string.tayid), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });
            tel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tel.setBackgroundResource(R.drawable.menu_item_click);
                    tel.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                                tel.setBackgroundColor(context.getResources().getColor(R.color.aboutTextColor1));
                        }
                    }, 150);
                    if (Company.cursor.moveToPosition(position)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        String addressText;
                        if (Company.cursor.getString(5) != null) {
                            addressText = Company.cursor.getString(5);
                        } else {
                            addressText = "";
                        }
                        // The message is the address label and column 5, a blank line, then the
                        // tel label and column 3, with nulls shown as empty text.
                        builder.setMessage(context.getResources().getString(R.string.address) + addressText + "\n\n" + context.getResources().getString(R.string.tel) + (Company.cursor.getString(3) != null ? Company.cursor.getString(3) : "")).setPositiveButton(context.getResources().getString(R.string.tayid), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });
            product.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    product.setTextColor(context.getResources().getColor(R.color.aboutTextColor1));
                    product.setBackgroundColor(Color.TRANSPARENT);
                    product.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            product.setTextColor(Color.WHITE);
                            product.setBackgroundColor(context.getResources().getColor(R.color.aboutTextColor1));
                        }
                    }, 150);
                    if (Company.cursor.moveToPosition(position)) {
                        // Stores the company id and clears the product service's StopLoad before
                        // the product screen opens, so that screen can page again.
                        CompanyAdapter.company = Company.cursor.getLong(0);
                        CompanyProductUpdateService.StopLoad = false;
                        ComponentName comp = new ComponentName(context.getPackageName(), CompanyProduct.class.getName());
                        Intent intent = new Intent().setComponent(comp);
                        context.startActivity(intent);
                    }
                }
            });
            if (Company.cursor.moveToPosition(position)) {
                name.setText(Company.cursor.getString(1) != null ? Company.cursor.getString(1) : "");
                address.setText(Company.cursor.getString(5) != null ? Company.cursor.getString(5) : "");
                if (pic != null) {
                    // Builds the picture folder by cutting the external files path at
                    // "/Android/data/". For example, "/storage/emulated/0/Android/data/pkg/files"
                    // becomes "/storage/emulated/0/digiafat/company". If the marker is absent,
                    // indexOf returns -1, substring throws, and the row is returned without a
                    // picture.
                    File mediaStorageDir = new File(context.getExternalFilesDir(null).getAbsolutePath().substring(0, context.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "company");
                    final File img = new File(mediaStorageDir.getAbsoluteFile(), (Company.cursor.getString(0) != null ? Company.cursor.getString(0) : "") + ".jpg");
                    // The file name comes from database column 0, so its canonical path must lie
                    // inside the company folder before the loader gets it.
                    if (isInsideFolder(mediaStorageDir.getAbsoluteFile(), img)) {
                        ImageLoader imageLoader = new ImageLoader(pic, "company", Company.cursor.getString(0) != null ? Company.cursor.getString(0) : "", context, img);
                        imageLoader.execute(Company.cursor.getString(2) != null ? Company.cursor.getString(2) : "");
                    }
                }
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. Appending the separator keeps
     * a sibling such as "company2/x.jpg" from matching a base ending in "company". An IOException
     * from this check is absorbed by loadData's catch.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

}
