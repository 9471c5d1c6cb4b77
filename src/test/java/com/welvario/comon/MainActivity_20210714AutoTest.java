/*
 * Robolectric tests that start MainActivity_20210714Auto and check what it visibly does: views
 * placed in its layout, toasts, started intents, log lines, the media player state and a recorded
 * process kill. UnityPlayer.UnitySendMessage writes each message as a log line under the tag Unity
 * in the form GameObject.Method(message), so the tests read the Unity side through ShadowLog. The
 * ad classes used here answer at once: native loads hand back a blank view, and video loads and
 * shows report success right away. The helpers start a fresh activity per test, find views by
 * resource name, and poll the main looper until a given Unity message has been logged.
 */
package com.welvario.comon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_20210714AutoTest {

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so each
     * test gets a fresh, fully shown instance.
     */
    private MainActivity_20210714Auto start() {
        return Robolectric.buildActivity(MainActivity_20210714Auto.class).setup().get();
    }

    /**
     * The id is looked up by resource name, so no R class is referenced; T is inferred from the
     * assignment, so a wrong view type fails with ClassCastException at the caller.
     */
    private <T extends View> T view(MainActivity_20210714Auto activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /**
     * Matches only a message with empty text sent to WatchVideoContinue; for example, method
     * LoadSuccessBasketBall matches the log line "WatchVideoContinue.LoadSuccessBasketBall()".
     */
    private boolean unityGot(String method) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.equals("WatchVideoContinue." + method + "()")) {
                return true;
            }
        }
        return false;
    }

    /** InitVideoAds and ShowVideoAD post from a new thread: idle the main looper until the message comes. */
    private void waitForUnity(String method) throws InterruptedException {
        // Polls at most 200 times with a 10 ms sleep, about two seconds in all, and idles the main
        // looper each round so posted work runs; it stops early once the message appears.
        for (int i = 0; i < 200 && !unityGot(method); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check is repeated after the loop so that a timeout fails with the method name as the
        // assertion message.
        assertTrue(method, unityGot(method));
    }

    @Test
    public void startPutsUnityPlayerInContainerAndAsksForStorage() {
        MainActivity_20210714Auto activity = start();
        FrameLayout container = view(activity, "flUnityContainer");
        // Exactly one child is expected, and its class is compared by name as a string.
        assertEquals(1, container.getChildCount());
        assertEquals("com.unity3d.player.UnityPlayer", container.getChildAt(0).getClass().getName());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void permissionRefusalOpensSettingsAndFinishes() {
        MainActivity_20210714Auto activity = start();
        // Drops intents started during setup, so the checks below see only what the permission
        // results start.
        shadowOf(activity).clearNextStartedActivities();
        // A granted result, passed with request code 1 as in the denied call, must start nothing
        // and leave the activity running.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A denied result is expected to show the missing-permission toast, open this app's
        // details page in system settings, and finish the activity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限！"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvario.comon", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdShowsOnceAndHides() {
        MainActivity_20210714Auto activity = start();
        LinearLayout content = view(activity, "mllContent");
        // loadAd delivers onAdReady through runOnUiThread, which runs at once on the main thread,
        // so the success toast and the view are there without idling.
        activity.ShowMyNativeAd();
        assertEquals("广告加载成功", ShadowToast.getTextOfLatestToast());
        // A second call must not add another ad view: content still holds exactly one child
        // afterwards.
        activity.ShowMyNativeAd();
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof VivoNativeExpressView);
        activity.HideAllAds();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void nativeAdCloseEmptiesContentAndFailureShowsError() {
        MainActivity_20210714Auto activity = start();
        LinearLayout content = view(activity, "mllContent");
        // Reads the private listener field by its name through reflection, so renaming that field
        // breaks this test at run time.
        UnifiedVivoNativeExpressListener listener = ReflectionHelpers.getField(activity, "expressListener");
        activity.ShowMyNativeAd();
        listener.onAdClose((VivoNativeExpressView) content.getChildAt(0));
        assertEquals(0, content.getChildCount());
        // VivoAdError.toString gives VivoAdError{code=402, msg='no fill'}, so the expected toast
        // is the failure prefix followed by that text.
        VivoAdError error = new VivoAdError(402, "no fill");
        listener.onAdFailed(error);
        assertEquals("广告加载失败:" + error, ShadowToast.getTextOfLatestToast());
    }

    /**
     * VivoVideoAd.loadAd calls onAdLoad at once, and showAd calls onVideoStart, onVideoCompletion
     * and onVideoCloseAfterComplete in that order, so one show is a full playback.
     */
    @Test
    public void rewardedVideoLoadsAndPlaysToTheEnd() throws InterruptedException {
        MainActivity_20210714Auto activity = start();
        activity.InitVideoAds();
        waitForUnity("LoadSuccessBasketBall");
        activity.ShowVideoAD();
        waitForUnity("AfterVideoBasketBall");
        // The reward toast is read only after AfterVideoBasketBall has been logged, so it must
        // already have been shown by then.
        assertEquals("获得一次机会，三秒后继续游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoWithNothingLoadedStillRewards() throws InterruptedException {
        // No InitVideoAds call comes first, so nothing is loaded; the no-ad toast is still
        // expected, together with the reward message to Unity.
        MainActivity_20210714Auto activity = start();
        activity.ShowVideoAD();
        waitForUnity("AfterVideoBasketBall");
        assertEquals("本地没有广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoFailuresTellUnity() {
        // The private video listener is called directly; the exact list below also requires that
        // setup sends nothing to Unity.
        VideoAdListener listener = ReflectionHelpers.getField(start(), "mVideoAdListener");
        listener.onAdFailed("no fill");
        listener.onNetError("offline");
        listener.onVideoError("broken");
        // onVideoClose with 0 must report a failure like the two error callbacks, while onAdFailed
        // alone reports LoadFailBasketBall.
        listener.onVideoClose(0);
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        // List equality also checks order, so the messages must arrive in the same order as the
        // four calls.
        assertEquals(Arrays.asList("WatchVideoContinue.LoadFailBasketBall()", "WatchVideoContinue.FailVideoBasketBall()",
                "WatchVideoContinue.FailVideoBasketBall()", "WatchVideoContinue.FailVideoBasketBall()"), sent);
    }

    @Test
    public void rewardSoundPlaysAndStops() {
        // Registers a default MediaInfo for every data source, so the shadow player can prepare
        // whatever sound is set; it runs before start() so it already applies if setup sets a
        // source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MainActivity_20210714Auto activity = start();
        activity.BeforeReward();
        // player is read as a field directly, so it must stay visible to this package.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
        assertEquals("视频播放完成可以获取一次免费复活机会", ShadowToast.getTextOfLatestToast());
        // StopMusic gets null for its argument, so this checks that stopping does not depend on
        // that value.
        activity.StopMusic(null);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.player).getState());
    }

    @Test
    public void umengEventsGoThroughTheSdk() {
        MainActivity_20210714Auto activity = start();
        activity.UmengEvent("level_1");
        activity.PageBegin("menu");
        // Exactly two log lines under the MainActivity tag are expected, one for each call.
        assertEquals(2, ShadowLog.getLogsForTag("MainActivity").size());
    }

    @Test
    public void showAlertToastsTheMessage() {
        start().ShowAlert("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendEmailNeedsAMailApp() {
        MainActivity_20210714Auto activity = start();
        shadowOf(activity).clearNextStartedActivities();
        activity.SendEmail();
        // With no app handling SENDTO mailto, a toast is expected and no activity may be started.
        assertEquals("您的手机没有邮箱应用!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers a component whose filter has SENDTO, the DEFAULT category and the mailto
        // scheme; DEFAULT is needed for an implicit startActivity intent to resolve to it.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        activity.SendEmail();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
    }

    @Test
    public void rateOpensTheMarket() {
        MainActivity_20210714Auto activity = start();
        shadowOf(activity).clearNextStartedActivities();
        // getNextStartedActivity returns the latest intent first, so the loop reads RateMe's
        // own-package intent before the one from RateUs.
        activity.RateUs("com.example.game");
        activity.RateMe();
        for (String id : new String[]{"com.welvario.comon", "com.example.game"}) {
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=" + id, market.getDataString());
            // The flags are masked, so other flags on the intent do not matter; only NEW_TASK must
            // be set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Test
    public void exitGameKillsTheProcess() {
        // ShadowProcess records the kill instead of ending the test JVM, so it can be checked
        // afterwards.
        start().ExitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backKeyRestoresViewsAndFinishes() {
        MainActivity_20210714Auto activity = start();
        RelativeLayout root = view(activity, "rlRoot");
        // Back is expected to put mllContent and flUnityContainer back as rlRoot's first two
        // children, in that order, and then finish.
        activity.onBackPressed();
        assertEquals(view(activity, "mllContent"), root.getChildAt(0));
        assertEquals(view(activity, "flUnityContainer"), root.getChildAt(1));
        assertTrue(activity.isFinishing());
    }
}
