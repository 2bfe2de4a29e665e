/*
 * Hands a map of image entries to ImageGalleryAdapter inside a horizontal RecyclerView that snaps
 * one page per swipe. newInstance fills the adapter directly and also saves the map in the
 * arguments. onCreate rebuilds the adapter from those arguments when the fragment comes back
 * without one.
 */
package com.ralrorio.actech.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.BaseActivity;
import com.ralrorio.actech.R;
import com.ralrorio.actech.Utils.OnBackPressListener;
import com.ralrorio.actech.adapters.ImageGalleryAdapter;

import java.io.Serializable;
import java.util.Map;

public class ImageGalleryFragment extends Fragment implements OnBackPressListener {

    public String imageUri;
    /**
     * The map given to the adapter, restored from the arguments after recreation.
     */
    public Map<String,String> imageURIList;
    public BaseActivity mActivty;
    /**
     * Kept for OnBackPressed, which checks it against null.
     */
    public Fragment fragment;
    public ImageGalleryAdapter adapter;
    public ImageGalleryFragment() {
    }


    public static ImageGalleryFragment newInstance(Map<String, String> imageList, Fragment fragment , BaseActivity activity) {
        ImageGalleryFragment galleryFragment = new ImageGalleryFragment();
        galleryFragment.imageURIList = imageList;
        // The map is also kept in the arguments, from which onCreate makes the adapter again when
        // the system recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        // The map must be Serializable, as a HashMap is, or this cast throws ClassCastException.
        args.putSerializable("imageURIList", (Serializable) imageList);
        galleryFragment.setArguments(args);
        galleryFragment.adapter = new ImageGalleryAdapter(imageList);
        // Without a parent fragment, the field stays null.
        if(fragment != null){
           galleryFragment.fragment = fragment;
        }
        galleryFragment.mActivty = activity;
        return galleryFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is null only for an instance the system recreated, while one from
        // newInstance already has it and is not rebuilt.
        if (adapter == null && getArguments() != null) {
            imageURIList = (Map<String, String>) getArguments().getSerializable("imageURIList");
            adapter = new ImageGalleryAdapter(imageURIList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView;
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        recyclerView = view.findViewById(R.id.imageGalleryRV);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each new view from onCreateView reuses the same adapter instance.
        recyclerView.setAdapter(adapter);
        // Each fling settles on a single item, which gives page-by-page paging.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        return view;

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void OnBackPressed() {


        if(fragment == null){

        }
    }


}
