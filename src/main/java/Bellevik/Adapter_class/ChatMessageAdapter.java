/*
 * Binds a list of chat messages to a RecyclerView, choosing one of five row layouts per message
 * from its isMine code and filling in text, Base64 images, reply previews, join and birthday
 * notices, and activity cards decoded from Base64 JSON. getItemViewType picks the layout and also
 * reloads the current user's name from SessionManager. onBindViewHolder later compares that name
 * with reply senders to print "YOU". onBindViewHolder resets the shared views, then runs an
 * ordered if-else chain where the first matching case wins. It then loads a circular avatar with
 * Glide and sets click handlers that open other screens or report to an optional
 * OnItemClickListener. Replies are resolved by reading reply_to as a position in the same message
 * list.
 */
package Bellevik.Adapter_class;

import Bellevik.Array_class.ChatMessage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.Info_member;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.Swipe_image_chat;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.himanshusoni.chatmessageview.ChatMessageView;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * One MessageHolder type serves every row layout, and rows are recycled across message kinds, so
 * each bind resets the shared views before setting what that message needs.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageHolder> {

    private Context mContext;
    /**
     * The caller's list itself is kept, not a copy. add() appends to it and getReplyTarget indexes
     * into it, so a reply_to value points at the right message only while earlier messages keep
     * their positions.
     */
    private List<ChatMessage> mMessages;
    /**
     * Read once from R.array.username_colors. getUsernameColor hashes a sender name into an index
     * here, so a given name gets the same color on every row.
     */
    private int[] mUsernameColors;
    private final String TAG = "ChatMessageAdapter";
    /**
     * View type codes returned by getItemViewType and mapped to layouts by onCreateViewHolder.
     * Messages carry their kind as the strings "0" to "4" in isMine, not as these ints.
     */
    private static final int MY_MESSAGE = 0, OTHER_MESSAGE = 1, NewJoinee = 2, NewJActvity = 3,NewJActvity_others = 4;
    SessionManager sessionManager;
    /**
     * Refilled from the session on each getItemViewType call. onBindViewHolder reads username for
     * the "YOU" check, which relies on a view type having been requested before the bind.
     */
    String username = "", user_id = "";
    /**
     * Holds the Base64 content of the last tapped media message. The click handler stores it here
     * just before starting Swipe_image_chat instead of putting it in the Intent.
     */
    public static String imagess = "";
    /**
     * Optional. Each callback below checks it for null, so rows still bind and react to taps
     * without one.
     */
    OnItemClickListener mListener;


    /**
     * The palette and the SessionManager are created once here and reused for every row, so the
     * Context must be able to give resources.
     */
    public ChatMessageAdapter(Context mContext, List<ChatMessage> mMessages) {
        this.mContext = mContext;
        this.mMessages = mMessages;
        sessionManager = new SessionManager(mContext);
        this.mUsernameColors = mContext.getResources().getIntArray(R.array.username_colors);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = (ChatMessage) mMessages.get(position);
        // Reading the session here is a side effect of choosing the type: it keeps username
        // current for the bind that follows.
        HashMap<String, String> user = sessionManager.getUserDetails();
        username = user.get("Name");
        user_id = user.get("UserId");
        // "0", "1", "3" and "4" each have their own layout. Any other value, including "2" for
        // join and birthday notices, falls through to the NewJoinee layout.
        if (message.getIsMine().equals("0")) {

            return MY_MESSAGE;
        } else if (message.getIsMine().equals("1")) {

            return OTHER_MESSAGE;
        } else if (message.getIsMine().equals("3")) {

            return NewJActvity;

        } else if (message.getIsMine().equals("4")) {

            return NewJActvity_others;

        }else {
            return NewJoinee;
        }
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Every
        // branch builds the same MessageHolder over a different layout.
        if (viewType == MY_MESSAGE) {
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_message, parent, false));

        } else if (viewType == OTHER_MESSAGE) {
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_other_message, parent, false));

        }
      else if (viewType == NewJActvity) {
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.iteam_message_acttivity_mine, parent, false));

        } else if (viewType == NewJActvity_others) {
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.iteam_message_activity_others, parent, false));

        }
        else {
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_joinee, parent, false));

        }
    }

    /**
     * Appends to the shared list and notifies only the new last index, so existing rows are not
     * rebound.
     */
    public void add(ChatMessage message) {
        mMessages.add(message);
        notifyItemInserted(mMessages.size() - 1);
    }


    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {

        final ChatMessage chatMessage = mMessages.get(position);
        // Null when the message quotes nothing or when its reply_to is not a valid position in
        // mMessages.
        final ChatMessage replyTo = getReplyTarget(chatMessage);

        // These views are touched on every row, so each of the five layouts must contain
        // name_user, replylayout, chatMessageView, birthday_layout and tv_time.
        holder.name_user.setVisibility(View.GONE);
        holder.replylayout.setVisibility(View.GONE);
        holder.chatMessageView.setVisibility(View.VISIBLE);
        holder.birthday_layout.setVisibility(View.GONE);

        // Shows an empty string when the stored time is not in the expected pattern.
        holder.tvTime.setText(convertDateFormat(chatMessage.getTimee1()));

        if (chatMessage.getMtype1().equals("Media")) {
            // Media content is a Base64-encoded image
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.tvMessage.setVisibility(View.GONE);
            // decodeStream returns null for bytes that are not an image, and in that case the set
            // below is skipped.
            byte[] recImg = Base64.decode(chatMessage.getContent().getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(recImg));
            if (bitmap != null) {
                holder.ivImage.setImageBitmap(bitmap);
            }
        } else {
            holder.ivImage.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(chatMessage.getContent());
       }
        // Only the first matching case runs. The order is: "1" quoting text, "0" quoting media,
        // "1" quoting media, any other "1", join notice, birthday, the two activity cards, and
        // then "0" quoting a non-media message. For example, a "0" message quoting text skips the
        // first three cases and lands in that final "0" case.
        if (chatMessage.getIsMine().equals("1") && replyTo != null && (replyTo.getMtype1().equals("Text"))) {
            holder.name_user.setVisibility(View.VISIBLE);
            holder.reply_user.setVisibility(View.VISIBLE);
            holder.name_user.setText(chatMessage.getSender_name1());

            // A reply to the current user's own message is labelled "YOU". The check compares
            // display names, not ids.
            if ((username).equals(replyTo.getSender_name1())) {
                holder.reply_user.setText("YOU");
            } else {
                holder.reply_user.setText(replyTo.getSender_name1());
            }
            holder.name_user.setTextColor(getUsernameColor(chatMessage.getSender_name1()));
            holder.replylayout.setVisibility(View.VISIBLE);
            holder.replyimage.setVisibility(View.GONE);
            holder.reply_user.setTextColor(getUsernameColor(replyTo.getSender_name1()));
            holder.replymsg.setText(replyTo.getContent());

        } else if (chatMessage.getIsMine().equals("0") && replyTo != null && replyTo.getMtype1().equals("Media")) {
            holder.name_user.setVisibility(View.GONE);
            holder.reply_user.setVisibility(View.VISIBLE);

            if ((username).equals(replyTo.getSender_name1())) {
                holder.reply_user.setText("YOU");
            } else {
                holder.reply_user.setText(replyTo.getSender_name1());
            }
            holder.replylayout.setVisibility(View.VISIBLE);
            holder.replyimage.setVisibility(View.VISIBLE);

            holder.replymsg.setText("Photo");

            byte[] recImg1 = Base64.decode(replyTo.getContent().getBytes(), Base64.DEFAULT);
            Bitmap bitmap1 = BitmapFactory.decodeStream(new ByteArrayInputStream(recImg1));
            if (bitmap1 != null) {
                holder.replyimage.setImageBitmap(bitmap1);
            }

        }
        else if (chatMessage.getIsMine().equals("1") && replyTo != null && replyTo.getMtype1().equals("Media")) {
            holder.name_user.setVisibility(View.VISIBLE);
            holder.reply_user.setVisibility(View.VISIBLE);
            holder.name_user.setText(chatMessage.getSender_name1());
            holder.name_user.setTextColor(getUsernameColor(chatMessage.getSender_name1()));
            holder.reply_user.setText(replyTo.getSender_name1());

            if ((username).equals(replyTo.getSender_name1())) {
                holder.reply_user.setText("YOU");
            } else {
                holder.reply_user.setText(replyTo.getSender_name1());
                holder.reply_user.setTextColor(getUsernameColor(replyTo.getSender_name1()));
            }
            holder.replylayout.setVisibility(View.VISIBLE);
            holder.replyimage.setVisibility(View.VISIBLE);

            holder.replymsg.setText("Photo");

            byte[] recImg1 = Base64.decode(replyTo.getContent().getBytes(), Base64.DEFAULT);
            Bitmap bitmap1 = BitmapFactory.decodeStream(new ByteArrayInputStream(recImg1));
            if (bitmap1 != null) {
                holder.replyimage.setImageBitmap(bitmap1);
            }

        } else if (chatMessage.getIsMine().equals("1")) {

            holder.name_user.setVisibility(View.VISIBLE);
            holder.name_user.setText(chatMessage.getSender_name1());
            holder.name_user.setTextColor(getUsernameColor(chatMessage.getSender_name1()));
        } else if (chatMessage.getIsMine().equals("2") && chatMessage.getMtype1().equals("newjoinee")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.GONE);
            holder.name_user.setVisibility(View.VISIBLE);
            holder.birthday_layout.setVisibility(View.GONE);
            holder.name_user.setPaintFlags(holder.name_user.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.name_user.setText(chatMessage.getSender_name1());
            holder.name_user.setTextColor(Color.parseColor("#0000EE"));
        } else if (chatMessage.getIsMine().equals("2") && chatMessage.getMtype1().equals("Birthday")) {
            holder.birthday_layout.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.GONE);
            holder. chatMessageView.setVisibility(View.GONE);
            holder.birthday_name.setText(chatMessage.getSender_name1());
        }
        else if (chatMessage.getIsMine().equals("3") && chatMessage.getMtype1().equals("Activity")) {
            Log.e("viewTypemine", "=>" + chatMessage.getMtype1());
            holder.name_user.setVisibility(View.VISIBLE);
            // Activity content is a Base64-encoded JSON object
            byte[] data = Base64.decode(chatMessage.getContent(), Base64.DEFAULT);
            String text = null;
            try {
                text = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("activitydata1111-->", "" + text);
            // If parsing fails, newImp stays null and the card fields are left unfilled, but the
            // row is still bound.
            JSONObject newImp = null;
            try {
                newImp = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("activityobj111-->", "" + newImp);
            holder.birthday_layout.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.GONE);
            holder.chatMessageView.setVisibility(View.VISIBLE);
            if (newImp != null) {
                String ImpName, startdate, distance, elevationgain, elapsedtime;
                // All five keys are required. If any is missing, the method returns here, so the
                // avatar and click listeners further down are not set for this row.
                try {
                    ImpName = newImp.getString("name");
                    distance = newImp.getString("distance");
                    startdate = newImp.getString("start_date_local");
                    elevationgain = newImp.getString("total_elevation_gain");
                    elapsedtime = newImp.getString("elapsed_time");
                } catch (JSONException e) {
                    Log.e("-->", e.getMessage());
                    return;
                }
                holder.name_user.setText(ImpName);
                holder.start_d_t.setText(convertDateFormat1(startdate));
                // The cast applies to the parsed metres, so the fraction is dropped before
                // scaling. For example, "5234.7" becomes 5234, then 5.234 km, which the formatter
                // rounds to 5.23 and shows as "5.23 kms".
                double d_in_km = (int) Double.parseDouble(distance) * 0.001;
                // The DecimalFormat output is parsed back, so it uses US symbols to keep '.' as
                // the decimal separator whatever the device locale.
                double d = Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(d_in_km));
                holder.tv_distance.setText(Float.toString((float) d) + " kms");
                // elapsed_time is in seconds and is split into hours, minutes and seconds without
                // zero padding. For example, 3725 gives 1, 2 and 5, shown as "1:2:5 Hrs".
                int sec = (int) Double.parseDouble(elapsedtime) % 60;
                int min = (int) Double.parseDouble(elapsedtime) / 60;
                min = min % 60;
                int hours = (int) Double.parseDouble(elapsedtime) / 60 / 60;
                System.out.println(hours + ":" + min + ":" + sec);
                holder.tv_duration.setText(hours + ":" + min + ":" + sec + " Hrs");
                holder.tv_elevation.setText(elevationgain + "M");
                // Pace is whole minutes divided by km. For example, 1830 s gives 30 min, and 30 /
                // 5.234 is about 5.73, shown as 5:43 / KM. Seconds beyond the last full minute are
                // dropped. A zero distance skips the DecimalFormat round-trip and shows a pace of
                // 0:00.
                long m = (int) Double.parseDouble(elapsedtime);
                long minutes = TimeUnit.SECONDS.toMinutes(m);
                Double min_float = Double.valueOf(minutes);
                double dm = min_float / d_in_km;
                double dm2 = d_in_km > 0 ? Double.parseDouble(new DecimalFormat("##.########", new DecimalFormatSymbols(Locale.US)).format(dm)) : 0;
                float fGPA = Float.parseFloat(Float.toString((float) dm2));
                // min_index keeps the whole minutes of the pace, and the leftover fraction times
                // 60 becomes the seconds.
                double min_index = (long) fGPA;
                double secc = fGPA - min_index;
                secc = secc * 60;
                // The seconds value is truncated and padded to two digits. For example, 43.8
                // gives "43" and 5.2 gives "05".
                holder.tv_pace.setText(String.valueOf((int) fGPA) + ":" + String.format(Locale.US, "%02d", (int) secc) + " / KM");

            }
        }
        else if (chatMessage.getIsMine().equals("4") && chatMessage.getMtype1().equals("Activity")) {
            holder.name_user.setVisibility(View.VISIBLE);

            byte[] data = Base64.decode(chatMessage.getContent(), Base64.DEFAULT);
            String text = null;
            try {
                text = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("activitydata-->", "" + text);
            JSONObject newImp = null;
            try {
                newImp = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("activityobj-->", "" + newImp);
            holder.birthday_layout.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.GONE);
            holder.chatMessageView.setVisibility(View.VISIBLE);
            if (newImp != null) {
                String ImpName, startdate, distance, elevationgain, elapsedtime;
                try {
                    ImpName = newImp.getString("name");
                    distance = newImp.getString("distance");
                    startdate = newImp.getString("start_date_local");
                    elevationgain = newImp.getString("total_elevation_gain");
                    elapsedtime = newImp.getString("elapsed_time");
                } catch (JSONException e) {
                    Log.e("-->", e.getMessage());
                    return;
                }
                holder.name_user.setText(ImpName);
                holder.start_d_t.setText(convertDateFormat1(startdate));
                double d_in_km = (int) Double.parseDouble(distance) * 0.001;
                double d = Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(d_in_km));
                holder.tv_distance.setText(Float.toString((float) d) + " kms");
                int sec = (int) Double.parseDouble(elapsedtime) % 60;
                int min = (int) Double.parseDouble(elapsedtime) / 60;
                min = min % 60;
                int hours = (int) Double.parseDouble(elapsedtime) / 60 / 60;
                System.out.println(hours + ":" + min + ":" + sec);
                holder.tv_duration.setText(hours + ":" + min + ":" + sec + " Hrs");
                holder.tv_elevation.setText(elevationgain + "M");
                long m = (int) Double.parseDouble(elapsedtime);
                long minutes = TimeUnit.SECONDS.toMinutes(m);
                Double min_float = Double.valueOf(minutes);
                double dm = min_float / d_in_km;
                double dm2 = d_in_km > 0 ? Double.parseDouble(new DecimalFormat("##.########", new DecimalFormatSymbols(Locale.US)).format(dm)) : 0;
                float fGPA = Float.parseFloat(Float.toString((float) dm2));
                double min_index = (long) fGPA;
                double secc = fGPA - min_index;
                secc = secc * 60;
                holder.tv_pace.setText(String.valueOf((int) fGPA) + ":" + String.format(Locale.US, "%02d", (int) secc) + " / KM");
                holder.name_user111.setText(chatMessage.getSender_name1());
            }
        }
        else if (chatMessage.getIsMine().equals("0") && replyTo != null){
            holder.replylayout.setVisibility(View.VISIBLE);
            holder.replyimage.setVisibility(View.GONE);
            holder.name_user.setVisibility(View.GONE);
            holder.reply_user.setVisibility(View.VISIBLE);
            if ((username).equals(replyTo.getSender_name1())) {
                holder.reply_user.setText("YOU");
            } else {
                holder.reply_user.setText(replyTo.getSender_name1());
            }
            holder.replymsg.setText(replyTo.getContent());


        }

        else if (chatMessage.getIsMine().equals("1") && replyTo != null ){
            holder.replylayout.setVisibility(View.VISIBLE);
            holder.replyimage.setVisibility(View.GONE);
            holder.name_user.setVisibility(View.VISIBLE);
            holder.reply_user.setVisibility(View.VISIBLE);
            holder.name_user.setText(chatMessage.getSender_name1());
            holder.name_user.setTextColor(getUsernameColor(chatMessage.getSender_name1()));
            if ((username).equals(replyTo.getSender_name1())) {
                holder.reply_user.setText("YOU");
            } else {
                holder.reply_user.setText(replyTo.getSender_name1());
            }
            holder.replymsg.setText(replyTo.getContent());

        }


        // getSelect holds the avatar source. An empty value loads a fixed default avatar address
        // instead. Both paths crop to the center and display the bitmap as a circle.
        if (!chatMessage.getSelect().equals("")) {
            Glide.with(mContext)
                    .load(chatMessage.getSelect())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.user_image1) {
                        // Replaces Glide's default display step so the loaded bitmap is wrapped in
                        // a circular RoundedBitmapDrawable before it is shown.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.user_image1.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            Glide.with(mContext)
                    .load("http://qualiscare.com/wp-content/uploads/2017/08/default-user.png")
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.user_image1) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.user_image1.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        // Listeners are set again on every bind so they capture this row's chatMessage. The
        // birthday click acts only for Birthday messages.
        holder.birthday_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMessage.getMtype1().equals("Birthday")) {
                    Intent jk = new Intent(mContext, Info_member.class);
                    jk.putExtra("id", chatMessage.getSender_id());
                    mContext.startActivity(jk);
                }
            }
        });


        // A long press reports "view_all" with position -1 and the holder's current position.
        // Returning true consumes the press, so the click listener below does not also fire.
        holder.chatMessageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, -1, "view_all", holder.getPosition());
                }
                return true;
            }
        });

        holder.chatMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A media tap opens Swipe_image_chat with the image handed over through imagess. A
                // join-notice tap opens Info_member with the sender id.
                if (chatMessage.getMtype1().equals("Media")) {
                    Intent in = new Intent(mContext, Swipe_image_chat.class);
                    imagess = chatMessage.getContent();
                    mContext.startActivity(in);
                } else if (chatMessage.getMtype1().equals("newjoinee")){
                    Intent jk = new Intent(mContext, Info_member.class);
                    jk.putExtra("id", chatMessage.getSender_id());
                    mContext.startActivity(jk);

                }

                // Apart from the type checks above, a tap on any message that quotes another also
                // reports "posaa". The message is looked up again by the holder's current
                // position, not by the bound position.
                if (mListener != null){
                    if (!mMessages.get(holder.getPosition()).getReply_to().equals("")) {
                        mListener.onItemClick(v, -1, "posaa", holder.getPosition());

                    }
                }
            }
        });


    }

    /**
     * Reads reply_to as a position in mMessages: "3" returns the fourth message. An empty value,
     * null, a non-number or a position outside 0 to size-1 returns null, and a non-number is
     * logged.
     */
    private ChatMessage getReplyTarget(ChatMessage message) {
        String replyTo = message.getReply_to();
        if (replyTo == null || replyTo.equals("")) {
            return null;
        }
        try {
            int index = Integer.parseInt(replyTo);
            if (index >= 0 && index < mMessages.size()) {
                return mMessages.get(index);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "reply_to is not a message index: " + replyTo);
        }
        return null;
    }

    /**
     * Builds a string hash as 31 * hash + code point, since (hash << 5) - hash equals 31 * hash,
     * starting from 7. For "A" this gives 65 + 217 = 282, and the index is 282 modulo the palette
     * length. Overflow can make hash negative. The % result then stays above minus the length, and
     * Math.abs turns it into a valid index.
     */
    private int getUsernameColor(String username) {
        int hash = 7;
        for (int i = 0, len = username.length(); i < len; i++) {
            hash = username.codePointAt(i) + (hash << 5) - hash;
        }
        int index = Math.abs(hash % mUsernameColors.length);
        return mUsernameColors[index];
    }

    /**
     * Flag 0 is Base64.DEFAULT. The result is null when the decoded bytes are not an image that
     * BitmapFactory can read.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }


    /**
     * One holder type for all five row layouts. findViewById gives null for any id a layout lacks,
     * so a field can only be used on rows whose layout has that id.
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        CustomFontTextView tvMessage,name_user,reply_user,start_d_t;
        CustomFontTextView birthday_name,tv_distance,tv_duration,tv_elevation,tv_pace,name_user111;
        CustomFontTextView tvTime;
        ImageView ivImage,replyimage;
        TextView replymsg;
        LinearLayout replylayout;
        RelativeLayout birthday_layout;
        CircleImageView user_image1;
        ChatMessageView chatMessageView;


        MessageHolder(View itemView) {
            super(itemView);
            chatMessageView =itemView.findViewById(R.id.chatMessageView);
            reply_user = itemView.findViewById(R.id.reply_user);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            name_user = itemView.findViewById(R.id.name_user);
            ivImage = itemView.findViewById(R.id.iv_image);
            user_image1 = itemView.findViewById(R.id.profile_image);
            replylayout = itemView.findViewById(R.id.replylayout);
            replymsg = itemView.findViewById(R.id.replymsg);
            replyimage = itemView.findViewById(R.id.replyimage);
            birthday_layout = itemView.findViewById(R.id.birthday_layout);
            birthday_name = itemView.findViewById(R.id.birthday_name);
            start_d_t = itemView.findViewById(R.id.start_d_t);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_elevation = itemView.findViewById(R.id.tv_elevation);
            tv_pace = itemView.findViewById(R.id.tv_pace);
            name_user111 = itemView.findViewById(R.id.name_user111);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and renders the day, short month name, 12-hour time and AM/PM
     * marker. The output format has no explicit locale, so month names and the marker follow the
     * device language. A parse failure is printed and returns an empty string.
     */
    public String convertDateFormat(String dt) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM hh:mm aa");
        String outputString = "";
        try {
            outputString = outputFormat.format(inputFormat.parse(dt));
            return outputString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputString;
    }

    /**
     * The trailing 'Z' is matched as a literal character. The time is therefore read in the
     * device's default time zone rather than as UTC, and a value without that 'Z' fails to parse
     * and yields an empty string.
     */
    public String convertDateFormat1(String dt) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM hh:mm aa");
        String outputString = "";
        try {
            outputString = outputFormat.format(inputFormat.parse(dt));
            return outputString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputString;
    }


    /**
     * Shows a Base64 image in a titleless dialog with a transparent background, sized to the full
     * display. It can be closed with the back key or by tapping backIconLayout, but not by
     * touching outside it.
     */
    public void openAlertDialog(String image) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chat_image_popup);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width1 = 0;
        int height1 = 0;
        // Both branches read the default display's width and height in pixels. lp is copied from
        // the window's current attributes first, so only the size changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            width1 = wm.getDefaultDisplay().getWidth();
            height1 = wm.getDefaultDisplay().getHeight();
        } else {
            Point size = new Point();
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
            width1 = size.x;
            height1 = size.y;
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width1;
        lp.height = height1;

        dialog.getWindow().setAttributes(lp);
        LinearLayout backIconLayout = (LinearLayout) dialog.findViewById(R.id.backIconLayout);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);

        // If the content is not an image, bitmap is null and the view is shown empty.
        byte[] roidImg = Base64.decode(image.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(roidImg));
        imageView.setImageBitmap(bitmap);

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();


            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Replaces any earlier listener. Passing null turns the callbacks off, because each caller
     * checks for null.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    /**
     * The handlers in this adapter always pass -1 as position, "view_all" for a long press or
     * "posaa" for a tap on a reply as selected_name, and the holder's position as pos.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String selected_name, int pos);
    }

}
