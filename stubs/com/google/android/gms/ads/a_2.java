// Stand-in for the mobile ads SDK (not served by any registry): a listener of banner and
// interstitial ads. a() loaded, a(int) failed to load, b() opened, c() closed, d() left the app.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {}

    public void a(int errorCode) {}

    public void b() {}

    public void c() {}

    public void d() {}
}
