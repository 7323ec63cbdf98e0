// Stand-in for the AE2 API's IGridNode.
package appeng.api.networking;

public interface IGridNode {
    IGrid getGrid();
}
