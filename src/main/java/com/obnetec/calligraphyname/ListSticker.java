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
import com.obnetec.calligraphyname.d5.c0;
import com.obnetec.calligraphyname.d5.t;
import com.obnetec.calligraphyname.decoration.SpacingDecoration;
import com.obnetec.calligraphyname.f5.x;
import com.obnetec.calligraphyname.model.Sticker;
import com.obnetec.calligraphyname.model.StickerPage;
import com.obnetec.calligraphyname.r5.b;
import com.obnetec.calligraphyname.r5.d;
import com.obnetec.calligraphyname.r5.l;
import com.obnetec.calligraphyname.r5.m;
import com.obnetec.calligraphyname.s5.a;
import com.obnetec.calligraphyname.u4.f;
import com.obnetec.calligraphyname.u4.g;
import com.obnetec.calligraphyname.u4.o;
import com.obnetec.calligraphyname.util.BitmapHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Grid of stickers loaded page by page from a remote API; picking one stores its bitmap in default
 * shared preferences and closes the activity.
 */
public class ListSticker extends AppCompatActivity
        implements StickerAdapter.StickerSelectListener {

    public RecyclerView stickerGrid;
    public ProgressBar stickerProgress, bitmapProgress;
    public ImageView backButton;

    public RelativeLayout rootLayout;
    public RelativeLayout containerLayout;
    public static int screenWidth;
    public StickerAdapter adapter;
    public List<Sticker> stickers;

    public int page;

    public AdView adView;

    public boolean endReached;
    public boolean loading;

    public ListSticker() {
        endReached=false;
        loading=false;
        page=0;
    }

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
        // Window features and flags are set before super.onCreate and setContentView, since a
        // title feature cannot be requested once content is set.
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
        int screenHeight = display.getHeight();

        stickerGrid = findViewById(R.id.rvGrid);
        containerLayout = findViewById(R.id.ll);
        stickerProgress = findViewById(R.id.progressBar_sticker);
        bitmapProgress = findViewById(R.id.progressBar_bitmap);
        LinearLayout llTop = findViewById(R.id.llTop);

        int spacingDp = getResources().getDimensionPixelSize(R.dimen.dp15);
        stickerGrid.a(new SpacingDecoration(spacingDp));

        backButton = findViewById(R.id.btn_back);


        // initGrid replaces this list with a new one and hands that one to the adapter.
        stickers = new ArrayList<>();
        initGrid();

        // Without a network no fetch runs, so the list stays empty and only a red Snackbar is
        // shown.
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
            snackbar.f(getResources().getColor(android.R.color.holo_red_light));
            snackbar.k();
        }

        initScrollListener();

        adView= findViewById(R.id.adView);
        // The banner request is made only when a network is available.
        if(AppConfig.isNetworkAvailable(this)) {
            adView.a(AppConfig.buildAdRequest());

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
            adView.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adView!=null) {
            adView.b();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null) {
            adView.c();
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

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Loads more only when no request is marked as loading and the end has not been
                // reached.
                if (!loading && !endReached) {
                    // Fires when the last item index equals the final list position, e.g. 20
                    // stickers means position 19.
                    if (linearLayoutManager != null && linearLayoutManager.G() == stickers.size() - 1) {
                        //bottom of list!
                        stickerProgress.setVisibility(View.VISIBLE);

                        // The next page is fetched half a second after the bottom is reached.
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
     * Each call advances page before the request, so every call asks for the next page even if an
     * earlier request failed; fromApi is not read here.
     */
    public final void fetchStickers(final boolean fromApi){
        final f jsonParser = new g()
                .c()
                .b()
                .a();

        final x client = new x()
                .w()
                .a(15, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS)
                .a();

        m retrofit = new m.b()
                .a("https://www.sticker-host.example/api/")
                .a(a.a(jsonParser))
                .a(client)
                .a();

        // page starts at 0, so the first request asks for page 1, the next for page 2, and so on.
        page += 1;
        StickerApi stickerApi = retrofit.a(StickerApi.class);
        b<o> apiCall = stickerApi.getStickers(page, "", "", "application/x-www-form-urlencoded");

        apiCall.a(new d<o>() {
            @Override
            public void a(b<o> call, l<o> response) {
                Log.e("Current page ===== ", "" + page);

                // An empty stickers list in a successful response sets endReached, which stops the
                // scroll listener from requesting further pages.
                if (response.b()) {
                    Log.e("Api call is Successful", "=====");
                    StickerPage stickerPage;
                    try {
                        stickerPage = new f().a(response.a().toString(), StickerPage.class);
                        if (response.a() != null && stickerPage.getStickers() != null
                                && stickerPage.getStickers().size() == 0) {
                            endReached = true;
                            Log.e("End of list from api", "=====");
                        }

                        stickers.addAll(stickerPage.getStickers());
                        adapter.c();
                        // loading is reset only after a parsed success; a failed or unparsable
                        // response leaves it unchanged.
                        loading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("Api call not Successful", "=====");
                }

                // The progress bar is hidden for both successful and unsuccessful responses, but
                // not in the failure callback.
                stickerProgress.setVisibility(View.GONE);
            }

            @Override
            public void a(b<o> call, Throwable throwable) {
                Log.e("Api call onFailure", "=====");
            }
        });


    }

    @Override
    public void onStickerSelected(String image) {
        bitmapProgress.setVisibility(View.VISIBLE);
        t.b().a(image).a(new c0() {
            @Override
            public void a(Drawable value) {

            }

            @Override
            public void a(Bitmap bitmap, t.e from) {
                bitmapProgress.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ListSticker.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The bitmap is stored as a string together with a flag of 1 so the screen reading
                // these keys can find the chosen sticker.
                editor.putString("com.vt.na.sticker_bitmap", BitmapHelper.bitmapToString(bitmap));
                editor.putInt("com.vt.na.sticker_id.true", 1);
                editor.apply();
                // Closes only after the preferences are applied.
                finish();
            }

            @Override
            public void a(Exception exception, Drawable errorDrawable) {
                bitmapProgress.setVisibility(View.GONE);
            }
        });
    }
}
