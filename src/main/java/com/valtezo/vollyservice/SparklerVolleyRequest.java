/*
 * Sends a JSON object as a POST body through one shared Volley queue and reports the outcome to a
 * VolleyListener under a tag chosen by the caller. With no network, no request is made: the
 * listener gets an error at once and a toast is shown. Responses arrive as raw strings decoded by
 * VolleyCommonRequest.
 */
package com.valtezo.vollyservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.valtezo.R;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.listner.VolleyListener;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerLog;
import com.valtezo.utils.SparklerToast;

import org.json.JSONObject;

public class SparklerVolleyRequest {




    private String url = "";
    /**
     * One queue for every request of the app, started on first use, so its dispatcher threads are
     * not started again for each request.
     */
    private static RequestQueue mVolleyQueue;
    private JSONObject jsonO;
    private VolleyListener listener;
    private String TAG_REQUEST = "";
    private Context context;

    /**
     * The queue is built from the application context, so it keeps no reference to the activity or
     * service passed in. Later instances reuse it.
     */
    public SparklerVolleyRequest(Context context, JSONObject jsonO, String Tag, String url, VolleyListener listener) {
        this.jsonO = jsonO;
        if (mVolleyQueue == null) {
            mVolleyQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        this.url = url;
        this.TAG_REQUEST = Tag;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Each call adds a new request, so calling it twice sends the body twice. Both listener
     * callbacks carry TAG_REQUEST, which lets one listener tell several requests apart.
     */
    public void execute() {
        if (NetworkConnectivity.isNetworkEnabled(context)) {
            SparklerLog.showLog("url::>>>>>" + url);
            // Only the parameter names are logged; the values include the session token.
            SparklerLog.showLog("param::>>>>>" + jsonO.names());
            VolleyCommonRequest stringRequest = new VolleyCommonRequest(Request.Method.POST, url, jsonO.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    SparklerLog.showLog("@@@response", response);
                    listener.onResponse(TAG_REQUEST, response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(TAG_REQUEST, error);
                    SparklerLog.showLog( "" + error.getMessage());
                    if (error instanceof NetworkError) {
                    } else if (error instanceof ServerError) {
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                    } else if (error instanceof NoConnectionError) {
                    } else if (error instanceof TimeoutError) {
                    }
                }
            });
            stringRequest.setShouldCache(false);
            // The tag also lets the queue's cancelAll(tag) drop pending requests of this kind.
            stringRequest.setTag(TAG_REQUEST);
            // Allows at most one retry. With a backoff multiplier of 1.0, Volley doubles the
            // timeout for that retry: an API_TIMEOUT of 30000 ms gives a first try of 30000 ms and
            // a retry of 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(SparklerApiUrl.API_TIMEOUT, 1, 1.0f));
            mVolleyQueue.add(stringRequest);
        } else {
            // On this offline path the error carries no network response. It is delivered
            // synchronously on the caller's thread, before the toast is shown.
            VolleyError error = new VolleyError();
            listener.onError(TAG_REQUEST, error);
            SparklerToast.showToast(context, context.getResources().getString(R.string.network_not_available));
        }
    }
}
