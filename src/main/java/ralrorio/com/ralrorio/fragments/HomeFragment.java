/*
 * Builds its view in code as a single padded TextView showing the contact details string, with any
 * web addresses in it made tappable.
 */
package ralrorio.com.ralrorio.fragments;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ralrorio.com.ralrorio.R;

/**
 * The contact screen: the app's contact details. Needs no network.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        // setPadding takes raw pixels, so 32 is 32 px at every screen density.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.contact_details);
        // Linkify scans the text already set, so it must come after setText; only web URLs become
        // links.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        return textView;
    }
}
