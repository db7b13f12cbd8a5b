package belrelia.com.jayanagarajaguars;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * Holds the HTTP stack that the screens hand to Volley.newRequestQueue(Context, BaseHttpStack).
 */
public class ChatApplication {

    public HurlStack hurlStack;

    public ChatApplication(Context context) {
        hurlStack = new HurlStack();
    }
}
