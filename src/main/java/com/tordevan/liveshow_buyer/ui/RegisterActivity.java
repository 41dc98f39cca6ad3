/*
 * Registration form: it validates the fields, then sends them with the selected country and area
 * through RegisterApi. Country and area choices come from AreaManager, which loadAreaData reloads
 * from its JSON file; initView builds the country spinner from that local data and then requests
 * the area-data version, and saveAreaData rewrites the file and rebuilds the country adapter. The
 * static helpers take the activity explicitly and read its package-visible fields. The AreaManager
 * data is cleared in onDestroy.
 */
package com.tordevan.liveshow_buyer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.TextItemAdapter;
import com.tordevan.liveshow_buyer.api.RegisterApi;
import com.tordevan.liveshow_buyer.net.JsonParams;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.Area;
import com.tordevan.liveshow_buyer.util.AreaManager;
import com.tordevan.liveshow_buyer.util.FileUtil;

public class RegisterActivity extends BaseActivity{

	EditText usernameInput;
	EditText passwordInput;
	private EditText confirmPasswordInput;
	EditText emailInput;
	EditText lastNameInput;
	EditText firstNameInput;
	private EditText cityInput;
	EditText addressInput;
	EditText phoneInput;
	EditText wechatInput;

	Spinner countrySpinner;
	Spinner areaSpinner;

	private TextView errorText;

	/**
	 * Reassigned by each loadAreaData call; it must be set before getCountries or
	 * getAreaJsonFilePath is used.
	 */
	AreaManager addressDataManager;

	// Stores the downloaded area data, reloads it and refreshes the country list
	static void saveAreaData(RegisterActivity activity, JSONObject areaData) {
		// The file is written before loadAreaData, so the reload reads the new content.
		String areaJsonFilePath = activity.addressDataManager.getAreaJsonFilePath();
		FileUtil.writeFile(areaJsonFilePath, areaData.toJSONString());
		activity.loadAreaData();
		activity.countrySpinner.setAdapter(new TextItemAdapter(activity, activity.addressDataManager.getCountries()));
	}

	/**
	 * Reads the form without validating it; both spinners must hold a selected Area, or getName
	 * throws. City and the confirm password are not sent.
	 */
	static void register(RegisterActivity activity) {
		JsonParams params = new JsonParams();
		params.put("username", activity.getString(activity.usernameInput));
		params.put("password", activity.getString(activity.passwordInput));
		params.put("email", activity.getString(activity.emailInput));
		params.put("firstname", activity.getString(activity.firstNameInput));
		params.put("lastname", activity.getString(activity.lastNameInput));
		Area country = (Area) activity.countrySpinner.getSelectedItem();
		Area area = (Area) activity.areaSpinner.getSelectedItem();
		params.put("country", country.getName());
		params.put("area", area.getName());
		params.put("address", activity.getString(activity.addressInput));
		params.put("countryCode", String.valueOf(country.getId()));
		params.put("phone", activity.getString(activity.phoneInput));
		params.put("wechatOrQQ", activity.getString(activity.wechatInput));
		activity.addRequest(new RegisterApi(activity).register(params, new RegisterSuccessCallback(activity, (byte) 0)));
	}

	/**
	 * Asks for the full country and area data; RegisterCallback receives the response.
	 */
	static void requestAddressInfo(RegisterActivity activity) {
		activity.addRequest(new RegisterApi(activity).getCountrieAddressInfo(new RegisterCallback(activity)));
	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	final protected void initView() {
		setContentView(R.layout.activity_register);
		// loadAreaData must run before the country adapter is built, since it assigns
		// addressDataManager.
		loadAreaData();
		usernameInput = (EditText) findViewById(R.id.register_name_input);
		passwordInput = (EditText) findViewById(R.id.register_password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.register_cpassword_input);
		emailInput = (EditText) findViewById(R.id.register_email_input);
		firstNameInput = (EditText) findViewById(R.id.register_fname_input);
		lastNameInput = (EditText) findViewById(R.id.register_lname_input);
		cityInput = (EditText) findViewById(R.id.register_city_input);
		addressInput = (EditText) findViewById(R.id.register_address_input);
		phoneInput = (EditText) findViewById(R.id.register_phone_input);
		wechatInput = (EditText) findViewById(R.id.register_wechat_input);
		countrySpinner = (Spinner) findViewById(R.id.register_country_spinner);
		areaSpinner = (Spinner) findViewById(R.id.register_area_spinner);
		countrySpinner.setAdapter(new TextItemAdapter(this, addressDataManager.getCountries()));
		errorText = (TextView) findViewById(R.id.register_error_text);
		countrySpinner.setOnItemSelectedListener(new RegionSpinnerListener(this));
		((Button) findViewById(R.id.register_btn)).setOnClickListener(new RegisterClickListener(this));
		//版本号
		Request<?> request = new RegisterApi(this).getCountrieAddressVersion(new AreaVersionCallback(this));
		// Queued after the local data is shown, so the spinner offers the locally loaded countries
		// while this request is pending.
		addRequest(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the AreaManager data after the base teardown.
		addressDataManager.clear();
	}

	/**
	 * Appends one hint per failed check after the R.string.register_messgae prefix, then shows
	 * errorText with the message or hides it. Example: an empty username plus mismatched passwords
	 * yield the prefix, the username hint and the mismatch hint.
	 */
	final boolean isRegisterValid() {
		boolean isValid = true;
		StringBuilder errorMsg = new StringBuilder();
		errorMsg.append(getString(R.string.register_messgae));
		// A null country selection would make region.getName() throw below.
		Area region = (Area) countrySpinner.getSelectedItem();
		if (TextUtils.isEmpty(getString(usernameInput))) {
			errorMsg.append(getString(R.string.username_hint));
			isValid = false;
		}

		if (TextUtils.isEmpty(getString(passwordInput))) {
			errorMsg.append(getString(R.string.password_hint));
			isValid = false;
		}

		if (TextUtils.isEmpty(getString(confirmPasswordInput))) {
			errorMsg.append(getString(R.string.confirm_password_hint));
			isValid = false;
		}

		// Runs independently of the empty checks, so two empty boxes pass it while each still adds
		// its own hint above.
		if (!getString(passwordInput).equals(getString(confirmPasswordInput))) {
			errorMsg.append(getString(R.string.confirm_password_warn));
			isValid = false;
		}
		if (TextUtils.isEmpty(getString(emailInput))) {
			errorMsg.append(getString(R.string.email_hint));
			isValid = false;
		}

		if (TextUtils.isEmpty(getString(firstNameInput))) {
			errorMsg.append(getString(R.string.fname_hint));
			isValid = false;
		}

		if (TextUtils.isEmpty(getString(lastNameInput))) {
			errorMsg.append(getString(R.string.lname_hint));
			isValid = false;
		}

		// Country name, city, address, phone and the wechat field share one hint, appended once
		// however many are empty.
		if (TextUtils.isEmpty(region.getName())||TextUtils.isEmpty(getString(cityInput))
				|| TextUtils.isEmpty(getString(addressInput))
				|| TextUtils.isEmpty(getString(phoneInput))
				|| TextUtils.isEmpty(getString(wechatInput))) {
			errorMsg.append(getString(R.string.address_register_hint));
			isValid = false;
		}

		if (!isValid) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(errorMsg);
		} else {
			errorText.setVisibility(View.GONE);
		}
		return isValid;
	}

	/**
	 * getInstance is called on each load, so the field holds whatever instance it returns at that
	 * moment.
	 */
	final void loadAreaData() {
		addressDataManager = AreaManager.getInstance(this);
		addressDataManager.loadData();

	}
}
