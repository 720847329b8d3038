/*
 * Shows one event received as the serializable extra "model" and collects the user's feedback with
 * a camera photo. Tapping tv_selectfile calls selectCamera, which picks a file for the photo and
 * launches the camera. onActivityResult then decodes a small preview from that file. Tapping
 * tv_upload checks the inputs and calls hitApiForSaveEventResult, which sends the feedback text
 * and a Base64 JPEG of the photo. The photo field links the camera step to the upload step. The
 * progress dialog is started before the request and stopped in both callbacks.
 */
package com.valtezo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.EventModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailActivity extends Activity implements VolleyListener {
    private ImageView image_one, image_event;
    private LinearLayout ll_images;
    private TextView tv_title, tv_time, tv_description, tv_location, tv_selectfile, tv_upload;
    private EditText etfeedback;
    /**
     * Set from the Intent extra. If reading it fails, the catch below leaves it null.
     */
    private EventModel eventModel;
    /**
     * A preview bitmap decoded at 1/8 scale. It is handed to FullViewActivity through that class's
     * static field.
     */
    private Bitmap photoBitmap;
    private CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveydetail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_location = (TextView) findViewById(R.id.tv_location);
        image_event = (ImageView) findViewById(R.id.image_event);
        image_one = (ImageView) findViewById(R.id.image_one);
        tv_selectfile = (TextView) findViewById(R.id.tv_selectfile);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        etfeedback = (EditText) findViewById(R.id.etfeedback);
        customProgressDialog = new CustomProgressDialog();
        // The preview row stays hidden until a photo has been decoded.
        ll_images.setVisibility(View.GONE);

        // Any failure here, such as a missing extra, is ignored and leaves the remaining views
        // unfilled.
        try {
            eventModel = (EventModel) getIntent().getSerializableExtra("model");
            tv_title.setText(eventModel.getName());
            tv_description.setText(eventModel.getDescription());
            tv_time.setText(eventModel.getStartTime());
            tv_location.setText(eventModel.getLocation());

            // Picasso loads the event picture in the background, using the stored image name
            // appended to a fixed base address.
            Picasso.with(SurveyDetailActivity.this).load("https://storage.example/events/" +eventModel.getImage()).into(image_event);
        } catch (Exception e) {

        }
        tv_selectfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectCamera();
            }
        });

        image_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only a decoded photo can be opened full screen. The bitmap is passed through a
                // static field, not through the Intent.
                if (photoBitmap != null) {
                    FullViewActivity.bitmap = photoBitmap;
                    startActivity(new Intent(SurveyDetailActivity.this, FullViewActivity.class));
                }
            }
        });
        tv_upload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Feedback is checked first, then the photo. Only an exactly empty string is
                // rejected, so feedback made only of spaces passes.
                if (etfeedback.getText().toString().equals("")) {
                    showAlertNew("Please provide your feedback");
                } else if (photo == null || !photo.exists()) {
                    showAlertNew("Please take a picture of event");
                } else {
                    hitApiForSaveEventResult();
                }
            }
        });


    }

    /**
     * The image is read again from its file and compressed at send time. A JSONException is only
     * logged and the request is still sent. The progress dialog opens just before execute.
     */
    private void hitApiForSaveEventResult() {
        JSONObject jsonObject = DeviceInformation.getUniversalValues(SurveyDetailActivity.this);
        try {
            String userid = EzoAuditPrefrences.getInstance(SurveyDetailActivity.this).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(SurveyDetailActivity.this).getSESSION_TOKEN();
            jsonObject.put("option", "saveEventResult");
            jsonObject.put("sessionToken", session);
            jsonObject.put("userId", userid);
            jsonObject.put("eventId", eventModel.getId());
            jsonObject.put("eventImage", compressImage(photo.getAbsolutePath()));
            jsonObject.put("eventFeedback", etfeedback.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.startProgress(this);
        SparklerVolleyRequest request = new SparklerVolleyRequest(this, jsonObject, "saveEventResult", SparklerApiUrl.BaseUrl + SparklerApiUrl.Events, this);
        request.execute();
    }

    @Override
    public void onResponse(String Tag, String response) {
        Log.e("response>> ", "" + response);
        // Only replies tagged "saveEventResult" are handled. The progress dialog closes whatever
        // the tag is, and also when parsing fails, which the user is told.
        if (Tag.equals("saveEventResult")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The server's message is shown in a dialog whose OK button leads to the
                // dashboard.
                showAlert(jsonObject.getString("message"));
            } catch (Exception e) {
                SparklerUtils.opendialogSomethingWrong(this);
            }
        }
        customProgressDialog.stopProgress();
    }

    @Override
    public void onError(String Tag, VolleyError error) {
        customProgressDialog.stopProgress();
    }

    /**
     * photo is the target file of the latest camera launch. Each launch replaces it, and files
     * from earlier launches stay on disk.
     */
    private File photo, folder;
    private static final int REQUEST_CODE_CAMERA = 1;

    void selectCamera() {
        folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + "mortar");
        boolean success = true;
        // If mkdirs returns false, success is false and the camera is not launched; the user is
        // told nothing.
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        try {
            // By platform convention, a file named .nomedia tells the media scanner to skip this
            // folder. The single byte written into it has no meaning. Any failure here is ignored.
            File noMedia = new File(folder, ".nomedia");
            if(!noMedia.exists()) {
                FileOutputStream noMediaOutStream = new FileOutputStream(noMedia);
                noMediaOutStream.write(0);
                noMediaOutStream.close();
            }
        } catch(Exception e) {

        }

        if (success) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The current time in milliseconds makes each name distinct, for example "image" +
            // millis + ".jpg".
            photo = new File(folder, "image" + System.currentTimeMillis() + ".jpg");
            // With EXTRA_OUTPUT set, the camera writes the full image to that file. For that
            // reason onActivityResult reads the file and ignores the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = false;
            // Each side is cut to 1/8, so a 4000x3000 photo becomes 500x375. That is 1/64 of the
            // pixels, enough for a preview.
            bmOptions.inSampleSize = 8;
            try {
                // decodeFile returns null when it cannot decode the file. The view is then
                // cleared, but the row is still shown.
                photoBitmap = BitmapFactory.decodeFile(photo.getPath(), bmOptions);
                image_one.setImageBitmap(photoBitmap);
                ll_images.setVisibility(View.VISIBLE);
            } catch (Exception E) {

            }


        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK opens the dashboard and
     * finishes this screen.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                Intent intent = new Intent(SurveyDetailActivity.this, DashboardActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                .show();
    }


    public String compressImage(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of 2, so 3 acts as 2: a 4000x3000 photo
        // decodes to 2000x1500. It is then encoded as JPEG at quality 70. Base64.DEFAULT puts line
        // breaks into the output.
        options.inSampleSize = 3;
        final Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);// compress to which format you want.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Unlike showAlert, OK here only closes the dialog and leaves the user on this screen.
     */
    void showAlertNew(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();


                            }
                        })
                .show();
    }
}
