// Stand-in for uCrop's com.yalantis.ucrop.model.AspectRatio (a crop aspect ratio; its title is not shown).
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final float x, y;

    public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
        x = aspectRatioX;
        y = aspectRatioY;
    }

    public float getAspectRatioX() { return x; }

    public float getAspectRatioY() { return y; }
}
