/*
 * Shows one product record, looked up by the "id" intent extra, as a title in a TextView plus ten
 * text columns, each rendered as an HTML page in its own WebView. For each column, a Runnable
 * posted to the main thread rewrites the text with &rlm; marks, wraps it in a styled right-to-left
 * page through createHtmlFile or createLeftAlignedHtmlFile, and writes it with writeToTempFile to
 * a fixed file in a digiafat folder at the external storage root. It then points the WebView at
 * that file. The runnables share the cursor and the out field; being queued on one looper, they
 * run one at a time in posting order after onCreate returns, and each sets out before using it.
 * onResume then gives the eleven label TextViews the shared typeface from MainActivity. An
 * exception inside either try block replaces the screen with an error report.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity whose screen is built in onCreate; the WebView pages are filled in later by the queued
 * runnables, not during onCreate itself.
 */
public class Product extends Activity
{
	/**
	 * Eleven label TextViews, found in onCreate and given the shared typeface in onResume, so
	 * onResume relies on onCreate having set them.
	 */
	private TextView title, nameE, descT, formulT, dateT, khasT, useIran, useOther, ehtiyat, zist, warning;
	/**
	 * Each WebView is looked up inside its own runnable, so it stays null until that runnable has
	 * run.
	 */
	private WebView name, nameF, desc, webFormul, date, khas, useIranT, useOtherT, ehtiyatT, zistT;
	/**
	 * Menu button; clicking it flashes the button and closes the activity.
	 */
	private ImageView menuIcon;
	/**
	 * Reassigned by every runnable before use; after they all finish it refers to the last page
	 * written, temp13.html.
	 */
	private File out;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// Every id looked up below must exist in this layout; a missing one gives null, and
			// the next call on it throws into the catch at the end.
			setContentView(R.layout.activity_product);
			ImageView pic = (ImageView) findViewById(R.id.pic);
			// fit() makes Picasso scale the drawable to the ImageView's measured size, so the load
			// waits until the view has been laid out.
			Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
			title = (TextView) findViewById(R.id.title);
			nameE = (TextView) findViewById(R.id.nameE);
			descT = (TextView) findViewById(R.id.descT);
			formulT = (TextView) findViewById(R.id.formulT);
			dateT = (TextView) findViewById(R.id.dateT);
			khasT = (TextView) findViewById(R.id.khasT);
			useIran = (TextView) findViewById(R.id.useIran);
			useOther = (TextView) findViewById(R.id.useOther);
			ehtiyat = (TextView) findViewById(R.id.ehtiyat);
			zist = (TextView) findViewById(R.id.zist);
			warning = (TextView) findViewById(R.id.warning);

			DatabaseOpenHelper db = new DatabaseOpenHelper(this);
			// Without an "id" extra the lookup gets -1. The cursor is final so the runnables can
			// capture it, and it must still be open when they read it after onCreate returns.
			final Cursor cursor = db.getFromDigiProduct(getIntent().getLongExtra("id", -1));
			// When the cursor has no row, nothing in this block runs: the title keeps its layout
			// text and no WebView gets a page, but the menu button is still wired below.
			if (cursor.moveToFirst())
			{
				// A null title column shows as empty text rather than passing null to setText.
				title.setText(cursor.getString(15) != null ? cursor.getString(15) : "");
				// A Handler made here uses the main looper, so post only queues the Runnable; it
				// runs after onCreate finishes, outside the surrounding try, so its exceptions are
				// not caught there.
				Handler handler = new Handler();
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The path keeps everything before "/Android/data/" and adds the digiafat
						// folder, e.g.
						// "/storage/emulated/0/Android/data/com.ralbeno.digiafat/files" gives
						// "/storage/emulated/0/digiafat/temp4.html". If the segment is absent,
						// indexOf returns -1 and substring throws.
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp4.html");
						// createNewFile does not create the digiafat folder; if that folder is
						// missing it throws, the error is only printed, and the steps below still
						// run.
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						// Order matters. Each bracket, slash or percent sign is padded with spaces
						// and &rlm; marks. The space step then rewrites every space, including the
						// padding just added. So "(" ends as "&rlm; &rlm;&rlm;(&rlm;&rlm; &rlm;".
						// The line-break step runs last, so the "/" in "<br/>" is not padded by
						// the slash step. A null column becomes an empty page body.
						String body = cursor.getString(16) != null ? cursor.getString(16) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						// Only this page, column 16 for the name WebView, uses the left-aligned
						// variant; every other runnable uses createHtmlFile.
						createLeftAlignedHtmlFile(body, out);

						name = (WebView) findViewById(R.id.name);
						name.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						name.getSettings().setDefaultTextEncodingName("UTF-8");
						// setLayerType exists only from API 11, so this check keeps older devices
						// from calling it.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							name.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						// Together with the transparent page body, the activity background shows
						// through.
						name.setBackgroundColor(Color.TRANSPARENT);
						name.getSettings().setSupportZoom(true);
						// loadUrl returns before the file is read, which is why each runnable
						// writes to its own file name; a shared name could let the next runnable
						// overwrite the page first.
						name.loadUrl("file:///" + out.getPath());
					}
				});
				// A separate Handler on the same main looper, so this Runnable still runs after
				// the one posted above.
				Handler handler1= new Handler();
				handler1.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Column 4 goes to temp16.html and the nameF WebView, as a justified page.
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp16.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						// Same rewrite steps and order as in the first runnable.
						String body = cursor.getString(4) != null ? cursor.getString(4) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						nameF = (WebView) findViewById(R.id.nameF);
						nameF.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						nameF.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							nameF.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						nameF.setBackgroundColor(Color.TRANSPARENT);
						nameF.getSettings().setSupportZoom(true);
						nameF.loadUrl("file:///" + out.getPath());
					}
				});
				// Posted third: column 5 goes to temp5.html and the desc WebView.
				Handler handler2= new Handler();
				handler2.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp5.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						// A null column gives an empty page here as well, not an error.
						String body = cursor.getString(5) != null ? cursor.getString(5) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						desc = (WebView) findViewById(R.id.desc);
						desc.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						desc.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							desc.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						desc.setBackgroundColor(Color.TRANSPARENT);
						desc.getSettings().setSupportZoom(true);
						desc.loadUrl("file:///" + out.getPath());
					}
				});
				// handler3 is reused for the remaining seven posts; they run in the order they are
				// posted here.
				Handler handler3= new Handler();
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp6.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						// Column 6 feeds temp6.html and the webFormul WebView.
						String body = cursor.getString(6) != null ? cursor.getString(6) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						webFormul = (WebView) findViewById(R.id.webFormul);
						webFormul.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						webFormul.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							webFormul.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						webFormul.setBackgroundColor(Color.TRANSPARENT);
						webFormul.getSettings().setSupportZoom(true);
						webFormul.loadUrl("file:///" + out.getPath());
					}
				});
				// Column 7 goes to temp7.html and the date WebView.
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp7.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						String body = cursor.getString(7) != null ? cursor.getString(7) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						date = (WebView) findViewById(R.id.date);
						date.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						date.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							date.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						date.setBackgroundColor(Color.TRANSPARENT);
						date.getSettings().setSupportZoom(true);
						date.loadUrl("file:///" + out.getPath());
					}
				});
				// Column 8 goes to temp8.html and the khas WebView.
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp8.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						String body = cursor.getString(8) != null ? cursor.getString(8) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						khas = (WebView) findViewById(R.id.khas);
						khas.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						khas.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							khas.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						khas.setBackgroundColor(Color.TRANSPARENT);
						khas.getSettings().setSupportZoom(true);
						khas.loadUrl("file:///" + out.getPath());
					}
				});
				// Column 9 goes to temp9.html and the useIranT WebView.
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp9.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						String body = cursor.getString(9) != null ? cursor.getString(9) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						useIranT = (WebView) findViewById(R.id.useIranT);
						useIranT.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						useIranT.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							useIranT.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						useIranT.setBackgroundColor(Color.TRANSPARENT);
						useIranT.getSettings().setSupportZoom(true);
						useIranT.loadUrl("file:///" + out.getPath());
					}
				});
				// Column 10 goes to temp10.html and the useOtherT WebView.
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp10.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						String body = cursor.getString(10) != null ? cursor.getString(10) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						useOtherT = (WebView) findViewById(R.id.useOtherT);
						useOtherT.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						useOtherT.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							useOtherT.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						useOtherT.setBackgroundColor(Color.TRANSPARENT);
						useOtherT.getSettings().setSupportZoom(true);
						useOtherT.loadUrl("file:///" + out.getPath());
					}
				});
				// Column 12 goes to temp12.html and the ehtiyatT WebView.
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp12.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						String body = cursor.getString(12) != null ? cursor.getString(12) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						ehtiyatT = (WebView) findViewById(R.id.ehtiyatT);
						ehtiyatT.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						ehtiyatT.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							ehtiyatT.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						ehtiyatT.setBackgroundColor(Color.TRANSPARENT);
						ehtiyatT.getSettings().setSupportZoom(true);
						ehtiyatT.loadUrl("file:///" + out.getPath());
					}
				});
				// The last runnable in the queue: column 13 goes to temp13.html and the zistT
				// WebView, so out is left pointing here.
				handler3.post(new Runnable()
				{
					@Override
					public void run()
					{
						out = new File(Product.this.getExternalFilesDir(null).getAbsolutePath().substring(0, Product.this.getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat", "temp13.html");
						if (!out.exists())
							try
							{
								out.createNewFile();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						String body = cursor.getString(13) != null ? cursor.getString(13) : "";
						body = body.replace("(", " &rlm;(&rlm; ");
						body = body.replace(")", " &rlm;)&rlm; ");
						body = body.replace("/", " &rlm;/&rlm; ");
						body = body.replace("%", " &rlm;%&rlm; ");
						body = body.replace("[", " &rlm;[&rlm; ");
						body = body.replace("]", " &rlm;]&rlm; ");
						body = body.replace("}", " &rlm;}&rlm; ");
						body = body.replace("{", " &rlm;{&rlm; ");
						body = body.replace(" ", "&rlm; &rlm;");
						body = body.replace("\r\n", "<br/>");
						createHtmlFile(body, out);

						zistT = (WebView) findViewById(R.id.zistT);
						zistT.getSettings().setFixedFontFamily("file:///android_asset/fonts/IRANSansBold.TTF");
						zistT.getSettings().setDefaultTextEncodingName("UTF-8");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							zistT.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
						zistT.setBackgroundColor(Color.TRANSPARENT);
						zistT.getSettings().setSupportZoom(true);
						zistT.loadUrl("file:///" + out.getPath());
					}
				});
			}

			// Set up whether or not a row was found, so the user can always leave this screen.
			menuIcon = (ImageView) findViewById(R.id.menu);
			menuIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Alpha 100 of 255, about 39%, gives a faint white highlight as touch
					// feedback.
					menuIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
					// The highlight is cleared 150 ms later on the view's own queue.
					menuIcon.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							menuIcon.setBackgroundColor(Color.TRANSPARENT);
						}
					}, 150);
					// finish is called at once, not after the delay, so the activity starts
					// closing while the highlight is still showing.
					finish();
				}
			});
		}
		catch (Exception e)
		{
			// The whole screen is replaced, so none of the views found above are shown after an
			// error.
			setContentView(R.layout.error_report);
			final EditText error = (EditText) findViewById(R.id.error);
			// Throwable.toString already includes the message when there is one, so the message
			// can appear twice; the stack frames come from Arrays.toString.
			error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
		}
	}

	/**
	 * Wraps the given HTML fragment in a styled, justified page and writes it to the given file.
	 *
	 * @param html the HTML fragment
	 * @param out the file to write to
	 */
	private void createHtmlFile(String html, File out)
	{
		// The fragment is placed unescaped inside the body, so any markup in the column text is
		// rendered as HTML. The font size is the size_matn integer resource inserted as a bare
		// number. The relative font URL resolves against the folder of the written file. The page
		// is right-to-left and justified, and its background is transparent.
		html =
				"<html><head>" +
				"<meta http-equiv?=\"Content-type\"content?= \"text/html; cbarset?=?utf-8\"/>" +
				"<meta name=\"format-detection\" content=\"telephone=no\"/>" +
				"<style type=\"text/css\">" +
				"@font-face{font-family: \"b_yekan\";" +
				"src: url('IRANSansBold.TTF');}" +
				"body {" +
				"color:#023349 ;" +
				"font-family: \"b_yekan\";" +
				"font-size:" + getResources().getInteger(R.integer.size_matn) + ";" +
				"}" +
				"</style></head><body id=\"body\" style=\"line-height:30px;text-align:justify; background-color:transparent\" dir=\"rtl\">"
				+ html + "</body ></html>";
		// A write failure is only printed; the caller still loads the file, which then shows
		// whatever it held before, or nothing.
		try
		{
			writeToTempFile(html, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// Same as createHtmlFile, but with left-aligned text
	private void createLeftAlignedHtmlFile(String html, File out)
	{
		// Differs from createHtmlFile only in text-align:left. dir stays rtl, so only the
		// alignment changes while the text direction stays right-to-left.
		html =
				"<html><head>" +
						"<meta http-equiv?=\"Content-type\"content?= \"text/html; cbarset?=?utf-8\"/>" +
						"<meta name=\"format-detection\" content=\"telephone=no\"/>" +
						"<style type=\"text/css\">" +
						"@font-face{font-family: \"b_yekan\";" +
						"src: url('IRANSansBold.TTF');}" +
						"body {" +
						"color:#023349 ;" +
						"font-family: \"b_yekan\";" +
						"font-size:" + getResources().getInteger(R.integer.size_matn) + ";" +
						"}" +
						"</style></head><body id=\"body\" style=\"line-height:30px;text-align:left; background-color:transparent\" dir=\"rtl\">"
						+ html + "</body ></html>";
		try
		{
			writeToTempFile(html, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the given content to the given file.
	 *
	 * @param html the content to write
	 * @param out the file to write to
	 * @throws IOException when the file could not be written
	 */
	private void writeToTempFile(String html, File out) throws IOException
	{
		// Opening without append truncates the file, so a shorter page fully replaces what an
		// earlier run wrote there.
		FileOutputStream fos = new FileOutputStream(out);
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// UTF-8 default encoding set on each WebView.
		fos.write(html.getBytes());
		fos.close();
	}

	/**
	 * Runs after onCreate and again each time the activity returns to the foreground, reapplying
	 * the typeface every time.
	 */
	@Override
	protected void onResume()
	{
		try
		{
			// If onCreate failed before a label was found, that field is null here, and the catch
			// below shows the resulting exception instead of the earlier one.
			title.setTypeface(MainActivity.tf);
			nameE.setTypeface(MainActivity.tf);
			descT.setTypeface(MainActivity.tf);
			formulT.setTypeface(MainActivity.tf);
			dateT.setTypeface(MainActivity.tf);
			khasT.setTypeface(MainActivity.tf);
			useIran.setTypeface(MainActivity.tf);
			useOther.setTypeface(MainActivity.tf);
			ehtiyat.setTypeface(MainActivity.tf);
			zist.setTypeface(MainActivity.tf);
			warning.setTypeface(MainActivity.tf);
		}
		catch (Exception e)
		{
			// Same error screen as in onCreate; it replaces whatever layout is showing.
			setContentView(R.layout.error_report);
			final EditText error = (EditText) findViewById(R.id.error);
			error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
		}
		// Called after the try/catch so it runs on both paths; Android requires onResume overrides
		// to call it.
		super.onResume();
	}
}
