package com.talmelin.htdv2.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htdv2.R;
import com.talmelin.htdv2.dto.LessObj;

/**
 * Shows a lesson with go for an open lesson or unlock for a locked one; clicks go to the listener.
 */
public class ImgDialog extends Dialog {
    public LessObj lessObj;

    public ImgDialog(Context context, LessObj lessObj, View.OnClickListener listener) {
        super(context);
        this.lessObj = lessObj;
        setContentView(R.layout.dialog_layout);
        ((ImageView) findViewById(R.id.dialog_img)).setImageBitmap(lessObj.bitmap);
        ((TextView) findViewById(R.id.dialog_title)).setText(lessObj.title);
        View go = findViewById(R.id.id_go);
        View unlock = findViewById(R.id.id_unlock);
        go.setOnClickListener(listener);
        unlock.setOnClickListener(listener);
        go.setVisibility(lessObj.lock ? View.GONE : View.VISIBLE);
        unlock.setVisibility(lessObj.lock ? View.VISIBLE : View.GONE);
    }
}
