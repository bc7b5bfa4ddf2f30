/*
 * Home-screen connection states; the Cocus provider adds backendKo, routerKo and cocusFatalError
 * to the earlier ones.
 */
package belnetor.dma.core.diagnostic

enum class MainConnectionStatus{
    connectedAndOnline,
    connectedAndOnlineButNoSip,
    appCantConnectToRouter,
    noInternetConnectionOnThePhone,
    connectedToVoxButHasNoInternet,
    appCantConnectToRouterAndNoRemote,
    //new cocus api state
    backendKo,
    routerKo,
    cocusFatalError
}
