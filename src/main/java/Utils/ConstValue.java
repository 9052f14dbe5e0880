/*
 * Holds one app-wide, mutable list of UsageByesModel entries in a static field.
 */
package Utils;

import java.util.ArrayList;

import model.UsageByesModel;

public class ConstValue {
    public static ArrayList<UsageByesModel> listUsage = new ArrayList<>();


}
