package Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Serves a prebuilt vendors.db shipped in assets. It is copied once into the app's database
 * folder, and all queries use the table macvendor.
 */
public class DataBaseHelper extends SQLiteOpenHelper {


    //The Android's default system path of your application database.
    private static String DB_PATH = "";

    private static String DB_NAME = "vendors.db";

    private SQLiteDatabase myDataBase;

    private Context myContext;

    String TableMain = "macvendor";
    String ID = "id";
    String PACKAGENAME = "packagename";
    String ISCHECK="ischeck";
    String TIME = "time";


    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        // DB_PATH is static, so every new instance rewrites it for all instances. It must be the
        // folder where SQLiteOpenHelper keeps DB_NAME, so the existence check, the copy and the
        // open all hit one file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Returns null instead of throwing, so callers must check for null. The match on mac is exact,
     * so the argument must be in the stored form.
     */
    public Cursor getAlldata(String mac) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            return db.query(TableMain, new String[]{ID, "mac", "vendor"}, "mac=?", new String[]{mac}, null, null, null);
        } catch (Exception e) {
            Log.e("AAA", e.toString());
        }
        return null;
    }

    public Cursor getselModelData(int isCheck) throws Exception {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.query(TableMain, new String[]{ID, PACKAGENAME, ISCHECK}, ISCHECK + "=?",
                new String[]{String.valueOf(isCheck)}, null, null, null);
    }

    public int updateisCheck(int id, int ischeck) {

        // The update goes through a second helper's directly opened handle, not through this
        // instance's getWritableDatabase().
        DataBaseHelper helper = new DataBaseHelper(myContext);
        try {
            helper.createDatabase();
            helper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        values.put(ISCHECK, ischeck);

        int i = helper.myDataBase.update(TableMain, values, ID + "=?", new String[]{id + ""});

        Log.e("AAA", "Update : " + i);
        helper.close();
        return i;
    }

    public int deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TableMain, null, null);
    }

    public int deleteBlockPackage(String packageName) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TableMain, PACKAGENAME + "=?", new String[]{packageName});
    }

    public int deletedata(int rowId) {
        String id = Integer.toString(rowId);
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TableMain, "id=?", new String[]{id});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The asset is copied again only when the stored version is above the requested one. Any
        // other version change leaves the data as it is.
        if (oldVersion > newVersion) {
            try {
                copyDatabase();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDatabase();
        if (dbExist) {
            //do nothing - database already exist
        } else {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            // The helper's connection to the empty database is closed before the copy overwrites
            // its file, so the next open reads the copied table.
            this.close();
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private Boolean checkDatabase() {
        String myPath = DB_PATH + DB_NAME;
        File file = new File(myPath);
        if (file.exists())
            Log.e("AAA", "exists");
        else
            Log.e("AAA", "Not exists");

        // Only checks that the file is present, not what it contains.
        return file.exists();
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     */
    private void copyDatabase() throws IOException {

        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[10];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void openDatabase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // This handle is separate from the helper's own connection. close() releases both.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }
}
