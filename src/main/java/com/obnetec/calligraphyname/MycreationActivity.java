/*
 * Shows the images saved in an external-storage folder named after the app in a three-column grid,
 * with a banner ad and a back icon. onCreate shows an interstitial, inflates the layout, then
 * calls initViews, which finds the views and sets the layout manager, before loadImages builds the
 * adapter; loadImages needs gallery, so the two must run in that order.
 */
package com.obnetec.calligraphyname;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetec.calligraphyname.adapter.ImageAdapter;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MycreationActivity extends AppCompatActivity implements View.OnClickListener {

   public RecyclerView gallery;
   public ImageView backButton;
   public AdView adView;


    /**
     * Reads the folder at the storage root named by app_name; if it does not exist or cannot be
     * listed, the grid gets no adapter and stays empty.
     */
    public final void loadImages() {
        String filePath = Environment.getExternalStorageDirectory().toString() + "/" + this.getResources().getString(R.string.app_name);
        File direct = new File(filePath);
        if (direct.exists()) {
            File[] files = direct.listFiles();
            if (files != null) {
                ImageAdapter mAdapter = new ImageAdapter(this, files);
                gallery.setAdapter(mAdapter);
                // Padding of 10 pixels plus unclipped children leaves room for the item offsets at
                // the grid's edges.
                gallery.setPadding(10, 10, 10, 10);
                gallery.setClipToPadding(false);
                gallery.setClipChildren(false);

               // Adds 10 pixels on every side of each item, so neighbouring cells sit 20 pixels
               // apart.
               gallery.addItemDecoration(new RecyclerView.ItemDecoration() {
                   @Override
                   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                       outRect.set(10, 10, 10, 10);
                   }
               });
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener, in initViews.
        if (R.id.iv_back == v.getId()) {
            onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.showInterstitialAd();
        setContentView(R.layout.dazzle_activity_my_images);
        initViews();
        loadImages();
        
    }
    @Override
    public void onDestroy() {
        // Here the banner is released before the superclass call.
        if(adView!=null){
            adView.destroy();
        }
        super.onDestroy();

    }
    @Override
    public void onPause() {
        if(adView!=null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null) {
            adView.resume();
        }
    }


    public final void initViews() {
        adView= findViewById(R.id.adView);

        backButton = findViewById(R.id.iv_back);
        gallery = findViewById(R.id.MyCreationRecyclerView);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);
        gallery.setLayoutManager(mGridLayoutManager);
        backButton.setOnClickListener(this);
        if(AppConfig.isNetworkAvailable(this)){
            adView.loadAd(AppConfig.buildAdRequest());

        }

    }


}
