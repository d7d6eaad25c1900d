/*
 * Sets the dock layout and keeps its title bar for the fragments to set up. It initialises the
 * shared ImageLoader only if nothing has done so yet. On a fresh start it chooses the first screen
 * from the stored user.
 */
package com.bridatro.dancebugstudio.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.fragments.EventListFragment;
import com.bridatro.dancebugstudio.fragments.LoginFragment;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;
import com.bridatro.dancebugstudio.ui.views.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The studio dock: opens the registered events when the app's login already stored a user with a
 * studio, otherwise the studio login form.
 */
public class MainActivity extends DockActivity {

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dock);
        titleBar = findViewById(R.id.titleBar);
        // The event and video rows load their images through ImageLoader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // When state is restored, the fragment manager brings back the existing back stack, so
        // adding a first screen again would stack a duplicate.
        if (savedInstanceState == null) {
            ResponseWrapper user = new BasePreferenceHelper(this).getUser();
            // A missing user or a null or empty studio id both lead to login, because
            // TextUtils.isEmpty treats null as empty.
            if (user != null && !TextUtils.isEmpty(user.getStudios_id())) {
                // This becomes the single back stack entry, so DockActivity.onBackPressed finishes
                // the activity from here.
                replaceDockableFragment(EventListFragment.newInstance(), "EventListFragment");
            } else {
                replaceDockableFragment(LoginFragment.newInstance(), "LoginFragment");
            }
        }
    }

    @Override
    public int getDockFrameLayoutId() {
        // This is the container that replaceDockableFragment swaps screens into.
        return R.id.mainFrameLayout;
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }
}
