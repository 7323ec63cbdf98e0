// Stand-in for the AE2 API's IStorageGrid: the network's storage by channel.
package appeng.api.networking.storage;

import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;

public interface IStorageGrid {
    IMEMonitor getInventory(IStorageChannel channel);
}
