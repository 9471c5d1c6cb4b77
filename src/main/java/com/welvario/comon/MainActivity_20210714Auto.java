/*
 * Hosts the Unity game view and exposes public methods the game calls to show native express ads,
 * run rewarded video ads, log analytics events, open store and email pages, play a reward sound
 * and exit. ShowMyNativeAd loads an ad into mllContent through expressListener, and HideAllAds and
 * onDestroy remove it. InitVideoAds and ShowVideoAD post messages 1 and 2 to handler, which
 * creates and loads or shows mVivoVideoAd. mVideoAdListener reports each outcome back to the Unity
 * object WatchVideoContinue. InitVideoAds has to run and finish loading before ShowVideoAD can
 * play anything.
 */
package com.welvario.comon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.welvario.comon.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class MainActivity_20210714Auto extends UnityPlayerActivity {
    private static final String TAG = "MainActivity";
    private RelativeLayout rlRoot;
    private LinearLayout mllContent;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private VivoNativeAd mVivoNativeAd;
    private NativeResponse mNativeResponse;
    private AQuery mAQuery;
    private String packageName;

    /**
     * Stays at its default 0 in this class, so every native request passes 0 to setVideoPolicy.
     */
    private int videoPolicy;
    private boolean isRegister = true;
    /**
     * With both flags false, ShowMyNativeAd always sets a fixed width and height; setting a flag
     * true leaves that dimension unset on the builder.
     */
    private boolean autoWidth = false;
    private boolean autoHeight = false;
    /**
     * Set by mediaListener: true on onVideoPlay, false on onVideoPause.
     */
    private boolean isPlaying = false;
    private boolean containerError = false;

    //视频广告对象
    private ActivityBridge mActivityBridge;
    //广告对象
    private VivoVideoAd mVivoVideoAd;


    private String mRewardTips = "视频播放完成可以获取一次免费复活机会";
    private String mVoiceFileName = "1_watch.mp3";
    //保持和播放音频使用
    MediaPlayer player;
    AssetManager am ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: initView attaches mUnityPlayer, the inherited player view that the
        // superclass sets up in its onCreate.
        super.onCreate(savedInstanceState);
        // The permission request is asynchronous, so initView runs without waiting and the answer
        // arrives in onRequestPermissionsResult.
        requestPermission();
        initView();
    }

    private void initView() {
        mAQuery = new AQuery(this);
        packageName = AppUtils.getPackageName(this);
        // The layout and ids are looked up by name in the app's package, so the resources must
        // exist under exactly these names.
        setContentView(getResources().getIdentifier("activity_main_new", "layout", packageName));
        rlRoot = findViewById(getResources().getIdentifier("rlRoot", "id", packageName));
        mllContent = findViewById(getResources().getIdentifier("mllContent", "id", packageName));
        flUnityContainer = findViewById(getResources().getIdentifier("flUnityContainer", "id", packageName));
        // Moves the Unity view into the frame and focuses it so key and touch input go to the
        // game.
        flUnityContainer.addView(mUnityPlayer);
        flUnityContainer.setVisibility(View.VISIBLE);
        flUnityContainer.requestFocus();
    }

    public void ShowMyNativeAd() {
        // Destroying the previous ad before requesting a new one keeps at most one native ad in
        // mllContent.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            mllContent.removeAllViews();
        }

        Utils.hideSoftInput(this);

        String positionId = "";
        AdParams.Builder builder = new AdParams.Builder(positionId);
        builder.setVideoPolicy(videoPolicy);

        // Example: with autoWidth and autoHeight false, the request asks for a 1280 by 720 express
        // ad.
        int adWidth = 1280;
        if (!autoWidth) {
            builder.setNativeExpressWidth(adWidth);
        }
        int adHeight = 720;
        if (!autoHeight) {
            builder.setNativeExpressHegiht(adHeight);
        }

        // Loading is asynchronous; the result arrives in expressListener as onAdReady or
        // onAdFailed.
        nativeExpressAd = new UnifiedVivoNativeExpressAd(this, builder.build(), expressListener);
        nativeExpressAd.loadAd();
    }


    public void LoadMyNativeAd() {
    }

    /**
     * Returns 0 for any text that isn't a decimal int, null included: "42" gives 42, while "12a"
     * or "3000000000" gives 0.
     */
    private int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private UnifiedVivoNativeExpressListener expressListener = new UnifiedVivoNativeExpressListener() {
        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdReady................");
            showTip("广告加载成功");
            if (adView != null) {
                // Kept so the next ShowMyNativeAd, HideAllAds or onDestroy can destroy this view.
                nativeExpressView = adView;
                nativeExpressView.setMediaListener(mediaListener);
                // Clearing first leaves the new ad as the container's only child.
                mllContent.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mllContent.addView(adView, lp);
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            Log.i(TAG, "onAdFailed................");
            showTip("广告加载失败:" + adError.toString());
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdClick................");
            showTip("广告被点击");
        }

        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdShow................");
            showTip("广告曝光");
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdClose................");
            showTip("广告被关闭");
            // The view is removed from the screen but nativeExpressView still points to it, so a
            // later ShowMyNativeAd destroys it.
            mllContent.removeAllViews();
        }
    };

    private VivoNativeExpressView nativeExpressView;
    /**
     * Only logs playback events and tracks isPlaying; no result from it reaches the game.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause................");
            isPlaying = false;
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
            isPlaying = true;
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.i(TAG, "onVideoError:" + error.getCode() + "  " + error.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
        }
    };

    /**
     * Same teardown as the start of ShowMyNativeAd, without loading a replacement.
     */
    public void HideAllAds() {
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            mllContent.removeAllViews();
        }
    }

    /**
     * ShowAlert shows a long toast, while showTip below shows a short one for ad status messages.
     */
    public void ShowAlert(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
    private FrameLayout flUnityContainer;


    /********************************** 申请权限 ****************************************/

    private void requestPermission() {
        // Runtime permission checks exist only from API 23 (M); on older versions the manifest
        // grant applies at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the value that onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denied entry sends the user to this app's settings page
        // and closes the activity. Example: results {GRANTED, DENIED} fail the check; an empty
        // result array, as after a cancelled dialog, passes it.
        if (requestCode != 1 || !hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true for an empty array because no element is PERMISSION_DENIED.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            mllContent.removeAllViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bridge gets lifecycle events only when mActivityBridge has been set.
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Rebuilds rlRoot's children in this order so flUnityContainer, added last, draws above
        // mllContent, then gives the game focus again.
        if (rlRoot != null) {
            rlRoot.removeAllViews();
            rlRoot.addView(mllContent);
            rlRoot.addView(flUnityContainer);
            flUnityContainer.requestFocus();
        }

        if (mActivityBridge != null) {
            // If the bridge reports the back press as handled, the activity stays open.
            if (mActivityBridge.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The thread only posts a message; the actual ad work runs in handler on the thread that owns
     * its looper.
     */
    public void InitVideoAds() {
        //初始化广告
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    // Codes read by handler: 1 loads the video ad, 2 shows it; -1 has no case
                    // there and is ignored.
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void ShowVideoAD() {
        //展示广告
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates it; as a field
     * initializer it is created with the activity on the main thread, so the SDK calls and toasts
     * below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //Step1:广告代码位信息，需到开发者后台申请(仅支持视频)
                    String positionId = "";
                    //Step2:创建广告请求对象
                    VideoAdParams.Builder builder = new VideoAdParams.Builder(positionId);
                    /**
                     * Step3:创建视频广告对象
                     * 参数1 Context 上下文
                     * 参数2 VideoAdParams 广告请求对象
                     * 参数3 VideoAdListener 广告监听对象
                     */
                    mVivoVideoAd = new VivoVideoAd(MainActivity_20210714Auto.this, builder.build(), mVideoAdListener);
                    //Step4:加载广告
                    mVivoVideoAd.loadAd();

                    break;
                case 2:
                    // Without a prior InitVideoAds, the game immediately gets
                    // AfterVideoBasketBall, the same message a fully watched video sends, plus a
                    // toast.
                    if (mVivoVideoAd != null) {
                        mVivoVideoAd.showAd(MainActivity_20210714Auto.this);
                     }else{
                        UnityPlayer.UnitySendMessage("WatchVideoContinue", "AfterVideoBasketBall", "");
                        Toast.makeText(MainActivity_20210714Auto.this, "本地没有广告", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    //视频广告监听对象
    private VideoAdListener mVideoAdListener = new VideoAdListener() {
        /**
         * 视频广告加载成功回调
         */
        @Override
        public void onAdLoad() {
            Log.i(TAG, "激励视频onAdLoad");
            // All results go to the Unity object WatchVideoContinue with an empty argument: a load
            // sends LoadSuccessBasketBall, a failed fill sends LoadFailBasketBall, and network
            // errors, playback errors and early closes send FailVideoBasketBall.
            UnityPlayer.UnitySendMessage("WatchVideoContinue", "LoadSuccessBasketBall", "");
        }

        /**
         * 视频广告填充失败回调
         *
         * @param s msg
         */
        @Override
        public void onAdFailed(String s) {
            Log.i(TAG, "激励视频onAdFailed:" + s);
            UnityPlayer.UnitySendMessage("WatchVideoContinue", "LoadFailBasketBall", "");
        }

        /**
         * 网络错误回调
         *
         * @param s msg
         */
        @Override
        public void onNetError(String s) {
            Log.i(TAG, "激励视频onNetError");
            UnityPlayer.UnitySendMessage("WatchVideoContinue", "FailVideoBasketBall", "");
        }

        //请求广告过于频繁回调
        @Override
        public void onRequestLimit() {
        }

        //视频广告达到设定频次回调
        @Override
        public void onFrequency() {
            // Only logged; the game gets no message for this case.
            Log.i(TAG, "激励视频onFrequency");
        }

        //广告开始播放回调
        @Override
        public void onVideoStart() {
            Log.i(TAG, "激励视频onVideoStart");
            Toast.makeText(MainActivity_20210714Auto.this, "完整看完视频，奖励一次机会哦！", Toast.LENGTH_SHORT).show();
        }

        /**
         * 广告播放异常中断回调
         *
         * @param s msg
         */
        @Override
        public void onVideoError(String s) {
            Log.i(TAG, "激励视频onVideoError");
            Toast.makeText(MainActivity_20210714Auto.this, "播放失败，请重新游戏：" + s, Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage("WatchVideoContinue", "FailVideoBasketBall", "");
        }

        //广告播放完成回调
        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "激励视频onVideoCompletion");
            // Only a toast here; the game learns of the reward from onVideoCloseAfterComplete.
            Toast.makeText(MainActivity_20210714Auto.this, "获得一次机会，三秒后继续游戏", Toast.LENGTH_SHORT).show();
        }

        //关闭广告回调（包含未正常播放至结尾关闭）
        @Override
        public void onVideoClose(int closeType) {
            Log.i(TAG, "激励视频onVideoClose");
            Toast.makeText(MainActivity_20210714Auto.this, "视频已关闭，请重新游戏", Toast.LENGTH_SHORT).show();
            // The game gets the failure message for this close path, not AfterVideoBasketBall.
            UnityPlayer.UnitySendMessage("WatchVideoContinue", "FailVideoBasketBall", "");
        }

        //关闭广告回调（广告正常播放至结尾关闭）
        @Override
        public void onVideoCloseAfterComplete() {
            // The only callback in the listener that sends AfterVideoBasketBall, the message the
            // game treats as a completed view.
            UnityPlayer.UnitySendMessage("WatchVideoContinue", "AfterVideoBasketBall", "");
        }
    };

    public void UmengEvent(String Msg) {
        Log.v(TAG, "UmengEvent:" + Msg);
        // Msg is passed to MobclickAgent as the event id.
        MobclickAgent.onEvent(this,Msg);
    }


    public void PageBegin(String Msg) {
        Log.v(TAG, "PageBegin:" + Msg);
        // Makes the same onEvent call as UmengEvent, so the name is recorded as an ordinary event.
        MobclickAgent.onEvent(this,Msg);
    }

    public void ExitGame() {
        Log.v(TAG, "ExitGame()");
        // Kills the process at once, so onPause and onDestroy don't run and the native ad's
        // teardown is skipped.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void BeforeReward() {
        // Plays the asset sound, then shows mRewardTips as a long toast.
        PlayMusic(this, mVoiceFileName);
        Toast.makeText(this, mRewardTips, Toast.LENGTH_LONG).show();
    }

    public void SendEmail() {
        // ACTION_SENDTO with a mailto URI matches only email apps; resolveActivity returns null
        // when none is installed, and the toast below is shown in place of a launch.
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:feedback@mail.example"));
        data.putExtra(Intent.EXTRA_SUBJECT,"标题");
        data.putExtra(Intent.EXTRA_TEXT,"内容");
        //判断设备中是否有发送邮件应用
        if (data.resolveActivity(getPackageManager()) != null){
            //发送邮件意图
            startActivity(data);
        }else {
            Toast.makeText(this, "您的手机没有邮箱应用!", Toast.LENGTH_SHORT).show();
        }
    }

    public void RateUs(String packageUri) {
        Uri uri = Uri.parse("market://details?id=" + packageUri);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
    }

    public void RateMe() {
        // Same as RateUs, but it uses this app's own package name.
        String packageUri = AppUtils.getPackageName(this);
        Uri uri = Uri.parse("market://details?id=" + packageUri);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
    }

    public void  PlayMusic(MainActivity_20210714Auto activity,String filename) {

        try {
            player = new MediaPlayer();
            am = activity.getAssets();
            // openFd gives a descriptor plus offset and length into the APK, so the asset must be
            // stored uncompressed; a missing or compressed file lands in the empty catch and
            // nothing plays.
            AssetFileDescriptor afd = am.openFd(filename);
            player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            player.setVolume(1, 1);
            player.setLooping(false);
            // prepare blocks until the player is ready, so start can follow directly.
            player.prepare();
            player.start();
        } catch (Exception e) {
        }
    }
    public void  StopMusic(View view ) {

        // Only the player from the latest PlayMusic call can be stopped here.
        if(player!=null){
            player.stop();
        }
    }
}
