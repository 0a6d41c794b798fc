// Stand-in for the chat SDK's chat screen (im.crisp.client.ChatActivity), which is not served here.
// A plain screen that shows the website id, the user and the session data kept by the Crisp stand-in.
package im.crisp.client;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(Crisp.describeSession());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
