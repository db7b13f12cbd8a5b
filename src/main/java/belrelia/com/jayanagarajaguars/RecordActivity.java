/*
 * Shows the activity_record layout and does nothing else.
 */
package belrelia.com.jayanagarajaguars;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
    }
}
