/*
 * Computes a body-fat percentage from tape measurements while the user types, shows it, and
 * colours one of four range labels. The shared text watcher and the item-selected listener both
 * call calculateBfp, which re-reads every input, converts inch values to centimetres, picks a
 * formula by the gender spinner's position, writes the result and then calls highlightRange.
 * bindViews must run before anything else, since it fills the view fields and the resources field
 * that the other methods use. It ends by calling applyOrientation, which lays out the calculator
 * and analysis panes side by side or stacked.
 */
package selletor.bmicalculator.bodyfat;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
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
 * Passed as the item-selected listener to all five spinners in bindViews, so a single
 * onItemSelected serves every spinner and tells them apart by view id.
 */
public class BodyFatFragment extends Fragment implements View.OnClickListener, AdapterView
        .OnItemSelectedListener {

    /**
     * Position 1 on the waist, neck and hip spinners makes calculateBfp multiply that value by
     * 2.54. Position 0 on the gender spinner selects the male formula and ranges. Position 0 on
     * the height spinner shows the centimetre field.
     */
    private Spinner heightSpinner, waistUnitSpinner, hipSpinner, neckSpinner, genderSpinner;
    private EditText ageInput, heightInput, heightFeetInput, heightInchInput;
    private EditText waistInput, neckInput, hipInput;
    /**
     * Four title and value pairs, one per band. highlightRange gives one pair a band colour and
     * all other pairs colorPrimary.
     */
    private TextView underWeightTitle, underWeightValue, normalTitle, normalValue, overWeightTitle, overWeightValue,
            obeseTitle, obeseValue;
    private TextView resultIndicator, resultText;
    private TextView waistHint;

    private int age;
    /**
     * Always held in centimetres after calculateBfp, whether it came from the centimetre field or
     * from feet and inches.
     */
    private float height;
    private float waist;
    private float neck;
    private float hip;
    /**
     * Result of the last calculation, narrowed to float. It can be NaN or infinite when a
     * logarithm gets zero or a negative argument.
     */
    private float bfpValue;
    /**
     * Row holding the feet and inch fields, shown instead of heightInput whenever the height
     * spinner is not at position 0.
     */
    private TableRow rawHeightRow;

    private LinearLayout bfpLayout;
    /**
     * Rebuilt on every applyOrientation call, together with analysisParams, so neither keeps
     * values from an earlier orientation.
     */
    private LinearLayout.LayoutParams calcParams;

    private LinearLayout.LayoutParams analysisParams;
    private LinearLayout calculatorLayout;
    private LinearLayout analysisLayout;

    private Resources resources;

    /**
     * One watcher instance serves six inputs. Any edit to them recomputes from all fields, not
     * only from the field that changed. ageInput is not registered, so a new age is read only when
     * another input or a spinner triggers a recalculation.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also runs when onOptionsItemSelected calls setText(""), so clearing the form
            // recomputes once for each watched field that is cleared.
            calculateBfp();
        }
    };

    /**
     * Male bands are below 8, 8 to 20, above 20 up to 25, and above 25. Female bands are below 21,
     * 21 to 33, above 33 up to 39, and above 39. Each branch sets all eight views and returns, so
     * exactly one pair ends up coloured. The bounds match the texts that onItemSelected writes
     * into the value labels.
     */
    private void highlightRange(float bfp) {
        // Uses the same position test as calculateBfp, so the bands always belong to the formula
        // that produced the value.
        boolean isMale = genderSpinner.getSelectedItemPosition() == 0;

        if (isMale) {
            if (bfp < 8) {
                underWeightTitle.setTextColor(resources.getColor(R.color.my_yellow));
                underWeightValue.setTextColor(resources.getColor(R.color.my_yellow));
                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                return;
            }

            // Reached only when bfp is 8 or more, so this covers 8 to 20 inclusive. A value of
            // exactly 20 counts as normal and is coloured purple.
            if (bfp <= 20) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                normalTitle.setTextColor(resources.getColor(R.color.my_purple));
                normalValue.setTextColor(resources.getColor(R.color.my_purple));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                return;
            }

            // Covers values above 20 up to 25. For example, 22.5 colours the third pair orange.
            if (bfp > 20 && bfp <= 25) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.my_orange));
                overWeightValue.setTextColor(resources.getColor(R.color.my_orange));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                return;
            }

            // Catches every remaining finite value. NaN fails every comparison here and above, so
            // it leaves the current colours as they are.
            if (bfp > 25) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.my_red));
                obeseValue.setTextColor(resources.getColor(R.color.my_red));
                return;
            }
        } else {
            // Female thresholds follow the same pattern: exactly 21 falls into the next test and
            // counts as normal.
            if (bfp < 21) {
                underWeightTitle.setTextColor(resources.getColor(R.color.my_yellow));
                underWeightValue.setTextColor(resources.getColor(R.color.my_yellow));
                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                return;
            }

            if (bfp <= 33) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                normalTitle.setTextColor(resources.getColor(R.color.my_purple));
                normalValue.setTextColor(resources.getColor(R.color.my_purple));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                return;
            }

            // Covers values above 33 up to 39. For example, 35.0 colours the third pair orange.
            if (bfp > 33 && bfp <= 39) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.my_orange));
                overWeightValue.setTextColor(resources.getColor(R.color.my_orange));
                obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));
                return;
            }

            // NaN also falls through the whole female chain without changing any colour.
            if (bfp > 39) {
                underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

                overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
                overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
                obeseTitle.setTextColor(resources.getColor(R.color.my_red));
                obeseValue.setTextColor(resources.getColor(R.color.my_red));
                return;
            }
        }


    }

    /**
     * Each non-empty field must hold a whole number within int range, because Integer.valueOf
     * parses it. Empty fields count as 0, which later makes log10 return -Infinity or NaN instead
     * of throwing.
     */
    private void calculateBfp() {
        String strWaistValue = waistInput.getText().toString();
        String strHeightCMValue = heightInput.getText().toString();
        String strHeightFeetValue = heightFeetInput.getText().toString();
        String strHeightInchValue = heightInchInput.getText().toString();
        String strAge = ageInput.getText().toString();
        String strNeck = neckInput.getText().toString();
        String strHip = hipInput.getText().toString();

        // Empty age becomes 0. Any other text is parsed as an integer.
        if (strAge.length() <= 0) {
            age = 0;
        } else {
            age = Integer.valueOf(strAge);
        }

        Log.e("Age:", age + "");

        // BFP = Body Fat Percentage

        if (heightInput.getVisibility() == View.VISIBLE) {
            // heightInput is visible only when the height spinner is at position 0, so its
            // visibility decides which unit the height is read in.
            if (strHeightCMValue.length() <= 0) {
                height = 0;
            } else {
                int heightCM = Integer.valueOf(strHeightCMValue);
                Log.e("CM:", heightCM + "");
                height = heightCM;
            }


            Log.e("Height(CM-From-Centis):", height + "");
        } else {
            int heightFeet = 0, heightInch = 0;
            if (strHeightFeetValue.length() <= 0) {
                heightFeet = 0;
            } else {
                heightFeet = Integer.valueOf(strHeightFeetValue);
            }

            if (strHeightInchValue.length() <= 0) {
                heightInch = 0;
            } else {
                heightInch = Integer.valueOf(strHeightInchValue);
            }

            // Example: 5 ft and 10 in give 70 inches, and 70 × 2.54 = 177.8 cm.
            float totalInches = (heightFeet * 12) + heightInch; // converting to total inches
            height = totalInches * 2.54f;
            Log.e("Height(CM-From-Feet):", height + "");
        }

        double bfp;
        // Position 0 is the male formula. It needs waist, neck and height in centimetres. Hip is
        // not read in this branch, even if the hip field still holds a value.
        if (genderSpinner.getSelectedItemPosition() == 0) {
            if (strWaistValue.length() <= 0) {
                waist = 0;
            } else {
                waist = Integer.valueOf(strWaistValue);
                // Inch input is converted here, so 34 in becomes 86.36 cm before it is used.
                if (waistUnitSpinner.getSelectedItemPosition() == 1) {
                    waist *= 2.54f;
                }
            }

            Log.e("Waist:", waist + "");

            if (strNeck.length() <= 0) {
                neck = 0;
            } else {
                neck = Integer.valueOf(strNeck);
                if (neckSpinner.getSelectedItemPosition() == 1) {
                    neck *= 2.54f;
                }
            }
            Log.e("Neck:", neck + "");

            // Example: waist 90, neck 40 and height 180 give 86.01 × log10(50) = 146.128 and
            // 70.041 × log10(180) = 157.962, so the result is 146.128 − 157.962 + 30.30 = 18.47,
            // in the male normal band. If waist equals neck, log10(0) is -Infinity. If waist is
            // smaller than neck, the result is NaN.
            bfp = (86.01 * Math.log10(waist - neck)) - (70.041 * Math.log10(height)) + 30.30;


            /**
             * for body fat percent(fem)
             * Waist, Hip, Neck: cm
             Height: cm
             log(W+H-NECK) --> A
             log(Height) --> B
             A = A * 163.205
             B = B * 97.684 }
             BF = ( A - B ) - 104.912 }
             *
             */
        } else {
            // The female branch parses waist and neck exactly as the male branch does, then also
            // reads hip.
            if (strWaistValue.length() <= 0) {
                waist = 0;
            } else {
                waist = Integer.valueOf(strWaistValue);
                if (waistUnitSpinner.getSelectedItemPosition() == 1) {
                    waist *= 2.54f;
                }
            }

            Log.e("Waist:", waist + "");

            if (strNeck.length() <= 0) {
                neck = 0;
            } else {
                neck = Integer.valueOf(strNeck);
                if (neckSpinner.getSelectedItemPosition() == 1) {
                    neck *= 2.54f;
                }
            }
            Log.e("Neck:", neck + "");


            if (strHip.length() <= 0) {
                hip = 0;
            } else {
                hip = Integer.valueOf(strHip);
                if (hipSpinner.getSelectedItemPosition() == 1) {
                    hip *= 2.54f;
                }
            }
            Log.e("Hip:", hip + "");


            // Example: waist 75, hip 100, neck 33 and height 165 give 163.205 × log10(142) =
            // 351.264 and 97.684 × log10(165) = 216.613, so the result is 351.264 − 216.613 −
            // 104.912 = 29.74, in the female normal band.
            bfp = (163.205 * Math.log10(waist + hip - neck)) - (97.684 * Math.log10(height)) - (104.912);
        }

        // Narrowing to float keeps NaN and the infinities, which the string test below relies on.
        bfpValue = (float) bfp;

        String result = bfpValue + "";

        Log.e("Bfp(Raw):", bfpValue + "");

        // Float's text form of NaN is "NaN" and of the infinities is "Infinity" or "-Infinity",
        // and each contains an n. A real 0.0 prints as "0.0", so it is not replaced. With every
        // field empty, both formulas end in -Infinity minus -Infinity, which is NaN, so an empty
        // form shows "0".
        if (result.contains("N") || result.contains("n")) {
            result = "0";
        }

        resultText.setText(result);
        // Only the substituted "0" is left unformatted. Any real number, including a negative one
        // such as -3.5, shows two decimals. The separator follows the default locale.
        if (!result.equalsIgnoreCase("0")) {
            result = String.format("%.2f", bfpValue);
            resultText.setText(result);
        }

        // NaN is passed on and matches no band, so the colours stay as they were. Infinity and
        // -Infinity are shown as "0", so they are coloured as 0.
        highlightRange(Float.isInfinite(bfpValue) ? 0 : bfpValue);
    }


    /**
     * The order of steps matters. The text watchers are attached only after every EditText and the
     * resources field are set, because a triggered calculateBfp reads all inputs and
     * highlightRange reads resources. applyOrientation runs last because it uses the three layouts
     * and genderSpinner bound above.
     */
    private void bindViews(View rootView) {
        heightSpinner = (Spinner) rootView.findViewById(R.id.spinnerHeight);
        waistUnitSpinner = (Spinner) rootView.findViewById(R.id.spinnerWaist);
        hipSpinner = (Spinner) rootView.findViewById(R.id.spinnerHip);
        neckSpinner = (Spinner) rootView.findViewById(R.id.spinnerNeck);
        genderSpinner = (Spinner) rootView.findViewById(R.id.spinnerGender);

        // The first entry of arr_gender matches position 0, which the rest of the class treats as
        // male.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_gender));
        genderSpinner.setAdapter(adapter);

        // The neck, hip and waist spinners get separate adapters over the same arr_waist_unit
        // list. Position 1 of that list is treated as inches.
        adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_waist_unit));
        neckSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_waist_unit));
        hipSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_waist_unit));
        waistUnitSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_text, R.id.tvItem, getResources().getStringArray(R.array.arr_height_unit));
        heightSpinner.setAdapter(adapter);
        heightSpinner.setOnItemSelectedListener(this);

        waistUnitSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        hipSpinner.setOnItemSelectedListener(this);
        neckSpinner.setOnItemSelectedListener(this);

        underWeightTitle = (TextView) rootView.findViewById(R.id.tvLowTitle);
        underWeightValue = (TextView) rootView.findViewById(R.id.tvLowValue);
        normalTitle = (TextView) rootView.findViewById(R.id.tvNormalTitle);
        normalValue = (TextView) rootView.findViewById(R.id.tvNormalValue);
        overWeightTitle = (TextView) rootView.findViewById(R.id.tvHighTitle);
        overWeightValue = (TextView) rootView.findViewById(R.id.tvHighValue);
        obeseTitle = (TextView) rootView.findViewById(R.id.tvVeryHighTitle);
        obeseValue = (TextView) rootView.findViewById(R.id.tvVeryHighValue);

        waistHint = (TextView) rootView.findViewById(R.id.tvWaistHint);

        resultText = (TextView) rootView.findViewById(R.id.tvResult);
        resultIndicator = (TextView) rootView.findViewById(R.id.tvResultIndicator);

        ageInput = (EditText) rootView.findViewById(R.id.edAge);
        heightInput = (EditText) rootView.findViewById(R.id.edHeight);
        heightFeetInput = (EditText) rootView.findViewById(R.id.edHeightFeet);
        heightInchInput = (EditText) rootView.findViewById(R.id.edHeightInch);
        waistInput = (EditText) rootView.findViewById(R.id.edWaist);
        neckInput = (EditText) rootView.findViewById(R.id.edNeck);
        hipInput = (EditText) rootView.findViewById(R.id.edHip);

        // hipInput must have a hint set in the layout, because getHint() is turned into text here.
        // The span shrinks the whole hint to half size.
        String strHipHint = hipInput.getHint().toString();
        SpannableString hipHint = new SpannableString(strHipHint);

        hipHint.setSpan(new RelativeSizeSpan(0.5f), 0, strHipHint.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        hipInput.setHint(hipHint);

        rawHeightRow = (TableRow) rootView.findViewById(R.id.tRawHeight);

        resources = getResources();

        heightInput.addTextChangedListener(textWatcher);
        heightFeetInput.addTextChangedListener(textWatcher);
        heightInchInput.addTextChangedListener(textWatcher);
        waistInput.addTextChangedListener(textWatcher);
        neckInput.addTextChangedListener(textWatcher);
        hipInput.addTextChangedListener(textWatcher);

        bfpLayout = (LinearLayout) rootView.findViewById(R.id.llBFP);
        calculatorLayout = (LinearLayout) rootView.findViewById(R.id.llBFPCalculator);
        analysisLayout = (LinearLayout) rootView.findViewById(R.id.llBFPAnalysis);

        // Applies the current orientation as soon as the view is created, so the first layout
        // already matches the screen.
        int orientation = getResources().getConfiguration().orientation;
        applyOrientation(orientation);
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment by reflection.
     * newInstance just calls it.
     */
    public BodyFatFragment() {
    }

    public static Fragment newInstance() {
        return new BodyFatFragment();
    }

    /**
     * In landscape both panes get zero width and weight 0.5, so they split the width equally. In
     * portrait they get zero height and split the height. The analysis pane is padded on the side
     * that faces the calculator: left in landscape, top in portrait.
     */
    private void applyOrientation(int orientation) {
        // Checks the orientation of the screen
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bfpLayout.setOrientation(orientation);
            calcParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                    .MATCH_PARENT);
            analysisParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                    .MATCH_PARENT);
            analysisParams.weight = 0.5f;
            calcParams.weight = 0.5f;

            analysisLayout.setLayoutParams(analysisParams);
            calculatorLayout.setLayoutParams(calcParams);
            analysisLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
        } else {
            bfpLayout.setOrientation(orientation);
            calcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, 0);
            analysisParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, 0);
            analysisParams.weight = 0.5f;
            calcParams.weight = 0.5f;

            analysisLayout.setLayoutParams(analysisParams);
            calculatorLayout.setLayoutParams(calcParams);

            analysisLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        }

        bfpLayout.setOrientation(orientation);
        bfpLayout.invalidate();
        bfpLayout.setVisibility(View.GONE);
        bfpLayout.setVisibility(View.VISIBLE);

        // The gender position is saved first and restored last, so the user's choice stays the
        // same after the selection passes through positions 0 and 1.
        int gender = genderSpinner.getSelectedItemPosition();
        genderSpinner.setSelection(0);
        genderSpinner.setSelection(1);
        genderSpinner.setSelection(gender);

        analysisLayout.invalidate();
        calculatorLayout.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bfp, container, false);
        // bindViews runs on every new view, which matters because the retained fragment instance
        // outlives its views.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment instance, and so its fields, survives activity re-creation. onCreateView
        // still runs again, and bindViews then replaces every view reference.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
        // The clear-data item is hidden unless made visible here.
        menu.findItem(R.id.menuClearData).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs for any options item, because it does not check the item id. The setText("") calls fire
     * the watcher on six fields, but not on ageInput. The explicit reset afterwards is needed
     * because an empty form computes NaN, and highlightRange leaves colours unchanged for NaN, so
     * the last band would otherwise stay coloured.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ageInput.setText("");
        heightInput.setText("");
        heightFeetInput.setText("");
        heightInchInput.setText("");
        hipInput.setText("");
        neckInput.setText("");
        waistInput.setText("");

        calculateBfp();

        underWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        underWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
        normalTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        normalValue.setTextColor(resources.getColor(R.color.colorPrimary));

        overWeightTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        overWeightValue.setTextColor(resources.getColor(R.color.colorPrimary));
        obeseTitle.setTextColor(resources.getColor(R.color.colorPrimary));
        obeseValue.setTextColor(resources.getColor(R.color.colorPrimary));

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("Config", "Changed:" + newConfig.orientation);

        // Re-lays out the existing panes for the new orientation without inflating new views.
        applyOrientation(newConfig.orientation);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each spinner is identified by its view id, because a single listener serves all of them.
        switch (parent.getId()) {
            case R.id.spinnerHeight:
                // Position 0 shows the centimetre field. Any other position shows the feet and
                // inch row. calculateBfp then picks its height source from this visibility.
                if (position == 0) {
                    heightInput.setVisibility(View.VISIBLE);
                    rawHeightRow.setVisibility(View.GONE);
                } else {
                    heightInput.setVisibility(View.GONE);
                    rawHeightRow.setVisibility(View.VISIBLE);
                }
                // falls through to recalculate
            case R.id.spinnerWeight:
            case R.id.spinnerWaist:
            case R.id.spinnerNeck:
            case R.id.spinnerHip:
                // A unit change alters the centimetre values, so the result is recomputed
                // immediately.
                calculateBfp();
                break;

            case R.id.spinnerGender:
                // Position 0 sets the male symbol, the male range labels and the waist hint, and
                // disables the hip field because the male formula ignores hip.
                if (position == 0) {
                    resultIndicator.setText(R.string.male_logo);
                    underWeightValue.setText("< 8");
                    normalValue.setText("8 - 20");
                    overWeightValue.setText("20 - 25");
                    obeseValue.setText("> 25");
                    waistHint.setText("Navel");
                    hipInput.setEnabled(false);
                } else {
                    // Female ranges 21, 33 and 39 match the female thresholds in highlightRange.
                    // The hip field is enabled because the female formula adds hip to waist.
                    resultIndicator.setText(R.string.female_logo);
                    underWeightValue.setText("< 21");
                    normalValue.setText("21 - 33");
                    overWeightValue.setText("33 - 39");
                    obeseValue.setText("> 39");
                    waistHint.setText("Narrow");
                    hipInput.setEnabled(true);
                }

                // Switching gender changes the formula and the bands, so the result and the
                // colours are recomputed.
                calculateBfp();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
