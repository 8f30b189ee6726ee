/*
 * Base class for the app's screens that reports each resume and pause to MobclickAgent, so
 * subclasses are tracked by calling through to super.
 */
package com.elratia.mortgagecalculator.activity;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
