// Stand-in for the AE2 API's IStorageChannel.
package appeng.api.storage;

public interface IStorageChannel {
}
