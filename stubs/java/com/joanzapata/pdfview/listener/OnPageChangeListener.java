// Stand-in for the PDF viewer library's listener (the library is not served): told the page shown and the page count.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
