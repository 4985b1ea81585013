// Stand-in for the PDF viewer library's listener (the library is not served): told the page count once the file is read.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
