/*
 * Lists IP addresses in a RecyclerView. For each row it looks up the MAC of that address in the
 * ARP table and the vendor of that MAC in a bundled SQLite table, then shows address, MAC and
 * vendor name. Tapping a row copies the three shown texts into static fields of Constants and
 * opens the device detail screen. Row sizes scale from a 1080 by 1920 design, using the screen
 * size read when each holder is built.
 */
package Adapter;

import Utils.Constants;
import Utils.DataBaseHelper;
import Utils.MyUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stealthcopter.networktools.ARPInfo;

import java.net.InetAddress;
import java.util.ArrayList;

import evlalia.bmd.wifisettingroutermanager.EVLALIA_DeviceDetailActivity;
import evlalia.bmd.wifisettingroutermanager.R;

public class recy_adapter extends RecyclerView.Adapter<recy_adapter.ViewHolder> {
    ArrayList<String> alip;
    Context mContext;
    int width,height;
    DataBaseHelper db;
    ArrayList<InetAddress> inetAddresses;

    @SuppressLint("WrongConstant")
    public recy_adapter (Context context, ArrayList<String> alip) {
        this.mContext=context;
        this.alip=alip;

        db = new DataBaseHelper(mContext);

        try {
            db.createDatabase();
            db.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public recy_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.evlalia_recy_item,parent,false);

        return new recy_adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull recy_adapter.ViewHolder holder, int position) {
        holder.ip_tv.setText(alip.get(position));

        // The MAC is read at bind time, so each rebind asks the ARP table again and a row's MAC
        // can change between binds.
        String mac=ARPInfo.getMACFromIPAddress(alip.get(position));

        holder.d_name.setText(mac);

        // The first six hex digits of the MAC identify the vendor. An address that left the ARP
        // table since the scan has no MAC, and so no vendor.
        String wifiCode = mac == null ? "" : mac.replace(":","").substring(0,6);

        // Example: "aa:bb:cc:dd:ee:ff" becomes "aabbcc" and is looked up as "AABBCC".
        Cursor cursor =db.getAlldata(wifiCode.toUpperCase());

        String name="Unknown";
        // getAlldata returns null on any query failure; the name then stays "Unknown".
        if (cursor==null){
            MyUtils.Toast(mContext,"Database Issue");
        } else {
            if (cursor.moveToFirst()) {
                // Column 2 is "vendor" in the projection id, mac, vendor. Only the text before the
                // first space is kept, or all of it when it has none.
                String vendor =cursor.getString(2);
                name=vendor.split(" ")[0];
                Log.e("AAA","");
            }
            cursor.close();
        }
        holder.name.setText(name);

        Log.e("AAA","");
        // A new listener is set on every bind. It reads the holder's text views at click time, so
        // it passes whatever the row shows then.
        holder.layout_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.name_get = holder.name.getText().toString();
                Constants.ip_get = holder.ip_tv.getText().toString();
                Constants.macc_get = holder.d_name.getText().toString();
                // The values reach the detail screen only through the static Constants fields, so
                // they are set before the activity starts.
                mContext.startActivity(new Intent(mContext, EVLALIA_DeviceDetailActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return alip.size();
    }

    /**
     * An inner class, so it can set the adapter's width and height fields and call the adapter's
     * sizing helpers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ip_tv,name,d_name;
        ImageView iv_icon;
        LinearLayout layout_box,layout_ipAdd,layout_macAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ip_tv=itemView.findViewById(R.id.ip_tv);
            name=itemView.findViewById(R.id.name);
            d_name=itemView.findViewById(R.id.d_name);
            iv_icon=itemView.findViewById(R.id.iv_icon);
            layout_box=itemView.findViewById(R.id.layout_box);

            layout_ipAdd= itemView.findViewById(R.id.layout_ipAdd);
            layout_macAdd= itemView.findViewById(R.id.layout_macAdd);

            // These are read before the getWidth and getHeight calls below, which would return 0
            // while the fields are still 0.
            height = mContext.getResources().getDisplayMetrics().heightPixels;
            width = mContext.getResources().getDisplayMetrics().widthPixels;


            // Example: on a 720 by 1280 screen the box is 693 by 177 pixels (720*1040/1080 and
            // 1280*266/1920, rounded down).
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(getWidth(1040),getHeight(266));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout_box.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(getWidth(114),getHeight(114));
            iconParams.setMargins(getWidth(30),getHeight(55),getWidth(45),getHeight(55));
            iv_icon.setLayoutParams(iconParams);

            LinearLayout.LayoutParams ipParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            ipParams.setMargins(0,getHeight(20),getWidth(30),getHeight(5));
            layout_ipAdd.setLayoutParams(ipParams);

            LinearLayout.LayoutParams macParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            macParams.setMargins(0,getHeight(10),getWidth(30),getHeight(5));
            layout_macAdd.setLayoutParams(macParams);


        }
    }

    /**
     * Scales a size from a 1080-pixel-wide design. Integer math multiplies first, so 720*114/1080
     * gives 76 rather than rounding the ratio down to 0.
     */
    public int getWidth(int size)
    {
        return width*size/1080;
    }
    /**
     * The same for height against 1920 pixels; 1280*55/1920 gives 36.
     */
    public int getHeight(int size)
    {
        return height*size/1920;
    }


}
