/*
 * Checks each permission with ContextCompat and, if all are held, returns Observable.just(true)
 * without any UI. Otherwise it finds or adds a headless RequestFragment, which asks the system and
 * later emits one boolean and completes. The activity must be a FragmentActivity or the cast
 * throws. The result arrives asynchronously through a PublishSubject, which passes only later
 * events to its subscribers, so the caller has to subscribe before the user answers.
 */
package com.elratia.mortgagecalculator.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and emits true when all of them are granted.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits at once when every permission is held; otherwise asks the user through a headless
     * fragment and emits the answer.
     */
    public Observable<Boolean> requestPermission(String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // The loop does not stop early; a single missing permission is enough to trigger a
            // request.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // Looking the fragment up by TAG reuses one that is already attached instead of adding a
        // second.
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions can be called
            // on it right away.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.request(permissions);
    }

    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 1;

        private PublishSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            // Each call creates a new subject, so the result is delivered to the most recent
            // request.
            subject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results with another request code, or with no pending request, are ignored.
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            // Completing after the single value ends each subscriber's stream.
            subject.onComplete();
        }
    }
}
