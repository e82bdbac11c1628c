/*
 * Application base that owns the single Assembly and exposes it statically. onCreate publishes
 * this instance, then registers every container the subclass returns. The static lookups only work
 * after that point, because application stays null until onCreate runs.
 */
package com.elberex.core.app;

import android.app.Application;

import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * Base of the app's Application: holds the assembly that every feature's dependencies are
 * registered in and that the code asks for its services.
 */
public abstract class BaseApp extends Application {

    public static BaseApp application;

    private final Assembly assembly = new Assembly();

    public static BaseApp getApplication() {
        return application;
    }

    public static <T> T injectNamed(Class<T> type, Class<? extends Annotation> qualifier) {
        return application.assembly.getInstance(type, qualifier);
    }

    public Assembly getAssembly() {
        return assembly;
    }

    /**
     * The dependency containers of every feature of the app.
     */
    protected abstract List<DependencyContainer> createDependencies();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before registering, so code in a container that runs during registration can already
        // reach getApplication.
        application = this;
        for (DependencyContainer container : createDependencies()) {
            assembly.register(container);
        }
    }
}
