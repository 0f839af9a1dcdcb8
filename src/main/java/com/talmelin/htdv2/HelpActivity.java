/*
 * Shows a help walkthrough one page at a time, pairing the image and the text found at the same
 * position in two parallel resource arrays. The back and next buttons move a page index that stays
 * between the first and the last page, and each press redraws the page. The bar's back button
 * closes the screen.
 */
package com.talmelin.htdv2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * text and img are matched by position, so both arrays need the same length; next stops at
     * text.length - 1, which with six entries is index 5.
     */
    private int[] text = {R.string.h_1, R.string.h_2, R.string.h_3, R.string.h_4, R.string.h_5, R.string.h_6};
    private int index;
    private int[] img = {R.drawable.help_a1, R.drawable.help_a2, R.drawable.help_a3, R.drawable.help_a4, R.drawable.help_a5, R.drawable.help_a6};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        findViewById(R.id.help_back).setOnClickListener(this);
        findViewById(R.id.help_next).setOnClickListener(this);
        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.bar_menu).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.h_title);
        index = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewInfo();
    }

    private void viewInfo() {
        ((ImageView) findViewById(R.id.help_img)).setImageResource(img[index]);
        ((TextView) findViewById(R.id.help_text)).setText(text[index]);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.help_back) {
            // The bounds checks keep index inside the arrays: back on page 0 just redraws page 0,
            // and next on page 5 redraws page 5.
            if (index > 0) index--;
            viewInfo();
        } else if (id == R.id.help_next) {
            if (index < text.length - 1) index++;
            viewInfo();
        } else if (id == R.id.bar_back) {
            finish();
        }
    }
}
