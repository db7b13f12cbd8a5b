/*
 * Shows one FAQ answer: the question from the launching intent becomes the toolbar title, and the
 * answer is rendered as HTML in a WebView with long-press turned off.
 */
package belrelia.com.jayanagarajaguars;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import obvimex.typeface.CustomFontTextView;

public class Faq_answer_detiles_activity extends AppCompatActivity {
    CustomFontTextView toolBarHeadingName;
    WebView web_answer;
    LinearLayout Faq_answer_detiles_activity;
    String answer = "", faq_question = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_ansewr_detiles_list);
        Faq_answer_detiles_activity = (LinearLayout) findViewById(R.id.Faq_answer_detiles_activity);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        // Both extras are put by the click handler in Faq_Ansewr_activity.
        answer = getIntent().getStringExtra("answer");
        faq_question = getIntent().getStringExtra("faq_question");
        toolBarHeadingName.setText(faq_question);
        web_answer = (WebView) findViewById(R.id.web_answer);
        // A click anywhere on the root layout is handled as back.
        Faq_answer_detiles_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The view is reset to a blank page and its cache dropped before the answer is loaded.
        web_answer.loadUrl("about:blank");
        web_answer.clearView();
        web_answer.clearCache(true);
        web_answer.getSettings().setDefaultTextEncodingName("utf-8");
        // A transparent WebView background lets the layout's own background show through the
        // answer.
        web_answer.setBackgroundColor(Color.TRANSPARENT);
        web_answer.setVisibility(View.VISIBLE);

        // The server sends the answer as escaped markup; Html.fromHtml turns it back into HTML
        // text, which is loaded with a base URL so that its '#' and '%' are not read as part of a
        // URL.
        web_answer.loadDataWithBaseURL(null, String.valueOf(Html.fromHtml(answer)), "text/html", "utf-8", null);
        // Returning true consumes long clicks. Together with the two calls below, this stops
        // long-press selection and its haptic feedback in the WebView.
        web_answer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        web_answer.setLongClickable(false);
        web_answer.setHapticFeedbackEnabled(false);
    }
}
