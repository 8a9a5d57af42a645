package net.talbera.android.psdx.app.ads;

import com.google.android.gms.ads.d.a_2;
import com.google.android.gms.ads.d.c;

/**
 * Every a(a_2) call becomes an onAdEvent call, and the a_2 argument is dropped.
 */
public abstract class RewardCallback implements c {

        @Override
        public void a(a_2 reward) {
                onAdEvent();
        }

        public abstract void onAdEvent();
}
