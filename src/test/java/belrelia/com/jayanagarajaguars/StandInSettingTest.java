package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The setting end to end: a first-commit screen's Volley request reaches the PHP stand-in by the club's host name. */
public class StandInSettingTest extends StandInTest {
    @Test
    public void forgotPasswordPostsTheEmailAndShowsTheAnswer() {
        server.answer("forgot_password.php", "{\"result\":[{\"message\":\"success\"}]}");
        Activity_Forgot_password screen = Robolectric.buildActivity(Activity_Forgot_password.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtemail)).setText("asha@example.com");
        screen.findViewById(R.id.submit_button).performClick();
        settle();

        assertEquals("POST", server.requests("forgot_password.php").get(0).method);
        assertEquals("asha@example.com", server.requests("forgot_password.php").get(0).param("email"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Password reset email sent successfully.Please check your inbox.",
                ((TextView) shown.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
    }
}
