package com.elratia.mortgagecalculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * The privacy screen showing the user agreement page of the same host instead.
 */
public class UserAgreenmentActivity extends PrivacyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("https://api.example/personal/magreement.jsp");
    }
}
