/*
 * Holds one name string; the constructor that takes a list ignores it and leaves the name null.
 */
package model;

import java.util.ArrayList;

public class DataModel_NearWifi {



    String name;


    public DataModel_NearWifi(ArrayList<String> data){

    }

    public DataModel_NearWifi(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }
}
