/*
 * Shows one article fetched by its document id. The Info passed in the launching intent supplies
 * the id and the title. The content of the first document in the response is rewritten, wrapped by
 * HtmlUtils and loaded into the WebView. A failed request is ignored, which leaves the page blank.
 */
package com.elratia.mortgagecalculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.http.HttpClient;
import com.elratia.mortgagecalculator.util.HtmlUtils;
import com.elratia.mortgagecalculator.db.model.Info;
import com.elratia.mortgagecalculator.model.response.InfoDetailResponse;

public class InfoDetailActivity extends BaseActivity {

    private WebView webView;
    private ImageButton backButton;
    private TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_info_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must put an Info under the "info" key, because the next line reads its docid
        // without a null check.
        final Info info = getIntent().getParcelableExtra("info");
        String url = "http://a1.go2yd.com/Website/contents/content?appid=YOUR_APP_ID&docid=" + info.getDocid();
        HttpClient httpClient = new HttpClient(this, true);
        httpClient.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onResponse(String rawResult) {
                // An answer without documents or one that does not parse leaves the page empty.
                try {
                    Gson gson = new Gson();
                    InfoDetailResponse response = gson.fromJson(rawResult, InfoDetailResponse.class);
                    // The title comes from the passed Info, not from the response. It is set
                    // before the content is read, so it stays even when a later step throws.
                    titleText.setText(info.getTitle());
                    // Only the first document is used, and one image host prefix in its content is
                    // swapped for another before display.
                    String html = response.getDocuments().get(0).getContent().replaceAll("http://image1.hipu.com", "http://i1.go2yd.com");
                    // Strip opening anchor tags so links are not clickable
                    html = html.replaceAll("\\<a[^\\>]+\\>", "");
                    // After the anchor strip, "<a href="x">more</a>" becomes "more</a>", and the
                    // stray closing tag shows nothing. The wrapped page is loaded with UTF-8 named
                    // both in the MIME type and as the encoding.
                    webView.loadData(HtmlUtils.wrapHtml(html), "text/html; charset=utf-8", "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
