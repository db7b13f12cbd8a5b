/*
 * Shows one help desk chat between the signed-in user and the party named by the launching intent,
 * kept in step through a local table, a REST fetch and a Socket.IO connection. onCreate draws the
 * cached rows from databaseHelperChat and connects the socket. It then fetches newer rows over
 * Volley and stores them locally before chaining a read-status update. ChatListArrayList and the
 * adapter grow together, so a list index names the same message in both, and reply_to ids are
 * turned into those indices for display. Text and images go out as "support_msg" events and are
 * appended locally; incoming events for this conversation are appended, and typing events toggle a
 * header indicator. A copy/reply action mode records the selected index in clip_position, and the
 * next send turns it back into a reply_to id.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.ChatMessageAdapter;
import Bellevik.Array_class.ChatMessage;

import Helper.Array_class.SmeChatList;
import Helper.DatabaseHelperChat;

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
 * All conversation state lives in instance fields. Socket listeners post their work with
 * runOnUiThread, and Volley delivers its callbacks on the main thread, so every reader and writer
 * of ChatListArrayList and the adapter runs on one thread.
 */
public class helpdesk_user_admin extends AppCompatActivity
{

    private RecyclerView mRecyclerView;
    private ImageView mButtonSend;
    private CustomEditText mEditTextMessage;
    private ImageView mImageView;
    /**
     * Request code for the camera intent; onActivityResult matches it and reads the photo back
     * from the fixed capture file.
     */
    private static final int IMAGE_REQUEST_CODE = 7433;
    /**
     * Request code used both by requestPermission and by the repeat request in
     * onRequestPermissionsResult, which handles only this code.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Request code for the gallery chooser; its result is copied into mFileTemp before it is
     * decoded.
     */
    private static final int GALLERY_PIC_REQ = 54454;




    /**
     * Progress overlay. callProgress replaces this reference on every call, so the response
     * handlers dismiss whichever dialog was created last.
     */
    Dialog pDialog;
    private ChatMessageAdapter mAdapter;
    /**
     * Backing list handed to ChatMessageAdapter; rows are added through mAdapter.add, not by
     * changing this list directly.
     */
    ArrayList<ChatMessage> arrayList = new ArrayList<>();
    /**
     * Milliseconds without a keystroke before onTypingTimeout emits "stop typing".
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    /**
     * True from the keystroke that emitted "typing" until onTypingTimeout emits "stop typing", so
     * only one typing event goes out per burst of keys.
     */
    private boolean mTyping = false;
    /**
     * Main-thread handler used only to schedule and cancel onTypingTimeout.
     */
    private Handler mTypingHandler = new Handler();
    String username = "";
    /**
     * user_id and token come from the session and identify the signed-in user. They differ from
     * id, which is the other party taken from the intent.
     */
    String user_id = "", token = "";
    /**
     * Cleared by onDisconnect and set again by onConnect; nothing else in this class reads it.
     */
    private Boolean isConnected = true;
    /**
     * Holds the last decoded message text. The cache loop, onNewMessage and the fetch response
     * each write it just before wrapping it in a ChatMessage.
     */
    String result = "";
    private Uri mImageUri = null;
    /**
     * Path of the image last decoded in onActivityResult: either the camera file or mFileTemp.
     */
    private String mImagePath;
    /**
     * Destination for gallery picks; createTempFile chooses it each time the image chooser opens.
     */
    private File mFileTemp;
    CustomFontTextView toolBarHeadingName,typing_status;
    Toolbar toolbar;
    LinearLayout backIconLayout,info,click_profile;

    /**
     * submenu, menu_id and id come from the launching intent. Together they pick the local table,
     * build the server query and decide which socket events belong to this screen.
     */
    String submenu = "";
    String name = "";
    String image = "";
    String menu_id = "";
    String id = "";
    SessionManager sessionManager;
    CircleImageView profile_image;
    /**
     * The value "2" disables typing and image picking and shows a toast; onCreate treats a null
     * session value as "1".
     */
    String type_status = "";
    ImageView replyimage,close_reply;
    RelativeLayout replymsg_layout;
    TextView replymsg;
    /**
     * Text of the selected message: URL-decoded for Text rows, raw base64 for Media rows. Copy and
     * the reply preview both read it.
     */
    String clip_string = "";
    /**
     * Type of the selected message ("Text" or "Media"). It decides whether Copy is refused and how
     * the reply preview is drawn.
     */
    String clip_image = "";
    /**
     * Index into ChatListArrayList of the message being replied to, or empty when there is no
     * reply. sendMessage and the image Send button turn it into a reply_to id and then clear it.
     */
    String clip_position = "";
    String user_image = "";
    /**
     * Index of the message picked for the action mode. It becomes clip_position only when Reply is
     * chosen; Copy clears clip_position instead.
     */
    String realclip_position = "";
    /**
     * Authority passed to FileProvider.getUriForFile for the camera output. It has to match the
     * provider declared for the app, or getUriForFile fails.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";



    /*--------------------------Declaration of socket-------------------------*/

    private Socket mSocket;

    /*--------------------locally storing chating list-------------------*/
    ArrayList<SmeChatList> ChatListArrayList = new ArrayList<SmeChatList>();
    /**
     * Local store of chat rows, with one table per conversation named from id, menu_id and
     * submenu.
     */
    DatabaseHelperChat databaseHelperChat;



    /**
     * Order matters here. Session and intent values are read first because the table name, socket
     * payloads and fetch URL are built from them. The adapter must exist before cached rows are
     * added and before the fetch response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        sessionManager = new SessionManager(helpdesk_user_admin.this);
        ChatListArrayList.clear();
        databaseHelperChat = new DatabaseHelperChat(this);
        // Reads the keys Name, UserId, UserToken, type_status and user_image from the session map;
        // a missing key gives null.
        HashMap<String, String> user = sessionManager.getUserDetails();
        username = user.get("Name");
        user_id = user.get("UserId");
        token = user.get("UserToken");
        type_status = user.get("type_status");
        user_image = user.get("user_image");

        // A missing type_status counts as not blocked, so the equals checks in the listeners never
        // run on null.
        if(type_status == null)
        {
            type_status = "1";
        }

        // A missing extra comes back as null, and string concatenation turns it into the text
        // "null" inside the table name.
        submenu = getIntent().getStringExtra("submenu");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        menu_id = getIntent().getStringExtra("menu_id");
        id = getIntent().getStringExtra("id");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mButtonSend = (ImageView) findViewById(R.id.btn_send);
        mEditTextMessage = (CustomEditText) findViewById(R.id.et_message);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        replymsg = (TextView)findViewById(R.id.replymsg);
        replyimage = (ImageView)findViewById(R.id.replyimage);
        replymsg_layout = (RelativeLayout)findViewById(R.id.replymsg_layout);
        close_reply = (ImageView)findViewById(R.id.close_reply);
        typing_status = (CustomFontTextView)findViewById(R.id.typing_status);
        // LinearLayoutManager is vertical by default, so scrollToPosition(getItemCount()-1) brings
        // the newest row into view at the bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(helpdesk_user_admin.this));
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        info = (LinearLayout)findViewById(R.id.info);
        click_profile = (LinearLayout)findViewById(R.id.click_profile);


        // The header shows the other party's name and picture, both passed in the intent.
        toolBarHeadingName.setText(name);
        // asBitmap hands a decoded Bitmap to the target. Its setResource wraps the bitmap in a
        // circular RoundedBitmapDrawable, and the placeholder shows until that happens.
        Glide.with(helpdesk_user_admin.this)
                .load(image)
                .asBitmap().centerCrop()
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




        /*---------click close reply----------*/
        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the reply bar clears clip_position, so the next message goes out
                // without a reply_to.
                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);
            }
        });




        /*--------------info of the member-----------*/
        click_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info_member receives only the other party's id.
                Intent i = new Intent(helpdesk_user_admin.this, Info_member.class);
                i.putExtra("id", id);

                startActivity(i);
            }
        });



        // Tapping the drawable on the right edge of the input opens the camera/gallery chooser
        // unless the user is blocked.
        mEditTextMessage.setDrawableClickListener(new DrawableClickListener()
        {
            public void onClick(DrawablePosition target)
            {
                switch (target)
                {
                    case RIGHT:

                        if(type_status.equals("2"))
                        {
                            Toast.makeText(getApplicationContext() , "Blocked by admin ", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            selectImage();
                        }
                        break;

                    default:
                        break;
                }
            }

        });




        mEditTextMessage.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the input closes any open copy/reply action mode.
                if (mActionMode != null)
                {
                    mActionMode.finish();
                }

                // Setting the enabled state on every touch keeps the field in line with
                // type_status; a blocked user sees the toast on each touch.
                if(type_status.equals("2"))
                {
                    mEditTextMessage.setEnabled(false);
                    Toast.makeText(getApplicationContext() , " Typing blocked by admin ", Toast.LENGTH_LONG).show();

                }
                else
                {
                    mEditTextMessage.setEnabled(true);
                }


                mEditTextMessage.setFocusableInTouchMode(true);

                mEditTextMessage.setCursorVisible(true);
                // Jumps to the newest row. mAdapter is already set here, because touches only
                // arrive after onCreate has finished.
                mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);


                // Returning false lets the EditText handle the touch normally, so focus and cursor
                // placement still work.
                return false;
            }
        });







        /*----------back---------*/
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The info view is hidden, so its back action cannot be reached while it stays GONE.
        info.setVisibility(View.GONE);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        /*-----------helpdesk local storage------*/
        databaseHelperChat.createUserChatTable("help_admin12"+id+menu_id+submenu);
        // Replaces the list object with what the database holds. The order getChatListValue
        // returns decides the list positions that replies use.
        ChatListArrayList= databaseHelperChat.getChatListValue("help_admin12"+id+menu_id+submenu);
        Log.e("sizeof_array","=>"+ChatListArrayList.size());


        {
            try {
                // One OkHttpClient serves both the polling transport and the WebSocket transport.
                OkHttpClient okHttpClient = new OkHttpClient();



                final IO.Options optionss = new IO.Options();

                optionss.callFactory = okHttpClient;
                optionss.webSocketFactory = okHttpClient;


                // A malformed URI becomes an unchecked exception, so onCreate stops instead of
                // carrying on with a null socket.
                mSocket = IO.socket("https://club.example:3000/",optionss);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }


        // Listeners are attached before connect so that no event is missed, including the first
        // connect. Both "connection" and "connect" go to onConnect.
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
        // support_msg carries new messages; "typing" and "stop typing" drive the indicator under
        // the header.
        mSocket.on("support_msg", onNewMessage);
        mSocket.on("typing", onTyping);
        mSocket.on("stop typing", onStopTyping);
        // startSignIn sets mUsername, which the text watcher checks, and it announces this user's
        // socket id. It runs from onConnect, once the connection has set that id.
        mSocket.connect();

        // The adapter has to exist before the cache loop below, which adds every row through it.
        mAdapter = new ChatMessageAdapter(helpdesk_user_admin.this, arrayList);
        mRecyclerView.setAdapter(mAdapter);




        // Rebuilds the screen from the cache. The inner loop turns a reply_to id into the index of
        // the row with that id: with ids "10","11","12" and the third row replying to "10",
        // reply_to becomes "0". With no match it stays empty, and if several rows share an id the
        // last index wins. The scan is quadratic in the number of cached rows.
        for (int i =0; i<ChatListArrayList.size();i++)
        {
            String reply_to = "";
            for (int j =0; j<ChatListArrayList.size();j++)
            {
                if(ChatListArrayList.get(i).getReply_to().equals(ChatListArrayList.get(j).getId()))
                {
                    reply_to = String.valueOf(j);
                    Log.e("reply_to-ss->", reply_to);
                }
            }
            // The second ChatMessage argument is "0" when the signed-in user sent the row, "1" for
            // anyone else, and "2" for newjoinee and Birthday rows. Media rows keep their base64
            // text undecoded.
            if(ChatListArrayList.get(i).getType().equals("Media"))
            {
                if(ChatListArrayList.get(i).getSender_id().equals(user_id))
                {
                    ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "0", false ,ChatListArrayList.get(i).getSender_name(),ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(),"",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
                }
                else
                {
                    ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "1", false ,ChatListArrayList.get(i).getSender_name(),ChatListArrayList.get(i).getType(),ChatListArrayList.get(i).getCreated(),"",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
                }


            }

            else if(ChatListArrayList.get(i).getType().equals("newjoinee"))
            {
                // Join notices compare only the calendar day, through convertDateFormat1. The same
                // day as now gives "Today"; any other day gives "dd MMM" from convertDateFormat.
                // An unparsable created value gives an empty date, so the label ends in "has
                // joined ".
                SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentdate   = fmt.format(new Date());
                String opdate = convertDateFormat1(ChatListArrayList.get(i).getCreated());
                String currrdate = convertDateFormat1(currentdate);
                String date = "";
                if(opdate.equals(currrdate))
                {
                    date = "Today";
                }
                else
                {
                    date = convertDateFormat(ChatListArrayList.get(i).getCreated());
                }
                // Join rows carry the sender image and pass the stored reply_to unchanged, not the
                // position computed above.
                ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false ,ChatListArrayList.get(i).getSender_name()+" has joined "+date,ChatListArrayList.get(i).getType(),ChatListArrayList.get(i).getCreated(),ChatListArrayList.get(i).getSender_image(),ChatListArrayList.get(i).getSender_id(),ChatListArrayList.get(i).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
            }

            else if(ChatListArrayList.get(i).getType().equals("Birthday")) {
                // Birthday rows show only the sender name and also keep the stored reply_to.
                ChatMessage message = new ChatMessage(ChatListArrayList.get(i).getMessage(), "2", false, ChatListArrayList.get(i).getSender_name(), ChatListArrayList.get(i).getType(), ChatListArrayList.get(i).getCreated(), ChatListArrayList.get(i).getSender_image(), ChatListArrayList.get(i).getSender_id(), ChatListArrayList.get(i).getReply_to());
                mAdapter.add(message);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
            else
            {
                try {
                    // Text rows are stored URL-encoded, so they are decoded for display. Java
                    // always supports UTF-8, so this catch does not fire in practice.
                    result = URLDecoder.decode(ChatListArrayList.get(i).getMessage(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(ChatListArrayList.get(i).getSender_id().equals(user_id))
                {
                    ChatMessage message = new ChatMessage(result, "0", false ,ChatListArrayList.get(i).getSender_name(),ChatListArrayList.get(i).getType(),ChatListArrayList.get(i).getCreated(),"",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
                }

                else
                {
                    ChatMessage message = new ChatMessage(result, "1", false ,ChatListArrayList.get(i).getSender_name(),ChatListArrayList.get(i).getType(),ChatListArrayList.get(i).getCreated(),"",ChatListArrayList.get(i).getSender_id(),reply_to);
                    mAdapter.add(message);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
                }
            }
        }





        SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd");
        String currentdate   = fmt.format(new Date());


        // With a non-empty cache, the created time of the last cached row is sent as date_time.
        // Uri.Builder encodes the space and colons in that timestamp.
        if(ChatListArrayList.size() != 0 )
        {
            String new_link_url = Uri.parse("https://www.club.example/app/admin/json_new/support_chat_messages.php")
                    .buildUpon()
                    .appendQueryParameter("sender_id", id)
                    .appendQueryParameter("sender_type", "User")
                    .appendQueryParameter("receiver_id", "")
                    .appendQueryParameter("receiver_type",submenu)
                    .appendQueryParameter("date_time", ChatListArrayList.get(ChatListArrayList.size()-1).getCreated())
                    .build().toString();
            uncount_link(new_link_url);
        }
        else
        {
            // With nothing cached, date_time is sent empty. This URL is joined by hand, so id and
            // submenu go out without encoding.
            String new_link_url = "https://www.club.example/app/admin/json_new/support_chat_messages.php?sender_id="+id
                    +"&sender_type=User&receiver_id=&receiver_type="+submenu
                    +"&date_time=";
            uncount_link(new_link_url);


        }




        // The first keystroke emits "typing", and every keystroke pushes the timeout back. With
        // keys at 0, 200 and 500 ms, one "typing" goes out at 0 and "stop typing" at 1100 ms (500
        // + 600).
        mEditTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mUsername stays null until startSignIn runs on connect, so nothing is emitted
                // before the socket has signed in.
                if (null == mUsername) return;
                if (!mSocket.connected()) return;

                if (!mTyping)
                {
                    mTyping = true;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("user_id", id);
                        object.put("username", username);
                        object.put("menu_id", menu_id);
                        object.put("sub_menu_id",submenu);
                        mSocket.emit("typing", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Removing before posting keeps a single pending timeout, always measured from the
                // latest keystroke.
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







        mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Empty input is ignored. Whitespace-only text is still sent, because isEmpty only
                // checks the length.
                String message = mEditTextMessage.getText().toString();

                if (TextUtils.isEmpty(message))
                {
                    return;
                }

                sendMessage(message);
                // The field is cleared after sendMessage has read the text; setText also fires
                // onTextChanged above.
                mEditTextMessage.setText("");


            }
        });




    }

    /**
     * Emits the text over the socket, then appends it to both ChatListArrayList and the adapter so
     * their positions keep matching. Nothing is written to databaseHelperChat here.
     */
    private void sendMessage(final String message)
    {
        String reply_to = "";
        // A pending reply holds a list index in clip_position; this turns it back into the message
        // id the server expects.
        if(!clip_position.equals(""))
        {
            reply_to = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
            Log.e("reply_to1-->", reply_to);
        }
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("menu_id", menu_id);
            jsonObject.put("sub_menu_id",submenu);
            jsonObject.put("sender_id", user_id);
            jsonObject.put("sender_type", submenu);
            jsonObject.put("receiver_id", id);
            jsonObject.put("receiver_type", "User");
            try {
                // The text is URL-encoded on the wire, matching the decoding applied to Text rows
                // elsewhere in this class.
                jsonObject.put("msg", URLEncoder.encode(message, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            jsonObject.put("type", "Text");
            jsonObject.put("media", "");
            jsonObject.put("reply_to", reply_to);

            // No connected check is made, so the local copy below is added whatever the socket
            // state.
            mSocket.emit("support_msg", jsonObject);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sentadate      = fmt.format(new Date());
        // The local row gets a guessed id of last id + 1, or 0 for an empty list, so later replies
        // to it can be resolved. Integer.valueOf throws NumberFormatException if the last id is
        // not numeric.
        int id2 =0;

        if(ChatListArrayList.size() != 0)
        {
            id2 = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size()-1).getId())+1;
            Log.e("reply_to22-->", String.valueOf(id2));
        }

        // The local row keeps the message unencoded, together with the resolved reply_to id.
        SmeChatList smeChatList = new SmeChatList(String.valueOf(id2),user_id,"User", username, user_image, message, "Text", "", "", sentadate,reply_to);
        ChatListArrayList.add(smeChatList);

        // The adapter row gets clip_position, the list index, because adapter rows use positions
        // for replies while list rows keep ids.
        ChatMessage tmp1 = new ChatMessage(message, "0", false ,username,"Text", sentadate,"",user_id,clip_position);
        mAdapter.add(tmp1);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);

        // Reply state is cleared after each send, so the next message is a plain one.
        clip_position = "";
        replymsg_layout.setVisibility(View.GONE);


    }






    /*---------------------Method for Connecting to socket-------------*/
    private void startSignIn() {
        // Called on every connect event, reconnects included, so the server receives the current
        // socket id each time.
        mUsername = username;
        Log.e("iddddddddd", "==>"+getmSocket().id() );

        // The bare user id goes out first, as its own "id" event.
        mSocket.emit("id", user_id);

        SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sentadate      = fmt.format(new Date());

        JSONObject obj = new JSONObject();
        try {
            obj.put("id",user_id );
            // online_status "1" and a local timestamp in yyyy-MM-dd HH:mm:ss travel with the
            // socket id.
            obj.put("online_status", "1");
            obj.put("online_status_date", sentadate);
            obj.put("socket_id", getmSocket().id());
            mSocket.emit("socket_id", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // off() drops every listener before disconnecting, so no further socket events reach this
        // activity's listeners.
        mSocket.off();
        mSocket.disconnect();
        super.onDestroy();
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

    /**
     * Replacing the socket does not move any listeners; only the socket created in onCreate has
     * them attached.
     */
    public void setmSocket(Socket mSocket) {
        this.mSocket = mSocket;
    }

    /**
     * Plays the default notification sound. Any failure, such as no ringtone being available, is
     * logged and ignored.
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



    /*-------------private emitter listener---------------*/

    private String mUsername;

    /**
     * Socket.IO calls listeners off the main thread, so the work is posted with runOnUiThread
     * before it touches the adapter.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    Object[] objectArray = args;
                    org.json.JSONObject data = (org.json.JSONObject) objectArray[0];
                    Log.v("some response", ""+data);
                    String username;
                    String message1, type,chat_id,conv_created,receiver_id,sender_id,reply_to;

                    try {
                        // getString throws JSONException when a key is missing, so an event
                        // lacking any of these fields is logged and dropped.
                        chat_id= data.getString("id");
                        message1 = data.getString("message");
                        sender_id = data.getString("sender_id");
                        String sender_type = data.getString("sender_type");
                        username = data.getString("sender_name");
                        String sender_image = data.getString("sender_image");
                        receiver_id = data.getString("receiver_id");
                        type = data.getString("type");
                        conv_created = data.getString("created");
                        // sub_menu_id and menu_id are read only so that an event lacking them is
                        // rejected; their values are never compared.
                        data.getString("sub_menu_id");
                        data.getString("menu_id");
                        reply_to = data.getString("reply_to");

                        // Media text is base64 and is kept as it is; other types are URL-decoded
                        // for display.
                        if (type.equals("Media"))
                        {
                            result = message1;
                        }
                        else
                        {
                            try {
                                result = URLDecoder.decode(message1, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }




                        /*-----------map reply_to id to its list position--------------*/
                        int j = 0;
                        // The same id-to-index mapping as the cache loop. It runs before the new
                        // row is appended, so a message cannot point at itself.
                        while (j < ChatListArrayList.size()) {
                            if (reply_to.equals(ChatListArrayList.get(j).getId()))
                            {
                                reply_to = String.valueOf(j);
                                Log.e("reply_to-->", reply_to);
                            }
                            j++;
                        }



                        // The list row keeps the original reply_to id, read again from data, while
                        // the adapter row below gets the position.
                        SmeChatList smeChatList = new SmeChatList(chat_id, sender_id , sender_type, username, sender_image, message1, type, "", "", conv_created,data.getString("reply_to"));
                        // Only events where the other party is sender or receiver are kept; the
                        // check compares against id only, not menu or sub menu.
                        if (receiver_id.equals(id) || sender_id.equals(id))
                        {
                            ChatListArrayList.add(smeChatList);
                        }

                    } catch (JSONException e) {
                        Log.e("-->", e.getMessage());
                        return;
                    }


                    // Only messages for this conversation are appended to ChatListArrayList, so
                    // list positions match adapter rows.
                    if (!receiver_id.equals(id) && !sender_id.equals(id))
                    {
                        return;
                    }


                    // In this listener incoming rows are always marked "1", and they are not
                    // written to databaseHelperChat.
                    ChatMessage msg = new ChatMessage(result, "1", false,username, type, conv_created,"",sender_id,reply_to);
                    mAdapter.add(msg);
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);

                }
            });
        }
    };

    /**
     * Shows the indicator only when the event's user, menu and sub menu all match this screen.
     */
    private Emitter.Listener onTyping = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {

                    JSONObject data = (JSONObject) args[0];
                    Log.v("typingdata", ""+data);

                    // These locals shadow the user_id field, so the check below compares the
                    // event's user_id with id, the other party.
                    String username,user_id,menu_id1,sub_menu_id;

                    try {
                        user_id = data.getString("user_id");
                        menu_id1 = data.getString("menu_id");
                        sub_menu_id = data.getString("sub_menu_id");
                        username = data.getString("username");
                        Log.e("typing ", username+"--"+sub_menu_id);
                    } catch (JSONException e) {
                        Log.e("typing ", e.getMessage());
                        return;
                    }

                    // Events for other conversations are ignored, and the indicator text names the
                    // event's username.
                    if(user_id.equals(id) && menu_id1.equals(menu_id) && sub_menu_id.equals(submenu))
                    {
                        typing_status.setText(username+" is typing..");
                        typing_status.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    };

    /**
     * Mirrors onTyping: the same three-field match hides and clears the indicator.
     */
    private Emitter.Listener onStopTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];

                    String username,user_id,menu_id1,sub_menu_id;

                    try {
                        user_id = data.getString("user_id");
                        username = data.getString("username");
                        sub_menu_id = data.getString("sub_menu_id");
                        menu_id1 = data.getString("menu_id");
                        Log.e("stoped ", username+"--"+sub_menu_id);
                    } catch (JSONException e) {
                        Log.e("", e.getMessage());
                        return;
                    }
                    if(user_id.equals(id) && menu_id1.equals(menu_id) && sub_menu_id.equals(submenu))
                    {
                        typing_status.setText("");
                        typing_status.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Runs TYPING_TIMER_LENGTH ms after the last keystroke. Clearing mTyping lets the next
     * keystroke emit "typing" again. The payload carries id, the other party, as user_id, in the
     * same shape as the typing event.
     */
    private Runnable onTypingTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            // Guards against a timeout that fires after mTyping has already been cleared.
            if (!mTyping) return;

            mTyping = false;
            JSONObject jsonObject = new JSONObject();
            try {



                jsonObject.put("user_id", id);
                jsonObject.put("username", username);
                jsonObject.put("sub_menu_id",submenu);
                jsonObject.put("menu_id",menu_id);
                mSocket.emit("stop typing", jsonObject);
            } catch (JSONException e) {                 e.printStackTrace();
            }
        }
    };

    /*----------------Socket-----------*/

    private Emitter.Listener onLogin = new Emitter.Listener()
    {

        // Reads numUsers only to test that it parses; the value is discarded either way.
        @Override
        public void call(final Object... args)
        {
            JSONObject data = (JSONObject) args[0];
            try
            {
                data.getInt("numUsers");
            }
            catch (JSONException e)
            {
                return;
            }
        }
    };

    /**
     * Both the "connection" and "connect" registrations lead here, so startSignIn can run more
     * than once per connection.
     */
    private Emitter.Listener onConnect = new Emitter.Listener()
    {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // isConnected only records state; startSignIn runs whether or not the flag was
                    // already true.
                    if (!isConnected)
                    {
                        isConnected = true;

                    }
                    startSignIn();
                }
            });
        }
    };

    /**
     * The only place isConnected is cleared; nothing else reacts to a disconnect.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                    Log.e("Socket Disconnected", "-->");
                }
            });
        }
    };

    /**
     * Connect errors and timeouts are only logged; no retry or message is shown here.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    Log.e("Socket error  Help", "-->");
                }
            });
        }
    };

    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // connect() returns the socket itself, so this line logs that socket's id.
                    Log.e("Socket onReconnect", mSocket.connect().id()+"");
                }
            });
        }
    };

    /**
     * Reconnect attempts, errors, failures and progress are only logged.
     */
    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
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
        public void call(final Object... args) {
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
        public void call(final Object... args) {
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
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Socket onReconecting", "-->");
                }
            });
        }
    };















    /*-----------------check unread msg---------------------*/


    public void uncount_link(String url)
    {

        // Fetches messages from the server, appends and stores them, then wires up row clicks and
        // calls unread_link. A progress overlay covers the screen until the response or the error
        // arrives.
        callProgress();
        // Whichever request method runs first creates the queue, using the HTTP stack that a new
        // ChatApplication instance exposes; later calls reuse it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(helpdesk_user_admin.this, new ChatApplication(helpdesk_user_admin.this).hurlStack);
        Log.e("logUrl", "" + url);
        // Volley delivers both callbacks on the main thread, so they can touch the adapter and
        // views directly.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    // A response without a "result" array throws and skips the loop, but the code
                    // after the catch still closes the dialog and sets up clicks.
                    JSONArray result = response.getJSONArray("result");
                    if (result.length() != 0)
                    {
                        for (int count = 0; count < result.length(); count++)
                        {

                            JSONObject object = result.getJSONObject(count);

                            String chat_id = object.getString("id");
                            String sender_id = object.getString("sender_id");
                            String sender_type = object.getString("sender_type");
                            String sender_name = object.getString("sender_name");
                            String sender_image = object.getString("sender_image");
                            String message = object.getString("message");
                            String type = object.getString("type");
                            String media = object.getString("media");
                            String read_status = object.getString("read_status");
                            String created = object.getString("created");
                            String reply_to = object.getString("reply_to");


                            // Each server row goes into both the in-memory list and the
                            // conversation's table. On the next visit the last stored row's
                            // created time becomes date_time.
                            SmeChatList smeChatList = new SmeChatList(chat_id, sender_id , sender_type, sender_name, sender_image, message, type, media, read_status, created,reply_to);
                            ChatListArrayList.add(smeChatList);
                            databaseHelperChat.storeChatListValue("help_admin12"+id+menu_id+submenu,smeChatList);



                            /*-----------map reply_to id to its list position--------------*/
                            int j = 0;
                            // The mapping runs after the row is appended, so a reply to a message
                            // earlier in the same batch resolves.
                            while (j < ChatListArrayList.size()) {
                                if (reply_to.equals(ChatListArrayList.get(j).getId())) {
                                    reply_to = String.valueOf(j);
                                    Log.e("reply_to-ss->", reply_to);
                                }
                                j++;
                            }


                            // Same display rules as the cache loop: "0" for own rows, "1" for
                            // others, "2" for join and birthday notices, and Media text stays
                            // base64.
                            if (type.equals("Media")) {
                                if (sender_id.equals(user_id)) {
                                    ChatMessage tmp1 = new ChatMessage(message, "0", false, sender_name, type, created, "", sender_id, reply_to);
                                    mAdapter.add(tmp1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                } else {
                                    ChatMessage tmp1 = new ChatMessage(message, "1", false, sender_name, type, created, "", sender_id, reply_to);
                                    mAdapter.add(tmp1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                }

                            } else if (type.equals("newjoinee")) {
                                SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String currentdate   = fmt.format(new Date());
                                String opdate = convertDateFormat1(created);
                                String currrdate = convertDateFormat1(currentdate);
                                String date = "";
                                if(opdate.equals(currrdate))
                                {
                                    date = "Today";
                                }
                                else
                                {
                                    date = convertDateFormat(created);
                                }

                                ChatMessage tmp1 = new ChatMessage(message, "2", false, sender_name + " has joined "+date, type, created, sender_image, sender_id, reply_to);
                                mAdapter.add(tmp1);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                             }
                            else if (type.equals("Birthday")) {

                                ChatMessage tmp1 = new ChatMessage(message, "2", false, sender_name, type, created, sender_image, sender_id,reply_to);
                                mAdapter.add(tmp1);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);                            }

                            else {
                                try {
                                    // Qualified with helpdesk_user_admin.this because the local
                                    // JSONArray named result shadows the field.
                                    helpdesk_user_admin.this.result = URLDecoder.decode(message, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                if (sender_id.equals(user_id)) {
                                    ChatMessage tmp1 = new ChatMessage(helpdesk_user_admin.this.result, "0", false, sender_name, type, created, "", sender_id,reply_to);
                                    mAdapter.add(tmp1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                                } else {
                                    ChatMessage tmp1 = new ChatMessage(helpdesk_user_admin.this.result, "1", false, sender_name, type, created, "", sender_id,reply_to);
                                    mAdapter.add(tmp1);
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                }

                            }
                        }
                    }


                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The item-click listener and the read-status update are installed even if the
                // user dismissed the cancelable progress dialog first.
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
                {


                    // Installed only after a successful fetch response; before that, or when the
                    // request fails, row taps do nothing here. pos indexes ChatListArrayList,
                    // which relies on the list and adapter rows staying in the same order.
                    mAdapter.SetOnItemClickListener(new ChatMessageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String type, int pos)
                        {

                            // "posaa" scrolls to the row whose id equals the tapped row's
                            // reply_to; if several rows match, the last scroll wins.
                            if(type.equals("posaa"))
                            {

                                int i = 0;
                                while (i < ChatListArrayList.size()) {
                                    if (ChatListArrayList.get(pos).getReply_to().equals(ChatListArrayList.get(i).getId()))
                                    {
                                        Log.e("posssssss", "=>>" + i);

                                        mRecyclerView.scrollToPosition(i);
                                    }
                                    i++;
                                }
                            }



                            // "view_all" opens the copy/reply action mode and hides the toolbar.
                            // Only Text and Media rows qualify, so join and birthday notices are
                            // ignored.
                            if(type.equals("view_all"))
                            {
                               if(ChatListArrayList.get(pos).getType().equals("Text"))
                                {
                                    try {
                                        // Copied text is URL-decoded. Media keeps its base64
                                        // string, which is used later for the reply thumbnail.
                                        clip_string = URLDecoder.decode(ChatListArrayList.get(pos).getMessage(), "UTF-8");


                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    realclip_position = String.valueOf(pos);
                                    clip_image = ChatListArrayList.get(pos).getType();
                                    mActionMode = helpdesk_user_admin.this.startActionMode(new helpdesk_user_admin.ActionModeCallback());
                                    toolbar.setVisibility(View.GONE);
                                }
                               else  if(ChatListArrayList.get(pos).getType().equals("Media"))
                                {
                                    realclip_position = String.valueOf(pos);
                                    clip_image = ChatListArrayList.get(pos).getType();
                                    clip_string = ChatListArrayList.get(pos).getMessage();


                                    mActionMode = helpdesk_user_admin.this.startActionMode(new helpdesk_user_admin.ActionModeCallback());
                                    toolbar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });












                    // Marks this conversation's messages as read for the signed-in user, sending
                    // the session token; type_id is left empty.
                    String new_link_url3 = "https://www.club.example/app/admin/json_new/update_chat_read_messages.php?user_id="+user_id+"&token="+token
                            +"&menu_id="+menu_id
                            +"&sub_menu_id="+submenu
                            +"&type_id=";

                    // Chained here so the read update runs after the fetch; it opens its own
                    // progress dialog.
                    unread_link(new_link_url3);


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // An error closes the overlay and shows a toast; the rows already drawn from the
                // cache stay.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("Volley", "Error");
                Toast.makeText(helpdesk_user_admin.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        // The policy is set right after queuing: a 600000 ms (ten minute) timeout per attempt,
        // with Volley's default retry count and backoff multiplier.
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }




    protected void callProgress() {
        // Each call builds a new translucent, cancelable dialog with no title and stores it in
        // pDialog, overwriting the previous reference.
        pDialog = new Dialog(helpdesk_user_admin.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView loadingIndicatorView = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        // The loading animation inside the layout is started explicitly.
        loadingIndicatorView.show();
    }

    RequestQueue requestQueue;

    /**
     * Sends the read-status URL built in uncount_link. Each entry's message is read but kept
     * nowhere, so the reply only closes the overlay; an error shows a toast.
     */
    public void unread_link(String url)
    {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(helpdesk_user_admin.this, new ChatApplication(helpdesk_user_admin.this).hurlStack);
        Log.e("logUrl", "" + url);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    JSONArray result = response.getJSONArray("result");

                    if(result.length() !=0) {
                     for (int count = 0; count < result.length(); count++) {

                        JSONObject object = result.getJSONObject(count);
                        String message = object.getString("message");

                    }
                }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                /*-----------dialog close------------*/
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
                Toast.makeText(helpdesk_user_admin.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


























    /**
     * Returns true if the app was granted all the permissions. Otherwise, returns false.
     */
    private boolean checkPermission() {
        // Returns true only when both storage and camera are granted.
        int WRead = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int Cread = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        if (WRead == PackageManager.PERMISSION_GRANTED && Cread == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Requests the storage and camera permissions.
     */
    public void requestPermission() {
        // Asks for storage and camera together; the answer comes back to
        // onRequestPermissionsResult with REQUEST_WRITE_STORAGE.
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        }, REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults)
    {


        // grantResults follows the order of the requested array, so index 0 is storage and index 1
        // is camera. With both granted, the image chooser opens again.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                System.out.println("Permision grantedt");
                if (grantResults.length > 0) {
                    boolean StorageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean camera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StorageAccepted && camera)
                    {
                        selectImage();
                    }

                } else {
                    // An empty result means the request was interrupted. If Android says a
                    // rationale should be shown, the user is asked to allow both and the request
                    // is repeated; otherwise nothing happens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                android.Manifest.permission.CAMERA},
                                                        REQUEST_WRITE_STORAGE);
                                            }
                                        }
                                    });
                        }
                        else
                            {
                                return;
                            }
                    }
                }
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // A plain two-button dialog; Cancel has no listener and only dismisses.
        new AlertDialog.Builder(helpdesk_user_admin.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }





    /**
     * createTempFile runs first so that a gallery result always has a destination file. Choices
     * are matched by their label text, so renaming an entry in items needs the same change in the
     * checks below.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery","Cancel"};

        createTempFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(helpdesk_user_admin.this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (items[item].equals("Take Photo"))
                {
                    // The Permissions helper asks for camera and storage with no rationale or
                    // options; on denial nothing happens.
                    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(helpdesk_user_admin.this, PERMISSIONS, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted()
                        {
                            // The camera writes into a fixed image.jpg under a subfolder of
                            // getFilesDir(), exposed through FileProvider. onActivityResult
                            // rebuilds the same path to read it back, and each capture overwrites
                            // the previous one.
                            File imagePath = new File(getFilesDir(), "your/path");
                            if (!imagePath.exists())
                            {
                                imagePath.mkdirs();
                            }
                            File newFile = new File(imagePath, "image.jpg");
                            Uri contentUri = FileProvider.getUriForFile(helpdesk_user_admin.this, CAPTURE_IMAGE_FILE_PROVIDER, newFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                            startActivityForResult(intent, IMAGE_REQUEST_CODE);
                        }


                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions)
                        {
                        }
                    });


                }
                else if (items[item].equals("Choose from Gallery"))
                {
                    Permissions.check(helpdesk_user_admin.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), GALLERY_PIC_REQ);
                        }
                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) { }
                    });

                }
                else if (items[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both branches decode, shrink and base64-encode the image, then open the confirm dialog
        // only if the socket is connected. Any exception along the way, such as a missing file
        // giving a null bitmap, is caught at the end and logged.
        super.onActivityResult(requestCode, resultCode, data);
        try
        {


            if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK )
            {

                // Must be the same path the camera intent was given in selectImage.
                File imagePath = new File(getFilesDir(), "your/path");
                if (!imagePath.exists())
                {
                    imagePath.mkdirs();
                }
                File newFile = new File(imagePath, "image.jpg");
                mImagePath = newFile.getPath();
                Log.e("ImageUri","-->"+Uri.fromFile(new File(mImagePath)));

                BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // ARGB_8888 keeps full colour; the whole photo is decoded at full size before it
                // is scaled.
                Bitmap bm = BitmapFactory.decodeFile(mImagePath, btmapOptions);
                int imgWidth = bm.getWidth();
                int imgHeight = bm.getHeight();
                int aspectWidth = 800;
                int aspectHeight = 800;

                // scale the longer side down to 800 px, keeping the aspect ratio
                if (imgWidth > imgHeight)
                {
                    // Integer maths multiplies before dividing. 4000x3000 becomes 800x600,
                    // 3000x4000 becomes 600x800 and a square becomes 800x800. Smaller images are
                    // scaled up, so 400x200 becomes 800x400.
                    aspectHeight = imgHeight * 800 / imgWidth;
                } else {
                    aspectWidth = imgWidth * 800 / imgHeight;
                }

                // Passing false for the filter flag uses nearest-neighbour sampling.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, aspectWidth, aspectHeight, false);
                String baseimage = getEncoded64ImageStringFromBitmap(resizedBitmap);
                SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String sentadate      = fmt.format(new Date());

                // Without a connection the image is dropped with a "Try again" toast rather than
                // queued.
                if(mSocket.connected())
                {
                    successFulRegistration("Upload Image ?",baseimage,sentadate);
                }
                else {
                     Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                         }



            }
            else if (requestCode == GALLERY_PIC_REQ && resultCode == RESULT_OK )
            {

                if (data != null) {
                    try {

                        // The picked content is copied into mFileTemp so it can be decoded by
                        // path. A failed copy shows the toast, and decoding still goes ahead from
                        // whatever mFileTemp holds; a null bitmap then ends in the outer catch.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                    } catch (Exception e) {
                        errored();
                    }
                    mImagePath = mFileTemp.getPath();
                    mImageUri = Uri.fromFile(new File(mImagePath));
                    mImageUri.toString();

                    Log.e("ImageUri","-->"+mImageUri);


                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bm = BitmapFactory.decodeFile(mImagePath, btmapOptions);

                    int imgWidth = bm.getWidth();
                    int imgHeight = bm.getHeight();

                    int aspectWidth = 800;
                    int aspectHeight = 800;

                    if (imgWidth > imgHeight)
                    {
                        aspectHeight = imgHeight * 800 / imgWidth;
                    } else {
                        aspectWidth = imgWidth * 800 / imgHeight;
                    }

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, aspectWidth, aspectHeight, false);
                    String baseimage = getEncoded64ImageStringFromBitmap(resizedBitmap);
                    SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String sentadate      = fmt.format(new Date());

                    if(mSocket.connected())
                    {
                        successFulRegistration("Upload Image ?",baseimage,sentadate);
                    }
                    else {
                        Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                    }






                }
            }

        }
        catch (Exception e)
        {
            Log.d("ERROR:", "" + e);
        }
    }



    private void createTempFile()
    {
        // Uses the external storage root when it is mounted, else the app's files directory. The
        // fixed name means each pick overwrites the last copy.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "dummy" + ".jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "dummy" + ".jpg");
        }


    }
    /**
     * Copies in 1024-byte chunks until read returns -1. It closes neither stream, so the caller
     * has to.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

    }
    /**
     * Shared toast for a failed gallery copy.
     */
    public void errored() {
        Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * JPEG at quality 70 keeps the payload small. NO_WRAP gives a single line with no newlines,
     * and the decode calls in this class read it with flag 0.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }




    /**
     * Confirmation dialog for an image. The preview is decoded back from the same base64 string
     * that will be sent, and Cancel discards it.
     */
    public void successFulRegistration(String title, final String baseimage, final String datee)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(helpdesk_user_admin.this);
        View myView = LayoutInflater.from(helpdesk_user_admin.this).inflate(R.layout.confirm_pic, null);
        builder.setView(myView);
        ImageView imageView = (ImageView) myView.findViewById(R.id.dialog_imageview);
        builder.setTitle(title);
        builder.setMessage("");
        Bitmap data = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(baseimage, 0)));
        imageView.setImageBitmap(data);
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });



        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                String reply_to = "";
                // Reply handling matches sendMessage: the list index is converted back to the
                // replied message's id.
                if(!clip_position.equals(""))
                {
                    reply_to = ChatListArrayList.get(Integer.parseInt(clip_position)).getId();
                    Log.e("reply_to1-->", reply_to);
                }
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("menu_id", menu_id);
                        jsonObject.put("sub_menu_id",submenu);
                        jsonObject.put("sender_id", user_id);
                        jsonObject.put("sender_type", submenu);
                        jsonObject.put("receiver_id", id);
                        jsonObject.put("receiver_type", "User");
                        // The base64 JPEG goes out as msg with type Media; unlike text, it is not
                        // URL-encoded.
                        jsonObject.put("msg", baseimage);
                        jsonObject.put("type", "Media");
                        jsonObject.put("media", "");
                        jsonObject.put("reply_to", reply_to);

                        mSocket.emit("support_msg", jsonObject);

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }




                // kk writes hours 1 to 24, so a send just after midnight is stored with hour 24,
                // while the adapter row uses datee, which the caller formatted with HH.
                SimpleDateFormat fmt   = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                String sentadate      = fmt.format(new Date());
                // For an empty list the guessed local id starts at 1 here, against 0 in
                // sendMessage; otherwise it is last id + 1.
                int id2 =1;

                if(ChatListArrayList.size() != 0)
                {
                     id2 = Integer.valueOf(ChatListArrayList.get(ChatListArrayList.size()-1).getId())+1;
                    Log.e("reply_to22-->", String.valueOf(id2));

                }

                SmeChatList smeChatList = new SmeChatList(String.valueOf(id2),user_id,"User", username, user_image, baseimage, "Media", "", "", sentadate,reply_to);
                ChatListArrayList.add(smeChatList);

                // The adapter row uses clip_position and datee; as with text, nothing is written
                // to databaseHelperChat.
                ChatMessage tmp1 = new ChatMessage(baseimage, "0", false, username,"Media", datee, "",user_id,clip_position);
                mAdapter.add(tmp1);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);


                clip_position = "";
                replymsg_layout.setVisibility(View.GONE);

                dialog.cancel();

            }
        });
        builder.show();
    }








    /*------------------copy / reply on a selected message----------*/


    private class ActionModeCallback implements ActionMode.Callback
    {
        /**
         * The view_all click starts this action mode. It reads clip_string, clip_image and
         * realclip_position, which are set just before, and its menu comes from context_menu.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            mode.getMenuInflater().inflate(R.menu.context_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.menu_copy:



                    // Copy abandons any pending reply and restores the toolbar that was hidden
                    // when the mode started.
                    clip_position = "";
                    toolbar.setVisibility(View.VISIBLE);


                    // Media rows are refused; text goes to the clipboard through
                    // ClipboardManager.setText.
                    if(clip_image.equals("Media"))
                    {
                        Toast.makeText(helpdesk_user_admin.this, "Can't Copy Image", Toast.LENGTH_SHORT).show();
                    }
                    else
                        {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(clip_string);
                            Toast.makeText(helpdesk_user_admin.this, "Message Copied", Toast.LENGTH_SHORT).show();
                        }






                    mode.finish();

                    return true;


                case R.id.menu_reply:

                    toolbar.setVisibility(View.VISIBLE);
                    replymsg_layout.setVisibility(View.VISIBLE);
                    // Promotes the selected index to the pending reply that the next send
                    // consumes.
                    clip_position = realclip_position;

                  if(clip_image.equals("Media"))
                     {
                       replymsg.setText("PHOTO");
                       replyimage.setVisibility(View.VISIBLE);
                         // The reply thumbnail is decoded from the base64 message; if decoding
                         // gives null, the previous thumbnail stays.
                         Bitmap data = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(clip_string.getBytes(), 0)));
                         if(data != null)
                         {
                             replyimage.setImageBitmap(data);
                         }

                     }
                else
                {
                    replymsg.setText(clip_string);
                    replyimage.setVisibility(View.GONE);
                }


                    mode.finish();

                    return true;

                default:
                    break;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {

            // Runs however the mode ends, Back included, so the toolbar comes back in every case.
            mode.finish();

            toolbar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Set each time the action mode starts; the input's touch listener finishes it.
     */
    ActionMode mActionMode;

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into dd MMM yyyy, used only to compare calendar days.
     * Parsing is pinned to English while the output uses the default locale, and unparsable input
     * returns an empty string.
     */
    public String convertDateFormat1(String time)
    {
        String formated_date = "";

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        try
        {
            Date date = inputFormat.parse(time);

            formated_date = outputFormat.format(date);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return formated_date;

    }

    /**
     * Same parsing as convertDateFormat1 but drops the year, giving the day and short month shown
     * in join notices; a failure returns an empty string.
     */
    public String convertDateFormat(String time)
    {
        String formated_date = "";

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        try
        {
            Date date = inputFormat.parse(time);

            formated_date = outputFormat.format(date);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return formated_date;

    }
}
