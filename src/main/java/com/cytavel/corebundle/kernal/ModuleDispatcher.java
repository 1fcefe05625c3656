/*
 * Runs the Module lifecycle for an optional given module and for every Module found through
 * ServiceLoader.
 */
package com.cytavel.corebundle.kernal;

import android.app.Application;
import android.os.Bundle;

import com.cytavel.basebundle.logger.Logger;

import java.util.ServiceLoader;

public class ModuleDispatcher {
    public static void dispatchCreate(Application application, Module microBundle, Bundle bundle) {
        ServiceLoader<Module> serviceLoader = ServiceLoader.load(Module.class, Module.class.getClassLoader());
        dispatchToModules(application, serviceLoader, microBundle, bundle);
    }


    private static void dispatchToModules(Application application, Iterable<Module> serviceLoader,
                                          Module microBundle, Bundle bundle) {
        Logger.debug("dispatchApplicationCreated = " + microBundle + " bundle = ");
        // Each module's onCreate, the given one first, finishes before any onPostCreate starts, so
        // postCreate code can rely on all modules being created.
        if (microBundle != null) {
            microBundle.create(application);
        }
        for (Module module : serviceLoader) {
            module.create(application);
        }

        if (microBundle != null) {
            microBundle.postCreate(application);
            if (bundle != null) {
                microBundle.setBundle(bundle);
            }
        }


        // ServiceLoader caches the providers it has built, so this second pass reaches the same
        // instances created in the first loop.
        for (Module module : serviceLoader) {

            Logger.debug("module = " + module);

            module.postCreate(application);
            // The bundle is set only after postCreate, so it is not yet stored during onCreate or
            // onPostCreate. A null bundle leaves any earlier one in place.
            if (bundle != null) {
                module.setBundle(bundle);
            }
        }
    }

}
