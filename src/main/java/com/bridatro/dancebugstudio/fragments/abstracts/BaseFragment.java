package com.bridatro.dancebugstudio.fragments.abstracts;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bridatro.dancebugstudio.activities.DockActivity;
import com.bridatro.dancebugstudio.global.WebServiceConstants;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;
import com.bridatro.dancebugstudio.helpers.ServiceHelper;
import com.bridatro.dancebugstudio.helpers.UIHelper;
import com.bridatro.dancebugstudio.interfaces.RestAPIResponseListener;
import com.bridatro.dancebugstudio.retrofit.WebService;
import com.bridatro.dancebugstudio.retrofit.WebServiceFactory;
import com.bridatro.dancebugstudio.ui.views.TitleBar;

/**
 * Base of the studio screens: gives them the web service, the service helper that answers in
 * ResponseSuccess, the stored preferences, and the dock activity's title bar to set up.
 */
public abstract class BaseFragment extends Fragment implements RestAPIResponseListener<Object> {

    protected ServiceHelper serviceHelper;
    protected WebService webService;
    protected BasePreferenceHelper prefHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefHelper = new BasePreferenceHelper(getContext());
        webService = WebServiceFactory.getWebServiceInstanceWithCustomInterceptor(getContext(), WebServiceConstants.SERVICE_URL);
        serviceHelper = new ServiceHelper(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleBar(getDockActivity().getTitleBar());
    }

    public DockActivity getDockActivity() {
        return (DockActivity) getActivity();
    }

    /**
     * Shows the title bar; screens override this to set its buttons and sub-heading.
     */
    public void setTitleBar(TitleBar titleBar) {
        titleBar.showTitleBar();
    }

    @Override
    public void ResponseFailure(String message) {
        if (getContext() != null) {
            UIHelper.showShortToastInCenter(getContext(), message);
        }
    }
}
