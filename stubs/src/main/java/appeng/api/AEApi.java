// Stand-in for the AE2 API's AEApi: the entry point, with the item storage channel.
package appeng.api;

import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;

public class AEApi {
    private static final IItemStorageChannel ITEMS = new IItemStorageChannel() { };
    private static final IAppEngApi API = () -> channel -> channel == IItemStorageChannel.class ? ITEMS : (IStorageChannel) null;

    public static IAppEngApi instance() { return API; }
}
