/*
 * Shows the upcoming section as a fixed layout: creating the view only inflates it without
 * attaching it to the container, and the fragment keeps no state, loads nothing and handles no
 * input.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valsavex.dancebugs.R;

public class UpComingFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_up_coming, container, false);
    }
}
