/*
 * Lets a user pick a customer from the local store list, add one or more types to a review, attach
 * a grayscale photo and optional feedback to each, and save the review with the device's
 * coordinates to the local database. onCreateView wires the screen. setSpinnerData fills the
 * customer autocomplete. setDropadapter and setlayoutCustom keep the type dropdown and the row
 * views in step with `list`, the shared set of added rows. A photo tap checks location and then
 * calls selectCamera, which passes the row's type id as the request code; onActivityResult then
 * decodes, converts, stores and geotags the image and writes its path back into the matching row.
 * The update link opens a dialog that edits the picked customer `cm` and writes it back with
 * Database.addSingleStore.
 */
package com.valtezo.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.adapter.TalukaAdapter;
import com.valtezo.adapter.VillageAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.CityModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.GPS;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class POPReviewFragment extends Fragment {
    private Spinner sp_selectType;
    private LinearLayout ll_main;
    private AutoCompleteTextView auto_textRetailer;
    private int count = 0;
    /**
     * These three counters are reset to 0 each time the update dialog opens. The first
     * onItemSelected callback, which a Spinner fires once its adapter is laid out, sees 0 and
     * keeps the customer's stored value; each listener then sets its counter to 1 so later picks
     * apply.
     */
    private int countDist = 0;
    private int countCrop = 0;
    private int countAcres = 0;
    private ArrayList<Dropdownmodel> listdd;
    private RetailerAdapter adapterRetailer;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private Button tv_save;
    private TextView date;
    /**
     * Both are set together only in the suggestion click handler. storeText is the exact text
     * shown at that moment, and save compares the field against it to detect later hand edits.
     */
    private String strAutoComStoreId, storeText;
    private ArrayList<Dropdownmodel> listAcers;
    /**
     * Rows added to this review: id and name of the type, imagePath ("" until a photo is stored)
     * and feedback. It is created in onCreateView before setDropadapter, which reads it.
     */
    ArrayList<PopReviewAdapterModel> list;
    private ListView listview;
    private Tracker mTracker;
    private TextView address;
    private Dialog dialog;
    private RadioButton cb_farmer, cb_dealer;
    private EditText et_fname, et_lname, et_phone, et_email, et_bname, et_address, et_pincode;
    private AutoCompleteTextView et_vill, et_tahsil;
    private Spinner sp_destrict, sp_crop, sp_area;
    private LinearLayout ll_bname;
    private TextView tv_area, tv_destrict, tv_crop, update;
    private String memberType;
    private ArrayList<Dropdownmodel> listCrop;
    private ArrayList<Dropdownmodel> listcities;
    private ArrayList<CityModel> listTaluka;
    private ArrayList<CityModel> listVillage;
    private String cropId, distId;
    private String acerId;
    private String talukaId;
    private String villageId;
    private String talukaName = "";
    private String villageName = "";
    /**
     * Last fused-provider location, filled asynchronously by fetchingLocationOnline. It is used
     * only when the GPS tracker reports a latitude of exactly 0.0, and a null result never
     * overwrites an earlier fix.
     */
    private Location myLocation;
    private String newPath;
    private Uri uri;
    private AlphaAnimation animation;
    private String stringLatitude;
    private String stringLongitude;
    /**
     * Coordinates read at the last save or photo tap. setGeoTag writes them into the stored image,
     * and a latitude of 0 is treated throughout as "no fix yet".
     */
    private double lattitude;
    private double longgitude;
    private String selectType;
    /**
     * folder and photo are set by selectCamera and read later in onActivityResult and
     * saveToInternalStorage. They survive recreation through onSaveInstanceState.
     */
    private File folder;
    /**
     * The customer picked from the suggestions. openPopupForUpdate reads it, and the update link
     * that opens that dialog is only made visible after a pick.
     */
    private RetailerListModel cm;

    public POPReviewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private Bitmap bitmaps;
    private File photo;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied against the container.
        View rootView = inflater.inflate(R.layout.popreview_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // The dashboard's header title and icons are static views shared with DashboardActivity;
        // the title text is looked up by screen id "5".
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "5"));
        animation = new AlphaAnimation(1, 0);
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        auto_textRetailer = (AutoCompleteTextView) rootView.findViewById(R.id.auto_textRetailer);
        address = (TextView) rootView.findViewById(R.id.address);
        listview = (ListView) rootView.findViewById(R.id.listview);
        sp_selectType = (Spinner) rootView.findViewById(R.id.sp_selectType);
        ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
        tv_save = (Button) rootView.findViewById(R.id.tv_save);
        date = (TextView) rootView.findViewById(R.id.date);
        update = (TextView) rootView.findViewById(R.id.update);
        // The date label shows the time at which the screen was built, not the time of saving.
        date.setText(SparklerUtils.getDateTime());
        // The camera app may outlive this screen; after a recreation its result needs the files.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            folder = (File) savedInstanceState.getSerializable("folder");
        }
        // The sync icon restarts DashboardActivity rather than running any sync here.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
                openPopupForUpdate();
            }
        });
        TextView tvclearCus = (TextView) rootView.findViewById(R.id.tvclearCus);
        // Clearing resets the id, so save refuses until a new suggestion is picked. It also hides
        // the update link, so the dialog cannot open for the old customer.
        tvclearCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_textRetailer.setText("");
                strAutoComStoreId = null;
                address.setText("");
                update.setVisibility(View.GONE);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
                // Only a suggestion click sets strAutoComStoreId; text typed or edited by hand
                // after it is not enough to save.
                if (strAutoComStoreId == null || !auto_textRetailer.getText().toString().equals(storeText)) {
                    showAlert("Please select customer");
                } else {
                    // An empty list means no type has been added yet.
                    if (list.size() == 0) {
                        showAlert("Please select type");
                    } else {
                        // The first row without a stored photo stops the save, and the message
                        // names that row's type.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getImagePath().equals("")) {
                                showAlert("Please select image for " + list.get(i).getName());
                                return;
                            }
                        }
                        // When online with no fused fix yet, this starts an async fetch. Its
                        // result arrives after this handler has finished, so it can only help a
                        // later tap.
                        if (NetworkConnectivity.isNetworkEnabled(getContext()) && myLocation == null) {
                            fetchingLocationOnline();
                        }
                        GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                        if (gpsTracker.isGPSEnabled) {
                            stringLatitude = String.valueOf(gpsTracker.getLatitude());
                            stringLongitude = String.valueOf(gpsTracker.getLongitude());
                            lattitude = gpsTracker.getLatitude();
                            longgitude = gpsTracker.getLongitude();
                            // A GPS latitude of exactly 0.0 counts as no fix, and the fused
                            // location, if any, replaces both coordinates.
                            if (gpsTracker.getLatitude() == 0.0 && myLocation != null) {
                                lattitude = myLocation.getLatitude();
                                longgitude = myLocation.getLongitude();
                                stringLatitude = String.valueOf(myLocation.getLatitude());
                                stringLongitude = String.valueOf(myLocation.getLongitude());
                            }
                            // With still no fix the user is asked to wait and nothing is written,
                            // so tapping again retries the whole location check.
                            if (lattitude != 0) {
                                // The current date-time string is the review's id and also the key
                                // that ties the type rows to it in insertPopDdData.
                                String reviewId = SparklerUtils.getDateTime();
                                PopReviewModel model = new PopReviewModel();
                                model.setId(reviewId);
                                model.setCustId(strAutoComStoreId);
                                model.setDateTime(SparklerUtils.getDateTime());
                                model.setLattitude(stringLatitude);
                                model.setLongitude(stringLongitude);
                                Database.insertPopReview(getActivity(), model);
                                Database.insertPopDdData(getActivity(), list, reviewId);
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Clicks")
                                        .setAction("Pop Review Saved")
                                        .setLabel("Saved")
                                        .build());
                                // Only the success dialog navigates away; its OK button hands over
                                // to BackStackManagment.
                                showAlertfinish("Pop Review saved successfully");
                            } else {
                                showAlert(getString(R.string.please_wait));
                            }
                        } else {
                            // GPS switched off: the location settings request is shown and nothing
                            // is saved.
                            SparklerUtils.displayLocationSettingsRequest(getActivity());
                        }
                    }
                }
            }
        });
        // The listeners above only run on later user taps. list must still exist before
        // setDropadapter, which filters against it.
        list = new ArrayList<>();
        setSpinnerData();
        setDropadapter();
        return rootView;
    }

    private void setSpinnerData() {
        // Also called after the update dialog saves, so edited customer data shows up in the
        // suggestions.
        spinnerArrayStore = Database.getAllStore(getActivity(), "");
        adapterRetailer = new RetailerAdapter(getActivity(), spinnerArrayStore);
        // Suggestions appear from the first typed character.
        auto_textRetailer.setThreshold(1);
        auto_textRetailer.setAdapter(adapterRetailer);
        auto_textRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cm = (RetailerListModel) parent.getItemAtPosition(position);
                // The field shows "partnerId-businessName". storeText is read after setText, so
                // the save check compares against exactly this string.
                auto_textRetailer.setText(cm.getPartnerId() + "-" + cm.getBusinessName());
                strAutoComStoreId = cm.getId();
                storeText = auto_textRetailer.getText().toString();
                // The address panel shows four lines: address, city, tehsil and state.
                String add = cm.getAddress() + "\n" + cm.getCity() + "\n" + cm.getTehsil() + "\n" + cm.getState();
                address.setText(add);
                update.setVisibility(View.VISIBLE);
                SparklerUtils.hideSoftKeypad(getActivity(), auto_textRetailer);
            }
        });
    }


    /**
     * Rebuilds the type dropdown from the database each time. A "Select type" placeholder goes at
     * index 0, and types already in list are left out, so each type can be added at most once. It
     * is called again after a type is added, and after a row is removed so that type comes back.
     */
    void setDropadapter() {
        listdd = Database.getDDData(getActivity(), "popDDList");
        Dropdownmodel model = new Dropdownmodel();
        model.setId("0");
        model.setName("Select type");
        listdd.add(0, model);

        // drop the types that are already added to the review
        for (int j = 0; j < listdd.size(); j++) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(listdd.get(j).getId().toString())) {
                    listdd.remove(j);
                    j--;
                    break;
                }
            }
        }
        // A new adapter puts the spinner back at position 0, the placeholder.
        DropdownAdapter Adapter = new DropdownAdapter(getActivity(), listdd);
        sp_selectType.setAdapter(Adapter);
        sp_selectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is recognised by its name. The callback that follows each
                // setAdapter lands on position 0 and is skipped here, so rebuilding does not add a
                // row.
                if (!listdd.get(position).getName().equals("Select type")) {
                    selectType = listdd.get(position).getId();
                    PopReviewAdapterModel model = new PopReviewAdapterModel();
                    model.setId(listdd.get(position).getId());
                    model.setName(listdd.get(position).getName());
                    model.setImagePath("");
                    model.setFeedback("");
                    list.add(model);
                    // The drop-down is rebuilt without the picked type, so it cannot be picked
                    // twice and the spinner is back on the placeholder; setlayoutCustom then
                    // redraws every row.
                    setDropadapter();
                    setlayoutCustom();
                }
                // count goes up on every callback, placeholder ones included.
                count++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Each call discards and rebuilds every row view from list. Typed feedback survives only
     * because the TextWatcher copies it into list on each change.
     */
    void setlayoutCustom() {
        ll_main.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The inflater is fetched per row, and each row view gets its own final locals
            // captured by the listeners below.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.pop_review_inflate_layout, null);
            TextView tv_name = (TextView) v.findViewById(R.id.textlbl);
            final ImageView tv_cancel = (ImageView) v.findViewById(R.id.tv_cancel);
            final ImageView imageStore = (ImageView) v.findViewById(R.id.imageStore);
            final TextView iv_status = (TextView) v.findViewById(R.id.iv_status);
            final EditText etStripText = (EditText) v.findViewById(R.id.etStripText);
            // The thumbnail is decoded from the stored grayscale file at full size; rows without a
            // path keep the layout's default image.
            if (!list.get(i).getImagePath().equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(list.get(i).getImagePath(), null);
                imageStore.setImageBitmap(bitmap);
            }
            // Handlers find their row by this type-id tag rather than by index, because indices
            // shift when a row is removed.
            tv_cancel.setTag(list.get(i).getId());
            etStripText.setTag(list.get(i).getId());
            // Feedback is restored before the watcher is attached, so this setText does not
            // trigger the write-back.
            etStripText.setText(list.get(i).getFeedback());
            etStripText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every keystroke writes the whole current text into the row whose id matches
                    // the tag.
                    Object typeId = etStripText.getTag();
                    Log.e("", "" + typeId);
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getId().equals(typeId.toString())) {
                            list.get(j).setFeedback(charSequence.toString());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object typeId = tv_cancel.getTag();
                    Log.e("", "" + typeId);
                    // Removing the row and rebuilding returns its type to the dropdown. Type ids
                    // in list are unique because added types are filtered out, so no later index
                    // matches.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getId().equals(typeId.toString())) {
                            list.remove(j);
                            setDropadapter();
                            setlayoutCustom();
                        }
                    }

                }
            });
            // The tag is the type id as an int, so ids must be numeric or parseInt throws. That
            // int becomes the camera request code, which a support Fragment requires to fit in 16
            // bits.
            iv_status.setTag(Integer.parseInt(list.get(i).getId()));
            iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SparklerUtils.hideSoftKeypad(getActivity(), v);
                    int id = (Integer) v.getTag();
                    // Same location gate as saving. The camera only opens once a nonzero latitude
                    // is known, which gives setGeoTag coordinates to write when the photo returns.
                    if (NetworkConnectivity.isNetworkEnabled(getContext()) && myLocation == null) {
                        fetchingLocationOnline();
                    }
                    GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                    if (gpsTracker.isGPSEnabled) {
                        stringLatitude = String.valueOf(gpsTracker.getLatitude());
                        stringLongitude = String.valueOf(gpsTracker.getLongitude());
                        lattitude = gpsTracker.getLatitude();
                        longgitude = gpsTracker.getLongitude();
                        if (gpsTracker.getLatitude() == 0.0 && myLocation != null) {
                            lattitude = myLocation.getLatitude();
                            longgitude = myLocation.getLongitude();
                            stringLatitude = String.valueOf(myLocation.getLatitude());
                            stringLongitude = String.valueOf(myLocation.getLongitude());
                        }
                        if (lattitude != 0) {
                            selectCamera(id);
                        } else {
                            showAlert(getString(R.string.please_wait));
                        }
                    } else {
                        SparklerUtils.displayLocationSettingsRequest(getActivity());
                    }
                }
            });
            tv_name.setText(list.get(i).getName());
            ll_main.addView(v);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so both paths can be put in the bundle; onCreateView reads them
        // back.
        outState.putSerializable("photo", photo);
        outState.putSerializable("folder", folder);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setTitle("Pop Review");
        mTracker.setPage("Pop Review");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // activeFragment is what showAlertfinish passes to BackStackManagment after a save.
        DashboardActivity.activeFragment = 1;
    }


    void selectCamera(int reqCode) {
        boolean isFileCreated = true;
        // The folder is under external storage at Android/data/mortar. isFileCreated stays true
        // when it already exists and reflects mkdirs only when it had to be created.
        folder = new File(Environment.getExternalStorageDirectory() +
                File.separator + "Android" + File.separator + "data" + File.separator + "mortar");
        if (!folder.exists()) {
            isFileCreated = folder.mkdirs();
        }
        try {
            // A one-byte .nomedia file tells media scanners to skip this folder. Any failure
            // writing it is ignored and the camera still opens.
            File nomedia = new File(folder, ".nomedia");
            if (!nomedia.exists()) {
                FileOutputStream f = new FileOutputStream(nomedia);
                f.write(0);
                f.close();
            }
        } catch (Exception e) {
        }
        // If the folder could not be made, the tap silently does nothing.
        if (isFileCreated) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp in the name keeps each capture in its own file.
            photo = new File(folder, "image" + System.currentTimeMillis() + ".jpg");
            Uri photoUri;
            // Above KitKat the camera receives a FileProvider content URI, whose authority must
            // match a provider declared for the app; on KitKat and below a plain file URI is
            // passed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                photoUri = FileProvider.getUriForFile(getActivity(), "com.valtezo.provider", photo);
            } else {
                photoUri = Uri.fromFile(photo);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // reqCode is the row's type id, which onActivityResult uses to find the row.
            startActivityForResult(cameraIntent, reqCode);
        }

    }


    /**
     * Writes the bitmap as JPEG at quality 100 into folder, the directory selectCamera set, so
     * selectCamera must have run first. Returns the path, or null when opening or compressing
     * failed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
        // The converted copy gets its own timestamped name next to the camera file.
        File mypath = new File(folder, "newImage" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(mypath);
            // compress returns false when encoding fails, which leads to a null result.
            saved = bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed close also counts as a failed save, so a possibly incomplete file is
                // not reported.
                saved = false;
            }
        }
        return saved ? mypath.getAbsolutePath() : null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled capture leaves the row without a photo.
        switch (resultCode) {
            case Activity.RESULT_OK:
                BitmapFactory.Options options = new BitmapFactory.Options();
                // false means the pixels are decoded, not only the bounds.
                options.inJustDecodeBounds = false;
                // inSampleSize 8 keeps one pixel in eight per side. For example, a 4000x3000
                // capture decodes to 500x375, one sixty-fourth of the pixels.
                options.inSampleSize = 8;
                // photo is the field set by selectCamera or restored from the bundle after
                // recreation.
                Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
                this.bitmaps = bitmap;
                // toGrayscale returns a new grayscale copy each time. The stored file comes from
                // a second conversion of the decoded bitmap, while bitmaps keeps the first one.
                bitmaps = toGrayscale(bitmaps);
                // A null path skips every later step, so the row keeps no image and save keeps
                // asking for one.
                newPath = saveToInternalStorage(toGrayscale(bitmap));
                if (newPath != null) {
                    uri = Uri.fromFile(new File(newPath));
                    try {
                        // The geotag is written into the converted copy before the full-size
                        // camera file is deleted. Exceptions from either step are swallowed, and
                        // the row still gets the path.
                        setGeoTag(new File(newPath));
                        deleteFileFromMediaStore(getActivity().getContentResolver(), photo);
                    } catch (Exception e) {

                    }
                    // the request code is the id of the type the photo was taken for
                    for (int i = 0; i < list.size(); i++) {
                        // The request code is matched against each row id parsed as an int.
                        if (Integer.parseInt(list.get(i).getId()) == requestCode) {
                            list.get(i).setImagePath(newPath);
                        }
                    }
                    // The rebuild shows the new thumbnail.
                    setlayoutCustom();
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }


    /**
     * Setting saturation to 0 turns each pixel into a gray level. The mutable ARGB_8888 copy is
     * needed because a Canvas can only draw into a mutable bitmap, and the copy is drawn onto
     * itself through the filter. The input is left unchanged.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter ColorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        Bitmap blackAndWhiteBitmap = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(ColorMatrixFilter);
        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);
        return blackAndWhiteBitmap;
    }


    /**
     * Nothing is written while lattitude is 0. The result is true only after saveAttributes
     * succeeds, and an IOException returns false.
     */
    public boolean setGeoTag(File image) {
        boolean result = false;
        if (lattitude != 0) {
            try {
                ExifInterface exif = new ExifInterface(image.getAbsolutePath());
                double latitude = Math.abs(this.lattitude);
                double longitude = Math.abs(longgitude);
                int num1Lat = (int) Math.floor(latitude);
                int num2Lat = (int) Math.floor((latitude - num1Lat) * 60.0);
                double num3Lat = (latitude - (num1Lat + (num2Lat / 60.0))) * 3600000.0;

                int num1Lon = (int) Math.floor(longitude);
                int num2Lon = (int) Math.floor((longitude - num1Lon) * 60.0);
                double num3Lon = (longitude - (num1Lon + (num2Lon / 60.0))) * 3600000.0;

                String lat = num1Lat + "/1," + num2Lat + "/1," + num3Lat + "/1000";
                String lon = num1Lon + "/1," + num2Lon + "/1," + num3Lon + "/1000";

                // Latitude 0 never reaches this point; a longitude of exactly 0 is tagged "W".
                if (this.lattitude > 0) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                } else {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
                }

                if (longgitude > 0) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                } else {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
                }

                // The coordinate strings come from GPS.convert with the signed values; the
                // hemisphere is carried by the reference tags set above.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(lattitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(longgitude));
                // saveAttributes rewrites the JPEG file with the new tags.
                exif.saveAttributes();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return result;
    }

    /**
     * Deletes the given file if it exists; an IOException is ignored.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            if (file.exists())
                file.delete();
            file.getCanonicalPath();
        } catch (IOException e) {
        }
    }


    private void openPopupForUpdate() {
        // The counters are reset so the first callback of each new spinner keeps the customer's
        // stored selection.
        countDist = 0;
        countCrop = 0;
        countAcres = 0;
        // A new dialog is built on each open, and the view fields are reassigned to its views.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_layout);
        cb_farmer = (RadioButton) dialog.findViewById(R.id.cb_farmer);
        cb_dealer = (RadioButton) dialog.findViewById(R.id.cb_dealer);
        et_fname = (EditText) dialog.findViewById(R.id.et_fname);
        et_lname = (EditText) dialog.findViewById(R.id.et_lname);
        et_phone = (EditText) dialog.findViewById(R.id.et_phone);
        et_email = (EditText) dialog.findViewById(R.id.et_email);
        et_vill = (AutoCompleteTextView) dialog.findViewById(R.id.et_vill);
        et_bname = (EditText) dialog.findViewById(R.id.et_bname);
        et_tahsil = (AutoCompleteTextView) dialog.findViewById(R.id.et_tahsil);
        et_address = (EditText) dialog.findViewById(R.id.et_address);
        et_pincode = (EditText) dialog.findViewById(R.id.et_pincode);
        tv_crop = (TextView) dialog.findViewById(R.id.tv_crop);
        tv_area = (TextView) dialog.findViewById(R.id.tv_area);
        tv_destrict = (TextView) dialog.findViewById(R.id.tv_destrict);
        sp_destrict = (Spinner) dialog.findViewById(R.id.sp_destrict);
        sp_crop = (Spinner) dialog.findViewById(R.id.sp_crop);
        sp_area = (Spinner) dialog.findViewById(R.id.sp_area);
        ll_bname = (LinearLayout) dialog.findViewById(R.id.ll_bname);
        CardView cv_crop = (CardView) dialog.findViewById(R.id.cv_crop);
        CardView cv_area = (CardView) dialog.findViewById(R.id.cv_area);

        // User type "1" is shown as a farmer without a business name. Any other type is shown as a
        // dealer, with the business name visible and the crop and area cards hidden.
        if (cm.getUserType().equals("1")) {
            cb_farmer.setChecked(true);
            memberType = "1";
            ll_bname.setVisibility(View.GONE);
            et_bname.setText("");
        } else {
            cb_dealer.setChecked(true);
            memberType = "2";
            ll_bname.setVisibility(View.VISIBLE);
            et_bname.setText(cm.getBusinessName());
            cv_crop.setVisibility(View.GONE);
            cv_area.setVisibility(View.GONE);
        }

        // The radio buttons cannot be tapped, so the member type stays as loaded. They are checked
        // before their listeners are registered, so those listeners do not fire here.
        cb_farmer.setClickable(false);
        cb_dealer.setClickable(false);
        et_fname.setText(cm.getFirstName());
        et_lname.setText(cm.getLastName());
        et_phone.setText(cm.getMobile());
        et_tahsil.setText(cm.getTehsil());
        et_vill.setText(cm.getVillage());
        et_address.setText(cm.getAddress());
        et_pincode.setText(cm.getPinCode());
        et_email.setText(cm.getEmail());
        // The stored ids and names are copied first, so saving without touching a field writes
        // them back unchanged.
        acerId = cm.getAcerId();
        cropId = cm.getCropId();
        distId = cm.getCityId();
        talukaId = cm.getTahsilId();
        talukaName = cm.getTehsil();
        villageId = cm.getVillageId();
        villageName = cm.getVillage();

        // The same placeholder object is inserted at index 0 of all three lists.
        Dropdownmodel Model = new Dropdownmodel();
        Model.setId("0");
        Model.setName("Select-");
        listAcers = Database.getDDData(getActivity(), "acreaseList");
        listCrop = Database.getDDData(getActivity(), "cropList");
        listcities = Database.getDDData(getActivity(), "cities");

        listAcers.add(0, Model);
        listCrop.add(0, Model);
        listcities.add(0, Model);

        Button tv_save_dialog = (Button) dialog.findViewById(R.id.tv_update);
        Button tv_cancel = (Button) dialog.findViewById(R.id.tv_cancel);
        // The adapters are set before the listeners, and the first callback each spinner fires is
        // skipped by its counter.
        setSpinnerValue();

        // The text views are the visible labels; tapping one opens the dropdown of its spinner
        // through performClick.
        tv_destrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp_destrict.performClick();
            }
        });

        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp_area.performClick();
            }
        });

        tv_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp_crop.performClick();
            }
        });

        // The label shows the name whose id matches the customer's; with no match it keeps the
        // layout's default text.
        for (int i = 0; i < listAcers.size(); i++) {
            if (listAcers.get(i).getId().equals(cm.getAcerId())) {
                tv_area.setText(listAcers.get(i).getName());
            }
        }

        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: on open, countAcres is 0, so the automatic callback at position 0
                // leaves acerId as loaded. A later pick at position 3 sets the label and acerId
                // from listAcers[3].
                if (countAcres != 0) {
                    tv_area.setText(listAcers.get(position).getName());
                    acerId = listAcers.get(position).getId();
                }
                countAcres = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        for (int i = 0; i < listCrop.size(); i++) {
            if (listCrop.get(i).getId().equals(cm.getCropId())) {
                tv_crop.setText(listCrop.get(i).getName());
            }
        }

        sp_crop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (countCrop != 0) {
                    tv_crop.setText(listCrop.get(position).getName());
                    cropId = listCrop.get(position).getId();
                }
                countCrop = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The district label starts from the customer's city name, not from the spinner's
        // position.
        tv_destrict.setText(cm.getCity());
        sp_destrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback keeps the customer's district and only loads its talukas.
                // Later picks clear taluka and village, names and ids, since those belonged to the
                // old district.
                if (countDist == 0) {
                    distId = cm.getCityId();
                    tv_destrict.setText(cm.getCity());
                } else {
                    distId = listcities.get(position).getId();
                    tv_destrict.setText(listcities.get(position).getName());
                    et_vill.setText("");
                    et_tahsil.setText("");
                    villageId = null;
                    talukaId = null;
                    villageName = "";
                    talukaName = "";
                }
                // Level 1 of the city table gives the talukas of distId. setvillageAdapter then
                // loads villages for the current talukaId: the customer's own on the first
                // callback, null after a district change.
                listTaluka = Database.getCityTable(getActivity(), 1, distId);
                Log.e("", distId);
                TalukaAdapter adapterTaluka = new TalukaAdapter(getActivity(), listTaluka);
                et_tahsil.setThreshold(1);
                et_tahsil.setAdapter(adapterTaluka);
                setvillageAdapter();
                // Picking a taluka clears the village and reloads the village suggestions for that
                // taluka.
                et_tahsil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SparklerUtils.hideSoftKeypad(getActivity(), et_tahsil);
                        CityModel cmm = (CityModel) parent.getItemAtPosition(position);
                        et_tahsil.setText("" + cmm.getTalukaName());
                        talukaId = cmm.getTalukaId();
                        talukaName = cmm.getTalukaName();
                        et_vill.setText("");
                        villageId = null;
                        villageName = "";
                        setvillageAdapter();
                    }
                });
                countDist = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // These listeners keep memberType and the business-name row in step if the checked state
        // ever changes.
        cb_dealer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ll_bname.setVisibility(View.VISIBLE);
                    memberType = "2";
                } else {
                    ll_bname.setVisibility(View.GONE);
                    memberType = "1";
                }
            }
        });

        cb_farmer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ll_bname.setVisibility(View.GONE);
                    memberType = "1";
                } else {
                    ll_bname.setVisibility(View.VISIBLE);
                    memberType = "2";
                }
            }
        });
        // The dialog window is made to fill the screen, centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.horizontalMargin = 10;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // The model is built from the edited text plus the ids and names tracked by the pickers.
        // The business name is kept only for type "2", and the city name is taken from the
        // district label.
        tv_save_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
                CustomerModel object = new CustomerModel();
                object.setId(cm.getId());
                object.setUserType(memberType);
                object.setFirstName(et_fname.getText().toString());
                object.setLastName(et_lname.getText().toString());
                if (memberType.equals("2")) {
                    object.setBusinessName(et_bname.getText().toString());
                } else {
                    object.setBusinessName("");
                }
                object.setMobile(et_phone.getText().toString());
                object.setEmail(et_email.getText().toString());
                object.setAddress(et_address.getText().toString());
                object.setTehsil(talukaName);
                object.setTehsilId(talukaId);
                object.setVillage(villageName);
                object.setVillageId(villageId);
                object.setPinCode(et_pincode.getText().toString());
                object.setCropId(cropId);
                object.setAcerId(acerId);
                object.setCityId(distId);
                object.setCity(tv_destrict.getText().toString());
                // After writing, the dialog closes and the customer suggestions are reloaded from
                // the database.
                Database.addSingleStore(getActivity(), object);
                dialog.dismiss();
                setSpinnerData();
                showAlert("Update saved successfully");
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparklerUtils.hideSoftKeypad(getActivity(), v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Level 2 of the city table gives the villages for talukaId. The adapter and listener are
     * replaced on each call.
     */
    private void setvillageAdapter() {
        listVillage = Database.getCityTable(getActivity(), 2, talukaId);
        VillageAdapter adapterVillage = new VillageAdapter(getActivity(), listVillage);
        et_vill.setThreshold(1);
        et_vill.setAdapter(adapterVillage);
        et_vill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SparklerUtils.hideSoftKeypad(getActivity(), et_tahsil);
                CityModel cmm = (CityModel) parent.getItemAtPosition(position);
                et_vill.setText("" + cmm.getVillageName());
                villageId = cmm.getVillageId();
                villageName = cmm.getVillageName();
            }
        });
    }


    /**
     * All three spinners get their lists with the placeholder already at index 0.
     */
    private void setSpinnerValue() {
        DropdownAdapter areaAdapter = new DropdownAdapter(getActivity(), listAcers);
        DropdownAdapter cropAdapter = new DropdownAdapter(getActivity(), listCrop);
        DropdownAdapter distAdapter = new DropdownAdapter(getActivity(), listcities);
        sp_destrict.setAdapter(distAdapter);
        sp_area.setAdapter(areaAdapter);
        sp_crop.setAdapter(cropAdapter);
    }


    /**
     * The dialog cannot be dismissed except through OK, which opens the fragment for
     * DashboardActivity.activeFragment.
     */
    void showAlertfinish(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialogInterface.dismiss();
                new BackStackManagment(getActivity()).initFragment(DashboardActivity.activeFragment);
            }
        }).show();
    }

    /**
     * A message dialog that cannot be cancelled; its OK button only closes it.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Missing fine-location permission triggers a request with code 100, but the call continues
     * without waiting for the answer. The fix arrives asynchronously, a null location is ignored,
     * and failures are only logged.
     */
    private void fetchingLocationOnline() {

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            myLocation = location;
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }

}
