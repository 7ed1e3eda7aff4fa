/*
 * Dashboard screen that inflates its layout and fills a banner slider with images loaded through a
 * Picasso-based loading service.
 */
package Fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.adapter.MainSliderAdapter;
import com.syrilor.smartalbum.services.PicassoImageLoadingService;

import ss.com.bannerslider.Slider;

public class Fragment_Dashboard extends Fragment {



    public static Context mContext;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    Slider slider;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Slider.init sets the image loading service for the slider library, so it runs before the
        // slider is found and given its MainSliderAdapter.
        Slider.init(new PicassoImageLoadingService(getActivity()));
        slider = rootView.findViewById(R.id.dashboard_slider);
        slider.setAdapter(new MainSliderAdapter());

        return rootView;
    }



}
