// Stand-in for the AE2 API's IAEStack: a stored amount as a long.
package appeng.api.storage.data;

public interface IAEStack {
    long getStackSize();
}
