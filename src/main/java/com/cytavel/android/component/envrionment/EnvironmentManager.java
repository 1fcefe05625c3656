/*
 * Holds the app's single active TaggedEnvironment in an eagerly created singleton.
 */
package com.cytavel.android.component.envrionment;

public class EnvironmentManager {
    private EnvironmentManager() {
    }

    public static final EnvironmentManager instance = new EnvironmentManager();

    private TaggedEnvironment environment;

    public String getCurrentTag() {
        // Throws NullPointerException if setEnvironment has not been called yet.
        return this.environment.getTag();
    }

    public void setEnvironment(TaggedEnvironment environment) {
        this.environment = environment;
    }

    public TaggedEnvironment getAppEnvironment() {
        return this.environment;
    }
}
