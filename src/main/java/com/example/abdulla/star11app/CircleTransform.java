package com.example.abdulla.star11app;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that shows a player photo as a circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap circle = ImageCircle.getCircleBitmap(source);
        // Picasso requires the input to be recycled when a new bitmap is returned.
        source.recycle();
        return circle;
    }

    /**
     * Picasso adds this key to its cache keys, so a transformation that draws differently needs
     * another key.
     */
    @Override
    public String key() {
        return "circle";
    }
}
