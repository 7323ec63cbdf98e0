// Stand-in for the JEI API's IJeiHelpers.
package mezz.jei.api;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
