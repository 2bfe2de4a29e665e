/*
 * Browses error-code data from the Realtime Database in three levels inside one RecyclerView: a
 * sorted list of companies, then the models of a tapped company, then the files of a tapped model.
 * Each level is reached by swapping the adapter, and back presses walk the levels upward and open
 * the exit dialog at the top. For admins, the files adapter also gets a delete callback that
 * removes a file's database entry and its object in Storage, then reloads the companies. One
 * spinner dialog, made in onCreate, is shown around the loads.
 */
package com.ralrorio.actech.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.BaseActivity;
import com.ralrorio.actech.R;
import com.ralrorio.actech.Utils.OnBackPressListener;
import com.ralrorio.actech.Utils.Util;
import com.ralrorio.actech.adapters.CompanyAdapter;
import com.ralrorio.actech.adapters.ErrorCodeAdapter;
import com.ralrorio.actech.adapters.NotesAdapter;
import com.ralrorio.actech.models.ACModel;
import com.ralrorio.actech.models.Company;
import com.ralrorio.actech.models.NameKey;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ErrorCodeFragment extends Fragment implements OnBackPressListener {

    public static final String TAG = ErrorCodeFragment.class.getSimpleName();

    /**
     * Points at the ErrorCodes node once onCreateView has run, and getCompanyNames needs it set.
     */
    DatabaseReference mDatabase;

    /**
     * Static, so every instance shares it and it outlives the fragment.
     */
    public static Map<String, String> downloadUrls = new HashMap<>();

    /**
     * Holds the models of the company tapped last, and model clicks index into this list.
     */
    private List<ACModel> mModelsList;
    private List<Company> mCompanyList;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private CompanyAdapter mCompanyAdapter;
    private CompanyAdapter mModelsAdapter;
    private NotesAdapter mNotesAdapter;
    private ErrorCodeAdapter mErrorCodeAdpater;

    /**
     * Set by a model tap, and the delete callback acts only while it is non-null.
     */
    private ACModel mCurrentModel;
    /**
     * Read back from the arguments in onCreate, so it survives recreation.
     */
    private boolean isAdmin = false;

    private BaseActivity mActivity;

    private AlertDialog dialog;
    /**
     * Kept after the first inflation so onCreateView can return the same view with its lists and
     * adapters.
     */
    private View view;


    private OnItemDeleteListener mOnItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onItemDelete(String imageName) {
            // Deletion runs only for an admin with a model open; otherwise only the two log lines
            // run.
            if (mCurrentModel != null && isAdmin == true) {
                dialog.show();
                // Reads the model's file children once, each holding a file name as a string.
                mCurrentModel.getSnapshot().getRef().child("file").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        boolean found = false;
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                            String name = dataSnapshot.getValue(String.class);

                            Log.d(TAG, "onDataChange: " + name);

                            // Each matching child is removed from the database, and for each match
                            // a delete of the same-named object under ErrorCodes in Storage is
                            // started.
                            if (name.equals(imageName)) {
                                found = true;
                                dataSnapshot.getRef().removeValue();
                                FirebaseStorage.getInstance().getReference("ErrorCodes").child(imageName).delete()
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void unused) {
                                                // Waits one second after the storage delete before
                                                // hiding the spinner and reloading the companies.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                        getCompanyNames();
                                                    }
                                                }, 1000);
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // A failed Storage delete still hides the spinner,
                                                // but the database entry is already removed and the
                                                // list is not reloaded.
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                        // With no match nothing is deleted, and the spinner goes.
                        if (!found) dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A cancelled read deletes nothing and only hides the spinner.
                        dialog.dismiss();
                    }
                });

            }
            Log.d(TAG, "onItemDelete: " + mCurrentModel);
            Log.d(TAG, "onItemDelete: " + isAdmin);

        }
    };


    /**
     * Always builds a non-admin fragment; isAdmin only becomes true through the boolean
     * constructor, which keeps it in the arguments for a recreated fragment.
     */
    public static ErrorCodeFragment newInstance(BaseActivity activity) {
        ErrorCodeFragment fragment = new ErrorCodeFragment(false);
        // mActivity is set only here, so a fragment the system recreates through the empty
        // constructor has it null.
        fragment.mActivity = activity;
        return fragment;
    }

    /**
     * Needed when the system recreates the fragment, and isAdmin then comes from the saved
     * arguments.
     */
    public ErrorCodeFragment() {

    }

    public ErrorCodeFragment(boolean admin) {
        isAdmin = admin;
        Bundle args = new Bundle();
        args.putBoolean("admin", admin);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) isAdmin = getArguments().getBoolean("admin");
        // The spinner is built here, before onCreateView, because the loaders and onDetach use it.
        dialog = new SpotsDialog.Builder().setContext(getContext()).build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a later onCreateView, the old view is detached from its previous parent and returned
        // as it is. The lists, the adapters and the current level stay, and nothing is reloaded.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.fragment_error_code, container, false);

        mCompanyList = new ArrayList<>();
        mModelsList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.error_code_rv);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Company taps index mCompanyList, which must match the adapter's list, and
        // getCompanyNames fills both from the same sorted data.
        mCompanyAdapter = new CompanyAdapter(mCompanyList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Company company = mCompanyList.get(position);
                Log.d(TAG, "onItemClick: " + company.getModels().size());
                // Replaced before the models adapter is built, so model taps index the same list
                // the adapter shows.
                mModelsList = company.getModels();
                // The trailing 0 selects the ACModel constructor.
                mModelsAdapter = new CompanyAdapter(company.getModels(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        mCurrentModel = mModelsList.get(pos);
                        dialog.show();
                        // getFiles hands back a filled adapter asynchronously, and the spinner is
                        // hidden only in that callback.
                        mCurrentModel.getFiles(new OnSuccessListener<NotesAdapter>() {
                            @Override
                            public void onSuccess(NotesAdapter notesAdapter) {

                                mNotesAdapter = notesAdapter;

                                if (isAdmin) {
                                    mNotesAdapter.onItemDeleteListener = mOnItemDeleteListener;
                                }

                                mNotesAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(mNotesAdapter);
                                dialog.dismiss();
                            }
                        });
                    }
                }, 0);

                mModelsAdapter.notifyDataSetChanged();
                // Swapping the adapter moves the screen down a level, and OnBackPressed reverses
                // this by checking which adapters are non-null.
                recyclerView.setAdapter(mModelsAdapter);

            }
        });

        recyclerView.setAdapter(mCompanyAdapter);
        mDatabase = FirebaseDatabase.getInstance().getReference("ErrorCodes");

        getCompanyNames();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Reloads the top level: shows the spinner, returns the view to the company adapter, drops the
     * models and notes adapters, then reads every child of ErrorCodes once. onCreateView must have
     * run first, since reset uses the RecyclerView.
     */
    public void getCompanyNames() {
        dialog.show();
        mCompanyList.clear();
        reset();

        // The comparator orders companies by name, and entries it ranks equal are kept only once,
        // so they show as a single row.
        TreeSet<Company> sortedCompanies = new TreeSet<>(new NameKey.MyNameComp());

        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    // Each child gives a Company built from its name field, its key and the child
                    // snapshot itself.
                    String nameId = snapshot1.child("name").getValue(String.class);
                    sortedCompanies.add(new Company(nameId, snapshot1.getKey(), snapshot1));
                    Log.d(TAG, "onDataChange: " + nameId + " , " + snapshot1.getKey());
                }
                // mCompanyList is filled from the set, then the adapter rebuilds its name list
                // from it, so both lists share the sorted order that clicks rely on.
                mCompanyList.addAll(sortedCompanies);
                dialog.dismiss();
                mCompanyAdapter.notifyFromCompanyData(mCompanyList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "onCancelled: ", error.toException());
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }


    /**
     * Implemented by both levels here and called by CompanyAdapter with a row's bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(final int position);
    }

    private void reset() {
        // Returning to the company adapter and clearing the other two puts OnBackPressed at its
        // top level.
        mCompanyList.clear();
        recyclerView.setAdapter(mCompanyAdapter);
        mModelsAdapter = null;
        mNotesAdapter = null;
    }

    /**
     * Set on the files adapter for admins, and takes the name of the file to delete.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(String name);
    }

    private void buildImageDatabase() {

        StorageReference reference = FirebaseStorage.getInstance().getReference().child("ErrorCodes/");
        final int[] counter = {1};


        reference.listAll().addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult listResult) {

                int size = listResult.getItems().size();

                Log.d(TAG, "onSuccess: " + listResult.getItems().size());

                for (StorageReference prefix : listResult.getItems()) {
                    prefix.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            downloadUrls.put(prefix.getName(), uri.toString());
                            counter[0] += 1;

                            if (counter[0] == size) {
                                dialog.dismiss();
                            }
                        }
                    });

                }

            }
        });

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the spinner so it does not outlive the fragment's attachment.
        dialog.dismiss();
    }

    @Override
    public void OnBackPressed() {

        // The checks run from the deepest level up: notes go back to models, models go back to
        // companies, and only the company list opens the exit dialog.
        try {
            if (mNotesAdapter != null) {
                mNotesAdapter = null;
                recyclerView.setAdapter(mModelsAdapter);
                mModelsAdapter.notifyDataSetChanged();
            } else if (mNotesAdapter == null && mModelsAdapter != null) {
                mNotesAdapter = null;
                mModelsAdapter = null;
                recyclerView.setAdapter(mCompanyAdapter);
                mCompanyAdapter.notifyDataSetChanged();
            } else {
                Log.d(TAG, "OnBackPressed: Called");
                Util.wannaQuit(getActivity());
            }
        } catch (Exception e) {
            // Any exception is only logged, so a back press never throws out of here.
            Log.d(TAG, "onBackPressed: " + e);
        }
    }

    public void onButtonPressed(Uri uri) {

    }
}
