/*
 * Shares text, a web page or an image to a WeChat chat or the timeline, reporting through one
 * stored callback. wxshare registers the singleton on EventBus and calls onWxShare, which checks
 * the app id, the API and the installed client, then branches on type. Text is built and sent at
 * once on the caller's thread. For web pages and images, a pool thread loads and scales the
 * picture and a Message hands the bytes to mHandler, which builds and sends the request. The
 * shared req and wxMediaMessage are reused by every share.
 */
package com.privalio.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.weixin.model.ParamModel;
import com.privalio.sdk.weixin.share.IShareCallBack;
import com.privalio.sdk.weixin.share.WxShareEventModel;
import com.privalio.sdk.weixin.util.WXRetCode;
import com.privalio.sdk.weixin.util.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信分享
 */

public class WxShare implements NotProguard {

    private static final String TAG = WxShare.class.getSimpleName();

    private static WxShare instance;

    private WxShare() {
    }

    public static synchronized WxShare getInstance() {
        if (instance == null) {
            instance = new WxShare();
        }
        return instance;
    }

    /**
     * Handler message codes for the web page and image branches; they only need to differ from
     * each other.
     */
    private static final int URL_MSG_CODE = 3521;
    private static final int IMG_MSG_CODE = 4521;

    /**
     * Web page thumbnails are scaled to a 150 by 150 square whatever the source shape, so a
     * 600x300 picture is squashed to 150x150.
     */
    private static int THUMB_SIZE = 150;

    /**
     * One request object for all shares; each send overwrites its transaction, message and scene
     * before calling sendReq.
     */
    SendMessageToWX.Req req = new SendMessageToWX.Req();

    /**
     * The web page branch replaces this with a new message. Text shares only set mediaObject, and
     * image shares set mediaObject and thumbData, on the current one, so a title or description
     * from an earlier web page share stays on it.
     */
    WXMediaMessage wxMediaMessage = new WXMediaMessage();

    /**
     * Replaced by each onWxShare call and read by mHandler when a message arrives, so the handler
     * uses whichever API the latest call created.
     */
    private IWXAPI iwxapi;

    //提供Executors提供了一系列工厂方法用于创建线程池
    private ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first calls getInstance. That thread must have a Looper, and every background-loaded share
     * is finished and sent there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reads the bundle keys written by the web page task; they must stay in step with the
            // put calls there.
            if (msg.what == URL_MSG_CODE) {
                Bundle data = msg.getData();
                byte[] thumbBmpBytes = data.getByteArray("thumbBmp");
                String webUrl = data.getString("weburl");
                String title = data.getString("title");
                String desc = data.getString("desc");
                int scene = data.getInt("scene");

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webUrl;
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                wxMediaMessage = new WXMediaMessage(webpage);
                wxMediaMessage.title = title;
                wxMediaMessage.description = desc;
                // The compressed 150x150 thumbnail from the task; the page itself is referenced
                // only by its URL.
                wxMediaMessage.thumbData = thumbBmpBytes;   // 设置缩略图
                // 构造一个Req
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = wxMediaMessage;
                // 分享到对话或朋友圈
                req.scene = (scene == ShareScene.SESSION) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                iwxapi.sendReq(req);

            } else if (msg.what == IMG_MSG_CODE) {
                Bundle data = msg.getData();
                byte[] thumbBmpBytes = data.getByteArray("thumbBmp");
                String webUrl = data.getString("weburl");
                String title = data.getString("title");
                String desc = data.getString("desc");
                int scene = data.getInt("scene");

                // The image bytes are decoded back into a bitmap, so the picture shared is the
                // 320x256 scaled copy, and the same bytes also serve as its thumbnail.
                Bitmap bmp = WXUtil.getBitmapFromByte(thumbBmpBytes);
                WXImageObject imgObject = new WXImageObject(bmp);

                wxMediaMessage.mediaObject = imgObject;
                wxMediaMessage.thumbData = thumbBmpBytes;   // 设置缩略图
                // 构造一个Req
                req.transaction = "img" + System.currentTimeMillis();
                req.message = wxMediaMessage;
                // 分享到对话或朋友圈
                req.scene = (scene == ShareScene.SESSION) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                iwxapi.sendReq(req);

            }
        }
    };

    private Activity mActivity;

    private IShareCallBack mCallBack;

    /**
     * 微信分享入口
     *
     * @param activity 上下文
     * @param appId    微信Id
     * @param type     分享类型
     * @param title    分享标题
     * @param desc     分享描述
     * @param weburl   分享连接url
     * @param imageUrl 分享图片地址
     * @param scene    分享渠道
     * @param callback 微信分享回调
     */
    public void wxshare(Activity activity, String appId, int type, String title, String desc, String weburl, String imageUrl, int scene, IShareCallBack callback) {

        mActivity = activity;

        mCallBack = callback;

        ParamModel.getInstance().setAppId(appId);

        // Registered before any validation, so early failures in onWxShare leave the subscriber
        // registered and report through the callback argument directly.
        if (!EventBus.getDefault().isRegistered(getInstance())) {
            EventBus.getDefault().register(getInstance());
        }
        onWxShare(activity, appId, type, title, desc, weburl, imageUrl, scene, callback);
    }

    private void onWxShare(Activity activity, final String appId, int type, final String title, final String desc, final String weburl, final String imageUrl, final int scene, final IShareCallBack callback) {

        try {
            // Checks run in order: app id, API creation, installed client. The first failure is
            // reported and ends the call.
            if (TextUtils.isEmpty(appId)) {
                callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: appId is null"));
                return;
            }

            iwxapi = WXUtil.initWXAPI(activity, appId);
            if (iwxapi == null) {
                callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: wxapi is null"));
                return;
            }

            if (!iwxapi.isWXAppInstalled()) {
                callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: weixin client not installed"));
                return;
            }

            // type takes the ShareType values. Text is sent here, while web page and image work is
            // queued, and this call returns before WeChat is reached.
            switch (type) {
                case ShareType.TEXT:  // 文本
                    // Text needs only desc; title, weburl and imageUrl are ignored on this path.
                    if (TextUtils.isEmpty(desc)) {
                        callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: desc is null"));
                        return;
                    }
                    // 初始化一个WXTextObject对象，填写分享的文本内容
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = desc;
                    // 用WXTextObject对象初始化一个WXMediaMessage对象
                    wxMediaMessage.mediaObject = textObject;
                    // 构造一个Req
                    req.transaction = "text" + System.currentTimeMillis();
                    // Below, only SESSION picks a chat; any other scene value, TIMELINE or, say,
                    // 7, picks the timeline.
                    req.message = wxMediaMessage;
                    // 分享到对话或朋友圈
                    req.scene = (scene == ShareScene.SESSION) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
                    break;
                case ShareType.URL:   // 网页
                    // A web page share needs all four strings non-empty; the failure message
                    // echoes them so the missing one can be seen.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(weburl) || TextUtils.isEmpty(imageUrl)) {
                        callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: invalid params: title=" + title + ", desc=" + desc + ", webUrl=" + weburl + ", imageUrl=" + imageUrl));
                        return;
                    }
                    // The image is fetched on a pool thread because Android forbids network access
                    // on the main thread. The pool has three threads, so up to three fetches run
                    // at once.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // try-with-resources closes the stream whether decoding succeeds or
                            // throws.
                            try (InputStream in = new URL(imageUrl).openStream()) {
                                Bitmap bmp = BitmapFactory.decodeStream(in);
                                if (bmp == null) {
                                    // This callback and the one in the catch below run on the pool
                                    // thread, not the main thread.
                                    callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: image not found"));
                                    return;
                                }
                                // 设置缩略图
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                                bmp.recycle();
                                byte[] urlImage = WXUtil.urlbmpToByteArray(thumbBmp, true, 32);

                                // The scaled bytes and text fields travel to mHandler in a Bundle,
                                // since the request is built and sent on the handler's thread.
                                Message msg = new Message();
                                msg.what = URL_MSG_CODE;
                                Bundle data = new Bundle();
                                data.putByteArray("thumbBmp", urlImage);
                                data.putString("weburl", weburl);
                                data.putString("title", title);
                                data.putString("desc", desc);
                                data.putInt("scene", scene);

                                msg.setData(data);
                                mHandler.sendMessage(msg);

                            } catch (IOException e) {
                                e.printStackTrace();
                                // Only IOException is caught here; the outer catch in onWxShare
                                // does not cover code run later on the pool thread.
                                callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: errmsg=" + e.getMessage()));
                            }
                        }
                    });
                    break;
                case ShareType.IMAGE:  // 图片
                    // An image share needs only imageUrl.
                    if (TextUtils.isEmpty(imageUrl)) {
                        callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: imageUrl is null"));
                        return;
                    }
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmp = null;
                            // Anything starting with http is fetched over the network; any other
                            // string, such as /sdcard/a.png, is decoded as a local file path.
                            if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                                try (InputStream in = new URL(imageUrl).openStream()) {
                                    bmp = BitmapFactory.decodeStream(in);
                                } catch (IOException e) {
                                    // A failed download leaves bmp null and is reported below as
                                    // image not found, not with the IO error.
                                    e.printStackTrace();
                                }
                            } else {
                                bmp = BitmapFactory.decodeFile(imageUrl);
                            }

                            if (bmp == null) {
                                callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: image not found"));
                                return;
                            }

                            // Scaled to a fixed 320x256 whatever the source shape, so a 1000x1000
                            // image is stretched wider than tall.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 320, 256, true);
                            bmp.recycle();

                            byte[] fileImage = WXUtil.getBitmapByte(thumbBmp);

                            Message msg = new Message();
                            msg.what = IMG_MSG_CODE;
                            Bundle data = new Bundle();
                            data.putByteArray("thumbBmp", fileImage);
                            data.putString("weburl", weburl);
                            data.putString("title", title);
                            data.putString("desc", desc);
                            data.putInt("scene", scene);

                            msg.setData(data);
                            mHandler.sendMessage(msg);
                        }
                    });
                    break;
                default:
                    // Any type other than 1, 2 or 3 ends here.
                    callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: invalid share type=" + type));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(WXRetCode.FAIL, new WxShareEventModel(WXRetCode.FAIL, "weixin share failed: errmsg=" + e.getMessage()));
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread even when it was posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxShareMsg(WxShareEventModel eventModel) {
        // Unregisters on the first share event; only code 20000 maps to 20000, a null event or any
        // other code to 20001.
        EventBus.getDefault().unregister(getInstance());
        if (eventModel == null || eventModel.getCode() != WXRetCode.SUCCESS) {
            mCallBack.onResult(WXRetCode.FAIL, eventModel);
        } else {
            mCallBack.onResult(WXRetCode.SUCCESS, eventModel);
        }
    }

    // interface: ShareType
    public interface ShareType {
        /**
         * These values are matched by the switch in onWxShare; other ints take its default branch.
         */
        int URL = 1; // 网页分享
        int TEXT = 2; // 文本分享
        int IMAGE = 3; // 图片分享
    }

    public interface ShareScene {
        /**
         * Only SESSION is compared against; TIMELINE is never tested, so any non-zero scene means
         * the timeline.
         */
        int SESSION = 0; // 微信好友，会话
        int TIMELINE = 1; // 微信朋友圈、微信收藏
    }
}
