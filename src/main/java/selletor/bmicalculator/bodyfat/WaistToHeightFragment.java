/*
 * Computes a waist-to-height ratio from the typed waist and height, shows it to two decimals, and
 * colours one of five category rows using gender-specific cut-offs. bindViews wires the three
 * spinners and a text watcher on the height and waist fields, so each edit or selection ends in
 * calculateRatio. calculateRatio converts inches or feet-and-inches to centimetres, stores waist,
 * height and ratio in fields, writes the result and passes the ratio to highlightCategory. The
 * gender spinner also rewrites the range labels, and applyOrientation lays out the two panes at
 * creation and on configuration change. bindViews must run before any calculation, because it
 * assigns every view and the cached resources.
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
 * This Fragment shows the waist-to-height ratio based on the values entered by the user(i.e. Gender, Waist and Height)<br>
 * User have the option to alter calculation owing to the variety of height(i.e CM or FEET) and waist unit<br>
 * There are 5 predetermined categories to classify the result, depending on the selected gender
 * (i.e. < 0.43, 0.43 - 0.53, 0.53 - 0.58, 0.58 - 0.63, > 0.63)<br>
 * Based on the result,appropriate category title and value is highlighted using fixed colour code<br>
 */
public class WaistToHeightFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * The height spinner's position decides which height fields are visible. Waist-unit position 1
     * means the waist was typed in inches. Gender position 0 selects the male cut-offs.
     */
    private Spinner heightSpinner, waistUnitSpinner, genderSpinner;
    /**
     * heightEdit takes centimetres. When it is not visible, calculateRatio reads heightFeetEdit
     * and heightInchEdit instead.
     */
    private EditText heightEdit, heightFeetEdit, heightInchEdit, waistEdit, ageEdit;
    /**
     * Each category has a title and a value label. highlightCategory always colours a pair
     * together, and onItemSelected writes the range text into the value labels.
     */
    private TextView underWeightTitle, normalTitle, overWeightTitle, obeseTitle, morbidlyObeseTitle;
    private TextView underWeightValue, normalValue, overWeightValue, obeseValue, morbidlyObeseValue;
    /**
     * resultView holds the ratio text. resultIndicator shows a gender string chosen in
     * onItemSelected.
     */
    private TextView resultView, resultIndicator;
    /**
     * Cached in bindViews and read by highlightCategory and the menu reset, so no calculation may
     * run before bindViews has assigned it.
     */
    private Resources resources;
    private TableRow rawHeightRow;
    /**
     * wthLayout holds the calculator and analysis panes. applyOrientation rearranges them through
     * its orientation and their layout params.
     */
    private LinearLayout wthLayout, calculatorLayout, analysisLayout;
    private LinearLayout.LayoutParams firstPaneParams, secondPaneParams;
    /**
     * height and waist hold centimetres after conversion. ratio holds the waist-to-height ratio and
     * can be NaN or Infinity when height is 0.
     */
    private float height, ratio, waist;
    /**
     * Parsed from ageEdit on each calculation. An empty field gives 0.
     */
    private int age;

    /*
     * Highlights the category title and value matching the given ratio
     * */
    private void highlightCategory(float ratio) {

        // Position 0 uses the cut-offs 0.43, 0.53, 0.58 and 0.63; any other position uses 0.42,
        // 0.49, 0.54 and 0.58. These must match the labels written in onItemSelected, so a change
        // to one set has to be made in both places.
        boolean isMale = genderSpinner.getSelectedItemPosition() == 0;

        // Each branch that runs colours one title and value pair and resets the other four to
        // colorPrimary, so only one category stands out. Upper bounds are inclusive: a male ratio
        // of exactly 0.53 is normal, not overweight. For example, 0.55 fails the first two tests
        // and stops at the 0.58 branch, highlighting overweight in my_yellow.
        if (isMale) {
            if (ratio < 0.43) {

                underWeightTitle.setTextColor(resources.getColor(R.color.my_yellow));

                underWeightValue.setTextColor(resources.getColor(R.color.my_yellow));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

            } else if (ratio <= 0.53) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.my_purple));
                normalValue.setTextColor(resources.getColor(R.color.my_purple));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

            } else if (ratio <= 0.58) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.my_yellow));
                overWeightValue.setTextColor(resources.getColor(R.color.my_yellow));

                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
            } else if (ratio <= 0.63) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                obeseTitle.setTextColor(resources.getColor(R.color.my_orange));
                obeseValue.setTextColor(resources.getColor(R.color.my_orange));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
            } else if (ratio > 0.63) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.my_red));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.my_red));
            }
        } else {
            // The female cut-offs are lower. The same ratio of 0.55 passes none of the first three
            // tests here and lands in the obese band in my_orange.
            if (ratio < 0.42) {

                underWeightTitle.setTextColor(resources.getColor(R.color.my_yellow));

                underWeightValue.setTextColor(resources.getColor(R.color.my_yellow));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

            } else if (ratio <= 0.49) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.my_purple));
                normalValue.setTextColor(resources.getColor(R.color.my_purple));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

            } else if (ratio <= 0.54) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.my_yellow));
                overWeightValue.setTextColor(resources.getColor(R.color.my_yellow));

                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
            } else if (ratio <= 0.58) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                obeseTitle.setTextColor(resources.getColor(R.color.my_orange));
                obeseValue.setTextColor(resources.getColor(R.color.my_orange));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
            } else if (ratio > 0.58) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));

                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

                morbidlyObeseTitle.setTextColor(resources.getColor(R.color.my_red));
                morbidlyObeseValue.setTextColor(resources.getColor(R.color.my_red));
            }
        }


    }

    /*
     * Main method to calculate the waist-to-height ratio from the entered values.
     * An empty or zero height gives no valid result, which is shown as 0.
     */
    private void calculateRatio() {

        // All five fields are read as text on each call. An empty string stands for 0, and
        // non-empty values are parsed as whole numbers with Integer.valueOf, before any unit
        // conversion.
        String sWaist = waistEdit.getText().toString();
        String sHeight = heightEdit.getText().toString();
        String sHeightFeet = heightFeetEdit.getText().toString();
        String sHeightInch = heightInchEdit.getText().toString();
        String sAge = ageEdit.getText().toString();

        if (sAge.length() <= 0) {
            age = 0;
        } else {
            age = Integer.valueOf(sAge);
        }
        Log.e("Age:", "" + age);

        if (sWaist.length() <= 0) {
            waist = 0;
        } else {
            waist = Integer.valueOf(sWaist);
            // Multiplying by 2.54 turns inches into centimetres, so the ratio is always taken in
            // one unit. For example, a 34 in waist becomes 86.36 cm.
            if (waistUnitSpinner.getSelectedItemPosition() == 1) {
                waist = waist * 2.54f;
            }
        }

        Log.e("Waist:", "" + waist);

        // The height unit is taken from which field is visible, not from the height spinner
        // directly; onItemSelected keeps the two in step.
        if (heightEdit.getVisibility() == View.VISIBLE) {
            if (sHeight.length() <= 0) {
                height = 0.0f;
            } else {
                int cm = Integer.valueOf(sHeight);
                Log.e("CM:", "" + cm);
                height = cm;
            }

            Log.e("Height(CM):", "" + height);
        } else {
            int feet, inch;
            if (sHeightFeet.length() <= 0) {
                feet = 0;
            } else {
                feet = Integer.valueOf(sHeightFeet);
            }

            if (sHeightInch.length() <= 0) {
                inch = 0;
            } else {
                inch = Integer.valueOf(sHeightInch);
            }

            // Feet and inches are combined into inches, then converted. 5 ft 10 in gives (60 + 10)
            // × 2.54 = 177.8 cm; with the 86.36 cm waist above, the ratio is about 0.4857 and is
            // displayed as 0.49.
            height = ((feet * 12) + inch) * 2.54f;
            Log.e("Height(FEET):", "" + height);

        }
        // Float division does not throw when height is 0, so there is no guard here; the text
        // check below catches the non-finite results.
        ratio = waist / height;

        // Float's string form of a finite number holds only digits, a minus sign, a point and
        // possibly an E. A letter N or n therefore appears only in "NaN" and "Infinity".
        String sRatio = ratio + "";
        Log.e("Bmi(Raw):", "" + sRatio);
        // NaN and Infinity are shown as 0
        if (sRatio.contains("N") || sRatio.contains("n")) {
            sRatio = "0";
        }

        // The raw string is set first and then replaced with two decimals, so "0" remains only for
        // NaN and Infinity. A real zero, such as waist 0 over height 170, gives "0.0", fails the
        // equalsIgnoreCase test and is shown as 0.00.
        resultView.setText(sRatio);
        if (!sRatio.equalsIgnoreCase("0")) {
            resultView.setText(String.format("%.2f", ratio));
        }

        // NaN reaches highlightCategory. Every comparison with NaN is false, so no branch runs and
        // the colours of the previous result stay. Infinity is shown as 0, so it is coloured as 0.
        highlightCategory(Float.isInfinite(ratio) ? 0 : ratio);
    }

    private void bindViews(View view) {
        // Runs once per created view. Because the instance is retained, a recreated view rebinds
        // every field here to the new widgets.
        heightSpinner = view.findViewById(R.id.spinnerHeight);
        waistUnitSpinner = view.findViewById(R.id.spinnerWaist);
        genderSpinner = view.findViewById(R.id.spinnerGender);

        // What each position means depends on the order of entries in these arrays. Gender 0 gets
        // the male cut-offs, waist 1 means inches and height 0 means centimetres.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_gender));
        genderSpinner.setAdapter(genderAdapter);


        ArrayAdapter<String> waistUnitAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_waist_unit));
        waistUnitSpinner.setAdapter(waistUnitAdapter);

        ArrayAdapter<String> heightUnitAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_height_unit));
        heightSpinner.setAdapter(heightUnitAdapter);

        // A Spinner calls onItemSelected for its initial selection after layout. That callback is
        // the only place the range labels are written, so registering the listeners here fills
        // them in without an explicit call.
        heightSpinner.setOnItemSelectedListener(this);
        waistUnitSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);

        underWeightTitle = view.findViewById(R.id.tvUnderWeightTitle);
        underWeightValue = view.findViewById(R.id.tvUnderWeightValue);
        normalTitle = view.findViewById(R.id.tvNormalTitle);
        normalValue = view.findViewById(R.id.tvNormalValue);
        overWeightTitle = view.findViewById(R.id.tvOverWeightTitle);
        overWeightValue = view.findViewById(R.id.tvOverWeightValue);
        obeseTitle = view.findViewById(R.id.tvObeseTitle);
        obeseValue = view.findViewById(R.id.tvObeseValue);
        morbidlyObeseTitle = view.findViewById(R.id.tvMorbidlyObeseTitle);
        morbidlyObeseValue = view.findViewById(R.id.tvMorbidlyObeseValue);

        resultView = view.findViewById(R.id.tvResult);
        resultIndicator = view.findViewById(R.id.tvResultIndicator);

        ageEdit = view.findViewById(R.id.edAge);
        heightEdit = view.findViewById(R.id.edHeight);
        heightFeetEdit = view.findViewById(R.id.edHeightFeet);
        heightInchEdit = view.findViewById(R.id.edHeightInch);
        waistEdit = view.findViewById(R.id.edWaist);

        rawHeightRow = view.findViewById(R.id.tRawHeight);

        resources = getResources();

        // ageEdit gets no watcher, so editing the age alone does not recalculate. The height,
        // feet, inch and waist fields each trigger calculateRatio on every change.
        heightEdit.addTextChangedListener(textWatcher);
        heightFeetEdit.addTextChangedListener(textWatcher);
        heightInchEdit.addTextChangedListener(textWatcher);
        waistEdit.addTextChangedListener(textWatcher);


        /*
        *
        * Layout snippets for landscape compatibility
        *
        * */
        wthLayout = view.findViewById(R.id.llWTH);
        calculatorLayout = view.findViewById(R.id.llWTHCalculator);
        analysisLayout = view.findViewById(R.id.llWTHAnalysis);

        // The panes are arranged for the current orientation once here; later changes arrive
        // through onConfigurationChanged.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /*
     * Creates a new instance of this fragment.
     */
    public static Fragment newInstance() {
        return new WaistToHeightFragment();
    }

    /**
     * Places the calculator and the analysis panes side by side in landscape
     * and stacked in portrait. The gender selection is re-applied afterwards
     * so that the category values are refreshed.
     */
    private void applyOrientation(int orientation) {
        // In landscape both panes get width 0 and weight 0.5, so they share the width equally. In
        // portrait they get height 0 and weight 0.5, so they share the height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wthLayout.setOrientation(orientation);
            firstPaneParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            secondPaneParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            firstPaneParams.weight = .5f;
            secondPaneParams.weight = .5f;

            analysisLayout.setLayoutParams(secondPaneParams);
            calculatorLayout.setLayoutParams(secondPaneParams);

            // The activity_vertical_margin padding goes on the analysis pane's left side in
            // landscape and on its top in portrait. This separates it from the calculator beside
            // or above it.
            analysisLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
        } else {
            wthLayout.setOrientation(orientation);
            firstPaneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            secondPaneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            firstPaneParams.weight = .5f;
            secondPaneParams.weight = .5f;

            analysisLayout.setLayoutParams(secondPaneParams);
            calculatorLayout.setLayoutParams(secondPaneParams);

            analysisLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        }

        wthLayout.setOrientation(orientation);
        wthLayout.invalidate();
        // Hiding and then showing the root layout requests a fresh layout pass, so the new params
        // take effect.
        wthLayout.setVisibility(View.GONE);
        wthLayout.setVisibility(View.VISIBLE);
        // The gender spinner is set to 0, then 1, then the saved position, so it ends on the
        // selection it had before.
        int selected = genderSpinner.getSelectedItemPosition();
        genderSpinner.setSelection(0);
        genderSpinner.setSelection(1);
        genderSpinner.setSelection(selected);

        analysisLayout.invalidate();
        calculatorLayout.invalidate();

    }


    /************************************************************** Fragment Lifecycle *****************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds it. bindViews wires it before it is returned.
        View view = inflater.inflate(R.layout.fragment_wth, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu lets the menu callbacks below run. setRetainInstance keeps this object
        // and its field values across activity recreation, while onCreateView still runs again for
        // the new view.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
        // fragment_menu is shared, and this fragment turns on only its clear-data item.
        menu.findItem(R.id.menuClearData).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so any menu item delivered here clears the inputs.
        ageEdit.setText("");
        heightEdit.setText("");
        heightFeetEdit.setText("");
        heightInchEdit.setText("");
        waistEdit.setText("");

        // With every field empty the ratio is 0 / 0 = NaN, which changes no colours, so the reset
        // below is what clears the highlight; it has to come after calculateRatio. Each setText
        // above already triggers a recalculation through the text watcher, but clearing age does
        // not, as ageEdit has no watcher.
        calculateRatio();
        underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
        normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        normalValue.setTextColor(resources.getColor(R.color.colorPrimary));
        overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
        obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
        morbidlyObeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        morbidlyObeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only when the hosting activity handles the change itself. Otherwise the view is
        // recreated and bindViews applies the orientation instead.
        Log.e("Config", "Changed:" + newConfig.orientation);
        applyOrientation(newConfig.orientation);
    }

    /************************************************************** Adapter listener **************************************************************************/
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerHeight:
                // Position 0 of arr_height_unit shows the centimetre field; any other position
                // shows the feet and inch row instead. calculateRatio reads the unit from this
                // visibility.
                if (position == 0) {
                    heightEdit.setVisibility(View.VISIBLE);
                    rawHeightRow.setVisibility(View.GONE);
                } else {
                    heightEdit.setVisibility(View.GONE);
                    rawHeightRow.setVisibility(View.VISIBLE);
                }
                // A unit switch changes which height fields calculateRatio reads, so the ratio is
                // recomputed at once.
                calculateRatio();
                break;
            case R.id.spinnerGender:
                // These labels mirror the cut-offs in highlightCategory, where a boundary value
                // belongs to the lower band. For example, 0.53 at position 0 counts as normal,
                // although it also starts the overweight label.
                if (position == 0) {
                    resultIndicator.setText(R.string.male_logo);

                    underWeightValue.setText("< 0.43");
                    normalValue.setText("0.43 - 0.53");
                    overWeightValue.setText("0.53 - 0.58");
                    obeseValue.setText("0.58 - 0.63");
                    morbidlyObeseValue.setText("> 0.63");
                } else {
                    resultIndicator.setText(R.string.female_logo);
                    underWeightValue.setText("< 0.42");
                    normalValue.setText("0.42 - 0.49");
                    overWeightValue.setText("0.49 - 0.54");
                    obeseValue.setText("0.54 - 0.58");
                    morbidlyObeseValue.setText("> 0.58");
                }
                // Recalculation is needed because the same ratio can fall in another band for the
                // other gender. For example, 0.55 is overweight at position 0 and obese otherwise.
                calculateRatio();
                break;
            case R.id.spinnerWaist:
                // Changing the waist unit changes how the typed number is read: 34 counts as 34 cm
                // or as 86.36 cm.
                calculateRatio();
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /****************************************************************** TextWatcher ******************************************************************************/
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every character change, so the result follows typing. The textWatcher
            // field is set when the instance is created, before bindViews attaches it to the
            // fields.
            calculateRatio();
        }
    };
}
