/*
 * Shows one album image full screen with its caption. onCreate reads the "url" and "caption"
 * extras and builds a SlideImageLoader tied to the flipper, image and caption views. It then asks
 * the image cache to load the url, with a GalleryMessageCallback for this activity as the
 * listener. Messages with what 10002 reach handleMessage, which hands them to that loader, and
 * onDestroy recycles the cached drawable.
 */
package com.cyvotia.app384036.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.gallery.callback.GalleryMessageCallback;
import com.cyvotia.app384036.gallery.slide.SlideImageLoader;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.socialize.ActionBarHelper;

public class AlbumImageActivity extends BaseActivity {

    private SlideImageLoader imageLoader;
    private GalleryMessageCallback imageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras() is dereferenced directly, so the starting intent must carry extras; the url
        // is also passed to the action bar helper as its key.
        String urlKey = getIntent().getExtras().getString("url");
        String caption = getIntent().getExtras().getString("caption");

        setContentView(ActionBarHelper.showActionBar(this, R.layout.album_image_view, urlKey));

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView) findViewById(R.id.album_image);
        TextView captionView = (TextView) findViewById(R.id.album_caption);

        // set to loading when starting to load
        flipper.setDisplayedChild(0);

        // clean up any old image
        if (imageLoader != null) {
            LogModule.getLogger().debug("Disposing image");
            SlideImageLoader.recycleCachedDrawable();
        }

        imageLoader = new SlideImageLoader(flipper, imageView, captionView,
                urlKey, caption);
        imageListener = new GalleryMessageCallback(this);

        ModuleManager
                .getInstance()
                .getImageModule()
                .getImageCache()
                .load(urlKey,
                        imageListener);
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Only code 10002 is acted on; any other message is ignored here.
        switch (msg.what) {
            case 10002:
                imageLoader.handleMessage(this, msg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // recycleCachedDrawable is static, so it acts on the loader class's shared drawable rather
        // than on this instance.
        if (imageLoader != null) {
            LogModule.getLogger().debug("Disposing image");
            SlideImageLoader.recycleCachedDrawable();
        }
        super.onDestroy();
    }

}
