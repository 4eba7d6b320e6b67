/*
 * On start, passes the app's shared config to the view's showGuide.
 */
package com.braterix.weather.module.guide;

public class GuidePresenter extends GuideContract.Presenter {


	@Override
	public void onStart() {
		mView.showGuide(mApp.config);
	}

}
