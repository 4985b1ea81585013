/*
 * Shows a news list whose rows come from the shared cursor Akhbar.cursor, not from the
 * ArrayAdapter's own items, plus one extra footer row that drives paging. When the footer is
 * drawn, it shows a loading view, sets AkhbarUpdateService.tedad to a page index and starts that
 * service, which later replaces Akhbar.cursor and calls notifyDataSetChanged. Other rows show a
 * title and an image fetched by ImageLoader. Tapping a row's "other" text writes the row's content
 * into an HTML file, stores its path in AkhbarDetail.matn and opens AkhbarDetail.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AkhbarAdapter extends ArrayAdapter
{
    public Context context;
    public static long company;
    /**
     * Row count read from the database at construction. While offline, the footer still triggers a
     * load only up to this position. It stays 0 if the count query is empty or its read fails.
     */
    private long tableCount=0;
    /**
     * Footer position that last started a load. Starting at -1 lets a footer at position 0
     * trigger, and the position>this.position check stops a redrawn footer from starting the
     * service twice.
     */
    private int position=-1;

    public AkhbarAdapter(Context context,int Resource)
    {
        super(context, Resource);
        this.context=context;
        DatabaseOpenHelper db=new DatabaseOpenHelper(context);
        // Resets the page index, so a new adapter starts fetching from page 0.
        AkhbarUpdateService.tedad=0;
        Cursor cursor=db.getCountFromDigiAkhbar();
        if (cursor.moveToFirst())
        {
            try
            {
                tableCount = cursor.getLong(0);
            } catch (Exception e) {}
        }
        cursor.close();
        db.close();
    }

    @Override
    public int getCount()
    {
        try {
            if (Akhbar.cursor.moveToFirst()) {
                return Akhbar.cursor.getCount()+1;
            }
        }
        catch (Exception e)
        { }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused and each call builds a fresh view; the footer returns an
        // empty RelativeLayout when it shows nothing.
        View view=new RelativeLayout(context);
        int lastIndex=getCount()-1;
        if (position==lastIndex)
        {
            // Loads when online and paging isn't stopped, or when offline but still within the
            // stored row count, and only for a footer further down than the last one handled.
            if (((AkhbarUpdateService.StopLoad==false && AkhbarUpdateService.notConnected==false) || (AkhbarUpdateService.notConnected && position<=tableCount)) && position>this.position)
            {
                this.position=position;
                view = LayoutInflater.from(context).inflate(R.layout.loading_layout, parent, false);
                // Integer page index from the footer position: 20 rows put the footer at 20,
                // giving page 2, and 25 rows also give 2.
                AkhbarUpdateService.tedad=position/10;
                ComponentName comp = new ComponentName(context.getPackageName(), AkhbarUpdateService.class.getName());
                context.startService(new Intent().setComponent(comp));
            } else if (AkhbarUpdateService.notConnected)
            {
                Toast.makeText(context, context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
            } else
            {
                // Re-arms paging, so a later footer can load again after a short page stopped it.
                AkhbarUpdateService.StopLoad=false;
            }
        } else
        {
            view=loadData(view,parent,position);
        }
        return view;
    }

    /**
     * Wraps the stored content in a right-to-left page with an embedded font rule and writes it to
     * out. Write failures are only printed, so the caller still opens whatever file exists.
     */
    private void createHtmlFile(String s,File out)
    {
        String html = "<html><head><meta http-equiv?=\"Content-type\"content?= \"text/html; cbarset?=?utf-8\"/>" +
                "<meta name=\"format-detection\" content=\"telephone=no\"/><style type=\"text/css\">" +
                "@font-face{font-family: \"b_yekan\";src: url('IRANSansBold.TTF');}body {color:#023349 ;font-family: \"b_yekan\";font-size:14;}" +
                "</style></head>" +
                "<body id=\"body\" style=\"line-height:30px;text-align:justify; background-color:transparent\" dir=\"rtl\">" +
                s +
                "</body ></html>";
        try {
            writeToTempFile(html,out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites out with the string's bytes in the platform default charset.
     */
    private void writeToTempFile(String htmls,File out) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(out);
        fos.write(htmls.getBytes());
        fos.close();
    }

    private View loadData(View convertView, ViewGroup parent,int position)
    {
        // Any failure is swallowed and the view built so far is returned, possibly without text or
        // a click handler.
        try {
            convertView = LayoutInflater.from(context).inflate(R.layout.akhbar_list_item, parent, false);
            final TextView doc=(TextView)convertView.findViewById(R.id.doc);
            doc.setTypeface(MainActivity.tf);
            final TextView tel=(TextView)convertView.findViewById(R.id.other);
            tel.setTypeface(MainActivity.tf);
            ImageView pic=(ImageView)convertView.findViewById(R.id.pic);
            // Column 1 is shown as the title, column 0 names the cached image file and column 3 is
            // handed to ImageLoader; null values become empty strings.
            if (Akhbar.cursor.moveToPosition(position))
            {
                doc.setText(Akhbar.cursor.getString(1) != null ? Akhbar.cursor.getString(1) : "");
                if (pic!=null)
                {
                    // Cuts the app's external files path at "/Android/data/" and appends
                    // digiafat/akhbar, so "/storage/emulated/0/Android/data/pkg/files" yields
                    // "/storage/emulated/0/digiafat/akhbar".
                    File folder = new File(context.getExternalFilesDir(null).getAbsolutePath().substring(0, context.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "akhbar");
                    File img = new File(folder.getAbsoluteFile(), (Akhbar.cursor.getString(0) != null ? Akhbar.cursor.getString(0) : "") + ".jpg");
                    ImageLoader imageLoader=new ImageLoader(pic,"akhbar",Akhbar.cursor.getString(0) != null ? Akhbar.cursor.getString(0) : "",context,img);
                    imageLoader.execute(Akhbar.cursor.getString(3) != null ? Akhbar.cursor.getString(3) : "");
                }
            }
            tel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Press feedback: the button turns to plain text for 150 ms, then gets back
                    // its white text and background.
                    tel.setTextColor(context.getResources().getColor(R.color.aboutTextColor));
                    tel.setBackgroundColor(Color.TRANSPARENT);
                    tel.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tel.setTextColor(Color.WHITE);
                            tel.setBackgroundResource(R.drawable.company_product_button_back_other);
                        }
                    },150);
                    // The shared cursor is repositioned at click time because it may have moved or
                    // been replaced since the row was drawn.
                    if (Akhbar.cursor.moveToPosition(position))
                    {
                        String data=Akhbar.cursor.getString(2) != null ? Akhbar.cursor.getString(2) : "";
                        // Every item writes to the same temp4.html, so each click overwrites the
                        // page written for the previous item.
                        File out = new File(context.getExternalFilesDir(null).getAbsolutePath().substring(0, context.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp4.html");
                        if (!out.exists())
                        {
                            try
                            {
                                out.createNewFile();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        createHtmlFile(data, out);
                        // AkhbarDetail reads this static path in onCreate, so it must be set
                        // before the activity starts.
                        AkhbarDetail.matn = out.getPath();

                        ComponentName comp = new ComponentName(context.getPackageName(), AkhbarDetail.class.getName());
                        context.startActivity(new Intent().setComponent(comp));
                    }
                }
            });
        } catch (Exception e) {}
        return convertView;
    }
}
