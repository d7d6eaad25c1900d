/*
 * Footer bar for shop screens with help, price-list and cart buttons. onCreateView reads the
 * arguments to pick the callback sources and which buttons show. Help clicks go to a parent
 * fragment or activity that implements helpListener, price-list clicks go to an activity
 * implementing priceListListener, and cart clicks open CartActivity directly.
 */
package com.valsavex.dancebugs.Shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;

public class FooterFragment extends Fragment {

    @BindView(R.id.priceList) LinearLayout priceList;
    @BindView(R.id.cart) LinearLayout cart;

    /**
     * Receiver of help clicks; null means a help tap does nothing.
     */
    private helpListener mListener;
    /**
     * Must be set before onAttachToParentActivity, which reads it.
     */
    private boolean isPriceList;
    /**
     * Assigned only when isActivity and isPriceList are both true.
     */
    private priceListListener pListener;

    /**
     * A null parent is ignored; a parent that is not a helpListener makes the cast fail and the
     * exception is rethrown.
     */
    public void onAttachToParentFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        try {
            mListener = (helpListener)fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    fragment.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The activity must implement helpListener, and also priceListListener when isPriceList is
     * true, or a RuntimeException is thrown.
     */
    public void onAttachToParentActivity(Context context) {
        try {
            mListener = (helpListener)context;
            if(isPriceList)
                pListener = (priceListListener)context; //initialize callback from parent activity
        } catch (ClassCastException e) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public FooterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_footer_shop, container, false);
        ButterKnife.bind(this, view);
        // The parent fragment is set first, so with isActivity true the activity then replaces it
        // as mListener.
        if(getParentFragment() != null){

            onAttachToParentFragment(getParentFragment());
        }
        if(getArguments() != null) {
            // isPriceList is read only in this branch, so without isActivity the price-list button
            // is never made visible.
            if (getArguments().getBoolean("isActivity")) {
                isPriceList = getArguments().getBoolean("isPriceList");
                onAttachToParentActivity(getActivity());
            }
            if (isPriceList)
                priceList.setVisibility(View.VISIBLE);
            // The cart is hidden unless "isCart" is true; with no arguments at all, no visibility
            // is changed.
            if(!getArguments().getBoolean("isCart"))
                cart.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the help listener is cleared here; pListener keeps its reference.
        mListener = null;
    }


    public interface helpListener{
        void onClickHelp();
    }

    public interface priceListListener{
        void onClickPriceList();
    }

    @OnClick(R.id.cart)
    public void onClickCart(View view){
        Intent cart = new Intent(getContext(), CartActivity.class);
        startActivity(cart);
    }

    @OnClick(R.id.priceList)
    public void onClickPriceList(View view){
        // Null when the footer was not told it is a price-list screen, so the tap does nothing.
        if(pListener != null)
            pListener.onClickPriceList();
    }

    @OnClick(R.id.help)
    public void onClickHelp(View view){
        if(mListener != null)
            mListener.onClickHelp();
    }
}
