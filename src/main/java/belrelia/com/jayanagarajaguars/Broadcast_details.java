/*
 * Supplies the three hooks that Item_details needs: this layout, "broadcast" as the page stem (so
 * broadcast_details.php with broadcast_id), and "Broadcast" as the read type.
 */
package belrelia.com.jayanagarajaguars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * A broadcast (extra "id"): the shared details, and a button to the broadcast's feedback page,
 * Work_out_activity.
 */
public class Broadcast_details extends Item_details {
    @Override
    int layout() {
        return R.layout.broadcast_details;
    }

    @Override
    String page() {
        return "broadcast";
    }

    @Override
    String readType() {
        return "Broadcast";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it sets the layout that contains feedback_button
        // and fills id from the intent, which the click then passes on.
        super.onCreate(savedInstanceState);
        findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Broadcast_details.this, Work_out_activity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }
}
