/*
 * Shows a four-column grid of stickers fetched page by page from a web service and hands the
 * chosen one back. onCreate builds the grid through initGrid, asks for the first page through
 * fetchStickers when a network is available, and installs the scroll listener that asks for each
 * further page once the last sticker is fully visible. The fields page, loading and endReached are
 * shared between that listener and the request callbacks, and keep the listener from starting a
 * request while one is pending. Picking a sticker downloads its image, saves it as a string in
 * default shared preferences and closes the screen.
 */
package com.obnetec.calligraphyname;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetec.calligraphyname.adapter.StickerAdapter;
import com.obnetec.calligraphyname.api.StickerApi;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.obnetec.calligraphyname.dialog.SpacingDecoration;
import okhttp3.OkHttpClient;
import com.obnetec.calligraphyname.model.Sticker;
import com.obnetec.calligraphyname.model.StickerPage;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.obnetec.calligraphyname.util.BitmapHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the adapter's selection callback, so the adapter given this activity in initGrid
 * reports taps through onStickerSelected.
 */
public class ListSticker extends AppCompatActivity
        implements StickerAdapter.StickerSelectListener {

    public RecyclerView stickerGrid;
    public ProgressBar stickerProgress, bitmapProgress;
    public ImageView backButton;

    public RelativeLayout rootLayout;
    public RelativeLayout containerLayout;
    /**
     * Static, so it holds the display width of the most recently created instance.
     */
    public static int screenWidth;
    public StickerAdapter adapter;
    /**
     * Backing list shared with the adapter; pages are appended to it in place, so the adapter must
     * be notified after each change.
     */
    public List<Sticker> stickers;

    /**
     * Number of the last page asked for; 0 means none yet, so the first request asks for page 1.
     */
    public int page;

    public AdView adView;

    /**
     * Set once a page comes back with an empty sticker list; from then on the scroll listener asks
     * for nothing more.
     */
    public boolean endReached;
    /**
     * True from the moment a page is asked for until its response is handled, which keeps the
     * scroll listener from starting a second request.
     */
    public boolean loading;
    public Target stickerTarget;

    public ListSticker() {
        endReached=false;
        loading=false;
        page=0;
    }

    /**
     * Must run after stickerGrid is found in onCreate; it replaces stickers with a new empty list
     * and hands that same list to the adapter, so later additions show up in the grid.
     */
    public final void initGrid(){
        stickers = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4, RecyclerView.VERTICAL, false);
        stickerGrid.setLayoutManager(gridLayoutManager);
        stickerGrid.setBackgroundColor(Color.parseColor("#ffffff"));
        adapter = new StickerAdapter(this, stickers, this);
        stickerGrid.setAdapter(adapter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.parseColor("#383330"));
        setContentView(R.layout.choice_frame);
        ((TextView)findViewById(R.id.txt_tit)).setText("Add Sticker");
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        stickerGrid = findViewById(R.id.rvGrid);
        containerLayout = findViewById(R.id.ll);
        stickerProgress = findViewById(R.id.progressBar_sticker);
        bitmapProgress = findViewById(R.id.progressBar_bitmap);
        LinearLayout llTop = findViewById(R.id.llTop);

        // The dp15 dimension is converted to whole pixels and used as the gap between grid cells.
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp15);
        stickerGrid.addItemDecoration(new SpacingDecoration(spacing));

        backButton = findViewById(R.id.btn_back);


        stickers = new ArrayList<>();
        initGrid();

        // Without a network no first page is requested and the spinner is hidden; the snackbar's
        // Ok action only dismisses it.
        if (AppConfig.isNetworkAvailable(getApplicationContext())) {

            fetchStickers(false);
        } else {
            stickerProgress.setVisibility(View.GONE);
            // show a Snackbar with an "Ok" button.
            Snackbar snackbar = Snackbar.make(llTop,
                    "No internet connection.",
                    Snackbar.LENGTH_LONG);
            snackbar.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            snackbar.show();
        }

        // Installed after the first request is queued, so page and loading already reflect that
        // request when scrolling starts.
        initScrollListener();

        // The banner is loaded only with a network; the lifecycle methods below still pause,
        // resume and destroy it either way.
        adView= findViewById(R.id.adView);
        if(AppConfig.isNetworkAvailable(this)) {
            adView.loadAd(AppConfig.buildAdRequest());

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adView!=null){
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adView!=null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null) {
            adView.resume();
        }
    }

    public final void initScrollListener() {
        stickerGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // GridLayoutManager is a subclass of LinearLayoutManager, so this cast holds for
                // the manager set in initGrid.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!loading && !endReached) {
                    // Triggers only when the final sticker is fully on screen: with 40 stickers
                    // loaded, position 39 must be the last completely visible item.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == stickers.size() - 1) {
                        //bottom of list!
                        stickerProgress.setVisibility(View.VISIBLE);
                        // Marked at once, so that scroll events during the delay ask for no page.
                        loading = true;

                        // The request starts half a second later on the thread that posted it,
                        // while the spinner stays visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchStickers(true);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Each call advances page before the request; a request that brings no page steps it back, so
     * that the next scroll to the bottom asks for the same page again. fromApi is not read here.
     */
    public final void fetchStickers(final boolean fromApi){
        // Lenient parsing accepts slightly malformed JSON from the service, and nulls are written
        // out when serialising.
        final Gson jsonParser = new GsonBuilder()
                .setLenient()
                .serializeNulls()
                .create();

        // A fresh client and Retrofit instance are built on every call, with 15 seconds to connect
        // and 30 to read or write.
        final OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        // The service's address is a setting, so that another host can stand in for it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceManager.getDefaultSharedPreferences(this).getString("sticker_api_url", "https://www.sticker-host.example/api/"))
                .addConverterFactory(GsonConverterFactory.create(jsonParser))
                .client(client)
                .build();

        // With page at 2 after two good pages, this call asks for page 3; if it fails, page
        // returns to 2 and the next call asks for 3 again.
        page += 1;
        loading = true;
        StickerApi stickerApi = retrofit.create(StickerApi.class);
        // Asks for the page with two empty string arguments and a form-encoded content type; the
        // body comes back as a raw JsonObject.
        Call<JsonObject> apiCall = stickerApi.getStickers(page, "", "", "application/x-www-form-urlencoded");

        apiCall.enqueue(new Callback<JsonObject>() {
            // Retrofit on Android runs this on the main thread, so the list, adapter and views can
            // be touched directly.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("Current page ===== ", "" + page);

                if (response.isSuccessful()) {
                    Log.e("Api call is Successful", "=====");
                    StickerPage stickerPage;
                    try {
                        // Reparses the body's JSON text into StickerPage; a null body or a parse
                        // error throws here and lands in the catch, leaving loading true.
                        stickerPage = new Gson().fromJson(response.body().toString(), StickerPage.class);
                        // An empty sticker list marks the end; it is still appended below, which
                        // adds nothing.
                        if (response.body() != null && stickerPage.getStickers() != null
                                && stickerPage.getStickers().size() == 0) {
                            endReached = true;
                            Log.e("End of list from api", "=====");
                        }

                        stickers.addAll(stickerPage.getStickers());
                        // Refreshes the whole grid; clearing loading next marks the page as
                        // received, so the step-back below is skipped.
                        adapter.notifyDataSetChanged();
                        loading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("Api call not Successful", "=====");
                }
                // A failed or unparsable response leaves the page to be asked for again.
                if (loading) {
                    page -= 1;
                    loading = false;
                }

                // The progress bar is hidden for both successful and unsuccessful responses, and
                // in the failure callback.
                stickerProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Log.e("Api call onFailure", "=====");
                page -= 1;
                loading = false;
                stickerProgress.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onStickerSelected(String image) {
        // image is the address Picasso loads; the second spinner shows until the download succeeds
        // or fails.
        bitmapProgress.setVisibility(View.VISIBLE);
        // Picasso holds a target weakly, so the field keeps it until the sticker has loaded.
        Picasso.get().load(image).into(stickerTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable value) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                bitmapProgress.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ListSticker.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The bitmap is stored as a string made by BitmapHelper, with the int key set to
                // 1; apply writes both in the background before the screen closes.
                editor.putString("com.vt.na.sticker_bitmap", BitmapHelper.bitmapToString(bitmap));
                editor.putInt("com.vt.na.sticker_id.true", 1);
                editor.apply();
                finish();
            }

            @Override
            public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                // On failure the spinner hides and the screen stays open for another choice.
                bitmapProgress.setVisibility(View.GONE);
            }
        });
    }
}
