/*
 * Runs a stock update screen. The user picks a customer and products from auto-complete lists
 * loaded from Database, enters unit quantities and builds an in-memory list that the inner
 * NewOrderAdapter shows and can shrink, while running quantity and value totals follow each add
 * and remove. Saving needs GPS switched on and a nonzero latitude, taken from GpsTrackerNew or, as
 * a fallback, from the last fused location cached in onResume. It then writes the product lines
 * and a header record sharing one time-based id. A separate camera path saves a downsampled
 * grayscale, geotagged copy of a photo; its button is hidden on creation.
 */
package com.valtezo.Fragments;

import android.Manifest;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valtezo.adapter.ProductSearchAdapter;
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.GPS;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.RoundedImageView;
import com.valtezo.utils.SparklerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StockUpdateFragment extends Fragment {
    private TextView add;
    private EditText et_product;
    private EditText et_qty;
    private TextView placeorder;
    private TextView casee;
    private Spinner spinner_storename;
    /**
     * storeId and productId are non-null only after a suggestion is picked and go back to null on
     * clear or add. storeText holds the exact customer text at the pick so that later edits can be
     * detected.
     */
    private String storeId, productId, storeText;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private CustomProgressDialog customProgressDialog;
    private ArrayList<NewOrderModel> listOrderd;
    private ListView list_product;
    private TextView plus, minus, tv_value;
    /**
     * Text forms of the coordinates chosen at the last photo or save click; the save writes them
     * into the header record.
     */
    private String stringLatitude, stringLongitude;
    private RoundedImageView iv_order;
    // Bitmap will contain your image
    private Bitmap bitmaps;

    private LinearLayout ll_value;
    /**
     * Running sums of the added lines: add raises them, and the remove control in NewOrderAdapter
     * lowers them. For example, 3 units at 12.5 and then 2 at 4.0 give quentity 5 and total 45.5.
     */
    private double total = 0;
    private int quentity = 0;
    private String strAutoComStoreId;
    /**
     * Price and pack unit of the most recently picked product; each added line copies them, so a
     * pick has to come before the add.
     */
    private String productPrice, unitpack;
    private TextView nodata;
    private ProductSearchAdapter productSearchAdapter;

    private AutoCompleteTextView auto_textRetailer, auto_product;
    private RetailerAdapter adapterRetailer;
    private ArrayList<NewOrderModel> listProduct;
    /**
     * Numeric coordinates for the last click; a latitude of exactly 0 is treated as "no fix yet"
     * by both click handlers and by setGeoTag.
     */
    private double lattitude, longgitude;

    /**
     * Passed both with the camera intent and with the location permission request;
     * onActivityResult checks it together with RESULT_OK.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private Tracker mTracker;
    /**
     * Set by selectCamera and written out in onSaveInstanceState, so onActivityResult can still
     * find the photo after the screen is recreated.
     */
    private File folder, photo;
    private String newPath;
    /**
     * Last location returned by the fused provider; used only when the GPS tracker reports
     * latitude 0.
     */
    private Location myLocation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);


        et_qty = (EditText) view.findViewById(R.id.et_qty);
        add = (TextView) view.findViewById(R.id.add);
        casee = (TextView) view.findViewById(R.id.casee);
        // Labels the quantity input as units rather than cases.
        et_qty.setHint("Unit");
        casee.setText("Unit");
        iv_order = (RoundedImageView) view.findViewById(R.id.iv_order);
        tv_value = (TextView) view.findViewById(R.id.tv_value);
        ll_value = (LinearLayout) view.findViewById(R.id.ll_value);
        // The value panel and photo button start hidden, but tv_value is still kept up to date by
        // add and remove.
        ll_value.setVisibility(View.GONE);
        iv_order.setVisibility(View.GONE);

        list_product = (ListView) view.findViewById(R.id.list_product);
        // The toolbar title is the Database screen-list entry keyed "3".
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "3"));
        placeorder = (TextView) view.findViewById(R.id.placeorder);
        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        plus = (TextView) view.findViewById(R.id.plus);
        minus = (TextView) view.findViewById(R.id.minus);

        auto_product = (AutoCompleteTextView) view.findViewById(R.id.auto_product);
        spinner_storename = (Spinner) view.findViewById(R.id.spinner_storename);
        customProgressDialog = new CustomProgressDialog();

        // Starts empty each time the view is built; nothing restores the added lines from
        // savedInstanceState.
        listOrderd = new ArrayList<NewOrderModel>();
        // The camera app may outlive this screen; after a recreation its result needs the files.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            folder = (File) savedInstanceState.getSerializable("folder");
        }

        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
        TextView tvclearCus = (TextView) view.findViewById(R.id.tvclearCus);

        // Nulling storeId blocks add until a customer is picked again.
        tvclearCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_textRetailer.setText("");
                storeId = null;
            }
        });

        // Nulling productId blocks add until a product is picked again.
        tvclearPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_product.setText("");
                productId = null;
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty field becomes "1"; otherwise the text is parsed and raised by one, so
                // "4" becomes "5".
                if (et_qty.getText().toString().length() > 0) {

                    int value = Integer.parseInt(et_qty.getText().toString()) + 1;

                    et_qty.setText("" + value);

                } else {

                    et_qty.setText("1");
                }

            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Does nothing at empty or "0", so the button stops at zero; "1" becomes "0".
                if(et_qty.getText().toString().equals("") || et_qty.getText().toString().equals("0")){

                }else {
                    int value = Integer.parseInt(et_qty.getText().toString()) - 1;

                    et_qty.setText("" + value);
                }


            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // Both the stored id and the text of that pick are required. Clearing or editing
                // the field without picking a suggestion again blocks the add.
                if (storeId == null || !auto_textRetailer.getText().toString().equals(storeText)) {
                    showAlertText("Please select customer.");

                } else if (productId == null || auto_product.getText().toString().equals("")) {
                    showAlertText("Please select product name.");

                }else if (et_qty.getText().toString().equals("") || et_qty.getText().toString().equals("0")) {
                    showAlertText("Please fill product quantity.");

                } else {

                    // Each line carries the picked product's id, price and unit. The description
                    // starts empty and can later be typed into the list row.
                    NewOrderModel model = new NewOrderModel();
                    model.setId(productId);
                    model.setProductName(auto_product.getText().toString());
                    model.setQty(et_qty.getText().toString());
                    model.setPrice(productPrice);
                    model.setPackUnit(unitpack);
                    model.setDescription("");

                    // The adapter is rebuilt over the same listOrderd after each add.
                    listOrderd.add(model);
                    setadapterMethod();
                    // Only the product inputs are reset; the customer stays, so several products
                    // can be added for one customer.
                    auto_product.setText("");
                    et_qty.setText("");
                    productId = null;

                    // Adds this line to the totals. For example, qty "3" at price "12.5" adds 3 to
                    // quentity and 37.5 to total.
                    quentity = quentity + Integer.parseInt(model.getQty());
                    total = total + (Integer.parseInt(model.getQty()) * Double.parseDouble(model.getPrice()));

                    tv_value.setText("\u20B9 " + total);

                }

            }
        });

        // The dashboard's sync icon is rebound here to start DashboardActivity again.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });


        // All stores are loaded once per view creation and fed to the customer suggestion adapter.
        spinnerArrayStore = Database.getAllStore(getActivity(), "");

        adapterRetailer = new RetailerAdapter(getActivity(), spinnerArrayStore);

        // Suggestions appear after the first typed character.
        auto_textRetailer.setThreshold(1);
        auto_textRetailer.setAdapter(adapterRetailer);
        auto_textRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                RetailerListModel cm = (RetailerListModel) parent.getItemAtPosition(position);


                // The visible text combines partner id and business name, while storeId holds
                // the retailer's id.
                auto_textRetailer.setText(cm.getPartnerId() + "-" + cm.getBusinessName());

                // storeId and storeText are set together; the add handler and checkValidation
                // compare the field against storeText.
                storeId = cm.getId();
                storeText = auto_textRetailer.getText().toString();

                SparklerUtils.hideSoftKeypad(getActivity(), auto_textRetailer);

            }
        });

        iv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // The fused lookup runs asynchronously, so this click uses only what myLocation
                // already holds; the lookup can fill it for a later click.
                if (NetworkConnectivity.isNetworkEnabled(getContext()) && myLocation == null) {

                    fetchingLocationOnline();

                }

                boolean isGPSEnabled = false;

                // A new tracker is made per click; its isGPSEnabled flag decides between taking
                // coordinates and asking for location settings.
                GpsTrackerNew gps = new GpsTrackerNew(getActivity());

                isGPSEnabled = gps.isGPSEnabled;

                if (isGPSEnabled) {


                    stringLatitude = String.valueOf(gps.getLatitude());
                    stringLongitude = String.valueOf(gps.getLongitude());
                    lattitude = gps.getLatitude();
                    longgitude = gps.getLongitude();

                    // Falls back when the tracker gives latitude 0 and a fused location exists.
                    // For example, tracker 0,0 with a cached 19.07,72.87 uses 19.07,72.87.
                    if (gps.getLatitude() == 0 && myLocation != null) {

                        lattitude = myLocation.getLatitude();
                        longgitude = myLocation.getLongitude();
                        stringLatitude = String.valueOf(myLocation.getLatitude());
                        stringLongitude = String.valueOf(myLocation.getLongitude());
                    }

                    // The camera opens only with a nonzero latitude; otherwise showAlert's OK
                    // moves to the dashboard's active fragment.
                    if (lattitude != 0) {

                        selectCamera();

                    } else {

                        showAlert(getString(R.string.please_wait));
                    }

                } else {

                    // With GPS off, the user is sent to the location settings request instead.
                    SparklerUtils.displayLocationSettingsRequest(getActivity());

                }
            }
        });

        // Gets coordinates in the same steps as the photo button, then validates and saves.
        placeorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                SparklerUtils.hideSoftKeypad(getActivity(), view);


                if (NetworkConnectivity.isNetworkEnabled(getContext()) && myLocation == null) {

                    fetchingLocationOnline();

                }

                boolean isGPSEnabled = false;

                GpsTrackerNew gps = new GpsTrackerNew(getActivity());

                isGPSEnabled = gps.isGPSEnabled;

                if (isGPSEnabled) {


                    stringLatitude = String.valueOf(gps.getLatitude());
                    stringLongitude = String.valueOf(gps.getLongitude());
                    lattitude = gps.getLatitude();
                    longgitude = gps.getLongitude();

                    if (gps.getLatitude() == 0 && myLocation != null) {

                        lattitude = myLocation.getLatitude();
                        longgitude = myLocation.getLongitude();
                        stringLatitude = String.valueOf(myLocation.getLatitude());
                        stringLongitude = String.valueOf(myLocation.getLongitude());
                    }

                    // With no fix, showAlertText keeps the user on the screen with the list
                    // intact, unlike the photo path.
                    if (lattitude != 0) {

                        if (checkValidation()) {

                            // The analytics event is sent only after validation passes, just
                            // before the database writes.
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Clicks")
                                    .setAction("Stock Update Saved")
                                    .setLabel("Saved")
                                    .build());

                            // The header id is the current time in milliseconds;
                            // insertOrderProduct receives the same id to link the lines. No image
                            // path is stored.
                            NewOrderModel model = new NewOrderModel();
                            model.setId(String.valueOf(System.currentTimeMillis()));
                            model.setCusId(storeId);
                            model.setDateTime(SparklerUtils.getDateTime());
                            model.setLattitude(stringLatitude);
                            model.setLongitude(stringLongitude);
                            model.setImagePath(null);

                            // Lines are inserted before the header, both keyed by model.getId(),
                            // and the header is stored with type "2".
                            Database.insertOrderProduct(getActivity(), listOrderd, model.getId());
                            Database.insertNewOrder(getActivity(), model, "2");

                            // OK on this alert navigates away through BackStackManagment, which
                            // leaves this screen and its list.
                            showAlertfinish("Stock Update saved successfully");

                        }

                    } else {

                        showAlertText(getString(R.string.please_wait));
                    }

                } else {

                    SparklerUtils.displayLocationSettingsRequest(getActivity());

                }

            }
        });

        // The product catalogue is loaded once per view creation.
        listProduct = Database.getProductList(getContext());
        productSearchAdapter = new ProductSearchAdapter(getActivity(), listProduct);

        auto_product.setThreshold(1);
        auto_product.setAdapter(productSearchAdapter);
        auto_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                NewOrderModel cm = (NewOrderModel) parent.getItemAtPosition(position);


                // Picking a product fills the field and records its id, price and pack unit for
                // the next add.
                auto_product.setText("" + cm.getProductName());

                productId = cm.getId();
                productPrice = cm.getPrice();
                unitpack = cm.getPackUnit();
                SparklerUtils.hideSoftKeypad(getActivity(), auto_product);

            }
        });

        return view;
    }

    /**
     * Checks only that the customer field still shows the picked customer and that at least one
     * product was added. Both alerts stay on the screen.
     */
    private boolean checkValidation() {

        boolean chk = true;


         if (!auto_textRetailer.getText().toString().equals(storeText)) {
            chk = false;

            showAlertText("Please select customer name");

        } else if (listOrderd.size() == 0) {
            chk = false;

            showAlertText("Please add minimum one product for stock update");

        }

        return chk;
    }


    /**
     * Each call builds a new adapter over listOrderd itself, so removals made in the adapter
     * change the fragment's list too.
     */
    private void setadapterMethod() {

        NewOrderAdapter newOrderAdapter = new NewOrderAdapter(getActivity(), listOrderd);
        list_product.setAdapter(newOrderAdapter);
    }

    /**
     * A non-cancelable alert whose OK calls BackStackManagment.initFragment with
     * DashboardActivity.activeFragment, which onResume sets to 1.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        new BackStackManagment(getActivity()).initFragment(DashboardActivity.activeFragment);

                    }
                })
                .show();
    }


    /**
     * A non-cancelable alert that only dismisses, so the user stays on this screen with their
     * inputs.
     */
    void showAlertText(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();


                    }
                })
                .show();
    }

    /**
     * Same navigation as showAlert; shown after a successful save.
     */
    void showAlertfinish(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        new BackStackManagment(getActivity()).initFragment(DashboardActivity.activeFragment);

                    }
                })
                .show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView; the keys must match those read there.
        outState.putSerializable("photo", photo);
        outState.putSerializable("folder", folder);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records a screen view, marks this as active fragment 1 for the alert navigation, and
        // refreshes the cached location when a network is available.
        mTracker.setTitle("Stock Update");
        mTracker.setPage("Stock Update");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        DashboardActivity.activeFragment = 1;

        if (NetworkConnectivity.isNetworkEnabled(getContext())) {

            fetchingLocationOnline();

        }

    }

    /**
     * Requests fine-location permission if it is missing, then asks for the last location in any
     * case. A null result leaves myLocation as it was, and a failure is only printed.
     */
    private void fetchingLocationOnline() {

        // Fetching API for location
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_CAMERA);
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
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

    void selectCamera() {

        // The photo folder sits on external storage under Android/data/mortar and is created on
        // first use; mkdirs' result decides whether the camera opens.
        folder = new File(Environment.getExternalStorageDirectory() + File.separator
                + "Android" + File.separator + "data" + File.separator
                + "mortar");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }

        try {

            // A one-byte .nomedia marker is written once; any error here is ignored and does not
            // stop the capture.
            File nomedia = new File(folder, ".nomedia");
            if (!nomedia.exists()) {
                FileOutputStream o = new FileOutputStream(nomedia);
                o.write(0x00);
                o.close();

            }
        } catch (Exception e) {
        }

        if (success) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // A fresh timestamped file name per capture; the camera writes its full image there.
            photo = new File(folder, "image" + System.currentTimeMillis() + ".jpg");

            Uri imageUri;


            // Above KitKat a content Uri from FileProvider with authority "com.valtezo.provider"
            // is passed; older releases get a plain file Uri.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                imageUri = FileProvider.getUriForFile(getActivity(),

                        "com.valtezo.provider", photo);
            } else {

                imageUri = Uri.fromFile(photo);
            }

            // Save image to this uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT,

                    imageUri);

            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,

                                 Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful camera result is processed; a cancelled capture changes nothing on
        // screen.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_CAMERA) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // A sample size of 8 decodes at one eighth of the width and height, so 4000x3000
                // becomes 500x375.
                options.inSampleSize = 8; // The value 2 would reduce the size by half.
                // Reads the file from the photo field set by selectCamera, or restored in
                // onCreateView when the screen was recreated while the camera was open.
                Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
                bitmaps = bitmap;
                // Two separate grayscale copies are made: bitmaps goes into the preview and the
                // other goes into the saved file.
                bitmaps = toGrayscale(bitmaps);

                // newPath names the saved grayscale JPEG, which is geotagged next; the full-size
                // original is then deleted.
                newPath = saveToInternalStorage(toGrayscale(bitmap));

                // Errors from geotagging or deletion are swallowed, and the preview is still set
                // below.
                try {
                    setGeoTag(new File(newPath));
                    deleteFileFromMediaStore(getActivity().getContentResolver(), photo);
                } catch (Exception e) {

                }

                iv_order.setImageBitmap(bitmaps);

            }

        }

    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the same folder as the photo, under a
     * timestamped name. The path is returned even if writing failed, since exceptions are only
     * printed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {

        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());

        File mypath = new File(folder, "newImage" + System.currentTimeMillis() + ".jpg");


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Makes a mutable ARGB_8888 copy and draws it onto its own canvas through a ColorMatrix with
     * saturation 0; the input bitmap itself is not changed.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(ma);
        Bitmap bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmpGrayscale);
        c.drawBitmap(bmpGrayscale, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Removes the file from disk when it exists; an IOException while resolving the canonical path
     * is ignored.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            file.getCanonicalPath();
        } catch (IOException e) {

        }
    }

    /**
     * Returns false without touching the file when latitude is 0, and false on an IOException;
     * otherwise it writes the GPS tags and returns true.
     */
    public boolean setGeoTag(File imageFile) {
        if (lattitude != 0) {
            try {
                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());


                double latitude = Math.abs(lattitude);
                double longitude = Math.abs(longgitude);

                // Splits the absolute value into whole degrees, whole minutes and leftover seconds
                // times 1000. For example, 12.5 gives 12, 30 and 0.0.
                int num1Lat = (int) Math.floor(latitude);
                int num2Lat = (int) Math.floor((latitude - num1Lat) * 60);
                double num3Lat = (latitude - (num1Lat + ((double) num2Lat / 60))) * 3600000;

                int num1Lon = (int) Math.floor(longitude);
                int num2Lon = (int) Math.floor((longitude - num1Lon) * 60);
                double num3Lon = (longitude - (num1Lon + ((double) num2Lon / 60))) * 3600000;

                String lat = num1Lat + "/1," + num2Lat + "/1," + num3Lat + "/1000";
                String lon = num1Lon + "/1," + num2Lon + "/1," + num3Lon + "/1000";


                // The hemisphere refs use strict comparisons, so -33.9 gives "S" and a longitude
                // of exactly 0 gives "W".
                if (lattitude > 0) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                } else {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
                }


                if (longgitude > 0) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                } else {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
                }


                // The stored values come from GPS.convert applied to the signed coordinates; the
                // refs above carry the hemisphere.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(lattitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(longgitude));

                // Writes the changed tags back into the JPEG file.
                exif.saveAttributes();


            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } else {

            return false;
        }

    }

    /**
     * Shows the added lines as numbered rows with name, quantity and an editable description, and
     * lets a row be removed. Changes go straight into the list shared with the fragment, so they
     * affect both the totals and what is saved.
     */
    public class NewOrderAdapter extends BaseAdapter {

        Context context;
        private int age;
        private String patientId;
        ArrayList<NewOrderModel> list;
        private final LayoutInflater inflater;


        public NewOrderAdapter(Context context, ArrayList<NewOrderModel> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id, which changes when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder vh;

            // Inflates a row only when no recycled view is given; otherwise it reuses the holder
            // stored in the view's tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.product_list_adapter,
                        null);
                vh = new ViewHolder();

                vh.tv_product = (TextView) convertView.findViewById(R.id.tv_product);
                vh.tv_qty = (TextView) convertView.findViewById(R.id.tv_qty);
                vh.cross = (TextView) convertView.findViewById(R.id.tv_price);
                vh.tv_serial = (TextView) convertView.findViewById(R.id.tv_serial);
                vh.et_description = (EditText) convertView.findViewById(R.id.et_description);

                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Updated on every bind so the description watcher writes to the row now shown, not
            // the one first bound to this view.
            vh.ref = position;

            if (list != null) {


                vh.et_description.setVisibility(View.VISIBLE);
                vh.et_description.setText(list.get(position).getDescription());


                // The serial number is one-based, so position 0 shows "1. ".
                vh.tv_serial.setText(position + 1 + ". ");

                double price = Integer.parseInt(list.get(position).getQty()) * Double.parseDouble(list.get(position).getPrice());


                vh.tv_product.setText(list.get(position).getProductName());
                vh.tv_qty.setText(list.get(position).getQty());

                // Removal subtracts the row's quantity and qty x price from the totals. For
                // example, 5 and 45.5 minus a 3 x 12.5 row gives 2 and 8.0. The row then leaves
                // the shared list and the list view refreshes.
                vh.cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        NewOrderModel model = list.get(position);

                        quentity = quentity - Integer.parseInt(model.getQty());
                        total = total - (Integer.parseInt(model.getQty()) * Double.parseDouble(model.getPrice()));
                        tv_value.setText("\u20B9 " + total);

                        NewOrderModel modelOrder = new NewOrderModel();
                        modelOrder.setId(model.getId());
                        modelOrder.setProductName(model.getProductName());
                        modelOrder.setPrice(model.getPrice());
                        model.setPackUnit(unitpack);

                        list.remove(position);

                        listOrderd = list;
                        notifyDataSetChanged();

                    }
                });

                // Each change moves the cursor to the end of the text, and afterTextChanged stores
                // the text as the description of the row at vh.ref; that description is saved with
                // the lines.
                vh.et_description.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        vh.et_description.setSelection(vh.et_description.getText().length());
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {

                        list.get(vh.ref).setDescription(s.toString());

                    }
                });


            }
            return convertView;
        }

        private class ViewHolder {
            /**
             * Position of the row this holder was last bound to.
             */
            int ref;
            TextView tv_product, tv_qty, cross, tv_serial;
            EditText et_description;

        }

        /**
         * Stores edited text as the description of the list entry whose position is the watched
         * view's tag, so that tag must hold an Integer.
         */
        private class GenericTextWatcher implements TextWatcher {

            private View view;

            private GenericTextWatcher(View view) {
                this.view = view;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                int postion = (Integer) view.getTag();
                list.get(postion).setDescription(text);
            }
        }
    }

}
