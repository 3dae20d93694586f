// Stand-in for the SDK's own server: registers every area's routes on the local server.
package localserver;

final class Routes {

    static void registerAll(LocalServer s) {
        NetRoutes.register(s);
        UcRoutes.register(s);
        LoginRoutes.register(s);
        InitRoutes.register(s);
        MiscRoutes.register(s);
        PayRoutes.register(s);
    }
}
