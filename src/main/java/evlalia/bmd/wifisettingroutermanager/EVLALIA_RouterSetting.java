/*
 * Loads the page served at the Wi-Fi gateway's address into a WebView on a full-screen page, with
 * a back button that leaves the screen.
 */
package evlalia.bmd.wifisettingroutermanager;

import Utils.WifiHelper;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the router's admin page, at the gateway's address, inside the screen.
 */
public class EVLALIA_RouterSetting extends AppCompatActivity {
    ImageView iv_back;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_router_setting);
        // init must run before loadUrl, because it finds the WebView and sets its settings and
        // client.
        init();
        // The URL is plain http on the gateway address, with no port or path, so the request goes
        // to port 80 at the root of that address.
        web_view.loadUrl("http://" + new WifiHelper(this).getGatewayAddress());
    }

    private void init() {
        iv_back = findViewById(R.id.back);
        web_view = findViewById(R.id.web_view);
        // Scripts on the loaded page run only because of this line, since WebView keeps JavaScript
        // off by default.
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links of the admin page stay in this WebView instead of opening a browser.
        web_view.setWebViewClient(new WebViewClient());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
