/*
 * Estimates basal metabolic rate from the age, height, weight and gender inputs and shows it with
 * five daily calorie bands. Every edit to a text field (through the shared text watcher) and every
 * spinner selection calls updateBmr. updateBmr re-reads all inputs, converts them to centimetres
 * and kilograms, applies the formula for the selected gender and passes the result to
 * updateRangeLabels. initViews binds all views before it attaches watchers and calls
 * applyOrientation, which puts the calculator and analysis panes side by side or stacked. The
 * instance is retained across configuration changes, and a menu action empties every field.
 */
package selletor.bmicalculator.bodyfat;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import selletor.bmicalculator.R;

/**
 * Calculates the basal metabolic rate and shows the daily calorie ranges
 * 
 */
public class BmrFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Stored in centimetres and kilograms whatever units are chosen, so the formulas in updateBmr
	 * never convert.
	 */
	private float	height	= 0;
	/**
	 * Whole years from the age field; an empty field gives 0.
	 */
	private int	age = 0;
	private float	weight = 0;
	private EditText		heightInput;
	private EditText		ageInput;
	private TableRow rawHeightRow;
	private EditText		heightFeetInput;
	private EditText		heightInchInput;
	private EditText		weightInput;
	private Spinner			heightUnitSpinner;
	private Spinner			weightUnitSpinner;
	private Spinner			genderSpinner;
	/**
	 * Holds the result of the formula in updateBmr; it stays 0 until the first recalculation.
	 */
	private float bmr = 0;
	private Resources resources;
	private LinearLayout bmrLayout;
	private LinearLayout.LayoutParams weightParams;
	private LinearLayout.LayoutParams sectionParams;
	private TextView underWeightTitle;
	private TextView normalTitle;
	private TextView overWeightTitle;
	private TextView obeseTitle;
	private TextView morbidlyObeseTitle;
	private TextView underWeightValue;
	private TextView normalValue;
	private TextView overWeightValue;
	private TextView obeseValue;
	private TextView morbidlyObeseValue;
	private LinearLayout calculatorLayout;
	private LinearLayout analysisLayout;
	private TextView resultIndicator;
	private TextView resultText;

	/**
	 * One watcher is shared by all five text fields, so any edit reparses every input rather than
	 * only the changed one.
	 */
	private TextWatcher	textWatcher	= new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateBmr();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Multiplies the BMR by 1.2, 1.55, 1.725 and 1.9, rounds each product, and fills the five
	 * value labels with the bands below, between and above those points. For example, a BMR of
	 * 1703 gives 2044, 2640, 2938 and 3236, so the bands read "< 2044", "2044 - 2640", "2640 -
	 * 2938", "2938 - 3236" and "> 3236".
	 */
	private void updateRangeLabels(float bmr) {
		// Gender position 0 counts as male, matching the formula choice in updateBmr.
		boolean male = genderSpinner.getSelectedItemPosition() == 0;
		int min1 = Math.round(bmr * 1.2f);
		int max1 = Math.round(bmr * 1.55f);
		int min2 = Math.round(bmr * 1.725f);
		int max2 = Math.round(bmr * 1.9f);

		if (male) {
			resultIndicator.setText(R.string.male_logo);
		} else {
			resultIndicator.setText(R.string.female_logo);
		}

		underWeightValue.setText("< " + min1);
		normalValue.setText(min1 + " - " + max1);
		overWeightValue.setText(max1 + " - " + min2);
		obeseValue.setText(min2 + " - " + max2);
		morbidlyObeseValue.setText("> " + max2);

		if (bmr < min1) {
		} else if (bmr <= max1) {
		} else if (bmr < max2) {
		} else if (bmr == max2) {

		} else if (bmr > max2) {
		}
	}

	/**
	 * Empty text fields count as 0, so with nothing entered the result is just the formula's
	 * constant: 66 for male, 655 for female.
	 */
	private void updateBmr() {
		String ageString = ageInput.getText().toString();
		String heightString = heightInput.getText().toString();
		String heightFeetString = heightFeetInput.getText().toString();
		String heightInchString = heightInchInput.getText().toString();
		String weightString = weightInput.getText().toString();

		if (ageString.length() <= 0) {
			age = 0;
		} else {
			age = Integer.valueOf(ageString);
		}
		Log.e("Age:", "" + age);

		if (weightString.length() <= 0) {
			weight = 0;
		} else {
			weight = Float.valueOf(weightString);
			// Position 1 is pounds; any other position leaves the number as kilograms, e.g. 154 lb
			// becomes about 69.85 kg.
			if (weightUnitSpinner.getSelectedItemPosition() == 1) {
				// POUNDS TO KG
				weight = weight / 2.20462f;
			}
		}
		Log.e("Weight:", "" + weight);

		// The visible height field decides the source, and onItemSelected toggles that visibility.
		// Centimetres are read as a whole number here.
		if (heightInput.getVisibility() == View.VISIBLE) {
			int cm = 0;
			if (heightString.length() <= 0) {
				cm = 0;
			} else {
				cm = Integer.valueOf(heightString);
				Log.e("CM:", "" + cm);
			}
			height = cm;
			Log.e("Height(Inches-From-CM):", "" + height);
		} else {
			int feet, inches;
			feet = 0;
			inches = 0;

			if (heightFeetString.length() <= 0) {
				feet = 0;
			} else {
				feet = Integer.valueOf(heightFeetString);
			}
			if (heightInchString.length() <= 0) {
				inches = 0;
			} else {
				inches = Integer.valueOf(heightInchString);
			}
			// Total inches times 2.54, e.g. 5 ft 10 in is 70 in, which is 177.8 cm.
			height = (feet * 12 + inches) * 2.54f;
		}

		// Example for male: 70 kg, 175 cm and age 30 give 66 + 966 + 875 - 204 = 1703.
		if (genderSpinner.getSelectedItemPosition() == 0) {
			// For men: BMR = 66 + (13.8 x weight) + (5 x height) - (6.8 x age)
			bmr = 66 + (13.8f * weight) + (5 * height) - (6.8f * age);
		} else {
			// For women: BMR = 655 + (9.6 x weight) + (1.8 x height) - (4.7 x age)
			bmr = 655 + (9.6f * weight) + (1.8f * height) - (4.7f * age);
		}

		String stringBmr = "" + bmr;
		Log.e("Bmi(Raw):", "" + bmr);
		// The float's text form for NaN or Infinity contains an 'n' or 'N', so either case is
		// shown as "0" instead of a number.
		if (stringBmr.contains("N") || stringBmr.contains("n")) {
			stringBmr = "0";
		}
		resultText.setText(stringBmr);

		// Any finite result is replaced with two decimals, formatted in the default locale.
		if (!stringBmr.equalsIgnoreCase("0")) {
			resultText.setText(String.format("%.2f", bmr));
		}

		updateRangeLabels(bmr);
	}

	/**
	 * Order matters: the text watcher calls updateBmr, which reads every input and result view,
	 * and applyOrientation needs the three layouts and the gender spinner. Both calls therefore
	 * come after all of these are bound.
	 */
	private void initViews(View v) {
		heightUnitSpinner = (Spinner) v.findViewById(R.id.spinnerHeight);
		weightUnitSpinner = (Spinner) v.findViewById(R.id.spinnerWeight);
		genderSpinner = (Spinner) v.findViewById(R.id.spinnerGender);

		// All three spinners use the same item layout, each filled from its own string array
		// resource.
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.item_text, R.id.tvItem, getResources()
						.getStringArray(R.array.arr_gender));
		genderSpinner.setAdapter(genderAdapter);

		ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.item_text, R.id.tvItem, getResources()
						.getStringArray(R.array.arr_weight_unit));
		weightUnitSpinner.setAdapter(weightAdapter);

		ArrayAdapter<String> heightAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.item_text, R.id.tvItem, getResources()
						.getStringArray(R.array.arr_height_unit));
		heightUnitSpinner.setAdapter(heightAdapter);

		heightUnitSpinner.setOnItemSelectedListener(this);
		weightUnitSpinner.setOnItemSelectedListener(this);
		genderSpinner.setOnItemSelectedListener(this);

		underWeightTitle = (TextView) v.findViewById(R.id.tvUnderWeightTitle);
		underWeightValue = (TextView) v.findViewById(R.id.tvUnderWeightValue);
		normalTitle = (TextView) v.findViewById(R.id.tvNormalTitle);
		normalValue = (TextView) v.findViewById(R.id.tvNormalValue);
		overWeightTitle = (TextView) v.findViewById(R.id.tvOverWeightTitle);
		overWeightValue = (TextView) v.findViewById(R.id.tvOverWeightValue);
		obeseTitle = (TextView) v.findViewById(R.id.tvObeseTitle);
		obeseValue = (TextView) v.findViewById(R.id.tvObeseValue);
		morbidlyObeseTitle = (TextView) v.findViewById(R.id.tvMorbidlyObeseTitle);
		morbidlyObeseValue = (TextView) v.findViewById(R.id.tvMorbidlyObeseValue);

		resultText = (TextView) v.findViewById(R.id.tvResult);
		resultIndicator = (TextView) v.findViewById(R.id.tvResultIndicator);
		ageInput = (EditText) v.findViewById(R.id.edAge);
		heightInput = (EditText) v.findViewById(R.id.edHeight);
		heightFeetInput = (EditText) v.findViewById(R.id.edHeightFeet);
		heightInchInput = (EditText) v
				.findViewById(R.id.edHeightInch);
		weightInput = (EditText) v.findViewById(R.id.edWeight);
		
		rawHeightRow = (TableRow) v.findViewById(R.id.tRawHeight);
		
		resources = getResources();
		
		// Watchers are attached only after every field updateBmr reads has been assigned.
		ageInput.addTextChangedListener(textWatcher);
		heightInput.addTextChangedListener(textWatcher);
		heightFeetInput.addTextChangedListener(textWatcher);
		heightInchInput.addTextChangedListener(textWatcher);
		weightInput.addTextChangedListener(textWatcher);

		bmrLayout = (LinearLayout) v.findViewById(R.id.llBMRCC);
		calculatorLayout = (LinearLayout) v.findViewById(R.id.llBMRCCCalculator);
		analysisLayout = (LinearLayout) v.findViewById(R.id.llBMRCCAnalysis);
		
		
		applyOrientation(getResources().getConfiguration().orientation);
	}

	public static Fragment newInstance() {
		return new BmrFragment();
	}

	/**
	 * In landscape the two panes get zero width and weight 0.5, so they split the width evenly.
	 * Otherwise they get zero height and split the height. Both panes share the same params
	 * object, and the analysis pane is padded on its leading or top edge to separate it from the
	 * calculator.
	 */
	private void applyOrientation(int orientation) {
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bmrLayout.setOrientation(orientation);
			weightParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			sectionParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			
			sectionParams.weight = 0.5f;
			weightParams.weight = 0.5f;
			
			analysisLayout.setLayoutParams(sectionParams);
			calculatorLayout.setLayoutParams(sectionParams);
			analysisLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
		} else {
			bmrLayout.setOrientation(orientation);
			weightParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			sectionParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			
			sectionParams.weight = 0.5f;
			weightParams.weight = 0.5f;
			analysisLayout.setLayoutParams(sectionParams);
			calculatorLayout.setLayoutParams(sectionParams);
			analysisLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
		}
		bmrLayout.setOrientation(orientation);
		bmrLayout.invalidate();
		bmrLayout.setVisibility(View.GONE);
		bmrLayout.setVisibility(View.VISIBLE);

		// Cycle the gender selection to force the spinner to redraw
		int gender = genderSpinner.getSelectedItemPosition();
		genderSpinner.setSelection(0);
		genderSpinner.setSelection(1);
		genderSpinner.setSelection(gender);
		
		analysisLayout.invalidate();
		calculatorLayout.invalidate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bmr_cc, container,
				false);
		initViews(v);
		return v;
	}

	/**
	 * Retaining the instance keeps the parsed values and the BMR across recreation. onCreateView
	 * still runs initViews again to bind the new views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setRetainInstance(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_menu, menu);
		menu.findItem(R.id.menuClearData).setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Every menu item clears all five fields, not only the clear-data item. Each setText also
	 * fires the watcher; the explicit call afterwards leaves the result at the empty-input value
	 * (66 or 655).
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ageInput.setText("");
		heightInput.setText("");
		heightFeetInput.setText("");
		heightInchInput.setText("");
		weightInput.setText("");
		updateBmr();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Android calls this only when the hosting activity handles the configuration change itself.
	 * The existing views are then re-laid out rather than rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("Config", "Changed:" + newConfig.orientation);
		applyOrientation(newConfig.orientation);
	}

	/**
	 * Dispatches on the spinner's view id, so only the three spinners set up in initViews are
	 * handled.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int spinnerId = parent.getId();
		switch (spinnerId) {
		case R.id.spinnerHeight:
			// Position 0 shows the single centimetre field; any other position shows the feet and
			// inches row.
			if (position == 0) {
				heightInput.setVisibility(View.VISIBLE);
				rawHeightRow.setVisibility(View.GONE);
			} else {
				heightInput.setVisibility(View.GONE);
				rawHeightRow.setVisibility(View.VISIBLE);
			}
		// The height case has no break and falls through to here. Because the visibility is
		// already switched, updateBmr reads the newly shown height source straight away.
		case R.id.spinnerWeight:
		case R.id.spinnerGender:
			updateBmr();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
