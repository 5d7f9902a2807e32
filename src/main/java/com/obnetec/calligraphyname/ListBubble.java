/*
 * Lets the user pick one bubble image and one font image from two grids and saves each pick in the
 * default SharedPreferences. onCreate builds both grids from the filename arrays and scrolls the
 * bubble grid to the saved bubble position. The two item listeners share the bubbleChosen and
 * fontChosen flags: each saves its own grid position, and once the other grid has also been
 * tapped, it closes the screen and writes a completion marker. The DONE label closes the screen
 * only after both picks; otherwise it tells the user which pick is missing.
 */
package com.obnetec.calligraphyname;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obnetec.calligraphyname.adapter.ImageGridAdapter;

public class ListBubble extends AppCompatActivity {

	/**
	 * Thirty bubble image names, handed in this order to the bubble grid's adapter; the saved
	 * bubble id is a position in this array.
	 */
	public String[] bubbleFileNames = { "bubble_0.png", "bubble_1.png",
			"bubble_2.png", "bubble_3.png", "bubble_4.png", "bubble_5.png",
			"bubble_6.png", "bubble_7.png", "bubble_8.png", "bubble_9.png",
			"bubble_10.png", "bubble_11.png", "bubble_12.png", "bubble_13.png",
			"bubble_14.png", "bubble_15.png", "bubble_16.png", "bubble_17.png",
			"bubble_18.png", "bubble_19.png", "bubble_20.png", "bubble_21.png",
			"bubble_22.png", "bubble_23.png", "bubble_24.png", "bubble_25.png",
			"bubble_26.png", "bubble_27.png", "bubble_28.png", "bubble_29.png", };
	/**
	 * Twenty-nine font image names for the font grid; the saved font id is a position in this
	 * array.
	 */
	public String[] fontFileNames = { "font_0.png", "font_1.png", "font_2.png",
			"font_3.png", "font_4.png", "font_5.png", "font_6.png",
			"font_7.png", "font_8.png", "font_9.png", "font_10.png",
			"font_11.png", "font_12.png", "font_13.png", "font_14.png",
			"font_15.png", "font_16.png", "font_17.png", "font_18.png",
			"font_19.png", "font_20.png", "font_21.png", "font_22.png",
			"font_23.png", "font_24.png", "font_25.png", "font_26.png",
			"font_27.png", "font_28.png", };

	public static int screenWidth;

	public RelativeLayout layout;

	/**
	 * Set by the item listeners and read by all three listeners. They start false on each new
	 * instance, so both grids must be tapped again after the screen is recreated.
	 */
	public boolean bubbleChosen = false, fontChosen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before super.onCreate and setContentView, because
		// Android rejects a feature request made after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.parseColor("#383330"));
		setContentView(R.layout.choice_bubble_font);
		TextView txtTit = findViewById(R.id.txt_tit);
		txtTit.setText("DONE");
		txtTit.setOnClickListener(new DoneClickListener());
		Display display = getWindowManager().getDefaultDisplay();
		// Width in pixels of the default display, kept in a static field shared across instances
		// and overwritten on every onCreate.
		screenWidth = display.getWidth();

		// add bubble
		GridView gridView = findViewById(R.id.gridView1);
		gridView.setBackgroundColor(Color.parseColor("#ffffff"));
		ImageGridAdapter imgAdapter = new ImageGridAdapter(this, bubbleFileNames);
		gridView.setAdapter(imgAdapter);
		gridView.setOnItemClickListener(new BubbleItemClickListener());
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Scrolls the bubble grid to the last saved bubble position, or to position 1 when none is
		// saved; the font grid gets no such restore.
		gridView.setSelection(sp.getInt("com.vt.na.bubble_id", 1));
		// add font
		GridView fontGridView = findViewById(R.id.gridView);
		fontGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		ImageGridAdapter fontAdapter = new ImageGridAdapter(this, fontFileNames);
		fontGridView.setAdapter(fontAdapter);
		fontGridView.setOnItemClickListener(new FontItemClickListener());

		Toast.makeText(ListBubble.this, "Sroll to show more Color and Font",
				Toast.LENGTH_SHORT).show();
	}

	public class FontItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// The flag is set before the check, so repeated taps on the font grid alone never
			// close the screen.
			fontChosen = true;
			if (bubbleChosen == true) {
				// finish() does not return from this method, so the chosen font is still saved
				// below. Example: a bubble tap at position 3, then a font tap at position 5, saves
				// font_id 5 and the marker 1.
				finish();
			}
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ListBubble.this);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("com.vt.na.font_id", position);
			if (bubbleChosen == true) {
				// Written only when both grids have been tapped on this instance.
				editor.putInt("com.vt.na.bubble_id.true", 1);
			}
			editor.apply();
		}
	}

	public class BubbleItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Mirrors the font listener: whichever grid is tapped second closes the screen and
			// writes the marker.
			bubbleChosen = true;
			if (fontChosen == true) {
				finish();
			}
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ListBubble.this);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("com.vt.na.bubble_id", position);
			if (fontChosen == true) {
				editor.putInt("com.vt.na.bubble_id.true", 1);
			}
			editor.apply();
		}
	}

	public class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This is the only path that closes the screen without a grid tap. Otherwise a toast
			// names the missing pick; for example, a font chosen with no bubble gives "Please
			// choose bubble!".
			if (bubbleChosen == true && fontChosen == true) {
				finish();
			}
			else if (bubbleChosen == false && fontChosen == false) {
				Toast.makeText(ListBubble.this, "Please choose bubble and font!", Toast.LENGTH_SHORT).show();
			}
			else if (fontChosen == true) {
				Toast.makeText(ListBubble.this, "Please choose bubble!", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(ListBubble.this, "Please choose font!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
