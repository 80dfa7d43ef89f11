/*
 * Computes a body mass index from age, height, weight and gender inputs and shows it with a
 * colour-coded band table. Edits to any input and changes to any of the three spinners call
 * calculateBmi. calculateBmi converts the inputs to kilograms and metres, stores them in shared
 * fields, and formats the result. It then hands the value to highlightRange, which gets four band
 * limits from getBmiRanges by age and gender, writes the band labels and colours the matching
 * band. bindViews must run first because every later step uses the views and the Resources it
 * caches.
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
 * Listens to its own spinners for item selection. onClick is also registered as an interface
 * method but has no cases.
 */
public class BmiFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Height is entered either in the single centimetre field or in the feet and inch pair,
     * depending on the height unit spinner.
     */
    private EditText ageInput, heightInput, heightFeetInput, heightInchInput, weightInput;
    private TextView resultText, resultIndicator;
    private TextView underWeightTitle, normalTitle, overWeightTitle, obeseTitle, morbidlyObeseTitle;
    private TextView underWeightValue, normalValue, overWeightValue, obeseValue, morbidlyObeseValue;
    /**
     * weight is kept in kilograms and height in metres after conversion in calculateBmi, so bmi is
     * always a metric kg/m² value.
     */
    private float weight, height, bmi;
    private int age;
    /**
     * Set from the gender spinner's selection id in onItemSelected; calculations read the spinner
     * position directly instead.
     */
    private long selectedItemId = 0;
    private TableRow rawHeightRow;
    /**
     * Cached in bindViews and used for every colour lookup, so colour changes are only valid after
     * the view has been bound.
     */
    private Resources resources;
    /**
     * Rebuilt on every orientation update; only secondParams is applied to the two child layouts.
     */
    private LinearLayout.LayoutParams firstParams, secondParams;
    private LinearLayout bfpLayout, bfpCalculatorLayout, bfpAnalysisLayout;
    /**
     * Shared by all five text fields, so any keystroke in any of them triggers a full
     * recalculation and re-highlight.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            calculateBmi();
        }
    };

    private Spinner heightUnitSpinner, weightUnitSpinner, genderSpinner;

    public BmiFragment() {
    }

    /**
     * Factory with no arguments; the fragment reads all its state from its own views, so nothing
     * is passed in a Bundle.
     */
    public static Fragment newInstance() {
        return new BmiFragment();
    }

    /**
     * Lays out the calculator and analysis panels so that each takes half the space, side by side
     * in landscape and stacked in portrait.
     */
    private void updateOrientation(int newOrientation) {
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            bfpLayout.setOrientation(newOrientation);
            // Width 0 with weight 0.5 lets the horizontal parent split the width evenly between
            // the two panels.
            firstParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            secondParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            firstParams.weight = secondParams.weight = 0.5f;

            bfpAnalysisLayout.setLayoutParams(secondParams);
            bfpCalculatorLayout.setLayoutParams(secondParams);
            // In landscape the analysis panel sits to the right, so the margin goes on its left
            // edge.
            bfpAnalysisLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
        } else {
// Revert to PORTRAIT.
            bfpLayout.setOrientation(newOrientation);
            // Height 0 with weight 0.5 splits the vertical space evenly when the panels are
            // stacked.
            firstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            secondParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            firstParams.weight = secondParams.weight = 0.5f;

            bfpAnalysisLayout.setLayoutParams(secondParams);
            bfpCalculatorLayout.setLayoutParams(secondParams);
            // In portrait the analysis panel sits below, so the margin moves to its top edge.
            bfpAnalysisLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        }

        // Re-apply the orientation and toggle visibility to force a re-layout
        bfpLayout.setOrientation(newOrientation);
        // Hiding and re-showing the container makes it measure again with the new child
        // parameters.
        bfpLayout.setVisibility(View.GONE);
        bfpLayout.setVisibility(View.VISIBLE);
        bfpLayout.requestLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bmi, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Enables this fragment's action bar menu and keeps the instance across activity recreation,
     * so fields such as age and bmi survive a rotation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_menu, menu);
        // The clear-data item is made visible here; the same menu resource is presumably shared
        // with other screens where it stays hidden.
        menu.findItem(R.id.menuClearData).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Every menu item, whatever its id, clears all inputs; item ids are not checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each setText fires the shared TextWatcher, so calculateBmi runs once per cleared field
        // before the explicit call below.
        ageInput.setText("");
        heightInput.setText("");
        heightFeetInput.setText("");
        heightInchInput.setText("");
        weightInput.setText("");
        calculateBmi();
        // The colour reset must come after calculateBmi. With all fields empty, age is 0, so every
        // range limit is 0 and highlightRange colours the normal band. Resetting afterwards leaves
        // every band in the primary colour.
        underWeightTitle.setTextColor(resources
                .getColor(R.color.colorPrimary));
        underWeightValue.setTextColor(resources
                .getColor(R.color.colorPrimary));
        normalTitle.setTextColor(resources
                .getColor(R.color.colorPrimary));
        normalValue.setTextColor(resources
                .getColor(R.color.colorPrimary));
        overWeightTitle.setTextColor(resources
                .getColor(R.color.colorPrimary));
        overWeightValue.setTextColor(resources
                .getColor(R.color.colorPrimary));
        obeseTitle.setTextColor(resources
                .getColor(R.color.colorPrimary));
        obeseValue.setTextColor(resources
                .getColor(R.color.colorPrimary));
        morbidlyObeseTitle.setTextColor(resources
                .getColor(R.color.colorPrimary));
        morbidlyObeseValue.setTextColor(resources
                .getColor(R.color.colorPrimary));

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds widgets, fills the spinners, attaches listeners, then applies the current orientation;
     * the layout fields must be found before updateOrientation uses them.
     */
    private void bindViews(View v) {
        heightUnitSpinner = (Spinner) v.findViewById(R.id.spinnerHeight);
        weightUnitSpinner = (Spinner) v.findViewById(R.id.spinnerWeight);
        genderSpinner = (Spinner) v.findViewById(R.id.spinnerGender);

        // All three spinners use the same item layout; only the string array differs, and its
        // order fixes the positions read elsewhere: gender 0 is male, weight 1 is pounds, and
        // height 0 is the centimetre field.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.item_text, R.id.tvItem,
                getResources().getStringArray(R.array.arr_gender));
        genderSpinner.setAdapter(spinnerArrayAdapter);

        spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.item_text, R.id.tvItem,
                getResources().getStringArray(R.array.arr_weight_unit));
        weightUnitSpinner.setAdapter(spinnerArrayAdapter);

        spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.item_text, R.id.tvItem,
                getResources().getStringArray(R.array.arr_height_unit));
        heightUnitSpinner.setAdapter(spinnerArrayAdapter);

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
        heightInchInput = (EditText) v.findViewById(R.id.edHeightInch);
        weightInput = (EditText) v.findViewById(R.id.edWeight);
        rawHeightRow = (TableRow) v.findViewById(R.id.tRawHeight);
        // Cached here for highlightRange and onOptionsItemSelected, which look up colours on every
        // recalculation.
        resources = getResources();

        // Listeners are attached only after every view field is assigned, because each callback
        // ends in calculateBmi, which reads all of them.
        ageInput.addTextChangedListener(textWatcher);
        heightInput.addTextChangedListener(textWatcher);
        heightFeetInput.addTextChangedListener(textWatcher);
        heightInchInput.addTextChangedListener(textWatcher);
        weightInput.addTextChangedListener(textWatcher);
        heightUnitSpinner.setOnItemSelectedListener(this);
        weightUnitSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);

        bfpLayout = (LinearLayout) v.findViewById(R.id.llBFP);
        bfpCalculatorLayout = (LinearLayout) v
                .findViewById(R.id.llBFPCalculator);
        bfpAnalysisLayout = (LinearLayout) v.findViewById(R.id.llBFPAnalysis);
        // Applies the orientation the fragment starts in; later changes arrive through
        // onConfigurationChanged.
        updateOrientation(getResources()
                .getConfiguration().orientation);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logged at error level, as are the other diagnostic values in this class.
        Log.e("Config", "Changed:" + newConfig.orientation);
        updateOrientation(newConfig.orientation);
    }

    /**
     * Handles all three spinners by checking the id of the parent view.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        switch (parent.getId()) {
            case R.id.spinnerHeight:
                // Position 0 selects the centimetre field; any other position shows the feet and
                // inch row. calculateBmi later checks which one is visible to choose the
                // conversion.
                if (position == 0) {
                    heightInput.setVisibility(View.VISIBLE);
                    rawHeightRow.setVisibility(View.GONE);
                } else {
                    heightInput.setVisibility(View.GONE);
                    rawHeightRow.setVisibility(View.VISIBLE);
                }
                // falls through to recalculate
            case R.id.spinnerWeight:
                calculateBmi();
                break;
            case R.id.spinnerGender:
                // Records the selection id of the gender spinner, which carries no other state in
                // the code shown.
                selectedItemId = id;
                // These adult-style labels are rewritten straight away when calculateBmi reaches
                // highlightRange, which formats labels from getBmiRanges for the current age.
                if (position == 0) {
                    resultIndicator.setText(R.string.male_logo);
                    underWeightValue.setText("< 20");
                    normalValue.setText("20 - 25");
                } else {
                    resultIndicator.setText(R.string.female_logo);
                    underWeightValue.setText("< 19");
                    normalValue.setText("19 - 24");
                }
                overWeightValue.setText("24 - 30");
                obeseValue.setText("30 - 40");
                morbidlyObeseValue.setText("> 40");
                calculateBmi();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reads all inputs, converts them to metric, computes weight / height², shows it to two
     * decimals, and passes it to highlightRange. An empty field counts as 0. Integer.valueOf and
     * Float.valueOf throw NumberFormatException on text they cannot parse, for example a decimal
     * in the age or height fields.
     */
    private void calculateBmi() {

        final String weightValue = weightInput.getText().toString();
        final String heightValue = heightInput.getText().toString();
        final String heightFeetValue = heightFeetInput.getText().toString();
        final String heightInchValue = heightInchInput.getText().toString();
        final String ageValue = ageInput.getText().toString();

        // Empty age becomes 0, which getBmiRanges treats like any age under 7 and answers with
        // all-zero limits.
        age = ageValue.length() <= 0 ? 0 : Integer.valueOf(ageValue);
        Log.e("Age:", "" + age);
        if (weightValue.length() <= 0)
            weight = 0;
        else {
            // For example, 150 entered in pounds becomes 150 / 2.20462 ≈ 68.04 kg.
            weight = Float.valueOf(weightValue);
            // if selected spinner position is lb
            if (weightUnitSpinner.getSelectedItemPosition() == 1)
                weight = (weight / 2.20462f);
        }
        Log.e("Weight:", "" + weight);
        // The visibility set in onItemSelected decides which height fields are read, so the
        // spinner and the visible input always agree.
        if (heightInput.getVisibility() == View.VISIBLE) {
            if (heightValue.length() <= 0)
                height = 0;
            else {
                int cm = Integer.valueOf(heightValue);
                Log.e("CM:", "" + cm);
                // Integer centimetres to metres, for example 175 becomes 1.75 m.
                height = (cm / 100.0f);
            }
            Log.e("Height(CM):", "" + height);
        } else {
            int feet, inch;
            feet = heightFeetValue.length() <= 0 ? 0 : Integer
                    .valueOf(heightFeetValue);
            inch = heightInchValue.length() <= 0 ? 0 : Integer
                    .valueOf(heightInchValue);
            // The feet variable is reused to hold total inches: 5 ft 10 in gives 5 × 12 + 10 = 70.
            feet = (feet * 12) + inch;
            // Inches to metres, for example 70 / 39.37 ≈ 1.778 m.
            height = (feet / 39.37f);
            Log.e("Height(FEET):", "" + height);
        }

        // Example: 68.04 kg / (1.778 × 1.778 ≈ 3.161) ≈ 21.52. A height of 0 with a positive
        // weight gives Infinity, and 0 / 0 gives NaN.
        bmi = weight / (height * height);
        // The string form is tested because Float.toString writes "NaN" and "Infinity", which
        // contain "N" and "n" respectively.
        String stringBmi = "" + bmi;
        Log.e("Bmi(Raw):", "" + bmi);
        // NaN or Infinity is shown as 0
        if (stringBmi.contains("N") || stringBmi.contains("n"))
            stringBmi = "0";

        resultText.setText(stringBmi);
        // Any real value is reformatted to two decimals, so 21.5238 shows as 21.52, while the 0
        // placeholder stays as plain text.
        if (!stringBmi.equalsIgnoreCase("0"))
            resultText.setText(String.format("%.2f", bmi));

        // Infinity is passed on as 0. NaN is passed unchanged, so every comparison in
        // highlightRange is false, no branch runs, and the colours stay as they were.
        highlightRange(Float.isInfinite(bmi) ? 0 : bmi);
    }

    /**
     * Chooses one of five bands against four ascending limits: below ranges[0], up to ranges[1],
     * up to ranges[2], up to ranges[3], and above ranges[3]. It colours that band's title and
     * value and sets every other band to the primary colour.
     */
    private void highlightRange(float bmi) {

        // Position 0 of the gender spinner is male, matching the order used in onItemSelected.
        boolean male = genderSpinner.getSelectedItemPosition() == 0;

        float[] ranges = getBmiRanges(age, male);
        // All-zero limits occur only for ages under 7. Forcing bmi to 0 makes it fail "< 0" and
        // pass "<= 0", so the normal band is highlighted whatever was entered.
        if (ranges[0] == 0)
            bmi = 0.0f;

        // Labels are rounded to whole numbers, so an 18-year-old male's limits 18.6 and 23.9 show
        // as "< 19" and "19-24".
        underWeightValue.setText("< " + String.format("%.0f", ranges[0]));
        normalValue.setText(String.format("%.0f", ranges[0]) + "-"
                + String.format("%.0f", ranges[1]));
        overWeightValue.setText(String.format("%.0f", ranges[1]) + "-"
                + String.format("%.0f", ranges[2]));
        obeseValue.setText(String.format("%.0f", ranges[2]) + "-"
                + String.format("%.0f", ranges[3]));
        morbidlyObeseValue.setText("> " + String.format("%.0f", ranges[3]));

        // Worked case: an adult male with bmi 21.52 has limits 20, 25, 30 and 40. He fails 21.52 <
        // 20 but passes 21.52 <= 25, so the normal band turns purple.
        if (bmi < ranges[0]) {
            underWeightTitle.setTextColor(resources
                    .getColor(R.color.my_yellow));
            underWeightValue.setTextColor(resources
                    .getColor(R.color.my_yellow));
            normalTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
        } else if (bmi <= ranges[1]) {
            underWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            underWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalTitle.setTextColor(resources
                    .getColor(R.color.my_purple));
            normalValue.setTextColor(resources
                    .getColor(R.color.my_purple));
            overWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
        } else if (bmi <= ranges[2]) {
            underWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            underWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightTitle.setTextColor(resources
                    .getColor(R.color.my_yellow));
            overWeightValue.setTextColor(resources
                    .getColor(R.color.my_yellow));
            obeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
        } else if (bmi <= ranges[3]) {
            underWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            underWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseTitle.setTextColor(resources
                    .getColor(R.color.my_orange));
            obeseValue.setTextColor(resources
                    .getColor(R.color.my_orange));
            morbidlyObeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
        } else if (bmi > ranges[3]) {
            underWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            underWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            normalValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            overWeightValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseTitle.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            obeseValue.setTextColor(resources
                    .getColor(R.color.colorPrimary));
            morbidlyObeseTitle.setTextColor(resources
                    .getColor(R.color.my_red));
            morbidlyObeseValue.setTextColor(resources
                    .getColor(R.color.my_red));
        }
    }

    /**
     * Returns four ascending limits that separate the five bands, with values set per age from 7
     * to 18 and per gender. Some ages share a row: 14 and 15, 10 and 11, and 8 and 9. Ages 19 and
     * above get the adult limits, and any age below 7, including 0 and negative values, gets the
     * untouched zero array.
     */
    private float[] getBmiRanges(int age, boolean male) {
        float[] ranges = new float[4];
        // In the teenage rows the last two limits are only 0.1 apart. For example, a 16-year-old
        // female with bmi 24.15 lies above 24.1 but not above 24.2 and lands in the obese band.
        if (age == 18) {
            if (male) {
                ranges[0] = 18.6f;
                ranges[1] = 23.9f;
                ranges[2] = 26.7f;
                ranges[3] = 26.8f;
            } else {
                ranges[0] = 18.3f;
                ranges[1] = 23.4f;
                ranges[2] = 24.9f;
                ranges[3] = 25.0f;
            }
        } else if (age == 17) {
            if (male) {
                ranges[0] = 18.6f;
                ranges[1] = 23.6f;
                ranges[2] = 25.7f;
                ranges[3] = 25.8f;
            } else {
                ranges[0] = 17.8f;
                ranges[1] = 23.3f;
                ranges[2] = 25.6f;
                ranges[3] = 25.7f;
            }
        } else if (age == 16) {
            if (male) {
                ranges[0] = 18.5f;
                ranges[1] = 23.6f;
                ranges[2] = 25.9f;
                ranges[3] = 26.0f;
            } else {
                ranges[0] = 17.8f;
                ranges[1] = 22.7f;
                ranges[2] = 24.1f;
                ranges[3] = 24.2f;
            }
        } else if (age == 15 || age == 14) {
            if (male) {
                ranges[0] = 17.8f;
                ranges[1] = 23.0f;
                ranges[2] = 25.8f;
                ranges[3] = 25.9f;
            } else {
                ranges[0] = 17.6f;
                ranges[1] = 23.1f;
                ranges[2] = 27.5f;
                ranges[3] = 27.6f;
            }
        } else if (age == 13) {
            if (male) {
                ranges[0] = 16.2f;
                ranges[1] = 21.6f;
                ranges[2] = 24.4f;
                ranges[3] = 24.5f;
            } else {
                ranges[0] = 15.6f;
                ranges[1] = 21.9f;
                ranges[2] = 24.3f;
                ranges[3] = 24.4f;
            }
        } else if (age == 12) {
            if (male) {
                ranges[0] = 14.8f;
                ranges[1] = 21.9f;
                ranges[2] = 24.7f;
                ranges[3] = 24.8f;
            } else {
                ranges[0] = 15.0f;
                ranges[1] = 21.4f;
                ranges[2] = 23.3f;
                ranges[3] = 23.4f;
            }
        } else if (age == 11 || age == 10) {
            if (male) {
                ranges[0] = 14.6f;
                ranges[1] = 21.3f;
                ranges[2] = 24.9f;
                ranges[3] = 25.0f;
            } else {
                ranges[0] = 14.2f;
                ranges[1] = 20.6f;
                ranges[2] = 23.3f;
                ranges[3] = 23.4f;
            }

        } else if (age == 9 || age == 8) {
            if (male) {
                ranges[0] = 14.2f;
                ranges[1] = 19.2f;
                ranges[2] = 22.5f;
                ranges[3] = 22.6f;
            } else {
                ranges[0] = 13.2f;
                ranges[1] = 18.1f;
                ranges[2] = 23.0f;
                ranges[3] = 23.1f;
            }
        } else if (age == 7) {
            if (male) {
                ranges[0] = 13.6f;
                ranges[1] = 19.1f;
                ranges[2] = 21.0f;
                ranges[3] = 21.1f;
            } else {
                ranges[0] = 13.2f;
                ranges[1] = 18.1f;
                ranges[2] = 23.0f;
                ranges[3] = 23.1f;
            }
        } else if (age < 7) {
        } else {
            // Any age over 18 reaches this branch: 20/25/30/40 for male and 19/24/30/40 for
            // female.
            if (male) {
                ranges[0] = 20.0f;
                ranges[1] = 25.0f;
                ranges[2] = 30.0f;
                ranges[3] = 40.0f;
            } else {
                ranges[0] = 19.0f;
                ranges[1] = 24.0f;
                ranges[2] = 30.0f;
                ranges[3] = 40.0f;
            }
        }
        // A new array is built on every call, so callers may keep or modify it without affecting
        // later lookups.
        return ranges;
    }
}
