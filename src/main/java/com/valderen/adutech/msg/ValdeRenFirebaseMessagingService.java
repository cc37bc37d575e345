/*
 * Receives Firebase Cloud Messaging data messages and turns those carrying a "notifyData" JSON
 * string into a custom notification for a short drama. onMessageReceived logs every key and passes
 * the map to handleValdeRenMessage. That method parses title, body, imageUrl, shortPlayId,
 * notificationId and supplier, and continues only when all but supplier are present.
 * startGetNotification loads the image with Glide asynchronously, and on success, clear or failure
 * posts createNotification to the main thread with the loaded bitmap or the bundled default
 * banner. createNotification builds both views, a PendingIntent for NotifyActivity with deeplink
 * extras, and a channel and notification whose ids both come from shortPlayId, then logs two
 * analytics events. onNewToken stores each new registration token.
 */
package com.valderen.adutech.msg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.utils.FirebaseEventUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ValdeRenFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "ValdeRenFirebaseMessagingService_FirebaseMessageConfigUtil";
    /**
     * User-visible name given to every per-drama channel this class creates.
     */
    private static final String MY_PUSH_CHANNEL_NAME = "receive_yun_message";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "Notification: " + "收到通知了" );
        Map<String, String> data = remoteMessage.getData();
        try {
            for (String key : data.keySet()) {
                // 记录每个键及其对应的值
                Log.e(TAG, "=============key:" + key + " value:" + data.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "onMessageReceived", e);
        }
        if (data.containsKey("notifyData")) {
            handleValdeRenMessage(data);
            FirebaseEventUtils.getFirebaseMessage("valdeRenMessage");
        } else {
            Log.d(TAG, "onMessageReceived: notifyData not found");
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Stored under "notify_Token" through ShareUtils, so each token rotation overwrites the
        // previous value.
        super.onNewToken(token);
        ShareUtils.getInstance().setString("notify_Token", token);
        Log.d(TAG, "Notification:::" + token);
    }

    private void handleValdeRenMessage(Map<String, String> data) {
        Log.i(TAG, "handleValdeRenMessage: " + data);
        // Stays "0" when the payload has no supplier or parsing fails before that field.
        String valdeRenID = "0";
        String valdeRenData = data.get("notifyData");

        String title = null;
        String body = null;
        String url = null;
        // -9999 marks "absent" for both ids, so a payload that really sends -9999 is treated as
        // missing and no notification is shown.
        long shortPlayId = -9999;
        long notificationId = -9999;
        try {
            Log.e(TAG, "valdeRenMessage:" + valdeRenData);
            // 创建一个 JSONObject 对象，用于解析通知消息的内容
            JSONObject jsonObject = new JSONObject(valdeRenData);
            // 获取通知标题
            title = jsonObject.isNull("title") ? null : jsonObject.getString("title");
            // 获取通知内容
            body = jsonObject.isNull("body") ? null : jsonObject.getString("body");
            // 获取通知图片的 URL
            url = jsonObject.isNull("imageUrl") ? null : jsonObject.getString("imageUrl");
            // 获取短剧 ID
            shortPlayId = jsonObject.isNull("shortPlayId") ? -9999 : jsonObject.getLong("shortPlayId");
            // 获取通知ID
            notificationId = jsonObject.isNull("notificationId") ? -9999 : jsonObject.getLong("notificationId");

            valdeRenID = jsonObject.isNull("supplier") ? "0" : jsonObject.getString("supplier");

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        Log.e(TAG, "title:" + title + " body:" + body + " shortPlayId:" + shortPlayId + " notificationId:" + notificationId);

        // Supplier is optional. For example,
        // {"title":"a","body":"b","imageUrl":"u","shortPlayId":12,"notificationId":3} passes with
        // valdeRenID "0".
        if (title != null && body != null && url != null && shortPlayId != -9999 && notificationId != -9999) {
            startGetNotification(title, body, url, shortPlayId, notificationId, valdeRenID);
        }
    }

    public void startGetNotification(final String title, final String body, String url, long shortPlayId, long notificationId, String valdeRenID) {
        try {
            Log.e(TAG, "startGetNotification coverImage:" + url);
            // The no-argument CustomTarget asks Glide for the image at its original size, with no
            // 80dp override as in ShortPlayNotification. Every callback below ends in
            // createNotification, so a valid payload produces a notification even when the image
            // fails.
            Glide.with(MyApp.r()).asBitmap().load(url).transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(5))).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.bg_bannber_default).error(R.mipmap.bg_bannber_default).into(new CustomTarget() {

                /**
                 * 图像资源加载完成。
                 */
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                    Log.e(TAG, "onResourceReady");
                    // createNotification always runs on the main looper, whatever thread Glide
                    // delivers the callback on.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        createNotification(MyApp.r(), title, body, resource, shortPlayId, notificationId, valdeRenID);
                    });
                }

                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    onResourceReady((Bitmap) resource, transition);
                }

                /**
                 * 与此目标关联的资源被清除，并且该资源当前尚未显示。
                 *
                 * @param placeholder 占位图
                 */
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    Log.e(TAG, "onLoadCleared");
                    Bitmap resource = BitmapFactory.decodeResource(MyApp.r().getResources(), R.mipmap.bg_bannber_default);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        createNotification(MyApp.r(), title, body, resource, shortPlayId, notificationId, valdeRenID);
                    });
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Log.e(TAG, "onLoadFailed");
                    Bitmap resource = BitmapFactory.decodeResource(MyApp.r().getResources(), R.mipmap.bg_bannber_default);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        createNotification(MyApp.r(), title, body, resource, shortPlayId, notificationId, valdeRenID);
                    });
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "startGetNotification", e);
        }
    }

    /**
     * All steps sit in one try, so any exception is logged and nothing is posted and no analytics
     * event is sent.
     */
    private void createNotification(Context context, String title, String body, Bitmap bitmap, long shortPlayId, long notificationId, String valdeRenID) {
        try {
            Log.i(TAG, "createNotifition ruiid:" + shortPlayId + "  notificationId:" + notificationId);
            RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_firebase_normal);
            RemoteViews notificationLayoutExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_firebase_large);

            notificationLayout.setTextViewText(R.id.notification_video_title, title);
            notificationLayout.setTextViewText(R.id.notification_video_desc, body);
            notificationLayoutExpanded.setTextViewText(R.id.notification_video_title, title);
            notificationLayoutExpanded.setTextViewText(R.id.notification_video_desc, body);
            // decodeResource can return null. In that case the image views keep their layout
            // default instead of receiving a null bitmap.
            if (bitmap != null) {
                notificationLayout.setImageViewBitmap(R.id.notification_video_img, bitmap);
                notificationLayoutExpanded.setImageViewBitmap(R.id.notification_video_img, bitmap);
            }

            Intent intent = new Intent(context, NotifyActivity.class);
            // 将短剧信息传给 NotifyActivity
            intent.putExtra("deeplink_action_ruiid", shortPlayId);
            intent.putExtra("deeplink_action_title", title);
            intent.putExtra("deeplink_action_supplier", valdeRenID == null ? "0" : valdeRenID);
            intent.putExtra("deeplink_action_notificationId", notificationId);

            // The request code comes from generatePushId, so different dramas get separate
            // PendingIntents. A repeat push for the same drama reuses its PendingIntent and
            // FLAG_UPDATE_CURRENT swaps in the new extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, generatePushId(shortPlayId), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationLayout.setOnClickPendingIntent(R.id.notification_video_play, pendingIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.notification_video_play, pendingIntent);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The channel id is shortPlayId as a string, for example 12 becomes "12", which gives
            // one channel per drama.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(shortPlayId)).setFullScreenIntent(pendingIntent, true).setContentTitle(context.getString(R.string.app_name)).setSound(defaultSoundUri).setSmallIcon(R.mipmap.ic_launcher).setCustomContentView(notificationLayout).setCustomBigContentView(notificationLayoutExpanded).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_MESSAGE).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(true);

            builder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Channels exist only from API 26. Re-creating an existing id keeps that channel's
            // current importance.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(shortPlayId), MY_PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

                Log.i(TAG, "Channel importance: " + channel.getImportance());
            }
            // The posted id depends only on shortPlayId, not on the payload's notificationId. Two
            // pushes for drama 12 therefore both use "12".hashCode() = 49*31+50 = 1569, and the
            // second replaces the first.
            int pushId = generatePushId(shortPlayId);  // 生成通知 ID
            notificationManager.notify(pushId, builder.build());  // 发布通知
            Log.i(TAG, "Notification posted with id: " + pushId);
            // The event name embeds the payload id, so notificationId 3 logs "send_notify_pic_3".
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("send_notify_pic_" + notificationId, null);
            FirebaseAnalytics.getInstance(MyApp.r()).logEvent("notify_show", null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to create notification", e);
        }
    }

    /**
     * Deterministic: equal ids always give the same int, because it is String.hashCode over the
     * decimal digits and the sign.
     */
    private int generatePushId(long shortPlayId) {
        // 生成通知 ID 的逻辑
        return String.valueOf(shortPlayId).hashCode();
    }
}
