/*
 * Hosts three tab pages in one container and switches between them by hiding and showing. Only the
 * home page is added at start, and the other two are created the first time their tab is picked.
 * On launch it also shows the consent dialog until the user agrees and fetches the ad settings
 * once a day. It then asks for storage permission, and only after the answer does it set up Fresco
 * and decide on the rating prompt. The back key has to be pressed twice within three seconds to
 * leave.
 */
package com.elratia.mortgagecalculator.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.elratia.mortgagecalculator.MCApplication;
import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.custom.PersonalInformationDialog;
import com.elratia.mortgagecalculator.http.HttpClient;
import com.elratia.mortgagecalculator.permission.PermissionRequester;
import com.elratia.mortgagecalculator.util.AppUtils;
import com.elratia.mortgagecalculator.util.CacheUtil;
import com.elratia.mortgagecalculator.util.DateUtils;
import com.elratia.mortgagecalculator.util.FileUtil;
import com.elratia.mortgagecalculator.util.PreferenceUtil;
import com.elratia.mortgagecalculator.fragment.InfoFragment;
import com.elratia.mortgagecalculator.fragment.MypageFragment;
import com.elratia.mortgagecalculator.fragment.TopFragment;
import com.elratia.mortgagecalculator.model.response.AdDataResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    protected FragmentManager fragmentManager;
    private RadioGroup tabGroup;
    private TopFragment homeFragment;
    private InfoFragment infoFragment;
    private MypageFragment myPageFragment;

    /**
     * Set on the first back press and cleared by exitTimer three seconds later, and a second press
     * while it is true closes the screen.
     */
    private boolean exitPending;
    /**
     * Created on first use and reused for later presses, and cancelled on exit or destroy.
     */
    private Timer exitTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        fragmentManager = getSupportFragmentManager();
        // Pages restored after a restart are taken back by their tags, so none is added twice.
        homeFragment = (TopFragment) fragmentManager.findFragmentByTag("home");
        infoFragment = (InfoFragment) fragmentManager.findFragmentByTag("info");
        myPageFragment = (MypageFragment) fragmentManager.findFragmentByTag("more");
        // Only the home page is added up front, while the info and more pages wait until
        // onCheckedChanged first selects them.
        if (homeFragment == null) {
            homeFragment = new TopFragment();
            fragmentManager.beginTransaction().add(R.id.content, homeFragment, "home").commit();
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch hides whichever other pages exist, then adds or shows the chosen one
                // and commits this single transaction, so only the chosen page stays visible.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_home:
                        if (infoFragment != null) {
                            transaction.hide(infoFragment);
                        }
                        if (myPageFragment != null) {
                            transaction.hide(myPageFragment);
                        }
                        // No null check is needed here because onCreate always sets homeFragment,
                        // either from the tag lookup or as a new instance.
                        transaction.show(homeFragment).commit();
                        break;
                    case R.id.rb_info:
                        if (homeFragment != null) {
                            transaction.hide(homeFragment);
                        }
                        if (myPageFragment != null) {
                            transaction.hide(myPageFragment);
                        }
                        if (infoFragment == null) {
                            infoFragment = new InfoFragment();
                            // The tag matches the lookup in onCreate, so a page added here is
                            // found again after a restart.
                            transaction.add(R.id.content, infoFragment, "info").commit();
                        } else {
                            transaction.show(infoFragment).commit();
                        }
                        break;
                    case R.id.rb_more:
                        if (homeFragment != null) {
                            transaction.hide(homeFragment);
                        }
                        if (infoFragment != null) {
                            transaction.hide(infoFragment);
                        }
                        if (myPageFragment == null) {
                            myPageFragment = new MypageFragment();
                            transaction.add(R.id.content, myPageFragment, "more").commit();
                        } else {
                            transaction.show(myPageFragment).commit();
                            // Called only when the page is shown again, so a page added on its
                            // first selection does not get this call here.
                            myPageFragment.refreshCacheSize();
                        }
                        break;
                }

            }
        });

        // The consent dialog shows on every launch until the user agrees.
        if (PreferenceUtil.get("key_show_personal_information_dialog", 0) != 1) {
            new PersonalInformationDialog(this).show();
        }

        // Runs on every launch but sends nothing when a fetch has already succeeded today.
        loadAd();

        PermissionRequester permissionRequester = new PermissionRequester(this);
        // Fresco setup and the rating check sit inside the result handler, so both wait for the
        // storage permission answer.
        permissionRequester.requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                onPermissionResult((Boolean)value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Both outcomes go on to Fresco and the rating check. Only creating the app directory
            // depends on the grant, and a denial just shows a toast.
            public void onPermissionResult(Boolean result) {
                if (result) {
                    FileUtil.createDirs(MCApplication.appDir);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }

                Fresco.initialize(getApplicationContext(), CacheUtil.createConfig(getApplicationContext()));

                showCommentTipsIfNeeded();
            }
        });

    }

    // Fetches the ad configuration at most once per day
    private void loadAd() {
        // Final so the callback stores the same day string the request was made for, even if the
        // answer arrives later.
        final String today = DateUtils.getToday();
        String adDate = PreferenceUtil.get("key_ad_date");
        // If the stored date is the previous day, it differs from today and a request goes out,
        // while the same day string skips it. An empty date, as on the first run, also triggers a
        // request.
        if (TextUtils.isEmpty(adDate) || !adDate.equals(today)) {
            Map<String, String> params = new HashMap<>();
            params.put("appId", "YOUR_APP_ID");
            // The stored version, 0 when none was saved, is sent as text, so 0 becomes "0".
            params.put("version", PreferenceUtil.get("key_ad_version", 0) + "");

            HttpClient httpClient = new HttpClient(this);
            httpClient.post("http://api.example/personal/api/ad/getData", params, new HttpClient.HttpCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onResponse(String rawResult) {
                    try {
                        Gson gson = new Gson();
                        AdDataResponse response = gson.fromJson(rawResult, AdDataResponse.class);
                        // The date is recorded only on a successful answer, even one with no data,
                        // so a failed or unsuccessful call is tried again on the next launch.
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                PreferenceUtil.put("key_mid", response.getData().getMid());
                                PreferenceUtil.put("key_posId", response.getData().getPosId());
                                PreferenceUtil.put("key_ad_version", response.getData().getVersion());
                            }
                            PreferenceUtil.put("key_ad_date", today);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // Shows the rating prompt on a later launch of the same day unless the user rated or postponed it
    private void showCommentTipsIfNeeded() {
        // Once the rate button sets key_is_show_comment_tips, the whole check is skipped for good.
        if (TextUtils.isEmpty(PreferenceUtil.get("key_is_show_comment_tips"))) {
            String cacheDate = PreferenceUtil.get("key_date");
            // The first launch ever only records today. A later launch the same day shows the
            // dialog unless "later" was chosen. The first launch of a new day records the new date
            // and clears the "later" flag without showing anything.
            if (TextUtils.isEmpty(cacheDate)) {
                PreferenceUtil.put("key_date", DateUtils.getToday());
            } else if (DateUtils.getToday().equals(cacheDate)) {
                if (TextUtils.isEmpty(PreferenceUtil.get("key_comment_later"))) {
                    showCommentDialog();
                }
            } else {
                PreferenceUtil.put("key_date", DateUtils.getToday());
                PreferenceUtil.put("key_comment_later", "");
            }
        }
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button. "Later" stops it for the rest
     * of that day, and the other button stops it for good and opens the app market.
     */
    private void showCommentDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.comment_tips_title))
                .setMessage(getString(R.string.comment_tips_content))
                .setNegativeButton(getString(R.string.comment_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PreferenceUtil.put("key_comment_later", "true");
                    }
                })
                .setPositiveButton(getString(R.string.comment_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.put("key_is_show_comment_tips", "true");
                        AppUtils.openAppMarket(MainActivity.this);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not close the
        // activity, and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    // Requires a second back press within three seconds to exit
    private void handleBackPress() {
        // If the first press comes at 0 s, a second press at 2 s finishes the screen. A second
        // press at 4 s finds the flag already reset and shows the toast again.
        if (exitPending) {
            if (exitTimer != null) {
                exitTimer.cancel();
                exitTimer = null;
            }
            finish();
        } else {
            Toast.makeText(this, getString(R.string.press_twice_to_exit), Toast.LENGTH_SHORT).show();
            exitPending = true;
            if (exitTimer == null) {
                exitTimer = new Timer();
            }
            // The reset runs on the Timer's own thread, not the UI thread, and each first press
            // schedules one new task on the shared Timer.
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left after one back press stops the Timer's thread too.
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        super.onDestroy();
    }
}
