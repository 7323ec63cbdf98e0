// Stand-in for the AE2 API's IMEMonitor: what a network stores, as a list of stacks.
package appeng.api.storage;

import appeng.api.storage.data.IAEStack;

public interface IMEMonitor {
    Iterable<? extends IAEStack> getStorageList();
}
