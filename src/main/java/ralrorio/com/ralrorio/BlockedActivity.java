package ralrorio.com.ralrorio;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Where a signed-in user whose account is blocked is sent; it only says so.
 */
public class BlockedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is one TextView built in code, with no layout and no controls.
        TextView textView = new TextView(this);
        textView.setText(R.string.blocked_message);
        setContentView(textView);
    }
}
