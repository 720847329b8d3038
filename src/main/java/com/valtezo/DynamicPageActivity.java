/*
 * Shows a welcome panel, then on Start fetches survey definitions from the server, builds a form
 * from them at run time, and posts the answers back. onCreate wires the Start and sync views;
 * Start calls hitApiForGetSurveyData, whose reply reaches onResponse, which hands it to
 * createPageScreen. createPageScreen adds one ResultModel per question to the shared resultArray
 * and calls a per-type builder that appends a label and an input to ll_mainLayout. Each input's
 * listener writes into the entry whose ansId matches the input. The Submit button serialises
 * resultArray and calls hitApiforUploadSurvey, whose reply shows a thank-you alert.
 */
package com.valtezo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.ResultModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPageActivity extends Activity implements VolleyListener{
	private LinearLayout ll_mainLayout,llwelcome;
	private TextView Surveyname,Eventplace,tv_welcome,tv_start;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Filled by createPageScreen. It is null until the first survey reply arrives, and a new list
	 * replaces it whenever createPageScreen runs again.
	 */
	private ArrayList<ResultModel> resultArray;
	private ImageView iv_sync;
	/**
	 * Holds the date most recently formatted by picDate. All date questions share it, so it only
	 * keeps the latest pick; each answer is copied into its own entry at pick time.
	 */
	private String pickedDate;
	/**
	 * Read once in onCreate into tv_welcome, so it must be set before this activity is created;
	 * later changes are not shown.
	 */
	public static String welText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		ll_mainLayout=(LinearLayout)findViewById(R.id.llmain);
		Surveyname=(TextView)findViewById(R.id.surveyname);
		Eventplace=(TextView)findViewById(R.id.eventplace);
		iv_sync=(ImageView)findViewById(R.id.iv_sync);
		llwelcome=(LinearLayout)findViewById(R.id.llwelcome);
		tv_welcome=(TextView)findViewById(R.id.tv_welcome);
		tv_start=(TextView)findViewById(R.id.tv_start);
		customProgressDialog=new CustomProgressDialog();
		// The sync icon opens the dashboard and finishes this activity, so answers that were not
		// yet submitted are dropped.
		iv_sync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynamicPageActivity.this, DashboardActivity.class);
				startActivity(intent);
				finish();
			}
		});

		tv_welcome.setText(welText);

		tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The welcome panel is hidden before the request goes out; if the fetch fails,
				// onError makes it visible again so Start can be retried.
				llwelcome.setVisibility(View.GONE);
				hitApiForGetSurveyData();
			}
		});
	}
	/**
	 * Builds the request body from the device values returned by
	 * DeviceInformation.getUniversalValues, adds option "getSurvey" plus the stored session token
	 * and user id, then sends it with the tag "getSurvey". The reply arrives in onResponse or
	 * onError, both of which branch on that tag.
	 */
	private void hitApiForGetSurveyData() {
		JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
		try {
			String userid= EzoAuditPrefrences.getInstance(this).getUSER_ID();
			String session = EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN();
			jsonObject.put("option", "getSurvey");
			jsonObject.put("sessionToken", session);
			jsonObject.put("userId",userid);
		} catch (JSONException je) {
			je.printStackTrace();
		}
		// The progress dialog started here is stopped in onResponse or onError, whichever the
		// request calls back.
		customProgressDialog.startProgress(this);
		// Both requests in this class use the same URL and differ only in their option field and
		// tag.
		SparklerVolleyRequest sparklerVolleyRequest = new SparklerVolleyRequest(this, jsonObject, "getSurvey", SparklerApiUrl.BaseUrl +SparklerApiUrl.Survey_Option,
				this);
		sparklerVolleyRequest.execute();
	}
	
	/**
	 * Sends the collected answers with option "saveSurveyResult". Apart from the extra surveyData
	 * field, it builds the body and reports back the same way as hitApiForGetSurveyData.
	 */
	private void hitApiforUploadSurvey(String data) {
		JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
		try {
			String userid= EzoAuditPrefrences.getInstance(this).getUSER_ID();
			String session = EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN();
			jsonObject.put("option", "saveSurveyResult");
			jsonObject.put("sessionToken", session);
			jsonObject.put("userId",userid);
			// data is the JSON text built in submitType. It is stored as a string value, not as a
			// nested object.
			jsonObject.put("surveyData",data);
		} catch (JSONException je) {
			je.printStackTrace();
		}
		customProgressDialog.startProgress(this);
		SparklerVolleyRequest sparklerVolleyRequest = new SparklerVolleyRequest(this, jsonObject, "saveSurveyResult", SparklerApiUrl.BaseUrl +SparklerApiUrl.Survey_Option,
				this);
		sparklerVolleyRequest.execute();
	}
	
	@Override
	public void onResponse(String Tag, String response) {
		Log.e("response>> ", "" + response);
		if(Tag.equals("getSurvey")){
			createPageScreen(response);
		}
		if(Tag.equals("saveSurveyResult")){
			showAlert("Thanks for sharing yor feedback!");
		}
		// The dialog is stopped after the form is built. Because createPageScreen catches its own
		// exceptions, this line is reached even when parsing fails.
		customProgressDialog.stopProgress();
	}

	@Override
	public void onError(String Tag, VolleyError error) {
		// On a failed request the spinner is stopped and the user is told; a failed survey fetch
		// shows the welcome panel again, so Start can be tapped once more.
		customProgressDialog.stopProgress();
		if(Tag.equals("getSurvey")){
			llwelcome.setVisibility(View.VISIBLE);
		}
		SparklerUtils.opendialogSomethingWrong(this);
	}
	
	/**
	 * Expects
	 * {"results":[{"surveyName","surveyLocation","surveyData":[{"name","type","label","values":[{"label"}]}]}]}
	 * and appends a view block per question to ll_mainLayout, in the order the questions appear.
	 * Nothing is removed from the layout first, so each call adds to the views already there.
	 */
	private void createPageScreen(String response){
		
		try{
			JSONObject jsonObjectmain= new JSONObject(response);
			JSONArray jsonArraymain=jsonObjectmain.getJSONArray("results");
			// resultArray holds the questions of every survey on the page, in page order.
			resultArray= new ArrayList<ResultModel>();
			for(int j=0;j<jsonArraymain.length();j++){
				
				JSONObject jsonObject1=	jsonArraymain.getJSONObject(j);
				Surveyname.setText(jsonObject1.getString("surveyName"));
				Eventplace.setText(jsonObject1.getString("surveyLocation"));
				JSONArray jsonArray=jsonObject1.getJSONArray("surveyData");
				// The headings show the last survey's name and location.
				for(int i=0;i<jsonArray.length();i++){
					ResultModel resultModel = new ResultModel();
					
					JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each question's ansId is its 1-based position on the page, e.g. the third
						// question gets "3". The same number becomes the input view's id, or the tag
						// for radio and check buttons. The listeners use it to find this question's
						// entry.
						String id=String.valueOf(resultArray.size()+1);
						resultModel.setAnsId(id);
						// The question's "name" field becomes the questId that is sent back on
						// submit.
						resultModel.setQusId(jsonObject.getString("name"));
						resultModel.setAnswer("");
						// The entry is added before the type is checked. A question with an
						// unrecognised type therefore keeps an entry and is submitted with an
						// empty answer, but no input view is shown for it.
						resultArray.add(resultModel);
					// A missing "type" key makes getString throw, which abandons the whole page
					// through the outer catch.
					if (jsonObject.getString("type").equals("text")){
						textType(jsonObject,id);
					}
					else if (jsonObject.getString("type").equals("radio-group")){
						radioType(jsonObject,id);
					}
					else if (jsonObject.getString("type").equals("number")){
						numberType(jsonObject,id);
					}else if (jsonObject.getString("type").equals("date")){
						dateType(jsonObject,id);
					}
					else if (jsonObject.getString("type").equals("checkbox-group")){
						checkType(jsonObject,id);
					}
					else if (jsonObject.getString("type").equals("select")){
						dropdownType(jsonObject,id);
					}
					else if (jsonObject.getString("type").equals("textarea")){
						textareaType(jsonObject,id);
					}
				}
			}
			// The submit button is added only after every survey parsed; any exception in the loop
			// jumps to the catch, so no button is shown and the user is told.
			submitType();
		}catch(Exception e){
			SparklerUtils.opendialogSomethingWrong(this);
		}
		
		
		
	}

	/**
	 * Adds a label and a single-line text box. Any exception inside, such as a missing "label"
	 * key, is swallowed, so the views added before the failure stay on the page and the question's
	 * entry keeps an empty answer.
	 */
	private void textType(JSONObject obj,String ids) {

		try{

			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView textView=new TextView(this);
			textView.setLayoutParams(labelParams);
			textView.setText(obj.getString("label"));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			ll_mainLayout.addView(textView);
			
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			inputParams.setMargins(10,10,10,10);
			final EditText editText=new EditText(this);
			editText.setLayoutParams(inputParams);
			editText.setPadding(20, 20, 20, 20);
			editText.setBackgroundResource(R.drawable.border_squire);
			editText.setHint("Enter text");
			// The numeric ansId becomes the view id so the watcher can find its entry. For
			// example, id 3 is compared as "3" against each entry's ansId.
			editText.setId(Integer.parseInt(ids));
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String data=s.toString();
					// Empty text is stored too, so a cleared field sends an empty answer.
					for(int j = 0; j < resultArray.size(); j++) {
						if(resultArray.get(j).getAnsId().equals("" + editText.getId())) {
							resultArray.get(j).setAnswer(data);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			ll_mainLayout.addView(editText);
		}catch(Exception e){
			
		}
	}

	/**
	 * Same layout and answer flow as textType, but the box uses a number input type. The answer is
	 * still stored as the raw text typed.
	 */
	private void numberType(JSONObject obj,String ids) {

		try{

			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView textView=new TextView(this);
			textView.setLayoutParams(labelParams);
			textView.setText(obj.getString("label"));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			ll_mainLayout.addView(textView);

			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			inputParams.setMargins(10,10,10,10);
			final EditText editText=new EditText(this);
			editText.setLayoutParams(inputParams);
			editText.setPadding(20, 20, 20, 20);
			// TYPE_CLASS_NUMBER brings up a numeric keyboard. The value is not parsed here, so an
			// empty box stores an empty string.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setBackgroundResource(R.drawable.border_squire);
			editText.setHint("Enter number");
			editText.setId(Integer.parseInt(ids));
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String data=s.toString();
					// Empty text is stored too, so a cleared field sends an empty answer.
					for(int j = 0; j < resultArray.size(); j++) {
						if(resultArray.get(j).getAnsId().equals("" + editText.getId())) {
							resultArray.get(j).setAnswer(data);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			ll_mainLayout.addView(editText);
		}catch(Exception e){

		}
	}
	/**
	 * A multi-line feedback box, 200 pixels high, with text starting at the top. It stores its
	 * answer exactly as textType does.
	 */
	private void textareaType(JSONObject obj,String ids) {
		
		try{

			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView textView=new TextView(this);
			textView.setLayoutParams(labelParams);
			textView.setText(obj.getString("label"));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			ll_mainLayout.addView(textView);
			
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					200);
			inputParams.setMargins(10,10,10,10);
			final EditText editText=new EditText(this);
			editText.setLayoutParams(inputParams);
			editText.setPadding(20, 10, 20, 10);
			editText.setGravity(Gravity.TOP);
			editText.setBackgroundResource(R.drawable.border_squire);
			editText.setHint("Enter feedback");
			editText.setId(Integer.parseInt(ids));
			
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String data=s.toString();
					// Empty text is stored too, so a cleared field sends an empty answer.
					for(int j = 0; j < resultArray.size(); j++) {
						if(resultArray.get(j).getAnsId().equals("" + editText.getId())) {
							resultArray.get(j).setAnswer(data);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			ll_mainLayout.addView(editText);
		}catch(Exception e){
			
		}
		
	}
	/**
	 * Adds a label and one RadioButton for each entry in the question's "values" array. The answer
	 * becomes the label of the button that was last checked.
	 */
	private void radioType(JSONObject obj,String ids) {

		try{
			
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(10,10,10,10);
			TextView textView = new TextView(this);
			textView.setLayoutParams(labelParams);
			textView.setText(obj.getString("label"));
			textView.setTextSize(20);
			textView.setTextColor(Color.BLACK);
			ll_mainLayout.addView(textView);
			RadioGroup rg = new RadioGroup(this);
			LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			groupParams.setMargins(30,10,10,10);
			rg.setLayoutParams(groupParams);
			rg.setOrientation(RadioGroup.VERTICAL);
			JSONArray jsonArray = obj.getJSONArray("values");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObjectradio = jsonArray.getJSONObject(i);
				final RadioButton rd = new RadioButton(this);
				rd.setText(jsonObjectradio.getString("label"));
				rd.setId(i);
				// The tag, not the id, carries the question's ansId, because setId(i) gives each
				// button its index within the group.
				rd.setTag(Integer.parseInt(ids));
				rd.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// Only the newly checked button writes to the entry. When the group
						// unchecks the previous button, that button fires with isChecked false and
						// changes nothing.
						if(rd.isChecked()){
							for(int j = 0; j < resultArray.size(); j++) {
								if(resultArray.get(j).getAnsId().equals("" + rd.getTag())) {
									resultArray.get(j).setAnswer(rd.getText().toString());
								}
							}
						}
					}
				});
				rg.addView(rd);
			}
			ll_mainLayout.addView(rg);
		}catch(Exception e){

		}
	}
	
	/**
	 * Adds a label and one CheckBox for each "values" entry. The RadioGroup serves only as a
	 * vertical container; it manages exclusivity for RadioButton children only, so several boxes
	 * can be checked at once.
	 */
	private void checkType(JSONObject obj,String ids) {
		
		try{
			
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(10,10,10,10);
			TextView textView = new TextView(this);
			textView.setLayoutParams(labelParams);
			textView.setText(obj.getString("label"));
			textView.setTextSize(20);
			textView.setTextColor(Color.BLACK);
			ll_mainLayout.addView(textView);
			RadioGroup rg = new RadioGroup(this);
			LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			groupParams.setMargins(30,10,10,10);
			rg.setLayoutParams(groupParams);
			rg.setOrientation(RadioGroup.VERTICAL);
			JSONArray jsonArray = obj.getJSONArray("values");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jsonObjectradio = jsonArray.getJSONObject(i);
				final CheckBox rd = new CheckBox(this);
				rd.setText(jsonObjectradio.getString("label"));
				rd.setId(i);
				rd.setTag(Integer.parseInt(ids));
				rg.addView(rd);
				// Checked labels are kept in the answer as a '|'-separated list
				rd.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if(rd.isChecked()){
							for(int j = 0; j < resultArray.size(); j++) {
								if(resultArray.get(j).getAnsId().equals("" + rd.getTag())) {
									String oldData=resultArray.get(j).getAnswer();
									// Checking a box prepends its label. For example, "" becomes
									// "A|" when A is checked, then "B|A|" when B is checked.
									resultArray.get(j).setAnswer(rd.getText().toString()+"|"+oldData);
								}
							}
						}
						else if(!rd.isChecked()){
							for(int j = 0; j < resultArray.size(); j++) {
								if(resultArray.get(j).getAnsId().equals("" + rd.getTag())) {
									// split drops trailing empty strings, so "B|A|" becomes [B,
									// A]. Unchecking A rebuilds the answer by prepending each kept
									// label, giving "B|".
									String [] oldData=resultArray.get(j).getAnswer().split("\\|");
									String resetdata="";
									for(int i=0;i<oldData.length;i++){
										if(!oldData[i].equals(rd.getText().toString())){
											resetdata =oldData[i]+"|"+resetdata;
										}
									}
									resultArray.get(j).setAnswer(resetdata);
								}
							}
						}
					}
				});
			}
			ll_mainLayout.addView(rg);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Adds a label and a bordered Spinner whose items are a placeholder followed by the "values"
	 * labels. The selected label becomes the answer.
	 */
	private void dropdownType(JSONObject obj,String ids) {
		
		try{
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(10,10,10,10);
			TextView textView = new TextView(this);
			textView.setLayoutParams(labelParams);
			textView.setText(obj.getString("label"));
			textView.setTextSize(20);
			textView.setTextColor(Color.BLACK);
			ll_mainLayout.addView(textView);

			JSONArray jsonArray = obj.getJSONArray("values");

			final ArrayList<String> arrayList=new ArrayList<String>();	
			// The placeholder puts list positions one ahead of the "values" indexes, e.g. position
			// 2 shows values[1].
			arrayList.add("Select..");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jsonObjectradio = jsonArray.getJSONObject(i);
				arrayList.add(jsonObjectradio.getString("label"));
			}
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			rl.setMargins(10, 10, 10, 10);
			
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(rl);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					67);
			rlp.setMargins(0, 8, 10, 8);
			relativeLayout.setBackgroundResource(R.drawable.border_squire);
			final Spinner spinner=new Spinner(this);
			spinner.setLayoutParams(rlp);
			// The spinner's id is the ansId, so the listener can match it to its entry as the text
			// inputs do.
			spinner.setId(Integer.parseInt(ids));
			
			ArrayAdapter<String> itemsAdapter = 
				    new ArrayAdapter<String>(this,  R.layout.dropdown_layout , arrayList);
			spinner.setAdapter(itemsAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					for(int j = 0; j < resultArray.size(); j++) {
						if(resultArray.get(j).getAnsId().equals("" + spinner.getId())) {
							 // Position 0 is the "Select.." placeholder, which stores an empty answer.
							 // Positions 1..n map to the "values" labels in order.
							 resultArray.get(j).setAnswer(position == 0 ? "" : arrayList.get(position));
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			relativeLayout.addView(spinner);
			ll_mainLayout.addView(relativeLayout);
		}catch(Exception e){
			
		}
	}

	/**
	 * Appends the Submit button after every question. A tap serialises the current state of
	 * resultArray, in page order, and uploads it.
	 */
	private void submitType() {
		
		try{
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			buttonParams.setMargins(10, 10, 10, 10);
			Button button=new Button(this);
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(buttonParams);
			button.setText("Submit");
			button.setTextColor(Color.parseColor("#ffffff"));
			button.setBackgroundResource(R.drawable.button_corncut);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Produces {"answers":[{"questId","ansId","questAnswer"},...]}, with one
					// object per entry in resultArray, including unanswered entries with empty
					// answers.
					JSONObject objectmain=new JSONObject();
					try {
						JSONArray jsonArray=new JSONArray();
						for(int i=0;i<resultArray.size();i++){
							JSONObject objectchild=new JSONObject();
							objectchild.put("questId", resultArray.get(i).getQusId());
							objectchild.put("ansId", resultArray.get(i).getAnsId());
							objectchild.put("questAnswer", resultArray.get(i).getAnswer());
							jsonArray.put(objectchild);
						}
						objectmain.put("answers", jsonArray);
						hitApiforUploadSurvey(objectmain.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
			ll_mainLayout.addView(button);
		}catch(Exception e){
			
		}
	}
	/**
	 * Adds a label and a bordered row that holds a text view for the chosen date and a calendar
	 * icon. The picker opens only from the icon, which passes the question's id through to
	 * picDate.
	 */
	private void dateType(JSONObject obj,String ids) {
		
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(10, 10, 10, 10);
		 TextView textView;
			try {
				textView = new TextView(this);
				textView.setLayoutParams(labelParams);
				textView.setText(obj.getString("label"));
				textView.setTextSize(20);
				textView.setTextColor(Color.BLACK);
				ll_mainLayout.addView(textView);
			
			
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl.setMargins(10, 10, 10, 10);
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundResource(R.drawable.border_squire);
		relativeLayout.setLayoutParams(rl);
	
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
			rlp.setMargins(20, 10, 10, 10);
		final TextView textDate = new TextView(this);
		textDate.setHint("Select date");
		textDate.setPadding(0, 10, 0, 10);
		// The text view's id is the ansId, and it is passed to picDate so the picked date can be
		// shown in it.
		textDate.setId(Integer.parseInt(ids));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		textDate.setLayoutParams(rlp);
		
		ImageView imageView=new ImageView(this);
		RelativeLayout.LayoutParams rlpimg = new RelativeLayout.LayoutParams(45,45);
		 rlpimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  rlpimg.setMargins(5, 5, 10, 5);
		  imageView.setLayoutParams(rlpimg);
		  imageView.setImageDrawable(getResources().getDrawable(R.drawable.cal));
		 
		 relativeLayout.addView(textDate);
		 relativeLayout.addView(imageView);
		 
		// The icon carries the same number as the date text, because the click handler reads
		// v.getId() to tell picDate which entry to update.
		imageView.setId(Integer.parseInt(ids));
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				picDate(v.getId(),textDate);
			}
		});
		ll_mainLayout.addView(relativeLayout);
	} catch (Exception e) {
		
		}
	}
	
	
	/**
	 * Opens a date picker that starts at today. The chosen date is formatted as day-month-year
	 * with two-digit day and month, shown in textDate, and stored in the entry whose ansId equals
	 * id.
	 */
	public void picDate(final int id,final TextView textDate){
		
		  final Calendar c = Calendar.getInstance();
	        // Use the current date as the default date in the picker
	         int mYear = c.get(Calendar.YEAR);
	         int mMonth = c.get(Calendar.MONTH);
	         int mDay = c.get(Calendar.DAY_OF_MONTH);                
	        
	         
	         DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {				
				@Override
				public void onDateSet(DatePicker arg0, int year, int month, int day) {
					// With ternary and & precedence, this is true only when day is 9 or less and
					// the zero-based month is 8 or less. For example, day 5 and month 2 give
					// "05-03-" followed by the year, while day 12 and month 10 fall through to the
					// unpadded branch and give "12-11-" followed by the year.
					boolean padDayAndMonth=day>9?false:true &month<=8?true:false;
				    if(padDayAndMonth){
					  pickedDate = "0"+day+"-0"+(month+1)+"-"+year;
				    }
				    else if(month<=8){
					  pickedDate = ""+day+"-0"+(month+1)+"-"+year;
				    }
				    else if(day<=9){
				    pickedDate = "0"+day+"-"+(month+1)+"-"+year;
				    }
				    else{
				       pickedDate = ""+day+"-"+(month+1)+"-"+year;
				    }		
				    
					
					textDate.setText(pickedDate);
					for(int j = 0; j < resultArray.size(); j++) {
						if(resultArray.get(j).getAnsId().equals("" + id)) {
							resultArray.get(j).setAnswer(pickedDate);
						}
					}
				}
			}, mYear, mMonth, mDay);
	         // The picker is capped at the current time, so future dates cannot be chosen.
	         dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
	         dpd. show();
	}
	
	/**
	 * Shows a message that cannot be dismissed by tapping outside; Ok only closes the dialog, and
	 * the activity and its form stay as they are.
	 */
	void showAlert(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setTitle("Alert...")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
