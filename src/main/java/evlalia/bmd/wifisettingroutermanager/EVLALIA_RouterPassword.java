/*
 * Fills a full-screen list with the entries of the router_passwords string array, one row per
 * entry in resource order, through CustomAdapter, with a back button that leaves the screen.
 */
package evlalia.bmd.wifisettingroutermanager;

import Adapter.CustomAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists common default router logins, one row each.
 */
public class EVLALIA_RouterPassword extends AppCompatActivity {
    ImageView iv_back;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_router_password);
        init();
        // Arrays.asList gives a fixed-size view of the array, so the strings are copied into a
        // new, resizable ArrayList before the adapter gets them.
        list.setAdapter(new CustomAdapter(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.router_passwords))), this));
    }

    private void init() {
        iv_back = findViewById(R.id.back);
        list = findViewById(R.id.list);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
