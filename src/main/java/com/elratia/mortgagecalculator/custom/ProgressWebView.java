/*
 * Adds a thin horizontal progress bar to a WebView; the bar fills while a page loads and hides
 * when loading completes. The constructor places the bar as a child at the top, and the inner
 * chrome client drives its progress. onScrollChanged keeps the bar at the visible top while the
 * content scrolls.
 */
package com.elratia.mortgagecalculator.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.utils.DensityUtils;

public class ProgressWebView extends WebView {


    private ProgressBar progressbar;

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout
                .LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context,2), 0, 0);
        progressbar.setLayoutParams(layoutParams);
        Resources res =context. getResources();
        Drawable progressDrawable = res.getDrawable(
                R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(progressDrawable);
        addView(progressbar);
        // Calling setWebChromeClient elsewhere replaces this client, and the bar would stop
        // updating.
        setWebChromeClient(new WebChromeClient());
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden; any lower value shows it again, so a new load after
            // completion makes it reappear.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        // Moving the bar to the scroll offset, for example t of 500, keeps it on the top edge of
        // what is on screen instead of letting it scroll away with the page.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
