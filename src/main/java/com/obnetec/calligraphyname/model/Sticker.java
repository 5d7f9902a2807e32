package com.obnetec.calligraphyname.model;

/**
 * One sticker of a page of the sticker service: the URL of its image.
 */
public class Sticker {
    public String image;

    /**
     * The URL as the service sent it; null when the key is absent.
     */
    public String getImage() {
        return image;
    }
}
