/*
 * Shows a landing screen whose single button opens Activity_Login and closes itself.
 */
package belrelia.com.jayanagarajaguars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class OncaActiveLandingActivity extends AppCompatActivity {
    Button getStartedButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onca_active_landing);
        // The lookup must follow setContentView, because the button exists only once that layout
        // is inflated.
        getStartedButton = findViewById(R.id.get_started_button);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OncaActiveLandingActivity.this,Activity_Login.class);
                startActivity(intent);
                // Finishing here removes the landing screen from the back stack, so pressing back
                // from the login screen does not return to it.
                OncaActiveLandingActivity.this.finish();
            }
        });
    }
}
