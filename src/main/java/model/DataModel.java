/*
 * Holds one app's entry for a traffic list: package name, label, icon and sent and received byte
 * counts, set through the five-argument constructor or through setters.
 */
package model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class DataModel {



    Drawable icon;
    String appName;
    String packageName;
    long send,receive;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }



    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setSend(long send) {
        this.send = send;
    }

    public void setReceive(long receive) {
        this.receive = receive;
    }

    /**
     * Ignores its argument and leaves every field null or 0.
     */
    public DataModel(ArrayList<String> data){

    }

    public DataModel(String packageName, String appName , Drawable icon , long send, long receive) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.send = send;
        this.receive = receive;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSend() {
        return send;
    }

    public long getReceive() {
        return receive;
    }
}
