/*
 * A plain object, not an Application subclass: each screen builds a new one and takes its
 * hurlStack, and the context argument is never kept.
 */
package belrelia.com.jayanagarajaguars;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * Holds the HTTP stack that the screens hand to Volley.newRequestQueue(Context, BaseHttpStack).
 */
public class ChatApplication {

    public HurlStack hurlStack;

    public ChatApplication(Context context) {
        // As Android's HttpURLConnection does, a space or line break in a URL is sent percent-encoded (the JVM's refuses them)
        hurlStack = new HurlStack(url -> url.replace(" ", "%20").replace("\n", "%0A"));
    }
}
