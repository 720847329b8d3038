/*
 * Creates and versions the app's local SQLite database, a file named by DATABASE_NAME that holds
 * seventeen tables for customers, visits, orders, collections, competitor analysis, complaints,
 * field activities, location tracking, surveys and lookup lists. The string constants supply the
 * table and column names, and onCreate joins them into CREATE TABLE statements, so code that reads
 * or writes these tables has to use the same constants to match the schema. The Android framework
 * calls onCreate when the database is first opened, and calls onUpgrade when the stored version is
 * lower than DATABASE_VERSION. onUpgrade drops every table and then runs onCreate again.
 */
package com.valtezo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every column is declared TEXT, with no primary key, uniqueness or NOT NULL constraint, so
 * inserting the same id twice yields two rows, and values such as price or qty are stored and read
 * back as strings.
 */
public class DatabaseHandler extends SQLiteOpenHelper  {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here
     * erases every stored row. Setting it below the installed version makes opening fail with a
     * downgrade error, since onDowngrade is not overridden.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file in the app's private databases directory; changing it makes the
     * app open a new, empty file instead of the existing one.
     */
    public static final String DATABASE_NAME = "AuditDatabase";

    public static final String TABLE_SURVEYPAGE = "surveyResponse_Table";
    public static final String TABLE_SURVEYANSWER = "surveyAnswer_Table";
    public static final String TABLE_RETAILERS = "Store_Table";
    public static final String TABLE_PRODUCT = "productTable";
    public static final String TABLE_TRACKING = "tracking_Table";
    public static final String TABLE_CITY = "City_Table";
    public static final String TABLE_DROPDOWN = "dropdownTable";
    public static final String TABLE_CUSTOMER = "customerTable";
    public static final String TABLE_COMP_ANALYSIS = "compAnalysis";
    public static final String TABLE_COLLECTION = "collectionTable";
    public static final String TABLE_NEW_ORDER= "newOredTable";
    public static final String TABLE_NEW_VISIT = "newVisit_Table";
    public static final String TABLE_POPDD= "popDDTable";
    public static final String TABLE_POPREVIEW= "popDDReviewTable";
    public static final String TABLE_COMPLAINT= "complaintTable";
    public static final String TABLE_QUESTION_MEDIA= "questionMedia_Table";
    private String TABLE_CHAT_HISTORY = "chatHistoryTable";

    public static final String TABLE_ORDER_PRODUCT= "orderProductTable";
    public static final String TABLE_ACTIVITY = "Activity_Table";

    public static final String STORE_IMAGE = "storeImage";
    public static final String CUSTOMER_ID = "customerId";
    /**
     * Maps to a column called saveDate, which nine of the seventeen tables share.
     */
    public static final String DATE = "saveDate";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String ADDRESS = "address";
    public static final String CROP_TYPE = "croptype";
    public static final String NO_OF_FA = "nooffa";
    public static final String DESCRIPTION = "description";
    public static final String FEEDBACK = "feedback";
    public static final String PRICE = "price";
    public static final String DEALER_PRICE = "dealerPrice";
    public static final String ORDER_TYPE = "orderType";
    public static final String SELECTED_VILLAGE = "selectedVill";
    public static final String ACTIVITY_TYPE = "activityType";
    public static final String TYPE = "type";
    public static final String LATTITUDE = "lattitude";
    public static final String LONGITUDE = "longitude";
    public static final String BUSSNAME = "bussName";
    public static final String LASTNAME = "lastName";
    public static final String FIRSTNAME = "firstName";
    /**
     * Used only by the store table, where it is the one column with a default.
     */
    public static final String UPDATE_STATUS = "updateStatus";
    public static final String VILLAGE_ID = "villageId";
    public static final String VILLAGE = "village";
    public static final String TEHSHIL_ID = "tehsilId";
    public static final String TEHSHIL = "tehshil";
    public static final String BANK_ID = "bankId";

    /**
     * CITY_ID and CITYID both resolve to cityId, so either one names the store table's column.
     */
    public static final String CITY_ID = "cityId";
    public static final String DISTRICT_ID = "distId";
    public static final String TALUKA_ID = "talukaId";

    /**
     * KEY_SURVEY_ID and KEY_SURVEYANSWER_ID share the value surveyId, so both survey tables key
     * their rows by a column of the same name.
     */
    public static final String KEY_SURVEY_ID = "surveyId";
    public static final String KEY_SURVEYANSWER_ID = "surveyId";
    public static final String KEY_SURVEYANSWER_STATUS = "status";

    public static final String PINCODE = "pinCode";
    public static final String CITYID = "cityId";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String TALUKA = "taluka";
    public static final String CROPID = "cropId";
    public static final String ACERID = "acerId";
    public static final String STATE = "state";
    public static final String ID = "id";
    public static final String PARTNERID = "partnerId";
    public static final String USERTYPE = "userType";
    public static final String STATUS = "status";
    public static final String KEY_LAT ="lat";
    public static final String KEY_LONG ="long";
    public static final String CHEQUE_NUMBER ="chqNumber";
    public static final String BANK_NAME ="bankName";
    public static final String PAYMENT_MODE ="mode";
    public static final String PAYMENT_DATE ="paymentDate";
    public static final String KEY_TRACK_ID ="trackId";
    public static final String IMAGE_PATH ="imagePath";
    public static final String IMAGE_PATH_SECOND ="secondImage";
    public static final String PRODUCT_ID ="productId";
    public static final String PRODUCT_NAME ="productName";
    public static final String QUANTITY ="qty";
    public static final String PACK ="pack";
    public static final String BRAND_NAME ="brandName";
    public static final String BRAND_IMAGE ="brandImage";
    public static final String REMARK ="remarks";
    public static final String SCHEME ="scheme";
    public static final String COMPANY_NAME ="company";
    public static final String KEY_CITY_NAME ="cityName";
    public static final String KEY_CITY ="city";
    /**
     * SURVEY_RESPONSE holds surveyAnswer and is the data column of surveyResponse_Table, while
     * SURVEY_ANSWER holds surveyResponse and is the data column of surveyAnswer_Table, so queries
     * should use these constants and not literal names.
     */
    public static final String SURVEY_RESPONSE ="surveyAnswer";
    public static final String SURVEY_ANSWER ="surveyResponse";
    public static final String CROP_STAGE ="cropStage";
    public static final String DOSAGE ="doasage";
    public static final String PRODUCT_USED_FEEDBACK ="prUsedFeedback";
    public static final String PRODUCT_USE_TYPE ="prUsedType";
    public static final String METHOD_OF_APPLY ="methodOfApply";
    public static final String EXP_FIELD_DAY ="expFieldDay";
    public static final String FIELD_ONE ="fieldone";
    public static final String FIELD_AREA ="fieldarea";
    public static final String STORE_STATUS ="storeStatus";
    public static final String NAME ="name";
    public static final String DATA_TYPE ="dataType";
    public static final String AGENDA_MEETING ="agenda";


    private String KEY_QUESTION_ID ="questionId";
    private String KEY_ANSWER ="answer";
    private String KEY_TYPE ="type";
    private String KEY_SPINNER ="spinner";
    private String KEY_IMAGE_PATH ="imagePath";


    /**
     * A null cursor factory gives queries the framework's default cursor. The file is only opened
     * or created on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The framework runs this inside a transaction when the file has no schema version yet. If any
     * statement throws, the creation rolls back, the version stays unset, and the next open tries
     * again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Holds customer profile fields plus capture coordinates and a status text. Table order in
        // this method does not matter because no table references another.
        String CREATE_CUSTOMER_TABLE = " CREATE TABLE " + TABLE_CUSTOMER + "(" + ID + " TEXT," + FIRSTNAME + " TEXT," + LASTNAME + " TEXT," + BUSSNAME + " TEXT," + EMAIL + " TEXT," + MOBILE + " TEXT," + PINCODE + " TEXT," + VILLAGE + " TEXT," + TEHSHIL + " TEXT," + DISTRICT + " TEXT," + CROP_TYPE + " TEXT," + FIELD_AREA + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + STATUS + " TEXT," + DATE  + " TEXT)";
        db.execSQL(CREATE_CUSTOMER_TABLE);

        // Links a visit to a customer only by matching customerId text; no foreign key checks that
        // the customer row exists.
        String CREATE_NEW_VISIT = "CREATE TABLE " + TABLE_NEW_VISIT + "(" + ID + " TEXT," + DATE + " TEXT," + CUSTOMER_ID + " TEXT," + IMAGE_PATH + " TEXT," + FEEDBACK + " TEXT,"+ STORE_STATUS + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + REMARK + " TEXT," + STATUS + " TEXT)";
        db.execSQL(CREATE_NEW_VISIT);

        // A row holds one productId, productName, qty and price, so storing several products needs
        // one row per product.
        String CREATE_NEW_ORDER = "CREATE TABLE " + TABLE_NEW_ORDER + "(" + ID + " TEXT," + DATE + " TEXT," + CUSTOMER_ID + " TEXT," + PRODUCT_ID + " TEXT," + PRODUCT_NAME + " TEXT," + QUANTITY + " TEXT," + PRICE + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + ORDER_TYPE + " TEXT," + IMAGE_PATH + " TEXT,"  + STATUS + " TEXT)";
        db.execSQL(CREATE_NEW_ORDER);

        // Unlike newOredTable, this table has no customerId, saveDate or coordinate columns.
        String CREATE_ORDERPRODUCT = "CREATE TABLE " + TABLE_ORDER_PRODUCT + "(" + ID + " TEXT," + PRODUCT_ID + " TEXT," +  PRODUCT_NAME + " TEXT," + QUANTITY + " TEXT," + PRICE + " TEXT," + DESCRIPTION + " TEXT,"  + STATUS + " TEXT)";
        db.execSQL(CREATE_ORDERPRODUCT);

        // Records a payment: mode, bank id and name, cheque number, amount in price, and a
        // paymentDate kept apart from saveDate, with an image path and coordinates.
        String CREATE_COLLECTION = "CREATE TABLE " + TABLE_COLLECTION + "(" + ID + " TEXT," + DATE + " TEXT," + CUSTOMER_ID + " TEXT," + PAYMENT_MODE + " TEXT," + BANK_ID + " TEXT," + BANK_NAME + " TEXT," + CHEQUE_NUMBER + " TEXT," + PRICE + " TEXT," + DESCRIPTION + " TEXT,"+ IMAGE_PATH + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + PAYMENT_DATE + " TEXT,"  + STATUS + " TEXT)";
        db.execSQL(CREATE_COLLECTION);

        String CREATE_COMPANALYSIS = "CREATE TABLE " + TABLE_COMP_ANALYSIS + "(" + ID + " TEXT," + DATE + " TEXT," + CUSTOMER_ID + " TEXT," +  PRODUCT_NAME + " TEXT," + COMPANY_NAME + " TEXT," + BRAND_NAME + " TEXT," + BRAND_IMAGE + " TEXT," + DESCRIPTION + " TEXT,"+ PRICE + " TEXT," + DEALER_PRICE + " TEXT," + SCHEME + " TEXT," + IMAGE_PATH + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT,"  + STATUS + " TEXT)";
        db.execSQL(CREATE_COMPANALYSIS);

        // Holds id/name pairs; dataType tells rows of different lists apart within the one table.
        String CREATE_DROPDOWN_TABLE = "CREATE TABLE " +  TABLE_DROPDOWN + "(" + ID + " TEXT," +  NAME + " TEXT," +  DATA_TYPE + " TEXT)";
        db.execSQL(CREATE_DROPDOWN_TABLE);

        String CREATE_PRODUCT_TABLE = "CREATE TABLE " +  TABLE_PRODUCT + "(" + ID + " TEXT," +  PRODUCT_NAME + " TEXT," +  PACK + " TEXT," + STATUS + " TEXT," + PRICE + " TEXT)";
        db.execSQL(CREATE_PRODUCT_TABLE);

        // Stores the district, taluka and village hierarchy flattened: each row carries one
        // village together with its district and taluka ids and names.
        String CREATE_CITY_TABLE = "CREATE TABLE " + TABLE_CITY + "(" + DISTRICT_ID + " TEXT," + DISTRICT + " TEXT,"+ TALUKA_ID + " TEXT," + TALUKA + " TEXT," + VILLAGE_ID + " TEXT," +  VILLAGE + " TEXT)";
        db.execSQL(CREATE_CITY_TABLE);

        // When an insert omits updateStatus, it gets 0, which TEXT affinity stores as the text
        // '0'.
        String CREATE_STORE_TABLE = "CREATE TABLE " + TABLE_RETAILERS + "(" + ID + " TEXT," + PARTNERID + " TEXT," + EMAIL + " TEXT," + MOBILE + " TEXT,"+ USERTYPE + " TEXT," + FIRSTNAME + " TEXT," + LASTNAME + " TEXT," + BUSSNAME + " TEXT," + ADDRESS + " TEXT," + TEHSHIL + " TEXT," + TEHSHIL_ID + " TEXT," +  VILLAGE + " TEXT," +  VILLAGE_ID + " TEXT," + PINCODE + " TEXT," + CITYID + " TEXT," + CITY + " TEXT," + CROPID + " TEXT," + ACERID + " TEXT," + UPDATE_STATUS + " TEXT default 0," + STATE + " TEXT)";
        db.execSQL(CREATE_STORE_TABLE);

        // Keeps location samples as trackId, lattitude, longitude and saveDate, all as text.
        String CREATE_TRACKING_TABLE = "CREATE TABLE " + TABLE_TRACKING + "(" + KEY_TRACK_ID + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + DATE + " TEXT)";
        db.execSQL(CREATE_TRACKING_TABLE);

        // Both survey tables keep a whole response in a single text column, not one column per
        // question.
        String CREATE_SURVEYPAGE_TABLE = "CREATE TABLE " + TABLE_SURVEYPAGE + "(" + KEY_SURVEY_ID + " TEXT," + SURVEY_RESPONSE + " TEXT)";
        db.execSQL(CREATE_SURVEYPAGE_TABLE);

        String CREATE_SURVEYANSWER_TABLE = "CREATE TABLE " + TABLE_SURVEYANSWER + "(" + KEY_SURVEYANSWER_ID + " TEXT," + STATUS + " TEXT," + SURVEY_ANSWER + " TEXT)";
        db.execSQL(CREATE_SURVEYANSWER_TABLE);

        String CREATE_POPDD_TABLE = "CREATE TABLE " + TABLE_POPDD + "(" + ID + " TEXT," + PRODUCT_NAME + " TEXT," +  PRODUCT_ID + " TEXT," + IMAGE_PATH + " TEXT,"  + FEEDBACK + " TEXT)";
        db.execSQL(CREATE_POPDD_TABLE);

        String CREATE_POPREVIEW_TABLE = "CREATE TABLE " + TABLE_POPREVIEW + "(" + ID + " TEXT," +  CUSTOMER_ID + " TEXT," +  LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + STATUS + " TEXT,"+ DATE + " TEXT)";
        db.execSQL(CREATE_POPREVIEW_TABLE);

        String CREATE_COMPLAINT= "CREATE TABLE " + TABLE_COMPLAINT+ "(" + ID + " TEXT," + DATE + " TEXT," + CUSTOMER_ID + " TEXT," + IMAGE_PATH + " TEXT,"  + IMAGE_PATH_SECOND + " TEXT,"+ PRODUCT_ID + " TEXT," +  ORDER_TYPE + " TEXT," +  LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + DESCRIPTION + " TEXT," + STATUS + " TEXT)";
        db.execSQL(CREATE_COMPLAINT);

        // The widest table: contact and address fields sit in one row with product trial details
        // such as crop stage, dosage, method of apply and feedback.
        String CREATE_ACTIIVTY_TABLE = " CREATE TABLE " + TABLE_ACTIVITY + "(" + ID  + " TEXT," + ACTIVITY_TYPE + " TEXT," + CUSTOMER_ID + " TEXT," + SELECTED_VILLAGE + " TEXT," + NAME + " TEXT," + MOBILE + " TEXT," + DISTRICT + " TEXT," + TEHSHIL + " TEXT," + VILLAGE + " TEXT," + PINCODE + " TEXT," + EMAIL + " TEXT," + ADDRESS + " TEXT,"  +  TYPE + " TEXT," + PRODUCT_ID + " TEXT,"  + CROP_STAGE + " TEXT,"+  DOSAGE + " TEXT,"+  PRODUCT_USE_TYPE + " TEXT,"+  METHOD_OF_APPLY + " TEXT,"+  EXP_FIELD_DAY + " TEXT,"+  NO_OF_FA + " TEXT,"+  PRODUCT_USED_FEEDBACK + " TEXT,"+ IMAGE_PATH + " TEXT," + CROP_TYPE + " TEXT," + FIELD_AREA + " TEXT," + LATTITUDE + " TEXT," + LONGITUDE + " TEXT," + STATUS + " TEXT,"  + DATE + " TEXT)";
        db.execSQL(CREATE_ACTIIVTY_TABLE);

    }

    /**
     * Ignores oldVersion and newVersion. Every upgrade, from any version, deletes all tables
     * together with their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RETAILERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEYPAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEYANSWER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DROPDOWN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMP_ANALYSIS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLLECTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEW_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEW_VISIT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POPDD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POPREVIEW);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPLAINT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_PRODUCT);
        // The drop list has to name every table that onCreate builds. A table left out would still
        // exist when onCreate runs, and its CREATE TABLE, which lacks IF NOT EXISTS, would throw.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY);

        // Create tables again
        onCreate(db);
    }
}
