package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.adapters.DownloadsAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrorio.actech.models.CustomFile;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the saved PDFs or images (as chosen in DownloadsFragment) that have not expired; a tap
 * shows the file in DisplayDownloadsFragment.
 */
public class DownloadsSubFragment extends Fragment {

    /**
     * Static so that the instance MainActivity's back handling creates shows the kind chosen last.
     */
    static boolean isPdf = true;

    public DownloadsSubFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads_sub, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.downloads_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        String json = getActivity().getSharedPreferences("UserFiles", Context.MODE_PRIVATE)
                .getString(isPdf ? "fileDataPdfs" : "fileDataImages", "");
        ArrayList<CustomFile> files = new Gson().fromJson(json, new TypeToken<ArrayList<CustomFile>>() {
        }.getType());
        if (files == null)
            files = new ArrayList<>();
        // Expired entries are left out, as ImageAndPdfActivity leaves them out of its count.
        ArrayList<CustomFile> expired = new ArrayList<>();
        for (CustomFile customFile : files) {
            // Entries dated exactly now are kept. A null date makes compareTo throw.
            if (new Date().compareTo(customFile.getDate()) > 0)
                expired.add(customFile);
        }
        // CustomFile does not override equals, so removeAll matches by identity. That works
        // because expired holds the same objects.
        files.removeAll(expired);
        // The adapter is still set when the list is empty; only the view is hidden.
        if (files.isEmpty())
            recyclerView.setVisibility(View.GONE);

        // Final for the lambda. Position indexes this filtered list, not the stored one.
        final ArrayList<CustomFile> shown = files;
        // The adapter reads a null image list as PDF mode.
        recyclerView.setAdapter(new DownloadsAdapter(shown, isPdf ? null : shown,
                (parent, itemView, position, id) -> getParentFragmentManager().beginTransaction().replace(getId(),
                        new DisplayDownloadsFragment(shown.get(position)), "DisplayDownloadsFragment")
                        .addToBackStack("DisplayDownloadsFragment").commit(),
                getActivity(), recyclerView));
        return view;
    }
}
