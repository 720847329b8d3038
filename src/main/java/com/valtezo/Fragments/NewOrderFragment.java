/*
 * Builds one order for one customer and saves it to the local Database together with a grayscale,
 * geotagged photo. The user picks a customer and products from autocomplete lists read from
 * Database, and each add appends a line to listOrderd, which NewOrderAdapter shows and lets the
 * user remove while total and tv_value follow along. The photo button and the place-order button
 * both need a nonzero latitude, from GpsTrackerNew or from the fused-provider fix that
 * fetchingLocationOnline stores in myLocation. The camera writes into photo, and onActivityResult
 * turns that into a smaller grayscale JPEG whose path becomes newPath, which checkValidation
 * requires. Saving writes the product lines and then the order header under one timestamp id, and
 * a dialog then hands DashboardActivity.activeFragment to BackStackManagment.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class NewOrderFragment extends Fragment {
    /**
     * Request code given to startActivityForResult in selectCamera and matched by the inner switch
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    private LinearLayout ll_value;
    private RoundedImageView iv_order;
    private AutoCompleteTextView auto_textRetailer, auto_product;
    private EditText et_qty, et_product;
    private RetailerAdapter adapterRetailer;
    private ProductSearchAdapter productSearchAdapter;
    private TextView add, nodata, plus, minus, tv_value, placeorder;
    private ListView list_product;
    /**
     * Running sum of qty times price over listOrderd: add raises it, the cross button lowers it,
     * and tv_value shows it rounded. Adding qty "3" at price "12.5" adds 37.5.
     */
    private double total = 0;
    /**
     * Running sum of added quantities, kept in step with total by the add and cross handlers.
     */
    private int quentity = 0;
    /**
     * photo is the file the camera app is told to write; folder is the directory selectCamera
     * prepared, and saveToInternalStorage also writes the grayscale copy there. Both go through
     * onSaveInstanceState.
     */
    private File photo, folder;
    /**
     * Grayscale preview of the last capture, shown in iv_order.
     */
    private Bitmap bitmaps;
    private CustomProgressDialog customProgressDialog;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private ArrayList<NewOrderModel> listProduct, listOrderd;
    /**
     * storeId holds the selected customer's id, not a display name, and storeText the text the
     * pick put in the box. productId, productPrice and unitpack are filled only by the product
     * picker.
     */
    private String productId, productPrice, strAutoComStoreId, storeId, unitpack, storeText;
    /**
     * Read only in onResume: 0 sets DashboardActivity.activeFragment to 0, and any other value
     * sets it to 1, which showAlertfinish later passes to BackStackManagment.
     */
    public static int frompage;
    /**
     * Last fix from the fused provider, filled asynchronously by fetchingLocationOnline and used
     * only when GpsTrackerNew reports latitude 0.
     */
    private Location myLocation;
    /**
     * The coordinate strings are stored on the saved order; newPath stays null until a capture has
     * been saved, and checkValidation refuses the order while it is null.
     */
    private String stringLatitude, stringLongitude, newPath;
    /**
     * A latitude of exactly 0 counts as no fix for the camera, for place order and for setGeoTag.
     */
    private double lattitude, longgitude;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the inflated layout gets no layout params from container.
        View view = inflater.inflate(R.layout.activity_order, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // iv_sync, iv_logo2 and tv_Home are static views of DashboardActivity, so this screen
        // changes the activity's shared toolbar directly.
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        et_qty = (EditText) view.findViewById(R.id.et_qty);
        add = (TextView) view.findViewById(R.id.add);
        tv_value = (TextView) view.findViewById(R.id.tv_value);
        iv_order = (RoundedImageView) view.findViewById(R.id.iv_order);
        list_product = (ListView) view.findViewById(R.id.list_product);
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "2"));
        placeorder = (TextView) view.findViewById(R.id.placeorder);
        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        plus = (TextView) view.findViewById(R.id.plus);
        minus = (TextView) view.findViewById(R.id.minus);
        auto_product = (AutoCompleteTextView) view.findViewById(R.id.auto_product);
        customProgressDialog = new CustomProgressDialog();
        // Order lines start empty each time the view is created; only photo and folder come back
        // from the saved state below.
        listOrderd = new ArrayList<>();
        // The camera app may outlive this screen; after a recreation its result needs the files.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            folder = (File) savedInstanceState.getSerializable("folder");
        }

        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
        TextView tvclearCus = (TextView) view.findViewById(R.id.tvclearCus);
        // Nulling storeId makes add and checkValidation reject until a customer is picked again.
        tvclearCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_textRetailer.setText("");
                storeId = null;
            }
        });
        // Only productId is cleared; productPrice and unitpack keep their old values, but add
        // checks productId first, so they are not reused without a new pick.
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

                // Empty box becomes "1"; otherwise the number goes up by one, so "5" becomes "6".
                if (et_qty.getText().toString().length() > 0) {
                    int value = Integer.parseInt(et_qty.getText().toString());
                    value = value + 1;
                    et_qty.setText(value + "");
                } else {
                    et_qty.setText("1");
                }

            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on an empty box or exactly "0", so the decrement stops at 0: "1"
                // becomes "0", and further taps are ignored.
                if (!et_qty.getText().toString().equals("") && !et_qty.getText().toString().equals("0")) {
                    int value = Integer.parseInt(et_qty.getText().toString());
                    value = value - 1;
                    et_qty.setText(value + "");
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // The customer needs both a picked id and the text of that pick, so clearing or
                // editing the box blocks adds even though the check reads storeId.
                if (storeId != null && auto_textRetailer.getText().toString().equals(storeText)) {
                    // A picked productId and non-empty product text are required; unlike the
                    // customer check, the text is not compared with the pick.
                    if (productId != null && !auto_product.getText().toString().equals("")) {
                        // The quantity must be non-empty and not the literal "0".
                        if (!et_qty.getText().toString().equals("") && !et_qty.getText().toString().equals("0")) {
                            NewOrderModel model = new NewOrderModel();
                            model.setId(productId);
                            model.setProductName(auto_product.getText().toString());
                            model.setQty(et_qty.getText().toString());
                            model.setPrice(productPrice);
                            model.setPackUnit(unitpack);
                            listOrderd.add(model);
                            // Rebuilds the list adapter over listOrderd so the new row and the
                            // serial numbers show.
                            setadapterMethod();
                            // Product and quantity are reset for the next line while the customer
                            // stays selected, so several lines go to one customer.
                            auto_product.setText("");
                            et_qty.setText("");
                            productId = null;
                            quentity = quentity + Integer.parseInt(model.getQty());
                            // Example: qty "4" at price "25.50" adds 102.0 to total, and tv_value
                            // shows the rupee sign with SparklerUtils.getRoundOffValue of the new
                            // total.
                            total = total + (Integer.parseInt(model.getQty()) * Double.parseDouble(model.getPrice()));
                            tv_value.setText("" + "\u20B9 " + SparklerUtils.getRoundOffValue(total));

                        } else {
                            showAlertText("Please fill product quantity.");
                        }
                    } else {
                        showAlertText("Please select product name.");
                    }
                } else {
                    showAlertText("Please select customer name.");
                }
            }
        });

        // The sync icon is a static activity view, so this listener replaces whatever listener it
        // had; a tap starts DashboardActivity again.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Customers are read once per view, with an empty string as the second argument; threshold
        // 1 starts suggestions after one typed character.
        spinnerArrayStore = Database.getAllStore(getActivity(), "");
        adapterRetailer = new RetailerAdapter(getActivity(), spinnerArrayStore);
        auto_textRetailer.setThreshold(1);
        auto_textRetailer.setAdapter(adapterRetailer);
        auto_textRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RetailerListModel cm = (RetailerListModel) parent.getItemAtPosition(position);
                // The box shows partner id, a dash and business name, and storeText captures that
                // exact text right after, so a later edit makes the text differ and blocks add and
                // save.
                auto_textRetailer.setText(cm.getPartnerId() + "-" + cm.getBusinessName());
                storeId = cm.getId();
                storeText = auto_textRetailer.getText().toString();
                SparklerUtils.hideSoftKeypad(getActivity(), auto_textRetailer);
            }
        });

        iv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // The online lookup is asynchronous, so its fix usually helps a later tap rather
                // than this one.
                if (NetworkConnectivity.isNetworkEnabled(getContext())) {
                    if (myLocation == null) {
                        fetchingLocationOnline();
                    }
                }
                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    stringLatitude = String.valueOf(gpsTracker.getLatitude());
                    stringLongitude = String.valueOf(gpsTracker.getLongitude());
                    lattitude = gpsTracker.getLatitude();
                    longgitude = gpsTracker.getLongitude();
                    // The fused fix replaces latitude and longitude together, and only when GPS
                    // gave latitude exactly 0.
                    if (gpsTracker.getLatitude() == 0 && myLocation != null) {
                        lattitude = myLocation.getLatitude();
                        longgitude = myLocation.getLongitude();
                        stringLatitude = String.valueOf(myLocation.getLatitude());
                        stringLongitude = String.valueOf(myLocation.getLongitude());
                    }
                    // The camera opens only with a nonzero latitude, so setGeoTag has coordinates
                    // to write after the capture.
                    if (lattitude != 0) {
                        selectCamera();
                    } else {
                        // Like the place-order path, the alert stays on the screen, keeping the
                        // customer and products already added.
                        showAlertText(getString(R.string.please_wait));
                    }

                } else {
                    // With GPS off, only the location settings request is shown; nothing is
                    // captured.
                    SparklerUtils.displayLocationSettingsRequest(getActivity());
                }
            }
        });

        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                if (NetworkConnectivity.isNetworkEnabled(getContext())) {
                    if (myLocation == null) {
                        fetchingLocationOnline();
                    }
                }
                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    stringLatitude = String.valueOf(gpsTracker.getLatitude());
                    stringLongitude = String.valueOf(gpsTracker.getLongitude());
                    lattitude = gpsTracker.getLatitude();
                    longgitude = gpsTracker.getLongitude();
                    if (gpsTracker.getLatitude() == 0 && myLocation != null) {
                        lattitude = myLocation.getLatitude();
                        longgitude = myLocation.getLongitude();
                        stringLatitude = String.valueOf(myLocation.getLatitude());
                        stringLongitude = String.valueOf(myLocation.getLongitude());
                    }
                    // Same location steps as the photo button; the order is built only when
                    // latitude is nonzero and checkValidation passes.
                    if (lattitude != 0) {
                        if (checkValidation()) {
                            mTracker.send(new HitBuilders.EventBuilder().setCategory("Clicks").setAction("Order Saved").setLabel("Saved").build());
                            NewOrderModel model = new NewOrderModel();
                            // The order id is the current time in milliseconds as text, and the
                            // same id is passed to insertOrderProduct so the product lines link to
                            // the header.
                            model.setId(String.valueOf(System.currentTimeMillis()));
                            model.setCusId(storeId);
                            model.setDateTime(SparklerUtils.getDateTime());
                            model.setLattitude(stringLatitude);
                            model.setLongitude(stringLongitude);
                            model.setImagePath(newPath);
                            // Product lines are written before the order header.
                            Database.insertOrderProduct(getActivity(), listOrderd, model.getId());
                            Database.insertNewOrder(getActivity(), model, "1");
                            // The dialog cannot be cancelled, so leaving goes through its OK
                            // button and BackStackManagment.
                            showAlertfinish("Order saved successfully");
                        }
                    } else {
                        showAlertText(getString(R.string.please_wait));
                    }

                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());
                }
            }
        });

        listProduct = Database.getProductListOrder(getContext());
        productSearchAdapter = new ProductSearchAdapter(getActivity(), listProduct);
        auto_product.setThreshold(1);
        auto_product.setAdapter(productSearchAdapter);
        auto_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewOrderModel cm = (NewOrderModel) parent.getItemAtPosition(position);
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
     * Checks customer, then at least one line, then a photo, and shows only the first failing
     * message. Example: customer picked, one line, no photo gives "Please capture image" and
     * false.
     */
    private boolean checkValidation() {
        boolean isValid = true;
        if (storeId != null && auto_textRetailer.getText().toString().equals(storeText)) {
            if (listOrderd.size() == 0) {
                showAlertText("Please add minimum one product for book order");
                isValid = false;
            }
            else if (newPath == null) {
                showAlertText("Please capture image");
                isValid = false;
            }
        } else {
            showAlertText("Please select customer");
            isValid = false;
        }
        return isValid;
    }

    private void setadapterMethod() {
        // The adapter gets the same listOrderd object, so its cross button removes from the
        // fragment's list.
        NewOrderAdapter newOrderAdapter = new NewOrderAdapter(getActivity(), listOrderd);
        list_product.setAdapter(newOrderAdapter);
    }

    /**
     * Non-cancelable dialog whose OK starts DashboardActivity.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Non-cancelable dialog whose OK only dismisses, leaving the screen's state as it was.
     */
    void showAlertText(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * OK sends the user to the fragment chosen by DashboardActivity.activeFragment, which onResume
     * set from frompage.
     */
    void showAlertfinish(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        new BackStackManagment(getActivity()).initFragment(DashboardActivity.activeFragment);
                    }
                }).show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the capture paths survive recreation while the camera app is in
        // front.
        outState.putSerializable("photo", photo);
        outState.putSerializable("folder", folder);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setTitle("New Order");
        mTracker.setPage("New Order");
        mTracker.enableAutoActivityTracking(true);
        // A screen view hit is sent on every resume, not just the first.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        if (frompage == 0) {
            DashboardActivity.activeFragment = 0;
        } else {
            DashboardActivity.activeFragment = 1;
        }

        // Refreshes the last known location on every resume when the network is up.
        if (NetworkConnectivity.isNetworkEnabled(getContext())) {
            fetchingLocationOnline();
        }

    }

    private void fetchingLocationOnline() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Without fine-location permission a system request is raised with code 100.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Only a non-null result replaces myLocation, so an earlier fix is kept
                        // when the provider has none; failures are only printed.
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
        // The directory is Android/data/mortar under external storage, created with its parents
        // when missing.
        File path = new File(Environment
                .getExternalStorageDirectory()
                + File.separator
                + "Android"
                + File.separator + "data"
                + File.separator + "mortar");
        // success stays true when the directory already exists; only a failed mkdirs stops the
        // camera launch.
        boolean success = true;
        if (!path.exists()) {
            success = path.mkdirs();
        }
        folder = path;
        try {
            // An empty-named .nomedia file marks the directory for media scanners to skip; it is
            // written once, as a single zero byte, and any error here is ignored.
            File nomedia = new File(path, ".nomedia");
            if (!nomedia.exists()) {
                FileOutputStream outputStream = new FileOutputStream(nomedia);
                outputStream.write(0);
                outputStream.close();
            }
        } catch (Exception e) {

        }
        if (success) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp in the name keeps a repeated capture from overwriting an
            // earlier one.
            photo = new File(path, "image" + System.currentTimeMillis() + ".jpg");
            Uri picUri = null;
            // Above KitKat the camera gets a content URI from FileProvider under the
            // "com.valtezo.provider" authority; older releases get a plain file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                picUri = FileProvider.getUriForFile(getActivity(), "com.valtezo.provider", photo);
            } else {
                picUri = Uri.fromFile(photo);
            }
            i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(i, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture leaves newPath and the preview as they
        // were, and an earlier photo still counts.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // A sample size of 8 decodes one pixel in eight per side, so a 4000 by
                        // 3000 photo loads as 500 by 375.
                        options.inSampleSize = 8;
                        Bitmap original = BitmapFactory.decodeFile(photo.getPath(), options);
                        bitmaps = toGrayscale(original);
                        // Setting newPath is what satisfies the photo rule in checkValidation; a
                        // failed save leaves it null.
                        newPath = saveToInternalStorage(toGrayscale(original));
                        try {
                            // The geotag goes into the saved copy, after which the camera's
                            // full-size file is deleted. A null newPath makes new File throw, the
                            // catch absorbs it, and the original stays.
                            setGeoTag(new File(newPath));
                            deleteFileFromMediaStore(getActivity().getContentResolver(), photo);
                        } catch (Exception e) {

                        }
                        // The preview is set even when the save failed.
                        iv_order.setImageBitmap(bitmaps);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes a JPEG at quality 100 into folder, which selectCamera must have set. Returns the path,
     * or null when the write failed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());

        // Each call writes a new timestamped file, and the compress result decides the return
        // value.
        File mypath = new File(folder, "newImage" + System.currentTimeMillis() + ".jpg");

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(mypath);
            saved = bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failure while closing also counts as not saved, so null is returned.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
        }
        return saved ? mypath.getAbsolutePath() : null;
    }

    /**
     * Inner class so row removal can update the fragment's total, quentity and tv_value directly.
     */
    public class NewOrderAdapter extends BaseAdapter {
        Context context;
        ArrayList<NewOrderModel> list;
        private final LayoutInflater inflater;

        public NewOrderAdapter(Context context, ArrayList<NewOrderModel> list) {
            this.context = context;
            this.list = list;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // A new row view and holder are built only when there is no view to reuse; reused
            // views carry their holder as the tag.
            if (v == null) {
                v = inflater.inflate(R.layout.product_list_adapter, null);
                holder = new ViewHolder();
                holder.tv_product = (TextView) v.findViewById(R.id.tv_product);
                holder.tv_qty = (TextView) v.findViewById(R.id.tv_qty);
                holder.cross = (TextView) v.findViewById(R.id.tv_price);
                holder.tv_serial = (TextView) v.findViewById(R.id.tv_serial);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            if (list != null) {
                // Line total shown in the row, e.g. qty "2" at price "49.99" gives 99.98 before
                // rounding.
                double totalitemprice = Integer.parseInt(list.get(position).getQty()) * Double.parseDouble(list.get(position).getPrice());
                holder.tv_product.setText(list.get(position).getProductName()
                        + "\n" + "\u20B9 "
                        + SparklerUtils.getRoundOffValue(totalitemprice)
                        + " (Pack of: " + list.get(position).getPackUnit() + ")");
                holder.tv_qty.setText(list.get(position).getQty());
                // Serial numbers are 1-based and come from position, so they renumber after a
                // removal.
                holder.tv_serial.setText((position + 1) + ". ");
                // The listener is attached to the tv_price view, and it is bound again on every
                // getView call, so it always holds the row's current position.
                holder.cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewOrderModel model = list.get(position);
                        // This line's quantity and value come off the running sums before the line
                        // is removed, so tv_value matches the lines that remain.
                        quentity = quentity - Integer.parseInt(model.getQty());
                        total = total - (Integer.parseInt(model.getQty()) * Double.parseDouble(model.getPrice()));
                        tv_value.setText("" + "\u20B9 " + SparklerUtils.getRoundOffValue(total));
                        NewOrderModel modelOrder = new NewOrderModel();
                        modelOrder.setId(model.getId());
                        modelOrder.setProductName(model.getProductName());
                        modelOrder.setPrice(model.getPrice());
                        list.remove(position);
                        // listOrderd is pointed at the adapter's list, which is the same object
                        // when the adapter came from setadapterMethod; notifyDataSetChanged then
                        // redraws and renumbers.
                        listOrderd = list;
                        notifyDataSetChanged();
                    }
                });
            }
            return v;
        }

        private class ViewHolder {
            TextView tv_product, tv_qty, cross, tv_serial;
        }
    }

    // Returns a grayscale copy of the given bitmap.
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        // Saturation 0 removes all colour while keeping brightness.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        // A mutable ARGB_8888 copy is needed because a Canvas can draw only into a mutable bitmap;
        // the copy is then painted over itself through the filter.
        Bitmap bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);
        Canvas canvas = new Canvas(bmpGrayscale);
        canvas.drawBitmap(bmpGrayscale, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Deletes the file when it exists; an IOException from resolving the canonical path is
     * ignored.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            file.getCanonicalPath();
        } catch (IOException e) {
        }
    }

    public boolean setGeoTag(File imageFileName) {
        ExifInterface exif = null;
        boolean isExifGoted=false;
        try {
            // Nothing is written when latitude is 0, and false is returned.
            if (lattitude!=0) {
                exif = new ExifInterface(imageFileName.getAbsolutePath());
                // Trace for 28.6139: degrees 28, minutes floor(0.6139 times 60) is 36, and the
                // remainder 0.0139 degrees times 3600000 gives about 50040.
                double latitude = Math.abs(lattitude);
                double longitude = Math.abs(longgitude);

                int num1Lat = (int) Math.floor(latitude);
                int num2Lat = (int) Math.floor((latitude - num1Lat) * 60);
                double num3Lat = (latitude - (num1Lat + ((double) num2Lat / 60))) * 3600000;

                int num1Lon = (int) Math.floor(longitude);
                int num2Lon = (int) Math.floor((longitude - num1Lon) * 60);
                double num3Lon = (longitude - (num1Lon + ((double) num2Lon / 60))) * 3600000;

                String lat = num1Lat + "/1," + num2Lat + "/1," + num3Lat + "/1000";
                String lon = num1Lon + "/1," + num2Lon + "/1," + num3Lon + "/1000";
                // A positive latitude gives N and anything else gives S; likewise a longitude of 0
                // or less gives W.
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
                // The tag values are what GPS.convert returns for the signed coordinates, and the
                // reference tags above carry the hemisphere.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(lattitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(longgitude));
              // The flag is set before saveAttributes, and an IOException from saving resets it to
              // false in the catch.
              isExifGoted = true;
                exif.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isExifGoted=false;
        }
         return isExifGoted;
     }
}
