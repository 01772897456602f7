// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener): a listener PDFView calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
