/*
 * Runs a support chat screen for one menu and sub-menu pair by combining a local message cache, an
 * HTTP history request and a live Socket.IO channel. On creation it reads the signed-in user from
 * the session and the conversation keys from the intent. It replays cached rows from a
 * per-conversation table, then sends a history request carrying the last cached timestamp, storing
 * and showing each row that comes back. Socket events add incoming messages and typing indicators,
 * while outgoing text and camera or gallery images are emitted as "support_msg" and appended
 * locally at once. ChatListArrayList holds the raw records in adapter order, so one list index
 * serves as both a row position and a reply target.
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
import android.view.MenuInflater;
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
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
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
import java.text.DateFormat;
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

public class Support_tab_chat extends AppCompatActivity {
    /**
     * Shared scratch for the latest URL-decoded message text, written by the history replay,
     * onNewMessage and uncount_link. Each reader builds its row right after assigning it, because
     * the next message overwrites it.
     */
    String result = "";
    /**
     * Request code that onActivityResult matches to route a gallery pick into the copy-then-scale
     * branch.
     */
    private static final int GALLERY_PIC_REQ = 54454;
    /**
     * Request code used by requestPermission and the rationale dialog, and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * True from the first keystroke that emitted "typing" until onTypingTimeout emits "stop
     * typing", so a burst of keystrokes sends "typing" only once.
     */
    private boolean mTyping = false;
    /**
     * Created with the activity on the main thread, so onTypingTimeout runs on the UI thread; it
     * is rescheduled on every text change.
     */
    private Handler mTypingHandler = new Handler();
    private ChatMessageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CustomEditText mEditTextMessage;
    private ImageView mButtonSend;
    /**
     * Backing list handed to ChatMessageAdapter when it is created; rows reach the screen through
     * mAdapter.add.
     */
    ArrayList<ChatMessage> arrayList = new ArrayList<>();
    /**
     * Filled from the session in onCreate; user_id decides whether a row is drawn as own ("0") or
     * other ("1") and filters incoming socket events.
     */
    String username = "", user_id = "", token = "";
    /**
     * menu_id and submenu identify the conversation in every emit, URL and cache table name. A
     * type_status of "2" blocks both the image picker and typing.
     */
    String menu_id = "", type_id = "", type_status = "";
    private Socket mSocket;
    /**
     * FileProvider authority for the camera output URI; it must match the authority the provider
     * is registered under, or getUriForFile throws.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    DatabaseHelperChat databaseHelperChat;
    /**
     * Set to false by onDisconnect and back to true by onConnect.
     */
    private Boolean isConnected = true;
    /**
     * Raw message records in display order. Server history rows carry server ids, while locally
     * sent rows get an id one past the last record's id. Indices into this list are used as reply
     * positions and as adapter positions.
     */
    ArrayList<SmeChatList> ChatListArrayList = new ArrayList<>();
    /**
     * Milliseconds of no text changes after which onTypingTimeout emits "stop typing".
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    Toolbar toolbar;
    LinearLayout backIconLayout,info;
    /**
     * The copy/reply action mode started from a row click; touching the message field finishes it.
     */
    ActionMode mActionMode;
    CircleImageView profile_image;
    CustomFontTextView toolBarHeadingName;
    ImageView close_reply, replyimage;
    TextView replymsg;
    RelativeLayout replymsg_layout;
    SessionManager sessionManager;
    RequestQueue requestQueue;
    /**
     * Replaced on every callProgress call, so each response callback dismisses whichever dialog is
     * current at that moment.
     */
    Dialog pDialog;
    CustomFontTextView typing_status;
    /**
     * clip_string holds the selected row's text (URL-decoded) or Base64 image, and clip_image
     * holds its type. realclip_position is the selected list index. clip_position takes that index
     * only when Reply is chosen, and is cleared after a send or when the reply preview is closed.
     */
    String submenu = "", name = "", image = "", unread = "", sidemenu = "", clip_string = "", clip_image = "", clip_position = "", user_image = "", realclip_position = "";
    /**
     * Intent extra that, together with sidemenu, picks which extras the back navigation passes to
     * Main_activity.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        sessionManager = new SessionManager(Support_tab_chat.this);
        ChatListArrayList.clear();
        databaseHelperChat = new DatabaseHelperChat(Support_tab_chat.this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        username = user.get("Name");
        user_id = user.get("UserId");
        token = user.get("UserToken");
        user_image = user.get("user_image");
        type_status = user.get("type_status");
        // Defaults to 0 when the intent has no "count", which selects one of the two other
        // back-navigation branches.
        count = getIntent().getIntExtra("count", 0);
        // A session without "type_status" is treated as "1", the unblocked state, so the later
        // equals("2") checks have a value to compare.
        if (type_status == null) {
            type_status = "1";
        }
        submenu = getIntent().getStringExtra("submenu");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        menu_id = getIntent().getStringExtra("menu_id");
        unread = getIntent().getStringExtra("unread");
        sidemenu = getIntent().getStringExtra("sidemenu");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mButtonSend = (ImageView) findViewById(R.id.btn_send);
        mEditTextMessage = (CustomEditText) findViewById(R.id.et_message);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        replymsg = (TextView) findViewById(R.id.replymsg);
        replyimage = (ImageView) findViewById(R.id.replyimage);
        replymsg_layout = (RelativeLayout) findViewById(R.id.replymsg_layout);
        close_reply = (ImageView) findViewById(R.id.close_reply);
        typing_status = (CustomFontTextView) findViewById(R.id.typing_status);
        // A vertical LinearLayoutManager keeps rows in list order, which the
        // scrollToPosition(getItemCount() - 1) calls rely on to reach the newest message.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        info=(LinearLayout)findViewById(R.id.info);
        toolBarHeadingName.setText(name);
        System.out.println("Intrested users -----------------------------PassDeviceKey");

        // Loads the conversation image as a bitmap with a placeholder until it arrives;
        // setResource swaps in a circular drawable instead of the plain bitmap.
        Glide.with(Support_tab_chat.this).load(image).asBitmap().centerCrop().placeholder(R.drawable.default_image).into(new BitmapImageViewTarget(profile_image) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                profile_image.setImageDrawable(circularBitmapDrawable);
            }
        });

        // Closing the reply preview clears clip_position, so the next send carries an empty
        // reply_to.
        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);
            }
        });

        mEditTextMessage.setDrawableClickListener(new DrawableClickListener() {

            @Override
            public void onClick(DrawablePosition target) {
                // Only the right-hand drawable of the field reacts; blocked users get a toast
                // instead of the image picker.
                switch (target) {
                    case RIGHT:
                        if (type_status.equals("2")) {
                            Toast.makeText(getApplicationContext(), "Blocked by admin", Toast.LENGTH_LONG).show();
                        } else {
                            selectImage();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Each touch finishes any open action mode, re-checks the block state and scrolls to the
        // newest row. Returning false lets the EditText still handle the touch itself. mAdapter is
        // assigned later in onCreate, but touches can only arrive after onCreate returns.
        mEditTextMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        // Three-way back routing, the same as in onBackPressed. sidemenu "1" with count 0 opens
        // Main_activity with no extras, any non-zero count passes count and menu_id, and
        // everything else passes back="chat_module". For example, sidemenu "1" with count 3 takes
        // the second branch.
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sidemenu.equals("1") && count == 0) {
                    Intent i = new Intent(Support_tab_chat.this, Main_activity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (count != 0) {
                    Intent i = new Intent(Support_tab_chat.this, Main_activity.class);
                    i.putExtra("count", count);
                    i.putExtra("menu_id", menu_id);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Intent i = new Intent(Support_tab_chat.this, Main_activity.class);
                    i.putExtra("back", "chat_module");
                    i.putExtra("menu_id", menu_id);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });


        // The info bar is hidden, so its listener only fires if something makes it visible again.
        info.setVisibility(View.GONE);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent i = new Intent(Support_tab_chat.this, Group_info.class);
                    i.putExtra("menu_id", menu_id);
                    i.putExtra("sub_menu_id", submenu);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
            }
        });


        // The cache table is keyed by the literal "support2" followed by menu_id and submenu; the
        // same name must be used when reading and storing rows.
        databaseHelperChat.createUserChatTable("support2" + menu_id + submenu);
        Log.e("Support_tab_chat", "createUserChatTable ==> " + "support2" + menu_id + submenu);

        // Replaces the list with the cached rows, in the order the helper returns them, before the
        // replay loop maps them to adapter rows.
        ChatListArrayList = databaseHelperChat.getChatListValue("support2" + menu_id + submenu);
        Log.e("sizeof_array", "=>" + ChatListArrayList.size());
        try {

            // A single OkHttpClient serves both the HTTP polling and the WebSocket transport of
            // the socket.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();


            IO.Options options = new IO.Options();
            options.callFactory = okHttpClient;
            options.webSocketFactory = okHttpClient;

            // IO.socket only parses the URL here; a malformed URL becomes an unchecked exception
            // that aborts onCreate.
            mSocket = IO.socket("https://club.example:3000/", options);
        } catch (URISyntaxException e) {

            throw new RuntimeException(e);
        }
        // The handlers are attached before connect() runs, so an early "connect" event is not
        // missed.
        mSocket.on("connection", onConnect);
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectError);
        mSocket.on("reconnect", onReconnect);
        mSocket.on("reconnect_attempt", onReconnectAttempt);
        mSocket.on("reconnect_error", onReconnectError);
        mSocket.on("reconnect_failed", onReconnectFailed);
        mSocket.on("reconnecting", onReconnecting);
        // Incoming chat messages use the same event name that sendMessage and the image Send
        // button emit.
        mSocket.on("support_msg", onNewMessage);
        mSocket.on("typing", onTyping);
        mSocket.on("stop typing", onStopTyping);
        // startSignIn runs from onConnect, once the handshake has set the socket id.
        mSocket.connect();


        // Socket listeners hand their work to runOnUiThread, and onCreate itself runs on the UI
        // thread, so any posted runnable runs after onCreate returns and mAdapter is already set.
        mAdapter = new ChatMessageAdapter(Support_tab_chat.this, arrayList);
        mRecyclerView.setAdapter(mAdapter);

        // Replays cached records into rows. For each record, the inner loop finds the list index
        // whose id equals its reply_to; the last match wins, and get_id stays "" when none
        // matches. For example, with ids 10, 11 and 12, a record replying to "10" gets get_id "0".
        for (int i = 0; i < ChatListArrayList.size(); i++) {
            Log.e("-values->", ChatListArrayList.get(i).getId() + "--" + ChatListArrayList.get(i).getReply_to());
            String get_id = "";
            for (int j = 0; j < ChatListArrayList.size(); j++) {
                if (ChatListArrayList.get(i).getReply_to().equals(ChatListArrayList.get(j).getId())) {
                    get_id = String.valueOf(j);
                    Log.e("reply_to-ss->", get_id);
                }
            }
            // Media messages keep their Base64 payload as is, with no URL decoding. A sender_id
            // equal to the current user gives view type "0", any other gives "1".
            if (ChatListArrayList.get(i).getType().equals("Media")) {
                if (ChatListArrayList.get(i).getSender_id().equals(user_id)) {
                    ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "0", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),get_id);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "1", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),get_id);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            } else if (ChatListArrayList.get(i).getType().equals("newjoinee")) {
                SimpleDateFormat input1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date input2 = new Date();
                String line = input1.format(input2);
                String given = convertDateFormat1(ChatListArrayList.get(i).getCreated());
                String today = convertDateFormat1(line);

                String dt = "";

                if (given.equals(today)) {
                    dt = "Today";

                } else {
                    dt = convertDateFormat(ChatListArrayList.get(i).getCreated());
                }
                // Join notices use view type "2", pass the sender image, and pass the raw reply_to
                // instead of the mapped index get_id.
                ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name() + " has joined " + dt, ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), ChatListArrayList.get(i).getSender_image(),ChatListArrayList.get(i).getSender_id(),ChatListArrayList.get(i).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            } else if (ChatListArrayList.get(i).getType().equals("Birthday")) {

                // Birthday rows use view type "2" and the sender image, with no decoding of the
                // message.
                ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), ChatListArrayList.get(i).getSender_image(),ChatListArrayList.get(i).getSender_id(),ChatListArrayList.get(i).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            } else {
                try {
                    result = URLDecoder.decode(ChatListArrayList.get(i).getMessage(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (ChatListArrayList.get(i).getSender_id().equals(user_id)) {
                    ChatMessage message = new ChatMessage(result, "0", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),get_id);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    ChatMessage message = new ChatMessage(result, "1", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),get_id);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        }

        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = dff.format(new Date());


        Log.e("Support_tab_chat", "ChatListArrayList.size() ==> " + ChatListArrayList.size());
        // With a non-empty cache, the request passes the last cached record's created time as
        // date_time, and the Uri builder percent-encodes each value, including the space inside
        // the timestamp. With an empty cache, the plain concatenated URL sends an empty date_time.
        if (ChatListArrayList.size() != 0) {
            uncount_link(Uri.parse("https://www.club.example/jjs/admin/json_new/support_chat_messages.php")
                    .buildUpon()
                    .appendQueryParameter("sender_id", user_id)
                    .appendQueryParameter("sender_type", "User")
                    .appendQueryParameter("receiver_id", "")
                    .appendQueryParameter("receiver_type", submenu)
                    .appendQueryParameter("date_time",ChatListArrayList.get(ChatListArrayList.size() - 1).getCreated())
                    .build().toString());
        } else {
            uncount_link("https://www.club.example/jjs/admin/json_new/support_chat_messages.php?sender_id="+user_id+"&sender_type=User&receiver_id=&receiver_type="+submenu+"&date_time="+"");
        }

        // Typing events are held back until startSignIn has set mUsername and while the socket is
        // disconnected. The first change of a burst emits "typing", and every change reschedules
        // onTypingTimeout. For example, changes at 0, 200 and 500 ms give one "typing" and a "stop
        // typing" at about 1100 ms.
        mEditTextMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mUsername == null) return;
                if (!mSocket.connected()) return;
                if (!mTyping) {
                    mTyping = true;
                    JSONObject j = new JSONObject();
                    try {
                        j.put("user_id", user_id);
                        j.put("username", username);
                        j.put("menu_id", menu_id);
                        j.put("sub_menu_id", submenu);
                        mSocket.emit("typing", j);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mTypingHandler.removeCallbacks(onTypingTimeout);
                mTypingHandler.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Empty text is ignored. Clearing the field after sending fires onTextChanged again, which
        // restarts the typing timer.
        mButtonSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String message = mEditTextMessage.getText().toString();

                if (TextUtils.isEmpty(message)) {

                    return;

                }
                sendMessage(message);
                mEditTextMessage.setText("");
            }
        });
    }

    /**
     * Emits a text message and appends it locally without waiting for any reply from the server.
     * clip_position, a list index, is turned into the target's id for the payload and the stored
     * record. The adapter row keeps the index form, matching how replayed rows store replies.
     */
    private void sendMessage(final String send_message) {
        String get_position = "";
        if (!clip_position.equals("")) {
            // clip_position is only ever set from realclip_position, the index recorded when a
            // row's action mode was opened.
            get_position = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
            Log.e("reply_to1-->", get_position);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("menu_id", menu_id);
            json.put("sub_menu_id", submenu);
            json.put("sender_id", user_id);
            json.put("sender_type", "User");
            json.put("receiver_id", "");
            json.put("receiver_type", submenu);
            try {
                // The text is URL-encoded for the wire, and history replay decodes non-media
                // messages with URLDecoder.
                json.put("msg", URLEncoder.encode(send_message, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            json.put("type", "Text");
            json.put("media", "");
            json.put("reply_to", get_position);
            // The emit happens before the local append; no acknowledgement is requested.
            mSocket.emit("support_msg", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The "kk" pattern formats hours from 1 to 24, so the hour after midnight prints as 24
        // where the "HH" patterns elsewhere print 00.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        String date = dateformat.format(new Date());
        int position = 0;
        if (ChatListArrayList.size() == 0) {
            position = 0;
        } else {
            // The local id is the numeric value of the last record's id plus one; a last id of
            // "57" gives 58, and an empty list gives 0.
            position = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId()) + 1;
            Log.e("reply_to22-->", "" + position);
        }


        SmeChatList smeChatList = new SmeChatList(String.valueOf(position), user_id, "User", username, user_image, send_message, "Text", "", "", date, get_position);
        ChatListArrayList.add(smeChatList);
        // The adapter row receives clip_position, the list index, while the stored record keeps
        // the target's id in get_position.
        ChatMessage message = new ChatMessage(send_message, "0", false, username, "Text", date, "",user_id,clip_position);
        mAdapter.add(message);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        // Clearing the reply state here ensures the next message is not sent as a reply to the
        // same target.
        clip_position = "";
        replymsg_layout.setVisibility(View.GONE);

    }

    /**
     * Runs on the UI thread from onConnect, so it repeats after every (re)connection. Setting
     * mUsername unlocks typing events. The "socket_id" payload reports the user as online with the
     * current time and the id the handshake assigned.
     */
    private void startSignIn() {
        mUsername = username;
        Log.e("iddddddddd", "==>" + getmSocket().id());
        mSocket.emit("id", user_id);
        String input2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", user_id);
            jsonObject.put("online_status", "1");
            jsonObject.put("online_status_date", input2);
            jsonObject.put("socket_id", getmSocket().id());
            mSocket.emit("socket_id", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stays null until the first connect, which keeps the text watcher from emitting typing
     * events.
     */
    private String mUsername;

    /**
     * getSocket and getmSocket return the same field.
     */
    public Socket getSocket() {
        return mSocket;
    }

    public Socket getmSocket() {
        return mSocket;
    }

    public void setmSocket(Socket mSocket) {
        this.mSocket = mSocket;
    }

    /**
     * Does nothing unless a typing burst is active. Clearing mTyping first means the next
     * keystroke emits "typing" again.
     */
    private Runnable onTypingTimeout = new Runnable() {

        @Override
        public void run() {
            if (!mTyping) return;
            mTyping = false;
            JSONObject j = new JSONObject();
            try {
                j.put("user_id", user_id);
                j.put("username", username);
                j.put("sub_menu_id", submenu);
                j.put("menu_id", menu_id);
                mSocket.emit("stop typing", j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called on the socket's thread, so all parsing and view work is posted to the UI thread. A
     * payload missing any expected field is logged and dropped without a row. Incoming messages
     * are not written to the local cache table here.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The first event argument is taken to be a JSONObject; other payload shapes
                    // are not handled.
                    JSONObject jsonObject = (JSONObject) args[0];
                    Log.v("some response", "" + jsonObject);
                    String id, senderid, sendertype, sendername, senderimage, message, created, subMenuId, menuId, receiverid;
                    String type,reply_to;
                    try {
                        id = jsonObject.getString("id");
                        message = jsonObject.getString("message");
                        senderid = jsonObject.getString("sender_id");
                        sendertype = jsonObject.getString("sender_type");
                        sendername = jsonObject.getString("sender_name");
                        senderimage = jsonObject.getString("sender_image");
                        receiverid = jsonObject.getString("receiver_id");
                        type = jsonObject.getString("type");
                        created = jsonObject.getString("created");
                        subMenuId = jsonObject.getString("sub_menu_id");
                        menuId = jsonObject.getString("menu_id");
                        reply_to = jsonObject.getString("reply_to");
                        Log.e("created","==>"+receiverid);
                        // Media payloads are kept as Base64, and other types are URL-decoded into
                        // the shared result before the row is built below.
                        if (type.equals("Media")) {
                            result = message;

                        } else {
                            try {
                                result = URLDecoder.decode(message, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // reply_to is rewritten from a server id to a list index for the row; the
                        // cached entry keeps the server id, as history entries do.
                        for (int i=0;i<ChatListArrayList.size();i++){
                            if(reply_to.equals(ChatListArrayList.get(i).getId())){
                                reply_to = String.valueOf(i);
                                Log.e("reply_to-->",reply_to);
                            }
                        }
                        // Only messages that are displayed below are appended to the list, so list
                        // positions keep matching adapter positions.
                        SmeChatList smeChatList = new SmeChatList(id, senderid, sendertype, sendername, senderimage, message, type, "", "", created,jsonObject.getString("reply_to"));
                        // A message counts only when its sender_type is not "User", its
                        // receiver_id is this user and both menu ids match. Messages with
                        // sender_type "User" are neither listed nor shown, and this client's own
                        // sends are already appended locally.
                        if (!sendertype.equals("User") && receiverid.equals(user_id) && subMenuId.equals(submenu) && menuId.equals(menu_id)) {
                            ChatListArrayList.add(smeChatList);
                        }

                    } catch (JSONException e) {
                        Log.e("-->", e.getMessage());
                        return;
                    }


                    // Repeats the listing condition exactly, so the list and the adapter grow
                    // together.
                    if (!sendertype.equals("User")) {
                        if (receiverid.equals(user_id) && subMenuId.equals(submenu) && menuId.equals(menu_id)) {
                            ChatMessage message1 = new ChatMessage(result, "1", false, sendername, type, created, "",senderid,reply_to);
                            mAdapter.add(message1);
                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows the typing line only for payloads whose user_id equals this user's id and whose menu
     * and sub-menu match this screen. A payload missing a field is logged and ignored.
     */
    private Emitter.Listener onTyping = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.v("typingdata", "" + data);
                    String userId, menuId, subMenuId, username;
                    try {
                        userId = data.getString("user_id");
                        menuId = data.getString("menu_id");
                        subMenuId = data.getString("sub_menu_id");
                        username = data.getString("username");
                        Log.e("typing ", username + "--" + subMenuId);
                    } catch (JSONException e) {
                        Log.e("typing ", e.getMessage());
                        return;
                    }
                    if (userId.equals(user_id) && subMenuId.equals(submenu) && menuId.equals(menu_id)) {
                        typing_status.setText(username + " is typing..");
                        typing_status.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };
    /**
     * The username is read only to require that it is present: a payload without it throws and is
     * ignored, like any other missing field.
     */
    private Emitter.Listener onStopTyping = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.v("stopdata", "" + data);
                    String userId, subMenuId, menuId;
                    try {
                        userId = data.getString("user_id");
                        data.getString("username");
                        subMenuId = data.getString("sub_menu_id");
                        menuId = data.getString("menu_id");
                    } catch (JSONException e) {
                        Log.e("", e.getMessage());
                        return;
                    }
                    if (userId.equals(user_id) && subMenuId.equals(submenu) && menuId.equals(menu_id)) {
                        typing_status.setText("");
                        typing_status.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    /**
     * Reads numUsers and returns early if it is missing; the value is not kept anywhere.
     */
    private Emitter.Listener onLogin = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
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
     * Registered for both "connection" and "connect", so sign-in runs on either event. The flag is
     * restored before signing in.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    }
                    startSignIn();
                }
            });
        }
    };
    /**
     * Only records the lost connection; the typing gate in onTextChanged checks
     * mSocket.connected() directly rather than this flag.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isConnected = false;

                    Log.e("Socket Disconnected", "-->");
                }
            });
        }
    };
    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.e("Socket connection error", "-->");
                }
            });
        }
    };
    /**
     * connect() returns the socket itself, so the log line also issues a connect call and prints
     * the current socket id.
     */
    private Emitter.Listener onReconnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.e("Socket onReconnect", "" + mSocket.connect().id());
                }
            });
        }
    };
    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("SocketoA", "-->");
                }
            });
        }
    };
    private Emitter.Listener onReconnectFailed = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Socket onRecoFailed", "-->");
                }
            });
        }
    };
    private Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Socket onReconnectError", "-->");
                }
            });
        }
    };
    private Emitter.Listener onReconnecting = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Socket onReconecting", "-->");
                }
            });
        }
    };

    /**
     * Plays the default notification sound. Any failure, including a missing ringtone, is caught
     * and only printed.
     */
    public void playBeep() {

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches history and appends each returned row to the list, the cache table and the adapter,
     * in that order. Each row's reply_to is mapped to an index using the list after the row was
     * added. After the response is handled, the row-click listener is installed and, when unread
     * is "1", the messages are marked read. On a network error, only the dialog dismissal and a
     * toast run, so no row-click listener is installed on that path.
     */
    public void uncount_link(String logUrl) {
        callProgress();
        // The first call builds the request queue using the HTTP stack from ChatApplication.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Support_tab_chat.this, new ChatApplication(Support_tab_chat.this).hurlStack);
        Log.e("Support_tab_chat", "logUrl ==> " + logUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Support_tab_chat", "logUrl ==> " + response);
                try {
                    // A missing "result" or a bad element throws into the catch below, keeping the
                    // rows already added. Execution then still reaches the dismissal and listener
                    // setup.
                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() != 0) {
                        String created = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String sender_id = jsonObject.getString("sender_id");
                            String sender_type = jsonObject.getString("sender_type");
                            String sender_name = jsonObject.getString("sender_name");
                            String sender_image = jsonObject.getString("sender_image");
                            String message = jsonObject.getString("message");
                            String type = jsonObject.getString("type");
                            String media = jsonObject.getString("media");
                            String read_status = jsonObject.getString("read_status");
                            created = jsonObject.getString("created");
                            String reply_to = jsonObject.getString("reply_to");

                            SmeChatList smeChatList = new SmeChatList(id, sender_id, sender_type, sender_name, sender_image, message, type, media, read_status, created,reply_to);
                            ChatListArrayList.add(smeChatList);
                            // Stores each row under the same table name that onCreate reads, so
                            // the next launch replays it and requests history from its created
                            // time.
                            databaseHelperChat.storeChatListValue("support2" + menu_id + submenu,smeChatList);
                            // The loop also checks the record just appended, and the last matching
                            // index wins.
                            for (int k = 0; k < ChatListArrayList.size(); k++) {
                                if (reply_to.equals(ChatListArrayList.get(k).getId())) {
                                    reply_to = String.valueOf(k);
                                    Log.e("reply_to-ss->", reply_to);
                                }
                            }
                            // Rows are built with the same rules as the cached-history replay:
                            // media stays raw, joins and birthdays use view type "2", and other
                            // types are URL-decoded.
                            if (type.equals("Media")) {
                                if (sender_id.equals(user_id)) {
                                    ChatMessage message1 = new ChatMessage(message, "0", false, sender_name, type, created, "",sender_id,reply_to);
                                    mAdapter.add(message1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                } else {
                                    ChatMessage message1 = new ChatMessage(message, "1", false, sender_name, type, created, "",sender_id,reply_to);
                                    mAdapter.add(message1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                }
                            } else if (type.equals("newjoinee")) {
                                SimpleDateFormat input1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date input2 = new Date();
                                String line = input1.format(input2);
                                String given = convertDateFormat1(created);
                                String today = convertDateFormat1(line);

                                String dt = "";

                                if (given.equals(today)) {
                                    dt = "Today";

                                } else {
                                    dt = convertDateFormat(created);
                                }
                                ChatMessage message1 = new ChatMessage(message, "2", false, sender_name + " has joined " + dt, type, created, sender_image,sender_id,reply_to);
                                mAdapter.add(message1);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                            } else if (type.equals("Birthday")) {
                                ChatMessage message1 = new ChatMessage(message, "2", false, sender_name, type, created, sender_image,sender_id,reply_to);
                                mAdapter.add(message1);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                            } else {
                                try {
                                    result = URLDecoder.decode(message, "UTF-8");

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if (sender_id.equals(user_id)) {
                                    ChatMessage message1 = new ChatMessage(result, "0", false, sender_name, type, created, "",sender_id,reply_to);
                                    mAdapter.add(message1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                } else {
                                    ChatMessage message1 = new ChatMessage(result, "1", false, sender_name, type, created, "",sender_id,reply_to);
                                    mAdapter.add(message1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The click listener and the unread update are set up even if the user cancels
                // the progress dialog first.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                {
                    // parentposition indexes ChatListArrayList directly, which relies on list and
                    // adapter positions matching. "posaa" scrolls to the record whose id equals
                    // the clicked row's reply_to. "view_all" captures a Text or Media row and
                    // opens the copy/reply action mode; other types do nothing.
                    mAdapter.SetOnItemClickListener(new ChatMessageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String replypos, int parentposition) {

                            if (replypos.equals("posaa")) {

                                for (int i = 0; i < ChatListArrayList.size(); i++) {
                                    if (  ChatListArrayList.get(parentposition).getReply_to().equals(ChatListArrayList.get(i).getId())) {
                                        Log.e("posssssss", "=>>" + i);
                                        mRecyclerView.scrollToPosition(i);
                                    }
                                }
                            }
                            if (replypos.equals("view_all")) {
                                if (ChatListArrayList.get(parentposition).getType().equals("Text")) {
                                    try {
                                        // Text is stored URL-encoded, so it is decoded before
                                        // being offered for copy or shown as the reply preview.
                                        clip_string = URLDecoder.decode(ChatListArrayList.get(parentposition).getMessage(), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    realclip_position = String.valueOf(parentposition);
                                    clip_image = ChatListArrayList.get(parentposition).getType();
                                    mActionMode = startActionMode(new ActionModeCallback());
                                    toolbar.setVisibility(View.GONE);
                                } else if (ChatListArrayList.get(parentposition).getType().equals("Media")) {
                                    realclip_position = String.valueOf(parentposition);
                                    clip_image = ChatListArrayList.get(parentposition).getType();
                                    // Media rows keep the Base64 payload so the reply preview can
                                    // decode it back into a bitmap.
                                    clip_string = ChatListArrayList.get(parentposition).getMessage();
                                    mActionMode = startActionMode(new ActionModeCallback());
                                    toolbar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    // Runs only when the launching screen passed unread "1"; the request carries
                    // the session token and the conversation keys.
                    if (unread.equals("1")) {
                        unread_link("https://www.club.example/jjs/admin/json_new/update_chat_read_messages.php?user_id=" + user_id + "&token=" + token + "&menu_id=" + menu_id + "&sub_menu_id=" + submenu + "&type_id=");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(Support_tab_chat.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonObjectRequest);
        // 600000 ms is a ten-minute timeout with one retry and a backoff multiplier of 1.0, so the
        // retry also waits up to ten minutes.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Builds a fresh translucent dialog with no title bar on each call and starts its loading
     * animation. It is cancelable, so the user can dismiss it before the request finishes.
     */
    protected void callProgress() {
        pDialog = new Dialog(Support_tab_chat.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView av = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        av.show();
    }

    /**
     * Sends the read-status request; the loop reads each returned message but keeps nothing, so
     * the only local effects are the dialog dismissal and the error toast.
     */
    public void unread_link(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Support_tab_chat.this, new ChatApplication(Support_tab_chat.this).hurlStack);
        // The query carries the session token, so only the path is logged
        Log.e("logUrl", "" + (logUrl == null ? null : Uri.parse(logUrl).getPath()));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String message = jsonObject.getString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(Support_tab_chat.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * True only when both storage and camera permissions are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // Requests storage before camera; onRequestPermissionsResult reads the results in that
        // order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_WRITE_STORAGE);
    }

    /**
     * Non-empty results open the picker only if index 0 (storage) and index 1 (camera) are both
     * granted. Empty results, as when the request was interrupted, show a rationale dialog on
     * Android M and later whose OK re-requests both.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                System.out.println("Permision grantedt");

                if (grantResults.length > 0) {
                    boolean storagepermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean camerapermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (storagepermission && camerapermission) {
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

    /**
     * OK runs the given listener, and Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Support_tab_chat.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 7433;
    /**
     * Path of the image most recently decoded for upload, reused by the camera and gallery
     * branches.
     */
    private String mImagePath;
    /**
     * Fixed destination for a copy of the gallery image; it is set by createTempFile each time the
     * picker opens.
     */
    private File mFileTemp;
    private Uri mImageUri = null;
    private ImageView mImageView;

    /**
     * The temp file is chosen before the dialog so the gallery branch has a target. The camera
     * option needs camera and storage permission and writes to a fixed file under the app's files
     * directory through the FileProvider. The gallery option needs storage permission and opens an
     * image chooser. A denial does nothing.
     */
    private void selectImage() {
        final String[] items = new String[]{"Take Photo", "Choose from Gallery", "Cancel"};
        createTempFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(Support_tab_chat.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(Support_tab_chat.this, permissions, null, null, new PermissionHandler() {
                        public void onGranted() {
                            // The camera branch of onActivityResult rebuilds this same directory
                            // and file name to read the photo back, so both must stay in sync.
                            File mydir = new File(getFilesDir(), "your/path");
                            if (!mydir.exists()) {
                                mydir.mkdirs();
                            }
                            File newFile = new File(mydir, "image.jpg");
                            // FileProvider.getUriForFile throws if the file lies outside the paths
                            // configured for this authority.
                            Uri photoURI = FileProvider.getUriForFile(Support_tab_chat.this, CAPTURE_IMAGE_FILE_PROVIDER, newFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, IMAGE_REQUEST_CODE);
                        }

                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        }

                    });
                } else if (items[item].equals("Choose from Gallery")) {
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    Permissions.check(Support_tab_chat.this, permission, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), GALLERY_PIC_REQ);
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

    /**
     * Both branches scale the decoded bitmap so its longer side becomes 800 pixels, Base64-encode
     * it, and show the confirmation dialog only while the socket is connected. Anything thrown,
     * including a failed decode, is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                File mydir = new File(getFilesDir(), "your/path");
                if (!mydir.exists()) {
                    mydir.mkdirs();
                }
                // Reads the fixed file the camera wrote through the EXTRA_OUTPUT URI, not the
                // result intent, which is why data is not checked in this branch.
                mImagePath = new File(mydir, "image.jpg").getPath();

                Log.e("ImageUri", "-->" + Uri.fromFile(new File(mImagePath)));
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, bmOptions);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int newWidth;
                int newHeight;

                // Set the desired maximum size
                int maxSize = 800;
                // Integer arithmetic truncates: a 4000x3000 photo becomes 800x600, and a 3000x4001
                // one becomes 599x800. Smaller images are enlarged to the same 800 limit.
                if (width > height) {
                    // landscape
                    newWidth = maxSize;
                    newHeight = (maxSize * height) / width;
                } else if (height > width) {
                    // portrait
                    newHeight = maxSize;
                    newWidth = (maxSize * width) / height;
                } else {
                    // square
                    newHeight = maxSize;
                    newWidth = maxSize;
                }

                // Resize the bitmap to newWidth x newHeight

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                String encodedImage = getEncoded64ImageStringFromBitmap(scaled);

                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = dateformat.format(new Date());
                // Nothing is sent while the socket is down; the user only sees "Try again".
                if (mSocket.connected()) {
                    successFulRegistration("Upload Image ?", encodedImage, date);
                } else
                    Toast.makeText(Support_tab_chat.this, "Try again", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.d("ERROR:", e + "");
            }
        } else if (requestCode == GALLERY_PIC_REQ && resultCode == RESULT_OK && data != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                try {
                    errored();
                } catch (Exception e1) {
                    Log.d("ERROR:", e1 + "");
                    return;
                }
            }
            try {
                mImagePath = mFileTemp.getPath();
                mImageUri = Uri.fromFile(new File(mImagePath));
                Log.e("ImageUri", "-->" + mImageUri);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, bmOptions);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int newWidth;
                int newHeight;

                // Set the desired maximum size
                int maxSize = 800;
                if (width > height) {
                    // landscape
                    newWidth = maxSize;
                    // Same scaling as the camera branch: a 3000x2000 image gives 800x533, and a
                    // 1000x1000 one gives 800x800.
                    newHeight = (maxSize * height) / width;
                } else if (height > width) {
                    // portrait
                    newHeight = maxSize;
                    newWidth = (maxSize * width) / height;
                } else {
                    // square
                    newHeight = maxSize;
                    newWidth = maxSize;
                }

                // Resize the bitmap to newWidth x newHeight
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

                String encodedImage = getEncoded64ImageStringFromBitmap(scaled);
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = dateformat.format(new Date());
                if (mSocket.connected()) {
                    successFulRegistration("Upload Image ?", encodedImage, date);
                } else
                    Toast.makeText(Support_tab_chat.this, "Try again", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.d("ERROR:", e + "");
            }
        }

    }

    /**
     * Uses the external storage root when it is mounted and the app's files directory otherwise.
     * The fixed name means each gallery pick overwrites the previous copy.
     */
    private void createTempFile() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "dummy.jpg");
        else {
            mFileTemp = new File(getFilesDir(), "dummy.jpg");
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller closes both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1)
            output.write(buffer, 0, bytesRead);
    }

    public void errored() {
        Toast.makeText(Support_tab_chat.this, "Try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * JPEG quality 70 keeps the payload small. NO_WRAP leaves the Base64 text free of line breaks,
     * so it travels as a single string in the socket message.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        String encodedImage = Base64.encodeToString(byteFormat, Base64.NO_WRAP);

        return encodedImage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting first and then calling off() removes every registered listener, so later
        // socket events no longer reach this activity.
        mSocket.disconnect();
        mSocket.off();
    }

    /**
     * Uses the same three-way routing as the back icon; super is not called, so the default finish
     * does not run here.
     */
    @Override
    public void onBackPressed() {
        if (sidemenu.equals("1") && count == 0) {
            Intent i = new Intent(Support_tab_chat.this, Main_activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (count != 0) {
            Intent i = new Intent(Support_tab_chat.this, Main_activity.class);
            i.putExtra("count", count);
            i.putExtra("menu_id", menu_id);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            Intent i = new Intent(Support_tab_chat.this, Main_activity.class);
            i.putExtra("back", "chat_module");
            i.putExtra("menu_id", menu_id);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Decodes the Base64 string back into a bitmap only for the preview. Send builds the same
     * payload as sendMessage, but with type "Media" and the raw Base64 as msg, and appends the
     * record locally. Cancel discards the image.
     */
    public void successFulRegistration(String mes, final String baseimage, final String dateee) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(Support_tab_chat.this);
        View view = LayoutInflater.from(Support_tab_chat.this).inflate(R.layout.confirm_pic, null);
        alertadd.setView(view);
        ImageView zoomImageView = (ImageView) view.findViewById(R.id.dialog_imageview);
        alertadd.setTitle(mes);
        alertadd.setMessage("");

        Bitmap decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(baseimage, Base64.DEFAULT)));

        zoomImageView.setImageBitmap(decodedByte);
        alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertadd.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String get_position = "";
                if (!clip_position.equals("")) {
                    get_position = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
                    Log.e("reply_to1-->", get_position);
                }


                JSONObject json = new JSONObject();
                try {
                    json.put("menu_id", menu_id);
                    json.put("sub_menu_id", submenu);
                    json.put("sender_id", user_id);
                    json.put("sender_type", "User");
                    json.put("receiver_id", "");
                    json.put("receiver_type", submenu);
                    json.put("msg", baseimage);
                    json.put("type", "Media");
                    json.put("media", "");
                    json.put("reply_to", get_position);

                    mSocket.emit("support_msg", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                String date = dateformat.format(new Date());
                int position101 = 0;
                // An empty list gives a first local id of 1 here, where sendMessage starts from 0;
                // otherwise the id is the last id plus one.
                if (ChatListArrayList.size() == 0) {
                    position101 = 1;
                } else {
                    position101 = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId()) + 1;
                    Log.e("reply_to22-->", "" + position101);
                }


                SmeChatList smeChatList = new SmeChatList(String.valueOf(position101), user_id, "User", username, user_image, baseimage, "Media", "", "", date, get_position);
                ChatListArrayList.add(smeChatList);
                // The row shows the time the image was picked (dateee), while the stored record
                // uses the send time formatted with the "kk" pattern.
                ChatMessage message = new ChatMessage(baseimage, "0", false, username, "Media", dateee, "",user_id,clip_position);
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);

                dialog.cancel();

            }
        });
        alertadd.show();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into day, short month name and year for same-day
     * comparisons. A parse failure returns "", and the caller then falls back to
     * convertDateFormat, which also returns "", leaving the caption as "has joined " with nothing
     * after it.
     */
    public String convertDateFormat1(String dateString) {
        String finalDate = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // This will determine the input format (Note: MM-month but mm - minutes)
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");                        // This will determine the output format of your date.


        try {
            Date date = (Date) inputFormat.parse(dateString);
            finalDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Same parsing as convertDateFormat1, but the output has only day and short month, as in the
     * "has joined" caption for days other than today. Failure returns "".
     */
    public String convertDateFormat(String dateString) {
        String finalDate = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // This will determine the input format (Note: MM-month but mm - minutes)
        DateFormat outputFormat = new SimpleDateFormat("dd MMM");


        try {
            Date date = (Date) inputFormat.parse(dateString);
            finalDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Drives the contextual bar opened from a row's "view_all" click. Copy puts text on the
     * clipboard and refuses images. Reply moves realclip_position into clip_position and fills the
     * preview. Both actions finish the mode, and the toolbar hidden at start is shown again.
     */
    private class ActionModeCallback implements ActionMode.Callback {


        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.menu_copy:

                    // Choosing Copy drops any pending reply target, so a following send is not a
                    // reply.
                    clip_position = "";
                    toolbar.setVisibility(View.VISIBLE);

                    if (clip_image.equals("Media")) {
                        Toast.makeText(Support_tab_chat.this, "Can't Copy Image", Toast.LENGTH_SHORT).show();

                    } else {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(clip_string);
                        Toast.makeText(Support_tab_chat.this, "Message Copied", Toast.LENGTH_SHORT).show();
                    }
                    actionMode.finish();
                    return true;

                case R.id.menu_reply:
                    toolbar.setVisibility(View.VISIBLE);
                    replymsg_layout.setVisibility(View.VISIBLE);
                    // From here until the next send or close, the next outgoing message carries
                    // this row as its reply target.
                    clip_position = realclip_position;

                    if (clip_image.equals("Media")) {
                        replymsg.setText("PHOTO");
                        replyimage.setVisibility(View.VISIBLE);
                        // decodeStream returns null for data it cannot decode, so the image is set
                        // only on success.
                        Bitmap decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(clip_string.getBytes(), Base64.DEFAULT)));
                        if (decodedByte != null) {
                            replyimage.setImageBitmap(decodedByte);
                        }

                    } else {
                        replymsg.setText(clip_string);
                        replyimage.setVisibility(View.GONE);
                    }
                    actionMode.finish();
                    return true;

                default:
                    break;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Runs however the mode ends, including the back key or the done button where no item
            // was clicked, so the toolbar always comes back.
            actionMode.finish();
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
