/*
 * Runs a one-to-one chat screen between the signed-in user and a partner whose id, name, image and
 * menu, submenu and type ids arrive as intent extras. On create it replays messages cached in a
 * local table into ChatListArrayList and the adapter, then fetches newer ones over HTTP with
 * Volley, caches them, and marks the conversation read with a second request. A Socket.IO
 * connection carries live traffic: outgoing text and images are emitted as "registered_msg",
 * incoming messages arrive on the same event, and "typing" and "stop typing" events drive a status
 * label. ChatListArrayList gains one entry per adapter row, so a row position doubles as a list
 * index, which reply links and the copy and reply actions rely on. Images come from the camera or
 * gallery, are scaled to fit 800 pixels, JPEG- and Base64-encoded, and confirmed in a dialog
 * before sending.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.ChatMessageAdapter;
import Bellevik.Array_class.ChatMessage;

import Helper.Array_class.SmeChatList;
import Helper.DatabaseHelperChat;

import android.Manifest;
import android.app.Activity;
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
 * Keeps all conversation state in fields shared by the UI callbacks, the socket listeners and the
 * Volley responses; every socket listener that touches views or lists first moves to the UI thread
 * with runOnUiThread.
 */
public class Program_user_caoach extends AppCompatActivity {
    Toolbar toolbar;
    Dialog pDialog;
    LinearLayout backIconLayout, info, click_profile;
    private RecyclerView mRecyclerView;
    private ImageView mButtonSend;
    private CustomEditText mEditTextMessage;
    CustomFontTextView toolBarHeadingName,typing_status;
    RelativeLayout replymsg_layout;
    ImageView close_reply,replyimage;
    TextView replymsg;
    DatabaseHelperChat databaseHelperChat;
    /**
     * Backing list handed to ChatMessageAdapter; rows are appended through mAdapter.add rather
     * than by adding to this list directly.
     */
    ArrayList<ChatMessage> arrayList = new ArrayList<>();
    private ChatMessageAdapter mAdapter;
    /**
     * True from the moment a "typing" event is emitted until onTypingTimeout sends the matching
     * "stop typing", so a burst of keystrokes emits "typing" only once.
     */
    private boolean mTyping = false;
    private Handler mTypingHandler = new Handler();
    String username = "", user_id = "", token = "";
    SessionManager sessionManager;
    CircleImageView profile_image;
    RequestQueue requestQueue;
    /**
     * Request code that onRequestPermissionsResult matches against the request made in
     * requestPermission.
     */
    private final static int REQUEST_WRITE_STORAGE = 112;
    /**
     * clip_position holds the ChatListArrayList index of the message being replied to, or "" when
     * there is no reply; realclip_position holds the long-pressed index until the reply action
     * copies it into clip_position.
     */
    String clip_position = "", user_image = "", realclip_position = "";
    /**
     * Set to false by onDisconnect and back to true by onConnect; only the log line depends on it.
     */
    private Boolean isConnected = true;
    /**
     * Milliseconds of keyboard silence after which onTypingTimeout emits "stop typing".
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    /**
     * Shared scratch for URL-decoded message text; if decoding throws, the value from the previous
     * message stays in place.
     */
    String result = "";
    ActionMode mActionMode;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick apart from a camera capture.
     */
    private static final int GALLERY_PIC_REQ = 54454;
    private static final int IMAGE_REQUEST_CODE = 7433;
    private Uri mImageUri = null;
    /**
     * Destination file for a gallery image copy; createTempFile sets it each time the picker
     * dialog opens, before any result can arrive.
     */
    private File mFileTemp;
    private String mImagePath;
    /**
     * Authority handed to FileProvider.getUriForFile so the camera app can write to the capture
     * file in internal storage.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    String submenu = "";
    String name = "";
    String image = "";
    String menu_id = "";
    String id = "";
    /**
     * Only the value "2" is checked; it blocks typing and image picking for this user.
     */
    String type_status = "";
    String type_id = "";
    String clip_string = "", clip_image = "";
    /**
     * Every message shown, in adapter row order; entries hold server ids, raw (still URL-encoded)
     * text and the reply_to id, while adapter rows hold decoded text and the reply_to mapped to a
     * list index.
     */
    ArrayList<SmeChatList> ChatListArrayList = new ArrayList<>();


    private Socket mSocket;
    /**
     * Stays null until startSignIn runs after the socket connects; the TextWatcher emits no typing
     * events while it is null.
     */
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);


        // The session supplies the signed-in user's name, id, token, image and block status used
        // in every payload below.
        sessionManager = new SessionManager(Program_user_caoach.this);
        ChatListArrayList.clear();
        databaseHelperChat = new DatabaseHelperChat(Program_user_caoach.this);
        HashMap<String, String> user = sessionManager.getUserDetails();

        // name
        username = user.get("Name");
        user_id = user.get("UserId");
        token = user.get("UserToken");
        user_image = user.get("user_image");
        type_status = user.get("type_status");

        // A session without a stored block status is treated as not blocked.
        if (type_status == null) {
            type_status = "1";
        }

        // The partner id, menu_id and submenu read here form both the local table name and the
        // filters that socket events must match before they reach the screen.
        submenu = getIntent().getStringExtra("submenu");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        menu_id = getIntent().getStringExtra("menu_id");
        id = getIntent().getStringExtra("id");
        type_id = getIntent().getStringExtra("type_id");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mButtonSend = (ImageView) findViewById(R.id.btn_send);
        mEditTextMessage = (CustomEditText) findViewById(R.id.et_message);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        replymsg_layout = (RelativeLayout) findViewById(R.id.replymsg_layout);
        close_reply = (ImageView) findViewById(R.id.close_reply);
        replymsg = (TextView) findViewById(R.id.replymsg);
        replyimage = (ImageView) findViewById(R.id.replyimage);
        typing_status = (CustomFontTextView) findViewById(R.id.typing_status);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        info = (LinearLayout) findViewById(R.id.info);
        click_profile = (LinearLayout) findViewById(R.id.click_profile);
        toolBarHeadingName.setText(name);

        // Loads the partner's picture as a bitmap, centre-cropped, and the setResource override
        // wraps it in a circular drawable before it is shown.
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

        // A tap on the right-hand compound drawable of the message field opens the image picker
        // unless the user is blocked.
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

        // On every touch, any open contextual action bar is closed, the field is enabled or
        // disabled by block status, and the list jumps to its last row.
        mEditTextMessage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(mActionMode!=null){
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

                // Returning false lets the EditText process the touch itself, so focus and cursor
                // placement still happen.
                return false;
            }
        });

        // Closing the reply preview clears clip_position, so the next send carries no reply_to.
        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);
            }
        });

        backIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The info button is hidden, so its listener below only runs if something makes it visible
        // again.
        info.setVisibility(View.GONE);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Group_info is started as the top of its task, clearing any activities above an
                // existing instance.
                Intent i = new Intent(Program_user_caoach.this, Group_info.class);
                i.putExtra("sub_menu_id", submenu);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        click_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Program_user_caoach.this, Info_member.class);
                i.putExtra("id", id);
                startActivity(i);
            }
        });
        // The local table is keyed by the prefix plus partner id, menu_id and submenu joined
        // without separators; for example id "7", menu_id "3" and submenu "5" give
        // "program_admin12735".
        databaseHelperChat.createUserChatTable("program_admin12"+id+menu_id+submenu);
        // ChatListArrayList is replaced by the cached rows, in the order the helper returns them,
        // before anything else is added.
        ChatListArrayList = databaseHelperChat.getChatListValue("program_admin12"+id+menu_id+submenu);

        Log.e("sizeof_array","=>"+ChatListArrayList.size());

        try {
            // The same OkHttp client serves both the polling and the websocket transports of the
            // socket.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

            IO.Options opts = new IO.Options();
            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;

            mSocket = IO.socket("https://chat.club-portal.example:3000/",opts);
        } catch (URISyntaxException e) {
            // A malformed socket address is rethrown unchecked, so the activity fails to start
            // rather than running without a socket.
            throw new RuntimeException(e);
        }

        // Both the custom "connection" event and the standard connect event lead to onConnect, so
        // startSignIn can run once for each.
        mSocket.on("connection", onConnect);
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.on(Socket.EVENT_RECONNECT, onReconnect);
        mSocket.on(Socket.EVENT_RECONNECT_ATTEMPT, onReconnectAttempt);
        mSocket.on(Socket.EVENT_RECONNECT_ERROR, onReconnectError);
        mSocket.on(Socket.EVENT_RECONNECT_FAILED, onReconnectFailed);
        mSocket.on(Socket.EVENT_RECONNECTING, onReconnecting);

        // Chat traffic and typing events; these three handlers filter by partner id, menu, submenu
        // and type before touching the screen.
        mSocket.on("registered_msg", onNewMessage);
        mSocket.on("typing", onTyping);
        mSocket.on("stop typing", onStopTyping);

        // startSignIn runs from onConnect, once the connection has set the socket id.
        mSocket.connect();

        // The adapter must exist before the cached messages are replayed through mAdapter.add
        // below.
        mAdapter = new ChatMessageAdapter(this, arrayList);
        mRecyclerView.setAdapter(mAdapter);


        // Replays each cached message into an adapter row, choosing the row kind by message type
        // and sender; the inner scan turns the reply_to id into a list index, and when nothing
        // matches reply_to stays "".
        for(int i=0;i<ChatListArrayList.size();i++)
        {

            String reply_to="";

                // map the replied message id to its position in the list
                for(int j = 0; j< ChatListArrayList.size(); j++)
                {
                    // When several entries share the id, the last match wins; for ids "10", "11",
                    // "12", a message replying to "11" gets reply_to "1".
                    if(ChatListArrayList.get(i).getReply_to().equals(ChatListArrayList.get(j).getId()))
                    {
                        reply_to = String.valueOf(j);
                        Log.e("reply_to-ss->",reply_to);
                    }
                }

            // Media messages keep their Base64 payload as is, while plain messages are
            // URL-decoded; the second ChatMessage argument is "0" for the signed-in user's own
            // rows and "1" for rows from others.
            if (ChatListArrayList.get(i).getType().equals("Media")) {

                if(ChatListArrayList.get(i).getSender_id().equals(user_id))
                {
                    ChatMessage m = new ChatMessage(ChatListArrayList.get(i).getMessage(), "0", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(m);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
                else
                {
                    ChatMessage m = new ChatMessage(ChatListArrayList.get(i).getMessage(), "1", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(m);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }

            }
            else if(ChatListArrayList.get(i).getType().equals("newjoinee"))
            {
                // A "newjoinee" row reads "name has joined Today" when its created day matches
                // today's day, otherwise the day and short month name from convertDateFormat.
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                String strDate = sdfDate.format(now);

                String unread_date = convertDateFormat1(ChatListArrayList.get(i).getCreated());
                String today_date = convertDateFormat1(strDate);

                String date=null;
                // Both sides go through convertDateFormat1, so two unparsable values both become
                // "" and also count as today.
                if(unread_date.equals(today_date))
                {
                    date = "Today";
                }
                else
                {
                    date = convertDateFormat(ChatListArrayList.get(i).getCreated());
                }
                // Join and birthday rows use kind "2", carry the sender image, and receive the
                // stored reply_to id rather than the mapped index.
                ChatMessage m = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name()+" has joined"+ " "+date, ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), ChatListArrayList.get(i).getSender_image(),ChatListArrayList.get(i).getSender_id(), ChatListArrayList.get(i).getReply_to());
                mAdapter.add(m);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
            else if(ChatListArrayList.get(i).getType().equals("Birthday"))
            {
                ChatMessage m = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(),  ChatListArrayList.get(i).getCreated(),  ChatListArrayList.get(i).getSender_image(),ChatListArrayList.get(i).getSender_id(), ChatListArrayList.get(i).getReply_to());
                mAdapter.add(m);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }

            else
            {
                // The Java platform always supports UTF-8, so the catch is not expected to run;
                // text messages are stored URL-encoded and shown decoded.
                try {
                    result= URLDecoder.decode(ChatListArrayList.get(i).getMessage(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // Own messages are matched by comparing the stored sender id with the session user
                // id.
                if(ChatListArrayList.get(i).getSender_id().equals(user_id))
                {
                    ChatMessage m = new ChatMessage(result, "0", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(m);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
                else
                {
                    ChatMessage m = new ChatMessage(result, "1", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), "",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(m);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }

            }

        }

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        String strDate = sdfDate.format(now);

        // Asks the server only for messages newer than the last cached one by sending its created
        // value as date_time; with an empty cache date_time is empty.
        if(ChatListArrayList.size()!=0)
        {
            // Uri.Builder percent-encodes each query value, including the space inside the created
            // timestamp.
            Uri.Builder builder = Uri.parse("https://www.club-portal.example/app/admin/json_new/captains_chat_messages.php")
                    .buildUpon()
                    .appendQueryParameter("sender_id", id)
                    .appendQueryParameter("sender_type", "User")
                    .appendQueryParameter("receiver_id", "")
                    .appendQueryParameter("receiver_type",  submenu)
                    .appendQueryParameter("date_time",  ChatListArrayList.get(ChatListArrayList.size() - 1).getCreated());
            String myUrl = builder.build().toString();
            uncount_link(myUrl);
        }else
        {
            // With nothing cached the query is concatenated directly, so submenu and id go into
            // the address without encoding.
            uncount_link("https://www.club-portal.example/app/admin/json_new/captains_chat_messages.php?sender_id="+id+"&sender_type=User&receiver_id=&receiver_type="+submenu+"&date_time=");
        }

        mEditTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // No typing events until startSignIn has run and while the socket is down.
                if (mUsername == null) return;
                if (!mSocket.connected()) return;

                // Only the first keystroke of a burst emits "typing"; the payload uses the partner
                // id with the signed-in username and the menu, submenu and type ids.
                if (!mTyping) {
                    mTyping = true;
                    JSONObject obj1 = new JSONObject();
                    try {
                        obj1.put("user_id", id);
                        obj1.put("username", username);
                        obj1.put("menu_id", menu_id);
                        obj1.put("sub_menu_id", submenu);
                        obj1.put("type_id", type_id);
                        mSocket.emit("typing", obj1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Each keystroke pushes the timeout back; keystrokes at 0, 200 and 500 ms lead to
                // one "stop typing" at about 1100 ms.
                mTypingHandler.removeCallbacks(onTypingTimeout);
                mTypingHandler.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing; any other text, whitespace included, is sent.
                String message = mEditTextMessage.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                sendMessage(message);
                // Clearing the field fires onTextChanged again, which can emit "typing" and
                // restart the timeout.
                mEditTextMessage.setText("");

            }
        });
    }

    /**
     * Emits a text message on the socket and appends it locally at once, without waiting for the
     * server's echo.
     */
    private void sendMessage(String message) {

        String reply_to="";

        // clip_position is a list index, so it is turned back into the server id of the message
        // being replied to.
        if(!clip_position.equals(""))
        {
            reply_to= ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
            Log.e("reply_to1-->",reply_to);
        }

        // The signed-in user is the sender, with submenu as sender_type; the partner id is the
        // receiver, of type "User".
        JSONObject object = new JSONObject();
        try {
            object.put("menu_id", menu_id);
            object.put("sub_menu_id", submenu);
            object.put("sender_id", user_id);
            object.put("sender_type", submenu);
            object.put("receiver_id", (id));
            object.put("receiver_type", "User");
            object.put("type_id", type_id);

            try {
                // The text travels URL-encoded, matching the decoding done when messages are
                // loaded or received.
                object.put("msg", URLEncoder.encode(message, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            object.put("type", "Text");
            object.put("media", "");
            object.put("reply_to", reply_to);

            // The emit happens whether or not the socket is connected; the local list and adapter
            // are updated regardless.
            mSocket.emit("registered_msg", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        String strDate = sdfDate.format(now);

        // The local id is the last entry's numeric id plus one, so a last id of "41" gives "42"
        // and an empty list gives 1; a non-numeric last id throws NumberFormatException.
        int msg_size=0;

        if(ChatListArrayList.size()!=0)
        {
            msg_size= Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId())+1;
            Log.e("reply_to22-->",String.valueOf(msg_size));
        }else
        {
            msg_size= 1;
        }

        Log.e("reply_to22-->",String.valueOf(msg_size));

        // The list entry keeps the raw text and the reply_to server id, while the adapter row
        // below gets the clip_position index, keeping both in their usual formats.
        SmeChatList sme = new SmeChatList(String.valueOf(msg_size),user_id, "User", username,user_image,message, "Text","","", strDate,reply_to);
        ChatListArrayList.add(sme);

        ChatMessage m = new ChatMessage(message, "0", false, username, "Text",  strDate, "",user_id,clip_position);
        mAdapter.add(m);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        // Resetting the reply state here means each reply applies to a single sent message.
        clip_position="";
        replymsg_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Pending typing timeouts are dropped so nothing is emitted after the screen is gone;
        // off() then detaches every listener registered in onCreate.
        super.onDestroy();
        mTypingHandler.removeCallbacks(onTypingTimeout);
        mSocket.disconnect();
        mSocket.off();
    }

    /**
     * Sets mUsername, which switches on typing events, then reports this socket's id and an online
     * status to the server; it needs the socket id, so it runs only from onConnect.
     */
    private void startSignIn() {
        mUsername = username;
        Log.e("iddddddddd","==>"+getmSocket().id());
        // "id" carries the signed-in user id, and "socket_id" pairs that id with the current
        // socket id and a local timestamp.
        mSocket.emit("id", user_id);
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        String strDate = sdfDate.format(now);

        JSONObject obj = new JSONObject();
        try {
            obj.put("id", user_id);
            obj.put("online_status", "1");
            obj.put("online_status_date", strDate);
            obj.put("socket_id",getmSocket().id());
            mSocket.emit("socket_id", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
     * Handles a message pushed by the server: it parses the payload, maps reply_to to a list
     * index, appends the entry, then keeps it only if it belongs to this partner and type.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            // Socket callbacks arrive off the UI thread, so all work, including list changes, is
            // posted to it.
            Program_user_caoach.this.runOnUiThread(new Runnable() {

                public void run() {

                    // The first argument must be a JSONObject; any other payload type throws
                    // ClassCastException inside the runnable.
                    JSONObject data = (JSONObject) args[0];
                    Log.v("some response11", "" + data);
                    String id, message, sender_id, sender_type, sender_name, sender_image, receiver_id, type=null, created_date, sub_menu_id, menu_id, type_id=null, reply_to;

                    // Any missing field throws JSONException, which is logged and returns before
                    // the list is changed.
                    try {
                        id = data.getString("id");
                        message = data.getString("message");
                        sender_id = data.getString("sender_id");
                        sender_type = data.getString("sender_type");
                        sender_name = data.getString("sender_name");
                        sender_image = data.getString("sender_image");
                        receiver_id = data.getString("receiver_id");
                        type = data.getString("type");
                        created_date = data.getString("created");
                        sub_menu_id = data.getString("sub_menu_id");
                        menu_id = data.getString("menu_id");
                        type_id = data.getString("type_id");
                        reply_to = data.getString("reply_to");

                        // Media payloads stay Base64, while other types are URL-decoded into
                        // result.
                        if (type.equals("Media")) {
                            result = message;
                        } else {
                            try {
                                result = URLDecoder.decode(message, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // The local reply_to is overwritten with the list index of the replied-to
                        // message, but the list entry below stores the original id read again from
                        // data.
                        for(int i=0;i<ChatListArrayList.size();i++)
                        {
                            if(reply_to.equals(ChatListArrayList.get(i).getId()))
                            {

                                reply_to = String.valueOf(i);
                                Log.e("reply_to-->",reply_to);
                            }
                        }

                        // The entry is appended before the filters run, so each rejection path
                        // must remove this last entry again to keep list and rows aligned.
                        SmeChatList  smechat_obj = new SmeChatList(id,sender_id, sender_type, sender_name,sender_image,message, type,"","", created_date,data.getString("reply_to"));
                        ChatListArrayList.add(smechat_obj);
                    } catch (JSONException e) {
                        Log.e("-->", e.getMessage());
                        return;
                    }

                    // Messages not addressed to or from this chat partner are ignored and taken
                    // back out of ChatListArrayList, so list indices stay aligned with adapter rows.
                    if (!receiver_id.equals(Program_user_caoach.this.id) && !sender_id.equals(Program_user_caoach.this.id)) {
                        ChatListArrayList.remove(ChatListArrayList.size() - 1);
                        return;
                    } else {

                        // Incoming messages always get row kind "1" and are kept only in memory;
                        // the local table is written only by uncount_link.
                        if(Program_user_caoach.this.type_id.equals(type_id)){
                            ChatMessage m = new ChatMessage(result, "1", false, sender_name, type, created_date, "",sender_id,reply_to);
                            mAdapter.add(m);
                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                        } else {
                            ChatListArrayList.remove(ChatListArrayList.size() - 1);
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows "name is typing.." only for events whose user_id is the partner's and whose menu,
     * submenu and type ids all match this screen.
     */
    private Emitter.Listener onTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_user_caoach.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.v("typingdata", "" + data);
                    String user_id, menu_id, sub_menu_id, username , type_id;
                    try {
                        user_id = data.getString("user_id");
                        menu_id = data.getString("menu_id");
                        sub_menu_id = data.getString("sub_menu_id");
                        username = data.getString("username");
                        type_id = data.getString("type_id");
                        Log.e("typing ",username+"--"+sub_menu_id);
                    } catch (JSONException e) {
                        Log.e("typing ", e.getMessage());
                        return;
                    }

                    // The equality checks run on the UI thread against the current fields, so
                    // events for other conversations leave the label untouched.
                    if (user_id.equals(Program_user_caoach.this.id) && menu_id.equals(Program_user_caoach.this.menu_id) && sub_menu_id.equals(Program_user_caoach.this.submenu) && Program_user_caoach.this.type_id.equals(type_id)) {
                        typing_status.setText(username+" is typing..");
                        typing_status.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Clears and hides the typing label under the same four-way match used by onTyping.
     */
    private Emitter.Listener onStopTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Program_user_caoach.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String user_id, username, sub_menu_id, menu_id, type_id;

                    try {
                        user_id = data.getString("user_id");
                        username = data.getString("username");
                        sub_menu_id = data.getString("sub_menu_id");
                        menu_id = data.getString("menu_id");
                        type_id = data.getString("type_id");
                        Log.e("stoped ", username + "--" + sub_menu_id);
                    } catch (JSONException e) {
                        Log.e("", e.getMessage());
                        return;
                    }

                    if (user_id.equals(Program_user_caoach.this.id) && menu_id.equals(Program_user_caoach.this.menu_id) && sub_menu_id.equals(Program_user_caoach.this.submenu) && Program_user_caoach.this.type_id.equals(type_id)) {
                        typing_status.setText("");
                        typing_status.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Plays the default notification sound once; any exception while fetching or playing it is
     * caught and only logged.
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
     * Fires TYPING_TIMER_LENGTH ms after the last keystroke and emits "stop typing" with the same
     * fields as the "typing" payload.
     */
    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            // A stale callback after mTyping was reset sends nothing, so "stop typing" is emitted
            // once per "typing".
            if (!mTyping) return;
            mTyping = false;

            JSONObject obj = new JSONObject();
            try {
                obj.put("user_id", id);
                obj.put("username", username);
                obj.put("sub_menu_id", submenu);
                obj.put("menu_id", menu_id);
                obj.put("type_id", type_id);
                mSocket.emit("stop typing", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };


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
     * Runs on every connect, including reconnects, so the server always gets the current socket id
     * through startSignIn.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Program_user_caoach.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                        Log.e("Socket Connected", "-->");
                    }
                    // startSignIn is called even when isConnected was already true, for example
                    // when both connect events fire.
                    startSignIn();
                }
            });
        }
    };

    /**
     * Only clears the flag; typing events are already suppressed because mSocket.connected() turns
     * false.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Program_user_caoach.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                    Log.e("Socket Disconnected", "-->");
                }
            });
        }
    };

    /**
     * Connection errors and timeouts share this listener and are only logged; no retry is started
     * here.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Program_user_caoach.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Socket connection error", "-->");
                }
            });
        }
    };


    /**
     * The reconnect handler calls connect() again and logs the id of the socket it returns.
     */
    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Program_user_caoach.this.runOnUiThread(new Runnable() {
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
            Program_user_caoach.this.runOnUiThread(new Runnable() {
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
            Program_user_caoach.this.runOnUiThread(new Runnable() {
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
            Program_user_caoach.this.runOnUiThread(new Runnable() {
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
            Program_user_caoach.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Socket onReconecting", "-->");
                }
            });
        }
    };


    /**
     * Shows the progress dialog, fetches messages with a GET request, and for each result appends
     * to ChatListArrayList, writes to the local table and adds an adapter row; then it installs
     * the row click handler and calls unread_link.
     */
    public void uncount_link(String logUrl) {
        // callProgress replaces pDialog, so the listeners below dismiss the dialog created by this
        // call.
        callProgress();
        // The RequestQueue in the field is created on the first call and reused.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Program_user_caoach.this, new ChatApplication(Program_user_caoach.this).hurlStack);
        Log.e("logUrl", "" + logUrl);
        // The response must hold a "result" array of objects with id, sender, message, type,
        // media, read_status, created and reply_to fields.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                    try {
                        JSONObject json = response;

                        // A JSONException on any item ends the loop; earlier items stay in the
                        // list, the table and the adapter.
                        JSONArray resultArray = json.getJSONArray("result");
                        if (resultArray.length() != 0) {
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject c = resultArray.getJSONObject(i);
                                // Storing each json item in variable
                                String id = c.getString("id");
                                String sender_id = c.getString("sender_id");
                                String sender_type = c.getString("sender_type");
                                String sender_name = c.getString("sender_name");
                                String sender_image = c.getString("sender_image");
                                String msg = c.getString("message");
                                String type = c.getString("type");
                                String media = c.getString("media");
                                String read_status = c.getString("read_status");
                                String created_date = c.getString("created");
                                String reply_to = c.getString("reply_to");

                                // The entry is appended before the reply scan, so a message is
                                // stored and cached with its raw reply_to id whatever the scan
                                // finds.
                                SmeChatList  smechat_obj = new SmeChatList(id,sender_id, sender_type, sender_name,sender_image,msg, type,media,read_status, created_date, reply_to);
                                ChatListArrayList.add(smechat_obj);

                                // Each fetched message is cached under the same table name that
                                // onCreate reads, so the next visit asks only for messages newer
                                // than it.
                                databaseHelperChat.storeChatListValue("program_admin12" + Program_user_caoach.this.id + menu_id + submenu, smechat_obj);

                                // Turns the reply_to id into the list index of the replied-to
                                // entry; the last match wins and no match keeps the id string.
                                for(int j=0;j<ChatListArrayList.size();j++)
                                {
                                    if(reply_to.equals(ChatListArrayList.get(j).getId()))
                                    {
                                        reply_to = String.valueOf(j);
                                        Log.e("reply_to-ss->",reply_to);
                                    }
                                }

                                // Row kinds follow the cached replay in onCreate: "0" own, "1"
                                // others, "2" for join and birthday rows, and only non-media text
                                // is URL-decoded.
                                if (type.equals("Media")) {

                                    if(sender_id.equals(user_id))
                                    {
                                        ChatMessage m = new ChatMessage(msg, "0", false, sender_name, type,  created_date, "",sender_id,reply_to);
                                        mAdapter.add(m);
                                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                    }
                                    else {
                                        ChatMessage m = new ChatMessage(msg, "1", false, sender_name, type,  created_date, "",sender_id,reply_to);
                                        mAdapter.add(m);
                                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                    }
                                }
                                else if(type.equals("newjoinee"))
                                {
                                    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date now = new Date();
                                    String strDate = sdfDate.format(now);

                                    String unread_date = convertDateFormat1(created_date);
                                    String today_date = convertDateFormat1(strDate);

                                    String date=null;
                                    if(unread_date.equals(today_date))
                                    {
                                        date = "Today";
                                    }
                                    else
                                    {
                                        date = convertDateFormat(created_date);
                                    }
                                    ChatMessage m1 = new ChatMessage(msg, "2", false, sender_name+" has joined"+ " "+date, type, created_date, sender_image,sender_id,reply_to);
                                    mAdapter.add(m1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                }
                                else if(type.equals("Birthday"))
                                {

                                    ChatMessage m = new ChatMessage(msg, "2", false, sender_name, type, created_date, sender_image,sender_id,reply_to);
                                    mAdapter.add(m);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                }
                                else
                                {
                                    try {
                                       result= URLDecoder.decode(msg,"UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                 if(sender_id.equals(user_id))
                                    {
                                        ChatMessage m1 = new ChatMessage(result, "0", false, sender_name, type, created_date, "",sender_id,reply_to);
                                        mAdapter.add(m1);
                                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                    }
                                    else
                                    {
                                        ChatMessage m2 = new ChatMessage(result, "1", false, sender_name, type,  created_date, "",sender_id,reply_to);
                                        mAdapter.add(m2);
                                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // The progress dialog is dismissed if still showing; the click listener and
                    // the read-status update are set up either way.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                        // The click listener is installed only after a response, success or parse
                        // failure, and not on network error; pos is used as an index into
                        // ChatListArrayList.
                        mAdapter.SetOnItemClickListener(new ChatMessageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view , int position, String action, int pos) {
                                // "posaa" scrolls to the row whose id equals the tapped message's
                                // reply_to; with several matches the last one wins.
                                if(action.equals("posaa")) {

                                    for(int k=0;k<ChatListArrayList.size();k++)
                                    {
                                        if(ChatListArrayList.get(pos).getReply_to().equals(ChatListArrayList.get(k).getId()))
                                        {

                                            Log.e("posssssss","=>>"+k);
                                            mRecyclerView.scrollToPosition(k);
                                        }
                                    }

                                }
                                // "view_all" on a text or media message stores its content and
                                // type, remembers the position, and opens the copy and reply
                                // action bar in place of the toolbar.
                                if(action.equals("view_all")) {

                                    // Text is URL-decoded before copying, while media keeps its
                                    // Base64 string for the reply preview; other types open no
                                    // action bar.
                                    if(ChatListArrayList.get(pos).getType().equals("Text")) {
                                        try {
                                            clip_string = (URLDecoder.decode(ChatListArrayList.get(pos).getMessage(), "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        realclip_position=String.valueOf(pos);
                                        clip_image=ChatListArrayList.get(pos).getType();

                                        mActionMode = Program_user_caoach.this.startActionMode(new ActionModeCallback());
                                        toolbar.setVisibility(View.GONE);
                                    }
                                    else if(ChatListArrayList.get(pos).getType().equals("Media")) {
                                        realclip_position=String.valueOf(pos);
                                        clip_image=ChatListArrayList.get(pos).getType();
                                        clip_string= ChatListArrayList.get(pos).getMessage();

                                        mActionMode = Program_user_caoach.this.startActionMode(new ActionModeCallback());
                                        toolbar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                        // Marks this conversation as read for the signed-in user, passing the
                        // session token in the query.
                        unread_link("https://www.club-portal.example/app/admin/json_new/update_chat_read_messages.php?user_id=" + user_id + "&token=" + token + "&menu_id=" + menu_id + "&sub_menu_id=" + submenu+"&type_id=" + type_id);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("Volley", "Error");
                Toast.makeText(Program_user_caoach.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjReq);
        // The policy gives a 600000 ms timeout, one retry and a backoff multiplier of 1.0.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Each call creates and shows a new translucent, cancelable dialog with a loading indicator
     * and stores it in pDialog, replacing the earlier reference.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();

        // The indicator is looked up from the dialog's content view, so the layout must contain
        // R.id.avi.
        final AVLoadingIndicatorView avi_view = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi_view.show();
    }

    /**
     * Sends the read-status update, showing the progress dialog until the response or error
     * arrives.
     */
    public void unread_link(String logUrl)
    {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Program_user_caoach.this,new ChatApplication(Program_user_caoach.this).hurlStack);

        // the query carries the user token, so only the path is logged
        Log.e("logUrl",""+Uri.parse(logUrl).getPath());
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                String message = "";
                try {
                    JSONObject json = response;

                    JSONArray result = json.getJSONArray("result");
                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject c = result.getJSONObject(i);
                            // Storing each json item in variable
                            message = c.getString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // The dialog is dismissed whether parsing succeeded or threw.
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
                Toast.makeText(Program_user_caoach.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonObjReq);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy( 600000, 1, 1.0f));
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in English and returns day, short month and year ("dd MMM
     * yyyy") in the device locale; unparsable input returns "".
     */
    public String convertDateFormat1(String input) {

        String outputDateStr = "";

        SimpleDateFormat input_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The output uses the default locale, so month names follow the device language.
        SimpleDateFormat output_date = new SimpleDateFormat("dd MMM yyyy");

        Date parsed_date;
        try {
            parsed_date = input_date.parse(input);
            outputDateStr = output_date.format(parsed_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDateStr;
    }

    /**
     * Same parse as convertDateFormat1 but prints only day and short month ("dd MMM"); unparsable
     * input returns "".
     */
    public String convertDateFormat(String input) {

        String outputDateStr = "";

        SimpleDateFormat input_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat output_date = new SimpleDateFormat("dd MMM");

        Date parsed_date;
        try {
            parsed_date = input_date.parse(input);
            outputDateStr = output_date.format(parsed_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDateStr;
    }

    /**
     * Contextual action bar for a long-pressed message, driven by clip_string, clip_image and
     * realclip_position set just before it starts.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        // Inflate a menu resource providing context menu items
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Both actions restore the toolbar and close the bar; copy also cancels any pending
            // reply by clearing clip_position.
            switch (item.getItemId()) {

                case R.id.menu_copy:
                    clip_position="";

                    toolbar.setVisibility(View.VISIBLE);

                    // Media content is Base64 image data, so copying is refused with a toast.
                    if(clip_image.equals("Media"))
                    {
                        Toast.makeText(Program_user_caoach.this, "Can't Copy Image", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(clip_string);

                        Toast.makeText(Program_user_caoach.this, "Message Copied", Toast.LENGTH_SHORT).show();
                    }
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                // Reply turns the remembered position into the active reply target and shows a
                // preview: the decoded picture with the label "PHOTO" for media, the decoded text
                // otherwise.
                case R.id.menu_reply:
                    toolbar.setVisibility(View.VISIBLE);
                    replymsg_layout.setVisibility(View.VISIBLE);
                    clip_position=realclip_position;
                    if(clip_image.equals("Media"))
                    {
                        replymsg.setText("PHOTO");
                        replyimage.setVisibility(View.VISIBLE);
                        // If the Base64 data does not decode to an image, decodeStream returns
                        // null and the preview keeps whatever bitmap it showed before.
                        byte[] decodedString = Base64.decode(clip_string.getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(decodedString));
                        if (decodedByte != null) {
                            replyimage.setImageBitmap(decodedByte);
                        }
                    }
                    else
                    {
                        replymsg.setText(clip_string);
                        replyimage.setVisibility(View.GONE);
                    }
                    mode.finish(); // Action picked, so close the CAB
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Also runs when the user closes the bar without choosing, so the toolbar is always
            // shown again.
            mode.finish();
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers camera, gallery or cancel; the camera path needs camera and storage permissions, the
     * gallery path storage only, and a denial does nothing.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        // mFileTemp is set before the dialog appears, so a gallery result always has a file to
        // copy into.
        createTempFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(Program_user_caoach.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    String[] permission = {
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    Permissions.check(Program_user_caoach.this, permission, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {

                            // The capture goes to image.jpg under the app's files directory;
                            // onActivityResult rebuilds the same path, so the two must stay in
                            // sync.
                            File file = new File(getFilesDir(), "your/path");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File newFile = new File(file, "image.jpg");
                            // The FileProvider content URI lets the camera app write into internal
                            // storage, which a plain file URI would not allow.
                            Uri contentUri = FileProvider.getUriForFile(Program_user_caoach.this, CAPTURE_IMAGE_FILE_PROVIDER, newFile);

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                            startActivityForResult(intent, IMAGE_REQUEST_CODE);
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        }
                    });

                } else if (options[item].equals("Choose from Gallery")) {
                    // ACTION_GET_CONTENT wrapped in a chooser lets any app that serves images
                    // return one to GALLERY_PIC_REQ.
                    Permissions.check(Program_user_caoach.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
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
     * True only when both storage and camera permissions are already granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests storage and camera together; onRequestPermissionsResult reads the results in that
     * order.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            System.out.println("Permision grantedt");
            if (grantResults.length > 0) {
                // Index 0 is storage and index 1 is camera, following the request order;
                // selectImage reopens only when both were granted.
                boolean writePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (writePermission && cameraPermission) {
                    selectImage();
                }
            } else {
                // With no results, from API 23 on, a rationale dialog offers to ask for both
                // permissions again.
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
                    }
                }
            }
        }
    }

    /**
     * OK runs the given listener, while Cancel just closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Program_user_caoach.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Turns a camera or gallery result into a scaled Base64 JPEG and opens the send confirmation
     * when the socket is connected; any exception in the process is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Bitmap bitmap;
            BitmapFactory.Options options;
            if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // Rebuilds the capture path used in selectImage; the camera wrote the full-size
                // picture there through the FileProvider URI.
                File f = new File(getFilesDir(), "your/path");
                if (!f.exists()) {
                    f.mkdirs();
                }
                File ff = new File(f, "image.jpg");
                mImagePath = ff.getPath();
                Log.e("ImageUri", "-->" + Uri.fromFile(new File(mImagePath)));
                options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // ARGB_8888 decodes the full-size file at four bytes per pixel before it is
                // scaled.
                bitmap = BitmapFactory.decodeFile(mImagePath, options);
                final int width1 = bitmap.getWidth();
                final int height1 = bitmap.getHeight();
                // Fits the picture into an 800×800 box keeping its aspect ratio, multiplying
                // before dividing: 4000×3000 gives 800×600, 3000×4000 gives 600×800, and a square
                // gives 800×800.
                int newWidth = 800;
                int newHeight = 800;
                if (width1 > height1) {
                    newHeight = (newHeight * height1) / width1;
                } else if (width1 < height1) {
                    newWidth = (newWidth * width1) / height1;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

                String encodedImage = getEncoded64ImageStringFromBitmap(bitmap);

                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                String strDate = sdfDate.format(now);
                // Nothing is queued while offline; the user is asked to try again.
                if (mSocket.connected()) {

                    successFulRegistration("Upload Image ?", encodedImage, strDate);
                } else {
                    Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The picked content is copied into mFileTemp first, so it can be decoded from a
                // file path like the camera capture.
                if (requestCode == GALLERY_PIC_REQ && resultCode == Activity.RESULT_OK && data != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(data.getData());
                        // If opening or copying fails, errored() shows a toast and decoding still
                        // runs on mFileTemp; a null bitmap then throws into the outer catch.
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                    } catch (Exception e) {
                        errored();
                    }

                    // mImageUri and mImagePath record the copied file; the scaling below matches
                    // the camera branch.
                    mImagePath = mFileTemp.getPath();
                    mImageUri = Uri.fromFile(new File(mImagePath));
                    String path = mImageUri.toString();
                    Log.e("ImageUri", "-->" + mImageUri);
                    options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeFile(mImagePath, options);
                    final int width1 = bitmap.getWidth();
                    final int height1 = bitmap.getHeight();
                    int newWidth = 800;
                    int newHeight = 800;
                    if (width1 > height1) {
                        newHeight = (newHeight * height1) / width1;
                    } else if (width1 < height1) {
                        newWidth = (newWidth * width1) / height1;
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                    String encodedImage = getEncoded64ImageStringFromBitmap(bitmap);

                    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    String strDate = sdfDate.format(now);

                    if (mSocket.connected()) {

                        successFulRegistration("Upload Image ?", encodedImage, strDate);
                    } else {
                        Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Decode, scale or encode failures end here and are only logged, so the user sees no
            // dialog.
            Log.d("ERROR:", "" + e);
        }
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app's files directory; the
     * same name is reused, so each pick overwrites the last.
     */
    private void createTempFile() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "dummy.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "dummy.jpg");
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller owns both streams and closes them.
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
        Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
    }

    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 70 keeps the socket payload small; NO_WRAP gives a single-line string
        // with no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Shows the encoded picture in a confirm dialog; Send emits it as a Media message and appends
     * it locally in the same way sendMessage does for text.
     */
    public void successFulRegistration(String Title, final String baseimage, final String datee) {
        AlertDialog.Builder alert = new AlertDialog.Builder(Program_user_caoach.this);
        LayoutInflater inflater = LayoutInflater.from(Program_user_caoach.this);
        View view = inflater.inflate(R.layout.confirm_pic, null);
        alert.setView(view);

        ImageView baseimage_view = (ImageView) view.findViewById(R.id.dialog_imageview);
        alert.setTitle(Title);
        alert.setMessage("");

        // The preview decodes the same Base64 string that will be sent, so it shows exactly what
        // the receiver gets.
        byte[] decodedString = Base64.decode(baseimage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(decodedString));
        baseimage_view.setImageBitmap(decodedByte);


        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The reply target and local id are computed when Send is tapped, so a reply chosen while
        // the dialog is open still applies.
        alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String reply_to="";

                if(!clip_position.equals(""))
                {
                    reply_to= ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
                    Log.e("reply_to1-->",reply_to);
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("menu_id", menu_id);
                    object.put("sub_menu_id", submenu);
                    object.put("sender_id", user_id);
                    // Same routing fields as sendMessage, except the payload is raw Base64 and is
                    // not URL-encoded.
                    object.put("sender_type", submenu);
                    object.put("receiver_id", (id));
                    object.put("receiver_type", "User");

                    object.put("msg", baseimage);
                    object.put("type", "Media");
                    object.put("media", "");
                    object.put("type_id", type_id);
                    object.put("reply_to", reply_to);

                    mSocket.emit("registered_msg", object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The "kk" pattern prints hours 1 to 24, so a time in the midnight hour reads 24
                // where "HH" would give 00.
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                Date now = new Date();
                String strDate = sdfDate.format(now);

                int msg_size=0;

                // Local id is the last entry's numeric id plus one, or 1 for an empty list,
                // exactly as in sendMessage.
                if(ChatListArrayList.size()!=0)
                {
                    msg_size= Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size() - 1).getId())+1;
                    Log.e("reply_to22-->",String.valueOf(msg_size));
                }else
                {
                    msg_size= 1;
                }
                Log.e("reply_to22-->",String.valueOf(msg_size));
                SmeChatList sme = new SmeChatList(String.valueOf(msg_size),user_id, "User", username,user_image,baseimage, "Media","","", strDate,reply_to);
                ChatListArrayList.add(sme);

                // The adapter row uses datee, the time the image was prepared, while the list
                // entry uses the time Send was tapped.
                ChatMessage m = new ChatMessage(baseimage, "0", false, username, "Media", datee, "",user_id,clip_position);
                mAdapter.add(m);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                // Clears the reply state and closes the dialog so the next message starts without
                // a reply target.
                clip_position="";
                replymsg_layout.setVisibility(View.GONE);
                dialog.cancel();

            }
        });

        alert.show();
    }

}
