/*
 * Backs the link list with rows from the static PeyvastHa.cursor, plus one trailing row that asks
 * PeyvastHaUpdateService to fetch more. Each normal row shows the title from column 1. Its
 * download icon takes the address in column 2 and hands it to EnqueueDownloadTask, which rebuilds
 * the address with an encoded file name and enqueues it with the system DownloadManager.
 * tableCount, read once in the constructor, caps how far the trailing row may request while the
 * service reports no connection. DownloadTask instead streams a URL to a file itself and reports
 * percent progress.
 */
package com.ralbeno.digiafat;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PeyvastHaAdapter extends ArrayAdapter{
	public Context context;
	private ProgressDialog mProgressDialog;
	/**
	 * Row count of the DigiBook table; it stays 0 if the count query returns no row or getLong
	 * throws.
	 */
	private long tableCount=0;
	/**
	 * Last position that started the update service. A trailing row starts a new request only when
	 * its position exceeds this, so redrawing the same row does not start the service twice.
	 */
	private int position=-1;
	private boolean loadZeroPosition=true;
	public PeyvastHaAdapter(Context c,int resource) {
		super(c, resource);
		this.context=c;
		DatabaseOpenHelper db=new DatabaseOpenHelper(c);
		Cursor countCursor=db.getCountFromDigiBook();
		if(countCursor.moveToFirst()){
			try{
				tableCount=countCursor.getLong(0);
			}catch(Exception e){}
		}
		// The count cursor and helper are closed whether or not a row was read.
		countCursor.close();
		db.close();
	}
	
	@Override
    public int getCount() {
		try{
			// moveToFirst fails on an empty cursor, giving 1, which is just the trailing row. A
			// cursor of 25 rows gives 26, and a null cursor throws and also yields 1.
			if (PeyvastHa.cursor.moveToFirst()) 
	        {
	        	return PeyvastHa.cursor.getCount()+1;
	        }
		}catch(Exception e){}
        return 1;
        
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A blank LinearLayout is what the trailing row returns when no load is started.
		View v=new LinearLayout(context);
		
		if(position==getCount()-1){
			
			// Loads when the service is neither stopped nor offline, or when it is offline but the
			// position is still within tableCount. In both cases the position must be past the
			// last one requested.
			if(((!PeyvastHaUpdateService.StopLoad && !PeyvastHaUpdateService.notConnected) || ( PeyvastHaUpdateService.notConnected && position<=tableCount)) && position>this.position){
					this.position=position;
			
					v= LayoutInflater.from(context)
							.inflate(R.layout.loading_layout, parent, false);
	
					// Page index handed to the service: position 25 gives 25/10 = 2.
					PeyvastHaUpdateService.tedad=position/10;
					ComponentName comp = new ComponentName(context.getPackageName(),
							PeyvastHaUpdateService.class.getName());
	
					// Explicit component intent, so only PeyvastHaUpdateService receives it.
					Intent intent = new Intent().setComponent(comp);
					context.startService(intent);
	
			}else{
				// When offline, a toast with the internet string is shown and no request starts.
				if(PeyvastHaUpdateService.notConnected){
					Toast.makeText(context, context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			// convertView is not reused here; every row is inflated anew.
			v=loadData(v, parent, position);	
		}
		
		
		return v;



	}
	
	private View loadData(final View v,final ViewGroup parent,final int position){
		View v1=v;
		try{
			v1 = LayoutInflater.from(context)
					.inflate(R.layout.peyvast_list_item, parent, false);
			
			TextView title=(TextView) v1.findViewById(R.id.title);
			ImageView downloadIcon=(ImageView)v1.findViewById(R.id.downloadIcon);
			
			// If moveToPosition fails, the item keeps the layout's default text and gets no click
			// listener.
			if (PeyvastHa.cursor.moveToPosition(position)) {
				title.setTypeface(MainActivity.tf);
				String txttitle = (PeyvastHa.cursor.getString(1) != null) ? PeyvastHa.cursor.getString(1)
						 : "";
				title.setText(txttitle);		
				
			
			
				View.OnClickListener downloadBookClick=new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// The cursor is moved again on click, since drawing other rows may
							// have moved the shared cursor since this row was drawn.
							PeyvastHa.cursor.moveToPosition(position);
							String peyvastaddress;
							peyvastaddress = (PeyvastHa.cursor.getString(2) != null) ? PeyvastHa.cursor.getString(2): "";
							// An empty or null address shows the addressFile toast instead of
							// starting a download.
							if(peyvastaddress.length()>0){
								Toast.makeText(getContext(), context.getResources().getString(R.string.download), Toast.LENGTH_LONG).show();
	
								mProgressDialog = new ProgressDialog(getContext());
								mProgressDialog.setMessage("A message");
								mProgressDialog.setIndeterminate(true);
								mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								
								mProgressDialog.setCancelable(true);
							
								final EnqueueDownloadTask downloadTask=new EnqueueDownloadTask();
								downloadTask.execute(peyvastaddress);
								// Implement a cancel listener for the progress dialog. 
								mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { 
									@Override
									public void onCancel(DialogInterface dialog) {
										// cancel(true) on the task also keeps onPostExecute from
										// running.
										downloadTask.cancel(true);
									} 
								});

							}else{
								Toast.makeText(getContext(), context.getResources().getString(R.string.addressFile), Toast.LENGTH_LONG).show();
							}
						}catch(Exception e){}
					}

					
				};
				downloadIcon.setOnClickListener(downloadBookClick);
				
				}
		} catch (Exception e) { }
		
		return v1;
		
	}
	
	private class EnqueueDownloadTask extends AsyncTask<String, Void, Boolean>{

		
		@Override
		protected Boolean doInBackground(String... params) {
			// The storage root is the part of the app's external files path before
			// "/Android/data/", and a Download folder is made under it if missing. If that marker
			// is absent, indexOf gives -1 and substring throws.
			File dirfile=new File(context.getExternalFilesDir(null).getAbsolutePath().substring(0, context.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")),"Download");
			if(!dirfile.exists()){
				dirfile.mkdir();
			}
			
			// The name keeps the leading "/" from lastIndexOf, and File joins it under dirfile. No
			// file is made here: one of that name would make the download save under another.
			File file=new File(dirfile,params[0].substring(params[0].lastIndexOf("/")));
			
				
			
			// Rebuilds the address with only the base name encoded. For "a/b c.pdf", "b c" encodes
			// to "b+c", "+" becomes "%20", and the result is "a/b%20c.pdf". The address needs a
			// "." after its last "/", or substring throws.
			downloadFile(params[0].substring(0, params[0].lastIndexOf("/")+1)+URLEncoder.encode(params[0].substring(params[0].lastIndexOf("/")+1, params[0].lastIndexOf(".")))
					.replace("+", "%20")+params[0].substring(params[0].lastIndexOf(".")),file);
			// The result is always true, and onPostExecute ignores it.
			return true;
			
		}
		@Override
		protected void onPostExecute(Boolean aBoolean) {


		}

		private void downloadFile(String URL,File file){
			// DownloadManager exists from Gingerbread on; on older versions this method does
			// nothing.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
			    
			    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URL));
			    // Saved in the public Downloads folder under file.getName().
			    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName()); //Saving files in Download folder
			    
			    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			        // Lets the media scanner index the finished file.
			        request.allowScanningByMediaScanner();
			    }
			    
			    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			        // The system notification stays visible during the download and after it
			        // completes.
			        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			    } 
			        
			    //Object to access the system download service
			    DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
			    // The returned download id is not kept; the system carries out the download apart
			    // from this task.
			    dm.enqueue(request);
		    
			}
		}
		
	}
	
	
	/**
	 * Downloads in-process into the file under dirfile. It returns null on success or on cancel,
	 * and an error string otherwise.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {

	    private Context context;
	    private PowerManager.WakeLock mWakeLock;

	    public DownloadTask(Context context) throws IOException {
	        this.context = context;
	    }

	    @Override
	    protected String doInBackground(String... sUrl) {
	    	
			File dirfile=new File(context.getExternalFilesDir(null).getAbsolutePath().substring(0, context.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")),"Download");
			if(!dirfile.exists()){
				dirfile.mkdir();
			}
			
			// The name keeps its leading "/". The file is created empty before connecting, so it
			// exists even when the download then fails.
			File file=new File(dirfile,sUrl[0].substring(sUrl[0].lastIndexOf("/")));
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
		
	        InputStream input = null;
	        OutputStream output = null;
	        HttpURLConnection connection = null;
	        try {
	        	
	        	// Name and extension are encoded together as UTF-8, and "+" becomes a space,
	        	// unlike EnqueueDownloadTask, which produces "%20".
	        	URL download=new URL((sUrl[0].substring(0, sUrl[0].lastIndexOf("/")+1)+URLEncoder.encode(sUrl[0].substring(sUrl[0].lastIndexOf("/")+1, sUrl[0].lastIndexOf(".")).toString()+sUrl[0].substring(sUrl[0].lastIndexOf(".")).toString(),"UTF-8")).replace("+"," "));
	            connection = (HttpURLConnection) download.openConnection();
	            // 10 s to connect and 15 s between reads; a timeout comes back as an exception
	            // string from the catch.
	            connection.setConnectTimeout(10000);
	            connection.setReadTimeout(15000);
	            connection.connect();
	            
	            // expect HTTP 200 OK, so we don't mistakenly save error report
	            // instead of the file
	            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                return "Server returned HTTP " + connection.getResponseCode()
	                        + " " + connection.getResponseMessage();
	            }

	            // might be -1: server did not report the length
	            int fileLength = connection.getContentLength();
	            
	            // download the file
	            input = connection.getInputStream();
	            output = new FileOutputStream(file);

	            byte data[] = new byte[4096];
	            long total = 0;
	            int count;
	            // Reads in 4096-byte chunks until read returns -1.
	            while ((count = input.read(data)) != -1) {
	                // stop when the task has been cancelled
	                if (isCancelled()) {
	                    // Only the input is closed here; finally then closes both streams and
	                    // disconnects.
	                    input.close();
	                    return null;
	                }
	                total += count;
	                // publishing the progress....
	                if (fileLength > 0) // only if total length is known
	                    publishProgress((int) (total * 100 / fileLength));
	                output.write(data, 0, count);
	            }
	        } catch (Exception e) {
	            return e.toString();
	        } finally {
	            try {
	                if (output != null)
	                    output.close();
	                if (input != null)
	                    input.close();
	            } catch (IOException ignored) {
	            }

	            if (connection != null)
	                connection.disconnect();
	        }
	        return null;
	    }
	    @Override
	    protected void onPostExecute(String result) {
	    	// mProgressDialog is the adapter's field, set by the most recent download click.
	    	mProgressDialog.dismiss();
	        super.onPostExecute(result);
	    }
		
	}

}
