/*
 * Builds and posts a custom-layout notification for a drama record, either handed in directly or
 * fetched by id through the SDK search. One shared instance holds the current RuiDrama:
 * questShortPlay overwrites it with the first search result, clears it on failure, and
 * getShortPlay and setShortPlay read and replace it. createNotification fills a collapsed view and
 * an expanded view with title, description and a cover bitmap loaded synchronously. It points both
 * views at a PendingIntent for NotifyActivity, then posts the notification on a channel whose id
 * is the notification id as a string. cancelNotification removes it later by that same id.
 */
package com.valderen.adutech.msg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;

import java.util.concurrent.Future;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShortPlayNotification {
    private static final String TAG = "ShortPlayNotification";

    private static final String MESSAGE_CHANNEL_NAME = "message_channel_name";

    /**
     * 单例
     *
     * @return {@link ShortPlayNotification}
     */
    public static ShortPlayNotification getInstance() {
        // Holder idiom: the nested class's static field is built the first time it is read, and
        // JVM class initialisation ensures exactly one instance even with concurrent callers.
        return Instance.INSTANCE;
    }

    public static class Instance {
        private static final ShortPlayNotification INSTANCE = new ShortPlayNotification();

        private Instance() {
        }
    }

    /**
     * Only works with the same int that createNotification passed to notify, because that is the
     * key the system uses to find the posted notification.
     */
    public void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    public void createNotification(Context context, RuiDrama ruiDrama, int notificationId) {
        Log.d(TAG, "createNotification: 查看short-play" + ruiDrama.title);
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_firebase_normal);
        RemoteViews notificationLayoutExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_firebase_large);

        notificationLayout.setTextViewText(R.id.notification_video_title, ruiDrama.title);
        notificationLayout.setTextViewText(R.id.notification_video_desc, ruiDrama.desc);
        notificationLayoutExpanded.setTextViewText(R.id.notification_video_title, ruiDrama.title);
        notificationLayoutExpanded.setTextViewText(R.id.notification_video_desc, ruiDrama.desc);

        // submit() returns a Future, and get() below blocks the calling thread until Glide
        // finishes, so the image is center-cropped into an 80dp square with 5dp rounded corners
        // before the views are finished.
        Future<Bitmap> bitmapFuture = Glide.with(MyApp.r()).asBitmap().load(ruiDrama.coverImage).transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(5))).override(Utils.dip2Px(80), Utils.dip2Px(80)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).format(DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.bg_bannber_default).error(R.mipmap.bg_bannber_default).submit();
        try {
            Bitmap resource = bitmapFuture.get();
            notificationLayout.setImageViewBitmap(R.id.notification_video_img, resource);
            notificationLayoutExpanded.setImageViewBitmap(R.id.notification_video_img, resource);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        Intent intent = new Intent(context, NotifyActivity.class);
        // The whole RuiDrama object travels as an extra, which this putExtra overload only accepts
        // for Serializable or Parcelable types.
        intent.putExtra("open_notification_action_shortplay", ruiDrama);
        intent.putExtra("open_notification_shortplay_id", notificationId);
        // Using notificationId as the request code gives each id its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a reused id carry the newest extras instead of stale ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationLayout.setOnClickPendingIntent(R.id.notification_video_play, pendingIntent);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.notification_video_play, pendingIntent);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id is the notification id as a string, so id 7 posts on channel "7". The
        // same PendingIntent serves as the full-screen intent and as the content intent set below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId)).setFullScreenIntent(pendingIntent, true).setContentTitle(context.getString(R.string.app_name)).setSound(defaultSoundUri).setSmallIcon(R.mipmap.ic_launcher).setCustomContentView(notificationLayout).setCustomBigContentView(notificationLayoutExpanded).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_MESSAGE).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(true);

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // change that channel's importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Posting again with an id that is still showing replaces that notification rather than
        // adding a second one.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * 获取当前全局唯一的shortPlay信息
     *
     * @return {@link RuiDrama}
     */
    public RuiDrama getShortPlay() {
        return ruiDrama;
    }

    /**
     * 根据短剧ID查询短剧
     *
     * @param ruiId   短剧ID
     * @param context 语境
     */
    public void questShortPlay(String ruiId, Context context, int notificationId) {
        // The result arrives later through the listener. Success stores the first item and posts
        // it under notificationId, an empty list changes nothing and posts nothing, and a failure
        // clears the stored drama.
        ValdeRenSdk.getInstance().searchDrama(ValdeRenSdk.getInstance().getDramaType()).doGetData(ruiId, new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                      ruiDrama = null;

                Log.e(TAG, "onFail: " + errorInfo.toString());
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> result) {
                Log.i(TAG, String.format("questShortPlay onSuccess dataList:%s", result.dataList.size()));
                // Without this guard, get(0) would throw on an empty list.
                if (result.dataList.isEmpty()){
                    return;
                }

                ruiDrama = result.dataList.get(0);
                createNotification(context, ruiDrama, notificationId);
            }
        });
    }

    /**
     * 根据短剧ID查询短剧并展示通知
     *
     * @param ruiId          短剧ID
     * @param notificationId 通知id
     */
    public void searchShortPlay(String ruiId, int notificationId) {
        // Same as questShortPlay but always supplies MyApp.r() as the context.
        questShortPlay(ruiId, MyApp.r(), notificationId);
    }

    /**
     * The value can be overwritten by a later questShortPlay callback, whichever happens last
     * wins.
     */
    public void setShortPlay(RuiDrama ruiDrama) {
        this.ruiDrama = ruiDrama;
    }

    /**
     * Shared state read by getShortPlay and written by setShortPlay and by both questShortPlay
     * callbacks.
     */
    private RuiDrama ruiDrama;
    private RuiDrama getRuiDrama;
}
