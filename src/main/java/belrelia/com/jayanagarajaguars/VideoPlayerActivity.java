/*
 * Opens a WebView on the URL passed in the "video_url" extra with JavaScript turned on, and leaves
 * loading and playback to the page itself.
 */
package belrelia.com.jayanagarajaguars;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the YouTube link given in the "video_url" extra inside the app, as a WebView of the link.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    WebView video_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        video_web_view = (WebView) findViewById(R.id.video_web_view);
        // The YouTube page needs JavaScript to play; its own links stay inside this WebView.
        video_web_view.getSettings().setJavaScriptEnabled(true);
        video_web_view.setWebViewClient(new WebViewClient());
        video_web_view.setWebChromeClient(new WebChromeClient());
        // No check is made on the extra; the WebView loads whatever string the launching Intent
        // carries.
        video_web_view.loadUrl(getIntent().getStringExtra("video_url"));
    }
}
