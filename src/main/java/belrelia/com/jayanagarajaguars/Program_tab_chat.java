/*
 * Runs one chat room, chosen by the menu_id, submenu and type_id extras of the launching Intent,
 * and fills it from three sources: a local cache, an HTTP history fetch and a Socket.IO
 * connection. onCreate reads the cached entries into ChatListArrayList and the adapter. It then
 * calls uncount_link to fetch newer entries, which are written to the cache and, when unread is
 * "1", followed by unread_link. It also connects the socket, whose connect handler announces the
 * user through startSignIn. Sent text and images are emitted as "registered_msg" and added locally
 * at once, while incoming "registered_msg", "typing" and "stop typing" events are filtered to this
 * room on the UI thread. ChatListArrayList and the adapter grow together, one row per entry in the
 * same order, so a list index is also a row position.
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
import android.graphics.Color;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.annotation.Nonnull;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.MyFirebaseMessagingService;
import obvimex.typeface.CustomEditText;
import obvimex.typeface.CustomFontTextView;
import obvimex.typeface.DrawableClickListener;

/**
 * Fields are shared between view listeners, socket callbacks and Volley responses. Every
 * registered socket listener posts its work with runOnUiThread and Volley delivers responses on
 * the main thread, so all of this state is read and written on one thread without locking.
 */
public class Program_tab_chat extends AppCompatActivity {
    private static final String TAG = "Program_tab_chat";
    /**
     * Milliseconds of idle typing before onTypingTimeout emits "stop typing". Each keystroke
     * restarts the wait: keys at 0, 300 and 500 ms send one "typing" event and, if no more keys
     * follow, one "stop typing" at about 1100 ms.
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private ImageView mButtonSend;
    private CustomEditText mEditTextMessage;
    /**
     * Text of the entry last opened with view_all, URL-decoded for Text entries and the raw Base64
     * payload for Media entries. Copy puts it on the clipboard and Reply shows it as the preview.
     */
    String clip_string = "";
    /**
     * Holds the chosen entry's type string, "Text" or "Media". When it is "Media", Copy refuses
     * and Reply shows a picture preview.
     */
    String clip_image = "";
    /**
     * List index of the entry being replied to, or empty for no reply. Only the Reply action sets
     * it; each send, close_reply and Copy clear it.
     */
    String clip_position = "";
    String user_image = "";
    TextView replymsg;
    ImageView close_reply;
    ImageView replyimage;
    RelativeLayout replymsg_layout;
    /**
     * Index of the entry the action mode was opened for. It becomes clip_position only when Reply
     * is chosen, so opening the menu alone does not arm a reply.
     */
    String realclip_position = "";
    private ChatMessageAdapter mAdapter;
    KonfettiView viewKonfetti;
    /**
     * Passed to the adapter when it is created. Rows are added through mAdapter.add, never by
     * writing to this list directly.
     */
    ArrayList<ChatMessage> arrayList = new ArrayList<>();
    /**
     * True from the keystroke that emits "typing" until the timeout that emits "stop typing", so a
     * burst of keys sends one "typing" event.
     */
    private boolean mTyping = false;
    private Handler mTypingHandler = new Handler();
    String username = "";
    String user_id = "";
    String token = "";
    private ImageView mImageView;
    /**
     * Stays null until startSignIn runs on connect. The text watcher sends no typing events before
     * then.
     */
    private String mUsername;
    CustomFontTextView typing_status;

    private Socket mSocket;
    /**
     * onDisconnect sets this to false and onConnect sets it back to true.
     */
    private Boolean isConnected = true;
    /**
     * Authority passed to FileProvider.getUriForFile for the camera output file. That call throws
     * IllegalArgumentException when no provider with this authority is declared.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    /**
     * Scratch field holding the decoded text of the entry currently being turned into a row. Each
     * path writes it just before reading it.
     */
    String result = "";
    /**
     * Request code that routes the camera result in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 7433;
    private Uri mImageUri = null;
    String submenu = "";
    SessionManager sessionManager;
    /**
     * Progress dialog created by callProgress. Each call replaces it with a new dialog, and
     * response handlers dismiss whichever dialog the field holds when they run.
     */
    Dialog pDialog;
    String name = "";
    String image = "";
    String menu_id = "";
    String type_id = "";
    /**
     * Account status taken from the session. The value "2" blocks typing and image attachment on
     * this screen, and a missing value is treated as "1".
     */
    String type_status = "";
    String unread = "";
    /**
     * Names the screen that opened the chat. It picks the extras used for back navigation and
     * decides which leaderboard buttons appear.
     */
    String back_note = "";
    RequestQueue requestQueue;
    LinearLayout leaderboard_feedback, leaderboard_strava;
    LinearLayout backIconLayout;
    /**
     * Local cache of this room's entries, kept in one table per room.
     */
    DatabaseHelperChat databaseHelperChat;
    CircleImageView profile_image;
    CustomFontTextView toolBarHeadingName;
    LinearLayout info;
    /**
     * Handed back to Main_activity only when back_note is "All Captains" or "All Location Leads".
     */
    int count = 0;
    /**
     * Action mode opened by a view_all tap. Touching the input field finishes it.
     */
    ActionMode mActionMode;
    /* For Image */
    private String mImagePath;
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Target file for gallery copies. createTempFile chooses it each time the picker opens.
     */
    private File mFileTemp;
    /**
     * Request code that routes the gallery result in onActivityResult.
     */
    private static final int GALLERY_PIC_REQ = 54454;


    /**
     * The order of steps matters here. Views are bound before their listeners, and the cache table
     * is created and read before rows are built from it. Socket listeners are registered before
     * connect(), and the adapter exists before uncount_link, whose response adds rows and attaches
     * the click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        sessionManager = new SessionManager(this);
        ChatListArrayList.clear();
        databaseHelperChat = new DatabaseHelperChat(this);
        // Name, UserId, UserToken and user_image come from the stored session. user_id decides
        // which rows count as the user's own, and token is sent with every HTTP request.
        HashMap<String, String> user = sessionManager.getUserDetails();
        username = user.get("Name");
        user_id = user.get("UserId");
        token = user.get("UserToken");
        user_image = user.get("user_image");
        type_status = user.get("type_status");
        if (type_status == null) {
            type_status = "1";

        }

        // All room identifiers come from the Intent. menu_id, type_id and back_note are later
        // compared with equals without null checks, so the caller must supply them.
        submenu = getIntent().getStringExtra("submenu");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        menu_id = getIntent().getStringExtra("menu_id");
        type_id = getIntent().getStringExtra("type_id");
        unread = getIntent().getStringExtra("unread");
        back_note = getIntent().getStringExtra("back_note");
        count = getIntent().getIntExtra("count", 0);
        Log.e(TAG, "onCreate: submenu " + submenu);
        Log.e(TAG, "onCreate: menu_id " + menu_id);
        Log.e(TAG, "onCreate: type_id " + type_id);
        Log.e(TAG, "onCreate: back_note " + back_note);
        toolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonSend = findViewById(R.id.btn_send);
        mEditTextMessage = findViewById(R.id.et_message);
        replymsg = findViewById(R.id.replymsg);
        replyimage = findViewById(R.id.replyimage);
        replymsg_layout = findViewById(R.id.replymsg_layout);
        close_reply = findViewById(R.id.close_reply);
        toolBarHeadingName = findViewById(R.id.toolBarHeadingName);
        profile_image = findViewById(R.id.profile_image);
        leaderboard_feedback = findViewById(R.id.leaderboard_feedback);
        leaderboard_strava = findViewById(R.id.leaderboard_strava);
        typing_status = findViewById(R.id.typing_status);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        backIconLayout = findViewById(R.id.backIconLayout);
        info = findViewById(R.id.info);
        toolBarHeadingName.setText(name);
        Log.e("type_id", "=>" + type_id);

        viewKonfetti = findViewById(R.id.viewKonfetti);


        // Cancels a pending reply. With clip_position cleared, the next send goes out with an
        // empty reply_to.
        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);
            }
        });


        // Loads the room image as a bitmap and wraps it in a circular drawable. default_image is
        // shown until the load completes.
        Glide.with(this)
                .load(image)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .into(new BitmapImageViewTarget(profile_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        profile_image.setImageDrawable(circularBitmapDrawable);
                    }
                });


        // A tap on the input's RIGHT drawable opens the image picker, unless type_status is "2",
        // in which case a toast is shown instead.
        mEditTextMessage.setDrawableClickListener(new DrawableClickListener() {
            @Override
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


        // Runs on every touch of the input. It closes an open action mode, enables or disables the
        // field according to type_status, and scrolls to the newest row. Returning false lets the
        // field's own touch handling run as usual.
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


        // Goes back to Main_activity with extras chosen by back_note, the same mapping
        // onBackPressed uses. Group and Captain return with this menu_id. The two all-leads cases
        // pass count with menu "1", and every other value returns "chat_module" with menu "1".
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Program_tab_chat.this, Main_activity.class);
                if (back_note.equals("Group") || back_note.equals("Captain")) {
                    i.putExtra("back", "chat_module");
                    i.putExtra("menu_id", menu_id);
                } else if (back_note.equals("All Captains") || back_note.equals("All Location Leads")) {
                    i.putExtra("count", count);
                    i.putExtra("menu_id", "1");
                } else {
                    i.putExtra("back", "chat_module");
                    i.putExtra("menu_id", "1");
                }
                // With CLEAR_TOP, an existing Main_activity in the task is brought forward and the
                // activities above it, this one included, are finished.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        // Opens Group_info for this room, passing submenu under the sub_menu_id key.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Program_tab_chat.this, Group_info.class);
                i.putExtra("menu_id", menu_id);
                i.putExtra("type_id", type_id);
                i.putExtra("sub_menu_id", submenu);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
        });


        // The cache table name is a prefix followed by type_id, menu_id and submenu with no
        // separator. For example, type "1", menu "2" and submenu "7" give "programs12127", and
        // type_id "4" uses the "programs12Cap" prefix instead. uncount_link writes to the same
        // names, so both places must change together.
        if (type_id.equals("4")) {
            databaseHelperChat.createUserChatTable("programs12Cap" + type_id + menu_id + submenu);
            ChatListArrayList = databaseHelperChat.getChatListValue("programs12Cap" + type_id + menu_id + submenu);

        } else {
            databaseHelperChat.createUserChatTable("programs12" + type_id + menu_id + submenu);
            ChatListArrayList = databaseHelperChat.getChatListValue("programs12" + type_id + menu_id + submenu);
        }

        Log.e("sizeof_array", "=>" + ChatListArrayList.size());


        try {
            // One OkHttpClient serves as both the HTTP polling factory and the WebSocket factory.
            // A malformed server URI is rethrown as a RuntimeException, which ends onCreate.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();

            IO.Options opts = new IO.Options();

            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;
            mSocket = IO.socket("https://sportsclub.example:3000/", opts);

        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        // A custom "connection" event and the library's connect event both go to onConnect, and
        // "connect_timeout" shares the connect-error handler.
        mSocket.on("connection", onConnect);
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on("connect_timeout", onConnectError);
        mSocket.on("reconnect", onReconnect);
        mSocket.on("reconnect_attempt", onReconnectAttempt);
        mSocket.on("reconnect_error", onReconnectError);
        mSocket.on("reconnect_failed", onReconnectFailed);
        mSocket.on("reconnecting", onReconnecting);
        // Chat traffic uses one event name in both directions. sendMessage and the image dialog
        // emit "registered_msg", and incoming "registered_msg" events go to onNewMessage.
        mSocket.on("registered_msg", onNewMessage);
        mSocket.on("typing", onTyping);
        mSocket.on("stop typing", onStopTyping);


        // startSignIn runs from onConnect, once the connection has set the socket id.
        mSocket.connect();
        // The adapter is created after connect() but before onCreate returns. Socket handlers are
        // posted to the UI thread, so they run only after onCreate finishes, by which time
        // mAdapter is set.
        mAdapter = new ChatMessageAdapter(this, arrayList);
        mRecyclerView.setAdapter(mAdapter);


        // Builds one row per cached entry, in cache order. The inner loop turns reply_to from an
        // entry id into a list index and keeps the last match. For example, if the entry with id
        // "31" sits at index 2, a reply to "31" becomes "2". With no match the index stays empty.
        for (int j = 0; j < ChatListArrayList.size(); j++) {
            // position of the message this one replies to, as a list index
            String reply_to = "";
            for (int y = 0; y < ChatListArrayList.size(); y++) {
                if (ChatListArrayList.get(j).getReply_to().equals(ChatListArrayList.get(y).getId())) {

                    reply_to = String.valueOf(y);
                    Log.e("reply_to-ss->", reply_to);
                }
            }


            // The second ChatMessage argument is a code chosen here: "0" for the user's own Text
            // or Media, "1" for other senders', "2" for newjoinee and Birthday, and "3" or "4" for
            // own or others' Activity.
            if (ChatListArrayList.get(j).getType().equals("Media")) {
                if (ChatListArrayList.get(j).getSender_id().equals(user_id)) {

                    ChatMessage message = new ChatMessage(ChatListArrayList.get(j).getMessage(), "0", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), "", ChatListArrayList.get(j).getSender_id(), reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    ChatMessage message = new ChatMessage(ChatListArrayList.get(j).getMessage(), "1", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), "", ChatListArrayList.get(j).getSender_id(), reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                }
            } else if (ChatListArrayList.get(j).getType().equals("newjoinee")) {
                // Join notices show "Today" when the created day, formatted dd MMM yyyy, equals
                // today's; otherwise they show the shorter dd MMM form. An unparsable created
                // value yields an empty date, so the text ends in "has joined ".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String inputdate = ChatListArrayList.get(j).getCreated();
                String outputdate = convertDateFormat1(inputdate);
                String currentdate = simpleDateFormat.format(new Date());
                String currentdate1 = convertDateFormat1(currentdate);

                if (outputdate.equals(currentdate1)) {
                    outputdate = "Today";
                } else {
                    outputdate = convertDateFormat(inputdate);
                }
                // Unlike Text and Media rows, this row and the Activity and Birthday rows receive
                // the raw reply_to id, not the mapped index.
                ChatMessage message = new ChatMessage(ChatListArrayList.get(j).getMessage(), "2", false, ChatListArrayList.get(j).getSender_name() + " has joined " + outputdate, ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), ChatListArrayList.get(j).getSender_image(), ChatListArrayList.get(j).getSender_id(), ChatListArrayList.get(j).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            } else if (ChatListArrayList.get(j).getType().equals("Activity")) {
                if (ChatListArrayList.get(j).getSender_id().equals(user_id)) {


                    ChatMessage message = new ChatMessage(ChatListArrayList.get(j).getMessage(), "3", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), ChatListArrayList.get(j).getSender_image(), ChatListArrayList.get(j).getSender_id(), ChatListArrayList.get(j).getReply_to());
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    ChatMessage message = new ChatMessage(ChatListArrayList.get(j).getMessage(), "4", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), ChatListArrayList.get(j).getSender_image(), ChatListArrayList.get(j).getSender_id(), ChatListArrayList.get(j).getReply_to());
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                }

            } else if (ChatListArrayList.get(j).getType().equals("Birthday")) {

                ChatMessage message = new ChatMessage(ChatListArrayList.get(j).getMessage(), "2", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), ChatListArrayList.get(j).getSender_image(), ChatListArrayList.get(j).getSender_id(), ChatListArrayList.get(j).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);


            } else {
                // Every other type, "Text" included, is URL-decoded for display, which reverses
                // the URLEncoder.encode in sendMessage.
                try {
                    result = URLDecoder.decode(ChatListArrayList.get(j).getMessage(), "UTF-8");


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                if (ChatListArrayList.get(j).getSender_id().equals(user_id)) {

                    ChatMessage message = new ChatMessage(result, "0", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), "", ChatListArrayList.get(j).getSender_id(), reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    ChatMessage message = new ChatMessage(result, "1", false, ChatListArrayList.get(j).getSender_name(), ChatListArrayList.get(j).getType(), ChatListArrayList.get(j).getCreated(), "", ChatListArrayList.get(j).getSender_id(), reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                }
            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(new Date());

        // When the cache is not empty, the created time of the last cached entry is sent as
        // date_time; with an empty cache, date_time is sent empty. The first branch builds the
        // query with Uri.Builder, which percent-encodes the values, while the second concatenates
        // them unchanged.
        if (ChatListArrayList.size() != 0) {
            String pref_married_url = Uri.parse("https://www.sportsclub.example/jjs/admin/json_new/programs_messages1.php").buildUpon()
                    .appendQueryParameter("user_id", user_id)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("sub_menu_id", submenu)
                    .appendQueryParameter("type_id", type_id)
                    .appendQueryParameter("date_time", ChatListArrayList.get(ChatListArrayList.size() - 1).getCreated())
                    .build().toString();
            uncount_link(pref_married_url);
        } else {
            uncount_link("https://www.sportsclub.example/jjs/admin/json_new/programs_messages1.php?user_id=" + user_id + "&token=" + token + "&sub_menu_id=" + submenu + "&type_id=" + type_id + "&date_time=");
        }


        // Sends "typing" once per burst and reschedules onTypingTimeout on every change. Nothing
        // is sent before startSignIn has set mUsername or while the socket is disconnected. Those
        // early returns also skip the reschedule, so an already pending timeout still fires.
        mEditTextMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mUsername == null) return;
                if (!mSocket.connected()) return;

                if (!mTyping) {
                    mTyping = true;

                    JSONObject data = new JSONObject();
                    try {
                        data.put("user_id", user_id);
                        data.put("username", username);
                        data.put("menu_id", menu_id);
                        data.put("sub_menu_id", submenu);
                        data.put("type_id", type_id);
                        mSocket.emit("typing", data);
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }

                }

                // Removing and then reposting the callback moves the stop event to 600 ms after
                // the latest keystroke instead of queuing several.
                mTypingHandler.removeCallbacks(onTypingTimeout);
                mTypingHandler.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

        });


        // Empty input is ignored. Otherwise sendMessage emits the text and shows it before the
        // field is cleared.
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


        // back_note is checked first: Program shows feedback only, Captain hides both, and Group
        // shows both. Failing those, menu "2" with type "1" or "3" shows feedback only, menu "2"
        // with type "2" shows both, and everything else hides both. These checks ignore case,
        // while the back handlers compare back_note exactly.
        if (back_note.equalsIgnoreCase("Program")) {
            leaderboard_feedback.setVisibility(View.VISIBLE);
            leaderboard_strava.setVisibility(View.GONE);

        } else if (back_note.equalsIgnoreCase("Captain")) {
            leaderboard_feedback.setVisibility(View.GONE);
            leaderboard_strava.setVisibility(View.GONE);

        } else if (back_note.equalsIgnoreCase("Group")) {
            leaderboard_feedback.setVisibility(View.VISIBLE);
            leaderboard_strava.setVisibility(View.VISIBLE);

        } else if (menu_id.equalsIgnoreCase("2") && type_id.equalsIgnoreCase("1")) {
            leaderboard_feedback.setVisibility(View.VISIBLE);
            leaderboard_strava.setVisibility(View.GONE);

        } else if (menu_id.equalsIgnoreCase("2") && type_id.equalsIgnoreCase("2")) {
            leaderboard_feedback.setVisibility(View.VISIBLE);
            leaderboard_strava.setVisibility(View.VISIBLE);

        } else if (menu_id.equalsIgnoreCase("2") && type_id.equalsIgnoreCase("3")) {
            leaderboard_feedback.setVisibility(View.VISIBLE);
            leaderboard_strava.setVisibility(View.GONE);

        } else {
            leaderboard_feedback.setVisibility(View.GONE);
            leaderboard_strava.setVisibility(View.GONE);
        }

        // Opens Strava_Dashboard with submenu passed as group_ID.
        leaderboard_strava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Program_tab_chat.this, Strava_Dashboard.class);
                i.putExtra("group_ID", submenu);
                startActivity(i);
            }
        });

        // Each branch opens Part_Ldr_feedbk with the same menu_id and program_id extras and
        // differs only in the type extra: for_programs, for_Group or for_location.
        leaderboard_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One chain, so one tap opens one board.
                if (back_note.equalsIgnoreCase("Program")) {
                    Intent i = new Intent(Program_tab_chat.this, Part_Ldr_feedbk.class);
                    i.putExtra("type", "for_programs");
                    i.putExtra("menu_id", submenu);
                    i.putExtra("program_id", menu_id);
                    startActivity(i);
                } else if (back_note.equalsIgnoreCase("Group")) {
                    Intent i = new Intent(Program_tab_chat.this, Part_Ldr_feedbk.class);
                    i.putExtra("type", "for_Group");
                    i.putExtra("menu_id", submenu);
                    i.putExtra("program_id", menu_id);
                    startActivity(i);
                } else if (menu_id.equals("2") & type_id.equals("3")) {
                    Intent i = new Intent(Program_tab_chat.this, Part_Ldr_feedbk.class);
                    i.putExtra("type", "for_location");
                    i.putExtra("menu_id", submenu);
                    i.putExtra("program_id", menu_id);
                    startActivity(i);
                }
            }
        });

    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests storage and camera permission together under REQUEST_WRITE_STORAGE. The results
     * come back in onRequestPermissionsResult in that same order.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_WRITE_STORAGE);
    }

    /**
     * For REQUEST_WRITE_STORAGE, it reads the storage result at index 0 and the camera result at
     * index 1, matching the order requested. The picker reopens only when both are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults) {


        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                System.out.println("Permision grantedt");
                if (grantResults.length > 0) {


                    boolean storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if (storageGranted && cameraGranted) {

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
     * Shows a two-button dialog. Cancel only dismisses it, and OK runs the given listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Emits the text to the server and adds it locally without waiting for an echo. The msg field
     * in the payload is URL-encoded, so a space becomes "+", while the local list entry and row
     * keep the plain text.
     */
    private void sendMessage(String message) {


        // clip_position is a list index, and the server is sent the id of the entry at that index.
        // For example, clip_position "3" with entry 3 holding id "57" sends reply_to "57".
        String replyTo = "";
        if (!clip_position.equals("")) {
            replyTo = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
            Log.e("reply_to1-->", replyTo);
        }


        JSONObject sendData = new JSONObject();
        try {
            sendData.put("menu_id", menu_id);
            sendData.put("sub_menu_id", submenu);
            sendData.put("sender_id", user_id);
            sendData.put("sender_type", "User");
            sendData.put("receiver_id", "");
            sendData.put("receiver_type", submenu);
            sendData.put("type_id", type_id);
            try {
                sendData.put("msg", URLEncoder.encode(message, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            sendData.put("type", "Text");
            sendData.put("media", "");
            sendData.put("reply_to", replyTo);
            mSocket.emit("registered_msg", sendData);
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        // The local entry gets the last entry's id plus one, or 1 when the list is empty; a last
        // id of "57" gives "58". The last id must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = simpleDateFormat.format(new Date());
        int j = 1;
        if (ChatListArrayList.size() != 0) {
            j = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId()) + 1;
            Log.e("reply_to22-->", String.valueOf(j));
        }

        Log.e("reply_to22-->", String.valueOf(j));

        // The list entry stores replyTo as an id, like server entries. The row below gets
        // clip_position as an index, like rows built from the cache.
        final SmeChatList smeChatList = new SmeChatList(String.valueOf(j), user_id, "User", username, user_image, message, "Text", "", "", currentDate, replyTo);
        ChatListArrayList.add(smeChatList);

        ChatMessage message_ad = new ChatMessage(message, "0", false, username, "Text", currentDate, "", user_id, clip_position);
        mAdapter.add(message_ad);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        // Clearing clip_position and hiding the preview ends reply mode, so the next message is
        // not sent as a reply.
        clip_position = "";
        replymsg_layout.setVisibility(View.GONE);

    }


    /**
     * Sets mUsername, which allows typing events to be sent. It then emits user_id under "id",
     * followed by an online record under "socket_id" holding the current socket id and a
     * yyyy-MM-dd HH:mm:ss timestamp.
     */
    private void startSignIn() {
        mUsername = username;
        Log.e("iddddddddd", "==>" + getmSocket().id());
        mSocket.emit("id", user_id);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = simpleDateFormat.format(new Date());
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("id", user_id);
            sendData.put("online_status", "1");
            sendData.put("online_status_date", currentDate);
            sendData.put("socket_id", getmSocket().id());
            mSocket.emit("socket_id", sendData);


        } catch (JSONException e4) {
            e4.printStackTrace();
        }
    }


    public Socket getSocket() {
        return mSocket;
    }

    public Socket getmSocket() {
        return mSocket;
    }

    public void setmSocket(Socket socket) {
        this.mSocket = socket;
    }

    /**
     * Entries for this room in display order: cached entries, then fetched history, then messages
     * sent and received. Index i matches adapter row i, and reply indices, clip_position and
     * view_all positions all rely on that.
     */
    ArrayList<SmeChatList> ChatListArrayList = new ArrayList<>();


    /**
     * Handles a server message on the UI thread. Here the local username holds the message field
     * and status holds sender_id. Media payloads are kept as they are and every other type is
     * URL-decoded into result. The entry and row are added only when type_id, sub_menu_id and
     * menu_id all match this room, so messages for other rooms are dropped.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject data = (JSONObject) args[0];

                    Log.v("some response", data + "");
                    String id;
                    String username;
                    String status;
                    String sender_type = "";
                    String sender_name = "";
                    String sender_image = "";
                    String type = "";
                    String reply_to = "";
                    String submenu_id = "";
                    String menu_Id = "";
                    String type_Id = "";
                    String created = "";
                    String readstatus = "";

                    try {
                        id = data.getString("id");
                        username = data.getString("message");
                        status = data.getString("sender_id");
                        sender_type = data.getString("sender_type");
                        sender_name = data.getString("sender_name");
                        sender_image = data.getString("sender_image");
                        type = data.getString("type");
                        created = data.getString("created");
                        submenu_id = data.getString("sub_menu_id");
                        menu_Id = data.getString("menu_id");
                        type_Id = data.getString("type_id");
                        reply_to = data.getString("reply_to");

                        if (type.equals("Media")) {
                            result = username;
                        } else {

                            try {

                                result = URLDecoder.decode(username, "UTF-8");


                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                        }

                        // Incoming reply_to is mapped from an id to a list index for the row. The
                        // SmeChatList added below keeps the server id.
                        for (int i = 0; i < ChatListArrayList.size(); i++) {
                            if (reply_to.equals(ChatListArrayList.get(i).getId())) {

                                reply_to = String.valueOf(i);
                                Log.e("reply_to-->", reply_to);

                            }
                        }


                        SmeChatList smeChatList = new SmeChatList(id, status, sender_type, sender_name, sender_image, username, type, "", readstatus, created, data.getString("reply_to"));

                        // The message is appended to the list only when it passes the same menu
                        // and type filter used for the row below.
                        if (type_id.equals(type_Id) && submenu_id.equals(submenu) && menu_Id.equals(menu_id)) {
                            ChatListArrayList.add(smeChatList);
                        }


                    } catch (JSONException e) {

                        // A payload missing any field read above is logged and dropped, so nothing
                        // is added to the list or the adapter.
                        Log.e("-->", e.getMessage());

                        return;

                    }

                    if (type_id.equals(type_Id)) {

                        if (submenu_id.equals(submenu)) {
                            if (menu_Id.equals(menu_id)) {

                                // Socket rows use the code "1" and an empty image, and they carry
                                // the reply index mapped above.
                                ChatMessage message = new ChatMessage(result, "1", false, sender_name, type, created, "", status, reply_to);

                                mAdapter.add(message);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);


                            }
                        }


                    }

                }

            });
        }
    };

    /**
     * Shows "<username> is typing.." only when sub_menu_id, menu_id and type_id in the event all
     * match this room. The local variables share names with the fields, which is why the
     * comparisons qualify the fields with Program_tab_chat.this.
     */
    private Emitter.Listener onTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.v("typingdata", data + "");
                    String username, menu_id, sub_menu_id, type_id;


                    try {
                        menu_id = data.getString("menu_id");
                        sub_menu_id = data.getString("sub_menu_id");
                        username = data.getString("username");
                        type_id = data.getString("type_id");
                        Log.e("typing ", username + "--" + sub_menu_id);

                    } catch (JSONException e) {
                        Log.e("typing ", e.getMessage());
                        return;
                    }


                    if (sub_menu_id.equals(submenu)) {
                        if (menu_id.equals(Program_tab_chat.this.menu_id)) {
                            if (Program_tab_chat.this.type_id.equals(type_id)) {

                                typing_status.setText(username + " is typing..");
                                typing_status.setVisibility(View.VISIBLE);
                            }


                        }

                    }


                }
            });
        }
    };


    /**
     * Clears and hides the typing line under the same three-way room match used by onTyping.
     */
    private Emitter.Listener onStopTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String username, sub_menu_id, menu_id, type_id;

                    try {
                        username = data.getString("username");
                        sub_menu_id = data.getString("sub_menu_id");
                        menu_id = data.getString("menu_id");
                        type_id = data.getString("type_id");
                        Log.e("stoped ", username + "--" + sub_menu_id);

                    } catch (JSONException e) {
                        Log.e("", e.getMessage());
                        return;
                    }
                    if (sub_menu_id.equals(submenu)) {
                        if (menu_id.equals(Program_tab_chat.this.menu_id)) {
                            if (Program_tab_chat.this.type_id.equals(type_id)) {
                                typing_status.setText("");

                                typing_status.setVisibility(View.GONE);
                            }

                        }
                    }


                }
            });
        }
    };


    /**
     * Runs 600 ms after the latest keystroke. It does nothing if no "typing" event is outstanding.
     * Otherwise it resets mTyping and emits "stop typing" with the same room fields as "typing",
     * so the next keystroke starts a new burst.
     */
    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mTyping) return;

            mTyping = false;
            JSONObject data1 = new JSONObject();
            try {
                data1.put("user_id", user_id);
                data1.put("username", username);
                data1.put("sub_menu_id", submenu);
                data1.put("menu_id", menu_id);
                data1.put("type_id", type_id);

                mSocket.emit("stop typing", data1);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }

        }
    };


    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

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
     * Marks the socket connected and calls startSignIn for every connect event it receives, so
     * each reconnect announces the user and the new socket id again.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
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
     * Plays the default notification sound once. Any exception, including one from a missing
     * ringtone, is printed and ignored.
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
     * Only records the state and logs. Typing events already stop on their own while
     * mSocket.connected() is false.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    isConnected = false;
                    Log.e("Socket Disconnected", "-->");
                }
            });
        }
    };

    /**
     * On each connect error or timeout, sets the manager's reconnection delay to 1500 ms and logs.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    mSocket.io().reconnectionDelay(1500);


                    Log.e("Socket connection error", "-->");
                }
            });
        }
    };

    /**
     * On reconnect, calls connect() again and logs the id of the socket it returns.
     */
    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    Log.e("Socket onReconnect", "" + mSocket.connect().id());
                }
            });
        }
    };


    /**
     * This listener and the next three only log reconnection progress on the UI thread.
     */
    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    Log.e("SocketoA", "-->");
                }
            });
        }
    };


    private Emitter.Listener onReconnectFailed = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    Log.e("Socket onRecoFailed", "-->");
                }
            });
        }
    };

    private Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    Log.e("Socket onReconnectError", "-->");
                }
            });
        }
    };

    private Emitter.Listener onReconnecting = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_tab_chat.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    Log.e("Socket onReconecting", "-->");
                }
            });
        }
    };


    /**
     * Fetches this room's history with a GET request behind a progress dialog. Each result entry
     * is added to ChatListArrayList and written to the room's cache table, has its reply_to mapped
     * to a list index, and gets a row. After the response is handled, the dialog closes, the row
     * click listener is attached and, if unread is "1", unread_link marks the room as read.
     */
    public void uncount_link(String links) {
        callProgress();
        // The RequestQueue is created on the first call and reused.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        final String url = links;
        Log.e("logUrl", "" + url);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        Log.e(TAG, "onResponse: Response " + response);
                        try {
                            // A response without a "result" array, or an item missing any field,
                            // raises JSONException. Entries before the failing item are kept, the
                            // rest are skipped, and the handler still closes the dialog and
                            // attaches the click listener.
                            JSONArray jsonArray = response.getJSONArray("result");


                            if (jsonArray.length() != 0) {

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
                                    String created = jsonObject.getString("created");
                                    String reply_to = jsonObject.getString("reply_to");


                                    SmeChatList smeChatList = new SmeChatList(id, sender_id, sender_type, sender_name, sender_image, message, type, media, read_status, created, reply_to);

                                    // The entry is added before the reply lookup below, so the
                                    // lookup sees this entry and every earlier one.
                                    ChatListArrayList.add(smeChatList);
                                    // Uses the same table names as onCreate, so cached rows reload
                                    // in the same order next time.
                                    if (type_id.equals("4")) {
                                        databaseHelperChat.storeChatListValue("programs12Cap" + type_id + menu_id + submenu, smeChatList);

                                    } else {

                                        databaseHelperChat.storeChatListValue("programs12" + type_id + menu_id + submenu, smeChatList);
                                    }
                                    // Uses the same id-to-index mapping as onCreate, except that
                                    // with no match reply_to keeps the server id instead of
                                    // becoming empty.
                                    for (int j = 0; j < ChatListArrayList.size(); j++) {
                                        if (reply_to.equals(ChatListArrayList.get(j).getId())) {

                                            reply_to = String.valueOf(j);
                                            Log.e("reply_to-ss->", reply_to);
                                        }
                                    }


                                    // Row codes follow the same scheme as the cached rows in
                                    // onCreate, but here every row also carries sender_image.
                                    if (type.equals("Media")) {
                                        if (sender_id.equals(user_id)) {

                                            ChatMessage message_ad = new ChatMessage(message, "0", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                            mAdapter.add(message_ad);
                                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                        } else {
                                            ChatMessage message_ad = new ChatMessage(message, "1", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                            mAdapter.add(message_ad);
                                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                        }
                                    } else if (type.equals("newjoinee")) {
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String inputdate = created;
                                        String outputdate = convertDateFormat1(inputdate);
                                        String currentdate = simpleDateFormat.format(new Date());
                                        String currentdate1 = convertDateFormat1(currentdate);

                                        if (outputdate.equals(currentdate1)) {
                                            outputdate = "Today";
                                        } else {
                                            outputdate = convertDateFormat(inputdate);
                                        }


                                        ChatMessage message_ad = new ChatMessage(message, "2", false, sender_name + " has joined " + outputdate, type, created, sender_image, sender_id, reply_to);
                                        mAdapter.add(message_ad);
                                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                    } else if (type.equals("Birthday")) {

                                        ChatMessage message_ad = new ChatMessage(message, "2", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                        mAdapter.add(message_ad);
                                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                    } else if (type.equals("Activity")) {
                                        if (sender_id.equals(user_id)) {

                                            ChatMessage message_ad = new ChatMessage(message, "3", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                            mAdapter.add(message_ad);
                                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                        } else {
                                            ChatMessage message_ad = new ChatMessage(message, "4", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                            mAdapter.add(message_ad);
                                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                        }

                                    } else {
                                        try {
                                            // Text entries from the server are URL-decoded for
                                            // display, as in onCreate.
                                            result = URLDecoder.decode(message, "UTF-8");


                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        if (sender_id.equals(user_id)) {

                                            ChatMessage message_ad = new ChatMessage(result, "0", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                            mAdapter.add(message_ad);
                                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                        } else {
                                            ChatMessage message_ad = new ChatMessage(result, "1", false, sender_name, type, created, sender_image, sender_id, reply_to);
                                            mAdapter.add(message_ad);
                                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Confetti runs only if the progress dialog is still showing. The dialog
                        // is cancelable, so a user who dismisses it early skips the confetti.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();


                            // birthday_status is a static flag on MyFirebaseMessagingService. A
                            // "1" triggers one burst of 500 pieces that start just above the view,
                            // spread from 50 px left of it to 50 px past its right edge, and live
                            // 2000 ms. Resetting the flag to "0" stops the burst from repeating.
                            if (MyFirebaseMessagingService.birthday_status.equals("1")) {
                                viewKonfetti.build()
                                        .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                                        .setDirection(0.0, 359.0)
                                        .setSpeed(4f, 7f)
                                        .setFadeOutEnabled(true)
                                        .setTimeToLive(2000L)
                                        .addShapes(Shape.RECT, Shape.CIRCLE)
                                        .addSizes(new Size(12, 5f))
                                        .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                                        .burst(500);
                                MyFirebaseMessagingService.birthday_status = "0";
                            }
                        }

                                // The click listener is attached only on the success path, and
                                // position1 is used as a list index. A "posaa" click scrolls to
                                // the entry whose id equals the tapped entry's reply_to. A
                                // "view_all" click on a Text or Media entry stores its text or
                                // payload, type and index, then opens the copy and reply action
                                // mode with the toolbar hidden.
                                mAdapter.SetOnItemClickListener(new ChatMessageAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, String type, int position1) {
                                        if (type.equals("posaa")) {
                                            for (int j = 0; j < ChatListArrayList.size(); j++) {
                                                if (ChatListArrayList.get(position1).getReply_to().equals(ChatListArrayList.get(j).getId())) {
                                                    Log.e("posssssss", "=>>" + j);
                                                    mRecyclerView.scrollToPosition(j);

                                                }
                                            }

                                        }
                                        if (type.equals("view_all")) {
                                            if (ChatListArrayList.get(position1).getType().equals("Text")) {


                                                try {
                                                    // Text is URL-decoded for copying and for the reply
                                                    // preview. Media keeps its Base64 string, which the
                                                    // Reply action decodes.
                                                    clip_string = URLDecoder.decode(ChatListArrayList.get(position1).getMessage(), "UTF-8");


                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                realclip_position = String.valueOf(position1);

                                                clip_image = ChatListArrayList.get(position1).getType();
                                                mActionMode = startActionMode(new ActionModeCallback());
                                                toolbar.setVisibility(View.GONE);


                                            } else if (ChatListArrayList.get(position1).getType().equals("Media")) {
                                                realclip_position = String.valueOf(position1);
                                                clip_image = ChatListArrayList.get(position1).getType();
                                                clip_string = ChatListArrayList.get(position1).getMessage();
                                                mActionMode = startActionMode(new ActionModeCallback());
                                                toolbar.setVisibility(View.GONE);

                                            }
                                        }


                                    }
                                });


                                // The read-marking request is sent only when the room was opened
                                // with unread "1", after the history has been shown.
                                if (unread.equals("1")) {
                                    String url = "https://www.sportsclub.example/jjs/admin/json_new/update_chat_read_messages.php?user_id=" + user_id + "&token=" + token + "&menu_id=" + menu_id + "&sub_menu_id=" + submenu + "&type_id=" + type_id;
                                    unread_link(url);
                                }

                        }
                    }, new Response.ErrorListener() {
                        // On failure the dialog closes and a toast appears. No rows are added and
                        // the click listener is not attached.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();


                            }
                            Log.e("Volley", "Error");
                            Toast.makeText(Program_tab_chat.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                        }
                    });

            requestQueue.add(stringRequest);
            // The initial timeout is 600000 ms, ten minutes, with the default retry count. A
            // backoff multiplier of 1.0 keeps the timeout from growing between retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        }


        /**
         * Shows an untitled, translucent dialog with a loading indicator and stores it in pDialog.
         * Because it is cancelable, the user can dismiss it before the request finishes.
         */
        protected void callProgress() {

            pDialog = new Dialog(Program_tab_chat.this, android.R.style.Theme_Translucent);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setCancelable(true);
            pDialog.setContentView(R.layout.progress_dialog_layout);
            pDialog.show();
            AVLoadingIndicatorView progress;
            progress = pDialog.findViewById(R.id.avi);
            progress.show();


        }


        /**
         * Sends the read-marking GET for this room behind its own progress dialog. Both the
         * success and error handlers close that dialog, and an error also shows the same toast as
         * uncount_link.
         */
        public void unread_link(String links) {
            callProgress();
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(Program_tab_chat.this, new ChatApplication(Program_tab_chat.this).hurlStack);

            final String url = links;
            Log.e("logUrl", "" + url);

            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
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
                            Toast.makeText(Program_tab_chat.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                        }
                    });

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        }


        /**
         * Picks the temp file first so mFileTemp is ready if the gallery is chosen, then offers
         * camera, gallery or cancel. Camera needs camera and storage permission and writes to a
         * FileProvider URI for filesDir/your/path/image.jpg. Gallery needs storage permission and
         * opens an image chooser. A denial does nothing.
         */
        private void selectImage() {
            final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
            createTempFile();
            AlertDialog.Builder builder = new AlertDialog.Builder(Program_tab_chat.this);
            builder.setTitle("Add Photo!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {


                        String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                        Permissions.check(Program_tab_chat.this, PERMISSIONS, null, null, new PermissionHandler() {
                            @Override
                            public void onGranted() {

                                // mkdirs creates the nested folders on first use. onActivityResult
                                // rebuilds this exact path to read the photo, so the two paths
                                // must stay identical.
                                File file = new File(getFilesDir(), "your/path");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                File file1 = new File(file, "image.jpg");
                                Uri fileuri = FileProvider.getUriForFile(Program_tab_chat.this, CAPTURE_IMAGE_FILE_PROVIDER, file1);


                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With EXTRA_OUTPUT, the camera writes the full image to the file
                                // instead of returning a thumbnail, so the result Intent is not
                                // read.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                            }

                        });


                    } else if (options[item].equals("Choose from Gallery")) {
                        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                        Permissions.check(Program_tab_chat.this, permission, null, new PermissionHandler() {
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


                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }

        /**
         * Both branches decode the picked image, scale it so the longer side is 800 px, compress
         * and Base64-encode it, then show the send confirmation only while the socket is
         * connected. A pick that does not return RESULT_OK does nothing.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
                try {
                    File file1;

                    File file = new File(getFilesDir(), "your/path");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File file2 = new File(file, "image.jpg");
                    file1 = file2;


                    mImagePath = file1.getPath();

                    Log.e("ImageUri", "-->" + Uri.fromFile(new File(mImagePath)));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // decodeFile returns null for a missing or unreadable file. The getWidth call
                    // below then throws, and the catch block logs the exception.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, options);


                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    int newheight, newwidth;

                    // scale so the longer side is 800 px
                    if (width > height) {
                        newwidth = 800;

                        // This uses integer arithmetic: 4000x3000 gives a width of 800 and a
                        // height of 3000*800/4000 = 600. Square images take the else branch and
                        // become 800x800, and small images are scaled up, so 400x300 becomes
                        // 800x600.
                        newheight = (int) (height * newwidth / width);
                    } else {
                        newheight = 800;

                        newwidth = (int) (width * newheight / height);
                    }


                    Bitmap bitmapnew = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false);


                    String finalImagestring = getEncoded64ImageStringFromBitmap(bitmapnew);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDate = simpleDateFormat.format(new Date());
                    // Upload is offered only while the socket is connected. Otherwise the user is
                    // told to try again and the image is dropped.
                    if (mSocket.connected()) {
                        successFulRegistration("Upload Image ?", finalImagestring, currentDate);

                    } else {
                        Toast.makeText(Program_tab_chat.this, "Try again", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {

                    Log.d("ERROR:", "" + e);
                }
            } else if (requestCode == GALLERY_PIC_REQ && resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // The picked content is copied into mFileTemp so it can be decoded by path
                        // like the camera file. A failed copy shows a toast, but decoding is still
                        // attempted below.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                    } catch (Exception e) {

                        errored();
                    }
                    try {
                        mImagePath = mFileTemp.getPath();
                        mImageUri = Uri.fromFile(new File(mImagePath));
                        mImageUri.toString();
                        Log.e("ImageUri", "-->" + mImageUri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, options);

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        int newheight, newwidth;

                        // Same 800 px longer-side scaling as the camera branch.
                        if (width > height) {
                            newwidth = 800;

                            newheight = (int) (height * newwidth / width);
                        } else {
                            newheight = 800;

                            newwidth = (int) (width * newheight / height);
                        }


                        Bitmap bitmapnew = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false);

                        String finalImagestring = getEncoded64ImageStringFromBitmap(bitmapnew);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String currentDate = simpleDateFormat.format(new Date());
                        if (mSocket.connected()) {
                            successFulRegistration("Upload Image ?", finalImagestring, currentDate);

                        } else {
                            Toast.makeText(Program_tab_chat.this, "Try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        Log.d("ERROR:", "" + e);
                    }

                }
            }
        }

        /**
         * Uses dummy.jpg at the external storage root when that storage is mounted, and otherwise
         * in the app's files directory. Each gallery pick overwrites it.
         */
        private void createTempFile() {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "dummy.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "dummy.jpg");
            }
        }

        /**
         * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller
         * closes them.
         */
        private static void copyStream(InputStream input, OutputStream output)
                throws IOException {

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        }

        public void errored() {
            Toast.makeText(Program_tab_chat.this, "Try again", Toast.LENGTH_SHORT).show();
        }


        /**
         * Compresses to JPEG at quality 70 and encodes with Base64 NO_WRAP, so the string has no
         * line breaks. This string becomes the msg of a Media message and is what the reply
         * preview later decodes.
         */
        public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] byteFormat = stream.toByteArray();

            String imgString64 = Base64.encodeToString(byteFormat, Base64.NO_WRAP);


            return imgString64;

        }


        /**
         * Disconnects first, then off() removes every listener so no socket callback reaches the
         * finished activity.
         */
        @Override
        protected void onDestroy() {
            mSocket.disconnect();
            mSocket.off();
            super.onDestroy();
        }

        /**
         * Goes to Main_activity instead of calling super, with the same extras as the toolbar back
         * button.
         */
        @Override
        public void onBackPressed() {


            Intent i = new Intent(Program_tab_chat.this, Main_activity.class);
            if (back_note.equals("Group") || back_note.equals("Captain")) {
                i.putExtra("back", "chat_module");
                i.putExtra("menu_id", menu_id);
            } else if (back_note.equals("All Captains") || back_note.equals("All Location Leads")) {
                i.putExtra("count", count);
                i.putExtra("menu_id", "1");
            } else {
                i.putExtra("back", "chat_module");
                i.putExtra("menu_id", "1");
            }
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        /**
         * Shows the image-send confirmation, decoding the Base64 msg back into a preview. Cancel
         * discards the image. Send emits a Media message and adds it locally, following the same
         * steps sendMessage uses for text.
         */
        public void successFulRegistration(String msgg, final String msg, final String updated_date) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Program_tab_chat.this);
            LayoutInflater layoutInflater = LayoutInflater.from(Program_tab_chat.this);
            final View view = layoutInflater.inflate(R.layout.confirm_pic, null);
            final AlertDialog.Builder alertDialogBuilder1 = alertDialogBuilder.setView(view);
            final ImageView Image = (ImageView) view.findViewById(R.id.dialog_imageview);
            alertDialogBuilder1.setTitle(msgg);
            alertDialogBuilder1.setMessage("");
            byte[] decodedString = Base64.decode(msg, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(decodedString));
            Image.setImageBitmap(decodedByte);
            alertDialogBuilder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder1.setPositiveButton("Send",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            String replyTo = "";
                            if (!clip_position.equals("")) {
                                // As in sendMessage, the armed list index is turned into the id of
                                // the entry being replied to.
                                replyTo = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
                                Log.e("reply_to1-->", replyTo);
                            }

                            JSONObject sendData = new JSONObject();
                            try {
                                sendData.put("menu_id", menu_id);
                                sendData.put("sub_menu_id", submenu);
                                sendData.put("sender_id", user_id);
                                sendData.put("sender_type", "User");
                                sendData.put("receiver_id", "");
                                sendData.put("receiver_type", submenu);
                                sendData.put("type_id", type_id);
                                // The Base64 string goes out as msg without URL encoding, unlike
                                // text in sendMessage, and onNewMessage keeps Media payloads
                                // unchanged to match.
                                sendData.put("msg", msg);
                                sendData.put("type", "Media");
                                sendData.put("media", "");
                                sendData.put("reply_to", replyTo);
                                mSocket.emit("registered_msg", sendData);
                            } catch (JSONException e4) {
                                e4.printStackTrace();
                            }
                            // The kk pattern counts hours 1 to 24, so the midnight hour is written
                            // as 24 here, where the HH patterns elsewhere write 00. This string
                            // goes only into the list entry; the row uses updated_date from when
                            // the image was picked.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                            String currentDate = simpleDateFormat.format(new Date());
                            // The local id is the last id plus one, or 1 for an empty list, as in
                            // sendMessage.
                            int j = 1;
                            if (ChatListArrayList.size() != 0) {
                                j = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId()) + 1;
                                Log.e("reply_to22-->", String.valueOf(j));
                            }

                            Log.e("reply_to22-->", String.valueOf(j));
                            final SmeChatList smeChatList = new SmeChatList(String.valueOf(j), user_id, "User", username, user_image, msg, "Media", "", "", currentDate, replyTo);
                            ChatListArrayList.add(smeChatList);


                            // The row gets clip_position as a reply index, matching text rows from
                            // sendMessage.
                            ChatMessage message = new ChatMessage(msg, "0", false, username, "Media", updated_date, "", user_id, clip_position);
                            mAdapter.add(message);
                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                            clip_position = "";
                            // Reply mode ends after the image is sent, just as it does after a
                            // text send.
                            replymsg_layout.setVisibility(View.GONE);


                            dialog.cancel();

                        }
                    });


            alertDialogBuilder1.show();

        }


        /**
         * Parses yyyy-MM-dd HH:mm:ss and returns the day as dd MMM yyyy, which is used to check
         * whether two timestamps fall on the same day. A parse failure is printed and returns an
         * empty string.
         */
        public String convertDateFormat1(String date) {
            String inputDateString = date;
            String outputDateString = "";
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy");

            try {
                Date inputDate = inputDateFormat.parse(inputDateString);
                outputDateString = outputDateFormat.format(inputDate);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            return outputDateString;
        }


        /**
         * Uses the same parsing but outputs dd MMM without the year, for join notices not dated
         * today. Month names follow the device's default locale, and a parse failure returns an
         * empty string.
         */
        public String convertDateFormat(String date) {
            String inputDateString = date;
            String outputDateString = "";
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM");

            try {
                Date inputDate = inputDateFormat.parse(inputDateString);
                outputDateString = outputDateFormat.format(inputDate);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            return outputDateString;
        }


        /**
         * Contextual bar opened by a view_all tap. Copy puts clip_string on the clipboard unless
         * the entry is Media, and Reply arms clip_position and shows a text or image preview. Each
         * action finishes the mode, and onDestroyActionMode makes the toolbar visible again.
         */
        private class ActionModeCallback implements ActionMode.Callback {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.context_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu did not change after it was created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_copy:
                        // Copy also cancels any armed reply.
                        clip_position = "";
                        toolbar.setVisibility(View.VISIBLE);
                        if (clip_image.equals("Media")) {
                            Toast.makeText(Program_tab_chat.this, "Can't Copy Image", Toast.LENGTH_SHORT).show();
                        } else {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(clip_string);
                            Toast.makeText(Program_tab_chat.this, "Message Copied", Toast.LENGTH_SHORT).show();
                        }
                        mode.finish();

                        return true;
                    case R.id.menu_reply:
                        toolbar.setVisibility(View.VISIBLE);


                        replymsg_layout.setVisibility(View.VISIBLE);
                        // Only at this point does the view_all selection become the reply target
                        // for the next send.
                        clip_position = realclip_position;
                        if (clip_image.equals("Media")) {
                            replymsg.setText("PHOTO");
                            replyimage.setVisibility(View.VISIBLE);
                            String encodedImage = clip_string;
                            // Media entries hold Base64 image data. If the bytes do not decode to
                            // a bitmap, the previous preview image stays in place.
                            byte[] decodedString = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(decodedString));
                            if (decodedByte != null) {
                                replyimage.setImageBitmap(decodedByte);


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
                mode.finish();
                toolbar.setVisibility(View.VISIBLE);
            }
        }

    }
