/*
 * Fills the three Item_details hooks (event_details.php with event_id, and read type "Events"). It
 * also overrides showMore, which Item_details calls after it has set the shared fields of a
 * success entry.
 */
package belrelia.com.jayanagarajaguars;

import org.json.JSONException;
import org.json.JSONObject;

import obvimex.typeface.CustomFontTextView;

/**
 * An event (extra "id"): the shared details plus its venue, venue link and register link.
 */
public class Event_Details extends Item_details {
    @Override
    int layout() {
        return R.layout.event_details;
    }

    @Override
    String page() {
        return "event";
    }

    @Override
    String readType() {
        return "Events";
    }

    /**
     * getString throws if a key is missing; the exception reaches the catch in Item_details, so
     * this field and any after it stay blank.
     */
    @Override
    void showMore(JSONObject e) throws JSONException {
        ((CustomFontTextView) findViewById(R.id.venue_text)).setText(e.getString("venue"));
        ((CustomFontTextView) findViewById(R.id.venue_link)).setText(e.getString("venue_link"));
        ((CustomFontTextView) findViewById(R.id.register_link)).setText(e.getString("register_link"));
    }
}
