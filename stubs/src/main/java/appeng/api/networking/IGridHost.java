// Stand-in for the AE2 API's IGridHost: a tile entity on an ME network.
package appeng.api.networking;

import appeng.api.util.AEPartLocation;

public interface IGridHost {
    IGridNode getGridNode(AEPartLocation dir);
}
