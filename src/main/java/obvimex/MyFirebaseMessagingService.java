/*
 * Turns incoming push data messages into system notifications and related app actions for a
 * signed-in user. onMessageReceived reads the payload and the user's three per-category switches
 * from the session. It stores the message type, title, menu id and, for Birthday, a downloaded
 * picture in instance fields, then calls sendNotification. sendNotification branches on the stored
 * type to pick the screen the notification opens, the extras it carries and, on Android O and
 * later, the shared channel; chat messages also send a local CHAT_COUNT_UPDATE broadcast with the
 * unread count. After dispatch, a status value is saved to the session, and two fixed admin
 * messages either reopen the main screen or erase the login and open the login screen. The three
 * bitmap helpers turn a Birthday picture into a circle with two rings, and each one recycles the
 * bitmap it is given.
 */
package obvimex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.All_user_list;
import belrelia.com.jayanagarajaguars.Broadcast_details;
import belrelia.com.jayanagarajaguars.Event_Details;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.News_Details;
import belrelia.com.jayanagarajaguars.Onca_tab_chat;
import belrelia.com.jayanagarajaguars.Program_detiles;
import belrelia.com.jayanagarajaguars.Program_tab_chat;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.Support_tab_chat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import session.SessionManager;

/**
 * The platform creates the service and Firebase calls onMessageReceived for incoming data
 * messages. sendNotification takes only the text, title and message as arguments and reads
 * everything else from the fields below, so it must run after onMessageReceived has set
 * type_notification, bitmap and session for the current message.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set only by Birthday messages and cleared at the start of every message, so other
     * notifications that call setLargeIcon(bitmap) show no large icon.
     */
    Bitmap bitmap;
    /**
     * The user-visible name of the notification channel on Android O and later; every channel
     * creation in this class passes the same name.
     */
    private static final String CHANNEL_NAME = "belrelia.com.jayanagarajaguars";
    /**
     * Every notification type uses this one channel id, so on O and later they all share one set
     * of channel settings. It is public and static, so other classes can read the same id.
     */
    public static final String CHANNEL_ID = "10001";
    /**
     * The payload "type" of the message being handled. onMessageReceived sets it and
     * sendNotification reads it to choose its branch; it is null when the payload has no type.
     */
    String type_notification = "";
    /**
     * Static, so the value is shared across instances and readable from other classes. A Birthday
     * message sets it to "1", and nothing in this class sets it back.
     */
    public static String birthday_status = "0";
    /**
     * Recreated from the application context for each message, before any switch or login check
     * reads it.
     */
    SessionManager session;
    /**
     * The notification heading: the payload "title" when present, otherwise a fixed app title. It
     * is passed to sendNotification as ttl.
     */
    String titlee = "";
    /**
     * The payload menu_id stored on receipt; the chat branches of sendNotification read their own
     * local copy from the payload instead.
     */
    String menu_id = "";
    /**
     * The category switches, read from the session as strings, where only "1" means show. noiti1
     * gates Broadcast, noiti2 gates Programs, News and Events, and noiti3 gates chat.
     */
    String noiti1 = "";
    String noiti2 = "";
    String noiti3 = "";

    /**
     * Runs once per incoming message, and does work only for a logged-in session. The type decides
     * whether sendNotification is called. Status and admin-message handling then run whatever the
     * type, so one message can both post a notification and, for example, log the user out.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Built first because getUserDetails and isLoggedIn below need it, and sendNotification
        // reuses this same instance through the field.
        session = new SessionManager(getApplicationContext());

        // Debug output of the raw payload; nothing below depends on it.
        System.out.println("new notification" + remoteMessage.getData());
        System.out.println("new notification" + remoteMessage);
        // The three switch values come from the session map under the keys noti1, noti2 and noti3.
        HashMap<String, String> profile = session.getUserDetails();
        noiti1 = profile.get("noti1");
        noiti2 = profile.get("noti2");
        noiti3 = profile.get("noti3");

        // Defaulting to "1" means a user who never saved a choice gets every category. For
        // example, a session with no noti2 entry still shows Programs, News and Events.
        if (noiti1 == null) {
            noiti1 = "1";
        }
        if (noiti2 == null) {
            noiti2 = "1";
        }
        if (noiti3 == null) {
            noiti3 = "1";
        }
        // Logs each payload key that is read below, which helps match a server payload to the
        // branch it takes.
        Log.e("Remote Messafge", "-->" + remoteMessage.getData().get("message"));
        Log.e("Remote Messafge", "-->" + remoteMessage.getData().get("type"));
        Log.e("Remote Messafge", "-->" + remoteMessage.getFrom());
        Log.e("menu_id", "-->" + remoteMessage.getData().get("menu_id"));
        Log.e("sub_menu_id", "-->" + remoteMessage.getData().get("sub_menu_id"));
        Log.e("title", "-->" + remoteMessage.getData().get("title"));
        Log.e("user_id", "-->" + remoteMessage.getData().get("user_id"));
        Log.e("status", "-->" + remoteMessage.getData().get("status"));
        Log.e("image", "-->" + remoteMessage.getData().get("image"));
        // May be null when the payload has no "type". In that case the dispatch below calls
        // nothing and no notification is posted for the message.
        type_notification = remoteMessage.getData().get("type");
        // Cleared for every message, so a picture fetched for an earlier Birthday cannot become
        // the large icon of a later notification.
        bitmap = null;
        menu_id = remoteMessage.getData().get("menu_id");
        // When the payload has no title, a fixed fallback heading is used instead.
        if (remoteMessage.getData().get("title") != null) {
            titlee = remoteMessage.getData().get("title");
        } else {
            titlee = "Onca App";
        }

        // A logged-out session gets no notification, no status update and no redirect; the message
        // is only logged.
        if (session.isLoggedIn()) {
            // A null type skips the whole dispatch, but status and admin-message handling below
            // still run.
            if (type_notification != null) {
                // Each type is gated by its own switch. A type not listed in this chain posts
                // nothing, even though sendNotification also has a generic branch for other types.
                if (type_notification.equals("chat")) {

                    // Chat uses the third switch. For example, with noti3 "0", chat is silent
                    // while Broadcast and the other types still appear.
                    if (noiti3.equals("1")) {
                        sendNotification(remoteMessage.getData().get("message"), titlee, remoteMessage);
                    }


                } else if (type_notification.equals("Broadcast")) {
                    // Broadcast is the only type controlled by the first switch.
                    if (noiti1.equals("1")) {
                        sendNotification(remoteMessage.getData().get("message"), titlee, remoteMessage);
                        Log.e("FirebaseMessaging", "type_notification ==> Broadcast");
                    }

                } else if (type_notification.equals("Programs")) {
                    // Programs, News and Events all read the second switch, so setting it to
                    // anything other than "1" silences all three together.
                    if (noiti2.equals("1")) {
                        sendNotification(remoteMessage.getData().get("message"), titlee, remoteMessage);
                    }

                } else if (type_notification.equals("News")) {
                    if (noiti2.equals("1")) {
                        sendNotification(remoteMessage.getData().get("message"), titlee, remoteMessage);
                    }

                } else if (type_notification.equals("Events")) {
                    if (noiti2.equals("1")) {
                        sendNotification(remoteMessage.getData().get("message"), titlee, remoteMessage);
                    }

                } else if (type_notification.equals("Birthday")) {

                    // Birthday messages bypass all three switches and always post. The static flag
                    // is set before the download, so it is set even when the picture cannot be
                    // fetched.
                    birthday_status = "1";
                    // The picture is fetched synchronously before posting. If the "image" key is
                    // missing, or the download or decode fails, the field stays null and the
                    // notification has no large icon.
                    bitmap = getBitmapfromUrl(remoteMessage.getData().get("image"));
                    // Must come after the download, because sendNotification reads the bitmap
                    // field to build the large icon.
                    sendNotification(remoteMessage.getData().get("message"), titlee, remoteMessage);

                }
            }

            // Any logged-in message that carries "status" updates the session, whatever its type
            // and whether or not a notification was shown.
            if (remoteMessage.getData().get("status") != null) {
                session.update_type_status(remoteMessage.getData().get("status"));

            }


            // An exact, case-sensitive match on the message text. If the message's type matched
            // above, its notification has already been posted by this point.
            if ("Typing status blocked by admin.".equals(remoteMessage.getData().get("message"))) {
                Intent intent = new Intent(this, Main_activity.class);
                // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP
                // removes any activities above an existing main screen in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }


            // This check comes after status handling, so a blocked user's status value is saved to
            // the session before the login info is erased.
            if ("User blocked by admin.".equals(remoteMessage.getData().get("message"))) {
                session.eraseLoginInfo();
                //Redirect to login intent
                Intent intent = new Intent(MyFirebaseMessagingService.this, Activity_Login.class);
                // Same flags as the main-screen redirect: a new task because the caller is a
                // service, and CLEAR_TOP so an existing login screen is reused with the screens
                // above it removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

        }
    }


    /**
     * Builds and posts one notification. The target screen comes from the type_notification field,
     * not from a parameter. The large icon comes from the bitmap field, which the Birthday branch
     * first turns into a ringed circle.
     */
    private void sendNotification(String messageBody, String ttl, RemoteMessage remoteMessage) {
        // The cast keeps the low 32 bits of the millisecond clock, so the value can be negative.
        // Messages at least a millisecond apart get different ids. The same value is the
        // PendingIntent request code, so a PendingIntent that differs from an older one only in
        // its extras is not matched to the older one.
        int noti_id = (int) System.currentTimeMillis();
        Log.e("FirebaseMessaging", "messageBody ==>" + messageBody);
        Log.e("FirebaseMessaging", "ttl ==>" + ttl);
        // Repeats the caller's login check; a logged-out session posts nothing here.
        if (session.isLoggedIn()) {

            // The null-type branch opens the main screen with request code 0 and notification id
            // 0. Each notification posted here therefore replaces the previous one with id 0, and
            // no channel is set.
            if (type_notification == null) {
                Intent intent = new Intent(this, Main_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets each PendingIntent be sent only once, so a tap opens the
                // target a single time.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.purchased)
                        .setContentTitle(ttl)
                        .setContentText(messageBody)
                        .setColor(getResources().getColor(R.color.jjs_color))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 here, unlike the time-based ids used by the other branches.
                notificationManager.notify(0, notificationBuilder.build());
            } else if (type_notification.equals("Broadcast")) {
                // On O and later, the notification is attached to CHANNEL_ID and uses the big-text
                // style and the large icon. Older versions take the else branch, which has no
                // channel, big text or large icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The payload "id" is handed to the detail screen as the "id" extra, in
                    // whatever form the server sends it.
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, Broadcast_details.class);
                    intent.putExtra("id", noti);
                    // CLEAR_TOP brings an existing instance of the target screen forward by
                    // removing the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Uses the time-based request code, so each Broadcast notification opens its
                    // own id.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    // The channel object is rebuilt for every message. Creating a channel whose id
                    // already exists does not change its lights, so these settings take effect
                    // only when the channel is first created on the device.
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // bitmap is null for every non-Birthday message, so no large icon is shown
                    // here.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // The channel id must be on the builder before build(). On O and later, a
                    // notification with no valid channel is not displayed.
                    notificationBuilder.setChannelId(CHANNEL_ID);
                    // Called before notify, so the channel exists when the notification is posted;
                    // the call repeats for every message.
                    notificationManager.createNotificationChannel(mChannel);
                    // Posted with the time-based id, so earlier Broadcast notifications stay in
                    // the shade.
                    notificationManager.notify(noti_id, notificationBuilder.build());
                } else {
                    // The pre-O variant has the same target, extras and request code, built
                    // without a channel, large icon or big-text style.
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, Broadcast_details.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Without BigTextStyle, the message appears only as the content text.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(noti_id, notificationBuilder.build());
                }
            } else if (type_notification.equals("Events")) {
                // Same structure as the Broadcast branch, but opens Event_Details with the payload
                // id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, Event_Details.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    // Same shared channel id as every other branch; once the channel exists, this
                    // creation changes none of its settings.
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(messageBody))
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder.setChannelId(CHANNEL_ID);
                    notificationManager.createNotificationChannel(mChannel);
                    notificationManager.notify(noti_id, notificationBuilder.build());
                } else {
                    // The pre-O Events variant: same target and extras, with no channel or
                    // expanded text.
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, Event_Details.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(noti_id, notificationBuilder.build());

                }
            } else if (type_notification.equals("Programs")) {
                // Opens Program_detiles with the payload id; otherwise the same as the Events
                // branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, Program_detiles.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(messageBody))
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder.setChannelId(CHANNEL_ID);
                    notificationManager.createNotificationChannel(mChannel);
                    notificationManager.notify(noti_id, notificationBuilder.build());
                } else {
                    // The pre-O Programs variant, with the same extras and no channel.
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, Program_detiles.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(noti_id, notificationBuilder.build());

                }
            } else if (type_notification.equals("News")) {
                // Opens News_Details with the payload id; otherwise the same as the branches
                // above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, News_Details.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(messageBody))
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder.setChannelId(CHANNEL_ID);
                    notificationManager.createNotificationChannel(mChannel);
                    notificationManager.notify(noti_id, notificationBuilder.build());

                } else {
                    // The pre-O News variant, with the same extras and no channel.
                    String noti = remoteMessage.getData().get("id");
                    Intent intent = new Intent(this, News_Details.class);
                    intent.putExtra("id", noti);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(noti_id, notificationBuilder.build());

                }
            } else if (type_notification.equals("chat")) {

                // On O+ chat messages are posted as notifications, and, as in the pre-O branch
                // below, CHAT_COUNT_UPDATE is broadcast first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Reads the chat payload into locals, and this menu_id hides the field of the
                    // same name. The keys are status, type_id, count, title, sub_menu_id,
                    // type_name and image, and any of them may be null.
                    String status = remoteMessage.getData().get("status");
                    String type_id = remoteMessage.getData().get("type_id");
                    String type = remoteMessage.getData().get("type");
                    String count = remoteMessage.getData().get("count");
                    String title = remoteMessage.getData().get("title");
                    String menusub_id = remoteMessage.getData().get("sub_menu_id");
                    String Type_Name = remoteMessage.getData().get("type_name");
                    String menu_id = remoteMessage.getData().get("menu_id");
                    String image = remoteMessage.getData().get("image");
                    // Debug output of the chat fields; nothing below depends on it.
                    System.out.println("status--------------------" + status);
                    System.out.println("type_id--------------------" + type_id);
                    System.out.println("count--------------------" + count);
                    System.out.println("title--------------------" + title);
                    System.out.println("menu_id--------------------" + menu_id);
                    // notify open chat screens of the new unread count
                    Intent pushNotification = new Intent("CHAT_COUNT_UPDATE");
                    // The broadcast carries the unread count, menu id, sub-menu id and title.
                    // LocalBroadcastManager delivers it only to receivers registered for
                    // CHAT_COUNT_UPDATE inside this app's process.
                    pushNotification.putExtra("unread", count);
                    pushNotification.putExtra("menu_id", menu_id);
                    pushNotification.putExtra("submenu", menusub_id);
                    pushNotification.putExtra("name", title);
                    // On O and later the broadcast is sent once, before the menu switch, so every
                    // chat message updates the count whatever its menu.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    // menu_id picks the chat screen: "1" opens Onca_tab_chat, "2" opens
                    // Program_tab_chat, "3" opens Support_tab_chat or All_user_list depending on
                    // status, and any other value opens Support_tab_chat. equals is called on
                    // menu_id, and for menu "3" on status, so chat payloads are expected to carry
                    // them.
                    if (menu_id.equals("1")) {
                        // These extras give the chat screen its menu, sub-menu, title, image and
                        // unread count.
                        Intent intent = new Intent(this, Onca_tab_chat.class);
                        intent.putExtra("menu_id", menu_id);
                        intent.putExtra("submenu", menusub_id);
                        intent.putExtra("name", title);
                        intent.putExtra("image", image);
                        intent.putExtra("unread", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.RED);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                .setLargeIcon(bitmap)
                                .setSmallIcon(R.drawable.purchased)
                                .setContentTitle(ttl)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(messageBody))
                                .setContentText(messageBody)
                                .setColor(getResources().getColor(R.color.jjs_color))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // setChannelId runs before build(), so the notification is posted on the
                        // shared channel.
                        notificationBuilder.setChannelId(CHANNEL_ID);
                        notificationManager.createNotificationChannel(mChannel);
                        notificationManager.notify(noti_id, notificationBuilder.build());

                    } else if (menu_id.equals("2")) {

                        // Program chats also pass type_id, and the payload type_name as
                        // "back_note".
                        Intent intent = new Intent(this, Program_tab_chat.class);
                        intent.putExtra("menu_id", menu_id);
                        intent.putExtra("submenu", menusub_id);
                        intent.putExtra("name", title);
                        intent.putExtra("image", image);
                        intent.putExtra("type_id", type_id);
                        intent.putExtra("back_note", Type_Name);
                        intent.putExtra("unread", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.RED);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                .setLargeIcon(bitmap)
                                .setSmallIcon(R.drawable.purchased)
                                .setContentTitle(ttl)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(messageBody))
                                .setContentText(messageBody)
                                .setColor(getResources().getColor(R.color.jjs_color))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationBuilder.setChannelId(CHANNEL_ID);
                        notificationManager.createNotificationChannel(mChannel);
                        notificationManager.notify(noti_id, notificationBuilder.build());


                    } else if (menu_id.equals("3")) {

                        // Within menu "3", status "0" opens the support chat with sidemenu "0".
                        // Any other status opens All_user_list with type_id instead.
                        if (status.equals("0")) {
                            Intent intent = new Intent(this, Support_tab_chat.class);
                            intent.putExtra("menu_id", menu_id);
                            intent.putExtra("submenu", menusub_id);
                            intent.putExtra("name", title);
                            intent.putExtra("image", image);
                            intent.putExtra("sidemenu", "0");
                            intent.putExtra("unread", count);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                    .setLargeIcon(bitmap)
                                    .setSmallIcon(R.drawable.purchased)
                                    .setContentTitle(ttl)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(messageBody))
                                    .setContentText(messageBody)
                                    .setColor(getResources().getColor(R.color.jjs_color))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationBuilder.setChannelId(CHANNEL_ID);
                            notificationManager.createNotificationChannel(mChannel);
                            notificationManager.notify(noti_id, notificationBuilder.build());

                        } else {
                            // The user-list target gets type_id but no sidemenu extra.
                            Intent intent = new Intent(this, All_user_list.class);
                            intent.putExtra("menu_id", menu_id);
                            intent.putExtra("submenu", menusub_id);
                            intent.putExtra("name", title);
                            intent.putExtra("image", image);
                            intent.putExtra("type_id", type_id);
                            intent.putExtra("unread", count);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                    .setLargeIcon(bitmap)
                                    .setSmallIcon(R.drawable.purchased)
                                    .setContentTitle(ttl)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(messageBody))
                                    .setContentText(messageBody)
                                    .setColor(getResources().getColor(R.color.jjs_color))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationBuilder.setChannelId(CHANNEL_ID);
                            notificationManager.createNotificationChannel(mChannel);
                            notificationManager.notify(noti_id, notificationBuilder.build());

                        }


                    } else {

                        // An unrecognised menu id falls back to the support chat, with the same
                        // extras as menu "3" with status "0".
                        Intent intent = new Intent(this, Support_tab_chat.class);
                        intent.putExtra("menu_id", menu_id);
                        intent.putExtra("submenu", menusub_id);
                        intent.putExtra("name", title);
                        intent.putExtra("image", image);
                        intent.putExtra("sidemenu", "0");
                        intent.putExtra("unread", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.RED);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                .setLargeIcon(bitmap)
                                .setSmallIcon(R.drawable.purchased)
                                .setContentTitle(ttl)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(messageBody))
                                .setContentText(messageBody)
                                .setColor(getResources().getColor(R.color.jjs_color))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationBuilder.setChannelId(CHANNEL_ID);
                        notificationManager.createNotificationChannel(mChannel);
                        notificationManager.notify(noti_id, notificationBuilder.build());
                    }


                } else {
                    // The pre-O chat path: same routing and extras as above. Here
                    // CHAT_COUNT_UPDATE is sent inside each menu branch, and the notifications
                    // have no large icon or big text.
                    String status = remoteMessage.getData().get("status");
                    String type_id = remoteMessage.getData().get("type_id");
                    String type = remoteMessage.getData().get("type");
                    String count = remoteMessage.getData().get("count");
                    String title = remoteMessage.getData().get("title");
                    String menusub_id = remoteMessage.getData().get("sub_menu_id");
                    String Type_Name = remoteMessage.getData().get("type_name");
                    String menu_id = remoteMessage.getData().get("menu_id");
                    String image = remoteMessage.getData().get("image");
                    System.out.println("status--------------------" + status);
                    System.out.println("type_id--------------------" + type_id);
                    System.out.println("count--------------------" + count);
                    System.out.println("title--------------------" + title);
                    System.out.println("title--------------------" + title);
                    // Menu "1" broadcasts first, then builds the Onca_tab_chat notification.
                    if (menu_id.equals("1")) {
                        // notify open chat screens of the new unread count
                        Intent pushNotification = new Intent("CHAT_COUNT_UPDATE");
                        pushNotification.putExtra("unread", count);
                        pushNotification.putExtra("menu_id", menu_id);
                        pushNotification.putExtra("submenu", menusub_id);
                        pushNotification.putExtra("name", title);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                        Intent intent = new Intent(this, Onca_tab_chat.class);
                        intent.putExtra("menu_id", menu_id);
                        intent.putExtra("submenu", menusub_id);
                        intent.putExtra("name", title);
                        intent.putExtra("image", image);
                        intent.putExtra("unread", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        // Before O, the builder's channel argument is ignored, so no setChannelId
                        // call is needed.
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                .setSmallIcon(R.drawable.purchased)
                                .setContentTitle(ttl)
                                .setContentText(messageBody)
                                .setColor(getResources().getColor(R.color.jjs_color))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(noti_id, notificationBuilder.build());
                    } else if (menu_id.equals("2")) {

                        // notify open chat screens of the new unread count
                        Intent pushNotification = new Intent("CHAT_COUNT_UPDATE");
                        pushNotification.putExtra("unread", count);
                        pushNotification.putExtra("menu_id", menu_id);
                        pushNotification.putExtra("submenu", menusub_id);
                        pushNotification.putExtra("name", title);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                        Intent intent = new Intent(this, Program_tab_chat.class);
                        intent.putExtra("menu_id", menu_id);
                        intent.putExtra("submenu", menusub_id);
                        intent.putExtra("name", title);
                        intent.putExtra("image", image);
                        intent.putExtra("type_id", type_id);
                        intent.putExtra("back_note", Type_Name);
                        intent.putExtra("unread", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                .setSmallIcon(R.drawable.purchased)
                                .setContentTitle(ttl)
                                .setContentText(messageBody)
                                .setColor(getResources().getColor(R.color.jjs_color))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(noti_id, notificationBuilder.build());
                    } else if (menu_id.equals("3")) {

                        // Same status split as on O and later: "0" opens the support chat, any
                        // other value opens the user list.
                        if (status.equals("0")) {
                            Intent intent = new Intent(this, Support_tab_chat.class);
                            intent.putExtra("menu_id", menu_id);
                            intent.putExtra("submenu", menusub_id);
                            intent.putExtra("name", title);
                            intent.putExtra("image", image);
                            intent.putExtra("sidemenu", "0");
                            intent.putExtra("unread", count);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);

                            // notify open chat screens of the new unread count
                            Intent pushNotification = new Intent("CHAT_COUNT_UPDATE");
                            // Here the broadcast follows PendingIntent creation. The two do not
                            // depend on each other, and the broadcast still goes out before
                            // notify.
                            pushNotification.putExtra("unread", count);
                            pushNotification.putExtra("menu_id", menu_id);
                            pushNotification.putExtra("submenu", menusub_id);
                            pushNotification.putExtra("name", title);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                    .setSmallIcon(R.drawable.purchased)
                                    .setContentTitle(ttl)
                                    .setContentText(messageBody)
                                    .setColor(getResources().getColor(R.color.jjs_color))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(noti_id, notificationBuilder.build());


                        } else {
                            Intent intent = new Intent(this, All_user_list.class);
                            intent.putExtra("menu_id", menu_id);
                            intent.putExtra("submenu", menusub_id);
                            intent.putExtra("name", title);
                            intent.putExtra("image", image);
                            intent.putExtra("type_id", type_id);
                            intent.putExtra("unread", count);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);

                            // notify open chat screens of the new unread count
                            Intent pushNotification = new Intent("CHAT_COUNT_UPDATE");
                            // The same four broadcast extras as every other chat branch, sent
                            // before the user-list notification is posted.
                            pushNotification.putExtra("unread", count);
                            pushNotification.putExtra("menu_id", menu_id);
                            pushNotification.putExtra("submenu", menusub_id);
                            pushNotification.putExtra("name", title);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                    .setSmallIcon(R.drawable.purchased)
                                    .setContentTitle(ttl)
                                    .setContentText(messageBody)
                                    .setColor(getResources().getColor(R.color.jjs_color))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(noti_id, notificationBuilder.build());

                        }


                    } else {
                        // notify open chat screens of the new unread count
                        Intent pushNotification = new Intent("CHAT_COUNT_UPDATE");

                        // The fallback menu also broadcasts before opening the support chat.
                        pushNotification.putExtra("unread", count);
                        pushNotification.putExtra("menu_id", menu_id);
                        pushNotification.putExtra("submenu", menusub_id);
                        pushNotification.putExtra("name", title);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                        Intent intent = new Intent(this, Support_tab_chat.class);
                        intent.putExtra("menu_id", menu_id);
                        intent.putExtra("submenu", menusub_id);
                        intent.putExtra("name", title);
                        intent.putExtra("image", image);
                        intent.putExtra("sidemenu", "0");
                        intent.putExtra("unread", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                                .setSmallIcon(R.drawable.purchased)
                                .setContentTitle(ttl)
                                .setContentText(messageBody)
                                .setColor(getResources().getColor(R.color.jjs_color))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(noti_id, notificationBuilder.build());

                    }

                }
            } else if (type_notification.equals("Birthday")) {
                // round the downloaded picture and add a white border and a coloured ring
                if (bitmap != null) {
                    // Each helper recycles its input, so every step's result must replace the
                    // previous reference; the final result is written back to the field. For
                    // example, a 300×200 picture becomes 200×200, then 230×230 after the 15-pixel
                    // border, then 238×238 after the 4-pixel ring.
                    Bitmap circularBitmap = getCircularBitmap(bitmap);
                    circularBitmap = addBorderToCircularBitmap(circularBitmap, 15, Color.WHITE);
                    circularBitmap = addShadowToCircularBitmap(circularBitmap, 4, Color.parseColor("#EE5047"));
                    bitmap = circularBitmap;
                }
                // Birthday notifications open the main screen rather than a detail screen, with
                // the time-based request code.
                Intent intent = new Intent(this, Main_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // bitmap is the ringed circle when the download worked, or null when it did not.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.purchased)
                        .setContentTitle(ttl)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageBody))
                        .setContentText(messageBody)
                        .setColor(getResources().getColor(R.color.jjs_color))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // On O+ a notification without an existing channel is dropped: post it on the shared channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This channel is created without lights. If it is the first creation on the
                    // device, the shared channel has no lights, and later creations that enable
                    // them do not change it.
                    notificationBuilder.setChannelId(CHANNEL_ID);
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
                }
                // Posted on every version; before O the builder carries no channel.
                notificationManager.notify(noti_id, notificationBuilder.build());
            } else {

                // The generic branch for any other non-null type opens the main screen. On O and
                // later it uses the shared channel and the big-text style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(this, Main_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The time-based request code keeps each of these PendingIntents separate,
                    // even though they all target the same screen with no extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(messageBody))
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder.setChannelId(CHANNEL_ID);
                    notificationManager.createNotificationChannel(mChannel);
                    notificationManager.notify(noti_id, notificationBuilder.build());

                } else {

                    // The pre-O generic variant: main screen, no channel, no large icon.
                    Intent intent = new Intent(this, Main_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.purchased)
                            .setContentTitle(ttl)
                            .setContentText(messageBody)
                            .setColor(getResources().getColor(R.color.jjs_color))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(noti_id, notificationBuilder.build());


                }


            }
        }
    }


    /**
     * Downloads and decodes an image on the calling thread; onMessageReceived runs off the main
     * thread, so network access is allowed there. Any exception is caught and returns null,
     * including a null or malformed URL or a network error. decodeStream also returns null when
     * the bytes are not a decodable image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // This local hides the field; the caller assigns the result to the field.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Crops the input to a centred circle on a transparent square whose side is the shorter edge,
     * then recycles the input.
     */
    protected Bitmap getCircularBitmap(Bitmap bitmap)
    {
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // ARGB_8888 keeps an alpha channel, so the corners outside the circle can stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        // Antialiasing smooths the circle's edge, which the SRC_IN step then carries over to the
        // picture's edge.
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, width, width);

        // draw the circular mask, then the centred source image inside it
        canvas.drawOval(new RectF(rect), paint);
        // With SRC_IN, source pixels are kept only where the oval was already drawn, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the longer side. For a 300×200 input in a 200 square, x is
        // (200-300)/2 = -50 and y is 0, so 50 pixels are cut from each side.
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (width - bitmap.getHeight()) / 2, paint);

        // The passed bitmap is unusable after this, so the caller must switch to the returned one.
        bitmap.recycle();

        return output;
    }
    /**
     * Places the source on a square larger by twice borderWidth and strokes a ring centred in the
     * added margin. For a 200 source with border 15, the output is 230, the source sits at
     * (15,15), and the ring fills the 15 pixels between the image edge and the bitmap edge.
     */
    protected Bitmap addBorderToCircularBitmap(Bitmap srcBitmap, int borderWidth, int borderColor) {
        // Calculate the circular bitmap width with border
        int dstBitmapWidth = srcBitmap.getWidth() + borderWidth * 2;

        // Create the circular bitmap
        Bitmap dstBitmap = Bitmap.createBitmap(dstBitmapWidth, dstBitmapWidth, Bitmap.Config.ARGB_8888);

        // Copy the original bitmap into the circular bitmap
        Canvas canvas = new Canvas(dstBitmap);
        // The source is copied unchanged; its transparent corners stay transparent inside the
        // ring.
        canvas.drawBitmap(srcBitmap, (float)borderWidth, (float)borderWidth, null);

        // Draw the border
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the circle's radius, so half the width lies on each side.
        paint.setStrokeWidth((float)borderWidth);
        paint.setAntiAlias(true);
        // The radius is the half-width minus half the stroke, in integer arithmetic. For 230 and
        // 15, that gives 115 - 7 = 108, so the stroke spans about 100.5 to 115.5 and covers the
        // margin.
        canvas.drawCircle(canvas.getWidth()/2, canvas.getWidth()/2, canvas.getWidth()/2 - borderWidth/2, paint);

        // The source is recycled, so only the returned bitmap is valid afterwards.
        srcBitmap.recycle();

        return dstBitmap;
    }

    /**
     * The same layout as the border helper, with the given width and colour: for 230 and 4, the
     * output is 238, and a solid ring sits just outside the existing border.
     */
    protected Bitmap addShadowToCircularBitmap(Bitmap srcBitmap, int shadowWidth, int shadowColor) {
        // Calculate the circular bitmap width with shadow
        int dstBitmapWidth = srcBitmap.getWidth() + shadowWidth * 2;

        // Create the circular bitmap
        Bitmap dstBitmap = Bitmap.createBitmap(dstBitmapWidth, dstBitmapWidth, Bitmap.Config.ARGB_8888);

        // Copy the original bitmap into the circular bitmap
        Canvas canvas = new Canvas(dstBitmap);
        // The bordered circle is offset by shadowWidth so it stays centred in the larger square.
        canvas.drawBitmap(srcBitmap, (float)shadowWidth, (float)shadowWidth, null);

        // Draw the shadow
        Paint paint = new Paint();
        paint.setColor(shadowColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float)shadowWidth);
        paint.setAntiAlias(true);
        // For 238 and 4, the radius is 119 - 2 = 117, so the 4-pixel stroke spans 115 to 119 and
        // meets the white border's outer edge at 115.
        canvas.drawCircle(dstBitmapWidth/2, dstBitmapWidth/2, dstBitmapWidth/2 - shadowWidth/2, paint);

        // The input is recycled like in the other two helpers, which is why the caller reassigns
        // after every step.
        srcBitmap.recycle();

        return dstBitmap;
    }
}
