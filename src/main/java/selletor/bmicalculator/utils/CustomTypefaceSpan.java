/*
 * Draws and measures text in a font loaded from the app's assets under fonts/, in a fixed color
 * and with subpixel text positioning. Each font name is loaded from assets once and then kept in a
 * static cache shared by every span.
 */
package selletor.bmicalculator.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan
{
    private Typeface typeface;
    private int color;
    private Context context;

    /**
     * Holds at most 12 fonts across all instances. The least recently used font is evicted and is
     * loaded from assets again the next time it is asked for.
     */
    private static LruCache<String, Typeface> fontCache = new LruCache<>(12);

    public CustomTypefaceSpan(Context context, String fontName, int color)
    {
        typeface =  fontCache.get(fontName);
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", fontName));
            fontCache.put(fontName,typeface);
        }
        this.color = color;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint p)
    {
        p.setTypeface(typeface);
        p.setColor(color);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint tp)
    {
        tp.setTypeface(typeface);
        tp.setColor(color);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
