package com.garlavia.coverscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class ImageLoader
{
    private static ImageLoader instance = null;
    
    /**
     * Created on first use without locking. The instance holds no state.
     */
    public static ImageLoader getInstance()
    {
        if (ImageLoader.instance == null)
        {
            ImageLoader.instance = new ImageLoader();
        }
        return ImageLoader.instance;
    }
    
    // The image stored at path, or null when there is none
    public final Bitmap getBitmap(Context context, String path)
    {
        // BitmapFactory also returns null for a file it cannot decode.
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }
}
