// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary): the app's image loader for the browser
// (the app's ImagePreviewEngine implements it).
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
