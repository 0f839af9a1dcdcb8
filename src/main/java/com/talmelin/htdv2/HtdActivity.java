/*
 * Runs the lesson grid: it reads the lesson list that SplashActivity saved as JSON in shared
 * preferences, sorts it by name, and builds one tile per lesson from the first image in that
 * lesson's asset folder. Tapping a tile opens an ImgDialog and records the lesson in odb. The
 * dialog's go button opens ImageActivity at once, while its unlock button first tries to show an
 * Appodeal ad. The interstitial callbacks set unLock, and onResume opens the viewer only when it
 * is true, so odb and unLock carry a pending choice across the ad and are saved with the instance
 * state.
 */
package com.talmelin.htdv2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.ImgAdapter;
import com.talmelin.htdv2.lib.ImgDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class HtdActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InterstitialCallbacks {
    /**
     * Bundle keys under which unLock and odb are saved and restored across recreation.
     */
    private final String EX_OB_UNLOCK = "ex ob unlock";
    private final String EX_ODB = "ex odb";
    /**
     * A grid item flagged isMenu whose id equals this value opens the store listing instead of a
     * lesson.
     */
    private final int MENU_BUILD = 2;
    private GridView gv;
    private View mContentView;
    private ArrayList<LessObj> lessons;
    private ImgDialog imgDialog;
    private Odb odb;
    /**
     * Three states: null means no ad outcome yet, true means an ad was clicked and the viewer
     * should open on resume, false means the ad closed without a click.
     */
    private Boolean unLock;
    /**
     * Uses case-sensitive String.compareTo, so "Zebra" sorts before "apple"; tile positions and
     * LessObj ids follow this order.
     */
    static Comparator<Odb> odbComparator = new Comparator<Odb>() {
        @Override
        public int compare(Odb t1, Odb t2) {
            return t1.name.compareTo(t2.name);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.bar_menu).setOnClickListener(this);

        gv = findViewById(R.id.grid);
        gv.setOnItemClickListener(this);

        mContentView = findViewById(R.id.mContentView);
        // onWindowFocusChanged applies these same flags again whenever focus returns.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        try {
            init();
            // Restoring comes after init inside the same try, so if init throws, the saved unLock
            // and odb are not restored.
            if (savedInstanceState != null) {
                unLock = savedInstanceState.getBoolean(EX_OB_UNLOCK);
                odb = (Odb) savedInstanceState.getSerializable(EX_ODB);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs gv to be set first because it installs the grid adapter; the name and key are resource
     * ids stored by SplashActivity, with 0 as the fallback.
     */
    private void init() throws IOException {
        SharedPreferences sp = getSharedPreferences("Htd private", MODE_PRIVATE);

        ((TextView) findViewById(R.id.bar_title)).setText(sp.getInt("App name", 0));

        Gson gson = new Gson();
        Type type = new TypeToken<List<Odb>>() {
        }.getType();
        String r = sp.getString("App list", null);

        ArrayList<Odb> odbs = gson.fromJson(r, type);
        Collections.sort(odbs, odbComparator);

        lessons = new ArrayList<>();
        Random random = new Random();
        AssetManager am = getAssets();
        // Key bytes are the text of the string resource whose id was stored under "App key", in
        // the platform default charset.
        byte[] k = getResources().getString(sp.getInt("App key", 0)).getBytes();
        for (int i = 0; i < odbs.size(); i++) {
            LessObj l = new LessObj();
            l.id = i;
            l.folder = odbs.get(i).folder;
            l.len = odbs.get(i).len;
            l.title = odbs.get(i).name;
            l.lock = random.nextBoolean();
            // The tile image is the asset named 000 in the lesson folder, passed with the key to
            // Ff.enCrypt and then decoded; an IOException here leaves init, so no adapter is set
            // and initAppodeal is not reached.
            byte[] buf = Ff.enCrypt(Ff.getBytes(am.open(odbs.get(i).folder + File.separator + "000")), k);
            l.bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            l.isMenu = false;
            lessons.add(l);
        }
        gv.setAdapter(new ImgAdapter(this, lessons));

        initAppodeal(getResources().getString(sp.getInt("App key", 0)));
    }

    /**
     * Turns off two named ad networks, initializes Appodeal with the key text and registers this
     * activity for interstitial callbacks; any exception is printed and ignored.
     */
    private void initAppodeal(String appKey) {
        try {
            Appodeal.disableNetwork(this, "cheetah");
            Appodeal.disableNetwork(this, "revmob");
            Appodeal.initialize(this, appKey, 5);
            Appodeal.setInterstitialCallbacks(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written, so when unLock was null, getBoolean in onCreate
        // returns its default false.
        if (unLock != null) outState.putBoolean(EX_OB_UNLOCK, unLock);
        if (odb != null) outState.putSerializable(EX_ODB, odb);
        log("onSaveInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
        // The outer null check guards the unboxing in the inner if; only true, set by an ad click,
        // opens the viewer.
        if (unLock != null)
            if (unLock) showImg();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_back) {
            onBackPressed();
        } else if (id == R.id.bar_menu) {
            showBarMenu(view);
        } else if (id == R.id.id_go) {
            imgDialog.dismiss();
            showImg();
        } else if (id == R.id.id_unlock) {
            imgDialog.dismiss();
            unlock();
        }
    }

    /**
     * When Appodeal.show returns false the viewer opens at once; otherwise the outcome arrives
     * through the callbacks, unLock and onResume.
     */
    private void unlock() {
        if (!Appodeal.show(this, 1)) showImg();
    }

    /**
     * Both fields are cleared before starting ImageActivity so a later onResume does not open the
     * viewer again; the lesson travels as the "Ex obj" extra, the key ImageActivity reads.
     */
    private void showImg() {
        unLock = null;
        Odb odb = new Odb(this.odb);
        this.odb = null;
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("Ex obj", odb);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // odb is taken from the dialog's LessObj right away so it is ready whichever dialog button
        // is pressed.
        LessObj lo = (LessObj) adapterView.getItemAtPosition(i);
        if (!lo.isMenu) {
            imgDialog = new ImgDialog(this, lo, this);
            imgDialog.show();
            odb = imgDialog.lessObj.getOdb();
        } else if (lo.id == MENU_BUILD) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleapp")));
        }
    }

    private void showBarMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.bar_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                boolean r = true;
                int id = item.getItemId();
                if (id == R.id.menu_fb) {
                    startBrowse(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example-group/")));
                } else if (id == R.id.menu_vk) {
                    startBrowse(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/example_club")));
                } else if (id == R.id.menu_faq) {
                    startHelp();
                } else {
                    r = false;
                }
                return r;
            }
        });
        // Force the popup menu to show item icons via its internal helper
        try {
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Class<?> cls = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method method = cls.getDeclaredMethod("setForceShowIcon", boolean.class);
            method.setAccessible(true);
            method.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.show();
    }

    private void startHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    private void startBrowse(Intent intent) {
        startActivity(intent);
    }

    private void exitApp() {
        finish();
    }

    /**
     * Both the system back key and the bar back button end up here; only the dialog's negative
     * button, labelled with txt_key_ok, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.txt_exit1));
        builder.setTitle(getString(R.string.txt_exit));
        builder.setNegativeButton(getString(R.string.txt_key_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitApp();
            }
        });
        builder.show();
    }

    private void log(String msg) {
        Log.d("lol", msg);
    }

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
        log("onInterstitialLoaded: " + Boolean.toString(isPrecache));
    }

    @Override
    public void onInterstitialFailedToLoad() {
        log("onInterstitialFailedToLoad");
    }

    @Override
    public void onInterstitialShown() {
        log("onInterstitialShown");
    }

    /**
     * A click marks the unlock as earned, and the null check in onInterstitialClosed leaves this
     * true in place.
     */
    @Override
    public void onInterstitialClicked() {
        unLock = true;
        log("onInterstitialClicked: " + Boolean.toString(unLock));
    }

    @Override
    public void onInterstitialClosed() {
        // Closing without a click sets false, so onResume leaves the grid showing.
        if (unLock == null) unLock = false;
        log("onInterstitialClosed: " + Boolean.toString(unLock));
    }

}
