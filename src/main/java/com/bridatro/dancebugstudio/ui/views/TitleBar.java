/*
 * A horizontal bar built in code. A back image button is followed by a vertical stack holding the
 * fixed app-name heading and a sub-heading that can change. The back button forwards to the host
 * activity's onBackPressed, so in a DockActivity it finishes the activity from the first screen.
 * Screens switch the button and the whole bar on or off with the show and hide methods.
 */
package com.bridatro.dancebugstudio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatro.dancebugstudio.R;

/**
 * The studio screens' title bar: a back button, the app name as heading and a screen sub-heading.
 * Each fragment sets it up in BaseFragment.setTitleBar.
 */
public class TitleBar extends LinearLayout {

    private ImageView btnBack;
    private TextView txtSubHeading;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        btnBack = new ImageView(context);
        btnBack.setImageResource(R.drawable.back);
        // The cast requires the bar to be inflated with an Activity context.
        btnBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        addView(btnBack);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView txtHeading = new TextView(context);
        txtHeading.setText(R.string.app);
        txtSubHeading = new TextView(context);
        texts.addView(txtHeading);
        texts.addView(txtSubHeading);
        addView(texts);
    }

    /**
     * Only the back button is hidden; both headings stay visible.
     */
    public void hideButtons() {
        btnBack.setVisibility(GONE);
    }

    public void showBackButton() {
        btnBack.setVisibility(VISIBLE);
    }

    public void setSubHeading(String subHeading) {
        txtSubHeading.setText(subHeading);
    }

    public void hideTitleBar() {
        setVisibility(GONE);
    }

    public void showTitleBar() {
        setVisibility(VISIBLE);
    }
}
