// Stand-in for the AE2 API's IAppEngApi.
package appeng.api;

import appeng.api.storage.IStorageHelper;

public interface IAppEngApi {
    IStorageHelper storage();
}
