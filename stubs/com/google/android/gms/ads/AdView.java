// Stand-in for the mobile ads SDK: a banner view. It takes its size's height when laid out, and a
// load tells its listener at once that the ad is loaded; it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize size = AdSize.BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String unitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Calls onAdLoaded at once on the calling thread; the SDK loads over the network and
        // reports later.
        if (listener != null) listener.onAdLoaded();
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}
