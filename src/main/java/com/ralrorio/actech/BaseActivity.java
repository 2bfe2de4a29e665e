package com.ralrorio.actech;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralrorio.actech.Utils.OnBackPressListener;

/**
 * The activity that hosts the app's screens; fragments and adapters switch screens through it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each caller passes the new screen's back handler and whether the switch joins the back
     * stack.
     */
    public abstract void changeFragment(Fragment fragment, OnBackPressListener mBackPressedListener, String tag, boolean addToBackStack);
}
