/*
 * Shows a fixed help layout; it holds no state and reacts to nothing except logging orientation
 * changes.
 */
package selletor.bmicalculator.bodyfat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selletor.bmicalculator.R;

/**
 * The Help Section
 * 
 */
public class HelpFragment extends Fragment {

	public static Fragment newInstance() {
		return new HelpFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_help, container,
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Like the calculator fragment, it joins the options menu and keeps its instance across
		// configuration changes.
		setHasOptionsMenu(true);
		setRetainInstance(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("Config", "Changed:" + newConfig.orientation);
	}
}
