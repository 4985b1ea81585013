/*
 * Downloads a bitmap from a URL on a background thread, shows it in an ImageView and saves a JPEG
 * copy to shared storage. doInBackground records the URL and fetches it through HttpURLConnection.
 * onPostExecute runs on the UI thread: it first asks Picasso to load the same URL, then sets the
 * downloaded bitmap and starts a thread that writes it under dir and fileName. When nothing was
 * downloaded, it shows the local file img if present, otherwise the logo. The static context is
 * replaced by each constructor call and shared by every instance and saveToSdCard.
 */
package com.ralbeno.digiafat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends AsyncTask<String, Void, Bitmap>  {
    private String imageUrl;
    private ImageView imageViewReference;
    private String fileName;
    private String dir;
    private File img;
    /**
     * Static, so the most recently constructed loader's context is the one used by saveToSdCard
     * and by all instances' Picasso calls.
     */
    public static Context context;


    public ImageLoader(ImageView imageView, String dir, String fileName, Context context, File img) {
        imageViewReference = imageView;
        // Stays empty until doInBackground runs, which sets it before onPostExecute reads it.
        this.imageUrl = "";
        this.img = img;
        this.dir = dir;
        this.fileName=fileName;
        ImageLoader.context = context;
    }


    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first parameter is used; any further URLs are ignored.
        imageUrl = params[0];
        return downloadBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Treats a cancelled task like a failed download, so the local file or logo branch is
        // chosen and nothing is saved.
        if (isCancelled()) {
            bitmap = null;
        }
        try {
            Picasso.with(context).load(imageUrl).into(imageViewReference);
        }
        catch (Exception ex){

        }
        if (imageViewReference != null) {
            if(bitmap!=null) {
                try {
                    imageViewReference.setImageBitmap(bitmap);
                    final Bitmap finalBitmap = bitmap;
                    // Compression and file writing run on their own thread so they stay off the UI
                    // thread.
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            saveToSdCard(finalBitmap, dir, fileName);
                        }
                    });
                    t.start();
                }
                catch (Exception ex){

                }
            }
            else{
                try {
                    // img is the saved copy from an earlier run, so a failed download still shows
                    // the cached picture when it exists.
                    if (img.exists()) {
                        Picasso.with(context).load(img).into(imageViewReference);
                    } else {
                        imageViewReference.setBackgroundResource(R.drawable.logo);
                    }
                }
                catch (Exception ex){

                }
            }
        }
    }

    private Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        Bitmap myBitmap=null;
        try {
            // A null URL becomes an empty string, which makes the URL constructor throw, so the
            // catch below returns null.
            URL uri = new URL(url != null ? url : "");
            urlConnection = (HttpURLConnection) uri.openConnection();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inJustDecodeBounds = true;

            InputStream input = urlConnection.getInputStream();
            if (input != null) {
                try{
                    myBitmap= BitmapFactory.decodeStream(input);
                }catch (OutOfMemoryError outOfMemoryError) {
                    // image too large to decode; leave the bitmap null
                }
            }
            else {
                return null;
            }
        } catch (Exception e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.w("ImageDownloader", "Error downloading image from " + url);
            return null;
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return myBitmap;
    }
    public static boolean saveToSdCard(Bitmap theBitmap, String folderName, String fileName) {

        boolean success = false;
        // For an app path such as /storage/emulated/0/Android/data/com.ralbeno.digiafat/files, the
        // substring keeps /storage/emulated/0 and the result is /storage/emulated/0/digiafat.
        String str=context.getExternalFilesDir(null).getAbsolutePath();
        // shared storage root (path before "/Android/data/") plus the app folder
        String    STORAGE_PATH = str.substring(0,str.indexOf("/Android/data/") )+"/digiafat";
        FileOutputStream fOut = null;

        File folder = new File(STORAGE_PATH, folderName);
        if (!folder.exists()) {
            // mkdir creates only folderName itself. If the digiafat parent is missing, the stream
            // below throws and the method returns false.
            folder.mkdir();
        }


        // For example, folderName "news" and fileName "42" give .../digiafat/news/42.jpg, which
        // replaces any existing file.
        File file = new File(folder.getAbsoluteFile(), fileName + ".jpg");

        try {
            fOut = new FileOutputStream(file);
            theBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
            fOut.flush();
            fOut.close();
            // Set only after compress, flush and close all finish without an exception.
            success = true;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return success;
    }


}
