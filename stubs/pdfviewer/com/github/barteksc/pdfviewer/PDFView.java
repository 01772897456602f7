// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView): the served viewer renders through
// native pdfium, which can't load on the JVM, and a renderer is not rebuilt here. This plain view opens the
// file, refuses what is not a PDF (onError), counts its pages, and draws each page as a white sheet with
// its number, calling the app's listeners as the viewer would.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private int spacing;
    private OnDrawListener onDraw;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(36);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) return;
        float pageHeight = getHeight() - 2f * spacing;
        paint.setColor(Color.WHITE);
        canvas.drawRect(spacing, spacing, getWidth() - spacing, spacing + pageHeight, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText((currentPage + 1) + " / " + pageCount, 2f * spacing + 8, 2f * spacing + 40, paint);
        if (onDraw != null) onDraw.onLayerDrawn(canvas, getWidth() - 2f * spacing, pageHeight, currentPage);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * The argument is ignored here and in the next two setters; in AndroidPdfViewer they
         * switch swipe paging, horizontal scrolling and annotation rendering.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator spacing(int dp) {
            spacing = (int) (dp * getResources().getDisplayMetrics().density);
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /**
         * The file is read and its pages counted on the calling thread, where AndroidPdfViewer
         * decodes in the background. A PDF with no page object that the pattern matches still
         * reports one page. Only one page is ever shown and the view has no scrolling, so
         * onPageChange fires once here, not on each page change.
         */
        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) throw new IOException(file + " is not a PDF document");
                int pages = 0;
                Matcher m = PAGE.matcher(text);
                while (m.find()) pages++;
                pageCount = Math.max(pages, 1);
                currentPage = Math.min(defaultPage, pageCount - 1);
            } catch (IOException e) {
                pageCount = 0;
                if (onError != null) onError.onError(e);
                return;
            }
            if (onLoad != null) onLoad.loadComplete(pageCount);
            if (onPageChange != null) onPageChange.onPageChanged(currentPage, pageCount);
            invalidate();
        }
    }
}
