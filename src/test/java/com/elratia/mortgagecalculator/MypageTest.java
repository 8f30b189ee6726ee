/*
 * Robolectric tests of the mine tab and the screens it leads to. They cover each row's target
 * screen, the feedback mail, the market rating link, the image cache size and its clearing after
 * news pictures load, the bank phone grid, the list of other apps and the two web text pages.
 * Tests reach the tab through openMine, which launches the main screen and switches to it, and
 * they check the intents the app starts. Where another app is needed, the test registers one with
 * Robolectric's package manager so the intent resolves.
 */
package com.elratia.mortgagecalculator;

import static com.elratia.mortgagecalculator.AppTestSupport.grant;
import static com.elratia.mortgagecalculator.AppTestSupport.idle;
import static com.elratia.mortgagecalculator.AppTestSupport.launch;
import static com.elratia.mortgagecalculator.AppTestSupport.nextStarted;
import static com.elratia.mortgagecalculator.AppTestSupport.open;
import static com.elratia.mortgagecalculator.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratia.mortgagecalculator.activity.BankActivity;
import com.elratia.mortgagecalculator.activity.KnowledgeActivity;
import com.elratia.mortgagecalculator.activity.MyWorksActivity;
import com.elratia.mortgagecalculator.activity.PrivacyActivity;
import com.elratia.mortgagecalculator.activity.RateCalActivity;
import com.elratia.mortgagecalculator.activity.UserAgreenmentActivity;
import com.elratia.mortgagecalculator.util.CacheUtil;
import com.elratia.mortgagecalculator.util.FileUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MypageTest extends StubServerTest {

    /**
     * The activity whose views tap clicks, set by openMine or directly by a test.
     */
    private Activity mine;

    private void openMine() {
        mine = launch();
        mine.findViewById(R.id.rb_more).performClick();
        idle();
    }

    private void tap(int id) {
        mine.findViewById(id).performClick();
        idle();
    }

    /**
     * Registers an activity for this package's market details link, so the app finds something to
     * open that view intent with.
     */
    private static void installMarket(String packname) {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.example";
        market.activityInfo.name = "market.example.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname)), market);
    }

    /**
     * Passes the position as the row id too, then idles so the click's work runs.
     */
    private static void tapItem(AdapterView<?> view, int position) {
        view.performItemClick(view.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        openMine();
        // performClick ignores visibility, so the my-own row is still tested below even though
        // ll_my_own is gone.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_my_own).getVisibility());
        int[] rows = {R.id.rl_rate_table, R.id.rl_knowledge, R.id.rl_bank_phone, R.id.rl_my_own,
                R.id.rl_user_agreement, R.id.rl_privacy};
        Class<?>[] screens = {RateCalActivity.class, KnowledgeActivity.class, BankActivity.class,
                MyWorksActivity.class, UserAgreenmentActivity.class, PrivacyActivity.class};
        // Rows and screens pair by index, and each screen is built from its intent; its back
        // button must finish it.
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = open(intent);
            screen.findViewById(R.id.btn_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void feedbackWritesAMailOrSaysThereIsNoMailApp() {
        openMine();
        tap(R.id.rl_feedback);
        Intent mail = nextStarted();
        // A sendto intent with a mailto address asks a mail app to write the feedback.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // From here an intent with no matching activity throws, as on a device, so the second tap
        // reaches the app's no-mail-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.rl_feedback);
        assertEquals("手机尚未安装邮件客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingOpensTheAppsMarketPage() {
        installMarket("com.elratia.mortgagecalculator");
        openMine();
        tap(R.id.rl_comment);
        // The link names this app's package, which installMarket registered above.
        assertEquals("market://details?id=com.elratia.mortgagecalculator", nextStarted().getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsPicturesFillTheImageCacheThatClearingEmptiesAfterAsking() throws Exception {
        mine = launch();
        tap(R.id.rb_info);
        ListView list = (ListView) mine.findViewById(R.id.lv_infos);
        // Polls until the adapter holds its 13 news rows.
        waitFor(() -> list.getAdapter().getCount() == 13);
        // The host marks no window as shown, so each row's picture is told that it is seen, as a
        // shown window would tell it; native graphics let the pipeline decode into its own bitmaps.
        SimpleDraweeView[] images = new SimpleDraweeView[list.getChildCount()];
        for (int i = 0; i < images.length; i++) {
            images[i] = (SimpleDraweeView) list.getChildAt(i).findViewById(R.id.iv_image);
            images[i].onVisibilityAggregated(true);
        }
        // Waits until the picture in each row view of the list has been fetched and set.
        waitFor(() -> Arrays.stream(images).allMatch(image -> image.getHierarchy().hasImage()));
        File cache = new File(CacheUtil.getCachePath());
        // Also waits until the disk cache under CacheUtil's path holds bytes.
        waitFor(() -> FileUtil.getFolderSize(cache) > 0);

        tap(R.id.rb_more);
        TextView size = (TextView) mine.findViewById(R.id.tv_cache_size);
        String filled = size.getText().toString();
        // The mine tab then reports a non-zero size for the filled cache.
        assertFalse("0KB".equals(filled));

        tap(R.id.rl_clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the confirm dialog keeps both the cache and the shown size.
        assertTrue(cache.exists());
        assertEquals(filled, size.getText().toString());

        tap(R.id.rl_clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming deletes the cache folder itself, and the label resets to 0KB.
        assertFalse(cache.exists());
        assertEquals("0KB", size.getText().toString());
    }

    @Test
    public void bankTapCallsOnlyWithThePermission() {
        BankActivity banks = Robolectric.buildActivity(BankActivity.class).setup().visible().get();
        AdapterView<?> grid = (AdapterView<?>) banks.findViewById(R.id.gv_bank);
        // The bank grid holds 14 entries.
        assertEquals(14, grid.getAdapter().getCount());
        tapItem(grid, 1);
        // Without CALL_PHONE, tapping a bank asks for it, and the request shows up as a started
        // permission intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(banks).getLastRequestedPermission();
        banks.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied answer places no call.
        assertNull(nextStarted());

        grant("android.permission.CALL_PHONE");
        tapItem(grid, 1);
        // With the permission granted, the same tap calls that bank's number directly.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95555", call.getDataString());
    }

    @Test
    public void myWorksLaunchesAnInstalledAppOrOpensItsStorePage() {
        ComponentName anyRate = new ComponentName("com.example.anyrate", "com.example.anyrate.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Makes an app look installed by giving it an activity with a MAIN and LAUNCHER filter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(anyRate);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(anyRate, launcher);
        installMarket("com.example.supercaculator");

        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().visible().get();
        AdapterView<?> list = (AdapterView<?>) works.findViewById(R.id.lv_my_works);
        tapItem(list, 1);
        // Row 1's app is installed, so its launcher activity starts.
        assertEquals(anyRate, nextStarted().getComponent());
        tapItem(list, 0);
        // Row 0's app has no launcher activity, so its market page opens instead.
        assertEquals("market://details?id=com.example.supercaculator", nextStarted().getDataString());
    }

    @Test
    public void agreementAndPrivacyLoadTheirPages() {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.webview);
        assertEquals("https://api.example/personal/mprivacy.jsp", shadowOf(page).getLastLoadedUrl());
        // The privacy page also refuses to mix insecure content into its secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        Activity agreement = Robolectric.buildActivity(UserAgreenmentActivity.class).setup().get();
        assertEquals("https://api.example/personal/magreement.jsp",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
