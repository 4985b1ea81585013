/*
 * Displays the bundled helps.pdf asset in a PDFView with a minimap and swipe paging, opening at
 * page 1. If the layout or loading throws, it switches to the error_report layout and writes the
 * exception, its stack trace and its message into the text field there. The load and page-change
 * callbacks are registered but their bodies are empty.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class Pdf extends Activity implements OnLoadCompleteListener,OnPageChangeListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{  
		setContentView(R.layout.activity_pdf);
		PDFView pdfView = (PDFView) findViewById(R.id.pdfViewer);
		pdfView.fromAsset("helps.pdf").defaultPage(1).showMinimap(true).enableSwipe(true).onLoad(this).onPageChange(this).load();			
	} 
	catch (Exception e) {
		setContentView(R.layout.error_report);
		EditText editErrorText=(EditText)findViewById(R.id.error);
		editErrorText.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
	}
	}



	@Override
	public void loadComplete(int nbPages) {
		
	}



	@Override
	public void onPageChanged(int page, int pageCount) {
		
	}
	
}
