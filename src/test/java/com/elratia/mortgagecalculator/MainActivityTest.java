/*
 * Robolectric tests of the main screen and what it shows on launch. They cover the bottom tabs and
 * their fragments, the consent dialog and its stored answer, the storage permission answer and the
 * Fresco image pipeline, the once-a-day ad settings fetch, the rating prompt, exit on double back,
 * and two custom views. Most tests go through AppTestSupport.launch, which grants storage, and
 * read app state back through PreferenceUtil keys. Several launch more than once in one test, and
 * the later launches see what earlier ones stored.
 */
package com.elratia.mortgagecalculator;

import static com.elratia.mortgagecalculator.AppTestSupport.STORAGE;
import static com.elratia.mortgagecalculator.AppTestSupport.grant;
import static com.elratia.mortgagecalculator.AppTestSupport.idle;
import static com.elratia.mortgagecalculator.AppTestSupport.launch;
import static com.elratia.mortgagecalculator.AppTestSupport.nextStarted;
import static com.elratia.mortgagecalculator.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elratia.mortgagecalculator.activity.MainActivity;
import com.elratia.mortgagecalculator.activity.PrivacyActivity;
import com.elratia.mortgagecalculator.activity.UserAgreenmentActivity;
import com.elratia.mortgagecalculator.custom.CommonDialog;
import com.elratia.mortgagecalculator.custom.PersonalInformationDialog;
import com.elratia.mortgagecalculator.custom.TabButton;
import com.elratia.mortgagecalculator.fragment.InfoFragment;
import com.elratia.mortgagecalculator.fragment.MypageFragment;
import com.elratia.mortgagecalculator.fragment.TopFragment;
import com.elratia.mortgagecalculator.util.DateUtils;
import com.elratia.mortgagecalculator.util.FileUtil;
import com.elratia.mortgagecalculator.util.PreferenceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    @Test
    public void launchShowsHomeAndSwitchesTabs() {
        MainActivity activity = launch();
        // Right after launch, the home fragment sits in the content container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TopFragment);
        activity.findViewById(R.id.rb_info).performClick();
        idle();
        activity.findViewById(R.id.rb_more).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.rl_feedback).isShown());
        // After info and then more are visited, the manager holds them at indexes 1 and 2, behind
        // home.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof InfoFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof MypageFragment);
        activity.findViewById(R.id.rb_home).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.btn_calc).isShown());
        // Going back home hides the mine page again, so only one tab's content is shown.
        assertFalse(activity.findViewById(R.id.rl_feedback).isShown());
    }

    @Test
    public void recreatedScreenKeepsOneHomePageAndSwitchesTabs() {
        grant(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and rebuilds it from its saved state, and the restored
        // fragment manager already holds a home page.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.rb_more).performClick();
        idle();
        int homes = 0;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof TopFragment) {
                homes++;
                assertTrue(page.isHidden());
            }
        }
        // The rebuild leaves exactly one home page, and it is hidden once another tab is chosen.
        assertEquals(1, homes);
    }

    @Test
    public void acceptedConsentIsStoredAndNotAskedAgain() {
        launch();
        // With this test's preferences still empty, the consent dialog opens on the first launch.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PersonalInformationDialog && consent.isShowing());
        consent.findViewById(R.id.btn_sure).performClick();
        assertFalse(consent.isShowing());
        // Accepting stores 1 under the consent key.
        assertEquals(1, PreferenceUtil.get("key_show_personal_information_dialog", 0));
        launch();
        int consents = 0;
        // getShownDialogs gathers dialogs from both launches, so a count of one means the second
        // launch read the stored 1 and skipped the dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            consents += dialog instanceof PersonalInformationDialog ? 1 : 0;
        }
        assertEquals(1, consents);
    }

    @Test
    public void declinedConsentClosesTheAppAndItsLinksOpenTheTexts() {
        MainActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView desc = (TextView) consent.findViewById(R.id.tv_desc1);
        // The description carries clickable spans: the first opens the user agreement and the
        // second the privacy page.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        links[0].onClick(desc);
        assertEquals(UserAgreenmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        links[1].onClick(desc);
        assertEquals(PrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Declining finishes the main activity.
        consent.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageAnswerSetsUpTheImageCache() {
        // Fresco is shut down first, so the checks can see whether the permission answer sets it
        // up again.
        Fresco.shutDown();
        // Built without the storage grant, so the activity asks for it and holds off the image
        // pipeline until the answer comes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(imagePipelineReady());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Even a denied answer shows the toast and sets up the image pipeline.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.picture_jurisdiction), ShadowToast.getTextOfLatestToast());
        assertTrue(imagePipelineReady());

        Fresco.shutDown();
        // With the app folder deleted, a launch with storage granted creates the folder again and
        // sets up Fresco.
        FileUtil.delete(MCApplication.appDir);
        launch();
        assertTrue(new File(MCApplication.appDir).isDirectory());
        assertTrue(imagePipelineReady());
    }

    /**
     * A NullPointerException from the factory lookup is taken to mean the pipeline was never set
     * up.
     */
    private static boolean imagePipelineReady() {
        try {
            return Fresco.getImagePipelineFactory() != null;
        } catch (NullPointerException notInitialized) {
            return false;
        }
    }

    @Test
    public void adSettingsAreFetchedOnceADay() throws Exception {
        launch();
        // Polls until the fetch has stored today's date, which marks the day as fetched.
        waitFor(() -> DateUtils.getToday().equals(PreferenceUtil.get("key_ad_date")));
        assertEquals("mid-YOUR_APP_ID", PreferenceUtil.get("key_mid"));
        assertEquals("pos-YOUR_APP_ID", PreferenceUtil.get("key_posId"));
        // The fetched settings are stored together with version 1.
        assertEquals(1, PreferenceUtil.get("key_ad_version", 0));
        launch();
        // The real sleep and then idle give any second fetch time to finish before the version is
        // read again.
        Thread.sleep(500);
        idle();
        // A second fetch would have sent version 1 and stored 2.
        assertEquals(1, PreferenceUtil.get("key_ad_version", 0));
    }

    @Test
    public void ratingPromptShowsOnTheSecondLaunchOfADay() {
        launch();
        // No rating prompt on the first launch of the day.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        launch();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button defers: key_comment_later becomes "true", and a third launch shows
        // no prompt.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("true", PreferenceUtil.get("key_comment_later"));
        launch();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Clearing the deferral with an empty string brings the prompt back on the next launch.
        PreferenceUtil.put("key_comment_later", "");
        launch();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // No market app here: a toast instead of a crash.
        assertEquals("手机尚未安装应用市场", ShadowToast.getTextOfLatestToast());
        // The positive choice is stored even though no market app could be opened.
        assertEquals("true", PreferenceUtil.get("key_is_show_comment_tips"));
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows a toast; a second one right after finishes the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_twice_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonDialogSureNotifiesAndCloses() {
        MainActivity activity = launch();
        final boolean[] sure = {false};
        // Null is passed for the cancel text, and the default cancel label is checked below.
        CommonDialog dialog = new CommonDialog(activity, "提示", "确定删除吗？", "删除", null);
        dialog.setOnSureClickListener(() -> sure[0] = true);
        dialog.show();
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        // Sure runs the listener and dismisses the dialog.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(sure[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabButtonTakesItsAttributesAndCheckedColour() {
        MainActivity activity = launch();
        // The attributes are built as a layout would pass them: text, position, icon and a text
        // colour resource.
        TabButton tab = new TabButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tab_text, "首页")
                .addAttribute(R.attr.tab_position, "2")
                .addAttribute(R.attr.tab_icon, "@mipmap/ic_launcher")
                .addAttribute(R.attr.tab_text_color, "@color/tab_color")
                .build());
        RadioButton button = (RadioButton) tab.getChildAt(0);
        assertEquals("首页", tab.getText());
        assertEquals(2, tab.getPosition());
        // Unchecked, the label uses tab_color; checking it switches to tab_checked_color.
        assertEquals(activity.getResources().getColor(R.color.tab_color), button.getCurrentTextColor());
        tab.setChecked(true);
        assertTrue(button.isChecked());
        assertEquals(activity.getResources().getColor(R.color.tab_checked_color), button.getCurrentTextColor());
        // The one-argument constructor, with no attributes, must still check its inner RadioButton
        // and accept the text-badge setting.
        TabButton plain = new TabButton(activity);
        plain.setChecked(true);
        plain.setShowBadgeAsText(true);
        assertTrue(((RadioButton) plain.getChildAt(0)).isChecked());
    }
}
