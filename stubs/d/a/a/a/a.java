// Stand-in for NewbieGuide (not public), under the short names QuestionActivity calls:
// a(activity) starts a guide; c(label), a(page), d(listener), e() shows it once per label.
package d.a.a.a;

import android.app.Activity;

import com.app.hubert.guide.core.b;

public class a {
    final Activity activity;
    String label = "";
    com.app.hubert.guide.model.a page;
    d.a.a.a.b.b listener;

    a(Activity activity) {
        this.activity = activity;
    }

    public static a a(Activity activity) {
        return new a(activity);
    }

    public a c(String label) {
        this.label = label;
        return this;
    }

    public a a(com.app.hubert.guide.model.a page) {
        this.page = page;
        return this;
    }

    public a d(d.a.a.a.b.b listener) {
        this.listener = listener;
        return this;
    }

    public b e() {
        b controller = new b(activity, label, page, listener);
        controller.show();
        return controller;
    }
}
