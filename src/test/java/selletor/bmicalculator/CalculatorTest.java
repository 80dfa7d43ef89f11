/*
 * Opens each calculator from the drawer, types into its fields, changes unit and gender spinners,
 * and checks the result text, the band labels and which band title is coloured. The shared helpers
 * check every title's colour in one pass, so a test also fails when a band other than the expected
 * one lights up. The last test rotates each screen twice to check that the panes switch between
 * stacked and side by side while input and result survive.
 */
package selletor.bmicalculator;

import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static selletor.bmicalculator.AppDriver.choose;
import static selletor.bmicalculator.AppDriver.clear;
import static selletor.bmicalculator.AppDriver.coloured;
import static selletor.bmicalculator.AppDriver.launch;
import static selletor.bmicalculator.AppDriver.screen;
import static selletor.bmicalculator.AppDriver.select;
import static selletor.bmicalculator.AppDriver.text;
import static selletor.bmicalculator.AppDriver.type;

/** The calculators, each opened from the drawer and driven through its real fields. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Title and value ids share one order, from the lowest band to the highest, so index i of one
     * pairs with index i of the other.
     */
    private static final int[] FIVE_TITLES = {R.id.tvUnderWeightTitle, R.id.tvNormalTitle,
            R.id.tvOverWeightTitle, R.id.tvObeseTitle, R.id.tvMorbidlyObeseTitle};
    private static final int[] FIVE_VALUES = {R.id.tvUnderWeightValue, R.id.tvNormalValue,
            R.id.tvOverWeightValue, R.id.tvObeseValue, R.id.tvMorbidlyObeseValue};

    /**
     * Expects bandTitle in colorRes and every other title in colorPrimary. Passing 0 for bandTitle
     * matches no id, so then all titles must be in colorPrimary, as after a clear. The resource
     * name becomes the failure message, naming the title that differs.
     */
    private static void assertBand(MainActivity activity, int[] titles, int bandTitle, int colorRes) {
        for (int title : titles) {
            assertTrue(activity.getResources().getResourceEntryName(title),
                    coloured(activity, title, title == bandTitle ? colorRes : R.color.colorPrimary));
        }
    }

    /**
     * Checks the first labels.length value texts in band order; with fewer than five labels, the
     * rest go unchecked.
     */
    private static void assertLabels(MainActivity activity, String... labels) {
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(activity, FIVE_VALUES[i]));
        }
    }

    private static void assertCleared(MainActivity activity, int... fields) {
        for (int field : fields) {
            assertEquals("", text(activity, field));
        }
    }

    @Test
    public void bmiInMetricAndImperialUnitsColoursItsBandAndClears() {
        MainActivity activity = launch().get();
        type(activity, R.id.edAge, "30");
        type(activity, R.id.edHeight, "175");
        type(activity, R.id.edWeight, "70");
        // 70 kg over 1.75 m squared is 22.857, shown with two decimals.
        assertEquals("22.86", text(activity, R.id.tvResult));
        assertBand(activity, FIVE_TITLES, R.id.tvNormalTitle, R.color.my_purple);

        // Position 1 of each spinner switches to feet and inches and to pounds; the single height
        // field then gives way to the feet-and-inches row.
        select(activity, R.id.spinnerHeight, 1);
        select(activity, R.id.spinnerWeight, 1);
        assertFalse(activity.findViewById(R.id.edHeight).isShown());
        assertTrue(activity.findViewById(R.id.tRawHeight).isShown());
        // 5 ft 9 in is 69 in, and 703 × 154 / 69² = 22.739, for roughly the same person as before
        // in imperial units.
        type(activity, R.id.edHeightFeet, "5");
        type(activity, R.id.edHeightInch, "9");
        type(activity, R.id.edWeight, "154");
        assertEquals("22.74", text(activity, R.id.tvResult));

        clear(activity);
        assertCleared(activity, R.id.edAge, R.id.edHeight, R.id.edHeightFeet, R.id.edHeightInch, R.id.edWeight);
        assertEquals("0", text(activity, R.id.tvResult));
        assertBand(activity, FIVE_TITLES, 0, 0);
    }

    @Test
    public void bmiBandsFollowAgeAndGenderWithInclusiveUpperBounds() {
        MainActivity activity = launch().get();
        type(activity, R.id.edAge, "30");
        type(activity, R.id.edHeight, "200");
        type(activity, R.id.edWeight, "100");
        // 100 kg over 2 m squared is exactly 25, the shared edge of the normal and overweight
        // bands; it lands in normal, so the upper bound is inclusive.
        assertEquals("25.00", text(activity, R.id.tvResult));
        assertLabels(activity, "< 20", "20-25", "25-30", "30-40", "> 40");
        assertBand(activity, FIVE_TITLES, R.id.tvNormalTitle, R.color.my_purple);

        // Position 1 is female: the indicator switches to the female sign, the bounds drop by one,
        // and 25 now falls in 24-30.
        select(activity, R.id.spinnerGender, 1);
        assertEquals(activity.getString(R.string.female_logo), text(activity, R.id.tvResultIndicator));
        assertLabels(activity, "< 19", "19-24", "24-30", "30-40", "> 40");
        assertBand(activity, FIVE_TITLES, R.id.tvOverWeightTitle, R.color.my_yellow);

        // Fourteen shares the bounds of fifteen, not the adults'.
        type(activity, R.id.edAge, "14");
        // The obese and morbid bands meet at 28 here, so the obese row spans a single value.
        assertLabels(activity, "< 18", "18-23", "23-28", "28-28", "> 28");

        type(activity, R.id.edAge, "10");
        // At ten the top bound is 23, so the BMI of 25 counts as morbidly obese.
        assertLabels(activity, "< 14", "14-21", "21-23", "23-23", "> 23");
        assertBand(activity, FIVE_TITLES, R.id.tvMorbidlyObeseTitle, R.color.my_red);
        // 25 kg over 4 m² is 6.25, below 14, so underweight, shown in yellow like overweight.
        type(activity, R.id.edWeight, "25");
        assertBand(activity, FIVE_TITLES, R.id.tvUnderWeightTitle, R.color.my_yellow);

        // Under seven no bands apply: the normal row is marked whatever the BMI.
        type(activity, R.id.edAge, "5");
        assertLabels(activity, "< 0", "0-0", "0-0", "0-0", "> 0");
        assertBand(activity, FIVE_TITLES, R.id.tvNormalTitle, R.color.my_purple);
    }

    private static final int[] FOUR_TITLES = {R.id.tvLowTitle, R.id.tvNormalTitle, R.id.tvHighTitle, R.id.tvVeryHighTitle};

    @Test
    public void bodyFatForMenAndWomenWithHipAndHintByGenderAndClear() {
        MainActivity activity = launch().get();
        choose(activity, R.id.nav_bfh);
        // Men have no hip measurement, so the hip field stays disabled until female is chosen.
        assertFalse(activity.findViewById(R.id.edHip).isEnabled());
        assertEquals("Navel", text(activity, R.id.tvWaistHint));
        assertEquals("< 8", text(activity, R.id.tvLowValue));
        type(activity, R.id.edHeight, "180");
        type(activity, R.id.edWaist, "90");
        type(activity, R.id.edNeck, "40");
        assertEquals("18.47", text(activity, R.id.tvResult));
        assertBand(activity, FOUR_TITLES, R.id.tvNormalTitle, R.color.my_purple);

        select(activity, R.id.spinnerGender, 1);
        assertTrue(activity.findViewById(R.id.edHip).isEnabled());
        // The waist hint and the band labels change with gender, along with the hip field.
        assertEquals("Narrow", text(activity, R.id.tvWaistHint));
        assertEquals("33 - 39", text(activity, R.id.tvHighValue));
        type(activity, R.id.edHeight, "165");
        type(activity, R.id.edWaist, "75");
        type(activity, R.id.edNeck, "33");
        type(activity, R.id.edHip, "95");
        assertEquals("27.20", text(activity, R.id.tvResult));
        assertBand(activity, FOUR_TITLES, R.id.tvNormalTitle, R.color.my_purple);
        // Only the waist changes: 110 instead of 75 moves the same woman from normal to very high.
        type(activity, R.id.edWaist, "110");
        assertBand(activity, FOUR_TITLES, R.id.tvVeryHighTitle, R.color.my_red);

        clear(activity);
        assertCleared(activity, R.id.edHeight, R.id.edWaist, R.id.edNeck, R.id.edHip);
        assertEquals("0", text(activity, R.id.tvResult));
        assertBand(activity, FOUR_TITLES, 0, 0);
    }

    @Test
    public void bodyFatConvertsInchesAndShowsZeroWhenUndefined() {
        MainActivity activity = launch().get();
        choose(activity, R.id.nav_bfh);
        // Position 1 on height, waist and neck switches each to inches, so 5 ft 11 in gives a 71
        // in height and a 20 in gap between waist and neck.
        select(activity, R.id.spinnerHeight, 1);
        select(activity, R.id.spinnerWaist, 1);
        select(activity, R.id.spinnerNeck, 1);
        type(activity, R.id.edHeightFeet, "5");
        type(activity, R.id.edHeightInch, "11");
        type(activity, R.id.edWaist, "36");
        type(activity, R.id.edNeck, "16");
        assertEquals("19.00", text(activity, R.id.tvResult));
        // A waist no larger than the neck has no logarithm.
        type(activity, R.id.edNeck, "36");
        // The result shows 0 instead of a number when the formula is undefined.
        assertEquals("0", text(activity, R.id.tvResult));
    }

    @Test
    public void waistToHeightFollowsGenderAndUnitsAndClears() {
        MainActivity activity = launch().get();
        choose(activity, R.id.nav_wth);
        type(activity, R.id.edHeight, "170");
        type(activity, R.id.edWaist, "85");
        // 85 / 170 = 0.50, inside the normal band for men.
        assertEquals("0.50", text(activity, R.id.tvResult));
        assertBand(activity, FIVE_TITLES, R.id.tvNormalTitle, R.color.my_purple);

        select(activity, R.id.spinnerGender, 1);
        // For women 0.50 falls in 0.49 - 0.54, the overweight band.
        assertLabels(activity, "< 0.42", "0.42 - 0.49", "0.49 - 0.54", "0.54 - 0.58", "> 0.58");
        assertBand(activity, FIVE_TITLES, R.id.tvOverWeightTitle, R.color.my_yellow);

        // 85 in is 215.9 cm: the unit alone changes the result.
        select(activity, R.id.spinnerWaist, 1);
        // 215.9 / 170 = 1.27, far above 0.58.
        assertEquals("1.27", text(activity, R.id.tvResult));
        assertBand(activity, FIVE_TITLES, R.id.tvMorbidlyObeseTitle, R.color.my_red);
        // Feet and inches are still empty, so the height unit leaves no ratio.
        select(activity, R.id.spinnerHeight, 1);
        assertEquals("0", text(activity, R.id.tvResult));

        clear(activity);
        assertCleared(activity, R.id.edHeight, R.id.edWaist);
        assertEquals("0", text(activity, R.id.tvResult));
        assertBand(activity, FIVE_TITLES, 0, 0);
    }

    @Test
    public void bmrShowsCalorieRangesAndClears() {
        MainActivity activity = launch().get();
        choose(activity, R.id.nav_cc);
        type(activity, R.id.edAge, "30");
        type(activity, R.id.edHeight, "175");
        type(activity, R.id.edWeight, "70");
        assertEquals("1703.00", text(activity, R.id.tvResult));
        // The bounds are the result times 1.2, 1.55, 1.725 and 1.9, rounded: 1703 × 1.2 = 2043.6
        // gives 2044.
        assertLabels(activity, "< 2044", "2044 - 2640", "2640 - 2938", "2938 - 3236", "> 3236");

        select(activity, R.id.spinnerGender, 1);
        assertEquals("1501.00", text(activity, R.id.tvResult));
        assertEquals(activity.getString(R.string.female_logo), text(activity, R.id.tvResultIndicator));

        clear(activity);
        assertCleared(activity, R.id.edAge, R.id.edHeight, R.id.edWeight);
        // Unlike the other calculators, this one still shows a value once cleared: 655.00, with
        // every field empty and female chosen before the clear.
        assertEquals("655.00", text(activity, R.id.tvResult));
    }

    @Test
    public void helpShowsItsText() {
        MainActivity activity = launch().get();
        choose(activity, R.id.nav_help);
        View help = screen(activity).getView();
        // The help screen's root is a ViewGroup whose first child is the text page.
        TextView page = (TextView) ((android.view.ViewGroup) help).getChildAt(0);
        assertTrue(page.isShown());
        assertTrue(page.getText().toString().startsWith("BMI (body mass index)"));
    }

    @Test
    public void rotationLaysPanesOutAgainAndKeepsWhatWasTyped() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Each row holds a drawer entry, the id of the panes container and the id of the
        // calculator pane; BMI and body fat share one layout's ids.
        int[][] screens = {
                {R.id.nav_bmi, R.id.llBFP, R.id.llBFPCalculator},
                {R.id.nav_bfh, R.id.llBFP, R.id.llBFPCalculator},
                {R.id.nav_wth, R.id.llWTH, R.id.llWTHCalculator},
                {R.id.nav_cc, R.id.llBMRCC, R.id.llBMRCCCalculator}};
        for (int[] screen : screens) {
            choose(activity, screen[0]);
            // Only the height is typed; whatever result it gives must be the same after each
            // rotation.
            type(activity, R.id.edHeight, "170");
            String result = text(activity, R.id.tvResult);
            for (String qualifiers : new String[]{"+land", "+port"}) {
                // Switching qualifiers and then sending a configuration change models a rotation.
                RuntimeEnvironment.setQualifiers(qualifiers);
                controller.configurationChange();
                // The same activity instance stays, so the activity handles rotation itself
                // instead of being recreated.
                assertSame(activity, controller.get());
                boolean landscape = qualifiers.equals("+land");
                LinearLayout panes = activity.findViewById(screen[1]);
                assertEquals(landscape, panes.getOrientation() != LinearLayout.VERTICAL);
                LinearLayout.LayoutParams pane = (LinearLayout.LayoutParams)
                        activity.findViewById(screen[2]).getLayoutParams();
                // Landscape gives the pane zero width and portrait zero height, and the 0.5 weight
                // then takes half of the container along its orientation.
                assertEquals(0, landscape ? pane.width : pane.height);
                assertEquals(0.5f, pane.weight, 0f);
                assertEquals("170", ((EditText) activity.findViewById(R.id.edHeight)).getText().toString());
                // The gender spinner stays on its first entry, since it was never changed.
                assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerGender)).getSelectedItemPosition());
                assertEquals(result, text(activity, R.id.tvResult));
            }
        }
    }
}
