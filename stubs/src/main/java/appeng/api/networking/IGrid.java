// Stand-in for the AE2 API's IGrid: a network with caches such as its storage.
package appeng.api.networking;

public interface IGrid {
    <C> C getCache(Class<?> cacheClass);
}
