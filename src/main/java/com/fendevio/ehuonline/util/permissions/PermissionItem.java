package com.fendevio.ehuonline.util.permissions;

/**
 * Simple model class for holding permission information
 */

public class PermissionItem {

    // actual name of this permission (ie Manifest.permission.READ_CONTACTS)
    private String name;

    // simple name (ie, READ_CONTACTS)
    private String simpleName;

    public PermissionItem(String name) {
        this.name = name;
        // Keeps the text after the last dot; a name without a dot stays whole because lastIndexOf
        // returns -1.
        this.simpleName = name.substring(name.lastIndexOf(".") + 1);
    }

    public String getName() {
        return this.name;
    }

}
