package com.bridatro.dancebugstudio.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bridatro.dancebugstudio.ui.views.TitleBar;

/**
 * Activity that shows one fragment at a time in its dock container, keeping each on the back
 * stack under its tag.
 */
public abstract class DockActivity extends AppCompatActivity {

    public abstract int getDockFrameLayoutId();

    public abstract TitleBar getTitleBar();

    public void replaceDockableFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(getDockFrameLayoutId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Pops the back stack down to, and including, the entry at this index, in turn with the pending
     * transactions, so the caller can go on to commit the next screen.
     */
    public void popBackStackTillEntry(int entryIndex) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > entryIndex) {
            fm.popBackStack(fm.getBackStackEntryAt(entryIndex).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Back on the first screen closes the activity instead of leaving an empty container.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
