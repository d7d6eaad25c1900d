/*
 * Login form that checks the inputs and sends the credentials to the web service. Views are bound
 * and the button listener set in onViewCreated; a click runs isValidated and, if both fields pass,
 * enqueues the login call tagged LOGIN_USER. On success ResponseSuccess saves the token, the user
 * response and the logged-in flag, then resets the back stack and shows the event list, which
 * reads those saved values.
 */
package com.bridatro.dancebugstudio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.fragments.abstracts.BaseFragment;
import com.bridatro.dancebugstudio.global.WebServiceConstants;
import com.bridatro.dancebugstudio.ui.views.TitleBar;

/**
 * Fragment showing the login form
 */
public class LoginFragment extends BaseFragment  {

    EditText username;

    EditText password;

    TextView versionName;


    /**
     * Assigned in onViewCreated, not onCreateView, and released in onDestroyView.
     */
    Unbinder unbinder;

    public LoginFragment() {
    }

    /**
     * Get an Instance of the fragment
     *
     * @return {@link LoginFragment}
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        username = view.findViewById(R.id.username);
        password = view.findViewById(R.id.password);
        versionName = view.findViewById(R.id.versionName);
        view.findViewById(R.id.btnLogin).setOnClickListener(v -> {
            if (isValidated()) {
                // The username is trimmed before sending, but the password is sent exactly as
                // typed, including any spaces around it.
                serviceHelper.enqueueCall(webService.loginUserUsingEmail(username.getText().toString().trim(), password.getText().toString()), WebServiceConstants.LOGIN_USER);
            }
        });
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // The login screen is shown without a title bar.
        titleBar.hideTitleBar();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Each field is trimmed only for the emptiness test; the first empty field gets an error
     * message and stops the check, so at most one error shows per click.
     */
    private boolean isValidated() {

        if (username.getText().toString().trim().isEmpty()) {
            username.setError("Please Enter a User Name");
            return false;
        }

        if (password.getText().toString().trim().isEmpty()) {
            password.setError("Please Enter a Password");
            return false;
        }

        return true;
    }


    @Override
    public void ResponseSuccess(Object result, String apiTag) {

        @SuppressWarnings("unchecked")
        ResponseWrapper<String> responseWrapper = (ResponseWrapper<String>) result;

        switch (apiTag) {
            case WebServiceConstants.LOGIN_USER:
                // The token and user are stored before navigating because the event list reads the
                // token and the user's studio and competition IDs as soon as its view is created.
                prefHelper.setUserToken(responseWrapper.getToken());
                prefHelper.putUser(responseWrapper);
                prefHelper.setLoginStatus(true);
                // The back stack is reset to its first entry before the event list replaces the
                // login form.
                getDockActivity().popBackStackTillEntry(0);
                getDockActivity().replaceDockableFragment(EventListFragment.newInstance(), "EventListFragment");
                break;
        }
    }


}
