// Stand-in for the JEI API's IDrawable.
package mezz.jei.api.gui;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
