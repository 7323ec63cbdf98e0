// Stand-in for the AE2 API's AEPartLocation: a side of a grid host, or INTERNAL.
package appeng.api.util;

public enum AEPartLocation { DOWN, UP, NORTH, SOUTH, WEST, EAST, INTERNAL }
