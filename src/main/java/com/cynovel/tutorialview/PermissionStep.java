/*
 * Adds a list of permissions to a tutorial page. The builder stores it in the same argument Bundle
 * as the page's other values, and the step reads it back from there.
 */
package com.cynovel.tutorialview;

/**
 * A tutorial page whose permissions TutorialActivity asks for when the page is shown.
 */
public class PermissionStep extends Step {

    static final String PERMISSIONS = "permissions";

    /**
     * Null when setPermissions was never called.
     */
    String[] getPermissions() {
        return getArguments().getStringArray(PERMISSIONS);
    }

    public static class Builder extends Step.Builder {

        public Builder setPermissions(String[] permissions) {
            args.putStringArray(PERMISSIONS, permissions);
            return this;
        }

        @Override
        public PermissionStep build() {
            PermissionStep step = new PermissionStep();
            step.setArguments(args);
            return step;
        }
    }
}
