/*
 * Collects a new farmer or dealer customer in a form, checks it, attaches a location fix and sends
 * it to the server, then stores the customers the server returns in the local Database. District,
 * crop and area choices come from local dropdown tables. Picking a district loads that district's
 * talukas into an autocomplete, and picking a taluka loads its villages; each pick clears the
 * levels below it. On submit, checkValidation gates the flow, the fields are packed into a
 * one-element JSONArray, and a location is taken from GpsTrackerNew or from the fused provider's
 * cached fix before hitApiForUploadNewCustomer runs. The answer returns through the VolleyListener
 * callbacks onResponse and onError, while memberType, the chosen ids and the location fields are
 * shared state that listeners fill and submit reads.
 */
package com.valtezo.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.LoginActivity;
import com.valtezo.R;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.adapter.TalukaAdapter;
import com.valtezo.adapter.VillageAdapter;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.constants.StateHolder;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.CityModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the VolleyListener of its own upload request, so the server answer for the
 * "newCustomer" tag comes back to onResponse or onError here.
 */
public class NewCustomerFragment extends Fragment implements VolleyListener{

    /**
     * Rebuilt from Database.getCityTable on each district pick (level 1, keyed by district id) and
     * each taluka pick (level 2, keyed by taluka id).
     */
    private ArrayList<CityModel>listTaluka;
    private ArrayList<CityModel>listVillage;

    private  Button tv_submit;
    private RadioButton cb_farmer;
    private RadioButton cb_dealer;
    private EditText et_fname;
    private EditText et_lname;
    private EditText et_bname;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_pincode;
    private EditText et_additionalAddress;
    private AutoCompleteTextView et_vill;
    private AutoCompleteTextView et_tahsil;

    private TextView more;
    private LinearLayout ll_more;
    private TextView tv_crop;
    private TextView tv_area;
    private TextView tv_destrict;

    /**
     * "1" for farmer, "2" for dealer, written only by the two radio listeners; it stays null until
     * one of them runs, which the cb_farmer.performClick at the end of onCreateView triggers.
     */
    private String memberType;

    private CardView ll_bname;

    private CustomProgressDialog customProgressDialog;

    /**
     * Ids sent in the payload. cropId and acerId stay null until the matching spinner is picked;
     * talukaId and villageId are set only by choosing an autocomplete suggestion and are reset to
     * null when the district or taluka changes.
     */
    private String cropId ,acerId, distId ,talukaId,villageId;

    //Spinner
    private Spinner sp_area,sp_destrict,sp_crop;
    /**
     * Each list carries the placeholder at index 0, and spinner positions index straight into
     * them, so a list must keep the same order as the adapter built from it.
     */
    private ArrayList<Dropdownmodel> listAcers,listCrop;
    private  ArrayList<Dropdownmodel> listcities;

    /**
     * Each spinner fires onItemSelected once when its adapter is set. These flags skip that first
     * call so the matching label stays empty until the user really picks an item. A 0 means the
     * first call has not happened yet.
     */
    private int count=0;
    private int countacer=0;
    private int countcrop=0;
    /**
     * Taken from the application in onCreateView; it sends one analytics event each time an upload
     * starts.
     */
    private Tracker mTracker;

    private AlphaAnimation animation;

    /**
     * Text copies of the fix chosen at submit, sent as the request's latitude and longitude.
     */
    private String stringLatitude;
    private String stringLongitude;

    /**
     * Numeric copies of the same fix; a latitude of 0 is read as no usable fix, and the upload is
     * then held back.
     */
    private double lattitude = 0,longgitude=0;
    /**
     * Filled later by the success callback of fetchingLocationOnline, and only with a non-null
     * location, so it keeps the last good fix once one has arrived.
     */
    private Location myLocation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.newcustomer_fragment,null);

        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        // The dashboard's static title view shows the name that Database returns for this screen's
        // entry in the screenList table.
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(),"screenList","15"));
        animation = new AlphaAnimation(1.0f, 0.0f);
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);

        tv_submit = (Button) view.findViewById(R.id.tv_submit);
        cb_farmer   = (RadioButton) view.findViewById(R.id.cb_farmer);
        cb_dealer    = (RadioButton) view.findViewById(R.id.cb_dealer);
        et_fname    = (EditText) view.findViewById(R.id.et_fname);
        et_lname    = (EditText) view.findViewById(R.id.et_lname);
        et_phone    = (EditText) view.findViewById(R.id.et_phone);
        et_email    = (EditText) view.findViewById(R.id.et_email);
        et_additionalAddress    = (EditText) view.findViewById(R.id.et_additionalAddress);
        et_vill    = (AutoCompleteTextView) view.findViewById(R.id.et_vill);
        et_bname   = (EditText) view.findViewById(R.id.et_bname);

        et_tahsil    = (AutoCompleteTextView) view.findViewById(R.id.et_tahsil);
        et_pincode = (EditText) view.findViewById(R.id.et_pincode);

        tv_crop   = (TextView)  view.findViewById(R.id.tv_crop);
        tv_area   = (TextView)  view.findViewById(R.id.tv_area);
        tv_destrict   = (TextView)  view.findViewById(R.id.tv_destrict);

        sp_destrict= (Spinner) view.findViewById(R.id.sp_destrict);
        sp_crop= (Spinner) view.findViewById(R.id.sp_crop);
        sp_area= (Spinner) view.findViewById(R.id.sp_area);
        ll_bname= (CardView) view.findViewById(R.id.ll_bname);

        ll_more= (LinearLayout) view.findViewById(R.id.ll_more);
        more= (TextView) view.findViewById(R.id.more);

        // Dropdown tables are read by key from the local Database before the placeholder is
        // prepended.
        listAcers = Database.getDDData(getActivity(),"acreaseList");
        listCrop = Database.getDDData(getActivity(),"cropList");
        listcities = Database.getDDData(getActivity(),"cities");
        // Placeholder at index 0 of each list, with id "0". The first callback of each spinner is
        // skipped, so this entry is only recorded if the user picks it later.
        Dropdownmodel Model=new Dropdownmodel();
        Model.setId("0");
        Model.setName("Select-");
        listcities.add(0,Model);
        listAcers.add(0,Model);
        listCrop.add(0,Model);

        customProgressDialog=new CustomProgressDialog();

        // Tapping the dashboard's sync icon here starts DashboardActivity again.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        //Set Adapter On DD
        setSpinnerValue();

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is kept only in the link's visible text, so the "More" and
                // "Less" strings must match the ones set in each branch.
                if(more.getText().toString().equals("More")){
                    more.setText("Less");
                    ll_more.setVisibility(View.VISIBLE);
                }
                else {
                    more.setText("More");
                    ll_more.setVisibility(View.GONE);
                }
            }
        });
        // The labels stand in for the spinners: tapping one opens the spinner's dropdown, and the
        // label text is what checkValidation later checks.
        tv_destrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_destrict.performClick();
            }
        });
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_area.performClick();
            }
        });
        tv_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_crop.performClick();
            }
        });
       //Spinner Listeners
        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first callback at position 0 only sets countacer to 1; a later pick
                // at position 3 writes the name and id of listAcers entry 3.
                if(countacer!=0){
                    tv_area.setText(listAcers.get(position).getName());
                    acerId=listAcers.get(position).getId();
                }
                countacer=1;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_crop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(countcrop!=0){
                    tv_crop.setText(listCrop.get(position).getName());
                    cropId=(listCrop.get(position).getId());
                }
                countcrop=1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_destrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real district pick clears the taluka and village text and ids before
                // reloading, so no taluka or village from the previous district stays selected.
                if(count!=0){
                    tv_destrict.setText(listcities.get(position).getName());
                    distId=(listcities.get(position).getId());
                    listTaluka= Database.getCityTable(getActivity(),1,distId);
                    Log.e("",distId);
                    et_vill.setText("");
                    et_tahsil.setText("");
                    villageId=null;
                    talukaId=null;
                    TalukaAdapter adapterTaluka = new TalukaAdapter(getActivity(),listTaluka);
                    // A threshold of 1 lets suggestions show after one typed character.
                    et_tahsil.setThreshold(1);
                    et_tahsil.setAdapter(adapterTaluka);

                    // A new click listener replaces the old one on every district pick; typing a
                    // name without choosing a suggestion leaves talukaId null, which
                    // checkValidation rejects.
                    et_tahsil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            SparklerUtils.hideSoftKeypad(getActivity(),et_tahsil);

                            // The model is read from the adapter the click came from, so the
                            // position is resolved against the suggestions as shown rather than
                            // against listTaluka's order.
                            CityModel cm=(CityModel) parent.getItemAtPosition(position);
                            et_tahsil.setText(""+cm.getTalukaName());
                            talukaId=cm.getTalukaId();

                            // Choosing a taluka reloads the village list for that taluka id and
                            // clears any earlier village text and id.
                            listVillage= Database.getCityTable(getActivity(),2,talukaId);
                            et_vill.setText("");
                            villageId=null;
                            VillageAdapter adapterVillage = new VillageAdapter(getActivity(),listVillage);
                            et_vill.setThreshold(1);
                            et_vill.setAdapter(adapterVillage);


                            et_vill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    SparklerUtils.hideSoftKeypad(getActivity(),et_tahsil);

                                    // As with the taluka, only a picked suggestion sets villageId;
                                    // the village name sent is the text set here.
                                    CityModel cm=(CityModel) parent.getItemAtPosition(position);
                                    et_vill.setText(""+cm.getVillageName());
                                    villageId=cm.getVillageId();
                                }
                            });
                        }
                    });

                }
                count=1;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });







        // Both radio listeners clear every text field on any change, checked or unchecked, and put
        // the spinners back on the placeholder, whose callback from the new adapter is skipped as
        // the first one; so picking the same item again fills its label. In both listeners "2"
        // means dealer: business name shown, crop and area hidden. "1" means farmer: the opposite.
        // The ids already chosen from spinners and suggestions are not cleared here.
        cb_dealer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                et_fname.setText("");
                et_lname.setText("");
                et_bname.setText("");
                et_phone.setText("");
                et_tahsil.setText("");
                et_vill.setText("");
                et_pincode.setText("");
                et_email.setText("");
                tv_destrict.setText("");
                tv_crop.setText("");
                tv_area.setText("");
                et_additionalAddress.setText("");
                // Counters are reset before setSpinnerValue installs new adapters, so each
                // spinner's next callback at the placeholder is skipped again.
                count=0;
                countacer=0;
                countcrop=0;
                setSpinnerValue();

                // When one radio becomes checked and the other unchecked in the same change, both
                // listeners agree: dealer checked gives "2" and farmer unchecked also gives "2",
                // so the result does not depend on which listener runs first.
                if(isChecked){
                    ll_bname.setVisibility(View.VISIBLE);
                    memberType="2";
                    tv_crop.setVisibility(View.GONE);
                    tv_area.setVisibility(View.GONE);

                }
                else{
                    ll_bname.setVisibility(View.GONE);
                    memberType="1";
                    tv_crop.setVisibility(View.VISIBLE);
                    tv_area.setVisibility(View.VISIBLE);

                }
            }
        });

        cb_farmer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                et_fname.setText("");
                et_lname.setText("");
                et_bname.setText("");
                et_phone.setText("");
                et_tahsil.setText("");
                et_vill.setText("");
                et_pincode.setText("");
                et_email.setText("");
                tv_destrict.setText("");
                tv_crop.setText("");
                tv_area.setText("");
                et_additionalAddress.setText("");
                count=0;
                countacer=0;
                countcrop=0;
                setSpinnerValue();

                if(isChecked){
                    ll_bname.setVisibility(View.GONE);
                    memberType="1";
                    tv_crop.setVisibility(View.VISIBLE);
                    tv_area.setVisibility(View.VISIBLE);

                }
                else{
                    ll_bname.setVisibility(View.VISIBLE);
                    memberType="2";
                    tv_crop.setVisibility(View.GONE);
                    tv_area.setVisibility(View.GONE);

                }
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
               // checkValidation shows its own alert for the first failed rule, so a false result
               // needs no further message here.
               boolean  validation=checkValidation();
                try {
                if (validation == true) {

                    // The server takes customer details as an array; this form always sends a
                    // one-element array.
                    JSONArray js=new JSONArray();
                JSONObject customerDetails = new JSONObject();
                customerDetails.put("memberType", memberType);
                customerDetails.put("firstName",et_fname.getText().toString());
                customerDetails.put("lastName", et_lname.getText().toString());
                customerDetails.put("bussinessName", et_bname.getText().toString());
                customerDetails.put("mobileNumber", et_phone.getText().toString());
                customerDetails.put("email", et_email.getText().toString());
                customerDetails.put("villageName",et_vill.getText().toString());
                customerDetails.put("tehsilName", et_tahsil.getText().toString());
                customerDetails.put("villageId",villageId);
                customerDetails.put("tehsilId", talukaId);
                customerDetails.put("pinCode", et_pincode.getText().toString());
                customerDetails.put("address", et_additionalAddress.getText().toString());
                // stateId is not entered on the form; it comes from the work state saved in
                // preferences.
                customerDetails.put("stateId", EzoAuditPrefrences.getInstance(getActivity()).getWORK_STATE());
                // Android's org.json removes a key when put is given null, so a dealer with no
                // crop or area picked sends no cropType or totalArea key at all.
                customerDetails.put("cropType", cropId);
                customerDetails.put("totalArea", acerId);
                customerDetails.put("districtId", distId);
                customerDetails.put("districtName", tv_destrict.getText().toString());
                js.put(customerDetails);

                    // With a network and no cached fix, an asynchronous fetch starts; its result
                    // arrives after this tap ends, so it can only help a later submit.
                    if (NetworkConnectivity.isNetworkEnabled(getContext())) {
                        if (myLocation == null) {

                            fetchingLocationOnline();

                        }
                    }

                    final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                    // With GPS off nothing is sent and the user is asked to turn it on.
                    if (gpsTracker.isGPSEnabled) {

                        stringLatitude = String.valueOf(gpsTracker.getLatitude());
                        stringLongitude = String.valueOf(gpsTracker.getLongitude());

                        lattitude = gpsTracker.getLatitude();
                        longgitude = gpsTracker.getLongitude();

                        // A GPS latitude of exactly 0 is treated as no fix, and the cached fused
                        // location is used instead when one exists.
                        if (gpsTracker.getLatitude() == 0.000) {
                            if (myLocation != null) {
                                lattitude = myLocation.getLatitude();
                                longgitude = myLocation.getLongitude();
                                stringLatitude = String.valueOf(myLocation.getLatitude());
                                stringLongitude = String.valueOf(myLocation.getLongitude());
                            }
                        }


                        // With no usable fix, latitude is still 0. The upload is skipped with a
                        // please-wait message, and the user can tap submit again.
                        if (lattitude != 0) {
                            if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
                                // Network is checked again right before sending, separately from
                                // the check that started the location fetch.
                                hitApiForUploadNewCustomer(js);

                            } else {
                                SparklerUtils.opendialogNoInternet(getActivity());
                            }

                        } else {
                            showAlert(getString(R.string.please_wait));
                        }

                    } else {
                        SparklerUtils.displayLocationSettingsRequest(getActivity());
                    }
                }
                }
                catch (Exception e){

                }

            }
        });

        // performClick checks the farmer radio, which fires its listener with isChecked true:
        // memberType becomes "1", crop and area show, the business name hides and the spinners
        // reset; it runs last so that listener is already attached.
        cb_farmer.performClick();


        return view;
    }

    /****
     * Hit Api for Upload New Customer
     ****/

    private void hitApiForUploadNewCustomer( JSONArray js) {

        // The event is sent as the upload starts, before any server answer.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Clicks").setAction("New Customer")
                .setLabel("Saved").build());

        // The request body starts from the device values that DeviceInformation returns, and the
        // upload fields are added on top of them.
        JSONObject jsonObj = DeviceInformation.getUniversalValues(getActivity());
        try {

            String userid      = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessionToken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();

            jsonObj.put("option", SparklerApiUrl.Create_Customer);
            jsonObj.put("userId", userid);
            jsonObj.put("sessionToken", sessionToken);
            jsonObj.put("latitude",stringLatitude);
            jsonObj.put("longitude",stringLongitude);
            jsonObj.put("customerDetails",js);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog opened here is closed in onResponse or onError, whichever the
        // request calls.
        customProgressDialog.startProgress(getActivity());
        // The "newCustomer" tag is what onResponse matches to handle this answer.
        SparklerVolleyRequest request=new SparklerVolleyRequest(getActivity(),jsonObj,"newCustomer",SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit,this);
        request.execute();
    }

    /**
     * Each call builds fresh adapters, which puts every spinner back on position 0, the
     * placeholder; it runs once on creation and on every radio change.
     */
    private void setSpinnerValue() {
        DropdownAdapter adapterAcre=new DropdownAdapter(getActivity(), listAcers);
        DropdownAdapter adapterCrop=new DropdownAdapter(getActivity(), listCrop);
        DropdownAdapter adapterCity=new DropdownAdapter(getActivity(), listcities);
        sp_destrict.setAdapter(adapterCity);
        sp_area.setAdapter(adapterAcre);
        sp_crop.setAdapter(adapterCrop);
    }

    /**
     * Rules are checked in a fixed order and only the first failure is reported, each with a
     * single alert. Example: a phone of "98765" (5 characters, under 10) fails before an empty
     * district is ever checked. Email is optional and is checked only for an "@" when not empty.
     * Crop and area are required only when memberType is "1".
     */
    private boolean checkValidation() {

        boolean isValid =true;
        String msg=null;
        if(cb_farmer.isChecked()==false&&cb_dealer.isChecked()==false){
            msg="Please select customer type!";
            isValid=false;
            showAlert(msg);
        }
        else  if(et_fname.getText().toString().equals("")){
            msg="Please enter customer name!";
            isValid=false;
            showAlert(msg);
        }
        else  if(et_phone.getText().toString().equals("")||et_phone.getText().toString().length()<10){
            msg="Please enter valid contact number!";
            isValid=false;
            showAlert(msg);
        }
        else  if(tv_destrict.getText().toString().equals("")){
            msg="Please select district name!";
            isValid=false;
            showAlert(msg);
        }
        else  if(et_tahsil.getText().toString().equals("")||talukaId==null){
            msg="Please select taluka name!";
            isValid=false;
            showAlert(msg);
        }

        else  if(et_vill.getText().toString().equals("")||villageId==null){
            msg="Please select village name!";
            isValid=false;
            showAlert(msg);
        }

        else  if(et_pincode.getText().toString().equals("")){
            msg="Please enter pincode!";
            isValid=false;
            showAlert(msg);
        }
        else  if(et_pincode.getText().toString().length()<6){
            msg="Please enter valid pincode!";
            isValid=false;
            showAlert(msg);
        }
        else  if(et_email.getText().toString().length()>0&&!et_email.getText().toString().contains("@")){
                msg="Please enter valid email id!";
                isValid = false;
                showAlert(msg);
        }
        else  if(tv_crop.getText().toString().equals("")&&memberType.equals("1")){
            msg="Please select Crop type!";
            isValid=false;
            showAlert(msg);
        }

        else  if(tv_area.getText().toString().equals("")&&memberType.equals("1")){
            msg="Please select Area!";
            isValid=false;
            showAlert(msg);
        }

        return isValid;
    }

    /**
     * Not cancelable, so the dialog closes only through its Ok button.
     */
    void showAlert(String msg){
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                            }
                        }).show();
    }

    /**
     * Used after a successful save; Ok closes the dialog and starts DashboardActivity.
     */
    void showAlertfinish(String msg){
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                             dialog.dismiss();
                             Intent intent = new Intent(getActivity(), DashboardActivity.class);
                             startActivity(intent);

                            }
                        }).show();
    }

    @Override
    public void onResponse(String Tag, String response) {
        customProgressDialog.stopProgress();
        try {
            // Parsed with org.json. getString throws when a key is missing, which the outer catch
            // reports.
            JSONObject jsonO = new JSONObject(response);

            String status = jsonO.getString("status");
            if (status.equals("1")) {
                if (Tag.equals("newCustomer")) {

                    // The shared StateHolder list is cleared, refilled with the customers the
                    // server returned, and the whole list is then handed to Database.addStore.
                    StateHolder.getInstance().getAlState().clear();
                    JSONArray jsonAcustomer =jsonO.getJSONArray("customerDetails");
                    for (int i = 0; i < jsonAcustomer.length(); i++) {
                        JSONObject jsonOcustomer = jsonAcustomer.getJSONObject(i);
                        CustomerModel cm=new CustomerModel();
                        cm.parseJson(jsonOcustomer);
                        StateHolder.getInstance().setAlState(cm);
                    }
                    Database.addStore(getActivity(), StateHolder.getInstance().getAlState());
                    showAlertfinish(jsonO.getString("message"));

                    // The version check runs after the success alert has been shown, using the
                    // apiVer and apiVerOpt values from the same answer.
                    SparklerUtils.checkVersion(getActivity(),jsonO.getString("apiVer"),jsonO.getString("apiVerOpt"));
                }
            }

            else if (status.equals("2")) {
                // Preferences and all local tables are wiped before login opens;
                // FLAG_ACTIVITY_CLEAR_TOP and finish keep the dashboard from staying behind it.
                EzoAuditPrefrences.getInstance(getActivity()).clearPrefrence();
                Database.removeAll(getActivity());
                SparklerToast.showToast(getActivity(), jsonO.getString("message"));
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                showAlert(jsonO.getString("message"));
            }

        }
        catch (Exception e){
            SparklerUtils.opendialogSomethingWrong(getActivity());
        }
    }

    @Override
    public void onError(String Tag, VolleyError error) {
        // Any transport failure closes the progress dialog and shows the generic error dialog; the
        // form keeps its values, so the user can submit again.
        customProgressDialog.stopProgress();
        SparklerUtils.opendialogSomethingWrong(getActivity());

    }


    @Override
    public void onResume() {
        super.onResume();
        // Writes 1 into DashboardActivity's static activeFragment on every resume.
        DashboardActivity.activeFragment=1;
    }

    /**
     * Reads the fused provider's cached last location; it does not ask for a fresh fix, so it may
     * return null when no fix is cached.
     */
    private void fetchingLocationOnline() {

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission answer goes to the activity's permission callback, not back here; the
            // fetch below is started in the same pass without waiting for it.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);

        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null result, meaning no cached fix, leaves the previous myLocation
                        // unchanged.
                        if (location != null) {
                            myLocation = location;
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                    }
                });

    }




}
