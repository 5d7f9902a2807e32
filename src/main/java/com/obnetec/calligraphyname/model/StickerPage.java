package com.obnetec.calligraphyname.model;

import java.util.List;

/**
 * One page of the sticker service, {"stickers":[{"image":URL}, ...]}; an empty list is past the end.
 */
public class StickerPage {
    public List<Sticker> stickers;

    /**
     * Null when the response has no stickers key, which differs from an empty page.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }
}
