/*
 * Keeps the app's records in one SQLite file and serves them through a single shared instance. The
 * constructor opens or creates the file, then creates every table with IF NOT EXISTS, so building
 * it again over an existing file keeps the stored data. appTables works as a one-row store of
 * named text values, written by insertRecord and read by readRecord. The two blood tables hold one
 * row per user and day, and its blooddate text grows with each save. The medication and mainsheet
 * tables take plain inserts and are read back whole; every public method reopens the handle when
 * it is null, and close() drops both the handle and the shared instance.
 */
package com.ralratix.bloodpressure.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralratix.bloodpressure.provider.MainsheetData;
import com.ralratix.bloodpressure.provider.MedicationData;

import java.util.ArrayList;

/**
 * Callers reach this class through getInstance, since the constructor is private, so they all
 * share one handle to the database file.
 */
public class RecordStoreManager {

    private static final String DATA_NAME = "appDatabase.db";
    /**
     * The columns of this table are read and written by name through readRecord and insertRecord,
     * and each column holds one stored value.
     */
    private static final String TAB_NAME = "appTables";
    /**
     * These are column names in appTables, passed as the tabname argument of insertRecord and
     * readRecord; both columns exist from the moment the table is created.
     */
    public static final String OPTION_USER = "optionUser";
    public static final String BLOOD_DATA = "systemSetTab";
    /**
     * This handle is shared by every method. It is null when opening failed in the constructor or
     * after close(), and in that case each public method reopens it from dataPath before use.
     */
    private SQLiteDatabase dataBase;
    public static RecordStoreManager instance;
    public static final int AUTHMODE_ANY = 0; // 匿名身份登录
    public static final int AUTHMODE_PRIVATE = 1; // 私密身份登录
    public static final int DOWNLOAD_STATE_DOWNLOADING = 0; // 下载中
    public static final int DOWNLOAD_STATE_DOWNLOADED = 1; // 已下载

    public static final String TRADE_ACCOUNT_TYPE = "accountType";

    public static final String TRADE_BROKER_ADD = "BrokerAdd";
    public static final String TRADE_BROKER_NAME = "BrokerName";
    public static final String TRADE_DEPARTMENT_ID = "DepartmentID"; // 营业点代码
    public static final String TRADE_DEPARTMENT_NAME = "DepartmentName";

    public static final String TRADE_ACCOUNT_PRIMARYKEY = "account";
    public static final String TRADE_OPAREAT_DATE = "opareatDate";
    public static final String USERS = "UserTable";
    public static final String USER_BLOOD_DATA_HOME = "userBloodTabHome";
    public static final String USER_BLOOD_DATA_CLINIC = "userBloodTabClinic";
    public static final String USER_HEAD_IMAGE = "userHeadImage";
    /**
     * This path is set only in the constructor, and the reopen step in each method builds the file
     * path from it.
     */
    private static String dataPath;
    /**
     * ID is declared VARCHAR PRIMARY KEY here and in the two tables below, so SQLite does not
     * assign it as a row number, and the insert methods never set it.
     */
    private final String MEDICATION_TAB_NAME = "medicationlist";
    private final String MEDICATIONONE_TAB_NAME = "medicationonelist";

    private final String MAINSHEETDATA_TAB_NAME = "mainsheetdatalist";
    private final String JIAOCHENG_TAB_NAME = "JiaoChengTab";


    private RecordStoreManager() {
        try {
            // If opening fails, the exception is only logged and dataBase stays null. The create
            // calls below then fail inside their own try blocks, and later methods try to open the
            // file again.
            dataPath = "/data/data/com.ralratix.bloodpressure"; // 数据库文件的存放路径。

            dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/"
                    + DATA_NAME, null);
        } catch (Exception e) {
            Log.d("---wlj", "---RecordStoreManager--e=" + e.getMessage());
            e.printStackTrace();
        }
        // Each create statement uses IF NOT EXISTS, so running them on an existing file changes
        // nothing. They can run in any order because no table refers to another.
        createTable();
        createMedicationListTable();
        createMainsheetDataListTable();
        createUserBloodTableHome();
        createUserBloodTableClinic();

        createMedicationListOneTable();
    }

    /**
     * 创建保存血压记录的名字数据库
     */
    private void createUserBloodTableHome() {
        // saveUserBloodRecord identifies a row by user plus date. It never writes the time column,
        // and blooddate holds the joined readings for that day.
        String createSql = "CREATE TABLE IF NOT EXISTS userBloodTabHome (" + "ID INTEGER PRIMARY KEY," + // 主健ID
                "user VARCHAR," + // 用户名
                "week VARCHAR," + // 周
                "date INTEGER," + // 天
                "time VARCHAR," + // 时
                "blooddate VARCHAR" + // 血压数据
                ");";
        try {
            dataBase.execSQL(createSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建保存血压记录的名字数据库
     */
    private void createUserBloodTableClinic() {
        // This table has the same layout as userBloodTabHome; the type argument "clinic" selects
        // it in the read and save methods.
        String createSql = "CREATE TABLE IF NOT EXISTS userBloodTabClinic (" + "ID INTEGER PRIMARY KEY," + // 主健ID
                "user VARCHAR," + // 用户名
                "week VARCHAR," + // 周
                "date INTEGER," + // 天
                "time VARCHAR," + // 时
                "blooddate VARCHAR" + // 血压数据
                ");";
        try {
            dataBase.execSQL(createSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建保存当前用户和设置数据的表
     */
    private void createTable() {
        // The table starts with only the OPTION_USER and BLOOD_DATA columns, and readRecord adds
        // more text columns when they are asked for with ALTER TABLE.
        String createSql = "CREATE TABLE IF NOT EXISTS " + TAB_NAME + " ("
                + "ID INTEGER PRIMARY KEY," + // 主健ID
                OPTION_USER + " VARCHAR," + // 当前的用户
                BLOOD_DATA + " VARCHAR" + // 当前的数据
                ");";
        try {
            dataBase.execSQL(createSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMedicationListTable() {
        // Both medication tables share this column layout. insertMedicationRecord fills this one
        // without DEADLINE or MEDICATION_TIME, so those columns stay NULL here.
        String createSql = "CREATE TABLE IF NOT EXISTS " + MEDICATION_TAB_NAME
                + "( " +
                "ID VARCHAR PRIMARY KEY," + // 主健ID
                "UUID VARCHAR," +
                "DEADLINE VARCHAR," +
                "MEDICATION_TIME  VARCHAR," +
                "MEDICATION_NAME VARCHAR," +
                "MEDICATION_MEASURE VARCHAR," +
                "MEDICATION_METHOD VARCHAR, " +
                "MEDICATION_CI VARCHAR " +
                ");";

        try {
            dataBase.execSQL(createSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * insertMedicationOneRecord and updateMedicationOneRecord write this table and
     * getAllMedicationOneRecord reads it whole; here every column except ID gets filled.
     */
    private void createMedicationListOneTable() {
        String createSql = "CREATE TABLE IF NOT EXISTS " + MEDICATIONONE_TAB_NAME
                + "( " +
                "ID VARCHAR PRIMARY KEY," + // 主健ID
                "UUID VARCHAR," +
                "DEADLINE VARCHAR," +
                "MEDICATION_TIME  VARCHAR," +
                "MEDICATION_NAME VARCHAR," +
                "MEDICATION_MEASURE VARCHAR," +
                "MEDICATION_METHOD VARCHAR, " +
                "MEDICATION_CI VARCHAR " +
                ");";

        try {
            dataBase.execSQL(createSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void createMainsheetDataListTable() {

        // insertMainsheetDataRecord appends rows and getAllMainsheetDataRecord reads all of them
        // back; no method in this class updates or deletes them.
        String createSql = "CREATE TABLE IF NOT EXISTS " + MAINSHEETDATA_TAB_NAME
                + "( " +
                "ID VARCHAR PRIMARY KEY," + // 主健ID
                "MAINSHEETDATA_TIME VARCHAR," +
                "MAINSHEETDATA_BAK  VARCHAR," +
                "MAINSHEETDATA_PIC VARCHAR" +
                ");";

        try {
            dataBase.execSQL(createSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getUserBloodRecord reuses this result list. It is cleared and refilled on each call that
     * finds rows, so a list returned earlier changes when the method runs again.
     */
    ArrayList<String> mAllWeekData = new ArrayList<String>();

    /**
     * Stores value under the column tabname of appTables, treating the table as a single settings
     * row. Example: on an empty table, insertRecord(OPTION_USER, "tom") inserts one row, and a
     * later insertRecord(BLOOD_DATA, "x") finds that row and updates it, so both values sit side
     * by side. If the column is not yet in the table, the SELECT throws and the method returns
     * false; readRecord is what adds the column.
     */
    public boolean insertRecord(String tabname, String value) {
        boolean result = false;
        try {
            if (null == dataBase) dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            String sql = "SELECT " + tabname + " FROM " + TAB_NAME;
            Cursor oCursor = dataBase.rawQuery(sql, null);
            int cursorLen = oCursor.getCount();
            // The update has no WHERE clause, so when several rows exist, all of them get the
            // value.
            if (cursorLen == 0) {
                // 插入
                String inserRec = "insert into " + TAB_NAME + "(" + tabname
                        + ") values (?)";
                // String.valueOf turns a null value into the text "null", so null is stored as
                // that four-letter string rather than as SQL NULL.
                dataBase.execSQL(inserRec, new Object[]{String.valueOf(value)});
            } else {
                // 更新
                String updateRec = "update " + TAB_NAME + " set " + tabname
                        + " = ?";
                dataBase.execSQL(updateRec, new Object[]{String.valueOf(value)});
            }
            oCursor.close();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;

    }

    /**
     * Appends a row to medicationlist under the plan uuid, leaving out DEADLINE and
     * MEDICATION_TIME. Returns true once execSQL completes and false on any exception, which is
     * printed.
     */
    public boolean insertMedicationRecord(String uuid, String medicationname, String medicationmeasure, String medicationmethod, String medicationci) {
        Cursor oCursor = null;
        boolean result = false;
        try {
            if (null == dataBase) {
                dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            }
            String sRec;

            sRec = "insert into " + MEDICATION_TAB_NAME + "(" + "UUID  " + "," + "MEDICATION_NAME "
                    + "," + "MEDICATION_MEASURE " + "," + "MEDICATION_METHOD" + "," +
                    "MEDICATION_CI " +
                    ") values (?,?,?,?,?)";
            Log.e("app", sRec);
            // The five arguments are bound in the order of the column list above, so the two must
            // change together.
            dataBase.execSQL(sRec, new Object[]{String.valueOf(uuid), String.valueOf(medicationname),
                    String.valueOf(medicationmeasure), String.valueOf(medicationmethod), String.valueOf(medicationci)});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (oCursor != null) {
                oCursor.close();
            }
        }

        return result;
    }


    /**
     * Appends one row to medicationonelist with all seven values, bound to the placeholders in
     * column-list order. Calling it twice with the same uuid gives two rows, because nothing
     * checks for an existing one.
     */
    public boolean insertMedicationOneRecord(String uuid, String deadline, String medicationtime, String medicationname, String medicationmeasure, String medicationmethod, String medicationci) {
        Cursor oCursor = null;
        boolean result = false;
        try {
            if (null == dataBase) {
                dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            }
            String sRec;

            sRec = "insert into " + MEDICATIONONE_TAB_NAME + "(" + "UUID  " + "," + "DEADLINE  " + ","
                    + "MEDICATION_TIME "
                    + "," + "MEDICATION_NAME "
                    + "," + "MEDICATION_MEASURE "
                    + "," + "MEDICATION_METHOD"
                    + "," +
                    "MEDICATION_CI " +
                    ") values (?,?,?,?,?,?,?)";
            Log.e("app", sRec);
            dataBase.execSQL(sRec, new Object[]{String.valueOf(uuid), String.valueOf(deadline),
                    String.valueOf(medicationtime), String.valueOf(medicationname), String.valueOf(medicationmeasure),
                    String.valueOf(medicationmethod), String.valueOf(medicationci)});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (oCursor != null) {
                oCursor.close();
            }
        }

        return result;
    }

    /**
     * Rewrites the medicationonelist row of the plan uuid with the values that
     * insertMedicationOneRecord takes.
     */
    public boolean updateMedicationOneRecord(String uuid, String deadline, String medicationtime, String medicationname, String medicationmeasure, String medicationmethod, String medicationci) {
        // Changes every row whose UUID equals uuid, since UUID is not unique. execSQL reports no
        // row count, so the method returns true even when no row matched.
        try {
            if (null == dataBase) {
                dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            }
            // uuid goes last in the argument array because its placeholder is the one in the WHERE
            // clause, after the six SET placeholders.
            dataBase.execSQL("update " + MEDICATIONONE_TAB_NAME + " set DEADLINE = ?, MEDICATION_TIME = ?, MEDICATION_NAME = ?,"
                    + " MEDICATION_MEASURE = ?, MEDICATION_METHOD = ?, MEDICATION_CI = ? where UUID = ?",
                    new Object[]{String.valueOf(deadline), String.valueOf(medicationtime), String.valueOf(medicationname),
                    String.valueOf(medicationmeasure), String.valueOf(medicationmethod), String.valueOf(medicationci), String.valueOf(uuid)});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends one mainsheetdatalist row; String.valueOf stores a null argument as the text "null".
     */
    public boolean insertMainsheetDataRecord(String mainsheetdatatime, String mainsheetdatabak, String mainsheetdatapic) {
        Cursor oCursor = null;
        boolean result = false;
        try {
            if (null == dataBase) {
                dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            }
            String sRec;

            sRec = "insert into " + MAINSHEETDATA_TAB_NAME + "(" + "MAINSHEETDATA_TIME "
                    + "," + "MAINSHEETDATA_BAK "
                    + "," + "MAINSHEETDATA_PIC " +
                    ") values (?,?,?)";
            dataBase.execSQL(sRec, new Object[]{String.valueOf(mainsheetdatatime), String.valueOf(mainsheetdatabak),
                    String.valueOf(mainsheetdatapic)});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (oCursor != null) {
                oCursor.close();
            }
        }

        return result;
    }

    /**
     * Returns every medicationonelist row as MedicationData, including uuid, in the order SQLite
     * yields them. An empty table gives an empty list, never null.
     */
    public ArrayList<MedicationData> getAllMedicationOneRecord() {
        if (null == dataBase)
            dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);

        String sql = "SELECT * " + " FROM " + MEDICATIONONE_TAB_NAME;
        Log.e("app", sql);
        Cursor oCursor = dataBase.rawQuery(sql, null);

        ArrayList<MedicationData> mMedication = new ArrayList<MedicationData>();

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body is
        // skipped.
        oCursor.moveToFirst();
        while (!oCursor.isAfterLast()) {
            String date = oCursor.getString(oCursor.getColumnIndex("DEADLINE"));
            String uuid = oCursor.getString(oCursor.getColumnIndex("UUID"));
            String medication_time = oCursor.getString(oCursor.getColumnIndex("MEDICATION_TIME"));
            String medication_name = oCursor.getString(oCursor.getColumnIndex("MEDICATION_NAME"));
            String medication_measure = oCursor.getString(oCursor.getColumnIndex("MEDICATION_MEASURE"));
            String medication_method = oCursor.getString(oCursor.getColumnIndex("MEDICATION_METHOD"));
            String medication_ci = oCursor.getString(oCursor.getColumnIndex("MEDICATION_CI"));




            MedicationData m = new MedicationData();
            m.uuid = uuid;
            m.deadline = date;
            m.medication_measure = medication_measure;
            m.medication_method = medication_method;
            m.medication_name = medication_name;
            m.medication_time = medication_time;
            m.medication_ci = medication_ci;
            mMedication.add(m);

            oCursor.moveToNext();
        }
        oCursor.close();

        return mMedication;
    }


    /**
     * Returns the medicationlist rows whose UUID equals uuid. Unlike getAllMedicationOneRecord, it
     * leaves m.uuid unset, and deadline and medication_time come from columns that
     * insertMedicationRecord never fills.
     */
    public ArrayList<MedicationData> getAllMedicationRecord(String uuid) {
        if (null == dataBase)
            dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);

        String sql = "SELECT * " + " FROM " + MEDICATION_TAB_NAME + " WHERE " + "UUID" + " = ?";
        Log.e("app", sql);
        Cursor oCursor = dataBase.rawQuery(sql, new String[]{String.valueOf(uuid)});

        ArrayList<MedicationData> mMedication = new ArrayList<MedicationData>();

        oCursor.moveToFirst();
        while (!oCursor.isAfterLast()) {
            String date = oCursor.getString(oCursor.getColumnIndex("DEADLINE"));
            String medication_time = oCursor.getString(oCursor.getColumnIndex("MEDICATION_TIME"));
            String medication_name = oCursor.getString(oCursor.getColumnIndex("MEDICATION_NAME"));
            String medication_measure = oCursor.getString(oCursor.getColumnIndex("MEDICATION_MEASURE"));
            String medication_method = oCursor.getString(oCursor.getColumnIndex("MEDICATION_METHOD"));
            String medication_ci = oCursor.getString(oCursor.getColumnIndex("MEDICATION_CI"));
            MedicationData m = new MedicationData();
            m.deadline = date;
            m.medication_measure = medication_measure;
            m.medication_method = medication_method;
            m.medication_name = medication_name;
            m.medication_time = medication_time;
            m.medication_ci = medication_ci;

            mMedication.add(m);
            oCursor.moveToNext();
        }
        oCursor.close();

        return mMedication;
    }

    /**
     * Reads every mainsheetdatalist row into MainsheetData objects; an empty table gives an empty
     * list.
     */
    public ArrayList<MainsheetData> getAllMainsheetDataRecord() {
        if (null == dataBase)
            dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);

        String sql = "SELECT * " + " FROM " + MAINSHEETDATA_TAB_NAME;
        Cursor oCursor = dataBase.rawQuery(sql, null);
        ArrayList<MainsheetData> mMainsheet = new ArrayList<MainsheetData>();

        oCursor.moveToFirst();
        while (!oCursor.isAfterLast()) {
            String mainsheetdatatime = oCursor.getString(oCursor.getColumnIndex("MAINSHEETDATA_TIME"));
            String mainsheetdatabak = oCursor.getString(oCursor.getColumnIndex("MAINSHEETDATA_BAK"));
            String mainsheetdatapic = oCursor.getString(oCursor.getColumnIndex("MAINSHEETDATA_PIC"));

            MainsheetData m = new MainsheetData();
            m.mainsheetdata_time = mainsheetdatatime;
            m.mainsheetdata_bak = mainsheetdatabak;
            m.mainsheetdata_pic = mainsheetdatapic;

            mMainsheet.add(m);

            oCursor.moveToNext();
        }
        oCursor.close();

        return mMainsheet;
    }

    /**
     * Returns the text stored under column tabname in appTables, joining the values of all rows
     * when more than one exists. An empty table gives "". A row whose column is NULL gives "null",
     * because StringBuffer.append writes a null String as that text.
     */
    public String readRecord(String tabname) {
        StringBuffer sb = null;

        Cursor oCursor = null;
        if (null == dataBase)
            dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);

        try {
            String sql = "SELECT " + tabname + " FROM " + TAB_NAME;
            oCursor = dataBase.rawQuery(sql, null);
        } catch (Exception e) {
            // 查询出错说明没有所要的表项
            String cmd = "ALTER TABLE " + TAB_NAME + " ADD " + tabname + " VARCHAR";
            // A failing SELECT is taken to mean the column is missing, so the column is added as
            // VARCHAR and the query runs again. A new column holds NULL in existing rows, and a
            // second failure is not caught and reaches the caller.
            dataBase.execSQL(cmd);
            String sql = "SELECT " + tabname + " FROM " + TAB_NAME;
            oCursor = dataBase.rawQuery(sql, null);
        }
        int cursorLen = oCursor.getCount();
        sb = new StringBuffer();
        if (cursorLen != 0) {
            oCursor.moveToFirst();
            while (!oCursor.isAfterLast()) {
                // 按列来取值,列名为tabname的值
                int index = oCursor.getColumnIndex(tabname);
                sb.append(oCursor.getString(index));
                oCursor.moveToNext();
            }

            oCursor.close();
            return sb.toString();

        } else {
            // 表中字段为空
            oCursor.close();
            return "";
        }
    }


    /**
     * 获取用户保存的血压数据
     * @param user 当前用户
     * @param type 当前场景 home ，clinic 家庭和诊所
     * @return 该用户的血压数据，没有数据时返回 null
     */
    public ArrayList<String> getUserBloodRecord(String user, String type) {
        // A type other than "home" or "clinic" leaves oCursor null, and the method returns null,
        // as it does for a user with no rows or on any exception.
        try {
            if (null == dataBase) dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            Cursor oCursor = null;
            if ("home".equals(type)) {
                // Rows come back by ascending date, so the returned list holds one blooddate
                // string per stored day, from earliest to latest.
                String sql = "SELECT * FROM " + USER_BLOOD_DATA_HOME + " WHERE user=? ORDER BY date asc";
                oCursor = dataBase.rawQuery(sql, new String[]{String.valueOf(user)});
            } else if ("clinic".equals(type)) {
                String sql = "SELECT * FROM " + USER_BLOOD_DATA_CLINIC + " WHERE user=? ORDER BY date asc";
                oCursor = dataBase.rawQuery(sql, new String[]{String.valueOf(user)});
            }
            if (null == oCursor)
                return null;
            int cursorLen = oCursor.getCount();
            if (cursorLen == 0) {
                oCursor.close();
                Log.d("---wlj", "-----db-get--无数据");
                return null;
            } else {
                Log.d("---wlj", "-----db-get--cursorLen:" + cursorLen);
                mAllWeekData.clear();
                oCursor.moveToFirst();
                while (!oCursor.isAfterLast()) {
                    int index = oCursor.getColumnIndex("user");
                    String username = oCursor.getString(index);
                    // The name check repeats the WHERE filter, and of each matching row only the
                    // blooddate text is collected.
                    if (username.equals(user)) {
                        index = oCursor.getColumnIndex("blooddate");
                        String blooddate = oCursor.getString(index);
                        mAllWeekData.add(blooddate);
                    }
                    oCursor.moveToNext();
                }
                oCursor.close();
                Log.d("---wlj", "---mAllWeekData.size():" + mAllWeekData.size());
                return mAllWeekData;
            }
        } catch (Exception e) {
            e.getStackTrace();
            Log.d("---wlj", "------get-blood:" + e);
            return null;
        }
    }

    /**
     * Adds one reading to the row for user and day date in the table chosen by type, creating the
     * row when that day has none. Each reading is encoded as week#month#date#time#ssy#szy, and
     * readings of one day are joined by "|". Example: week "3", month "5", date 12, time "08:00",
     * ssy "120", szy "80" gives 3#5#12#08:00#120#80, and a second save for day 12 makes the column
     * 3#5#12#08:00#120#80|3#5#12#20:00#118#78. Returns false for any other type or on any
     * exception.
     */
    public boolean saveUserBloodRecord(String user, String type, String week, String month, int date, String time, String ssy, String szy) {
        try {
            if (null == dataBase) dataBase = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + DATA_NAME, null);
            Cursor oCursor = null;
            if ("home".equals(type)) {
                // date is an int written straight into the SQL text, while user is bound as a
                // parameter.
                String sql = "SELECT * FROM " + USER_BLOOD_DATA_HOME + " WHERE user=? and date=" + date;
                oCursor = dataBase.rawQuery(sql, new String[]{String.valueOf(user)});
            } else if ("clinic".equals(type)) {
                String sql = "SELECT * FROM " + USER_BLOOD_DATA_CLINIC + " WHERE user=? and date=" + date;
                oCursor = dataBase.rawQuery(sql, new String[]{String.valueOf(user)});
            }
            if (null == oCursor) {
                Log.d("---wlj", "------saveUserBloodRecord oCursor == null");
                return false;
            }
            String sql = "";
            Object[] bindArgs = new Object[0];
            int cursorLen = oCursor.getCount();
            String blooddate = "";
            // month and time appear only inside this string: month has no column, and the time
            // column is left unset.
            String temp = week + "#" + month + "#" + date + "#" + time + "#" + ssy + "#" + szy;
            if (cursorLen == 0) {
                // 插入
                if ("home".equals(type)) {
                    // The new row gets user, week, date and the single reading as its blooddate.
                    sql = "insert into " + USER_BLOOD_DATA_HOME + "(user,week,date,blooddate) values (?,?," + date + ",?)";
                    bindArgs = new Object[]{String.valueOf(user), String.valueOf(week), temp};

                } else if ("clinic".equals(type)) {
                    sql = "insert into " + USER_BLOOD_DATA_CLINIC + "(user,week,date,blooddate) values (?,?," + date + ",?)";
                    bindArgs = new Object[]{String.valueOf(user), String.valueOf(week), temp};
                }
            } else {
                // 更新
                oCursor.moveToFirst();
                // Only the first matching row is read. Its blooddate gets the new entry appended
                // and is written back to every row with this user and date.
                int index = oCursor.getColumnIndex("user");
                String username = oCursor.getString(index);
                if (username.equals(user)) {
                    // 查询到用户存在的情况下
                    index = oCursor.getColumnIndex("blooddate");
                    blooddate = oCursor.getString(index);
                    blooddate += "|" + temp;
                    Log.d("---wlj", "-----db-save--row:" + oCursor.getPosition() + " user:" + user + " week:" + week + " date:" + date);
                    Log.d("---wlj", "------blooddate:" + blooddate);
                    if ("home".equals(type)) {
                        sql = "update " + USER_BLOOD_DATA_HOME + " set blooddate = ? WHERE user=? and date=" + date;
                        bindArgs = new Object[]{blooddate, String.valueOf(user)};
                    } else if ("clinic".equals(type)) {
                        sql = "update " + USER_BLOOD_DATA_CLINIC + " set blooddate = ? WHERE user=? and date=" + date;
                        bindArgs = new Object[]{blooddate, String.valueOf(user)};
                    }
                }
            }
            dataBase.execSQL(sql, bindArgs);
            oCursor.close();
            return true;
        } catch (Exception e) {
            e.getStackTrace();
            Log.d("---wlj", "------save-blood-e:" + e);
            return false;
        }
    }

    /**
     * The first call builds the instance, which opens the file and creates the tables; after
     * close(), the next call builds a new one.
     */
    public static RecordStoreManager getInstance() {
        if (instance == null) {
            instance = new RecordStoreManager();
        }
        return instance;
    }

    /**
     * Closes the handle and clears the shared instance so that a later getInstance opens the file
     * again.
     */
    public void close() {
        if (dataBase != null) {
            dataBase.close();
            dataBase = null;
        }
        instance = null;
    }
}
