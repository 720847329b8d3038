/*
 * Runs the change-password screen for a signed-in user: it validates the three password fields,
 * checks connectivity, then sends a JSON request that carries the stored user id and session
 * token. The reply arrives through the VolleyListener callbacks on this same activity. The
 * progress dialog is started just before each request and stopped in both onResponse and onError.
 * A status of "1" shows the server message and closes the screen when Ok is tapped. A status of
 * "2" wipes local preferences and the database and returns to login, and any other status just
 * shows the message.
 */
package com.valtezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements VolleyListener
{
    private EditText et_oldpass,newpass,confirmpass;
    private ImageView iv_back;
    private TextView iv_logo,tv_Submitt;
    private CustomProgressDialog customProgressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        et_oldpass = (EditText)findViewById(R.id.et_oldpass);
        newpass = (EditText)findViewById(R.id.newpass);
        confirmpass = (EditText)findViewById(R.id.confirmpass);
        tv_Submitt = (TextView)findViewById(R.id.tv_Submitt);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        ImageView iv_logo2 = (ImageView)findViewById(R.id.iv_logo2);
        iv_logo = (TextView)findViewById(R.id.iv_logo);
        // The header text view shows the screen name, and the image view beside it gets the app
        // logo below.
        iv_logo.setText("Change Password");


        //Set Logo in ToolBar
        if (!EzoAuditPrefrences.getInstance(this).getAppLogo().equals(""))
        {
            // Runs only when a logo path is stored, because an empty path means no logo. The image
            // address is the stored server URL with that path appended.
            Picasso.with(this)
                    .load(EzoAuditPrefrences.getInstance(this).getSERVER_URL()+EzoAuditPrefrences.getInstance(this).getAppLogo())
                    .into(iv_logo2);
        }


        //Initialize Dialog
        customProgressDialog = new CustomProgressDialog();


        //Click to change password on the server
        tv_Submitt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keypad is hidden on every tap, even when validation then fails.
                SparklerUtils.hideSoftKeypad(ChangePasswordActivity.this,v);
                // checkValidation shows its own alert on failure, so this handler has nothing more
                // to report in that case.
                boolean isValid = checkValidation();
                if (isValid)
                {
                    // Connectivity is checked only after the input passes, so a bad form never
                    // triggers the no-internet dialog.
                    if (NetworkConnectivity.isNetworkEnabled(ChangePasswordActivity.this))
                    {
                        hitApiForChangePassWord();
                    }
                    else
                    {
                        SparklerUtils.opendialogNoInternet(ChangePasswordActivity.this);
                    }
                }
            }
        });


        //Click to back to previous activity
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SparklerUtils.hideSoftKeypad(ChangePasswordActivity.this,v);
                finish();
            }
        });

    }

    /**
     * Adds the option name, all three passwords, the user id and the session token on top of the
     * device values. It posts them to BaseUrl + "login" under the tag "changePassword", and the
     * result comes back to onResponse or onError here. A JSONException is only printed, and the
     * request is still sent with whatever keys were added before it.
     */
    private void hitApiForChangePassWord()
    {
        // Create urlParam json object
        JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
        try
        {
            jsonObject.put("option","changePassword");
            jsonObject.put("oldPassword",et_oldpass.getText().toString());
            jsonObject.put("newPassword",newpass.getText().toString());
            jsonObject.put("cnfrmPassword",confirmpass.getText().toString());
            jsonObject.put("userId",EzoAuditPrefrences.getInstance(this).getUSER_ID());
            jsonObject.put("sessionToken",EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN());

        } catch (JSONException e)
        {
            // No early return here, so the progress dialog and request below still run.
            e.printStackTrace();
        }


        // Start animator progress bar
        customProgressDialog.startProgress(this);


        // Send change password request
        SparklerVolleyRequest jsonObjectRequest = new SparklerVolleyRequest(this, jsonObject,
                "changePassword", SparklerApiUrl.BaseUrl+"login", this);
        // The progress dialog started above stays up until one of the two callbacks stops it.
        jsonObjectRequest.execute();

    }


/*              VALIDATE ALL USER INPUT BEFORE CHANGE PASSWORD REQUEST SEND ON SERVER      */

    private boolean checkValidation()
    {
        // Checks run in a fixed order and stop at the first failure, so the user sees exactly one
        // alert. For each field the empty check comes before the length check (minimum 6
        // characters, spaces included). Example: old "abc12" (5 chars) gives the pass_length alert
        // and returns false without looking at the new fields. New and confirm must match exactly,
        // case included. The old password is never compared with the new one.
        boolean ret = true;
        if(et_oldpass.getText().toString().equals(""))
        {
            showAlert(getString(R.string.fill_oldpass));
            ret= false;
        }
        else if(et_oldpass.getText().toString().length()<6)
        {
            showAlert(getString(R.string.pass_length));
            ret=false;
        }
        else if(newpass.getText().toString().equals(""))
        {
            showAlert(getString(R.string.fill_newpass));
            ret= false;
        }
        else if(newpass.getText().toString().length()<6)
        {
            showAlert(getString(R.string.pass_length));
            ret=false;
        }
        else if(confirmpass.getText().toString().equals(""))
        {
            showAlert(getString(R.string.fill_confirmpass));
            ret= false;
        }
        else if(confirmpass.getText().toString().length()<6)
        {
            showAlert(getString(R.string.pass_length));
            ret=false;
        }
        else if(!(newpass.getText().toString()).equals(confirmpass.getText().toString()))
        {
            showAlert(getString(R.string.passnotmatch));
            ret= false;
        }
        return ret;
        }

        @Override
        public void onResponse(String Tag, String response)
        {
            // Stopped first so the dialog goes away on every branch, including the catch.
            customProgressDialog.stopProgress();
            try
            {
                JSONObject jsonO = new JSONObject(response);
                // getString throws if "status" is missing, which lands in the catch below.
                if(jsonO.getString("status").equals("1"))
                {
                    //Show message after changing the user password
                    showAlertfinish(jsonO.getString("message"));
                    // Fields are cleared while the alert is up, and its Ok button closes the
                    // activity.
                    et_oldpass.setText("");
                    newpass.setText("");
                    confirmpass.setText("");

                    // These keys are read only on success. If one is missing, the throw reaches
                    // the catch after the success alert is already showing.
                    SparklerUtils.checkVersion(this, jsonO.getString("apiVer"),
                            jsonO.getString("apiVerOpt"));

                }
                else if(jsonO.getString("status").equals("2"))
                {
                    // Status "2" drops all stored preferences and local data before sending the
                    // user to LoginActivity.
                    EzoAuditPrefrences.getInstance(this).clearPrefrence();
                    Database.removeAll(this);
                    SparklerToast.showToast(this, jsonO.getString("message"));
                    Intent intent = new Intent(this, LoginActivity.class);
                    // CLEAR_TOP removes any activities above an existing LoginActivity in the
                    // task, and finish() removes this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    showAlert(jsonO.getString("message"));
                }
            }
            catch (Exception e)
            {
                // Covers malformed JSON as well as missing keys.
                SparklerUtils.opendialogSomethingWrong(this);
            }
        }

    @Override
    public void onError(String Tag, VolleyError error)
        {
            // Network or server failures get the same generic dialog as a bad reply.
            customProgressDialog.stopProgress();
            SparklerUtils.opendialogSomethingWrong(this);
        }

        /**
         * The dialog cannot be cancelled, so it stays until Ok is tapped, which only dismisses it.
         */
        void showAlert(String msg)
        {
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle("Alert...")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }

                            }).show();
        }
    void showAlertfinish(String msg)
    {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                dialog.dismiss();
                                // Closing here returns the user to the previous screen after a
                                // successful change.
                                finish();
                            }

                        }).show();
    }
}
