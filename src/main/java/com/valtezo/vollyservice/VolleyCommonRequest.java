/*
 * A Volley JsonRequest that returns the response body as a decoded string instead of parsed JSON.
 * It adds a fixed "user" header to every request and lets callers set extra headers and a
 * priority.
 */
package com.valtezo.vollyservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyCommonRequest extends JsonRequest<String> {
    private Map<String, String> headers = new HashMap<String, String>();
    private Request.Priority priority = null;

    public VolleyCommonRequest(int method, String url, String jsonRequest,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest,
                listener, errorListener);
    }

    /**
     * A null body makes this a GET, and any other body, even an empty string, makes it a POST.
     */
    public VolleyCommonRequest(String url, String jsonRequest,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(jsonRequest == null ? Request.Method.GET : Request.Method.POST, url, jsonRequest,
                listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        headers.put("user", "YOUR_API_USER");
        return headers;
    }

    public void setHeader(String title, String content) {
        headers.put(title, content);
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    @Override
    public Request.Priority getPriority() {
        // Requests with no priority set run at NORMAL.
        return (this.priority != null) ? this.priority : Request.Priority.NORMAL;
    }

}
