/*
 * Runs at launch to store the app's name and key resource ids and the lesson list in shared
 * preferences, then starts HtdActivity and finishes itself. The list is read from the dat.dat
 * asset, passed with the key text to Ff.enCrypt, and saved as a platform-charset string under "App
 * list", which HtdActivity parses as JSON.
 */
package com.talmelin.htdv2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talmelin.htdv2.lib.Ff;

public abstract class SplashActivity extends AppCompatActivity {
    public abstract int getAppName();

    public abstract int getAppKey();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getSharedPreferences("Htd private", MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("App name", getAppName());
        editor.putInt("App key", getAppKey());

        try {
            byte[] dat = Ff.getBytes(getAssets().open("dat.dat"));
            editor.putString("App list", new String(Ff.enCrypt(dat, getResources().getString(getAppKey()).getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // commit writes synchronously, so the values are in place before HtdActivity reads them in
        // its init.
        editor.commit();

        Intent intent = new Intent(this, HtdActivity.class);
        startActivity(intent);
        finish();
    }
}
