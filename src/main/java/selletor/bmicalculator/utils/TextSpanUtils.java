package selletor.bmicalculator.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class TextSpanUtils
{
    // this method will create a span with custom type face for original string
    public static SpannableString createStyledText(Context context, String original, int color)
    {
        SpannableString spannableString = new SpannableString(original);

        // The span covers the whole string from 0 to its length. Text inserted at either edge
        // later is not styled.
        CustomTypefaceSpan customSpan = new CustomTypefaceSpan(context, "b.ttf", color);
        spannableString.setSpan(customSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
