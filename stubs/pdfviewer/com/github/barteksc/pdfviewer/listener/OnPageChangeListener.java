// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener): a listener PDFView calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
