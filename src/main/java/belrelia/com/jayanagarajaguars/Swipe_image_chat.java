/*
 * Shows a base64-encoded chat image, read from the static ChatMessageAdapter.imagess, in a
 * zoomable view and lets the user save it under an Onca folder on external storage. Tapping the
 * image toggles the hide layout. Both corner controls first ask for write permission through the
 * Permissions library. Once it is granted, SaveImageToSDCard decodes the string again, writes the
 * file and then, by flag, either opens a share chooser or hands the file name to
 * startNotification, which posts a notification that opens it.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.ChatMessageAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class Swipe_image_chat extends Activity {
    /**
     * Must equal the authority of a FileProvider declared for this app, or getUriForFile cannot
     * build the URIs used for sharing and viewing.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    LinearLayout backIconLayout, hide, shareIconLayout;
    /**
     * Starts false, so the first tap shows the hide layout and the next hides it again.
     */
    boolean isImageFitToScreen;
    SubsamplingScaleImageView img;

    String image = "";
    /**
     * File name only, without the folder; startNotification rebuilds the full path from it.
     */
    String mFilePath1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_image_popup);
        backIconLayout = (LinearLayout)findViewById(R.id.backIconLayout);
        shareIconLayout = (LinearLayout)findViewById(R.id.shareIconLayout);
        hide = (LinearLayout)findViewById(R.id.hide);
        img = (SubsamplingScaleImageView)findViewById(R.id.image);
        // The image comes from a static field set elsewhere, so this screen depends on it being
        // filled before launch.
        image = ChatMessageAdapter.imagess;
        // Flag 0 is Base64.DEFAULT; the same string is decoded again on every save.
        InputStream inputStream = new ByteArrayInputStream(Base64.decode(image.getBytes(), 0));
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        img.setImage(ImageSource.bitmap(bitmap));


        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isImageFitToScreen) {
                    isImageFitToScreen = false;
                    hide.setVisibility(View.GONE);


                } else {
                    isImageFitToScreen = true;
                    hide.setVisibility(View.VISIBLE);

                }
            }
        });

        backIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rationale text is null and a denial does nothing, so the user gets no
                // feedback.
                Permissions.check(Swipe_image_chat.this
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE,null,
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // Flag 0 goes to the share chooser; only this path empties the
                                // static image field afterwards.
                                SaveImageToSDCard(image,0);
                                ChatMessageAdapter.imagess="";
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            }

                        });
            }
        });

        shareIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Permissions.check(Swipe_image_chat.this
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE,null,
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // Flag 1 saves and posts a download notification instead of
                                // sharing; the static field stays set.
                                SaveImageToSDCard(image,1);
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            }

                        });
            }
        });

    }


    void SaveImageToSDCard(String img,int flag) {
        try {
            byte[] imageAsBytes = Base64.decode(img, 0);
            final InputStream inputStream = new ByteArrayInputStream(imageAsBytes);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // dataPath already ends in a slash, so the path built below contains a double slash,
            // which the file system treats as one.
            String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Onca/";
            File newFileFolder = new File(dataPath);
            if(!newFileFolder.exists())
                new File(dataPath).mkdir();
            String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // The name is onca, the time in yyyy-MM-dd HH:mm:ss form and .png, so it contains a
            // space and colons; two saves in the same second reuse one name, and the later save
            // overwrites the earlier file.
            mFilePath1 = "onca"+currentDateandTime+".png";
            String mFilePath = dataPath +"/"+"onca"+currentDateandTime+".png";
            Log.e("file_path","--->"+mFilePath);
            File file = new File(mFilePath);
            FileOutputStream stream = new FileOutputStream(file);
            if(!file.exists()){
                file.createNewFile();
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // Any flag other than 0 or 1 only saves the file.
            if(flag==0)
            {
                // A content URI through the app's FileProvider: a file URI may not leave the app.
                Uri uri = FileProvider.getUriForFile(this, CAPTURE_IMAGE_FILE_PROVIDER, file);
                final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM,uri);
                share.setType("image/*");
                // Lets the app picked in the chooser read the content URI without holding storage
                // permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image File"));

            }
            else if(flag==1)
            {
                startNotification(mFilePath1);
            }
            if (!newFileFolder.exists()) {
                newFileFolder.mkdir();
            }
            if(!file.exists()){
                //if file not exists, create a new file
                file.createNewFile();
            }
            // Cleanup runs after the share or notification step; recycle frees the bitmap's pixel
            // memory.
            inputStream.close();
            bitmap.recycle();
            stream.flush();
            stream.close();


        } catch (Exception e) {
            // Every failure in the save, including a null bitmap from undecodable data, is only
            // logged, with no message to the user.
            Log.v("SaveFile", "" + e);
        }
    }

    /**
     * Builds a view intent for the saved file, wraps it in a task stack with the parent stack
     * declared for this activity beneath it, and posts it as notification 1.
     */
    private void startNotification(String s) {

        //Creating an intent to view the file
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        //Creating notification builder object
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "onca_download")
                .setSmallIcon(R.drawable.download_image)
                .setContentTitle("Onca Run")
                .setContentText("Image Downloded successfully!!")
                .setOngoing(true).setColor(getResources().getColor(R.color.jjs_color))
                .setAutoCancel(true); //dismiss on click

        //For onclick set on the notification
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(Swipe_image_chat.class);
        stackBuilder.addNextIntent(intent);

        // Must match the folder SaveImageToSDCard wrote to, since only the name is passed in.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Onca/", s);
        Toast.makeText(this,"Image downloded !! \n Path: File manager->Onca folder ",Toast.LENGTH_LONG).show();

        // The data is set after addNextIntent, but the builder stores this same object, so the
        // PendingIntent includes it.
        // A content URI through the app's FileProvider, readable by the viewer that opens it.
        intent.setDataAndType(FileProvider.getUriForFile(this, CAPTURE_IMAGE_FILE_PROVIDER, file),"image/*");
        // setFlags replaces every earlier flag on this intent, so CLEAR_TOP and the read grant are
        // its only flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed on Android 8 and later for the builder's onca_download channel; creating an
            // existing channel again does not duplicate it.
            manager.createNotificationChannel(new NotificationChannel("onca_download", "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A fixed id of 1 makes each new download replace the previous notification rather than
        // add another.
        manager.notify(1, builder.build());


    }

}
