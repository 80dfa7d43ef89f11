/*
 * Keeps three boolean flags in one private SharedPreferences file. Each setter puts its value
 * through a single editor created in the constructor and commits it at once, and each getter reads
 * the stored value back with a fixed default, so a flag that was never set reads as that default.
 */
package selletor.bmicalculator.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences
{
    public static final String PREF_NAME_INFO = "bmi_calculator_info_preferences";

    private static final String PREF_IS_PREMIUM_USER = "isPremiumUserPref";
    private static final String PREF_IS_RATED = "is_rated";
    private static final String PREF_IS_AD_PENDING = "is_ad_pending";


    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    public AppPreferences(Context context)
    {
        this.context = context;
        preferences=context.getSharedPreferences(PREF_NAME_INFO, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.commit();
    }

    public void setPremiumUser(boolean isPremiumUser)
    {
        editor.putBoolean(PREF_IS_PREMIUM_USER, isPremiumUser);
        // commit() writes synchronously, so a getter called right after this setter returns sees
        // the new value.
        editor.commit();
    }
    
    /**
     * This method return whether user is premium user or not.
     * @return is user is premium user or not
     */
    public boolean isPremiumUser()
    {
    	return preferences.getBoolean(PREF_IS_PREMIUM_USER, false);
    }

    public void setRated(boolean isRated)
    {
        editor.putBoolean(PREF_IS_RATED,isRated);
        editor.commit();
    }

    public boolean isRated()
    {
        return preferences.getBoolean(PREF_IS_RATED,false);
    }

    public void setAdPending(boolean isAdPending)
    {
        editor.putBoolean(PREF_IS_AD_PENDING, isAdPending);
        editor.commit();
    }

    public boolean isAdPending()
    {
        // Defaults to true, unlike the other two flags, so a fresh install reports an ad as
        // pending until setAdPending(false) is called.
        return preferences.getBoolean(PREF_IS_AD_PENDING, true);
    }
}
