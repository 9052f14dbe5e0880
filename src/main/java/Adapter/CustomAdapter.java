/*
 * Shows a list of strings, one per row. Each row is inflated from a layout and its text is set
 * from the string at that position. The row's box and icon are sized in proportion to screen
 * width, scaled from a 1080-pixel-wide design.
 */
package Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evlalia.bmd.wifisettingroutermanager.R;

public class CustomAdapter extends BaseAdapter {

    ArrayList<String> dataSet;
    Context mContext;


    private static class ViewHolder {
        TextView txtName;
    }

    public CustomAdapter(ArrayList<String> data, Context context) {
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // The row count is read from the shared list on each call, so it tracks edits made to that
        // list.
        return dataSet.size();
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi;
            vi = inflater.inflate(R.layout.evlalia_list_view_items, parent, false);

        TextView name = vi.findViewById(R.id.tv);
        LinearLayout d1=vi.findViewById(R.id.d1);
        ImageView im=vi.findViewById(R.id.data1);
        /****** Take Dynamic height/Width ********/

        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;

        // Sizes scale as width*n/1080 with integer division. On a 720-pixel-wide screen the box is
        // 693 by 133 pixels; on a 1080-pixel one it is 1040 by 200.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 1040 /1080,width * 200 /1080);
        layoutParams.setMargins(0, height*20/1920, 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        d1.setLayoutParams(layoutParams);

        // The icon is square, with both sides taken from width, so it is 80 by 80 with a 40-pixel
        // left margin at 720 pixels wide.
        LinearLayout.LayoutParams imgLParams = new LinearLayout.LayoutParams(width * 120 /1080,width * 120 /1080);
        imgLParams.setMargins(width * 60 /1080,0, 0, 0);
        imgLParams.gravity = Gravity.CENTER;
        im.setLayoutParams(imgLParams);

        name.setText(dataSet.get(position));

        return vi;
    }

}
