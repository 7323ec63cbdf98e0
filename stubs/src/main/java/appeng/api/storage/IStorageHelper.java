// Stand-in for the AE2 API's IStorageHelper.
package appeng.api.storage;

public interface IStorageHelper {
    IStorageChannel getStorageChannel(Class<?> channel);
}
