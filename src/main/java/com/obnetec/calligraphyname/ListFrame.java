/*
 * Shows a grid of frame images and opens PhotoEditor for the tapped frame, passing its 1-based
 * number. The editor is started with request code 2000. onActivityResult closes this list only
 * when that request comes back with result code 4000; any other result leaves the grid showing for
 * another pick.
 */
package com.obnetec.calligraphyname;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obnetec.calligraphyname.adapter.FrameGridAdapter;

public class ListFrame extends AppCompatActivity {

	/**
	 * Twenty frame image names, handed to the grid adapter in this order.
	 */
	public String[] frameFileNames = { "t1_1.png", "t1_2.png",
			"t1_3.png", "t1_4.png",
			"t1_5.png", "t1_6.png",
			"t1_7.png", "t1_8.png",
			"t1_9.png", "t1_10.png",
			"t1_11.png", "t1_12.png",
			"t1_13.png", "t1_14.png",
			"t1_15.png", "t1_16.png",
			"t1_17.png", "t1_18.png",
			"t1_19.png", "t1_20.png", };

	public RelativeLayout layout;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match. Any other result code, such as RESULT_CANCELED, keeps this list
		// open.
		if (resultCode == 4000) {
			if (requestCode == 2000) {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.parseColor("#383330"));
		setContentView(R.layout.choice_frame);
		GridView gridView = findViewById(R.id.gridView1);
		gridView.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameGridAdapter imgAdapter = new FrameGridAdapter(this, frameFileNames);
		gridView.setAdapter(imgAdapter);
		gridView.setOnItemClickListener(new FrameItemClickListener());
	}

	public class FrameItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			Intent intent = new Intent(ListFrame.this, PhotoEditor.class);
			// Grid positions start at 0 but frame numbers start at 1, so the first cell, position
			// 0, sends number_frame 1, matching the numeral in t1_1.png.
			intent.putExtra("number_frame", position + 1);
			startActivityForResult(intent, 2000);
		}
	}
}
