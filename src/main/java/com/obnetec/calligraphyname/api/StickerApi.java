/*
 * Declares the Retrofit call that fetches one page of stickers as raw JSON.
 */
package com.obnetec.calligraphyname.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The sticker service: one page of stickers a call.
 */
public interface StickerApi {
    /**
     * The page, category and search go in a form-encoded body, and the caller supplies the
     * Content-Type header on each call.
     */
    @FormUrlEncoded
    @POST("stickers")
    Call<JsonObject> getStickers(@Field("page") int page, @Field("category") String category,
                                 @Field("search") String search, @Header("Content-Type") String contentType);
}
