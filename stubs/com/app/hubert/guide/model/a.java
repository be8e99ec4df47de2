// Stand-in for NewbieGuide's guide page: j() makes one, k(layout) sets the layout it shows.
package com.app.hubert.guide.model;

public class a {
    public int layoutId;

    public static a j() {
        return new a();
    }

    public a k(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
