// Stand-in for the AE2 API's IItemStorageChannel: the item channel.
package appeng.api.storage.channels;

import appeng.api.storage.IStorageChannel;

public interface IItemStorageChannel extends IStorageChannel {
}
