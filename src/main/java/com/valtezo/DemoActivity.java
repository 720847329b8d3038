/*
 * Shows a demo entry form with three dropdowns, where the chosen category decides which input
 * fields are visible. Category 1 shows the address fields and the area block. Categories 2 and 3
 * show order number and agenda instead. The prompt entry hides all of them. The save button just
 * opens NewOrderActivity: nothing typed or selected is read or passed on.
 */
package com.valtezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class DemoActivity extends Activity
{
    private Spinner spinner_cat,sp_crop,sp_area;
    /**
     * Index 0 of each array is a prompt entry rather than a real choice. The category listener
     * relies on these positions.
     */
    private String[] catArray = {"Select category","Customer","Distributor","Consultant"};
    private String[] areaArray = {"Select area","< 2acer","> 2acer","< 5acer","> 5acer"};
    private String[] cropArray = {"Select crop","Ravi crop","Kharif crop","Zaid crop"};
    private TextView next;
    private EditText et_vill,et_tahsil,et_dist,et_state,et_agenda,et_orderno;
    private LinearLayout ll_area;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        spinner_cat = (Spinner)findViewById(R.id.spinner_cat);
        sp_area = (Spinner)findViewById(R.id.sp_area);
        sp_crop = (Spinner)findViewById(R.id.sp_crop);
        et_vill = (EditText)findViewById(R.id.et_vill);
        et_tahsil = (EditText)findViewById(R.id.et_tahsil);
        et_dist = (EditText)findViewById(R.id.et_dist);
        et_state = (EditText)findViewById(R.id.et_state);
        et_agenda = (EditText)findViewById(R.id.et_agenda);
        et_orderno = (EditText)findViewById(R.id.et_orderno);
        ll_area = (LinearLayout)findViewById(R.id.ll_area);
        next = (TextView)findViewById(R.id.tv_save);



        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_layout,catArray);
        spinner_cat.setAdapter(categoryAdapter);

        spinner_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions 2 and 3 (Distributor, Consultant) share one layout: order number and
                // agenda, with no address or area.
                if (position==2 || position==3)
                {
                    et_vill.setVisibility(View.GONE);
                    et_tahsil.setVisibility(View.GONE);
                    et_dist.setVisibility(View.GONE);
                    et_state.setVisibility(View.GONE);
                    ll_area.setVisibility(View.GONE);
                    et_orderno.setVisibility(View.VISIBLE);
                    et_agenda.setVisibility(View.VISIBLE);

                }
                else if (position==1)
                {
                    // Only position 1 (Customer) shows the village-to-state fields and the area
                    // block.
                    ll_area.setVisibility(View.VISIBLE);
                    et_vill.setVisibility(View.VISIBLE);
                    et_tahsil.setVisibility(View.VISIBLE);
                    et_dist.setVisibility(View.VISIBLE);
                    et_state.setVisibility(View.VISIBLE);
                    et_orderno.setVisibility(View.GONE);
                    et_agenda.setVisibility(View.GONE);
                }
                else
                {
                    // Position 0, the prompt, hides every optional field. Android reports the
                    // initial selection too, so the form opens in this state.
                    ll_area.setVisibility(View.GONE);
                    et_vill.setVisibility(View.GONE);
                    et_tahsil.setVisibility(View.GONE);
                    et_dist.setVisibility(View.GONE);
                    et_state.setVisibility(View.GONE);
                    et_orderno.setVisibility(View.GONE);
                    et_agenda.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The area and crop dropdowns get no listener, and their selections are not read in this
        // file.
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_layout,areaArray);
        sp_area.setAdapter(areaAdapter);

        ArrayAdapter<String> cropAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_layout,cropArray);
        sp_crop.setAdapter(cropAdapter);



        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The intent carries no extras, so the next screen receives none of this form's
                // values.
                Intent intent = new Intent(DemoActivity.this,NewOrderActivity.class);
                startActivity(intent);
            }
        });
    }
}
