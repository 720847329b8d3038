package com.valtezo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.Fragments.NewOrderFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo and position steps of the activity, collection, complaint, competitor analysis and
 * store visit screens, done the way the order screen does them.
 */
public class PhotoCapture {

    /**
     * Opens the camera for the fragment, writing a full-size image into the folder the other
     * screens use. Returns the file the camera writes, or null when the folder cannot be made.
     */
    public static File openCamera(Fragment fragment, int requestCode) {
        File path = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Android"
                + File.separator + "data"
                + File.separator + "mortar");
        boolean success = true;
        if (!path.exists()) {
            success = path.mkdirs();
        }
        try {
            File nomedia = new File(path, ".nomedia");
            if (!nomedia.exists()) {
                FileOutputStream outputStream = new FileOutputStream(nomedia);
                outputStream.write(0);
                outputStream.close();
            }
        } catch (Exception e) {

        }
        if (!success) {
            return null;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(path, "image" + System.currentTimeMillis() + ".jpg");
        Uri picUri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            picUri = FileProvider.getUriForFile(fragment.getActivity(), "com.valtezo.provider", photo);
        } else {
            picUri = Uri.fromFile(photo);
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        fragment.startActivityForResult(i, requestCode);
        return photo;
    }

    /**
     * Turns the camera's photo into the saved one: decoded at 1/8 size, made grey, written as a
     * new JPEG beside it with the GPS tags of the position (when lattitude is not 0), the camera's
     * file deleted. Shows the saved image in view and returns its path.
     */
    public static String savePhoto(Context context, File photo, double lattitude, double longgitude, ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 8;
        Bitmap bitmaps = NewOrderFragment.toGrayscale(BitmapFactory.decodeFile(photo.getPath(), options));
        File mypath = new File(photo.getParentFile(), "newImage" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
        try {
            try {
                if (lattitude != 0) {
                    ExifInterface exif = new ExifInterface(mypath.getAbsolutePath());
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lattitude > 0 ? "N" : "S");
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longgitude > 0 ? "E" : "W");
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(lattitude));
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(longgitude));
                    exif.saveAttributes();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            NewOrderFragment.deleteFileFromMediaStore(context.getContentResolver(), photo);
        } catch (Exception e) {

        }
        view.setImageBitmap(bitmaps);
        return mypath.getAbsolutePath();
    }

    /**
     * The position to save: GpsTrackerNew's fix, or lastLocation when the tracker has no fix
     * (latitude 0) and lastLocation is known. Returns {latitude, longitude}, or null when GPS is off.
     */
    public static double[] readLocation(Context context, Location lastLocation) {
        GpsTrackerNew gpsTracker = new GpsTrackerNew(context);
        if (!gpsTracker.isGPSEnabled) {
            return null;
        }
        if (gpsTracker.getLatitude() == 0 && lastLocation != null) {
            return new double[]{lastLocation.getLatitude(), lastLocation.getLongitude()};
        }
        return new double[]{gpsTracker.getLatitude(), gpsTracker.getLongitude()};
    }

    /**
     * With a network, asks the fused provider for the last location (requesting the location
     * permission when missing) and passes it to listener when there is one.
     */
    public static void fetchLastLocation(Activity activity, final OnSuccessListener<Location> listener) {
        if (!NetworkConnectivity.isNetworkEnabled(activity)) {
            return;
        }
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            listener.onSuccess(location);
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
