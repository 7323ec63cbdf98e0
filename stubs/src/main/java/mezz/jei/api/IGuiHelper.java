// Stand-in for the JEI API's IGuiHelper.
package mezz.jei.api;

import mezz.jei.api.gui.IDrawable;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    IDrawable createDrawableIngredient(Object ingredient);
}
