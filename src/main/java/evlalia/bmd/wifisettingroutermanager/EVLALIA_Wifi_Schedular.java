/*
 * Lets the user pick a time and sets a one-shot RTC_WAKEUP alarm for its next occurrence. The
 * alarm's broadcast goes to MyAlarmon, and a toast confirms the chosen time.
 */
package evlalia.bmd.wifisettingroutermanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import service.MyAlarmon;

/**
 * Sets an alarm at the picked time whose broadcast, handled by MyAlarmon, switches Wi-Fi on.
 */
public class EVLALIA_Wifi_Schedular extends AppCompatActivity {
    ImageView iv_back;
    TimePicker time_picker;
    Button btn_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_wifi_scheduler);
        init();
    }

    private void init() {
        iv_back = findViewById(R.id.back);
        time_picker = findViewById(R.id.time_picker);
        btn_set = findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentHour gives 0 to 23 whatever the picker's display mode, which matches
                // the HOUR_OF_DAY field it is set into.
                setAlarm(time_picker.getCurrentHour(), time_picker.getCurrentMinute());
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The alarm goes off at the next occurrence of hour:minute, today or else tomorrow.
     */
    private void setAlarm(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared, so the alarm is due at the start of the chosen
        // minute and not at the second the button was pressed.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, at 14:30 picking 9:15 gives 09:15:00.000 today, which is already past, so
        // one day is added and the alarm is tomorrow at 09:15. Because the test is <=, picking
        // 14:30 itself also moves to tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        // The same request code 0 and the same explicit intent give the same PendingIntent each
        // time, so setting the alarm again replaces the earlier one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, MyAlarmon.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires once and nothing here repeats it. On recent Android releases set may be
        // batched, so delivery can come somewhat after the chosen minute.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // hour and minute are passed as the format arguments of the wifi_on_at string.
        Toast.makeText(this, getString(R.string.wifi_on_at, hour, minute), Toast.LENGTH_LONG).show();
    }
}
