/*
 * Runs a password reset in two stages over one endpoint. The reset button sends the entered email
 * or mobile number. If the reply has pwdType "2", the screen switches to an OTP stage and binds an
 * SMS listener that fills the OTP field. Any other pwdType shows the message and closes. In the
 * OTP stage, verify and resend reuse the value saved in emailOrMobile. All three requests go to
 * BaseUrl + "login", and onResponse tells them apart by the tag passed to each request.
 */
package com.valtezo;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.listner.SmsListener;
import com.valtezo.listner.SmsReceiver;
import com.valtezo.listner.VolleyListener;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements VolleyListener
{
    private EditText et_email,et_otp;
    private TextView tv_reset,tv_back,tv_otp,tv_resend,tv_escape;
    private CustomProgressDialog customProgressDialog;
    /**
     * Set when reset is tapped with a network, then sent as mobileNumber by both the verify and
     * resend requests.
     */
    private String emailOrMobile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        et_email = (EditText)findViewById(R.id.et_email);
        tv_reset = (TextView)findViewById(R.id.tv_reset);
        tv_back = (TextView)findViewById(R.id.tv_back);
        et_otp = (EditText)findViewById(R.id.et_otp);
        tv_otp = (TextView)findViewById(R.id.tv_otp);
        tv_resend = (TextView)findViewById(R.id.tv_resend);
        tv_escape = (TextView)findViewById(R.id.tv_escape);

        customProgressDialog = new CustomProgressDialog();

        // Initial stage: only the email field and the reset button are visible, and onResponse
        // reveals the OTP controls.
        tv_escape.setVisibility(View.GONE);
        et_otp.setVisibility(View.GONE);
        tv_otp.setVisibility(View.GONE);
        tv_resend.setVisibility(View.GONE);

        tv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SparklerUtils.hideSoftKeypad(ForgotPasswordActivity.this,v);
                finish();
            }
        });


        tv_reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SparklerUtils.hideSoftKeypad(ForgotPasswordActivity.this,v);
                // Only emptiness is checked: no email or phone format check happens before the
                // request.
                if(et_email.getText().toString().equals(""))
                {
                    showAlert("Please enter email or mobile number");
                }
                else
                {
                    if (NetworkConnectivity.isNetworkEnabled(ForgotPasswordActivity.this))
                    {
                        hitApiForResetPassword();
                        // hitApiForResetPassword reads the field itself, so saving the value after
                        // the call does not change that request. It is saved only when a network
                        // is available.
                        emailOrMobile = et_email.getText().toString();
                    }
                    else
                    {
                        SparklerUtils.opendialogNoInternet(ForgotPasswordActivity.this);
                    }

                }
            }
        });

        tv_otp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty OTP gets the "Incorrect Otp" alert locally, with no request sent.
                if (!et_otp.getText().toString().equals(""))
                {
                    if (NetworkConnectivity.isNetworkEnabled(ForgotPasswordActivity.this))
                    {
                        hitApiForOtpVerify();
                    }
                    else
                    {
                        SparklerUtils.opendialogNoInternet(ForgotPasswordActivity.this);
                    }
                }
                else
                {
                    showAlert("Incorrect Otp");
                }
            }
        });

        tv_resend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend has no input check and sends whatever emailOrMobile holds.
                if (NetworkConnectivity.isNetworkEnabled(ForgotPasswordActivity.this))
                {
                    hitApiForOtpResend();
                }
                else
                {
                    SparklerUtils.opendialogNoInternet(ForgotPasswordActivity.this);
                }
            }
        });

    }


    /**
     * The entered text goes under the "email" key whether it is an email or a mobile number. A
     * JSONException is only printed, and the request still goes out.
     */
    private void hitApiForResetPassword()
    {
        // Create urlParam json object
        JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
        try
        {
            jsonObject.put("option","forgotPwd");
            jsonObject.put("email",et_email.getText().toString());


        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Start animator progress bar
        customProgressDialog.startProgress(this);

        // The tag "forgotPwd" is what onResponse matches to route this reply.
        SparklerVolleyRequest jsonObjectRequest = new SparklerVolleyRequest(this, jsonObject,
                "forgotPwd", SparklerApiUrl.BaseUrl+"login", this);
        jsonObjectRequest.execute();

    }
    /**
     * Non-cancellable alert whose Ok button only dismisses it, leaving the current stage as is.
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

    @Override
    public void onResponse(String Tag, String response)
    {
        // Stopped before parsing so the dialog goes away on every path, including the catch.
        customProgressDialog.stopProgress();
        try
        {
            JSONObject jsonO = new JSONObject(response);
            // On a status other than "1", the server message is shown for every request type and
            // the visible stage stays unchanged.
            if(jsonO.getString("status").equals("1"))
            {
                if (Tag.equals("forgotPwd"))
                {
                    // pwdType "2" moves to the OTP stage. Any other value shows the message and
                    // closes the screen once Ok is tapped.
                    if (jsonO.getString("pwdType").equals("2"))
                    {
                        et_email.setVisibility(View.GONE);
                        tv_reset.setVisibility(View.GONE);
                        et_otp.setVisibility(View.VISIBLE);
                        tv_otp.setVisibility(View.VISIBLE);
                        tv_resend.setVisibility(View.VISIBLE);
                        tv_escape.setVisibility(View.VISIBLE);
                        // Each received SMS text is put into the OTP field as is, so the user can
                        // then tap verify.
                        SmsReceiver.bindListener(new SmsListener()
                        {
                            @Override
                            public void messageReceived(String messageText)
                            {
                                et_otp.setText(messageText);
                            }
                        });
                        showAlert(jsonO.getString("message"));
                    }
                    else
                    {
                        showAlertFinish(jsonO.getString("message"));
                    }
                }
                else if (Tag.equals("resendVerificationCode"))
                {
                    // A successful resend applies the same OTP-stage switch, which changes nothing
                    // if that stage is already showing.
                    et_email.setVisibility(View.GONE);
                    tv_reset.setVisibility(View.GONE);
                    et_otp.setVisibility(View.VISIBLE);
                    tv_otp.setVisibility(View.VISIBLE);
                    tv_resend.setVisibility(View.VISIBLE);
                    tv_escape.setVisibility(View.VISIBLE);
                    SmsReceiver.bindListener(new SmsListener()
                    {
                        @Override
                        public void messageReceived(String messageText)
                        {
                            et_otp.setText(messageText);
                        }
                    });
                    showAlert(jsonO.getString("message"));
                }
                else if (Tag.equals("verifyMobileOtp"))
                {
                    // A verified OTP ends the flow: the message is shown and the screen closes on
                    // Ok.
                    showAlertFinish(jsonO.getString("message"));
                }

            }
            else
            {
                showAlert(jsonO.getString("message"));
            }
        }
        catch (Exception t)
        {
            // Unlike onError, a parse failure here shows no dialog, so the user only sees the
            // progress dialog go away.
            t.printStackTrace();
        }

    }
    /**
     * Same non-cancellable alert as showAlert, but Ok also closes this activity.
     */
    private void showAlertFinish(String message)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                ForgotPasswordActivity.this.finish();
                                dialog.dismiss();
                            }

                        }).show();
    }

    @Override
    public void onError(String Tag, VolleyError error)
    {
        // Any request failure, whichever stage it came from, gets the same generic dialog.
        customProgressDialog.stopProgress();
        SparklerUtils.opendialogSomethingWrong(this);

    }


    /**
     * Sends the typed OTP together with the saved emailOrMobile under the "verifyMobileOtp" tag,
     * so onResponse can close the screen when the OTP is accepted.
     */
    private void hitApiForOtpVerify()
    {

        // Create urlParam json object
        JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
        try
        {
            jsonObject.put("option", "verifyMobileOtp");
            jsonObject.put("otp", et_otp.getText().toString());
            jsonObject.put("mobileNumber",emailOrMobile);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }


        // Start animator progress bar
        customProgressDialog.startProgress(this);


        SparklerVolleyRequest jsonObjectRequest = new SparklerVolleyRequest(this, jsonObject,
                "verifyMobileOtp", SparklerApiUrl.BaseUrl+"login", this);
        jsonObjectRequest.execute();

    }


    /**
     * Asks for a new code for the saved emailOrMobile. Success routes through onResponse under the
     * "resendVerificationCode" tag, which shows the OTP stage again.
     */
    private void hitApiForOtpResend()
    {

        // Create urlParam json object
        JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
        try
        {
            jsonObject.put("option", "resendVerificationCode");
            jsonObject.put("mobileNumber",emailOrMobile);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }


        // Start animator progress bar
        customProgressDialog.startProgress(this);


        SparklerVolleyRequest jsonObjectRequest = new SparklerVolleyRequest(this, jsonObject,
                "resendVerificationCode", SparklerApiUrl.BaseUrl+"login", this);
        jsonObjectRequest.execute();

    }
}
