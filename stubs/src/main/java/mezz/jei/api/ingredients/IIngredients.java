// Stand-in for the JEI API's IIngredients: a recipe's inputs and outputs.
package mezz.jei.api.ingredients;

import java.util.List;

public interface IIngredients {
    <T> void setInput(IIngredientType<T> type, T input);

    <T> void setOutput(IIngredientType<T> type, T output);

    <T> List<List<T>> getInputs(Class<? extends T> ingredientClass);

    <T> List<List<T>> getOutputs(Class<? extends T> ingredientClass);
}
