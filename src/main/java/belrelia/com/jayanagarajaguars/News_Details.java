/*
 * Fills in the three hooks of Item_details (the news_details layout, the page name "news" and the
 * read type "News"), and all other behaviour is inherited.
 */
package belrelia.com.jayanagarajaguars;

/**
 * A news item of the home feed, View_all, Notification_list or a push message (extra "id").
 */
public class News_Details extends Item_details {
    @Override
    int layout() {
        return R.layout.news_details;
    }

    @Override
    String page() {
        return "news";
    }

    @Override
    String readType() {
        return "News";
    }
}
