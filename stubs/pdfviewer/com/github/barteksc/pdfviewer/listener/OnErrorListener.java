// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener): a listener PDFView calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
