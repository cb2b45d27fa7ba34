/*
 * Shows one banner ad in a LinearLayout whose content must hold an ImageView with id banner. setAd
 * hides that banner when given null. Otherwise it decodes the ad's loaded bytes into a drawable,
 * fades it in over 400 ms, sets a click listener when the ad has a click URL, and shows the
 * banner. The ad last shown is kept in the ad field, so a repeat call with the same id skips the
 * reload unless AdUtils reports that it needs a refresh.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oup.elt.peu4e.R;

import core.extra.widget.AdClickListener;

import lib.service.client.ads.model.Ad;
import lib.service.client.ads.util.AdUtils;

import java.io.ByteArrayInputStream;

/**
 * Widget for interactive banner ad.
 * 
 */
public class AdsView extends LinearLayout {

    /**
     * Ad currently on screen, or null when the banner is hidden; setAd compares the next ad with
     * it by id.
     */
    public Ad ad;

    public AdsView(Context context) {
        super(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAd(Ad ad) {

        if (ad == null) {
            setBannerVisibility(View.GONE);
            this.ad = null;
            return;
        }

        // the same ad is shown already and does not need to be redrawn
        Ad current = this.ad;
        // Ads are matched by id, so a different Ad object with the same id and no refresh need
        // leaves the current image in place.
        if (current != null && ad.id == current.id && !AdUtils.needsRefresh(ad, current)) {
            return;
        }

        // The bytes come straight back from load(null) on the calling thread and are decoded as a
        // bitmap stream.
        byte[] data = ad.load(null).data;
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(),
            new ByteArrayInputStream(data));

        ImageView bannerView = (ImageView) findViewById(R.id.banner);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400);
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerView.setImageDrawable(drawable);
        bannerView.startAnimation(alphaAnimation);
        // A null clickUrl clears any listener left from a previous ad, so the banner no longer
        // reacts to taps.
        bannerView.setOnClickListener(
                (ad.clickUrl != null) ?
                        new AdClickListener(this, ad.clickUrl) :
                        null);

        setBannerVisibility(View.VISIBLE);

        // Stored only after the banner has been updated, so an exception above leaves the previous
        // ad as the current one.
        this.ad = ad;
    }

    private void setBannerVisibility(int visibility) {
        findViewById(R.id.banner).setVisibility(visibility);
    }

}
