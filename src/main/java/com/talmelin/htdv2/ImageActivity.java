/*
 * Shows one lesson's steps one image at a time. The lesson arrives as an Odb in the "Ex obj"
 * extra: its folder names the asset directory and len the number of steps, which are numbered from
 * 1 and stored under three-digit names. Left and right move currentStep, the progress bar tracks
 * it, and stepping before the first or past the last step leaves the screen.
 */
package com.talmelin.htdv2;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.ImageViewTouch;

import java.io.File;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img;
    private View mContentView;
    private ProgressBar pb;
    private SharedPreferences sp;
    private Odb odb;
    /**
     * Zero until the showImage(1) call at the end of onCreate sets it to 1.
     */
    private int currentStep;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_layout);

        sp = getSharedPreferences("Htd private", MODE_PRIVATE);

        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);

        img = findViewById(R.id.img_image);
        img.setOnTouchListener(new ImageViewTouch());

        mContentView = findViewById(R.id.image_act);
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        odb = (Odb) getIntent().getExtras().getSerializable("Ex obj");
        ((TextView) findViewById(R.id.bar_title)).setText(odb.name);

        pb = findViewById(R.id.img_pb);
        // With max equal to len, progress equals the step number, so the last step fills the bar.
        pb.setMax(odb.len);

        try {
            Appodeal.setBannerViewId(R.id.app_banner);
            Appodeal.show(this, 64);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Steps start at 1; asset 000 is the thumbnail that HtdActivity uses for the grid tile.
        showImage(1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_back) {
            onBackPressed();
        } else if (id == R.id.img_left) {
            showImage(currentStep - 1);
        } else if (id == R.id.img_right) {
            showImage(currentStep + 1);
        }
    }

    /**
     * Out-of-range steps act as back: with len 12, left from step 1 asks for 0 and right from step
     * 12 asks for 13, and both call onBackPressed without changing currentStep or the progress.
     */
    private void showImage(int i) {
        if (i == 0) {
            onBackPressed();
        } else if (i > odb.len) {
            onBackPressed();
        } else {
            currentStep = i;
            pb.setProgress(i);

            AssetManager am = getAssets();
            byte[] k = getResources().getString(sp.getInt("App key", 0), null).getBytes();
            try {
                // Asset path example: folder "a" and step 7 give "a/007", using the separator "/"
                // on Android; load or decode errors are printed and leave the displayed image
                // unchanged.
                byte[] buf = Ff.enCrypt(Ff.getBytes(am.open(odb.folder + File.separator + stepName(i))), k);
                img.setImageBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pads to three decimal digits: 7 gives "007", 42 gives "042", 123 gives "123".
     */
    private String stepName(int i) {
        return i < 10 ? "00" + Integer.toString(i) : i < 100 ? "0" + Integer.toString(i) : Integer.toString(i);
    }
}
