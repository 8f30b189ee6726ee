package com.elratia.mortgagecalculator;

import static com.elratia.mortgagecalculator.AppTestSupport.idle;
import static com.elratia.mortgagecalculator.AppTestSupport.launch;
import static com.elratia.mortgagecalculator.AppTestSupport.nextStarted;
import static com.elratia.mortgagecalculator.AppTestSupport.open;
import static com.elratia.mortgagecalculator.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratia.mortgagecalculator.activity.InfoDetailActivity;
import com.elratia.mortgagecalculator.db.DbManager;
import com.elratia.mortgagecalculator.db.model.Info;
import com.lql.cptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The news tab and the article screen against the stand-in server. Its first page holds 13 news
 * items among 15, the second 6 among 7.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends StubServerTest {

    private ListView list;

    private Activity openNews() {
        Activity activity = launch();
        activity.findViewById(R.id.rb_info).performClick();
        idle();
        list = (ListView) activity.findViewById(R.id.lv_infos);
        return activity;
    }

    private void waitForRows(int count) throws Exception {
        waitFor(() -> list.getAdapter().getCount() == count);
    }

    private Info row(int position) {
        return (Info) list.getAdapter().getItem(position);
    }

    private int titleColor(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    private void tapRow(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void cachedRowsShowFirstThenTheRefreshReplacesAndStoresThem() throws Exception {
        DbManager.getInstance().getInfoRepository().saveAll(Collections.singletonList(
                new Info("C1", "缓存的资讯", "2026-12-01 08:00:00", "news", null)));
        openNews();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("缓存的资讯", row(0).getTitle());
        waitForRows(13);
        assertEquals("D0001", row(0).getDocid());
        assertEquals(13, DbManager.getInstance().getInfoRepository().getAll().size());
        Info stored = DbManager.getInstance().getInfoRepository().getAll().get(1);
        assertEquals("D0002", stored.getDocid());
        assertEquals("http://a1.go2yd.com/image/orange.png", stored.getImage());
    }

    @Test
    public void reachingTheLastRowAppendsTheNextPage() throws Exception {
        openNews();
        waitForRows(13);
        list.setSelection(12);
        waitForRows(19);
        assertEquals("D0017", row(13).getDocid());
        assertEquals(13, DbManager.getInstance().getInfoRepository().getAll().size());
    }

    @Test
    public void failedRefreshStopsTheIndicatorAndKeepsTheRows() throws Exception {
        Activity activity = openNews();
        waitForRows(13);
        PtrFrameLayout ptr = (PtrFrameLayout) activity.findViewById(R.id.ptr_list_view);
        server.stop();
        try {
            long now = SystemClock.uptimeMillis();
            ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
            ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
            assertTrue(ptr.isRefreshing());
            waitFor(() -> !ptr.isRefreshing());
            assertEquals(13, list.getAdapter().getCount());
        } finally {
            server.start();
        }
    }

    @Test
    public void tappingARowMarksItReadAndOpensTheArticle() throws Exception {
        openNews();
        waitForRows(13);
        int unread = titleColor(0);
        tapRow(0);
        assertTrue(row(0).isReaded());
        assertFalse(unread == titleColor(0));
        assertEquals("D0001", DbManager.getInstance().getReadedInfoRepository().getAll().get(0).getDocid());

        InfoDetailActivity detail = open(nextStarted());
        WebView web = (WebView) detail.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("多地下调首套房贷利率", ((TextView) detail.findViewById(R.id.tv_info_title)).getText().toString());
        String html = shadowOf(web).getLastLoadData().data;
        assertTrue(html.contains("多地下调首套房贷利率：本文为替身服务器的示例正文。"));
        assertFalse(html.contains("<a "));
    }

    @Test
    public void anArticleTheServerDoesNotHoldLeavesThePageEmpty() throws Exception {
        InfoDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)
                .putExtra("info", new Info("D9999", "无此文章", "2026-12-01 08:00:00", "news", null)));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadData());
    }

    @Test
    public void aRowReadBeforeShowsReadAfterARestartAndOpensAgain() throws Exception {
        openNews();
        waitForRows(13);
        int unread = titleColor(2);
        tapRow(2);
        assertNotNull(nextStarted());

        openNews();
        assertTrue(row(2).isReaded());
        assertFalse(unread == titleColor(2));
        assertEquals(unread, titleColor(3));
        tapRow(2);
        assertNotNull(nextStarted());
        assertEquals(1, DbManager.getInstance().getReadedInfoRepository().getAll().size());
    }
}
