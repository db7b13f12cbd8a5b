/*
 * Runs one group chat screen, picked by the menu_id and submenu extras, that combines a local
 * database cache, an HTTP catch-up fetch and a live socket.io connection. onCreate rebuilds
 * adapter rows from the cached table, connects the socket, then calls uncount_link, which passes
 * the created time of the last cached row and stores each returned row in the same table. Live
 * "msg" events and locally sent messages are appended in memory only. ChatListArrayList and the
 * adapter grow in step, one row each, so a list index also serves as an adapter position and as
 * the reply reference held in clip_position.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.ChatMessageAdapter;
import Bellevik.Array_class.ChatMessage;

import Helper.Array_class.SmeChatList;
import Helper.DatabaseHelperChat;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomEditText;
import obvimex.typeface.CustomFontTextView;
import obvimex.typeface.DrawableClickListener;

/**
 * Socket handlers that touch fields do so inside runOnUiThread, and Volley delivers its callbacks
 * on the main thread. So the lists, the adapter and the reply fields are only changed on the main
 * thread, and listeners can read them without locking.
 */
public class Onca_tab_chat extends AppCompatActivity {

    /**
     * Request code for the storage and camera request made by requestPermission and by the
     * rationale dialog; onRequestPermissionsResult acts only on this code.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Result code for the gallery picker; onActivityResult then copies the picked content into
     * mFileTemp before decoding it.
     */
    private static final int GALLERY_PIC_REQ = 54454;
    /**
     * Result code for the camera capture; the photo is read back from the same internal file that
     * the capture intent was told to write.
     */
    private static final int IMAGE_REQUEST_CODE = 7433;
    /**
     * FileProvider authority passed to getUriForFile; it has to match a provider declared in the
     * app manifest, or getUriForFile throws IllegalArgumentException.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    /**
     * Backing list handed to ChatMessageAdapter in onCreate; rows reach it through mAdapter.add.
     */
    ArrayList<ChatMessage> arrayList = new ArrayList<>();
    /**
     * Scratch row reassigned before every use by the loaders and senders, so it carries no state
     * from one call to the next.
     */
    ChatMessage chatMessage;
    private ChatMessageAdapter mAdapter;
    private CustomEditText mEditTextMessage;
    private RecyclerView mRecyclerView;
    private ImageView mButtonSend;
    /**
     * True from the keystroke that emitted "typing" until onTypingTimeout emits "stop typing"; it
     * limits each burst of keystrokes to one "typing" event.
     */
    private boolean mTyping = false;
    /**
     * Built with the looper of the thread that creates the activity, which is the main thread, so
     * onTypingTimeout runs on the UI thread.
     */
    private Handler mTypingHandler = new Handler();
    /**
     * clip_position holds the list index of the row being replied to, with "" meaning no reply.
     * realclip_position holds the index of the row the action bar was opened for, and it is copied
     * into clip_position only when Reply is chosen. clip_string holds that row's text or base64
     * image, and clip_image holds its type.
     */
    String username = "", user_id = "", token = "", clip_string = "", clip_image = "", clip_position = "", user_image = "", realclip_position = "";
    private Uri mImageUri = null;
    /**
     * Shared scratch value for decoded message text; the cache loader, onNewMessage and the fetch
     * callback each write it just before building a row.
     */
    String result = "";
    /**
     * Set when the item listener opens the copy/reply bar; any touch on the input box finishes it.
     */
    ActionMode mActionMode;
    ImageView close_reply;
    Toolbar toolbar;
    SessionManager sessionManager;
    ImageView replyimage;
    RequestQueue requestQueue;
    TextView replymsg;
    RelativeLayout replymsg_layout;
    private Socket mSocket;
    /**
     * Starts true; onDisconnect clears it and onConnect sets it again.
     */
    private Boolean isConnected = true;
    DatabaseHelperChat databaseHelperChat;
    Dialog pDialog;
    /**
     * Chat identity and display data from the launching intent. menu_id and submenu name the cache
     * table, filter socket events and go into every request. type_status comes from the session:
     * "2" blocks typing and image sending, and null is treated as "1".
     */
    String submenu = "", name = "", image = "", menu_id = "", type_status = "", unread = "";
    /**
     * Sent with typing events and used to filter incoming ones; incoming chat messages are not
     * filtered on it.
     */
    String serviceProviderId = "";
    /**
     * In-memory copy of the conversation. Cached rows come first, then fetched, received and sent
     * ones, and each has one adapter row at the same index.
     */
    ArrayList<SmeChatList> ChatListArrayList = new ArrayList<>();
    /**
     * Number of rows loaded from the local table before the catch-up fetch; uncount_link uses it
     * to decide where to scroll.
     */
    Integer lastpp = 0;
    /**
     * mImagePath is the file decoded in onActivityResult. mFileTemp is chosen by createTempFile
     * each time the photo dialog opens and receives the gallery copy.
     */
    private String mImagePath;
    private File mFileTemp;
    LinearLayout backIconLayout;
    LinearLayout info;
    LinearLayout leaderboard_feedback;
    CircleImageView profile_image;
    CustomFontTextView toolBarHeadingName;
    CustomFontTextView typing_status;
    /**
     * Stays null until startSignIn runs on connect; onTextChanged sends nothing while it is null.
     */
    private String mUsername;
    /**
     * Quiet time in milliseconds after the last text change before "stop typing" is sent.
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    Manager manager;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // off() with no arguments drops every listener first, so the disconnect that follows can't
        // run onDisconnect or any other handler against a destroyed activity.
        mSocket.off();
        mSocket.disconnect();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        sessionManager = new SessionManager(this);
        ChatListArrayList.clear();
        databaseHelperChat = new DatabaseHelperChat(this);
        // HashMap.get returns null for an absent key. Of these values, only type_status gets a
        // default below, and the others are used as they come.
        HashMap<String, String> user = sessionManager.getUserDetails();
        username = user.get("Name");
        user_id = user.get("UserId");
        token = user.get("UserToken");
        user_image = user.get("user_image");
        type_status = user.get("type_status");
        serviceProviderId = sessionManager.getServiceProvider();
        Log.e("Onca_tab_chat 123","serviceProviderId ==> "+serviceProviderId);
        if (type_status == null) {
            type_status = "1";
        }
        // getStringExtra returns null for an absent extra. unread has to be present, because the
        // fetch callback calls unread.equals on it.
        Intent intent = getIntent();
        submenu = intent.getStringExtra("submenu");
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        menu_id = intent.getStringExtra("menu_id");
        unread = intent.getStringExtra("unread");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mButtonSend = (ImageView) findViewById(R.id.btn_send);
        mEditTextMessage = (CustomEditText) findViewById(R.id.et_message);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        replymsg = (TextView) findViewById(R.id.replymsg);
        replyimage = (ImageView) findViewById(R.id.replyimage);
        replymsg_layout = (RelativeLayout) findViewById(R.id.replymsg_layout);
        close_reply = (ImageView) findViewById(R.id.close_reply);
        typing_status = (CustomFontTextView) findViewById(R.id.typing_status);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        info = (LinearLayout) findViewById(R.id.info);
        leaderboard_feedback = (LinearLayout) findViewById(R.id.leaderboard_feedback);
        toolBarHeadingName.setText(name);
        // The intro highlight on the info button shows while first_count is "1". A missing value
        // is first seeded as "1", so a fresh session sees the intro.
        if (sessionManager.get_first_count() == null) {
            sessionManager.add_first_count("1");
        }
        Log.e("Onca_tab_chat", "get_first_count ==>" + sessionManager.get_first_count());
        if (sessionManager.get_first_count().equals("1")) {
            TapTargetView.showFor(this,                 // `this` is an Activity
                    TapTarget.forView(findViewById(R.id.info), "This is Info button", "Click to see all the runners list")
                            .outerCircleColor(R.color.jjs_color)      // Specify a color for the outer circle
                            .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                            .targetCircleColor(R.color.white)   // Specify a color for the target circle
                            .titleTextSize(20)                  // Specify the size of the title text
                            .titleTextColor(R.color.white)      // Specify the color of the title text
                            .descriptionTextSize(15)            // Specify the size of the description text
                            .descriptionTextColor(R.color.jjs_color)
                            .textColor(R.color.white)            // Specify a color for both the title and description text
                            .dimColor(R.color.black)            // Dim behind the view with the given color
                            .drawShadow(true)                   // Whether to draw a drop shadow or not
                            .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                            .tintTarget(true)                   // Whether to tint the target view's color
                            .transparentTarget(false)           // Specify whether the target is transparent
                            .icon(getResources().getDrawable(R.drawable.more))                     // Specify a custom drawable to draw as the target
                            .targetRadius(50),                  // Specify the target radius
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // Storing "2" stops the intro from being shown on later visits to this
                            // screen.
                            sessionManager.add_first_count("2");

                        }
                    });
        }

        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing clip_position cancels the pending reply, so the next send carries an
                // empty reply_to and an empty adapter reply index.
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);
            }
        });

        // The toolbar avatar is loaded from the image extra as a bitmap. setResource wraps it in a
        // circular drawable before it is shown, and the placeholder shows until then.
        Glide.with(this).load(image).asBitmap().centerCrop().placeholder(R.drawable.default_image).into(new BitmapImageViewTarget(profile_image) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                profile_image.setImageDrawable(circularBitmapDrawable);
            }
        });

        // Tapping the right-hand drawable of the input box opens the photo dialog, unless
        // type_status is "2", in which case only a toast appears.
        mEditTextMessage.setDrawableClickListener(new DrawableClickListener() {

            public void onClick(DrawablePosition target) {
                switch (target) {

                    case RIGHT:

                        if (type_status.equals("2")) {
                            Toast.makeText(getApplicationContext(), "Blocked by admin ", Toast.LENGTH_LONG).show();

                        } else {
                            selectImage();
                        }
                        break;

                    default:
                        break;
                }
            }

        });

        mEditTextMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the input box ends an open copy/reply bar, checks type_status again
                // to enable or block typing, and scrolls to the newest row. Returning false lets
                // the EditText still handle the touch normally.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                if (type_status.equals("2")) {
                    mEditTextMessage.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Typing blocked by admin ", Toast.LENGTH_LONG).show();

                } else {
                    mEditTextMessage.setEnabled(true);
                }
                mEditTextMessage.setFocusableInTouchMode(true);
                mEditTextMessage.setCursorVisible(true);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                return false;
            }
        });

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves by launching the main screen with the chat-module marker and menu_id, the
                // same way onBackPressed does.
                Intent intent = new Intent(Onca_tab_chat.this, Main_activity.class);
                intent.putExtra("back", "chat_module");
                intent.putExtra("menu_id", menu_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group_info receives both the menu and sub-menu ids of this chat.
                Intent intent = new Intent(Onca_tab_chat.this, Group_info.class);
                intent.putExtra("menu_id", menu_id);
                intent.putExtra("sub_menu_id", submenu);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // ============== DATABASE OPERATION ======================== //

        databaseHelperChat.createUserChatTable("onca_run65" + menu_id + submenu);
        // The table name is a fixed prefix followed by menu_id and then submenu, so menu "3" with
        // sub-menu "12" reads prefix + "312". uncount_link stores into the same name, so rows
        // fetched now are loaded here next time.
        ChatListArrayList = databaseHelperChat.getChatListValue("onca_run65" + menu_id + submenu);
        Log.e("Onca_tab_chat", "sizeof_array ==> " + ChatListArrayList.size());
        // Count of rows taken from the cache, kept before the fetch adds more.
        lastpp = ChatListArrayList.size();

        // ============ Socket initialization ================ //

        try {
            // A single OkHttpClient serves both the HTTP polling calls and the websocket transport
            // of the socket.io client.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            IO.Options opts = new IO.Options();
            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;
            // IO.socket only parses the address and builds the client here; nothing connects until
            // connect() below. A malformed address becomes an unchecked exception that ends
            // onCreate.
            mSocket = IO.socket("https://club.example:3000/", opts);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        // Listeners are registered before connect(), so no early event is missed.
        mSocket.on("connection", onConnect);
        // onConnect is bound to both "connection" and "connect", so startSignIn runs once for each
        // of those events the client emits.
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectError);
        mSocket.on("reconnect", onReconnect);
        mSocket.on("reconnect_attempt", onReconnectAttempt);
        mSocket.on("reconnect_error", onReconnectError);
        mSocket.on("reconnect_failed", onReconnectFailed);
        mSocket.on("reconnecting", onReconnecting);

        // Chat traffic: "msg" adds rows, while "typing" and "stop typing" show and hide the status
        // line under the title.
        mSocket.on("msg", onNewMessage);
        mSocket.on("typing", onTyping);
        mSocket.on("stop typing", onStopTyping);

        // startSignIn runs from onConnect, once the socket id is known.
        mSocket.connect();
        // The adapter is created after connect(). Socket handlers post their work with
        // runOnUiThread while onCreate still holds that thread, so none of them can reach mAdapter
        // before it is set.
        mAdapter = new ChatMessageAdapter(Onca_tab_chat.this, arrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Rebuilds one adapter row per cached row, in stored order. Media rows keep the raw
        // message, newjoinee and Birthday rows use view type "2", and any other type is
        // URL-decoded text. "0" marks rows whose sender is this user and "1" marks everyone else.
        for (int i = 0; i < ChatListArrayList.size(); i++) {
            Log.e("-values->", ChatListArrayList.get(i).getId() + "--" + ChatListArrayList.get(i).getType());
            String reply_to = "";
            // Turns the stored reply_to id into the list index of the row it points at. The last
            // match wins, and with no match it stays empty. For example, reply_to "57" with id
            // "57" at index 9 gives "9". Join and birthday rows pass the stored id instead.
            for (int ab = 0; ab < ChatListArrayList.size(); ab++) {
                if (ChatListArrayList.get(i).getReply_to().equals(ChatListArrayList.get(ab).getId())) {
                    reply_to = String.valueOf(ab);
                    Log.e("reply_to-ss->", reply_to);
                }
            }

            if (ChatListArrayList.get(i).getType().equals("Media")) {
                if (ChatListArrayList.get(i).getSender_id().equals(user_id)) {
                    chatMessage = new ChatMessage(ChatListArrayList.get(i).getMessage(), "0", false, ChatListArrayList.get(i).getSender_name(),
                            ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "", ChatListArrayList.get(i).getSender_id(),
                            reply_to);
                    mAdapter.add(chatMessage);
                } else {
                    chatMessage = new ChatMessage(ChatListArrayList.get(i).getMessage(), "1", false, ChatListArrayList.get(i).getSender_name(),
                            ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(),
                            "", ChatListArrayList.get(i).getSender_id(), reply_to);
                    mAdapter.add(chatMessage);
                }
            } else if (ChatListArrayList.get(i).getType().equals("newjoinee")) {
                // A join row reads "<name> has joined Today" when its day equals the current day,
                // compared as dd MMM yyyy strings. Otherwise it uses day and short month from
                // convertDateFormat.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String convert_date = convertDateFormat1(ChatListArrayList.get(i).getCreated());
                String datedata = convertDateFormat1(dateFormat.format(new Date()));
                if (convert_date.equals(datedata)) {
                    datedata = "Today";
                } else {
                    datedata = convertDateFormat(ChatListArrayList.get(i).getCreated());
                }
                ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name() + " has joined " + datedata,
                        ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(),
                        ChatListArrayList.get(i).getSender_image(), ChatListArrayList.get(i).getSender_id(), ChatListArrayList.get(i).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            } else if (ChatListArrayList.get(i).getType().equals("Birthday")) {
                ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name(),
                        ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(),
                        ChatListArrayList.get(i).getSender_image(), ChatListArrayList.get(i).getSender_id(), ChatListArrayList.get(i).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

            } else {
                try {
                    // Text is shown URL-decoded, matching the URLEncoder step in sendMessage;
                    // "Hi+there%21" is shown as "Hi there!".
                    result = URLDecoder.decode(ChatListArrayList.get(i).getMessage(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (ChatListArrayList.get(i).getSender_id().equals(user_id)) {
                    chatMessage = new ChatMessage(result, "0", false, ChatListArrayList.get(i).getSender_name(),
                            ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(),
                            "", ChatListArrayList.get(i).getSender_id(), reply_to);
                    mAdapter.add(chatMessage);
                } else {
                    chatMessage = new ChatMessage(result, "1", false, ChatListArrayList.get(i).getSender_name(),
                            ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(),
                            "", ChatListArrayList.get(i).getSender_id(), reply_to);
                    mAdapter.add(chatMessage);
                }
            }

        }

        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // With cached rows, the request passes the created time of the last one as date_time; with
        // an empty cache, a fixed early date is passed instead. The first branch builds the query
        // with Uri.Builder, which percent-encodes each value, while the second concatenates the
        // values as they are.
        if (ChatListArrayList.size() != 0) {
            String unreadmsg_url = Uri.parse("https://www.club.example/admin/json_new/all_messages.php")
                    .buildUpon()
                    .appendQueryParameter("sub_menu_id", submenu)
                    .appendQueryParameter("date_time", ChatListArrayList.get(ChatListArrayList.size() - 1).getCreated())
                    .appendQueryParameter("user_id", user_id)
                    .appendQueryParameter("token", token).build().toString();
            Log.e("last_date", "=-==>" + ChatListArrayList.get(ChatListArrayList.size() - 1).getCreated());
            System.out.println("Exa sdaaaaaaaaaaaaaaaaaaaaaa");
            uncount_link(unreadmsg_url);
        } else {
            System.out.println("Exa 123123422423432");
            uncount_link("https://www.club.example/admin/json_new/all_messages.php" + "?sub_menu_id=" + submenu + "&date_time=2018-06-01&user_id=" + user_id + "&token=" + token);
        }

        Emitter.Listener emptyListener = new Emitter.Listener() {
            @Override
            public void call(Object... arr) {

            }
        };

        mEditTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing notices go out only after startSignIn has set mUsername and while the
                // socket is connected. The first change of a burst emits "typing", and every
                // change pushes the timeout back, so changes at 0, 200 and 500 ms give one
                // "typing" and a "stop typing" at about 1100 ms.
                if (null == mUsername) return;
                if (!mSocket.connected()) return;

                if (!mTyping) {
                    mTyping = true;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("user_id", user_id);
                        obj.put("username", username);
                        obj.put("menu_id", menu_id);
                        obj.put("sub_menu_id", submenu);
                        obj.put("service_provider_id", serviceProviderId);
                        mSocket.emit("typing", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Removing before posting keeps at most one pending timeout in the handler.
                mTypingHandler.removeCallbacks(onTypingTimeout);
                mTypingHandler.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing
            }
        });

        mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mEditTextMessage.getText().toString();
                // Only empty input is ignored; TextUtils.isEmpty checks length, so text made only
                // of spaces is still sent.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                sendMessage(message);
                mEditTextMessage.setText("");

            }
        });

    }


    private boolean checkPermission() {
        // True only when both external storage write and camera are granted at the moment of the
        // call.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // Both permissions are asked for together. The answer comes to onRequestPermissionsResult
        // under REQUEST_WRITE_STORAGE with results in the same order, storage first and camera
        // second.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_WRITE_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults) {
        // When both permissions are granted, the photo dialog opens again. Android returns an
        // empty result array when the request is interrupted; in that case, if the system says a
        // rationale should be shown, a dialog explains and its OK asks again.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                System.out.println("Permision grantedt");
                if (grantResults.length > 0) {
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Index 1 exists whenever the array is non-empty, because every request made
                    // here with this code asks for exactly two permissions.
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (writeAccepted && cameraAccepted) {
                        selectImage();
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                        REQUEST_WRITE_STORAGE);
                                            }
                                        }
                                    });
                            return;
                        }
                    }

                }
                break;
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only closes the dialog and nothing is requested.
        new AlertDialog.Builder(Onca_tab_chat.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void sendMessage(String message) {
        String reply_to = "";
        // A pending reply is converted from the stored list index back to the message id, which is
        // what the server receives. For example, clip_position "9" with row 9 having id "57" sends
        // reply_to "57".
        if (!clip_position.equals("")) {
            reply_to = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
            Log.e("reply_to1-->", reply_to);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("menu_id", menu_id);
            obj.put("sub_menu_id", submenu);
            obj.put("sender_id", user_id);
            obj.put("sender_type", "User");

            try {
                // The text travels URL-encoded, so "Hi there!" becomes "Hi+there%21", and the
                // readers of text rows decode it before display.
                obj.put("msg", URLEncoder.encode(message, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            obj.put("type", "Text");
            obj.put("media", "");
            obj.put("reply_to", reply_to);
            // The local row below is added whatever the socket state is; the emit result is not
            // checked.
            mSocket.emit("msg", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String currentDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").format(new Date());
        // The local id is one more than the last row's id, or 1 when the list is empty, so a later
        // reply can name this row by id; a last id of "41" gives 42. Ids have to be numeric, or
        // Integer.valueOf throws NumberFormatException.
        int id_data = 1;
        if (ChatListArrayList.size() != 0) {
            id_data = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId()) + 1;
            Log.e("reply_to22-->", String.valueOf(id_data));
        }
        Log.e("reply_to22-->", String.valueOf(id_data));
        // The entry keeps the unencoded text and is held in memory only, with empty media and read
        // status.
        SmeChatList e = new SmeChatList(String.valueOf(id_data), user_id, "User", username, user_image, message, "Text", "", "", currentDate, reply_to);
        ChatListArrayList.add(e);
        // Unlike the list entry, which keeps the id, the adapter row gets clip_position, the list
        // index, as its reply reference.
        ChatMessage sentMessage = new ChatMessage(message, "0", false, username, "Text", currentDate,
                "", user_id, clip_position);
        mAdapter.add(sentMessage);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        // Reply state is cleared only after both the emit and the local row have used it, and the
        // preview bar is hidden with it.
        clip_position = "";
        replymsg_layout.setVisibility(View.GONE);
    }

    private Emitter.Listener onTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload has to be a JSONObject with menu_id, sub_menu_id, username and
                    // service_provider_id. A missing key is logged and the event is dropped.
                    final JSONObject data = (JSONObject) args[0];
                    Log.e("Onca_tab_chat", "onTyping ==> data : " + data);
                    // These locals shadow the fields of the same names, which is why the
                    // comparison below reaches the fields through Onca_tab_chat.this.
                    String username, sub_menu_id, menu_id, serviceProviderId;
                    Log.v("typingdata", "" + data);
                    try {
                        menu_id = data.getString("menu_id");
                        sub_menu_id = data.getString("sub_menu_id");
                        username = data.getString("username");
                        serviceProviderId = data.getString("service_provider_id");

                        Log.e("typing ", username + "--" + sub_menu_id);
                    } catch (JSONException e) {
                        Log.e("typing ", e.getMessage());
                        return;
                    }

                    // The status line appears only for events matching this chat's menu, sub-menu
                    // and service provider; it shows the sender's name and stays until a matching
                    // "stop typing" arrives.
                    if (sub_menu_id.equals(submenu) && menu_id.equals(Onca_tab_chat.this.menu_id)
                            && serviceProviderId.equals(Onca_tab_chat.this.serviceProviderId)) {
                        typing_status.setText(username + " is typing..");
                        typing_status.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    };


    private Emitter.Listener onStopTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same payload keys and error handling as onTyping.
                    final JSONObject data = (JSONObject) args[0];
                    String username,sub_menu_id,menu_id,serviceProviderId;
                    try {
                        username = data.getString("username");
                        sub_menu_id = data.getString("sub_menu_id");
                        menu_id = data.getString("menu_id");
                        serviceProviderId = data.getString("service_provider_id");
                        Log.e("Onca_tab_chat", "onStopTyping ==> username : " + username + ", sub_menu_id : " + sub_menu_id);
                    } catch (JSONException e) {
                        Log.e("", e.getMessage());
                        return;
                    }
                    // Same filter as onTyping. A match clears and hides the status line whichever
                    // user stopped, so the line always reflects the last event received.
                    if (sub_menu_id.equals(submenu) && menu_id.equals(Onca_tab_chat.this.menu_id)
                            && serviceProviderId.equals(Onca_tab_chat.this.serviceProviderId)) {
                        typing_status.setText("");
                        typing_status.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            // With no "typing" sent, this is a no-op. Clearing the flag lets the next keystroke
            // send "typing" again, and the payload carries the same keys as that event.
            if (!mTyping) return;

            mTyping = false;
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_id", user_id);
                obj.put("username", username);
                obj.put("sub_menu_id", submenu);
                obj.put("menu_id", menu_id);
                obj.put("service_provider_id", serviceProviderId);
                mSocket.emit("stop typing", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Expects a JSONObject with an integer numUsers; a missing or non-integer value ends
            // the call at the catch.
            JSONObject data = (JSONObject) args[0];

            int numUsers;
            try {
                numUsers = data.getInt("numUsers");
            } catch (JSONException e) {
                return;
            }

        }
    };


    /**
     * Incoming messages for this chat are appended to ChatListArrayList together with their
     * adapter row. They are not written to the local database here.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The socket thread hands over the payload. Parsing and list updates run on
                    // the UI thread, in the order the events were posted.
                    JSONObject data = (JSONObject) args[0];
                    Log.v("some response", "" + data);
                    String
                            id,
                            sub_menu_id,
                            menu_id,
                            message,
                            reply_to,
                            sender_id,
                            sender_type,
                            sender_name,
                            sender_image,
                            created, type, reply_index;
                    try {
                        // Every key read here is required. If one is missing, getString throws and
                        // the whole event is dropped at the catch below.
                        id = data.getString("id");
                        message = data.getString("message");
                        sender_id = data.getString("sender_id");
                        sender_type = data.getString("sender_type");
                        sender_name = data.getString("sender_name");
                        sender_image = data.getString("sender_image");
                        type = data.getString("type");
                        created = data.getString("created");
                        sub_menu_id = data.getString("sub_menu_id");
                        menu_id = data.getString("menu_id");
                        reply_to = data.getString("reply_to");
                        // Media messages carry base64 image data and are shown as they are; every
                        // other type is URL-decoded into result first.
                        if (type.equals("Media")) {
                            result = message;
                        } else {
                            try {
                                result = URLDecoder.decode(message, "UTF-8");
                            } catch (UnsupportedEncodingException ignored) {
                                ignored.printStackTrace();
                            }
                        }

                        // The cached entry keeps the message id in reply_to. The adapter row gets
                        // the matching list index.
                        reply_index = reply_to;
                        for (int ab = 0; ab < ChatListArrayList.size(); ab++) {
                            if (reply_to.equals(ChatListArrayList.get(ab).getId())) {
                                reply_index = String.valueOf(ab);
                                Log.e("reply_to-->", reply_index);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("-->", e.getMessage());
                        return;
                    }
                    // Rows are only added when menu and sub-menu match. Incoming rows always use
                    // "1", even for the user's own messages sent from another screen or device.
                    if (sub_menu_id.equals(submenu) && menu_id.equals(Onca_tab_chat.this.menu_id)) {
                        // The list entry keeps the message exactly as received and the reply id,
                        // so later lookups by id still work for this row.
                        ChatListArrayList.add(new SmeChatList(id, sender_id, sender_type, sender_name, sender_image, message, type, "", "", created, reply_to));
                        chatMessage = new ChatMessage(result, "1", false, sender_name,
                                type, created, "", sender_id, reply_index);
                        mAdapter.add(chatMessage);
                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }
            });
        }
    };

    public Socket getSocket() {
        return mSocket;
    }

    private void startSignIn() {
        // Setting mUsername is what lets onTextChanged start sending typing notices.
        mUsername = username;
        Log.e("Onca_tab_chat", "iddddddddd ==> " + getSocket().id());
        // The server is told which user owns this socket, first with "id" and the user id. It then
        // receives "socket_id" with online_status "1", the current time and the socket id. This
        // runs on every connect event, so a new connection announces its new id.
        mSocket.emit("id", user_id);

        // Locale.ENGLISH keeps the digits and format fixed whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date = dateFormat.format(new Date());

        JSONObject onlinestatus = new JSONObject();
        try {
            onlinestatus.put("id", user_id);
            onlinestatus.put("online_status", "1");
            onlinestatus.put("online_status_date", date);
            onlinestatus.put("socket_id", getSocket().id());
            mSocket.emit("socket_id", onlinestatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public Socket getmSocket() {
        return mSocket;
    }

    public void setmSocket(Socket mSocket) {
        // Replacing the socket doesn't move the listeners attached in onCreate. onDestroy then
        // calls off and disconnect only on the socket held at that moment.
        this.mSocket = mSocket;
    }


    /**
     * Plays the app sound from the raw resources. Failures are only printed.
     */
    public void playBeep() {

        try {
            // The sound is addressed by resource name through an android.resource URI.
            // RingtoneManager.getRingtone returns null when the URI can't be opened, and the
            // resulting exception from play() ends up in the catch.
            Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/buuble");
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void uncount_link(String logUrl) {
        // Shows the progress dialog, then fetches this sub-menu's messages. On success, each
        // result is appended to ChatListArrayList, stored in the local table and given an adapter
        // row by the same rules as the cache loader in onCreate.
        callProgress();
        // The RequestQueue is built on the first call, using the hurlStack from ChatApplication.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Onca_tab_chat.this, new ChatApplication(Onca_tab_chat.this).hurlStack);
        // the query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + Uri.parse(logUrl).getPath());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("Onca_tab_chat", "" + response);
                try {
                    // The response must hold a "result" array, and every key read below must be in
                    // each entry. One missing key stops the loop at that entry, while rows already
                    // added stay.
                    JSONArray result_array = response.getJSONArray("result");
                    if (result_array.length() != 0) {
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject object = result_array.getJSONObject(i);
                            String
                                    id = object.getString("id"),
                                    sender_id = object.getString("sender_id"),
                                    sender_type = object.getString("sender_type"),
                                    sender_name = object.getString("sender_name"),
                                    imagessss = object.getString("sender_image"),
                                    display_image = object.getString("message"),
                                    type = object.getString("type"),
                                    media = object.getString("media"),
                                    read_status = object.getString("read_status"),
                                    created = object.getString("created");
                            String reply_to = object.getString("reply_to");
                            Log.e("-valuesreal->", id + "---" + created);
                            // The stored copy keeps reply_to as a message id. Only the local
                            // variable is turned into an index below, so the next launch resolves
                            // it again from the id.
                            SmeChatList e = new SmeChatList(id, sender_id, sender_type, sender_name, imagessss, display_image, type, media, read_status, created, reply_to);
                            ChatListArrayList.add(e);
                            databaseHelperChat.storeChatListValue("onca_run65" + menu_id + submenu, e);

                            // Searches the whole list, including the entry just appended, and sets
                            // reply_to to the index of the last row whose id matches; with no
                            // match it stays the id.
                            for (int ab = 0; ab < ChatListArrayList.size(); ab++) {
                                if (reply_to.equals(ChatListArrayList.get(ab).getId())) {
                                    reply_to = String.valueOf(ab);
                                    Log.e("reply_to-ss->", reply_to);
                                }
                            }
                            if (type.equals("Media")) {
                                if (sender_id.equals(user_id)) {
                                    chatMessage = new ChatMessage(display_image, "0", false, sender_name,
                                            type, created, "", sender_id, reply_to);
                                    mAdapter.add(chatMessage);
                                } else {
                                    chatMessage = new ChatMessage(display_image, "1", false, sender_name,
                                            type, created, "", sender_id, reply_to);
                                    mAdapter.add(chatMessage);
                                }
                            } else if (type.equals("newjoinee")) {
                                // Same Today-or-date wording for join rows as in the cache loader.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String convert_date = convertDateFormat1(created);
                                String date = dateFormat.format(new Date());
                                if (convert_date.equals(convertDateFormat1(date))) {
                                    date = "Today";
                                } else {
                                    date = convertDateFormat(created);
                                }
                                ChatMessage message = new ChatMessage(display_image, "2", false, sender_name + " has joined " + date,
                                        type, created, imagessss, sender_id, reply_to);
                                mAdapter.add(message);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                            } else if (type.equals("Birthday")) {
                                ChatMessage message = new ChatMessage(display_image, "2", false, sender_name,
                                        type, created, imagessss, sender_id, reply_to);
                                mAdapter.add(message);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                            } else {
                                try {
                                    result = URLDecoder.decode(display_image, "UTF-8");
                                } catch (UnsupportedEncodingException e2) {
                                    e2.printStackTrace();
                                }
                                if (sender_id.equals(user_id)) {
                                    chatMessage = new ChatMessage(result, "0", false, sender_name,
                                            type, created, "", sender_id, reply_to);
                                    mAdapter.add(chatMessage);
                                } else {
                                    chatMessage = new ChatMessage(result, "1", false, sender_name,
                                            type, created, "", sender_id, reply_to);
                                    mAdapter.add(chatMessage);
                                }
                            }

                        }

                        // Adapter positions equal list indexes, so lastpp - 1 is the last row that
                        // came from the cache. With 12 cached rows and 4 fetched, the view scrolls
                        // to position 11, leaving the new rows just below. With 5 or fewer cached
                        // rows, only the join and birthday branches scroll.
                        if (lastpp > 5) {
                            mRecyclerView.scrollToPosition(lastpp - 1);
                        }
                        Log.e("sizepos", "=>>" + lastpp);
                        Log.e("sizepos", "=>>" + lastpp);
                    } else {
                        // An empty result array means nothing new arrived, and the view jumps to
                        // the newest cached row.
                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The item click listener and the read-status update are set up even if the user
                // cancelled the dialog first.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                {
                    // "posaa" jumps to the row that the tapped row replies to, found by id.
                    // "view_all" opens the copy/reply bar for Text and Media rows. index is the
                    // tapped row's index in ChatListArrayList, so it relies on rows and list
                    // entries staying in step.
                    mAdapter.SetOnItemClickListener(new ChatMessageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String action, int index) {
                            if (action.equals("posaa")) {
                                for (int ab = 0; ab < ChatListArrayList.size(); ab++) {
                                    // Every match scrolls, so if several rows share the id, the
                                    // last one decides the position.
                                    if (ChatListArrayList.get(index).getReply_to().equals(ChatListArrayList.get(ab).getId())) {
                                        Log.e("posssssss", "=>>" + ab);
                                        mRecyclerView.scrollToPosition(ab);
                                    }
                                }

                            }
                            if (action.equals("view_all")) {
                                // Text is decoded for copying and for the reply preview, while
                                // Media keeps its base64. realclip_position holds the row until
                                // Copy or Reply is chosen, and the toolbar stays hidden until the
                                // bar ends.
                                if (ChatListArrayList.get(index).getType().equals("Text")) {
                                    try {
                                        clip_string = URLDecoder.decode(ChatListArrayList.get(index).getMessage(), "UTF-8");
                                    } catch (UnsupportedEncodingException ignored) {
                                        ignored.printStackTrace();
                                    }
                                    realclip_position = String.valueOf(index);
                                    clip_image = ChatListArrayList.get(index).getType();
                                    mActionMode = startActionMode(new ActionModeCallback());
                                    toolbar.setVisibility(View.GONE);
                                } else if (ChatListArrayList.get(index).getType().equals("Media")) {
                                    realclip_position = String.valueOf(index);
                                    clip_image = ChatListArrayList.get(index).getType();
                                    clip_string = ChatListArrayList.get(index).getMessage();
                                    mActionMode = startActionMode(new ActionModeCallback());
                                    toolbar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    // "1" asks the server to mark this sub-menu's messages as read. This happens
                    // after the first dialog is closed, because unread_link opens a new one.
                    if (unread.equals("1")) {
                        unread_link("https://www.club.example/admin/json_new/update_chat_read_messages.php?" + "user_id=" + user_id + "&token=" + token + "&menu_id=" + menu_id + "&sub_menu_id=" + submenu + "&type_id=");
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch only closes the dialog and shows a toast. No rows are added, and
                // the item listener set in onResponse is not installed.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("Volley", "Error");
                Toast.makeText(Onca_tab_chat.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(request);
        // 600000 ms is a ten-minute timeout with one retry. DefaultRetryPolicy adds the timeout
        // times the multiplier on each retry, so the retry waits up to 1200000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));

    }


    protected void callProgress() {
        // Each call builds and shows a new full-screen translucent dialog, and pDialog always
        // refers to the latest one. uncount_link's callback closes its dialog before unread_link
        // opens the next one.
        pDialog = new Dialog(Onca_tab_chat.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key closes the dialog; the request keeps running and its
        // callback still checks isShowing before dismissing.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        // Starts the loading animation held in the dialog layout.
        avi.show();

    }

    public void unread_link(String logUrl) {
        // Tells the server this user has read the sub-menu's messages. The response is logged, and
        // the progress dialog closes on success and on error.
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Onca_tab_chat.this, new ChatApplication(Onca_tab_chat.this).hurlStack);
        // the query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + Uri.parse(logUrl).getPath());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("logUrl chat_update", "" + response);
                try {
                    JSONArray result_array = response.getJSONArray("result");
                    if (result_array.length() != 0) {
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject jsonObject = result_array.getJSONObject(i);

                            String message = jsonObject.getString("message");

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("Volley", "Error");
                Toast.makeText(Onca_tab_chat.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
        // Same ten-minute, single-retry policy as uncount_link.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread for both "connect" and "connection". It restores
                    // isConnected and calls startSignIn each time, which reads getSocket().id()
                    // once the socket has connected.
                    if (!isConnected) {

                        isConnected = true;
                    }
                    startSignIn();
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only records the state; rows, typing status and mUsername are left as they
                    // are.
                    isConnected = false;
                    Log.e("Socket Disconnected", "-->");
                }
            });
        }
    };

    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls connect() again and logs the id; connect() returns the same Socket
                    // object.
                    Log.e("Socket onReconnect", "" + mSocket.connect().id());

                }
            });
        }
    };

    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logs only; the client manages its own reconnection attempts.
                    Log.e("SocketoA", "-->");
                }
            });
        }
    };

    private Emitter.Listener onReconnectFailed = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Onca_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing else happens after the last attempt fails. The screen keeps running
                    // without a socket, and sends still add local rows.
                    Log.e("Socket onRecoFailed", "-->");

                }
            });
        }
    };

    private Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Logs the first argument the client passes with the event; no other action is
                    // taken.
                    System.out.println("Socket onReconnectError     " + args[0]);
                    Log.e("Socket onReconnectError", "-->");

                }
            });
        }
    };

    private Emitter.Listener onReconnecting = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Logs the first argument of the reconnecting event only.
                    System.out.println("Socket onReconecting   " + args[0]);
                    Log.e("Socket onReconecting", "-->");

                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Serves both connect_error and connect_timeout. It logs the first argument,
                    // and no retry or user message comes from here.
                    System.out.println("Socket connection error    " + args[0]);
                    Log.e("Socket connection error", "-->");

                }
            });
        }
    };


    ///////////// Clipboard Action Bar ////////////////////////
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the copy/reply menu; returning true lets the action mode start.
            mode.getMenuInflater().inflate(R.menu.context_menu, menu);
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_copy:
                    // Copy ends any pending reply by clearing clip_position. It then copies text
                    // to the clipboard, while image rows only get a toast.
                    clip_position = "";
                    toolbar.setVisibility(View.VISIBLE);

                    if (clip_image.equals("Media")) {
                        Toast.makeText(Onca_tab_chat.this, "Can't Copy Image", Toast.LENGTH_SHORT).show();
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(clip_string);
                        Toast.makeText(Onca_tab_chat.this, "Message Copied", Toast.LENGTH_SHORT).show();
                    }
                    mode.finish();
                    return true;

                case R.id.menu_reply:

                    toolbar.setVisibility(View.VISIBLE);
                    replymsg_layout.setVisibility(View.VISIBLE);
                    // Reply moves the held row index into clip_position, which the next send turns
                    // into a reply_to id. It then shows the preview bar with either the text or
                    // "PHOTO" and the image decoded from base64.
                    clip_position = realclip_position;

                    if (clip_image.equals("Media")) {
                        replymsg.setText("PHOTO");
                        replyimage.setVisibility(View.VISIBLE);
                        String bas = clip_string;
                        Bitmap b = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(bas.getBytes(), Base64.DEFAULT)));
                        // Data that doesn't decode to a bitmap leaves the image view showing
                        // whatever it had before.
                        if (b != null) {
                            replyimage.setImageBitmap(b);

                        }
                    } else {
                        replymsg.setText(clip_string);
                        replyimage.setVisibility(View.GONE);
                    }
                    mode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the bar ends, including after the menu handlers above, and brings the
            // toolbar back.
            mode.finish();
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    //////////////// Gallery and Camera Function /////////////////////////
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        // createTempFile runs before the dialog, so mFileTemp is set by the time the gallery
        // result arrives.
        createTempFile();


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Camera needs camera and storage permission. Once granted, the photo goes to
                    // image.jpg under the internal files folder, exposed through the FileProvider
                    // authority, and onActivityResult reads the same path. Denial closes silently.
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(Onca_tab_chat.this/*context*/, perms, null, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    File internalStorage = new File(getFilesDir(), "your/path");
                                    if (!internalStorage.exists()) {
                                        internalStorage.mkdirs();
                                    }
                                    File file = new File(internalStorage, "image.jpg");
                                    //getting the image Uri
                                    Uri imageUri = FileProvider.getUriForFile(Onca_tab_chat.this, CAPTURE_IMAGE_FILE_PROVIDER, file);
                                    //using the intent to capture image
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    //setting image uri to the camera intent
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    //sending the intent to activity
                                    Onca_tab_chat.this.startActivityForResult(cameraIntent, IMAGE_REQUEST_CODE);

                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                                }
                            });
                } else if (items[item].equals("Choose from Gallery")) {
                    Permissions.check(Onca_tab_chat.this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    Onca_tab_chat.this.startActivityForResult(
                                            Intent.createChooser(intent, "Complete action using"),
                                            GALLERY_PIC_REQ);
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                                }
                            });

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches end the same way: decode the file, scale it, JPEG-encode it as base64 and,
        // when the socket is connected, ask for confirmation in successFulRegistration. Any
        // failure, such as a file that doesn't decode to a bitmap, is caught and logged.
        super.onActivityResult(requestCode, resultCode, data);
        int width = 800;
        int height = 800;

        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                File internalStorage = new File(getFilesDir(), "your/path");
                if (!internalStorage.exists()) {
                    internalStorage.mkdirs();
                }
                File file = new File(internalStorage, "image.jpg");

                mImagePath = file.getPath();
                Log.e("ImageUri", "-->" + Uri.fromFile(new File(mImagePath)));

                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, bounds);

// scale the image
                int sizeBuffer = 800;
                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();

                // The longer side becomes 800 px and the ratio is kept. 4000x3000 gives 800x600
                // and 3000x4000 gives 600x800. A square takes the else branch as 800x800, and
                // smaller images are enlarged the same way, so 400x300 becomes 800x600.
                if (sourceWidth > sourceHeight) {
                    width = sizeBuffer;
                    height = sourceHeight * sizeBuffer / sourceWidth;
                } else {
                    width = sourceWidth * sizeBuffer / sourceHeight;
                    height = sizeBuffer;
                }

                // filter false uses nearest-neighbour sampling rather than bilinear filtering.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                String base64 = getEncoded64ImageStringFromBitmap(scaledBitmap);
                // The time is taken here and becomes the adapter row's time if the user confirms.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                {
                    // With no live socket the image is dropped and the user is asked to try again.
                    if (mSocket.connected()) {
                        successFulRegistration("Upload Image ?", base64, currentDate);
                    } else {
                        Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.d("ERROR:", "" + e);
            }
        } else if (requestCode == GALLERY_PIC_REQ && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // The picked content is copied into mFileTemp first, because decodeFile needs
                    // a file path rather than a content URI. The streams are closed by hand after
                    // the copy.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                } catch (Exception e) {
                    try {
                        // A copy error is shown as a toast. Only when the toast itself fails, as
                        // with an exception that has no message, does the method return here.
                        Toast.makeText(this, e.getLocalizedMessage().toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Log.d("ERROR:", "" + e1);
                        return;
                    }
                }
                try {
                    // From here on the gallery image follows the same scale, encode and confirm
                    // path as the camera image.
                    mImagePath = mFileTemp.getAbsolutePath();
                    mImageUri = Uri.fromFile(new File(mImagePath));
                    mImageUri.toString();
                    Log.e("ImageUri", "-->" + mImageUri);

                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, bounds);

// scale the image
                    int sizeBuffer = 800;
                    int sourceWidth = bitmap.getWidth();
                    int sourceHeight = bitmap.getHeight();

                    if (sourceWidth > sourceHeight) {
                        width = sizeBuffer;
                        height = sourceHeight * sizeBuffer / sourceWidth;
                    } else {
                        width = sourceWidth * sizeBuffer / sourceHeight;
                        height = sizeBuffer;
                    }

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    String base64 = getEncoded64ImageStringFromBitmap(scaledBitmap);
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                    {
                        if (mSocket.connected()) {
                            successFulRegistration("Upload Image ?", base64, currentDate);

                        } else {
                            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("ERROR:", "" + e);
                }
            }
        }
    }

    private void createTempFile() {
        // Picks where the gallery copy goes: on older versions, the root of external storage when
        // it is mounted, and otherwise internal files. The name is fixed, so each pick overwrites
        // the previous copy.
        String state = Environment.getExternalStorageState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String environment = Environment.DIRECTORY_PICTURES;
            // A real file in the app's own pictures folder, which needs no storage permission.
            mFileTemp = new File(getExternalFilesDir(environment), "dummy." + "jpg");
        } else if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Writing here needs WRITE_EXTERNAL_STORAGE, which the gallery option asks for before
            // the picker opens.
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "dummy." + "jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "dummy." + "jpg");
        }
    }

    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Copies in 1 KB chunks until read returns -1. It neither flushes nor closes either
        // stream; the caller closes both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public void errored() {
        // Shows the same "Try again" toast used in onActivityResult.
        Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
    }

    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compresses at JPEG quality 70 into memory. NO_WRAP keeps the base64 on one line, which
        // the Base64.DEFAULT decoders in this class accept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imageB64 = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imageB64;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens the main screen with the chat-module extras. With
        // CLEAR_TOP, if Main_activity is already in the task, the activities above it, this one
        // included, are closed.
        Intent intent = new Intent(Onca_tab_chat.this, Main_activity.class);
        intent.putExtra("back", "chat_module");
        intent.putExtra("menu_id", menu_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void successFulRegistration(String title, final String baseimage, final String datee) {

        // Shows the scaled image in a confirm dialog. Cancel discards it; Send emits it as a Media
        // message and adds it locally the same way sendMessage does for text, then clears the
        // reply state.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_pic, null);
        builder.setView(dialogView);
        ImageView image = (ImageView) dialogView.findViewById(R.id.dialog_imageview);
        builder.setTitle(title);
        builder.setMessage("");
        // The preview is decoded from the same base64 that will be sent, so it shows the
        // compressed image.
        Bitmap b = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(baseimage, Base64.DEFAULT)));
        image.setImageBitmap(b);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String reply_to = "";
                if (!clip_position.equals("")) {
                    reply_to = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
                    Log.e("reply_to1-->", reply_to);
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("menu_id", menu_id);
                    obj.put("sub_menu_id", submenu);
                    obj.put("sender_id", user_id);
                    obj.put("sender_type", "User");
                    // Media sends raw base64 in msg, not URL-encoded, which is why readers skip
                    // URLDecoder for the Media type.
                    obj.put("msg", baseimage);
                    obj.put("type", "Media");
                    obj.put("media", "");
                    obj.put("reply_to", reply_to);
                    mSocket.emit("msg", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String currentDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").format(new Date());
                int id_data = 1;
                if (ChatListArrayList.size() != 0) {
                    // Same rule as in sendMessage: one more than the last id, or 1 for an empty
                    // list, and ids must parse as integers.
                    id_data = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId()) + 1;
                    Log.e("reply_to22-->", String.valueOf(id_data));
                }
                Log.e("reply_to22-->", String.valueOf(id_data));
                SmeChatList e = new SmeChatList(String.valueOf(id_data), user_id, "User", username, user_image, baseimage, "Media", "", "", currentDate, reply_to);
                ChatListArrayList.add(e);
                // The adapter row's time is datee, taken when the image was processed, while the
                // list entry uses the send time.
                chatMessage = new ChatMessage(baseimage, "0", false, username, "Media", datee,
                        "", user_id, clip_position);
                mAdapter.add(chatMessage);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);
                dialog.cancel();
            }
        });

        builder.show();
    }

    public String convertDateFormat1(String date) {
        // Reduces a yyyy-MM-dd HH:mm:ss timestamp to day, short month name and year, so two
        // timestamps can be tested for the same day. Input is parsed in English, and the output
        // month name follows the device locale. A parse failure is printed and returns "", so an
        // unparsable join time never equals today's string.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date1;
        String str = "";

        try {
            date1 = inputFormat.parse(date);
            str = outputFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public String convertDateFormat(String date) {
        // Same parsing as convertDateFormat1, but it keeps only day and short month name. It
        // labels join rows that aren't from today and returns "" when the input doesn't parse,
        // which leaves "has joined " with nothing after it.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date1;
        String str = "";

        try {
            date1 = inputFormat.parse(date);
            str = outputFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
