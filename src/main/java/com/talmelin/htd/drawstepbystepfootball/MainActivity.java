/*
 * Supplies this app's name and key string resource ids to the inherited splash start-up flow.
 */
package com.talmelin.htd.drawstepbystepfootball;

import com.talmelin.htdv2.SplashActivity;

public class MainActivity extends SplashActivity {
    @Override
    public int getAppName() {
        return R.string.app_name;
    }
    @Override
    public int getAppKey() {
        return R.string.app_key;
    }
}
