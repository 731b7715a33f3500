package com.calbenex.auto.screen.on.off;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes an image. All fields are static, so calls from more than one thread
 * overwrite each other's state.
 */
public class BitmapDownloader {

    static URL url;
    static HttpURLConnection connection;
    static InputStream inputStream;
    static Bitmap bitmap;

    /**
     * Returns null when the URL is malformed, the request fails, or the data cannot be decoded.
     * The connection is closed before returning.
     */
    public static Bitmap download(String imageUrl) {
        try {
            url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
