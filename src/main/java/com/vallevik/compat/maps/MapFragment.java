/*
 * Hosts whichever MapViewDelegate MapProvider.createMapView returns and forwards the fragment
 * lifecycle to it. The delegate is created in onAttach, which Android runs before onCreate, so
 * every later callback here can reach it. onCreate, onResume, onPause, onLowMemory,
 * onSaveInstanceState and onDestroy each call the matching delegate method after the superclass
 * call, and onCreateView returns the delegate's own view.
 */
package com.vallevik.compat.maps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	MapViewDelegate view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view.a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return this.view.getView();
	}

	@Override    
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A new delegate is created on each attach, replacing any earlier one.
		this.view = MapProvider.createMapView(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.view.d();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.view.b(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.view.c();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		this.view.b();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.view.a();
	}
	
	public MapViewDelegate getMapView() {
		return this.view;
	}
}
