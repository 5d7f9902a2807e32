package com.obnetec.calligraphyname;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture that the editor saved. Its two ways out answer the editor: 2000 goes back to
 * the frame list, 4000 back to the home screen.
 */
public class OneFrameDone extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_image);
        // Nothing loads in the background here: the picture is decoded synchronously before the
        // screen first draws, so the spinner is hidden at once.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // A failed save hands over "", which decodes to no picture.
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(PhotoEditor.decodeSampledBitmap(
                getIntent().getStringExtra("link_photo_es"), 1000, 700));

        // The layout's close and share views are reused as the two exits.
        TextView framesButton = findViewById(R.id.tv_close);
        framesButton.setText("Frames");
        framesButton.setOnClickListener(new ResultClickListener(2000));
        TextView homeButton = findViewById(R.id.tv_share);
        homeButton.setText("Home");
        homeButton.setOnClickListener(new ResultClickListener(4000));
    }

    /**
     * Answers with a bare result code and closes. Neither code is RESULT_OK, so the caller tells
     * the exits apart only by the number.
     */
    public class ResultClickListener implements View.OnClickListener {
        public int result;

        public ResultClickListener(int result) {
            this.result = result;
        }

        @Override
        public void onClick(View v) {
            setResult(result);
            finish();
        }
    }
}
