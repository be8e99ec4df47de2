// Stand-in for UpdateAppUtils' update settings (not public), under the short names its caller uses:
// p(force) makes the update compulsory, o(alwaysShow) shows an offer again after it was declined.
package h;

public class b {
    public boolean force;
    public boolean alwaysShow;

    public b p(boolean force) {
        this.force = force;
        return this;
    }

    public b o(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }
}
