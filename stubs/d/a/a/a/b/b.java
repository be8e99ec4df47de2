// Stand-in for NewbieGuide's guide listener: a(controller) once the guide shows, b(controller) once it is removed.
package d.a.a.a.b;

public interface b {
    void a(com.app.hubert.guide.core.b controller);

    void b(com.app.hubert.guide.core.b controller);
}
