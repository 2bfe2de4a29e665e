package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Lets the user choose between the saved PDFs and the saved images; the choice is kept in
 * DownloadsSubFragment.isPdf, so a sub fragment created bare by the back handling shows the same
 * kind.
 */
public class DownloadsFragment extends Fragment {

    public DownloadsFragment() {
        // Required empty public constructor
    }

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        view.findViewById(R.id.pdfs_button).setOnClickListener(v -> openList(true));
        view.findViewById(R.id.images_button).setOnClickListener(v -> openList(false));
        return view;
    }

    private void openList(boolean isPdf) {
        // Set before the transaction because the new sub fragment reads it in onCreateView.
        DownloadsSubFragment.isPdf = isPdf;
        // Replaces this screen in its own container. The back stack entry lets back return here.
        getParentFragmentManager().beginTransaction().replace(getId(), new DownloadsSubFragment(), "DownloadsSubFragment")
                .addToBackStack("DownloadsSubFragment").commit();
    }
}
