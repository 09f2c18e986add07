/*
 * Supplies a ViewModelProvider.Factory that builds view models by reflection. create first fetches
 * or builds the data object for the module key and class. The returned factory then scans the view
 * model's public constructors for one whose every parameter accepts either the repository or that
 * data object, and calls it. DATA is static, so a data object outlives both the provider and the
 * screens, and later providers with the same key get the same instance.
 */
package app.shared.mvvm.base.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import app.shared.core.data.AppRepository;

/**
 * Builds view models from the app repository and a module's data class: one data instance per
 * module key and class (shared by the module's screens), handed to whichever of the two the view
 * model's constructor takes.
 */
public class ViewModelFactoryProvider {

    /**
     * The key is the module key, "/" and the class name, such as "exam/" followed by the data
     * class name. Entries are never removed.
     */
    private static final Map<String, Object> DATA = new HashMap<>();

    private final AppRepository repository;

    private ViewModelFactoryProvider(AppRepository repository) {
        this.repository = repository;
    }

    public static ViewModelFactoryProvider of(AppRepository repository) {
        return new ViewModelFactoryProvider(repository);
    }

    public ViewModelProvider.Factory create(String moduleKey, final Class<?> dataClass) {
        // The data object is resolved when the factory is made, not when a view model is created,
        // so a failing data constructor throws here.
        final Object data = data(moduleKey, dataClass);
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                try {
                    // getConstructors lists only public constructors and in no fixed order. If
                    // several constructors fit, which one is used is not determined.
                    for (Constructor<?> c : modelClass.getConstructors()) {
                        Class<?>[] types = c.getParameterTypes();
                        Object[] args = new Object[types.length];
                        boolean fits = true;
                        for (int i = 0; i < types.length && fits; i++) {
                            // The repository is tried first, so a parameter type that accepts
                            // both, such as Object, gets the repository. A parameter that accepts
                            // neither ends the scan of this constructor, and a no-argument
                            // constructor fits with an empty argument array.
                            args[i] = types[i].isInstance(repository) ? repository : types[i].isInstance(data) ? data : null;
                            fits = args[i] != null;
                        }
                        if (fits) {
                            return modelClass.cast(c.newInstance(args));
                        }
                    }
                } catch (Exception e) {
                    // Reflection failures, including exceptions thrown inside the constructor, are
                    // wrapped with the model class in the message.
                    throw new RuntimeException("cannot create " + modelClass, e);
                }
                // Reached only when no public constructor fits.
                throw new IllegalArgumentException("no constructor of " + modelClass + " takes the repository or " + dataClass);
            }
        };
    }

    private synchronized Object data(String moduleKey, Class<?> dataClass) {
        String key = moduleKey + "/" + dataClass.getName();
        Object data = DATA.get(key);
        if (data == null) {
            try {
                // dataClass needs a public constructor whose parameter type is exactly
                // AppRepository, as LearningDataCenter and ExamRepository have.
                data = dataClass.getConstructor(AppRepository.class).newInstance(repository);
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + dataClass, e);
            }
            DATA.put(key, data);
        }
        return data;
    }
}
