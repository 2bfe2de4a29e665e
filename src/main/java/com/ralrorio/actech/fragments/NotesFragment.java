/*
 * Shows a map of string pairs as a vertical list through NotesAdapter, ordered by key. Either
 * newInstance sorts the given map, stores the sorted copy in the arguments and builds the adapter
 * from it. onCreate builds the adapter from the arguments only when none exists yet. onCreateView
 * then puts that adapter on the RecyclerView. The fragment and mActivity fields are set only by
 * newInstance and are not restored when the system recreates the fragment.
 */
package com.ralrorio.actech.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.BaseActivity;
import com.ralrorio.actech.R;
import com.ralrorio.actech.adapters.NotesAdapter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class NotesFragment extends Fragment {

    public Map<String, String> imageList;
    public String imageUri;
    private Fragment fragment;
    public NotesAdapter adapter;
    private BaseActivity mActivity;

    public NotesFragment() {
        // Required empty public constructor
    }

    /**
     * The caller's map is emptied by sortbykey, so after this call it holds nothing; the entries
     * live on only in the copy kept here.
     */
    public static NotesFragment newInstance(Map<String, String> imageList, ErrorCodeFragment fragment, BaseActivity mActivity) {
        NotesFragment frag = new NotesFragment();
        frag.imageList = sortbykey(imageList);
        // The sorted map is also kept in the arguments, from which onCreate makes the adapter again
        // when the system recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        // The cast holds because sortbykey always returns a LinkedHashMap, which is Serializable.
        args.putSerializable("imageList", (Serializable) frag.imageList);
        frag.setArguments(args);
        frag.fragment = fragment;
        frag.adapter = new NotesAdapter(frag.imageList);
        frag.mActivity = mActivity;
        return frag;
    }

    /**
     * Same as the overload above, but fragment stays null.
     */
    public static NotesFragment newInstance(Map<String, String> imageList, BaseActivity mActivity) {
        NotesFragment frag = new NotesFragment();
        frag.imageList = sortbykey(imageList);
        Bundle args = new Bundle();
        args.putSerializable("imageList", (Serializable) frag.imageList);
        frag.setArguments(args);
        frag.adapter = new NotesAdapter(frag.imageList);
        frag.mActivity = mActivity;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null adapter means newInstance built this instance. After recreation, only the
        // arguments survive, so the adapter is rebuilt from them while mActivity and fragment stay
        // null.
        if (adapter == null && getArguments() != null) {
            imageList = (Map<String, String>) getArguments().getSerializable("imageList");
            adapter = new NotesAdapter(imageList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        RecyclerView rv = v.findViewById(R.id.imageGalleryRV);
        rv.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        // The cast needs the RecyclerView's parent in fragment_image to be a RelativeLayout, or it
        // throws ClassCastException. Removing CENTER_IN_PARENT lays the list out from its normal
        // position instead of centring it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        rv.setLayoutParams(layoutParams);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Returns a copy ordered by key; the given map is emptied.
    public static Map<String, String> sortbykey(Map<String, String> imageList) {
        Map<String, String> imageL;
        // TreeMap orders keys by String natural order, char by char, so "10" comes before "2". A
        // null key would make putAll throw NullPointerException.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(imageList);
        imageList.clear();
        // Copying into a LinkedHashMap keeps the TreeMap's order for iteration in the adapter.
        imageL = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            Log.d("MotionScene", "sortbykey: " + entry.getKey() + " = " + entry.getValue());
            imageL.put(entry.getKey(), entry.getValue());
        }
        return imageL;
    }
}
