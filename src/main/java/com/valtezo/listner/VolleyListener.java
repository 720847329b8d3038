/*
 * Callback pair for a Volley request: one method for a response and one for an error, each told
 * which named connection it belongs to.
 */
package com.valtezo.listner;

import com.android.volley.VolleyError;

public interface VolleyListener {

    public void onResponse(String nameConnection,String response);

    public void onError(String nameConnection,VolleyError error);
}
