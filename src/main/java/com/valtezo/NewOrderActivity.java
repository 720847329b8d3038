/*
 * An order-entry screen: it inflates the order layout, looks up the quantity field, the add
 * control and the product list view, and starts with an empty list of NewOrderModel items. No
 * listeners or adapters are attached here, so the list stays empty.
 */
package com.valtezo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtezo.model.NewOrderModel;

import java.util.ArrayList;

public class NewOrderActivity extends Activity {

    private EditText et_qty;
    private TextView add;
    private ListView list_product;
    private ArrayList<NewOrderModel> list;
    private EditText et_product;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        et_qty = (EditText) findViewById(R.id.et_qty);
        add = (TextView) findViewById(R.id.add);
        list_product = (ListView) findViewById(R.id.list_product);
        list = new ArrayList<>();
    }
}
