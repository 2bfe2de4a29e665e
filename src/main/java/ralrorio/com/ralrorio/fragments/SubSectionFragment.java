/*
 * Shows a two-column grid of sections whose set depends on an integer type stored in the
 * fragment's arguments: 5 gives tools (wiring diagram, PT chart, formulas, notes) and 1 gives
 * error codes for four appliances. Each item carries its own type. A tap on type 14 opens a PDF in
 * ImageAndPdfActivity, and other types build a fragment that the host activity swaps in. Taps need
 * a network connection and a host that is a BaseActivity.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.adapters.SectionAdapter;
import ralrorio.com.ralrorio.models.Section;
import ralrorio.com.ralrorio.util.ListOfNamesAndLinks;
import ralrorio.com.ralrorio.util.Util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.BaseActivity;
import com.ralrorio.actech.ImageAndPdfActivity;
import com.ralrorio.actech.Utils.EqualSpacingItemDecoration;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.ralrorio.actech.fragments.NotesFragment;

import java.util.ArrayList;

public class SubSectionFragment extends Fragment implements SectionAdapter.OnItemClickListener {

    ArrayList<Section> sections = new ArrayList<>();
    /**
     * Each instance has its own, kept in the arguments, so a recreated fragment has it too.
     */
    int sectionType;
    private final String logTag = this.getClass().getSimpleName();

    /**
     * The type goes into the arguments rather than a field, and onCreate reads it back. A fragment
     * built directly without arguments would fail there on null.
     */
    public static SubSectionFragment newInstance(int type) {
        SubSectionFragment fragment = new SubSectionFragment();

        Bundle args = new Bundle();
        args.putInt("sectionType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionType = getArguments().getInt("sectionType");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_section, container, false);
        RecyclerView sectionRecyclerView = rootView.findViewById(R.id.sections_recycler_view);
        sectionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        sectionRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(35, 2));
        // onCreateView runs again when the view is rebuilt, for example on return from the back
        // stack, while the sections field survives; clearing first stops the items from doubling.
        sections.clear();
        // Any type other than 5 or 1 adds nothing and leaves the grid empty.
        switch (sectionType) {
            case 5:
                // The third argument is the item's own type, which onItemClick switches on: 12 to
                // 15 for tools, 8 to 11 for error codes.
                sections.add(new Section("Wiring Diagram", R.drawable.ic_wiring_diagram, 12));
                sections.add(new Section("PT chart", R.drawable.ic_pt_chart, 13));
                sections.add(new Section("Air Conditioning formula", R.drawable.ic_formulas, 14));
                sections.add(new Section("AC Notes", R.drawable.ic_notes, 15));
                break;
            case 1:
                sections.add(new Section("Ac error code", R.drawable.ac_error_code, 8));
                sections.add(new Section("Refrigerator error code", R.drawable.ic_fridge, 9));
                sections.add(new Section("Washing machine error code", R.drawable.ic_washingmachine, 10));
                sections.add(new Section("Oven error code", R.drawable.ic_ovens, 11));
                break;
        }
        SectionAdapter adapter = new SectionAdapter(sections, this);
        sectionRecyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemClick(Section section) {
        // This shadows the field with the tapped section's own type.
        int sectionType = section.getType();
        // No navigation of any kind happens offline.
        if (!Util.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), "No internet !", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title becomes the fragment tag and back-stack name, which HomeActivity's back
        // handling uses to find the fragment again.
        String fragmentTag = section.getTitle();
        Fragment fragment = null;
        try {
            if (sectionType == 14) {
                String formulaUri = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Formulas%2FHVAC%20FORMULA2.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN";
                Intent intent = new Intent(getContext(), ImageAndPdfActivity.class);
                intent.putExtra(ImageAndPdfActivity.KEY, formulaUri);
                intent.putExtra("fileName", "Air Conditioning Formula.pdf");

                // Together these flags reuse an ImageAndPdfActivity already on top of the task, so
                // repeated taps do not stack copies.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
            } else {
                // A host that is not a BaseActivity throws ClassCastException here, and the catch
                // below turns that into a toast.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                // A type with no case leaves fragment null, and it is still passed to
                // changeFragment.
                switch (sectionType) {
                    // All four error-code types open the same ErrorCodeFragment.
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        fragment = ErrorCodeFragment.newInstance(baseActivity);
                        break;
                    // Notes, wiring diagrams and PT charts share NotesFragment and differ only in
                    // the list they pass.
                    case 15:
                        fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getNotes(), baseActivity);
                        break;
                    case 12:
                        fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getWiringDiagram(), baseActivity);
                        break;
                    case 13:
                        fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getPTChart(), baseActivity);
                        break;

                }
                // Always added to the back stack, so back returns to this grid.
                baseActivity.changeFragment(fragment, null, fragmentTag, true);

            }
        } catch (Exception e) {
            // Any failure while building or starting the target is logged and shown as a generic
            // toast; the grid stays on screen.
            Log.e(logTag, "onItemClick: ", e);
            Toast.makeText(getActivity(), "Error, please try again later", Toast.LENGTH_SHORT).show();
        }
    }

}
