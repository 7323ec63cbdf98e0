// Stand-in for JEI's runtime: calls each @JEIPlugin's register methods with recording registries, and lays out each recipe.
package mezz.jei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IGuiHelper;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.IModRegistry;
import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IGuiItemStackGroup;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.IRecipeCategory;
import mezz.jei.api.recipe.IRecipeCategoryRegistration;
import mezz.jei.api.recipe.IRecipeWrapper;
import net.minecraft.item.ItemStack;

public class JeiRuntime {
    public final Map<String, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<String, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<String, List<Object>> catalysts = new LinkedHashMap<>();
    /** Info pages: the ingredient, then its description keys. */
    public final List<Object[]> info = new ArrayList<>();

    private static final class Ingredients implements IIngredients {
        final Map<Class<?>, List<List<?>>> inputs = new LinkedHashMap<>(), outputs = new LinkedHashMap<>();

        @Override
        public <T> void setInput(IIngredientType<T> type, T input) { inputs.computeIfAbsent(type.getIngredientClass(), k -> new ArrayList<>()).add(Arrays.asList(input)); }

        @Override
        public <T> void setOutput(IIngredientType<T> type, T output) { outputs.computeIfAbsent(type.getIngredientClass(), k -> new ArrayList<>()).add(Arrays.asList(output)); }

        @SuppressWarnings("unchecked")
        @Override
        public <T> List<List<T>> getInputs(Class<? extends T> c) { return (List<List<T>>) (List<?>) inputs.getOrDefault(c, new ArrayList<>()); }

        @SuppressWarnings("unchecked")
        @Override
        public <T> List<List<T>> getOutputs(Class<? extends T> c) { return (List<List<T>>) (List<?>) outputs.getOrDefault(c, new ArrayList<>()); }
    }

    private static IDrawable drawable(int w, int h) {
        return new IDrawable() {
            @Override
            public int getWidth() { return w; }

            @Override
            public int getHeight() { return h; }
        };
    }

    /**
     * Runs the plugins as JEI does at start-up and on each reload: the lists are cleared, then
     * categories first, then recipes, catalysts and info.
     */
    public void load(List<IModPlugin> plugins) {
        categories.clear();
        recipes.clear();
        catalysts.clear();
        info.clear();
        IGuiHelper guiHelper = new IGuiHelper() {
            @Override
            public IDrawable createBlankDrawable(int width, int height) { return drawable(width, height); }

            @Override
            public IDrawable createDrawableIngredient(Object ingredient) { return drawable(16, 16); }
        };
        IRecipeCategoryRegistration categoryRegistry = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... cats) { for (IRecipeCategory<?> c : cats) categories.put(c.getUid(), c); }

            @Override
            public mezz.jei.api.IJeiHelpers getJeiHelpers() { return () -> guiHelper; }
        };
        IModRegistry registry = new IModRegistry() {
            @Override
            public void addRecipes(java.util.Collection<?> list, String uid) { recipes.computeIfAbsent(uid, k -> new ArrayList<>()).addAll(list); }

            @Override
            public void addRecipeCatalyst(Object catalyst, String... uids) { for (String u : uids) catalysts.computeIfAbsent(u, k -> new ArrayList<>()).add(catalyst); }

            // The ingredient class argument is ignored in this stub; JEI uses it to find the
            // ingredient's type.
            @Override
            public <T> void addIngredientInfo(T ingredient, Class<? extends T> c, String... keys) { info.add(new Object[] {ingredient, keys}); }
        };
        for (IModPlugin p : plugins) p.registerCategories(categoryRegistry);
        for (IModPlugin p : plugins) p.register(registry);
    }

    /** Lays out one recipe in its category; returns "slot (in|out) x,y: stacks" lines. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> layout(String uid, Object recipe) {
        List<String> lines = new ArrayList<>();
        Map<Integer, String> slots = new LinkedHashMap<>();
        IGuiItemStackGroup group = new IGuiItemStackGroup() {
            @Override
            public void init(int i, boolean input, int x, int y) { slots.put(i, (input ? "in " : "out ") + x + "," + y); }

            @Override
            public void set(int i, List<ItemStack> stacks) { lines.add("slot " + i + " " + slots.get(i) + ": " + stacks); }

            @Override
            public void set(int i, ItemStack stack) { set(i, Arrays.asList(stack)); }
        };
        Ingredients ingredients = new Ingredients();
        ((IRecipeWrapper) recipe).getIngredients(ingredients);
        ((IRecipeCategory) categories.get(uid)).setRecipe(() -> group, (IRecipeWrapper) recipe, ingredients);
        return lines;
    }
}
