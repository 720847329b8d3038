/*
 * Static helpers over the app's local SQLite database. They load reference lists in bulk
 * (villages, stores, products, dropdown values) and store records captured on the device
 * (customers, visits, orders, collections, analyses, reviews, complaints, activities, survey
 * answers). The class has no fields, and each method opens its own DatabaseHandler and writable
 * handle, so calls share nothing except the database file. Captured records are inserted with
 * status '0', read back through a status='0' filter, counted by status and switched to status '1'
 * by the matching update method. Stores follow the same cycle on an updateStatus column, and the
 * dated counters feed getListOfTodaysData.
 */
package com.valtezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.valtezo.model.ActivityModel;
import com.valtezo.model.CityModel;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.model.DailyReportModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewCustomerModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.model.QuestionMediaModel;
import com.valtezo.model.RetailerListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and no instance state exists, so the class works only as a namespace;
 * each call rebuilds its own DatabaseHandler, and writes made by one method are visible to the
 * next only because both reach the same database file.
 */
public class Database {

    /**
     * Drops the tables outright without recreating them here, so any later insert or query on them
     * depends on DatabaseHandler building the schema again. The set differs from removeAll: it
     * covers tracking_Table and both survey tables, but not orderProductTable or Activity_Table.
     */
    public static void resetTables(Context context) {
        DatabaseHandler obj = new DatabaseHandler(context);
        SQLiteDatabase db1 = obj.getWritableDatabase();
        // IF EXISTS keeps each statement from throwing when a table is already gone, so the whole
        // sequence can run on a schema that was only partly created or was reset before.
        db1.execSQL("DROP TABLE IF EXISTS customerTable");
        db1.execSQL("DROP TABLE IF EXISTS City_Table");
        db1.execSQL("DROP TABLE IF EXISTS Store_Table");
        db1.execSQL("DROP TABLE IF EXISTS tracking_Table");
        db1.execSQL("DROP TABLE IF EXISTS surveyResponse_Table");
        db1.execSQL("DROP TABLE IF EXISTS surveyAnswer_Table");
        db1.execSQL("DROP TABLE IF EXISTS productTable");
        db1.execSQL("DROP TABLE IF EXISTS dropdownTable");
        db1.execSQL("DROP TABLE IF EXISTS compAnalysis");
        db1.execSQL("DROP TABLE IF EXISTS collectionTable");
        db1.execSQL("DROP TABLE IF EXISTS newOredTable");
        db1.execSQL("DROP TABLE IF EXISTS newVisit_Table");
        db1.execSQL("DROP TABLE IF EXISTS popDDTable");
        db1.execSQL("DROP TABLE IF EXISTS popDDReviewTable");
        db1.execSQL("DROP TABLE IF EXISTS complaintTable");
    }

    /**
     * Writes one new customer row. The status column takes the model's own status instead of a
     * fixed '0', so getCustomer returns the row only when that status is 0.
     */
    public static void insertNewCustomer(Context context, NewCustomerModel contact, String time)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        // A fresh handler and handle are made on every call and closed at the end, so this method
        // can be called on its own without any earlier setup call.
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        // These key names must match the ones getCustomer reads back, including the spellings
        // lattitude, tehshil and bussName; renaming a column means changing both methods.
        contentValues.put("id", contact.getId());
        contentValues.put("firstName", contact.getFname());
        contentValues.put("lastName", contact.getLname());
        contentValues.put("email", contact.getEmail());
        contentValues.put("mobile", contact.getMobile());
        contentValues.put("bussName", contact.getBname());
        contentValues.put("pinCode", contact.getPincode());
        contentValues.put("status", contact.getStatus());
        contentValues.put("village", contact.getVillage());
        contentValues.put("tehshil", contact.getTahshil());
        contentValues.put("district", contact.getDistrict());
        contentValues.put("fieldarea", contact.getFieldArea());
        contentValues.put("croptype", contact.getCropType());
        contentValues.put("lattitude", contact.getLattitude());
        contentValues.put("longitude", contact.getLongitude());
        contentValues.put("saveDate", contact.getDateTime());
        // SQLiteDatabase.insert reports a failed row, such as a constraint clash, as a -1 return
        // value instead of an exception, and that value is not checked here.
        db1.insert("customerTable", null, contentValues);
        db1.close();
    }

    /**
     * Returns each customerTable row whose status is 0, mapped by column name, so the table's
     * column order does not matter. An empty table or no matching row gives an empty list, never
     * null.
     */
    public static List<NewCustomerModel> getCustomer(Context context){
        List<NewCustomerModel> contactList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM customerTable where status = 0";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, which skips the do-while entirely; the
        // body runs once per row, and moveToNext ends the loop after the last one.
        if (c.moveToFirst()) {
            do {
                NewCustomerModel contact = new NewCustomerModel();
                contact.setId(c.getString(c.getColumnIndex("id")));
                contact.setFname(c.getString(c.getColumnIndex("firstName")));
                contact.setLname(c.getString(c.getColumnIndex("lastName")));
                contact.setBname(c.getString(c.getColumnIndex("bussName")));
                contact.setEmail(c.getString(c.getColumnIndex("email")));
                contact.setMobile(c.getString(c.getColumnIndex("mobile")));
                contact.setVillage(c.getString(c.getColumnIndex("village")));
                contact.setTahshil(c.getString(c.getColumnIndex("tehshil")));
                contact.setDistrict(c.getString(c.getColumnIndex("district")));
                contact.setPincode(c.getString(c.getColumnIndex("pinCode")));
                contact.setCropType(c.getString(c.getColumnIndex("croptype")));
                contact.setFieldArea(c.getString(c.getColumnIndex("fieldarea")));
                contact.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                contact.setLongitude(c.getString(c.getColumnIndex("longitude")));
                contact.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                contactList.add(contact);
            } while (c.moveToNext());
        }
        // The cursor and then the handle are closed only after every row has been copied into
        // plain String fields, so the returned models need neither of them afterwards.
        c.close();
        db1.close();
        return contactList;
    }

    /**
     * Reads the question media rows for one id by column position. Indexes 0 to 6 are mapped in
     * turn to id, question id, answer, question type, spinner answer, image path and upload
     * status, so they depend on the declared column order of questionMedia_Table.
     */
    public static List<QuestionMediaModel> getAllQusMediaList(Context context,String id) {
        List<QuestionMediaModel> contactList = new ArrayList<QuestionMediaModel>();
        String selectQuery = "SELECT  * FROM questionMedia_Table WHERE id=?";
        // Prints the query template with its ? placeholder still in place; the bound id does not
        // appear in this output.
        System.out.println("ttttttttttttt"+selectQuery);
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        // String.valueOf on a null String gives the text null, so a null id is bound as that
        // four-letter text and matches no real id instead of raising an exception.
        Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                QuestionMediaModel contact = new QuestionMediaModel();
                contact.setId(cursor.getString(0));
                contact.setQusId(cursor.getString(1));
                contact.setAnswer(cursor.getString(2));
                contact.setQusType(cursor.getString(3));
                contact.setSpinnerAns(cursor.getString(4));
                contact.setImagePaqth(cursor.getString(5));
                contact.setUploadStatus(cursor.getString(6));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }

    /**
     * Bulk-loads district, taluka and village rows into City_Table as multi-row INSERT statements
     * of at most 490 tuples each, all inside one transaction. The caller's list is drained: every
     * written element is taken from index 0 and removed, so alCity is normally empty when the
     * method returns. Values go through quote, which escapes apostrophes and turns nulls into the
     * text null.
     */
    public static void addCity(Context context, ArrayList<CityModel> alCity) {
        Log.e("Location", "" + alCity.size());
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase dbSQLITE = db.getWritableDatabase();
        dbSQLITE.beginTransaction();
        StringBuilder builder;
        int resultSize;
        // The loop makes resultSize + 1 passes. With 1000 cities, 1000 / 490 = 2, so three passes
        // write 490, 490 and the remaining 20. With 300 cities resultSize is 1, so the first pass
        // writes all 300 and the second finds the list empty.
        if (alCity.size() > 490)
            resultSize = alCity.size() / 490;
        else
            resultSize = 1;
        // The table and column names are written as single-quoted literals, which SQLite accepts
        // where it expects an identifier; the VALUES keyword ends the prefix, so each chunk
        // appends only its tuple list.
        String sqlInsertPrefix = "insert  into 'City_Table'('distId','district','talukaId','taluka','villageId','village') values";
        // Each pass starts a new builder. It takes every remaining row when fewer than 490 are
        // left, and exactly 490 otherwise, always reading index 0 because the previous element was
        // just removed.
        for (int j = 0; j < resultSize + 1; j++) {
            builder = new StringBuilder();
            // lastSize is fixed before the inner loop because remove(0) shrinks the list as tuples
            // are appended. Testing i against alCity.size() instead would stop after about half
            // the rows, since i rises while the size falls.
            if (alCity.size() < 490) {
                int lastSize = alCity.size();
                for (int i = 0; i < lastSize; i++) {
                    CityModel cityModel = alCity.get(0);
                    // Only the first tuple of a statement has no leading comma; each later tuple
                    // begins with ",(", which keeps the VALUES list a valid comma-separated
                    // sequence.
                    if (i == 0) {
                        if (cityModel != null) {
                            builder.append("(").append(quote(cityModel.getDistId())).append(",")
                                    .append(quote(cityModel.getDistName())).append(",")
                                    .append(quote(cityModel.getTalukaId())).append(",")
                                    .append(quote(cityModel.getTalukaName())).append(",")
                                    .append(quote(cityModel.getVillageId())).append(",")
                                    .append(quote(cityModel.getVillageName())).append(")");
                            alCity.remove(0);
                        }
                    } else {
                        if (cityModel != null) {
                            builder.append(",(").append(quote(cityModel.getDistId())).append(",")
                                    .append(quote(cityModel.getDistName())).append(",")
                                    .append(quote(cityModel.getTalukaId())).append(",")
                                    .append(quote(cityModel.getTalukaName())).append(",")
                                    .append(quote(cityModel.getVillageId())).append(",")
                                    .append(quote(cityModel.getVillageName())).append(")");
                            alCity.remove(0);
                        }
                    }
                }
            } else {
                // Full chunk: exactly 490 tuples, built the same way as the tail chunk above;
                // enough rows are known to remain because this branch runs only when the size is
                // at least 490.
                for (int i = 0; i < 490; i++) {
                    CityModel cityModel = alCity.get(0);
                    if (i == 0) {
                        if (cityModel != null) {
                            builder.append("(").append(quote(cityModel.getDistId())).append(",")
                                    .append(quote(cityModel.getDistName())).append(",")
                                    .append(quote(cityModel.getTalukaId())).append(",")
                                    .append(quote(cityModel.getTalukaName())).append(",")
                                    .append(quote(cityModel.getVillageId())).append(",")
                                    .append(quote(cityModel.getVillageName())).append(")");
                            alCity.remove(0);
                        }
                    } else {
                        if (cityModel != null) {
                            builder.append(",(").append(quote(cityModel.getDistId())).append(",")
                                    .append(quote(cityModel.getDistName())).append(",")
                                    .append(quote(cityModel.getTalukaId())).append(",")
                                    .append(quote(cityModel.getTalukaName())).append(",")
                                    .append(quote(cityModel.getVillageId())).append(",")
                                    .append(quote(cityModel.getVillageName())).append(")");
                            alCity.remove(0);
                        }
                    }
                }
            }
            // An exception from any one chunk is caught and dropped, so the later chunks still run
            // and the transaction is still committed with the chunks that worked. This includes a
            // pass that found the list empty and produced a VALUES clause with no tuples, which is
            // not valid SQL.
            try {
                builder.append(";");
                // The finished statement reads as the prefix, the tuple list and a semicolon, for
                // example insert into 'City_Table'(...) values('1','A',...),('1','A',...);.
                String sql = sqlInsertPrefix.concat(builder.toString());
                dbSQLITE.execSQL(sql);
            } catch (Exception e) {
            }
        }
        // Marking the transaction successful before endTransaction commits all chunks as one unit;
        // calling endTransaction without that mark would roll back every chunk written in this
        // call.
        dbSQLITE.setTransactionSuccessful();
        dbSQLITE.endTransaction();
        dbSQLITE.close();
    }

    /**
     * Looks up a village name by villageId. If several rows share the id, the last row the cursor
     * yields wins, and an unknown id returns the empty string set above.
     */
    public static String getVillageName(Context context, String vilID) {
        String villageName = "";
        String selectQuery = "SELECT  * FROM City_Table where villageId=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(vilID)});

        if (c.moveToFirst()) {
            do {

                villageName = c.getString(c.getColumnIndex("village"));
            } while (c.moveToNext());
        }
        c.close();
        db1.close();
        return villageName;
    }

    /**
     * Stores one survey response with the Time argument as its surveyId. The finally block closes
     * the handle even if building the values or inserting throws.
     */
    public static void addSurveyResponse(Context cont,String Time,String response){
        DatabaseHandler db = new DatabaseHandler(cont);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        try
        {
            contentValues = new ContentValues();
            contentValues.put("surveyId", Time);
            contentValues.put("surveyAnswer", response);

            db1.insert("surveyResponse_Table", null, contentValues);
        }
        finally
        {
            db1.close();
        }
    }

    /**
     * Same shape as addSurveyResponse, but writes into surveyAnswer_Table with status '0';
     * getSurveyAnswers reads only those pending rows, and updateSurvey moves them to '1'.
     */
    public static void addSurveyAnswers(Context cont,String Time,String response){
        DatabaseHandler db = new DatabaseHandler(cont);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        try
        {
            contentValues = new ContentValues();
            contentValues.put("surveyId", Time);
            contentValues.put("surveyResponse", response);
            contentValues.put("status", "0");

            db1.insert("surveyAnswer_Table", null, contentValues);
        }
        finally
        {
            db1.close();
        }
    }

    /**
     * Updates the existing Store_Table row whose id equals the model's id and does not insert, so
     * an id with no row changes nothing. id, partnerId and state are not written and keep their
     * stored values.
     */
    public static void addSingleStore(Context context, CustomerModel object) {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("email", object.getEmail());
        contentValues.put("mobile", object.getMobile());
        contentValues.put("userType", object.getUserType());
        contentValues.put("firstName", object.getFirstName());
        contentValues.put("lastName", object.getLastName());
        contentValues.put("bussName", object.getBusinessName());
        contentValues.put("address", object.getAddress());
        contentValues.put("tehshil", object.getTehsil());
        contentValues.put("tehsilId", object.getTehsilId());
        contentValues.put("village", object.getVillage());
        contentValues.put("villageId", object.getVillageId());
        contentValues.put("pinCode", object.getPinCode());
        contentValues.put("cityId", object.getCityId());
        contentValues.put("city", object.getCity());
        contentValues.put("cropId", object.getCropId());
        contentValues.put("acerId", object.getAcerId());
        // updateStatus '1' flags the edited store for getUpdateCustomerCount and getUpdateCustomer
        // until updateCustomer sets it back to '0'.
        contentValues.put("updateStatus", "1");

        // The id is bound as a String argument; String.valueOf also covers a non-String id type,
        // whose text form is then compared against the stored id.
        db1.update("Store_Table", contentValues, "id = ?", new String[]{String.valueOf(object.getId())});
        db1.close();
    }

    /**
     * Bulk-loads stores with the same 490-tuple chunking, single transaction, caught per-chunk
     * failures and list draining as addCity. The column list names nineteen columns, and every
     * tuple must supply its values in exactly that order. email and address are escaped with
     * DatabaseUtils.sqlEscapeString directly, while the other values go through quote.
     */
    public static void addStore(Context context, ArrayList<CustomerModel> alstore) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase dbSQLITE = db.getWritableDatabase();
        Log.e("store", "" + alstore.size());
        dbSQLITE.beginTransaction();
        StringBuilder builder;
        int resultSize;
        // Example: 1500 stores gives 1500 / 490 = 3, so four passes write 490, 490, 490 and the
        // remaining 30; 1470 stores also gives 3, and the fourth pass then finds the list empty.
        if (alstore.size() > 490)
            resultSize = alstore.size() / 490;
        else
            resultSize = 1;


        String sqlInsertPrefix = "insert  into 'Store_Table'('id','partnerId','email','mobile','userType','firstName','lastName','bussName','address','tehshil','tehsilId','village','villageId','pinCode','cityId','city','cropId','acerId','state') values";
        for (int j = 0; j < resultSize + 1; j++) {
            builder = new StringBuilder();
            // Tail chunk: fewer than 490 stores remain, so this pass writes all of them; lastSize
            // is fixed first for the same reason as in addCity.
            if (alstore.size() < 490) {
                int lastSize = alstore.size();
                for (int i = 0; i < lastSize; i++) {
                    CustomerModel stateModel = alstore.get(0);
                    if (i == 0) {
                        if (stateModel != null) {
                            builder.append("(").append(quote(stateModel.getId())).append(",")
                                    .append(quote(stateModel.getPartnerId())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getEmail())).append(",")
                                    .append(quote(stateModel.getMobile())).append(",")
                                    .append(quote(stateModel.getUserType())).append(",")
                                    .append(quote(stateModel.getFirstName())).append(",")
                                    .append(quote(stateModel.getLastName())).append(",")
                                    .append(quote(stateModel.getBusinessName())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getAddress())).append(",")
                                    .append(quote(stateModel.getTehsil())).append(",")
                                    .append(quote(stateModel.getTehsilId())).append(",")
                                    .append(quote(stateModel.getVillage())).append(",")
                                    .append(quote(stateModel.getVillageId())).append(",")
                                    .append(quote(stateModel.getPinCode())).append(",")
                                    .append(quote(stateModel.getCityId())).append(",")
                                    .append(quote(stateModel.getCity())).append(",")
                                    .append(quote(stateModel.getCropId())).append(",")
                                    .append(quote(stateModel.getAcerId())).append(",")
                                    .append(quote(stateModel.getState())).append(")");
                            alstore.remove(0);
                        }
                        // Logs each tuple index at error level, so a load writes one log line per
                        // store, which is noticeable with thousands of rows.
                        Log.e("posi>", i + "");
                    } else {
                        Log.e("posi>", i + "");
                        if (stateModel != null) {
                            builder.append(",(").append(quote(stateModel.getId())).append(",")
                                    .append(quote(stateModel.getPartnerId())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getEmail())).append(",")
                                    .append(quote(stateModel.getMobile())).append(",")
                                    .append(quote(stateModel.getUserType())).append(",")
                                    .append(quote(stateModel.getFirstName())).append(",")
                                    .append(quote(stateModel.getLastName())).append(",")
                                    .append(quote(stateModel.getBusinessName())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getAddress())).append(",")
                                    .append(quote(stateModel.getTehsil())).append(",")
                                    .append(quote(stateModel.getTehsilId())).append(",")
                                    .append(quote(stateModel.getVillage())).append(",")
                                    .append(quote(stateModel.getVillageId())).append(",")
                                    .append(quote(stateModel.getPinCode())).append(",")
                                    .append(quote(stateModel.getCityId())).append(",")
                                    .append(quote(stateModel.getCity())).append(",")
                                    .append(quote(stateModel.getCropId())).append(",")
                                    .append(quote(stateModel.getAcerId())).append(",")
                                    .append(quote(stateModel.getState())).append(")");
                            alstore.remove(0);
                        }
                    }
                }
            } else {
                // Full chunk of exactly 490 stores; the tuple layout must stay identical to the
                // tail-chunk branch, or the two kinds of statement would put values in different
                // columns.
                for (int i = 0; i < 490; i++) {
                    CustomerModel stateModel = alstore.get(0);
                    if (i == 0) {
                        if (stateModel != null) {
                            builder.append("(").append(quote(stateModel.getId())).append(",")
                                    .append(quote(stateModel.getPartnerId())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getEmail())).append(",")
                                    .append(quote(stateModel.getMobile())).append(",")
                                    .append(quote(stateModel.getUserType())).append(",")
                                    .append(quote(stateModel.getFirstName())).append(",")
                                    .append(quote(stateModel.getLastName())).append(",")
                                    .append(quote(stateModel.getBusinessName())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getAddress())).append(",")
                                    .append(quote(stateModel.getTehsil())).append(",")
                                    .append(quote(stateModel.getTehsilId())).append(",")
                                    .append(quote(stateModel.getVillage())).append(",")
                                    .append(quote(stateModel.getVillageId())).append(",")
                                    .append(quote(stateModel.getPinCode())).append(",")
                                    .append(quote(stateModel.getCityId())).append(",")
                                    .append(quote(stateModel.getCity())).append(",")
                                    .append(quote(stateModel.getCropId())).append(",")
                                    .append(quote(stateModel.getAcerId())).append(",")
                                    .append(quote(stateModel.getState())).append(")");
                            alstore.remove(0);
                        }
                        Log.e("posi>", i + "");
                    } else {
                        Log.e("posi>", i + "");
                        if (stateModel != null) {
                            builder.append(",(").append(quote(stateModel.getId())).append(",")
                                    .append(quote(stateModel.getPartnerId())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getEmail())).append(",")
                                    .append(quote(stateModel.getMobile())).append(",")
                                    .append(quote(stateModel.getUserType())).append(",")
                                    .append(quote(stateModel.getFirstName())).append(",")
                                    .append(quote(stateModel.getLastName())).append(",")
                                    .append(quote(stateModel.getBusinessName())).append(",")
                                    .append(DatabaseUtils.sqlEscapeString(stateModel.getAddress())).append(",")
                                    .append(quote(stateModel.getTehsil())).append(",")
                                    .append(quote(stateModel.getTehsilId())).append(",")
                                    .append(quote(stateModel.getVillage())).append(",")
                                    .append(quote(stateModel.getVillageId())).append(",")
                                    .append(quote(stateModel.getPinCode())).append(",")
                                    .append(quote(stateModel.getCityId())).append(",")
                                    .append(quote(stateModel.getCity())).append(",")
                                    .append(quote(stateModel.getCropId())).append(",")
                                    .append(quote(stateModel.getAcerId())).append(",")
                                    .append(quote(stateModel.getState())).append(")");
                            alstore.remove(0);
                        }
                    }
                }
            }
            // A chunk that fails, including an empty final pass, is swallowed like in addCity, and
            // the loop moves on to the next chunk.
            try
            {
                builder.append(";");
                String sql = sqlInsertPrefix.concat(builder.toString());
                dbSQLITE.execSQL(sql);
            }
            catch (Exception e)
            {
            }
        }
        // Commits all chunks that succeeded as a single transaction and then closes the handle;
        // nothing is written to disk before this point.
        dbSQLITE.setTransactionSuccessful();
        dbSQLITE.endTransaction();
        dbSQLITE.close();
    }

    /**
     * Returns the taluka name for a talukaId. DISTINCT collapses the many village rows that repeat
     * the same taluka. If one id maps to more than one name, the last one read wins, and no match
     * gives the empty string.
     */
    public static String gettaluka(Context context, String wherestring) {
        String result = "";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase dbSQLITE = db.getWritableDatabase();
        String query = "SELECT DISTINCT taluka FROM City_Table"
                + " where talukaId =?";
        Cursor cursor = dbSQLITE.rawQuery(query, new String[]{String.valueOf(wherestring)});
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(cursor.getColumnIndex("taluka"));
            } while (cursor.moveToNext());
        }
        dbSQLITE.close();
        return result;
    }

    /**
     * Same lookup as getVillageName, but DISTINCT on the village column; an unknown villageId
     * returns the empty string.
     */
    public static String getvillage(Context context, String wherestring) {
        String result = "";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase dbSQLITE = db.getWritableDatabase();
        String query = "SELECT DISTINCT village FROM City_Table"
                + " where villageId =?";
        Cursor cursor = dbSQLITE.rawQuery(query, new String[]{String.valueOf(wherestring)});
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(cursor.getColumnIndex("village"));
            } while (cursor.moveToNext());
        }
        dbSQLITE.close();
        return result;
    }

    /**
     * Builds a selection list from City_Table according to from: 1 lists the distinct talukas of
     * district id, 2 lists the distinct villages of taluka id, and 3 lists every distinct village
     * and ignores id. Only those three values select a query.
     */
    public static ArrayList<CityModel> getCityTable(Context context, int from ,String id) {
        ArrayList<CityModel> cityList = new ArrayList<>();
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase dbSQLITE = db.getWritableDatabase();

        String selectQuery = "";
        String[] selectionArgs = null;
        if(from==1) {
            selectQuery = "SELECT DISTINCT talukaId,taluka FROM City_Table"
                    + " where distId =?";
            selectionArgs = new String[]{String.valueOf(id)};
        }
        // This is a separate if rather than an else-if after the from==1 block. The else-if below
        // pairs with it, so from==1 keeps its query because neither later branch matches the value
        // 1.
        if(from==2) {
            selectQuery = "SELECT DISTINCT villageId,village FROM City_Table"
                    + " where talukaId =?";
            selectionArgs = new String[]{String.valueOf(id)};
        }
        else if(from==3){
            selectQuery = "SELECT DISTINCT villageId,village FROM City_Table";
        }
        // selectionArgs stays null when from is 3, which fits that query because it has no
        // placeholders to bind.
        Cursor cursor = dbSQLITE.rawQuery(selectQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                CityModel city= new CityModel();
                // Only the fields of the chosen level are filled in; the other CityModel fields
                // keep whatever defaults the model gives them.
                if(from==1) {
                    city.setTalukaId(cursor.getString(cursor.getColumnIndex("talukaId")));
                    city.setTalukaName(cursor.getString(cursor.getColumnIndex("taluka")));
                }

                if(from==2||from==3) {
                    city.setVillageId(cursor.getString(cursor.getColumnIndex("villageId")));
                    city.setVillageName(cursor.getString(cursor.getColumnIndex("village")));
                }

                cityList.add(city);
            } while (cursor.moveToNext());
        }
        dbSQLITE.close();
        return cityList;
    }

    /**
     * With an empty cityId, every store is returned. Otherwise cityId is placed inside an IN list
     * with 0 added, so it may be one id or a comma-separated list: "12,15" becomes in(12,15,0),
     * which also returns stores whose cityId is 0. A null cityId throws at equals.
     */
    public static ArrayList<RetailerListModel> getAllStore(Context context, String cityId) {
        ArrayList<RetailerListModel> storeList = new ArrayList<>();
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();

        String selectQuery;
        if(cityId.equals("")){
            selectQuery = "SELECT  * FROM Store_Table";
        }else {
            selectQuery = "SELECT  * FROM Store_Table WHERE cityId in(" + cityId + ",0)";
        }
        Cursor cursor = db1.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                RetailerListModel store = new RetailerListModel();
                // Columns are read by position, so these indexes follow Store_Table's declared
                // column order. Index 18 is not read, and state comes from 19, so adding or moving
                // a column shifts these mappings.
                store.setId(cursor.getString(0));
                store.setPartnerId(cursor.getString(1));
                store.setEmail(cursor.getString(2));
                store.setMobile(cursor.getString(3));
                store.setUserType(cursor.getString(4));
                store.setFirstName(cursor.getString(5));
                store.setLastName(cursor.getString(6));
                store.setBusinessName(cursor.getString(7));
                store.setAddress(cursor.getString(8));
                store.setTehsil(cursor.getString(9));
                store.setTahsilId(cursor.getString(10));
                store.setVillage(cursor.getString(11));
                store.setVillageId(cursor.getString(12));
                store.setPinCode(cursor.getString(13));
                store.setCityId(cursor.getString(14));
                store.setCity(cursor.getString(15));
                store.setCropId(cursor.getString(16));
                store.setAcerId(cursor.getString(17));
                store.setState(cursor.getString(19));
                storeList.add(store);
            } while (cursor.moveToNext());
        }
        db1.close();
        return storeList;
    }

    /**
     * Counts stores flagged by addSingleStore and not yet cleared. Any exception, such as a
     * missing table, is swallowed and the count stays 0.
     */
    public static int getUpdateCustomerCount(Context context){
        int numb = 0;
        try {
            String countQuery = "SELECT  * FROM Store_Table where updateStatus='1'";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, null);
            numb = cursor.getCount();
            cursor.close();
            db1.close();
        } catch (Exception ignored) {

        }
        return numb;
    }

    /**
     * Clears the edit flag on every flagged store at once. It should run only after the rows from
     * getUpdateCustomer have been handled, because a store edited between the read and this call
     * would be cleared as well.
     */
    public static void updateCustomer(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("updateStatus", "0");
        db1.update("Store_Table", contentValues, "updateStatus = '1'", null);
        db1.close();
    }

    /**
     * Same positional mapping as getAllStore, limited to stores whose updateStatus is '1'; with no
     * flagged store, it returns an empty list.
     */
    public static ArrayList<RetailerListModel> getUpdateCustomer(Context context) {
        ArrayList<RetailerListModel> storeList = new ArrayList<>();
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();

        String selectQuery = "SELECT  * FROM Store_Table WHERE updateStatus='1'";
        Cursor cursor = db1.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                RetailerListModel store = new RetailerListModel();
                store.setId(cursor.getString(0));
                store.setPartnerId(cursor.getString(1));
                store.setEmail(cursor.getString(2));
                store.setMobile(cursor.getString(3));
                store.setUserType(cursor.getString(4));
                store.setFirstName(cursor.getString(5));
                store.setLastName(cursor.getString(6));
                store.setBusinessName(cursor.getString(7));
                store.setAddress(cursor.getString(8));
                store.setTehsil(cursor.getString(9));
                store.setTahsilId(cursor.getString(10));
                store.setVillage(cursor.getString(11));
                store.setVillageId(cursor.getString(12));
                store.setPinCode(cursor.getString(13));
                store.setCityId(cursor.getString(14));
                store.setCity(cursor.getString(15));
                store.setCropId(cursor.getString(16));
                store.setAcerId(cursor.getString(17));
                store.setState(cursor.getString(19));
                storeList.add(store);
            } while (cursor.moveToNext());
        }
        db1.close();
        return storeList;
    }

    /**
     * Empties fourteen tables and keeps their schema, in contrast to resetTables. A null where
     * clause deletes every row, including records still at status '0' that were never marked as
     * '1'.
     */
    public static void removeAll(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.delete("customerTable", null, null);
        db1.delete("City_Table", null, null);
        db1.delete("Store_Table", null, null);
        db1.delete("productTable", null, null);
        db1.delete("dropdownTable", null, null);
        db1.delete("compAnalysis", null, null);
        db1.delete("collectionTable", null, null);
        db1.delete("newOredTable", null, null);
        db1.delete("newVisit_Table", null, null);
        db1.delete("popDDTable", null, null);
        db1.delete("popDDReviewTable", null, null);
        db1.delete("complaintTable", null, null);
        db1.delete("orderProductTable", null, null);
        db1.delete("Activity_Table", null, null);
        db1.close();
    }

    /**
     * Deletes every store row, flagged edits included; the table and its columns remain for the
     * next addStore load.
     */
    public static void removeStore(Context context) {
        Log.e("Delete","store");
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.delete("Store_Table", null, null);
        db1.close();
    }

    /**
     * Deletes every City_Table row, leaving an empty table that addCity can fill again.
     */
    public static void removeCity(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.delete("City_Table", null, null);
        db1.close();
    }

    /**
     * Deletes every dropdown entry of every dataType; insertDDData appends and does not clear, so
     * this method is the one that empties dropdownTable.
     */
    public static void removeDDList(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.delete("dropdownTable", null, null);
        db1.close();
    }

    /**
     * Deletes every product row; the status column added by alterColumnTable stays in the schema.
     */
    public static void removeProduct(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.delete("productTable", null, null);
        db1.close();
    }

    /**
     * Returns a model with only businessName set. For an unknown id, the model comes back with no
     * field set rather than null, so callers get a non-null object either way.
     */
    public static RetailerListModel getRetName(Context context, String Id) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        RetailerListModel retailer = new RetailerListModel();
        String selectQuery = "SELECT  bussName FROM Store_Table WHERE id =?";
        Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(Id)});
        if (cursor.moveToFirst()) {
            do {
                retailer.setBusinessName(cursor.getString(cursor.getColumnIndex("bussName")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db1.close();
        return retailer;
    }

    /**
     * Returns surveyAnswer from the last row the cursor yields. Without ORDER BY, that row is
     * whichever SQLite returns last, and an empty table gives the empty string.
     */
    public static String getSurveyResponse(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        String res="";
        String selectQuery = "SELECT  surveyAnswer FROM surveyResponse_Table";
        Cursor cursor = db1.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                res = cursor.getString(cursor.getColumnIndex("surveyAnswer"));
            } while (cursor.moveToNext());
        }
        return res;
    }

    /**
     * Returns the surveyResponse of the last pending row with status '0'; when several are
     * pending, only that one value comes back.
     */
    public static String getSurveyAnswers(Context context,String id){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        String res="";
        String selectQuery = "SELECT  surveyResponse FROM surveyAnswer_Table WHERE status ='0'";
        Cursor cursor = db1.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                res = cursor.getString(cursor.getColumnIndex("surveyResponse"));
            } while (cursor.moveToNext());
        }
        return res;
    }

    /**
     * Sets status '1' on every row that is still '0', so all pending survey answers are marked
     * together in one update.
     */
    public static void updateSurvey(Context context,String id) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "1");
        db1.update("surveyAnswer_Table", contentValues, "status = '0'", null);
    }

    /**
     * Stores one visit as pending with status '0'. getVisits and the visit counters read it until
     * updateTableNewVisit marks it.
     */
    public static void insertNewVisit(Context context,NewVisitModel object)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("saveDate", object.getDateTime());
        contentValues.put("customerId", object.getCusId());
        contentValues.put("storeStatus", object.getStoreStatus());
        contentValues.put("imagePath", object.getStoreImage());
        contentValues.put("feedback", object.getFeedback());
        contentValues.put("remarks", object.getRemarks());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("status", "0");
        db1.insert("newVisit_Table", null, contentValues);
        db1.close();
    }

    /**
     * Returns every pending visit mapped by column name; an empty table or no pending row gives an
     * empty list.
     */
    public static ArrayList<NewVisitModel> getVisits(Context context){
        ArrayList<NewVisitModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM newVisit_Table where status='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewVisitModel object = new NewVisitModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setCusId(c.getString(c.getColumnIndex("customerId")));
                object.setStoreStatus(c.getString(c.getColumnIndex("storeStatus")));
                object.setStoreImage(c.getString(c.getColumnIndex("imagePath")));
                object.setFeedback(c.getString(c.getColumnIndex("feedback")));
                object.setRemarks(c.getString(c.getColumnIndex("remarks")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        return list;
    }

    /**
     * Counts visits with the given status across all dates. Exceptions are swallowed and give 0,
     * unlike the dated overload further down, which lets them propagate.
     */
    public static int getVisitCount(Context context, String status){
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM newVisit_Table where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
        }catch (Exception ignored){

        }
        return numb;
    }

    /**
     * Sets status 1 on every row, with no where clause. Any visit inserted after the pending list
     * was read is therefore also marked, so the read and this call must not have an insert between
     * them.
     */
    public static void updateTableNewVisit(Context context) {
        String strSQL = "UPDATE newVisit_Table SET status = 1";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.execSQL(strSQL);
    }

    /**
     * Stores an order header as pending; type is written to orderType, which the dated
     * getOrderCount filters on, and getListOfTodaysData passes '1' and '2' there.
     */
    public static void insertNewOrder(Context context,NewOrderModel object,String type)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("saveDate", object.getDateTime());
        contentValues.put("customerId", object.getCusId());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("imagePath", object.getImagePath());
        contentValues.put("status", "0");
        contentValues.put("orderType", type);
        // Inserting Row
        db1.insert("newOredTable", null, contentValues);
        db1.close();
    }

    /**
     * Returns pending order headers only; product lines are read with getOrderProduct using the id
     * under which insertOrderProduct stored them.
     */
    public static ArrayList<NewOrderModel> getNewOrder(Context context){
        ArrayList<NewOrderModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM newOredTable where status='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewOrderModel object = new NewOrderModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setCusId(c.getString(c.getColumnIndex("customerId")));
                object.setOrderType(c.getString(c.getColumnIndex("orderType")));
                object.setImagePath(c.getString(c.getColumnIndex("imagePath")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Writes one orderProductTable row per list element, all under the same id orderId, with each
     * element's own id stored as productId. Rows are inserted one by one without a transaction, so
     * a failure partway leaves the earlier lines in place; an empty list writes nothing.
     */
    public static void insertOrderProduct(Context context,ArrayList<NewOrderModel> list,String orderId)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        for(int i = 0; i <list.size();i++) {
            NewOrderModel object =list.get(i);
            ContentValues contentValues;
            contentValues = new ContentValues();
            contentValues.put("id", orderId);
            contentValues.put("productId", object.getId());
            contentValues.put("productName", object.getProductName());
            contentValues.put("qty", object.getQty());
            contentValues.put("description", object.getDescription());
            contentValues.put("price", object.getPrice());
            contentValues.put("status", "0");
            // Inserting Row
            db1.insert("orderProductTable", null, contentValues);
        }
        db1.close();
    }

    /**
     * Reads back all product lines stored under one order id. The returned models carry productId
     * and not id, reversing the mapping used in insertOrderProduct.
     */
    public static ArrayList<NewOrderModel> getOrderProduct(Context context,String id) {
        ArrayList<NewOrderModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM orderProductTable where id=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                NewOrderModel object = new NewOrderModel();
                object.setProductId(c.getString(c.getColumnIndex("productId")));
                object.setProductName(c.getString(c.getColumnIndex("productName")));
                object.setQty(c.getString(c.getColumnIndex("qty")));
                object.setPrice(c.getString(c.getColumnIndex("price")));
                object.setDescription(c.getString(c.getColumnIndex("description")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Counts orders of every type with the given status over all dates; an exception is swallowed
     * and the count stays 0.
     */
    public static int getOrderCount(Context context, String status){
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM newOredTable where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
        }catch (Exception ignored){

        }
        return numb;
    }

    /**
     * Like updateTableNewVisit, this sets status 1 on every order header with no filter; the
     * product lines in orderProductTable keep their own status '0'.
     */
    public static void updateTableNewOrder(Context context){
        String strSQL = "UPDATE newOredTable SET status = 1";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.execSQL(strSQL);
    }

    /**
     * Stores a payment collection as pending. getValue is written to the price column and
     * getComments to description, and getCollections maps them back the same way.
     */
    public static void insertCollection(Context context,CollectionModel object)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("saveDate", object.getDateTime());
        contentValues.put("customerId", object.getCusId());
        contentValues.put("mode", object.getPaymentMode());
        contentValues.put("bankId", object.getBankId());
        contentValues.put("bankName", object.getBankName());
        contentValues.put("chqNumber", object.getChequeNumber());
        contentValues.put("paymentDate", object.getPaymentDate());
        contentValues.put("price", object.getValue());
        contentValues.put("description", object.getComments());
        contentValues.put("imagePath", object.getDocImage());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("status", "0");
        // Inserting Row
        db1.insert("collectionTable", null, contentValues);
        db1.close();
    }

    /**
     * Returns every pending collection with the price and description columns mapped back into
     * value and comments.
     */
    public static ArrayList<CollectionModel> getCollections(Context context){
        ArrayList<CollectionModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM collectionTable where status='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                CollectionModel object = new CollectionModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setCusId(c.getString(c.getColumnIndex("customerId")));
                object.setPaymentMode(c.getString(c.getColumnIndex("mode")));
                object.setChequeNumber(c.getString(c.getColumnIndex("chqNumber")));
                object.setBankId(c.getString(c.getColumnIndex("bankId")));
                object.setBankName(c.getString(c.getColumnIndex("bankName")));
                object.setPaymentDate(c.getString(c.getColumnIndex("paymentDate")));
                object.setValue(c.getString(c.getColumnIndex("price")));
                object.setComments(c.getString(c.getColumnIndex("description")));
                object.setDocImage(c.getString(c.getColumnIndex("imagePath")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Counts collections with the given status across all dates; an exception is swallowed and the
     * count stays 0.
     */
    public static int getCollectionCount(Context context, String status){
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM collectionTable where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
        }catch (Exception ignored){

        }
        return numb;
    }

    /**
     * Moves every collection still at '0' to '1' in one update, so collections saved after the
     * pending list was read are included.
     */
    public static void updateCollection(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "1");
        db1.update("collectionTable", contentValues, "status = '0'", null);

    }

    /**
     * Stores a review header with status '0'; its per-item lines are stored separately through
     * insertPopDdData.
     */
    public static void insertPopReview(Context context,PopReviewModel object)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("saveDate", object.getDateTime());
        contentValues.put("customerId", object.getCustId());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("status", "0");
        // Inserting Row
        db1.insert("popDDReviewTable", null, contentValues);
        db1.close();
    }

    /**
     * Returns every pending review header with its customer, time and location fields.
     */
    public static ArrayList<PopReviewModel> getPopReview(Context context){
        ArrayList<PopReviewModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM popDDReviewTable where status='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                PopReviewModel object = new PopReviewModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setCustId(c.getString(c.getColumnIndex("customerId")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Counts review headers with the given status across all dates; failures give 0.
     */
    public static int getPopReviewCount(Context context, String status){
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM popDDReviewTable where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
        }catch (Exception ignored){

        }
        return numb;
    }

    /**
     * Moves every pending review header to '1' in one update; the item lines in popDDTable have no
     * status of their own.
     */
    public static void updateTablePopReview(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "1");
        db1.update("popDDReviewTable", contentValues, "status = '0'", null);
    }

    /**
     * Stores a competitor record as pending. getMrp is written to price and getDocImage to
     * imagePath, and getCompAnalysis reverses that mapping.
     */
    public static void insertCompAnalysis(Context context,CompAnalysisiModel object)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("saveDate", object.getDateTime());
        contentValues.put("customerId", object.getCusId());
        contentValues.put("productName", object.getProductName());
        contentValues.put("company", object.getCompanyName());
        contentValues.put("brandName", object.getBrandName());
        contentValues.put("brandImage", object.getBrandImage());
        contentValues.put("description", object.getDescription());
        contentValues.put("price", object.getMrp());
        contentValues.put("dealerPrice", object.getDealerPrice());
        contentValues.put("scheme", object.getScheme());
        contentValues.put("imagePath", object.getDocImage());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("status", "0");
        // Inserting Row
        db1.insert("compAnalysis", null, contentValues);
        db1.close();
    }

    /**
     * Returns every pending record with price mapped back to mrp and imagePath to docImage.
     */
    public static ArrayList<CompAnalysisiModel> getCompAnalysis(Context context){
        ArrayList<CompAnalysisiModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM compAnalysis where status='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                CompAnalysisiModel object = new CompAnalysisiModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setCusId(c.getString(c.getColumnIndex("customerId")));
                object.setProductName(c.getString(c.getColumnIndex("productName")));
                object.setCompanyName(c.getString(c.getColumnIndex("company")));
                object.setBrandName(c.getString(c.getColumnIndex("brandName")));
                object.setBrandImage(c.getString(c.getColumnIndex("brandImage")));
                object.setDescription(c.getString(c.getColumnIndex("description")));
                object.setMrp(c.getString(c.getColumnIndex("price")));
                object.setDealerPrice(c.getString(c.getColumnIndex("dealerPrice")));
                object.setScheme(c.getString(c.getColumnIndex("scheme")));
                object.setDocImage(c.getString(c.getColumnIndex("imagePath")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Counts records with the given status; unlike the other undated counters except
     * getActivityCount, it also closes the handle, and failures give 0.
     */
    public static int getCompAnalysisCount(Context context, String status){
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM compAnalysis where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
            db1.close();
        }catch (Exception ignored){

        }
        return numb;
    }

    /**
     * Moves every compAnalysis row still at '0' to '1'.
     */
    public static void updateCompAnalysis(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "1");
        db1.update("compAnalysis", contentValues, "status = '0'", null);
    }

    /**
     * Deletes every compAnalysis row with the given id, whatever its status, so a record already
     * marked '1' is removed too.
     */
    public static void deleteCompAnalysis(Context context,String id){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.delete("compAnalysis","id=?",new String[]{String.valueOf(id)});
    }

    /**
     * Appends dropdown entries of mixed kinds to one table, tagged by dataType. Existing rows are
     * kept, so loading the same list twice stores each entry twice unless removeDDList runs first.
     */
    public static void insertDDData(Context context, ArrayList<Dropdownmodel> list)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        Log.e("dd",""+list.size());
        for(int i = 0; i <list.size();i++) {
            Dropdownmodel object = list.get(i);
            ContentValues contentValues;
            contentValues = new ContentValues();
            contentValues.put("id",object.getId());
            contentValues.put("name", object.getName());
            contentValues.put("dataType", object.getType());
            // Inserting Row
            db1.insert("dropdownTable", null, contentValues);
        }
        db1.close();
    }

    /**
     * Returns the entries of one dataType with the check flag set to false on each, so selection
     * state never comes from the database.
     */
    public static ArrayList<Dropdownmodel> getDDData(Context context,String dataType){
        ArrayList<Dropdownmodel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM dropdownTable where dataType=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(dataType)});
        if (c.moveToFirst()) {
            do {
                Dropdownmodel object = new Dropdownmodel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setName(c.getString(c.getColumnIndex("name")));
                object.setType(c.getString(c.getColumnIndex("dataType")));
                object.setCheck(false);
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Finds the name for a dataType and id pair; the last matching row wins, and no match gives
     * the empty string.
     */
    public static String getScreenName(Context context,String dataType,String id){
        String listName="";
        String selectQuery = "SELECT  * FROM dropdownTable where dataType=? and  id=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(dataType), String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                listName=c.getString(c.getColumnIndex("name"));
            } while (c.moveToNext());
        }
        db1.close();
        return listName;
    }

    /**
     * Runs the same query and mapping as getScreenName and returns the same result for the same
     * arguments.
     */
    public static String getFaName(Context context,String dataType,String id){
        String listName="";
        String selectQuery = "SELECT  * FROM dropdownTable where dataType=? and id=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(dataType), String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                listName=c.getString(c.getColumnIndex("name"));
            } while (c.moveToNext());
        }
        db1.close();
        return listName;
    }

    /**
     * Makes sure productTable has a status column before inserting, because each row stores
     * getIsInactive there. The check and any ALTER run on their own handles before the insert
     * handle opens.
     */
    public static void insertProduct(Context context, ArrayList<NewOrderModel> list)
    {
        // Without this step, each insert on a table that lacks status would fail, and insert
        // reports that as -1 rather than an exception, so no product would be stored.
        if (!isColumnExists(context,"status", "productTable")) {
            alterColumnTable(context,"status", "productTable");
        }
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        Log.e("product",""+list.size());
        for(int i = 0; i <list.size();i++) {
            NewOrderModel object =list.get(i);
            ContentValues contentValues;
            contentValues = new ContentValues();
            contentValues.put("id", object.getProductId());
            contentValues.put("productName", object.getProductName());
            contentValues.put("price", object.getPrice());
            contentValues.put("pack", object.getPackUnit());
            contentValues.put("status", object.getIsInactive());
            // Inserting Row
            db1.insert("productTable", null, contentValues);
        }
        db1.close();
    }

    /**
     * Returns every product whatever its status; id and productId are both filled from the id
     * column.
     */
    public static ArrayList<NewOrderModel> getProductList(Context context) {
        ArrayList<NewOrderModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM productTable";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewOrderModel object = new NewOrderModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setProductId(c.getString(c.getColumnIndex("id")));
                object.setProductName(c.getString(c.getColumnIndex("productName")));
                object.setPrice(c.getString(c.getColumnIndex("price")));
                object.setPackUnit(c.getString(c.getColumnIndex("pack")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Returns only products whose status is '0'. The column check comes first because this query
     * names status and would throw on a table created without that column.
     */
    public static ArrayList<NewOrderModel> getProductListOrder(Context context) {
        if (!isColumnExists(context,"status", "productTable")) {
            alterColumnTable(context,"status", "productTable");
        }
        ArrayList<NewOrderModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM productTable where status ='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewOrderModel object = new NewOrderModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setProductId(c.getString(c.getColumnIndex("id")));
                object.setProductName(c.getString(c.getColumnIndex("productName")));
                object.setPrice(c.getString(c.getColumnIndex("price")));
                object.setPackUnit(c.getString(c.getColumnIndex("pack")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Returns the productName for an id; the last match wins, and an unknown id gives the empty
     * string.
     */
    public static String getProductName(Context context,String id){
        String listName="";
        String selectQuery = "SELECT  * FROM productTable where id=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                listName=c.getString(c.getColumnIndex("productName"));
            } while (c.moveToNext());
        }
        db1.close();
        return listName;
    }

    /**
     * Writes one popDDTable row per item, all sharing id = time so that getPopDataList(time) can
     * collect them, with each item's own id stored as productId.
     */
    public static void insertPopDdData(Context context, ArrayList<PopReviewAdapterModel> list,String time)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        for(int i = 0; i <list.size();i++) {
            PopReviewAdapterModel object = list.get(i);
            ContentValues contentValues;
            contentValues = new ContentValues();
            contentValues.put("id", time);
            contentValues.put("productId", object.getId());
            contentValues.put("productName", object.getName());
            contentValues.put("feedback", object.getFeedback());
            contentValues.put("imagePath", object.getImagePath());
            db1.insert("popDDTable", null, contentValues);
        }
        db1.close();
    }

    /**
     * Returns the lines stored under time, with each model's id set from productId, the reverse of
     * insertPopDdData.
     */
    public static ArrayList<PopReviewAdapterModel> getPopDataList(Context context,String time){
        ArrayList<PopReviewAdapterModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM popDDTable where id=?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(time)});
        if (c.moveToFirst()) {
            do {
                PopReviewAdapterModel object = new PopReviewAdapterModel();
                object.setId(c.getString(c.getColumnIndex("productId")));
                object.setName(c.getString(c.getColumnIndex("productName")));
                object.setFeedback(c.getString(c.getColumnIndex("feedback")));
                object.setImagePath(c.getString(c.getColumnIndex("imagePath")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Stores a complaint as pending. getType goes into orderType and getDate into saveDate, and
     * the dated complaint count filters on that saveDate.
     */
    public static void insertComplaint(Context context,ComplaintModel object)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("productId", object.getProductId());
        contentValues.put("customerId", object.getCustId());
        contentValues.put("orderType", object.getType());
        contentValues.put("description", object.getDescription());
        contentValues.put("saveDate", object.getDate());
        contentValues.put("imagePath", object.getImagePath());
        contentValues.put("secondImage", object.getImageSecond());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("status", "0");
        // Inserting Row
        db1.insert("complaintTable", null, contentValues);
        db1.close();
    }

    /**
     * Returns every pending complaint, including both image paths.
     */
    public static ArrayList<ComplaintModel> getComplaintList(Context context){
        ArrayList<ComplaintModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM complaintTable where status='0'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ComplaintModel object = new ComplaintModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setDate(c.getString(c.getColumnIndex("saveDate")));
                object.setCustId(c.getString(c.getColumnIndex("customerId")));
                object.setProductId(c.getString(c.getColumnIndex("productId")));
                object.setType(c.getString(c.getColumnIndex("orderType")));
                object.setDescription(c.getString(c.getColumnIndex("description")));
                object.setImagePath(c.getString(c.getColumnIndex("imagePath")));
                object.setImageSecond(c.getString(c.getColumnIndex("secondImage")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Counts complaints with the given status across all dates; failures give 0.
     */
    public static int getComplaintCount(Context context, String status) {
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM complaintTable where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
        }catch (Exception ignored){ }
        return numb;
    }

    /**
     * Moves every complaint still at '0' to '1'.
     */
    public static void updateComplaint(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "1");
        db1.update("complaintTable", contentValues, "status = '0'", null);
    }

    /**
     * Activity_Table holds both activity records and farmer entries, told apart by the type
     * column. getActivityList and getActivityBikeVan read type 'Activity', and getActivityFarmer
     * reads type 'Farmer'. Every row starts pending with status '0'.
     */
    public static void insertActivity(Context context,ActivityModel object)
    {
        DatabaseHandler contactdb = new DatabaseHandler(context);
        SQLiteDatabase db1 = contactdb.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("id", object.getId());
        contentValues.put("productId", object.getProduct());
        contentValues.put("customerId", object.getBeniDealer());
        contentValues.put("activityType", object.getActivityType());
        contentValues.put("selectedVill", object.getSelectedVill());
        contentValues.put("name", object.getFarName());
        contentValues.put("mobile", object.getMobile());
        contentValues.put("district", object.getDistrict());
        contentValues.put("tehshil", object.getTaluka());
        contentValues.put("village", object.getVillage());
        contentValues.put("pinCode", object.getPincode());
        contentValues.put("email", object.getEmail());
        contentValues.put("croptype", object.getCropType());
        contentValues.put("fieldarea", object.getAcreage());
        contentValues.put("address", object.getAddress());
        contentValues.put("type", object.getType());
        contentValues.put("cropStage", object.getCropStage());
        contentValues.put("doasage", object.getDoases());
        contentValues.put("prUsedType", object.getProductUsedType());
        contentValues.put("methodOfApply", object.getMethodOfApply());
        contentValues.put("expFieldDay", object.getExpFieldDay());
        contentValues.put("prUsedFeedback", object.getProductUsedFeedback());
        contentValues.put("nooffa", object.getNoOfFa());
        contentValues.put("saveDate", object.getDateTime());
        contentValues.put("imagePath", object.getImagePath());
        contentValues.put("lattitude", object.getLattitude());
        contentValues.put("longitude", object.getLongitude());
        contentValues.put("status", "0");
        // Inserting Row
        db1.insert("Activity_Table", null, contentValues);
        db1.close();
    }

    /**
     * Returns pending farmer rows whose id equals the date argument and whose activityType equals
     * type. Only contact, location, crop and image fields are mapped; id, dates and coordinates
     * are left unset.
     */
    public static ArrayList<ActivityModel> getActivityFarmer(Context context,String date,String type){
        ArrayList<ActivityModel> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM Activity_Table where status='0' and type ='Farmer' and id=? and activityType =?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(type)});
        if (c.moveToFirst()) {
            do {
                ActivityModel object = new ActivityModel();
                object.setFarName(c.getString(c.getColumnIndex("name")));
                object.setMobile(c.getString(c.getColumnIndex("mobile")));
                object.setDistrict(c.getString(c.getColumnIndex("district")));
                object.setTaluka(c.getString(c.getColumnIndex("tehshil")));
                object.setVillage(c.getString(c.getColumnIndex("village")));
                object.setPincode(c.getString(c.getColumnIndex("pinCode")));
                object.setEmail(c.getString(c.getColumnIndex("email")));
                object.setAddress(c.getString(c.getColumnIndex("address")));
                object.setCropType(c.getString(c.getColumnIndex("croptype")));
                object.setAcreage(c.getString(c.getColumnIndex("fieldarea")));
                object.setImagePath(c.getString(c.getColumnIndex("imagePath")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Returns every pending row of type 'Activity' with all stored fields, farmer rows excluded.
     */
    public static ArrayList<ActivityModel> getActivityList(Context context){
        ArrayList<ActivityModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM Activity_Table where status='0' and type ='Activity'";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ActivityModel object = new ActivityModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setProduct(c.getString(c.getColumnIndex("productId")));
                object.setBeniDealer(c.getString(c.getColumnIndex("customerId")));
                object.setActivityType(c.getString(c.getColumnIndex("activityType")));
                object.setSelectedVill(c.getString(c.getColumnIndex("selectedVill")));

                object.setFarName(c.getString(c.getColumnIndex("name")));
                object.setMobile(c.getString(c.getColumnIndex("mobile")));
                object.setDistrict(c.getString(c.getColumnIndex("district")));
                object.setTaluka(c.getString(c.getColumnIndex("tehshil")));
                object.setVillage(c.getString(c.getColumnIndex("village")));
                object.setPincode(c.getString(c.getColumnIndex("pinCode")));
                object.setAddress(c.getString(c.getColumnIndex("address")));

                object.setType(c.getString(c.getColumnIndex("type")));
                object.setCropStage(c.getString(c.getColumnIndex("cropStage")));
                object.setDoases(c.getString(c.getColumnIndex("doasage")));
                object.setCropType(c.getString(c.getColumnIndex("croptype")));
                object.setAcreage(c.getString(c.getColumnIndex("fieldarea")));
                object.setProductUsedType(c.getString(c.getColumnIndex("prUsedType")));
                object.setMethodOfApply(c.getString(c.getColumnIndex("methodOfApply")));
                object.setExpFieldDay(c.getString(c.getColumnIndex("expFieldDay")));
                object.setProductUsedFeedback(c.getString(c.getColumnIndex("prUsedFeedback")));
                object.setNoOfFa(c.getString(c.getColumnIndex("nooffa")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setImagePath(c.getString(c.getColumnIndex("imagePath")));
                object.setLattitude(c.getString(c.getColumnIndex("lattitude")));
                object.setLongitude(c.getString(c.getColumnIndex("longitude")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Unlike getActivityList, there is no status filter: both pending and uploaded activities of
     * that day and activityType appear. data must be year-month-day with dashes to equal
     * strftime's output.
     */
    public static ArrayList<ActivityModel> getActivityBikeVan(Context context,String data,String actType){
        ArrayList<ActivityModel> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM Activity_Table where strftime('%Y-%m-%d',saveDate)= ? and type ='Activity'  and activityType =?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor c = db1.rawQuery(selectQuery, new String[]{String.valueOf(data), String.valueOf(actType)});
        if (c.moveToFirst()) {
            do {
                ActivityModel object = new ActivityModel();
                object.setId(c.getString(c.getColumnIndex("id")));
                object.setProduct(c.getString(c.getColumnIndex("productId")));
                object.setBeniDealer(c.getString(c.getColumnIndex("customerId")));
                object.setActivityType(c.getString(c.getColumnIndex("activityType")));
                object.setSelectedVill(c.getString(c.getColumnIndex("selectedVill")));
                object.setType(c.getString(c.getColumnIndex("type")));
                object.setNoOfFa(c.getString(c.getColumnIndex("nooffa")));
                object.setDateTime(c.getString(c.getColumnIndex("saveDate")));
                object.setImagePath(c.getString(c.getColumnIndex("imagePath")));
                list.add(object);
            } while (c.moveToNext());
        }
        db1.close();
        return list;
    }

    /**
     * Counts rows of both types, Activity and Farmer, with the given status, while the dated
     * overload counts only type 'Activity'; failures give 0.
     */
    public static int getActivityCount(Context context, String status){
        int numb=0;
        try{
            String countQuery = "SELECT  * FROM Activity_Table where status=?";
            DatabaseHandler db = new DatabaseHandler(context);
            SQLiteDatabase db1 = db.getWritableDatabase();
            Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status)});
            numb=cursor.getCount();
            cursor.close();
            db1.close();
        }catch (Exception ignored){}
        return numb;
    }

    /**
     * Moves every pending row to '1', farmer rows included, since this where clause does not check
     * type.
     */
    public static void updateActivity(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "1");
        db1.update("Activity_Table", contentValues, "status = '0'", null);
    }

    /**
     * Sets one activity back to pending '0', so getActivityList returns it again. Farmer rows
     * sharing that id are not changed, because the where clause also requires type 'Activity'.
     */
    public static void updateActivity(Context context,String id){
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("status", "0");
        db1.update("Activity_Table", contentValues, "id = ? and type ='Activity'", new String[]{String.valueOf(id)});
    }

    /**
     * Fills each report row's remaining count (status '0') and uploaded count (status '1') for one
     * date, choosing the table by the model's id. 1 is visits, 2 collections, 3 activities, 4 and
     * 5 orders of type '1' and '2', 6 compAnalysis, 7 popDDReviewTable and 8 complaints. Other ids
     * are left as they were, and the list is changed in place and also returned.
     */
    public static List<DailyReportModel> getListOfTodaysData(Context context,String date,List<DailyReportModel> arrayList){
        for(int i = 0;i<arrayList.size();i++){
            DailyReportModel model = arrayList.get(i);
            // A model whose id is null throws here, and the rows after it are not filled in.
            if(model.getId().equals("1")){
                // Each count opens its own handle and query, so a row costs two queries, and all
                // eight kinds together cost sixteen.
                model.setRemaining(""+getVisitCount(context,"0",date));
                model.setUploaded(""+getVisitCount(context,"1",date));
            }else if(model.getId().equals("2")){
                model.setRemaining(""+getCollectionCount(context,"0",date));
                model.setUploaded(""+getCollectionCount(context,"1",date));
            }else if(model.getId().equals("3")){
                model.setRemaining(""+getActivityCount(context,"0",date));
                model.setUploaded(""+getActivityCount(context,"1",date));
            }else if(model.getId().equals("4")){
                model.setRemaining(""+getOrderCount(context,"0",date,"1"));
                model.setUploaded(""+getOrderCount(context,"1",date,"1"));
            }else if(model.getId().equals("5")){
                model.setRemaining(""+getOrderCount(context,"0",date,"2"));
                model.setUploaded(""+getOrderCount(context,"1",date,"2"));
            }else if(model.getId().equals("6")){
                model.setRemaining(""+getCompAnalysisCount(context,"0",date));
                model.setUploaded(""+getCompAnalysisCount(context,"1",date));
            }else if(model.getId().equals("7")){
                model.setRemaining(""+getPopReviewCount(context,"0",date));
                model.setUploaded(""+getPopReviewCount(context,"1",date));
            }else if(model.getId().equals("8")){
                model.setRemaining(""+getComplaintCount(context,"0",date));
                model.setUploaded(""+getComplaintCount(context,"1",date));
            }
        }
        return arrayList;
    }

    /**
     * Dated overload: saveDate is cut to its day with strftime('%Y-%m-%d'), so a stored date with
     * a time still matches when data holds just that day in dashed form. A saveDate that SQLite
     * cannot parse gives NULL and never matches, and exceptions are not caught here.
     */
    public static int getVisitCount(Context context, String status,String data){
        String countQuery = "SELECT  * FROM newVisit_Table where status=? AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    /**
     * Also filters by orderType; the argument array follows the placeholder order: status,
     * orderType, then the date.
     */
    public static int getOrderCount(Context context, String status,String data,String ordertype){
        String countQuery = "SELECT  * FROM newOredTable where status=? AND orderType=? AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(ordertype), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    /**
     * Counts review headers of one status saved on the given day; the date must be in the dashed
     * year-month-day form.
     */
    public static int getPopReviewCount(Context context, String status,String data){
        String countQuery = "SELECT  * FROM popDDReviewTable where status=? AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    /**
     * Counts complaints of one status whose saveDate falls on the given day.
     */
    public static int getComplaintCount(Context context, String status,String data){
        String countQuery = "SELECT  * FROM complaintTable where status=? AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    /**
     * Counts collections of one status saved on the given day; exceptions reach the caller.
     */
    public static int getCollectionCount(Context context, String status,String data){
        String countQuery = "SELECT  * FROM collectionTable where status=? AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    /**
     * Counts compAnalysis rows of one status saved on the given day.
     */
    public static int getCompAnalysisCount(Context context, String status,String data){
        String countQuery = "SELECT  * FROM compAnalysis where status=? AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    /**
     * Counts only type 'Activity', so farmer rows saved the same day are left out of the report.
     */
    public static int getActivityCount(Context context, String status,String data){
        String countQuery = "SELECT  * FROM Activity_Table where status=? AND type ='Activity' AND " +
                "strftime('%Y-%m-%d',saveDate)= ?";
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        Cursor cursor = db1.rawQuery(countQuery, new String[]{String.valueOf(status), String.valueOf(data)});
        int numb=cursor.getCount();
        cursor.close();
        db1.close();
        return numb;
    }

    public static boolean isColumnExists(Context context,String columnNames, String table) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        // A table name cannot be a bound parameter, so it is joined into the statement; the
        // callers in this class pass the literal productTable.
        Cursor cursor = db1.rawQuery("PRAGMA table_info(" + table + ")", null);
        if (cursor != null) {
            do {
                if (!cursor.moveToNext()) {
                    break;
                }
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // On a match, the cursor and handle are closed before the early return, because
                // the cleanup after the loop is skipped on that path.
                if (columnNames.equalsIgnoreCase(name)) {
                    cursor.close();
                    db1.close();
                    return true;
                }
            } while (true);
            cursor.close();
        }
        db1.close();
        return false;
    }

    /**
     * Adds a TEXT column whose default is 0, so rows that already exist take that default. An
     * SQLiteException, for example when the column already exists, is logged and ignored, so a
     * repeated call only writes a log line.
     */
    public static void alterColumnTable(Context context,String columnName, String table) {
        DatabaseHandler db = new DatabaseHandler(context);
        SQLiteDatabase db1 = db.getWritableDatabase();
        try {
            db1.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnName + " TEXT default 0");
        } catch (SQLiteException ex) {
            Log.e("alter", "Altering " + table + ": " + ex.getMessage());
        }
        db1.close();
    }

    /**
     * Turns any value into an SQL string literal. String.valueOf runs first, so null becomes the
     * text null and numbers become their digits. sqlEscapeString then wraps the result in single
     * quotes and doubles any quote inside, so it's becomes 'it''s'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
