/*
 * Hosts the live-stream screen: onCreate inflates the layout, binds the two tab labels, and adds
 * the on-now fragment and the footer in one transaction. Clicking the on-now or upcoming area
 * highlights the clicked view and dims the other tab's label; neither click swaps fragments.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.FooterFragment;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.OnNowFragment;
import com.valsavex.dancebugs.R;

public class LiveStreamActivity extends AppCompatActivity {

    @BindView(R.id.on_now_text)
    TextView on_now;
    @BindView(R.id.upcoming_text)
    TextView upcoming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);
        ButterKnife.bind(this);
        initState();
        initFragments();
    }

    public void initState() {

    }

    /**
     * Added once in onCreate; both clicks below only recolour views and leave this fragment in
     * place.
     */
    public void initFragments() {
        OnNowFragment onNowFragment = new OnNowFragment();
        FooterFragment footerFragment = new FooterFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, onNowFragment);
        fragmentTransaction.add(R.id.footer_container, footerFragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.action_back, R.id.action_bounds})
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.on_now_layout)
    public void onClickOnNow(View view) {
        // Highlights the clicked layout itself, not the on_now label, while only the upcoming
        // label is dimmed.
        view.setBackgroundColor(Color.parseColor("#99FFFFFF"));
        upcoming.setBackgroundColor(Color.parseColor("#59FFFFFF"));
    }

    @OnClick(R.id.upcoming_layout)
    public void onClickUpcoming(View view) {
        // Mirror of onClickOnNow: the upcoming layout is highlighted and the on_now label is
        // dimmed.
        view.setBackgroundColor(Color.parseColor("#99FFFFFF"));
        on_now.setBackgroundColor(Color.parseColor("#59FFFFFF"));
    }
}
